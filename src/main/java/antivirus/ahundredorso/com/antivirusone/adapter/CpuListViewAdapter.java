/*
 * Rows use a ViewHolder kept in the view's tag, so a recycled row skips the findViewById lookups.
 * The item layout is item_process_freeable with its checkbox hidden.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;

/**
 * The CPU cooler's list of running apps still to be cooled: icon, name and memory size per row.
 * It reads the list it is given; setData swaps it and the caller notifies.
 */
public class CpuListViewAdapter extends BaseAdapter {
    /**
     * May be null. getCount then reports 0, so getItem and getView, which assume a list, are never
     * asked for a row.
     */
    private List<ProcessInfo> mData;

    public CpuListViewAdapter(List<ProcessInfo> data) {
        mData = data;
    }

    /**
     * Does not call notifyDataSetChanged. The caller must do that, or the list keeps showing the
     * old rows.
     */
    public void setData(List<ProcessInfo> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout_ attributes on the item's root element are
            // not applied.
            convertView = View.inflate(parent.getContext(), R.layout.item_process_freeable, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_process_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_process_name);
            holder.tvSize = (TextView) convertView.findViewById(R.id.tv_item_process_size);
            // Nothing is chosen here: every listed app is cooled.
            ((CheckBox) convertView.findViewById(R.id.cb_process)).setVisibility(View.GONE);
            // The holder travels with the view, so when this row is recycled its three views come
            // straight from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProcessInfo info = mData.get(position);
        holder.ivIcon.setImageDrawable(info.getAppIcon());
        holder.tvName.setText(info.getAppName());
        // getMemSize is treated as a byte count and formatted into a short size string for the
        // current locale.
        holder.tvSize.setText(Formatter.formatFileSize(parent.getContext(), info.getMemSize()));
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvSize;
    }
}
