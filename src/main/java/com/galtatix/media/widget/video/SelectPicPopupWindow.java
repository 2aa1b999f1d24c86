/*
 * Lays out a speed menu as a full-width sheet at the bottom of the window. Each speed button sets
 * the shared player's speed and closes the sheet, and cancel just closes it.
 */
package com.galtatix.media.widget.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.R;
import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Bottom sheet, shown as an activity, that sets the playback speed of the shared player.
 */
public class SelectPicPopupWindow extends Activity {

    /**
     * Parallel to SPEEDS by index: speed_125 at index 2 maps to 1.25f, so a new button needs an
     * entry in both arrays at the same place.
     */
    private static final int[] IDS = {R.id.speed_075, R.id.speed_100, R.id.speed_125, R.id.speed_150, R.id.speed_200};
    private static final float[] SPEEDS = {0.75f, 1f, 1.25f, 1.5f, 2f};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_speed);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        for (int i = 0; i < IDS.length; i++) {
            final float speed = SPEEDS[i];
            findViewById(IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GaltaTixBase.mExoPlayer != null) {
                        // Pitch stays at 1, so only the speed changes; with no player, the tap
                        // just closes the sheet.
                        GaltaTixBase.mExoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f));
                    }
                    finish();
                }
            });
        }
        findViewById(R.id.speed_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
