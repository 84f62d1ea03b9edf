/*
 * Plain holder of a receiver's id, name and type, plus one boolean flag.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

public class ReceiverBean {
    public String receiverUid;
    public String receiverName;
    public String receiverType;
    public boolean isGray;
}
