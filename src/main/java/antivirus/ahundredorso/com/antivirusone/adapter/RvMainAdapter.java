/*
 * Feeds the main screen's RecyclerView, choosing each row's layout by its position. Row 0 is a
 * header with three scan animations and a tap target that opens MD5Activity. Rows 1–3 show a name
 * and image from the two arrays, rows 4 and 6 are cards, and row 4 also hosts an ad container. Row
 * 5 shows weather. Row p reads nameArray[p-1], so the header has no array entry. Each holder binds
 * itself through setData and reports clicks to the listener it received when it was created.
 */
package antivirus.ahundredorso.com.antivirusone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MD5Activity;
import antivirus.ahundredorso.com.antivirusone.utils.AndroidUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;

import com.bestgo.adsplugin.ads.AdAppHelper;

public class RvMainAdapter extends RecyclerView.Adapter<RvMainAdapter.ListHoldewer>{

    private Context mContext;
    /**
     * Row text, where index p-1 feeds row p. The constructor and setWeatherData both write index
     * 4, so the array needs at least five entries.
     */
    private String[] nameArray = new String[0];
    /**
     * Drawable resource ids for rows 1–3 only, read at indices 0–2.
     */
    private int[] imagsArray = new int[0];
    /**
     * Last inflated row view, shared across onCreateViewHolder calls; a viewType outside 0–3 would
     * reuse whatever was inflated before.
     */
    View view;
    /**
     * Each holder copies this when it is created, so holders made before setOnItemClickListener
     * keep the earlier value.
     */
    private MyItemClickListener listener;
    /**
     * Temperature string for row 5, in Fahrenheit since that branch shows it unconverted; an empty
     * string makes the row show only its name.
     */
    private String temp;
    /**
     * Key handed to AndroidUtils.getIconBitmapFromRes to build row 5's small icon.
     */
    private String imageRes;


    @Override
    public int getItemViewType(int position) {
        int type =0;
        // Positions 1–3 share the single-icon layout, 4 and 6 share the card layout, and 5 has its
        // own; 0 and any position past 6 fall to type 0, the header layout.
        switch (position) {
            case 0:
                type =0;
                break;
            case 1:
            case 2:
            case 3:
                type =1;
                break;
            case 4:
            case 6:
                type =2;
                break;
            case 5:
                type =3;
                break;
        }
        return type;
    }


    public RvMainAdapter(String[] nameArray , int[] imagsArray, Context context
    , String temp , String imageRes , String sum) {
        this.nameArray = nameArray;
        this.mContext = context;
        this.imagsArray = imagsArray;
        this.temp = temp;
        this.imageRes = imageRes;
        // This writes into the caller's own array, so the sum becomes the name shown on row 5
        // (nameArray[4]).
        nameArray[4] = sum;
    }
    @NonNull
    @Override
    public ListHoldewer onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflating with a null parent means the XML root's layout params are not resolved against
        // the RecyclerView.
        switch (viewType) {
            case 0:
                view = View.inflate(viewGroup.getContext(), R.layout.hand_main_layout, null);
                break;
            case 1:
                view = View.inflate(viewGroup.getContext(), R.layout.rv_main_item_one, null);
                break;
            case 2:
                view = View.inflate(viewGroup.getContext(), R.layout.rv_main_item_two, null);

                break;
            case 3:
                view = View.inflate(viewGroup.getContext(), R.layout.rv_main_item_three, null);

                break;
        }

        // The holder gets the listener as it stands right now, not a live reference to the field.
        return new ListHoldewer(view,listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ListHoldewer holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header; six names give seven rows, positions 0–6, which matches the
        // cases in getItemViewType.
        return nameArray.length+1;
    }


    public class ListHoldewer extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout mIvStayBigRound;
        private final FrameLayout mAdView;
        private final ImageView mIvScanQqOne;
        private final ImageView mIvScanQqTwo;
        private final ImageView mIvScanQqThree;
        private final ImageView mIv_item_one;
        private final TextView mTv_item_one;
        private final ImageView mIv_item_two;
        private final TextView mTv_item_two_name;
        private final TextView mTv_item_two_detail;
        private final ImageView mIv_item_three;
        private final TextView mTv_item_three_name;
        private final TextView mTv_item_three_detail;
        private final FrameLayout mIconContainer;
        private final ImageView mIv_item_three_small;
        private MyItemClickListener mListener;

        /**
         * Looks up ids from all four layouts. Ids absent from the inflated layout come back null,
         * and setData only touches the views of the layout picked for that position.
         */
        public ListHoldewer(View itemView, MyItemClickListener mListener) {
            super(itemView);
            mIvStayBigRound = (RelativeLayout) itemView.findViewById(R.id.iv_stay_big_round);
            mIvScanQqOne = (ImageView) itemView.findViewById(R.id.iv_scan_qq_one);
            mIvScanQqTwo = (ImageView) itemView.findViewById(R.id.iv_scan_qq_two);
            mIvScanQqThree = (ImageView) itemView.findViewById(R.id.iv_scan_qq_three);

            mIv_item_one = (ImageView) itemView.findViewById(R.id.iv_item_one);
            mTv_item_one = (TextView) itemView.findViewById(R.id.tv_item_one);
            mIv_item_two = (ImageView) itemView.findViewById(R.id.iv_item_two);
            mTv_item_two_name = (TextView) itemView.findViewById(R.id.tv_item_two_name);
            mTv_item_two_detail = (TextView) itemView.findViewById(R.id.tv_item_two_detail);
            mIv_item_three = (ImageView) itemView.findViewById(R.id.iv_item_three);
            mIv_item_three_small = (ImageView) itemView.findViewById(R.id.iv_item_three_small);
            mTv_item_three_name = (TextView) itemView.findViewById(R.id.tv_item_three_name);
            mTv_item_three_detail = (TextView) itemView.findViewById(R.id.tv_item_three_detail);
            mIconContainer = (FrameLayout) itemView.findViewById(R.id.fl_iconConatiner);
            mAdView = (FrameLayout) itemView.findViewById(R.id.adView);
            this.mListener = mListener;
            // Clicks on the whole row and on the header circle both reach onClick.
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            if (position == 0) {
                mIvStayBigRound.setOnClickListener(this);
                initScanOneAnimation();
            } else if (position >= 1 && position <= 3) {
                // The array index trails the position by one: position 2 shows nameArray[1] and
                // imagsArray[1].
                mTv_item_one.setText(nameArray[position-1]);
                mIv_item_one.setImageDrawable(mContext.getResources().getDrawable(imagsArray[position-1]));
            } else if (position == 4) {
                mTv_item_two_detail.setText(mContext.getResources().getString(R.string.remove_apps_you_don_not_use));
                mIv_item_two.setImageResource(R.drawable.boost);
                mIconContainer.setBackgroundColor(Color.parseColor("#01589d"));
                mTv_item_two_name.setText(nameArray[position-1]);

                // Prefers a loaded native ad, then a recommendation view, and otherwise leaves the
                // container empty. Each path clears the container first so a rebind never stacks a
                // second ad.
                if((AdAppHelper.getInstance(mContext).isNativeLoaded())){
                    FrameLayout.LayoutParams layoutParams2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER) ;
                    View nativeAd=AdAppHelper.getInstance(mContext).getNative();
                    mAdView.removeAllViews();
                    mAdView.addView(nativeAd,layoutParams2);
                }else {
                    View contentView   =  AdAppHelper.getInstance(mContext).getRecommendNativeView();
                    if(contentView !=null){
                        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
                        mAdView.removeAllViews();
                        mAdView.addView(contentView,layoutParams);
                    }else{
                        mAdView.removeAllViews();
                    }
                }


            } else if (position == 6) {
                mTv_item_two_name.setText(nameArray[position-1]);
                mTv_item_two_detail.setText(mContext.getResources().getString(R.string.prevent_your_phone_from_overcharging));
                mIv_item_two.setImageResource(R.drawable.battery);
                mIconContainer.setBackgroundColor(Color.parseColor("#465967"));
                // A holder recycled from position 4 would still show that row's ad.
                mAdView.removeAllViews();

            } else if (position == 5) {
                // A null temp is not equal to the empty string, so it takes the weather branch.
                if ("".equals(temp)) {
                    mTv_item_three_name.setText(nameArray[position-1]);
                } else {
                    Bitmap bitmap = AndroidUtils.getIconBitmapFromRes(mContext, imageRes);
                    mIv_item_three_small.setImageBitmap(bitmap);
                    // Fahrenheit mode shows temp unchanged, so "77" gives 77℉. Otherwise temp is
                    // parsed as an integer, and a non-numeric value throws NumberFormatException
                    // here.
                    if(SharedPreferencesUtils.getTemModeIsFahrenheit(mContext)){
                        mTv_item_three_detail.setText(temp+"℉");
                    }else{
                        int ctemp = AndroidUtils.FtoC(Integer.parseInt(temp));
                        mTv_item_three_detail.setText(ctemp + "℃");
                    }
                    mTv_item_three_name.setText(nameArray[position-1]);
                }
            }
        }

        /**
         * Loads three separate animation sets, one per scan image, and starts them together each
         * time row 0 is bound.
         */
        private void initScanOneAnimation() {
            AnimationSet animationSet_one = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.animation_set_one);
            AnimationSet animationSet_two = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.animation_set_two);
            AnimationSet animationSet_three = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.animation_set_three);
            mIvScanQqOne.startAnimation(animationSet_one);
            mIvScanQqTwo.startAnimation(animationSet_two);
            mIvScanQqThree.startAnimation(animationSet_three);
        }


        @Override
        public void onClick(View v) {
            // The listener runs first and without a null check, so one must be set before holders
            // are created. Only the header circle's id also starts MD5Activity.
            mListener.onItemClick(v, getPosition());
            Intent intent = null;
            switch (v.getId()) {
                case R.id.iv_stay_big_round:
                    intent = new Intent(mContext, MD5Activity.class);
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the values; the caller must notify the adapter, for example
     * notifyItemChanged(5), before row 5 shows them.
     */
    public void setWeatherData(String temp, String imageRes, String appsCount) {
        this.temp = temp;
        this.imageRes = imageRes;
        this.nameArray[4] = appsCount;
    }

    /**
     * Receives the clicked view and the holder's position in the adapter.
     */
    public interface MyItemClickListener {
        void onItemClick(View v, int postion);
    }
}
