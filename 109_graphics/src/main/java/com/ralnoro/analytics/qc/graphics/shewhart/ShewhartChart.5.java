package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.MarkerRenderer;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.Markers;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Draws the chart region of a Shewhart component (walls, x axis, overlays and clipped markers) and
 * maps screen picks on boxes, stars or the scatter to observation selections.
 */
public class ShewhartChart implements TransformInterface {
    // Parent component, transform and structures for ShewhartChart.
    protected ShewhartComponent shewhart = null;

    // ShewhartAxes for x-axis. yAxis is a generic silk Axes.
    protected ShewhartAxes xAxis;
    protected DataFilterReadInterface dataFilter;

    // Overlay vars
    protected Vector overlayVars;               // session list of Overlay var definitions.
    protected int overlayStyleIndex;            // starting color index for overlay vars

    // Scatter, grid lines, fill lines go here.
    protected ShewhartScatter scatter;          // scatter plot of data.
    protected Axes yAxis;                       // y-axis object for ShewhartScatter.

    // Control limits display helper object.
    protected ControlLimitsElement limits;

    // Box array.
    protected BoxElementArray boxes;

    // Star array.
    protected StarElementArray stars;

    // Margin Plot elements.
    protected MarginPlotElement[] marginPlots;

    // Selection mechanism
    protected Vector selPickList;

    // MarkerWeight normal for data?
    public boolean markerWeightNormal = false;

    // HTML variable for process data.
    protected Object processHTMLVar;

    // Overlay display options.
    protected boolean[] overlayConnect;
    public boolean[] overlayMarkers;
    public int[] overlayMarkerIndex;
    public int []overlayLineColorIndex;
    protected boolean overlayClip;

    // line marker weight normal?
    public boolean overlayMarkerWeightNormal = false;

    // Margin area of scatter plot.
    protected int[] yAxisMargin;

    // Parent structures.
    protected int compX;
    protected int compY;
    protected int compWidth;
    protected int compHeight;

    // Clip scatter chart.
    protected boolean clipChartArea;
    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;

    // Frame BBox.
    protected BBox       frame = new BBox();

    // Cached style.
    protected Style     style = null;
    protected Color     backgroundColor;

    // Display parameters.
    /** Line stroke for overlay lines. */
    public   BasicStroke overlayLineStroke;

    // Compute URL tips even when there are no URL consumers.
    protected boolean debugTips;


    /** Simple class to store an overlay variable, its HTML variable and label. */
    public class OverlayVars {
        /** Y response variable. */
        public Object overlayVar;
        /** HTML var. */
        public Object overlayHTML;
        /** User label variable. */
        public Object overlayID;
    }

    /**
     * Draws the markers for one overlay variable, wrapping each in beginURL/endURL calls to every
     * URL consumer. With a clip symbol, values outside the y-axis range are drawn with that symbol
     * at the nearest axis end, and onlyClipMarkers then suppresses the in-range markers. NaN
     * values draw nothing and produce no URL calls.
     */
    private void drawOverlayMarkers(Object p, OverlayVars ov,
            ShewhartMarker symbol, ShewhartMarker clip, boolean onlyClipMarkers) {

        Graphics2D g = (Graphics2D) p;
        Vector urlConsumers = shewhart.getURLConsumers();
        String link = null;
        int linkId = dataFilter.getVariableIndex(ov.overlayHTML);
        Color fill = symbol.fill;
        Color edge = symbol.edge;
        int shape = symbol.shape;
        int size = symbol.size;
        Color clipFill = null;
        Color clipEdge = null;
        int clipShape = -1;
        int clipSize = -1;
        int edgeWeight = overlayMarkerWeightNormal ? 0 : 2;
        if (clip != null) {
            clipFill = clip.fill;
            clipEdge = clip.edge;
            clipShape = clip.shape;
            clipSize = clip.size;
        }

        int nObs = dataFilter.getNumberObservations(ov.overlayVar);
        int yId = dataFilter.getVariableIndex(ov.overlayVar);
        double[] temp = new double[3];
        for (int i=0; i<nObs; i++) {
            double x = shewhart.getSubgrp(i);
            double y = dataFilter.getNumericValue(yId, i);
            if (!Double.isNaN(y)) {
                // Begin URL.
                if (!urlConsumers.isEmpty()) {
                    String tip = scatter.getURLTip(i, false);
                    // linkId -1 means the overlay has no HTML variable, so consumers receive a
                    // null link.
                    link = (linkId == -1) ? null : dataFilter.getValue(linkId, i).toString();
                    Enumeration e = urlConsumers.elements();
                    while (e.hasMoreElements()) {
                        URLConsumerInterface consumer =
                                (URLConsumerInterface) e.nextElement();
                        consumer.beginURL(null, link, tip);
                    }
                }
                else if (debugTips)
                    scatter.getURLTip(i, false);

                if (clip == null) {
                    project(x, y, 0.0D, temp);
                    Markers.draw(g, fill, edge, shape, size,
                        (int)temp[0], (int)temp[1], true, edgeWeight, 0);
                } else {
                    double d = clipResponse(y);
                    project(x, d, 0.0D, temp);
                    // clipResponse returns y unchanged when it lies within the axis range, so
                    // equality marks an unclipped point.
                    if (d == y) {
                        if (!onlyClipMarkers)
                            Markers.draw(g, fill, edge, shape, size,
                                (int)temp[0], (int)temp[1], true, edgeWeight, 0);
                    } else {
                        MarkerRenderer.drawStandardMarker(g, (int)temp[0],
                            (int)temp[1], clipFill,clipEdge, clipShape, true,
                            clipSize, clipSize/2, 1);
                    }
                }

                // End URL.
                if (!urlConsumers.isEmpty()) {
                    Enumeration e = urlConsumers.elements();
                    while (e.hasMoreElements()) {
                        URLConsumerInterface consumer =
                                (URLConsumerInterface) e.nextElement();
                        consumer.endURL(null);
                    }
                }
            }
        }
    }

    /**
     * Draws only the process values that fall outside the y-axis range, placed at the nearest axis
     * end. Nothing is drawn unless control limits exist and ask for extremes to be clipped.
     */
    private void drawClipMarkers(Object p, Object var, ShewhartMarker symbol) {
        // Clipped markers are label-less.

        Graphics2D g = (Graphics2D) p;
        boolean clipExtremes = (limits == null) ? false : limits.clipExtremes;
        if (!clipExtremes) return;
        Vector urlConsumers = shewhart.getURLConsumers();
        String link = null;
        int linkId = dataFilter.getVariableIndex(processHTMLVar);
        Color fill = symbol.fill;
        Color edge = symbol.edge;
        int shape = symbol.shape;
        int size = symbol.size;
        int edgeWeight = markerWeightNormal ? 0 : 2;

        int yId = dataFilter.getVariableIndex(var);
        int nObs = dataFilter.getNumberObservations(var);
        double[] temp = new double[3];
        for (int i=0; i<nObs; i++) {
            double x = shewhart.getSubgrp(i);
            double y = dataFilter.getNumericValue(yId, i);
            if (!Double.isNaN(y)) {
                double d = clipResponse(y);
                if (d != y) {
                    project(x, d, 0.0D, temp);
                    // Begin URL.
                    if (!urlConsumers.isEmpty()) {
                        String tip = scatter.getURLTip(i, false);
                        link = (linkId == -1) ? null : dataFilter.getValue(linkId, i).toString();
                        Enumeration e = urlConsumers.elements();
                        while (e.hasMoreElements()) {
                            URLConsumerInterface consumer =
                                    (URLConsumerInterface) e.nextElement();
                            consumer.beginURL(null, link, tip);
                        }
                    }
                    else if (debugTips)
                        scatter.getURLTip(i, false);

                    Markers.draw(g, fill, edge, shape, size,
                        (int)temp[0], (int)temp[1], true, edgeWeight, 0);

                    if (!urlConsumers.isEmpty()) {
                        Enumeration e = urlConsumers.elements();
                        while (e.hasMoreElements()) {
                            URLConsumerInterface consumer =
                                    (URLConsumerInterface) e.nextElement();
                            consumer.endURL(null);
                        }
                    }
                }
            }
        }
    }

    private void drawOverlays(Object p) {

        Graphics2D g = (Graphics2D) p;
        int nOverlay = overlayVars.size();
        int nObs = dataFilter.getNumberObservations(shewhart.getSubgrpVar());
        double[] temp = new double[3];
        boolean valid = false;
        boolean clipExtremes = (limits == null) ? false : limits.clipExtremes;
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nObs);
        ShewhartMarker marker = new ShewhartMarker();
        double sizeAdjust = 1.0D;
        Stroke oldStroke = g.getStroke();

        Axes xAxis = shewhart.getXAxis();
        Rectangle r = yAxis.getScreenArea();
        // This is the clip for joined overlay lines: the y-axis screen area, narrowed on the left
        // and right by the x-axis start and end offsets and shifted down by the y-axis end offset.
        Rectangle r2 = new Rectangle(r.x + xAxis.getStartOffset(),
                    r.y + yAxis.getEndOffset(),
                    r.width-(xAxis.getStartOffset()+xAxis.getEndOffset()),
                    r.height);
        boolean phaseBreakOn = shewhart.getPhaseBreak();
        // This starts at 1 and advances once per overlay. An overlay without an explicit line
        // color index therefore uses GraphData context overlayStyleIndex + i + 1; with
        // overlayStyleIndex 2, the third overlay (i = 2) gets context index 5.
        int iGraphData = 1;

        for (int i=0; i<nOverlay; i++) {

            // The overlay option arrays are indexed in parallel with overlayVars and must hold at
            // least nOverlay entries each.
            OverlayVars ov = (OverlayVars)overlayVars.elementAt(i);
            Object var = ov.overlayVar;
            int yId = dataFilter.getVariableIndex(var);
            valid = false;

            // Marker shape from the overlay marker style; GraphDataStyle2 by default.
            int j = overlayMarkerIndex[i];
            MarkerStyleElement mse;
            DataStyleElement s;
            if (j == -1) {
                s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyle2");
                mse = (MarkerStyleElement) s.getAsMarkerStyle();
            } else {
                String context = ShewhartStyleUtilities.getGraphDataContext(j);
                s = ShewhartStyleUtilities.getDataStyle(style, context);
                mse = (MarkerStyleElement) s.getAsMarkerStyle();
            }
            int shape = mse.getMarkerSymbol();

            int size = mse.getMarkerSize().getSizeValue();
            size = ShewhartStyleUtilities.adjustMarkerSize(size);
            s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");

            int sizegd1 = s.getMarkerSize().getSizeValue();
            sizegd1 = ShewhartStyleUtilities.adjustMarkerSize(sizegd1);

            // Marker size always comes from the default data style.
            size = sizegd1;

            // -1 means no explicit line color was chosen, so the context comes from
            // overlayStyleIndex + iGraphData.
            j = overlayLineColorIndex[i];
            String context = (j == -1)
                ? ShewhartStyleUtilities.getGraphDataContext(overlayStyleIndex + iGraphData)
                : ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style, context);
            mse = (MarkerStyleElement) s.getAsMarkerStyle();
            Color edge = mse.getMarkerColor();
            Color fill = mse.getAsFillStyle().getFillColor();

            marker.shape = shape;
            marker.size = size;
            marker.edge = edge;
            marker.fill = fill;


            // Join points with a line?
            if (overlayConnect[i]) {
                for (j=0; j<nObs; j++) {
                    if (dataFilter.isGraphed(j)) {
                        double x = shewhart.getSubgrp(j);
                        double y = dataFilter.getNumericValue(yId, j);
                        if (!Double.isNaN(y)) {
                            // Clipped values are pinned to the nearest y-axis end, so the line
                            // stays inside the plot along its edge.
                            if (clipExtremes)
                                y = clipResponse(y);
                            project(x, y, 0.0D, temp);
                            // The first plotted point of each overlay must start the path with
                            // moveTo, because lineTo on an empty GeneralPath throws
                            // IllegalPathStateException.
                            if (!valid) {
                                polygon.moveTo((float)temp[0],(float)temp[1]);
                                valid = true;
                            } else {
                                // With phase breaks on, a point that starts a new phase begins a
                                // new subpath, so no line joins the last point of one phase to the
                                // first point of the next.
                                if (phaseBreakOn) {
                                    if (isNewPhase(j))
                                        polygon.moveTo((float)temp[0],(float)temp[1]);
                                    else
                                        polygon.lineTo((float)temp[0],(float)temp[1]);
                                } else {
                                    polygon.lineTo((float)temp[0],(float)temp[1]);
                                }
                            }
                        }
                    }
                }

                // This follows the same color index rule as the marker color above, so a joining
                // line and its markers share one GraphData context.
                j = overlayLineColorIndex[i];
                if (j == -1)
                    j = overlayStyleIndex + iGraphData;
                context = ShewhartStyleUtilities.getGraphDataContext(j);
                s = ShewhartStyleUtilities.getDataStyle(style, context);
                Color joinColor = s.getFillColor();

                g.setStroke(overlayLineStroke);
                g.setColor(joinColor);
                g.setClip(r2);
                g.draw(polygon);

                // The path is shared across overlays, so it is emptied here before the next
                // overlay adds points.
                polygon.reset();
            } else {
                // Without joining, markers and labels are always drawn. With joining, they are
                // drawn only if at least one graphed, non-NaN point was found.
                valid = true;
            }

            if (valid) {

                // Draw symbol at all points?
                if (clipChartArea) {
                    g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
                } else {
                    g.setClip(null);
                }

                // Markers use a 1-pixel stroke rather than the overlay line stroke set above.
                g.setStroke(new BasicStroke(1.0F));

                // overlayMarkers draws every point; otherwise overlayClip draws only the points
                // pinned to the axis ends. If shewhart.overlayMarker is null, drawOverlayMarkers
                // draws every point unclipped and the only-clipped flag has no effect.
                if (overlayMarkers[i]) {
                    drawOverlayMarkers(g, ov, marker,
                            shewhart.overlayMarker, false);
                } else if (overlayClip) {
                    // Fill in clipped symbols only.
                    drawOverlayMarkers(g, ov, marker,
                            shewhart.overlayMarker, true);
                }

                // Draw label?
                if (ov.overlayID != null) {
                    drawOverlayLabels(g, var, ov.overlayID);
                }
            } // End draw symbols.

            iGraphData++;
        } // End of nOverlay loop.

        // Restores the caller's stroke and removes the clip; the color set here is left as it is.
        g.setStroke(oldStroke);
        g.setClip(null);
    }

    private boolean isNewPhase(int igrp) {
        // The phase legend takes precedence, and the block legend is used only when there is no
        // phase legend. With neither legend, or with no indices, no break is reported.
        BlockLegendElement ref = (shewhart.getPhaseLegend() == null)
                                ? shewhart.getBlockLegend()
                                : shewhart.getPhaseLegend();
        if (ref == null)
            return false;

        int nIndices = ref.nIndices;
        if (nIndices == 0)
            return false;

        int igrpLower = getSubsetListMin();
        // igrp counts from the start of the current subset, and adding the subset's first index
        // gives the real subgroup index held by the legend. With a subset list starting at 10,
        // igrp 3 maps to real index 13.
        int igrpReal = igrp + igrpLower;
        // Real index 0 never counts as a phase start, even if a legend index begins there.
        if (igrpReal == 0)
            return false;

        ShewhartIndex[] indices = ref.indices;
        boolean newPhase = false;
        for (int i=0; i<nIndices; i++) {
            ShewhartIndex index = indices[i];
            if (igrpReal == index.real[0]) {
                newPhase = true;
                break;
            }
        }
        return newPhase;
    }

    /**
     * Returns the first entry of the subset list, or 0 when there is no subset. A non-null list
     * must have at least one entry.
     */
    public int getSubsetListMin() {
        int[] list = (int[]) dataFilter.getSubsetList();
        return (list == null) ? 0 : list[0];
    }

    /**
     * Clamps y to the current y-axis end points. With an axis from 0 to 100, 130 gives 100, -5
     * gives 0 and 42 stays 42. NaN fails both comparisons and is returned unchanged, which is why
     * callers skip NaN first.
     */
    public double clipResponse(double y) {

        double d;
        double[] endPoint = yAxis.getEndPoint(false, false);
        double yAxisMin = endPoint[0];
        double yAxisMax = endPoint[1];
        if (y < yAxisMin)
            d = yAxisMin;
        else if (y > yAxisMax)
            d = yAxisMax;
        else
            d = y;
        return d;
    }

    /**
     * Draws the x-axis tick marks, grid lines and numeric reference lines directly inside the
     * frame. Only positions within the frame, less its inner margins, are drawn.
     */
    private void drawXAxis2(Object p) {

        Graphics2D g = (Graphics2D) p;
        Axes axis = shewhart.getXAxis();
        int x0 = frame.ul.x;
        int y0 = frame.lr.y;
        int y1 = frame.ul.y;
        Insets margins = shewhart.getInnerMargins();
        int ulx = frame.ul.x + margins.left;
        int lrx = frame.lr.x - margins.right;
        LineStyleInterface style;

        // Draw axis ticks.
        style = axis.getMajorTicks();
        Color tickColor = style.getColor();
        int tickWidth = style.getWidth();
        BasicStroke tickStroke = new BasicStroke(tickWidth);

        // Grid lines.
        style = axis.getGridLines();
        boolean gridOn = style.isVisible();
        Color gridColor = style.getColor();
        int gridWidth = style.getWidth();
        BasicStroke gridStroke = new BasicStroke(gridWidth);

        Object[] ticks = axis.getTickMarkValues(false);
        double[] temp = new double[3];
        for (int i=0; i<ticks.length; i++) {
            Object tick = ticks[i];
            double x;
            if (tick instanceof Number)
                x = ((Number) tick).doubleValue();
            else if (tick instanceof Double)
                x = ((Double) tick).doubleValue();
            else if (tick instanceof String)
                x = (double) i;
            else
                continue;
            project(x, 0.0D, 0.0D, temp);
            x0 = (int) temp[0];
            if (x0 >= ulx && x0 <= lrx) {
                g.setStroke(tickStroke);
                g.setColor(tickColor);
                // Ticks extend 3 pixels below the bottom of the frame.
                g.drawLine(x0, y0, x0, y0+3);

                if (gridOn) {
                    g.setStroke(gridStroke);
                    g.setColor(gridColor);
                    g.drawLine(x0, y0, x0, y1);
                }
            }
        }

        // Process reference lines.
        java.util.Vector refLines = axis.getRefLinesVector();
        for (int i=0; i<refLines.size(); i++) {
            ReferenceLineInterface rline =
                    (ReferenceLineInterface)refLines.elementAt(i);
            if (rline == null) continue;
            if (rline.getValue() == null) continue;
            if (! (rline.getValue() instanceof Number)) continue;
            if (!rline.getLine().isVisible()) continue;

            double x = ((Number)rline.getValue()).doubleValue();
            project(x, 0.0D, 0.0D, temp);
            x0 = (int) temp[0];
            if (x0 < ulx || x0 > lrx) continue;

            g.setColor(rline.getLine().getColor());
            int width = rline.getLine().getWidth();
            g.setStroke(new BasicStroke((float)width, BasicStroke.CAP_BUTT,
                                                      BasicStroke.JOIN_BEVEL));
            // The drawn segment is also stored on the reference line, and storing it requires
            // rline to be a ReferenceLine.
            g.drawLine(x0, y0, x0, y1);

            ((ReferenceLine) rline).setLine2D(new Line2D.Double(
                    x0, y0, x0, y1));
        }
    }

    /**
     * Selects the observations inside r and returns their indices. With Ctrl down, new picks are
     * merged with the previous pick list, so earlier picks stay. Otherwise the pick list is
     * replaced and, on a select event, all prior selection in the data filter is cleared first.
     * Boxes take precedence over stars, and stars over the scatter. Only on a select event are the
     * returned observations marked as selected.
     */
    public int[] selectData(Rectangle r, boolean isSelectEvent,
            boolean shiftIsDown, boolean ctrlIsDown) {
        boolean updatePickList = true;
        boolean pickObs = false;
        int[] obsList;
        if (ctrlIsDown) {
            Vector list = new Vector();
            if (boxes != null) {
                obsList = boxes.pickList(r, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = boxes.pickListMerge(selPickList, list);
            } else if (stars != null) {
                obsList = stars.pickList(r, isSelectEvent, -1, updatePickList,
                    pickObs, list);
                obsList = stars.pickListMerge(selPickList, list);
            } else {
                obsList = scatter.pickList(r, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = scatter.pickListMerge(selPickList, list);
            }
        } else {
            if (isSelectEvent) dataFilter.unselectAll();
            selPickList.clear();
            if (boxes != null) {
                obsList = boxes.pickList(r, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            } else if (stars != null) {
                obsList = stars.pickList(r, isSelectEvent, -1, updatePickList,
                    pickObs, selPickList);
            } else {
                obsList = scatter.pickList(r, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            }
        }

        if (isSelectEvent) {
            dataFilter.setSelected(obsList, true);
        }
        return obsList;
    }

    /**
     * This is the point version of selectData, with the same Ctrl, clearing and precedence rules.
     */
    public int[] selectData(Point p, boolean isSelectEvent,
            boolean shiftIsDown, boolean ctrlIsDown) {
        boolean updatePickList = true;
        boolean pickObs = false;
        int[] obsList;
        if (ctrlIsDown) {
            Vector list = new Vector();
            if (boxes != null) {
                obsList = boxes.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = boxes.pickListMerge(selPickList, list);
            } else if (stars != null) {
                obsList = stars.pickList(p.x, p.y, isSelectEvent, -1, updatePickList,
                    pickObs, list);
                obsList = stars.pickListMerge(selPickList, list);
            } else {
                obsList = scatter.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = scatter.pickListMerge(selPickList, list);
            }
        } else {
            if (isSelectEvent) dataFilter.unselectAll();
            selPickList.clear();
            if (boxes != null) {
                obsList = boxes.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            } else if (stars != null) {
                obsList = stars.pickList(p.x, p.y, isSelectEvent, -1, updatePickList,
                    pickObs, selPickList);
            } else {
                obsList = scatter.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            }
        }

        if (isSelectEvent) {
            dataFilter.setSelected(obsList, true);
        }
        return obsList;
    }

    /**
     * Draws dashed outlines for layout calibration: the component bounds, the scatter area widened
     * by yAxisMargin, and the inner edges of the ltmPlot and rtmPlot legends. When marginPlots is
     * non-null it must have at least four entries.
     */
    private void regionOutlines(Graphics2D g) {

        BasicStroke dashed = new BasicStroke(1.0F,
                BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 4, new float[]{4}, 1.0F);
        g.setStroke(dashed);
        g.setColor(Color.BLACK);

        // Outline areas for calibration.
        int y = compY;
        g.drawLine(compX, y, compX+compWidth, y);
        y = compY+compHeight;
        g.drawLine(compX, y, compX+compWidth, y);

        g.drawLine(compX, compY, compX, compY+compHeight);
        g.drawLine(compX+compWidth, compY, compX+compWidth, compY+compHeight);

        // Outline scatter left and right borders.
        int x = frame.ul.x - yAxisMargin[0];
        g.drawLine(x, compY, x, compY+compHeight);
        x = frame.lr.x + yAxisMargin[1];
        g.drawLine(x, compY, x, compY+compHeight);

        // Visualize Margin Plot legend space.
        MarginPlotElement ltmPlot = (marginPlots == null) ? null : marginPlots[0];
        if (ltmPlot != null && ltmPlot.isLegendOn()) {
            int x0 = ltmPlot.origin.x + ltmPlot.compWidth;

            g.setStroke(dashed);
            g.setColor(Color.BLACK);
            g.drawLine(x0, compY, x0, compY+compHeight);
        }

        MarginPlotElement rtmPlot = (marginPlots == null) ? null : marginPlots[1];
        if (rtmPlot != null && rtmPlot.isLegendOn()) {
            int x0 = rtmPlot.origin.x;
            g.setStroke(dashed);
            g.setColor(Color.BLACK);
            g.drawLine(x0, compY, x0, compY+compHeight);
        }

        MarginPlotElement tpmPlot = (marginPlots == null) ? null : marginPlots[2];
        if (tpmPlot != null && tpmPlot.isLegendOn()) {
        }

        MarginPlotElement btmPlot = (marginPlots == null) ? null : marginPlots[3];
        if (btmPlot != null && btmPlot.isLegendOn()) {
        }
    }


    /**
     * Without a ShewhartAxes x axis, the parent's x axis is given the y-axis screen area just long
     * enough to draw grid lines across the scatter region. Its bounds are then restored.
     */
    private void drawGridWall(Object p) {

        if (xAxis == null) {
            Axes xAx = shewhart.getXAxis();
            if (xAx != null && yAxis != null) {
                // Proxy x-scatter grid.
                Rectangle old = new Rectangle(xAx.getScreenArea());
                Rectangle r = yAxis.getScreenArea();
                xAx.setScreenArea(r.x, r.y, r.width, r.height);
                xAx.drawGridLines(p);
                xAx.setScreenArea(old.x, old.y, old.width, old.height);
            }
        } else {
            xAxis.drawGridLines(p);
        }
        if (yAxis != null) yAxis.drawGridLines(p);
    }

    /**
     * Fills the frame with the background color; drawing this after the grid or the data would
     * cover them.
     */
    private void drawAxesWall(Object p) {

        Graphics2D g = (Graphics2D) p;
        int x0 = frame.ul.x;
        int y0 = frame.ul.y;
        int width = frame.getWidth();
        int height = frame.getHeight();
        g.setColor(backgroundColor);
        g.fillRect(x0, y0, width, height);
    }

    /** Fill phase or block reference regions. */
    private void drawBlockWall(Object p, boolean callHighlightDraw) {
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        // Phase fills take precedence, and block fills are used only when there is no phase legend
        // or its fill is off.
        if (phase != null && phase.getRefLineFillOn()) {
            drawBlockRefFills(p, phase, callHighlightDraw);
        } else if (blocks != null && blocks.getRefLineFillOn()) {
            drawBlockRefFills(p, blocks, callHighlightDraw);
        }
    }

}
