/*
 * Landscape player view that inflates a fixed layout and hosts one CustomMedia inside its content
 * container. open, also reached through initPlayer, picks PrivateMedia or VlcMedia, centers it in
 * the emptied container, starts it at 1920 by 1080 and queues a resize. adjustAspectRatio then
 * sizes the media to a 16:9 box fitted to the container. The other methods forward to that media,
 * so those that do not check for null need open to have run first.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import log.Logger2;

import java.io.File;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;

public class LandscapeVideoView extends FrameLayout {

    private static final String TAG = "LandscapeVideoView";
    private Context context;

    /**
     * videoWidth and videoHeight are the size handed to the media, and sourceWidth and
     * sourceHeight the stream size; open sets all four to 1920 by 1080, and adjustAspectRatio
     * scales by their ratio, which is 1 with those values.
     */
    private int videoWidth;
    private int videoHeight;
    private int sourceWidth;
    private int sourceHeight;
    private FrameLayout contentLayout;
    private CustomMedia media;
    private boolean started = false;

    public LandscapeVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LandscapeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LandscapeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with this view as root, so layout_content is found among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_landscape, this);
        contentLayout = findViewById(R.id.layout_content);
    }

    public CustomMedia getCustomMedia() {
        return media;
    }

    public long getLength() {
        return media.getLength();
    }

    public int getPlayerState() {
        if (media == null) return 0;
        return media.getPlayerState();
    }

    public float getRate() {
        if (media == null) return 0;
        return media.getRate();
    }

    public long getTime() {
        return media.getTime();
    }

    public void adjustAspectRatio() {
        // Posted to the container's queue so it runs after layout, when getWidth and getHeight are
        // no longer 0.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int dw = contentLayout.getWidth();
                int dh = contentLayout.getHeight();
                // Any zero dimension, such as a container not yet laid out, ends the pass without
                // touching the media.
                if (dw * dh == 0 || videoWidth * videoHeight == 0 || sourceWidth * sourceHeight == 0) {
                    Logger2.d(TAG, "Invalid surface size");
                    return;
                }
                // fit a 16:9 box into the container
                if (((double) dw * 1.0) / ((double) dh * 1.0) > ((double) 16 / (double) 9)) {
                    // Example: a 2000 by 1000 container is wider than 16:9 (2.0 > 1.78), so dw
                    // becomes (int)(1000 * 16 / 9) = 1777 and dh stays 1000.
                    dw = (int) ((double) dh * ((double) 16 / (double) 9));
                } else {
                    // Example: a 1080 by 1920 container keeps dw = 1080 and gets dh = (int)(1080 /
                    // 1.78) = 607.
                    dh = (int) ((double) dw / ((double) 16 / (double) 9));
                }
                media.setFixedSize(videoWidth, videoHeight);
                double ratio = 1.0;
                // With video and source both 1920 by 1080 the factor is 1, so w and h equal the
                // fitted box, for example 1777 by 1000.
                double w = Math.ceil(dw * videoWidth / sourceWidth);
                double h = Math.ceil(dh * videoHeight / sourceHeight);
                // Relies on the params set in open being margin params, which
                // FrameLayout.LayoutParams are.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) media.getLayoutParams();
                marginLayoutParams.width = (int) (ratio * w);
                marginLayoutParams.height = (int) (ratio * h);
                Logger2.d("==gpr==", "width:" + marginLayoutParams.width + "; height:" + marginLayoutParams.height);
                media.setLayoutParams(marginLayoutParams);
                media.invalidate();
            }
        });
    }

    /**
     * Destroys the media but keeps the reference; a later open replaces it.
     */
    public void release() {
        if (media != null) {
            media.destroy();
        }
    }

    public void open(String deviceId, String uri, boolean isSub) {
        sourceWidth = 1920;
        sourceHeight = 1080;
        videoWidth = 1920;
        videoHeight = 1080;
        media = null;

        // isSub true selects PrivateMedia, and false selects VlcMedia.
        if (isSub) {
            media = new PrivateMedia(context);
        } else {
            media = new VlcMedia(context);
        }
        // Clearing first leaves one media view in the container when open is called again.
        contentLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        media.setLayoutParams(layoutParams);
        contentLayout.addView(media);
        // Channel 0 and the 1920 by 1080 size are passed here, and the resize queued next uses the
        // same numbers.
        media.init(0, deviceId, uri, videoWidth, videoHeight);

        adjustAspectRatio();
    }

    public void initPlayer3(File movie) {
        // Only a VlcMedia is given the File; with PrivateMedia, or before open, this does nothing.
        if (media instanceof VlcMedia) {
            ((VlcMedia) media).initPlayer(movie);
        }
    }

    public void initPlayer2(String movie) {
        media.initPlayer(movie);
    }

    public boolean isPlaying() {
        return media != null && media.isPlaying();
    }

    public void pause() {
        if (media != null) {
            media.pause();
        }
    }

    public void play(int chn) {
        media.play(chn);
    }

    public void stop() {
        media.stop();
    }

    public void setOnChangeListener(VideoChangeLitener litener) {
        if (media != null) {
            media.setOnVideoChangeListener(litener);
        }
    }

    public void setRate(float playRate) {
        // Only rates from 1 to 8 inclusive pass: 8 is applied, while 0.5 or 9 are dropped without
        // notice.
        if (playRate > 8 || playRate < 1) return;
        if (media != null) {
            media.setRate(playRate);
        }
    }

    public void setTime(long time) {
        if (media != null) {
            media.setTime(time);
        }
    }

    public void setposition(float pos) {
        if (media != null) {
            media.setposition(pos);
        }
    }

    public void initPlayer(String deviceId, String uri, boolean isSub) {
        open(deviceId, uri, isSub);
    }

    public void setVideoPath(String path) {
        initPlayer2(path);
    }

    /**
     * The channel and seek value go to the media unchanged, so open must have run first.
     */
    public void play(int chn, int seek) {
        media.play(chn, seek);
    }

    public void resizeSurface() {
        // Reruns the deferred 16:9 fit, for example after the container has been resized.
        adjustAspectRatio();
    }
}
