package y5;

/** A two-argument function (Kotlin's Function2) under the short name some Java callers use. */
public interface p_2<A, B, R> extends kotlin.jvm.functions.Function2<A, B, R> {
}
