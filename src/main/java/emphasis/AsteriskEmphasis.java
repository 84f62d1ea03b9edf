/*
 * Asterisk variant of Emphasis, keeping the base open and close rules.
 */
package emphasis;

public class AsteriskEmphasis extends Emphasis {

    public AsteriskEmphasis(boolean useStrong) {
        super('*', useStrong);
    }

}
