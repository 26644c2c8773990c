/*
 * Stand-in for MPAndroidChart's LineChart (MPAndroidChart is not served by any registry here),
 * written from this app's calls: a View that draws its first data set as a line (stepped when the
 * set says so) over the X axis's minimum..maximum and the left axis's range, fills it down to the
 * fill formatter's value, draws the X axis's limit lines with their labels, and reports the entry
 * nearest to a tap to its OnChartValueSelectedListener. It neither zooms nor scrolls, so the X range
 * drawn is the X axis's range. Calls that only set styling keep their values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Description and legend are only stored here and never drawn, whereas the real chart draws
     * both when enabled, which they are by default.
     */
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] offsets = new float[4];
    private LineData data;
    private OnChartValueSelectedListener selectionListener;
    private Entry highlighted;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private float maxHighlightDistance = 500f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public ComponentBase getDescription() { return description; }

    public ComponentBase getLegend() { return legend; }

    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /**
     * Only redraws here. The real notifyDataSetChanged also recomputes axis ranges from the data,
     * which this stub never does, so the axes' ranges must be set by the caller.
     */
    public void notifyDataSetChanged() { invalidate(); }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Offsets of the drawing area from the left, top, right and bottom edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** In dp: a tap farther than this from every entry selects nothing. */
    public float getMaxHighlightDistance() { return maxHighlightDistance; }

    public void setMaxHighlightDistance(float distance) { maxHighlightDistance = distance; }

    public float getLowestVisibleX() { return xAxis.getAxisMinimum(); }

    public float getHighestVisibleX() { return xAxis.getAxisMaximum(); }

    private float pixelX(float x) {
        float width = getWidth() - offsets[0] - offsets[2];
        return offsets[0] + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * width;
    }

    private float pixelY(float y) {
        float height = getHeight() - offsets[1] - offsets[3];
        return getHeight() - offsets[3] - (y - axisLeft.getAxisMinimum()) / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * height;
    }

    private boolean visible(float x) {
        return x >= xAxis.getAxisMinimum() && x <= xAxis.getAxisMaximum();
    }

    private LineDataSet dataSet() {
        return data != null && data.getDataSetCount() > 0 ? data.getDataSetByIndex(0) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineDataSet set = dataSet();
        // With no data, the real chart draws only its no-data text, whereas this stub still draws
        // the limit lines.
        if (set != null) {
            drawDataSet(canvas, set);
        }
        float density = getResources().getDisplayMetrics().density;
        for (LimitLine line : xAxis.getLimitLines()) {
            if (!visible(line.getLimit())) continue;
            float x = pixelX(line.getLimit());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(x, offsets[1], x, getHeight() - offsets[3], paint);
            if (!line.getLabel().isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(line.getTextColor());
                paint.setTextSize(line.getTextSize() * density);
                canvas.drawText(line.getLabel(), x + 2 * density, offsets[1] + (line.getYOffset() + line.getTextSize()) * density, paint);
            }
        }
        paint.setPathEffect(null);
        // Only a vertical highlight line is drawn here, whereas the real line data set also draws
        // a horizontal one by default.
        if (set != null && highlighted != null && visible(highlighted.getX())) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(set.getHighlightLineWidth() * density);
            float x = pixelX(highlighted.getX());
            canvas.drawLine(x, offsets[1], x, getHeight() - offsets[3], paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        Path line = new Path();
        float firstX = 0f;
        float lastX = 0f;
        float lastY = 0f;
        boolean started = false;
        for (Entry entry : set.getValues()) {
            if (!visible(entry.getX())) continue;
            float x = pixelX(entry.getX());
            float y = pixelY(entry.getY());
            if (!started) {
                line.moveTo(x, y);
                firstX = x;
                started = true;
            } else {
                if (set.getMode() == LineDataSet.Mode.STEPPED) line.lineTo(x, lastY);
                line.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        if (!started) return;
        if (set.isDrawFilledEnabled()) {
            float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum();
            Path fill = new Path(line);
            fill.lineTo(lastX, pixelY(fillValue));
            fill.lineTo(firstX, pixelY(fillValue));
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(line, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        // Any ACTION_UP selects here, even at the end of a drag, and tapping the selected entry
        // selects it again. The real chart highlights on a single tap, and a second tap on the
        // same entry clears the selection.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            highlightAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the visible entry nearest to the tap along X, the nearest along Y among equals. */
    private void highlightAt(float touchX, float touchY) {
        LineDataSet set = dataSet();
        Entry nearest = null;
        float bestX = Float.MAX_VALUE;
        float bestY = Float.MAX_VALUE;
        if (set != null) {
            for (Entry entry : set.getValues()) {
                if (!visible(entry.getX())) continue;
                float dx = Math.abs(pixelX(entry.getX()) - touchX);
                float dy = Math.abs(pixelY(entry.getY()) - touchY);
                if (dx < bestX || (dx == bestX && dy < bestY)) {
                    nearest = entry;
                    bestX = dx;
                    bestY = dy;
                }
            }
        }
        if (nearest == null || bestX > maxHighlightDistance * getResources().getDisplayMetrics().density) {
            highlighted = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            highlighted = nearest;
            if (selectionListener != null) {
                selectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
            }
        }
        invalidate();
    }
}
