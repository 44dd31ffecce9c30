/*
 * Runs a scan of one file: it hashes the file given by the "path" extra and asks AntiVirusManager
 * for a report on that hash. When no report exists it uploads the file, and it shows one result
 * row per entry of the report. Background threads do the hashing and the timed waits, and reach
 * the screen only by sending messages to mHandler, which runs on the main thread and moves the
 * flow on by message code. mCancel is the shared stop flag: cancel messages, codes 410 and 710,
 * and onDestroy set it, and tryAgainScan clears it and restarts from hashing. Buttons switch
 * through showCancel, showTryAgain and showOK, and the rotating scan line runs until an end state
 * cancels it.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.PostFileResponse;
import antivirus.ahundredorso.com.antivirusone.entity.Scans;
import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;
import antivirus.ahundredorso.com.antivirusone.manager.AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.MD5;
import antivirus.ahundredorso.com.antivirusone.view.RiseNumberTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MnualActivity extends UnLockActivity implements View.OnClickListener {
    private final static String CATEGORY = "文件扫描界面";
    private final static String ACTION = "Handle";
    /**
     * Private step codes for "request report" and "upload file". They are kept apart from the
     * numeric status codes (400 to 900) that the same switch handles.
     */
    private static final int START_RESULT_WHAT = 123;
    private static final int START_POST_WHAT = 456;
    @Bind(R.id.iv_scan_line_mnual)
    ImageView mIvScanLine;
    @Bind(R.id.tv_file)
    TextView mTvFile;
    @Bind(R.id.tv_tip)
    TextView mTvTip;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.tv_safe)
    TextView mTvSafe;
    @Bind(R.id.bt_cancel)
    Button mBtCancel;
    @Bind(R.id.bt_delete)
    Button mBtDelete;
    @Bind(R.id.fl_bottom)
    LinearLayout mFlBottom;
    @Bind(R.id.bt_back)
    Button mBtBack;
    @Bind(R.id.bt_try_again)
    Button mBtTryAgain;
    @Bind(R.id.tv_progress)
    TextView mTvProgressText;
    @Bind(R.id.fl_adView)
    FrameLayout mAdLayout;
    private ObjectAnimator mObjectAnimator;
    private ItemMd5ResultAdapter mAdapter;
    private VirusResponse mVirusResponse;
    private File mFile;
    private String mFilePath;
    private PostFileResponse mPostFileResponse;
    private String md5;
    /**
     * Upload attempts in the current scan. The 400 branch only retries while this is below 2: the
     * first upload makes it 1, so one failure is retried and a failure at count 2 ends the scan.
     * tryAgainScan resets it to 0.
     */
    private int mPostFileCount = 0;
    /**
     * Rows for the result list, rebuilt by showResult. The adapter holds this same list instance.
     */
    private List<AntivirusData> mList = new ArrayList<>();
    private boolean scan_succ;
    /**
     * Once true, handleMessage drops every message but the Try Again one, until tryAgainScan
     * clears it.
     */
    private boolean mCancel = false;
    private boolean succupload;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * The worker threads below therefore only send messages and never touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Delayed messages from sleeping threads can still arrive after a cancel or onDestroy.
            // This check discards them; only Try Again's "again" passes.
            if (mCancel && !"again".equals(msg.obj)) {
                return;
            }
            switch (msg.what) {
                case START_POST_WHAT://开始post文件
                    if (mCancel) {
                        return;
                    }
                    // Counted before the request, so a 400 reply sees this attempt in the count.
                    mPostFileCount++;
                    setProgressText(99);
                    // Upload progress reaches the percentage text through mProgressListener.
                    AntiVirusManager.requestPostFileAntivirus(mHandler, mFile, mProgressListener);
                    mTvTip.setText(getString(R.string.upload_check_waiting));
                    showCancel();
                    mLv.setVisibility(View.GONE);
                    break;
                case START_RESULT_WHAT://开始获取文件扫描结果
                    if (mCancel) {
                        return;
                    }
                    mTvTip.setText(getString(R.string.upload_check_waiting));
                    showCancel();
                    mLv.setVisibility(View.GONE);
                    // md5 was written by a hashing thread before that thread sent this message, so
                    // it is set here.
                    AntiVirusManager.requestResultFileAntivirus(mHandler, md5);
                    break;
                case 400://文件上传失败
                    if (mCancel) {
                        return;
                    }
                    if (mPostFileCount < 2) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // Waits one second on a worker thread, then re-enters through
                                // START_POST_WHAT, which counts the new attempt.
                                SystemClock.sleep(1000);
                                Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件上传失败---再尝试");
                                mHandler.sendEmptyMessage(START_POST_WHAT);
                            }
                        }.start();
                    } else {
                        // Second failure in a row: the scan ends with Back and Try Again offered.
                        Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件上传失败---取消");
                        cancelOrFailUpdate(R.string.upload_it_fail);
                    }
                    break;
                case 410://文件不存在
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件不存在");
                    // Setting mCancel here makes later messages, including cancel ones, do
                    // nothing (Try Again is hidden). The user is left with the buttons from showOK.
                    mCancel = true;
                    fileNoFind(R.string.file_no_find);
                    break;
                case 710://值不正确
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "值不正确");
                    // As with 410, later messages are dropped. md5NoFind leaves Delete enabled,
                    // unlike fileNoFind.
                    mCancel = true;
                    md5NoFind(R.string.file_no_pars);
                    break;
                // Cancel messages: msg.obj holds the follow-up. "finish" closes the screen,
                // "again" restarts, and any other value, including null, only shows the cancelled
                // state.
                case 500://取消扫描
                case 800:
                    cancelOrFailUpdate(R.string.cancel_antivirus);
                    String action = (String) msg.obj;
                    // Set after the UI update and before tryAgainScan, which clears it again. Only
                    // the "finish" path and a plain cancel leave the scan stopped.
                    mCancel = true;
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "扫描取消");
                    if ("finish".equals(action)) {
                        finish();
                    } else if ("again".equals(action)) {
                        tryAgainScan();
                    }
                    break;
                case 600://文件上传成功
                    if (mCancel) {
                        return;
                    }
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件上传成功");
                    setProgressText(99);
                    mPostFileResponse = (PostFileResponse) msg.obj;
                    // Waits two seconds off the main thread, then asks for the report again by the
                    // same md5 through START_RESULT_WHAT.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            SystemClock.sleep(2000);
                            sendEmptyMessage(START_RESULT_WHAT);
                        }
                    }.start();

                    break;
                case 700://文件获取结果失败
                    if (mCancel) {
                        return;
                    }
                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件获取结果失败---取消");
                    // A failed report fetch ends the scan with Try Again offered. Nothing is
                    // retried automatically.
                    cancelOrFailUpdate(R.string.scan_it_fail);
                    break;
                case 900://文件获取结果成功
                    if (mCancel) {
                        return;
                    }
                    mVirusResponse = (VirusResponse) msg.obj;
                    // A missing body is handled like a failed fetch, through code 700.
                    if (mVirusResponse == null) {
                        sendEmptyMessage(700);
                        return;
                    }
                    // Codes other than -1, 0, 1 and 3 change nothing, so the waiting state stays
                    // on screen.
                    switch (mVirusResponse.getResponse_code()) {
                        case -1:
                            sendEmptyMessage(700);
                            break;
                        case 0://文件不存在病毒数据库
                            Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件获取结果成功---没有结果(post文件)");
                            // No report for this hash yet, so the file is uploaded. This path also
                            // raises mPostFileCount.
                            mHandler.sendEmptyMessage(START_POST_WHAT);
                            break;
                        case 1://文件获取结果成功
                            setProgressText(99);
                            // False tells showResult to finish now; the code-3 branch sets it true
                            // so showResult polls again instead.
                            mNeedTry = false;
                            showResult();
                            Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件获取结果成功---已完成");
                            break;
                        case 3://文件获取结果成功，但是还在查询
                            setProgressText(99);
                            mNeedTry = true;
                            showResult();
                            Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件获取结果成功---部分完成");
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Given to the upload request in START_POST_WHAT; each value it receives is shown as a
     * percentage.
     */
    AntiVirusManager.ProgressListener mProgressListener = new AntiVirusManager.ProgressListener() {

        @Override
        public void onProgress(int progressInt) {
            setProgressText(progressInt);
        }
    };
    boolean isUpload = false;

    /**
     * Example: 42 becomes "42%", since %% writes a literal percent sign.
     */
    private void setProgressText(int progress) {
        String text = String.format("%d%%", progress);
        mTvProgressText.setText(text);
    }

    /**
     * Restores the waiting UI, the count and the stop flag, restarts the animation, then rehashes
     * the file on a worker thread and begins again with the report request. It touches views, so
     * it must run on the main thread, as it does when called from the handler.
     */
    private void tryAgainScan() {
        isUpload = false;
        mCancel = false;
        mPostFileCount = 0;
        initData();
        scanLineAnimator();
        if (!isUpload) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Hashing stays off the main thread. If it throws, only the stack trace is
                        // printed and no message is sent, so the screen stays in its waiting
                        // state.
                        md5 = MD5.getFileMd53(mFile);
                        mHandler.sendEmptyMessage(START_RESULT_WHAT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Read by showResult to choose between finishing and polling again. Code 1 sets it false, code
     * 3 sets it true, and onDestroy clears it.
     */
    private boolean mNeedTry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnual);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.manual_antivirus);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        mFilePath = getIntent().getStringExtra("path");
        mFile = TextUtils.isEmpty(mFilePath) ? null : new File(mFilePath);
        // A missing or empty path, or a file that does not exist, ends the screen with
        // RESULT_CANCELED.
        if (TextUtils.isEmpty(mFilePath) || mFile == null || !mFile.exists()) {
            setResult(RESULT_CANCELED);
            finish();
        }
        initData();
        Firebase.getInstance(getApplicationContext()).logEvent("屏幕浏览", "手动杀毒界面");
        // Starts loading a native ad so onResume can place it once it is loaded.
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    md5 = MD5.getFileMd53(mFile);
                    mHandler.sendEmptyMessage(START_RESULT_WHAT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        scanLineAnimator();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIvScanLine.setRotation(0);
        if (AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded()) {
            View ad = AdAppHelper.getInstance(getApplicationContext()).getNative();
            if (ad != null) {
                // A view can have only one parent, so the shared ad view is detached from any
                // earlier container first; addView would throw otherwise.
                ViewParent parent = ad.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(ad);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdLayout.removeAllViews();
                mAdLayout.addView(ad, lp);
            }
        } else {
            View view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
            if (view != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mAdLayout.removeAllViews();
                mAdLayout.addView(view, lp);
            } else {
                // With neither kind of ad available, the container is hidden so it takes no space.
                mAdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Button states: showOK leaves Back and Delete, showTryAgain leaves Back and Try Again, and
     * showCancel leaves only Cancel.
     */
    private void showOK() {
        mBtBack.setVisibility(View.VISIBLE);
        mBtTryAgain.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.GONE);
        mBtDelete.setVisibility(View.VISIBLE);
    }

    private void showTryAgain() {
        mBtBack.setVisibility(View.VISIBLE);
        mBtTryAgain.setVisibility(View.VISIBLE);
        mBtCancel.setVisibility(View.GONE);
        mBtDelete.setVisibility(View.GONE);
    }

    private void showCancel() {
        mBtBack.setVisibility(View.GONE);
        mBtTryAgain.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.VISIBLE);
        mBtDelete.setVisibility(View.GONE);
    }

    /**
     * Shared by onCreate and tryAgainScan. Setting the listeners again is harmless, because each
     * call replaces the previous listener.
     */
    private void initData() {
        mTvFile.setText(String.format(getString(R.string.file_name), mFilePath));
        mTvTip.setText(getString(R.string.upload_check_waiting));
        mTvTip.setVisibility(View.VISIBLE);
        mBtCancel.setOnClickListener(this);
        mBtDelete.setOnClickListener(this);
        mBtBack.setOnClickListener(this);
        mBtTryAgain.setOnClickListener(this);
        showCancel();
    }

    /**
     * End state for cancel and failure, finishing with a short toast of strId. mObjectAnimator
     * exists by then because onCreate creates it before any message can be handled on the main
     * thread.
     */
    private void cancelOrFailUpdate(@StringRes int strId) {
        mObjectAnimator.cancel();
        mTvTip.setVisibility(View.GONE);
        mLv.setVisibility(View.GONE);
        mTvSafe.setVisibility(View.GONE);
        mBtDelete.setVisibility(View.VISIBLE);
        mBtCancel.setVisibility(View.GONE);
        showTryAgain();
        Toast.makeText(this, getString(strId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same end state as md5NoFind, but Delete is disabled, so only Back can be used.
     */
    private void fileNoFind(@StringRes int strId) {
        mObjectAnimator.cancel();
        mTvTip.setVisibility(View.GONE);
        mLv.setVisibility(View.GONE);
        mTvSafe.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.GONE);
        mBtDelete.setVisibility(View.VISIBLE);
        mBtDelete.setEnabled(false);
        showOK();
        Toast.makeText(this, getString(strId), Toast.LENGTH_SHORT).show();
    }


    private void md5NoFind(@StringRes int strId) {
        mObjectAnimator.cancel();
        mTvTip.setVisibility(View.GONE);
        mLv.setVisibility(View.GONE);
        mTvSafe.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.GONE);
        mBtDelete.setVisibility(View.VISIBLE);
        showOK();
        Toast.makeText(this, getString(strId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the report's scans map into rows, one per key, and marks a row unsafe when its entry
     * is detected. It finishes when mNeedTry is false or positives is above 0, and otherwise polls
     * again. Example: code 3 with 0 positives polls, while code 3 with 2 positives finishes at
     * once.
     */
    private void showResult() {
        mBtCancel.setEnabled(true);
        HashMap<String, Scans> hashMap = mVirusResponse.getScans();
        mList.clear();
        boolean isSafe = true;
        // A null or empty map leaves the list empty and isSafe true, so the finishing path opens
        // the result screen.
        if (hashMap != null) {
            for (String key : hashMap.keySet()) {
                AntivirusData antivirusData = new AntivirusData();
                antivirusData.name = key;
                antivirusData.result = hashMap.get(key).getResult();
                antivirusData.isSafe = !hashMap.get(key).isDetected();
                if (!antivirusData.isSafe) {
                    isSafe = false;
                }
                mList.add(antivirusData);
            }
        }
        mLv.setVisibility(View.VISIBLE);
        mTvSafe.setVisibility(View.GONE);
        if (mCancel || !mNeedTry || mVirusResponse.getPositives() > 0) {
            setProgressText(100);
            mObjectAnimator.cancel();
            // When nothing is detected it opens ScanResultActivity. This screen stays open, and
            // its rows and buttons below are still set up.
            if (isSafe) {//安全不做扫描动画，直接去安全界面
                goToResultActivity();
            } else {
                mFlBottom.setVisibility(View.VISIBLE);
                mBtDelete.setVisibility(View.VISIBLE);
            }
            mTvTip.setVisibility(View.VISIBLE);
            mBtCancel.setVisibility(View.GONE);
            mAdapter = new ItemMd5ResultAdapter(this, mList);
            mLv.setAdapter(mAdapter);
            mIvScanLine.setRotation(0);
            showOK();
        } else {
            // Partial report: waits two seconds and asks again. The next code-3 reply sets
            // mNeedTry true again, so polling repeats until code 1, a detection, or a stop.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    mNeedTry = false;
                    SystemClock.sleep(2000);
                    mHandler.sendEmptyMessage(START_RESULT_WHAT);
                }
            }.start();
        }
    }

    /**
     * Passes the scanned path under SCAN_FILE_NAME. The caller decides whether this screen also
     * closes.
     */
    private void goToResultActivity() {
        Intent intent = new Intent(MnualActivity.this, ScanResultActivity.class);
        intent.putExtra("SCAN_FILE_NAME", mFilePath);
        startActivity(intent);
    }

    /**
     * Sets rtv's target number and duration, then starts its count.
     */
    public void startScanProcess(RiseNumberTextView rtv, int end, long time) {
        rtv.withNumber(end);
        rtv.setDuration(time);
        rtv.start();
    }


    /**
     * Cancels any running rotation first, so a restart from tryAgainScan does not stack two
     * animators on the line. One turn takes 3000 ms and restarts from 0 forever until an end state
     * or onDestroy cancels it.
     */
    public void scanLineAnimator() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mIvScanLine.setVisibility(View.VISIBLE);
        mIvScanLine.setPivotX(getResources().getDimension(R.dimen.md5_line_mnual_width));
        mIvScanLine.setPivotY(getResources().getDimension(R.dimen.md5_line_mnual_height));
        mObjectAnimator = ObjectAnimator.ofFloat(mIvScanLine, "rotation", 0f, 360f);
        mObjectAnimator.setDuration(3000);
        mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mObjectAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNeedTry = false;
        // Messages still coming from sleeping worker threads do nothing once the screen is gone.
        mCancel = true;
        mObjectAnimator.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // No view changes here. The screen only updates when mHandler receives a message.
                AntiVirusManager.cancelPostFile(mHandler);
                break;
            case R.id.bt_back:
                // "finish" and "again" are the values the handler's cancel case looks for in
                // msg.obj. Back also opens the result screen and closes this one at once.
                AntiVirusManager.cancelPostFileMessage(mHandler, "finish");
                goToResultActivity();
                finish();
                break;
            case R.id.bt_try_again:
                AntiVirusManager.cancelPostFileMessage(mHandler, "again");
                break;
            case R.id.bt_delete:
                // On a successful delete the result screen opens and this one closes. On failure
                // the screen stays so the user can press Delete again.
                boolean ret = FileUtils.deleteFile(mFile);
                if (ret) {
                    Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    goToResultActivity();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * One result row: name is the scans map key, result is its text, and isSafe is the inverse of
     * detected.
     */
    class AntivirusData {
        boolean isSafe;
        String name;
        String result;
    }

    /**
     * Holds the list instance passed in rather than a copy. showResult builds a new adapter over
     * the shared list each time it finishes.
     */
    public class ItemMd5ResultAdapter extends BaseAdapter {
        private List<AntivirusData> mList;
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public ItemMd5ResultAdapter(Context context, List<AntivirusData> list) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            this.mList = list;
        }


        @Override
        public int getCount() {
            return this.mList.size();
        }

        @Override
        public AntivirusData getItem(int position) {
            return this.mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when convertView is null, and its
            // ViewHolder is stored in the tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_md5_result, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            AntivirusData item = getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            initializeViews(item, holder);

            return convertView;
        }


        private void initializeViews(AntivirusData object, ViewHolder holder) {
            // Concatenating with "" turns a null name or result into the text "null".
            holder.tvName.setText(object.name + "");
            holder.tvResult.setText(object.result + "");
            // Undetected rows show their result in black, detected rows in red.
            if (object.isSafe) {
                holder.tvResult.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                holder.tvResult.setTextColor(getResources().getColor(R.color.red));
            }
        }

        protected class ViewHolder {
            private TextView tvName;
            private TextView tvResult;

            public ViewHolder(View view) {
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvResult = (TextView) view.findViewById(R.id.tv_result);
            }
        }
    }
}
