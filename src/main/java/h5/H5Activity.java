/*
 * Web page activity configured from intent extras. intent() stores the url, the title and whether
 * the title bar is shown. initView then applies the optional landscape and full-screen extras
 * before the base view setup, and afterwards sets the toolbar's title and back icon when a toolbar
 * exists.
 */
package h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

/** Shows one web page; the title bar is optional, full screen and landscape on request. */
public class H5Activity extends BaseH5Activity {

    static Intent intent(Context context, String url, String title, boolean showTitle) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        // The key "tittle" must match the one initView reads back.
        intent.putExtra("tittle", title);
        intent.putExtra("showTitle", showTitle);
        return intent;
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean hasTittle() {
        // Without the extra, the title bar is shown.
        return getIntent().getBooleanExtra("showTitle", true);
    }

    @Override
    protected void initView() {
        // Both extras default to false and are applied before super.initView().
        if (getIntent().getBooleanExtra("landscape", false)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (getIntent().getBooleanExtra("fullScreen", false)) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initView();
        MyToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTittle(getIntent().getStringExtra("tittle"));
            toolbar.setLeftImg(R.mipmap.ic_back);
        }
    }
}
