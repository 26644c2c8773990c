/*
 * Stand-in for MPAndroidChart's ComponentBase (MPAndroidChart is not served by any registry here):
 * the switches and text styling that the chart's parts share. Written from this app's calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private float yOffset = 5f;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getTextColor() { return textColor; }

    public void setTextColor(int color) { textColor = color; }

    /** In dp, as the chart draws it. */
    public float getTextSize() { return textSize; }

    public void setTextSize(float size) { textSize = size; }

    /** In dp: how far below the top of the chart a label is drawn. */
    public float getYOffset() { return yOffset; }

    public void setYOffset(float offset) { yOffset = offset; }
}
