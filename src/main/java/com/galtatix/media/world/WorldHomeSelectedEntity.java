/*
 * Holds one project entry parsed from the home list response and shown by HomeSelectedAdapter. Its
 * item type follows the edit flag and picks the selected or unselected row layout. It is
 * Serializable so the tab can pass it to the next screen as an intent extra.
 */
package com.galtatix.media.world;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class WorldHomeSelectedEntity implements MultiItemEntity, Serializable {

    private String id;
    private int projectId;
    private String projectName;
    /**
     * Shown after the filing-number label prefix in both rows; an empty or null code shows the
     * prefix alone.
     */
    private String nctCode;
    private String projectEsName;
    /**
     * Shown under the project name in both row layouts.
     */
    private String projectEnName;
    /**
     * HTML text that the unselected row renders with Html.fromHtml.
     */
    private String projectCopywriting;
    /**
     * A path relative to the file service; the adapter prefixes it with API.FILE_URL to load the
     * icon.
     */
    private String projectIcon;

    /**
     * The counts are kept as strings and shown as they are in the selected row.
     */
    private String total;
    private String selected;
    private String followedUp;

    private int key;
    /**
     * Drives getItemType: the adapter shows the counts layout when this is true and the
     * description layout when it is false.
     */
    private boolean editFlag;
    private int status;

    public void setStatus(int status) {
        this.status =status;
    }

    public int getStatus() {
        return status;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setProjectEnName(String projectEnName) {
        this.projectEnName = projectEnName;
    }
    public String getProjectEnName() {
        return projectEnName;
    }

    public void setProjectEsName(String projectEsName) {
        this.projectEsName = projectEsName;
    }

    public String getProjectEsName() {
        return projectEsName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectIcon(String projectIcon) {
        this.projectIcon = projectIcon;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
    public String getSelected() {
        return selected;
    }

    public void setFollowedUp(String followedUp) {
        this.followedUp = followedUp;
    }
    public String getFollowedUp() {
        return followedUp;
    }

    public void setProjectCopywriting(String projectCopywriting) {
        this.projectCopywriting = projectCopywriting;
    }

    public String getProjectCopywriting() {
        return projectCopywriting;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getProjectIcon() {
        return projectIcon;
    }

    public void setTotal(String total) {
        this.total = total;
    }
    public String getTotal() {
        return total;
    }

    public void setNctCode(String nctCode) {
        this.nctCode = nctCode;
    }

    public String getNctCode() {
        return nctCode;
    }

    private int itemType = 0;

    // 类型由 editFlag 决定：editFlag 为 true 时为 0，否则为 1

    public void setItemType(int itemType) {
        if(!isEditFlag()){
            this.itemType = 1;
        }else {
            this.itemType = 0;
        }

    }

    @Override
    public int getItemType() {
        // The type is computed on each call, so changing the edit flag after binding changes the
        // layout chosen on the next bind.
        return !isEditFlag() ? 1 : 0 ;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    public boolean isEditFlag() {
        return editFlag;
    }
}
