/*
 * Copies a stored AlarmBean's fields into a list-item model and adds two UI flags, selected and
 * playing, both starting false. getAiCount sums four detection counts.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

public class AlarmEditBean {

    /**
     * The constructor does not assign this field, so it stays null unless set directly.
     */
    public String _id;
    public String did;
    public String dname;
    public String dtzValue;
    public String title;
    public String body;
    public String level;
    public String pts;
    public String ats;
    public String uid;
    public String aclid;
    public String category;
    public String type;
    public String cdate;
    public String ctime;
    public String cts;
    public String expireViewAt;
    public String expireDelAt;
    public String _v;
    public List<AlarmBean.ItemInfoBean> avs;
    public List<AlarmBean.ItemInfoBean> images;
    private boolean isSelected; //是否被选中状态
    private boolean isPlaying; //是否正在播放中状态
    public int human;
    public int face;
    public int pet;
    public int _package;
    public int vehicle;
    public String triggerSource;

    public AlarmEditBean(AlarmBean alarmBean) {
        this.did = alarmBean.did;
        this.dname = alarmBean.dname;
        this.dtzValue = alarmBean.dtzValue;
        this.title = alarmBean.title;
        this.body = alarmBean.body;
        this.level = alarmBean.level;
        this.pts = alarmBean.pts;
        this.ats = alarmBean.ats;
        this.uid = alarmBean.uid;
        this.aclid = alarmBean.aclid;
        this.category = alarmBean.category;
        this.type = alarmBean.type;
        this.cdate = alarmBean.cdate;
        this.ctime = alarmBean.ctime;
        this.cts = alarmBean.cts;
        this.expireViewAt = alarmBean.expireViewAt;
        this.expireDelAt = alarmBean.expireDelAt;
        this._v = alarmBean._v;
        // The lists are assigned by reference, so this object and the source AlarmBean share the
        // same list instances.
        this.avs = alarmBean.avs;
        this.images = alarmBean.images;
        this.isSelected = false;
        this.isPlaying = false;
        this.human = alarmBean.human;
        this.face = alarmBean.face;
        this.pet = alarmBean.pet;
        this._package = alarmBean._package;
        this.vehicle = alarmBean.vehicle;
        this.triggerSource = alarmBean.triggerSource;
    }

    /**
     * Adds human, _package, pet and vehicle; face is left out. For example, human 1, pet 2 and the
     * others 0 give 3.
     */
    public int getAiCount() {
        return human + _package + pet + vehicle;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setSelected() {
        // Toggles the flag: false becomes true and true becomes false. The overload below sets it
        // to a given value instead.
        this.isSelected = isSelected == false;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }



}
