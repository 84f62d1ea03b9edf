/*
 * Groups the config, version data and advertisement list into one start-up object.
 */
package net.jalvinex.wansviewplus.support.core.bean.start;

import java.util.List;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertisementBean;

public class AppStartUpBean {
    public AppConfigBean appConfig;
    public AppVersionBean appVersion;
    public List<AdvertisementBean> appActivity;
}
