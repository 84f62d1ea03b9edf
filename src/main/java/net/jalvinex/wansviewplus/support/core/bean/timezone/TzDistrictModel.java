package net.jalvinex.wansviewplus.support.core.bean.timezone;

/** A time-zone district of the picker. */
public class TzDistrictModel {
    public String tzName; // e.g. "Asia/Shanghai"
    public String en; // district name in English

    public TzDistrictModel(String tzName, String en) {
        this.tzName = tzName;
        this.en = en;
    }

    public String getTzName() {
        return tzName;
    }

    public String getEn() {
        return en;
    }
}
