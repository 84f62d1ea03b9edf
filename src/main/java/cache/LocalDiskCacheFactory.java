package cache;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/** Glide's disk cache in a named folder of the app's cache directory, limited to size bytes. */
public class LocalDiskCacheFactory extends DiskLruCacheFactory {
    public LocalDiskCacheFactory(Context context, String name, long size) {
        super(() -> new File(context.getCacheDir(), name), size);
    }
}
