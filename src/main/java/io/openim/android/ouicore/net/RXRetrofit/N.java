/*
 * init builds the single Retrofit from an HttpConfig and adds the config's interceptors to the
 * OkHttp client in list order. It must run before API, which creates service proxies from that
 * instance. Disposables are kept in one CompositeDisposable per sign, created on first use.
 */
package io.openim.android.ouicore.net.RXRetrofit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** Retrofit + RxJava entry: N.API(Service.class) calls, N.IOMain() schedules, disposables by sign. */
public class N {
    /**
     * Null until init runs, so API called before init throws NullPointerException;
     * isRetrofitInitialized lets callers check first. A second init replaces the instance.
     */
    private static Retrofit retrofit;
    private static final Map<String, CompositeDisposable> DISPOSABLES = new HashMap<>();

    public static void init(HttpConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        for (Interceptor i : config.interceptors) builder.addInterceptor(i);
        // Retrofit rejects a null base URL and one whose path does not end in "/", e.g. a path of
        // "/api/" is accepted but "/api" is not.
        retrofit = new Retrofit.Builder().baseUrl(config.baseUrl).client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    public static boolean isRetrofitInitialized() {
        return retrofit != null;
    }

    public static <T> T API(Class<T> service) {
        return retrofit.create(service);
    }

    public static <T> ObservableTransformer<T, T> IOMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static synchronized void addDispose(String sign, Disposable d) {
        CompositeDisposable c = DISPOSABLES.get(sign);
        if (c == null) DISPOSABLES.put(sign, c = new CompositeDisposable());
        c.add(d);
    }
}
