/* Stand-in for the platform graphics library's Gantt chart data model (com.ralnoro.graphics.components.ganttchart.GanttChartTableDataModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.Variable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The tasks of a Gantt chart: a table and the variables that name its columns. */
public class GanttChartTableDataModel {
    private final TableModel model;
    private final ListSelectionModel selectionModel = new DefaultListSelectionModel();
    private Variable taskVariable;
    private Variable earlyStartVariable;
    private Variable earlyFinishVariable;
    private Variable parentVariable;
    private Variable descriptionVariable;
    private Variable[] dataTipVariable;
    private Object root;
    private GanttChartAnnotationTableDataModel annotationTableDataModel;
    public GanttChartTableDataModel(TableModel model) { this.model = model; }
    public TableModel getModel() { return model; }
    public ListSelectionModel getSelectionModel() { return selectionModel; }
    public void setTaskVariable(Variable v) { taskVariable = v; }
    public void setEarlyStartVariable(Variable v) { earlyStartVariable = v; }
    public void setEarlyFinishVariable(Variable v) { earlyFinishVariable = v; }
    public void setParentVariable(Variable v) { parentVariable = v; }
    public void setDescriptionVariable(Variable v) { descriptionVariable = v; }
    public void setDataTipVariable(Variable[] v) { dataTipVariable = v; }
    public void setRoot(Object root) { this.root = root; }
    public void setAnnotationTableDataModel(GanttChartAnnotationTableDataModel m) { annotationTableDataModel = m; }
}
