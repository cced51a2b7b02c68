/*
 * An exception that carries a numeric code. The cause-only constructor copies the cause's message,
 * keeps the cause, and leaves code at 0.
 */
package io.openim.android.ouicore.net.RXRetrofit.Exception;

public class RXRetrofitException extends Exception {
    private int code;

    public RXRetrofitException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RXRetrofitException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public int getCode() {
        return code;
    }
}
