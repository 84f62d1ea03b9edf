/*
 * Stores bytes in a fixed 262144-byte circular array with separate read and write positions: write
 * appends bytes and read removes them. write, read, getFree and clear are synchronized on the
 * instance. The number of stored bytes is the difference between the positions modulo the
 * capacity. A write is refused unless it is strictly smaller than the free space, so the write
 * position never lands on the read position and equal positions always mean empty.
 */
package app.stream;

import java.util.Arrays;

public class RingBuffer {
    public byte[] buffer;
    public int readPos;
    public int writePos;
    public int capacity;

    public RingBuffer() {
        capacity = 262144;
        readPos = 0;
        writePos = 0;
        buffer = new byte[262144];
    }

    public synchronized boolean write(byte[] data, int i) {
        // Example: with readPos 10 and writePos 262140 there are 262130 bytes available and 14
        // free. A 14-byte write is refused, while a 13-byte write puts 4 bytes at the end and 9 at
        // the start, leaving writePos at 9.
        if (i >= getFree()) {
            return false;
        }
        // When the writer is behind the reader, the free gap up to readPos is contiguous, and the
        // free-space check guarantees it is large enough.
        if (readPos > writePos) {
            System.arraycopy(data, 0, buffer, writePos, i);
            writePos += i;
        } else if (capacity - writePos >= i) {
            System.arraycopy(data, 0, buffer, writePos, i);
            writePos += i;
        } else {
            int firstSegment = capacity - writePos;
            int secondSegment = i - firstSegment;
            System.arraycopy(data, 0, buffer, writePos, firstSegment);
            System.arraycopy(data, firstSegment, buffer, 0, secondSegment);
            writePos = secondSegment;
        }
        return true;
    }

    public int getAvailable() {
        return (writePos - readPos + capacity) % capacity;
    }

    /**
     * The stored amount is not checked here, so callers should request at most getAvailable()
     * bytes.
     */
    public synchronized byte[] read(int i) {
        byte[] data = new byte[i];
        if (readPos < writePos) {
            System.arraycopy(buffer, readPos, data, 0, i);
            readPos += i;
        } else if (capacity - readPos >= i) {
            System.arraycopy(buffer, readPos, data, 0, i);
            readPos += i;
        } else {
            int firstSegment = capacity - readPos;
            int secondSegment = i - firstSegment;
            System.arraycopy(buffer, readPos, data, 0, firstSegment);
            System.arraycopy(buffer, 0, data, firstSegment, secondSegment);
            readPos = secondSegment;
        }
        return data;
    }

    public synchronized int getFree() {
        return capacity - getAvailable();
    }

    /**
     * Setting both positions to 0 marks the buffer empty.
     */
    public synchronized void clear() {
        readPos = 0;
        writePos = 0;
        Arrays.fill(buffer, (byte)0);
    }
}
