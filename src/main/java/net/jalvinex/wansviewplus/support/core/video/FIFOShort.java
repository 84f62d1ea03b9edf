package net.jalvinex.wansviewplus.support.core.video;

import java.util.LinkedList;

/** Thread-safe queue of PCM sample blocks; each entry is a copy of what was added. */
public class FIFOShort {
    private final LinkedList<short[]> list = new LinkedList<>();

    public synchronized void addLast(short[] data, int len) {
        if (data == null || len <= 0) return;
        short[] copy = new short[Math.min(len, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        list.addLast(copy);
    }

    public synchronized short[] removeHead() {
        return list.isEmpty() ? null : list.removeFirst();
    }

    public synchronized void removeAll() {
        list.clear();
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }
}
