/*
 * On any broadcast it receives, stops playback on the shared main player, if one exists, and on
 * every cached player, without releasing any of them.
 */
package com.galtatix.media.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.manager.PlayerCache;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * 定时关闭：MyUtils.setAlarm设定的时间到了以后暂停所有正在播放的节目
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (GaltaTixBase.mExoPlayer != null) {
            // setPlayWhenReady(false) pauses the player but keeps its position, so playback can
            // resume later.
            GaltaTixBase.mExoPlayer.setPlayWhenReady(false);
        }
        // Iterates the values of the cache map, so every cached player is paused, whatever its
        // key.
        for (SimpleExoPlayer player : PlayerCache.getInstance().getAllCachePlayer().values()) {
            player.setPlayWhenReady(false);
        }
    }
}
