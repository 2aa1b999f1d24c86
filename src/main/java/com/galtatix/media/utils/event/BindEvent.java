/*
 * Event object carrying one message string, set when it is built and read back with getMessage.
 */
package com.galtatix.media.utils.event;

public class BindEvent {
    private String message;

    public BindEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
