/*
 * Hosts a diagnosis flow of two fragments that take turns in one container. start builds the
 * intent with a device id, initData reads that id into the public deviceId field, and initView
 * styles the toolbar and then shows the first fragment. showCheckFragment drops the first
 * fragment's reference, so a later showOneFragment builds a new one, while the check fragment is
 * kept and reused.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.jalvinex.tscloud.R;

import log.Logger2;

import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class DiagnosedActivity extends BaseTittleActivity {
    //传递的设备ID
    public String deviceId;
    //第一个界面
    private DiagnoseOneFragment oneFragment;
    //第二个界面
    private DiagnoseCheckFragment checkFragment;
    public boolean resultReady = false;
    public boolean diagnosing = false;

    /******************************切换Fragment方法*********************************/


    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop enter and pop exit.
        fragmentTransaction.setCustomAnimations(net.jalvinex.tscloud.R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        fragmentTransaction.replace(R.id.diagnose_fragment, fragment);
        try {
            // The commit runs at once and is allowed after the activity state is saved. Any
            // exception is logged and the swap is skipped instead of crashing the screen.
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }
    /******************************初始化方法*********************************/

    public static void start(Context context, int from, String deviceId) {
        // Both values travel as intent extras named "from" and "deviceId", the same names initData
        // reads back.
        Intent intent = new Intent(context, DiagnosedActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    public void showOneFragment() {
        if (oneFragment == null) {
            oneFragment = new DiagnoseOneFragment();
        }
        switchFragment(oneFragment);
    }

    public void showCheckFragment() {
        // Clearing this means returning to the first step creates a new DiagnoseOneFragment
        // instead of reusing the old one.
        oneFragment = null;
        if (checkFragment == null) {
            checkFragment = new DiagnoseCheckFragment();
        }
        switchFragment(checkFragment);
    }
    /******************************Override方法*********************************/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnosed;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        deviceId = getIntent().getStringExtra("deviceId");
        // The value is -1 when the intent carries no "from" extra.
        int from = getIntent().getIntExtra("from", -1);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back_white);
        getToolbar().setTittle(R.string.login_diagnose);
        getToolbar().setCenterTittleColor(ContextCompat.getColor(this, net.jalvinex.tscloud.R.color.white));
        getToolbar().setToolbarBg(ContextCompat.getColor(this, R.color.black_bg));

        showOneFragment();
    }

    //直接进行Finish处理
    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // Clicking the toolbar's right area, id fl_right, closes the whole flow.
        if (view.getId() == R.id.fl_right) {
            finish();
        }
    }
}
