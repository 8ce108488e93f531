// Stands in for Google Play services' com.google.android.gms.gcm.OneoffTask: a task run once in a window.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {
    private final long windowStart;
    private final long windowEnd;

    private OneoffTask(Builder b) {
        super(b);
        if (b.windowStart < 0 || b.windowEnd < b.windowStart) throw new IllegalArgumentException("Invalid execution window");
        windowStart = b.windowStart;
        windowEnd = b.windowEnd;
    }

    public long getWindowStart() { return windowStart; }
    public long getWindowEnd() { return windowEnd; }

    public static class Builder extends Task.Builder<Builder> {
        long windowStart = -1;
        long windowEnd = -1;

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            windowStart = windowStartDelaySeconds;
            windowEnd = windowEndDelaySeconds;
            return this;
        }

        @Override
        public OneoffTask build() { return new OneoffTask(this); }
    }
}
