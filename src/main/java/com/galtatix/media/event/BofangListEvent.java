/*
 * Event carrying a single list position in a public, reassignable int field.
 */
package com.galtatix.media.event;

public class BofangListEvent {

    public int position;

    public BofangListEvent(int position) {
        this.position = position;
    }
}
