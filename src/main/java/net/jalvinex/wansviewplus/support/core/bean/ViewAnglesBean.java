/*
 * Holds a Serializable list of view angles, each with an int angle id, a display name and a URL.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

public class ViewAnglesBean implements Serializable {
    public List<ViewAngle> viewAngles;

    public static class ViewAngle implements Serializable {
        public int viewAngle;
        public String name;
        public String url;
    }
}
