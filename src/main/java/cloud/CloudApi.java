package cloud;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Web pages of the cloud-storage shop, provided by whichever module registers itself for
 * ServiceLoader (META-INF/services/cloud.CloudApi).
 */
public interface CloudApi {
    /** A fragment showing url; titleBar tells whether it draws its own title bar. */
    Fragment createWebFragment(String url, boolean titleBar);

    /** Opens url in an in-app web screen. */
    void openWebPage(Context context, String url, String title, boolean showTitle, boolean fullScreen, boolean landscape);

    void openUrl(Context context, String url, String title, boolean showTitle, boolean fullScreen, boolean landscape);
}
