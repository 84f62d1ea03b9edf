/*
 * Plays one local video file inside a VideoPagerActivity page and drives its cover, play/pause,
 * progress, loading and full-screen controls. The first play tap (needsStart) loads the file
 * through playFile, and later taps switch between pausePlayback and resumePlayback. Hiding the
 * page or pausing the fragment stops playback and sets needsStart again. messageHandler sends
 * three codes to handleMessage: 0 is a progress tick every 500 ms while playing, 11 hides the
 * controls and 12 shows them. audioCheckTask, on uiHandler, polls until audio can start. The cover
 * is loaded only once the page is both visible to the user and its activity has been created.
 */
package net.jalvinex.wansviewplus.main.mine.local.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.util.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImageDetailFragment;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.customview.video.LandscapeVideoView;

public class VideoDetailFragment extends WVFragment implements View.OnClickListener, VideoChangeLitener, Handler.Callback {


    private HostCallback hostCallback;

    private String videoUrl;
    private LandscapeVideoView videoView;
    private ImageView fullscreenButton;
    private ImageView playPauseButton;
    private AppCompatSeekBar seekBar;
    private LinearLayout loadingLayout;
    private ImageView coverImage;
    private TextView timeText;
    //是否全屏
    private boolean fullScreen;
    //播放器是否正在播放
    private boolean playing;
    private RelativeLayout controlLayout;
    private LinearLayout rootLayout;
    /**
     * Runs only audioCheckTask; UI codes go through messageHandler, whose callback is this
     * fragment's handleMessage.
     */
    private Handler uiHandler = new Handler();
    private Handler messageHandler = new Handler(this);
    /**
     * True means the next play tap must load the file from the start through playFile instead of
     * resuming.
     */
    private boolean needsStart = true;
    private int sampleRate;
    private boolean viewCreated = false;
    private boolean activityCreated = false;
    private boolean userVisible = false;
    private OnVisibleListener visibleListener;
    /**
     * Checks every 100 ms until the player reports state 3 and a nonzero audio sample rate, then
     * starts audio output once. onPause and setUserVisibleHint remove it so it stops polling.
     */
    private Runnable audioCheckTask = new Runnable() {
        @Override
        public void run() {
            Log.d("send_usetime", "PlayVlcAudioRunnable");
            sampleRate = videoView.getCustomMedia().GetAudioSampleRate();
            if (videoView.getCustomMedia().getPlayerState() == 3 && sampleRate != 0) {
                videoView.getCustomMedia().initAudioPlay(false);
            } else {
                uiHandler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Does nothing for an empty path or a file that does not exist. It sets the stop icon and
     * playing before starting, so the next tap pauses. The progress tick starts later in
     * onLoadComplet, not here.
     */
    private void playFile(String path) {
        if (videoView == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            timeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            timeText.setText("00:00");
            seekBar.setProgress(0);
            loadingLayout.setVisibility(View.VISIBLE);
            playPauseButton.setImageResource(R.mipmap.ic_stop_white);
            playing = true;
            videoView.initPlayer3(file);
            videoView.play(0);
            uiHandler.postDelayed(audioCheckTask, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void resumePlayback() {
        if (videoView == null)
            return;
        playPauseButton.setImageResource(R.mipmap.ic_stop_white);
        playing = true;
        videoView.play(0);
        // Restarts the progress loop, which stops by itself once isPlaying turns false.
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * Stops the player without clearing playing; callers that use it also set needsStart, so the
     * next tap goes through playFile.
     */
    private void pauseVideo() {
        if (videoView != null) {
            videoView.stop();
            playPauseButton.setImageResource(R.mipmap.ic_play_white);
            messageHandler.removeMessages(0);
        }

    }

    private void pausePlayback() {
        if (videoView == null)
            return;

        playing = false;
        playPauseButton.setImageResource(R.mipmap.ic_play_white);
        videoView.pause();
        messageHandler.removeMessages(0);
        // In full screen, cancel any pending hide and show the controls so the paused player can
        // still be reached.
        if (fullScreen) {
            messageHandler.removeMessages(11);
            messageHandler.sendEmptyMessage(12);
        }
    }

    private void toggleControls() {
        // Visible controls are hidden at once; hidden ones are shown and any delayed hide still
        // queued is cancelled.
        if (controlLayout.getVisibility() == View.VISIBLE) {
            //收起视频控制控件
            messageHandler.sendEmptyMessage(11);
        } else {
            //展开视频控制控件
            messageHandler.removeMessages(11);
            messageHandler.sendEmptyMessage(12);
        }
    }

    @SuppressLint("CheckResult")
    private void loadCover() {
        // The cover shows only while nothing is playing; the image is loaded from videoUrl either
        // way.
        if (videoView != null && !videoView.isPlaying()) {
            coverImage.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().load(activity, videoUrl, coverImage);
    }

    private void exitFullScreen() {
        fullScreen = false;
        fullscreenButton.setImageResource(R.mipmap.ic_full_screen_white);
        ((VideoPagerActivity) activity).setFullScreen(false);
        messageHandler.removeMessages(11);
    }

    private void enterFullScreen() {
        fullScreen = true;
        fullscreenButton.setImageResource(R.mipmap.ic_small_screen_white);
        ((VideoPagerActivity) activity).setFullScreen(true);
        // Controls hide by themselves 5 seconds after entering full screen.
        messageHandler.sendEmptyMessageDelayed(11, 5 * 1000);
    }

    private void onBecomeVisible() {
        // setUserVisibleHint and onActivityCreated can come in either order, so both call this and
        // only the later one passes.
        if (userVisible && activityCreated) {
            if (visibleListener != null) {
                visibleListener.onVisible();
            }
            loadCover();
        }
    }

    /**
     * Splits absolute milliseconds into h/m/s. 3725000 gives "1:02:05", or "1h02min" when
     * friendly; 65000 gives "1:05" or "1min"; -5000 gives "-0:05". Milliseconds are computed but
     * not shown.
     */
    private String formatTime(long time, boolean isFriendly) {
        boolean isNegative = (0 > time);
        time = Math.abs(time);
        int msec = (int) (time % 1000);
        long msec_total = time / 1000;
        int sec = (int) (msec_total % 60);
        long min_total = msec_total / 60;
        int min = (int) (min_total % 60);
        long hour_total = min_total / 60;
        int hour = (int) hour_total;

        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        DecimalFormat format1 = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format1.applyPattern("000");

        if (isFriendly) {
            if (hour_total > 0) {//more than 1h
                return (isNegative ? "-" : "") + hour + "h" + format.format(min) + "min";
            } else if (min > 0) {
                return (isNegative ? "-" : "") + min + "min";
            } else {
                return (isNegative ? "-" : "") + sec + "s";
            }
        } else {
            if (hour_total > 0) {//more than 1h
                return (isNegative ? "-" : "") + hour + ":" + format.format(min) + ":" + format.format(sec);
            } else {
                return (isNegative ? "-" : "") + min + ":" + format.format(sec);
            }
        }
    }

    public static VideoDetailFragment newInstance(String url) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setVisibleListener(OnVisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Reschedules only while playing, so the loop ends on pause or end. Progress is a
                // percentage: time 30000 of length 120000 gives 25.
                if (videoView.isPlaying()) {
                    int millSeconds = (int) videoView.getTime();
                    float length = videoView.getLength();
                    float time = videoView.getTime();
                    if (millSeconds >= 0) {
                        timeText.setText(formatTime(millSeconds, false));
                    }
                    if (length >= 0.0f && time >= 0.0f) {
                        seekBar.setProgress((int) (100.0f * time / length));
                    }
                    messageHandler.sendEmptyMessageDelayed(0, 500);
                }
                break;
            case 11:
                //收起视频控制控件
                controlLayout.setVisibility(View.GONE);
                break;
            case 12:
                //展开视频控制控件
                controlLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false does not stop handling here; the Handler has already routed the message
        // to this callback.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        onBecomeVisible();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof ImageDetailFragment.ImageLoadListener) {
            hostCallback = (HostCallback) this.getActivity();
        }
    }

    @Override
    public void onBufferChanged(float buffer) {
        // Any buffer below 100 shows the loading indicator again.
        if (buffer >= 100) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fullscreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.iv_play_pause:
                // Taps after an end, a pause of the fragment or a hidden page reload the file,
                // because those paths set needsStart back to true.
                if (needsStart) {
                    needsStart = false;
                    playFile(videoUrl);
                } else {
                    if (playing) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new size or orientation changes the frame the video must fit.
        videoView.adjustAspectRatio();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // A missing argument gives an empty URL, and playFile ignores an empty URL.
        videoUrl = (args != null) ? args.getString("url", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_detail_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases the player whether or not playback ever started.
            videoView.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostCallback = null;
    }

    @Override
    public void onEnd() {
        coverImage.setVisibility(View.VISIBLE);
        playPauseButton.setImageResource(R.mipmap.ic_play_white);
        // Back to the initial state, so the next tap reloads the file rather than resuming.
        needsStart = true;
        timeText.setText("00:00");
        seekBar.setProgress(0);

        // Keeps the controls on screen after the end so the user can replay in full screen.
        if (fullScreen) {
            messageHandler.removeMessages(11);
            messageHandler.sendEmptyMessage(12);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFirstBufferChanged(float buffer) {

    }

    @Override
    public void onLoadComplet() {
        // The video size is known now, so fit the frame, drop the cover and loading overlay, and
        // start the progress tick.
        videoView.adjustAspectRatio();
        coverImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        messageHandler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the page to its idle state and cancels both the audio poll and the progress tick,
        // so no queued work touches the player after pause.
        pauseVideo();
        coverImage.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        needsStart = true;
        uiHandler.removeCallbacks(audioCheckTask);
        messageHandler.removeMessages(0);
        stopAudio3();
    }

    @Override
    public void onSurfaceChange() {
        coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeChange(long time) {

    }

    @Override
    public void onVideoStop() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        videoView = view.findViewById(R.id.pv_video);
        fullscreenButton = view.findViewById(R.id.iv_fullscreen);
        playPauseButton = view.findViewById(R.id.iv_play_pause);
        timeText = view.findViewById(R.id.tv_time);
        seekBar = view.findViewById(R.id.sb_progress);
        loadingLayout = view.findViewById(R.id.ll_loading);
        coverImage = view.findViewById(R.id.iv_cover);
        rootLayout = view.findViewById(R.id.ll_root);
        controlLayout = view.findViewById(R.id.rl_video_control);

        // Listener and click handlers are wired here, after every widget is bound, because the
        // callbacks dereference those fields.
        videoView.open(null, null, false);
        videoView.setOnChangeListener(this);
        fullscreenButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only in full screen does a press toggle the controls and a release schedule a
                // hide 5 seconds later. The listener returns true for every event, so the root
                // consumes all touches.
                if (fullScreen) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            toggleControls();
                            break;
                        case MotionEvent.ACTION_UP:
                            messageHandler.sendEmptyMessageDelayed(11, 5 * 1000);
                            break;
                    }
                }
                return true;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, mapping progress 0..100 to a 0..1 fraction;
                // dropping at 25 seeks to 0.25.
                videoView.setposition(seekBar.getProgress() * 1F / 100);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onBecomeVisible();
        } else {
            // This may be called before the views exist; the guard keeps the hide path away from
            // unbound widgets.
            if (viewCreated) {
                coverImage.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                needsStart = true;
                pauseVideo();
                uiHandler.removeCallbacks(audioCheckTask);
                stopAudio3();
            }
        }
    }

    void stopAudio3() {
        // Both the view and its media object can be null, for example before onViewCreated has
        // run.
        if (videoView != null && videoView.getCustomMedia() != null) {
            videoView.getCustomMedia().stopAudio();
        }
    }

    public interface HostCallback {
    }

    public interface OnVisibleListener {
        void onVisible();
    }

}
