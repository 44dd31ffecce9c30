/*
 * Counts a TextView's number from a start value toward a target during a 40-second animation,
 * changing it by exactly one on each animation frame. Because each step is one frame, how far the
 * count gets depends on how many frames run, and the text stops changing once the target is
 * reached.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

public class NumberAnimation extends Animation{
    TextView view;
    int from;
    int to;
    int difference;
    public NumberAnimation(TextView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The final frame, at time 1.0, adds no step.
        if(interpolatedTime<1.0f){
            if(from != to) {
                if (difference > 0) {
                    view.setText((++from) + "");
                } else {
                    view.setText((--from) + "");
                }
            }
        }
    }

    public  void setNum(int from, int to){
        this.from=from;
        this.to=to;
         difference = to-from;
        setDuration(40000);
        view.startAnimation(this);
    }

    public  void setFloatNum(float from, float to){
        this.from=(int) from;
        this.to=(int) to;
        difference = this.to - this.from;
        setDuration(40000);
        view.startAnimation(this);

    }
}
