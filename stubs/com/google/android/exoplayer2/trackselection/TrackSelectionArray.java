// Stand-in for ExoPlayer 2's TrackSelectionArray: the tracks chosen for playback.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
