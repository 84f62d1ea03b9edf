package net.jalvinex.wansviewplus.support.core.bean;

/**
 * iccid 详情
 */
public class IccidDetailBean {
    /**
     * 在线状态
     */
    public int onlineStatus=0;

    /**
     * 流量状态
     */
    public int flowStatus=0;
}
