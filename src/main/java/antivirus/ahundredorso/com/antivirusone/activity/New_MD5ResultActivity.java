/*
 * Shows the scan result for one app or file. onCreate reads a New_MD5Entity from the launching
 * intent and fills the header icon and name from either its ApplicationInfo or the "type" extra.
 * It then turns the response's scans map into AntivirusData rows for ItemMd5ResultAdapter; with no
 * rows it shows the safe text and, if ads are enabled, a native ad. The uninstall button deletes a
 * file entity directly or sends a package to the system uninstall screen, and onActivityResult
 * reports RESULT_OK or RESULT_CANCELED depending on whether the package is still installed.
 * Without an entity or response the activity returns RESULT_CANCELED at once.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.Scans;
import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;
import antivirus.ahundredorso.com.antivirusone.utils.Common;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class New_MD5ResultActivity extends UnLockActivity {

    public static final String NAME = "ResultActivity";
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.bt_uninstall)
    Button mBtUninstall;
    @Bind(R.id.tv_safe)
    TextView mTvSafe;
    /**
     * Request code that onActivityResult matches to recognise the return from the system uninstall
     * screen.
     */
    private static final int DELETE_APP_REQUEST = 101;
    /**
     * Set once in onCreate from the "entity" extra; the click handler and onActivityResult read
     * it, and both are reachable only after it was found non-null along with its response.
     */
    private New_MD5Entity mEntity = null;
    private ItemMd5ResultAdapter mAdapter;
    /**
     * CATEGORY and ACTION are the first two arguments of the event logged when the uninstall path
     * for a package is taken.
     */
    private static final String CATEGORY = "APK详细界面";
    private static final String ACTION = "点击";
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.native_layout)
    FrameLayout mNativeLayout;
    /**
     * Scan results keyed by the string that becomes each row's name.
     */
    private HashMap<String, Scans> mHashMap;
    /**
     * Starts empty and is only appended to in onCreate; the adapter is given this same list, not a
     * copy.
     */
    private List<AntivirusData> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5_result);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        if(getIntent() == null){
            finish();
        }else{
            // getParcelableExtra gives null when the extra is absent, which leads to the
            // RESULT_CANCELED branch below.
            mEntity = getIntent().getParcelableExtra("entity");
            if(mEntity != null && mEntity.getResponse() != null) {
                // An ApplicationInfo marks an installed app, so the icon and label come from the
                // package manager; otherwise the entity is treated as a file and the "type" extra
                // picks the icon.
                if (mEntity.getApplicationInfo() != null) {
                    mIvIcon.setImageDrawable(mEntity.getApplicationInfo().loadIcon(getPackageManager()));
                    mTvName.setText(getPackageManager().getApplicationLabel(mEntity.getApplicationInfo()));
                } else {
                    // Only ".com", ".zip" and ".txt" are handled; any other type leaves the icon
                    // and name as the layout set them.
                    switch (getIntent().getStringExtra("type")) {
                        case ".com":
                            mIvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_file));
                            mTvName.setText(mEntity.getApkFile());
                            break;
                        case ".zip":
                            mIvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zip));
                            mTvName.setText(mEntity.getApkFile());
                            break;
                        case ".txt":
                            mIvIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_txt));
                            mTvName.setText(mEntity.getApkFile());
                            break;
                    }
                }
                VirusResponse response = mEntity.getResponse();

                // An exception partway through stops the loop but keeps the rows already added,
                // and the screen is still built from them.
                try {
                    mHashMap = response.getScans();
                    if (mHashMap != null) {
                        // HashMap key order is unspecified, so the rows have no fixed order.
                        for (String key : mHashMap.keySet()) {
                            New_MD5ResultActivity.AntivirusData antivirusData = new New_MD5ResultActivity.AntivirusData();
                            antivirusData.name = key;
                            antivirusData.result = mHashMap.get(key).getResult();

                            mList.add(antivirusData);
                        }
                    }
                } catch (Exception e) {
                }
                // No scan rows is shown as safe, with the list hidden and the safe text visible
                // instead.
                if (mList == null || mList.size() == 0) {
                    mLv.setVisibility(View.GONE);
                    mTvSafe.setVisibility(View.VISIBLE);
                    if (AntiVirusApplication.mIsAdEnable) {
                        // loadNewNative is requested before getNative; any failure in getting or
                        // adding the view is ignored and leaves the ad container empty.
                        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();
                        try {
                            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                            View nativeAd = AdAppHelper.getInstance(getApplicationContext()).getNative();
                            mNativeLayout.addView(nativeAd, param);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    mLv.setVisibility(View.VISIBLE);
                    mTvSafe.setVisibility(View.GONE);
                    mAdapter = new ItemMd5ResultAdapter(this, mList);
                    mLv.setAdapter(mAdapter);
                }
                mBtUninstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    // A non-empty path marks a file entity: the file is deleted and, once it is
                    // gone, the entity is returned with RESULT_OK. Otherwise the package goes to
                    // the system ACTION_DELETE screen, and the outcome arrives in onActivityResult.
                    String path = mEntity.getApkFile();
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            file.delete();
                            // RESULT_OK and the entity go back only when the file is really gone;
                            // a failed delete still finishes, leaving the activity's default
                            // RESULT_CANCELED.
                            if (!file.exists()) {
                                setResult(RESULT_OK, new Intent().putExtra("entity", mEntity));
                            }
                            finish();
                        } else {
                            Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "卸载");
                            Intent intent = new Intent();
                            // The package: URI built from ApplicationInfo.packageName tells
                            // ACTION_DELETE which app to remove.
                            Uri packageURI = Uri.parse("package:" + mEntity.getApplicationInfo().packageName);
                            intent.setAction(Intent.ACTION_DELETE);
                            intent.setData(packageURI);
                            startActivityForResult(intent, DELETE_APP_REQUEST);
                        }
                    }
                });
                // Logged once per creation, and only when an entity with a response was received.
                Firebase.getInstance(getApplicationContext()).logEvent("屏幕浏览", "扫描APK结果界面");
            }else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is handled; returning false for other items leaves them to
        // default handling.
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        }
        return result;
    }

    /**
     * One list row: a scans key as name and that scan's result string.
     */
    class AntivirusData {
        String name;
        String result;
    }

    /**
     * Adapter over the shared row list that recycles row views through a ViewHolder kept in each
     * view's tag.
     */
    public class ItemMd5ResultAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private List<New_MD5ResultActivity.AntivirusData> mList;
        private Context mContext;


        public ItemMd5ResultAdapter(Context context, List<New_MD5ResultActivity.AntivirusData> data) {
            this.mContext = context;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mList = data;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public New_MD5ResultActivity.AntivirusData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is passed in; storing the ViewHolder as
            // the tag avoids repeating the findViewById lookups on reuse.
            if (null == convertView) {
                convertView = mLayoutInflater.inflate(R.layout.item_md5_result, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void initializeViews(New_MD5ResultActivity.AntivirusData object, ViewHolder holder) {
            // Concatenating with "" turns a null name or result into the text "null" instead of
            // failing.
            holder.tvName.setText("" + object.name);
            holder.tvResult.setText("" + object.result);
            // Only the exact string "safe" is shown in black, and anything else, including null,
            // is shown in red; getResources is the activity's, because the adapter is an inner
            // class.
            if ("safe".equals(object.result)) {
                holder.tvResult.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                holder.tvResult.setTextColor(getResources().getColor(R.color.red));
            }

        }

        /**
         * Holds the two text views of one row so getView can refill them without searching the
         * view tree.
         */
        protected class ViewHolder {

            private TextView tvName;
            private TextView tvResult;

            public ViewHolder(View view) {
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvResult = (TextView) view.findViewById(R.id.tv_result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode:"+requestCode);
        System.out.println("resultCode:"+resultCode);

        // Install state, not resultCode, decides the outcome: if the package is still installed,
        // the uninstall failed or was cancelled.
        if(requestCode == DELETE_APP_REQUEST){
            if(Common.isInstalled(this, mEntity.getApplicationInfo().packageName)){
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
                finish();
            }else{
                System.out.println("删除成功------>");
                // RESULT_OK here carries no entity extra, unlike the result of the file-delete
                // path.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
