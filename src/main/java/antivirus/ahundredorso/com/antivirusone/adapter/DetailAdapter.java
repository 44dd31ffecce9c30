/*
 * Binds a list of strings to rows inflated from item_detail_permission. The layout's root must be
 * a TextView, because getView casts the row to one.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;

import java.util.List;

/**
 * One row per permission name, shown as given (e.g. android.permission.CAMERA).
 */
public class DetailAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied. Later changes to it appear after
     * notifyDataSetChanged, and a null list makes getCount throw.
     */
    private List<String> mPermissions;
    private LayoutInflater mInflater;

    public DetailAdapter(Context context, List<String> permissions) {
        mInflater = LayoutInflater.from(context);
        mPermissions = permissions;
    }

    @Override
    public int getCount() {
        return mPermissions.size();
    }

    @Override
    public String getItem(int position) {
        return mPermissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_detail_permission, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
