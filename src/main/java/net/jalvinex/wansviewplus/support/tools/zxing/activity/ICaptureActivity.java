package net.jalvinex.wansviewplus.support.tools.zxing.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;

import net.jalvinex.wansviewplus.support.tools.zxing.camera.CameraManager;

/** A screen that shows the camera preview and takes the decoded QR codes. */
public interface ICaptureActivity {
    CameraManager getCameraManager();

    /** Scan area in preview coordinates of the frame turned upright (width = resolution.y). */
    Rect getCropRect();

    Handler getHandler();

    void handleDecode(Result rawResult, Bundle bundle);

    void finish();

    void setResult(int resultCode, Intent data);
}
