package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLimit;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLimitsOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCPhaseBoxOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCStarOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Holds overlays for a chart as well as chart information. This included the
 * limits, limits stratas, blocking, block references, phase boxes, response
 * data, etc.
 */
public class QCShewhartChart {

	/** List of response overlay objects. */
    protected Vector<QCOverlay> responses = new Vector<QCOverlay>();

	/** List of transparent overlay objects. */
    protected Vector<QCOverlay> transparents = new Vector<QCOverlay>();

    /** Limits overlay */
    protected QCLimitsOverlay limits = null;

    /** Block overlay */
    protected QCBlockOverlay blocks = null;

    /** Phase overlay */
    protected QCBlockOverlay phases = null;

    /** Phase box overlay */
    protected QCPhaseBoxOverlay phaseBox = null;

    /** Reference Block Overlay */
    protected QCBlockOverlay refs = null;

    /** Top Margin Overlay */
    protected QCBlockOverlay[] topMarginOverlays = new QCBlockOverlay[2];

    /** number of elements in topMarginOverlay array */
    protected int nTopMarginOverlays = 0;

    /** Bottom Margin Overlay */
    protected QCBlockOverlay[] bottomMarginOverlays = new QCBlockOverlay[2];

    /** number of elements in bottomMarginOverlay array */
    protected int nBottomMarginOverlays = 0;

    /** Nesting level. */
    protected int level = 0;

    /*** prefered top, bottom, left and right inner margins */
    public Insets preferedInnerMargin = null;

    /** inner region */
    protected Rectangle innerRegion = null;

    /** inner region 2 */
    protected Rectangle innerRegion2 = null;

    /** Outer region */
    protected Rectangle outerRegion = null;

    /** adjusted top offset */
    protected boolean adjustedTopOffsetOn = false;
    protected double adjustedTopOffset = 0.0;

    /** adjusted bottom offset */
    protected boolean adjustedBottomOffsetOn = false;
    protected double adjustedBottomOffset = 0.0;

    /************************************************************************
     ** 
     ** INITIALIZE/RESET METHODS
     ** 
     ***********************************************************************/

    private void init() {

        // reset() replaces responses and transparents with new empty lists.
        responses = new Vector<QCOverlay>();
        transparents = new Vector<QCOverlay>();
        limits = null;
        blocks = null;
        phases = null;
        refs = null;
        // reset clears overlays and counts but leaves phaseBox, preferedInnerMargin, the regions
        // and the adjusted offsets as they were.
        topMarginOverlays[0] = null;
        topMarginOverlays[1] = null;
        nTopMarginOverlays = 0;

        bottomMarginOverlays[0] = null;
        bottomMarginOverlays[1] = null;
        nBottomMarginOverlays = 0;

        // Starts at -1, unlike the field's initial 0, so a chart that has been reset reports -1
        // until setChartLevel is called.
        level = -1;
    }

    /**
     * Reset the current chart
     */
    public void reset() {
        init();
    }

    /************************************************************************
     ** 
     ** CHART LEVEL SET OR GET ROUTINES
     ** 
     ***********************************************************************/

    /**
     * Set the chart level
     * @param i level
     */
    public void setChartLevel(int i) {
        level = i;
    }

    /**
     * Get the chart level
     * @return level
     */
    public int getChartLevel() {
        return level;
    }

    /************************************************************************
     ** 
     ** ADD OVERLAY ROUTINES
     ** 
     ***********************************************************************/

    /**
     * Add general overlay type.
     * @param o overlay
     */
    public void addQCOverlay(QCOverlay o) {
        o.setChart(this);
    }

    /**
     * Add response overlay
     */
    public void addResponseOverlay(QCOverlay o) {
        o.setChart(this);
        QCOverlay.QCResponseContext context = o.getContext();
        switch (context) {
            case CONNECT:
            // Overlays with these contexts are neither kept as responses nor registered as
            // drivers, but they can still be listed as transparent below.
            case DEADBEEF:
            case VARYREF:
                break;
            default:
                responses.add(o);
                QCShewhart.addDriver(o);
                break;
        }
        // Transparency is checked for every context, so one overlay can be in both lists.
        if (o.isTransparent()) transparents.add(o);
    }

    /**
     * Get the collection of response overlays.
     */
    public Vector<QCOverlay> getResponseOverlays() {
        return responses;
    }

    /**
     * Get the collection of transparent overlays.
     */
    public Vector<QCOverlay> getTransparentOverlays() {
        return transparents;
    }

    /**
     * Get the collection of glyph overlays.
     */
    public Vector<QCOverlay> getGlyphOverlays() {
        return transparents;
    }

    /**
     * Add phase box overlay
     */
    public void addPhaseBoxOverlay(QCPhaseBoxOverlay o) {
        o.setChart(this);
        phaseBox = o;
        QCShewhart.addPassenger(o);
        CRD primaryModel = QCShewhart.getPrimaryModel();
        if (primaryModel == null) {
            CRD model = o.getSubgrpModel();
            // Only the first overlay added while no primary model exists sets it. If
            // getSubgrpModel returns null, the next add tries again.
            QCShewhart.primaryModel = model;
        }
    }

    /**
     * Add block overlay type.
     * @param o overlay
     */
    public void addBlockOverlay(QCBlockOverlay o) {
        o.setChart(this);
        QCBlockOverlay.BlockType context = o.getBlockType();
        switch (context) {
            case BLOCK:
                blocks = o;
                break;
            case PHASE:
                phases = o;
                break;
            // All three reference kinds share the single refs slot, so the last one added replaces
            // any earlier one.
            case REFERENCE:
            case BLOCKREF:
            case PHASEREF:
                refs = o;
                break;
        }

        // justification: 1 = top, 2 = bottom
        int just = (o.isInnerMarginOverlay()) ? o.getOverlayJustification() : -1;
        switch (just) {
            case 1:
                topMarginOverlays[nTopMarginOverlays++] = o;
                break;
            case 2:
                bottomMarginOverlays[nBottomMarginOverlays++] = o;
                break;
        }
        // Block overlays are registered as passengers whatever their type or justification.
        QCShewhart.addPassenger(o);
        CRD primaryModel = QCShewhart.getPrimaryModel();
        if (primaryModel == null) {
            CRD model = o.getSubgrpModel();
            QCShewhart.primaryModel = model;
        }
    }

    /**
     * Get the reference overlay, preferring the phase reference over the block reference.
     */
    public QCBlockOverlay getRefOverlay() {
        QCBlockOverlay phaseRef = getRefOverlay(QCBlockOverlay.BlockType.PHASEREF);
        QCBlockOverlay blockRef = getRefOverlay(QCBlockOverlay.BlockType.BLOCKREF);
        // The phase reference wins when both exist.
        return (phaseRef != null) ? phaseRef : blockRef;
    }

    /**
     * Get reference overlay type, which is either the block/phase overlay or "refs"
     */
    public QCBlockOverlay getRefOverlay(QCBlockOverlay.BlockType type) {
        QCBlockOverlay b = null;
        // A block or phase overlay takes precedence over refs. refs is returned only if its own
        // type matches the request. Any other type yields null.
        switch (type) {
            case BLOCKREF:
                if (blocks != null) {
                    b = blocks;
                } else {
                    b = (refs != null && refs.getBlockType() == QCBlockOverlay.BlockType.BLOCKREF) ? refs : null;
                }
                break;
            case PHASEREF:
                if (phases != null) {
                    b = phases;
                } else {
                    b = (refs != null && refs.getBlockType() == QCBlockOverlay.BlockType.PHASEREF) ? refs : null;
                }
                break;
        }
        if (b == null) return null;
        int[] list = b.getRefList();
        int n = (list == null) ? 0 : list.length;
        return b;
    }

    /**
     * Get block overlay type.
     * @param context block type
     */
    public QCBlockOverlay getBlockOverlay(QCBlockOverlay.BlockType context) {
        QCBlockOverlay o = null;
        switch (context) {
            case BLOCK:
                o = blocks;
                break;
            case PHASE:
                o = phases;
                break;
            case REFERENCE:
            case BLOCKREF:
            case PHASEREF:
                // Unlike getRefOverlay, this returns refs for all three reference kinds without
                // checking refs' own type.
                o = refs;
                break;
        }
        return o;
    }

    /**
     * Check if chart has overlay type.
     * @param context block type
     */
    public boolean hasBlockOverlay(QCBlockOverlay.BlockType context) {
        QCBlockOverlay o = null;
        switch (context) {
            case BLOCK:
                o = blocks;
                break;
            case PHASE:
                o = phases;
                break;
            case REFERENCE:
            case BLOCKREF:
            case PHASEREF:
                o = refs;
                break;
        }
        return (o != null);
    }

    /**
     * Check if the chart has a blocking overlay.
     */
    public boolean hasBlockOverlay() {
        return (blocks != null);
    }

    /**
     * Check if the chart has a phase overlay.
     */
    public boolean hasPhaseOverlay() {
        return (phases != null);
    }

    /**
     * Check if the chart has a reference overlay.
     */
    public boolean hasReferenceOverlay() {
        return (refs != null);
    }

    /**
     * Check if the chart has a phase box overlay.
     */
    public boolean hasPhaseBoxOverlay() {
        return (phaseBox != null);
    }

    /**
     * Get the phase box overlay.
     */
    public QCPhaseBoxOverlay getPhaseBoxOverlay() {
        return phaseBox;
    }

    /**
     * Get the inner margin overlays for the given justification.
     * @param just 1 = top, 2 = bottom
     */
    public QCBlockOverlay[] getInnerMarginOverlays(int just) {
        // Returns the backing two-slot array, including null slots. Use getInnerMarginOverlaySize
        // for the count. Changes made through it affect this chart.
        if (just == 1)
            return topMarginOverlays;
        else if (just == 2) return bottomMarginOverlays;
        return null;
    }

    /**
     * Get the number of inner margin overlays for the given justification.
     * @param just 1 = top, 2 = bottom
     */
    public int getInnerMarginOverlaySize(int just) {
        if (just == 1)
            return nTopMarginOverlays;
        else if (just == 2) return nBottomMarginOverlays;
        return 0;
    }

    /**
     * Get the index of the particular inner margin overlay, or -1 if not found.
     * @param just 1 = top, 2 = bottom
     * @param o QCBlockOverlay
     */
    public int getInnerMarginOverlayIndex(int just, QCBlockOverlay o) {
        QCBlockOverlay[] list = null;
        int n = 0;
        if (just == 1) {
            list = topMarginOverlays;
            n = nTopMarginOverlays;
        } else if (just == 2) {
            list = bottomMarginOverlays;
            n = nBottomMarginOverlays;
        }

        int index = -1;
        // Compares by identity and does not stop at a match. For an unknown justification n stays
        // 0, so the result is -1.
        for (int i = 0; i < n; i++) {
            if (o == list[i]) index = i;
        }
        return index;
    }

    /**
     * Add limits overlay.
     * @param o Limits overlay
     */
    public void addLimitsOverlay(QCLimitsOverlay o) {
        o.setChart(this);
        limits = o;
        // Replaces any earlier limits overlay, and each call registers another passenger.
        QCShewhart.addPassenger(limits);
    }

    /**
     * Get the limits overlay.
     */
    public QCLimitsOverlay getLimitsOverlay() {
        return limits;
    }

    /**
     * Get the first star overlay among the response overlays.
     */
    public QCStarOverlay getStarOverlay() {
        int n = (responses == null) ? 0 : responses.size();
        for (int i = 0; i < n; i++) {
            QCOverlay o = responses.get(i);
            if (o instanceof QCStarOverlay) return (QCStarOverlay) o;
        }
        return null;
    }

    /**
     * Get the box parameter overlays among the response overlays, or null if none.
     */
    public Vector<QCBoxParmOverlay> getBoxParmOverlays() {
        int n = (responses == null) ? 0 : responses.size();
        // Returns null rather than an empty vector both when there are no responses and when none
        // are box overlays, so callers must check for null.
        if (n == 0) return null;
        Vector<QCBoxParmOverlay> boxes = new Vector<QCBoxParmOverlay>();
        boolean hasBox = false;
        for (int i = 0; i < n; i++) {
            QCOverlay o = responses.get(i);
            if (o instanceof QCBoxParmOverlay) {
                hasBox = true;
                boxes.add((QCBoxParmOverlay) o);
            }
        }
        return (hasBox) ? boxes : null;
    }

    /**
     * Check if the chart has glyph data.
     * @return true if any of the overlays are glyphs
     */
    public boolean isGlyphChart() {
        boolean rc = false;
        if (responses == null) return rc;
        int n = responses.size();
        for (int j = 0; j < n; j++) {
            QCOverlay response = responses.get(j);
            if (response != null && response.isGlyph()) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * Check if the current response value is out-of-limit<br>
     * Assumes one overlay chart.
     * @param response Response overlay
     * @return true if the graph has an out-of-limit condition, false otherwise
     */
    public boolean isResponseOOC(QCOverlay response) {
        if (limits == null) return false;
        return limits.isOutOfControl(response);
    }

    /**
     * Check if the current response value is out-of-limit<br>
     * Assumes one overlay chart.
     * @param y current y data value
     * @param igrp current subgroup
     * @return true if the graph has an out-of-limit condition, false otherwise
     */
    public boolean isResponseOOC(double y, int igrp) {
        if (limits == null) return false;
        // limit 1 = lower, limit 0 = upper
        QCLimit lower = limits.getLimit(1);
        QCLimit upper = limits.getLimit(0);
        double ucl = upper.getValue(igrp);
        double lcl = lower.getValue(igrp);
        // Only values strictly outside the limits count. With lcl 2.0 and ucl 8.0, y = 8.0 is in
        // control and y = 8.1 is not. A NaN value compares false both ways, so it is never out of
        // control.
        boolean ooc = (y < lcl || y > ucl);
        return ooc;
    }

    /**
     * Check if the current response value is out-of-limit<br>
     * Assumes one overlay chart.
     * @param response Response overlay
     * @param igrp current subgroup
     * @return true if the graph has an out-of-limit condition, false otherwise
     */
    public boolean isResponseOOC(QCOverlay response, int igrp) {
        if (limits == null) return false;

        CRD sm = response.getModel();
        // Column 11 holds the plotted value. igrp must lie within that column, or the lookup
        // throws.
        double[] x = sm.isAvailable(10) ? sm.getDoubleColumn(10) : null;
        double[] y = sm.isAvailable(11) ? sm.getDoubleColumn(11) : null;

        // A response without column 11 is treated as in control.
        if (y == null) return false;

        double d = y[igrp];
        QCLimit lower = limits.getLimit(1);
        QCLimit upper = limits.getLimit(0);

        double ucl = upper.getValue(igrp);
        double lcl = lower.getValue(igrp);
        boolean ooc = (d < lcl || d > ucl);
        return ooc;
    }

    /**
     * Check if the current response value is out-of-limit<br>
     * Assumes one overlay.
     * @param igrp current subgroup
     * @return true if the graph has an out-of-limit condition, false otherwise
     */
    public boolean isResponseOOC(int igrp) {
        if (limits == null) return false;

        // Uses only the first response. If there are none, firstElement throws
        // NoSuchElementException, but only when limits are set.
        QCOverlay response = responses.firstElement();
        return isResponseOOC(response, igrp);
    }

    /**
     * Initialize the limits overlay state.
     */
    public void initializeLimits() {
        // Does nothing when no limits overlay has been added.
        if (limits != null) {
            limits.initLastNonMissingIndex();
            limits.createInfillColorPipe();
        }
    }

    /**
     * Set the drawing areas.
     * @param ymax offset
     * @param inner inner region
     * @param inner2 inner2 region
     * @param outer outer region
     */
    public void setDrawingArea(int ymax, Rectangle inner, Rectangle inner2, Rectangle outer) {
        // All three regions must be non-null, since inner, inner2 and outer are dereferenced
        // below.
        innerRegion = inner;
        innerRegion2 = inner2;
        outerRegion = outer;

        int xi1 = innerRegion.x;
        // Flips y so it is measured up from ymax. With ymax 500, y 100 and height 300, yi1 = 500 -
        // 400 = 100.
        int yi1 = ymax - (innerRegion.y + innerRegion.height);
        int xo1 = outerRegion.x;
        int xo2 = outerRegion.x + outerRegion.width;
        int yo1 = ymax - (outerRegion.y + outerRegion.height);
        int yo2 = ymax - outerRegion.y;

        int xi2 = innerRegion2.x;
        int yi2 = ymax - (innerRegion2.y + innerRegion2.height);

    }

    /**
     * Get the QC top margin.
     */
    public int getPreferedQCTopMargin() {
        // Each preferred margin reads as 0 until preferedInnerMargin is assigned.
        return (preferedInnerMargin == null) ? 0 : preferedInnerMargin.top;
    }

    /**
     * Get the QC bottom margin.
     */
    public int getPreferedQCBottomMargin() {
        return (preferedInnerMargin == null) ? 0 : preferedInnerMargin.bottom;
    }

    /**
     * Get the QC left margin.
     */
    public int getPreferedQCLeftMargin() {
        return (preferedInnerMargin == null) ? 0 : preferedInnerMargin.left;
    }

    /**
     * Get the QC right margin.
     */
    public int getPreferedQCRightMargin() {
        return (preferedInnerMargin == null) ? 0 : preferedInnerMargin.right;
    }

    /**
     * Get the total phase box Y offset.
     */
    public double getPhaseBoxYOffset() {
        // The total is inner plus outer Y, and it is 0 when there is no phase box overlay.
        return hasPhaseBoxOverlay() ? QCMargins.getPhaseBoxInnerY() + QCMargins.getPhaseBoxOuterY() : 0;
    }

    /**
     * Get the inner phase box X offset.
     */
    public double getPhaseBoxInnerXOffset() {
        return hasPhaseBoxOverlay() ? QCMargins.getPhaseBoxInnerX() : 0;
    }

    /**
     * Get the outer phase box X offset.
     */
    public double getPhaseBoxOuterXOffset() {
        return hasPhaseBoxOverlay() ? QCMargins.getPhaseBoxOuterX() : 0;
    }

    /**
     * Get the inner phase box Y offset.
     */
    public double getPhaseBoxInnerYOffset() {
        return hasPhaseBoxOverlay() ? QCMargins.getPhaseBoxInnerY() : 0;
    }

    /**
     * Get the outer phase box Y offset.
     */
    public double getPhaseBoxOuterYOffset() {
        return hasPhaseBoxOverlay() ? QCMargins.getPhaseBoxOuterY() : 0;
    }

    /**
     * Get the largest phase box margin of the response overlays.
     * @param dim dimension
     */
    public double getPhaseBoxMargin(byte dim) {
        if (responses == null) return 0;
        int n = responses.size();
        // Starting at 0 means negative margins from overlays never lower the result. Null entries
        // are skipped.
        double margin = 0;
        for (int i = 0; i < n; i++) {
            QCOverlay o = responses.get(i);
            if (o != null) {
                double d = o.getPhaseBoxMargin(dim);
                margin = Math.max(d, margin);
            }
        }
        return margin;
    }

    /************************************************************************
     ** 
     ** SET FOR THIS CHART OVERLAY ROUTINES
     ** 
     ***********************************************************************/

    /*--------------------------------------------------------TOP BBOX METHODS*/
    public double getAdjustedTopOffset() {
        return adjustedTopOffset;
    }

    /**
     * Keeps the largest value offered. Only initAdjustedTopOffset lowers it again.
     */
    public void setAdjustedTopOffset(double d) {
        adjustedTopOffset = Math.max(adjustedTopOffset, d);
    }

    public boolean getAdjustedTopOffsetOn() {
        return adjustedTopOffsetOn;
    }

    /**
     * Can only switch the flag on. Passing false has no effect, so use initAdjustedTopOffset to
     * clear it.
     */
    public void setAdjustedTopOffsetOn(boolean b) {
        if (b) adjustedTopOffsetOn = true;
    }

    public void initAdjustedTopOffset() {
        adjustedTopOffsetOn = false;
        adjustedTopOffset = 0;
    }

    /*-----------------------------------------------------BOTTOM BBOX METHODS*/
    public double getAdjustedBottomOffset() {
        return adjustedBottomOffset;
    }

    /**
     * Keeps the largest value offered. Only initAdjustedBottomOffset lowers it again.
     */
    public void setAdjustedBottomOffset(double d) {
        adjustedBottomOffset = Math.max(adjustedBottomOffset, d);
    }

    public boolean getAdjustedBottomOffsetOn() {
        return adjustedBottomOffsetOn;
    }

    /**
     * Can only switch the flag on. Passing false has no effect, so use initAdjustedBottomOffset to
     * clear it.
     */
    public void setAdjustedBottomOffsetOn(boolean b) {
        if (b) adjustedBottomOffsetOn = true;
    }

    public void initAdjustedBottomOffset() {
        adjustedBottomOffsetOn = false;
        adjustedBottomOffset = 0;
    }
}
