/*
 * Adapts FileConvert to the callback API: the file is written on the network thread, while each
 * progress update is reposted to the main thread through OkGo's Handler.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import java.io.File;

import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.convert.FileConvert;

/** Saves the body to destDir/destName and reports progress on the main thread. */
public abstract class FileCallback extends AbsCallback<File> {
    private final FileConvert convert;

    public FileCallback(String destDir, String destName) {
        // Every post carries the same Progress instance, so the handler reads whatever values it
        // holds when the post runs.
        convert = new FileConvert(destDir, destName,
                p -> OkGo.getInstance().getDelivery().post(() -> downloadProgress(p)));
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        return convert.convertResponse(response);
    }
}
