/*
 * Default reflection factory: references passed in are returned unchanged, classes are wrapped in
 * new d_2 or o_2 objects, and function names are read from the first generic interface.
 */
package kotlin.jvm.internal;

import kotlin.SinceKotlin;

public class q_2 {
   public f6.e_2 a(FunctionReference reference) {
      return reference;
   }

   public f6.c_2 b(Class javaClass) {
      return new d_2(javaClass);
   }

   public f6.d_2 c(Class javaClass, String moduleName) {
      return new o_2(javaClass, moduleName);
   }

   public f6.g d(MutablePropertyReference0 reference) {
      return reference;
   }

   public f6.h_2 e(MutablePropertyReference1 reference) {
      return reference;
   }

   public f6.i_2 f(MutablePropertyReference2 reference) {
      return reference;
   }

   public f6.k_2 g(PropertyReference0 reference) {
      return reference;
   }

   public f6.l_2 h(PropertyReference1 reference) {
      return reference;
   }

   public f6.m_2 i(PropertyReference2 reference) {
      return reference;
   }

   @SinceKotlin(
      version = "1.3"
   )
   public String j(j_2 function) {
      // This requires the class to declare at least one interface. For a type printed as
      // kotlin.jvm.functions.Function1<A, B>, the 21-character package prefix is cut off, giving
      // Function1<A, B>.
      String name = function.getClass().getGenericInterfaces()[0].toString();
      return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
   }

   @SinceKotlin(
      version = "1.1"
   )
   public String k(Lambda lambda) {
      return this.j(lambda);
   }
}
