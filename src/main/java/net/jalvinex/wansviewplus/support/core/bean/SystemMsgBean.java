/*
 * Holds a system message: title, content, a cts time value, image URLs, and actions that each pair
 * tags with a URL.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

public class SystemMsgBean {
    public String title;
    public String content;
    public long cts;
    public List<Item> images;
    public List<Act> acts;

    public static class Item {
        public String url;
    }

    public static class Act {
        public String tags; // "app" or "web"
        public String url;
    }
}
