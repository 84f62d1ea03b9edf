package net.jalvinex.wansviewplus.support.core.bean;

public class SystemMsgStatusBean {
    public int status; // 1 when there are unread messages
}
