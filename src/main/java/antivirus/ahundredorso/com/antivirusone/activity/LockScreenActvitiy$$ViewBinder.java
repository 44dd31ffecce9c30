/*
 * Connects LockScreenActvitiy's toolbar, theme list, refresh layout, switch label and ad container
 * fields to views by resource id, and clears them on unbind. Each view is required, so bind fails
 * with the quoted field name if an id is missing or the view has another type.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class LockScreenActvitiy$$ViewBinder<T extends LockScreenActvitiy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.rv_lock, "field 'mRvLock'");
        target.mRvLock = finder.castView(view, R.id.rv_lock, "field 'mRvLock'");
        view = finder.findRequiredView(source, R.id.srl, "field 'mSrl'");
        target.mSrl = finder.castView(view, R.id.srl, "field 'mSrl'");
        view = finder.findRequiredView(source, R.id.tv_switch, "field 'mSwitchText'");
        target.mSwitchText = finder.castView(view, R.id.tv_switch, "field 'mSwitchText'");
        // mAdView is the container that onResume later fills with the banner, so it must be a
        // FrameLayout in the layout.
        view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
        target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same five fields that bind set.
        target.mToolbar = null;
        target.mRvLock = null;
        target.mSrl = null;
        target.mSwitchText = null;
        target.mAdView = null;
    }
}
