/*
 * Lists the available streams; each StreamInfo gives a quality name and a local URL, and
 * LiveSrcBean reuses the same class for a single stream.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

public class StreamInfoBean implements Serializable {
    public List<StreamInfo> streams;

    public static class StreamInfo implements Serializable {
        public String quality;
        public String localUrl;
    }
}
