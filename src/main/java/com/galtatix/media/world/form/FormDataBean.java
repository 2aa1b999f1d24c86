/*
 * Holds the data for one form level: an int id, a level name and an ordered list of questions.
 * Each question is a nested FormItem that carries its answer value, choice options, unit settings,
 * value checks, medication rows and an optional ID card record. FormItem is mostly plain fields
 * with getters and setters. The exception is setType, which also sets the item's hint text. The
 * outer bean and FormItem implement Serializable, so a whole form can be passed as one object.
 */
package com.galtatix.media.world.form;

import com.galtatix.media.world.form.data.FormMedicationValueItem;
import com.galtatix.media.world.form.data.FormValueCheck;
import com.galtatix.media.world.form.medication.add.FormMedicationAddItem;
import com.galtatix.media.world.form.radio.FormRadioItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level bean; questions keep the order in which they were added or supplied.
 */
public class FormDataBean implements Serializable {

    private int id;
    private String levelName;
    /**
     * Starts as an empty list, so getQuestions returns a usable list before any setter runs. It is
     * null only if null is later passed to setQuestions.
     */
    private List<FormItem> questions = new ArrayList<> ();

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * this bean.
     */
    public void setQuestions(List<FormItem> questions) {
        this.questions = questions;
    }

    public List<FormItem> getQuestions() {
        return questions;
    }

    /**
     * Simple pair of an id string and a value string; both are null until set.
     */
    public static class FormName {
        private String id;
        private String value;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Key, name and value strings for an ID card entry; a FormItem holds one through idCard.
     */
    public static class FormIdCard implements Serializable {
        private String key;
        private String name;
        private String value;

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One question in the form, covering its type, answer, time range, unit data, options and
     * medication data.
     */
    public static class FormItem implements Serializable {

        private String beginTime;
        private String endTime;
        private String hint;
        private String id;
        private String imageUrls;
        /**
         * Kept as an int flag rather than a boolean; the values stored are whatever callers pass
         * in.
         */
        private int isNecessary;
        private String projectId;
        private String thirdId;
        private int type;
        private String unitOtherValue;
        private String value;
        private String power;
        /**
         * The int powerControl is stored next to the string power, and the two are set
         * independently.
         */
        private int powerControl;
        private String name;
        private String unitValue;
        /**
         * Defaults to the string "0" rather than null, so reading it before it is set still gives
         * a non-null value.
         */
        private String hasUnit = "0";
        private int unitType;
        /**
         * These three flags start false and change only through their setters.
         */
        private boolean isTitleSelected = false;
        private boolean isUnitSelected = false;
        private boolean isEdit = false;
        /**
         * The collection fields start as empty lists so callers can add to them at once. Each
         * setter replaces the list with the reference it is given.
         */
        private List<FormRadioItem> options = new ArrayList<> ();
        private List<FormValueCheck> valueCheck = new ArrayList<>();
        /**
         * Starts as a new empty string instead of null, unlike the other String fields.
         */
        private String content = new String();
        private boolean recordIsAdd = false;
        /**
         * No default value, so it stays null until setIdCard is called.
         */
        private FormIdCard idCard;
        private List<FormMedicationAddItem> medicineList = new ArrayList<>();
        /**
         * A list of lists: each inner list is one group of medication value items, and the outer
         * list starts empty.
         */
        private List<List<FormMedicationValueItem>> valueList = new ArrayList<>();

        public void setPower(String power) {
            this.power = power;
        }

        public String getPower() {
            return power;
        }

        public void setUnitOtherValue(String unitOtherValue) {
            this.unitOtherValue = unitOtherValue;
        }

        public String getUnitOtherValue() {
            return unitOtherValue;
        }

        public void setPowerControl(int powerControl) {
            this.powerControl = powerControl;
        }

        public int getPowerControl() {
            return powerControl;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public String getThirdId() {
            return thirdId;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectId() {
            return projectId;
        }

        /**
         * Stores the type and also overwrites hint. Types 1 and 2 get the first fixed prompt
         * string and every other value gets the second. For example, setType(2) gives the first
         * string and setType(5) gives the second. Because of this, a hint set before setType is
         * lost. Call setHint after setType to keep a custom hint.
         */
        public void setType(int type) {
            this.type = type;
            if (type == 1 || type == 2) {
                hint = "请输入";
            }else {
                hint = "请选择";
            }
        }

        public int getType() {
            return type;
        }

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

        public void setOptions(List<FormRadioItem> options) {
            this.options = options;
        }

        public List<FormRadioItem> getOptions() {
            return options;
        }

        public void setTitleSelected(boolean titleSelected) {
            isTitleSelected = titleSelected;
        }

        public boolean isTitleSelected() {
            return isTitleSelected;
        }

        public void setUnitValue(String unitValue) {
            this.unitValue = unitValue;
        }

        public String getUnitValue() {
            return unitValue;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        public int getUnitType() {
            return unitType;
        }

        public void setHasUnit(String hasUnit) {
            this.hasUnit = hasUnit;
        }

        public String getHasUnit() {
            return hasUnit;
        }

        public void setUnitSelected(boolean unitSelected) {
            isUnitSelected = unitSelected;
        }

        public boolean isUnitSelected() {
            return isUnitSelected;
        }

        public void setIsNecessary(int isNecessary) {
            this.isNecessary = isNecessary;
        }

        public int getIsNecessary() {
            return isNecessary;
        }

        public void setValueCheck(List<FormValueCheck> valueCheck) {
            this.valueCheck = valueCheck;
        }

        public List<FormValueCheck> getValueCheck() {
            return valueCheck;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public boolean isEdit() {
            return isEdit;
        }

        /**
         * Replaces the hint that setType derived; a later setType call overwrites this value
         * again.
         */
        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getHint() {
            return hint;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setRecordIsAdd(boolean recordIsAdd) {
            this.recordIsAdd = recordIsAdd;
        }

        public boolean isRecordIsAdd() {
            return recordIsAdd;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        /**
         * Stores the given list reference as is; passing null makes getMedicineList return null.
         */
        public void setMedicineList(List<FormMedicationAddItem> medicineList) {
            this.medicineList = medicineList;
        }

        public List<FormMedicationAddItem> getMedicineList() {
            return medicineList;
        }

        /**
         * Replaces the whole nested structure with the given reference, including all inner
         * groups.
         */
        public void setValueList(List<List<FormMedicationValueItem>> valueList) {
            this.valueList = valueList;
        }

        public List<List<FormMedicationValueItem>> getValueList() {
            return valueList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setIdCard(FormIdCard idCard) {
            this.idCard = idCard;
        }

        public FormIdCard getIdCard() {
            return idCard;
        }
    }
}
