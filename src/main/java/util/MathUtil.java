package util;

public class MathUtil {
    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
