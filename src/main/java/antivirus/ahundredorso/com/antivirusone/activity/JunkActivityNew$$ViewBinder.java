/*
 * Connects JunkActivityNew's view fields to views in its layout and routes taps on the privacy and
 * CPU cooler cards to onViewClicked, while unbind clears the same four fields. bind must run after
 * the activity's content view is set, because each lookup is required and ButterKnife fails when a
 * view is missing.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class JunkActivityNew$$ViewBinder<T extends JunkActivityNew> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cv_privacy, "field 'cvPrivacy' and method 'onViewClicked'");
    target.cvPrivacy = (CardView) finder.castView(view, R.id.cv_privacy, "field 'cvPrivacy'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a burst of taps on either card reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cv_cpucooler, "field 'cvCpucool' and method 'onViewClicked'");
    target.cvCpucool = (CardView) finder.castView(view, R.id.cv_cpucooler, "field 'cvCpucool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_cpucool, "field 'ivCpucool'");
    target.ivCpucool = (ImageView) finder.castView(view, R.id.iv_cpucool, "field 'ivCpucool'");
    view = (View) finder.findRequiredView(source, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
    target.tvCpucoolorTv1 = (TextView) finder.castView(view, R.id.tv_cpucoolor_tv1, "field 'tvCpucoolorTv1'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the activity from holding references to views after unbinding.
    target.cvPrivacy = null;
    target.cvCpucool = null;
    target.ivCpucool = null;
    target.tvCpucoolorTv1 = null;
  }
}
