package net.jalvinex.wansviewplus.main.device.group;

import java.io.Serializable;
import java.util.List;

/** A named group of up to four cameras shown together; each camera sits in a numbered slot. */
public class GroupInfoData implements Serializable {
    public String groupid;
    public String name;
    public List<ItemInfo> dids;

    public static class ItemInfo implements Serializable {
        public int slot;
        public String did;
    }
}
