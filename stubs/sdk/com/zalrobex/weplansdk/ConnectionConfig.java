// Stand-in for the Weplan SDK's socket settings of a speed test.
package com.zalrobex.weplansdk;

public interface ConnectionConfig {
    int getConnectTimeout();

    int getSoTimeout();

    int getRecvBuffer();

    int getSendBuffer();

    final class Defaults implements ConnectionConfig {
        public static final Defaults INSTANCE = new Defaults();

        public int getConnectTimeout() { return 10000; }

        public int getSoTimeout() { return 10000; }

        public int getRecvBuffer() { return 65536; }

        public int getSendBuffer() { return 65536; }
    }
}
