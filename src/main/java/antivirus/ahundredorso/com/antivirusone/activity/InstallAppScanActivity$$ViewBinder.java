/*
 * Connects the eight view fields of InstallAppScanActivity to views in its inflated layout, and
 * clears them again. bind looks up each required view in source by resource id and casts it to the
 * field's declared type. A missing id or a view of the wrong type therefore fails at bind time,
 * with a message naming the field. unbind nulls the same fields so the activity stops holding its
 * views.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class InstallAppScanActivity$$ViewBinder<T extends InstallAppScanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds the view and then casts it. The quoted text only labels the field in the
        // error raised when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
        target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
        view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
        target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
        view = finder.findRequiredView(source, R.id.app_layout, "field 'mAppLayout'");
        target.mAppLayout = finder.castView(view, R.id.app_layout, "field 'mAppLayout'");
        view = finder.findRequiredView(source, R.id.result_text, "field 'mResultText'");
        target.mResultText = finder.castView(view, R.id.result_text, "field 'mResultText'");
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn'");
        target.mCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mCancelBtn'");
        view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmlBtn'");
        target.mConfirmlBtn = finder.castView(view, R.id.confirm_btn, "field 'mConfirmlBtn'");
        view = finder.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'");
        target.mBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mBtnLayout'");
        view = finder.findRequiredView(source, R.id.rootContainer, "field 'mRootContainer'");
        target.mRootContainer = finder.castView(view, R.id.rootContainer, "field 'mRootContainer'");
    }

    @Override
    public void unbind(T target) {
        // This must clear exactly the fields that bind set; a field added to bind but not here
        // keeps its view referenced after unbind.
        target.mAppIcon = null;
        target.mAppName = null;
        target.mAppLayout = null;
        target.mResultText = null;
        target.mCancelBtn = null;
        target.mConfirmlBtn = null;
        target.mBtnLayout = null;
        target.mRootContainer = null;
    }
}
