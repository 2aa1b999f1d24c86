/*
 * Serializable entry with a name and a selected flag that defaults to false and changes only
 * through setSelected.
 */
package com.galtatix.media.world.form.medication.add;

import java.io.Serializable;

public class FormMedicationAddItem implements Serializable {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
