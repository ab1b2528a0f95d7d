/* Stand-in for the platform graphics library's Gantt chart model (com.ralnoro.graphics.components.ganttchart.GanttChartModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.BrushModel;
import com.ralnoro.graphics.components.DataTipModel;
import com.ralnoro.graphics.components.DateAxisModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.TableAxisModel;

/** The settings of a Gantt chart. */
public class GanttChartModel {
    private final TableAxisModel tableAxisModel = new TableAxisModel();
    private final BrushModel brushModel = new BrushModel();
    private final LegendModel legendModel = new LegendModel();
    private final DataTipModel dataTipModel = new DataTipModel();
    private final DateAxisModel dateAxisModel = new DateAxisModel();
    private ReferenceLineModel timeNowReferenceLineModel;
    public TableAxisModel getTableAxisModel() { return tableAxisModel; }
    public BrushModel getBrushModel() { return brushModel; }
    public LegendModel getLegendModel() { return legendModel; }
    public DataTipModel getDataTipModel() { return dataTipModel; }
    public DateAxisModel getDateAxisModel() { return dateAxisModel; }
    public void setTimeNowReferenceLineModel(ReferenceLineModel model) { timeNowReferenceLineModel = model; }
}
