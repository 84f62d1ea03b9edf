/*
 * Wraps the android.hardware.Camera API for the scanner. openDriver opens the default camera,
 * attaches it to the surface, turns the display 90° and picks a preview size. After that,
 * startPreview, requestPreviewFrame and stopPreview pass single frames to a Handler, one at a
 * time. All public methods are synchronized on the manager. previewing tracks whether startPreview
 * is in effect, so repeated starts and stops do nothing. cameraResolution is kept in the camera's
 * own orientation, not the rotated display's.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/** Opens the back camera in portrait and hands single preview frames to the decoder. */
@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context context;
    private Camera camera;
    /**
     * Preview width and height as set on the camera; null until openDriver runs.
     */
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera c = camera;
        // Reopening while a camera is already held reuses it, and only reapplies the surface and
        // parameters.
        if (c == null) {
            c = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (c == null) throw new IOException("no camera");
            camera = c;
        }
        c.setPreviewDisplay(holder);
        // Rotates only the shown preview for a portrait screen; frames handed to the callback keep
        // the sensor's orientation.
        c.setDisplayOrientation(90);
        Camera.Parameters p = c.getParameters();
        Camera.Size size = bestPreviewSize(p);
        if (size != null) {
            p.setPreviewSize(size.width, size.height);
            cameraResolution = new Point(size.width, size.height);
        } else {
            Camera.Size s = p.getPreviewSize();
            // Falls back to 640×480 when the camera reports no size at all.
            cameraResolution = s == null ? new Point(640, 480) : new Point(s.width, s.height);
        }
        List<String> focus = p.getSupportedFocusModes();
        if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        try {
            c.setParameters(p);
        } catch (RuntimeException ignored) {
            Camera.Size s = c.getParameters().getPreviewSize();
            cameraResolution = s == null ? new Point(640, 480) : new Point(s.width, s.height);
        }
    }

    /** The preview size whose shape is closest to the (landscape) screen, preferring larger ones. */
    private Camera.Size bestPreviewSize(Camera.Parameters p) {
        List<Camera.Size> sizes = p.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) return null;
        DisplayMetrics dm = context == null ? null : context.getResources().getDisplayMetrics();
        // The screen's long side over its short side; for example 2340×1080 gives about 2.17.
        // Without a context it is 16:9.
        float ratio = dm == null ? 16f / 9 : (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            // Only sizes whose pixel count lies between 320×240 and 1920×1080 are considered.
            if (s.width * s.height < 320 * 240 || s.width * s.height > 1920 * 1080) continue;
            float diff = Math.abs((float) s.width / s.height - ratio);
            // A size wins if its ratio is more than 0.01 closer, or within 0.01 of the best and
            // wider. Example with ratio 1.78: 1280×720 (1.778) beats 800×600 (1.333), and
            // 1920×1080 then replaces it, having the same ratio but greater width.
            if (best == null || diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && s.width > best.width)) {
                best = s;
                bestDiff = diff;
            }
        }
        // If every size is out of range, the first listed size is used.
        return best == null ? sizes.get(0) : best;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stops the preview and clears any pending frame callback before the camera is
            // released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a frame requested before the stop from being
            // delivered.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Sends the next frame to handler as message what (arg1 width, arg2 height, obj the NV21 bytes). */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera == null || !previewing) return;
        // Each call asks for one frame only, so the decoder must call again for the next. Width
        // and height are read from cameraResolution when the frame arrives.
        camera.setOneShotPreviewCallback((data, cam) -> {
            Point res = cameraResolution;
            if (handler != null && res != null) {
                handler.obtainMessage(what, res.x, res.y, data).sendToTarget();
            }
        });
    }
}
