package transform;

import android.text.method.ReplacementTransformationMethod;

import java.util.Collections;
import java.util.List;

import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;

/**
 * Display helpers of the Me tab: shows typed card numbers in upper case (same length, so the
 * cursor keeps its place) and orders local media newest first.
 */
public class UserTipApi extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }

    /** Newest first by createTime (date and time digits, so text order is time order); null last. */
    public static List<ImageInfo> sort(List<ImageInfo> list) {
        Collections.sort(list, (a, b) -> {
            String x = a.getCreateTime(), y = b.getCreateTime();
            if (x == null) return y == null ? 0 : 1;
            return y == null ? -1 : y.compareTo(x);
        });
        return list;
    }

    public static List<ImageInfo> normalize(List<ImageInfo> list) {
        return sort(list);
    }
}
