/*
 * Every public builder ends in mark, and most of them are other names for highlight or
 * buildTwoLinkText. mark copies the text into a SpannableStringBuilder, looks for each part's
 * first occurrence, and over that range sets the matching ClickableSpan, when there is one, and a
 * colour span. Parts, colours and spans are matched by position; when there are fewer colours than
 * parts, the last colour is used for the rest.
 */
package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds text where given parts (found by their first occurrence) take a colour and, when a
 * ClickableSpan is given, become tappable links (the TextView needs LinkMovementMethod).
 */
public class AgreementTextUtil {

    private static SpannableStringBuilder mark(CharSequence text, Object[] parts, int[] colors, ClickableSpan[] spans) {
        // Null text becomes empty, and then no part can be found.
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        String s = sb.toString();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null) continue;
            String part = String.valueOf(parts[i]);
            // Parts are compared as String.valueOf text. An empty part is treated as not found,
            // since it would match at 0 with no length.
            int start = part.isEmpty() ? -1 : s.indexOf(part);
            // A part missing from the text is skipped. Only the first occurrence is marked:
            // "Terms" in "Terms or Terms" marks 0 to 5.
            if (start < 0) continue;
            int end = start + part.length();
            // The span array may be null, shorter than the parts array or hold nulls; in each of
            // these cases the part gets only its colour.
            if (spans != null && i < spans.length && spans[i] != null) {
                sb.setSpan(spans[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // colors must hold at least one entry. The index is clamped to the last one, so with
            // two colours the third part uses colors[1].
            sb.setSpan(new ForegroundColorSpan(colors[Math.min(i, colors.length - 1)]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static SpannableStringBuilder highlight(CharSequence text, Object part, int color) {
        return mark(text, new Object[]{part}, new int[]{color}, null);
    }

    public static SpannableStringBuilder highlight(CharSequence text, Object part, int color, ClickableSpan span) {
        return mark(text, new Object[]{part}, new int[]{color}, new ClickableSpan[]{span});
    }

    public static SpannableStringBuilder highlightText(CharSequence text, Object part, int color) { return highlight(text, part, color); }
    public static SpannableStringBuilder buildHighlightText(CharSequence text, Object part, int color) { return highlight(text, part, color); }
    public static SpannableStringBuilder createSpannable(CharSequence text, Object part, int color) { return highlight(text, part, color); }
    public static SpannableStringBuilder createSpannable(CharSequence text, Object part, int color, ClickableSpan span) { return highlight(text, part, color, span); }
    public static SpannableStringBuilder buildClickableText(CharSequence text, Object part, int color, ClickableSpan span) { return highlight(text, part, color, span); }
    public static SpannableStringBuilder buildLinkText(CharSequence text, Object part, int color, ClickableSpan span) { return highlight(text, part, color, span); }
    public static SpannableStringBuilder highlightLink(CharSequence text, Object part, int color, ClickableSpan span) { return highlight(text, part, color, span); }

    public static SpannableStringBuilder buildTwoLinkText(CharSequence text, Object part1, Object part2, int color1, int color2, ClickableSpan span1, ClickableSpan span2) {
        return mark(text, new Object[]{part1, part2}, new int[]{color1, color2}, new ClickableSpan[]{span1, span2});
    }

    public static SpannableStringBuilder buildClickableText(CharSequence text, Object part1, Object part2, int color1, int color2, ClickableSpan span1, ClickableSpan span2) {
        return buildTwoLinkText(text, part1, part2, color1, color2, span1, span2);
    }

    /** part2 is appended on a new line when the text does not hold it already. */
    public static SpannableStringBuilder buildSpannableText(CharSequence text, Object part1, Object part2, int color1, int color2) {
        String t = text == null ? "" : text.toString();
        // Example: for "Read the policy" and part2 "Terms" the text becomes "Read the
        // policy\nTerms" before marking. No spans are passed, so both parts are only coloured.
        if (part2 != null && !t.contains(String.valueOf(part2))) t = t + "\n" + part2;
        return buildTwoLinkText(t, part1, part2, color1, color2, null, null);
    }

    public static SpannableStringBuilder highlightLinks(CharSequence text, Object part1, Object part2, int color, ClickableSpan span1, ClickableSpan span2) {
        // Both parts get the same colour; only their spans differ.
        return buildTwoLinkText(text, part1, part2, color, color, span1, span2);
    }

    public static SpannableStringBuilder buildAgreementText(CharSequence text, Object part1, Object part2, int color, ClickableSpan span1, ClickableSpan span2) {
        return buildTwoLinkText(text, part1, part2, color, color, span1, span2);
    }

    public static SpannableStringBuilder buildThreeLinkText(CharSequence text, Object part1, Object part2, Object part3, int color, ClickableSpan span1, ClickableSpan span2, ClickableSpan span3) {
        // The single colour is reused for all three parts through the index clamp in mark.
        return mark(text, new Object[]{part1, part2, part3}, new int[]{color}, new ClickableSpan[]{span1, span2, span3});
    }
}
