/*
 * Installs the toolbar as the activity's support action bar with the given title, shows the up
 * arrow, removes the shadow and routes the arrow's clicks to the activity's Back handling.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Makes the toolbar the activity's action bar with the given title and an up arrow that acts as
 * Back. The activity needs a theme without its own action bar.
 */
public class ToobarUtils {

    public static void setToobar(String title, Toolbar toolbar, final AppCompatActivity activity) {
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        // 添加title前面的返回按钮
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Toolbar移除阴影
        activity.getSupportActionBar().setElevation(0f);
        // View.setElevation exists only from API 21, so on older versions only the action bar
        // elevation is set.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0f);
        }
        // Set after setSupportActionBar, so this listener, not the action bar's home handling,
        // receives the arrow click.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
