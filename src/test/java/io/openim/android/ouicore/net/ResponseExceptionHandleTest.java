/*
 * Feeds Retrofit HttpExceptions built from a status code and a JSON body into
 * ResponseExceptionHandle. It checks the ResponseThrowable that comes back: the HTTP code, the
 * status and message read from the body, or a string resource message for known codes.
 */
package io.openim.android.ouicore.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.BaseApp;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ResponseExceptionHandleTest {
    /**
     * Response.error needs a body, so the JSON media type is given even when the body is empty or
     * not JSON.
     */
    private static ResponseThrowable handle(int code, String body) {
        return ResponseExceptionHandle.getInstance().handleException(new HttpException(
                Response.error(code, ResponseBody.create(body, MediaType.get("application/json")))));
    }

    @Test
    public void badRequestCarriesTheBodysStatusAndMessage() {
        ResponseThrowable t = handle(400, "{\"status\":7,\"msg\":\"bad phone\"}");
        assertEquals(400, t.getCode());
        assertEquals(7, t.getStatus());
        assertEquals("bad phone", t.getMessage());
        // With an empty body the status falls back to the HTTP code, here 400.
        assertEquals(400, handle(400, "").getStatus());
    }

    @Test
    public void knownCodesGetTheirMessageAndOtherThrowablesNone() {
        assertEquals(BaseApp.inst().getString(R.string.http_error_401), handle(401, "x").getMessage());
        assertEquals(BaseApp.inst().getString(R.string.http_error_504), handle(504, "x").getMessage());
        // A 500 has no known message. A throwable that is not an HTTP error gives null instead of
        // a ResponseThrowable.
        assertNull(handle(500, "x").getMessage());
        assertNull(ResponseExceptionHandle.getInstance().handleException(new java.io.IOException("down")));
    }
}
