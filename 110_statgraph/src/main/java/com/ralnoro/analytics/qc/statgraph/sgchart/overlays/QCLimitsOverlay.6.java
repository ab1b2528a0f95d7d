package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class QCLimitsOverlay extends QCOverlay {

    private QCLimit[] limits       = new QCLimit[3];
    private QCVMask   vmask        = null;

    protected QCLimitScheme schemeType;
    protected boolean debugFill       = false;

    // Builds the area above the upper limit line and below the lower limit line
    private Area getShewhartOutfillArea( boolean maskMissingPhases, boolean useAxisOffsets ) {
        Area area = new Area();
        Area poly;
        GeneralPath polygon = null;

        double temp[] = new double[3];

        int xLeft   = outerAxisBounds.x;
        int xRight  = xLeft + outerAxisBounds.width;
        // With axis offsets the fill reaches into the outer margins rather than stopping at the
        // inner plot area.
        int yTop    = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;

        QCBlockOverlay refOverlay = chart.getRefOverlay();
        boolean usePhaseLegend    = QCShewhart.getPhaseLegend();

        int nPhases = 1;
        Vector<QCBlockOverlay.BlockEntry> indices = null;
        int ix[] = null;
        boolean usePhaseLimits = false;
        // Phase data is used only when the reference overlay supplies both the phase indices and
        // the boundaries. Otherwise each phase reads the whole-series data and counts.
        if (usePhaseLegend) {
            nPhases = refOverlay.getPhaseIndicesN();
            indices = refOverlay.getPhaseIndices();
            ix = refOverlay.getPhaseBoundaries();
            usePhaseLimits = (indices != null && ix != null);
        }
        boolean useExtendedRange = true;
        int i;
        QCBlockOverlay.BlockEntry entry = null;

        // Index 0 is treated as the upper limit and index 1 as the lower limit. The third slot is
        // not read here.
        QCLimit UCL = limits[0];
        QCLimit LCL = limits[1];
        for (int iPhase = 0; iPhase < nPhases; iPhase++) {
            int nPtsU, nPtsL;
            if (usePhaseLimits) {
                entry  = indices.get(iPhase);
                if (!entry.limits) continue;
                nPtsU = UCL.phaseDataN[iPhase];
                nPtsL = LCL.phaseDataN[iPhase];
            }
            else {
                nPtsU = UCL.dataN;
                nPtsL = LCL.dataN;
            }
            // A phase with no points on either limit contributes nothing.
            if (nPtsU == 0 && nPtsL == 0) continue;

            double pLine[][] = null;
            pLine = usePhaseLimits ? UCL.phaseData[iPhase] : UCL.data;

            if (pLine != null && (UCL.lineOn)) {
                i = 0;
                double x, y;                    
                boolean firstPt = false;
                float xFirst = 0, xLast = 0;
                // Capacity covers one moveTo, the point segments, the extension segment, two frame
                // corners and the close.
                polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPtsU + 4);
                // Finds the first point with a non-NaN y and starts the path there. The i++ and
                // break let the next loop resume after that point. If every y is NaN, firstPt
                // stays false and this phase adds no upper area.
                for (; i < nPtsU; i++) {
                    x = pLine[i][0];
                    y = pLine[i][1];
                    if (Double.isNaN(y)) continue;
                    project(x, y, 0.0, temp);
                    firstPt = true;
                    // The first phase starts at the left axis edge so the fill also covers the
                    // space before the first point. Later phases start at their own first point,
                    // pulled left by the glyph and block offsets when that point is index 0.
                    if (iPhase == 0) {
                        xFirst = xLeft;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    }
                    else {
                        int dx = (i == 0) ? glyphOffset + blockOffset : offset;
                        xFirst = (float) temp[0] - dx;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if (firstPt) {
                    for (; i < nPtsU; i++) {
                        x = pLine[i][0];
                        y = pLine[i][1];
                        if (Double.isNaN(y)) continue;

                        project(x, y, 0.0, temp);
                        int dx = (i == 0) ? blockOffset : offset;
                        xLast =  (float) temp[0] - dx;
                        polygon.lineTo(xLast, (float) temp[1]);
                    }
                    // Only the last phase runs to the right axis edge. temp still holds the last
                    // projected non-NaN point because NaN points are skipped before project().
                    if (iPhase == nPhases - 1) {
                        xLast = xRight;
                        polygon.lineTo(xLast, (float) temp[1]);
                        // No need to update xFirst
                    }
                    else if (usePhaseLimits) {
                        // Between phases the line is carried on to the subgroup at the next phase
                        // boundary, one past it because useExtendedRange is set, at the height of
                        // the last stored point. With ix[iPhase + 1] = 9 it reaches subgroup 10,
                        // shifted left by the glyph and block offsets.
                        int j = useExtendedRange ? ix[iPhase + 1] + 1 : ix[iPhase + 1];
                        x = getSubgrp(j);
                        y = pLine[i - 1][1];
                        project(x, y, 0.0, temp);
                        int dx = glyphOffset + blockOffset;
                        xLast = (float) temp[0] - dx;
                        polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
                    }
                    // Complete the curve back to the beginning to create the enclosed area
                    polygon.lineTo(xLast, yTop);
                    polygon.lineTo(xFirst, yTop);
                    polygon.closePath();

                    poly = new Area(polygon);
                    area.add(poly);
                }
            }


            pLine = usePhaseLimits ? LCL.phaseData[iPhase] : LCL.data;
            if (pLine != null && (LCL.lineOn)) {
                boolean firstPt = false;
                double x, y;
                float xFirst = 0, xLast = 0;
                i = 0;

                polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPtsL + 4);
                for (; i < nPtsL; i++) {
                    x = pLine[i][0];
                    y = pLine[i][1];
                    if (Double.isNaN(y)) continue;

                    project(x, y, 0.0, temp);
                    firstPt = true;
                    if (iPhase == 0) {
                        xFirst = xLeft;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    } else {
                        int dx = (i == 0) ? glyphOffset + blockOffset : offset;
                        xFirst = (float) temp[0] - dx;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if (firstPt) {
                    for (; i < nPtsL; i++) {
                        x = pLine[i][0];
                        y = pLine[i][1];
                        if (Double.isNaN(y)) continue;

                        project(x, y, 0.0, temp);
                        int dx = (i == 0) ? blockOffset : offset;
                        xLast =  (float) temp[0] - dx;
                        polygon.lineTo(xLast, (float) temp[1]);
                    }
                    if (iPhase == nPhases - 1) {
                        xLast = xRight;
                        polygon.lineTo(xLast, (float) temp[1]);
                        // No need to update xFirst
                    }
                    else if (usePhaseLimits) {
                        int j = useExtendedRange ? ix[iPhase + 1] + 1 : ix[iPhase + 1];
                        x = getSubgrp(j);
                        y = pLine[i - 1][1];
                        project(x, y, 0.0, temp);
                        int dx = glyphOffset + blockOffset;
                        xLast = (float) temp[0] - dx;
                        polygon.lineTo(xLast, (float) temp[1]);
                    }
                    // Complete the curve back to the beginning to create the enclosed area
                    polygon.lineTo(xLast, yBottom);
                    polygon.lineTo(xFirst, yBottom);
                    polygon.closePath();

                    poly = new Area(polygon);
                    area.add(poly);
                }
            }
        }
        return area;
    }

    // Collects rectangles over the stretches where the first limit is missing
    public Area getMissingAreas(){
        Area area = null;
        int i;
        int iBand = 0;
        double temp[] = new double[3];
        boolean useAxisOffsets = false;
        double xLeft    = innerAxisBounds.x;
        double xRight   = xLeft + innerAxisBounds.width;
        double yTop     = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        double yBottom  = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;

        double x, y;
        QCBlockOverlay refOverlay = chart.getRefOverlay();
        // With phase limits no gaps are computed and null is returned. Null is also returned when
        // the series has no gap.
        boolean usePhaseLimits = (refOverlay != null && refOverlay.usePhaseLimits());
        if (!usePhaseLimits) {
            Rectangle r = new Rectangle(innerAxisBounds);
            int height = r.height;
            double pLine[][] = null;
            i = 0;
            int nPts = limits[iBand].dataN;
            pLine = limits[iBand].data;
            i = 0;
            // Row 0 is read before the loop, so data must be non-null with at least one row.
            x = pLine[i][0];
            y = pLine[i][1];
            boolean blank = false;
            for (i = 0; i < nPts; i++) {
                x = pLine[i][0];
                y = pLine[i][1];
                project(x, y, 0.0, temp);
                // The blank flag flips at each change between NaN and non-NaN projected y. A gap
                // rectangle runs from the first NaN point to the next non-NaN point, for example x
                // = 120 to x = 180 giving width 60, over the full inner height.
                if (blank ? !Double.isNaN(temp[1]) : Double.isNaN(temp[1])) {
                    float fx = (float) (temp[0] - offset);
                    float fy = (float) temp[1];
                    if (blank) {
                        // We are ending a blank area, so add the rectangle
                        r.width = (int) (fx - r.x);
                        if (area == null) area = new Area();
                        area.add(new Area(r));
                        blank = false;
                    } else {
                        // We are starting a new blank area, so setup a new rect
                        r = new Rectangle();
                        r.x = (int) fx;
                        r.y = (int) yTop;
                        r.height = height;
                        blank = true;
                    }
                }
            }
        }
        return area;
    }

    // Collects rectangles over the stretches where the first limit is present
    public Area getNonMissingAreas(){
        Area area = null;
        int i;
        int iBand = 0;
        double temp[] = new double[3];
        boolean useAxisOffsets = false;
        double xLeft    = outerAxisBounds.x;
        double xRight   = xLeft + outerAxisBounds.width;
        double yTop     = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        double yBottom  = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
        int height = innerAxisBounds.height;

        int dfltTopOffset=0, dfltBottomOffset=0;
        // For a two-sided scheme the band is shrunk by the default margin offsets. With top 10,
        // bottom 5 and height 200, it starts 10 lower and is 185 tall.
        switch(schemeType){
        case SCHEME_TWOSIDED:
            dfltTopOffset = QCShewhart.getDefaultAxisOffset(QCShewhart.MarginOffsetType.OFFSET_YMAX);
            dfltBottomOffset = QCShewhart.getDefaultAxisOffset(QCShewhart.MarginOffsetType.OFFSET_YMIN);
            yTop+=dfltTopOffset;
            height-=dfltTopOffset+dfltBottomOffset;
            break;
        default:
            break;
        }
        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;

        double x, y;
        float fx, fy;
        int nPts;
        double pLine[][] = null;

        pLine = limits[iBand].data;
        QCBlockOverlay refOverlay = chart.getRefOverlay();
        boolean usePhaseLimits = (refOverlay != null && refOverlay.usePhaseLimits());
        if (!usePhaseLimits) {
            if(pLine != null){
                i = 0;
                nPts = limits[iBand].dataN;
                i = 0;
                x = pLine[i][0];
                y = pLine[i][1];
                // The starting state comes from the raw y of the first point, while the loop tests
                // the projected y.
                boolean blank = Double.isNaN(y);
                for (i = 0; i < nPts; i++) {
                    x = pLine[i][0];
                    y = pLine[i][1];
                    project(x, y, 0.0, temp);
                    fx = (float) (temp[0] - offset);
                    fy = (float) temp[1];

                    if (Double.isNaN(temp[1])) {
                        // On entering a gap, the present stretch from xLeft up to this point's x
                        // is added. Leaving a gap moves xLeft to the first point after it.
                        if (!blank) {
                            // We are starting a new blank area, so close the rect before it
                            if (area == null) area = new Area();
                            Rectangle r = new Rectangle();
                            r.x = (int) xLeft;
                            r.y = (int) yTop;
                            r.width = (int) (fx - r.x);
                            r.height = height;
                            area.add(new Area(r));
                            blank = true;
                        }
                    } else {
                        if(blank) xLeft = fx;
                        blank = false;
                    }
                }
                // The trailing stretch to the right edge is added only if at least one gap was
                // seen and the series ends outside a gap. A series with no NaN at all returns
                // null, not the full band.
                if(area!=null && !blank){
                    Rectangle r = new Rectangle();
                    r.x = (int) xLeft;
                    r.y = (int) yTop;
                    r.width = (int) (xRight - r.x);
                    r.height = height;
                    area.add(new Area(r));
                }
            }
        }
        return area;
    }

    /**
     * Returns the masking area for the given band, or null if the network
     * cannot be connected.
     *
     * @param g - the graphics object
     * @param iBand - the band index
     * @return the area, if any, to mask
     */
    public Area getMaskingArea( Graphics g, int iBand)  {
        Area area = null;
        Graphics2D g2d = (Graphics2D) g;
        if (needConnect) if (!connectNetwork()) return null;

        // Two-sided schemes mask against the V-mask arms. All other schemes use the Shewhart
        // limits.
        switch (schemeType) {
            case SCHEME_TWOSIDED:
                area=getVMaskMaskingArea(g2d,iBand);
                break;
            default:
                area=getShewhartMaskingArea(g2d,iBand);
                break;
        }

        return area;
    }

    // Masking area between the frame edge and the upper (band 0) or lower arm of the V-mask
    private Area getVMaskMaskingArea(Graphics2D g2d, int iBand){
        Area area=null, poly=null;;
        GeneralPath polygon=null;

        boolean paintFill = true, useAxisOffsets = paintFill, useExtendedRange = true;
        double temp[] = new double[3];
        int xLeft   = outerAxisBounds.x;
        int xRight  = xLeft + outerAxisBounds.width;
        int yTop    = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
        // Band 0 masks against the top frame edge and any other band against the bottom.
        int yFrame = (iBand == 0)?yTop:yBottom;

        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;
        boolean screenCoordinates = true;

        // Null is returned when the V-mask cannot supply screen coordinates.
        if(!vmask.getScreenCoordinates(this)) return null;
        area = new Area();
        polygon=new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
        // The polygon runs from the left frame corner to the two arm points, then straight to the
        // frame edge, and closes back along that edge.
        polygon.moveTo(xLeft, yFrame);
        if(debugFill){
            Point2D pt = polygon.getCurrentPoint();
            System.out.println("Mask 0: "+(int)pt.getX()+", "+(int)pt.getY());
        }

        Point2D pt;
        if(iBand ==0 ){
            pt = vmask.getVMaskUL(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 1: "+(int)pt.getX()+", "+(int)pt.getY());

            pt = vmask.getVMaskUR(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 2: "+(int)pt.getX()+", "+(int)pt.getY());
        }
        else{
            pt = vmask.getVMaskLL(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 1: "+(int)pt.getX()+", "+(int)pt.getY());

            pt = vmask.getVMaskLR(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 2: "+(int)pt.getX()+", "+(int)pt.getY());

        }

        pt = polygon.getCurrentPoint();
        polygon.lineTo(pt.getX(),yFrame);
        if(debugFill){
            pt = polygon.getCurrentPoint();
            System.out.println("Mask 3: "+(int)pt.getX()+", "+(int)pt.getY());
        }

        polygon.closePath();
        poly = new Area(polygon);
        area.add(poly);

        // Debug painting changes the stroke, color and clip of g2d and leaves them changed.
        // Clearing the clip lets the pink fill reach outside the plot area.
        if(debugFill){
            System.out.println("\n");
            g2d.setStroke(new BasicStroke(1));
            g2d.setColor(Color.PINK);
            g2d.setClip(null);
            g2d.fill(area);
        }
        return area;
    }
}
