/*
 * Shows a news view supplied by the ad helper inside a pull-to-refresh container. onCreate binds
 * the toolbar, wires up navigation and refresh, and calls addNews. Refresh and onResume ask the
 * helper to load news again, and addNews puts the view into the container either at once or from
 * the ready callback. When the activity was launched with the fromNotification extra, the toolbar
 * arrow starts MainActivity instead of finishing, and the back key also starts MainActivity.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.Firebase;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.NewsListener;

public class NewsActivity extends AppCompatActivity {

    /**
     * Found by R.id.adContainer in onCreate; addNews does nothing while it is null.
     */
    private FrameLayout mNews;
    /**
     * The pull-to-refresh layout whose spinner StopRefresh turns off once a news view is placed.
     */
    private SwipeRefreshLayout mFresh;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.hot_news);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the fromNotification flag the activity just closes; with it,
                // MainActivity is started and this activity is not finished.
                if (!getIntent().getBooleanExtra("fromNotification",false)) {
                    finish();
                } else {
                    Intent intent = new Intent(NewsActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        mNews = (FrameLayout) findViewById(R.id.adContainer);
        mFresh = (SwipeRefreshLayout) findViewById(R.id.news_refreshLayout);
        mFresh.setNestedScrollingEnabled(true);
        mFresh.setColorSchemeColors(Color.GREEN);
        // Each pull reloads news and calls addNews, and the spinner keeps running until a view is
        // actually added.
        mFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AdAppHelper.getInstance(getApplicationContext()).loadNews();
                addNews();
            }
        });
        addNews();
    }

    /**
     * Requests news, then adds the view immediately if it is already ready, or later when the
     * listener reports ready; either path first clears the container, so a refresh or a second
     * ready call replaces the view. Both paths stop the refresh spinner. The listener is set again
     * on every call.
     */
    public void addNews() {
        if (mNews != null) {
            AdAppHelper.getInstance(NewsActivity.this).loadNews();
            // mNews is itself the adContainer view, and findViewById matches the view it is called
            // on first, so adView is that same FrameLayout.
            final FrameLayout adView = (FrameLayout) mNews.findViewById(R.id.adContainer);
            if (AdAppHelper.getInstance(NewsActivity.this).isNewsReady()) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                adView.removeAllViews();
                adView.addView(AdAppHelper.getInstance(NewsActivity.this).getNewsView(), params);
                Firebase.getInstance(NewsActivity.this).logEvent("新闻tab", "加载成功");
                StopRefresh();
            }

            AdAppHelper.getInstance(this).setNewsListener(new NewsListener() {

                @Override
                public void onNewsClicked() {
                    super.onNewsClicked();
                    Firebase.getInstance(NewsActivity.this).logEvent("新闻tab", "点击");
                }

                @Override
                public void onNewsReady() {
                    super.onNewsReady();
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    adView.removeAllViews();
                    adView.addView(AdAppHelper.getInstance(NewsActivity.this).getNewsView(), params);
                    StopRefresh();
                    Firebase.getInstance(NewsActivity.this).logEvent("新闻tab", "加载成功");
                }
            });
        }
    }

    /**
     * Safe to call before the layout is found, since a null mFresh is skipped.
     */
    private void StopRefresh() {
        if (mFresh != null) {
            mFresh.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for news on each resume; a view arriving later is placed through the listener set
        // in addNews.
        AdAppHelper.getInstance(getApplicationContext()).loadNews();
    }

    @Override
    public void onBackPressed() {
        // super runs first. Afterwards, as with the toolbar arrow, a launch from a notification also
        // starts MainActivity.
        super.onBackPressed();
        if (!getIntent().getBooleanExtra("fromNotification",false)) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
