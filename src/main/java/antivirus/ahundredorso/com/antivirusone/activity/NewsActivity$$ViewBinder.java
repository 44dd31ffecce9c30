/*
 * Binds NewsActivity's toolbar field from the required R.id.toolbar view and sets it back to null
 * in unbind.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class NewsActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.NewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with an error naming mToolbar if the layout has no toolbar id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
