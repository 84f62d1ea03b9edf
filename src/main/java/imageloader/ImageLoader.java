package imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/** Glide requests with the short builder names (see ja.a_2). */
public class ImageLoader extends ja.a_2 {

    private ImageLoader(Context context) {
        super(Glide.with(context));
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }
}
