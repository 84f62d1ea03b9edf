/*
 * Underscore variant of Emphasis with stricter flanking checks.
 */
package emphasis;

public class UnderscoreEmphasis extends Emphasis {

    public UnderscoreEmphasis(boolean useStrong) {
        super('_', useStrong);
    }

    @Override
    public boolean canOpen(String origin, String position, boolean left, boolean right, boolean previousPunctuation, boolean currentPunctuation, boolean previousWhitespace, boolean currentWhitespace) {
        // Opens when right is set and either left is not or the current character is punctuation.
        return right && (!left || currentPunctuation);
    }

    @Override
    public boolean canClose(String origin, String position, boolean left, boolean right, boolean previousPunctuation, boolean currentPunctuation, boolean previousWhitespace, boolean currentWhitespace) {
        // Mirrors the opening rule, using left and the previous character.
        return left && (!right || previousPunctuation);
    }
}
