/*
 * A table model that also names the X, Y and tip columns and supplies per-role styling, reference
 * lines, the time format and the legend flag for SilkPlotHelper.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import com.ralnoro.text.SASFormat;

import javax.swing.table.TableModel;

public interface SilkPlotModelType extends TableModel {
    String getRoleXColumnName();

    String[] getRoleYColumnNames();

    PlotModelYRoleAttributes getYRoleAttributesFor(String yRoleColumn);

    String getToolTipColumnName();

    String getXAxisToolTipText();

    ReferenceLineAttributes[] getReferenceLineAttributes();

    SASFormat getTimeIdFormat();

    boolean showLegend();
}
