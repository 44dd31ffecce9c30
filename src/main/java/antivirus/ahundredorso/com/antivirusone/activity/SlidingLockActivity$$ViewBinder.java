/*
 * Copies each view of the sliding lock screen layout into the matching field of a
 * SlidingLockActivity. bind looks up every id in the source with findRequiredView, casts it to the
 * field's type with castView, and assigns it. unbind sets the same eight fields back to null. bind
 * must run after the layout is in place, because the Finder throws if an id is missing or the view
 * has the wrong type.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class SlidingLockActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.SlidingLockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id is used only in the error message when a lookup or
   * cast fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_activity_screen_lock, "field 'mLlActivityScreenLock'");
    target.mLlActivityScreenLock = finder.castView(view, R.id.ll_activity_screen_lock, "field 'mLlActivityScreenLock'");
    view = finder.findRequiredView(source, R.id.sildingFinishLayout_lock, "field 'mSildingFinishLayoutLock'");
    target.mSildingFinishLayoutLock = finder.castView(view, R.id.sildingFinishLayout_lock, "field 'mSildingFinishLayoutLock'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'mTvData'");
    target.mTvData = finder.castView(view, R.id.tv_data, "field 'mTvData'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
    target.mTvDay = finder.castView(view, R.id.tv_day, "field 'mTvDay'");
    view = finder.findRequiredView(source, R.id.ib_change, "field 'mChange'");
    target.mChange = finder.castView(view, R.id.ib_change, "field 'mChange'");
    view = finder.findRequiredView(source, R.id.ib_shop, "field 'mShop'");
    target.mShop = finder.castView(view, R.id.ib_shop, "field 'mShop'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
    target.mTvMonth = finder.castView(view, R.id.tv_month, "field 'mTvMonth'");
  }

  /**
   * Clears every bound field so the activity stops holding its views. The fields must not be read
   * again until bind runs.
   */
  @Override
  public void unbind(T target) {
    target.mLlActivityScreenLock = null;
    target.mSildingFinishLayoutLock = null;
    target.mTvTime = null;
    target.mTvData = null;
    target.mTvDay = null;
    target.mChange = null;
    target.mShop = null;
    target.mTvMonth = null;
  }
}
