/* Stand-in for the platform graphics library's line chart data model
 * (com.ralnoro.graphics.components.linechart.LineChartTableDataModel, not available): the table a line chart draws, with its
 * category column and its response columns. No chart is drawn here. */
package com.ralnoro.graphics.components.linechart;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;

public class LineChartTableDataModel {
    private TableModel model;
    private ClassificationVariable categoryVariable;
    private AnalysisVariableList responseVariable;
    public void setModel(TableModel model) { this.model = model; }
    public void setCategoryVariable(ClassificationVariable v) { categoryVariable = v; }
    public void setResponseVariable(AnalysisVariableList v) { responseVariable = v; }
}
