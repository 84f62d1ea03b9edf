/*
 * Shows the second soft-AP step, where the user joins the device's own Wi-Fi network.
 * onViewCreated wires two views. The button asks the host AddDeviceControlActivity to open Wi-Fi
 * settings, and the prompt text opens a SoftApTipsDialog whose continue action calls the host's
 * onScanClick. If the host has a non-empty deviceId, the title is formatted with it. Each path
 * casts getActivity() to AddDeviceControlActivity and does nothing when it is null.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dialog.SoftApTipsDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;

public class AddSoftSecondFragment extends Fragment {
    private Button intoWifiSetButton;
    private TextView noVicePromptView;

    /**
     * Only calls super; the fragment keeps no state across recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_soft_second, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up on the view passed to onViewCreated, which is the one onCreateView
        // returned.
        intoWifiSetButton = view.findViewById(R.id.btn_into_wifi_set);
        intoWifiSetButton.setOnClickListener(this::onIntoWifiSetClick);

        noVicePromptView = view.findViewById(R.id.tv_no_vice_prompt);
        noVicePromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });

        // getActivity() is null once the fragment is detached; any other host type makes this cast
        // throw ClassCastException.
        AddDeviceControlActivity controlActivity = (AddDeviceControlActivity) getActivity();
        if (controlActivity != null) {
            // TextUtils.isEmpty is true for null and for an empty id, and in both cases the title
            // keeps its layout text.
            if (!TextUtils.isEmpty(controlActivity.deviceId)) {
                TextView textView2 = view.findViewById(R.id.textView4);
                textView2.setText(String.format(getString(R.string.add_connect_wansview_ssid), controlActivity.deviceId));
            }
        }
    }

    /**
     * Has the View.OnClickListener signature so it can be passed as a method reference above.
     */
    private void onIntoWifiSetClick(View v) {
        enterWifiSetup();
    }

    private void enterWifiSetup() {
        // The host is fetched at click time rather than cached, so a click after detach does
        // nothing.
        AddDeviceControlActivity addDeviceControlActivity = (AddDeviceControlActivity) getActivity();
        if (addDeviceControlActivity != null) {
            addDeviceControlActivity.openWifiSettings();
        }
    }

    public static AddSoftSecondFragment newInstance() {
        return new AddSoftSecondFragment();
    }

    private void showConfirmDialog() {
        SoftApTipsDialog confirmDialog = new SoftApTipsDialog(getContext());
        // Only onContinue is handled; the dialog's other actions leave the flow on this step.
        confirmDialog.setListener(new SoftApTipsDialog.OnSoftApListener() {
            @Override
            public void onContinue() {
                AddDeviceControlActivity addDeviceControlActivity = (AddDeviceControlActivity) getActivity();
                if (addDeviceControlActivity != null) {
                    addDeviceControlActivity.onScanClick();
                }
            }
        });
        confirmDialog.show();
    }
}
