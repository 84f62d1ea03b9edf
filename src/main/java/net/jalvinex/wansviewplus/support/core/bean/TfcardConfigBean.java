/*
 * Holds the memory card status code, a label, and total and free sizes in bytes.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

public class TfcardConfigBean implements Serializable {
    public int status; // 2 mounted, 3 or 6 damaged or unreadable, 5 formatting
    public String label;
    public long capacityBytes;
    public long freespaceBytes;

    /**
     * True only for status 3 or 6; mounted (2), formatting (5) and any other code give false.
     */
    public boolean isAbnormal() {
        return status == 3 || status == 6;
    }
}
