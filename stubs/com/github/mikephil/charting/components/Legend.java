// Stand-in for MPAndroidChart's Legend: the legend settings the chart keeps.
package com.github.mikephil.charting.components;

/**
 * Only holds settings; nothing in these stubs draws a legend, which MPAndroidChart draws from
 * these values.
 */
public class Legend {

    public enum LegendForm {NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE}

    public enum LegendVerticalAlignment {TOP, CENTER, BOTTOM}

    public enum LegendHorizontalAlignment {LEFT, CENTER, RIGHT}

    public enum LegendOrientation {HORIZONTAL, VERTICAL}

    private LegendForm form = LegendForm.SQUARE;
    private float textSize = 10f;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        this.verticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        this.horizontalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        this.orientation = value;
    }

    public void setDrawInside(boolean value) {
        this.drawInside = value;
    }
}
