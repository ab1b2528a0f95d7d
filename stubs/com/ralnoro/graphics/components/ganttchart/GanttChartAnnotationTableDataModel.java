/* Stand-in for the platform graphics library's Gantt chart annotation data model (com.ralnoro.graphics.components.ganttchart.GanttChartAnnotationTableDataModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.Variable;

import javax.swing.table.TableModel;

/** The markers of a Gantt chart: a table and the variables that name its columns. */
public class GanttChartAnnotationTableDataModel {
    private final TableModel model;
    private Variable taskVariable;
    private Variable symbolVariable;
    private Variable symbolColorVariable;
    private Variable positionVariable;
    public GanttChartAnnotationTableDataModel(TableModel model) { this.model = model; }
    public TableModel getModel() { return model; }
    public void setTaskVariable(Variable v) { taskVariable = v; }
    public void setSymbolVariable(Variable v) { symbolVariable = v; }
    public void setSymbolColorVariable(Variable v) { symbolColorVariable = v; }
    public void setPositionVariable(Variable v) { positionVariable = v; }
}
