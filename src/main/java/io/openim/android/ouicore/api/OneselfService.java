/*
 * Retrofit interface for the user's own endpoints. It returns raw ResponseBody streams that
 * callers convert with turn, which delegates to OpenIMService.turn.
 */
package io.openim.android.ouicore.api;

import com.telrotro.app.repository.OpenIMService;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The user's own business endpoints; answers are unwrapped with turn. */
public interface OneselfService {

    /**
     * Used in an Observable map step to parse a body into tClass.
     */
    static <T> Function<ResponseBody, T> turn(Class<T> tClass) {
        return OpenIMService.turn(tClass);
    }

    //好友群发
    @POST("friend/broadcast")
    Observable<ResponseBody> friendBroadcast(@Body RequestBody requestBody);

    //扫码链接的内容
    @GET
    Observable<ResponseBody> scanResult(@Url String url);
}
