// Stand-in for the AnimatedGridView library's AnimatedAdapter (com.dralenix.widget.gridview): the
// adapter of an AnimatedGridView, which removes the items of the rows the grid animates away.
package com.dralenix.widget.gridview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AnimatedAdapter extends BaseAdapter {

    /** Drops the item at position from the data; the grid calls notifyDataSetChanged afterwards. */
    public abstract void removeItem(int position);

    /** Hook for an item added at the end (atEnd) or the start; subclasses store it. */
    public void addItem(Object item, boolean atEnd) {
    }

    /** Resets a recycled view that a delete animation faded out, and returns it. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            convertView.setAlpha(1f);
        }
        return convertView;
    }
}
