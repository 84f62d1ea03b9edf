/*
 * Holds a sign-in answer: user id and alias; access, refresh and sign tokens with the token type
 * and their lifetimes; registration time; and an Ident. The Ident holds contact, region and node
 * details plus a list of linked accounts.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

public class SigninBean {
    public String uid;
    public String alias;
    public String accessToken;
    public String refreshToken;
    public String signToken;
    public String tokenType;
    public long accessExpiresIn; // seconds
    public long refreshExpiresIn; // seconds
    public String regTime;
    public Ident ident;

    public static class Ident {
        public int status;
        public String email;
        public String phone;
        public String region;
        public String continent;
        public String nodeName;
        public String uacNodeUrl;
        public List<AlliesBean> allies;
    }

    /**
     * Describes one linked account. isPrivateEmail and isVerifiedEmail are int flags, and createTs
     * is a long timestamp.
     */
    public static class AlliesBean {
        public String allyCode;
        public String allyName;
        public String vendor;
        public String email;
        public int isPrivateEmail;
        public int isVerifiedEmail;
        public String username;
        public long createTs;
    }
}
