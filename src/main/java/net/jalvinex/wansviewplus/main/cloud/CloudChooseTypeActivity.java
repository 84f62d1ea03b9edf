/*
 * Offers two buttons that each open CloudPlanBuyActivity with an int "type" extra: 1 for the
 * battery button and 0 for the ipc button.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

/**
 * 该页面已不再使用
 */
@Deprecated
public class CloudChooseTypeActivity extends BaseTittleActivity {

    private Button batteryButton, ipcButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_choose_type;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity itself is the click listener, so onClick tells the buttons apart by
        // reference. initView must have found both buttons before this runs.
        batteryButton.setOnClickListener(this);
        ipcButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.cloud_purchase_title);
        batteryButton = findViewById(R.id.btn_buy_battery);
        ipcButton = findViewById(R.id.btn_buy_ipc);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; a click on neither button then falls through with no
        // further action.
        super.onClick(v);
        if (v == batteryButton) {
            Intent intent = new Intent(this, CloudPlanBuyActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v == ipcButton) {
            Intent intent = new Intent(this, CloudPlanBuyActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }
}
