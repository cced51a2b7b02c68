/*
 * Declares the Retrofit POST endpoints for the account flow: login, captcha, sending and checking
 * codes, registration, phone lookup, password reset and change, and security questions. Each
 * endpoint emits the raw ResponseBody, so callers pick one of the two static helpers to turn it
 * into a typed value or list. Both helpers parse the body into a Base wrapper and throw
 * RXRetrofitException when errCode is non-zero. A successful reply with no data becomes an empty
 * default instead of null.
 */
package com.telrotro.app.repository;

import android.text.TextUtils;

import io.openim.android.ouicore.net.RXRetrofit.Exception.RXRetrofitException;
import io.openim.android.ouicore.net.bage.Base;
import io.openim.android.ouicore.net.bage.GsonHel;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OpenIMService {

    /**
     * Returns a mapper that parses the body as a Base<T> envelope. If errCode is non-zero it
     * throws, using errDlt as the message when set and errMsg otherwise. Otherwise it returns
     * data, or a fresh T when data is null.
     */
    static <T> Function<ResponseBody, T> turn(Class<T> tClass) {
        return (responseBody) -> {
            // string() consumes the body stream, so the same ResponseBody cannot be parsed a
            // second time after this.
            String data = responseBody.string();
            Base<T> result = GsonHel.dataObject(data, tClass);
            // 处理错误
            if (result.errCode != 0) {
                String message = TextUtils.isEmpty(result.errDlt) ? result.errMsg : result.errDlt;
                throw new RXRetrofitException(result.errCode, message);
            }

            // 返回默认值
            if (result.data == null) {
                // newInstance needs an accessible no-argument constructor on tClass. Without one
                // it throws from apply instead of returning a default.
                return tClass.newInstance();
            }

            return result.data;
        };
    }

    /**
     * Same error handling as turn, but parses a JSON array of tClass. A null data field becomes an
     * empty mutable ArrayList, so callers can iterate without a null check.
     */
    static <T> Function<ResponseBody, List<T>> listTurn(Class<T> tClass) {
        return (responseBody) -> {
            String data = responseBody.string();
            Base<List<T>> result = GsonHel.dataArray(data, tClass);
            // 处理错误
            if (result.errCode != 0) {
                String message = TextUtils.isEmpty(result.errDlt) ? result.errMsg : result.errDlt;
                throw new RXRetrofitException(result.errCode, message);
            }
            // 返回默认值
            if (result.data == null) {
                return new ArrayList<>();
            }
            return result.data;
        };
    }

    //登录
    @POST("account/login")
    Observable<ResponseBody> login(@Body RequestBody requestBody);

    //获取验证码
    @POST("account/captcha")
    Observable<ResponseBody> captcha(@Body RequestBody requestBody);

    //发送验证码
    @POST("account/code/send")
    Observable<ResponseBody> getVerificationCode(@Body RequestBody requestBody);

    //校验验证码
    @POST("account/code/verify")
    Observable<ResponseBody> checkVerificationCode(@Body RequestBody requestBody);

    //注册
    @POST("account/register")
    Observable<ResponseBody> register(@Body RequestBody requestBody);

    //根据手机号查找用户
    @POST("account/findByPhone")
    Observable<ResponseBody> findByPhone(@Body RequestBody requestBody);

    //重置密码
    @POST("account/password/reset")
    Observable<ResponseBody> resetPassword(@Body RequestBody requestBody);

    //更改密码
    @POST("account/password/change")
    Observable<ResponseBody> changePassword(@Body RequestBody requestBody);

    //忘记密码时重置密码
    @POST("account/resetPasswordByForget")
    Observable<ResponseBody> resetPasswordByForget(@Body RequestBody requestBody);

    //获取密保问题
    @POST("account/questions")
    Observable<ResponseBody> questions(@Body RequestBody requestBody);

    //验证密保问题答案
    @POST("account/verifyAnswer")
    Observable<ResponseBody> verifyAnswer(@Body RequestBody requestBody);

}
