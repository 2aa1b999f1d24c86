/*
 * Serializable row with an id, a name and an int flag is_bfz, with plain accessors and no checks.
 */
package com.galtatix.media.world.home.patient;

import java.io.Serializable;

public class PatientHeadListDataBean implements Serializable {

    private String id;
    private String name;
    /**
     * An int that is 0 until set; this class defines no meaning for its values.
     */
    private int is_bfz;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_bfz() {
        return is_bfz;
    }

    public void setIs_bfz(int is_bfz) {
        this.is_bfz = is_bfz;
    }
}
