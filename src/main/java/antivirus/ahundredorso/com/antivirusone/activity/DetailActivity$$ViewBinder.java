/*
 * Connects the fields of DetailActivity to the views of its layout through the ButterKnife
 * ViewBinder interface. bind runs when ButterKnife.bind is called on the activity: for each of the
 * 15 bound fields it finds the view by id in the source, casts it to the field's type and assigns
 * it. unbind clears the same 15 fields, so a field added to or removed from DetailActivity needs a
 * matching line in both methods.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

/**
 * T is bounded by DetailActivity so the binder can assign its fields directly, which works because
 * this class shares the activity's package and the fields are not private.
 */
public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, rather
    // than leaving the field null. castView then converts the View to the field's declared type
    // and likewise fails with that description on a wrong type.
    view = finder.findRequiredView(source, R.id.bt_unstall, "field 'mBtUnstall'");
    target.mBtUnstall = finder.castView(view, R.id.bt_unstall, "field 'mBtUnstall'");
    view = finder.findRequiredView(source, R.id.bt_stop, "field 'mBtStop'");
    target.mBtStop = finder.castView(view, R.id.bt_stop, "field 'mBtStop'");
    view = finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'");
    target.mFlBottom = finder.castView(view, R.id.fl_bottom, "field 'mFlBottom'");
    view = finder.findRequiredView(source, R.id.header_app_icon, "field 'mHeaderAppIcon'");
    target.mHeaderAppIcon = finder.castView(view, R.id.header_app_icon, "field 'mHeaderAppIcon'");
    view = finder.findRequiredView(source, R.id.header_app_name, "field 'mHeaderAppName'");
    target.mHeaderAppName = finder.castView(view, R.id.header_app_name, "field 'mHeaderAppName'");
    view = finder.findRequiredView(source, R.id.header_score, "field 'mHeaderScore'");
    target.mHeaderScore = finder.castView(view, R.id.header_score, "field 'mHeaderScore'");
    view = finder.findRequiredView(source, R.id.ll_desc, "field 'mLlDesc'");
    target.mLlDesc = finder.castView(view, R.id.ll_desc, "field 'mLlDesc'");
    view = finder.findRequiredView(source, R.id.ad_view, "field 'mAdView'");
    // mAdView is the FrameLayout container that DetailActivity fills with an ad view or empties.
    target.mAdView = finder.castView(view, R.id.ad_view, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.tv_danger, "field 'mTvDanger'");
    target.mTvDanger = finder.castView(view, R.id.tv_danger, "field 'mTvDanger'");
    view = finder.findRequiredView(source, R.id.lv_danger, "field 'mLvDanger'");
    target.mLvDanger = finder.castView(view, R.id.lv_danger, "field 'mLvDanger'");
    view = finder.findRequiredView(source, R.id.ll_danger, "field 'mLlDanger'");
    target.mLlDanger = finder.castView(view, R.id.ll_danger, "field 'mLlDanger'");
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'mTvNormal'");
    target.mTvNormal = finder.castView(view, R.id.tv_normal, "field 'mTvNormal'");
    view = finder.findRequiredView(source, R.id.lv_normal, "field 'mLvNormal'");
    target.mLvNormal = finder.castView(view, R.id.lv_normal, "field 'mLvNormal'");
    view = finder.findRequiredView(source, R.id.ll_normal, "field 'mLlNormal'");
    target.mLlNormal = finder.castView(view, R.id.ll_normal, "field 'mLlNormal'");
    view = finder.findRequiredView(source, R.id.tv_bg, "field 'mTvBg'");
    target.mTvBg = finder.castView(view, R.id.tv_bg, "field 'mTvBg'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds its views; the fields must
   * not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.mBtUnstall = null;
    target.mBtStop = null;
    target.mFlBottom = null;
    target.mHeaderAppIcon = null;
    target.mHeaderAppName = null;
    target.mHeaderScore = null;
    target.mLlDesc = null;
    target.mAdView = null;
    target.mTvDanger = null;
    target.mLvDanger = null;
    target.mLlDanger = null;
    target.mTvNormal = null;
    target.mLvNormal = null;
    target.mLlNormal = null;
    target.mTvBg = null;
  }
}
