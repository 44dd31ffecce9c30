/*
 * Adapter that gives one depth_icon_item row per Appli in the list passed to the constructor. It
 * counts and fetches rows by position from that list. getView binds every row to the same fixed
 * privacy drawable and reads nothing from the item.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.Appli;

import java.util.List;

/**
 * 应用界适配
 */
public class DepthAppIconAdapter extends BaseAdapter {


    public List<Appli> applis;
    public Context context;

    /**
     * Caches the row's image view, found by id when the row is inflated.
     */
    class HolderView {
        ImageView ivPhoto;

        public HolderView(View view) {
            ivPhoto = (ImageView) view.findViewById(R.id.iv_depth_icon);
        }
    }

    public DepthAppIconAdapter(List<Appli> applis, Context context) {
        this.applis = applis;
        this.context = context;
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
        // The id is just the position, so it is only stable while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // Always inflates a new item view
        if (true) {
            view = LayoutInflater.from(context).inflate(R.layout.depth_icon_item, viewGroup, false);
            holderView = new HolderView(view);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        Appli appli = applis.get(i);
        // Every position shows the same drawable, so what appears depends only on how many items
        // the list holds.
        holderView.ivPhoto.setImageResource(R.drawable.privacy);
        return view;
    }
}
