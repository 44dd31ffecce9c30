/*
 * Assigns the three MemoryAlertActivity view fields by id and nulls them in unbind. No explicit
 * casts are written: each castView result takes the type of the field it is assigned to, and a
 * missing id or mismatched view makes the finder throw.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class MemoryAlertActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.MemoryAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_clean, "field 'mBtClean'");
    target.mBtClean = finder.castView(view, R.id.bt_clean, "field 'mBtClean'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    view = finder.findRequiredView(source, R.id.activity_delete_app, "field 'mActivityDeleteApp'");
    target.mActivityDeleteApp = finder.castView(view, R.id.activity_delete_app, "field 'mActivityDeleteApp'");
  }

  @Override public void unbind(T target) {
    target.mBtClean = null;
    target.mIvClose = null;
    target.mActivityDeleteApp = null;
  }
}
