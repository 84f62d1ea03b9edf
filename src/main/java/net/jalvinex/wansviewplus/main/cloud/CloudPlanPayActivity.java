/*
 * Hosts a web page in the H5 base screen, with the page address and toolbar title both taken from
 * the launching intent.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.app.Activity;
import android.content.Intent;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

public class CloudPlanPayActivity extends BaseH5Activity {

    private String title;

    /**
     * The extra keys "url" and "tittle" must match the reads in getUrl and initView. The screen is
     * started for a result with request code 0.
     */
    public static void launch(Activity activity, String title, String url){
        Intent intent = new Intent(activity, CloudPlanPayActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("tittle", title);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        // Without an intent, title stays null and the toolbar gets a null title.
        if(getIntent() != null) {
            title = getIntent().getStringExtra("tittle");
        }
        MyToolbar myToolbar = getToolbar();
        // getToolbar may return null, so the title and back icon are applied only when a toolbar
        // exists.
        if(myToolbar != null) {
            myToolbar.setTittle(title);
            myToolbar.setLeftImg(R.mipmap.ic_back);
        }
    }
}
