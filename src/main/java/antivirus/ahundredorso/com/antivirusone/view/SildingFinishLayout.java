/*
 * Lets the user drag the layout's content to the right, then either dismisses it or snaps it back.
 * onInterceptTouchEvent takes the gesture from the children once it is a clear rightward move.
 * onTouchEvent then scrolls the content with the finger and, on release, starts a Scroller
 * animation through scrollRight or scrollOrigin. computeScroll steps that animation each frame and
 * calls the listener once when a dismiss scroll finishes. mIsFinish carries the release decision
 * from onTouchEvent to computeScroll.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Container whose content the user slides to the right. Released past half its width, the
 * content slides out and the OnSildingFinishListener is told; released before that, it slides
 * back.
 */
public class SildingFinishLayout extends RelativeLayout {

    /**
     * Length in milliseconds of both the dismiss scroll and the snap-back scroll.
     */
    private static final int SCROLL_DURATION = 300;

    private final Scroller mScroller;
    /**
     * Distance in pixels a finger must move before the motion counts as a drag, taken from the
     * platform's touch slop.
     */
    private final int mTouchSlop;
    private OnSildingFinishListener mOnSildingFinishListener;
    /**
     * mDownX is where the gesture began and measures the total drag; mLastX is the previous MOVE
     * position and gives the size of each scroll step.
     */
    private int mDownX;
    private int mDownY;
    private int mLastX;
    /**
     * Set once the drag passes the slop; the content moves with the finger only after that.
     */
    private boolean mIsSliding;
    /**
     * Holds the release decision until the dismiss scroll ends, so computeScroll knows whether to
     * notify.
     */
    private boolean mIsFinish;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        mOnSildingFinishListener = onSildingFinishListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start is recorded here as well because, when a child handles the DOWN,
                // onTouchEvent never sees it.
                mDownX = mLastX = (int) ev.getRawX();
                mDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getRawX() - mDownX;
                int dy = Math.abs((int) ev.getRawY() - mDownY);
                // A mainly horizontal move to the right is a slide, taken from the children.
                if (dx > mTouchSlop && dy < mTouchSlop) {
                    mIsSliding = true;
                    // Returning true sends the rest of the gesture to onTouchEvent and sends
                    // CANCEL to the child that had it.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                // Returning true keeps this view as the target for the rest of the gesture when no
                // child took the DOWN.
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                if (x - mDownX > mTouchSlop) {
                    mIsSliding = true;
                }
                // The content follows the finger, but not to the left of its place.
                if (mIsSliding && x - mDownX >= 0) {
                    // Example: a finger moving from x 100 to x 130 gives scrollBy(-30), which
                    // moves the content 30 px right.
                    scrollBy(mLastX - x, 0);
                }
                mLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsSliding = false;
                // The scroll offset is negative while the content sits to the right. Example: with
                // width 1080 and content moved 600 px, -getScrollX() is 600, which is at least
                // 540, so the content slides out.
                if (-getScrollX() >= getWidth() / 2) {
                    mIsFinish = true;
                    scrollRight();
                } else {
                    scrollOrigin();
                    mIsFinish = false;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Slides the content out to the right.
     */
    private void scrollRight() {
        // Remaining distance to the right edge. With width 1080 and scrollX -600, the scroll
        // covers roughly the other 480 px.
        int delta = getWidth() + getScrollX();
        mScroller.startScroll(getScrollX(), 0, -delta + 1, 0, SCROLL_DURATION);
        // The redraw makes the framework call computeScroll, which drives the Scroller frame by
        // frame.
        postInvalidate();
    }

    /**
     * Slides the content back to its place.
     */
    private void scrollOrigin() {
        // Scrolling by -scrollX ends at offset 0, the content's resting place.
        int delta = getScrollX();
        mScroller.startScroll(getScrollX(), 0, -delta, 0, SCROLL_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            // mIsFinish is cleared before the call, so the listener runs once per dismiss even
            // though computeScroll keeps being called.
            if (mScroller.isFinished() && mIsFinish && mOnSildingFinishListener != null) {
                mIsFinish = false;
                mOnSildingFinishListener.onSildingFinish();
            }
        }
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
