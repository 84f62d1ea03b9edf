/*
 * Result screen for a successful network setup. It reads the device type from the intent, shows
 * the success image AddResources gives for that type, and sends the user home through btnOk. The
 * main edition uses mainEditionSuccessTip, and every other edition uses successTip.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;

public class AddDeviceOnlineSuccessActivity extends BaseTittleActivity {
    private Button btnOk;
    private ImageView ivSuccess;
    private int type;


    public static void start(Context context, int type){
        Intent intent = new Intent(context, AddDeviceOnlineSuccessActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_online_success;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        if(getIntent()!=null){
            // Falls back to 6 when the extra is missing. With no intent at all, type keeps its
            // field default of 0, which is still passed to setType.
            type = getIntent().getIntExtra("type",6);
        }
        AddResources res = AddResources.getInstance(this);
        res.setType(type);


        // The early return keeps the main-edition image from being replaced by the generic one
        // below.
        if(ServiceConfig.isMainEdition()){
            ivSuccess.setImageResource(res.mainEditionSuccessTip.getImage());
            return;
        }
        ivSuccess.setImageResource(res.successTip.getImage());
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.add_net_config_nav));
        ivSuccess = findViewById(R.id.iv_success);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(v->goHome(v));
    }

    private void goHome(View v) {
        // Opens HomeActivity with 0 and leaves this page in place.
        HomeActivity.start(this,0);
    }
}
