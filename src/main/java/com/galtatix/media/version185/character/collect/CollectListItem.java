/*
 * Holds one collect project parsed from the "datas" array by CollectListPresenter. It is
 * Serializable so that it can travel between activities as an Intent extra.
 */
package com.galtatix.media.version185.character.collect;

import java.io.Serializable;

public class CollectListItem implements Serializable{

    /**
     * id : 1
     * nums : 3
     * is_auth : 0
     */

    private int id;
    /**
     * Upload cap: MaterialListActivity refuses new uploads once its listed materials reach this
     * count.
     */
    private int nums;
    private String project_url;
    /**
     * Kept as a String and switched on as "0" or "1" in MaterialListActivity.
     */
    private String is_auth;
    private String type;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getNums() {
        return nums;
    }

    public void setProject_url(String project_url) {
        this.project_url = project_url;
    }

    public String getProject_url() {
        return project_url;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
