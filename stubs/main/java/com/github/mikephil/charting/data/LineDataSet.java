/*
 * Stand-in for MPAndroidChart's LineDataSet (not served by any registry here): the entries of one
 * line and how the chart draws it (stepped or straight, line colour and width, fill).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.List;

public class LineDataSet {
    public enum Mode { LINEAR, STEPPED }

    private final String label;
    private List<Entry> values;
    private Mode mode = Mode.LINEAR;
    private boolean drawFilled = false;
    private boolean drawCircles = true;
    private boolean drawHorizontalHighlightIndicator = true;
    private float lineWidth = 1f;
    private int color = Color.BLUE;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float highlightLineWidth = 0.5f;
    private int fillAlpha = 85;
    private IFillFormatter fillFormatter;
    private Drawable fillDrawable;

    /**
     * A null list stays null here, whereas the library replaces it with an empty list.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }

    public void setValues(List<Entry> values) { this.values = values; }

    public Mode getMode() { return mode; }

    public void setMode(Mode mode) { this.mode = mode; }

    public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlightIndicator = enabled; }

    public float getLineWidth() { return lineWidth; }

    /**
     * The width is stored as given, whereas the library clamps it to 0 to 10 and converts dp to
     * pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getHighLightColor() { return highLightColor; }

    public void setHighLightColor(int color) { highLightColor = color; }

    public float getHighlightLineWidth() { return highlightLineWidth; }

    public void setHighlightLineWidth(float width) { highlightLineWidth = width; }

    public int getFillAlpha() { return fillAlpha; }

    public void setFillAlpha(int alpha) { fillAlpha = alpha; }

    public IFillFormatter getFillFormatter() { return fillFormatter; }

    /**
     * Null is kept here, whereas the library puts its default fill formatter in its place.
     */
    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }

    public Drawable getFillDrawable() { return fillDrawable; }

    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
}
