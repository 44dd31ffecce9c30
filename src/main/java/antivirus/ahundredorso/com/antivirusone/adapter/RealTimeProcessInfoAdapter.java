/*
 * ListView adapter for a process list in two modes chosen by mSize. With 3 it gives a compact
 * preview of at most three rows on a smaller layout; any other value gives the full list, whose
 * rows carry a stop button. In both modes row 0 is drawn without an icon and shows its raw
 * cpuPercent text, while later rows show CPU and memory. The stop button opens the installed-app
 * details screen only for non-system processes. setData ignores null or empty lists, and setSize
 * should be called before the view first asks for rows.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.Utils;

import java.util.List;

public class RealTimeProcessInfoAdapter extends BaseAdapter
{
    /**
     * Public and readable directly; null until setData receives a non-empty list.
     */
    public List<RealTimeProcessInfo> data;
    /**
     * 3 selects the compact layout and caps the count; the default 0 or any other value selects
     * the full layout.
     */
    public int mSize;

    /**
     * In compact mode the count is the data size, at most 3. In full mode it is the data size, or 0
     * when there is no data.
     */
    @Override
    public int getCount()
    {
        // Example: with 8 entries the compact mode reports 3 and the full mode 8.
        int count = data == null ? 0 : data.size();
        return mSize == 3 ? Math.min(3, count) : count;
    }

    @Override
    public RealTimeProcessInfo getItem(int position)
    {
        // With no data getCount is 0, so rows are not requested; the binders still check for null.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Both branches use one ViewHolder class, and a compact row's holder never gets tvStop
        // set.
        return mSize == 3 ? size3Adapter(position, convertView) : normalAdapter(position, convertView);
    }

    private View size3Adapter(int position, View convertView) {
        View view;
        ViewHolder viewHolder;
        // Standard view reuse: inflate and look up views once, keep the holder in the tag, and
        // read it back from recycled views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with the application context and no parent, so the ListView supplies the
            // layout params.
            view = View.inflate(AntiVirusApplication.getApplication(), R.layout.item_real_time_size3, null);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_size3_name);
            viewHolder.tvCpuPersentAndMemory = (TextView) view.findViewById(R.id.tv_size3_cpu_and_momory);
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_size3_icon);
            view.setTag(viewHolder);
        } else
        {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final RealTimeProcessInfo item = getItem(position);
        // Row 0 is a header row. It shows only the name and the raw cpuPercent text, with no icon
        // (a recycled row's is cleared).
        if (position == 0) {
            if (item != null) {
                viewHolder.ivIcon.setImageDrawable(null);
                viewHolder.tvName.setText(item.appName);
                viewHolder.tvCpuPersentAndMemory.setText(item.cpuPercent);
            }
        } else {
            if (item != null) {
                viewHolder.tvName.setText(item.appName);
                // Later rows combine the CPU text, three spaces, the localized memory label, a
                // colon and memorySize into one line.
                viewHolder.tvCpuPersentAndMemory.setText("CPU: " + item.cpuPercent + "   "
                        + AntiVirusApplication.getApplication().getResources().getString(R.string.memory)
                        + ":" + item.memorySize);
                // Each later row sets its own icon, replacing whatever the recycled view showed,
                // including row 0's cleared icon.
                viewHolder.ivIcon.setImageDrawable(item.icon);
            }
        }
        return view;
    }

    @NonNull
    private View normalAdapter(int position, View convertView) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            view = View.inflate(AntiVirusApplication.getApplication(), R.layout.item_real_time, null);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_irt_name);
            viewHolder.tvCpuPersentAndMemory = (TextView) view.findViewById(R.id.tv_irt_cpu_and_memory);
            viewHolder.tvStop = (TextView) view.findViewById(R.id.tv_irt_stop);
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_irt_icon);
            view.setTag(viewHolder);
        } else
        {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final RealTimeProcessInfo item = getItem(position);
        if (position == 0)
        {
            if (item != null)
            {
                // The header's stop button is disabled and the header shows no icon, whatever a
                // recycled row showed before.
                viewHolder.tvStop.setBackground(AntiVirusApplication.getApplication().getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                viewHolder.tvStop.setEnabled(false);
                viewHolder.ivIcon.setImageDrawable(null);
                viewHolder.tvName.setText(item.appName);
                viewHolder.tvCpuPersentAndMemory.setText(item.cpuPercent);
            }
        } else
        {
            if (item != null)
            {
                viewHolder.tvName.setText(item.appName);
                viewHolder.tvCpuPersentAndMemory.setText("CPU: " + item.cpuPercent + "   "
                        + AntiVirusApplication.getApplication().getResources().getString(R.string.memory)
                        + ":" + item.memorySize);
                viewHolder.ivIcon.setImageDrawable(item.icon);

                // System processes cannot be stopped
                if (item.isSys) {
                    // The disabled look reuses row 0's background, so system rows and row 0 look
                    // the same.
                    viewHolder.tvStop.setBackground(AntiVirusApplication.getApplication().getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                    viewHolder.tvStop.setEnabled(false);
                } else {
                    // The enabled state and background must be restored here because a recycled
                    // view may come from row 0 or a system row, both of which disabled the button.
                    viewHolder.tvStop.setEnabled(true);
                    viewHolder.tvStop.setBackground(AntiVirusApplication.getApplication().getResources().getDrawable(R.drawable.main_btn_bg));
                    // A new listener captures this row's item, so a recycled button opens the
                    // package now bound rather than an earlier one.
                    viewHolder.tvStop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is logged before the details screen opens.
                            Firebase.recordEvents("RealTime_stop", "点击");
                            Utils.showInstalledAppDetails(AntiVirusApplication.getApplication(),
                                    item.packageName);
                        }

                    });
                }
            }
        }
        return view;
    }



    /**
     * Null or empty input is ignored rather than clearing the rows, so this cannot empty the
     * adapter. It also does not notify, so the caller must call notifyDataSetChanged.
     */
    public void setData(List<RealTimeProcessInfo> data)
    {
        if (data != null && data.size() > 0)
        {
            this.data = data;
        }
    }

    /**
     * getCount and getView both branch on this value, so set it before the ListView first asks for
     * rows.
     */
    public void setSize(int size) {
        this.mSize = size;
    }

    /**
     * Caches a row's views; tvStop stays null for compact rows.
     */
    private static class ViewHolder
    {
        TextView tvName;
        TextView tvCpuPersentAndMemory;
        TextView tvStop;
        ImageView ivIcon;
    }
}
