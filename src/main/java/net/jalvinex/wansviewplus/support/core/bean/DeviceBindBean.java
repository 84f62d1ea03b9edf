/*
 * Holds only the error code of a bind answer.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class DeviceBindBean {
    public int nErrorCode; // 0 on success
}
