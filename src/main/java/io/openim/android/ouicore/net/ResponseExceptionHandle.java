/*
 * Turns a Throwable from a Retrofit call into a ResponseThrowable that carries the HTTP code and a
 * message. For a 400 it reads the error body as JSON and copies its status and msg fields. For
 * 401, 404 and 504 it uses localized messages from app resources, and other codes keep only the
 * code. Errors that are not HTTP errors give null, and runtime exceptions are logged first. One
 * instance is held by a nested holder class and created on the first getInstance call.
 */
package io.openim.android.ouicore.net;

import android.text.TextUtils;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.utils.L;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class ResponseExceptionHandle {
    public static final String TAG = "ResponseException";

    /**
     * The holder class loads on the first call, so creation is lazy and made thread-safe by JVM
     * class initialization.
     */
    public static ResponseExceptionHandle getInstance() {
        return ResponseExceptionHandleBinder.response;
    }


    private ResponseExceptionHandle() {
    }

    public ResponseThrowable handleException(Throwable e) {
        ResponseThrowable mResException;
        if (e instanceof HttpException) {//HTTP错误
            HttpException httpException = (HttpException) e;
            // The HTTP code is stored first, so codes with no case of their own, such as 500,
            // still return a ResponseThrowable, with no message set here.
            mResException = new ResponseThrowable(e, httpException.code());
            switch (httpException.code()) {
                case 400:
                    try {
                        // Reads the whole error body as a string; only an IOException from the
                        // read is handled below.
                        String json =  Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string();
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                L.e(TAG, json);
                                JSONObject jsonObject = new JSONObject(json);
                                // optInt and optString give 0 and an empty string when a field is
                                // missing; for example, a body with status 1001 and msg x sets
                                // status 1001 and message x.
                                int status = jsonObject.optInt("status");
                                String msg = jsonObject.optString("msg");
                                mResException.setMessage(msg);
                                mResException.setErrJson(json);
                                mResException.setStatus(status);
                                L.e(TAG,status+"|"+msg);
                            } catch (JSONException e1) {
                                // A body that is not JSON is only logged, and the exception keeps
                                // code 400 with no message or status set.
                                L.e(TAG, BaseApp.inst().getString(R.string.http_error_400_parse_not_json));
                            }
                        }else {
                            // An empty body gives an empty message and status 400.
                            mResException.setMessage("");
                            mResException.setStatus(400);
                        }
                    } catch (IOException ioException) {
                        L.e(TAG,BaseApp.inst().getString(R.string.http_error_400_result_io));
                    }

                    break;
                case 401:
                    mResException.setMessage(BaseApp.inst().getString(R.string.http_error_401));
                    break;
                case 404:
                    mResException.setMessage(BaseApp.inst().getString(R.string.http_error_404));
                    break;
                case 504:
                    mResException.setMessage(BaseApp.inst().getString(R.string.http_error_504));
                    break;
                default:
                    break;
            }
            return mResException;
        }else if (e instanceof RuntimeException) {
          L.e(TAG,e.getMessage());
        }else {
         return null;
        }


        return null;
    }

    private static class ResponseExceptionHandleBinder {
        static final ResponseExceptionHandle response = new ResponseExceptionHandle();
    }
}
