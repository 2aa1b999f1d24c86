package com.galtatix.media.beans;

/**
 * Mutable child label that stores its parent's id and name next to its own id and name, plus a
 * follower flag.
 */
public class SubLinkLabelBean {

    private String id;
    private String parentId;
    private String parentName;
    private String name;
    /**
     * Defaults to false; neither constructor sets it, so only setFollower changes it.
     */
    private boolean follower;

    /**
     * Leaves every string null and follower false, for code that fills the bean through its
     * setters.
     */
    public SubLinkLabelBean() {
    }

    /**
     * Sets the four identity fields; follower stays false until setFollower is called.
     */
    public SubLinkLabelBean(String id, String parentId, String parentName, String name) {
        this.id = id;
        this.parentId = parentId;
        this.parentName = parentName;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }
}
