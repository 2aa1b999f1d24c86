// Stand-in for ExoPlayer 2's Timeline: the prepared media, told to the listeners once it is known.
package com.google.android.exoplayer2;

public final class Timeline {
    private final long durationMs;

    Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return "Timeline{durationMs=" + durationMs + "}";
    }
}
