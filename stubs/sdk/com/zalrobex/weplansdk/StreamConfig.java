// Stand-in for the Weplan SDK's download/upload stream settings of a speed test.
package com.zalrobex.weplansdk;

public interface StreamConfig {
    int getCkSize();

    int getParallelStreams();

    long getStreamDelay();

    double getGraceTime();

    int getMaxTimeSeconds();

    long getSamplingMillis();

    boolean getTimeAuto();

    ConnectionConfig getConnectionSettings();

    boolean isValid();

    /** Default values shared by download and upload. */
    class Defaults implements StreamConfig {
        public int getCkSize() { return 100; }

        public int getParallelStreams() { return 3; }

        public long getStreamDelay() { return 300L; }

        public double getGraceTime() { return 1.5; }

        public int getMaxTimeSeconds() { return 15; }

        public long getSamplingMillis() { return 200L; }

        public boolean getTimeAuto() { return true; }

        public ConnectionConfig getConnectionSettings() { return ConnectionConfig.Defaults.INSTANCE; }

        public boolean isValid() { return Helper.isValid(this); }
    }

    final class Helper {
        public static boolean isValid(StreamConfig c) {
            return c.getCkSize() > 0 && c.getParallelStreams() > 0 && c.getMaxTimeSeconds() > 0 && c.getSamplingMillis() > 0;
        }
    }
}
