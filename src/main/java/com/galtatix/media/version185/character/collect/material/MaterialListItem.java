/*
 * Serializable data holder for one material entry, with a plain getter and setter for each field.
 * Because the accessor names keep the underscores, as in getProject_id and getFail_reason,
 * bean-style property names come out as project_id, is_auth and fail_reason. Implementing
 * Serializable lets an item be passed as a Serializable extra in a Bundle or Intent.
 */
package com.galtatix.media.version185.character.collect.material;

import java.io.Serializable;

public class MaterialListItem implements Serializable {

    private int id;
    private int project_id;
    private String title;
    private String filename;
    private String filepath;
    private int is_auth;
    private String fail_reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }
}
