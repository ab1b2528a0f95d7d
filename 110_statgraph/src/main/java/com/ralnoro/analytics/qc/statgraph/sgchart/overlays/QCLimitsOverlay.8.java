package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Vector;

public class QCLimitsOverlay extends QCOverlay
{
    /**
     * Band 0 is read as the upper limit and band 1 as the lower one. All three bands are
     * initialized together.
     */
    private QCLimit limits[] = new QCLimit[3];
    private QCVMask vmask = null;          // Vee mask

    protected QCLimitScheme schemeType;
    protected boolean debugFill;

    //**************************************************************************
    // Fills, phase by phase, the area above the upper limit (area 1), below
    // the lower limit (area 2) or between both limits (area 3).
    //**************************************************************************
    private void getShewhartClippingAreas(int area)
    {
        System.out.println("\ngetShewhartClippingAreas still under development\n");
        QCLimit ucl = limits[0];
        QCLimit lcl = limits[1];
        if (ucl.lineOn && lcl.lineOn)
        {
            int nUpper = 0;
            int nLower = 0;
            double pUpper[][] = null;
            double pLower[][] = null;
            double tUpper[] = new double[3];
            double tLower[] = new double[3];
            Rectangle upper = new Rectangle();
            Rectangle lower = new Rectangle();
            Rectangle inner = new Rectangle();
            Graphics2D g = QCShewhart.getGraphics2D();
            Color colors[] = {
                Color.RED, Color.GREEN, Color.BLUE, Color.PINK, Color.MAGENTA, Color.ORANGE,
                Color.DARK_GRAY, Color.LIGHT_GRAY
            };
            int icol = -1;
            g.setStroke(new BasicStroke(1.0f));

            boolean useAxisOffsets = true;
            int xLeft = innerAxisBounds.x;
            int xRight = xLeft + innerAxisBounds.width;
            int yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
            int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

            int blockOffset = QCShewhart.getBlockOffset((byte)1);
            int glyphOffset = QCShewhart.getGlyphOffset((byte)1);
            int offset = 0;

            Vector<QCBlockOverlay.BlockEntry> indices = null;
            int refList[] = null;
            int nPhases = 1;
            boolean phaseLimits = false;
            boolean phaseBreak = false;
            QCBlockOverlay refOverlay = chart.getRefOverlay();
            boolean phaseLegend = QCShewhart.getPhaseLegend();
            if (phaseLegend)
            {
                indices = refOverlay.getPhaseIndices();
                refList = refOverlay.getPhaseBoundaries();
                nPhases = refOverlay.getPhaseIndicesN();
                // Phase data is used only when both the phase indices and the boundaries exist.
                // Otherwise one pass covers the band-wide data.
                phaseLimits = (indices != null) && (refList != null);
            }

            QCShewhart.useExtendedRange();
            for (int iPhase=0; iPhase<nPhases; iPhase++)
            {
                if (phaseLimits)
                {
                    QCBlockOverlay.BlockEntry entry = indices.get(iPhase);
                    // Phases without limits get no fill.
                    if (!entry.limits) continue;
                    nUpper = ucl.phaseDataN[iPhase];
                    pUpper = ucl.phaseData[iPhase];
                    nLower = lcl.phaseDataN[iPhase];
                    pLower = lcl.phaseData[iPhase];
                }
                else {
                    nUpper = ucl.dataN;
                    pUpper = ucl.data;
                    nLower = lcl.dataN;
                    pLower = lcl.data;
                }
                if (pUpper == null || pLower == null) continue;

                boolean valid = false;
                // The loop length comes from the upper limit alone, so the lower limit must hold
                // at least nUpper points in the same subgroup order.
                int nPlot = nUpper;
                int iLast = nPlot-1;
                int i = 0;
                // Start of the first area
                while (i<nPlot)
                {
                    double xu = pUpper[i][0];
                    double yu = pUpper[i][1];
                    double xl = pLower[i][0];
                    double yl = pLower[i][1];
                    // A subgroup is skipped unless both limits have a y value there and both
                    // projected x positions fall within the inner axis from xLeft to xRight.
                    if ( Double.isNaN(yu) || project(xu,yu,0.,tUpper) || tUpper[0]<xLeft || tUpper[0]>xRight
                      || Double.isNaN(yl) || project(xl,yl,0.,tLower) || tLower[0]<xLeft || tLower[0]>xRight )
                    {
                        i++;
                        continue;
                    }
                    valid = true;
                    if (iPhase == 0)
                    {
                        upper.x = xLeft;
                        lower.x = xLeft;
                        inner.x = xLeft;
                    }
                    else {
                        // The first phase starts at the left axis edge. Later phases start just
                        // before their first usable point: glyphOffset+blockOffset back when that
                        // point is index 0, otherwise offset, which stays 0 here.
                        int dx = (i==0) ? glyphOffset+blockOffset : offset;
                        upper.x = (int)(tUpper[0]-dx);
                        lower.x = (int)(tUpper[0]-dx);
                        inner.x = (int)(tUpper[0]-dx);
                    }
                    i++;
                    break;
                }
                if (!valid) continue;

                int j = area;
                int xPrev = -1;
                for (; i<nPlot; i++)
                {
                    double xu = pUpper[i][0];
                    double yu = pUpper[i][1];
                    double xl = pLower[i][0];
                    double yl = pLower[i][1];
                    if ( Double.isNaN(yu) || project(xu,yu,0.,tUpper) || tUpper[0]<xLeft || tUpper[0]>xRight
                      || Double.isNaN(yl) || project(xl,yl,0.,tLower) || tLower[0]<xLeft || tLower[0]>xRight )
                        continue;
                    int dx = (i==0) ? blockOffset : offset;
                    int width = (int)tUpper[0] - dx;
                    // Points that project onto the current left edge would give a zero-width
                    // strip, so they are skipped and the strip stays open.
                    if (width == upper.x) continue;
                    // The width is the distance from the previous edge. For example, a previous
                    // edge of 100 and a point at 130 with dx 0 give a strip 30 wide.
                    width -= upper.x;
                    upper.y = yTop;
                    upper.height = (int)tUpper[1];
                    upper.width = width;
                    lower.y = (int)tLower[1];
                    lower.height = yBottom - lower.y;
                    lower.width = width;
                    inner.y = upper.y + upper.height;
                    // The inner strip runs from the bottom of the upper rectangle to the top of
                    // the lower one.
                    inner.height = lower.y - (upper.y + upper.height);
                    inner.width = width;

                    // Colors cycle from index area, one per strip. For area 3 the strips go PINK,
                    // MAGENTA, ORANGE, and so on, wrapping after eight.
                    icol = j++ % colors.length;
                    g.setColor(colors[icol]);
                    switch (area)
                    {
                    case 1:
                        g.fillRect(upper.x, upper.y, upper.width, upper.height);
                        break;
                    case 2:
                        g.fillRect(lower.x, lower.y, lower.width, lower.height);
                        break;
                    case 3:
                        g.fillRect(inner.x, inner.y, inner.width, inner.height);
                        break;
                    default:
                        break;
                    }
                    // The next strip starts where this one ended, so strips abut with no gap.
                    xPrev = (int)tUpper[0] - dx;
                    upper.x = xPrev;
                    lower.x = xPrev;
                    inner.x = xPrev;
                }

                // Close the last area of the phase
                if (iPhase == nPhases-1)
                {
                    int width = xRight - upper.x;
                    upper.y = yTop;
                    upper.height = (int)tUpper[1];
                    upper.width = width;
                    lower.y = (int)tLower[1];
                    lower.height = yBottom - lower.y;
                    lower.width = width;
                    inner.y = upper.y + upper.height;
                    inner.height = lower.y - (upper.y + upper.height);
                    inner.width = width;
                }
                else if (phaseLimits)
                {
                    if (phaseBreak)
                    {
                        int dx = (i==0) ? blockOffset : offset;
                        int width = (int)tUpper[0] - dx;
                        width -= upper.x;
                        upper.y = yTop;
                        upper.height = (int)tUpper[1];
                        upper.width = width;
                        lower.y = (int)tLower[1];
                        lower.height = yBottom - lower.y;
                        lower.width = width;
                        inner.y = upper.y + upper.height;
                        inner.height = lower.y - (upper.y + upper.height);
                        inner.width = width;
                    }
                    else {
                        // Without a phase break, the phase is closed at the x of the next phase's
                        // first subgroup, held at this phase's last limit values. refList must
                        // hold an entry for iPhase+1.
                        j = refList[iPhase+1];
                        double xu = getSubgrp(j);
                        double yu = pUpper[iLast][1];
                        double xl = getSubgrp(j);
                        double yl = pLower[iLast][1];
                        if ( Double.isNaN(yu) || project(xu,yu,0.,tUpper) || tUpper[0]<xLeft || tUpper[0]>xRight
                          || Double.isNaN(yl) || project(xl,yl,0.,tLower) || tLower[0]<xLeft || tLower[0]>xRight )
                            continue;
                        int dx = glyphOffset + blockOffset;
                        int width = (int)tUpper[0] - dx;
                        width -= upper.x;
                        upper.y = yTop;
                        upper.height = (int)tUpper[1];
                        upper.width = width;
                        lower.y = (int)tLower[1];
                        lower.height = yBottom - lower.y;
                        lower.width = width;
                        inner.y = upper.y + upper.height;
                        inner.height = lower.y - (upper.y + upper.height);
                        inner.width = width;
                    }
                }

                // The closing strip takes the color after the last strip. If no strip was drawn,
                // icol goes from -1 to 0, which is RED.
                icol++;
                icol %= colors.length;
                g.setColor(colors[icol]);
                switch (area)
                {
                case 1:
                    g.fillRect(upper.x, upper.y, upper.width, upper.height);
                    break;
                case 2:
                    g.fillRect(lower.x, lower.y, lower.width, lower.height);
                    break;
                case 3:
                    g.fillRect(inner.x, inner.y, inner.width, inner.height);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Returns the path through the projected response values of the given
     * overlay, closed against the bottom (band 0) or the top (band 1) of the
     * axis when fill is set. With phase limits there is one path per phase.
     * Returns null for any other band.
     */
    public GeneralPath[] getPolygonAreas(QCOverlay response, int iBand, boolean fill)
    {
        double temp[] = new double[3];
        GeneralPath areas[] = null;
        GeneralPath polygon = null;
        PathIterator pathIterator;
        float seg[] = new float[6];

        boolean clipExtremes = false;
        double clipFactor = 1.2;

        CRD responseModel = response.getModel();
        int nObs = responseModel.getRowCount();
        int nPts = nObs;

        // The point count is taken from QCShewhart, not from the row count of the response model.
        nPts = QCShewhart.getNPts();

        double y[] = response.getDoubleColumn(792);
        if (y==null) y = response.getDoubleColumn(11);

        int xLeft, xRight, yTop, yBottom;

        boolean useAxisOffsets = true; // Other choice is useAxisOffsets = false;
        xLeft = innerAxisBounds.x;
        xRight = xLeft + innerAxisBounds.width;
        yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        // yFrame is the baseline that a filled path drops to: the axis bottom for band 0, the top
        // for band 1.
        int yFrame;
        switch (iBand)
        {
        case 0:
            yFrame = yBottom;
            break;
        case 1:
            yFrame = yTop;
            break;
        default:
            return null;
        }

        QCBlockOverlay refOverlay = chart.getRefOverlay();
        boolean
        phaseLimits = (refOverlay!=null) && refOverlay.usePhaseLimits();
        boolean phaseBreak = response.getPhaseBreak();
        if (!phaseLimits)
        {
            int first = 0;
            int last = nPts-1;
            boolean valid = false;
            // areas[0] stays null when every response is NaN.
            areas = new GeneralPath[1];
            polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPts+2);
            int i = first;
            for (; i<=last; i++)
            {
                //--------------------------------------------------------------
                // Note: Missing values and undefined y values generate NaNs.
                //--------------------------------------------------------------
                double d = (clipExtremes) ? clipResponse(i) : y[i];
                if ( Double.isNaN(d) ) continue;
                // All three flags are fixed true, so the first non-NaN response always starts the
                // path.
                boolean oocPrev = true;
                boolean ooc = true;
                boolean oocNext = true;
                if (oocPrev || ooc || oocNext)
                {
                    valid = true;
                    double x = getSubgrp(i);
                    project(x,d,0.,temp);
                    // With fill, the path rises from the baseline under the first point and, after
                    // the last point, drops back to the baseline and closes. For points at x 10
                    // and 50, the path is (10,yFrame), (10,y0) … (50,y4), (50,yFrame), close.
                    if (fill) polygon.moveTo((float)temp[0], (float)yFrame);
                    if (fill) polygon.lineTo((float)temp[0], (float)temp[1]);
                    else      polygon.moveTo((float)temp[0], (float)temp[1]);
                }
                break;
            }
            if (valid)
            {
                for (i++; i<=last; i++)
                {
                    double d = (clipExtremes) ? clipResponse(i) : y[i];
                    if ( Double.isNaN(d) ) continue;
                    double x = getSubgrp(i);
                    project(x,d,0.,temp);
                    polygon.lineTo((float)temp[0], (float)temp[1]);
                    // valid is already true from the first loop, so a single point still yields a
                    // path made of only its start.
                    valid = true;
                }
                if (valid)
                {
                    if (fill) polygon.lineTo((float)temp[0], (float)yFrame);
                    if (fill) polygon.closePath();
                    if (debugFill)
                    {
                        pathIterator = polygon.getPathIterator(null);
                        int segType = 0;
                        int iseg = 0;
                        while ( !pathIterator.isDone() )
                        {
                            segType = pathIterator.currentSegment(seg);
                            switch(segType)
                            {
                            case PathIterator.SEG_MOVETO:
                            case PathIterator.SEG_LINETO:
                                System.out.println("Polygon "+iseg+": "+(int)seg[0]+", "+(int)seg[1]);
                                iseg++;
                                break;
                            case PathIterator.SEG_CLOSE:
                                break;
                            default:
                                // The path is built only from moveTo, lineTo and closePath, so any
                                // other segment type is unexpected.
                                throw new Error();
                            }
                            pathIterator.next();
                        }
                    }
                    areas[0] = polygon;
                }
            }
        }
        else
        {
            Vector<QCBlockOverlay.BlockEntry> indices = refOverlay.getPhaseIndices();
            int nPhase = refOverlay.getPhaseIndicesN();
            // Entries stay null for phases with entry.last <= 0 and for phases with fewer than two
            // non-NaN points. Callers must expect nulls.
            areas = new GeneralPath[nPhase];
            for (int iPhase=0; iPhase<nPhase; iPhase++)
            {
                QCBlockOverlay.BlockEntry entry = (QCBlockOverlay.BlockEntry)indices.get(iPhase);
                if (entry.last>0)
                {
                    int first = Math.max(entry.first, 0);
                    // entry.last is exclusive. With last 10, the phase ends at index 9, or at 11
                    // when connected across pages without a phase break, and is then capped at
                    // nPts-1.
                    int last = entry.last-1;
                    last = (phaseBreak) ? last : (QCShewhart.isConnectedAcrossPages()) ?
                        last+1+1 : last;
                    last = Math.min(last, nPts-1);
                    boolean valid = false;
                    int n = last-first+1;
                    polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, n+2);
                    int i = first;
                    for (; i<=last; i++)
                    {
                        double d = (clipExtremes) ? clipResponse(i) : y[i];
                        if ( Double.isNaN(d) ) continue;
                        double x = getSubgrp(i);
                        project(x,d,0.,temp);
                        if (fill) polygon.moveTo((float)temp[0], (float)yFrame);
                        if (fill) polygon.lineTo((float)temp[0], (float)temp[1]);
                        else      polygon.moveTo((float)temp[0], (float)temp[1]);
                        break;
                    }
                    for (i++; i<=last; i++)
                    {
                        double d = (clipExtremes) ? clipResponse(i) : y[i];
                        if ( Double.isNaN(d) ) continue;
                        double x = getSubgrp(i);
                        project(x,d,0.,temp);
                        polygon.lineTo((float)temp[0], (float)temp[1]);
                        // Unlike the single-path case, valid is set only here, so a phase needs a
                        // second non-NaN point to produce a path.
                        valid = true;
                    }
                    if (valid)
                    {
                        if (fill) polygon.lineTo((float)temp[0], (float)yFrame);
                        if (fill) polygon.closePath();
                        areas[iPhase] = polygon;
                    }
                }
            }
        }

        QCShewhart.applySubsetList();
        return areas;
    }

    public double getYScale()
    {
        ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)yvalueMapper;

        return 0.;
    }

    //**************************************************************************
    //**************************************************************************
    @Override
    public boolean project(
        double x,
        double y,
        double z,
        double d[]
        )
    {
        //------------------------------------------------------------------
        // Map data units to screen units.
        //------------------------------------------------------------------
        double xValue;

        if (xvalueMapper instanceof ContinuousRangeToNumericMapper)
        {
            ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper)xvalueMapper;
            xValue = xMap.getValue(x);
        }
        else if (xvalueMapper instanceof StringToNumericMapper)
        {
            StringToNumericMapper xMap = (StringToNumericMapper)xvalueMapper;
            try
            {
                int i = (int)x;
                // Whole-number x values map through the category mapper. Fractional values are
                // interpolated across the inner axis width. For example, with subgroups 1 to 11, x
                // 3.5 and a width of 200, the result is 2.5/10*200 = 50.
                if (x == i)
                    xValue = xMap.getValue(i);
                else {
                    double dataMin = QCShewhart.getLowerSubgrpIndex(model);
                    double dataMax = QCShewhart.getUpperSubgrpIndex(model);
                    double dataRange = dataMax - dataMin;
                    double xMin = innerAxisBounds.getX();
                    double axisWidth = innerAxisBounds.getWidth();

                    xValue = (dataRange==0.)? xMin : (x-dataMin)/dataRange * axisWidth;
                }
            }
            catch (MissingValueException mve) { return false; }
        }
        else {
            // Any other mapper type yields NaN coordinates and false.
            d[0] = Double.NaN;
            d[1] = Double.NaN;
            d[2] = Double.NaN;
            return false;
        }

        // The y mapper must be continuous, or this cast throws ClassCastException.
        ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)yvalueMapper;
        double yValue = yMap.getValue(y);

        double
        xorigin = innerAxisBounds.getX(),
        yorigin = outerAxisBounds.getY();
        double yAxisUpper = yEncoder.getUpperLimit();

        d[0] = xorigin + xValue;
        // Screen y grows downward, so the value is flipped against the encoder's upper limit. With
        // origin 20, upper limit 300 and yValue 100, the result is 220.
        d[1] = yorigin + yAxisUpper - yValue;
        d[2] = 0.;
        return true;
    }

    //**************************************************************************
    //**************************************************************************
    @Override
    public boolean uproject(
        double x,
        double y,
        double z,
        double d[]
        )
    {
        //-----------------------------------------------------------------------------
        // Map data units to screen units, without the axis origin
        //-----------------------------------------------------------------------------

        double xValue;
        if (xvalueMapper instanceof ContinuousRangeToNumericMapper)
        {
            ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper)xvalueMapper;
            xValue = xMap.getValue(x);
        }
        else if (xvalueMapper instanceof StringToNumericMapper)
        {
            StringToNumericMapper xMap = (StringToNumericMapper)xvalueMapper;
            try
            {
                int i = (int)x;
                // Fractional x is truncated toward zero, so 2.7 maps as subgroup 2, with a message
                // printed.
                if (x != i)
                    System.out.println("QCLimitsOverlay/uproject():  int to double error.");
                xValue = xMap.getValue(i);
            }
            catch (MissingValueException mve) { return false; }
        }
        else {
            d[0] = Double.NaN;
            d[1] = Double.NaN;
            d[2] = Double.NaN;
            return false;
        }

        ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)yvalueMapper;

        double
        xorigin = 0.,
        yorigin = 0.;
        double yAxisUpper = yEncoder.getUpperLimit();

        d[0] = xorigin + xValue;
        d[1] = yorigin + yAxisUpper - yMap.getValue(y);
        d[2] = 0.;
        return true;
    }

    //##########################################################################
    //##########################################################################
    private double getSubgrp(double igrp)
    {
        // The cast truncates toward zero, so 2.9 becomes row 2. NaN becomes row 0.
        return getSubgrp((int)igrp);
    }

    //##########################################################################
    //##########################################################################
    private double getSubgrp(long igrp)
    {
        return getSubgrp((int)igrp);
    }

    //**************************************************************************
    //--------------------------------------------------------------------------
    // Get the subgroup index, or if available the value of x at row igrp. For
    // discrete categorical data, the subgroup is merely the data row number.
    // Rows outside the model give NaN.
    //--------------------------------------------------------------------------
    //**************************************************************************

    private double getSubgrp(int igrp)
    {
        int n = model.getRowCount();
        // Rows outside the model give NaN, which callers treat like a missing value.
        if (igrp<0 || igrp>=n) return Double.NaN;

        double subgrp = 0.;
        if (model.isAvailable(10))
        {
            // With numeric x, the column value at the row is used. Otherwise the row index itself
            // is the subgroup.
            subgrp = (numericX) ? model.getDoubleColumn(10)[igrp] : igrp;
        }
        else {
            subgrp = igrp;
        }

        return subgrp;
    }

    //**************************************************************************
    // Returns the response unchanged.
    //**************************************************************************
    public static double clipResponse(double y)
    {
        double d = y;
        return d;
    }

    private void initLimits()
    {
        QCBlockOverlay phaseRef = chart.getRefOverlay(QCBlockOverlay.BlockType.PHASEREF);
        boolean
        phaseLimits = (limits != null) && (phaseRef != null) && phaseRef.usePhaseLimits();
        // The two-sided scheme uses only the vee mask. vmask starts null and must be assigned
        // before this runs.
        switch (schemeType)
        {
        case SCHEME_TWOSIDED:
            vmask.computeDataMask(xvalueMapper);
            break;

        default:
            if (phaseLimits)
            {
                initPhaseBand(0, phaseRef);
                initPhaseBand(1, phaseRef);
                initPhaseBand(2, phaseRef);
            }
            else {
                initBand(0);
                initBand(1);
                initBand(2);
            }
            break;
        }
    }

    //**************************************************************************
    //**************************************************************************
    private void initPhaseBand(int iBand, QCBlockOverlay phase)
    {
        QCBlockOverlay refOverlay = chart.getRefOverlay();
        QCLimit limit = limits[iBand];
        Vector<QCBlockOverlay.BlockEntry> indices = phase.getPhaseIndices();
        int nIndices = phase.getPhaseIndicesN();
        limit.phaseData = new double[nIndices][][];
        limit.phaseDataN = new int[nIndices];
        limit.phaseFixed = new boolean[nIndices];
        limit.phaseValue = new double[nIndices];
        boolean consolidate = true;

        boolean fixedPhaseLimit = false;

        refOverlay.getStringColumn(771);
        refOverlay.getStringColumn(772);
        refOverlay.getStringColumn(773);

        for (int iIndex=0; iIndex<nIndices; iIndex++)
        {
            QCBlockOverlay.BlockEntry entry = (QCBlockOverlay.BlockEntry)indices.get(iIndex);
            if (entry.limits)
            {
                int first = entry.first;
                // entry.last is exclusive and is passed here as an inclusive bound.
                int last = entry.last-1;
                int nData = initBand(iBand, first, last, consolidate);

                // phaseTest is read after each band computation. NaN means the phase has no fixed
                // limit value.
                fixedPhaseLimit = !Double.isNaN(limit.phaseTest);
                if (fixedPhaseLimit)
                {
                    limit.phaseFixed[iIndex] = true;
                    limit.phaseValue[iIndex] = limit.phaseTest;
                }
                else {
                    limit.phaseFixed[iIndex] = false;
                    limit.phaseValue[iIndex] = Double.NaN;
                }

                // Only the first nData rows of the band-wide data are copied into this phase's
                // storage.
                limit.phaseData[iIndex] = new double[nData][2];
                limit.phaseDataN[iIndex] = nData;
                for (int i=0; i<nData; i++)
                {
                    double x = limit.data[i][0];
                    double y = limit.data[i][1];
                    limit.phaseData[iIndex][i][0] = x;
                    limit.phaseData[iIndex][i][1] = y;
                }
                // The band-wide data is cleared after each phase, so after this method only the
                // per-phase arrays hold limit points.
                limit.data = null;
                limit.dataN = 0;
            }
            else {
                limit.phaseData[iIndex] = null;
                limit.phaseDataN[iIndex] = 0;
            }
        }
    }

    //**************************************************************************
    //**************************************************************************
    private int initBand(int iBand)
    {
        int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
        int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
        // Without phases, the band spans the whole subgroup range, unconsolidated.
        boolean consolidate = false;
        int n = initBand(iBand, igrpLower, igrpUpper, consolidate);
        return n;
    }

    public void initLastNonMissingIndex()
    {
        int i = getLastNonMissingIndex(0);
        i = getLastNonMissingIndex(1);
        i = getLastNonMissingIndex(2);
    }

}
