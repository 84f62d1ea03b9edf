/*
 * Runs a network diagnosis in four steps, in order, and each step probes a list of endpoints and
 * then marks one result row. A main-thread Handler takes step messages, and runStep picks the
 * step's URL list. It then sends an HTTP GET, or for the last step opens a TCP connection to port
 * 443, and it starts a PingTask that fills in the row's IP and packet loss. Each URL gets three
 * attempts, and their outcomes go into results. The fields index, total, retryCount and results
 * carry progress between callbacks. After the fourth step, or straight after the third when
 * hideWss is set, the completion view with the contact button appears.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import app.dialog.CustomDialog;

import app.util.AnalyticsHelper;

import diagnose.DiagnoseUrls;

import logging.HttpLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.main.test.interceptor.HttpDiagnosedInterceptor;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.StringCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public class DiagnoseCheckFragment extends Fragment implements View.OnClickListener {
    /**
     * Result rows for the four steps. Step numbers 1 to 4 map to sdcItem, uacItem, camItem and
     * wssItem, and SetIpTask and SetLossTask reach these package-private fields by the same
     * numbers.
     */
    TestItemView wssItem;
    TestItemView camItem;
    TestItemView uacItem;
    TestItemView sdcItem;
    private TextView statusText;
    private LinearLayout completeLayout;
    private Button contactButton;
    private LottieAnimationView animationView;
    /**
     * Set by casting the context in onAttach. Its deviceId and resultReady feed initData and
     * hideWss, and PingTask posts its UI updates through it.
     */
    DiagnosedActivity activity;
    private OkHttpClient httpClient;
    private CustomDialog dialog;

    private String handshakeError = "Expected HTTP 101 response but was '400 Bad Request'";

    /**
     * The step numbers also serve as Handler message codes and as the keys that SetIpTask and
     * SetLossTask compare against. Steps run in ascending order, and each one queues the next.
     */
    private final int STEP_SDC = 1;
    private final int STEP_UAC = 2;
    private final int STEP_CAM = 3;
    private final int STEP_WSS = 4;
    private final int STEP_COMPLETE = 5;

    private final int REASON_TYPE_GENERAL = 10;
    private final int REASON_TYPE_CONNECT = 11;
    private final int REASON_TYPE_DNS = 12;

    /**
     * When true, the WSS row is hidden and the WSS message goes straight to STEP_COMPLETE. It is
     * refreshed from activity.resultReady in onAttach and onResume.
     */
    private boolean hideWss = false;
    /**
     * Set in onDestroy. The handler, the request callbacks, the update methods and the tasks
     * PingTask posts all check it, because delayed posts and background threads can still deliver
     * work after destruction.
     */
    boolean destroyed = false;

    /**
     * Main-looper handler, so step transitions sent from the socket thread are still handled on
     * the main thread, where the rows are updated.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Once destroyed, it drops everything still queued so no further step starts.
            if (destroyed) {
                handler.removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case STEP_SDC:
                    runStep(STEP_SDC);
                    break;
                case STEP_UAC:
                    runStep(STEP_UAC);
                    break;
                case STEP_CAM:
                    runStep(STEP_CAM);
                    break;
                case STEP_WSS:
                    // hideWss is checked at dispatch time. A value refreshed in onResume therefore
                    // applies here, even though initData read it only when the view was created.
                    if (hideWss){
                        handler.sendEmptyMessage(STEP_COMPLETE);
                    }else{
                        runStep(STEP_WSS);
                    }
                    break;
                case STEP_COMPLETE:
                    showCompleteState();
                    break;
            }
        }
    };

    /**
     * Final state: reveals the completion layout, shows the contact button unless the service
     * config hides it, and updates the status text.
     */
    private void showCompleteState() {
        if (ServiceConfig.isContactHidden()) {
            contactButton.setVisibility(View.GONE);
        } else {
            contactButton.setVisibility(View.VISIBLE);
        }
        completeLayout.setVisibility(View.VISIBLE);
        contactButton.setClickable(true);
        contactButton.setText(getString(R.string.me_contact_us));
        statusText.setText(getString(R.string.common_complete));
        // Cancel, reset progress to 0, then pause, so the animation rests on its first frame
        // rather than wherever it stopped.
        animationView.cancelAnimation();
        animationView.setProgress(0);
        animationView.pauseAnimation();
        onEmpty();
    }

    /**
     * True only when no attempt in results succeeded, meaning no 1 is recorded; an empty list also
     * gives true. Both outcomes clear results, so each call consumes the step's record. Example:
     * [1, 1, 0] gives false.
     */
    private boolean hasNoSuccess() {
        for (Integer res : results) {
            if (res == 1) {
                results.clear();
                return false;
            }
        }
        results.clear();
        return true;
    }

    /**
     * True only when no attempt failed, meaning no 0 is recorded; an empty list also gives true.
     * Like hasNoSuccess, it clears results. Example: [0, 0, 0, 1, 1, 1] gives false.
     */
    private boolean allSucceeded() {
        for (Integer res : results) {
            if (res == 0) {
                results.clear();
                return false;
            }
        }
        results.clear();
        return true;
    }

    /**
     * Called when a step ends on a failed third attempt at its last URL. The row shows the fail
     * status if no attempt in the step succeeded, and the warning status if any did. The next step
     * is then queued, and WSS leads to STEP_COMPLETE. Example: two URLs that each failed three
     * times leave six zeros, so the row shows fail.
     */
    private void updateItemSuccess(int step) {
        if (destroyed) {
            return;
        }
        if (step == STEP_SDC) {
            boolean hasFail = hasNoSuccess();
            if (hasFail) {
                sdcItem.showFailStatus();
            } else {
                sdcItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_UAC);
        } else if (step == STEP_UAC) {
            boolean hasFail = hasNoSuccess();
            if (hasFail) {
                uacItem.showFailStatus();
            } else {
                uacItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_CAM);
        } else if (step == STEP_CAM) {
            boolean hasFail = hasNoSuccess();
            if (hasFail) {
                camItem.showFailStatus();
            } else {
                camItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_WSS);
        } else if (step == STEP_WSS) {
            boolean hasFail = hasNoSuccess();
            if (hasFail) {
                wssItem.showFailStatus();
            } else {
                wssItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_COMPLETE);
        }
    }

    /**
     * Called when a URL's third attempt succeeds, which ends the step even if URLs remain. The row
     * shows the selected status only if every recorded attempt succeeded; otherwise it shows the
     * warning status. The next step is then queued. Example: results [1, 0, 1] give the warning
     * status.
     */
    private void updateItemFailure(int step) {
        if (destroyed) {
            return;
        }
        if (step == STEP_SDC) {
            boolean success = allSucceeded();
            if (success) {
                sdcItem.showSelectedStatus();
            } else {
                sdcItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_UAC);
        } else if (step == STEP_UAC) {
            boolean success = allSucceeded();
            if (success) {
                uacItem.showSelectedStatus();
            } else {
                uacItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_CAM);
        } else if (step == STEP_CAM) {
            boolean success = allSucceeded();
            if (success) {
                camItem.showSelectedStatus();
            } else {
                camItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_WSS);
        } else if (step == STEP_WSS) {
            boolean success = allSucceeded();
            if (success) {
                wssItem.showSelectedStatus();
            } else {
                wssItem.showWarnStatus();
            }
            handler.sendEmptyMessage(STEP_COMPLETE);
        }
    }

    /**
     * Fail taps map to REASON_TYPE_DNS and warning taps to REASON_TYPE_CONNECT, and showReason
     * turns these into dialog text.
     */
    private TestItemView.StatusClickListener statusListener = new TestItemView.StatusClickListener() {
        @Override
        public void onFailClick(String title) {
            showReason(title, REASON_TYPE_DNS);
        }

        @Override
        public void onWarnClick(String title) {
            showReason(title, REASON_TYPE_CONNECT);
        }
    };

    /**
     * Chooses a step's URL list. With the regional service, regionalUrls1 to 4 follow the step
     * number. Otherwise SDC and UAC use fixed default lists, while CAM and WSS use the device
     * locale's country. The first country group listing that code wins, and the group whose
     * countryCode is "us" is the fallback. If neither exists, the result is null, and runStep then
     * returns without queueing another step.
     */
    private List<String> getUrlList(int step) {
        if (ServiceConfig.isRegionalService()) {
            if (step == STEP_CAM) {
                return diagnoseData.regionalUrls3;
            } else if (step == STEP_UAC) {
                return diagnoseData.regionalUrls2;
            } else if (step == STEP_SDC) {
                return diagnoseData.regionalUrls1;
            } else if (step == STEP_WSS) {
                return diagnoseData.regionalUrls4;
            }
        }
        if (step == STEP_SDC) {
            return diagnoseData.defaultUrls1;
        } else if (step == STEP_UAC) {
            return diagnoseData.defaultUrls2;
        }
        String localeCountry;
        // Configuration.getLocales exists from API 24; older releases read the single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localeCountry = getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            localeCountry = getResources().getConfiguration().locale.getCountry();
        }
        DiagnoseUrls.CountryGroup countryGroup = null;
        // The inner break only leaves the country list, so the outer check is what stops the
        // search at the first matching group.
        for (DiagnoseUrls.CountryGroup group: diagnoseData.countryGroups) {
            for (String country: group.countries) {
                if (country.equals(localeCountry)){
                    countryGroup = group;
                    break;
                }
            }
            if (countryGroup != null) {
                break;
            }
        }
        if (countryGroup == null) {
            // The comparison with "us" is exact and case-sensitive.
            for (DiagnoseUrls.CountryGroup group: diagnoseData.countryGroups) {
                if (group.countryCode.equals("us")) {
                    countryGroup = group;
                    break;
                }
            }
            if (countryGroup == null) {
                return null;
            }else{
                if (step == STEP_CAM) {
                    return countryGroup.urls3;
                }else if (step == STEP_WSS) {
                    return countryGroup.urls4;
                }
            }
        }else{
            if (step == STEP_CAM) {
                return countryGroup.urls3;
            }else if (step == STEP_WSS) {
                return countryGroup.urls4;
            }
        }
        return null;
    }

    /**
     * index is 1-based, so with three URLs this turns true while the third URL is being probed.
     */
    private boolean isCountReached() {
        return index == total;
    }

    /**
     * dialog holds only the most recently shown reason dialog, and that is the one dismissed.
     */
    private void onDialogClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_cancel || vId == R.id.dialog_close) {
            dialog.dismiss();
        }
    }

    /**
     * DNS uses one explanation string, and CONNECT joins two strings with blank lines between
     * them. Any other type returns without showing a dialog.
     */
    private void showReason(String title, int state) {
        final String reason;
        if (REASON_TYPE_DNS == state) {
            reason = getString(R.string.diagnose_reason_explanation_3);
        } else if (REASON_TYPE_CONNECT == state) {
            reason = getString(R.string.diagnose_reason_explanation_1) + "\n\n\n" + getString(R.string.diagnose_reason_explanation_2);
        } else {
            return;
        }
        showReasonDialog(title, reason);
    }

    /**
     * Builds the client that requestUrl uses, with an interceptor set to log full bodies. Its
     * logger callback appends each message plus the platform line separator to logBuffer.
     * onViewCreated calls this before initData queues the first step.
     */
    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpDiagnosedInterceptor logInterceptor = new HttpDiagnosedInterceptor("OkGo");
        //log相关
        logInterceptor.setLevel(HttpDiagnosedInterceptor.Level.BODY);
        logInterceptor.setLogLevel(Level.INFO);
        logInterceptor.setLogger(new HttpLogger() {

            @Override
            public void log(String message) {
                logBuffer.append(message);
                logBuffer.append(System.getProperty("line.separator"));
            }
        });
        builder.addInterceptor(logInterceptor);
        httpClient = builder.build();
    }

    /**
     * Wires the listeners, gives diagnoseData its base URL, then queues the first step. The base
     * URL is the devConfigUrl of the camera matching activity.deviceId. If that is empty, it comes
     * from the first cached device. The portal URL with "/api" is used only when the cache holds
     * no devices.
     */
    private void initData() {
        if (hideWss){
            wssItem.setVisibility(View.GONE);
        }
        contactButton.setOnClickListener(this);
        sdcItem.setOnClickStatus(statusListener);
        uacItem.setOnClickStatus(statusListener);
        camItem.setOnClickStatus(statusListener);
        wssItem.setOnClickStatus(statusListener);
        String sdcUrl = "";
        if (!TextUtils.isEmpty(activity.deviceId)) {
            Camera camera = MainApplication.getInstance().getDeviceCache().get(activity.deviceId);
            if (camera != null) {
                sdcUrl = camera.devConfigUrl;
            }
        }
        if (TextUtils.isEmpty(sdcUrl)) {
            Camera camera = null;
            if (MainApplication.getInstance().getDeviceCache().getDevices().size() > 0) {
                camera = MainApplication.getInstance().getDeviceCache().getDevices().get(0);
            }
            if (camera != null) {
                sdcUrl = camera.devConfigUrl;
            } else {
                sdcUrl = ServiceConfig.sdcPortalUrl + "/api";
            }
        }
        diagnoseData.setBaseUrl(sdcUrl);
        handler.sendEmptyMessage(STEP_SDC);
    }

    /**
     * Probes one URL of a step. index moves to the next 1-based position and total is refreshed
     * from the list size, and the row shows refreshing only for the first URL. Every URL also
     * starts a ping thread. Retries call requestUrl or pingSocket directly, so they start no extra
     * ping.
     */
    private void runStep(int step) {
        if (activity == null) {
            return;
        }
        index++;
        List<String> urls = getUrlList(step);
        if (urls == null){
            return;
        }
        total = urls.size();
        if (index == 1) {
            startItem(step);
        }
        Log.e("time---", index + "---count--" + total);
        if (step == STEP_WSS) {
            // index - 1 gives the 0-based position. Example: on the second call for a two-URL
            // list, index is 2 and urls.get(1) is probed.
            pingSocket(urls.get(index - 1), step);
        } else {
            requestUrl(urls.get(index - 1), step);
        }
        startPingThread(urls.get(index - 1), step);
    }

    /**
     * Runs one PingTask on a fresh thread per URL, and it reports back through the activity's UI
     * thread.
     */
    private void startPingThread(final String urlPath, final int step) {
        Thread t = new Thread(new PingTask(this, urlPath, step));
        t.start();
    }

    private void startItem(int step) {
        if (step == STEP_SDC) {
            sdcItem.showRefreshingStatus();
        } else if (step == STEP_UAC) {
            uacItem.showRefreshingStatus();
        } else if (step == STEP_CAM) {
            camItem.showRefreshingStatus();
        } else if (step == STEP_WSS) {
            wssItem.showRefreshingStatus();
        }
    }

    /**
     * Fills the reason layout's title and message, then shows a cancelable dialog 327 wide. Its
     * close view routes to closeListener, and the dialog is kept in the field so onDialogClick can
     * dismiss it.
     */
    private void showReasonDialog(String title, String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View customView = View.inflate(activity, R.layout.dialog_problem_diagnose, null);
        ((TextView) customView.findViewById(R.id.tv_reason)).setText(message);
        ((TextView) customView.findViewById(R.id.tv_title)).setText(title);
        builder.setContentView2(customView);
        dialog = builder.setWidth(327)
                .setCancelable(true).setClickListener(R.id.dialog_close, closeListener).create();
        dialog.show();
    }

    /**
     * Holds the default, regional and per-country URL lists that getUrlList reads. initData sets
     * its base URL once.
     */
    private DiagnoseUrls diagnoseData = new DiagnoseUrls();

    /**
     * Outcome of each attempt in the current step, 1 for success and 0 for failure. It builds up
     * across all URLs of the step until hasNoSuccess or allSucceeded clears it.
     */
    List<Integer> results = new ArrayList<>();
    /**
     * Counts attempts on the current URL from 1 to 3. It goes back to 0 after the third attempt,
     * so the next URL or step starts fresh.
     */
    private int retryCount = 0;

    /**
     * Collects the interceptor's HTTP log text, one message per line.
     */
    private StringBuffer logBuffer = new StringBuffer();

    private View.OnClickListener closeListener = view -> onDialogClick(view);

    /**
     * index is the 1-based position of the URL being probed, and 0 between steps; total is the
     * size of that URL list.
     */
    private int index = 0;
    private int total = 0;

    /**
     * Sends one GET on httpClient, tagged with this fragment so onDestroy can cancel it. Each
     * outcome is recorded, and the first two attempts are retried after 2 seconds whatever the
     * result. The third attempt decides what follows: a success ends the step through
     * updateItemFailure. A failure moves to the next URL, or ends the step through
     * updateItemSuccess if this was the last URL.
     */
    private void requestUrl(final String url, int step) {
        OkGo.<String>get(url)
                .client(httpClient)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (destroyed) {
                            return;
                        }
                        retryCount++;
                        results.add(1);
                        // Progress figure: 90 split over three attempts per URL, with integer
                        // division. Example: for total 2, 90 / 6 = 15, so the attempts log 15, 30
                        // and 45.
                        Log.e("onSuccess", retryCount * (90 / (total * 3)) + "---typeTime:" + retryCount + "----count:" + total);
                        if (retryCount < 3) {
                            handler.postDelayed(() -> requestUrl(url, step), 2000);
                        } else {
                            retryCount = 0;
                            // Resetting index to 0 makes the next step's first runStep see index 1
                            // and show its refreshing status.
                            index = 0;
                            handler.postDelayed(() -> updateItemFailure(step), 2000);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (destroyed) {
                            return;
                        }
                        retryCount++;
                        results.add(0);
                        Log.e("onError", retryCount * (90 / (total * 3)) + "---typeTime:" + retryCount + "----count:" + total);
                        if (retryCount < 3) {
                            handler.postDelayed(() -> requestUrl(url, step), 2000);
                            return;
                        }
                        retryCount = 0;
                        // Example: with two URLs, a third failure on the first URL leaves index 1,
                        // not 2, so the step message makes runStep move on to the second URL.
                        if (isCountReached()) {
                            index = 0;
                            handler.postDelayed(() -> updateItemSuccess(step), 2000);
                        } else {
                            handler.sendEmptyMessage(step);
                        }
                    }
                });
    }


    // Probes the host of the given URL on port 443, three attempts per URL
    private void pingSocket(final String urlPath, final int step) {
        // The connect can block for up to 30 seconds, so it runs off the main thread. The
        // bookkeeping mirrors requestUrl, but retries wait 3 seconds and step transitions go
        // through the main-thread handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URI uri = URI.create(urlPath);
                Socket socket = new Socket();
                try {
                    // Only the host is taken from the URL, and the port is always 443. A refused,
                    // unresolved or timed-out connect throws and is counted as a failure in the
                    // catch block.
                    socket.connect(new InetSocketAddress(uri.getHost(), 443), 30000);
                    socket.setKeepAlive(true);
                    if (socket.isConnected()) {
                        Log.i("isConnected", "连接成功");
                        retryCount++;
                        results.add(1);
                        Log.e("onError", retryCount * (90 / (total * 3)) + "---typeTime:" + retryCount + "----count:" + total);
                        if (retryCount < 3) {
                            // Each retry creates a new Socket, so the current one is closed before
                            // rescheduling.
                            socket.close();
                            handler.postDelayed(()-> pingSocket(urlPath,step),3000);
                            return;
                        } else {
                            retryCount = 0;
                            index = 0;
                            handler.postDelayed(() -> updateItemFailure(step), 2000);
                        }
                    } else {
                        retryCount++;
                        results.add(0);
                        Log.e("onError", retryCount * (90 / (total * 3)) + "---typeTime:" + retryCount + "----count:" + total);
                        if (retryCount < 3) {
                            socket.close();
                            handler.postDelayed(()-> pingSocket(urlPath,step),3000);
                            return;
                        } else {
                            retryCount = 0;
                            if (isCountReached()) {
                                index = 0;
                                handler.postDelayed(() -> updateItemSuccess(step), 2000);
                            } else {
                                handler.sendEmptyMessage(step);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A thrown connect follows the same three-attempt rule as a failed request:
                    // retry, move to the next URL, or judge the step.
                    retryCount++;
                    results.add(0);
                    Log.e("onError", retryCount * (90 / (total * 3)) + "---typeTime:" + retryCount + "----count:" + total);
                    if (retryCount < 3) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        handler.postDelayed(()-> pingSocket(urlPath,step),3000);
                        return;
                    } else {
                        retryCount = 0;
                        if (isCountReached()) {
                            index = 0;
                            handler.postDelayed(() -> updateItemSuccess(step), 2000);
                        } else {
                            handler.sendEmptyMessage(step);
                        }
                    }

                }
                // Reached only after a third attempt, since every retry path returns early; this
                // closes that last socket.
                try {
                    if (!socket.isClosed()) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * The cast means the host must be a DiagnosedActivity, otherwise ClassCastException is thrown.
     * hideWss is read here so initData can hide the WSS row.
     */
    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        activity = (DiagnosedActivity) context;
        hideWss = activity.resultReady;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnose_check, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a resultReady value that changed since attach, and the handler uses it when the
        // WSS step is dispatched.
        hideWss = activity.resultReady;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wssItem = (TestItemView) view.findViewById(R.id.tiv_wss);
        camItem = (TestItemView) view.findViewById(R.id.tiv_cam);
        uacItem = (TestItemView) view.findViewById(R.id.tiv_uac);
        sdcItem = (TestItemView) view.findViewById(R.id.tiv_sdc);
        statusText = (TextView) view.findViewById(R.id.tv_diagnose_status);
        completeLayout = (LinearLayout) view.findViewById(R.id.ll_complete);
        completeLayout.setVisibility(View.GONE);
        contactButton = (Button) view.findViewById(R.id.btn_contact_us);
        animationView = view.findViewById(R.id.lot_animation);
        initHttpClient();
        initData();
        AnalyticsHelper.getInstance(getContext()).trackEvent(AnalyticsHelper.DIAGNOSE_CHECK, 1);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets destroyed for late callbacks, cancels requests on httpClient through OkGo and clears
     * the handler queue. Threads already started are not stopped here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        OkGo.cancelAll(httpClient);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void onEmpty() {
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the contact button registers this listener, in initData, and it opens
        // ContactActivity.
        if (vId == R.id.btn_contact_us) {
            startActivity(new Intent(getActivity(), ContactActivity.class));
        }

    }
}
