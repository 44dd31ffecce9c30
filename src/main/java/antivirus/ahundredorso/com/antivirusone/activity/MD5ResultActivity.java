/*
 * Shows the scan result for one app passed in as a parcelable "entity": its icon and label, the
 * cloud virus name when the category is malware, and either a result list or a native ad. The
 * uninstall button hands the package to the system delete screen. onActivityResult then checks
 * whether the package is still installed and returns RESULT_OK or RESULT_CANCELED to the caller
 * before finishing. ButterKnife binding in onCreate must come before any use of the view fields.
 * Firebase events record the screen view and each uninstall click.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.Scans;
import antivirus.ahundredorso.com.antivirusone.utils.Common;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;
import antivirus.ahundredorso.com.trustlook.sdk.urlscan.CatType;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MD5ResultActivity extends UnLockActivity {

    public static final String NAME = "ResultActivity";

    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.bt_uninstall)
    Button mBtUninstall;
    @Bind(R.id.tv_safe)
    TextView mTvSafe;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.native_layout)
    FrameLayout mNativeLayout;
    /**
     * Request code that ties the delete screen's outcome back to onActivityResult.
     */
    private static final int DELETE_APP_REQUEST = 101;

    private MD5Entity mEntity = null;
    private ItemMd5ResultAdapter mAdapter;

    /**
     * Rows for the result list; the adapter is given this same list instance, and whether it is
     * empty at onCreate decides between showing the list and showing the label with an ad.
     */
    private List<AntivirusData> mList = new ArrayList<>();

    private HashMap<String,Scans>mHashMap;

    private static final String CATEGORY = "APK详细界面";
    private static final String ACTION = "点击";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5_result);
        ButterKnife.bind(this);
        Log.e("7777777777", "MD5ResultActivity onCreate() ...");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        // A missing extra, or an entity without a cloud response, ends the screen with
        // RESULT_CANCELED, so the code below can rely on both being non-null.
        mEntity = getIntent().getParcelableExtra("entity");

        if (null == mEntity || null == mEntity.getResponse()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        mIvIcon.setImageDrawable(mEntity.getApplicationInfo().loadIcon(getPackageManager()));
        mTvName.setText(getPackageManager().getApplicationLabel(mEntity.getApplicationInfo()));

        AppInfo responseData = mEntity.getResponse();
        // Only a malware category replaces the label's text with the cloud virus name. Any
        // exception, such as a null category, is ignored and leaves the layout's text in place.
        try {
            if (!responseData.getCategory().equalsIgnoreCase(CatType.Malware.toString())) {
            } else {
                // malware

                mTvSafe.setText(responseData.getVirusNameInCloud());
            }
        } catch (Exception e) {

        }


        // When there are rows, the list replaces the label. When the list is empty, the label
        // stays visible and, if ads are enabled, a native ad view is centered inside
        // mNativeLayout.
        if(mList!=null&&mList.size()!=0){
            mLv.setVisibility(View.VISIBLE);
            mTvSafe.setVisibility(View.GONE);
            mAdapter = new ItemMd5ResultAdapter(MD5ResultActivity.this, mList);
            mLv.setAdapter(mAdapter);
        }else{
            mLv.setVisibility(View.GONE);
            mTvSafe.setVisibility(View.VISIBLE);
            //尝试加载广告
            if (AntiVirusApplication.mIsAdEnable) {
                AdAppHelper.getInstance(getApplicationContext()).loadNewNative();
                // Exceptions from fetching or attaching the ad view are swallowed, so an ad
                // failure does not abort onCreate.
                try {
                    // 创建一个Params，并指定父容器的类型，应用到被装载的view
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    Gravity.CENTER);
                    // 获取到广告加载器中有的广告view
                    View view = AdAppHelper.getInstance(getApplicationContext()).getNative();
                    // 将view添加到内容容器中
                    mNativeLayout.addView(view, params);

                } catch (Exception e) {
                }
            }
        }



        mBtUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION,"卸载");

                Intent intent = new Intent();
                // The "package:" URI names the app to remove. ACTION_DELETE opens the system
                // uninstall prompt, and its outcome arrives in onActivityResult under
                // DELETE_APP_REQUEST.
                Uri packageUri = Uri.parse("package:" + mEntity.getApplicationInfo().packageName);
                intent.setAction(Intent.ACTION_DELETE);
                intent.setData(packageUri);
                startActivityForResult(intent, DELETE_APP_REQUEST);
            }
        });


        Firebase.getInstance(getApplicationContext()).logEvent("屏幕浏览","扫描APK结果界面");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode:" + requestCode);
        System.out.println("resultCode:" + resultCode);
        // resultCode is not consulted; the package's install state decides the outcome. If the
        // package is still installed the result is RESULT_CANCELED, and if it is gone the result
        // is RESULT_OK. The screen finishes in both cases.
        if (requestCode == DELETE_APP_REQUEST) {

            if (Common.isInstalled(this, mEntity.getApplicationInfo().packageName)) {
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
                finish();
            } else {
                System.out.println("删除成功------>");
                setResult(RESULT_OK);
                finish();
            }

        }
    }


    /**
     * One row of the result list: a name and the result text shown beside it.
     */
    class AntivirusData {
        String name;
        String result;
    }

    /**
     * 内部类 扫描结果列表适配器
     */
    public class ItemMd5ResultAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<AntivirusData> mList;


        public ItemMd5ResultAdapter(Context context, List<AntivirusData> mList) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            this.mList = mList;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public AntivirusData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Row views are recycled. A ViewHolder is created once for each newly inflated row and
         * stored as its tag, then refilled with the data for every position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_md5_result, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());


            return convertView;
        }

        private void initializeViews(final AntivirusData object, final ViewHolder holder) {

            // Appending "" turns a null field into the text "null" rather than passing null to
            // setText.
            holder.tvName.setText(object.name + "");
            holder.tvResult.setText(object.result + "");


            // Only the exact string "safe" is shown in black. Any other result, including null, is
            // shown in red.
            if ("safe".equals(object.result)) {
                holder.tvResult.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                holder.tvResult.setTextColor(getResources().getColor(R.color.red));
            }


        }

        /**
         * Caches the name and result TextViews of one row so getView does not repeat findViewById.
         */
        protected class ViewHolder {

            private TextView tvName, tvResult;

            public ViewHolder(View view) {
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvResult = (TextView) view.findViewById(R.id.tv_result);

            }

        }
    }

}
