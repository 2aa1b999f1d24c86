/*
 * Row model holding a title, a hint, a display value string and a Date, with plain accessors.
 */
package com.galtatix.media.world.form.dates;

import java.util.Date;

public class FormCheckDatesItem {

    private String title;
    private String hint;
    private String value;
    /**
     * Kept apart from value: setting one does not update the other, so callers must keep both in
     * step.
     */
    private Date date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
