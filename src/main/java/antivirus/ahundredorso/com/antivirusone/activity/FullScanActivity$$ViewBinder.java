/*
 * Connects the eight view fields of the full-scan activity to views in its inflated layout. bind
 * looks up each id through the finder, casts the view to the field's declared type and stores it
 * on the target. unbind sets the same eight fields back to null so the activity no longer holds
 * the views.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class FullScanActivity$$ViewBinder<T extends FullScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is required: findRequiredView raises an error naming the quoted field when the id
    // is absent from the source, so a layout missing one of these ids fails at bind time rather
    // than later through a null field.
    view = finder.findRequiredView(source, R.id.tv_dir, "field 'tv_dir'");
    target.tv_dir = finder.castView(view, R.id.tv_dir, "field 'tv_dir'");
    view = finder.findRequiredView(source, R.id.tv_file, "field 'tv_file'");
    target.tv_file = finder.castView(view, R.id.tv_file, "field 'tv_file'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel'");
    target.mBtCancel = finder.castView(view, R.id.bt_cancel, "field 'mBtCancel'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.adView, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mResult'");
    target.mResult = finder.castView(view, R.id.tv_result, "field 'mResult'");
    view = finder.findRequiredView(source, R.id.iv_scan_line, "field 'mIvScanLine'");
    target.mIvScanLine = finder.castView(view, R.id.iv_scan_line, "field 'mIvScanLine'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");
  }

  @Override
  public void unbind(T target) {
    target.tv_dir = null;
    target.tv_file = null;
    target.mBtCancel = null;
    target.mLv = null;
    target.mAdLayout = null;
    target.mResult = null;
    target.mIvScanLine = null;
    target.mRlTop = null;
  }
}
