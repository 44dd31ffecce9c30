/*
 * Shows scan result entries as rows with an app icon and label, both read through PackageManager
 * from each entity's ApplicationInfo, plus a virus marker set visible on every bind. An optional
 * listener receives taps with the holder's current layout position. The list is held by reference,
 * so changes to it show only after the caller notifies the adapter.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;

import java.util.List;

public class MainScanResultAdapter extends RecyclerView.Adapter<MainScanResultAdapter.MyViewHolder> {

    List<New_MD5Entity> mEntityList;
    Context mContext;
    LayoutInflater mInflater;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public MainScanResultAdapter(List<New_MD5Entity> entityList, Context context) {
        this.mEntityList = entityList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_main_scan_result, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PackageManager pm = mContext.getPackageManager();
        // The icon and label are set only when the entity and its ApplicationInfo exist. Otherwise
        // the recycled holder keeps its old icon and label.
        if (mEntityList != null && mEntityList.get(position) != null &&
                mEntityList.get(position).getApplicationInfo() != null) {
            Drawable drawable = null;
            // Loading a large icon can run out of memory. The error is caught and the default
            // launcher icon from the application context is used instead.
            try {
                drawable = mEntityList.get(position).getApplicationInfo().loadIcon(pm);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                drawable = AntiVirusApplication.AppContext.getResources().getDrawable(R.mipmap.ic_launcher_default);
            }
            if (drawable != null) {
                holder.appIcon.setImageDrawable(drawable);
            }
            holder.appName.setText(pm.getApplicationLabel(mEntityList.get(position).getApplicationInfo()));
        }
        holder.iconVirus.setVisibility(View.VISIBLE);
        // Only holders bound after setOnItemClickListener get a click handler, so the listener
        // should be set before the list is first shown.
        if (mOnItemClickListener != null) {
            // 为ViewHolder设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time rather than captured at bind time, so the
                    // index reported follows the row's current place.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly
        // here.
        return mEntityList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        public ImageView appIcon;
        public ImageView iconVirus;

        /**
         * Views are looked up once per inflated row so binding does no findViewById.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.mainresult_app_icon);
            appName = (TextView) itemView.findViewById(R.id.mainresult_app_name);
            iconVirus = (ImageView) itemView.findViewById(R.id.mainresult_iv_virus);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
