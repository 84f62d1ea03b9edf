// Stand-in for the vendor's native video decoder (JNI): turns the camera stand-in's frames into solid-colour YUV420.
package com.utility;

public class SE_VideoCodec {

    public static int SEVideo_Create(short type, int[] handle) {
        handle[0] = SE_AudioCodec.IDS.incrementAndGet();
        return 0;
    }

    public static int SEVideo_Destroy(int[] handle) {
        if (handle != null && handle.length > 0) handle[0] = -1;
        return 0;
    }

    /** Payload: width u16, height u16, Y, U, V (little-endian); anything shorter gives a grey 320x180 frame. */
    public static int SEVideo_Decode2YUV(int handle, byte[] in, int inOff, int inLen, byte[] out, int outOff,
                                         int[] outSize, int[] outWidth, int[] outHeight) {
        if (handle < 0 || in == null || out == null) return -1;
        int w = 320, h = 180;
        byte y = (byte) 128, u = (byte) 128, v = (byte) 128;
        if (inLen >= 7) {
            w = (in[inOff] & 0xff) | (in[inOff + 1] & 0xff) << 8;
            h = (in[inOff + 2] & 0xff) | (in[inOff + 3] & 0xff) << 8;
            y = in[inOff + 4];
            u = in[inOff + 5];
            v = in[inOff + 6];
        }
        int ySize = w * h, need = ySize * 3 / 2;
        if (w <= 0 || h <= 0 || outOff + need > out.length) return -1;
        java.util.Arrays.fill(out, outOff, outOff + ySize, y);
        java.util.Arrays.fill(out, outOff + ySize, outOff + ySize + ySize / 4, u);
        java.util.Arrays.fill(out, outOff + ySize + ySize / 4, outOff + need, v);
        outSize[0] = need;
        outWidth[0] = w;
        outHeight[0] = h;
        return need;
    }
}
