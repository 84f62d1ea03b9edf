/*
 * Supplies the splash screen's logo and background image resource ids, plus an int flag.
 */
package app.resource;

import net.jalvinex.tscloud.R;

public class SplashResources {
    public int flag = 0;

    public int getWaitingLogoRes() {
        return R.mipmap.ic_waiting_page_logo;
    }

    public int splashBgRes = R.mipmap.ic_splash_bg;
}
