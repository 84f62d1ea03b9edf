/*
 * Screen shown when a login diagnosis succeeds; it titles the toolbar and closes itself when its
 * single OK button is pressed.
 */
package net.jalvinex.wansviewplus.main.test;

import android.view.View;
import android.widget.Button;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class DiagnoseSuccessActivity extends BaseTittleActivity {
    private Button okButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnose_success;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getString(R.string.login_diagnose));
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }


    //点击事件处理
    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // This matches by view id rather than by reference, so any clicked view carrying the
        // btn_ok id closes the screen.
        if (view.getId() == R.id.btn_ok) {
            finish();
        }
    }
}
