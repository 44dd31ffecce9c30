/*
 * Property names for animating a View; each string matches a View property that has a float
 * setter, such as alpha for setAlpha, so callers don't type loose literals.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

public class AnimatorString {
    public static final String x = "x";
    public static final String y = "y";
    public static final String alpha = "alpha";
    public static final String scaleX = "scaleX";
    public static final String scaleY = "scaleY";
    public static final String rotation = "rotation";
    public static final String rotationX = "rotationX";
    public static final String rotationY = "rotationY";
    public static final String translationX = "translationX";
    public static final String translationY = "translationY";
}
