package net.jalvinex.wansviewplus.entity;

/** A camera offered when adding devices to a cloud plan. */
public class CloudDeviceInfo {
    public String deviceId;
    public int status; // 1 can add, 2 shared, 3 already in a plan, 4 not supported
    public boolean isSelected;
}
