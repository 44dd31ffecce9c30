/*
 * Carries no data; it only marks that an entry has begun.
 */
package antivirus.ahundredorso.com.antivirusone.listener;

/**
 * Told when the user starts an entry on a keypad.
 */
public interface OnTouchStartListener {
    void onTouchStart();
}
