/*
 * Supplies OverlayPlotModelHelper with the elements, reference lines, legend flag, time format and
 * style name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import com.ralnoro.text.SASFormat;

public interface OverlayModelType extends SilkGraphStyle {
    ScatterElementModelType[] getScatterElements();
    ReferenceLineAttributes[] getReferenceLineAttributes();

    boolean showLegend();
    SASFormat getTimeIdFormat();
    String getSilkGraphStyle();

}
