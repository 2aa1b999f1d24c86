package com.galtatix.media.world.form.radio;

import com.galtatix.media.world.form.FormDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 表单单选按钮对象，有几个选项就有几个RadioItem对象
 */
public class FormRadioItem implements Serializable {
    /**
     * Serializable so a list of options can travel in an Intent extra. The selection state lives
     * on the item itself.
     */
    private String id;
    private String name;
    private String value;
    private int code;
    private boolean isSelected = false;
    /**
     * Defaults to an empty list. setOptionQuestions stores whatever it is given, including null.
     */
    private List<FormDataBean.FormItem> optionQuestions = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setOptionQuestions(List<FormDataBean.FormItem> optionQuestions) {
        this.optionQuestions = optionQuestions;
    }

    public List<FormDataBean.FormItem> getOptionQuestions() {
        return optionQuestions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
