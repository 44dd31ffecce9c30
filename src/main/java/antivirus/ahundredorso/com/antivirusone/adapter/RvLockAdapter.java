/*
 * RecyclerView of lock-screen theme previews. Adapter position 0 is a built-in default image, and
 * positions 1 to n show the list entry at position minus one, loaded from its image URL with
 * Glide. The chosen theme id is stored through SpUtils under SELECTED_THEME_ID, where an empty
 * value selects the default row. Tapping a preview writes that key and rebinds every row, and each
 * bind reads it back to decide whether to show the check mark.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.changebg.info.ScreenThemeEntity;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.ArrayList;

public class RvLockAdapter extends RecyclerView.Adapter<RvLockAdapter.ListHoldewer> {

    /**
     * Replaced by the constructor's list. Every entry must return a non-null theme id, because
     * setData calls equals on it.
     */
    private ArrayList<ScreenThemeEntity> list = new ArrayList<>();
    private Context mContext;


    public RvLockAdapter(Context context, ArrayList<ScreenThemeEntity> mlist) {
        list = mlist;
        mContext = context;
    }

    @Override
    public ListHoldewer onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.lock_item, parent, false);

        return new ListHoldewer(view);
    }

    @Override
    public void onBindViewHolder(ListHoldewer holder, final int position) {
        // Position 0 is the default theme; the rest map to list entries shifted by one
        if (position == 0) {
            holder.setItem(null);
        } else {
            holder.setItem(list.get(position - 1));
        }
        holder.setData(position);

    }

    @Override
    public int getItemCount() {
       // Example: 0 themes still give 1 row (the default), and 4 themes give 5.
       return list.size() == 0 ? 1 : list.size() + 1;
    }

    public class ListHoldewer extends RecyclerView.ViewHolder {
        private final ImageView mIv_lock_item;
        private final ImageView mChecked;
        /**
         * Bound entry, null for the default row. onBindViewHolder sets it before setData, so a tap
         * writes the id now shown.
         */
        private ScreenThemeEntity mItem;
        private final View mPB;

        public void setItem(ScreenThemeEntity item) {
            mItem = item;
        }

        public ListHoldewer(View itemView) {
            super(itemView);
            mIv_lock_item = (ImageView) itemView.findViewById(R.id.iv_lock_item);
            mChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            mPB = itemView.findViewById(R.id.pw_loading);
            // Attached once per holder and reads mItem at click time, so it follows whatever entry
            // the holder is bound to now.
            mIv_lock_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItem == null) {
                      SpUtils.putString("SELECTED_THEME_ID", mContext, "");
                    } else {
                        SpUtils.putString("SELECTED_THEME_ID", mContext, mItem.getThemeId());
                    }
                    // A full refresh is needed because the previously checked row, wherever it is,
                    // must hide its mark.
                    notifyDataSetChanged();
                }
            });

        }

        public void setData(int position) {
            String selectThemeId = SpUtils.getString("SELECTED_THEME_ID", mContext);
            // Hidden first so a recycled holder that was checked does not keep its mark.
            mChecked.setVisibility(View.GONE);
            if (TextUtils.isEmpty(selectThemeId) && position == 0) {
                mChecked.setVisibility(View.VISIBLE);
            } else if (position > 0 && list.get(position -1).getThemeId().equals(selectThemeId)) {
                mChecked.setVisibility(View.VISIBLE);
            }
            // With no themes only position 0 exists, and it shows the default image.
            if (list.size() == 0) {
                mIv_lock_item.setImageResource(R.drawable.style_bg1);
                mPB.setVisibility(View.GONE);
            } else if (list.size() != 0) {
               if (position == 0) {
                   // A load still running for the theme this holder showed before is dropped.
                   Glide.clear(mIv_lock_item);
                   mIv_lock_item.setImageResource(R.drawable.style_bg1);
                   mPB.setVisibility(View.GONE);
               } else {
                   // Remote previews use Glide with full disk caching. The loading indicator is
                   // shown for each load and hidden when the image arrives, so on failure it stays
                   // visible.
                   mPB.setVisibility(View.VISIBLE);
                   // The custom target sets the drawable itself so the loading view can be hidden
                   // at the same moment.
                   Glide.with(mContext)
                           .load(list.get(position - 1).getImgUrl())
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .into(new ViewTarget<ImageView, GlideDrawable>(mIv_lock_item) {
                               @Override
                               public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                   mIv_lock_item.setImageDrawable(resource);
                                   mPB.setVisibility(View.GONE);

                               }
                           });
                }
            }
        }
    }
}
