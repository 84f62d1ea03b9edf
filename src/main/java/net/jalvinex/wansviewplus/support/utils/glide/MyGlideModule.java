/*
 * Builds the app-wide Glide setup: image URLs are loaded through an OkHttp client that uses the
 * app's own SSL socket factory and trust manager plus two interceptors. The disk cache is capped
 * at 30 MB, and the memory cache and bitmap pool each get an eighth of the heap limit.
 * Manifest-declared modules are ignored.
 */
package net.jalvinex.wansviewplus.support.utils.glide;

import com.bumptech.glide.load.model.GlideUrl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import ssl.AppSslSocketFactory;

import net.jalvinex.wansviewplus.support.core.okgo.interceptor.B2ProxyInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.OkCloseInterceptor;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import security.TrustManagerProvider;

import cache.LocalDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    /**
     * Kept on the module so that a repeated registerComponents reuses one OkCloseInterceptor,
     * whereas a new B2ProxyInterceptor is built on every call.
     */
    private OkCloseInterceptor closeInterceptor;

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(new AppSslSocketFactory(), TrustManagerProvider.getInstance().getTrustManager());
        if (closeInterceptor == null) {
            closeInterceptor = new OkCloseInterceptor();
        }
        // B2ProxyInterceptor is added first, so it runs before closeInterceptor on each image
        // request.
        builder.addInterceptor(new B2ProxyInterceptor()).addInterceptor(closeInterceptor);
        // 使用okhttp加载网络图片（用于https请求，同时完成请求拦截，适配B2代理配置）
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    // 可以在这里配置硬盘/内存的缓存大小
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置磁盘缓存(缓存在本地，即图片是保存到本地的)
        builder.setDiskCache(new LocalDiskCacheFactory(context, "glide", 30 * 1024 * 1024));// 30Mb
        // 内存缓存大小为最大可用内存的1/8
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        // 设置内存缓存和Bitmap池的大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        // Both pools use the same budget, so together they may hold a quarter of the heap limit;
        // for example, a 256 MB limit gives 32 MB each.
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    }

    // 不解析AndroidManifest中配置的GlideModule
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
