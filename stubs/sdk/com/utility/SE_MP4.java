// Stand-in for the vendor's native MP4 muxer (JNI): writes an ftyp box and the raw frames in one mdat box.
package com.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SE_MP4 {
    private static final Map<Integer, RandomAccessFile> FILES = new ConcurrentHashMap<>();
    private static final byte[] FTYP = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    public static int SEMP4_Open(int[] handle, String file, int p1, int p2, int videoType, int sampleRate,
                                 int channels, int audioType, int p3) {
        try {
            RandomAccessFile f = open(file);
            handle[0] = SE_AudioCodec.IDS.incrementAndGet();
            FILES.put(handle[0], f);
            return 0;
        } catch (IOException e) {
            handle[0] = -1;
            return -1;
        }
    }

    public static int SEMP4_AddVideoFrame(int handle, byte[] buf, int off, int len, long timestamp, int keyFrame) {
        return write(handle, buf, off, len);
    }

    public static int SEMP4_AddAudioFrame(int handle, byte[] buf, int off, int len, long timestamp) {
        return write(handle, buf, off, len);
    }

    /** Puts a 7-byte header in front of the payload; returns the length written to out. */
    public static int SEMP4_AppendAACHead(int handle, byte[] out, int sampleRate, byte[] in, int inOff, int inLen) {
        int n = Math.min(inLen, out.length - 7);
        if (n <= 0) return -1;
        java.util.Arrays.fill(out, 0, 7, (byte) 0);
        out[0] = (byte) 0xff;
        out[1] = (byte) 0xf1;
        System.arraycopy(in, inOff, out, 7, n);
        return n + 7;
    }

    public static int SEMP4_Close(int[] handle) {
        RandomAccessFile f = FILES.remove(handle[0]);
        handle[0] = -1;
        return f == null ? -1 : close(f);
    }

    public static int SEMP4_GetSdkVer(byte[] buf, int len) {
        byte[] v = "SE stand-in 1.0".getBytes(StandardCharsets.US_ASCII);
        if (buf == null) return 0;
        int n = Math.min(v.length, Math.min(len, buf.length) - 1);
        System.arraycopy(v, 0, buf, 0, Math.max(n, 0));
        return Math.max(n, 0);
    }

    /** Joins the comma-separated .ts files into one output file; 0 when all inputs were read. */
    public static int TS2MP4(String files, int p1, int p2, int sampleRate, int channels, String outFile) {
        RandomAccessFile f = null;
        try {
            f = open(outFile);
            byte[] b = new byte[8192];
            for (String name : files.split(",")) {
                try (FileInputStream in = new FileInputStream(new File(name.trim()))) {
                    for (int n; (n = in.read(b)) > 0; ) f.write(b, 0, n);
                }
            }
            return close(f);
        } catch (IOException e) {
            if (f != null) close(f);
            return -1;
        }
    }

    private static RandomAccessFile open(String file) throws IOException {
        File parent = new File(file).getParentFile();
        if (parent != null) parent.mkdirs();
        RandomAccessFile f = new RandomAccessFile(file, "rw");
        f.setLength(0);
        f.write(FTYP);
        f.write(new byte[]{0, 0, 0, 8, 'm', 'd', 'a', 't'});
        return f;
    }

    private static int write(int handle, byte[] buf, int off, int len) {
        RandomAccessFile f = FILES.get(handle);
        if (f == null || len < 0) return -1;
        try {
            synchronized (f) {
                f.write(buf, off, len);
            }
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Only the mdat size is patched; no moov box is written, so the file lacks the sample tables a
     * playable MP4 needs.
     */
    private static int close(RandomAccessFile f) {
        try {
            f.seek(FTYP.length);
            f.writeInt((int) (f.length() - FTYP.length));
            f.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
