/*
 * Holds the details for one upload: a resource id, view angle, storage mode, upload URL and its
 * authorization token.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class B2UploadInfoBean {
    public String resourceId;
    public int viewAngle;
    public String storageMode;
    public String uploadUrl;
    public String authorizationToken;
}
