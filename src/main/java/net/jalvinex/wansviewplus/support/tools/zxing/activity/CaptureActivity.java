/*
 * Runs the QR scan screen. A full-screen SurfaceView shows the camera preview under a square white
 * frame; CameraManager drives the camera, CaptureActivityHandler runs the decode loop, and
 * handleDecode turns the decoded text into key=value pairs. The camera opens only once a surface
 * exists, either at once in onResume or later from surfaceCreated, and onPause closes all of it.
 * The decoder's crop rectangle is the frame's position scaled into preview pixels. A code with a
 * did starts the wait-for-connection screen and finishes this one; otherwise a hint is shown and
 * scanning restarts two seconds later.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.Result;

import java.util.HashMap;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.BeepManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.CaptureActivityHandler;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.InactivityTimer;
import util.ToastUtil;

/**
 * Scans the QR code on a camera ("did=<id>" and optionally "c=<token>", one key=value per line or
 * separated by spaces) and goes on to wait for that camera to come online.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, ICaptureActivity {
    private SurfaceView preview;
    private FrameLayout container;
    private View cropView;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private Rect cropRect;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume can open the
     * camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Launch extras, handed on unchanged to AddBWaitConnectionActivity.
     */
    private int type;
    private boolean isBind;

    /**
     * type and isBind travel as intent extras and are read back in onCreate, defaulting to 0 and
     * false.
     */
    public static void start(Context context, int type, boolean isBind) {
        context.startActivity(new Intent(context, CaptureActivity.class).putExtra("type", type).putExtra("isBind", isBind));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        type = getIntent().getIntExtra("type", 0);
        isBind = getIntent().getBooleanExtra("isBind", false);
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(this);
        container.addView(preview, new FrameLayout.LayoutParams(-1, -1));
        // The frame is a centred square 70% of the screen width. Example: a 1080 px wide screen
        // gives 756 px sides and a 7 px stroke (side / 100, at least 2).
        int side = getResources().getDisplayMetrics().widthPixels * 7 / 10;
        cropView = new View(this);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(2, side / 100), Color.WHITE);
        cropView.setBackground(frame);
        container.addView(cropView, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        setContentView(container);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is made on each resume, since onPause closes the old one's driver.
        // handler is cleared so initCamera builds a new decode handler for the new manager.
        cameraManager = new CameraManager(getApplication());
        handler = null;
        if (hasSurface) initCamera(preview.getHolder());
        else preview.getHolder().addCallback(this);
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The decode handler is stopped and dropped before the timer, beep and camera are
            // closed.
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only when the surface never arrived. If the surface exists, the
        // callback stays so that surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) preview.getHolder().removeCallback(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder holder) {
        // With the camera already open, a repeated surface callback or resume does nothing.
        if (cameraManager.isOpen()) return;
        try {
            cameraManager.openDriver(holder);
            // The crop rectangle needs the preview resolution, which is known only after
            // openDriver. If the layout has no size yet, cropRect stays null and getCropRect tries
            // again later.
            updateCropRect();
            if (handler == null) handler = new CaptureActivityHandler(Looper.getMainLooper(), this, cameraManager, CaptureActivityHandler.QRCODE_MODE);
        } catch (Exception e) {
            ToastUtil.show("Camera error");
            finish();
        }
    }

    /** Maps the frame view into preview coordinates of the upright frame (width = resolution.y). */
    private void updateCropRect() {
        Point res = cameraManager.getCameraResolution();
        int cw = container.getWidth(), ch = container.getHeight();
        if (res == null || cw == 0 || ch == 0) {
            cropRect = null;
            return;
        }
        // Screen x is scaled to res.y and screen y to res.x, because the preview is turned 90° for
        // portrait. Example: container 1080×1920, preview 1280×720, frame at left 162, top 582,
        // 756 px square. Left is 162×720/1080 = 108 and top is 582×1280/1920 = 388. Both sides
        // come out 504, so right is 612 and bottom is 892.
        int left = cropView.getLeft() * res.y / cw, top = cropView.getTop() * res.x / ch;
        cropRect = new Rect(left, top, left + cropView.getWidth() * res.y / cw, top + cropView.getHeight() * res.x / ch);
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        HashMap<String, String> attrs = new HashMap<>();
        // A literal backslash-n in the text is first turned into a real line break. If that still
        // gives a single line, the text is split on spaces instead, so "did=… c=…" on one line
        // also works.
        String text = rawResult.getText() == null ? "" : rawResult.getText().replace("\\n", "\n");
        String[] lines = text.split("\n");
        if (lines.length == 1) lines = text.split(" ");
        for (String line : lines) {
            int eq = line.indexOf('=');
            // Parts without '=' or starting with it are skipped; keys and values are trimmed, and
            // a repeated key keeps its last value.
            if (eq > 0) attrs.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        String did = attrs.get("did");
        // Without a did the user sees a hint, and the preview and decoding restart after 2 s. The
        // null check covers the screen having paused in the meantime, since onPause clears
        // handler.
        if (TextUtils.isEmpty(did)) {
            ToastUtil.show(getString(R.string.add_correct_code_tip));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (handler != null) handler.restartPreviewAndDecode();
            }, 2000);
            return;
        }
        // The c value is passed as null when the code has none.
        AddBWaitConnectionActivity.startWithToken(this, did, attrs.get("c"), type, isBind);
        finish();
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Rect getCropRect() {
        // Recomputed lazily when the first attempt came before layout gave the container a size.
        if (cropRect == null && cameraManager != null && cameraManager.isOpen()) updateCropRect();
        return cropRect;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset; onPause is what closes the camera.
        hasSurface = false;
    }
}
