package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.jalvinex.wansviewplus.main.application.MainApplication;

import java.io.File;

/** The pictures cached per device (real-time picture and snapshots) in the device's cache folder; the snapshots are every file but realtime_picture.jpg. */
public class DeviceCacheHelper {

    private static File[] files(String deviceId) {
        File[] list = new File(MainApplication.fileUtil.getDevicePath(deviceId)).listFiles(f -> f.isFile() && !f.getName().equals("realtime_picture.jpg"));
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

    /** Copies the newest snapshot to the device's realtime_picture.jpg, the picture its cards show. */
    public static void recordSnapshot(String deviceId) {
        File newest = null;
        for (File f : files(deviceId)) if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
        if (newest == null) return;
        try {
            java.nio.file.Files.copy(newest.toPath(), new File(MainApplication.fileUtil.getDevicePath(deviceId), "realtime_picture.jpg").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException ignored) {
        }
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
