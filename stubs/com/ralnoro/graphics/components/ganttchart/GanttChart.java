/* Stand-in for the platform graphics library's Gantt chart (com.ralnoro.graphics.components.ganttchart.GanttChart, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.GraphStyle;

import javax.swing.JPanel;

/** A Gantt chart component; the stand-in draws nothing. */
public class GanttChart extends JPanel {
    private final GanttChartModel graphModel = new GanttChartModel();
    private GanttChartTableDataModel dataModel;
    public GanttChartModel getGraphModel() { return graphModel; }
    public void setDataModel(GanttChartTableDataModel model) { dataModel = model; }
    public GanttChartTableDataModel getDataModel() { return dataModel; }
    /** Rows are shown in the order of the model. */
    public int convertRowIndexToModel(int row) { return row; }
    public void applyGraphStyle(GraphStyle style) { }
    public void addActionListener(GraphActionListener l) { listenerList.add(GraphActionListener.class, l); }
    public void setHandCursorEnabled(boolean enabled) { }
}
