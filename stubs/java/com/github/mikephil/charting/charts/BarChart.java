// Stand-in for MPAndroidChart (3.0 API), which no registry here serves: only what the app calls.
// A chart is a renderer, so this is a plain View that keeps what it is given and draws it simply.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws one bar per entry of the first data set, in that set's colour, its height scaled to the
 * largest value, with the x axis formatter's label under it and the value above it.
 */
public class BarChart extends View {
    // The plain drawing has no animation, shadows, zoom, grid or touch: those settings are accepted
    // and change nothing. Values are always drawn above the bars, which fill their slots.
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateY(int durationMillis) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        IBarDataSet set = data.getDataSetByIndex(0);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(set.getLabel() + " " + description.getText(), getWidth() / 2f, textSize, paint);
        int count = set.getEntryCount();
        float max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        float top = textSize * 3;
        float bottom = getHeight() - textSize * 2;
        float slot = count == 0 ? 0 : getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float height = max <= 0 ? 0 : (bottom - top) * entry.getY() / max;
            float centre = slot * (i + 0.5f);
            float half = slot * data.getBarWidth() / 2f;
            paint.setColor(set.getColor());
            canvas.drawRect(centre - half, bottom - height, centre + half, bottom, paint);
            paint.setColor(Color.BLACK);
            if (data.isDrawValues()) {
                paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
                canvas.drawText(String.valueOf(entry.getY()), centre, bottom - height - textSize / 2, paint);
            }
            if (xAxis.getValueFormatter() != null) {
                paint.setTextSize(textSize);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis),
                        centre, bottom + textSize * 1.5f, paint);
            }
        }
    }
}
