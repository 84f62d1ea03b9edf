/*
 * Static entry point that hands each reflection request to one shared factory. When the class
 * loads, it tries to create kotlin.reflect.jvm.internal.ReflectionFactoryImpl by name and use it
 * as the factory. If that class is missing, cannot be instantiated or is not a q_2, a plain q_2 is
 * used instead. Every method below passes its argument straight to that factory, so results depend
 * on which factory was chosen at load time.
 */
package kotlin.jvm.internal;

import kotlin.SinceKotlin;

public class p_2 {
   private static final q_2 a;
   private static final f6.c_2[] b;

   static {
      q_2 factory = null;
      try {
         factory = (q_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
      } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
         // fall back to the default factory below
      }
      a = factory == null ? new q_2() : factory;
      b = new f6.c_2[0];
   }

   public static f6.e_2 a(FunctionReference reference) {
      return a.a(reference);
   }

   public static f6.c_2 b(Class javaClass) {
      return a.b(javaClass);
   }

   @SinceKotlin(
      version = "1.4"
   )
   public static f6.d_2 c(Class javaClass) {
      // Always passes an empty module name.
      return a.c(javaClass, "");
   }

   public static f6.g d(MutablePropertyReference0 reference) {
      return a.d(reference);
   }

   public static f6.h_2 e(MutablePropertyReference1 reference) {
      return a.e(reference);
   }

   public static f6.i_2 f(MutablePropertyReference2 reference) {
      return a.f(reference);
   }

   public static f6.k_2 g(PropertyReference0 reference) {
      return a.g(reference);
   }

   public static f6.l_2 h(PropertyReference1 reference) {
      return a.h(reference);
   }

   public static f6.m_2 i(PropertyReference2 reference) {
      return a.i(reference);
   }

   @SinceKotlin(
      version = "1.3"
   )
   public static String j(j_2 function) {
      return a.j(function);
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static String k(Lambda lambda) {
      return a.k(lambda);
   }
}
