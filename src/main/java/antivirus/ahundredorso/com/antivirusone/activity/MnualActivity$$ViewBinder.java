/*
 * Fills the twelve view fields of the manual-scan activity from its layout, and clears them again.
 * bind pairs each layout id with one field and checks the view's type, and unbind nulls the same
 * fields so the activity stops holding its views.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class MnualActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.MnualActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one id in source and casts the view to the field's declared type.
   * The quoted field name is only used as text in the error raised when a view is absent or has
   * the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks this id, so a renamed or removed view
    // shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.iv_scan_line_mnual, "field 'mIvScanLine'");
    target.mIvScanLine = (ImageView) finder.castView(view, R.id.iv_scan_line_mnual, "field 'mIvScanLine'");
    view = finder.findRequiredView(source, R.id.tv_file, "field 'mTvFile'");
    target.mTvFile = (TextView) finder.castView(view, R.id.tv_file, "field 'mTvFile'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.tv_safe, "field 'mTvSafe'");
    target.mTvSafe = (TextView) finder.castView(view, R.id.tv_safe, "field 'mTvSafe'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel'");
    target.mBtCancel = (Button) finder.castView(view, R.id.bt_cancel, "field 'mBtCancel'");
    view = finder.findRequiredView(source, R.id.bt_delete, "field 'mBtDelete'");
    target.mBtDelete = (Button) finder.castView(view, R.id.bt_delete, "field 'mBtDelete'");
    view = finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'");
    // The view with id fl_bottom is cast to LinearLayout, so castView fails if the layout declares
    // any other class for that id.
    target.mFlBottom = (LinearLayout) finder.castView(view, R.id.fl_bottom, "field 'mFlBottom'");
    view = finder.findRequiredView(source, R.id.bt_back, "field 'mBtBack'");
    target.mBtBack = (Button) finder.castView(view, R.id.bt_back, "field 'mBtBack'");
    view = finder.findRequiredView(source, R.id.bt_try_again, "field 'mBtTryAgain'");
    target.mBtTryAgain = (Button) finder.castView(view, R.id.bt_try_again, "field 'mBtTryAgain'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgressText'");
    target.mTvProgressText = (TextView) finder.castView(view, R.id.tv_progress, "field 'mTvProgressText'");
    view = finder.findRequiredView(source, R.id.fl_adView, "field 'mAdLayout'");
    target.mAdLayout = (FrameLayout) finder.castView(view, R.id.fl_adView, "field 'mAdLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, so the views can be released while
   * the activity object still exists.
   */
  @Override public void unbind(T target) {
    target.mIvScanLine = null;
    target.mTvFile = null;
    target.mTvTip = null;
    target.mLv = null;
    target.mTvSafe = null;
    target.mBtCancel = null;
    target.mBtDelete = null;
    target.mFlBottom = null;
    target.mBtBack = null;
    target.mBtTryAgain = null;
    target.mTvProgressText = null;
    target.mAdLayout = null;
  }
}
