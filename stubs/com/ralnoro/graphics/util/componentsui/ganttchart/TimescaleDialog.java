/* Stand-in for the platform graphics library's time-scale dialog
 * (com.ralnoro.graphics.util.componentsui.ganttchart.TimescaleDialog, not available): a plain stand-in
 * with only the members that the suite's callers use. */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import com.ralnoro.graphics.components.ganttchart.GanttChart;

import java.awt.Frame;

import javax.swing.JDialog;

/** The dialog that edits a Gantt chart's time axis; the stand-in is an empty modal dialog. */
public class TimescaleDialog extends JDialog {
    private final GanttChart chart;
    public TimescaleDialog(Frame owner, GanttChart chart) { super(owner, true); this.chart = chart; }
}
