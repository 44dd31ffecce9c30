/*
 * Binds the six view fields of New_MD5ResultActivity: bind looks up each required view by its
 * resource id in source and casts it to the field's type, and unbind sets the same six fields back
 * to null.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

public class New_MD5ResultActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.New_MD5ResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is missing from the inflated
    // layout, and the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.bt_uninstall, "field 'mBtUninstall'");
    target.mBtUninstall = finder.castView(view, R.id.bt_uninstall, "field 'mBtUninstall'");
    view = finder.findRequiredView(source, R.id.tv_safe, "field 'mTvSafe'");
    target.mTvSafe = finder.castView(view, R.id.tv_safe, "field 'mTvSafe'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.native_layout, "field 'mNativeLayout'");
    target.mNativeLayout = finder.castView(view, R.id.native_layout, "field 'mNativeLayout'");
  }

  @Override public void unbind(T target) {
    // This must clear exactly the fields that bind sets, so a field added to bind needs a matching
    // null here.
    target.mIvIcon = null;
    target.mLv = null;
    target.mBtUninstall = null;
    target.mTvSafe = null;
    target.mTvName = null;
    target.mNativeLayout = null;
  }
}
