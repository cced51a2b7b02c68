/*
 * Wraps one shared Gson instance. dataObject and dataArray build the generic type at run time,
 * e.g. Base<User> or Base<List<User>>. data is then parsed as the real class, whereas parsing with
 * the raw Base class would give maps.
 */
package io.openim.android.ouicore.net.bage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonHel {
    private static final Gson GSON = new Gson();

    public static <T> Base<T> dataObject(String json, Class<T> c) {
        Type type = TypeToken.getParameterized(Base.class, c).getType();
        return GSON.fromJson(json, type);
    }

    public static <T> Base<List<T>> dataArray(String json, Class<T> c) {
        Type list = TypeToken.getParameterized(List.class, c).getType();
        return GSON.fromJson(json, TypeToken.getParameterized(Base.class, list).getType());
    }

    public static <T> T fromJson(String json, Class<T> c) {
        return GSON.fromJson(json, c);
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
