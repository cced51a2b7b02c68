/*
 * Collects request fields in insertion order and turns them into a JSON request body. Adding an
 * existing key again replaces its value but keeps its first position.
 */
package io.openim.android.ouicore.net.RXRetrofit;

import java.util.LinkedHashMap;
import java.util.Map;

import io.openim.android.ouicore.net.bage.GsonHel;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A request's fields, sent as a JSON body. */
public class Parameter {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public Parameter add(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public RequestBody buildJsonBody() {
        return RequestBody.create(GsonHel.toJson(fields), MediaType.parse("application/json; charset=utf-8"));
    }
}
