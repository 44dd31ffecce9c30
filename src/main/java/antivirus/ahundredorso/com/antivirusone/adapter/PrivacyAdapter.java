/*
 * Lists apps with their permission score. An entry with score 0 is hidden by marking its row GONE
 * and collapsing it to zero size, not by removing it from the list. Entries scoring above 160 show
 * the iconhigh marker. A click listener set before binding receives the tapped row's layout
 * position.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.PrivacyEntity;

import java.util.List;

public class PrivacyAdapter extends RecyclerView.Adapter<PrivacyAdapter.MyViewHolder> {

    List<PrivacyEntity> mEntityList;
    Context mContext;
    LayoutInflater mInflater;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public PrivacyAdapter(Context ctx, List<PrivacyEntity> list) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        mEntityList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_privacy, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Hidden rows keep their adapter positions, so positions passed to the listener count them
        // too.
        if (mEntityList.get(position).score == 0) {
            //不显示score为0的应用
            holder.itemView.setVisibility(View.GONE);
            // Zero size makes the hidden row take no space. The other branch must restore
            // WRAP_CONTENT and MATCH_PARENT because a recycled holder may still carry these zeroed
            // params.
            params.height = 0;
            params.width = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
            holder.appIcon.setImageDrawable(mEntityList.get(position).appIcon);
            holder.appName.setText(mEntityList.get(position).appName);
            holder.pkgName.setText("Permission scores: " + mEntityList.get(position).score);
        }
        // This also runs for hidden rows, where score 0 resets iconhigh to GONE. Example: score
        // 161 shows the marker, 160 does not.
        if (mEntityList.get(position).score > 160) {
            holder.iconhigh.setVisibility(View.VISIBLE);
        } else {
            holder.iconhigh.setVisibility(View.GONE);
        }
        // Only holders bound after the listener is set become clickable.
        if (mOnItemClickListener != null) {
            // 为ViewHolder设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Hidden entries are counted as well.
        return mEntityList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView appIcon;
        public TextView appName;
        public TextView pkgName;
        public ImageView iconhigh;

        public MyViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            appName = (TextView) itemView.findViewById(R.id.app_name);
            pkgName = (TextView) itemView.findViewById(R.id.pkg_name);
            iconhigh = (ImageView) itemView.findViewById(R.id.iv_iconhigh);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
