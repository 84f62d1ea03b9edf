/*
 * Carries the two keys of a challenge answer: a client secret key and a server public key.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class ChallengeBean {
    public String clientSecretKey;
    public String serverPubKey;
}
