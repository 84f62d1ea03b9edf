package net.jalvinex.wansviewplus.support.utils.file;

/**
 * Paths to the app's folders. FileUtil's per-id and per-device getters create the folder before
 * returning it, while getImageDir and getVideoDir return relative paths only.
 */
public interface FilePaths {
    /**
     * View angle缓存文件夹
     */
    String getViewAngleDir(String deviceId);

    /**
     * 安卓版>=Build.VERSION_CODES.P
     * Environment.DIRECTORY_DCIM/tscloud/Image/
     *
     * else: tscloud/Image/
     *
     * @return Image目录
     */
    String getImageDir();

    /**
     * 安卓版>=Build.VERSION_CODES.P
     * Environment.DIRECTORY_DCIM/tscloud/Video/
     *
     * else
     *
     * tscloud/Video/
     * @return Video目录
     */
    String getVideoDir();

    /**
     * Folder for crash logs, created if missing.
     */
    String getCrashDir();

    /**
     * 安卓版>=Build.VERSION_CODES.P
     * /sdcard/Environment.DIRECTORY_DCIM/tscloud/Image/devId.hashcode/
     *
     * else: /sdcard/tscloud/Image/devId.hashcode/
     *
     * @return devId Image目录
     */
    String getImageDirForId(String deviceId);

    /**
     * 安卓版>=Build.VERSION_CODES.P
     * /sdcard/Environment.DIRECTORY_DCIM/tscloud/Video/devId.hashcode/
     *
     * else
     *
     * /sdcard/tscloud/Video/devId.hashcode/
     * @return devId Video目录
     */
    String getVideoDirForId(String deviceId);

    /**
     * 截图
     * /cache/Video/devId.hashcode()/snap
     */
    String getSnapDirForId(String deviceId);

    /**
     * cacheDir
     */
    String getRealTimePictureDir(String deviceId);

    /**
     * Per-device temporary folder under the cache dir, created if missing.
     */
    String getTempDir(String deviceId);
}
