package net.jalvinex.wansviewplus.entity;

/** What the app tells the cloud about this phone: install id, model name and time zone. */
public class LocalInfo {
    public String deviceId;
    public String deviceName;
    /** Raw offset from UTC in minutes. */
    public int timeZone;
    public String timeZoneName;

    /** The language the app shows (the one chosen in the settings, else the phone's). */
    public String getAppLang() {
        return app.util.LocaleUtil.getCurrentLanguage();
    }
}
