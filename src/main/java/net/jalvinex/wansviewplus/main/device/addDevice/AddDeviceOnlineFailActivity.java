/*
 * Result screen for a failed network setup, with two ways out. btnKnow opens HomeActivity with
 * argument 0, and btnReconnect finishes this page so the user goes back to the previous step to
 * try again.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

public class AddDeviceOnlineFailActivity extends BaseTittleActivity {
    private Button btnKnow;
    private Button btnReconnect;

    public static void start(Context context){
        Intent intent = new Intent(context,AddDeviceOnlineFailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_online_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.add_net_config_nav));
        btnKnow =  findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(v->goHome(v));
        btnReconnect = findViewById(R.id.btn_reconnect);
        btnReconnect.setOnClickListener(v->closePage(v));
    }

    private void goHome(View v) {
        // The 0 is passed straight to HomeActivity.start, and this page is not finished here.
        HomeActivity.start(this,0);
    }
    private void closePage(View v) {
        finish();
    }

}
