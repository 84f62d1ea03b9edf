package net.jalvinex.wansviewplus.support.core.api;

import java.io.File;

/** Where a replay cover goes and who hears when it is there (null file on failure). */
public interface CoverCallback {
    String getSavePath();

    void onDownloaded(File file);
}
