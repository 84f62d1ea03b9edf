/*
 * Supplies converters for body types that need no parsing. Request types that are RequestBody or a
 * subtype pass through unchanged. A ResponseBody response passes through as-is when the method has
 * the Streaming annotation; otherwise it is read through g0_2.a and closed. Void and q_2 responses
 * close the body and return null or q_2.a. Any other type gets null, declining it.
 */
package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import n5.q_2;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Streaming;

/** Built-in converters. */
final class a_2 extends Converter.Factory {
  /**
   * Cleared the first time q_2 can't be loaded, so later calls skip that check instead of failing
   * again.
   */
  private boolean a = true;

  @Override
  public @Nullable Converter<?, RequestBody> requestBodyConverter(
      Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
      Retrofit retrofit) {
    if (RequestBody.class.isAssignableFrom(g0_2.h(type))) {
      return b_2.a;
    }
    return null;
  }

  @Override
  public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // This is an exact type comparison, so ResponseBody subtypes don't match here, unlike the
    // isAssignableFrom test for requests.
    if (type == ResponseBody.class) {
      return g0_2.l(annotations, Streaming.class)
          ? c_2.a
          : a_3.a;
    }
    if (type == Void.class) {
      return f_2.a;
    }
    // Loading q_2 may throw NoClassDefFoundError, which is caught and turned into a null result.
    if (a) {
      try {
        if (type == q_2.class) {
          return e_2.a;
        }
      } catch (NoClassDefFoundError ignored) {
        a = false;
      }
    }
    return null;
  }

  static final class f_2 implements Converter<ResponseBody, Void> {
    static final f_2 a = new f_2();

    @Override public Void convert(ResponseBody value) {
      // The body is closed without being read, and Void results are always null.
      value.close();
      return null;
    }
  }

  static final class b_2 implements Converter<RequestBody, RequestBody> {
    static final b_2 a = new b_2();

    @Override public RequestBody convert(RequestBody value) {
      return value;
    }
  }

  static final class c_2
      implements Converter<ResponseBody, ResponseBody> {
    static final c_2 a = new c_2();

    @Override public ResponseBody convert(ResponseBody value) {
      return value;
    }
  }

  static final class a_3
      implements Converter<ResponseBody, ResponseBody> {
    static final a_3 a = new a_3();

    @Override public ResponseBody convert(ResponseBody value) throws IOException {
      try {
        // The finally block closes the body even when g0_2.a throws.
        return g0_2.a(value);
      } finally {
        value.close();
      }
    }
  }

  static final class e_2 implements Converter<ResponseBody, q_2> {
    static final e_2 a = new e_2();

    @Override public q_2 convert(ResponseBody value) {
      // The body is closed unread, and the shared q_2.a instance is returned for every response.
      value.close();
      return q_2.a;
    }
  }

  static final class d_2 implements Converter<Object, String> {
    static final d_2 a = new d_2();

    @Override public String convert(Object value) {
      // Uses toString, so a null value throws NullPointerException.
      return value.toString();
    }
  }
}
