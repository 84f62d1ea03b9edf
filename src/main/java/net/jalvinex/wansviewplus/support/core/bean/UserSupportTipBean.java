/*
 * Holds a support tip: title, summary, content URL, image URLs, and a button label and action,
 * plus two int counters, remindTimes and remindLimit.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class UserSupportTipBean {
    public String tipId;
    public String tipTitle;
    public String tipSummary;
    public String tipContentUrl;
    public String notifyTitleImgUrl;
    public String tipHdrImgUrl;
    public String notifyMoreBtnLabel;
    public String notifyMoreBtnAction; // "inAppWeb" opens tipContentUrl in the app
    public int remindTimes;
    public int remindLimit;
}
