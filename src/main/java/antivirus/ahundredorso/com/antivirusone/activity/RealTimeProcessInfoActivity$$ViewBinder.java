/*
 * Copies the toolbar, the overall CPU percentage TextView and the process ListView from the source
 * into RealTimeProcessInfoActivity's fields. Each view is required, so a missing id fails at bind
 * time. unbind nulls all three so the activity no longer holds the views.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class RealTimeProcessInfoActivity$$ViewBinder<T extends RealTimeProcessInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_lrtpit_persent, "field 'tvLrtpitPersent'");
    target.tvLrtpitPersent = finder.castView(view, R.id.tv_lrtpit_persent, "field 'tvLrtpitPersent'");
    view = finder.findRequiredView(source, R.id.lv_lrtpib, "field 'lvLrtpib'");
    target.lvLrtpib = finder.castView(view, R.id.lv_lrtpib, "field 'lvLrtpib'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvLrtpitPersent = null;
    target.lvLrtpib = null;
  }
}
