// Compile-time stand-in for the platform's hidden ITelephony binder interface, which CallHelper
// reaches by reflection; endCall() hangs up the ringing call. At run time the platform's own class is used.
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
