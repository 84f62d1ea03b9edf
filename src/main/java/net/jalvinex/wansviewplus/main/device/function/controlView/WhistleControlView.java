/*
 * Drives a camera's siren panel: an on/off siren toggle with a looping animation and, for cameras
 * that are not shared, an automatic detection policy switch. The working config lives in
 * sirenConfig, which getWhistleStatus reloads from camera.sirenConfig, so it must run before
 * getPirStatus, which reads that field. While the view is active, an RxJava chain fetches the
 * config about every two seconds, stores it on the camera and redraws both rows. markInactive and
 * onStop dispose that chain. User changes go through DeviceApiUnit behind a loading dialog that
 * both requests share.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.SirenConfig;

import org.reactivestreams.Publisher;

public class WhistleControlView extends AbstractControlView {

    private LinearLayout pirLayout;
    private LottieAnimationView animationView;
    /**
     * A non-null value means a polling chain is live. markActive and refreshCamera start a chain
     * only when this is null, and both stop paths reset it to null so a later activation can start
     * a new one.
     */
    private Disposable pollingDisposable;
    /**
     * Taken by reference from camera.sirenConfig when that is set, so edits made here, including
     * the unconfirmed edit in sendPirPolicy, show up on the camera's object at once.
     */
    private SirenConfig sirenConfig;
    private DeviceApiUnit apiUnit;
    private DialogManager dialogHelper;
    /**
     * Both update requests use this one key, so a tap made while a request is in flight reuses the
     * dialog already showing instead of opening a second one.
     */
    private final String keyShowDialog = "SHOW_DIALOG";
    private ImageView pirImage, whistleImage;
    private TextView whistleText, pirText;
    public WhistleControlView(Context context) {
        super(context);
        dialogHelper = DialogManager.getInstance();
    }


    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_alarm_whistle);
    }

    @Override
    public void setupContent() {
        // The fetch and update methods all call apiUnit, so they depend on setupContent having run
        // first.
        apiUnit = new DeviceApiUnit(contextRef.get());
        // Whistle first: getWhistleStatus loads the sirenConfig field that getPirStatus then
        // reads.
        updateWhistleView(getWhistleStatus());
        updatePirView(getPirStatus());
    }

    @Override
    public void onStop() {
        if(pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
            pollingDisposable = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_whistle;
    }

    @Override
    protected void bindViews(View view) {
        pirLayout = (LinearLayout) view.findViewById(R.id.layout_whistle_pir);
        whistleImage = (ImageView) view.findViewById(R.id.iv_whistle_image);
        pirImage = (ImageView) view.findViewById(R.id.iv_whistle_pir_image);
        whistleText = (TextView) view.findViewById(R.id.tv_whistle_text);
        pirText = (TextView) view.findViewById(R.id.tv_whistle_pir_text);
        animationView = view.findViewById(R.id.lav_animation);

        whistleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the cached config's toggle, not of what the
                // icon shows.
                boolean status = getWhistleStatus();
                sendWhistleToggle(!status);
            }
        });
        pirImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = getPirStatus();
                // getPirStatus only ever returns 1 or 0, so one of these branches always sends the
                // opposite policy.
                if(status == 1) {
                    sendPirPolicy(false);
                }else if(status == 0) {
                    sendPirPolicy(true);
                }
            }
        });
    }

    @Override
    public void markInactive() {
        super.markInactive();
        if(pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
            pollingDisposable = null;
        }
    }

    @Override
    public void markActive() {
        super.markActive();
        if(pollingDisposable == null) {
            // just(1) emits one item, and map turns it into a blocking config fetch on the io
            // scheduler. On an error, retryWhen resubscribes two seconds later. On completion,
            // repeatWhen resubscribes two seconds later. The fetch therefore repeats about every
            // two seconds plus the request time until the chain is disposed, and results reach
            // onConfigLoaded on the main thread.
            pollingDisposable = Flowable.just(1)
                    .map(this::fetchSirenConfig)
                    .retryWhen(WhistleControlView::retryHandler)
                    .repeatWhen(WhistleControlView::repeatDelay)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onConfigLoaded);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the camera from the device cache by id to pick up changes made elsewhere. The
        // cache must hold this id, because the status reads below dereference camera.
        camera = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
        updateWhistleView(getWhistleStatus());
        updatePirView(getPirStatus());
    }

    @Override
    public void refreshCamera() {
        // Starts the same two-second polling as markActive, but only while the base class's
        // running flag is set and no chain is live.
        if(pollingDisposable == null && running) {
            pollingDisposable = Flowable.just(1)
                    .map(this::fetchSirenConfigPolling)
                    .retryWhen(WhistleControlView::pollRetryHandler)
                    .repeatWhen(WhistleControlView::pollRepeatDelay)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPollConfigLoaded);
        }
    }

    private SirenConfig fetchSirenConfig(Integer value) throws Exception {
        return apiUnit.getSirenConfig(camera.getGatewayUrl(), camera.deviceId);
    }
    /**
     * Each error maps to a single two-second timer, and its tick tells retryWhen to resubscribe,
     * so a failed fetch never ends the chain.
     */
    private static Publisher retryTimer(Throwable errors) throws Exception {
        return Flowable.timer(2L, TimeUnit.SECONDS);
    }

    private static Publisher retryHandler(Flowable errors) throws Exception {
        return errors.flatMap((Function<Throwable, Publisher>) WhistleControlView::retryTimer);
    }

    /**
     * Delaying each completion signal by two seconds spaces one fetch from the next.
     */
    private static Publisher repeatDelay(Flowable complete) throws Exception {
        return complete.delay(2L, TimeUnit.SECONDS);
    }

    /**
     * A null result is ignored. Otherwise the camera keeps the new config, and the whistle row is
     * redrawn before the PIR row so the field is refreshed first.
     */
    private void onConfigLoaded(SirenConfig value) throws Exception {
        if(value != null) {
            camera.sirenConfig = value;
            updateWhistleView(getWhistleStatus());
            updatePirView(getPirStatus());
        }
    }

    /**
     * Same request as fetchSirenConfig. This method and the poll-prefixed ones below make up
     * refreshCamera's chain and use the same two-second timings.
     */
    private SirenConfig fetchSirenConfigPolling(Integer value) throws Exception {
        return apiUnit.getSirenConfig(camera.getGatewayUrl(), camera.deviceId);
    }
    private static Publisher pollRetryTimer(Throwable errors) throws Exception {
        return Flowable.timer(2L, TimeUnit.SECONDS);
    }

    private static Publisher pollRetryHandler(Flowable errors) throws Exception {
        return errors.flatMap((Function<Throwable, Publisher>) WhistleControlView::pollRetryTimer);
    }

    private static Publisher pollRepeatDelay(Flowable complete) throws Exception {
        return complete.delay(2L, TimeUnit.SECONDS);
    }

    private void onPollConfigLoaded(SirenConfig value) throws Exception {
        if(value != null) {
            camera.sirenConfig = value;
            updateWhistleView(getWhistleStatus());
            updatePirView(getPirStatus());
        }
    }

    /**
     * Sets the policy on the shared config before the server answers and undoes it on failure. For
     * example, enable=true writes "1", and a failure writes "0" back. Only a success stores the
     * config on the camera and redraws the row.
     */
    private void sendPirPolicy(final boolean enable) {
        if(dialogHelper.get(keyShowDialog) == null || !dialogHelper.get(keyShowDialog).isShowing()) {
            dialogHelper.show(keyShowDialog, contextRef.get());
        }
        sirenConfig.getAutoPolicy().setEnable(enable ? "1" : "0");
        apiUnit.updateSirenConfig(camera.deviceId, sirenConfig, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String errorMsg) {
                dialogHelper.close(keyShowDialog, 1);
                sirenConfig.getAutoPolicy().setEnable(enable ? "0" : "1");
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                dialogHelper.close(keyShowDialog, 1);
                camera.sirenConfig = sirenConfig;
                updatePirView(enable ? 1 : 0);
            }
        });
    }

    /**
     * Unlike the PIR path, the toggle is written to the config only after success, so a failure
     * leaves nothing to undo and only shows the error.
     */
    private void sendWhistleToggle(final boolean enable) {
        if(dialogHelper.get(keyShowDialog) == null || !dialogHelper.get(keyShowDialog).isShowing()) {
            dialogHelper.show(keyShowDialog, contextRef.get());
        }
        apiUnit.updateSirenToggle(camera.deviceId, enable, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String errorMsg) {
                dialogHelper.close(keyShowDialog, 1);
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onSuccess(Object data) {
                dialogHelper.close(keyShowDialog, 1);
                sirenConfig.setToggle(enable ? "on" : "off");
                camera.sirenConfig = sirenConfig;
                updateWhistleView(enable);
                setAnimation(enable);
            }
        });
    }

    /**
     * For shared cameras the whole PIR row is hidden and nothing else is redrawn. Any status other
     * than 1 or 0 shows the light icon, and the label text is the same in every state.
     */
    private void updatePirView(int pirStatus) {
        pirLayout.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
        if(!camera.isShare()) {
            String pirContent = contentView.getContext().getString(R.string.play_whistle_detective);

            //1:已开启  0:已关闭
            if (pirStatus == 1) {
                pirImage.setImageResource(R.mipmap.ic_pir_whistle_on);
            } else if (pirStatus == 0) {
                pirImage.setImageResource(R.mipmap.ic_pir_whistle_off);
            } else {
                pirImage.setImageResource(R.mipmap.ic_pir_whistle_light);
            }

            pirText.setText(pirContent);
        }
    }

    /**
     * Sets the label, the icon and the animation together so the three never disagree.
     */
    private void updateWhistleView(boolean mSirenStatus) {
        String whistleContent;
        if(mSirenStatus) {
            whistleContent = contentView.getContext().getString(R.string.play_whistle_on);
            whistleImage.setImageResource(R.mipmap.ic_whistle_on);
        }else {
            whistleContent = contentView.getContext().getString(R.string.play_whistle_off);
            whistleImage.setImageResource(R.mipmap.ic_whistle_off);
        }
        whistleText.setText(whistleContent);
        setAnimation(mSirenStatus);
    }

    /**
     * "1" gives 1, and any other value, including null, gives 0. A missing auto policy also gives
     * 0. sirenConfig must already be non-null, which getWhistleStatus ensures.
     */
    private int getPirStatus() {
        int status = 0;
        if(sirenConfig.getAutoPolicy() != null) {  //1:已开启  0:已关闭
            status = TextUtils.equals(sirenConfig.getAutoPolicy().getEnable(), "1") ? 1 : 0;
        }
        return status;
    }

    /**
     * Besides returning the toggle, this refreshes sirenConfig. A missing config defaults to
     * toggle "off" with a disabled ("0") policy whose action list is just "action-detect", and a
     * missing policy gets the same disabled default. These defaults are not written back to the
     * camera until an update succeeds. Only a toggle of exactly "on" returns true, and a null
     * toggle throws here.
     */
    private boolean getWhistleStatus() {
        sirenConfig = camera.sirenConfig;
        if(sirenConfig == null) {
            List<String> autoAction = new ArrayList<>();
            autoAction.add("action-detect");
            sirenConfig = new SirenConfig("off", new SirenConfig.AutoPolicy("0", autoAction));
        }
        if(sirenConfig.getAutoPolicy() == null) {
            List<String> autoAction = new ArrayList<>();
            autoAction.add("action-detect");
            sirenConfig.setAutoPolicy(new SirenConfig.AutoPolicy("0", autoAction));
        }
        return sirenConfig.getToggle().equals("on");
    }

    /**
     * Cancelling alone would leave the animation on its last drawn frame, so progress is reset to
     * 0 to show the idle frame.
     */
    private void setAnimation(boolean show) {
        if(show) {
            animationView.playAnimation();
        } else {
            animationView.cancelAnimation();
            animationView.setProgress(0);
        }
    }
}
