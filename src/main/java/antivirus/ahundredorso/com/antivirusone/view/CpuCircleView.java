/*
 * Draws a circular progress gauge: an outer ring and an inner ring with an arc whose sweep follows
 * a 0–100 progress value, or one thin ring once the rings are cancelled. On top of that it can
 * draw a thermometer, a line that grows with clean progress, drifting snow bitmaps and a centred
 * finish image. The public setters store state, and all of them except setOk and setCancelCir call
 * invalidate, so onDraw reads the latest values on each pass. Snow start positions are picked
 * inside onDraw the first time it runs and then kept, so they follow the view size at that first
 * draw.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;

import app.dinus.com.loadingdrawable.DensityUtil;

import java.util.Random;

public class CpuCircleView extends View {

    private static final String TAG = "CpuCircleView";
    private static final int DRAW_CIRLE = 1000;
    private int TIME_ANIMTE = 5;
    private Paint mPaintBg;
    private Paint mPaintInside;
    private Paint mPaintYelloCircle;
    private Paint mPaintWhite;
    int currentPosition = 0;


    private RectF oval;
    private float progress;
    private Paint mPaintTemperature;
    /**
     * When true, onDraw draws the thermometer bitmap and its line at the centre.
     */
    private boolean mSetThermometer;
    /**
     * Set by setClean; turns on the clean line, whose length comes from mCleanProgress.
     */
    private boolean mClean;
    private Paint mPaintTrance;
    /**
     * When true, onDraw replaces both rings and the progress arc with a single thin ring that has
     * the inner ring's 85dp radius.
     */
    private boolean iscancelTwoCir = false;

    /**
     * Length of both snow coordinate arrays; onDraw fills every slot but draws only indices 0 to
     * 7.
     */
    int PIC_SIZE = 10;
    /**
     * A value of -1 marks a slot with no coordinate yet; onDraw replaces it with a random one on
     * the first draw.
     */
    int[] randomWidth = new int[PIC_SIZE];
    int[] randomHight = new int[PIC_SIZE];
    private boolean isSnowFly;
    private int snowTimeCount = 1;
    /**
     * Position passed to setSnowFly; onDraw scales it into downward and sideways offsets for the
     * flakes.
     */
    private int currentSnowPosition;
    private boolean isDrawOk;

    private Path mPath;

    /**
     * Length of the clean line on a 0–100 scale, where 100 stands for 56dp.
     */
    float mCleanProgress = 0;

    /**
     * Instantiates a new view.
     */
    public CpuCircleView(Context context) {
        this(context, null);
    }

    public CpuCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpuCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initArr();
    }

    /**
     * Marks every snow slot as unassigned so that onDraw picks a random position for each one.
     */
    private void initArr() {
        for (int i = 0; i < randomWidth.length; i++) {
            randomWidth[i] = -1;
            randomHight[i] = -1;
        }
    }

    /**
     * Turns the thermometer overlay on or off and requests a redraw.
     */
    public void setTemperature(boolean setThermombeter) {
        this.mSetThermometer = setThermombeter;
        invalidate();
    }

    /**
     * Inits the paints.
     */
    private void initPaints() {
        // Each paint is created only when it is null, so calling initPaints again keeps the
        // existing paints, while oval and mPath are always replaced.
        if (mPaintBg == null) {
            mPaintBg = new Paint();
            mPaintBg.setDither(true);
            mPaintBg.setColor(Color.parseColor("#F57E16"));
            mPaintBg.setStrokeWidth(DensityUtil.dip2px(AntiVirusApplication.context, 12));
            mPaintBg.setAntiAlias(true);
            mPaintBg.setStyle(Paint.Style.STROKE);
        }

        if (mPaintInside == null) {
            mPaintInside = new Paint();
            mPaintInside.setDither(true);
            mPaintInside.setColor(Color.parseColor("#FB8B00"));
            mPaintInside.setStrokeWidth(DensityUtil.dip2px(AntiVirusApplication.context, 7));
            mPaintInside.setAntiAlias(true);
            mPaintInside.setStyle(Paint.Style.STROKE);
        }


        if (mPaintYelloCircle == null) {
            mPaintYelloCircle = new Paint();
            mPaintYelloCircle.setDither(true);
            mPaintYelloCircle.setColor(Color.parseColor("#FFEB3C"));
            mPaintYelloCircle.setStrokeWidth(DensityUtil.dip2px(AntiVirusApplication.context, 12));
            mPaintYelloCircle.setAntiAlias(true);
            mPaintYelloCircle.setStyle(Paint.Style.STROKE);
            // The round cap gives the progress arc rounded ends.
            mPaintYelloCircle.setStrokeCap(Paint.Cap.ROUND);
        }
        if (mPaintTemperature == null) {
            mPaintTemperature = new Paint();
            mPaintTemperature.setDither(true);
            mPaintTemperature.setColor(Color.parseColor("#FFD600"));
            mPaintTemperature.setStrokeWidth(DensityUtil.dip2px(AntiVirusApplication.context, 12));
            mPaintTemperature.setAntiAlias(true);
            mPaintTemperature.setStyle(Paint.Style.STROKE);
            mPaintTemperature.setStrokeCap(Paint.Cap.ROUND);
        }
        if (mPaintTrance == null) {
            mPaintTrance = new Paint();
            mPaintTrance.setDither(true);
            mPaintTrance.setColor(Color.parseColor("#FFFFFF"));
            mPaintTrance.setStrokeWidth(DensityUtil.dip2px(AntiVirusApplication.context, 12));
            mPaintTrance.setAntiAlias(true);
            mPaintTrance.setStyle(Paint.Style.STROKE);
            mPaintTrance.setStrokeCap(Paint.Cap.ROUND);
        }
        if (mPaintWhite == null) {
            mPaintWhite = new Paint();
            mPaintWhite.setDither(true);
            mPaintWhite.setColor(Color.parseColor("#ffffff"));
            mPaintWhite.setStrokeWidth(DensityUtil.dip2px(AntiVirusApplication.context, 3));
            mPaintWhite.setAntiAlias(true);
            mPaintWhite.setStyle(Paint.Style.STROKE);
        }

        oval = new RectF();

        mPath = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!iscancelTwoCir) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, DensityUtil.dip2px(AntiVirusApplication.context, 92), mPaintBg);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, DensityUtil.dip2px(AntiVirusApplication.context, 85), mPaintInside);

            // The arc uses the outer ring's 92dp radius, so it is stroked on top of that ring.
            int radius = (int) DensityUtil.dip2px(AntiVirusApplication.context, 92);
            oval.set((getWidth() / 2) - radius, (getHeight() / 2) - radius, (getWidth() / 2) + radius, (getHeight() / 2) + radius);
            // Starting at -90 degrees puts the start at the top, and the sweep runs clockwise; for
            // example, progress 25 gives 25*360/100 = 90 degrees, ending at the right side.
            canvas.drawArc(oval, -90, progress * 360 / 100, false, mPaintYelloCircle);

        } else {
            // In the cancelled state only a thin ring at the inner radius is drawn, with no
            // progress arc.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, DensityUtil.dip2px(AntiVirusApplication.context, 85), mPaintWhite);
        }

        //画电子温度计
        if (mSetThermometer) {
            // The bitmap sits 12dp left of and 30dp above the centre; the line runs from 35dp
            // above the centre to 20dp below it.
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.tep)), getWidth() / 2 - DensityUtil.dip2px(AntiVirusApplication.context, 12), getHeight() / 2 - DensityUtil.dip2px(AntiVirusApplication.context, 30), null);
            canvas.drawLine(getWidth() / 2, getHeight() / 2 - DensityUtil.dip2px(AntiVirusApplication.context, 35), getWidth() / 2, getHeight() / 2 + DensityUtil.dip2px(AntiVirusApplication.context, 20), mPaintTemperature);

        }

        //画清理线
        if (mClean) {
            // The line starts at the same point, 35dp above the centre, and grows down by
            // mCleanProgress*56/100 dp: 50 gives 28dp and ends 7dp above the centre, while 100
            // ends 21dp below it.
            canvas.drawLine(getWidth() / 2, getHeight() / 2 - DensityUtil.dip2px(AntiVirusApplication.context, 35), getWidth() / 2, getHeight() / 2 - DensityUtil.dip2px(AntiVirusApplication.context, 35) + DensityUtil.dip2px(AntiVirusApplication.context, mCleanProgress * 56 / 100), mPaintTrance);

        }
        // Random start positions for the snowflakes

        for (int i = 0; i < randomWidth.length; i++) {

            // X is picked in 0 to (view width - snow bitmap width - 1) so the bitmap fits across
            // the view; nextInt throws if the view is not wider than the bitmap, which includes a
            // width of zero.
            if (randomWidth[i] < 0) {
                randomWidth[i] = new Random().nextInt(getWidth() - getBitmap(getMyPic(R.mipmap.snow3)).getWidth());
            }
        }

        for (int i = 0; i < randomHight.length; i++) {
            // Y is nextInt(height - snowHeight) - height, so every flake starts above the top
            // edge; for a 600px view and a 40px flake the range is -600 to -41.
            if (randomHight[i] == -1) {
                randomHight[i] = new Random().nextInt(getHeight() - getBitmap(getMyPic(R.mipmap.snow3)).getHeight()) - getHeight();
            }
        }

        if (isSnowFly) {
            // This is integer math: position 1000 moves the flakes 100dp down and 30dp sideways,
            // and position 500 gives 50dp and 15dp; the first four flakes drift right and the next
            // four drift left.
            int dp_100 = (int) DensityUtil.dip2px(AntiVirusApplication.context, currentSnowPosition / 10);
            int dp_30 = (int) DensityUtil.dip2px(AntiVirusApplication.context, currentSnowPosition * 3 / 100);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow1)), randomWidth[0] + dp_30, randomHight[0] + dp_100, null);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow1)), randomWidth[1] + dp_30, randomHight[1] + dp_100, null);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow2)), randomWidth[2] + dp_30, randomHight[2] + dp_100, null);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow3)), randomWidth[3] + dp_30, randomHight[3] + dp_100, null);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow4)), randomWidth[4] - dp_30, randomHight[4] + dp_100, null);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow2)), randomWidth[5] - dp_30, randomHight[5] + dp_100, null);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow3)), randomWidth[6] - dp_30, randomHight[6] + dp_100, null);
            canvas.drawBitmap(getBitmap(getMyPic(R.mipmap.snow4)), randomWidth[7] - dp_30, randomHight[7] + dp_100, null);
        }

        if (isDrawOk) {
            // The image is centred by subtracting half its size from the view's centre.
            Bitmap bitmap = getBitmap(getMyPic(R.mipmap.finish));
            canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2, getHeight() / 2 - bitmap.getHeight() / 2, null);
        }

    }

    /**
     * Each call renders the drawable into a new bitmap.
     */
    private Bitmap getBitmap(Drawable myPic) {
        return drawableToBitmap(myPic);
    }

    private Drawable getMyPic(int pic) {
        return getResources().getDrawable(pic);
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap. It uses ARGB_8888 unless the
     * drawable reports OPAQUE, in which case it uses RGB_565, which has no alpha; createBitmap
     * throws when the intrinsic width or height is not positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        drawable.draw(canvas);

        return bitmap;

    }

    /**
     * Progress is on a 0–100 scale, and 100 draws a full circle; the value is not clamped.
     */
    public void setValue(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Only requests a redraw with the current state.
     */
    public void startTemp() {
        invalidate();
    }

    /**
     * Sets whether the clean line shows and its length on the 0–100 scale, then redraws.
     */
    public void setClean(boolean hasClean, float cleanProgress) {
        this.mClean = hasClean;

        this.mCleanProgress = cleanProgress;
        invalidate();
    }

    /**
     * p is the snow position that onDraw turns into flake offsets.
     */
    public void setSnowFly(boolean snowFly, int p) {
        this.isSnowFly = snowFly;
        currentSnowPosition = p;
        invalidate();
    }

    /**
     * Does not call invalidate, so the finish image appears only at the next redraw that something
     * else triggers.
     */
    public void setOk(boolean setOK) {
        this.isDrawOk = setOK;
    }

    /**
     * Like setOk, this only stores the flag; the ring change shows at the next redraw.
     */
    public void setCancelCir(boolean cancelCir) {
        this.iscancelTwoCir = cancelCir;
    }


}
