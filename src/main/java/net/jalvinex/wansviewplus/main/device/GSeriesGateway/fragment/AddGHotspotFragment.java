/*
 * Shows the hotspot step of gateway setup: a button that sends the user to the system Wi-Fi
 * settings through AddGControlActivity.openWifiSettings, with the no-voice prompt hidden.
 * onCreateView only inflates the layout, and onViewCreated then looks up the views. A click flows
 * through onIntoWifiClick into goToWifiSet.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;

public class AddGHotspotFragment extends Fragment {


    private TextView noVicePromptView;
    private Button intoWifiButton;
    private AddGControlActivity controlActivity;

    public AddGHotspotFragment() {
        // Required empty public constructor
        controlActivity = (AddGControlActivity)getActivity();
    }

    private void goToWifiSet() {
        FragmentActivity activity = getActivity();
        // If the click arrives after the fragment has detached, this fails fast with
        // NullPointerException. Otherwise the host must be AddGControlActivity, or the cast
        // throws.
        Objects.requireNonNull(activity);
        ((AddGControlActivity) activity).openWifiSettings();
    }

    private void onIntoWifiClick(View v) {
        goToWifiSet();
    }



    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AddGHotspotFragment.
     */
    public static AddGHotspotFragment newInstance() {
        return new AddGHotspotFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_g_hotspot, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up here rather than in onCreateView, which returns the inflated
        // layout directly.
        intoWifiButton = view.findViewById(R.id.btn_into_wifi_set);
        intoWifiButton.setOnClickListener(this::onIntoWifiClick);

        noVicePromptView = view.findViewById(R.id.tv_no_vice_prompt);
        // GONE rather than INVISIBLE, so the prompt takes no layout space on this step.
        noVicePromptView.setVisibility(View.GONE);
    }

}
