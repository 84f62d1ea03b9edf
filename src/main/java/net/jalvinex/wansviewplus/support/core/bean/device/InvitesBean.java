/*
 * Plain holder for one invite: device id, receiver name, send status and creation timestamp.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

public class InvitesBean {
    public String deviceId;
    public String receiverName;
    public String sendStatus;
    public long createTs;
}
