package net.jalvinex.wansviewplus.support.core.bean;

public class WifiResultBean {
    public String notifyTs; // "0" while the camera has not reported
    public String result;
}
