/*
 * Fills the view fields of a Main_Scan_Result, or a subclass of it, from a view hierarchy and
 * clears them again. bind looks up each of seventeen ids in source through the finder, casts the
 * view to the field's widget type and stores it on target. unbind sets the same seventeen fields
 * back to null. Each field must be reachable from this package and its type must match the view
 * the layout gives that id, or binding fails at that field.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class Main_Scan_Result$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.Main_Scan_Result> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order. The first id that is absent from source, or whose view has the
   * wrong type, stops the method with an exception from the finder, so earlier fields are left set
   * and later ones unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the finder's error message, so it has to stay in
    // step with the field it describes.
    view = finder.findRequiredView(source, R.id.iv_fullscan, "field 'mIvFullScan'");
    target.mIvFullScan = (ImageView) finder.castView(view, R.id.iv_fullscan, "field 'mIvFullScan'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_titile_main, "field 'mTvTitileMain'");
    target.mTvTitileMain = (TextView) finder.castView(view, R.id.tv_titile_main, "field 'mTvTitileMain'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'mRlTool'");
    target.mRlTool = (RelativeLayout) finder.castView(view, R.id.rl_tool, "field 'mRlTool'");
    // ad_daily_view becomes mAdView, the container that showNative in the activity clears and
    // fills; the second ad container and both ad cards are bound but only stored.
    view = finder.findRequiredView(source, R.id.ad_daily_view, "field 'mAdView'");
    target.mAdView = (FrameLayout) finder.castView(view, R.id.ad_daily_view, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.cd_daily_showadv, "field 'mCdDailyShowadv'");
    target.mCdDailyShowadv = (CardView) finder.castView(view, R.id.cd_daily_showadv, "field 'mCdDailyShowadv'");
    view = finder.findRequiredView(source, R.id.ad_view_include, "field 'mAdViewInclude'");
    target.mAdViewInclude = (FrameLayout) finder.castView(view, R.id.ad_view_include, "field 'mAdViewInclude'");
    view = finder.findRequiredView(source, R.id.cd_advert_include, "field 'mCdAdvertInclude'");
    target.mCdAdvertInclude = (CardView) finder.castView(view, R.id.cd_advert_include, "field 'mCdAdvertInclude'");
    // The RecyclerView stored here gets its layout manager and adapter in onCreate, and only when
    // the filtered scan list is non-empty.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.bt_removeall, "field 'mBtRemoveall'");
    target.mBtRemoveall = (Button) finder.castView(view, R.id.bt_removeall, "field 'mBtRemoveall'");
    view = finder.findRequiredView(source, R.id.cd_viruslist, "field 'mCdViruslist'");
    target.mCdViruslist = (CardView) finder.castView(view, R.id.cd_viruslist, "field 'mCdViruslist'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'mIvFlag'");
    target.mIvFlag = (ImageView) finder.castView(view, R.id.iv_flag, "field 'mIvFlag'");
    view = finder.findRequiredView(source, R.id.tv_flag, "field 'mTvFlag'");
    target.mTvFlag = (TextView) finder.castView(view, R.id.tv_flag, "field 'mTvFlag'");
    view = finder.findRequiredView(source, R.id.cv_applock, "field 'cvApplock'");
    target.cvApplock = (CardView) finder.castView(view, R.id.cv_applock, "field 'cvApplock'");
    view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean'");
    target.cvJunkclean = (CardView) finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
    view = finder.findRequiredView(source, R.id.cv_network, "field 'cvNetwork'");
    target.cvNetwork = (CardView) finder.castView(view, R.id.cv_network, "field 'cvNetwork'");
    view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunktv'");
    target.tvJunktv = (TextView) finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunktv'");
  }

  /**
   * Drops every view reference so the target no longer holds the hierarchy; any use of these
   * fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.mIvFullScan = null;
    target.mIvBack = null;
    target.mTvTitileMain = null;
    target.mRlTool = null;
    target.mAdView = null;
    target.mCdDailyShowadv = null;
    target.mAdViewInclude = null;
    target.mCdAdvertInclude = null;
    target.mRv = null;
    target.mBtRemoveall = null;
    target.mCdViruslist = null;
    target.mIvFlag = null;
    target.mTvFlag = null;
    target.cvApplock = null;
    target.cvJunkclean = null;
    target.cvNetwork = null;
    target.tvJunktv = null;
  }
}
