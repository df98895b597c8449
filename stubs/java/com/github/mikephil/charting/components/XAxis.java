// Stand-in for MPAndroidChart (3.0 API), which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

/** The chart's x axis; the stand-in always draws its labels under the bars. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
