// Stand-in for ExoPlayer 2's DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Both constructors ignore their arguments.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
