/*
 * Wraps a single StreamInfo, which holds the quality and local URL of one live stream.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class LiveSrcBean {
    public StreamInfoBean.StreamInfo stream;
}
