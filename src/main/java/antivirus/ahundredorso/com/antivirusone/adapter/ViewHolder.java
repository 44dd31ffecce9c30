/*
 * Package-private holder exposing a single public TextView field for callers to fill.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.widget.TextView;

class ViewHolder {
    public TextView appPermission;
}
