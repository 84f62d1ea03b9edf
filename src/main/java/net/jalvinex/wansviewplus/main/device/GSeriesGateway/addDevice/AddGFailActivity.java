/*
 * Shows a help screen of setup tips with a title, a back icon and two buttons. ButterKnife binds
 * the views and routes clicks of both buttons to onViewClicked.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class AddGFailActivity
        extends BaseTittleActivity {


    @BindView(R.id.btn_know)
    Button nKnow;
    @BindView(R.id.btn_reconnect)
    Button nReconnect;
    @BindView(R.id.tv_three)
    TextView mThree;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_problems_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        // Binding comes first so mThree is set before any use.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle("Problems with settings");
        getToolbar().setLeftImg(R.mipmap.ic_back);

        // reuse the second tip text, numbered as the third step
        String three = getResources().getString(R.string.add_fail_problems_2).replace("2.","3.");
        // String.replace changes every "2." in the text, not only the leading number.
        mThree.setText(three);
    }

    /**
     * Reached through the binding's debounced listeners for both button ids.
     */
    @OnClick({R.id.btn_know, R.id.btn_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_know:
                break;
            case R.id.btn_reconnect:
                break;
            default:
                break;
        }
    }

}
