/*
 * Lists app usage entries (icon, name, percent bar, percent text) in a RecyclerView with an ad row
 * inserted at adapter position 3. Rows after the ad read the list at position minus one.
 * getItemCount adds that extra row only when the list holds more than 3 entries, so a shorter list
 * never reaches position 3 and shows no ad. Tapping an entry's stop text opens that app's
 * installed-app details screen. setData only swaps the list reference and does not notify, so the
 * caller must refresh the adapter.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import antivirus.ahundredorso.com.ads.GoogleGuangGao;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.BatterySipper;
import antivirus.ahundredorso.com.antivirusone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CpuCooleriAadapter extends RecyclerView.Adapter<CpuCooleriAadapter.ViewHolder> {

    private static final String TAG = "RankOptimiziAadapter";
    private List<BatterySipper> mList = new ArrayList<>();
    /**
     * Taken from the parent each time a holder is created; the stop click handler uses it to open
     * app details.
     */
    private Context context;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // Type 1 (position 3 only) inflates the ad layout, and its holder still runs the
        // ViewHolder constructor against that layout.
        if (viewType == 0) {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.rank_item_layout_white2, parent, false);
            viewHolder = new ViewHolder(view);

        } else {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.google_ad, parent, false);
            viewHolder = new AdViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 3) {
            type = 1;
        }
        return type;
    }

    class AdViewHolder extends ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the ad container in the ad row and hands it to GoogleGuangGao.loadExtension with 8.
     * Any exception is caught and dropped, so an ad failure does not interrupt binding.
     */
    public void showAd(ViewHolder viewHolder) {
        try {
            FrameLayout frameLayout = (FrameLayout) viewHolder.itemView.findViewById(R.id.fl_adView5);
            GoogleGuangGao.loadExtension(frameLayout, 8);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int mposition) {

        if (mposition == 3) {
            showAd(holder);
        } else {
            // Items after the ad slot are shifted by one
            if (mposition > 3) {
                mposition = mposition - 1;
            }
            // Example: with 5 entries the adapter shows 6 rows, row 3 is the ad, and row 5 reads
            // mList.get(4).
            final BatterySipper sipper = mList.get(mposition);
            setPosition(mposition);
            if (sipper != null) {
                holder.Icon.setBackgroundDrawable(sipper.getIcon());
                holder.Name.setText(sipper.getName());
                double percent = sipper.getPercentOfTotal();
                // The bar gets the percent truncated to an int, e.g. 37.86 becomes 37, while the
                // text keeps two decimals.
                holder.Bar.setProgress((int) percent);
                holder.Value.setText(format(percent));

                holder.Stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Utils.showInstalledAppDetails(context, sipper.getPackageName());
                    }
                });

            }

        }
    }

    private String format(double size) {
        // Two decimals and a literal percent sign: 37.856 gives "37.86%".
        return String.format("%1$.2f%%", size);
    }

    @Override
    public int getItemCount() {
        // Example: 3 entries give 3 rows and no ad; 4 entries give 5 rows.
        return mList.size() > 3 ? mList.size() + 1 : mList.size();
    }

    public void setData(List<BatterySipper> mList) {
        this.mList = mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView Icon;
        TextView Name;
        ProgressBar Bar;
        TextView Value;
        TextView Stop;

        public ViewHolder(View itemView) {
            super(itemView);
            this.Icon = (ImageView) itemView.findViewById(R.id.app_icon);
            this.Name = (TextView) itemView.findViewById(R.id.app_name);
            this.Bar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            this.Value = (TextView) itemView.findViewById(R.id.battery_value);
            this.Stop = (TextView) itemView.findViewById(R.id.stop_btn);
        }
    }

    /**
     * Last list index bound by onBindViewHolder.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
