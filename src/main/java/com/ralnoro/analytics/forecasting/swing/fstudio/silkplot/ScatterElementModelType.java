/*
 * Describes one overlay element: its kind and color, its data model, its X and Y column roles, and
 * its id.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import com.ralnoro.sg.datamodel.impl.SgDataModel;

public interface ScatterElementModelType {
    ScatterElementType getElementType();
    SgDataModel getDataModel();
    String getRoleXColumnName();
    String[] getRoleYColumnNames();
    Integer[] getYRoleTypes();
    String getModelId();
    
}
