/*
 * Lists the user's installed non-system apps in three sections (high, middle, low) by a privacy
 * score computed from the permissions each app requests. onCreate keeps a strict order: bind the
 * views, set up the toolbar, load the normal and dangerous permission lists from assets, build and
 * bucket one entity per app, sort each bucket, then fill or hide each section. Tapping a row posts
 * that app's entity as a sticky EventBus event and opens DetailActivity to show it.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.adapter.PrivacyAdapter;
import antivirus.ahundredorso.com.antivirusone.entity.PrivacyEntity;
import antivirus.ahundredorso.com.antivirusone.utils.SpUtils_2;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivacyActivity extends AppCompatActivity {
    @Bind(R.id.rv_high)
    RecyclerView mRvHigh;
    @Bind(R.id.rv_middle)
    RecyclerView mRvMiddle;
    @Bind(R.id.rv_low)
    RecyclerView mRvLow;
    @Bind(R.id.ll_high)
    LinearLayout mLlHigh;
    @Bind(R.id.ll_middle)
    LinearLayout mLlMiddle;
    @Bind(R.id.ll_low)
    LinearLayout mLlLow;

    /**
     * Filled from asset files with one permission name per line. Scoring and the per-app
     * permission lists match against these lists, so both must be loaded before initData runs.
     */
    List<String> normalList = new ArrayList<>();
    List<String> dangerList = new ArrayList<>();
    ArrayList<PrivacyEntity> mPrivacyEntities = new ArrayList<>();
    /**
     * Each bucket is filled once by initData, sorted in place by sortData, and then handed to its
     * section's adapter.
     */
    ArrayList<PrivacyEntity> mHigh = new ArrayList<>();
    ArrayList<PrivacyEntity> mMiddle = new ArrayList<>();
    ArrayList<PrivacyEntity> mLow = new ArrayList<>();
    /**
     * Holds the position of the last tapped row within its own section's list, so the same value
     * can refer to any of the three sections.
     */
    private int mPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        initToobar();
        // readFromAssets must run before initData. If it ran later, both lists would be empty,
        // every app would score 0 and every app would land in the low section.
        readFromAssets();
        initData();
        // The buckets are sorted before setThreeRv so that each adapter receives an already
        // ordered list.
        sortData();
        setThreeRv();
        // Saves the current epoch milliseconds through SpUtils_2 under this key.
        SpUtils_2.putLong(this,"privacy_clean_click_time",System.currentTimeMillis());
    }

    private void sortData() {
        sortList(mHigh);
        sortList(mMiddle);
        sortList(mLow);
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.main_module_cleaner);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar has just been
        // called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // View.setElevation exists only from API 21, so older devices rely on the action bar call
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setThreeRv() {
        mRvHigh.canScrollVertically(0);
        mRvMiddle.canScrollVertically(0);
        mRvLow.canScrollVertically(0);
        // Each list is kept out of nested scrolling, so it does not take part in a scrolling
        // parent's nested-scroll handling.
        mRvHigh.setNestedScrollingEnabled(false);
        mRvMiddle.setNestedScrollingEnabled(false);
        mRvLow.setNestedScrollingEnabled(false);
        // An empty bucket hides its whole wrapping LinearLayout, header included, so no section is
        // shown with an empty list.
        if (mHigh != null&&mHigh.size()>0) {
            setRecyclerView(mRvHigh, mHigh);
        }else {
            mLlHigh.setVisibility(View.GONE);
        }
        if (mMiddle != null&&mMiddle.size()>0) {
            setRecyclerView(mRvMiddle, mMiddle);
        }else {
            mLlMiddle.setVisibility(View.GONE);
        }
        if (mLow != null&&mLow.size()>0) {
            setRecyclerView(mRvLow, mLow);
        }else {
            mLlLow.setVisibility(View.GONE);
        }

    }

    /**
     * Each section gets its own adapter and vertical layout manager. The click listener captures
     * that section's list, so the clicked position indexes the right bucket.
     */
    private void setRecyclerView(RecyclerView rv, final ArrayList<PrivacyEntity> data) {
        final PrivacyAdapter adapter = new PrivacyAdapter(this, data);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new PrivacyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PrivacyActivity.this, DetailActivity.class);
                // The event is posted as sticky before startActivity, so DetailActivity can still
                // receive the entity when it registers after it starts.
                EventBus.getDefault().postSticky(data.get(position));
                mPos = position;
                PrivacyActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println(mPos+"-----------");
    }

    /**
     * Sorts highest score first; equal scores compare as 0 and keep their order because
     * Collections.sort is stable. For example, scores 10, 24, 17 become 24, 17, 10.
     */
    private void sortList(ArrayList<PrivacyEntity> privacyEntities) {
        Collections.sort(privacyEntities, new Comparator<PrivacyEntity>() {
            @Override
            public int compare(PrivacyEntity lhs, PrivacyEntity rhs) {
                return lhs.score > rhs.score ? -1 : (lhs.score < rhs.score) ? 1 : 0;
            }
        });
    }

    /**
     * getInstalledPackages(0) requests no extra data, so each helper below queries the package
     * again with GET_PERMISSIONS. If that query throws, the entity keeps its default score and
     * permission fields and is still bucketed. Thresholds: above 160 goes high, 101 to 160 goes
     * middle, 100 or less goes low. For example, 20 normal and 10 dangerous matches give 60 + 70 =
     * 130, which is middle.
     */
    private void initData() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                PrivacyEntity bean = new PrivacyEntity();
                bean.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                bean.pkgName=packageInfo.packageName;
                try {
                    // Loading an icon can run out of memory; the app's default launcher icon is
                    // used instead, so the row still appears.
                    bean.appIcon = packageInfo.applicationInfo.loadIcon(pm);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bean.appIcon = getResources().getDrawable(R.mipmap.ic_launcher_default);
                }

                try {
                    bean.score = getScoreByPermission(packageInfo, pm);
                    bean.appNormalP = getNormalP(packageInfo, pm);
                    bean.appDangerP = getDangerP(packageInfo, pm);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (bean.score > 160) {
                    mHigh.add(bean);
                } else if (bean.score > 100 && bean.score <= 160) {
                    mMiddle.add(bean);
                } else {
                    mLow.add(bean);
                }
            }

        }

    }

    /**
     * Returns the dangerous permissions the app requests, in dangerList order. A null
     * requestedPermissions array, meaning the app requests none, is treated as an empty list. A
     * name that appears twice in either list is added once for each matching pair.
     */
    private List<String> getDangerP(PackageInfo info, PackageManager pm) throws PackageManager.NameNotFoundException {
        List<String> result = new ArrayList<>();
        List<String> requested;
        String requestedPermissions[] = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requestedPermissions == null) {
            requested = new ArrayList<>();
        } else {
            requested = Arrays.asList(requestedPermissions);
        }

        for (String string : dangerList) {
            for (String p : requested) {
                if (string.equals(p)) {
                    result.add(string);
                }
            }
        }
        return result;

    }

    /**
     * Works like getDangerP but matches against normalList.
     */
    private List<String> getNormalP(PackageInfo info, PackageManager pm) throws PackageManager.NameNotFoundException {
        List<String> result = new ArrayList<>();
        List<String> requested;
        String requestedPermissions[] = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requestedPermissions == null) {
            requested = new ArrayList<>();
        } else {
            requested = Arrays.asList(requestedPermissions);
        }
        for (String string : normalList) {
            for (String p : requested) {
                if (string.equals(p)) {
                    result.add(string);
                }
            }
        }
        return result;
    }

    /**
     * The score is 3 points per normal match plus 7 per dangerous match. For example, 4 normal and
     * 2 dangerous permissions give 12 + 14 = 26.
     */
    private int getScoreByPermission(PackageInfo info, PackageManager pm) throws PackageManager.NameNotFoundException {
        List<String> requested;
        String requestedPermissions[] = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requestedPermissions == null) {
            requested = new ArrayList<>();
        } else {
            requested = Arrays.asList(requestedPermissions);
        }

        return getScore(normalList, requested, 0) + getScore(dangerList, requested, 1);
    }

    /**
     * Flag 0 weights each match by 3; any other flag weights it by 7. Every matching pair counts,
     * so duplicate names add more than once. The nested loops cost the list size times the number
     * of requested permissions.
     */
    private int getScore(List<String> permissions, List<String> requested, int flag) {
        int score = 0;
        for (String string : permissions) {
            for (String p : requested) {
                if (string.equals(p)) {
                    if (flag == 0) {
                        score += 3;
                    } else {
                        score += 7;
                    }
                }
            }
        }
        return score;
    }

    private void readFromAssets() {
        InputStream normal = null;
        InputStream danger = null;
        // Both files are opened in one try block. If the first open throws, the second is never
        // tried, both streams stay null and both lists stay empty; if only the second fails, only
        // dangerList stays empty.
        try {
            normal = this.getAssets().open("normal_permissions.txt");
            danger = this.getAssets().open("danger_permissions.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }

        readTextToList(normal, normalList);
        readTextToList(danger, dangerList);
    }

    /**
     * Appends each line exactly as read, blank lines included and without trimming, using the
     * platform default charset. A null stream is only logged, which leaves the list untouched. A
     * read error stops reading but keeps the lines already added.
     */
    private void readTextToList(InputStream inputStream, List<String> list) {
        if (inputStream == null) {
            Log.e("InputStream", " null");
        } else {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String p = bufferedReader.readLine();
                    if (p == null) break;
                    list.add(p);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
