/*
 * Turns weather data into labelled temperature curves. Each setter converts a list into parallel
 * arrays, labels plus one or two value series, and stores them through setSeries, which triggers a
 * redraw. onDraw scales every series to one shared range, so the max and min curves are
 * comparable, then draws smooth curves, point values and thinned-out labels. The first series uses
 * the max colour with its values written above the points; a second series uses the min colour
 * with its values below. The view asks for 160 dp of height unless its parent fixes one.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import antivirus.ahundredorso.com.antivirusone.entity.WeatherDataBean;
import antivirus.ahundredorso.com.antivirusone.utils.AndroidUtils;
import antivirus.ahundredorso.com.antivirusone.utils.SharedPreferencesUtils;
import antivirus.ahundredorso.com.antivirusone.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Temperature chart: the daily maximum and minimum curves (setWeatherDayData) or the hourly
 * curve (setWeatherHourData), each point labelled with its temperature and, below, its day or
 * hour. A null or empty list draws nothing.
 */
public class TempGraphView extends View {
    private static final int MAX_COLOR = Color.parseColor("#FF7043");
    private static final int MIN_COLOR = Color.parseColor("#4FC3F7");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * labels[i] and series[s][i] describe the same point; setSeries always sets both together,
     * either both null or both filled.
     */
    private String[] labels;
    private double[][] series;

    public TempGraphView(Context context) {
        this(context, null);
    }

    public TempGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWeatherDayData(List<WeatherDataBean.DailyBean.DataBean> list) {
        if (list == null || list.isEmpty()) {
            setSeries(null, null);
            return;
        }
        String[] days = new String[list.size()];
        double[] max = new double[list.size()];
        double[] min = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // getTime is multiplied by 1000 before use, so TimeUtils.getWeekName receives
            // milliseconds.
            days[i] = TimeUtils.getWeekName(list.get(i).getTime() * 1000L);
            max[i] = list.get(i).getTemperatureMax();
            min[i] = list.get(i).getTemperatureMin();
        }
        setSeries(days, new double[][]{max, min});
    }

    public void setWeatherHourData(List<WeatherDataBean.HourlyBean.DataBean> list) {
        if (list == null || list.isEmpty()) {
            setSeries(null, null);
            return;
        }
        // Formats in the device's default time zone, giving labels such as 14:00.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String[] hours = new String[list.size()];
        double[] temps = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            hours[i] = format.format(new Date(list.get(i).getTime() * 1000L));
            temps[i] = list.get(i).getTemperature();
        }
        setSeries(hours, new double[][]{temps});
    }

    private void setSeries(String[] labels, double[][] series) {
        this.labels = labels;
        this.series = series;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 160 dp when the parent allows it, uses an exact parent height as
        // given, and caps the height at an AT_MOST limit.
        int height = resolveSize((int) (160 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (series == null) {
            return;
        }
        // n is taken from labels; both setters give every series the same length as labels.
        int n = labels.length;
        // One range covers all series, so the max and min curves share a single vertical scale.
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        for (double[] values : series) {
            for (double v : values) {
                low = Math.min(low, v);
                high = Math.max(high, v);
            }
        }
        // Each point sits in the middle of its own column. Example: with width 700 and 7 days,
        // step is 100 and the x values are 50, 150 and so on.
        float step = (float) getWidth() / n;
        float textHeight = textPaint.getTextSize();
        // A band two text lines high above and below the curve area leaves room for the value
        // labels and for the day or hour labels.
        float top = getPaddingTop() + 2 * textHeight;
        float bottom = getHeight() - getPaddingBottom() - 2 * textHeight;
        // one label every `every` points, so that hour labels do not overlap
        int every = Math.max(1, (int) Math.ceil(textPaint.measureText("00:00") * 1.5f / step));
        boolean fahrenheit = SharedPreferencesUtils.getTemModeIsFahrenheit(getContext());
        for (int s = 0; s < series.length; s++) {
            double[] values = series[s];
            linePaint.setColor(s == 0 ? MAX_COLOR : MIN_COLOR);
            Path path = new Path();
            float lastX = 0, lastY = 0;
            for (int i = 0; i < n; i++) {
                float x = step * (i + 0.5f);
                // Higher temperatures sit nearer the top. A flat series (high == low) is drawn
                // across the middle, which avoids dividing by zero. Example: top 50, bottom 250,
                // high 30, low 10 and value 20 give y 150.
                float y = high == low ? (top + bottom) / 2
                        : (float) (top + (high - values[i]) / (high - low) * (bottom - top));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    float midX = (lastX + x) / 2;
                    // Both control points share the midpoint x, so the curve leaves and enters
                    // each point horizontally.
                    path.cubicTo(midX, lastY, midX, y, x, y);
                }
                lastX = x;
                lastY = y;
                if (i % every == 0) {
                    int temp = (int) Math.round(values[i]);
                    // Each value is rounded first. With the Fahrenheit preference on it is shown
                    // as given; otherwise it passes through AndroidUtils.FtoC.
                    canvas.drawText((fahrenheit ? temp : AndroidUtils.FtoC(temp)) + "°", x,
                            s == 0 ? y - textHeight / 2 : y + textHeight * 1.3f, textPaint);
                }
            }
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < n; i += every) {
            // Labels sit a third of a text height above the bottom padding, in the band below the
            // curve area.
            canvas.drawText(labels[i], step * (i + 0.5f), getHeight() - getPaddingBottom() - textHeight / 3, textPaint);
        }
    }
}
