package net.jalvinex.wansviewplus.entity;

import net.jalvinex.wansviewplus.main.application.MainApplication;

/** What the app tells the cloud about this phone: install id, model name and time zone. */
public class LocalInfo {
    public String deviceId;
    public String deviceName;
    /** Raw offset from UTC in minutes. */
    public int timeZone;
    public String timeZoneName;

    public String getAppLang() {
        return MainApplication.getInstance().getLanguage2();
    }
}
