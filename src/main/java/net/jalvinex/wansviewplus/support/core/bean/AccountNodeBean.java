package net.jalvinex.wansviewplus.support.core.bean;

public class AccountNodeBean {
    public String accountExisted; // "1" when the account exists
    public String nodeName;
    public String uacNodeUrl;
}
