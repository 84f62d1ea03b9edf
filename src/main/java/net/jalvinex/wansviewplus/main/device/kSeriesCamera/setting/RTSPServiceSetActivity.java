/*
 * Shows a camera's local RTSP playback URLs for up to two streams and lets the user change the
 * RTSP port. On start it looks the camera up in the application's device map, reads host and port
 * from the first stream's local URL, and writes the port into the port field. That write fires the
 * text watcher, which colours the field by range and rebuilds the shown URLs from the typed port.
 * Saving sends the port to the device and, on success, rewrites the streams' local URLs and the
 * RTSP config port. The shared `saved` flag is set by the watcher and by saving, and it gates both
 * copy buttons.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import log.Logger2;

import util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.StreamInfoBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class RTSPServiceSetActivity extends BaseTittleActivity {

    private TextView playUrlView1;
    private TextView playUrlView2;
    private ImageView copyButton1;
    private ImageView copyButton2;
    private MaterialEditText portEdit;
    private RelativeLayout playItem1;
    private RelativeLayout playItem2;

    private String deviceId;
    private Camera camera;

    /**
     * Replaced in initData by the camera's own stream list, so this and
     * camera.streamConfig.streams are the same list object afterwards.
     */
    private List<StreamInfoBean.StreamInfo> streams = new ArrayList<>();

    /**
     * Last port known to be on the device, taken from the first stream URL or from a successful
     * save; the watcher compares the field text against it to decide `saved`.
     */
    private String port = "";
    private String host = "";
    private String rtspUrl1;
    private String rtspUrl2;

    /**
     * True only while the field holds the confirmed port; copying is refused while false.
     */
    private boolean saved = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtsp_service_set;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        getToolbar().setRightText(R.string.set_save);
        getToolbar().setTittle(R.string.set_rtsp);
        getToolbar().setLeftImg(R.mipmap.ic_back);

        if (getIntent() != null) {

            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDevices().get(deviceId);
            streams = camera.streamConfig.streams;
            // The second row exists only when the camera reports at least two streams.
            playItem2
                    .setVisibility(streams.size() > 1 ? View.VISIBLE : View.GONE);

            if (streams.size() > 0) {
                try {
                    // The current port is taken from the first stream's local URL. URI.getPort()
                    // gives -1 when the URL has no explicit port, so the RTSP default 554 is used then.
                    URI uri = new URI(streams.get(0).localUrl);
                    host = uri.getHost();
                    port = String.valueOf(uri.getPort() == -1 ? 554 : uri.getPort());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // setText fires the watcher, so `saved` becomes true here (the text equals `port`) and
            // the URLs are built once by the watcher before the explicit call below.
            setPortText(port);

            buildUrls(port);

        }

    }

    /**
     * The stream quality is stored as text and parsed to an int here; non-numeric quality text
     * throws NumberFormatException.
     */
    private String qualityLabel(String quality) {
        return Camera.getCurrentQualityString(RTSPServiceSetActivity.this,
                Integer.parseInt(quality));
    }

    private void setPortText(String port) {
        portEdit.requestFocus();
        portEdit.setText(port);
    }

    /**
     * For each of the first two streams, builds a "[quality] url" display line and the URL the
     * copy button uses. A local URL that already has credentials ("@") is reused with only its
     * port swapped; otherwise one is composed from the camera's local account. Only the "@" branch
     * parses `port`, so non-numeric text throws NumberFormatException there, which the watcher
     * catches.
     */
    private void buildUrls(String port) {
        if (streams.isEmpty()) {
            return;
        }
        String rtspUrl = camera.streamConfig.streams.get(0).localUrl;
        String path = "";
        String showUrl = "[" + qualityLabel(camera.streamConfig.streams.get(0).quality) + "] ";
        try {
            URI uri = new URI(rtspUrl);
            host = uri.getHost();
            path = uri.getPath();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (rtspUrl.contains("@")) {
            rtspUrl1 = withPort(rtspUrl, Integer.parseInt(port));
            showUrl += rtspUrl1;
        } else {
            rtspUrl1 = "rtsp://" + camera.localAccountConfig.username + ":"
                    + camera.localAccountConfig.password + "@" + host + ":"
                    + port + path;

            // The display text keeps the raw username and password; the copied URL below replaces
            // it with a percent-encoded form.
            showUrl += rtspUrl1;
            try {
                // URLEncoder encodes a space as "+", which is not a space inside a URL, so "+" is
                // turned into "%20": a username "my cam" becomes "my+cam" and then "my%20cam". If
                // encoding throws, rtspUrl1 keeps the unencoded form built above.
                rtspUrl1 = "rtsp://"
                        + URLEncoder.encode(
                        camera.localAccountConfig.username, "UTF-8").replace("+", "%20")
                        + ":"
                        + URLEncoder.encode(
                        camera.localAccountConfig.password, "UTF-8").replace("+", "%20")
                        + "@"
                        + host
                        + ":"
                        + port
                        + path;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        playUrlView1.setText(showUrl);


        // The second stream follows the same two branches and fills rtspUrl2 and the second row.
        if (streams.size() > 1) {
            rtspUrl = camera.streamConfig.streams.get(1).localUrl;
            showUrl = "["
                    + qualityLabel(camera.streamConfig.streams.get(1).quality)
                    + "] ";
            try {
                URI uri = new URI(rtspUrl);
                host = uri.getHost();
                path = uri.getPath();

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (rtspUrl.contains("@")) {
                rtspUrl2 = withPort(rtspUrl, Integer.parseInt(port));
                showUrl += rtspUrl2;
            } else {
                rtspUrl2 = "rtsp://" + camera.localAccountConfig.username + ":"
                        + camera.localAccountConfig.password + "@" + host + ":"
                        + port + path;
                showUrl += rtspUrl2;
                try {
                    rtspUrl2 = "rtsp://"
                            + URLEncoder.encode(
                            camera.localAccountConfig.username,
                            "UTF-8").replace("+", "%20")
                            + ":"
                            + URLEncoder.encode(
                            camera.localAccountConfig.password,
                            "UTF-8").replace("+", "%20")
                            + "@"
                            + host
                            + ":"
                            + port
                            + path;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            playUrlView2.setText(showUrl);
        }

    }

    /**
     * The "deviceId" extra key must match the one initData reads.
     */
    public static void launch(Context context, String deviceId) {
        Intent intent = new Intent(context, RTSPServiceSetActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        super.initView();
        playUrlView1 = (TextView) findViewById(R.id.tv_play_url_1);
        playUrlView2 = (TextView) findViewById(R.id.tv_play_url_2);
        playItem1 = (RelativeLayout) findViewById(R.id.item_play_1);
        playItem2 = (RelativeLayout) findViewById(R.id.item_play_2);
        copyButton1 = (ImageView) findViewById(R.id.iv_copy_1);
        copyButton2 = (ImageView) findViewById(R.id.iv_copy_2);
        portEdit = (MaterialEditText) findViewById(R.id.met_rtsp_port);
        portEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text keeps port at 0, which is below 554, so the field shows the error
                // colour.
                int port = 0;
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        port = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                        setPortColor(0);
                        return;
                    }
                }
                setPortColor(port);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves both `saved` and the URLs unchanged.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Any text other than the confirmed port clears `saved`, so the user must save
                // before the copy buttons work again.
                saved = TextUtils.equals(RTSPServiceSetActivity.this.port, s.toString());
                try {
                    buildUrls(s.toString());
                } catch (NumberFormatException e) {
                    // A port that is not a number leaves the URLs as they were.
                }
            }
        });

        copyButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying is refused until the shown port matches the one on the device.
                if (!saved) {
                    ToastUtil.showError(getString(R.string.set_save_first));
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the percent-encoded URL, not the display text with its quality label.
                cmb.setPrimaryClip(ClipData.newPlainText("rtsp", rtspUrl1));
                ToastUtil.showSuccess(R.string.set_copy_success);
            }
        });

        copyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!saved) {
                    ToastUtil.showError(getString(R.string.set_save_first));
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("rtsp", rtspUrl2));
                ToastUtil.showSuccess(R.string.set_copy_success);
            }
        });
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);

        switch (view.getId()) {
            case R.id.rl_right:
                // Triggered by the toolbar's right item, which initData labels with the save
                // string.
                savePort();
                break;
        }
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    private void setPortColor(int port) {
        // Inclusive range 554 to 1554, the same bounds savePort enforces before sending.
        if ((port >= 554) && (port <= 1554)) {
            portEdit.setTextColor(getResources().getColor(R.color.gray_first));
            portEdit.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        } else {
            portEdit.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
            portEdit.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
        }
    }

    /**
     * Checks the field text, sends a changed port to the device, and updates local state on
     * success. Empty, non-numeric and out-of-range text all return with no message.
     */
    private void savePort() {
        final String portText = portEdit.getText().toString().trim();
        if (TextUtils.isEmpty(portText)) {
            return;
        }
        int portValue;
        try {
            portValue = Integer.parseInt(portText);
        } catch (NumberFormatException e) {
            return;
        }
        if (portValue < 554) {
            return;
        }
        if (portValue > 1554) {
            return;
        }
        // An unchanged port needs no request; it only marks the URLs as copyable.
        if (TextUtils.equals(portText, port)) {
            saved = true;
            return;
        }
        progressDialogManager.showProgressDialog("loading", RTSPServiceSetActivity.this);

        // The enable and verify settings are passed through from the camera's current RTSP config,
        // so only the port changes.
        new DeviceApiUnit(this).setRtspConfig(deviceId, portText, this.camera.rtspConfig.getEnable(), this.camera.rtspConfig.getVerify(), new ApiCallback<Object>() {


            @Override
            public void onFail(int errorCode, String reason) {
                // A failed request clears `saved`, so copying stays blocked.
                saved = false;
                progressDialogManager.dismissProgressDialog("loading", -1);
                ToastUtil.showError(reason);
            }

            @Override
            public void onSuccess(Object obj) {
                progressDialogManager.dismissProgressDialog("loading", -1);
                // `port` is updated first because the URL rewrites below parse it.
                port = portText;
                saved = true;
                if (camera.streamConfig.streams.size() > 0) {
                    // Rewrites the camera's shared stream URLs so later buildUrls calls and other
                    // users of this Camera see the new port. The shown URLs already carry it from
                    // the watcher.
                    camera.streamConfig.streams.get(0).localUrl = withPort(camera.streamConfig.streams.get(0).localUrl, Integer.parseInt(port));
                }
                if (camera.streamConfig.streams.size() > 1) {
                    camera.streamConfig.streams.get(1).localUrl = withPort(camera.streamConfig.streams.get(1).localUrl, Integer.parseInt(port));
                }

                // Keeps the cached RTSP config in step with what the device now stores.
                camera.rtspConfig.setPort(Integer.parseInt(port));
                ToastUtil.showSuccess(R.string.common_success);
            }
        });
    }

    public String withPort(String url, int port) {
        try {
            URI uri = new URI(url);
            url = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(),
                    port, uri.getPath(), uri.getQuery(), uri.getFragment())
                    .toString();
        } catch (URISyntaxException e) {
            Logger2.error("Updating URI port failed:", e);
            return "";
        }
        return url;
    }
}
