/*
 * Holds a device's time-zone and daylight-saving settings as strings behind getters and setters,
 * where three getters supply defaults when their field is null or empty.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import android.text.TextUtils;

import java.io.Serializable;

import net.jalvinex.wansviewplus.main.application.MainApplication;

public class DeviceTimeBean implements Serializable {
    private String tzUtc;
    private String tzDistrict;
    /**
     * tzValue and tzName are public, so reading them directly bypasses the fallbacks in their
     * getters.
     */
    public String tzValue;
    private String dst;
    private String tzGmt;
    private String autoAdjust;
    private String tzString;
    public String tzName;


    public String getAutoAdjust() {
        return autoAdjust;
    }

    public String getDst() {
        // A missing dst value reads as "0"; the stored field itself stays null or empty.
        return TextUtils.isEmpty(dst) ? "0" : dst;
    }

    public String getTzDistrict() {
        return tzDistrict;
    }

    public String getTzGmt() {
        return tzGmt;
    }

    public String getTzName() {
        // With no name set, falls back to the time-zone name in the application's local info,
        // turned into a string.
        return TextUtils.isEmpty(tzName) ? String.valueOf(MainApplication.getInstance().getLocalInfo().timeZoneName) : tzName;
    }

    public String getTzString() {
        return tzString;
    }

    public String getTzUtc() {
        return tzUtc;
    }

    public String getTzValue() {
        // Same fallback as getTzName, using the local info's time zone value instead.
        return TextUtils.isEmpty(tzValue) ? String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone) : tzValue;
    }

    public void setAutoAdjust(String autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setTzDistrict(String tzDistrict) {
        this.tzDistrict = tzDistrict;
    }

    public void setTzGmt(String tzGmt) {
        this.tzGmt = tzGmt;
    }

    public void setTzName(String tzName) {
        this.tzName = tzName;
    }

    public void setTzString(String tzString) {
        this.tzString = tzString;
    }

    public void setTzUtc(String tzUtc) {
        this.tzUtc = tzUtc;
    }

    public void setTzValue(String tzValue) {
        this.tzValue = tzValue;
    }
}
