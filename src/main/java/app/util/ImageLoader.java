/*
 * Each load path picks a Glide RequestManager for the host through glide, hands it the source and
 * targets the ImageView. The many load and display names all forward to load, except two. loadFile
 * adds a modification-time signature, and loadReplacedImage first passes the URL through
 * UrlDomainReplacer.replaceDomain. The static with overloads return Glide's manager for callers
 * that build their own requests. preload starts a Glide download for a URL, and getCachedFile
 * later searches the cache directory for a file named after that URL's hash.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.security.MessageDigest;

/**
 * Loads images into views with Glide. The host is a Context, an Activity or a Fragment (the
 * request follows its lifecycle); the source is a URL or file path, a resource id, a File,
 * bytes or a Bitmap.
 */
public class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() { return instance; }
    public static ImageLoader instance() { return instance; }

    public static RequestManager with(Context c) { return Glide.with(c); }
    public static RequestManager with(Activity a) { return Glide.with(a); }
    public static RequestManager with(FragmentActivity a) { return Glide.with(a); }
    public static RequestManager with(Fragment f) { return Glide.with(f); }
    public static RequestManager with(View v) { return Glide.with(v); }

    /**
     * The checks run in this order because a FragmentActivity is an Activity and an Activity is a
     * Context; testing Context first would skip the narrower Fragment and Activity overloads. A
     * host of any other type, including null, falls back to Glide.with(view).
     */
    private static RequestManager glide(Object host, ImageView view) {
        if (host instanceof Fragment) return Glide.with((Fragment) host);
        if (host instanceof FragmentActivity) return Glide.with((FragmentActivity) host);
        if (host instanceof Activity) return Glide.with((Activity) host);
        if (host instanceof Context) return Glide.with((Context) host);
        return Glide.with(view);
    }

    public void load(Object host, Object source, ImageView view) {
        // A null view makes this a no-op; a null source is passed on to Glide unchanged.
        if (view != null) glide(host, view).load(source).into(view);
    }

    public void load(Object host, String url, int placeholder, ImageView view) {
        // The same drawable is used as the placeholder while loading and as the error image if the
        // load fails.
        if (view != null) glide(host, view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void preload(Context c, String url) {
        // Does nothing for a null URL; it binds to the given Context directly, since there is no
        // view to fall back on.
        if (url != null) Glide.with(c).load(url).preload();
    }

    /** The source file Glide's disk cache holds for a preloaded URL (named sha256(url).0), or null. */
    public File getCachedFile(Context c, String url) {
        if (url == null) return null;
        try {
            StringBuilder name = new StringBuilder();
            // Produces the 64-character lowercase hex of the SHA-256 of the URL's UTF-8 bytes.
            // %02x formats a negative byte as its unsigned value, so every byte still gives
            // exactly two digits.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(url.getBytes("UTF-8"))) name.append(String.format("%02x", b));
            // Tries two folders under the app cache dir in order, and the first existing file
            // wins; the file's contents and age are not checked.
            for (String dir : new String[]{"glide", "image_manager_disk_cache"}) {
                File f = new File(new File(c.getCacheDir(), dir), name + ".0");
                if (f.exists()) return f;
            }
        } catch (Exception ignored) {
        }
        // Reached when neither folder has the hashed name, or when hashing or file access threw.
        return null;
    }

    public void loadReplacedImage(Object host, String url, ImageView view) {
        // replaceDomain is called only for a non-null URL; a null URL still reaches load and
        // Glide.
        load(host, url == null ? null : UrlDomainReplacer.replaceDomain(url), view);
    }

    /**
     * Each of these names forwards to load unchanged, so none of them alters the Glide request.
     */
    public void loadResource(Object host, Object source, ImageView view) { load(host, source, view); }
    public void loadImage(Object host, Object source, ImageView view) { load(host, source, view); }
    public void loadBytes(Object host, Object source, ImageView view) { load(host, source, view); }
    /** A File is keyed by its modification time too, so a rewritten file is read again rather than served from Glide's cache. */
    public void loadFile(Object host, Object source, ImageView view) {
        // Only a File source gets the lastModified signature. Any other source type falls through
        // to plain load, and so does a File with a null view, which load then skips.
        if (source instanceof File && view != null) glide(host, view).load(source).signature(new ObjectKey(((File) source).lastModified())).into(view);
        else load(host, source, view);
    }
    public void loadBitmap(Object host, Object source, ImageView view) { load(host, source, view); }
    public void loadPath(Object host, Object source, ImageView view) { load(host, source, view); }
    public void loadUrl(Object host, Object source, ImageView view) { load(host, source, view); }
    public void loadGif(Object host, Object source, ImageView view) { load(host, source, view); }
    public void loadApng(Object host, Object source, ImageView view) { load(host, source, view); }
    public void display(Object host, Object source, ImageView view) { load(host, source, view); }
    public void displayImage(Object host, Object source, ImageView view) { load(host, source, view); }
    public void displayImageAlt(Object host, Object source, ImageView view) { load(host, source, view); }
    public void displayResource(Object host, Object source, ImageView view) { load(host, source, view); }
    public void displayFile(Object host, Object source, ImageView view) { load(host, source, view); }
    public void displayGif(Object host, Object source, ImageView view) { load(host, source, view); }
    public void showApng(Object host, Object source, ImageView view) { load(host, source, view); }
    public void showResource(Object host, Object source, ImageView view) { load(host, source, view); }
    public void showQrCode(Object host, Object source, ImageView view) { load(host, source, view); }
}
