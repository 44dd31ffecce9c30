/*
 * Base outcome type holding a success flag and an integer error code, which stay false and zero
 * until set.
 */
package antivirus.ahundredorso.com.trustlook.sdk.data;

public abstract class Result {
    private boolean success;
    private int errorCode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
