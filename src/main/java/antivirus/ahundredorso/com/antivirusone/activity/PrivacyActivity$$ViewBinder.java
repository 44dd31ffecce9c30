/*
 * Copies six views from the source into PrivacyActivity's fields: three RecyclerViews for the
 * high, middle and low sections and the LinearLayout that wraps each section. The activity must
 * call bind before it touches these fields, and unbind clears them so the views are not kept after
 * teardown.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is absent from the layout; the quoted text names
    // the field in that error. castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.rv_high, "field 'mRvHigh'");
    target.mRvHigh = finder.castView(view, R.id.rv_high, "field 'mRvHigh'");
    view = finder.findRequiredView(source, R.id.rv_middle, "field 'mRvMiddle'");
    target.mRvMiddle = finder.castView(view, R.id.rv_middle, "field 'mRvMiddle'");
    view = finder.findRequiredView(source, R.id.rv_low, "field 'mRvLow'");
    target.mRvLow = finder.castView(view, R.id.rv_low, "field 'mRvLow'");
    view = finder.findRequiredView(source, R.id.ll_high, "field 'mLlHigh'");
    target.mLlHigh = finder.castView(view, R.id.ll_high, "field 'mLlHigh'");
    view = finder.findRequiredView(source, R.id.ll_middle, "field 'mLlMiddle'");
    target.mLlMiddle = finder.castView(view, R.id.ll_middle, "field 'mLlMiddle'");
    view = finder.findRequiredView(source, R.id.ll_low, "field 'mLlLow'");
    target.mLlLow = finder.castView(view, R.id.ll_low, "field 'mLlLow'");
  }

  @Override
  public void unbind(T target) {
    // Setting each reference to null lets the view tree be freed while the target object lives on.
    target.mRvHigh = null;
    target.mRvMiddle = null;
    target.mRvLow = null;
    target.mLlHigh = null;
    target.mLlMiddle = null;
    target.mLlLow = null;
  }
}
