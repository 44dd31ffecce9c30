/*
 * Looks up each view of ScanResultActivity's layout by resource id and stores it in the matching
 * field of the activity, then clears those fields again on unbind. bind finds and assigns all
 * seventeen views in turn. castView converts each found view to the field's declared type. unbind
 * nulls the same seventeen fields, so the activity stops holding references to its views. Any
 * change to a @Bind field in the activity must be mirrored in both methods.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

/**
 * The type bound T is ScanResultActivity or a subclass, so every field written here must be
 * visible from this package.
 */
public class ScanResultActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.ScanResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view hierarchy the finder searches. findRequiredView throws when an
   * id is absent, naming the field through the quoted text, so binding fails as a whole if the
   * layout lacks any of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_menu_view, "field 'mActionMenuView'");
    target.mActionMenuView = finder.castView(view, R.id.scan_menu_view, "field 'mActionMenuView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.cd1, "field 'mCd1'");
    target.mCd1 = finder.castView(view, R.id.cd1, "field 'mCd1'");
    view = finder.findRequiredView(source, R.id.cd2, "field 'mCd2'");
    target.mCd2 = finder.castView(view, R.id.cd2, "field 'mCd2'");
    view = finder.findRequiredView(source, R.id.tv_filename, "field 'mFileName'");
    target.mFileName = finder.castView(view, R.id.tv_filename, "field 'mFileName'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    // mContent and mScanFinishLayout are declared as plain View, so they are assigned without a
    // castView step.
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'mContent'");
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.scan_finish_layout, "field 'mScanFinishLayout'");
    target.mScanFinishLayout = view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.adView, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.fl_newsContainer, "field 'mNewsLayout'");
    target.mNewsLayout = finder.castView(view, R.id.fl_newsContainer, "field 'mNewsLayout'");
    view = finder.findRequiredView(source, R.id.tv_scan_small, "field 'mTv_scan_small'");
    target.mTv_scan_small = finder.castView(view, R.id.tv_scan_small, "field 'mTv_scan_small'");
    view = finder.findRequiredView(source, R.id.iv_scan_result, "field 'mScanResultIcon'");
    target.mScanResultIcon = finder.castView(view, R.id.iv_scan_result, "field 'mScanResultIcon'");
    // The id imageView2 feeds mScanFinishIcon; the id and field names differ, so renaming either
    // needs both sides kept in step.
    view = finder.findRequiredView(source, R.id.imageView2, "field 'mScanFinishIcon'");
    target.mScanFinishIcon = finder.castView(view, R.id.imageView2, "field 'mScanFinishIcon'");
    view = finder.findRequiredView(source, R.id.ll_contentText, "field 'mContentText'");
    target.mContentText = finder.castView(view, R.id.ll_contentText, "field 'mContentText'");
    view = finder.findRequiredView(source, R.id.tv_all_safe, "field 'mSafeText'");
    target.mSafeText = finder.castView(view, R.id.tv_all_safe, "field 'mSafeText'");
    view = finder.findRequiredView(source, R.id.rl_adContainer, "field 'mAdContainer'");
    target.mAdContainer = finder.castView(view, R.id.rl_adContainer, "field 'mAdContainer'");
  }

  /**
   * Sets to null exactly the fields assigned in bind and nothing else.
   */
  @Override public void unbind(T target) {
    target.mActionMenuView = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mCd1 = null;
    target.mCd2 = null;
    target.mFileName = null;
    target.mRlTop = null;
    target.mContent = null;
    target.mScanFinishLayout = null;
    target.mAdLayout = null;
    target.mNewsLayout = null;
    target.mTv_scan_small = null;
    target.mScanResultIcon = null;
    target.mScanFinishIcon = null;
    target.mContentText = null;
    target.mSafeText = null;
    target.mAdContainer = null;
  }
}
