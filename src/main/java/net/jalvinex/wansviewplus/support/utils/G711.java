package net.jalvinex.wansviewplus.support.utils;

/** G.711 A-law, the format of the sound files the cameras play (8 kHz, mono, one byte a sample). */
final class G711 {
    private G711() {
    }

    static byte encode(short pcm) {
        int sign = (~pcm >> 8) & 0x80;
        int v = sign == 0 ? -pcm - 1 : pcm;
        if (v > 32635) v = 32635;
        int exp = 7;
        for (int mask = 0x4000; (v & mask) == 0 && exp > 0; mask >>= 1) exp--;
        int mant = (v >> (exp == 0 ? 4 : exp + 3)) & 0x0f;
        return (byte) ((sign | (exp << 4) | mant) ^ 0x55);
    }

    static short decode(byte alaw) {
        int a = (alaw ^ 0x55) & 0xff;
        int exp = (a >> 4) & 7, mant = a & 0x0f;
        int v = exp == 0 ? (mant << 4) + 8 : ((mant << 4) + 0x108) << (exp - 1);
        return (short) ((a & 0x80) != 0 ? v : -v);
    }
}
