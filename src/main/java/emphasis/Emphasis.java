/*
 * Handles a delimiter run of one symbol that both opens and closes emphasis. getDelimiterUse
 * decides how many symbols an opener and closer pair consume. process then wraps the nodes between
 * them in an EmphasisNode for one symbol or a StrongEmphasisNode for more. Subclasses pass the
 * symbol and may override canOpen and canClose.
 */
package emphasis;

import ast.AstNode;
import ast.EmphasisNode;
import ast.StrongEmphasisNode;

import delimiter.DelimiterHandler;
import delimiter.DelimiterSpan;

import inline.DelimiterEntry;

import parser.InlineParserContext;

import text.TextSegment;

import util.MathUtil;

public abstract class Emphasis implements DelimiterHandler {

    private final char symbol;
    private final int weight;

    protected Emphasis(char symbol, boolean useStrong) {
        this.symbol = symbol;
        // Returned by getDelimiterUse only when both runs are at least three long and the closer's
        // length is odd.
        this.weight = useStrong ? 1 : 2;
    }

    @Override
    public char getOpeningCharacter() {
        return symbol;
    }

    @Override
    public char getClosingCharacter() {
        return symbol;
    }

    @Override
    public int getMinLength() {
        return 1;
    }

    @Override
    public AstNode createNode(InlineParserContext content, DelimiterSpan run) {
        return null;
    }

    @Override
    public boolean isSkipped() {
        return false;
    }

    @Override
    public void process(DelimiterEntry opener, DelimiterEntry closer, int convertedLength) {
        // one delimiter gives emphasis, more give strong emphasis
        opener.moveNodesBetween((convertedLength == 1) ? new EmphasisNode(opener.openingChars(convertedLength), TextSegment.EMPTY, closer.closingChars(convertedLength)) : new StrongEmphasisNode(opener.openingChars(convertedLength), TextSegment.EMPTY, closer.closingChars(convertedLength)), closer);
    }

    @Override
    public boolean canOpen(String origin, String position, boolean left, boolean right, boolean previousPunctuation, boolean currentPunctuation, boolean previousWhiteSpace, boolean currentWhiteSpace) {
        return right;
    }

    @Override
    public boolean canClose(String origin, String position, boolean left, boolean right, boolean previousPunctuation, boolean currentPunctuation, boolean previousWhiteSpace, boolean currentWhiteSpace) {
        return left;
    }

    @Override
    public int getDelimiterUse(DelimiterSpan opener, DelimiterSpan closer) {

        // "multiple of 3" rule for internal delimiter runs
        if ((opener.canClose() || closer.canOpen()) && (opener.length() + closer.length()) % 3 == 0 && !(opener.length() % 3 == 0 && closer.length() % 3 == 0)) {
            return 0;
        }

        // calculate actual number of delimiters used from this closer

        if (opener.length() < 3 || closer.length() < 3) {
            return MathUtil.min(closer.length(), opener.length());
        } else {
            return closer.length() % 2 != 0 ? weight : 2;
        }
    }
}
