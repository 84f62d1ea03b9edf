/*
 * Shows an advertisement's click-through URL in the base H5 web screen, with the given title and a
 * back icon in the toolbar. start launches it for a result with request code 0, the code
 * AdvActivity.onActivityResult checks. The URL and title travel as extras "url" and "tittle",
 * which getUrl and initView read back.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.app.Activity;
import android.content.Intent;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

public class AdvWebActivity extends BaseH5Activity {
    private String title;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, AdvWebActivity.class);
        intent.putExtra("url", url);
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
        if (getIntent() != null) {
            title = getIntent().getStringExtra("tittle");
        }
        MyToolbar mToolbar = getToolbar();
        if (mToolbar != null) {
            mToolbar.setTittle(title);
            mToolbar.setLeftImg(R.mipmap.ic_back);
        }

    }

}
