package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Overlay for a Shewhart chart that draws up to three control limit bands and the vary reference
 * lines with their labels. Vary reference paths are built in screen coordinates by computeVaryRef
 * and drawn later by drawVaryRefLines and drawVaryRefLabels.
 */
public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface
{

    // Variables

    protected ShewhartComponent shewhart = null; // Shewhart object
    protected ShewhartChart chart = null; // Chart object
    protected TransformInterface trans = null; // Data transform
    protected Axes yAxis = null; // Y axis
    /**
     * Filled by computeVaryRef from the Y axis screen area, then used as the left and right ends
     * of extended lines.
     */
    protected int xAxisPosition[] = new int[2]; // X axis position (left, right)
    protected int yAxisPosition[] = new int[2]; // Y axis position (bottom, top)
    /**
     * Index 0 to 2 holds bands 1 to 3. Each enabled band needs a non-null Vector of GeneralPath in
     * bandData.
     */
    protected boolean bandOn[] = new boolean[3]; // Band enabled (1,2,3)
    protected Vector bandData[] = new Vector[3]; // Band coordinates (1,2,3)
    protected boolean phaseLimitsOn[]; // Plot has limits for phases ?
    protected Vector varyRef; // Vary ref lines (w/ labels)

    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;

    protected int glyphOffset = 0; // Amount to shorten vary ref line
    protected boolean clipChartArea; // Clip lines to axis area

    protected Color limitLineColor; // Control limit line color
    protected BasicStroke limitLineStroke; // Control limit line stroke

    /**
     * Data for one vary reference line. data/nData describe the whole line, while
     * nPhaseData/phaseData hold the points per phase. pline receives the screen paths built by
     * computeVaryRef. labelBox.y receives the label height, or -1 when nothing was plotted.
     */
    private class VaryRefLine
    {
        protected Object var;
        protected String label; // Character string for label
        protected Rectangle labelBox = new Rectangle();
        protected int labelWidth; //# width of label rectangle, in pixels
        protected Vector pline = new Vector();
        protected double data[][]; // Un-plotted data (x,y pairs for each point)
        protected int nData; // Number of un-plotted data points
        protected int nPhaseData[];
        protected double phaseData[][][];
        protected boolean visible;
        protected double dataMin;
        protected double dataMax;

        public String getLabelString()
        {
            return label;
        }
    }

    /**
     * Compute vary ref points to screen coordinates.
     * 
     * This function converts the limit lines which are defined in Data
     * coordinates to be displayable in Screen coordinates. It also handles
     * cases where the limit lines are interrupted (changed) by phases.
     * 
     * All original Data coordinates are converted to Screen coordinates using
     * the Transform object. With non-phase limit lines, the line is extended
     * to the left and right edges of the chart.
     * 
     * With those limit lines which differ by phases, the limit line is
     * represented by several separate lines. The last point of the line for
     * the current phase is extended to the start of the next phase, and is
     * connected to the first point of the next phase when that phase has
     * limits.
     * 
     * @param g
     *            Graphics object for rendering
     */
    private void computeVaryRef( Object g )
    {
        // Without a graphics object nothing is recomputed, and each line's pline keeps the paths
        // from the previous call.
        if ( g == null )
        {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;

        // varyRef must be non-null here.
        int nref = varyRef.size(); // Number of reference lines (max)
        double x, y;
        double temp[] = new double[3]; // Transform adjusted values
        int i, i0;
        int x0, y0, x1, y1;
        int dx; // Horiz. offset for vary ref start/end points
        int iref; // Index of ref line
        VaryRefLine ref; // Reference line data
        int[] nPhaseData;
        double[][][] phaseData;
        Vector v;
        int[] last = new int[2]; // x,y coordinates for last plotted pt
        BlockLegendElement phase;
        boolean usePhaseData;
        boolean useExtendedRange;
        boolean breakStep; // # flag to draw non-looping step charts
        float fx, fy;
        Rectangle r;

        Rectangle labelBox; // Label drawing position
        double[][] pline;
        int nPts;

        // Note - useExtendedRange is a flag to turn on the extended range to
        // include the last observation only in the preceding phase, and not the
        // next phase.

        r = yAxis.getScreenArea(); // Chart screen area (r)
        // Screen y grows downward, so the bottom is r.y + r.height. The start offset is subtracted
        // to move the bottom up, and the end offset is added to move the top down.
        xAxisPosition[0] = r.x; // Graph rectangle
        xAxisPosition[1] = r.x + r.width;
        yAxisPosition[0] = r.y + r.height; // Screen coordinate
        yAxisPosition[1] = r.y;
        // Apply the axis start and end offsets to the Y-axis range
        yAxisPosition[0] = yAxisPosition[0] - yAxis.getStartOffset(); // Screen
        // coordinates
        yAxisPosition[1] = yAxisPosition[1] + yAxis.getEndOffset();

        int blockOffset = shewhart.getBlockOffset(); // # block offset

        int offset = 0; // # gap between observation and limit line (always 0)

        // Use phase data if available

        phase = shewhart.getPhaseLegend();
        // Limit lines are split by phase only when the Shewhart object has a phase legend.
        // Otherwise each line is one path across the whole chart.
        usePhaseData = ( phase != null ); // # phase legend present
        useExtendedRange = false;
        breakStep = false; // # Plot non-looping step charts as steps

        if ( usePhaseData )
        {
            // nPhaseData, phaseData and phaseLimitsOn are indexed by phase, so each needs at least
            // nPhase entries. phaseRef is read at iPhase + 1, up to nPhase - 1.
            int nPhase = phase.nIndices; // # number of phase types
            int[] phaseRef = phase.getPhaseBoundaries(); // # phase boundaries

            for ( iref = 0; iref < nref; iref++ )
            {

                // Convert all coordinates to plot coordinates.
                // Store the paths (connected points) as polylines.

                ref = (VaryRefLine) varyRef.get( iref );
                if ( ref.visible )
                {
                    v = ref.pline;
                    v.clear();

                    labelBox = ref.labelBox; // Label drawing position
                    labelBox.y = -1; // Label drawing position
                    // -1 marks "nothing plotted" for the label height. Only the y entry is reset
                    // for each line.
                    last[1] = -1; // No point plotted yet

                    nPhaseData = ref.nPhaseData;
                    phaseData = ref.phaseData;

                    nPts = ref.nData; // Number of points
                    pline = ref.data; // Original double precision data

                    // In the phase case the whole-line data only gates drawing. The segments
                    // themselves come from the per-phase arrays.
                    if ( nPts != 0 && pline != null )
                    {

                        // Convert vary ref polylines to plot coordinates,
                        // one line segment per phase plus a connecting line
                        // to the next phase. NaN missing values or
                        // non-plottable values are skipped.

                        fx = fy = 0.0f;

                        for ( int iPhase = 0; iPhase < nPhase; iPhase++ )
                        {
                            // No connection to the next phase when it has no
                            // limits or this is the last phase
                            boolean blankNext = ( iPhase < ( nPhase - 1 ) ) ? !phaseLimitsOn[iPhase + 1] : true;

                            nPts = nPhaseData[iPhase];
                            pline = phaseData[iPhase];

                            if ( nPts != 0 && pline != null )
                            {

                                if ( breakStep )
                                {
                                    // Non-looping step chart

                                    int nPoly = 2 * nPts + 2;
                                    GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );

                                    boolean valid = false;
                                    for ( i = 0; i < nPts; i++ )
                                    {
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];
                                        if ( !Double.isNaN( y ) )
                                        {
                                            valid = true;
                                            break;
                                        }
                                    }

                                    if ( !valid )
                                    {
                                        continue;
                                    }

                                    // Start point for segment

                                    x = pline[i][0]; // Data coords
                                    y = pline[i][1];

                                    trans.project( x, y, 0.0, temp );
                                    if ( iPhase == 0 && i == 0 ) // Full left extent
                                    {
                                        x0 = xAxisPosition[0];
                                        x1 = (int) temp[0];
                                        y0 = y1 = (int) temp[1];
                                    }
                                    else
                                    {
                                        dx = ( i == 0 ) ? ( glyphOffset + blockOffset ) : offset;
                                        x0 = (int) temp[0] - dx;
                                        x1 = (int) temp[0];
                                        y0 = (int) temp[1];
                                        y1 = (int) temp[1];
                                    }

                                    polyline.moveTo( x0, y0 );
                                    polyline.lineTo( x1, y1 );

                                    // Update last point plotted coordinates

                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        last[0] = x0; // X
                                        last[1] = y1; // Y
                                    }

                                    // Loop through interior points

                                    while ( i < ( nPts - 1 ) )
                                    {
                                        // Interval start point

                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp );
                                        if ( Double.isNaN( temp[1] ) )
                                        {
                                            i++;
                                            continue;
                                        }
                                        dx = ( i == 0 ) ? offset : offset;
                                        x0 = (int) temp[0] - dx;
                                        y0 = (int) temp[1];

                                        // Interval end point

                                        x = pline[++i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp );
                                        if ( Double.isNaN( temp[1] ) )
                                        {
                                            i++;
                                            continue;
                                        }
                                        dx = ( i == 0 ) ? offset : offset;
                                        x1 = (int) temp[0] - dx;
                                        y1 = (int) temp[1];

                                        i++;
                                        polyline.moveTo( x0, y0 );
                                        polyline.lineTo( x1, y1 );
                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = (int) temp[1];
                                        }
                                    }

                                    if ( !Double.isNaN( temp[1] ) )
                                    // Ramp if valid
                                    {
                                        x1 = (int) temp[0] - offset;
                                        y1 = (int) temp[1];

                                        // From last point, extend to the right
                                        // edge or to the start of the next phase
                                        if ( iPhase == nPhase - 1 )
                                        {
                                            polyline.moveTo( x1, y1 );
                                            polyline.lineTo( xAxisPosition[1], y1 );
                                        }
                                        else
                                        {
                                            i = ( useExtendedRange ) ? phaseRef[iPhase + 1] + 1 : phaseRef[iPhase + 1];
                                            x = shewhart.getSubgrp( i ); // data
                                            // coord
                                            trans.project( x, 0.0, 0.0, temp );
                                            dx = glyphOffset + blockOffset;

                                            // Ramp to start of next phase

                                            polyline.moveTo( x1, y1 );
                                            polyline.lineTo( (float) ( temp[0] - dx ), y1 );
                                        }

                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = y1;
                                        }
                                    }

                                    v.add( polyline );
                                }
                                else
                                // Regular line plot
                                {
                                    // This is only the initial capacity of the path, which grows
                                    // as needed. For example, 5 points with a connection give 5 +
                                    // 4 = 9 slots, and without one 5 + 2 = 7.
                                    int nPoly = nPts + ( blankNext ? 2 : 4 );
                                    GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );

                                    boolean valid = false;
                                    // Finds the first point whose data y is not NaN. Points before
                                    // it are not drawn, and the line starts at this point.
                                    for ( i = 0; i < nPts; i++ )
                                    { // # Find first actual point
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];
                                        if ( !Double.isNaN( y ) )
                                        {
                                            valid = true;
                                            break;
                                        }
                                    }

                                    // A phase whose points are all missing adds no path. It draws
                                    // no ramp or connector, and last[] is left unchanged.
                                    if ( !valid )
                                    {
                                        continue;
                                    }

                                    x = pline[i][0]; // Data coords
                                    y = pline[i][1];

                                    trans.project( x, y, 0.0, temp );
                                    // The path reaches the left axis edge only when the very first
                                    // point of the first phase is present. Any other start is
                                    // pulled left by glyphOffset + blockOffset, so the line begins
                                    // just before the phase's first glyph.
                                    if ( iPhase == 0 && i == 0 ) // Full left
                                    // extent
                                    {
                                        polyline.moveTo( xAxisPosition[0], (float) temp[1] );
                                    }
                                    else
                                    // Offset!!
                                    {
                                        dx = ( i == 0 ) ? ( glyphOffset + blockOffset ) : offset;
                                        polyline.moveTo( (float) temp[0] - dx, (float) temp[1] );
                                    }

                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        last[0] = (int) temp[0];
                                        last[1] = (int) temp[1];
                                    }

                                    boolean reset = false;
                                    fx = fy = 0.0f;

                                    // General case

                                    for ( ; i < nPts; i++ )
                                    {
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp );

                                        if ( reset )
                                        {
                                            if ( Double.isNaN( temp[1] ) )
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            if ( Double.isNaN( temp[1] ) )
                                            {
                                                // At the first missing point the path so far is
                                                // stored in the list, but the same GeneralPath
                                                // object keeps receiving points. Points after the
                                                // gap are added as new subpaths and are drawn
                                                // through that stored reference.
                                                v.add( polyline );
                                                reset = true;
                                                continue; // Missing value
                                                // handling
                                            }
                                        }

                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = (int) temp[1];
                                        }

                                        dx = ( i == 0 ) ? offset : offset;
                                        fx = (float) temp[0] - dx;
                                        fy = (float) temp[1];

                                        // A moveTo here starts a new subpath after a gap, so no
                                        // line is drawn across the missing points.
                                        if ( reset )
                                        {
                                            polyline.moveTo( fx, fy );
                                            reset = false;
                                        }
                                        else
                                        {
                                            polyline.lineTo( fx, fy );
                                        }
                                    }

                                    // temp still holds the last projected point. If that point is
                                    // missing, neither the right edge nor the next phase is
                                    // reached.
                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        if ( iPhase == ( nPhase - 1 ) ) // Last
                                        // limit
                                        // line-to-edge
                                        {
                                            fx = xAxisPosition[1];
                                            fy = (float) temp[1];

                                            polyline.lineTo( fx, fy );
                                            if ( !Double.isNaN( temp[1] ) )
                                            {
                                                last[0] = (int) fx; // Final
                                                // (right)
                                                // edge
                                                last[1] = (int) fy;
                                            }
                                        }
                                        else
                                        {
                                            // Next tranform point, but in Data
                                            // coords

                                            i = ( useExtendedRange ) ? phaseRef[iPhase + 1] + 1 : phaseRef[iPhase + 1];
                                            // The ramp runs horizontally at the height of this
                                            // phase's last point. It ends glyphOffset +
                                            // blockOffset pixels left of the next phase's first
                                            // subgroup. With useExtendedRange false, the index
                                            // used is exactly that boundary.
                                            x = shewhart.getSubgrp( i ); // data
                                            // coord

                                            i = nPts - 1;
                                            y = pline[i][1]; // Last previous
                                            // y points.
                                            trans.project( x, y, 0.0, temp );
                                            dx = glyphOffset + blockOffset;

                                            // Draw line to start of next phase

                                            fx = (float) temp[0] - dx;
                                            fy = (float) temp[1];

                                            polyline.lineTo( fx, fy );
                                            if ( !Double.isNaN( temp[1] ) )
                                            {
                                                last[0] = (int) temp[0]; // Last
                                                // x point
                                                last[1] = (int) temp[1]; // Last
                                                // y point
                                            }
                                        } // End last point
                                    } // End valid transform

                                    // If the phase ends inside a gap, the path is already in the
                                    // list and the right extension has been skipped. The connector
                                    // to the next phase is skipped as well.
                                    if ( reset )
                                    {
                                        continue;
                                    }

                                    // Vertical line to next phase limit

                                    if ( !blankNext )
                                    {
                                        // The next phase's limit line is reached with the same
                                        // left shift. When phaseLimitsOn[iPhase + 1] is set,
                                        // phaseData[iPhase + 1] must hold at least one point. Its
                                        // first point is used without checking it for NaN.
                                        pline = phaseData[iPhase + 1];

                                        i = 0; // First point
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp ); // First
                                        // point
                                        // of
                                        // next
                                        // phase

                                        dx = glyphOffset + blockOffset;

                                        fx = (float) temp[0] - dx;
                                        fy = (float) temp[1];

                                        polyline.lineTo( fx, fy );

                                        fx = (float) temp[0] - dx;
                                        fy = (float) temp[1];

                                        polyline.lineTo( fx, fy );

                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = (int) temp[1];
                                        }
                                    }

                                    if ( !reset )
                                    {
                                        v.add( polyline );
                                    }
                                } // End regular line plot
                            } // End valid plot data
                        } // End phase

                        // last[] follows every point added, including ramps and connectors. The
                        // label therefore sits at the height where the path ended. The value stays
                        // -1 when nothing was plotted.
                        labelBox.y = last[1]; // Draw text at ht. of last point
                        // plotted
                    } // End valid data
                } // End visible
            } // End line
        } // End phase case
        else
        {
            // Non-phase cases

            for ( iref = 0; iref < nref; iref++ )
            {

                // Convert all coordinates to plot coordinates.
                // Store the paths (connected points) as polylines.

                ref = (VaryRefLine) varyRef.get( iref );
                if ( ref.visible )
                {
                    v = ref.pline;
                    v.clear();

                    labelBox = ref.labelBox; // Label drawing position
                    labelBox.y = -1; // Label drawing position
                    last[1] = -1; // No point plotted yet

                    nPts = ref.nData; // Number of points
                    pline = ref.data; // Original double precision data

                    if ( nPts != 0 && pline != null )
                    {

                        // Convert vary ref polylines to plot coordinates
                        // (single limit line)

                        if ( breakStep )
                        {
                            // Non-looping step chart

                            int nPoly = 2 * nPts + 2;
                            GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );

                            // Start point for interval

                            i0 = 1;
                            x = pline[i0][0]; // Data coords
                            y = pline[i0][1];

                            trans.project( x, y, 0.0, temp );
                            i0 = 0;
                            dx = ( i0 == 0 ) ? offset : offset;
                            x0 = xAxisPosition[0];
                            x1 = (int) temp[0] - dx;
                            y0 = y1 = (int) temp[1];

                            polyline.moveTo( x0, y0 );
                            polyline.lineTo( x1, y1 );

                            // Update last point plotted coordinates

                            if ( !Double.isNaN( temp[1] ) )
                            {
                                last[0] = (int) temp[0]; // x
                                last[1] = (int) temp[1]; // y
                            }

                            // Loop through interior points after the start point

                            i = 2;
                            while ( i < ( nPts - 2 ) )
                            {

                                // Interval start point

                                x = pline[i][0]; // Data coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );
                                if ( Double.isNaN( temp[1] ) )
                                {
                                    i++;
                                    continue;
                                }
                                dx = ( i == 0 ) ? offset : offset;
                                x0 = (int) temp[0] - dx;
                                y0 = (int) temp[1];

                                // Interval end point

                                x = pline[++i][0]; // Data coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );
                                if ( Double.isNaN( temp[1] ) )
                                {
                                    i++;
                                    continue;
                                }
                                dx = ( i == 0 ) ? offset : offset;
                                x1 = (int) temp[0] - dx;
                                y1 = (int) temp[1];

                                i++;
                                polyline.moveTo( x0, y0 );
                                polyline.lineTo( x1, y1 );
                                if ( !Double.isNaN( temp[1] ) )
                                {
                                    last[0] = (int) temp[0];
                                    last[1] = (int) temp[1];
                                }
                            }

                            if ( i < nPts )
                            // Ramp to right edge of chart
                            {
                                x = pline[i][0]; // Last point coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );
                                if ( !Double.isNaN( temp[1] ) )
                                {

                                    dx = ( i == 0 ) ? offset : offset;
                                    x1 = (int) temp[0] - dx;
                                    y1 = (int) temp[1];

                                    polyline.moveTo( x1, y1 );
                                    polyline.lineTo( xAxisPosition[1], y1 );
                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        last[0] = (int) temp[0];
                                        last[1] = (int) temp[1];
                                    }
                                }
                            }

                            v.add( polyline );
                        }
                        else
                        // General case
                        {
                            // This is the initial path capacity, which grows as needed. For
                            // example, 4 points give 4 + 2 = 6: the data points plus the left and
                            // right extensions.
                            int nPoly = nPts + 2;
                            GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );
                            i = 0; // First point
                            x = pline[i][0]; // Data coords
                            y = pline[i][1];

                            trans.project( x, y, 0.0, temp ); // First point
                            // The first point's height is carried horizontally to the left axis
                            // edge. The loop then starts again at index 0 and draws to that same
                            // point.
                            polyline.moveTo( xAxisPosition[0], (float) temp[1] ); // #
                            // Full
                            // left
                            // extent

                            boolean reset = false;

                            // General case

                            for ( ; i < nPts; i++ )
                            {
                                x = pline[i][0]; // Data coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );

                                // Missing points split the line in the same way as in the phase
                                // case. The path is stored at the first gap, and later runs are
                                // appended to it as new subpaths.
                                if ( reset )
                                {
                                    if ( Double.isNaN( temp[1] ) )
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    if ( Double.isNaN( temp[1] ) )
                                    {
                                        v.add( polyline );
                                        reset = true;
                                        continue; // Missing value handling
                                    }
                                }

                                if ( !Double.isNaN( temp[1] ) )
                                {
                                    last[0] = (int) temp[0];
                                    last[1] = (int) temp[1];
                                }

                                dx = ( i == 0 ) ? offset : offset;
                                fx = (float) temp[0] - dx;
                                fy = (float) temp[1];

                                if ( reset )
                                {
                                    polyline.moveTo( fx, fy );
                                    reset = false;
                                }
                                else
                                {
                                    polyline.lineTo( fx, fy );
                                }
                            }

                            // The line reaches the right axis edge only if it did not end in a gap
                            // and the last point is present.
                            if ( !reset )
                            {
                                if ( !Double.isNaN( temp[1] ) )
                                {
                                    polyline.lineTo( xAxisPosition[1], (float) temp[1] );
                                }

                                if ( !reset )
                                {
                                    v.add( polyline );
                                }
                            }
                        } // End general

                        // The label is placed at the height of the last drawn data point, or at -1
                        // if there was none.
                        labelBox.y = last[1]; // Draw text at ht. of last point
                        // plotted
                    } // End valid data
                } // End visible
            } // End line
        } // End non-phase case
    }

    /**
     * Render the three control limit bands.
     * 
     * <ul>
     * <li>Bands are drawn in reverse order from the stored polylines. <br>
     * 
     * <li>The first two bands use the limit line stroke, the third a solid
     * stroke of the same width. <br>
     * 
     * <li>All 3 bands use the limit line color. <br>
     * </ul>
     * 
     * @param g
     *            Graphics object for rendering
     */
    public void renderShewhartLimits( Object g )
    {
        if ( g == null )
        {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;

        BasicStroke stroke[] = new BasicStroke[3]; // Band strokes
        BasicStroke solidLineStroke;
        Color colors[] = new Color[3]; // Band colors
        int limitLineThickness; // Limit line thickness
        int nBands; // Number of bands
        int iBand; // Index of band
        Vector v[]; // Band polylines
        Vector pline; // A single polyline
        GeneralPath polyline; // A single polyline (converted format)
        Stroke oldStroke;
        Rectangle r;
        Object oldAntialias;

        // Set up graphics context:
        // --------------------------
        // Save the original stroke so it can be restored later.

        oldStroke = g2.getStroke(); // Save original

        // Line thickness from the limit line stroke

        limitLineThickness = (int) limitLineStroke.getLineWidth();

        // New strokes:
        solidLineStroke = new BasicStroke( limitLineThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER );

        stroke[0] = limitLineStroke;
        stroke[1] = limitLineStroke;
        // The third band uses a plain solid stroke. Its width is the limit line width truncated to
        // an int, so 1.5 becomes 1.
        stroke[2] = solidLineStroke;

        // Set the line colors of the
        // control limit lines in three plots

        colors[0] = limitLineColor;
        colors[1] = limitLineColor;
        colors[2] = limitLineColor;

        // Clipping

        if ( clipChartArea )
        { // # Look up chart area boundary

            // One pixel is added so that lines drawn exactly on the right or bottom edge, such as
            // the right extensions at r.x + r.width, are not clipped away.
            r = yAxis.getScreenArea();
            clipAreaX = r.x;
            clipAreaY = r.y;
            clipAreaWidth = r.width + 1; // Page coords hack
            clipAreaHeight = r.height + 1; // Page coords hack

            g2.setClip( clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight );
        }
        else
        {
            g2.setClip( null ); // Reset
        }

        // Turn off antialiasing (plot lines on whole pixels)

        oldAntialias = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
        // Limit lines are drawn without antialiasing so that thin lines fall on whole pixels. The
        // caller's setting is restored at the end.
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );

        // Draw the lines using the connections to create the paths

        nBands = 3;

        v = bandData;

        // Bands are drawn from 3 down to 1, so band 1 is painted last and lies on top where they
        // overlap.
        for ( iBand = nBands - 1; iBand >= 0; iBand-- )
        { // Reverse plot order
            if ( bandOn[iBand] )
            {
                g2.setColor( colors[iBand] );
                g2.setStroke( stroke[iBand] );

                pline = v[iBand];
                int n = pline.size();
                for ( int i = 0; i < n; i++ )
                {
                    polyline = (GeneralPath) pline.get( i );
                    g2.draw( polyline );
                }
            }
        }

        // Reset clip after use

        if ( clipChartArea )
        {
            // The clip is cleared here rather than returned to any clip the caller had set. The
            // drawing color is also left as the limit line color.
            g2.setClip( null ); // Reset
        }

        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialias ); // Restore old

        g2.setStroke( oldStroke ); // Restore original stroke
    }

    /**
     * Vary reference line labels.
     * 
     * Each label of a visible vary reference line is drawn at the height of
     * the last plotted point of its line. The horizontal position follows the
     * chart's reference label position: 1 at the left edge, 3 outside the
     * right edge, otherwise inside the right edge.
     * 
     * @param g
     *            Graphics object for rendering
     * @param callHighlightDraw
     *            Flag indicating that caller is drawHighlight
     */
    public void drawVaryRefLabels( Object g, boolean callHighlightDraw )
    {
        Rectangle tr = new Rectangle(); // Label drawing position (bounds)
        // A null or empty list returns before any graphics state is changed.
        int nref = ( varyRef == null ) ? 0 : varyRef.size(); // Number of
        // reference lines
        // (max)
        if ( nref == 0 )
        {
            return;
        }

        // Label placement uses the chart's screen area, whereas the lines are placed using the Y
        // axis area.
        Rectangle r = chart.getScreenArea();
        if ( r == null )
        {
            return;
        }

        // g is cast without a null check, so callers must pass a Graphics2D.
        Graphics2D g2 = (Graphics2D) g;
        Object oldAntialias;

        VaryRefLine ref; // Reference line data

        // Fonts

        FontRenderContext frc;
        Font font; // Font for label
        Color color; // Color for label

        // Graphics Context locals

        Rectangle2D r2d;

        String labelStr; // Label string
        int i;
        int x0, x1, y0, y1, yCenter; // Corners and center of chart
        int refLabelPos; // Vary ref label position

        // Turn on antialiasing

        oldAntialias = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

        frc = g2.getFontRenderContext();
        font = chart.refLabelFont;
        color = chart.refLabelColor;
        g2.setColor( color );
        // Labels are never clipped, so a position 3 label can sit outside the right edge of the
        // chart.
        g2.setClip( null ); // Reset

        x0 = r.x;
        x1 = r.x + r.width;
        y0 = r.y;
        y1 = r.y + r.height;
        yCenter = ( y0 + y1 ) / 2;

        // Reference line label position
        refLabelPos = chart.refLabelPos;

        for ( i = 0; i < nref; i++ )
        {
            double x;
            double y;

            // Get the label if defined, otherwise skip.

            ref = (VaryRefLine) varyRef.get( i );
            labelStr = ref.getLabelString();
            // Blank and whitespace-only labels are skipped. This also keeps the empty string away
            // from TextLayout, which rejects it.
            if ( labelStr != null && !labelStr.trim().equals( "" ) )
            {
                if ( ref.visible )
                {
                    // Create the text string

                    TextLayout textString;
                    textString = new TextLayout( labelStr, font, frc );

                    // This is the height computed by computeVaryRef. It is -1 when the line had no
                    // plotted point, which places the label near the top of the chart.
                    y = ref.labelBox.y;

                    // Adjust the y-position of label in Screen coordinates.

                    r2d = textString.getBounds();

                    // For labels outside the right edge, the baseline is lowered by a third of the
                    // text height so the text sits roughly centred on the line. For example, a
                    // height of 12 moves it down by 4.
                    if ( refLabelPos == 3 )
                    {
                        y = y + ( r2d.getHeight() / 3.0 );
                        tr.y = (int) y;
                        tr.height = (int) r2d.getHeight();
                        y = tr.y;
                    }
                    else
                    {
                        // Place label near the line with
                        // margins between the text and endpoints

                        int h = (int) ( ShewhartMargins.getDefaultY() + textString.getAscent() + 0.5 );
                        // h is the margin plus the ascent, rounded. For example, a margin of 3 and
                        // an ascent of 9.6 give 13. A line in the upper half gets its label above,
                        // unless that would cross the top, and then it goes below. A line in the
                        // lower half gets its label below, unless that would cross the bottom, and
                        // then it goes above.
                        if ( y < yCenter )
                        {
                            // Near top

                            if ( ( y - h ) < y0 )
                            {
                                y += h;
                            }
                            else
                            {
                                y -= ShewhartMargins.getDefaultY();
                            }
                        }
                        else
                        {
                            // Near bottom

                            if ( ( y + h ) > y1 )
                            {
                                y -= ShewhartMargins.getDefaultY();
                            }
                            else
                            {
                                y += h;
                            }
                        }
                    }

                    // Adjust the x-position of label in Screen coordinates
                    // based on horizontal position.

                    switch ( refLabelPos )
                    {
                    case 1:
                        x = x0;
                        x += ShewhartMargins.getDefaultX();
                        break;
                    case 2:
                        x = x1 - textString.getBounds().getWidth();
                        x -= ShewhartMargins.getDefaultX();
                        break;
                    case 3:
                        x = x1;
                        x += ShewhartMargins.getAxisOuterX();
                        break;
                    default:
                        // Same as case 2
                        x = x1 - textString.getBounds().getWidth();
                        x -= ShewhartMargins.getDefaultX();
                        break;
                    }

                    textString.draw( g2, (float) x, (float) y );
                }
            }
        }

        // Antialiasing is restored, but the color and clip set above are left in place.
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialias );
    }

    /**
     * Render the vary reference lines.
     * 
     * <ul>
     * <li>The polylines of each visible line, as computed in screen
     * coordinates, are drawn. <br>
     * 
     * <li>They are drawn with the limit line color and stroke. <br>
     * </ul>
     * 
     * @param g
     *            Graphics object for rendering
     */
    public void drawVaryRefLines( Object g )
    {
        if ( g == null )
        {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;

        int nref; // Number of reference lines
        int iref;
        VaryRefLine ref; // Reference line data

        Vector pline; // A single polyline

        int i;
        int n;
        GeneralPath polyline; // A single polyline (converted format)
        Stroke oldStroke;
        Rectangle r;
        Object oldAntialias;

        // Set up graphics context:
        // --------------------------
        // Set clipping if requested

        if ( clipChartArea )
        {

            // Look up chart area boundary

            r = yAxis.getScreenArea();
            clipAreaX = r.x;
            clipAreaY = r.y;
            clipAreaWidth = r.width + 1; // Page coords hack
            clipAreaHeight = r.height + 1; // Page coords hack

            // As with the bands, one extra pixel keeps lines on the right and bottom edges
            // visible.
            g2.setClip( clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight );
        }
        else
        {
            // Reset

            g2.setClip( null ); // Reset
        }

        oldStroke = g2.getStroke(); // Save original

        // Turn off antialiasing (plot lines on whole pixels)

        oldAntialias = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );

        g2.setColor( limitLineColor );

        g2.setStroke( limitLineStroke );

        // Draw the lines using the connections to create the paths

        nref = varyRef.size();

        // varyRef must be non-null here, unlike in drawVaryRefLabels.
        for ( iref = 0; iref < nref; iref++ )
        {
            ref = (VaryRefLine) varyRef.get( iref );
            // This draws the paths from the last computeVaryRef call, so they reflect the axis
            // area and transform at that time.
            if ( ref.visible )
            {
                pline = ref.pline;
                n = pline.size();
                for ( i = 0; i < n; i++ )
                {
                    polyline = (GeneralPath) pline.get( i );
                    g2.draw( polyline );
                }
            }
        }

        // Reset clip after use

        if ( clipChartArea )
        {
            // The clip is cleared rather than returned to the caller's clip.
            g2.setClip( null ); // Reset
        }

        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialias ); // Restore old

        g2.setStroke( oldStroke ); // Restore original stroke
    }

} // end of ControlLimitsElement
