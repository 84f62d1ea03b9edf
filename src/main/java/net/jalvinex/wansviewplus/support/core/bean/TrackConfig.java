/*
 * Holds the auto-tracking setting: an on/off toggle, a stop position type and a Set of target
 * names, so duplicate targets collapse into one.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.Set;

public class TrackConfig implements Serializable {
    public String toggle; // "on" or "off"
    public int stopPosType; // 1 or 2
    public Set<String> targets;
}
