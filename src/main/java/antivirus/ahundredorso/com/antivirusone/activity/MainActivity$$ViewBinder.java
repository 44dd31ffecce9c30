/*
 * Connects MainActivity's view fields to the inflated layout. bind looks up 31 ids in source
 * through the ButterKnife Finder and stores each cast result in its matching field. unbind sets
 * the same 31 fields back to null. ButterKnife.bind(this) in MainActivity.onCreate is the call
 * that reaches bind, so those fields hold views only after that call.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.view.RiseNumberTextView;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.ButterKnife;

import com.dralenix.widget.gridview.AnimatedGridView;

/**
 * The type parameter is bounded by MainActivity, so bind and unbind can write MainActivity's
 * package-private fields directly, also for a subclass.
 */
public class MainActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When bound from an activity, ButterKnife passes the activity as both target and source, so
   * every id is looked up in the activity's content view set just before.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. Each field takes two steps: findRequiredView
    // locates the id, then castView converts it to the field's declared type. The quoted field
    // name is used only in the error text if either step fails.
    View view;
    // findRequiredView fails when the id is absent from source, so a layout missing any one of
    // these ids stops binding at that id and leaves all later fields unset.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mMyGridview'");
    target.mMyGridview = finder.castView(view, R.id.gridview, "field 'mMyGridview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.action_menu_view, "field 'mActionMenuView'");
    target.mActionMenuView = finder.castView(view, R.id.action_menu_view, "field 'mActionMenuView'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    // Field names need not follow their ids. main_under_adView fills mAdView, quan1 and quan2 fill
    // the inner and outer ring images, and level_view fills mLoadingView.
    view = finder.findRequiredView(source, R.id.main_under_adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.main_under_adView, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.ll_toolbar, "field 'mLlToolbar'");
    target.mLlToolbar = finder.castView(view, R.id.ll_toolbar, "field 'mLlToolbar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_module, "field 'mLl_module_layout'");
    target.mLl_module_layout = finder.castView(view, R.id.ll_module, "field 'mLl_module_layout'");
    view = finder.findRequiredView(source, R.id.under_view, "field 'mFlUnder'");
    target.mFlUnder = finder.castView(view, R.id.under_view, "field 'mFlUnder'");
    view = finder.findRequiredView(source, R.id.under_sub_view, "field 'mFlSub'");
    target.mFlSub = finder.castView(view, R.id.under_sub_view, "field 'mFlSub'");
    view = finder.findRequiredView(source, R.id.tv_scan_path, "field 'mTv_Scan'");
    target.mTv_Scan = finder.castView(view, R.id.tv_scan_path, "field 'mTv_Scan'");
    view = finder.findRequiredView(source, R.id.quan1, "field 'mIvInnerCircle'");
    target.mIvInnerCircle = finder.castView(view, R.id.quan1, "field 'mIvInnerCircle'");
    view = finder.findRequiredView(source, R.id.quan2, "field 'mIvOuterCircle'");
    target.mIvOuterCircle = finder.castView(view, R.id.quan2, "field 'mIvOuterCircle'");
    view = finder.findRequiredView(source, R.id.tv_inner_text1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_inner_text1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv_inner_text2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv_inner_text2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.ll_center_text, "field 'mLlInner'");
    target.mLlInner = finder.castView(view, R.id.ll_center_text, "field 'mLlInner'");
    view = finder.findRequiredView(source, R.id.level_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.level_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.tv_memory, "field 'mTvMemory'");
    target.mTvMemory = finder.castView(view, R.id.tv_memory, "field 'mTvMemory'");
    view = finder.findRequiredView(source, R.id.rl_risetv, "field 'mRl_risetv'");
    target.mRl_risetv = finder.castView(view, R.id.rl_risetv, "field 'mRl_risetv'");
    view = finder.findRequiredView(source, R.id.up, "field 'mUp'");
    target.mUp = finder.castView(view, R.id.up, "field 'mUp'");
    view = finder.findRequiredView(source, R.id.module_iv_junk, "field 'mModuleIvJunk'");
    target.mModuleIvJunk = finder.castView(view, R.id.module_iv_junk, "field 'mModuleIvJunk'");
    view = finder.findRequiredView(source, R.id.module_iv_boost, "field 'mModuleIvBoost'");
    target.mModuleIvBoost = finder.castView(view, R.id.module_iv_boost, "field 'mModuleIvBoost'");
    view = finder.findRequiredView(source, R.id.module_iv_scan, "field 'mModuleIvScan'");
    target.mModuleIvScan = finder.castView(view, R.id.module_iv_scan, "field 'mModuleIvScan'");
    view = finder.findRequiredView(source, R.id.module_iv_lock, "field 'mModuleIvLock'");
    target.mModuleIvLock = finder.castView(view, R.id.module_iv_lock, "field 'mModuleIvLock'");
    view = finder.findRequiredView(source, R.id.module_iv_browser, "field 'mModuleIvBrowser'");
    target.mModuleIvBrowser = finder.castView(view, R.id.module_iv_browser, "field 'mModuleIvBrowser'");
    view = finder.findRequiredView(source, R.id.module_iv_weather, "field 'mModuleIvWeather'");
    target.mModuleIvWeather = finder.castView(view, R.id.module_iv_weather, "field 'mModuleIvWeather'");
    view = finder.findRequiredView(source, R.id.module_iv_cpucool, "field 'mModuleIvCpuCool'");
    target.mModuleIvCpuCool = finder.castView(view, R.id.module_iv_cpucool, "field 'mModuleIvCpuCool'");
    view = finder.findRequiredView(source, R.id.module_iv_privacy, "field 'mModuleIvPrivacy'");
    target.mModuleIvPrivacy = finder.castView(view, R.id.module_iv_privacy, "field 'mModuleIvPrivacy'");
    view = finder.findRequiredView(source, R.id.module_iv_network, "field 'mModuleIvNetwork'");
    target.mModuleIvNetwork = finder.castView(view, R.id.module_iv_network, "field 'mModuleIvNetwork'");
    view = finder.findRequiredView(source, R.id.module_iv_timeprocess, "field 'mModuleIvTime'");
    target.mModuleIvTime = finder.castView(view, R.id.module_iv_timeprocess, "field 'mModuleIvTime'");
    // This is the last lookup. A new @Bind field in MainActivity needs a matching lookup pair here
    // and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.ll1, "field 'mLl1'");
    target.mLl1 = finder.castView(view, R.id.ll1, "field 'mLl1'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the activity keeps no view
   * references after unbinding. The views themselves stay in the layout.
   */
  @Override
  public void unbind(T target) {
    target.mMyGridview = null;
    target.mToolbar = null;
    target.mActionMenuView = null;
    target.mAppBar = null;
    target.mAdView = null;
    target.mLlToolbar = null;
    target.mScrollView = null;
    target.mLl_module_layout = null;
    target.mFlUnder = null;
    target.mFlSub = null;
    target.mTv_Scan = null;
    target.mIvInnerCircle = null;
    target.mIvOuterCircle = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mLlInner = null;
    target.mLoadingView = null;
    target.mTvMemory = null;
    target.mRl_risetv = null;
    target.mUp = null;
    target.mModuleIvJunk = null;
    target.mModuleIvBoost = null;
    target.mModuleIvScan = null;
    target.mModuleIvLock = null;
    target.mModuleIvBrowser = null;
    target.mModuleIvWeather = null;
    target.mModuleIvCpuCool = null;
    target.mModuleIvPrivacy = null;
    target.mModuleIvNetwork = null;
    target.mModuleIvTime = null;
    target.mLl1 = null;
  }
}
