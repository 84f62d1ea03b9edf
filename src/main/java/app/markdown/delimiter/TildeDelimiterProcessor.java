/*
 * Decides how runs of '~' pair up in inline text and turns each matched pair into a node. Opener
 * and closer status come from the flanking flags alone; getDelimiterUse then picks how many
 * characters to consume from both runs, and process receives that count to wrap the text between
 * them.
 */
package app.markdown.delimiter;

import a5.DelimiterHandler;
import a5.DelimiterRunInfo;

import e4.MarkdownNode;

import k5.TextSequence;

import o4.DeletedTextNode;
import o4.SubscriptNode;

import w4.DelimiterEntry;

import y4.InlineParserState;

public class TildeDelimiterProcessor implements DelimiterHandler {

    @Override
    public char getOpeningCharacter() {
        // Opening delimiter character.
        return '~';
    }

    @Override
    public char getClosingCharacter() {
        // Closing delimiter character.
        return '~';
    }

    @Override
    public int getMinLength() {
        // Minimum number of delimiter characters.
        return 1;
    }

    @Override
    public void process(DelimiterEntry opener, DelimiterEntry closer, int delimitersUsed) {
        // A single tilde makes a subscript, any other count a strikethrough.
        int tag = 1;
        // The node takes the last delimitersUsed characters of the opener run and the first of the
        // closer run as its markers, with empty text between, and is passed with closer to
        // moveNodesBetweenDelimitersTo.
        opener.moveNodesBetweenDelimitersTo(delimitersUsed == tag ? new SubscriptNode(opener.getTailChars(delimitersUsed), TextSequence
                .EMPTY, closer.getLeadChars(delimitersUsed)) :
                new DeletedTextNode(opener.getTailChars(delimitersUsed), TextSequence.EMPTY, closer.getLeadChars(delimitersUsed)), closer);
    }

    @Override
    public int getDelimiterUse(DelimiterRunInfo opener, DelimiterRunInfo closer) {
        // Returns 0 when either run can act both ways and the combined length is a multiple of 3,
        // e.g. lengths 2 and 1.
        if ((opener.canClose() || closer.canOpen()) && (opener.length() + closer.length()) % 3 == 0) {
            return 0;
        }

        // Between two long runs the closer's parity decides: 3 and 3 gives 1, a subscript, and 4
        // and 4 gives 2. Otherwise the smaller length is used, so ~~a~~ uses 2.
        if (opener.length() >= 3 && closer.length() >= 3) {
            return closer.length() % 2 != 0 ? 1 : 2;
        }
        else return closer.length() <= opener.length() ? closer.length() : opener.length();
    }

    @Override
    public boolean skipNonOpenerCloser() {
        return false;
    }

    @Override
    public MarkdownNode unmatchedDelimiterNode(InlineParserState context, DelimiterRunInfo delimiter) {
        return null;
    }

    @Override
    public boolean canBeCloser(String text, String before, boolean leftFlanking, boolean rightFlanking, boolean afterIsLineEndOrEof, boolean beforeIsLineStartOrBlankChar, boolean rightFlankingSkipPreview, boolean skipMatchPreview) {
        return rightFlanking;
    }

    @Override
    public boolean canBeOpener(String text, String before, boolean leftFlanking, boolean rightFlanking, boolean afterIsLineEndOrEof, boolean beforeIsLineStartOrBlankChar, boolean rightFlankingSkipPreview, boolean skipMatchPreview) {
        return leftFlanking;
    }

}
