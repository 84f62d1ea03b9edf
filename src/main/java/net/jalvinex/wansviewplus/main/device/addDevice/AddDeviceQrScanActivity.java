/*
 * Shows a camera preview, decodes a QR code, splits its text into key/value pairs and, when the
 * model key passes the checks, opens the device-adding navigation screen with the device id and a
 * device type, then finishes. Camera work follows the preview surface: startWork builds a fresh
 * CameraManager on each resume and opens the driver at once if the surface exists, otherwise from
 * surfaceCreated. The driver opens on a background thread, and the decode handler and crop
 * rectangle are then set up on the UI thread. The ICaptureActivity getters hand the handler,
 * camera manager and crop rectangle to the decoding side, and onPause tears all of it down again.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.Result;

import log.Logger2;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.dialog.CustomDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.activity.ICaptureActivity;
import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.BeepManager;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.CaptureActivityHandler;
import net.jalvinex.wansviewplus.support.tools.zxing.utils.InactivityTimer;
import pairing.AddResources;

/**
 * Function: 扫码添加
 */
public final class AddDeviceQrScanActivity extends BaseTittleActivity implements SurfaceHolder.Callback, ICaptureActivity {
    private static final String TAG = "AddDeviceQrScanActivity";

    private SurfaceView previewView = null;
    private RelativeLayout captureContainer;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private TextView noteView;
    private BeepManager beepManager;
    private CaptureActivityHandler captureHandler;
    /**
     * Stays null until initCrop runs after the camera opens, so getCropRect returns null before
     * that.
     */
    private Rect cropRect = null;
    private InactivityTimer inactivityTimer;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; decides whether the camera opens
     * immediately or waits for the surface callback.
     */
    private boolean hasSurface = false;
    /**
     * Set once initView has looked up the views, and checked before any camera work in onResume,
     * onPause and surfaceCreated.
     */
    private boolean isReady = false;
    private CameraManager cameraManager;

    /**
     * Tracks the torch state that toggleFlash flips; startWork resets it whenever a new
     * CameraManager is created.
     */
    public boolean flashOn = false;
    /**
     * Starts true and is read on the UI thread after the driver opens, so a camera that finishes
     * opening after onPause is closed again.
     */
    private boolean paused = true;
    private Camera camera;
    private CustomDialog errorDialog;
    private LinearLayout flashLightView;
    private final Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_qr_scan;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.add_qr_scan);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        init();
        isReady = true;
    }

    private void dismissDialogAndFinish() {
        if (null != errorDialog) {
            errorDialog.dismiss();
        }
        finish();
    }


    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Takes the camera from the current manager on each tap and does nothing while none is open;
     * flashOn changes only after setParameters returns.
     */
    private void toggleFlash(View v) {
        camera = cameraManager.getCamera();
        if (camera == null) {
            return;
        }
        Camera.Parameters mParameters = camera.getParameters();
        if (flashOn) {
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(mParameters);
            flashOn = false;
        } else {
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(mParameters);
            flashOn = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // The surface still exists, so surfaceCreated() won't be called; startWork() inits the camera.
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
        // startWork needs the views and helpers created in init, so it waits until initView has
        // set isReady.
        if(isReady) {
            startWork();
        }
    }

    private void onCloseClick(View v) {
        dismissDialogAndFinish();
    }

    private void onCancelClick(View v) {
        dismissDialogAndFinish();
    }

    /**
     * Keeps the activity open and restarts preview and decoding on the existing handler, so
     * scanning continues after unusable content.
     */
    private void onRetryClick(View v) {
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
        if (null != errorDialog) {
            errorDialog.dismiss();
        }
    }

    /**
     * Splits on line breaks, or on spaces when there are none, and stores each "key=value" entry.
     * For "did=123 M=A1 V=B" the newline split gives one element, so the space split yields
     * {did=123, M=A1, V=B}. An entry without "=" (or "a=", whose trailing empty part split drops)
     * throws and is skipped; text after a second "=" is lost; a repeated key keeps its last value.
     * The result is null only for null input, and may be empty.
     */
    private HashMap<String, String> parseQrContent(String result) {
        if (null == result) {
            return null;
        }
        HashMap<String, String> attrs = new HashMap<>();
        try {
            // Turns the two-character sequence backslash-n into a real line break, so escaped and
            // real breaks both split entries.
            String res = result.replace("\\n", "\n");
            String[] arrList = res.split("\\n");

            if (arrList.length == 1) {
                arrList = res.split(" ");
            }

            for (String a : arrList) {
                try {
                    String[] arr = a.split("=");
                    attrs.put(arr[0], arr[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return attrs;
    }

    /**
     * Built once and reused on later failures; it is not cancelable, so the user must pick close
     * or cancel (both finish the activity) or retry.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code_error, null);
            errorDialog = new CustomDialog.Builder(this)
                    .setCancelable(false)
                    .setContentView2(layout)
                    .setWidth(327)
                    .setClickListener(R.id.iv_close, v -> {
                        onCloseClick(v);
                    })
                    .setClickListener(R.id.btn_cancel, v -> {
                        onCancelClick(v);
                    })
                    .setClickListener(R.id.btn_again, v -> {
                        onRetryClick(v);
                    })
                    .create();
        }
        errorDialog.show();
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped before the driver closes, and nulling it lets the next
        // initCamera build a new one.
        paused = true;
        if(isReady) {
            if (captureHandler != null) {
                captureHandler.quitSynchronously();
                captureHandler = null;
            }
            inactivityTimer.onPause();
            beepManager.close();
            cameraManager.closeDriver();
            if (!hasSurface) {
                SurfaceHolder surfaceHolder = previewView.getHolder();
                surfaceHolder.removeCallback(this);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Reached when opening the driver, creating the handler or computing the crop fails; both the
     * OK button and cancelling finish the activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.ajc_app_name));
        builder.setMessage("Camera error");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public Rect getCropRect() {
        return cropRect;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera checks it again on its own thread.
        if (holder == null) {
            Logger2.d(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against opening the camera twice when the callback repeats for a surface already
        // known.
        if (!hasSurface) {
            hasSurface = true;
            if(isReady) {
                initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resume waits for surfaceCreated instead of opening the camera on a
        // dead surface.
        hasSurface = false;
    }

    @SuppressLint("StringFormatInvalid")
    private void init() {
        // Keeps the display on for the whole time the scanner is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        noteView = findViewById(R.id.tv_note_scan);
        noteView.setText(String.format(getString(R.string.add_scanning_tips),getString(R.string.common_device)));

        previewView = findViewById(R.id.capture_preview);

        captureContainer = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);
        scanLine = findViewById(R.id.capture_scan_line);
        flashLightView = findViewById(R.id.ll_light);
        flashLightView.setOnClickListener(v -> {
            toggleFlash(v);
        });

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Moves the scan line from the top to 90% of the parent's height over 4.5 seconds,
        // restarting from the top without end (repeat count -1).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                                                              Animation.RELATIVE_TO_PARENT, 0.0f,
                                                              Animation.RELATIVE_TO_PARENT, 0.0f,
                                                              Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    /**
     * A barcode has been decoded: parse its key/value content and continue adding the device,
     * or show the error dialog if the content is not usable.
     *
     * @param rawResult   The contents of the barcode.
     *
     * @param bundle      The extras
     */
    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Resets the inactivity timer and gives audible and vibration feedback before the content
        // is checked.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        HashMap<String, String> attrs = parseQrContent(rawResult.getText());
        if(attrs == null) {
            showErrorDialog();
        } else {
            String did = attrs.get("did");
            String M = attrs.get("M");
            String V = attrs.get("V");
            // Only the M key is required; did and V may be missing.
            if(M == null) {
                showErrorDialog();
            } else {
                // For models "Y4" and "G2" the V key must equal "GLY"; TextUtils.equals treats a
                // missing V as unequal, so such codes are rejected.
                if((TextUtils.equals(M,"Y4") || TextUtils.equals(M,"G2")) && (!TextUtils.equals(V,"GLY"))) {
                    showErrorDialog();
                } else {
                    int type = AddResources.getDeviceType(null, M, V);
                    // A missing did is passed as an empty string, and finishing keeps the scanner
                    // off the back stack.
                    AddDeviceNavigationActivity.companion.start(this,(did == null) ? "" : did,type,true,false);
                    finish();
                }
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Holding the manager in a local lets the UI step detect that startWork replaced
        // cameraManager while the driver was opening.
        CameraManager manager = cameraManager;
        new Thread(() -> {
            if (surfaceHolder == null) {
                throw new IllegalStateException("No SurfaceHolder provided");
            }
            // A late surface callback can arrive while the driver is already open; opening again
            // is skipped.
            if (manager.isOpen()) {
                Logger2.log(TAG, "initCamera() while already open -- late SurfaceView callback?");
                return;
            }
            try {
                manager.openDriver(surfaceHolder);
                runOnUiThread(() -> {
                    // If the activity paused or a newer manager exists, this driver is closed and
                    // nothing else is set up.
                    if (paused || manager != cameraManager) {
                        manager.closeDriver();
                        return;
                    }
                    try {
                        if (captureHandler == null) {
                            captureHandler = new CaptureActivityHandler(Looper.getMainLooper(), this, cameraManager, 768);
                        }
                        // Runs after the driver opens because the crop mapping needs the camera
                        // resolution.
                        initCrop();
                    } catch (Exception e) {
                        displayFrameworkBugMessageAndExit();
                    }
                });
            } catch (Exception e) {
                runOnUiThread(()->{
                    displayFrameworkBugMessageAndExit();
                });
            }
        }).start();
    }

    /**
     * Maps the crop view's position and size in the container to camera preview coordinates.
     */
    private void initCrop() {
        // The resolution's x and y are swapped so width and height match the portrait container.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int[] frameLocation = new int[2];
        cropView.getLocationInWindow(frameLocation);

        int paddingLeft = frameLocation[0];
        // Window coordinates include the status bar, so it is subtracted to measure the top offset
        // from just below it.
        int paddingTop = frameLocation[1] - getStatusBarHeight();

        // Example: container 720x1280, resolution x=1920 y=1080, crop view at (110, 300) sized
        // 500x500 gives left 110*1080/720=165, top 300*1920/1280=450, size 750x750, so Rect(165,
        // 450, 915, 1200). Multiplying before dividing limits integer truncation.
        int cropLeft = paddingLeft * cameraWidth / captureContainer.getWidth();
        int cropTop = paddingTop * cameraHeight / captureContainer.getHeight();

        int cropWidth = cropView.getWidth() * cameraWidth / captureContainer.getWidth();
        int cropHeight = cropView.getHeight() * cameraHeight / captureContainer.getHeight();

        cropRect = new Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Reads the system status bar height.
     *
     * @return Height of status bar in pixel, or 0 if it cannot be read.
     */
    private int getStatusBarHeight() {
        // Looks up the internal dimension resource id through reflection and converts it to
        // pixels; any failure leaves 0, which shifts the crop top by the real status bar height.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Starts the screen with no extras; all input comes from the scanned code.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddDeviceQrScanActivity.class);
        context.startActivity(intent);
    }


    private void startWork() {
        // A new manager on every resume means a driver still opening for an older manager is
        // detected and closed in initCamera.
        cameraManager = new CameraManager(getApplication());
        flashOn = false;
        // Cleared so the UI step in initCamera creates a fresh decode handler for the new manager.
        captureHandler = null;
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

        // Restarts the inactivity timer that onPause suspended.
        inactivityTimer.onResume();



    }
}
