/*
 * Binds the views of ShortCutActivity's layout to its fields: bind looks up each id in the source
 * view tree, checks its type and stores it in the matching field, and unbind sets the same
 * thirteen fields back to null. The quoted field names only describe the field in the library's
 * messages.
 */
package antivirus.ahundredorso.com.antivirusone.shortcut;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import butterknife.ButterKnife;

import com.dralenix.widget.gridview.AnimatedGridView;

public class ShortCutActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.shortcut.ShortCutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view just long enough to cast and store it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_anticir, "field 'mIvAnticir'");
    target.mIvAnticir = (ImageView) finder.castView(view, R.id.iv_anticir, "field 'mIvAnticir'");
    view = finder.findRequiredView(source, R.id.tv_present, "field 'mTvPresent'");
    target.mTvPresent = (TextView) finder.castView(view, R.id.tv_present, "field 'mTvPresent'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    view = finder.findRequiredView(source, R.id.my_gridview, "field 'mMyGridview'");
    // The grid field is the library's AnimatedGridView, so the layout's my_gridview must be that
    // widget for the cast to pass.
    target.mMyGridview = (AnimatedGridView) finder.castView(view, R.id.my_gridview, "field 'mMyGridview'");
    view = finder.findRequiredView(source, R.id.iv_short_right, "field 'mIvRight'");
    target.mIvRight = (ImageView) finder.castView(view, R.id.iv_short_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.ll_short_dialog, "field 'mLlShortDialog'");
    target.mLlShortDialog = (LinearLayout) finder.castView(view, R.id.ll_short_dialog, "field 'mLlShortDialog'");
    view = finder.findRequiredView(source, R.id.cd_short_dialog, "field 'mCdShowShort'");
    target.mCdShowShort = (CardView) finder.castView(view, R.id.cd_short_dialog, "field 'mCdShowShort'");
    view = finder.findRequiredView(source, R.id.tv_show_shortmsg, "field 'mTvmsg'");
    target.mTvmsg = (TextView) finder.castView(view, R.id.tv_show_shortmsg, "field 'mTvmsg'");
    view = finder.findRequiredView(source, R.id.ad_view_short, "field 'mAdView'");
    target.mAdView = (FrameLayout) finder.castView(view, R.id.ad_view_short, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.iv_short, "field 'mIvShort'");
    target.mIvShort = (ImageView) finder.castView(view, R.id.iv_short, "field 'mIvShort'");
    view = finder.findRequiredView(source, R.id.cd_virus_dialog, "field 'mCdVirus'");
    target.mCdVirus = (CardView) finder.castView(view, R.id.cd_virus_dialog, "field 'mCdVirus'");
    view = finder.findRequiredView(source, R.id.gv_virus_icon, "field 'mGvVirus'");
    target.mGvVirus = (GridView) finder.castView(view, R.id.gv_virus_icon, "field 'mGvVirus'");
    view = finder.findRequiredView(source, R.id.iv_virus, "field 'mIvVirus'");
    target.mIvVirus = (ImageView) finder.castView(view, R.id.iv_virus, "field 'mIvVirus'");
  }

  @Override
  public void unbind(T target) {
    target.mIvAnticir = null;
    target.mTvPresent = null;
    target.mRlTop = null;
    target.mMyGridview = null;
    target.mIvRight = null;
    target.mLlShortDialog = null;
    target.mCdShowShort = null;
    target.mTvmsg = null;
    target.mAdView = null;
    target.mIvShort = null;
    target.mCdVirus = null;
    target.mGvVirus = null;
    target.mIvVirus = null;
  }
}
