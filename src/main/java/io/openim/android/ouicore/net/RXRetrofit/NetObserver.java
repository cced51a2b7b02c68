/*
 * Base RxJava observer for network calls. It registers each subscription with N under a sign,
 * hands each item to onSuccess and hands errors to onFailure. Before an error is reported,
 * AuthExpiredHandler checks the code of any RXRetrofitException, and the error is replaced with a
 * NetworkException when the device has no connection. When HttpConfig.isDebug is off, exceptions
 * thrown by the subclass handlers are caught, wrapped and printed instead of propagated; when it
 * is on, they propagate.
 */
package io.openim.android.ouicore.net.RXRetrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.openim.android.ouicore.auth.AuthExpiredHandler;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.net.RXRetrofit.Exception.NetworkException;
import io.openim.android.ouicore.net.RXRetrofit.Exception.RXRetrofitException;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class NetObserver<T> implements Observer<T> {
    /**
     * Key passed to N with the Disposable; taken from the context's class name or given directly.
     */
    private String sign;
    private Context context;
    /**
     * Only the context's simple class name is kept, as the sign.
     */
    public NetObserver(Context context) {
        this.sign = context.getClass().getSimpleName();
    }
    public NetObserver(String sign) {
        this.sign = sign;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
        if (context!=null){
            sign = context.getClass().getSimpleName();
        }
        N.addDispose(sign,d);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        // In debug builds an exception from onSuccess reaches RxJava; otherwise it is wrapped in
        // RXRetrofitException and only printed.
        if (HttpConfig.isDebug){
            onSuccess(t);
        }else {
            try {
                onSuccess(t);
            } catch (Exception e) {
                try {
                    throw new RXRetrofitException(e);
                } catch (RXRetrofitException eb) {
                    eb.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // onComplete runs first, so work a subclass puts there happens on the failure path too.
        onComplete();
        if (e instanceof RXRetrofitException) {
            AuthExpiredHandler.notifyIfAuthExpired(((RXRetrofitException) e).getCode(), e.getMessage());
        }
        Throwable throwable = e;
        // Connectivity is checked after the auth check, so an expired-auth code is still reported
        // even when the error is then replaced by NetworkException.
        if (!isConnected()) {
            throwable = new NetworkException();
        }
        throwable.printStackTrace();

        if (HttpConfig.isDebug){
            onFailure(throwable);
        }else {
            try {
                onFailure(throwable);
            } catch (Exception eb) {
                try {
                    throw new RXRetrofitException(eb);
                } catch (RXRetrofitException eb1) {
                    eb1.printStackTrace();
                }
            }
        }


    }

    /**
     * Ignores failures by default; subclasses override it to react.
     */
    protected void onFailure(Throwable e) {

    }

    /**
     * Returns true only when an active network exists, reports itself connected and is in the
     * CONNECTED state; a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApp.inst().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.isConnected()) {
                    if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
