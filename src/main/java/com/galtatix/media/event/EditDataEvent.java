/*
 * Empty event class: subscribers learn only that it was posted, with no data.
 */
package com.galtatix.media.event;

public class EditDataEvent {

}
