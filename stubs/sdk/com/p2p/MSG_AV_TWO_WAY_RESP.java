// Stand-in for the P2P SDK's two-way video reply: result i32 little-endian.
package com.p2p;

public class MSG_AV_TWO_WAY_RESP {
    private int result;

    public void setData(byte[] b) {
        if (b != null && b.length >= 4) result = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | b[3] << 24;
    }

    public int getResult() { return result; }
}
