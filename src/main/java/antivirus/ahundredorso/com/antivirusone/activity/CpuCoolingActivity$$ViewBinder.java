/*
 * Connects the view fields and click handling of CpuCoolingActivity to its inflated layout. bind
 * looks up each required view by resource id, casts it to the field's type and stores it on the
 * target. For five of those views it also installs a debounced listener that forwards the clicked
 * view to target.onViewClicked. unbind later sets the same fields back to null, so the target must
 * not read them after that call.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.view.snowAnim.SnowView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded to CpuCoolingActivity, so one binder serves that activity and any subclass, and
 * bind can assign its package-private fields directly.
 */
public class CpuCoolingActivity$$ViewBinder<T extends CpuCoolingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through finder against source, so the same code can bind from an activity
     * or a view. A layout that lacks any of these ids makes findRequiredView report an error that
     * includes the description string passed with it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup. Each cast result goes straight
        // into a field, so nothing depends on the last value it holds.
        View view;
        view = finder.findRequiredView(source, R.id.iv_cpu_close_show, "field 'ivCpuCloseShow'");
        // castView checks the found view against the field's declared type. The description names
        // the field in the error if the layout holds a different widget class under this id.
        target.ivCpuCloseShow = finder.castView(view, R.id.iv_cpu_close_show, "field 'ivCpuCloseShow'");
        view = finder.findRequiredView(source, R.id.tv_accf_des, "field 'tvAccfDes'");
        target.tvAccfDes = finder.castView(view, R.id.tv_accf_des, "field 'tvAccfDes'");
        view = finder.findRequiredView(source, R.id.tv_lock, "field 'tvLock'");
        target.tvLock = finder.castView(view, R.id.tv_lock, "field 'tvLock'");
        view = finder.findRequiredView(source, R.id.processtitle, "field 'processtitle'");
        target.processtitle = finder.castView(view, R.id.processtitle, "field 'processtitle'");
        view = finder.findRequiredView(source, R.id.processmore, "field 'processmore'");
        target.processmore = finder.castView(view, R.id.processmore, "field 'processmore'");
        view = finder.findRequiredView(source, R.id.iv_antivirus, "field 'ivAntivirus'");
        target.ivAntivirus = finder.castView(view, R.id.iv_antivirus, "field 'ivAntivirus'");
        view = finder.findRequiredView(source, R.id.iv_ad_antivirus, "field 'ivAdAntivirus'");
        target.ivAdAntivirus = finder.castView(view, R.id.iv_ad_antivirus, "field 'ivAdAntivirus'");
        view = finder.findRequiredView(source, R.id.ll_custom_dialog, "field 'llCustomDialog'");
        target.llCustomDialog = finder.castView(view, R.id.ll_custom_dialog, "field 'llCustomDialog'");
        // This description names both the field and onViewClicked because this view also receives
        // a click listener just below.
        view = finder.findRequiredView(source, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv' and method 'onViewClicked'");
        target.tvJunkcleanTv = finder.castView(view, R.id.tv_junkclean_tv, "field 'tvJunkcleanTv'");
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. doClick
        // hands the clicked view through, so onViewClicked can tell the sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same pattern as above: one field assignment plus a listener that routes to the shared
        // onViewClicked handler.
        view = finder.findRequiredView(source, R.id.cv_junkclean, "field 'cvJunkclean' and method 'onViewClicked'");
        target.cvJunkclean = finder.castView(view, R.id.cv_junkclean, "field 'cvJunkclean'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The process-info card is bound the same way. Its click reaches onViewClicked, which
        // opens another screen for this id.
        view = finder.findRequiredView(source, R.id.cv_processinfo, "field 'cvProcessinfo' and method 'onViewClicked'");
        target.cvProcessinfo = finder.castView(view, R.id.cv_processinfo, "field 'cvProcessinfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The network card is bound the same way. The activity shows or hides it later, but the
        // listener is attached whether it is visible or not.
        view = finder.findRequiredView(source, R.id.cv_network, "field 'cvNetwork' and method 'onViewClicked'");
        target.cvNetwork = finder.castView(view, R.id.cv_network, "field 'cvNetwork'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cpu_all_view, "field 'llCpuAllView'");
        target.llCpuAllView = finder.castView(view, R.id.ll_cpu_all_view, "field 'llCpuAllView'");
        view = finder.findRequiredView(source, R.id.ll_ccotl_templerature, "field 'llCcotlTemplerature'");
        target.llCcotlTemplerature = finder.castView(view, R.id.ll_ccotl_templerature, "field 'llCcotlTemplerature'");
        view = finder.findRequiredView(source, R.id.fl_optimize1, "field 'flOptimize1'");
        target.flOptimize1 = finder.castView(view, R.id.fl_optimize1, "field 'flOptimize1'");
        view = finder.findRequiredView(source, R.id.tv_am_active, "field 'tvAmActive'");
        target.tvAmActive = finder.castView(view, R.id.tv_am_active, "field 'tvAmActive'");
        view = finder.findRequiredView(source, R.id.tv_ao_update_time, "field 'tvAoUpdateTime'");
        target.tvAoUpdateTime = finder.castView(view, R.id.tv_ao_update_time, "field 'tvAoUpdateTime'");
        view = finder.findRequiredView(source, R.id.lv_rankinglist, "field 'lvRankinglist'");
        target.lvRankinglist = finder.castView(view, R.id.lv_rankinglist, "field 'lvRankinglist'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.ll_cpu_view, "field 'llCpuView'");
        target.llCpuView = finder.castView(view, R.id.ll_cpu_view, "field 'llCpuView'");
        view = finder.findRequiredView(source, R.id.tv_ll_cpu_temperature, "field 'tvLlCpuTemperature'");
        target.tvLlCpuTemperature = finder.castView(view, R.id.tv_ll_cpu_temperature, "field 'tvLlCpuTemperature'");
        view = finder.findRequiredView(source, R.id.ll_cpu_temperature, "field 'llCpuTemperature'");
        target.llCpuTemperature = finder.castView(view, R.id.ll_cpu_temperature, "field 'llCpuTemperature'");
        view = finder.findRequiredView(source, R.id.tv_cpu_item_name, "field 'tvCpuItemName'");
        target.tvCpuItemName = finder.castView(view, R.id.tv_cpu_item_name, "field 'tvCpuItemName'");
        view = finder.findRequiredView(source, R.id.tv_cpu_bootom, "field 'tvCpuBootom'");
        target.tvCpuBootom = finder.castView(view, R.id.tv_cpu_bootom, "field 'tvCpuBootom'");
        view = finder.findRequiredView(source, R.id.lv_cpu_cooler, "field 'lvCpuCooler'");
        target.lvCpuCooler = finder.castView(view, R.id.lv_cpu_cooler, "field 'lvCpuCooler'");
        view = finder.findRequiredView(source, R.id.ll_cpu_bootom, "field 'llCpuBootom'");
        target.llCpuBootom = finder.castView(view, R.id.ll_cpu_bootom, "field 'llCpuBootom'");
        // This is the last of the five views given a listener. All five listeners call the one
        // handler, which branches on the view id.
        view = finder.findRequiredView(source, R.id.ll_am_active_antivirus, "field 'llAmActiveAntivirus' and method 'onViewClicked'");
        target.llAmActiveAntivirus = finder.castView(view, R.id.ll_am_active_antivirus, "field 'llAmActiveAntivirus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field's type is the custom SnowView, so the layout must declare that class under
        // snow_view for castView to accept it.
        view = finder.findRequiredView(source, R.id.snow_view, "field 'snowView'");
        target.snowView = finder.castView(view, R.id.snow_view, "field 'snowView'");
        view = finder.findRequiredView(source, R.id.ll_cpu_all, "field 'llCpuAll'");
        target.llCpuAll = finder.castView(view, R.id.ll_cpu_all, "field 'llCpuAll'");
        // The field name keeps its underscore form, and the description string quotes it exactly
        // so error messages match the field.
        view = finder.findRequiredView(source, R.id.lv_lrtpib, "field 'lv_lrtpib'");
        target.lv_lrtpib = finder.castView(view, R.id.lv_lrtpib, "field 'lv_lrtpib'");
    }

    /**
     * Clears every field that bind assigned so the target no longer references these views. The
     * click listeners attached in bind remain on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.ivCpuCloseShow = null;
        target.tvAccfDes = null;
        target.tvLock = null;
        target.processtitle = null;
        target.processmore = null;
        target.ivAntivirus = null;
        target.ivAdAntivirus = null;
        target.llCustomDialog = null;
        target.tvJunkcleanTv = null;
        target.cvJunkclean = null;
        target.cvProcessinfo = null;
        target.cvNetwork = null;
        target.llCpuAllView = null;
        target.llCcotlTemplerature = null;
        target.flOptimize1 = null;
        target.tvAmActive = null;
        target.tvAoUpdateTime = null;
        target.lvRankinglist = null;
        target.toolbar = null;
        target.llCpuView = null;
        target.tvLlCpuTemperature = null;
        target.llCpuTemperature = null;
        target.tvCpuItemName = null;
        target.tvCpuBootom = null;
        target.lvCpuCooler = null;
        target.llCpuBootom = null;
        target.llAmActiveAntivirus = null;
        target.snowView = null;
        target.llCpuAll = null;
        target.lv_lrtpib = null;
    }
}
