/*
 * Holds one follow-up entry as parsed from the server JSON. It is Serializable so the fragment can
 * pass it to other screens as an Intent extra.
 */
package com.galtatix.media.world.home.patient.patientdetails.follow;

import java.io.Serializable;

public class FollowShowModel implements Serializable {
    private String name;

    private String id;

    /**
     * Type 1 marks a custom entry, which gets the remove menu and opens details with custom set to
     * true.
     */
    private int type;

    private int isReal;

    /**
     * Percentage text such as "0%" or "100%", which the adapter compares as a string to pick the
     * status label.
     */
    private String wcd;

    private String followId;

    /**
     * A non-empty value here or in otherMissMessage marks the entry as lost. That switches the
     * status label and blocks the long-press menu.
     */
    private String missMessage;

    private String otherMissMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setWcd(String wcd) {
        this.wcd = wcd;
    }

    public String getWcd() {
        return wcd;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setMissMessage(String missMessage) {
        this.missMessage = missMessage;
    }

    public String getMissMessage() {
        return missMessage;
    }

    public void setOtherMissMessage(String otherMissMessage) {
        this.otherMissMessage = otherMissMessage;
    }

    public String getOtherMissMessage() {
        return otherMissMessage;
    }
}
