package ja;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Glide under the short names some views call: b(context) = Glide.with; I/H/s/load start a
 * request for a resource id, a bitmap or a URL; then K0 = centerCrop, Y = placeholder,
 * l = error, x0/into = into.
 */
public class a_2 {

    private final RequestManager glide;

    protected a_2(RequestManager glide) {
        this.glide = glide;
    }

    public static a_2 b(Context context) {
        return new a_2(Glide.with(context));
    }

    public Req I(int resId) { return new Req(glide.load(resId)); }
    public Req H(Bitmap bitmap) { return new Req(glide.load(bitmap)); }
    public Req s(String url) { return new Req(glide.load(url)); }
    public Req load(Object model) { return new Req(glide.load(model)); }

    public void clear(View view) {
        glide.clear(view);
    }

    public static final class Req {
        private RequestBuilder<Drawable> request;

        Req(RequestBuilder<Drawable> request) {
            this.request = request;
        }

        public Req K0() { request = request.centerCrop(); return this; }
        public Req Y(int resId) { request = request.placeholder(resId); return this; }
        public Req l(int resId) { request = request.error(resId); return this; }
        public void x0(ImageView view) { request.into(view); }
        public void into(ImageView view) { request.into(view); }
    }
}
