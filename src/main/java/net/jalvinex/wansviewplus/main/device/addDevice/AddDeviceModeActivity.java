/*
 * Lets the user choose how to connect a new device: Wi-Fi, cable or soft pairing. It reads
 * deviceId, type and isBind from the launching intent and asks AddResources for the images for
 * that type. Only the cards whose image id is non-zero are shown. Each select button then passes
 * the stored values on to the activity for that mode, and the cable path passes type and isBind
 * but not deviceId. initView must have assigned the views before initData runs, because initData
 * writes to them.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableConfirmActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;

import pairing.AddResources;

public class AddDeviceModeActivity extends BaseTittleActivity {
    private String deviceId;
    private int type;
    private boolean isBind;
    private boolean isCable;

    private Button btnWifiSelect;//wifi
    private Button btnCableSelect;//有线
    private Button btnSoftSelect;//软配

    private ImageView ivWifi;
    private ImageView ivCable;
    private ImageView ivSoft;

    private CardView cdWifi;
    private CardView cdSoft;
    private CardView cdCable;

    /**
     * Packs the three extras that initData reads back. It puts no isCable extra, so initData falls
     * back to false for that one.
     */
    public static void open(Context context,String deviceId,int type,boolean isBind){
        Intent intent = new Intent(context,AddDeviceModeActivity.class);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("isBind",isBind);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_mode;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind",false);
            isCable = getIntent().getBooleanExtra("isCable",false);
            // A missing type extra falls back to 8.
            type = getIntent().getIntExtra("type", 8);

            //根据机型加载相应的标准图标
            AddResources res = AddResources.getInstance(this);
            // The type is set on the AddResources object before any modeImages getter is read, so
            // the images below belong to this type.
            res.setType(type);
            // A zero resource id means the type has no image for this mode, so the whole card is
            // hidden and that option cannot be picked. The soft and cable cards below follow the
            // same rule.
            if(res.modeImages.getWifiImage()!=0){
                ivWifi.setImageResource(res.modeImages.getWifiImage());
                cdWifi.setVisibility(View.VISIBLE);
            }else{
                cdWifi.setVisibility(View.GONE);
            }
            if(res.modeImages.getSoftImage()!=0){
                ivSoft.setImageResource(res.modeImages.getSoftImage());
                cdSoft.setVisibility(View.VISIBLE);
            }else{
                cdSoft.setVisibility(View.GONE);
            }
            if(res.modeImages.getCableImage()!=0){
                ivCable.setImageResource(res.modeImages.getCableImage());
                cdCable.setVisibility(View.VISIBLE);
            }else{
                cdCable.setVisibility(View.GONE);
            }

            // Type 101 keeps the Wi-Fi card but swaps its title and description for the
            // wireless-connection strings.
            if(type==101){
                TextView tvWifiTitle = findViewById(R.id.tv_wifi_title);
                TextView tvWifiContext = findViewById(R.id.tv_wifi_context);
                tvWifiTitle.setText(R.string.add_wireless_connection);
                tvWifiContext.setText(R.string.add_wireless_connection_tips);
            }
        }else{
            // With no intent there is no type, so all three mode images are cleared and card
            // visibility stays as initView left it.
            ivWifi.setImageResource(0);
            ivCable.setImageResource(0);
            ivSoft.setImageResource(0);
        }

    }

    @Override
    protected void initListener() {
        // All three buttons use this activity as their listener, and onClickView tells them apart
        // by view id.
        btnWifiSelect.setOnClickListener(this);
        btnCableSelect.setOnClickListener(this);
        btnSoftSelect.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_select_connect_mode_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        btnWifiSelect = findViewById(R.id.btn_wifi_select);
        btnCableSelect = findViewById(R.id.btn_cable_select);
        btnCableSelect = findViewById(R.id.btn_cable_select);
        btnSoftSelect = findViewById(R.id.btn_soft_select);

        ivWifi = findViewById(R.id.iv_wifi);
        ivCable = findViewById(R.id.iv_cable);
        ivSoft = findViewById(R.id.iv_soft);

        // The soft card starts hidden here. initData then sets every card's visibility from the
        // type's images, so the soft card comes back only when the type has a soft image.
        cdWifi = findViewById(R.id.cd_wifi);
        cdSoft = findViewById(R.id.cd_soft);
        cdCable = findViewById(R.id.cd_cable);

        //软配
        cdSoft.setVisibility(View.GONE);
    }

    @Override
    public void onClickView(View v) {
        // Each case passes on the values read in initData. If initData found no intent, deviceId
        // is null and type and isBind keep their field defaults.
        switch (v.getId()){
            case R.id.btn_wifi_select:
                AddDeviceCameraSettingActivity.launch(this,deviceId,type,isBind);
                break;
            case R.id.btn_cable_select:
                AddDeviceCableConfirmActivity.start(this,type,isBind);
                break;
            case R.id.btn_soft_select:
                AddDeviceControlActivity.start(this,deviceId,type,isBind);
                break;
            default:
                break;
        }
    }
}
