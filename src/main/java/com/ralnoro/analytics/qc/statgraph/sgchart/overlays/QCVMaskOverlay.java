/*
 * Draws a V-mask as a four-vertex polygon overlay on a chart, with the outline and infill rendered
 * separately, and builds screen-space areas from the mask's corners for masking and clipping.
 * connectNetwork rebuilds the drawing network while needConnect is set. It points the x and y
 * mappers at the encoders' value maps, builds a single connector from the mask vertices, and then
 * lets the vmask compute its data mask. drawInFill and drawLimits both draw through that one
 * connector, each switching its fill and line flags for one pass and then restoring them. setVMask
 * must run before the other methods, since they dereference vmask without a null check.
 * isOutOfControl compares each response point with the mask's limits at that point's x.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCVMaskConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * QCVMaskOverlay. This class manages the Vmask limits displayed on a SG plot.
 *
 */
public class QCVMaskOverlay extends QCLimitsOverlay {

    /**
     * Vmask object
     */
   private QCVMask vmask = null;

    /**
     *  Connector that draws the vmask outline and infill.
     */
    @SuppressWarnings("rawtypes")
    private QCVMaskConnector vmaskConnector = null;

    ////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////////

    /**
     *  Constructs an empty QCVMaskOverlay.
     *
     */
    public QCVMaskOverlay() {
    }


    ///////////////////////////////////////////////////////////////////////////
    //  Overrides Empty Methods of PlotOverlay
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Whether any elements of this plot overlay are set to display.
     *
     * @return true if any elements of this plot overlay are set to display.
     */
    @Override
    public boolean displayLimits() {
        // Display depends only on the vmask's own display flag.
        boolean display = vmask.display;
        return display;
    }


    // Draws the infill area (behind points).
    /**
     * @param g []
     * @param highlightDraw []
     */
    @Override
    public void drawInFill(Graphics g, boolean highlightDraw) {

        // Don't draw if infill is not desired, or there is no data to draw
        if (!getInFill()) return;
        // Drawing waits until a network root exists. A pending rebuild is tried here, so the first
        // paint after a change builds the connector.
        if (networkRoot == null) return;
        if (needConnect && !connectNetwork()) return;

        Graphics2D g2d = (Graphics2D) g;
        Composite composite = g2d.getComposite();
        // With highlightDraw set, the fill is blended at overlapOpacity. For example, 0.3 lays 30
        // percent of the fill colour over what is already painted. Otherwise SRC_OVER is fully
        // opaque.
        float op = highlightDraw ? overlapOpacity : 1.0f;
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
        g2d.setComposite(ac);

        // The connector's fill and line flags are shared properties. Their current values are
        // saved so the configured state survives this infill-only pass.
        BooleanProperty fillOn = vmaskConnector.fillOn;
        BooleanProperty lineOn = vmaskConnector.lineOn;

        boolean limits = lineOn.getValue();
        boolean infill = fillOn.getValue();

        // With the line off and the fill on, the single draw below paints only the polygon
        // interior. The infill therefore sits behind the points, and drawLimits adds the outline
        // separately.
        lineOn.setValue(false);
        fillOn.setValue(true);

        networkRoot.draw(channel, false);  // composite

        // Restores the flags and the composite. Without this, the connector would stay fill-only
        // for the next paint, and the alpha would carry over into later drawing on the same
        // Graphics.
        lineOn.setValue(limits);
        fillOn.setValue(infill);
        g2d.setComposite(composite);
    }

     /**
      * Draw Method for limit lines.
      *
      * @param g Graphics
      * @param highlightDraw [true/false].
      */
    @Override
    public void drawLimits(Graphics g, boolean highlightDraw) {

        // Uses the same lazy rebuild guard as drawInFill, but there is no getInFill test, because
        // the outline pass is controlled by the connector's lineOn.
        if (networkRoot == null) return;
        if (needConnect && !connectNetwork()) return;

        Graphics2D g2d = (Graphics2D) g;
        Composite composite = g2d.getComposite();

        // If highlightDraw true, use the transparent overlap, otherwise use opaque one
        float op = highlightDraw ? overlapOpacity : 1.0f;
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
        g2d.setComposite(ac);

        BooleanProperty fo = vmaskConnector.fillOn;
        BooleanProperty lo = vmaskConnector.lineOn;

        boolean limits = lo.getValue();
        boolean infill = fo.getValue();

        // The mirror image of drawInFill draws only the outline. The two passes together render
        // the whole mask, and neither part is drawn twice.
        lo.setValue(true);
        fo.setValue(false);

        networkRoot.draw(channel, false);  // composite

        // Restores the caller's flags and composite so that later drawing is unaffected.
        lo.setValue(limits);
        fo.setValue(infill);
        g2d.setComposite(composite);
    }

    // Construct vmask lines

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public boolean connectNetwork() {

        // Returns true at once when already connected, so callers can invoke this before every
        // draw at little cost.
        if (!needConnect) return true;
        if (xRange == null) return false;

        if (xEncoder == null || yEncoder == null) {
            return false;
        }
        // The old connector is removed before the maps are checked. If a later check fails, the
        // root stays empty and needConnect stays true, so the next call tries again.
        networkRoot.removeAllElements();


        // set the x variable format
        SASFormat f = xEncoder.getInput().getFormat();
        // The x value variable takes the format of the encoder's input, so its values display the
        // same way the axis data is formatted.
        if (f != null && xvalueVar != null) {
            xvalueVar.setFormat(new GTKFormat(f));
        }


        ValueMap xMap = xEncoder.getValueMap();
        // A numeric x axis requires a continuous map and a discrete axis requires a string map; a
        // mismatch aborts the connect. An existing mapper of the right class is reused and only
        // pointed at the current map.
        if (numericX) {
            if (!(xMap instanceof ContinuousRangeToNumericMap)) return false;
            if (xvalueMapper == null || !(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
                xvalueMapper = new ContinuousRangeToNumericMapper();
            }
            ((ContinuousRangeToNumericMapper) xvalueMapper).setMap((ContinuousRangeToNumericMap) xMap);
        }
        else {
            if (!(xMap instanceof StringToNumericMap)) return false;
            if (xvalueMapper == null || !(xvalueMapper instanceof StringToNumericMapper)) {
                xvalueMapper = new StringToNumericMapper();
            }
            ((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) xMap);
        }



        // The mask's y axis must be continuous; any other map type aborts the connect.
        ValueMap yMap = yEncoder.getValueMap();
        if (!(yMap instanceof ContinuousRangeToNumericMap)) return false;
        if (yvalueMapper == null || !(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
            yvalueMapper = new ContinuousRangeToNumericMapper();
        }
        ((ContinuousRangeToNumericMapper) yvalueMapper).setMap((ContinuousRangeToNumericMap) yMap);

        NumericMapper linePatternMapper = null;
        ColorMapper fillColorMapper = null;
        ColorMapper lineColorMapper = null;
        NumericMapper lineWidthMapper = null;

        // Order matters here. The connector is built from the mappers just set, and then the vmask
        // computes its data mask with that same x mapper.
        buildVMaskConnector();

        vmask.computeDataMask(xvalueMapper);

        // Cleared only after every step has succeeded.
        needConnect = false;

        return true;
    }

    //////////////////////////////////////////////////////////////////////////
    //  Setup method for function Element, Mappers & Connector
    //////////////////////////////////////////////////////////////////////////

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void buildVMaskConnector() {

        // New mappers share the axis maps (the x map only when the x axis is numeric). The mask
        // vertices therefore use the same scale as the data while feeding their own input vectors.
        ContinuousRangeToNumericMapper xmaskMapper = new ContinuousRangeToNumericMapper();
        ContinuousRangeToNumericMapper ymaskMapper = new ContinuousRangeToNumericMapper();

        // On a discrete x axis, the x mask mapper gets no shared map here, and its input is never
        // connected further down.
        if (numericX) {
            xmaskMapper.shareMap((ContinuousRangeToNumericMapper)xvalueMapper);
        }
        ymaskMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);

        NumericVector nx = null;
        NumericVector ny = null;

        vmaskConnector = new QCVMaskConnector();

        // On a numeric axis, the mask's left edge is the encoder's lower limit inverted through
        // the x mapper into data units. On a discrete axis, the left edge is the minimum of the x
        // range.
        double xLeft = xEncoder.getLowerLimit();
        double xLower;

        if (numericX) {
            xLower = ((ContinuousRangeToNumericMapper) xvalueMapper).getInverseValue(xLeft);
        }
        else {
            xLower = ((ContinuousRange) xRange).getMin();
        }

        // The right edge is the mask origin. If the origin lies within 0.0001 of the left edge,
        // the arms have no width, and the connector is marked degenerate at the origin x.
        double xUpper = vmask.originX;
        double dx = Math.abs(xUpper-xLower);

        if (dx<.0001) {
            vmaskConnector.setDegenerate(xUpper, xmaskMapper);
        }

        nx = new NumericVector();
        ny = new NumericVector();

        // Vertices: upper arm left to right, then lower arm right to left
        double yValue;

        // Vertex order is UCL at the left edge, UCL at the origin, LCL at the origin, then LCL at
        // the left edge. For example, with left 1, origin 10, UCL values 8 and 5, and LCL values 3
        // and 0, the vertices are (1,8), (10,5), (10,3), (1,0). The band is 8 wide at the left and
        // 2 wide at the origin.
        yValue = vmask.getUCL(xLower);

        nx.addValue(xLower);
        ny.addValue(yValue);

        yValue = vmask.getUCL(xUpper);

        nx.addValue(xUpper);
        ny.addValue(yValue);

        yValue = vmask.getLCL(xUpper);

        nx.addValue(xUpper);
        ny.addValue(yValue);

        yValue = vmask.getLCL(xLower);

        nx.addValue(xLower);
        ny.addValue(yValue);


        // The mask x values enter the mapper only on a numeric axis.
        if (numericX) {
            xmaskMapper.input.connectFrom(nx);
        }

        ymaskMapper.input.connectFrom(ny);

        // Vertex positions come through mappers that share the axis maps, so the polygon follows
        // any rescaling of the axes.
        vmaskConnector.pointX.connectFrom(xmaskMapper);
        vmaskConnector.pointY.connectFrom(ymaskMapper);

        // Outline colour, width and pattern come from the first limit line's attributes, with data
        // transparency applied to the colour. The fill colour is taken from fillStyle in the same
        // way.
        LineAttrs la = getLimitLineAttrs(0);

        uclLineColor.setValue(applyDataTransparency(la));
        uclLineWidth.setValue(la.getWidth());
        uclLinePattern.setValue(la.getLinePattern());

        infillColor.setValue(applyDataTransparency(fillStyle));
        vmaskConnector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
        vmaskConnector.setConnectionOrder(0);
        vmaskConnector.setSkipMissingOn(true);
        // The starting flags are the overlay's fillOn and the first limit line's on state.
        // drawInFill and drawLimits override both flags only for the length of each pass.
        vmaskConnector.fillOn.setValue(fillOn);
        vmaskConnector.fillColor.connectFrom(infillColor);
        vmaskConnector.color.connectFrom(uclLineColor);
        vmaskConnector.linePattern.connectFrom(uclLinePattern);
        vmaskConnector.lineWidth.connectFrom(uclLineWidth);

        boolean b;
        b = getLimitLineOn(0);

        vmaskConnector.lineOn.setValue(b);
        vmaskConnector.selectEnabled.setValue(selectable);
        vmaskConnector.setUserData(probe);
        vmaskConnector.setSVGRender(StatGraph.VGF);
        vmaskConnector.setSVGRender(true);

        // The connector's frame comes from the translated axis bounds.
        BBox frame = translateAxisBounds(true);
        vmaskConnector.setFrame(frame);
        networkRoot.addElement(vmaskConnector);
    }

    /**
     * Traces the mask corners in screen space in the order UL, UR, LR, LL, and closes the path.
     * Returns null when the vmask cannot produce screen coordinates.
     */
    private Area getInfillArea(Rectangle r, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange) {

        //variable to hold area and polygon
        Area area = null;
        GeneralPath polygon = null;

        boolean screenCoordinates = true;

        // Check that coordinates are non-null
        if (!vmask.getScreenCoordinates(this)) return null;

        polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);

        Point2D pt = vmask.getVMaskUL(screenCoordinates);
        polygon.moveTo(pt.getX(), pt.getY());

        if (debugFill)
            System.out.println("Fill 0: " + (int) pt.getX() + ", " + (int) pt.getY());

        // Fill in area defined by the limit
        pt = vmask.getVMaskUR(screenCoordinates);
        polygon.lineTo(pt.getX(), pt.getY());

        if (debugFill)
            System.out.println("Fill 1: " + (int) pt.getX() + ", " + (int) pt.getY());

        pt = vmask.getVMaskLR(screenCoordinates);
        polygon.lineTo(pt.getX(), pt.getY());

        if (debugFill)
            System.out.println("Fill 2: " + (int) pt.getX() + ", " + (int) pt.getY());

        pt = vmask.getVMaskLL(screenCoordinates);
        polygon.lineTo(pt.getX(), pt.getY());

        if (debugFill)
            System.out.println("Fill 3: " + (int) pt.getX() + ", " + (int) pt.getY());


        polygon.closePath();

        area = new Area(polygon);
        return area;
    }


    //////////////////////////////////////////////////////////////////////////
    //  Construct & Compute Out Fill Area outside of the vmask
    //////////////////////////////////////////////////////////////////////////
    /**
     *
     * @param maskMissingPhases []
     * @param useAxisOffsets []
     *
     * @return Area []
     */
    private Area getOutfillArea(boolean maskMissingPhases, boolean useAxisOffsets) {

        // Return the cached area if already computed
        if (outfillArea != null) return outfillArea;

        Area area = null;
        GeneralPath polygon = null;

        // Check that coordinates are non-null
        if (!vmask.getScreenCoordinates(this)) return null;

        // The horizontal span comes from the inner axis bounds. The vertical span comes from the
        // outer bounds when useAxisOffsets is set, and from the inner bounds otherwise. For
        // example, outer y 10 with height 320 gives yTop 10 and yBottom 330.
        double xLeft = innerAxisBounds.x;
        double xRight = xLeft + innerAxisBounds.width;
        double yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        double yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        double[] temp = new double[3];
        boolean screenCoordinates = true;

        // Only the x of the projected origin is used.
        project(vmask.originX, vmask.originY, 0.0, temp);

        double xOrigin = temp[0];
        // Screen y grows downward, so the upper arm has the smaller y values. The ...Upper values
        // belong to the left end of an arm, and the ...OriginUpper and ...OriginLower values
        // belong to its origin end.
        double vUpper = vmask.getVMaskUL(screenCoordinates).getY();
        double vOriginUpper = vmask.getVMaskUR(screenCoordinates).getY();
        double vLower = vmask.getVMaskLL(screenCoordinates).getY();
        double vOriginLower = vmask.getVMaskLR(screenCoordinates).getY();

        polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 8);

        // The region above the upper arm is traced starting from the right edge. If the arm's
        // origin end is already above the top, only the top edge back to the origin x is kept. If
        // only the left end is above the top, the path follows the line y = vUpper. Otherwise, for
        // example with yTop 10, vUpper 50 and vOriginUpper 120, it runs (right,10), (left,10),
        // (left,50), (origin,120).
        if (vOriginUpper < yTop) {
            polygon.moveTo(xRight, yTop);
            polygon.lineTo(xOrigin, yTop);
        }
        else if (vUpper<yTop){
            polygon.moveTo(xRight, vUpper);
            polygon.lineTo(xLeft, vUpper);
            polygon.lineTo(xOrigin, vOriginUpper);
        }
        else {
            polygon.moveTo(xRight, yTop);
            polygon.lineTo(xLeft, yTop);
            polygon.lineTo(xLeft, vUpper);
            polygon.lineTo(xOrigin, vOriginUpper);
        }

        // The region below the lower arm uses the same three cases in reverse, ending at the
        // bottom right or at vLower. Closing the path returns to the starting point on the right
        // edge.
        if (vOriginLower > yBottom) {
            polygon.lineTo(xOrigin, yBottom);
            polygon.lineTo(xRight, yBottom);
        }
        else if (vLower > yBottom) {
            polygon.lineTo(xOrigin, vOriginLower);
            polygon.lineTo(xLeft, vLower);
            polygon.lineTo(xRight, vLower);
        }
        else {
            polygon.lineTo(xOrigin, vOriginLower);
            polygon.lineTo(xLeft, vLower);
            polygon.lineTo(xLeft, yBottom);
            polygon.lineTo(xRight, yBottom);
        }

        polygon.closePath();

        area = new Area(polygon);

        // Cached for later calls, which return it at once.
        outfillArea = area;

        return area;
    }

    // Area Data Members for Mask and Clipping Areas

    /**
     * Returns the Area used to mask the band above the upper arm (iBand 0)
     * or below the lower arm of the vmask.
     *
     * @return Area The area between the frame edge and the vmask arm
     */
    @Override
    public Area getMaskingArea(Graphics g, int iBand) {

        Graphics2D g2d = (Graphics2D) g;
        // This may be a redundant call
        if (needConnect && !connectNetwork()) return null;

        //variable to hold area and polygon
        Area area = null;
        Area poly = null;
        GeneralPath polygon = null;

        boolean useAxisOffsets = true;
        boolean useExtendedRange = true;

        double[] temp = new double[3];

        // useAxisOffsets is true, so the band reaches the outer frame on every side. For example,
        // outer x 40 with width 500 gives xLeft 40 and xRight 540.
        int xLeft = outerAxisBounds.x;
        int xRight = xLeft + outerAxisBounds.width;
        int yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        // Band 0 hangs from the top edge; any other band index rises from the bottom edge.
        int yFrame = (iBand == 0 ? yTop : yBottom);

        QCShewhart.getBlockOffset((byte) 1);
        QCShewhart.getGlyphOffset((byte) 1);
        int offset = 0;

        Point2D pt;
        boolean screenCoordinates = true;

        // Check that coordinates are non-null
        if (!vmask.getScreenCoordinates(this)) return null;

        // Create 4 sided polygon for one phase
        area = new Area();
        polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
        // The path runs from the frame at the left, to the arm's left end, to its origin end, then
        // straight to the frame line. For example, with iBand 0, yTop 10, UL (40,60) and UR
        // (300,150), the vertices are (40,10), (40,60), (300,150), (300,10).
        polygon.moveTo(xLeft, yFrame);

        if (debugFill) {
            pt = polygon.getCurrentPoint();
            System.out.println("Mask 0: " + (int) pt.getX() + ", " + (int) pt.getY());
        }

        if (iBand == 0) {
            pt = vmask.getVMaskUL(screenCoordinates);
            polygon.lineTo(pt.getX(), pt.getY());

            if (debugFill){
                System.out.println("Mask 1: " + (int)pt.getX() + ", " + (int)pt.getY());
            }

            pt = vmask.getVMaskUR(screenCoordinates);
            polygon.lineTo(pt.getX(), pt.getY());

            if (debugFill) System.out.println("Mask 2: " + (int)pt.getX() + ", " + (int)pt.getY());
        }
        else {
            pt = vmask.getVMaskLL(screenCoordinates);
            polygon.lineTo(pt.getX(), pt.getY());

            if (debugFill) System.out.println("Mask 1: " + (int)pt.getX() + ", " + (int)pt.getY());

            pt = vmask.getVMaskLR(screenCoordinates);
            polygon.lineTo(pt.getX(), pt.getY());

            if (debugFill) System.out.println("Mask 2: " + (int)pt.getX() + ", " + (int)pt.getY());
        }

        // The current point is the arm's origin end, so the last edge runs vertically at the
        // origin x to the frame line.
        pt = polygon.getCurrentPoint();

        polygon.lineTo(pt.getX(), yFrame);

        if (debugFill) {
            pt = polygon.getCurrentPoint();
            System.out.println("Mask 3: " + (int)pt.getX() + ", " + (int)pt.getY());
        }

        polygon.closePath();
        poly = new Area(polygon);

        area.add(poly);

        // In debug mode the area is painted pink straight onto g with the clip cleared.
        if (debugFill){
            System.out.println("\n");

            g2d.setStroke(new BasicStroke(1.0f));
            g2d.setColor(Color.PINK);
            g2d.setClip(null);

            g2d.fill(area);
        }

        return area;
    }

    /**
     *  Whether any response point falls outside the vmask limits.
     *
     *  @param response []
     *  @return boolean []
     */
    @Override
    public boolean isOutOfControl(QCOverlay response) {
        // The scan stops at the first row whose y is below the LCL or above the UCL at that row's
        // x. A NaN y is skipped, and a NaN limit is never breached. An empty model gives false.
        boolean ooc = false;
        CRD rm = response.getModel();
        int nObs = rm.getRowCount();
        QCShewhart.getNPts();

        double[] x = response.getDoubleColumn(10);
        double[] y = response.getDoubleColumn(11);

        int first = 0;
        int last = nObs;

        for (int i=first; i<last; i++) {
            double d = y[i];

            if (!Double.isNaN(d)){
                // For example, y 7 against a UCL of 6 at the same x sets ooc and ends the loop.
                double l = vmask.getLCL(x[i]);
                if (!Double.isNaN(l) && d<l) {
                    ooc = true;
                    break;
                }

                double u = vmask.getUCL(x[i]);
                if (!Double.isNaN(u) && d>u) {
                    ooc = true;
                    break;
                }
            }
        }

        QCShewhart.resetNPts();

        return ooc;
    }

    /* --------------------------------------
     * Vmask Methods
     * -------------------------------------- */

    /**
     *  Returns the vmask.
     *
     *  @return vmask
     */
    @Override
    public QCVMask getVMask() { return vmask; }
    /**
     *  Sets the vmask and its limit scheme.
     *
     * @param vm []
     * @param vmaskType []
     */
    @Override
    public void setVMask(QCVMask vm, QCLimitScheme vmaskType) {
        // The scheme type is stored on both the mask and the overlay so that the two agree.
        vmask = vm;
        vmask.schemeType = vmaskType;
        schemeType = vmaskType;
    }

    @Override
    public QCClipType getClipType() {
        // The clip type is the same whatever the overlay's state.
        return QCClipType.OUTER_X;
    }

    @Override
    public void setDrawingArea(Rectangle outer, Rectangle axis, Rectangle overall) {
        // The superclass sets the bounds first. The vmask then gets the outer horizontal span and
        // the inner height at the inner y, since the inner bounds are absolute. For example, inner
        // y 25 and inner height 300 give a rectangle at y 25 that is 300 high.
        super.setDrawingArea(outer, axis, overall);
        int x = outerAxisBounds.x;
        int width = outerAxisBounds.width;
        int y = innerAxisBounds.y;
        int height = innerAxisBounds.height;
        Rectangle r = new Rectangle(x, y, width, height);
        vmask.setDrawingArea(r);
    }
}
