package net.jalvinex.wansviewplus.support.core.bean;

/** One entry of the live-view function grid. */
public class FunctionBean {
    public String tag;
    public int functionSrc;
    public int functionSrcSmall; // small icon (0 = none)
    public int badgeSrc;
    public String text;
    public boolean enable;

    public FunctionBean(String tag, int functionSrc, String text, boolean enable) {
        this.tag = tag;
        this.functionSrc = functionSrc;
        this.text = text;
        this.enable = enable;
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
