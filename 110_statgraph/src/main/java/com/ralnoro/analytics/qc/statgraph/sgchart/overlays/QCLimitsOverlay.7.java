package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.util.Vector;

/**
 * Builds the regions beyond the upper and lower control limits, which clip the out-of-limit fill.
 */
public class QCLimitsOverlay extends QCOverlay  {
  
    /**
     * Per-subgroup x positions that, when present, set the right edge of a fixed phase rectangle.
     */
    private NumericProperty pointX = new NumericProperty ();

    /**
     * Indexed by band: 0 upper, 1 lower.
     */
    private QCLimit [] limits = new QCLimit [3];
    /**
     * When set, vertices are printed and the masks and point lines are painted straight onto the
     * graphics.
     */
    protected boolean debugFill;

    /**
     * Computes an upper/lower masking area bounded by the limit line.
     * This plotter uses the left and right frame as the upper and
     *  lower x limits of clipping.
     *
     */
  	private Area getShewhartMaskingArea ( Graphics2D g, int iBand ) {
    
        // Returns null when the line is hidden, or when a fixed limit is asked for any band but 0
        // or 1. Returns an empty Area when no phase has a usable point, so callers must allow for
        // both.
        QCLimit limit = limits [iBand];
        //
        //  Is the limit line visible?
        //
        if( !limit.lineOn )
          return null;

        int nUpper = 0;
        int nLower = 0;
        double [][] pLine = null;
        // Reused for every projection: [0] receives the device x and [1] the device y.
        double [] temp = new double [3];

        //
        //  Create an empty area (do not intersect with self yet!)
        //
        Area area = new Area ();

        //
        //  Create a polygon that is "opposite" of the limit line
        //
        GeneralPath polygon = null;
        boolean useAxisOffsets = true;
        // Horizontal extent comes from the inner bounds and vertical extent from the outer bounds,
        // since useAxisOffsets is always true.
        int xLeft  = innerAxisBounds.x;
        int xRight = xLeft + innerAxisBounds.width;
        int yTop     = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        int yBottom  = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
        // Java2D y grows downward, so the upper band masks toward yTop and the lower toward
        // yBottom. With outer bounds y 20 and height 300, the masks end at 20 and 320.
        int yFrame   = ( iBand == 0 )? yTop : yBottom;
        int blockOffset = QCShewhart.getAdjustedBlockOffset ();
        int offset = 0;
        Vector<QCBlockOverlay.BlockEntry> indices = null;
        int [] refList = null;
        int nPhases = 1;
        int iLast = -1;
        boolean phaseLimits = false;
        boolean phaseBreak = false;
        boolean fixed = limit.fixed;

        int igrpLower = QCShewhart.getLowerSubgrpIndex ( model );
        int igrpUpper = QCShewhart.getUpperSubgrpIndex ( model );
        double xl = getSubgrp ( igrpLower );
        double xr = getSubgrp ( igrpUpper );
        double yl = 0, yr = 0;

        //
        //  Project the limit at the first and last subgroup
        //
        switch (iBand) {
        case 0: // upper
            yl = getLimit(0, igrpLower);
            project ( 0, yl, 0, temp);
            yl = temp [1];
            yr = getLimit(0, igrpUpper);
            project ( 0, yr, 0, temp );
            yr = temp [1];
            break;
        case 1: // lower
            yl = getLimit(1, igrpLower);
            project ( 0, yl, 0, temp);
            yl = temp [1];
            yr = getLimit(1, igrpUpper);
            project ( 0, yr, 0, temp );
            yr = temp [1];
            break;
        default:
            break;
        }
        // A fixed limit is one rectangle over the full inner width, from the frame edge to the
        // constant limit. Phase data is not consulted.
        if (fixed) {
            if (iBand == 0 || iBand == 1) {
                Area poly = null;
                project ( 0, limit.value, 0, temp );
                polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, 5);
                polygon.moveTo (xRight, yFrame);
                polygon.lineTo (xRight, (float)temp [1]);
                polygon.lineTo (xLeft, (float)temp [1]);
                polygon.lineTo (xLeft, yFrame);
                //
                //  Close the polygon
                //
                polygon.closePath ();
                poly = new Area (polygon);
                area.add (poly);
                if( debugFill ) {
                  System.out.println ("Mask 0: " + xRight + ", " + yFrame );
                  System.out.println ("Mask 1: " + xRight + ", " + (int)temp[1] );
                  System.out.println ("Mask 2: " + xLeft  + ", " + (int)temp[1] );
                  System.out.println ("Mask 3: " + xLeft  + ", " + yFrame );
                }
                if( debugFill ) {
                    StatGraph.printNote( "The PINK area defines the CLIPPING area above the UCL", false);
                    StatGraph.printNote( "The upper outfill areas are the RED areas that intersect with the PINK areas", false);
                    StatGraph.printNote(" ", false);
                    StatGraph.printNote( "The GRAY area defines the CLIPPING area below the LCL", false);
                    StatGraph.printNote("The lower outfill areas are the GREEN areas that intersect with the GRAY areas", false);
                    StatGraph.printNote(" ", false);
                    g.setColor( (iBand == 0) ? Color.PINK : Color.GRAY);
                    // This clears the clip of g and leaves its colour and clip changed afterwards.
                    g.setClip(null);
                    g.fill (poly);
                }
            } else {
              area = null;
            }
            return area;
        }
        QCBlockOverlay o = chart.getRefOverlay ();
        QCShewhart.getPhaseLegend ();
        nPhases = 1;
        indices = null;
        refList = null;
        phaseLimits = false;
        if (o != null) {
            nPhases = o.getPhaseIndicesN ();
            indices = o.getPhaseIndices ();
            refList = o.getPhaseBoundaries ();
            phaseLimits = o.usePhaseLimits ();
        }
        // An overlay reporting zero phases is treated like no overlay: one phase over limit.data.
        if (nPhases == 0) {
            nPhases = 1;
            indices = null;
            refList = null;
            phaseLimits = false;
        }
        
        int i, j, jj;
        double x = 0, y = 0;
        int dx = 0;
        double lastX = 0, lastY = 0;
        QCShewhart.useExtendedRange();
        iLast = -1;
        for ( int iPhase = 0; iPhase < nPhases; iPhase++ ) {
          
            boolean phaseFixed = false;
            if ( phaseLimits ) {
                // indices must hold at least nPhases entries. Phases flagged without limits add
                // nothing.
                QCBlockOverlay.BlockEntry entry = indices.get (iPhase);
                if (!entry.limits)
                    continue;
                if (iBand == 0) {
                    phaseFixed = limit.phaseFixed [iPhase];
                    nUpper = limit.phaseDataN [iPhase];
                    pLine = limit.phaseData [iPhase];
                    nLower = 2;
                } else if (iBand == 1) {
                    phaseFixed = limit.phaseFixed [iPhase];
                    nLower = limit.phaseDataN [iPhase];
                    pLine = limit.phaseData [iPhase];
                    nUpper = 2;
                } else {
                  pLine = null;
                }
            
            } else {
                // The other band's count of 2 only feeds the path capacity.
                nUpper = (iBand == 0)? limit.dataN : 2;
                nLower = (iBand == 1)? limit.dataN : 2;
                pLine = limit.data;
            }
            
            if( pLine != null ) {
              
                if ( !phaseFixed ) {
                    //
                    //  Add the limit line to the polygon
                    //
                    boolean valid = false;
                    int nPlot = (iBand==0)? nUpper : nLower;

                    // The capacity is only an initial size; the path grows as needed.
                    polygon = new GeneralPath (Path2D.WIND_EVEN_ODD, nUpper + nLower + 4);
                    if (debugFill && nPhases > 1 ) {
                        System.out.println ("getShewhartMaskingArea" + ((iBand == 0)? " Upper" : " Lower"));
                        System.out.println ("Phase: " + iPhase);
                    }
                    jj = 0;
                    iLast = -1;
                    lastX = 0; lastY = 0;
                    x = 0;
                    for (i = 0;i < nPlot; i++) {
                        x = pLine [i][0];
                        y = pLine [i][1];
                        if( Double.isNaN(y) )
                          continue;
                        project (x, y, 0, temp);
                        // Points with a NaN y or a projected x outside the inner frame are left
                        // out of the outline.
                        if ( temp [0] < xLeft || temp[0] > xRight )
                          continue;
                        valid = true;
                        if ( iPhase == 0 ) {
                            // When the first plotted point lies right of the first subgroup, the
                            // outline runs along the left frame to the limit's value at that
                            // subgroup, then to the point. Otherwise it starts level with the
                            // point.
                            if (x > xl) {
                                polygon.moveTo (xLeft, yFrame);
                                polygon.lineTo (xLeft, yl);
                                polygon.lineTo ((float)temp [0], (float)temp [1]);
                            } else {
                                polygon.moveTo (xLeft, yFrame);
                                polygon.lineTo (xLeft, (float)temp [1]);
                            }
                            lastX = innerAxisBounds.x;
                            lastY = temp [1];
                            if( debugFill)  System.out.println( (jj++) + ": " + xLeft + ", " + yFrame );
                            if( debugFill)  System.out.println( (jj++) + ": " + xLeft + ", " + (int)temp[1] );
                            if( debugFill ) {
                              BasicStroke basic = new BasicStroke ( 1f );
                              g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                              g.setStroke ( basic );
                              g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                            }
                        } else {
                            // Only an entry at index 0 is shifted by blockOffset. Offset stays 0
                            // here, so other points keep their projected x. With blockOffset 4 and
                            // projected x 100, the edge is at 96.
                            dx =  (i == 0) ? blockOffset : offset;
                            polygon.moveTo ((float)temp [0] - dx, yFrame);
                            polygon.lineTo ((float)temp [0] - dx, (float)(temp [1]));
                            lastX = temp [0] - dx;
                            lastY = temp [1];
                            if( debugFill )  System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + yFrame );
                            if( debugFill )  System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + (int)temp[1] );
                            if( debugFill ) {
                              BasicStroke basic = new BasicStroke ( 1f );
                              g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                              g.setStroke ( basic );
                              g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                            }
                        }
                        iLast = i;
                        break;
                    }
                    // A phase with no usable point adds nothing to the mask.
                    if( !valid || iLast == -1 )
                      continue;
                    // Resumes after the first usable point.
                    for (i = i+1; i < nPlot; i++) {
                        x = pLine [i][0];
                        y = pLine [i][1];
                        if( Double.isNaN(y) )
                          continue;
                        project (x, y, 0, temp);
                        if ( temp [0] < xLeft || temp[0] > xRight )
                          continue;
                        dx =  (i == 0) ? blockOffset : offset;
                        polygon.lineTo ((float)temp [0] - dx, (float)temp [1]);
                        iLast = i;
                        lastX = temp [0] - dx;
                        lastY = temp [1];
                        if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + (int)temp[1] );
                        if( debugFill ) {
                          BasicStroke basic = new BasicStroke ( 1f );
                          g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                          g.setStroke ( basic );
                          g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                        }
                    }
                
                    //
                    //  Close the polygon at the right frame or at the
                    //   start of the next phase.
                    //
                    if (iPhase == nPhases - 1) {
                        //
                        //  Close polygon
                        //
                        if (x < xr) {
                            // x still holds the data x of the last entry read, even if that entry
                            // was skipped. When it falls short of the last subgroup, the edge runs
                            // on to the limit's projected value there before dropping to the
                            // frame.
                            polygon.lineTo (xRight, yr);
                        }
                        // temp still holds the most recent projection: the last entry with a
                        // non-NaN y, even one whose x fell outside the frame.
                        polygon.lineTo ((float)(xRight), (float)(temp [1]));
                        polygon.lineTo ((float)(xRight), yFrame);
                        if( debugFill ) System.out.println( (jj++) + ": " + xRight + ", " + (int)temp[1] );
                        if( debugFill ) System.out.println( (jj++) + ": " + xRight + ", " + yFrame );
                    } else {
                        //
                        //  Latch on the upcoming phase
                        //
                        if ( phaseLimits ) {
                            //
                            //  Use the left/right edge of the phase block
                            //   if we have phased limits
                            //
                            if (phaseBreak) {
                                dx = (i == 0) ? blockOffset : offset;
                                polygon.lineTo ((float)temp [0] - dx, yFrame);
                                if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + yFrame );
                                if( debugFill ) {
                                  BasicStroke basic = new BasicStroke ( 1f );
                                  g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                                  g.setStroke ( basic );
                                  g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                                }
                            } else {
                                //
                                //  Close the polygon down to the frame from the latched point on the UCL/LCL
                                //
                                j = refList [iPhase + 1];
                                // Hold the last plotted limit value across to the next phase's
                                // first subgroup, pulled left by blockOffset, then drop to the
                                // frame.
                                x = getSubgrp (j);
                                y = pLine [iLast][1];

                                //
                                //  Project the latch point
                                //
                                project ( x, y, 0, temp );
                                if (temp [0] < xLeft || temp [0] > xRight) {
                                    // This skips closePath and area.add, so a phase whose next
                                    // boundary projects outside the frame adds nothing to the
                                    // mask.
                                    continue;
                                }
                                else {
                                    dx = blockOffset;
                                    polygon.lineTo ((float)temp [0] - dx, (float)(temp [1]));
                                    polygon.lineTo ((float)temp [0] - dx, yFrame);
                                    if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + (int)temp[1] );
                                    if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + yFrame );
                                    if( debugFill ) {
                                      BasicStroke basic = new BasicStroke ( 1f );
                                      g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                                      g.setStroke ( basic );
                                      g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                                    }
                                }
                            }
                        } 
                    }
                    if( debugFill ) System.out.println("\n");
                    // Closing returns to the starting point on the frame, so the enclosed region
                    // lies between the limit line and the frame edge.
                    polygon.closePath ();
                    Area poly = new Area (polygon);
                    // Area.add forms a union, so overlapping phase polygons merge.
                    area.add (poly);
                } else {
                    //
                    //  Make a rectangle between the phase edges, from the
                    //   phase limit to the frame
                    //
                    polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, 5);
                    Area poly = null;
                    float left, right;
                    dx = blockOffset;
                    if (iPhase == 0) {
                        left = xLeft;
                    } else {
                        j = refList [iPhase];
                        x = getSubgrp (j);
                        // Only temp[0] is read after this projection.
                        project ( x, 0, 0, temp );
                        left = (float)(temp [0] - dx);
                  
                    }
                    if (iPhase == nPhases - 1) {
                        right = xRight;
                    } else {
                        j = refList [iPhase + 1];
                        x = getSubgrp (j);
                        project ( x, 0, 0, temp );
                        right = (float)(temp [0] - dx);
                        try { 
                            // When pointX has a value at the boundary subgroup, it replaces the
                            // projected edge and is read relative to xLeft. With pointX 150,
                            // blockOffset 4 and xLeft 50, right is 196. A missing value keeps the
                            // projected edge.
                            float test = (float)pointX.getValue (j); 
                            test = test - (float)dx;
                            right = test + xLeft;
                        } catch (MissingValueException mve) {
                        }
                    }
                    // Each fixed phase uses its own constant limit from phaseValue.
                    y = limit.phaseValue [iPhase];
                    project ( 0, y, 0, temp);
                    polygon.moveTo (left, yFrame);
                    // Path2D replaces a moveTo that directly follows another, so the rectangle
                    // runs right-frame, right-limit, left-limit, left-frame.
                    polygon.moveTo (right, yFrame);
                    polygon.lineTo (right, (float)temp [1]);
                    polygon.lineTo (left, (float)temp [1]);
                    polygon.lineTo (left, yFrame);
                    polygon.closePath ();
                    poly = new Area (polygon);
                    area.add (poly);
                    if( debugFill ) {
                      System.out.println ("Mask 0: " + (int)right + ", " + yFrame );
                      System.out.println ("Mask 1: " + (int)right + ", " + (int)temp[1] );
                      System.out.println ("Mask 2: " + (int)left  + ", " + (int)temp[1] );
                      System.out.println ("Mask 3: " + (int)left  + ", " + yFrame );
                    }
                    if( debugFill ) {
                        StatGraph.printNote( "The PINK area defines the CLIPPING area above the UCL", false);
                        StatGraph.printNote("The upper outfill areas are the RED areas that intersect with the PINK areas", false);
                        StatGraph.printNote(" ", false);
                        StatGraph.printNote("The GRAY area defines the CLIPPING area below the LCL", false);
                        StatGraph.printNote("The lower outfill areas are the GREEN areas that intersect with the GRAY areas", false);
                        StatGraph.printNote(" ", false);
                        g.setColor( (iBand == 0) ? Color.PINK : Color.GRAY);
                        g.setClip(null);
                        g.fill (poly);
                    }
                }
            }
        }
        return area;
    }

}
