/*
 * Builds the app's storage folder paths from roots fixed once in the constructor, creates each
 * folder before handing its path back, loads the country-code and timezone lists from JSON assets,
 * and deletes files and directory trees. The constructor picks baseDir, the DCIM and Documents
 * "tscloud" roots (set only on Android P and above) and cacheDir. The per-user and per-device
 * getters append folder names and either a raw device id or the hashCode of an id or username.
 * Many public aliases forward to a few of these getters, and moveFilesIfNeeded schedules a
 * one-time background worker guarded by a stored preference flag.
 */
package net.jalvinex.wansviewplus.support.utils.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache.SigninManager;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;
import net.jalvinex.wansviewplus.support.core.bean.TimezonesBean;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;
import net.jalvinex.wansviewplus.support.workmanager.FileMoveWorker2;

public class FileUtil implements FilePaths {

    /**
     * Always ends with a separator. When storage is mounted it is the external root on P and
     * above, and the external root plus "tscloud/" below P; otherwise it is the internal files
     * directory.
     */
    private final String baseDir;
    /**
     * Non-null only on P and above. Readers either sit inside an SDK check or test for null first.
     */
    private final String dcimTscloudDir;
    private final String documentsTscloudDir;
    private final String cacheDir;
    private final AssetManager assetManager;


    public FileUtil(AssetManager assetManager) {
        this.assetManager = assetManager;
        // On P and above, media goes under root/DCIM/tscloud/ and crash logs under
        // root/Documents/tscloud/. Below P, baseDir already contains tscloud/, so Image, Video and
        // crash sit directly inside it, e.g. root/tscloud/Image/96354/ for the id "abc".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // When storage is not mounted, both branches use the internal files directory, and the
            // below-P fallback adds no "tscloud" segment.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                baseDir = MainApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
            else
                baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            dcimTscloudDir = baseDir + Environment.DIRECTORY_DCIM + File.separator + "tscloud" + File.separator;
            documentsTscloudDir = baseDir + Environment.DIRECTORY_DOCUMENTS + File.separator + "tscloud" + File.separator;
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                baseDir = MainApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
            else
                baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tscloud" + File.separator;
            dcimTscloudDir = null;
            documentsTscloudDir = null;
        }
        // cacheDir ignores the SDK level and falls back to the internal cache dir when no external
        // one is available. Snapshots, temp files, view angles and real-time pictures all go here.
        File externalCache = MainApplication.getInstance().getExternalCacheDir();
        cacheDir = (externalCache != null ? externalCache : MainApplication.getInstance().getCacheDir()).getAbsolutePath() + File.separator;
    }

    /**
     * Returns the list cached on the application when it is non-empty. Otherwise it parses the
     * "content" array of countrycode.json. If any step throws, the error is printed and the empty
     * list is returned, so the next call tries the asset again.
     */
    public static ArrayList<CountryCodesBean> getCountryCodes(Context context) {
        if (MainApplication.getInstance().getCountryCodes() != null && MainApplication.getInstance().getCountryCodes().size() > 0) {
            return MainApplication.getInstance().getCountryCodes();
        }
        ArrayList<CountryCodesBean> countryCodesBeans = new ArrayList<>();
        InputStream open;
        try {
            open = context.getAssets().open("countrycode.json");
            InputStreamReader isr = new InputStreamReader(open, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line terminators; JSON tokens do not depend on them, so the joined
            // text parses the same.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            isr.close();
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            JsonObject object = parser.parse(builder.toString()).getAsJsonObject();
            JsonArray content = object.getAsJsonArray("content");
            countryCodesBeans = gson.fromJson(content, new TypeToken<List<CountryCodesBean>>() {
            }.getType());
            // The cache is filled only after a successful parse, so a failed load is not
            // remembered.
            MainApplication.getInstance().setCountryCodes(countryCodesBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryCodesBeans;
    }

    /**
     * Shares the application's timezone cache with getTimezones and fills it the same way from the
     * "timeZones" array. The match is a linear scan on tzValue. Returns null when nothing matches
     * or the asset could not be loaded.
     */
    public static TimezonesBean.TimezoneInfo getTimezoneInfo(Context context, String timezoneValue) {
        ArrayList<TimezonesBean.TimezoneInfo> timezones = new ArrayList<>();
        if (MainApplication.getInstance().getTimezones() != null && MainApplication.getInstance().getTimezones().size() > 0) {
            timezones = MainApplication.getInstance().getTimezones();
        } else {
            InputStream open;
            try {
                open = context.getAssets().open("TimeZone.json");
                InputStreamReader isr = new InputStreamReader(open, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                br.close();
                isr.close();
                JsonParser parser = new JsonParser();
                Gson gson = new Gson();
                JsonObject object = parser.parse(builder.toString()).getAsJsonObject();
                JsonArray content = object.getAsJsonArray("timeZones");
                timezones = gson.fromJson(content, new TypeToken<List<TimezonesBean.TimezoneInfo>>() {
                }.getType());
                MainApplication.getInstance().setTimezones(timezones);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (TimezonesBean.TimezoneInfo timezoneInfo : timezones) {
            // TextUtils.equals treats two nulls as equal, so a null timezoneValue returns the
            // first entry whose tzValue is null.
            if (TextUtils.equals(timezoneValue, timezoneInfo.tzValue)) {
                return timezoneInfo;
            }
        }
        return null;
    }

    /**
     * Same loading path as getTimezoneInfo. On a cache hit it returns the list object held by the
     * application, not a new list.
     */
    public static ArrayList<TimezonesBean.TimezoneInfo> getTimezones(Context context) {
        if (MainApplication.getInstance().getTimezones() != null && MainApplication.getInstance().getTimezones().size() > 0) {
            return MainApplication.getInstance().getTimezones();
        }
        ArrayList<TimezonesBean.TimezoneInfo> timezones = new ArrayList<>();
        InputStream open;
        try {
            open = context.getAssets().open("TimeZone.json");
            InputStreamReader isr = new InputStreamReader(open, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            isr.close();
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            JsonObject object = parser.parse(builder.toString()).getAsJsonObject();
            JsonArray content = object.getAsJsonArray("timeZones");
            timezones = gson.fromJson(content, new TypeToken<List<TimezonesBean.TimezoneInfo>>() {
            }.getType());
            MainApplication.getInstance().setTimezones(timezones);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timezones;
    }

    /**
     * Delegates to commons-io FileUtils.copyFile, the single-file copy. An IOException is printed
     * and swallowed, so the caller gets no failure signal.
     */
    public static void copyDirectory(String srcPath, String dstPath) {
        try {
            org.apache.commons.io.FileUtils.copyFile(new File(srcPath), new File(dstPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getViewAngleDir(String deviceId) {
        // The raw device id is used as the folder name here; it is not hashed like the image and
        // video folders.
        final String dirPath = cacheDir + "ViewAngle" + File.separator + deviceId + File.separator;
        File file = new File(dirPath);
        // The folder is created before returning, so callers can write into the path at once.
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    @Override
    public String getImageDir() {
        // Returns a relative path that does not start with baseDir, and creates no folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Environment.DIRECTORY_DCIM + File.separator + "tscloud" + File.separator
                    + "Image" + File.separator;
        } else
            return "tscloud" + File.separator + "Image" + File.separator;
    }

    @Override
    public String getVideoDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Environment.DIRECTORY_DCIM + File.separator + "tscloud" + File.separator
                    + "Video" + File.separator;
        } else
            return "tscloud" + File.separator + "Video" + File.separator;
    }

    @Override
    public String getCrashDir() {
        // Below P this resolves to root/tscloud/crash/. On P and above it is replaced by
        // root/Documents/tscloud/crash/.
        String dirPath = baseDir + "crash" + File.separator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dirPath = documentsTscloudDir + "crash" + File.separator;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    @Override
    public String getImageDirForId(String id) {
        // A null or empty id falls back to the signed-in username, so each user gets one shared
        // folder.
        if (TextUtils.isEmpty(id)) {
            id = SigninManager.getInstance().getLoginUsername();
        }
        // The id's hashCode names the folder; "abc" gives 96354, so the path is baseDir +
        // "Image/96354/". A hash can be negative, which yields a name such as "-1234".
        String dirPath = baseDir + "Image" + File.separator + id.hashCode() + File.separator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and above the DCIM root replaces the baseDir path computed above.
            dirPath = dcimTscloudDir + "Image" + File.separator + id.hashCode() + File.separator;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    @Override
    public String getVideoDirForId(String id) {
        if (TextUtils.isEmpty(id)) {
            id = SigninManager.getInstance().getLoginUsername();
        }
        // Same scheme as the image folder: baseDir + "Video/<hash>/" is overridden on P and above
        // by the DCIM root.
        String dirPath = baseDir + "Video" + File.separator + id.hashCode() + File.separator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dirPath = dcimTscloudDir + "Video" + File.separator + id.hashCode() + File.separator;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    @Override
    public String getSnapDirForId(String id) {
        if (TextUtils.isEmpty(id)) {
            id = SigninManager.getInstance().getLoginUsername();
        }
        // This path lives in cacheDir and has no trailing separator, so callers must add one
        // before a file name.
        String dirPath = cacheDir + "Video" + File.separator + id.hashCode() + File.separator + "snap";

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    /**
     * cacheDir
     */
    @Override
    public String getRealTimePictureDir(String deviceId) {
        // Without a signed-in user the path is cacheDir/RealTimePicture/<deviceId>/. With one, the
        // username hash is inserted, e.g. RealTimePicture/96354/dev1/, which keeps different
        // users' pictures apart.
        String dirPath = cacheDir + "RealTimePicture" + File.separator + deviceId + File.separator;
        String id = SigninManager.getInstance().getLoginUsername();
        if (!TextUtils.isEmpty(id)) {
            dirPath = cacheDir + "RealTimePicture" + File.separator + id.hashCode() + File.separator + deviceId + File.separator;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    @Override
    public String getTempDir(String deviceId) {
        final String dirPath = cacheDir + "temp" + File.separator + deviceId + File.separator;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * 删除文件或目录
     *
     * @param path 要删除的文件或目录路径
     * @return 删除成功与否
     */
    public boolean deletePath(String path) {
        // Dispatches on type. A path that does not exist prints a message and returns false.
        File file = new File(path);
        if (!file.exists()) {
            System.out.println("删除文件失败:" + path + "不存在！");
            return false;
        } else if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String dir) {
        // Tracks whether every child was removed; a false value stops the loop.
        boolean flag = true;
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // The trailing separator is added before the File is built, and the same string is
            // used in the log messages.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + dir + "不存在！");
            return false;
        }
        //循环删除目录下的所有子目录和文件
        File[] files = dirFile.listFiles();
        // Depth-first removal: files are deleted directly and subdirectories through recursion.
        // The first failure stops the loop and leaves the remaining entries and this directory in
        // place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
            //删除子目录
            else if (files[i].isDirectory())
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + dir + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A directory fails the isFile test, so it returns false with the "does not exist"
        // message, just as a missing path does.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * Uses the same user fallback and hash as the video folder, with a "download" child and no
     * trailing separator. On P and above it lives under the DCIM root.
     */
    public String getDownloadDirForId(String id) {
        if (TextUtils.isEmpty(id)) {
            id = SigninManager.getInstance().getLoginUsername();
        }
        String dirPath = baseDir + "Video" + File.separator + id.hashCode() + File.separator + "download";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dirPath = dcimTscloudDir + "Video" + File.separator + id.hashCode() + File.separator + "download";
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    public void moveFilesIfNeeded() {
        try {
            // The flag defaults to FALSE when it has never been stored. This method only reads it
            // and never sets it.
            Boolean hasMoved = (Boolean) SPUtil.getInstance(MainApplication.getInstance(), "APP").get("HAS_MOVE_FILE_STEP_2", Boolean.FALSE);
            if (!hasMoved) {
                // Below P nothing is scheduled, even when the flag is unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Logger2.log("TaskMoveFiles", "--------moveFiles---------");
                    // The linear backoff with the minimum delay applies only when the worker asks
                    // to be retried.
                    OneTimeWorkRequest firstRequest = new OneTimeWorkRequest.Builder(FileMoveWorker2.class)
                            .setBackoffCriteria(
                                    BackoffPolicy.LINEAR,
                                    OneTimeWorkRequest.MIN_BACKOFF_MILLIS,
                                    TimeUnit.MILLISECONDS
                            ).build();
                    // With KEEP, a call made while unfinished "file_move_2" work exists enqueues
                    // nothing new, so repeated calls cannot start a second move.
                    WorkManager.getInstance(MainApplication.getInstance()).enqueueUniqueWork("file_move_2", ExistingWorkPolicy.KEEP, firstRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty CharSequence is used through toString. Null, an empty string, or any non-text
     * object falls back to the login username, e.g. userOf(42) returns that username.
     */
    private static String userOf(Object user) {
        return user instanceof CharSequence && ((CharSequence) user).length() > 0 ? user.toString() : SigninManager.getInstance().getLoginUsername();
    }

    /**
     * Calls mkdirs on every call and ignores its result; the path is returned whether or not the
     * folder exists.
     */
    private static String made(String dirPath) {
        new File(dirPath).mkdirs();
        return dirPath;
    }

    /** The user's photo folder (saved snapshots and downloaded pictures). */
    public String encodeName(String user) { return getImageDirForId(user); }
    /**
     * Every alias in this group ends in getImageDirForId. The String versions pass the id through
     * unchanged and rely on that method's empty-id fallback; the Object versions resolve the user
     * through userOf first.
     */
    public String getSnapshotDir(String id) { return getImageDirForId(id); }
    public String getUserFileDir(Object user) { return getImageDirForId(userOf(user)); }
    public String snapshotDir(Object user) { return getUserFileDir(user); }
    public String snapshotPath(Object user) { return getUserFileDir(user); }
    public String getPhotoDirPath(Object user) { return getUserFileDir(user); }
    public String getImageFileDirectory(Object user) { return getUserFileDir(user); }

    /** The user's video folder (recordings). */
    public String getRecordDirectory(Object user) { return getVideoDirForId(userOf(user)); }
    /**
     * Both forward to getRecordDirectory, which is the user's video folder from getVideoDirForId.
     */
    public String recordDir(Object user) { return getRecordDirectory(user); }
    public String getUserDir(Object user) { return getRecordDirectory(user); }

    /** Covers of the user's download tasks. */
    public String getCoverDir(Object user) { return made(cacheDir + "Cover" + File.separator + userOf(user).hashCode() + File.separator); }
    /**
     * Same folder as getCoverDir: cacheDir/Cover/<username hash>/, with a trailing separator,
     * created on each call.
     */
    public String taskDir(Object user) { return getCoverDir(user); }

    /** A device's cached pictures (real-time picture, preview, snapshot). */
    public String getDeviceDir(String deviceId) { return getRealTimePictureDir(deviceId); }
    /**
     * Each one-argument alias here returns the device's cached picture folder. The two-argument
     * getDeviceDir and getDevicePath instead return the lasting per-user Device folder, so the
     * argument count decides which tree is used.
     */
    public String getDevicePath(String deviceId) { return getRealTimePictureDir(deviceId); }
    public String getPreviewPath(String deviceId) { return getRealTimePictureDir(deviceId); }
    public String getSnapshotPath(String deviceId) { return getRealTimePictureDir(deviceId); }
    public String deviceSnapshotDir(String deviceId) { return getRealTimePictureDir(deviceId); }
    public String getViewAnglePath(String deviceId) { return getViewAngleDir(deviceId); }

    /** Files the user keeps for a device (e.g. recorded sounds). */
    public String getDeviceDir(Object user, String deviceId) {
        // documentsTscloudDir is set only on P and above, so this gives
        // root/Documents/tscloud/Device/<hash>/<deviceId>/ there. Below P it gives
        // baseDir/Device/<hash>/<deviceId>/, e.g. root/tscloud/Device/96354/dev1/.
        String root = documentsTscloudDir != null ? documentsTscloudDir : baseDir;
        return made(root + "Device" + File.separator + userOf(user).hashCode() + File.separator + deviceId + File.separator);
    }
    public String getDevicePath(Object user, String deviceId) { return getDeviceDir(user, deviceId); }
    public String getDeviceDirPath(Object user, String deviceId) { return getDeviceDir(user, deviceId); }
}
