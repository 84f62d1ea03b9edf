/*
 * Picks the platform once, when the class loads. On a Dalvik VM it uses the Android subclass, and
 * elsewhere an instance with the default-method flag set. The flag a decides whether h_2.a and
 * r_2.a are added to the factory lists, and whether interface default methods are recognised by h
 * and invoked by g. g binds the method to the target object through a MethodHandles.Lookup, opened
 * through the private constructor when that is available. The Android subclass sets the flag from
 * API 24, runs callbacks on the main thread, and refuses default-method calls below API 26.
 */
package retrofit2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

class a0_2 {
  /**
   * Set once during class initialisation and returned by f() on every call.
   */
  private static final a0_2 c = e();

  static a0_2 f() {
    return c;
  }

  private static a0_2 e() {
    return "Dalvik".equals(System.getProperty("java.vm.name"))
        ? new a_2()
        : new a0_2(true);
  }

  private final boolean a;
  @Nullable private final Constructor<MethodHandles.Lookup> b;

  a0_2(boolean hasDefaultMethods) {
    this.a = hasDefaultMethods;

    // If the private Lookup(Class, int) constructor is missing, b stays null and g falls back to
    // MethodHandles.lookup().
    Constructor<MethodHandles.Lookup> lookupConstructor = null;
    if (hasDefaultMethods) {
      try {
        // Reflective access to the private Lookup constructor
        lookupConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
        lookupConstructor.setAccessible(true);
      } catch (NoClassDefFoundError | NoSuchMethodException ignored) {
      }
    }
    this.b = lookupConstructor;
  }

  List<? extends c_2.a_2> a(@Nullable Executor callbackExecutor) {
    j_2 executorFactory = new j_2(callbackExecutor);
    // With the flag set, h_2.a comes before the executor factory; without it, only the executor
    // factory is returned.
    return a
        ? Arrays.asList(new c_2.a_2[] {h_2.a, executorFactory})
        : Collections.singletonList(executorFactory);
  }

  /**
   * The base platform supplies no callback executor.
   */
  @Nullable Executor b() {
    return null;
  }

  List<? extends Converter.Factory> c() {
    return a
        ? Collections.singletonList(r_2.a)
        : Collections.<Converter.Factory>emptyList();
  }

  /**
   * Matches the size of the list from c(): 1 when the flag is set, 0 otherwise.
   */
  int d() {
    return a ? 1 : 0;
  }

  @Nullable @IgnoreJRERequirement
  Object g(Method method, Class<?> declaringClass, Object o, Object... args) throws Throwable {
    // The int -1 has every mode bit set, so the lookup created for declaringClass can use
    // unreflectSpecial on its default method.
    MethodHandles.Lookup lookup = b != null
        ? b.newInstance(declaringClass, -1)
        : MethodHandles.lookup();
    return lookup.unreflectSpecial(method, declaringClass).bindTo(o).invokeWithArguments(args);
  }

  /**
   * Inspect the given {@linkplain Method method} and determine whether it represents a
   * {@linkplain Method#isDefault() default method} or not.
   */
  @IgnoreJRERequirement
  boolean h(Method method) {
    return a && method.isDefault();
  }

  static final class a_2 extends a0_2 {
    a_2() {
      // The flag is true from API 24 (N).
      super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    @Override public Executor b() {
      return new a_3();
    }

    @Override @Nullable
    Object g(Method method, Class<?> declaringClass, Object object,
        Object... args) throws Throwable {
      // On API 24 and 25, h can report a default method, but calling it here throws.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        throw new UnsupportedOperationException(
            "Calling default methods on API 24 and 25 is not supported");
      }
      return super.g(method, declaringClass, object, args);
    }

    static final class a_3 implements Executor {
      /**
       * Each Runnable is posted to the main looper, so callbacks run on the UI thread.
       */
      private final Handler f = new Handler(Looper.getMainLooper());

      @Override public void execute(Runnable r) {
        f.post(r);
      }
    }
  }
}
