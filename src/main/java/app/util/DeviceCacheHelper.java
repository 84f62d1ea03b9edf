package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.jalvinex.wansviewplus.main.application.MainApplication;

import java.io.File;

/** The pictures cached per device (real-time picture and snapshots) in the device's cache folder. */
public class DeviceCacheHelper {

    private static File[] files(String deviceId) {
        File[] list = new File(MainApplication.fileUtil.getDevicePath(deviceId)).listFiles(File::isFile);
        return list == null ? new File[0] : list;
    }

    /** Decodes a picture; halved in each dimension when small is set. */
    public static Bitmap decodeBitmap(String path, boolean small) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = small ? 2 : 1;
        return BitmapFactory.decodeFile(path, o);
    }

    public static int getSnapshotCount(String deviceId) { return files(deviceId).length; }

    public static void deleteOldestSnapshot(String deviceId) {
        File oldest = null;
        for (File f : files(deviceId)) if (oldest == null || f.lastModified() < oldest.lastModified()) oldest = f;
        if (oldest != null) oldest.delete();
    }

    /** Marks the newest snapshot as the device's current picture time. */
    public static void recordSnapshot(String deviceId) {
        new File(MainApplication.fileUtil.getDevicePath(deviceId)).setLastModified(System.currentTimeMillis());
    }

    /** Drops the cached real-time picture, so the next list shows a fresh one. */
    public static void clearCache(String deviceId) {
        new File(MainApplication.fileUtil.getDevicePath(deviceId), "realtime_picture.jpg").delete();
    }

    public static int getCacheCount(String deviceId) { return getSnapshotCount(deviceId); }
    public static void trimCache(String deviceId) { deleteOldestSnapshot(deviceId); }
    public static void addCache(String deviceId) { recordSnapshot(deviceId); }
    public static void prepareUpload(String deviceId) { clearCache(deviceId); }
}
