/*
 * Synchronized first-in first-out queue of byte arrays that stores a private copy of each added
 * frame.
 */
package net.jalvinex.wansviewplus.support.core.video;

import java.util.LinkedList;

/** Thread-safe queue of byte frames; each entry is a copy of what was added. */
public class FIFO {
    private final LinkedList<byte[]> list = new LinkedList<>();

    public synchronized void addLast(byte[] data, int len) {
        if (data == null || len <= 0) return;
        // The copy length is clamped to the array, so a data array of 100 bytes passed with len
        // 150 stores 100 bytes.
        byte[] copy = new byte[Math.min(len, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        list.addLast(copy);
    }

    public synchronized byte[] removeHead() {
        // Returns null instead of throwing when the queue is empty.
        return list.isEmpty() ? null : list.removeFirst();
    }

    public synchronized void removeAll() {
        list.clear();
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    public synchronized int getNum() {
        return list.size();
    }
}
