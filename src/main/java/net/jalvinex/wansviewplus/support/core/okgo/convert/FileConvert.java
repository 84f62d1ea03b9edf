/*
 * Streams a reply body to disk in 8 KB chunks, naming the file from the URL when no name is given
 * and updating one Progress object after each chunk.
 */
package net.jalvinex.wansviewplus.support.core.okgo.convert;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.jalvinex.wansviewplus.support.core.okgo.model.Progress;

import okhttp3.ResponseBody;

/** Writes the response body to folder/fileName, reporting progress on the calling thread. */
public class FileConvert implements Converter<File> {
    public interface OnProgressListener {
        void onDownloadProgress(Progress progress);
    }

    private final String folder;
    private final String fileName;
    private final OnProgressListener listener;

    public FileConvert(String folder, String fileName, OnProgressListener listener) {
        this.folder = folder;
        this.fileName = fileName;
        this.listener = listener;
    }

    public FileConvert(String folder, String fileName) {
        this(folder, fileName, null);
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            name = url.substring(url.lastIndexOf('/') + 1);
            int q = name.indexOf('?');
            if (q >= 0) name = name.substring(0, q);
        }
        File dir = new File(folder);
        // The folder is created before the body is checked, so it exists even when null is
        // returned.
        dir.mkdirs();
        File file = new File(dir, name);
        ResponseBody body = response.body();
        if (body == null) return null;
        Progress progress = new Progress();
        progress.url = url;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        long start = SystemClock.elapsedRealtime();
        byte[] buf = new byte[8192];
        // An existing file of that name is overwritten; read or write failures propagate to
        // Call.run and end as an error response.
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                progress.currentSize += len;
                // At least 1 ms avoids dividing by zero on the first chunk; 16384 bytes after 200
                // ms give 81920 bytes per second.
                long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                progress.speed = progress.currentSize * 1000 / ms;
                // With an unknown length (contentLength -1) the fraction stays 0; 4096 of 8192
                // bytes gives 0.5.
                progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                if (listener != null) listener.onDownloadProgress(progress);
            }
        }
        return file;
    }
}
