// Stand-in for the LoadingDrawable library's LoadingView (app.dinus.com.loadingdrawable): a view
// showing that something loads; here the platform's indeterminate spinner.
package app.dinus.com.loadingdrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
