// Stand-in for MPAndroidChart (3.0 API), which no registry here serves: only what the app calls.
package com.github.mikephil.charting.components;

/** The chart's description text, drawn in its top corner. */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
