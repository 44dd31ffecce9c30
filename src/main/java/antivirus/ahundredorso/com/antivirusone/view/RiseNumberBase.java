/*
 * Builder-style contract: set a number and a duration, start, and register an end callback.
 */
package antivirus.ahundredorso.com.antivirusone.view;

public interface RiseNumberBase {
    RiseNumberTextView withNumber(float number);

    RiseNumberTextView withNumber(int number);

    RiseNumberTextView setDuration(long duration);

    void start();

    void setOnEnd(RiseNumberTextView.EndListener callback);
}
