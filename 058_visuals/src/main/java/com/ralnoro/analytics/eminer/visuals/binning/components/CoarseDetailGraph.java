/*
 * Shows coarse binning details in one Swing panel: a vertical bar chart of event counts per group,
 * with a weight-of-evidence line drawn over it on a second Y axis. Both charts read the same
 * BinningCoarseDetailsModel. Callers set that model with setTableModel before buildGraph, because
 * both charts take it as their data source at build time. initPopupMenu creates the right-click
 * menu and wires its copy action; until it runs, popup triggers are ignored. setColors needs a
 * built graph, and term releases the charts and detaches the model.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningCoarseDetailsModel;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LineChartElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class CoarseDetailGraph extends JPanel implements MouseListener {

    private static final long serialVersionUID = 3057009227397187886L;
    /**
     * The WOE line gets this colour as property 9502, and setColors applies it to the Y2 axis, so
     * the line and its scale share one colour.
     */
    private static final Color INDIAN_RED = new Color(205, 92, 92);
    private BaseElementComponent baseElementComponent;
    private CoarseDetailGraphPopupMenu graphPopupMenu;
    private VBarElement groupDist;
    private LineChartElement woeChart;
    private BinningCoarseDetailsModel tableModel;
    private boolean woeUsed = false;
    private boolean specCodesUsed = false;
    private boolean showSplit = false;

    /**
     * Each call creates a new component and new charts and adds them to this panel without
     * removing any earlier component.
     */
    public void buildGraph() {
        baseElementComponent = new BaseElementComponent();
        // Popup clicks land on the chart component, which fills the panel's center, so the
        // listener is registered there rather than on the panel.
        baseElementComponent.addMouseListener(this);
        groupDist = new VBarElement();
        groupDist.setDataSource(tableModel);
        groupDist.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_CATEGORY);
        groupDist.setRole(RB.getString("Common.text.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
        groupDist.setRole(RB.getString("Common.text.label.txt"), RoleInterface.ROLE_TIP);
        setLayout(new BorderLayout());
        baseElementComponent.setCreateOverlayLegend(false);
        baseElementComponent.addChart(groupDist);
        woeChart = new LineChartElement();
        woeChart.setDataSource(tableModel);
        // Axis mapping 4 gives the WOE line its own scale apart from the event-count bars, and
        // both the calculated and the display WOE columns are plotted as responses.
        woeChart.setYAxisMapping(4);
        woeChart.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_CATEGORY);
        woeChart.setRole(RB.getString("Common.text.calculatedwoe.txt"), RoleInterface.ROLE_RESPONSE);
        woeChart.addRole(RB.getString("Graph.coarse.displaywoe.txt"), RoleInterface.ROLE_RESPONSE);
        woeChart.setRole(RB.getString("Common.text.label.txt"), RoleInterface.ROLE_TIP);
        woeChart.setPropertyValue(18503, "WOE");
        woeChart.setPropertyValue(9502, INDIAN_RED);
        baseElementComponent.addChart(woeChart);
        // Property values set on the component take effect only through the applyPropertyChanges
        // call that follows.
        baseElementComponent.setPropertyValue(238, 4);
        baseElementComponent.setPropertyValue(203, false);
        baseElementComponent.applyPropertyChanges();
        add(baseElementComponent);
        // validate lays out the newly added child; without it, a panel already on screen would not
        // show the chart until the next layout pass.
        repaint();
        validate();
    }

    /**
     * Must be called before right-click can work, because showPopup does nothing while
     * graphPopupMenu is null.
     */
    public void initPopupMenu() {
        graphPopupMenu = new CoarseDetailGraphPopupMenu();

        graphPopupMenu.addCopyGraphSelectedListener(new CoarseDetailGraphPopupMenu.CopyGraphSelectedListener() {
            public void copyGraphSelectionOccurred(CoarseDetailGraphPopupMenu.CopyGraphSelected evt) {
                // The outer instance is copied, so the clipboard gets the whole panel and not only
                // the chart component.
                CopyToClipboard.toClipboard(CoarseDetailGraph.this);
            }
        });
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Press and release are both checked because Swing platforms differ on which of the two
     * reports isPopupTrigger.
     */
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /**
     * Disposes the component and both charts, drops their references and detaches the model. A
     * later buildGraph needs a new setTableModel, and setColors would read the now null component.
     */
    public void term() {
        baseElementComponent.dispose();
        groupDist.dispose();
        woeChart.dispose();
        baseElementComponent = null;
        groupDist = null;
        woeChart = null;
        SILKUtilities.detachFromDataModel(tableModel);
        tableModel = null;
    }

    private void showPopup(MouseEvent e) {
        if (graphPopupMenu != null) {
            graphPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public void setColors() {
        // The second axis is looked up by name; when it is absent, only the pending property
        // changes are applied.
        AxisInterface ai = baseElementComponent.getAxis("Y2");
        if (ai != null) {
            ai.setValues(INDIAN_RED);
            ai.setLabel(INDIAN_RED);
            ai.setMajorTicks(INDIAN_RED);
            ai.setLine(INDIAN_RED);
        }
        baseElementComponent.applyPropertyChanges();
    }


    public BaseElementComponent getBaseElementComponent() {
        return baseElementComponent;
    }

    public boolean isWoeUsed() {
        return woeUsed;
    }

    public void setWoeUsed(boolean woeUsed) {
        this.woeUsed = woeUsed;
    }

    public boolean isSpecCodesUsed() {
        return specCodesUsed;
    }

    public void setSpecCodesUsed(boolean specCodesUsed) {
        this.specCodesUsed = specCodesUsed;
    }

    public boolean isShowSplit() {
        return showSplit;
    }

    public void setShowSplit(boolean showSplit) {
        this.showSplit = showSplit;
    }

    public void setTableModel(BinningCoarseDetailsModel tableModel) {
        this.tableModel = tableModel;
    }

}
