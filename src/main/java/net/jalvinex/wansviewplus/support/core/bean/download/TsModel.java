/*
 * Represents one segment row of a playlist, stored by TsModelDao; it has no relation or session of
 * its own, so it works without being attached.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

public class TsModel {
    public Long id;
    /**
     * Holds the m3u8Id of its playlist; M3U8Model.getTsInfos finds segments by matching this
     * value.
     */
    public String tsId;
    public String locationUrl;
    public String fileName;
    public int duration;

    public TsModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTsId() {
        return tsId;
    }

    public void setTsId(String tsId) {
        this.tsId = tsId;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
