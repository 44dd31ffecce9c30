/*
 * Connects MD5Activity's view fields to the views in its inflated layout through ButterKnife. bind
 * looks each view up by id and casts it to the field's type. unbind clears the same ten fields so
 * the activity no longer holds its views.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class MD5Activity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.MD5Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks each view up in source by id. findRequiredView throws when an id is absent, with the
   * quoted field name in its message, and castView throws when the view is not of the field's
   * type. A layout change that drops or retypes one of these views therefore fails here, at bind
   * time.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each find result is cast and stored before the next
    // lookup overwrites it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
    view = (View) finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel'");
    target.mBtCancel = (Button) finder.castView(view, R.id.bt_cancel, "field 'mBtCancel'");
    view = (View) finder.findRequiredView(source, R.id.iv_scan_line, "field 'mIvScanLine'");
    target.mIvScanLine = (ImageView) finder.castView(view, R.id.iv_scan_line, "field 'mIvScanLine'");
    view = (View) finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    view = (View) finder.findRequiredView(source, R.id.bt_out, "field 'mBtOut'");
    target.mBtOut = (Button) finder.castView(view, R.id.bt_out, "field 'mBtOut'");
    view = (View) finder.findRequiredView(source, R.id.bt_manual, "field 'mBtManual'");
    target.mBtManual = (Button) finder.castView(view, R.id.bt_manual, "field 'mBtManual'");
    view = (View) finder.findRequiredView(source, R.id.ll_scan_result, "field 'mLlScanResult'");
    target.mLlScanResult = (LinearLayout) finder.castView(view, R.id.ll_scan_result, "field 'mLlScanResult'");
    view = (View) finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'");
    target.mFlBottom = (FrameLayout) finder.castView(view, R.id.fl_bottom, "field 'mFlBottom'");
    view = (View) finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity's view references are released. The fields
   * must not be read again until bind runs.
   */
  @Override
  public void unbind(T target) {
    target.mIvLogo = null;
    target.mLv = null;
    target.mBtCancel = null;
    target.mIvScanLine = null;
    target.mRlTop = null;
    target.mBtOut = null;
    target.mBtManual = null;
    target.mLlScanResult = null;
    target.mFlBottom = null;
    target.mAppBarLayout = null;
  }
}
