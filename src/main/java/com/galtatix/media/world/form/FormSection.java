/*
 * Holds one row of a sectioned form list. A header row is built from a FormDataBean and uses its
 * level name as the header text. A content row wraps a single FormItem. Either kind can carry an
 * optional string tag.
 */
package com.galtatix.media.world.form;

import com.chad.library.adapter.base.entity.SectionEntity;

public class FormSection extends SectionEntity<FormDataBean.FormItem> {

    private FormDataBean formDataBean;
    private String sectionTag;


    public FormSection(boolean isHeader, FormDataBean dataBean) {
        super(isHeader, dataBean.getLevelName());
        formDataBean = dataBean;
    }

    /**
     * Content rows keep formDataBean null unless setFormDataBean is called afterwards.
     */
    public FormSection(FormDataBean.FormItem bean) {
        super(bean);
    }

    public void setFormDataBean(FormDataBean formDataBean) {
        this.formDataBean = formDataBean;
    }

    public FormDataBean getFormDataBean() {
        return formDataBean;
    }

    public void setSectionTag(String sectionTag) {
        this.sectionTag = sectionTag;
    }

    public String getSectionTag() {
        return sectionTag;
    }

}
