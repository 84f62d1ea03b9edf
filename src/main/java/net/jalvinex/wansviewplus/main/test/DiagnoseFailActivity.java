/*
 * Screen shown when a login diagnosis fails, with a titled toolbar and two buttons. Both buttons
 * use the activity as their click listener, and only the OK button has an action here, closing the
 * screen.
 */
package net.jalvinex.wansviewplus.main.test;

import android.view.View;
import android.widget.Button;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class DiagnoseFailActivity extends BaseTittleActivity {


    private Button retryButton;
    private Button okButton;

    /****************************** 初始化方法 *********************************/


    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnose_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getString(R.string.login_diagnose));
        retryButton = findViewById(R.id.btn_re_up);
        okButton = findViewById(R.id.btn_ok);

        // The activity itself is registered as the listener for both buttons.
        retryButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
    /****************************** 点击事件处理 *********************************/

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // This compares references, so only the exact button instance found in initView matches.
        if (view == okButton) {
            finish();
        }
    }
}
