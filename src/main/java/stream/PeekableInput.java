/*
 * Reads bytes one at a time, either from an InputStream pulled into a fixed buffer or from a
 * preset slice of a byte array, so that earlier bytes can be replayed. The buffer never grows:
 * once it is full, hasMore reports false and nextByte throws EOFException.
 */
package stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Simple interface used to allow lookups to "unread" previously read
 * data.
 */
public interface PeekableInput {

    public boolean hasMore() throws IOException;
    public byte nextByte() throws IOException;

    public static class BufferedPeeker implements PeekableInput {
            
        protected final InputStream input;
        protected final byte[] buffer;
        /**
         * These fields index buffer: bytes from start to limit are held, and pos is the next one
         * nextByte returns.
         */
        protected final int start;
        protected int pos, limit;

        public BufferedPeeker(InputStream input, byte[] buffer0) {
            this.input = input;
            buffer = buffer0;
            start = 0;
            pos = start;
            limit = start;
        }

        @Override
        public boolean hasMore() throws IOException {
            if (pos < limit) {
                return true;
            }
            if (input == null) {
                return false;
            }
            // Reads land at pos, which equals limit here, so with an 8-byte buffer holding 5 bytes
            // at most 3 more are requested.
            int avail = buffer.length - pos;
            if (avail < 1) {
                return false;
            }
            int count = input.read(buffer, pos, avail);
            if (count <= 0) {
                return false;
            }
            limit += count;
            return true;
        }

        /**
         * Rewinds to start so bytes already read are returned again without touching the stream.
         */
        public void reset() {
            pos = start;
        }

        @Override
        public byte nextByte() throws IOException {
            if (pos >= limit) {
                if (!hasMore()) {
                    throw new EOFException("Failed auto-detect: could not read"
                            +" more than "+pos+" bytes (max buffer size: "+buffer.length+")");
                }
            }
            return buffer[pos++];
        }

        /**
         * Wraps len bytes from start with no stream, so only that slice can be read.
         */
        public BufferedPeeker(byte[] buffer0, int start, int len) {
            input = null;
            buffer = buffer0;
            this.pos = start;
            this.start = start;
            limit = start + len;
        }
    }
}
