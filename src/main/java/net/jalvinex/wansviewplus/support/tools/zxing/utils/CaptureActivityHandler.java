/*
 * Drives a scan loop across two threads. The constructor sets the format hints, starts a decode
 * thread and asks the camera for one preview frame. That frame reaches the decode thread as DECODE
 * and is rotated, cropped and decoded. The outcome comes back to this handler as SUCCEEDED or
 * FAILED. A miss requests one more frame while previewing is set. A hit clears previewing and
 * hands the Result to the activity, so scanning stays paused until restartPreviewAndDecode.
 * quitSynchronously stops the camera, quits the decode thread and drops outcomes still queued.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import net.jalvinex.wansviewplus.support.tools.zxing.activity.ICaptureActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the preview-decode loop: each preview frame is decoded on a worker thread inside the
 * screen's crop rect; a hit goes to handleDecode on this handler's looper, a miss asks for the next frame.
 * decodeMode: BARCODE_MODE (1D codes) and/or QRCODE_MODE; 768 = both.
 */
public class CaptureActivityHandler extends Handler {
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = 0x300;
    private static final int DECODE = 1, SUCCEEDED = 2, FAILED = 3, QUIT = 4;

    private final ICaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Volatile because the decode thread clears it on QUIT and the caller's thread clears it in
     * quitSynchronously, while both threads read it.
     */
    private volatile boolean running = true;
    private boolean previewing;

    public CaptureActivityHandler(Looper looper, ICaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(looper);
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.UPC_A);
        }
        // QR is added for QRCODE_MODE and also when no 1D format was chosen, so the list is never
        // empty. decodeMode 0 decodes QR only; BARCODE_MODE alone gives the four 1D formats
        // without QR.
        if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty()) formats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("zxing-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == QUIT) {
                    running = false;
                    // Ending the looper lets the decode thread terminate, which is what
                    // quitSynchronously joins on.
                    getLooper().quit();
                } else if (msg.what == DECODE && running) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /** Decodes a landscape NV21 frame turned upright, limited to the crop rect. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // A buffer shorter than one luminance plane is skipped and reported as FAILED, so the loop
        // still asks for the next frame.
        if (data != null && data.length >= width * height) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                // Rotates the luminance plane a quarter turn clockwise into a height-wide image.
                // With width 4 and height 3, source pixel (0,0) lands at index 0*3+3-0-1 = 2, the
                // end of the first row. Chroma bytes are not copied.
                for (int x = 0; x < width; x++) rotated[x * height + height - y - 1] = data[x + y * width];
            }
            int w = height, h = width;
            Rect crop = activity.getCropRect();
            Rect r = new Rect(0, 0, w, h);
            // The crop is clipped to the upright frame. A null or empty crop, or one that misses
            // the frame, leaves the whole frame.
            if (crop != null && crop.width() > 0 && crop.height() > 0 && !r.setIntersect(r, crop)) r.set(0, 0, w, h);
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h, r.left, r.top, r.width(), r.height(), false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException ignored) {
            } finally {
                // Reset after every attempt, hit or miss, so no state carries into the next frame.
                reader.reset();
            }
        }
        // Once quitting has begun, no outcome is posted back.
        if (!running) return;
        if (result != null) obtainMessage(SUCCEEDED, result).sendToTarget();
        else obtainMessage(FAILED).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) return;
        if (msg.what == SUCCEEDED) {
            previewing = false;
            activity.handleDecode((Result) msg.obj, new Bundle());
        } else if (msg.what == FAILED && previewing) {
            // One frame is requested per miss, so at most one frame is waiting to be decoded at a
            // time.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** Resumes decoding after a result (or after an error dialog). */
    public void restartPreviewAndDecode() {
        // The guard keeps a second request chain from starting while one is already running.
        if (!running || previewing) return;
        previewing = true;
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    /** Stops the preview and waits (at most 500 ms) for the decode thread to end. */
    public void quitSynchronously() {
        cameraManager.stopPreview();
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            // Bounded wait. After 500 ms running is cleared anyway and queued outcomes are
            // removed, so handleMessage ignores anything later.
            decodeThread.join(500);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        running = false;
        removeMessages(SUCCEEDED);
        removeMessages(FAILED);
    }
}
