/*
 * Draws a small white fan: a filled centre circle and three curved blades set 120 degrees apart on
 * a square view. onMeasure shrinks the view to its smaller side and then calls init, which works
 * out every blade and centre coordinate from that width through scale, so drawing relies on
 * measurement having run. start spins the whole view with an endless linear RotateAnimation whose
 * period comes from Windvelocity, so setWindvelocity must be called before start to change the
 * speed.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class WindPath extends View {


    /**
     * Speed level; start turns it into a rotation period of 1800-100*Windvelocity ms, e.g. 1 gives
     * 1700 ms per turn.
     */
    private int Windvelocity=1;
    private Paint paint;
    private  float x1,y1,x2,y2,x3,y3;
    private float cx,cy;
    private  float width;
    private  float height;
    private float start_x,start_y,quadControlX,quadControlY;



    private RotateAnimation rotateAnimation;

    public WindPath(Context context) {
        this(context,null);
    }

    public WindPath(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public WindPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Windvelocity=1;
        intidata();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindPath(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Windvelocity=1;
        intidata();
    }


    private void intidata() {
        paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);


        // The pivot is the view's own centre (0.5, 0.5), which matches cx and cy, so the blades
        // spin in place.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         width = MeasureSpec.getSize(widthMeasureSpec);
         height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides end up equal to the smaller one, e.g. 600x400 becomes 400x400.
        if (height > width) {
            height = width;
        } else {
            width = height;
        }
        // Must come after the width assignment, since scale reads width.
        init();
        setMeasuredDimension((int) width, (int) height);


    }

    private void init() {
        start_x=width/2;
        start_y=width/2-scale(20);

        x1=width/2+scale(20);
        y1=width/2-scale(50);

        x2=x1;
        y2=width/2-scale(60);

        x3=width/2;
        // Each blade's tip reaches the top edge of the view.
        y3=0;

        quadControlX=width/2-scale(10);
        quadControlY=y1/2;

        cx=width/2;
        cy=width/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rotations in drawPath pile up on the canvas, and restore undoes them.
        canvas.save();
        drawCircle(canvas);
        drawPath(canvas);
        canvas.restore();
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(cx,cy,scale(20),paint);
    }



    private void drawPath(Canvas canvas) {
        Path path=new Path();
        path.moveTo(start_x,start_y);
        path.cubicTo(x1,y1,x2,y2,x3,y3);
        path.quadTo(quadControlX,quadControlY,start_x,start_y);
        canvas.drawPath(path,paint);
        canvas.rotate(120,cx,cy);
        canvas.drawPath(path,paint);
        canvas.rotate(120,cx,cy);
        canvas.drawPath(path,paint);
    }


    public void setWindvelocity(int windvelocity) {
        // 0 becomes 1 and anything above 17 becomes 17, which keeps the period at least 100 ms.
        windvelocity=windvelocity==0?1:windvelocity;
        windvelocity=windvelocity>17?17:windvelocity;
        Windvelocity = windvelocity;
    }
    public void start(){
        cancel();
        rotateAnimation.setDuration(1800-100*Windvelocity);
        startAnimation(rotateAnimation);
    }
    public void cancel(){
        clearAnimation();
    }

    // Scales a value from the 496-unit design size to the current width
    private float scale(float x){
        // E.g. a view 248 wide gives scale(20) = 10.
        return width*x/496f;
    }
}
