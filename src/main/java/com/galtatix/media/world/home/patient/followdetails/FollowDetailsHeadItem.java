/*
 * Holds one tab header from the header request. FollowDetailsFragment sends its id as "followId",
 * and FollowDetailsActivity uses levelName as the tab title. It is a plain bean with a getter and
 * a setter for each of its four string fields.
 */
package com.galtatix.media.world.home.patient.followdetails;

public class FollowDetailsHeadItem {
    private String id;
    private String is_follow;
    private String levelName;

    private String firstLevelId;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setFirstLevelId(String firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public String getFirstLevelId() {
        return firstLevelId;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getIs_follow() {
        return is_follow;
    }
}
