package io.openim.android.ouicore.net.RXRetrofit.Exception;

/** No network connection. */
public class NetworkException extends Exception {
}
