/*
 * Holds two records with identical fields, each two integer flags and a node name; both nested
 * classes are non-static inner classes, so creating one needs an enclosing CheckEmailBean.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class CheckEmailBean {
    public EmailAccount emailAccount;
    public CurAccount curAccount;

    public class EmailAccount{
        public int isAccount; //是否亲情账号
        public int hasDevice; //是否有设备
        public String nodeName; //节点名
    }

    public class CurAccount{
        public int isAccount; //是否亲情账号
        public int hasDevice; //是否有设备
        public String nodeName; //节点名
    }
}
