/*
 * Holds two int settings for live viewing, named p2p and relay, and can be serialized.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

public class LivePolicyBean implements Serializable {
    public int p2p;
    public int relay;
}
