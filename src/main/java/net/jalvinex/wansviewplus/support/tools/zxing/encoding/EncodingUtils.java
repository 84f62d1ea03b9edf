/*
 * Builds QR code bitmaps with ZXing. The text is encoded as UTF-8 into a bit matrix the size of
 * the bitmap, each module becomes a black or white pixel, and an optional logo is painted over the
 * centre of a copy.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes. */
public final class EncodingUtils {
    private EncodingUtils() {
    }

    /**
     * A black-on-white QR code of width x height pixels, with logo (if any) drawn in the middle
     * at a fifth of the size; null for empty content or an encoding error.
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        // Null or empty text, or a non-positive size, gives null without trying to encode.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // With a logo, the highest error correction level is used so the code can still be read
        // with its middle covered; without one, the lowest level is used, giving fewer and larger
        // modules.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.L : ErrorCorrectionLevel.H);
        // Leaves a quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Fills row by row: pixel (x, y) lands at index y × width + x.
                for (int x = 0; x < width; x++) pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            return logo == null ? bitmap : addLogo(bitmap, logo);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int w = src.getWidth(), h = src.getHeight();
        // A logo with no pixels leaves the code unchanged.
        if (logo.getWidth() == 0 || logo.getHeight() == 0) return src;
        // Scales the logo to a fifth of the code's width. Example: a 500 px code and a 200 px logo
        // give scale 0.5, so the logo is drawn 100 px wide.
        float scale = w / 5f / logo.getWidth();
        // Draws on a mutable copy, so src itself is not changed.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        // Scaling about the centre, with the logo drawn centred at its own size, keeps it centred
        // after scaling.
        canvas.scale(scale, scale, w / 2f, h / 2f);
        canvas.drawBitmap(logo, (w - logo.getWidth()) / 2f, (h - logo.getHeight()) / 2f, null);
        return out;
    }
}
