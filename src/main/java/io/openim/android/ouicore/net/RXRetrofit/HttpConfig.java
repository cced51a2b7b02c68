/*
 * Fluent settings read by N.init. The base URL and interceptors belong to each instance, but
 * isDebug is static, so calling setDebug on any instance changes it for the whole process.
 * Interceptors keep the order in which they were added.
 */
package io.openim.android.ouicore.net.RXRetrofit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class HttpConfig {
    public static boolean isDebug;
    String baseUrl;
    boolean useBuiltInHttpLog;
    final List<Interceptor> interceptors = new ArrayList<>();

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public HttpConfig setUseBuiltInHttpLog(boolean use) {
        useBuiltInHttpLog = use;
        return this;
    }

    public HttpConfig addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }
}
