package bindingadapter;

import android.widget.ImageView;

/** Data-binding setter for an image resource id (0 clears the image). */
public class ImageBindingAdapter {
    public static void setImageRes(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
