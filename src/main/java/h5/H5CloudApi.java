/*
 * Implements CloudApi by delegating to this package. Web fragments come from
 * H5Fragment.newInstance, and page launches go through H5Launcher.openWebPage, with openUrl as a
 * second name for openWebPage.
 */
package h5;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cloud.CloudApi;

/** The app's cloud.CloudApi provider (registered in META-INF/services/cloud.CloudApi): H5 pages. */
public class H5CloudApi implements CloudApi {

    @Override
    public Fragment createWebFragment(String url, boolean titleBar) {
        return H5Fragment.newInstance(url, titleBar);
    }

    @Override
    public void openWebPage(Context context, String url, String title, boolean showTitle, boolean fullScreen, boolean landscape) {
        H5Launcher.openWebPage(context, url, title, showTitle, fullScreen, landscape);
    }

    @Override
    public void openUrl(Context context, String url, String title, boolean showTitle, boolean fullScreen, boolean landscape) {
        // Routed through openWebPage, so an override of that method also changes openUrl.
        openWebPage(context, url, title, showTitle, fullScreen, landscape);
    }
}
