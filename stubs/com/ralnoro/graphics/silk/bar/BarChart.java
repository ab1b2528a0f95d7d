/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.bar.BarChart (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the suite's callers use. */
package com.ralnoro.graphics.silk.bar;

public class BarChart extends com.ralnoro.graphics.silk.base.BaseElement {
    private String chartType;
    private int numberDisplayBars;
    private final BarModel barModel = new BarModel();
    public void setChartType(String type) { chartType = type; }
    public String getChartType() { return chartType; }
    public void setNumberDisplayBars(int n) { numberDisplayBars = n; }
    public int getNumberDisplayBars() { return numberDisplayBars; }
    public BarModel getBarModel() { return barModel; }

    /** The bars of the chart and which are selected. */
    public static class BarModel {
        private final java.util.BitSet selection = new java.util.BitSet();
        public void setSelection(int[] bars, boolean clearPrevious) {
            if (clearPrevious) selection.clear();
            for (int b : bars) selection.set(b);
        }
        public boolean isSelected(int bar) { return selection.get(bar); }
    }
}
