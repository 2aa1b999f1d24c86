/*
 * Event object carrying one message string, set when it is built and read back with getMessage.
 */
package com.galtatix.media.utils.event;

public class ColumnEvent {
    private String message;

    public ColumnEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
