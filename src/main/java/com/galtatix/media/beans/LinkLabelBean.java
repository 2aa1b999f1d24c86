package com.galtatix.media.beans;

import java.util.List;

/**
 * Mutable label with an id, a name and a list of SubLinkLabelBean children, which together form a
 * two-level label tree.
 */
public class LinkLabelBean {

    private String id;
    private String name;
    /**
     * setSubList keeps the caller's list by reference, so later changes to that list show up here.
     */
    private List<SubLinkLabelBean> subList;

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

    public List<SubLinkLabelBean> getSubList() {
        return subList;
    }

    public void setSubList(List<SubLinkLabelBean> subList) {
        this.subList = subList;
    }
}
