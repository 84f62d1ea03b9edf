/*
 * Shows one image inside a scalable, draggable frame and slides it sideways as the device tilts,
 * using the accelerometer's x value. Sensor events go through sensorY2, which queues one of three
 * direction messages on a main-looper handler; each handled message moves the image's left margin
 * by slideStep and queues itself again. Any touch, tap or scale callback clears sensorEnabled,
 * which stops the sliding until setSensorAable turns it back on. updateLayout works out the image
 * size and margins from the container size, the aspect mode and the visible-to-image ratio, and
 * waits for layout if any size is zero. The sensor listener is registered at construction and
 * again on reattach, and unregistered on detach.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.util.ImageLoader;
import app.util.ScreenUtils;
import log.Logger2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea4To3;

/**
 * Extends VideoPlayArea4To3 and receives pinch and drag scale changes from its inner
 * ScaleFrameLayout through onScaleChanged.
 */
@SuppressLint("AppCompatCustomView")
public class SlideImageView extends VideoPlayArea4To3 implements ScaleFrameLayout.ScaleListener {
    // handler message codes for sensor driven sliding
    private static final int SENSOR_LEFT = 7;
    /**
     * These values are used only as Message.what, so they must stay distinct for hasMessages and
     * removeMessages to tell directions apart.
     */
    private static final int SENSOR_RIGHT = 8;
    private static final int SENSOR_MID = 9;

    // aspect modes of the content area
    private static final int ASPECT_16_TO_9 = 4;
    /**
     * aspectMode picks the branch of the switch in updateLayout that resizes the container box.
     */
    private static final int ASPECT_4_TO_3 = 5;
    private static final int ASPECT_VISIBLE = 6;

    private static final double RATIO_16_TO_9 = 1.7777777777777777;
    private static final double RATIO_4_TO_3 = 1.3333333333333333;

    private ScaleFrameLayout scaleFrame;
    private VideoPlayArea4To3 contentLayout;
    private ImageView imageView;
    private Context context;
    private String imageUrl;

    /**
     * The ratio visible/image is given to the frame as percentages and scales the image against
     * the container; with equal values the image matches the container size.
     */
    private int visibleWidth;
    private int visibleHeight;
    private int imageWidth;
    private int imageHeight;

    /**
     * Cleared by every touch, tap and scale change; only setSensorAable sets it back to true.
     */
    private boolean sensorEnabled = true;
    private long lastTouchTime = 0;
    /**
     * Scale at which the image counts as unzoomed; sensor sliding runs only while scale equals it
     * exactly.
     */
    private float minScale = 1f;
    private float scale = 1f;
    private SensorManager sensorMgr;
    private Sensor sensor;
    /**
     * Used to handle at most one sensor event every 400 ms.
     */
    private long lastSensorTime;
    private GestureDetector gestureDetector;
    /**
     * Counts two-finger pointer-downs that come less than 500 ms apart, capped at 4.
     */
    private int touchCount = 0;
    /**
     * Pixels the left margin moves on each handler tick.
     */
    private int slideStep = 10;
    private int aspectMode = ASPECT_16_TO_9;

    /**
     * Each handled message moves the image one step and sends a message with the same what 1 ms
     * later, so one message keeps a slide going until something removes it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Removing every message here ends the loop as soon as sensing is off or a finger is
            // on the frame.
            if (!sensorEnabled || scaleFrame.isTouching()) {
                handler.removeCallbacksAndMessages(null);
                return;
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // margin is negative when the image is wider than the screen, and the allowed left
            // margins run from margin to 0; a 1080 screen and a 1920 image give margin -840.
            float margin = ScreenUtils.getScreenWidth(context) - params.width;
            float left = params.leftMargin;
            float actm = left;
            if (msg.what == SENSOR_LEFT) {
                actm = left - slideStep;
            } else if (msg.what == SENSOR_RIGHT) {
                actm = left + slideStep;
            } else if (msg.what == SENSOR_MID) {
                // MID steps toward the centred margin margin/2, which is -420 in the example
                // above.
                if (left > margin / 2) {
                    actm = left - slideStep;
                } else {
                    actm = left + slideStep;
                }
            }

            float target;
            if (sensorEnabled && !scaleFrame.isTouching()) {
                // Clamps into [margin, 0]: a left of -835 stepping LEFT gives -845, clamped to
                // -840.
                target = Math.max(margin, Math.min(actm, 0));
            } else {
                handler.removeCallbacksAndMessages(null);
                return;
            }

            // Stops once within one step of centre: left -415 against centre -420 gives def 5,
            // which is at most 10.
            if (msg.what == SENSOR_MID) {
                float def = params.leftMargin - margin / 2;
                if (Math.abs(def) <= slideStep) {
                    handler.removeCallbacksAndMessages(null);
                    return;
                } else {
                    // Keeps the step from crossing the centre: from the right side the target
                    // cannot drop below margin/2, and from the left side it cannot rise above it.
                    if (params.leftMargin > margin / 2) {
                        target = Math.max(margin / 2, Math.min(actm, 0));
                    } else {
                        target = Math.max(margin, Math.min(actm, margin / 2));
                    }
                }
            }

            // Only the left margin carries the slide; the top margin is reset to 0.
            params.setMargins((int) target, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.invalidate();

            // A fresh Message is built because msg is still owned by the looper while it is being
            // handled.
            Message msg2 = new Message();
            msg2.what = msg.what;
            // At an edge the clamp holds the margin fixed while LEFT or RIGHT keeps repeating,
            // until sensing stops, touching starts, sensorY2 switches direction or the view
            // detaches.
            handler.sendMessageDelayed(msg2, 1);
        }
    };

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only accelerometer events drive sliding; any other sensor type clears the queue.
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            long time = System.currentTimeMillis();
            // lastSensorTime is updated before the enable checks, so events while disabled still
            // use up the 400 ms window.
            if (time - lastSensorTime < 400) {
                return;
            }
            lastSensorTime = time;
            float x = event.values[0];
            // Sliding is skipped while zoomed (scale differs from minScale) or while the frame is
            // being touched.
            if (!sensorEnabled || scale != minScale || scaleFrame.isTouching()) {
                return;
            }
            sensorY2(x);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the image turns sensor sliding off.
            sensorEnabled = false;
            int count = event.getPointerCount();
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                if (count == 2) {
                    long time = System.currentTimeMillis();
                    if (touchCount == 0) {
                        touchCount = 1;
                    } else if (time - lastTouchTime > 500) {
                        touchCount = 1;
                    } else if (touchCount == 4) {

                    } else if (touchCount < 4) {
                        touchCount++;
                    }
                    lastTouchTime = time;
                } else {
                    touchCount = 0;
                }
            }

            // Returning true consumes the event so the image keeps getting the rest of the gesture
            // for tap detection.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    private boolean loaded = false;
    private int loadCount = 0;

    public SlideImageView(Context context) {
        this(context, null);
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * updateLayout casts getContext() to Activity, so this view must be created with an Activity
     * context or it throws ClassCastException.
     */
    public SlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout must supply iv_image, layout_content and image_scale_frame, and the image's
        // layout params must be MarginLayoutParams, since the handler and updateLayout cast them.
        LayoutInflater.from(getContext()).inflate(R.layout.slide_image_layout, this);
        imageView = (ImageView) findViewById(R.id.iv_image);
        imageView.setOnTouchListener(touchListener);
        contentLayout = (VideoPlayArea4To3) findViewById(R.id.layout_content);
        scaleFrame = (ScaleFrameLayout) findViewById(R.id.image_scale_frame);
        scaleFrame.setScaleListener(this);
        scaleFrame.setScalable(true);
        scaleFrame.setDragable(true);

        //default
        visibleWidth = 1920;
        // Equal visible and image sizes make both frame percentages 1 and ivWidth equal to the
        // container width.
        visibleHeight = 1080;
        imageWidth = 1920;
        imageHeight = 1080;
        // If the container still has zero size here, updateLayout defers itself to a global layout
        // listener.
        resetView();

        // Double tap toggles between minScale and 4x; onScaleChanged runs before scale is
        // assigned, so updateLayout gets the old scale first and the new one as ratio.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                sensorEnabled = false;
                if (scale != minScale) {
                    onScaleChanged(scale, minScale, e.getX(), e.getY());
                    scale = minScale;
                } else {
                    onScaleChanged(scale, 4f, e.getX(), e.getY());
                    scale = 4f;
                }
                // Keeps the frame's own scale in step so the next pinch starts from the toggled
                // value.
                scaleFrame.setCurrentScale(scale);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                sensorEnabled = false;
                return super.onSingleTapConfirmed(e);

            }
        });
        registerSensor();

    }

    private void registerSensor() {
        sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Events arrive at UI rate, but the listener acts on at most one every 400 ms.
        sensorMgr.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered once; this only re-registers after
        // onDetachedFromWindow has nulled sensorMgr.
        if (sensorMgr == null) {
            registerSensor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling sensorMgr lets onAttachedToWindow register again; clearing the handler stops
        // pending slides from touching a detached view.
        if (sensorMgr != null) {
            sensorMgr.unregisterListener(sensorListener);
            sensorMgr = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * x above 1 slides LEFT, below -1 slides RIGHT, anything between returns to centre; x = 3.2
     * sends LEFT. A direction already queued is not sent twice, and the other two are removed so
     * the loop switches cleanly.
     */
    private void sensorY2(float z) {
        if (z > 1) {
            Message msg = new Message();
            msg.what = SENSOR_LEFT;
            if (!handler.hasMessages(SENSOR_LEFT)) {
                handler.removeMessages(SENSOR_RIGHT);
                handler.removeMessages(SENSOR_MID);
                handler.sendMessage(msg);
            }
        } else if (z < -1) {
            Message msg = new Message();
            msg.what = SENSOR_RIGHT;
            if (!handler.hasMessages(SENSOR_RIGHT)) {
                handler.removeMessages(SENSOR_LEFT);
                handler.removeMessages(SENSOR_MID);
                handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = SENSOR_MID;
            if (!handler.hasMessages(SENSOR_MID)) {
                handler.removeMessages(SENSOR_LEFT);
                handler.removeMessages(SENSOR_RIGHT);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onScaleChanged(float scale, float ratio, float focusX, float focusY) {
        // scale is the previous factor and ratio the new one; the new one is stored before
        // updateLayout runs.
        sensorEnabled = false;
        this.scale = ratio;
        updateLayout(scale, ratio, focusX, focusY);
    }

    public void setImageForBitmap(Bitmap bm) {
        imageView.setImageBitmap(bm);
        // Clearing imageUrl makes a pending delayed reload from updateLayout do nothing.
        imageUrl = null;
    }

    public void setImageForUrl(int res) {
        ImageLoader.getInstance().displayResource(context, res, imageView);
        imageUrl = null;
    }

    /**
     * If a layout pass has completed, loaded is already true and the image loads at once;
     * otherwise only the URL is stored and updateLayout's delayed runnable loads it later.
     */
    public void setImageForUrl(String imageUrl) {
        if (loaded) {
            ImageLoader.getInstance().displayImage(context, imageUrl, imageView);
            loadCount++;
        }
        this.imageUrl = imageUrl;
        loaded = true;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setSensorAable(boolean b) {
        this.sensorEnabled = b;
    }

    /**
     * The (0, 0) arguments select the reset branch in updateLayout, which restores minScale and
     * centres the image.
     */
    public void resetView() {
        scaleFrame.resetScale();
        scaleFrame.setVisibleWPct((float) visibleWidth / imageWidth);
        scaleFrame.setVisibleHPct((float) visibleHeight / imageHeight);
        updateLayout(0, 0, 0, 0);
    }

    public void updateLayout(float scale, float ratio, float focusX, float focusY) {
        int dw = contentLayout.getWidth();
        int dh = contentLayout.getHeight();
        int containWidth = contentLayout.getWidth();
        int containHeight = contentLayout.getHeight();
        // Only an exact PORTRAIT request counts as portrait; any other value uses the full screen
        // size as display and container.
        boolean b = ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (!b) {
            dw = ScreenUtils.getScreenWidth(context);
            dh = ScreenUtils.getScreenHeight(context);
            containWidth = dw;
            containHeight = dh;
        }
        // The listener removes itself after one call and runs resetView, so the passed scale and
        // focus are dropped.
        if (containWidth * containHeight == 0 || imageWidth * imageHeight == 0 || visibleWidth * visibleHeight == 0) {
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resetView();
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            return;
        }
        Logger2.debug("slide", "dw: " + dw + "  dh:" + dh);
        // 4:3 fits a box inside the container: 1200x1000 has ratio 1.2 < 1.333, so height becomes
        // 900. 16:9 sets width from height alone.
        switch (aspectMode) {
            case ASPECT_4_TO_3:
                if (containWidth / (double) containHeight < RATIO_4_TO_3) {
                    containHeight = (int) (containWidth / RATIO_4_TO_3);
                } else {
                    containWidth = (int) (containHeight * RATIO_4_TO_3);
                }
                break;
            case ASPECT_16_TO_9:
                containWidth = (int) (containHeight * RATIO_16_TO_9);
                break;
            case ASPECT_VISIBLE:
                containHeight = visibleHeight;
                containWidth = visibleWidth;
                break;

        }

        // Computed in int before Math.ceil; with the default sizes ivWidth equals containWidth and
        // ivHeight equals containHeight.
        double ivWidth = Math.ceil(imageWidth * containWidth / visibleWidth);
        double ivHeight = Math.ceil(imageHeight * containHeight / visibleHeight);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        Rect rect = new Rect();
        contentLayout.getGlobalVisibleRect(rect);
        double mleft = 0;
        double mtop = 0;
        //缩小后横坐标剧中
        if (b) {
            // Portrait treats 1 as unzoomed but lets pinching shrink to 0.75; landscape uses dh /
            // containHeight, an integer division, so equal heights give 1.
            minScale = 1f;
            scaleFrame.setMinScale(0.75f);
        } else {
            minScale = dh / containHeight;
            scaleFrame.setMinScale(minScale);
        }
        // Reached from resetView's (0, 0) call or whenever the new scale returns to minScale.
        if ((ratio == 0 && scale == 0) ||
                (b && ratio == minScale) || (!b && ratio == minScale)) {
            imageView.setLeft(0);
            imageView.setTop(0);
            ratio = minScale;
            // Centres on half of the container's visible right edge: rect.right 1080 and
            // containWidth 1920 give -420, kept by min(-420, 0) since dw is smaller.
            float m = (float) rect.right;
            m = m / 2;
            scaleFrame.setCurrentScale(ratio);
            this.scale = ratio;
            int centerX = (int) m - containWidth / 2;
            mleft = imageView.getLeft() + centerX;
            if (dw > containWidth) {
                mleft = Math.max(mleft, 0);
            } else {
                mleft = Math.min(mleft, 0);
            }
        } else if (ratio >= 1 && ratio < minScale) {
            // Shifts by (scale - ratio) * focusX to keep the focus point still, clamped between
            // containWidth * (1 - ratio) and 0.
            float f = (scale - ratio) * focusX;
            int ft = (int) Math.ceil(f);
            float def = containWidth * (1 - ratio);
            mleft = Math.max((int) def, Math.min(imageView.getLeft() + ft, 0));
            if (b) {
                // Portrait centres the scaled height within a 4:3 box of width ivWidth.
                mtop = (3.0 * ivWidth / 4.0 - ratio * ivHeight) / 2.0;
            } else {
                mtop = (containHeight - imageHeight * ratio) / 2;
            }
        } else {
            // The focus shift is damped by 0.95 in landscape and 0.85 in portrait.
            float offset = 0.95f;
            if (b) {
                offset = 0.85f;
            }
            int ft = (int) Math.ceil((scale - ratio) * focusX * offset);
            int ffy = (int) Math.ceil((scale - ratio) * focusY * offset);
            int ml = imageView.getLeft() + ft;
            int mt = imageView.getTop() + ffy;

            if (scale > ratio) {
                if (ratio >= minScale) {
                    if (containWidth > dw) {
                        // Zooming out at or above minScale keeps edges on screen: dw 1080,
                        // containWidth 1920 and ratio 1 allow left margins from -840 to 0.
                        mleft = Math.min(0, Math.max((int) (dw - containWidth * ratio), ml));
                    } else {
                        mleft = Math.min(0, Math.max((int) (dw - containWidth * ratio), ml));
                    }

                    if (containHeight > dh) {
                        mtop = Math.min(0, Math.max((int) (dh - containHeight * ratio), mt));
                    } else {
                        mtop = Math.min(0, Math.max((int) (dh - containHeight * ratio), mt));
                    }
                } else {
                    // Below minScale, landscape centres horizontally, while portrait clamps the
                    // left edge and keeps the top between dh*7/8 minus the scaled height and dh/8.
                    if (!b) {
                        if (dw > containWidth) {
                            mleft = (dw - containWidth) / 2;
                        } else {
                            mleft = (containWidth - dw) / 2;
                        }
                    } else {
                        int oY = (int) (dh * 7 / 8 - containHeight * ratio);
                        int base = dh / 8;
                        int oX = (int) (dw - containWidth * ratio);
                        mleft = Math.min(0, Math.max(oX, ml));

                        int offsetY = Math.min(base, Math.max(oY, mt));
                        mtop = offsetY;
                    }
                }

            } else {
                // Zooming in applies the focus shift without clamping.
                mleft = ml;
                mtop = mt;
            }
        }
        params.width = (int) (ivWidth * ratio);
        params.height = (int) (ivHeight * ratio);
        params.setMargins((int) mleft, (int) mtop, 0, 0);
        Log.d("slide", "width:" + params.width + "; height:" + params.height);
        Log.d("slide", "marginLeft:" + mleft + "; marginTop:" + mtop);
        imageView.setLayoutParams(params);
        imageView.invalidate();
        // Only the first completed layout after setImageForUrl stored a URL posts the load, 50 ms
        // later; loadCount rises at once so later layouts do not post again.
        if (loaded && loadCount == 0) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageUrl != null) {
                        setImageForUrl(imageUrl);
                    }
                }
            }, 50);
            loadCount++;
        }
        loaded = true;
    }
}
