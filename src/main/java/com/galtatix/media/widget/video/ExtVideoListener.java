package com.galtatix.media.widget.video;

/**
 * Called by VideoBar about once a second while it is on screen, so the playing screen can follow
 * the shared player: duration, buffered and played position, and the end of the current item.
 */
public interface ExtVideoListener {

    void _SetMaxProgress();

    void _UpdateBufferProgress();

    void _UpdatePlayProgress();

    void _PlayerNext();
}
