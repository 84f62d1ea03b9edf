package util;

/** The app's image loader (app.util.ImageLoader) under the name these callers use. */
public class ImageLoadHelper extends app.util.ImageLoader {
}
