/*
 * Shows one confirmation step of adding a gateway inside AddGControlActivity and sends the user on
 * from it. onCreateView binds the views, takes the host activity and reads the isBind argument,
 * which updateTips uses to choose between two sets of title, note and image. The heard-voice
 * button checks three things in order: that a pre-bind token exists, and that location is on
 * unless Wi-Fi has failed; it then asks the activity for step 3 or step 2. The other prompt opens
 * AddDeviceNotFlashActivity instead.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.util.AgreementTextUtil;
import app.util.ImageLoader;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceNotFlashActivity;

import app.wifi2.WifiHelper;

public class AddGConfigurationFragment extends Fragment {
    private View rootView;
    public AddGControlActivity controlActivity;
    Unbinder unbinder;
    private boolean bindFlag = false;

    @BindView(R.id.btn_wifi_mode_heard_voice)
    Button mHeardVoice;
    @BindView(R.id.tv_no_vice_prompt)
    TextView mNoVicePrompt;
    @BindView(R.id.iv_image_gateway)
    ImageView mImage;
    @BindView(R.id.textView4)
    TextView mTitle;
    @BindView(R.id.textView5)
    TextView mNote;

    @OnClick({R.id.btn_wifi_mode_heard_voice, R.id.tv_no_vice_prompt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wifi_mode_heard_voice:
                // The token is later put into the wifi-config request in
                // AddGWifiSetFragment.sendWifiConfig, so without it the click only shows a wait
                // message and stays on this step.
                if (TextUtils.isEmpty(controlActivity.preBindToken)) {//未拿到预绑定的token
                    ToastUtil.showMessage(controlActivity.getString(R.string.me_download_wait));
                    return;
                }
                // Location is demanded only while Wi-Fi has not failed; with a failed Wi-Fi state
                // this dialog is skipped and the click falls through to step 2.
                if (!WifiHelper.isLocationEnabled(controlActivity) && !controlActivity.isWifiFailed()) {
                    controlActivity.showLocationDialog();
                    return;
                }

                // Step 3 needs all three conditions: location on, Wi-Fi not failed, and the phone
                // already on the target network. Any other case goes to step 2, for example
                // location on but joined to a different network.
                if (WifiHelper.isLocationEnabled(controlActivity) && !controlActivity.isWifiFailed() && controlActivity.isConnectedToTarget()) {
                    //当网线状态是非失败的，且已连接上网关的wifi时
                    controlActivity.showStep(3);
                } else {
                    controlActivity.showStep(2);
                }
                break;
            case R.id.tv_no_vice_prompt:
                AddDeviceNotFlashActivity.start(getActivity(), 14);
                break;
        }
    }

    public static AddGConfigurationFragment newInstance() {
        return new AddGConfigurationFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void updateTips() {
        // When bindFlag is true, the layout's image is kept and the title and note are replaced,
        // with the note aligned to start. When it is false, a reconnect image is loaded and the
        // LED phrase is highlighted inside the long-press tip.
        if (bindFlag) {
            mTitle.setText(getString(R.string.add_check_gateway_LED));
            mNote.setText(getString(R.string.add_gateway_power_confirm));
            mNote.setGravity(Gravity.START);
        } else {
            ImageLoader.getInstance().load(this, R.drawable.ic_network_reconnect_g, mImage);
            // The highlight colour is resolved through controlActivity, so updateTips must run
            // after onCreateView assigns that field.
            mNote.setText(AgreementTextUtil.highlight(getResources().getString(R.string.add_long_press_tips), getResources().getString(R.string.add_red_blue_LEDs),
                    ContextCompat.getColor(controlActivity, R.color.gray_first)));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_configuration_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The fragment works only inside AddGControlActivity; any other host makes this cast throw
        // ClassCastException.
        controlActivity = (AddGControlActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or a missing key leaves bindFlag false, which selects the reconnect
            // tips.
            bindFlag = bundle.getBoolean("isBind", false);
        }
        updateTips();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind would throw, so the field is nulled after the first call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }

}
