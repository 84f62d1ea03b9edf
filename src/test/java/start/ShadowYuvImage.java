/*
 * Robolectric shadow whose compressToJpeg copies the rectangle's rows of the Y plane into a
 * greyscale image and writes it as a JPEG through ImageIO. The quality argument is not used.
 */
package start;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Robolectric shadow for YuvImage, whose JPEG encoder is native: the rectangle's brightness (the Y plane) as a grey JPEG. */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    /**
     * Gives the shadow the real image's width and data.
     */
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect r, int quality, OutputStream out) throws IOException {
        BufferedImage img = new BufferedImage(r.width(), r.height(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < r.height(); y++) {
            // The Y plane is row-major with a stride of the image width. For a width of 640 and a
            // rectangle at top 10, left 20, row 0 starts at byte 6420.
            int from = (r.top + y) * real.getWidth() + r.left;
            img.getRaster().setDataElements(0, y, r.width(), 1, Arrays.copyOfRange(real.getYuvData(), from, from + r.width()));
        }
        // ImageIO.write returns false when no JPEG writer is available.
        return ImageIO.write(img, "jpg", out);
    }
}
