// Stand-in for ExoPlayer 2's ExoPlaybackException: a playback failure (the stand-in player reports none).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
