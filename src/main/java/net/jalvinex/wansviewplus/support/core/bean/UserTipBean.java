/*
 * Holds the current tips; each entry has an id, title, content and URL.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

public class UserTipBean {
    public List<userTip> currentTips;

    public static class userTip {
        public String tipId;
        public String title;
        public String content;
        public String url;
    }
}
