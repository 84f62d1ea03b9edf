package n5;

/** The no-value result of the p_2 callbacks (like Kotlin's Unit); a is the only instance. */
public final class q_2 {
    public static final q_2 a = new q_2();

    private q_2() {
    }
}
