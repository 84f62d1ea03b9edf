/*
 * Reads the whole body as text and parses it with one shared Gson; the target type is either
 * passed to the constructor or taken from the subclass's type argument.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/** Parses the body with Gson into the type argument given by the subclass. */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    private Type type;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String text = body.string();
        Type t = type;
        if (t == null) {
            Type sup = getClass().getGenericSuperclass();
            // For new JsonCallback<List<Foo>>() {} this yields List<Foo>; a subclass that does not
            // parameterize JsonCallback falls back to Object.
            t = sup instanceof ParameterizedType ? ((ParameterizedType) sup).getActualTypeArguments()[0] : Object.class;
        }
        // String skips Gson, so text that is not JSON is returned as is.
        if (t == String.class) return (T) text;
        return GSON.fromJson(text, t);
    }
}
