/*
 * Runs a quick scan screen: it lists the device's non-system apps in an animated grid, hashes each
 * app's APK in turn and hands the entry to New_AntiVirusManager, then shows either a card with the
 * flagged apps' icons or a no-virus card with a native ad. onCreate starts LoadAppInfoTask, whose
 * onPostExecute builds the adapters, starts the row-deletion animation and calls setMd5(0). setMd5
 * hashes on a worker thread and posts START_SCAN; mHandler requests the lookup, and on a 200 or
 * 100 message records the result and calls setMd5 for the next index. The shared field position
 * lets DELETE_ANIM_FINISH wait until the scan has passed the last entry.
 */
package antivirus.ahundredorso.com.antivirusone.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.MD5Activity;
import antivirus.ahundredorso.com.antivirusone.activity.MainActivity;
import antivirus.ahundredorso.com.antivirusone.entity.Constant;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.ScanState;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.MD5;
import antivirus.ahundredorso.com.trustlook.sdk.data.AppInfo;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.dralenix.widget.gridview.AnimatedGridView;
import com.dralenix.widget.gridview.adapter.AnimatedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ShortCutActivity extends AppCompatActivity {

    /**
     * Message code that setMd5 posts after hashing; arg1 carries the index of the hashed entry.
     */
    private static final int START_SCAN = 111;
    private int JUDGESANRESULT = 0;

    @Bind(R.id.iv_anticir)
    ImageView mIvAnticir;
    @Bind(R.id.tv_present)
    TextView mTvPresent;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.my_gridview)
    AnimatedGridView mMyGridview;

    @Bind(R.id.iv_short_right)
    ImageView mIvRight;
    @Bind(R.id.ll_short_dialog)
    LinearLayout mLlShortDialog;
    @Bind(R.id.cd_short_dialog)
    CardView mCdShowShort;
    @Bind(R.id.tv_show_shortmsg)
    TextView mTvmsg;
    @Bind(R.id.ad_view_short)
    FrameLayout mAdView;
    @Bind(R.id.iv_short)
    ImageView mIvShort;
    public static final int DETAIL_MESSAGE_REQUEST = 222;
    private int JUSTONCE = 122;
    @Bind(R.id.cd_virus_dialog)
    CardView mCdVirus;
    @Bind(R.id.gv_virus_icon)
    GridView mGvVirus;
    private List<Drawable> mIcons;
    @Bind(R.id.iv_virus)
    ImageView mIvVirus;

    /**
     * Handler codes for the grid's row-deletion loop and for choosing the result card.
     */
    private static final int DELETE_ANIM = 1000;
    private static final int DELETE_ANIM_FINISH = 1001;
    private LoadAppInfoTask mLoadAppInfoTask;
    private RotateAnimation rotateAnimation;
    /**
     * The scan walks this adapter by position. It is never attached to a view, so its list keeps
     * every entry while the grid's own copy loses rows.
     */
    private ItemMd5Adapter mAdapter;
    /**
     * Set in onDestroy; once true, mHandler ignores scan messages and DELETE_ANIM_FINISH stops
     * waiting for the scan.
     */
    private boolean mIsCancel;

    /**
     * Index of the entry being scanned. START_SCAN and the 200/100 step write it, and comparing it
     * with mAdapter's count tells when the scan is done.
     */
    private int position = 0;
    /**
     * Entry count at load time and the base for the percentage: for 20 apps with 12 left in the
     * grid, the text reads (20-12)*100/20 = 40%.
     */
    private int mSize;

    private boolean mHasVirus;
    /**
     * Icons by package name, filled as the grid loads them and read when the virus card's icons
     * are built.
     */
    private LruCache<String, Drawable> mAppIconCache;
    private static final int CHOOSE_FILE_REQUEST_CODE = 333;
    private int ONKEYDOWN = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        ButterKnife.bind(this);

        Firebase.recordEvents("ShortCut","SHOW");
        loadData();
        // Tapping the no-virus card opens MainActivity and closes this screen; the virus card
        // below opens MD5Activity instead.
        mCdShowShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShortCutActivity.this, MainActivity.class));
                finish();
            }
        });
        mCdVirus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShortCutActivity.this, MD5Activity.class));
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancelling first keeps a repeated start from leaving the old animation attached;
        // startAnim builds a new one each time.
        cancelLineAnimator();
        startAnim();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelLineAnimator();
    }

    private void startAnim() {
        // One full turn per second around the image's centre, repeated without end at constant
        // speed until cancelLineAnimator runs.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //开始动画
        mIvAnticir.startAnimation(rotateAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the task is cancelled, so scan messages still queued or posted by
        // running threads are ignored.
        mIsCancel = true;
        if (mLoadAppInfoTask != null) {
            mLoadAppInfoTask.cancel(true);
        }
    }

    private void loadData() {
        // A previous load is cancelled so only one task's results reach the grid; a cancelled
        // AsyncTask skips onPostExecute.
        if (mLoadAppInfoTask != null) {
            mLoadAppInfoTask.cancel(true);
        }
        mLoadAppInfoTask = new LoadAppInfoTask(this);
        try {
            // executeOnExecutor runs the task on the shared thread pool; if that call throws,
            // execute() is tried instead.
            mLoadAppInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            mLoadAppInfoTask.execute();
            e.printStackTrace();
        }

    }

    private void cancelLineAnimator() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /**
     * Builds one New_MD5Entity per user app off the main thread; onPostExecute then fills the grid
     * and starts the scan.
     */
    public class LoadAppInfoTask extends AsyncTask<Void, Void, List<New_MD5Entity>> {

        private ShortCutActivity mActivity;

        public LoadAppInfoTask(ShortCutActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<New_MD5Entity> doInBackground(Void... voids) {
            // An empty list here, from no user apps or a package manager failure, gives an empty
            // grid: no DELETE_ANIM is queued, and setMd5(0) only stops the rotation.
            List<ApplicationInfo> applicationInfos = mActivity.getAllUserApk(mActivity);
            List<New_MD5Entity> entities = new ArrayList<>();
            for (ApplicationInfo applicationInfo : applicationInfos) {
                try {
                    New_MD5Entity entity = new New_MD5Entity();
                    entity.setApplicationInfo(applicationInfo);
                    entities.add(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return entities;
        }

        @Override
        protected void onPostExecute(List<New_MD5Entity> list) {
            mSize = list.size();
            // mAdapter and the grid's adapter are separate objects, and the grid gets a copy of
            // the list. Removing grid rows therefore never shifts the positions the scan reads
            // from mAdapter.
            mAdapter = new ItemMd5Adapter(mActivity, list);
            mMyGridview.setAdapter(new ItemMd5Adapter(mActivity, new ArrayList<>(list)));
            // The row-deletion sequence, which ends in the result card, is scheduled whenever the
            // grid holds an item. It first fires ANIMATION_TIME + 50 ms after the adapter is set.
            if (mMyGridview.getCount() > 0) {
                mHandler.sendEmptyMessageDelayed(DELETE_ANIM, Constant.ANIMATION_TIME + 50);
            }
            // Scanning can start only once mAdapter exists, because setMd5 reads its entries.
            setMd5(0);//开始检测
        }
    }

    /**
     * Adapter over New_MD5Entity items for the animated grid. Each cell shows the app's icon,
     * which is loaded in the background and cached by package name.
     */
    class ItemMd5Adapter extends AnimatedAdapter {

        private Context mContext;
        private List<New_MD5Entity> mEntities;
        private LruCache<String, Drawable> mIconCache;
        private LayoutInflater mLayoutInflater;

        public ItemMd5Adapter(Context context, List<New_MD5Entity> entities) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mEntities = entities;
            // Runtime.maxMemory is in bytes, so this value is in KB, and the cache limit is a
            // quarter of it. Each adapter built also replaces the activity-wide mAppIconCache with
            // a new empty cache.
            final int maxMemory = (int)(Runtime.getRuntime ().maxMemory () / 1024);
            final int cacheSize = maxMemory / 4;
            mIconCache = new LruCache<String, Drawable> (cacheSize);
            mAppIconCache = new LruCache<String, Drawable> (cacheSize);
        }

        @Override
        public int getCount() {
            return mEntities.size();
        }

        public List<New_MD5Entity> getEntities() {
            return mEntities;
        }

        @Override
        public New_MD5Entity getItem(int position) {
            // Returns null for an empty list or a position past the end instead of throwing;
            // initializeViews and setMd5 check for null.
            if (mEntities == null || mEntities.size() == 0) {
                return null;
            } else {
                return mEntities.size() > position ? mEntities.get(position) : null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void removeItem(int position) {
            // An index out of range is logged and ignored.
            try {
                mEntities.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when there is no view to reuse. Its ViewHolder is kept in
            // the tag so later calls skip the lookup.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.simple_iamgeview, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            initializeViews(getItem(position), (ViewHolder)convertView.getTag(), position);
            return convertView;
        }

        private void initializeViews(final New_MD5Entity object, final ViewHolder holder, final int position) {
            if (object != null) {
                final ApplicationInfo info = object.getApplicationInfo();
                // A cache hit shows the icon at once. Otherwise the launcher icon is shown as a
                // placeholder while the real icon loads.
                final Drawable cachedIcon = mIconCache.get(info.packageName);
                final Resources resources = holder.ivIcon.getResources();
                if (info != null && cachedIcon != null) {
                    holder.ivIcon.setImageDrawable(cachedIcon);
                }else {
                    try {
                        holder.ivIcon.setImageResource(R.mipmap.ic_launcher);
                    }catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    // The ImageView's tag holds the loader last started for it. Cancelling that
                    // loader on reuse keeps an older load for another app from overwriting this
                    // cell, since a cancelled AsyncTask skips onPostExecute.
                    AsyncTask<String, Void, Drawable> iconLoader= (AsyncTask<String, Void, Drawable>) holder.ivIcon.getTag();
                    if (iconLoader != null) {
                        iconLoader.cancel(true);
                    }
                    iconLoader = new AsyncTask<String, Void, Drawable>() {

                        @Override
                        protected Drawable doInBackground(String... params) {
                            if (params.length > 0) {
                                final String packageName = params[0];
                                final PackageManager packageManager = mContext.getPackageManager();
                                try {
                                    final Drawable applicationIcon = packageManager.getApplicationIcon(packageName);
                                    if (applicationIcon instanceof BitmapDrawable) {
                                        final Bitmap bmp = ((BitmapDrawable)applicationIcon).getBitmap();
                                        // A bitmap over 168 px on either side is scaled to exactly
                                        // 168×168, so a 192×192 icon becomes 168×168. Smaller
                                        // bitmaps and non-bitmap drawables are returned as they
                                        // are.
                                        if(bmp.getWidth() > 168 || bmp.getHeight() > 168){
                                            final Bitmap bm = Bitmap.createScaledBitmap(bmp,168, 168,true);
                                            return new BitmapDrawable(resources, bm);
                                        }
                                    }
                                    return applicationIcon;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }catch (OutOfMemoryError error) {
                                    error.printStackTrace();
                                }catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A missing package, an out-of-memory error or a bad argument leaves
                            // the placeholder showing, because onPostExecute does nothing with
                            // null.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Drawable drawable) {
                            if (drawable != null) {
                                holder.ivIcon.setImageDrawable(drawable);
                                // The icon goes into this adapter's cache and into mAppIconCache,
                                // which the virus card reads later.
                                mIconCache.put(info.packageName, drawable);
                                mAppIconCache.put(info.packageName,drawable);
                                //设置百分比
                                mTvPresent.setText((mSize - mEntities.size())*100/mSize+"%");
                            }
                        }
                    };
                    // Stored before the loader starts so the next reuse of this view can cancel
                    // it.
                    holder.ivIcon.setTag(iconLoader);
                    try {
                        iconLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,info.packageName);
                    } catch (Exception e) {
                        iconLoader.execute(info.packageName);
                        e.printStackTrace();
                    }
                }
                // Only SCAN_SUCCESS changes the cell, by making the icon visible; other states
                // leave it unchanged.
                if (info != null) {
                    ScanState state = object.getScanState();
                    switch (state) {
                        case SCAN_SUCCESS:
                            holder.ivIcon.setVisibility(View.VISIBLE);
                                if (object.getResponse() != null && object.getResponse().getPositives() > 0) {

                                }
                            break;
                        default:
                            break;
                    }
                }
            }

        }

        protected class ViewHolder {

            private ImageView ivIcon;

            public ViewHolder(View view) {
                ivIcon = (ImageView)view.findViewById(R.id.simple_iv);
            }

        }

    }

    /**
     * Starts the hash for one entry when the index is in range; otherwise it only stops the
     * rotation. The APK is read on a new thread, off the main thread, and the result reaches
     * mHandler as START_SCAN with arg1 set to the index.
     */
    public void setMd5(final int position) {
        if ((mAdapter != null && mAdapter.getCount() > position) || mIsCancel) {
            final New_MD5Entity entity = mAdapter.getItem(position);
            if (entity != null) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Any failure here, such as an unreadable APK, is logged and
                            // START_SCAN is posted without an MD5, so the lookup fails (100).
                            String md5 = MD5.getFileMd53(new File(entity.getApplicationInfo().sourceDir));
                            // The MD5 and SCAN_ING state are set on the entry before the message
                            // is sent, so the handler forwards an entry that already carries them.
                            entity.setMD5(md5);
                            entity.setScanState(ScanState.SCAN_ING);
                            Message message = mHandler.obtainMessage();
                            message.what = START_SCAN;
                            message.arg1 = position;
                            mHandler.sendMessage(message);
                        }catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(START_SCAN, position, 0));
                        }
                    }
                };

                thread.start();
            }
        }else {
            cancelLineAnimator();
        }
    }

    /**
     * Keeps only apps whose flags lack FLAG_SYSTEM. An exception, or a null package manager,
     * yields a partial or empty list rather than an error.
     */
    public List<ApplicationInfo> getAllUserApk(Context context) {
        List<ApplicationInfo> userApplicationInfos = new ArrayList<>();
        try {
            PackageManager pkManager = context.getPackageManager();
            if (pkManager != null) {
                List<ApplicationInfo> applicationInfos = pkManager.getInstalledApplications(0);
                for (ApplicationInfo applicationInfo :applicationInfos) {
                    if((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        userApplicationInfos.add(applicationInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userApplicationInfos;
    }

    /**
     * Created during field setup, so it runs on the thread that created the activity. It drives
     * both the row-deletion loop and the scan loop, and no message code is handled by both the
     * switch and the if-chain after it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_ANIM:
                    if (!isStart) {
                        isStart = true;
                    }
                    mMyGridview.setVisibility(View.VISIBLE);
                    // With four items or fewer, delete the row and show the result card from 1 s
                    // later. Otherwise keep deleting rows.
                    if (mMyGridview.getCount() <= 4) {
                        deleteAnim();
                        sendEmptyMessageDelayed(DELETE_ANIM_FINISH, 1000);
                    } else {
                        startDeleteAnim();
                    }
                    break;
                case DELETE_ANIM_FINISH:
                    // The card waits until the scan has passed the last app.
                    if (mAdapter != null && position < mAdapter.getCount() && !mIsCancel) {
                        sendEmptyMessageDelayed(DELETE_ANIM_FINISH, 500);
                        break;
                    }
                    //显示完成
                    if (virusInfos != null && virusInfos.size() > 0) {
                        //显示病毒View，可多个病毒
                        mCdVirus.setVisibility(View.VISIBLE);
                        // Icons are looked up by package name. An app whose icon never loaded adds
                        // null, which shows as an empty cell.
                        mIcons = new ArrayList<>();
                        for (AppInfo info : virusInfos) {
                            Drawable drawable = mAppIconCache.get(info.getPackageName());
                            mIcons.add(drawable);
                        }
                        mGvVirus.setAdapter(new GridViewAdapter());
                        mMyGridview.setVisibility(View.INVISIBLE);
                        mRlTop.setVisibility(View.INVISIBLE);
                        mCdVirus.setVisibility(View.VISIBLE);
                    } else {
                        //无病毒View
                        mMyGridview.setVisibility(View.INVISIBLE);
                        mRlTop.setVisibility(View.INVISIBLE);
                        mCdShowShort.setVisibility(View.VISIBLE);
                        // The ad slot is filled here only on the no-virus path; onResume also
                        // fills it.
                        showNative();
                    }
                    break;
            }
            // The scan codes below are handled only while the activity is live. After onDestroy
            // they are ignored and no further hash starts.
            if (!mIsCancel) {
                if (msg.what == START_SCAN) {
                    position = msg.arg1;
                    // START_SCAN with an index equal to the count means the scan has run past the
                    // end, so only the rotation stops.
                    if ((mAdapter != null && position == mAdapter.getCount()) || mIsCancel) {
                        cancelLineAnimator();
                    } else {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            // Sends the entry, which now carries its MD5, together with this
                            // handler as the place for the reply.
                            New_AntiVirusManager.requestApkMd5(ShortCutActivity.this,this,mAdapter.getItem(position));
                            Firebase.getInstance(getApplicationContext()).logEvent("category","ACTION","请求扫描");
                        }
                    }
                }else if (msg.what == 200 || msg.what == 100) {
                    // 100: scan failed, 200: scan finished
                    if ((mAdapter == null || mAdapter.getItem(position) != null) && mAdapter.getItem(position).getResponse() != null) {
                        // This runs only when the current entry has a response. Otherwise the
                        // message does nothing, setMd5 is not called again and the scan stays at
                        // this entry.
                        if (mAdapter != null && msg.what == 100) {
                            Firebase.getInstance(getApplicationContext()).logEvent("category","ACTION","扫描失败---网络问题");
                            mAdapter.getItem(position).setScanState(ScanState.SCAN_FAIL);
                        } else if (mAdapter != null){
                            String msgDec = "扫描成功";
                            if (mAdapter.getItem(position).getResponse().getPositives() > 0) {
                                // mHasVirus stays true once any app has positives; the app
                                // joins virusInfos, whose icons the virus card shows.
                                mHasVirus = true;
                                virusInfos.add(new AppInfo(mAdapter.getItem(position).getApplicationInfo().packageName, mAdapter.getItem(position).getMD5()));
                                msgDec = "扫描成功--有毒";
                            } else {
                                // For a clean result, the response code only picks the logged
                                // text. Codes 0 and 1 also set JUDGESANRESULT to 112, and other
                                // codes keep the plain success text.
                                switch (mAdapter.getItem(position).getResponse().getResponse_code()) {
                                    case 0 :
                                        msgDec = "扫描成功--无毒-没有结果";
                                        JUDGESANRESULT = 112;
                                        break;//无毒
                                    case 1:
                                        msgDec = "扫描成功--无毒-已完成";
                                        JUDGESANRESULT = 112;
                                        break;
                                    case -1:
                                        msgDec = "扫描成功--无毒-出错";
                                        break;
                                    case 3:
                                        msgDec = "扫描成功--无毒-部分扫描";
                                        break;
                                }
                            }
                            Firebase.getInstance(getApplicationContext()).logEvent("category","ACTION",msgDec);
                            // SCAN_SUCCESS makes the cell's icon visible when initializeViews runs
                            // on the next refresh.
                            mAdapter.getItem(position).setScanState(ScanState.SCAN_SUCCESS);
                        }

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            int scanMd5 = position + 3;
                            if (scanMd5 >= mAdapter.getCount()) scanMd5 = position;
                            // Moves to the next entry and hashes it. Reaching the count stops
                            // the rotation.
                            position = position + 1;
                            if (position == mAdapter.getCount() || mIsCancel) {
                                cancelLineAnimator();
                            } else {
                                setMd5(position);
                            }
                        }
                    }
                } else if (msg.what == 300) {
                    // A 300 message stops the rotation without advancing position.
                    // DELETE_ANIM_FINISH then keeps polling until position reaches the count or
                    // the activity is destroyed.
                    Log.e("ShortCutActivity","SCAN_MD5_CANCEL");
                    Firebase.getInstance(getApplicationContext()).logEvent("category","ACTION","扫描取消");
                    cancelLineAnimator();
                }

            }
        }
    };

    /**
     * Flagged apps, stored as package name and MD5. The 200 step adds to the list, and it is read
     * when the result card is chosen.
     */
    private List<AppInfo> virusInfos = new ArrayList<>();
    /**
     * Set by the first DELETE_ANIM message.
     */
    boolean isStart = false;
    //delete动画
    private void deleteAnim() {
        // Row 0 is always the one removed, so each call drops the current top row of the grid over
        // ANIMATION_TIME ms.
        final TreeSet<Integer> row = new TreeSet<Integer>();
        row.add(0);
        mMyGridview.animateDeleteRow(row, Constant.ANIMATION_TIME);
    }
    //delete动画
    private void startDeleteAnim() {
        deleteAnim();
        // With at least four items, the next DELETE_ANIM is queued 100 ms after this animation's
        // length so the animation can finish. With fewer, a second row is deleted at once and the
        // loop ends without queuing DELETE_ANIM_FINISH.
        if (mMyGridview.getCount() >= 4) {
            mHandler.sendEmptyMessageDelayed(DELETE_ANIM, Constant.ANIMATION_TIME + 100);
        } else {
            deleteAnim();
        }
    }

    private void showNative() {
        // A loaded native ad fills the slot full-width and centred. Otherwise the recommended view
        // is used, and if there is none the slot is emptied.
        if (AdAppHelper.getInstance(this).isNativeLoaded()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            View view = AdAppHelper.getInstance(this).getNative();
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.addView(view,params);
            }
        } else {
            View recommendNativeView = AdAppHelper.getInstance(this).getRecommendNativeView();
            if(recommendNativeView != null) {
                FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
                mAdView.removeAllViews();
                mAdView.addView(recommendNativeView,params);
            } else {
                //没底图
                mAdView.removeAllViews();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the ad slot, replacing whatever it held.
        showNative();
    }



    /**
     * Feeds the virus card's grid from mIcons, one padded ImageView per flagged app; getItem
     * returns the position itself.
     */
    class GridViewAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageview;

            if (convertView == null) {
                imageview = new ImageView(ShortCutActivity.this);
                imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageview.setPadding(5, 0, 5, 0);
            } else {
                imageview = (ImageView) convertView;
            }
            // mIcons must be set before this adapter is attached, because getView and getCount
            // read it directly.
            imageview.setImageDrawable(mIcons.get(position));
            return imageview;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mIcons.size();
        }
    }
}
