/*
 * Holds one entry of the function grid: a tag, two icon resources, a badge, a label and an enabled
 * flag. The constructor derives the small icon from the tag once. The main icon, badge and enable
 * state can be changed later through setters.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import net.jalvinex.tscloud.R;

/** One entry of the live-view function grid. */
public class FunctionBean {
    public String tag;
    public int functionSrc;
    public int functionSrcSmall; // small icon (0 = none)
    public int badgeSrc;
    public String text;
    public boolean enable;

    /**
     * This is the only place functionSrcSmall is set; it has no setter, so if the public tag field
     * is reassigned later, the small icon no longer matches it.
     */
    public FunctionBean(String tag, int functionSrc, String text, boolean enable) {
        this.tag = tag;
        this.functionSrc = functionSrc;
        this.functionSrcSmall = smallIcon(tag);
        this.text = text;
        this.enable = enable;
    }

    /** The icon the live screen's drawer shows for a function: its entrance icon at rest. */
    private static int smallIcon(String tag) {
        // A null tag is turned into the empty string so the switch does not throw a
        // NullPointerException, and it falls to the default. Tags must match exactly and with the
        // same case, so "ptz" or any unknown tag gives 0.
        switch (tag == null ? "" : tag) {
            case "ACTIVE": return R.mipmap.entrance_active_light;
            case "RECORD": return R.mipmap.entrance_record_light;
            case "PTZ": return R.mipmap.entrance_console_light;
            case "POSITION": return R.mipmap.entrance_position_light;
            case "LIGHT_CONTROL": return R.mipmap.entrance_light_control_light;
            case "ALARM_WHISTLE": return R.mipmap.entrance_whistle_light;
            case "PRIVACY_MODE": return R.mipmap.ic_privacy_light;
            case "VOICE_CHANGE": return R.mipmap.entrance_voice_change_light;
            case "ZOOM": return R.mipmap.entrance_zoom_light;
            case "TALK_MODE": return R.mipmap.entrance_talk_mode_light;
            case "FEED": return R.mipmap.entrance_feed_light;
            case "TIMING_FEED": return R.mipmap.entrance_timing_feed_light;
            case "FEED_RECORD": return R.mipmap.entrance_feed_record_light;
            case "VOICE_RECORDER": return R.mipmap.ic_microphone_light;
            default: return 0;
        }
    }

    public String getTag() {
        return tag;
    }

    public int getFunctionSrc() {
        return functionSrc;
    }

    public void setFunctionSrc(int functionSrc) {
        this.functionSrc = functionSrc;
    }

    public int getFunctionSrcSmall() {
        return functionSrcSmall;
    }

    /**
     * The constructor never sets badgeSrc, so it stays 0 until setBadgeSrc is called.
     */
    public int getBadgeSrc() {
        return badgeSrc;
    }

    public void setBadgeSrc(int badgeSrc) {
        this.badgeSrc = badgeSrc;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
