/*
 * Shows the first step of the soft-AP add flow, where the user checks the device's light or
 * confirms power before going on. onCreateView binds the views through ButterKnife, takes the host
 * AddDeviceControlActivity and the "isBind" argument, and then calls refreshViewState.
 * refreshViewState picks the title, note and image from the host's add type and the ServiceConfig
 * checks. In some configurations a confirmation checkbox must be ticked before the main button
 * calls the host's checkDeviceState. The secondary prompt opens AddDeviceNotFlashActivity for the
 * same add type, and onDestroyView releases the bound views.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.util.AgreementTextUtil;
import app.util.ImageLoader;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceNotFlashActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.SoftApModel;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;

public class AddSoftFirstFragment extends Fragment {
    @BindView(R.id.btn_flash)
    Button mHeardVoice;
    @BindView(R.id.tv_no_vice_prompt)
    TextView mNoVicePrompt;
    @BindView(R.id.iv_image_gateway)
    ImageView mImage;
    @BindView(R.id.cb_check)
    AppCompatCheckBox cb_check;
    @BindView(R.id.ll_choose)
    LinearLayout ll_choose;
    @BindView(R.id.textView4)
    TextView mTitle;
    @BindView(R.id.textView5)
    TextView mNote;
    Unbinder unbinder;
    private View rootView;
    /**
     * Set in onCreateView by casting getActivity(), so this fragment must be hosted by
     * AddDeviceControlActivity or the cast throws ClassCastException; refreshViewState and
     * onViewClicked read the add type through it.
     */
    public AddDeviceControlActivity activity;
    /**
     * Read from the "isBind" argument and false when no arguments are set; it only changes the
     * texts for add type 14.
     */
    private boolean isBind = false;
    /**
     * Taken from a ViewModelProvider scoped to the activity, so it is the same SoftApModel
     * instance the activity and its other fragments get.
     */
    private net.jalvinex.wansviewplus.main.device.addDevice.soft.SoftApModel softApModel;

    /**
     * Sets no arguments, so isBind stays false unless arguments are attached before the view is
     * created.
     */
    public static AddSoftFirstFragment newInstance() {
        return new AddSoftFirstFragment();
    }

    /**
     * 刷新界面状态
     */
    @SuppressLint("StringFormatInvalid")
    private void refreshViewState() {
        // Defaults are written first and later branches overwrite them, so the last setText
        // reached wins; for add type 14 with isBind false, the title becomes the enter-pair text
        // formatted with the camera name, and the note becomes the long-press tips with the
        // red/blue LED phrase highlighted in gray_first.
        mTitle.setText(getString(R.string.add_check_gateway_LED));
        mNote.setText(getString(R.string.add_check_flash_other_tips));
        mNote.setGravity(Gravity.START);
        int addType = activity.getAddType();
        // The add type must be set on the shared AddResources before config.getImageRes() is read
        // below, because the image resource follows the add type.
        AddResources addResources = AddResources.getInstance(activity);
        addResources.setAddType(addType);
        if (ServiceConfig.isWansview() || ServiceConfig.isIpuppee()) {
            mNote.setText(getString(R.string.add_check_flash_tips));
            ImageLoader.getInstance().loadGif(this, addResources.config.getImageRes(), mImage);
            // Types 11, 12 and 18 get the same power-confirm note; types 26, 29, 30, 31 and 33 get
            // the double-flash note.
            if (addType == 11) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (addType == 12) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (addType == 18) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (addType == 26 || addType == 29 || addType == 33 || addType == 30 || addType == 31) {
                mNote.setText(R.string.add_device_power_on_double_flash);
            } else if (addType == 14) {
                if (isBind) {
                    mTitle.setText(getString(R.string.add_check_gateway_LED));
                    mNote.setText(getString(R.string.add_gateway_power_confirm));
                } else {
                    mTitle.setText(String.format(getString(R.string.add_gateway_enter_pair), getString(R.string.Common_camera)));
                    mNote.setText(AgreementTextUtil.highlight(getResources().getString(R.string.add_long_press_tips),
                            getResources().getString(R.string.add_red_blue_LEDs),
                            ContextCompat.getColor(activity, R.color.gray_first)));
                }
            }
        } else if (ServiceConfig.isHugolog()) {
            ImageLoader.getInstance().loadImage(this, addResources.config.getImageRes(), mImage);
            if (addType == 4) {
                mNote.setText(R.string.add_w_power_confirm);
            }
        }

        // This block runs after the one above whatever that one chose, so for types 4, 42 and 103
        // in the else branch its note replaces any earlier text; in the checkbox configurations it
        // shows ll_choose and labels the button as next with a gray fill.
        if (ServiceConfig.isTscloud() || ServiceConfig.isJalvinex() || ServiceConfig.isFaleemi() || ServiceConfig.isSeptekon()) {
            mImage.setImageResource(addResources.config.getImageRes());
            ll_choose.setVisibility(View.VISIBLE);
            mHeardVoice.setText(R.string.common_next);
            mHeardVoice.setTextColor(ContextCompat.getColor(activity, R.color.white));
            mHeardVoice.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_gray_fill));
        } else {
            mImage.setImageResource(addResources.config.getImageRes());
            if (addType == 4) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (addType == 42) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (addType == 103) {
                mNote.setText(R.string.add_w_power_confirm);
            }
        }

        // Only repaints the button, blue when ticked and gray when not; onViewClicked reads
        // isChecked() itself to decide whether to go on.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mHeardVoice.setBackground(ContextCompat.getDrawable(activity, b ? R.drawable.shape_blue_fill : R.drawable.shape_gray_fill));
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_soft_first_fragment, container, false);
        // Binding must come before refreshViewState, which writes to every bound field.
        unbinder = ButterKnife.bind(this, rootView);
        activity = (AddDeviceControlActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isBind = bundle.getBoolean("isBind", false);
        }
        if (activity != null) {
            softApModel = new ViewModelProvider(activity).get(SoftApModel.class);
        }
        // Runs last because it needs both activity and isBind set.
        refreshViewState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference keeps a repeated onDestroyView from calling unbind twice, which
        // throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.btn_flash, R.id.tv_no_vice_prompt})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_flash) {
            // In the checkbox configurations an unticked box shows a toast and returns without
            // asking the host to check the device.
            if (ServiceConfig.isJalvinex() || ServiceConfig.isTscloud() || ServiceConfig.isFaleemi() || ServiceConfig.isSeptekon()) {
                if (!cb_check.isChecked()) {
                    ToastUtil.show(R.string.add_need_choose);
                    return;
                }
            }
            activity.checkDeviceState();
        } else if (view.getId() == R.id.tv_no_vice_prompt) {
            // Passes the current add type so the next screen matches this one.
            AddDeviceNotFlashActivity.start(getActivity(), activity.getAddType());
        }
    }
}
