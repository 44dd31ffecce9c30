/*
 * Walks device storage for .apk, .com, .txt and .zip files, checks each file's MD5 through
 * New_AntiVirusManager and lists the files reported with positives. FileUtilsAPK.fullScan calls
 * onScanFile for each file found. A matching file is hashed and then, on the UI thread, appended
 * to apkFiles before a result lookup for its md5 starts. Replies arrive as messages to mHandler:
 * 900 stores a result or leads to a re-query or an upload, 400 uploads the file, and 600 asks for
 * the result once the upload finishes. showResult rebuilds the outcome from apkFiles, and mCancel
 * stops the chain after cancel or destroy.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.entity.PostFileResponse;
import antivirus.ahundredorso.com.antivirusone.entity.ScanState;
import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;
import antivirus.ahundredorso.com.antivirusone.manager.New_AntiVirusManager;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtilsAPK;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;
import antivirus.ahundredorso.com.antivirusone.utils.MD5;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.File;
import java.util.ArrayList;

public class FullScanActivity extends AppCompatActivity {

    /**
     * These seven annotated fields stay null until ButterKnife.bind in onCreate fills them from
     * the layout; mRlTop below is bound the same way.
     */
    @Bind(R.id.tv_dir)
    TextView tv_dir;
    @Bind(R.id.tv_file)
    TextView tv_file;
    @Bind(R.id.bt_cancel)
    Button mBtCancel;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.adView)
    FrameLayout mAdLayout;
    @Bind(R.id.tv_result)
    TextView mResult;
    @Bind(R.id.iv_scan_line)
    ImageView mIvScanLine;
    /**
     * The scan-line rotation; scanLineAnimator replaces it on each onStart, and cancelLineAnimator
     * stops it on onStop and when the scan ends.
     */
    private ObjectAnimator mObjectAnimator;
    private Toolbar mToolbar;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;

    /**
     * Category and action passed to each Firebase event logged from the result handler.
     */
    private static final String CATEGORY = "全盘扫描界面";
    private static final String ACTION = "Handle";

    /**
     * Request code for the detail screen; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int REQUEST_DETAIL = 10000;
    /**
     * Holds one entry per accepted file, in the order found. Upload messages find their entry by
     * md5 with a first-match search; a scan result goes to every entry with its md5, so files with
     * identical content all get it.
     */
    private ArrayList<ApkFile> apkFiles = new ArrayList<>();
    /**
     * The cancel button and onDestroy set this. Once it is true, cases 600, 400 and 900 drop their
     * message and the storage scan stops looking up files, so no further requests start.
     */
    private volatile boolean mCancel;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the activity, which is the main thread. Every case below therefore runs on the same thread
     * as the runOnUiThread blocks that add to apkFiles.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj depends on the code: a PostFileResponse for 600, an md5 String for 400, and
            // a VirusResponse that may be null for 900; nothing is read for 700.
            switch (msg.what) {
                // File upload finished: ask for its scan result
                case 600:
                    if (!mCancel) {
                        PostFileResponse mPostFileResponse = (PostFileResponse) msg.obj;
                        ApkFile file = null;

                        // Takes the first entry whose md5 matches. If none does, for example
                        // because the entry was removed after the detail screen returned, the
                        // message is dropped and no request is made.
                        for (int i = 0; i < apkFiles.size(); i++) {
                            ApkFile one = apkFiles.get(i);
                            if (one.md5.equals(mPostFileResponse.getMd5())) {
                                file = one;
                                break;
                            }
                        }

                        if (file != null) {
                            New_AntiVirusManager.requestResultFileAntivirus(getApplicationContext(), mHandler, file.md5, null);
                        }
                    }

                    break;
                // No result known for this md5: upload the file
                case 400:
                    if (!mCancel) {
                        String md5 = (String) msg.obj;

                        File file = null;

                        // Uploads only the first entry with this md5; other entries with identical
                        // content receive the result through the 900 case.
                        for (int i = 0; i < apkFiles.size(); i++) {
                            ApkFile one = apkFiles.get(i);
                            if (one.md5.equals(md5)) {
                                file = one.apk;
                                break;
                            }
                        }

                        if (file != null) {
                            New_AntiVirusManager.requestPostFileAntivirus(mHandler, file, null);
                        }
                    }

                    break;
                // Scan result received
                case 900:
                    if (!mCancel) {
                        VirusResponse mVirusResponse = (VirusResponse) msg.obj;

                        // A null reply carries no md5 to match, so it is routed to 700 and no
                        // entry is updated.
                        if (mVirusResponse == null) {
                            mHandler.sendEmptyMessage(700);
                            break;
                        }

                        String md5 = mVirusResponse.getMd5();

                        // When the reply has no md5, its resource value is used as the key
                        // instead.
                        if (md5 == null) {
                            md5 = mVirusResponse.getResource();
                        }

                        ApkFile file = null;

                        // No break here: every entry with this md5 takes the response, and file
                        // ends as the last such entry. With two copies of one zip, both show the
                        // same positives.
                        for (int i = 0; i < apkFiles.size(); i++) {
                            ApkFile one = apkFiles.get(i);
                            if (one.md5.equals(md5)) {
                                one.response = mVirusResponse;
                                file = one;
                            }
                        }

                        if (file != null) {
                            file.response = mVirusResponse;

                            // Codes -1 and 1 refresh the screen from the stored response, 0 and 3
                            // start further requests, and any other code leaves the entry holding
                            // the response without a refresh.
                            switch (mVirusResponse.getResponse_code()) {
                                // Even this code counts the entry as answered, because showResult
                                // treats any non-null response as done and only positives above
                                // zero as infected.
                                case -1:
                                    showResult();
                                    mHandler.sendEmptyMessage(700);
                                    break;
                                case 1:
                                    showResult();
                                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件获取结果成功---已完成");
                                    break;
                                case 3:
                                    // Scan still in progress: query again later
                                    final ApkFile fFile = file;
                                    // Repeats after 5000 ms for the same md5, so while replies
                                    // keep returning 3 this loops every five seconds. A reply that
                                    // arrives after cancel is dropped by the mCancel check above.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            New_AntiVirusManager.requestResultFileAntivirus(getApplicationContext(), mHandler, fFile.md5, null);
                                        }
                                    }, 5000L);
                                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件获取结果成功---部分完成");
                                    break;
                                case 0:
                                    // Hands the md5 to case 400 through the queue, so the upload
                                    // starts on a later pass of the handler rather than inside
                                    // this one.
                                    Message m = mHandler.obtainMessage();
                                    m.obj = md5;
                                    m.what = 400;
                                    mHandler.sendMessage(m);

                                    Firebase.getInstance(getApplicationContext()).logEvent(CATEGORY, ACTION, "文件获取结果成功---没有结果(post文件)");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case 700:
                    if (mCancel) {
                    } else {
                    }
                    break;
            }
        }
    };
    /**
     * Set in onCreate and used by the result list's adapter to inflate rows.
     */
    LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound id in it;
        // binding first would fail on the first required view.
        setContentView(R.layout.activity_full_scan);
        ButterKnife.bind(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mToolbar.setTitle(R.string.app_name);
        // The action bar exists only after setSupportActionBar; the up arrow shown here is handled
        // by the navigation listener set in initView.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        Firebase.getInstance(getApplicationContext()).logEvent("屏幕浏览", "全盘扫描界面");

        mLayoutInflater = LayoutInflater.from(this);

        // Starts loading a native ad that onResume asks AdAppHelper to place into mAdLayout.
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative();

        // The callback gets every scanned file with its directory; only four extensions lead to an
        // entry, and onScanEnd turns the screen to the result.
        FileUtilsAPK.fullScan(new FileUtilsAPK.OnScanFileCallback() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanEnd() {
                // Runs on the UI thread because it touches views. If lookups are still outstanding
                // when the walk ends, showResult shows the main_cleaning text until a reply with
                // code -1 or 1 calls it again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLineAnimator();
                        tv_dir.setVisibility(View.GONE);
                        tv_file.setVisibility(View.GONE);
                        showResult();
                    }
                });
            }

            @Override
            public void onScanFile(final File dir, final File file) {
                // Checked before any hashing, so after cancel the remaining files are skipped
                // without being read.
                if (mCancel) {
                    return;
                }
                FullScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tv_dir.setText(dir.getAbsolutePath());
                            tv_file.setText(file.getAbsolutePath());
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The path is lowercased first, so /sdcard/Game.APK matches as .apk.
                if (file.getAbsolutePath().toLowerCase().endsWith(".apk")) {
                    try {
                        PackageManager pm = getPackageManager();
                        // getPackageArchiveInfo returns null for an archive it cannot parse. The
                        // next lines then throw, the catch below swallows it, and the file gets no
                        // entry.
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                        final ApkFile one = new ApkFile();
                        // Hashing happens here in the callback, before anything is posted; only
                        // the add and the lookup wait for the UI thread.
                        final String md5 = MD5.getFileMD5(file);
                        one.apk = file;
                        one.md5 = md5;
                        one.applicationInfo = packageInfo.applicationInfo;
                        // A generic APK drawable rather than the package's own icon.
                        one.icon = ContextCompat.getDrawable(FullScanActivity.this, R.drawable.apk);
                        one.name = packageInfo.applicationInfo.loadLabel(pm).toString();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // mCancel is checked again because cancel can happen between
                                // posting and running. The package filter uses contains, so any
                                // package name holding one of these strings anywhere, such as
                                // com.example.shelf, is skipped.
                                if (!mCancel && !(one.applicationInfo.packageName.contains("elf")
                                        || one.applicationInfo.packageName.contains("com.tools.dbattery")
                                        || one.applicationInfo.packageName.contains("com.tools.dsuperclean")
                                        || one.applicationInfo.packageName.contains("com.antivirus.battery.saver")
                                        || one.applicationInfo.packageName.contains("com.antivirus.boost.clean")
                                        || one.applicationInfo.packageName.contains("com.security.lite.antivrus.boost.cleaner.applock"))) {
                                    apkFiles.add(one);
                                    // The reply reaches mHandler, which matches it back to this
                                    // entry by md5.
                                    New_AntiVirusManager.requestResultFileAntivirus(getApplicationContext(), mHandler, md5, null);
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".com")) {
                    final ApkFile com = new ApkFile();
                    final String md5 = MD5.getFileMD5(file);
                    com.apk = file;
                    com.md5 = md5;
                    com.applicationInfo = null;
                    com.icon = ContextCompat.getDrawable(FullScanActivity.this, R.drawable.icon_file);
                    // The lowercased full path doubles as the label shown in the result list.
                    com.name = file.getAbsolutePath().toLowerCase();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCancel) {
                                return;
                            }
                            apkFiles.add(com);
                            New_AntiVirusManager.requestResultFileAntivirus(getApplicationContext(), mHandler, md5, null);
                        }
                    });
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".txt")) {
                    final ApkFile txt = new ApkFile();
                    final String md5 = MD5.getFileMD5(file);
                    txt.apk = file;
                    txt.md5 = md5;
                    txt.applicationInfo = null;
                    txt.icon = ContextCompat.getDrawable(FullScanActivity.this, R.drawable.icon_txt);
                    txt.name = file.getAbsolutePath().toLowerCase();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCancel) {
                                return;
                            }
                            apkFiles.add(txt);
                            New_AntiVirusManager.requestResultFileAntivirus(getApplicationContext(), mHandler, md5, null);
                        }
                    });
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".zip")) {
                    final ApkFile zip = new ApkFile();
                    final String md5 = MD5.getFileMD5(file);
                    zip.apk = file;
                    zip.md5 = md5;
                    zip.applicationInfo = null;
                    zip.icon = ContextCompat.getDrawable(FullScanActivity.this, R.drawable.icon_zip);
                    zip.name = file.getAbsolutePath().toLowerCase();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCancel) {
                                return;
                            }
                            apkFiles.add(zip);
                            New_AntiVirusManager.requestResultFileAntivirus(getApplicationContext(), mHandler, md5, null);
                        }
                    });
                }

                // Printed for every scanned file, matched or not.
                System.out.println(dir.getAbsolutePath() + " - " + file.getAbsolutePath());
            }
        });

        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void initView() {
        // The list stays hidden until showResult finds an entry with positives above zero.
        mLv.setVisibility(View.GONE);
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish so scan callbacks and handler cases stop straight
                // away; the toolbar's up arrow below only calls finish and leaves that to
                // onDestroy.
                mCancel = true;
                finish();
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Recomputes the whole outcome from apkFiles on each call, so it can run repeatedly: at scan
     * end, on reply codes -1 and 1, and after the detail screen removes an entry. Example: entries
     * with positives 2, positives 0 and no response yet give one listed row and the has_antivitus
     * text.
     */
    private void showResult() {
        boolean hasVirus = false;
        mLv.setVisibility(View.GONE);
        mAdLayout.setVisibility(View.VISIBLE);
        mResult.setVisibility(View.VISIBLE);
        for (int i = 0; i < apkFiles.size(); i++) {
            if (apkFiles.get(i).response != null && apkFiles.get(i).response.getPositives() > 0) {
                mLv.setVisibility(View.VISIBLE);
                hasVirus = true;
            }
        }

        if (hasVirus) {
            mResult.setText(R.string.has_antivitus);
            mAdLayout.setVisibility(View.GONE);
            // A new adapter is built on each call, and its row count is recounted from apkFiles
            // whenever the list asks.
            mLv.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    int count = 0;
                    for (int i = 0; i < apkFiles.size(); i++) {
                        if (apkFiles.get(i).response != null && apkFiles.get(i).response.getPositives() > 0) {
                            count++;
                        }
                    }

                    return count;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.item_md5, parent, false);
                    }

                    // Maps a list position to the (position+1)-th infected entry in apkFiles. With
                    // infected entries at indices 0 and 3, position 1 keeps p at 1 through index 2
                    // and matches at index 3. Without a match, one stays a fresh ApkFile whose
                    // fields are all null.
                    int p = 0;
                    ApkFile one = new ApkFile();
                    for (int i = 0; i < apkFiles.size(); i++) {
                        if (apkFiles.get(i).response != null && apkFiles.get(i).response.getPositives() > 0) {
                            p++;
                        }

                        if (p == position + 1) {
                            one = apkFiles.get(i);
                            break;
                        }
                    }

                    if (one != null) {
                        // Row views are looked up on every call, whether the row was just inflated
                        // or reused.
                        ImageView iv_scan_state = (ImageView) convertView.findViewById(R.id.iv_scan_state);
                        iv_scan_state.setImageResource(R.drawable.ic_antivirus);
                        TextView textView = (TextView) convertView.findViewById(R.id.tv_app_name);
                        textView.setText(one.name);
                        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                        icon.setImageDrawable(one.icon);
                    }

                    return convertView;
                }
            });
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same position mapping as getView, so a click opens the entry shown in that
                    // row.
                    int p = 0;
                    ApkFile one = new ApkFile();
                    for (int i = 0; i < apkFiles.size(); i++) {
                        if (apkFiles.get(i).response != null && apkFiles.get(i).response.getPositives() > 0) {
                            p++;
                        }

                        if (p == position + 1) {
                            one = apkFiles.get(i);
                            break;
                        }
                    }

                    if (one != null) {
                        // Only APK entries have applicationInfo: an APK whose package info or
                        // application info is missing throws during the scan and is never added.
                        // The other types pass their extension as the type extra.
                        if (one.applicationInfo != null) {
                            New_MD5Entity entity = new New_MD5Entity();
                            entity.setScanState(ScanState.SCAN_SUCCESS);
                            entity.setMD5(one.md5);
                            entity.setResponse(one.response);
                            entity.setApkFile(one.apk.getAbsolutePath());
                            entity.setApplicationInfo(one.applicationInfo);
                            Intent intent = new Intent(FullScanActivity.this, New_MD5ResultActivity.class);
                            intent.putExtra("entity", entity);
                            startActivityForResult(intent, REQUEST_DETAIL);
                        } else {
                            New_MD5Entity entity = new New_MD5Entity();
                            entity.setScanState(ScanState.SCAN_SUCCESS);
                            entity.setMD5(one.md5);
                            entity.setResponse(one.response);
                            entity.setApkFile(one.apk.getAbsolutePath());
                            entity.setApplicationInfo(one.applicationInfo);
                            if (one.apk.getAbsolutePath().toLowerCase().endsWith(".com")) {
                                Intent intent = new Intent(FullScanActivity.this, New_MD5ResultActivity.class);
                                intent.putExtra("type", ".com");
                                intent.putExtra("entity", entity);
                                startActivityForResult(intent, REQUEST_DETAIL);
                            }else if (one.apk.getAbsolutePath().toLowerCase().endsWith(".txt")) {
                                Intent intent = new Intent(FullScanActivity.this, New_MD5ResultActivity.class);
                                intent.putExtra("type", ".txt");
                                intent.putExtra("entity", entity);
                                startActivityForResult(intent, REQUEST_DETAIL);
                            } else {
                                Intent intent = new Intent(FullScanActivity.this, New_MD5ResultActivity.class);
                                intent.putExtra("type", ".zip");
                                intent.putExtra("entity", entity);
                                startActivityForResult(intent, REQUEST_DETAIL);
                            }
                        }
                    }
                }
            });
        } else {
            // allDone stays true when every entry has a response, including when the list is
            // empty, so finding no matching files at all shows the R.string.safe text.
            boolean allDone = true;
            for (int i = 0; i < apkFiles.size(); i++) {
                if (apkFiles.get(i).response == null) {
                    allDone = false;
                }
            }

            if (allDone) {
                mResult.setText(R.string.safe);
            } else {
                mResult.setText(R.string.main_cleaning);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on REQUEST_DETAIL with RESULT_OK and an entity. It removes the first entry
        // with the returned md5, so another entry with the same content stays listed, then
        // redraws.
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    New_MD5Entity entity = data.getParcelableExtra("entity");
                    if (entity != null) {
                        String md5 = entity.getMD5();

                        for (int i = 0; i < apkFiles.size(); i++) {
                            if (apkFiles.get(i).md5.equals(md5)) {
                                apkFiles.remove(i);
                                break;
                            }
                        }

                        showResult();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and any pending 5 s re-queries posted to mHandler, and stops the
        // storage scan's lookups.
        mCancel = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the rotation each time the screen becomes visible; onStop cancels it.
        scanLineAnimator();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelLineAnimator();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // Asks for the native ad on every resume, centered at full width in mAdLayout.
        AdAppHelper.getInstance(getApplicationContext()).getNative(mAdLayout, params);
    }

    public void scanLineAnimator() {
        // The old animator is cancelled first so two rotations never run on the same view.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }

        mIvScanLine.setVisibility(View.VISIBLE);
        mIvScanLine.setPivotX(getResources().getDimension(R.dimen.md5_line_width));
        mIvScanLine.setPivotY(getResources().getDimension(R.dimen.md5_line_height));
        // One full turn every 3000 ms, restarted from 0 indefinitely, about the pivot set from the
        // two dimensions above.
        mObjectAnimator = ObjectAnimator.ofFloat(mIvScanLine, "rotation", new float[]{0.0F, 360.0F}).setDuration(3000L);
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
        mObjectAnimator.start();
    }

    /**
     * Tolerates a null animator, so it can run before any onStart; the line is hidden either way.
     */
    public void cancelLineAnimator() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }

        mIvScanLine.setVisibility(View.GONE);
    }

    /**
     * One accepted file: apk is its path on disk, applicationInfo is set only for APKs, name is
     * the label shown in the list, and response stays null until a 900 reply arrives.
     */
    private class ApkFile {
        public File apk;
        public Drawable icon;
        public String md5;
        public ApplicationInfo applicationInfo;
        public String name;
        public VirusResponse response;
    }
}
