/*
 * Works only on the children present after inflation: onFinishInflate hides the second child and
 * makes the first child clickable. On a tap, the handler checks for a listener, reports the tap,
 * then toggles the content based on its visibility. show and hide report the result through
 * openContent and closeContent. With fewer than two children the layout does nothing.
 */
package antivirus.ahundredorso.com.antivirusone.view.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header and whose second child is the content. The
 * content starts hidden; once a listener is set, a tap on the header shows or hides it and tells
 * the listener.
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnHeaderClickedListener {
        void headerClicked();

        void openContent();

        void closeContent();
    }

    private OnHeaderClickedListener mListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children there is no header and content pair, so no click handling
        // is set.
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(1).setVisibility(View.GONE);
        // The listener is set on the header view itself; a header that later sets its own
        // OnClickListener replaces this one.
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows that listen for it (those with details to show) expand.
                if (mListener == null) {
                    return;
                }
                mListener.headerClicked();
                if (isOpened()) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        mListener = listener;
    }

    /**
     * Openness is read from the content's visibility, so a caller that changes the visibility
     * directly stays consistent with the toggle.
     */
    public boolean isOpened() {
        return getChildCount() > 1 && getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private void show() {
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(View.VISIBLE);
            if (mListener != null) {
                mListener.openContent();
            }
        }
    }

    /**
     * Public so callers can close the content; it calls closeContent even when the content is
     * already hidden.
     */
    public void hide() {
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(View.GONE);
            if (mListener != null) {
                mListener.closeContent();
            }
        }
    }
}
