/*
 * Shows the fine binning distribution of one variable in a Swing panel. Without split it draws a
 * bar chart of event counts by value; with showSplit it draws a grouped histogram over cutoff
 * bins, with blue reference lines and a WOE line on a second axis. A line plot over the same
 * BinningFineDetailsModel is built alongside it but goes on screen only when the popup's Line
 * option is chosen. After the build the popup drives the panel: it switches the response between
 * event count and rate, swaps histogram and line, toggles the WOE overlay, copies the panel and
 * forwards special-code requests to ShowSpecialCodesListener listeners. Call setTableModel,
 * setReferenceLines and initPopupMenu before rebuildGraph, and term to release the charts and the
 * model.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 *  Displays the variable distribution graph with event counts or rates
 *  and an optional WOE overlay.
 *
 */
public class FineDetailGraph extends JPanel implements MouseListener {

    private static final long serialVersionUID = 3057009227397187886L;
    private static Logger logger = Logger.getLogger(FineDetailGraph.class);

    private static final Color COLOR_BLUE = Color.BLUE;
    /**
     * The same red goes to the WOE line and to the axis styled in setOverlayColors.
     */
    private static final Color INDIAN_RED = new Color(205, 92, 92);

    private BinningFineDetailsModel tableModel;
    private FineDetailGraphPopupMenu graphPopupMenu;
    /**
     * Cutoff values drawn as reference lines in split mode. The list must be non-null before
     * buildGraph or rebuildGraph in that mode, because addRefLines calls size() on it.
     */
    private List<Double> referenceLines;
    private BaseElementComponent baseElementComponent;
    /**
     * Holds a HistogramParmGroupedElement when showSplit was true at build time and a VBarElement
     * otherwise; rebuildGraph and buildGraph cast it on that basis.
     */
    private BaseElement varDistChart;
    /**
     * Created only by createOverlays, so it stays null for graphs built without split or with
     * showOverlay false.
     */
    private LinePlotElement woePlot;
    private LinePlotElement linePlot;
    /**
     * Stored with the model; together with specialCodes, the values 0 and 3 choose the
     * special-codes menu setup in setPopupVisibleOptions.
     */
    private int dataType;
    private boolean woeUsed = false;
    private boolean specialCodes = false;
    private boolean showSplit = false;
    private boolean showOverlay = true;
    private boolean showWOEMenuItem = true;

    /**
     * whereClause stays null for the whole method and is passed unchanged to both line plots;
     * varLabel is set only in split mode, where it becomes component property 204.
     */
    public void buildGraph() {
        baseElementComponent = new BaseElementComponent();
        String varLabel = null;
        String whereClause = null;

        // The chart type is fixed here and the later role and property calls depend on it: split
        // mode uses cutoff X values and bin names from the model, while the plain mode groups by
        // category value.
        if (showSplit) {
            varDistChart = new HistogramParmGroupedElement();
        } else {
            varDistChart = new VBarElement();
        }
        // Built and configured on every call but not added to the component here; only the popup's
        // Line option adds it.
        linePlot = new LinePlotElement();

        baseElementComponent.addMouseListener(this);
        // mousePressed and mouseReleased compare against this name, so renaming it stops the popup
        // from opening.
        baseElementComponent.setName("vardist");
        varDistChart.setDataSource(tableModel);
        linePlot.setDataSource(tableModel);
        if (showSplit) {
            logger.debug("BG:  showsplit=true");
            varDistChart.setRole(RB.getString("Common.text.cutoff.txt"), RoleInterface.ROLE_X);
            linePlot.setRole(RB.getString("Common.text.cutoff.txt"), RoleInterface.ROLE_X);
            varLabel = RB.getString("Common.text.cutoff.txt");
        } else {
            varDistChart.setRole(RB.getString("Common.text.value.txt"), RoleInterface.ROLE_CATEGORY);
            linePlot.setRole(RB.getString("Graph.fine.splitvalue.txt"), RoleInterface.ROLE_X);
        }
        logger.debug("BG:  varDist:  whereClause=" + whereClause + " varDistChart.getRole=" + varDistChart.getRole(RoleInterface.ROLE_CATEGORY));

        varDistChart.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_COLOR_INDEX);
        // Event count is the starting response; the popup's event-rate option later replaces it on
        // both this chart and the line plot.
        varDistChart.setRole(RB.getString("Common.text.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
        varDistChart.setRole(RB.getString("Common.text.group.txt"), RoleInterface.ROLE_GROUP);

        baseElementComponent.setPreferredSize(new Dimension(770, 200));

        // Bin names are read from the model at build time; rebuildGraph later refreshes the same
        // values through property 824 without rebuilding.
        if (showSplit) {
            ((HistogramParmGroupedElement) varDistChart.getChart(null)).setXBinNames(tableModel.getXBinNames());
        }

        baseElementComponent.addChart(varDistChart);

        if (showSplit) {
            // Reference lines go on the component rather than on the chart, and one
            // applyPropertyChanges below commits them together with label property 204.
            addRefLines(baseElementComponent);
            ((HistogramParmGroupedElement) varDistChart.getChart(null)).setGroupDisplayStyle(1);
            ((HistogramParmGroupedElement) varDistChart.getChart(null)).setXValuesType(2);
            baseElementComponent.setPropertyValue(204, varLabel);
            baseElementComponent.applyPropertyChanges();
        }

        // Property 64 is switched off on the distribution chart and applied before any overlay is
        // added.
        varDistChart.setPropertyValue(64, Boolean.FALSE);
        varDistChart.applyPropertyChanges();
        // The WOE overlay exists only in split mode with overlays enabled; in any other case
        // woePlot stays null.
        if (showSplit && showOverlay) {
            createOverlays(tableModel, whereClause);
        }
        linePlot.setRole(RB.getString("Common.text.value.txt"), RoleInterface.ROLE_TIP);
        linePlot.setRole(RB.getString("Common.text.eventcount.txt"), RoleInterface.ROLE_Y);
        linePlot.applyWhereClause(whereClause, true);

        setLayout(new BorderLayout());
        // Added with no constraint, so BorderLayout puts the component in the center, where it
        // fills the panel.
        add(baseElementComponent);
        repaint();
        validate();
    }

    /**
     * Must run before rebuildGraph, which calls setPopupVisibleOptions and so uses graphPopupMenu.
     * This method ends with that same call, so showSplit, specialCodes and dataType should already
     * be set.
     */
    public void initPopupMenu() {
        graphPopupMenu = new FineDetailGraphPopupMenu();
        graphPopupMenu.setShowWOEMenuItem(showWOEMenuItem);
        graphPopupMenu.initMenuOptions();

        graphPopupMenu.addEventCountSelectedListener(new FineDetailGraphPopupMenu.EventCountSelectedListener() {
            public void eventCountSelectionOccurred(FineDetailGraphPopupMenu.EventCountSelected evt) {
                // The response column is set on both the bars and the line, so whichever one is on
                // screen follows the choice.
                varDistChart.setRole(RB.getString("Common.text.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
                linePlot.setRole(RB.getString("Common.text.eventcount.txt"), "Y");
            }
        });

        graphPopupMenu.addEventRateSelectedListener(new FineDetailGraphPopupMenu.EventRateSelectedListener() {
            public void eventRateSelectionOccurred(FineDetailGraphPopupMenu.EventRateSelected evt) {
                // Event rate replaces event count on both charts, keeping the bar and line views
                // consistent.
                varDistChart.setRole(RB.getString("Common.text.eventrate.txt"), RoleInterface.ROLE_RESPONSE);
                linePlot.setRole(RB.getString("Common.text.eventrate.txt"), "Y");
            }
        });

        //Histogram option
        graphPopupMenu.addHistogramSelectedListener(new FineDetailGraphPopupMenu.HistogramSelectedListener() {
            public void histogramSelectionOccurred(FineDetailGraphPopupMenu.HistogramSelected evt) {
                // removeAllCharts also drops the WOE line, so switching views replaces charts
                // rather than stacking them; setOverlayColors restyles the WOE axis after the line
                // is added back.
                baseElementComponent.removeAllCharts();
                baseElementComponent.addChart(varDistChart);
                //need to keep the WOE if it is checked - otherwise it will remove the chart
                if (graphPopupMenu.getMenuItemWOE().isSelected()) {
                    baseElementComponent.addChart(woePlot);
                    setOverlayColors();
                }
                repaint();
                validate();
            }
        });

        //Line option
        graphPopupMenu.addLineSelectedListener(new FineDetailGraphPopupMenu.LineSelectedListener() {
            public void lineSelectionOccurred(FineDetailGraphPopupMenu.LineSelected evt) {
                // Mirrors the histogram handler, with linePlot as the base chart in place of
                // varDistChart.
                baseElementComponent.removeAllCharts();
                baseElementComponent.addChart(linePlot);
                //need to keep the WOE if it is checked - otherwise it will remove the chart
                if (graphPopupMenu.getMenuItemWOE().isSelected()) {
                    baseElementComponent.addChart(woePlot);
                    setOverlayColors();
                }
                repaint();
                validate();
            }
        });

        graphPopupMenu.addWOESelectedListener(new FineDetailGraphPopupMenu.WOESelectedListener() {
            public void woeSelectionOccurred(FineDetailGraphPopupMenu.WOESelected evt) {
                // The popup passes the original ActionEvent as the event source, and that event's
                // source is the WOE check box; its checked state after the click decides whether
                // the line is added or removed.
                ActionEvent aEvent = (ActionEvent) evt.getSource();
                JCheckBoxMenuItem histMenu = (JCheckBoxMenuItem) aEvent.getSource();
                if (histMenu.isSelected()) {
                    baseElementComponent.addChart(woePlot);
                } else {
                    baseElementComponent.removeChart(woePlot);
                }
            }
        });

        graphPopupMenu.addSpecialCodesSelectedListener(new FineDetailGraphPopupMenu.SpecialCodesSelectedListener() {
            public void specialCodesSelectionOccurred(FineDetailGraphPopupMenu.SpecialCodesSelected evt) {
                // Only forwards the request, wrapping the menu event as the source; the graph
                // itself is not changed here.
                fireShowSpecialCodes(new ShowSpecialCodes(evt));
            }
        });

        graphPopupMenu.addCopyGraphSelectedListener(new FineDetailGraphPopupMenu.CopyGraphSelectedListener() {
            public void copyGraphSelectionOccurred(FineDetailGraphPopupMenu.CopyGraphSelected evt) {
                CopyToClipboard.toClipboard(FineDetailGraph.this);
            }
        });
        setPopupVisibleOptions();
    }

    /**
     * Rebuilds the whole graph if its structure has changed.
     *
     * Otherwise, for a split graph, refreshes the bins and the reference lines.
     * @param structureChanged
     */
    public void rebuildGraph(boolean structureChanged) {
        // The menu options are refreshed in both branches, so a change of showSplit, specialCodes
        // or dataType reaches the menu even without a structural rebuild.
        setPopupVisibleOptions();

        if (structureChanged) {
            // The old component is taken off this panel and disposed with its charts before
            // buildGraph adds a new one, so the panel never holds two.
            remove(this.baseElementComponent); //remove the appropriate baseElementComponent
            baseElementComponent.removeAllCharts();

            //remove the charts
            if (woePlot != null) {
                woePlot.dispose();
                woePlot = null;
            }
            linePlot.dispose();
            varDistChart.dispose();
            linePlot = null;
            varDistChart = null;
            baseElementComponent.dispose();
            baseElementComponent = null;
            buildGraph();
        } else //structure unchanged - if something has been split refresh the bins and refLines
        {
            if (showSplit) {
                // Assumes the graph was built in split mode; after showSplit is toggled, the
                // caller must pass structureChanged true so that varDistChart is recreated with
                // the matching type.
                HistogramParmGroupedElement vdc = (HistogramParmGroupedElement) varDistChart;
                double[] bins = tableModel.getXBinNames();
                // Property 824 receives the model's current bin names, the same values buildGraph
                // passed to setXBinNames.
                vdc.setPropertyValue(824, bins);
                vdc.applyPropertyChanges();
                // Old lines are cleared before the new ones are added, so moved or deleted cutoffs
                // disappear; going from cutoffs [10, 20] to [15] leaves a single line at 15.
                removeRefLines(baseElementComponent);   //clear the refLines
                addRefLines(baseElementComponent);      //rebuild the refLines
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        // Only events from the component named vardist in buildGraph open the popup. The source is
        // cast to JComponent, so this listener must stay on Swing components.
        String component = ((JComponent) e.getSource()).getName();
        if (e.isPopupTrigger() && component.equals("vardist")) {
            showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        String component = ((JComponent) e.getSource()).getName();
        if (e.isPopupTrigger() && component.equals("vardist")) {
            showPopup(e);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Two setup codes are sent: first 2 for split or 1 otherwise, then 4 when special codes are on
     * and dataType is 0 or 3, else 3. For example, a split graph with specialCodes and dataType 1
     * gets 2, then 3.
     */
    private void setPopupVisibleOptions() {
        if (showSplit) {
            graphPopupMenu.setupMenuOptions(2);
        } else {
            graphPopupMenu.setupMenuOptions(1);
        }

        if (specialCodes && (dataType == 0 || dataType == 3)) {
            graphPopupMenu.setupMenuOptions(4);
        } else {
            graphPopupMenu.setupMenuOptions(3);
        }
    }

    /**
     * Unlike the structural branch of rebuildGraph, this does not remove the component from the
     * panel. It disposes the charts and the component, then detaches the model; after that the
     * menu handlers and rebuildGraph would work on null fields.
     */
    public void term() {
        baseElementComponent.removeAllCharts();
        if (woePlot != null) {
            woePlot.dispose();
            woePlot = null;
        }

        linePlot.dispose();
        varDistChart.dispose();
        linePlot = null;
        varDistChart = null;
        baseElementComponent.dispose();
        baseElementComponent = null;

        SILKUtilities.detachFromDataModel(tableModel);
        tableModel = null;
    }

    private void showPopup(MouseEvent e) {
        if (graphPopupMenu != null) {
            graphPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * The remove-all request is sent once with property 238 set to 0 and again with it set to 1,
     * so lines added under either value are cleared; both take effect with the final apply.
     */
    public void removeRefLines(PropertyInterface propertyInterface) {
        propertyInterface.setPropertyValue(238, 0);
        ReferenceLineObject rlo = new ReferenceLineObject();
        rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
        propertyInterface.setPropertyValue(243, rlo);

        propertyInterface.setPropertyValue(238, 1);
        rlo = new ReferenceLineObject();
        rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
        propertyInterface.setPropertyValue(243, rlo);
        propertyInterface.applyPropertyChanges();
    }

    private void addRefLines(PropertyInterface propertyInterface) {
        // For an empty list or outside split mode nothing is set and nothing is applied.
        if (referenceLines.size() == 0 || showSplit == false) {
            return;
        }

        for (Double refLine : referenceLines) {
            // Each cutoff costs three requests with property 238 set to 0: add a line at the
            // value, colour it blue, hide its label. With [2.5, 7.0] that makes six requests and
            // one apply after the loop.
            propertyInterface.setPropertyValue(238, 0);
            ReferenceLineObject addLine = new ReferenceLineObject();
            addLine.value = refLine;
            addLine.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            propertyInterface.setPropertyValue(243, addLine);
            ReferenceLineObject colorLine = new ReferenceLineObject();
            colorLine.value = COLOR_BLUE;
            colorLine.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
            propertyInterface.setPropertyValue(243, colorLine);
            ReferenceLineObject labelLine = new ReferenceLineObject();
            labelLine.value = Boolean.FALSE;
            labelLine.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
            propertyInterface.setPropertyValue(243, labelLine);
        }
        propertyInterface.applyPropertyChanges();
    }

    /**
     * Takes the model and the where clause as arguments rather than reading the fields; buildGraph
     * passes its own model and a null clause.
     */
    public void createOverlays(BinningFineDetailsModel tableModel, String whereClause) {
        //WOE line plot on the secondary Y axis
        woePlot = new LinePlotElement();
        woePlot.setYAxisMapping(4);
        woePlot.setDataSource(tableModel);
        woePlot.setRole(RB.getString("Graph.fine.midpoint.txt"), RoleInterface.ROLE_X);
        woePlot.setRole(RB.getString("Graph.fine.woevar.txt"), RoleInterface.ROLE_Y);
        // Property 18503 gets the same localized WOE name that is used for the Y role.
        woePlot.setPropertyValue(18503, RB.getString("Graph.fine.woevar.txt"));
        woePlot.setPropertyValue(9502, INDIAN_RED);
        woePlot.applyWhereClause(whereClause, true);
        // Overlay legend creation is switched off before the WOE line is added, as in the coarse
        // graph.
        baseElementComponent.setCreateOverlayLegend(false);
        baseElementComponent.addChart(woePlot);
        setOverlayColors();
    }

    public void setOverlayColors() {
        // Axis 4 is the mapping given to woePlot, so the axis styled here is the one the WOE line
        // uses; if it is absent, only the pending changes are applied.
        AxisInterface ai = baseElementComponent.getAxis(4);

        if (ai != null) {
            ai.setValues(INDIAN_RED);
            ai.setLabel(INDIAN_RED);
            ai.setMajorTicks(INDIAN_RED);
            ai.setLine(INDIAN_RED);
        }
        baseElementComponent.applyPropertyChanges();
    }

    /**
     * Implemented by callers that show special codes when the popup asks for them.
     */
    public interface ShowSpecialCodesListener extends EventListener {

        public void showSpecialCodesOccurred(ShowSpecialCodes evt);
    }

    public class ShowSpecialCodes extends EventObject {

        private static final long serialVersionUID = 1L;

        public ShowSpecialCodes(Object source) {
            super(source);
        }
    }

    public void addShowSpecialCodesListener(ShowSpecialCodesListener listener) {
        // Stored in JComponent's listenerList under the interface class, which
        // fireShowSpecialCodes uses to find these entries.
        listenerList.add(ShowSpecialCodesListener.class, listener);
    }

    public void removeShowSpecialCodesListener(ShowSpecialCodesListener listener) {
        listenerList.remove(ShowSpecialCodesListener.class, listener);
    }

    protected void fireShowSpecialCodes(ShowSpecialCodes evt) {
        // getListenerList returns classes and listeners in alternating slots, so the loop steps by
        // two and checks the class before casting the next slot.
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == ShowSpecialCodesListener.class) {
                ((ShowSpecialCodesListener) listeners[i + 1]).showSpecialCodesOccurred(evt);
            }
        }
    }

    public BaseElementComponent getBaseElementComponent() {
        return baseElementComponent;
    }

    public LinePlotElement getLinePlot() {
        return linePlot;
    }

    public LinePlotElement getWoePlot() {
        return woePlot;
    }

    public BaseElement getVarDistChart() {
        return varDistChart;
    }

    public boolean isWoeUsed() {
        return woeUsed;
    }

    public void setWoeUsed(boolean woeUsed) {
        this.woeUsed = woeUsed;
    }

    public boolean isSpecialCodes() {
        return specialCodes;
    }

    public void setSpecialCodes(boolean specialCodes) {
        this.specialCodes = specialCodes;
    }

    public boolean isShowSplit() {
        return showSplit;
    }

    public void setShowSplit(boolean showSplit) {
        this.showSplit = showSplit;
    }

    public void setTableModel(BinningFineDetailsModel tableModel, int dataType) {
        // dataType arrives with the model because setPopupVisibleOptions uses it to choose the
        // special-codes menu setup.
        this.tableModel = tableModel;
        this.dataType = dataType;
    }

    public List<Double> getReferenceLines() {
        return referenceLines;
    }

    public void setReferenceLines(List<Double> referenceLines) {
        // The list is kept by reference and reread by rebuildGraph, so changing its contents and
        // then calling rebuildGraph(false) in split mode redraws the lines.
        this.referenceLines = referenceLines;
    }

    public boolean isShowOverlay() {
        return showOverlay;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public boolean isShowWOEMenuItem() {
        return showWOEMenuItem;
    }

    public void setShowWOEMenuItem(boolean showWOEMenuItem) {
        this.showWOEMenuItem = showWOEMenuItem;
    }
}
