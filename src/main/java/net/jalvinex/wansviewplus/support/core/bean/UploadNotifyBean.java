/*
 * Holds a single resource URL field for upload notifications.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class UploadNotifyBean {

    public String resourceUrl;


}
