/*
 * Event object carrying one message string, set when it is built and read back with getMessage.
 */
package com.galtatix.media.utils.event;

public class MineEvent {
    private String message;

    public MineEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
