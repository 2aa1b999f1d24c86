/*
 * List rows built by Format.formatAchieveData: header rows carry a title and a done/total count
 * string; item rows wrap one JSON object.
 */
package com.galtatix.media.utils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.SectionEntity;

public class AchieveSection extends SectionEntity<JSONObject> {

    /**
     * Set only by the header constructor; null for item rows.
     */
    public String mScore;

    public AchieveSection(boolean isHeader, String header, String score) {
        super(isHeader, header);
        mScore = score;
    }

    public AchieveSection(JSONObject object) {
        super(object);
    }

}
