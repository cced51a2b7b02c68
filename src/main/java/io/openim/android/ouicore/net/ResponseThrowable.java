/*
 * code is fixed by the constructor, while status, message and errJson are set later. getMessage
 * returns only the set message, never the cause's, so it is null until setMessage runs; status is
 * 0 until set.
 */
package io.openim.android.ouicore.net;

/** An HTTP error with its code, the backend's status and message, and the raw error JSON. */
public class ResponseThrowable extends Exception {
    private final int code;
    private int status;
    private String message;
    private String errJson;

    public ResponseThrowable(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrJson() {
        return errJson;
    }

    public void setErrJson(String errJson) {
        this.errJson = errJson;
    }
}
