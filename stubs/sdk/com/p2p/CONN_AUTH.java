// Stand-in for the P2P SDK's connect credentials passed to AppAPI.APP_connect.
package com.p2p;

public class CONN_AUTH {
    public final byte[] key;
    public final int keyLen;
    public final long nonce, timestamp;
    public final byte flag;

    public CONN_AUTH(byte[] key, int keyLen, long nonce, long timestamp, byte flag) {
        this.key = key;
        this.keyLen = keyLen;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.flag = flag;
    }
}
