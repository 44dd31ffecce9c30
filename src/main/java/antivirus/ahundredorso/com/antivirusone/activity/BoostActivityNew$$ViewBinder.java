/*
 * Wires the boost screen's views into a BoostActivityNew instance by resource id, and detaches
 * them again. bind finds each required view from the source through the Finder and casts it into
 * the target's field. For the three cards it also installs a debouncing click listener that
 * forwards to target.onViewClicked. unbind nulls the same five fields, so bind must run before the
 * target reads them.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BoostActivityNew$$ViewBinder<T extends BoostActivityNew>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from the inflated layout, so every id here must
     * exist in the layout the target inflates. The quoted strings only name the field and method
     * for that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkClean' and method 'onViewClicked'");
        target.cvJunkClean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkClean'");
        // The debouncing listener drops taps that come too close together, so a quick double tap
        // on a card forwards a single onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'mTvBoost'");
        target.mTvBoost = finder.castView(view, R.id.tv_junkclean_tv, "field 'mTvBoost'");

        view = finder.findRequiredView(source, R.id.cv_processinfo, "field 'cvProcessInfo' and method 'onViewClicked'");
        target.cvProcessInfo = finder.castView(view, R.id.cv_processinfo, "field 'cvProcessInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.lv_lrtpib, "field 'lv_lrtpib'");
        target.lv_lrtpib = finder.castView(view, R.id.lv_lrtpib, "field 'lv_lrtpib'");

        view = finder.findRequiredView(source, R.id.cv_privacy, "field 'cvPrivacy' and method 'onViewClicked'");
        target.cvPrivacy = finder.castView(view, R.id.cv_privacy, "field 'cvPrivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners set in bind stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.cvJunkClean = null;
        target.mTvBoost = null;
        target.cvProcessInfo =  null;
        target.lv_lrtpib = null;
        target.cvPrivacy = null;
    }
}
