/*
 * Wraps one value item as a list row. A header row passes an empty header string and may hold
 * null, while an item row passes the item to SectionEntity. Both constructors keep the item where
 * getSpecimenItem returns it.
 */
package com.galtatix.media.world.form.specimen.details;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.galtatix.media.world.form.data.FormMedicationValueItem;

public class FormSpecimenDetailsSection extends SectionEntity {
    private FormMedicationValueItem  specimenItem;

    public FormSpecimenDetailsSection(boolean isHeader, FormMedicationValueItem item) {
        super(isHeader, "");
        this.specimenItem = item;
    }

    /**
     * Package-private; initList uses it for every non-header row.
     */
    FormSpecimenDetailsSection(FormMedicationValueItem bean) {
        super(bean);
        this.specimenItem = bean;
    }

    public void setSpecimenItem(FormMedicationValueItem specimenItem) {
        this.specimenItem = specimenItem;
    }

    public FormMedicationValueItem getSpecimenItem() {
        return specimenItem;
    }
}
