/*
 * Holds ONVIF settings as int flags and a port string; both helper methods read true only when
 * their flag is exactly 1.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

public class OnvifConfigBean implements Serializable {
    public int enable;
    public String port;
    public int verify;

    /**
     * This method shares its name with the field; calls with parentheses reach the method and
     * calls without reach the int.
     */
    public boolean enable() {
        return enable == 1;
    }

    public boolean enableVerification() {
        return verify == 1;
    }
}
