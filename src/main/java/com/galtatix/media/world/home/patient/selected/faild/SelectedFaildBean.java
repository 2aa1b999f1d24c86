/*
 * Plain data holder pairing a name string with a comment string, read and written only through its
 * getters and setters.
 */
package com.galtatix.media.world.home.patient.selected.faild;

public class SelectedFaildBean {

    private String name;
    private String comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
