/*
 * Scans the user-installed apps one at a time by file hash and shows each app's state in a list. A
 * background task gathers the apps without the system flag and starts the chain with setMd5(0).
 * setMd5 hashes one APK off the main thread and posts START_SCAN, and the handler asks
 * New_AntiVirusManager for a verdict. Each reply (100 or 200) updates that row, advances the
 * shared position field and calls setMd5 again. After the last app, or on cancel, moveOutTop drops
 * unanswered rows, shows the result panel and, when no app had positives, goes on to
 * ScanResultActivity; the mIsCancel flag then makes the handler ignore everything but message 300.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.ScanState;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.MD5;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils;
import antivirus.ahundredorso.com.antivirusone.utils.TimeUtils;
import antivirus.ahundredorso.com.antivirusone.view.ProgressBarCircularIndeterminate;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MD5Activity extends UnLockActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Event category passed with every logEvent call on this screen; CLICK is the action used in
     * all of those calls.
     */
    private static final String CATEGORY = "APK扫描界面";
    private static final String ACTION = "点击";
    public static final String CLICK = "点击";
    private static final String CLICK_SCAN = "点击掃描";
    public static final String TWO_DAY_NOT_ANTIVIRUS = "两天没有杀毒的通知";
    private static final String RESIDENT_NOTIFICATION_BAR = "常驻通知栏";
    private static final String PASSWORD_LOCK_INTERFACE_GO_TO = "打开提示设置密码锁界面";
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.lv)
    public ListView mLv;
    @Bind(R.id.bt_cancel)
    Button mBtCancel;  // 取消按钮
    @Bind(R.id.iv_scan_line)
    ImageView mIvScanLine;//扫描线
    private ObjectAnimator mObjectAnimator;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.bt_out)
    Button mBtOut;   // 退出
    @Bind(R.id.bt_manual)  // 手动扫描
    Button mBtManual;
    @Bind(R.id.ll_scan_result)
    LinearLayout mLlScanResult;
    @Bind(R.id.fl_bottom)
    FrameLayout mFlBottom;
    @Bind(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    /**
     * Created in LoadAppInfoTask.onPostExecute, so it stays null until the app list has loaded;
     * code that can run earlier checks it for null.
     */
    private ItemMd5Adapter mAdapter;
    /**
     * Set once any scanned app reports positives above zero. moveOutTop reads it to decide between
     * staying here with the result list and moving on to ScanResultActivity.
     */
    private boolean mHasVirus;
    /**
     * The row opened in New_MD5ResultActivity; it is removed from the list when that screen
     * returns RESULT_OK.
     */
    private New_MD5Entity mShowEntity;
    /**
     * Index of the app being scanned. START_SCAN sets it from arg1, and each 100 or 200 reply
     * moves it forward by one.
     */
    private int position = 0;
    /**
     * Set to true by Cancel, by moveOutTop and by onDestroy, and never set back to false in this
     * class, so a stopped scan does not resume.
     */
    private boolean mIsCancel = false;
    /**
     * Posted by the hashing thread once an APK's hash is ready, or its read failed, for the
     * position in arg1.
     */
    private static final int START_SCAN = 111;
    /**
     * Request code for the detail screen started from onItemClick and checked in onActivityResult.
     */
    public static final int DETAIL_MESSAGE_REQUEST = 0xDE;
    private int JUDGESANRESULT = 0;
    private int JUSTONCE = 122;
    private int ONKEYDOWN = 0;

    /**
     * Runs on the main thread and drives the scan loop. START_SCAN sends a request for the app at
     * arg1. 100 marks that app failed and 200 marks it scanned. Both then move on to the next app.
     * 300 ends the scan. Once mIsCancel is set, every message but 300 is dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mIsCancel && msg.what != 300) {
                return;
            }
            if (msg.what == START_SCAN) {
                position = msg.arg1;
                // Reaching the end of the list here only stops the scan line. The result panel is
                // shown from the 100/200 branch instead.
                if (mAdapter != null && position == mAdapter.getCount() || mIsCancel) {
                    cancelLineAnimator();
                } else if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    // The entity is passed along with this handler. The 100 and 200 branches below
                    // then read the verdict from the entity's response.
                    New_AntiVirusManager.requestApkMd5(MD5Activity.this, this, mAdapter.getItem(position));
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "请求扫描");
                }
            } else if (msg.what == 100 || msg.what == 200) {
                if (mAdapter == null || mAdapter.getItem(position) != null) {
                    // A reply for a row that still has no response is ignored, and position does
                    // not advance.
                    if (mAdapter.getItem(position).getResponse() == null) {
                        return;
                    }
                    // 100 marks the row failed. Any other code reaching this point (200) reads the
                    // response below.
                    if (mAdapter != null && msg.what == 100) {
                        Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "扫描失败---网络问题");
                        mAdapter.getItem(position).setScanState(ScanState.SCAN_FAIL);
                    } else if (mAdapter != null) {
                        String situationState = "扫描成功";
                        //responseCode代表扫描结果，有几种情况  0:无杀毒结果   1:已完成无病毒  3：部分扫描   -1：出错   positives>0 有毒
                        System.out.println("---------------------" + situationState);
                        // Any positives above zero mark the app infected and set mHasVirus for the
                        // whole scan. Otherwise responseCode only selects the logged wording.
                        int positives = mAdapter.getItem(position).getResponse().getPositives();
                        if (positives > 0) {
                            mHasVirus = true;
                            situationState =  "扫描成功--有毒";
                            System.out.println("---------------------" + situationState);
                        } else {
                            int responseCode = mAdapter.getItem(position).getResponse().getResponse_code();
                            switch (responseCode) {
                                case 0:
                                    situationState = "扫描成功--无毒-没有结果";
                                    System.out.println("---------------------" + situationState);
                                    JUDGESANRESULT = 112;
                                    break;
                                case 1:
                                    situationState = "扫描成功--无毒-已完成";
                                    JUDGESANRESULT = 112;
                                    System.out.println("---------------------" + situationState);
                                    break;
                                case 3:
                                    situationState = "扫描成功--无毒-部分扫描";
                                    System.out.println("---------------------" + situationState);
                                    break;
                                case -1:
                                    situationState = "扫描成功--无毒-出错";
                                    System.out.println("---------------------" + situationState);
                                    break;
                            }
                        }
                        Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, situationState);
                        // A 200 marks the row successful whatever its response code;
                        // initializeViews then picks the row's icon from the response itself.
                        mAdapter.getItem(position).setScanState(ScanState.SCAN_SUCCESS);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        // Scrolls a few rows ahead so the coming rows stay in view, falling back
                        // to the current row near the end. With 10 apps and position 8, target 11
                        // is past the end, so the list scrolls to 8.
                        int target = position + 3;
                        if (target >= mAdapter.getCount()) {
                            target = position;
                        }
                        mLv.smoothScrollToPosition(target);
                        // Position advances before the test. With 10 apps, the reply for position
                        // 9 makes position 10, which equals the count and ends the scan through
                        // moveOutTop.
                        position++;
                        if (position != mAdapter.getCount() && !mIsCancel) {
                            // Chains the next app only after this reply, so this chain keeps one
                            // app in flight at a time.
                            setMd5(position);
                        } else {
                            cancelLineAnimator();
                            moveOutTop();
                        }
                    }
                }
            } else if (msg.what == 300) {
                // 300 is still handled after mIsCancel is set, so a cancel reaches moveOutTop and
                // shows the results gathered so far.
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "扫描取消");
                cancelLineAnimator();
                moveOutTop();
            }
        }
    };
    private Dialog mDialog;
    private String NAME = "MD5Activity";
    /**
     * Kept so onDestroy can cancel the app-list load.
     */
    private LoadAppInfoTask mLoadAppInfoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5);
        // Must follow setContentView so the @Bind fields can be found in the inflated layout.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        SpUtils.putInt("Move_One_Open", AntiVirusApplication.context, 0);
        // The result panel stays hidden and the rows unclickable until moveOutTop runs at the end
        // of the scan.
        mLlScanResult.setVisibility(View.GONE);
        mLv.setEnabled(false);
        if (mLoadAppInfoTask != null) {
            mLoadAppInfoTask.cancel(true);
        }

        mLoadAppInfoTask = new LoadAppInfoTask(this);
        try {
            // Runs the loader on the thread pool; if that call throws, it falls back to execute.
            mLoadAppInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            mLoadAppInfoTask.execute();
            e.printStackTrace();
        }

        // The last scan time is recorded when this screen opens, not when the scan finishes.
        SharedPreferencesUtils.setLastScanTime(this, TimeUtils.getHHmmMMdd(System.currentTimeMillis()));
        mBtCancel.setOnClickListener(this);
        mBtOut.setOnClickListener(this);
        mBtManual.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        SharedPreferencesUtils.setLastScanTime(this, TimeUtils.getHHmmMMdd(System.currentTimeMillis()));
        SharedPreferencesUtils.setLastScanTimeLong(MD5Activity.this, System.currentTimeMillis());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The up arrow returns to MainActivity and closes this screen. Other items return false
        // without calling super.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returned RESULT_OK for the opened app. That row is dropped and the
        // user moves on to ScanResultActivity with the remaining count.
        if (requestCode == DETAIL_MESSAGE_REQUEST && resultCode == RESULT_OK && mShowEntity != null) {
            if (mAdapter != null) {
                mAdapter.mEntities.remove(mShowEntity);
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent(this, ScanResultActivity.class);
                intent.putExtra("scan_file_count", mAdapter.getCount());
                startActivity(intent);
                finish();
            }
        } else if (requestCode == CHOOSE_FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Get the Uri of the selected file
            Uri uri = data.getData();
            String path;
            // From KitKat on, FileUtils resolves the content Uri to a file path; earlier versions
            // take the Uri's path directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = FileUtils.getPath(this, uri);
            } else {
                path = uri.getPath();
            }
            // Only a file that exists is passed on to MnualActivity. A null path or a missing file
            // is only logged.
            if (path == null) {
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "获取文件失败");
            } else {
                File file = new File(path);
                if (file != null && file.exists()) {
                    gotoManualActivity(path);
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "获取文件正确");
                } else {
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "获取文件失败");
                }
            }
        }
    }

    /**
     * Stores 0 under the "finish" key, then opens MnualActivity with the chosen path as the "path"
     * extra.
     */
    public void gotoManualActivity(String path) {
        SpUtils.putInt("finish", this, 0);
        Intent intent = new Intent(this, MnualActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // Only raises the flag and asks New_AntiVirusManager to cancel. From then on the
                // handler acts on message 300 alone, which runs moveOutTop.
                mIsCancel = true;
                New_AntiVirusManager.cancelApkMd5(mHandler);
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "取消");
                break;
            case R.id.bt_out:
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "退出");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            // The manual button opens FullScanActivity rather than the file chooser in
            // showChooser.
            case R.id.bt_manual:
                startActivity(new Intent(this, FullScanActivity.class));
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "选择文件");
                break;
        }
    }

    /**
     * Opens a system chooser for a GET_CONTENT intent. The picked file comes back in
     * onActivityResult under CHOOSE_FILE_REQUEST_CODE; if no app can handle the intent, nothing
     * happens.
     */
    public void showChooser() {
        // Use the GET_CONTENT intent from the utility class
        Intent target = FileUtils.createGetContentIntent();
        // Create the chooser Intent
        Intent intent = Intent.createChooser(
                target, getString(R.string.chooser_title));
        try {
            startActivityForResult(intent, CHOOSE_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Ignored: no activity available to pick a file
        }
    }

    /**
     * The list is disabled until moveOutTop enables it, so rows open only after the scan. The
     * entity goes out as an extra and is kept in mShowEntity for onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mShowEntity = mAdapter.getItem(position);
            if (mShowEntity != null) {
                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, CLICK, "查看结果");
                Intent intent = new Intent(this, New_MD5ResultActivity.class);
                intent.putExtra("entity", mShowEntity);
                startActivityForResult(intent, DETAIL_MESSAGE_REQUEST);
            }
        }
    }

    /**
     * Hashes the APK at sourceDir on a new thread, marks the row as scanning and posts START_SCAN
     * with the position, so the lookup starts on the main thread. Past the end of the list it only
     * stops the scan line. With no user apps, setMd5(0) sees 0 > 0 as false, so the scan line
     * stops and the results are never shown.
     */
    public void setMd5(final int position) {
        if (mAdapter != null && mAdapter.getCount() > position || mIsCancel) {
            final New_MD5Entity entity = mAdapter.getItem(position);
            if (entity != null) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            File file = new File(entity.getApplicationInfo().sourceDir);
                            String md5 = MD5.getFileMd53(file);
                            entity.setMD5(md5);
                            // These state changes happen off the main thread; the row is redrawn
                            // later, when the handler calls notifyDataSetChanged.
                            entity.setScanState(ScanState.SCAN_ING);
                            Message message = mHandler.obtainMessage();
                            message.what = START_SCAN;
                            message.arg1 = position;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            // An unreadable APK (e.g. removed meanwhile) is still looked up, without
                            // an MD5, so it fails (100) and the scan moves on.
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(START_SCAN, position, 0));
                        }
                    }
                }.start();
            }
        } else {
            cancelLineAnimator();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The rotation starts each time the activity becomes visible and is stopped in onStop.
        scanLineAnimator();
    }
    public void scanLineAnimator() {
        // Cancelling the previous animator keeps two rotations from driving the same view.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mIvScanLine.setVisibility(View.VISIBLE);
        // Rotates about the point given by md5_line_width and md5_line_height rather than about
        // the view's centre.
        mIvScanLine.setPivotX(getResources().getDimension(R.dimen.md5_line_width));
        mIvScanLine.setPivotY(getResources().getDimension(R.dimen.md5_line_height));
        mObjectAnimator = ObjectAnimator.ofFloat(mIvScanLine, "rotation", 0f, 360f);
        // One full turn every 3 seconds, repeated until cancelLineAnimator runs.
        mObjectAnimator.setDuration(3000);
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mObjectAnimator.start();
    }

    /**
     * Switches the screen from scanning to results. Rows whose response is still null, because
     * they were never answered or were cut off by a cancel, are removed. The count sent to
     * ScanResultActivity therefore covers answered apps only: cancelling after 4 of 10 replies
     * leaves 4 rows.
     */
    public void moveOutTop() {
        mRlTop.setVisibility(View.GONE);
        mLlScanResult.setVisibility(View.VISIBLE);
        mBtCancel.setVisibility(View.GONE);
        mLv.setEnabled(true);
        if (mAdapter != null && mAdapter.getEntities() != null) {
            List<New_MD5Entity> entities = mAdapter.getEntities();
            Iterator<New_MD5Entity> iterator = entities.iterator();
            while (iterator.hasNext()) {
                New_MD5Entity entity = iterator.next();
                if (entity.getResponse() == null) {
                    iterator.remove();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        // With no positives the screen hands off to ScanResultActivity and finishes. With
        // positives it stays, so the user can open the flagged rows.
        if (!mHasVirus) {
            Intent intent_scan_finish = new Intent(this, ScanResultActivity.class);
            intent_scan_finish.putExtra("scan_file_count", mAdapter.getCount());
            startActivity(intent_scan_finish);
            finish();
        }
        // Set last, so any reply still in flight is dropped by the handler.
        mIsCancel = true;
    }

    /**
     * Can be called more than once: a repeat call cancels an animator that has already stopped and
     * hides a line that is already hidden.
     */
    public void cancelLineAnimator() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mIvScanLine.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelLineAnimator();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The ad helper is told about the pause before the activity itself pauses.
        AdAppHelper.getInstance(getApplicationContext()).onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set so that replies posted after the activity is gone are dropped by the handler instead
        // of touching its views.
        mIsCancel = true;
        if (mLoadAppInfoTask != null) {
            mLoadAppInfoTask.cancel(true);
        }
    }

    /**
     * Keeps only apps whose flags lack the FLAG_SYSTEM bit. If the package manager throws, the
     * apps collected so far are returned, which is an empty list at worst.
     */
    public List<ApplicationInfo> getAllUserApk(Context context) {
        List<ApplicationInfo> userApplicationInfos = new ArrayList<ApplicationInfo>();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                List<ApplicationInfo> allApplicationInfos = packageManager.getInstalledApplications(0);
                for (ApplicationInfo info : allApplicationInfos) {
                    // Only display the non-system app info
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        userApplicationInfos.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userApplicationInfos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only Back, opens MainActivity and finishes this screen before the default
        // key handling runs.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * List adapter over the scanned entities. It holds the list it is given rather than a copy, so
     * removals through getEntities or mEntities change the rows after notifyDataSetChanged.
     */
    class ItemMd5Adapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private List<New_MD5Entity> mEntities;
        private LruCache<String, Drawable> mIconCache;

        public ItemMd5Adapter(Context context, List<New_MD5Entity> entities) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mEntities = entities;
            // The limit is a quarter of the heap limit in KiB: a 256 MB heap gives 262144 / 4 =
            // 65536. LruCache's default sizeOf counts each icon as 1, so this number acts as an
            // entry count.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 4;
            mIconCache = new LruCache<String, Drawable>(cacheSize);
        }

        public LruCache<String, Drawable> getIconCache() {
            return mIconCache;
        }

        @Override
        public int getCount() {
            return mEntities.size();
        }

        public List<New_MD5Entity> getEntities() {
            return mEntities;
        }

        /**
         * Returns null for an empty list or an index at or past the end, so callers check for
         * null. With 3 entities, getItem(3) returns null.
         */
        @Override
        public New_MD5Entity getItem(int position) {
            New_MD5Entity entity = null;
            if (mEntities == null || mEntities.size() == 0) {
                return entity;
            }
            if (mEntities.size() > position) {
                entity = mEntities.get(position);
            } else {
                return null;
            }
            return entity;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A ViewHolder is made only for a newly inflated view and is read
            // back from the view's tag afterwards.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_md5, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            New_MD5Entity object = getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            initializeViews(object, holder);
            return convertView;
        }

        /**
         * Fills one row. The app icon comes from the cache or an async load; the state icon,
         * spinner and label follow the entity's scan state.
         */
        private void initializeViews(final New_MD5Entity object, final ViewHolder holder) {
            if (object != null) {

                final ApplicationInfo info = object.getApplicationInfo();
                final Drawable cachedIcon = mIconCache.get(info.packageName);
                final Resources resources = holder.ivIcon.getResources();

                // A cache hit shows the icon at once. On a miss, the launcher icon is shown until
                // the load below finishes.
                if (info != null && cachedIcon != null) {
                    holder.ivIcon.setImageDrawable(cachedIcon);
                } else {
                    try {
                        holder.ivIcon.setImageResource(R.mipmap.ic_launcher);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                    // The previous load for this recycled ImageView is kept in its tag and
                    // cancelled, so a late result for another app does not overwrite this row.
                    AsyncTask<String, Void, Drawable> oldTask = (AsyncTask<String, Void, Drawable>) holder.ivIcon.getTag();
                    if (oldTask != null) {
                        oldTask.cancel(true);
                    }

                    AsyncTask<String, Void, Drawable> task = new AsyncTask<String, Void, Drawable>() {
                        @Override
                        protected Drawable doInBackground(String... params) {
                            if (params.length > 0) {
                                String packageName = params[0];
                                PackageManager packageManager = mContext.getPackageManager();
                                try {
                                    Drawable appIcon = packageManager.getApplicationIcon(packageName);
                                    if (appIcon instanceof BitmapDrawable) {
                                        Bitmap bmp = ((BitmapDrawable) appIcon).getBitmap();
                                        // Icons wider or taller than 168 px are scaled to 168×168.
                                        // A 192×192 icon becomes 168×168, while a 96×96 icon is
                                        // kept as it is.
                                        if (bmp.getWidth() > 168 || bmp.getHeight() > 168) {
                                            bmp = Bitmap.createScaledBitmap(bmp, 168, 168, true);
                                            appIcon = new BitmapDrawable(resources, bmp);
                                        }
                                    }
                                    return appIcon;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError error) {
                                    error.printStackTrace();
                                } catch (IllegalArgumentException error) {
                                    error.printStackTrace();
                                }
                            }
                            // Missing packages, out-of-memory errors and bad arguments all yield
                            // null, which leaves the launcher icon in place.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Drawable drawable) {
                            if (drawable != null) {
                                holder.ivIcon.setImageDrawable(drawable);
                                // Only successful loads are cached, so a package that failed is
                                // retried the next time its row is drawn.
                                mIconCache.put(info.packageName, drawable);
                            }
                        }
                    };

                    holder.ivIcon.setTag(task);
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{info.packageName});
                    } catch (Exception e) {
                        task.execute(new String[]{info.packageName});
                        e.printStackTrace();
                    }
                }

                if (info != null) {
                    PackageManager packageManager = mContext.getPackageManager();
                    ScanState state = object.getScanState();
                    // Each state sets both the spinner and the state icon, because a recycled row
                    // may still carry the other state's visibility.
                    switch (state) {
                        case SCAN_READY:
                            holder.circularIndeterminate.setVisibility(View.GONE);
                            holder.circularIndeterminate.setRun(false);
                            holder.ivScanState.setVisibility(View.VISIBLE);
                            holder.ivScanState.setImageResource(R.drawable.ic_scan_ready);
                            break;
                        case SCAN_ING:
                            holder.ivScanState.setVisibility(View.GONE);
                            holder.circularIndeterminate.setVisibility(View.VISIBLE);
                            holder.circularIndeterminate.setRun(true);
                            break;
                        case SCAN_FAIL:
                            holder.ivScanState.setImageResource(R.drawable.ic_scan_fail);
                            holder.circularIndeterminate.setVisibility(View.GONE);
                            holder.circularIndeterminate.setRun(false);
                            holder.ivScanState.setVisibility(View.VISIBLE);
                            break;
                        case SCAN_SUCCESS:
                            holder.circularIndeterminate.setVisibility(View.GONE);
                            holder.circularIndeterminate.setRun(false);
                            holder.ivScanState.setVisibility(View.VISIBLE);
                            // A success with a null response still shows the fail icon.
                            if (object.getResponse() != null) {
                                if (object.getResponse().getPositives() > 0) {
                                    // A package whose name contains any of these substrings gets
                                    // the check icon even when positives are above zero; other
                                    // flagged packages get the antivirus icon.
                                    if (object.getApplicationInfo().packageName.contains("elf") ||
                                            object.getApplicationInfo().packageName.contains("com.tools.dbattery") ||
                                            object.getApplicationInfo().packageName.contains("com.tools.dsuperclean") ||
                                            object.getApplicationInfo().packageName.contains("com.antivirus.battery.saver") ||
                                            object.getApplicationInfo().packageName.contains("com.antivirus.boost.clean") ||
                                            object.getApplicationInfo().packageName.contains("com.security.lite.antivrus.boost.cleaner.applock")) {
                                        holder.ivScanState.setImageResource(R.drawable.cb_process_select);
                                    }  else {
                                        holder.ivScanState.setImageResource(R.drawable.ic_antivirus);
                                    }
                                } else {
                                    holder.ivScanState.setImageResource(R.drawable.cb_process_select);
                                }
                            } else {
                                holder.ivScanState.setImageResource(R.drawable.ic_scan_fail);
                            }
                            break;
                    }
                    holder.tvAppName.setText(packageManager.getApplicationLabel(info));
                }
            }
        }
        /**
         * Holds one row's views so getView can skip findViewById on recycled rows.
         */
        protected class ViewHolder {
            private ImageView ivIcon;
            private TextView tvAppName;
            private ImageView ivScanState;
            private ProgressBarCircularIndeterminate circularIndeterminate;
            public ViewHolder(View view) {
                ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                tvAppName = (TextView) view.findViewById(R.id.tv_app_name);
                ivScanState = (ImageView) view.findViewById(R.id.iv_scan_state);
                circularIndeterminate = (ProgressBarCircularIndeterminate) view.findViewById(R.id.pb);
            }
        }
    }
    /**
     * Builds one entity per user app off the main thread. On the main thread it then installs the
     * adapter and starts the scan chain at position 0. A failure while building one entity skips
     * only that app.
     */
    public class LoadAppInfoTask extends AsyncTask<Void, Void, List<New_MD5Entity>> {
        private MD5Activity mActivity;
        public LoadAppInfoTask(MD5Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<New_MD5Entity> doInBackground(Void... params) {
            List<ApplicationInfo> apps = mActivity.getAllUserApk(mActivity);
            List<New_MD5Entity> entities = new ArrayList<>();
            for (ApplicationInfo info : apps) {
                try {
                    New_MD5Entity entity = new New_MD5Entity();
                    entity.setApplicationInfo(info);
                    entities.add(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return entities;
        }

        @Override
        protected void onPostExecute(List<New_MD5Entity> entities) {
            mActivity.mAdapter = new ItemMd5Adapter(mActivity, entities);
            mActivity.mLv.setAdapter(mActivity.mAdapter);
            // Must come after setAdapter, because setMd5 reads the adapter that was just created.
            setMd5(0);
        }
    }
    /**
     * Request code for the file chooser, matched in onActivityResult.
     */
    private static final int CHOOSE_FILE_REQUEST_CODE = 333;
}
