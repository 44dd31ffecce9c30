/*
 * Feeds a list view with one row per Appli, showing the app's icon and its size as a readable file
 * size. The list and context come from the constructor and are held in public fields. getView
 * looks up each item by position and binds it through a HolderView stored in the row's tag.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.Appli;

import java.util.List;

/**
 * 应用界适配
 */
public class DepthAppAdapter extends BaseAdapter {

    public Context context;
    public List<Appli> applis;

    /**
     * Holds the two child views of one advan_item_app row, so they are looked up once for each
     * inflated row.
     */
    class HolderView {
        ImageView ivIcon;
        TextView  tvSize;

        public HolderView(View view) {
            tvSize = (TextView) view.findViewById(R.id.tv_size_de);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon_de);
        }
    }

    public DepthAppAdapter(Context context, List<Appli> applis) {
        this.context = context;
        this.applis = applis;
    }

    @Override
    public int getCount() {
        return applis.size();
    }

    @Override
    public Object getItem(int i) {
        return applis.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and shift whenever the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // Always inflates a new item view
        if (true) {
            view = LayoutInflater.from(context).inflate(R.layout.advan_item_app, viewGroup, false);
            holderView = new HolderView(view);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        Appli info = applis.get(i);
        holderView.ivIcon.setImageDrawable(info.pic);
        // formatFileSize turns the raw byte count into a locale-aware string with a unit; for
        // example, 2048000 bytes shows as about 2 MB.
        holderView.tvSize.setText(Formatter.formatFileSize(context, info.Size));
        return view;
    }
}
