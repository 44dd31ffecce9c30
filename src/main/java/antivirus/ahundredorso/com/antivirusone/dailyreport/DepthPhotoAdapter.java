/*
 * Shows ChildPhoto entries as image rows, loading each picture from its file path with Glide. The
 * list comes from the constructor. getView takes the item at the given position, inflates
 * depth_photo_item and hands the path to Glide, which loads the image into the row's view off the
 * main thread.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.ChildPhoto;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片界面的适配器
 */
public class DepthPhotoAdapter extends BaseAdapter {
    public List<ChildPhoto> childPhotos;
    public Context context;

    /**
     * Keeps the row's image view so Glide has a target to load into.
     */
    class HolderView {
        ImageView ivPhoto;

        public HolderView(View view) {
            ivPhoto = (ImageView) view.findViewById(R.id.iv_depth_photo);
        }
    }

    public DepthPhotoAdapter(List<ChildPhoto> childPhotos, Context context) {
        this.childPhotos = childPhotos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return childPhotos.size();
    }

    @Override
    public Object getItem(int i) {
        return childPhotos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, matching the order of childPhotos.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // Always inflates a new item view
        if (true) {
            view = LayoutInflater.from(context).inflate(R.layout.depth_photo_item, viewGroup, false);
            holderView = new HolderView(view);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        ChildPhoto childPhoto = childPhotos.get(i);
        // centerCrop scales the picture to fill the view and trims whatever overflows, and
        // crossFade fades it in once it has loaded. The request is tied to the given context's
        // lifecycle.
        Glide.with(context)
             .load(childPhoto.getPath())
             .centerCrop()
             .crossFade()
             .into(holderView.ivPhoto);
        return view;
    }
}
