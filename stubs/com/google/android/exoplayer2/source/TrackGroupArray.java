// Stand-in for ExoPlayer 2's TrackGroupArray: the tracks of the prepared media.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
