// Stand-in for the Weplan SDK's HTTP ping settings of a speed test.
package com.zalrobex.weplansdk;

public interface PingConfig {
    ConnectionConfig getConnectionSettings();

    int getCountPing();

    boolean isValid();

    final class Defaults {
        public static final int countPing = 10;
    }

    final class Helper {
        public static boolean isValid(PingConfig c) {
            return c.getCountPing() > 0 && c.getConnectionSettings().getConnectTimeout() > 0;
        }
    }
}
