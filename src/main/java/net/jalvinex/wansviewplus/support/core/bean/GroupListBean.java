/*
 * Holds recorded video groups. Each has start and end timestamps, playlist URLs for one or two
 * lenses, metadata kept as strings, recognition results and a selection flag for the UI. Both
 * classes are Serializable so the list can be passed or copied as a whole; any field added later
 * must be Serializable too, or serialization fails.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupListBean implements Serializable {
    public List<GroupInfo> groups;

    public static class GroupInfo implements Serializable {
        public String groupId;
        public String did;
        public long tsStart;
        public long tsEnd;
        public String m3u8Url;
        public String m3u8Url2; // second lens
        public String duration; // ms
        public String intraPicture;
        public String recordType;
        public String fps;
        public String tzName;
        public String tzValue;
        public String createLocalDate;
        public ArrayList<AlarmBean.Cognitives> cognitives;
        /**
         * This is local selection state, not a server value; it starts false and changes only
         * through the two setSelected methods or direct writes.
         */
        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /** Toggles the selection. */
        public void setSelected() {
            isSelected = !isSelected;
        }
    }
}
