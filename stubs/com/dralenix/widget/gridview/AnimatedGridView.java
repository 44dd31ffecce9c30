// Stand-in for the AnimatedGridView library's AnimatedGridView (com.dralenix.widget.gridview): a
// GridView whose animateDeleteRow fades out whole rows and then removes their items from its
// AnimatedAdapter.
package com.dralenix.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dralenix.widget.gridview.adapter.AnimatedAdapter;

import java.util.TreeSet;

public class AnimatedGridView extends GridView {
    // No initializer: setNumColumns runs from the super constructor.
    private int mRequestedColumns;

    public AnimatedGridView(Context context) {
        super(context);
    }

    public AnimatedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedColumns = numColumns;
    }

    private int columns() {
        int columns = getNumColumns();
        if (columns <= 0) {
            columns = mRequestedColumns;
        }
        return columns > 0 ? columns : 1;
    }

    /**
     * Fades out the shown items of the given rows over duration ms, then removes those rows' items
     * (rows counted from 0 at the top of the data) from the adapter and refreshes the grid.
     */
    public void animateDeleteRow(final TreeSet<Integer> rows, final int duration) {
        final int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            if (rows.contains(position / columns)) {
                getChildAt(i).animate().alpha(0f).setDuration(duration);
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ListAdapter adapter = getAdapter();
                if (!(adapter instanceof AnimatedAdapter)) {
                    return;
                }
                AnimatedAdapter animatedAdapter = (AnimatedAdapter) adapter;
                // From the last position down, so earlier positions keep their index.
                for (int position = animatedAdapter.getCount() - 1; position >= 0; position--) {
                    if (rows.contains(position / columns)) {
                        animatedAdapter.removeItem(position);
                    }
                }
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.animate().cancel();
                    child.setAlpha(1f);
                }
                animatedAdapter.notifyDataSetChanged();
            }
        }, duration);
    }
}
