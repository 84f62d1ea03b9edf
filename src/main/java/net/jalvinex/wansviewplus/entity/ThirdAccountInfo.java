/*
 * Holds one third-party account linked to a sign-in: the ally name and code, the vendor, its email
 * and two email flags, the master account's uid, email and phone, and its region and server node.
 * It has only fields and plain accessors with no logic. SigninAccountInfo.getThirdAccounts obtains
 * a list of these through ThirdAccountInfoDao, which DaoSession registers for this class.
 */
package net.jalvinex.wansviewplus.entity;

public class ThirdAccountInfo {
    /**
     * A Long rather than a long, so it can be null, as it is after the no-argument constructor.
     */
    public Long id;
    public String allyName;
    public String allyCode;
    public String vendor;
    public String email;
    /**
     * Kept as an int, not a boolean; the accessors pass the number through unchanged, so any value
     * the source holds is kept as it is.
     */
    public int isPrivateEmail;
    public int isVerifiedEmail;
    public String masterUid;
    public String username;
    /**
     * A long timestamp whose unit nothing in this class fixes.
     */
    public long createTs;
    public String masterEmail;
    public String masterPhone;
    public String region;
    public String continent;
    public String nodeName;
    public String uacNodeUrl;

    /**
     * Leaves every field at its default, with null references and 0 numbers, for the setters to
     * fill.
     */
    public ThirdAccountInfo() {
    }

    /**
     * Each accessor reads or writes its public field directly, so setting the field or calling its
     * setter has the same effect.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAllyName() {
        return allyName;
    }

    public void setAllyName(String allyName) {
        this.allyName = allyName;
    }

    public String getAllyCode() {
        return allyCode;
    }

    public void setAllyCode(String allyCode) {
        this.allyCode = allyCode;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsPrivateEmail() {
        return isPrivateEmail;
    }

    public void setIsPrivateEmail(int isPrivateEmail) {
        this.isPrivateEmail = isPrivateEmail;
    }

    public int getIsVerifiedEmail() {
        return isVerifiedEmail;
    }

    public void setIsVerifiedEmail(int isVerifiedEmail) {
        this.isVerifiedEmail = isVerifiedEmail;
    }

    public String getMasterUid() {
        return masterUid;
    }

    public void setMasterUid(String masterUid) {
        this.masterUid = masterUid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getCreateTs() {
        return createTs;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public String getMasterEmail() {
        return masterEmail;
    }

    public void setMasterEmail(String masterEmail) {
        this.masterEmail = masterEmail;
    }

    public String getMasterPhone() {
        return masterPhone;
    }

    public void setMasterPhone(String masterPhone) {
        this.masterPhone = masterPhone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getUacNodeUrl() {
        return uacNodeUrl;
    }

    public void setUacNodeUrl(String uacNodeUrl) {
        this.uacNodeUrl = uacNodeUrl;
    }
}
