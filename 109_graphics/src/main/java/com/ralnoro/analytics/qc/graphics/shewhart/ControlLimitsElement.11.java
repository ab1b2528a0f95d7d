package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Overlay that fills the band between the control limits and builds, per band, the region between
 * a limit and the plot frame. Index 0 of the per-band arrays is the upper band; any other band
 * index closes against the bottom frame edge.
 */
public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {
  private static final int SCHEME_P = 1;
  private static final int SCHEME_CUSUM = 2;
  private static final int TAG_UPPER = 0;
  protected ShewhartComponent shewhart = null;
  protected ShewhartChart chart = null;
  protected TransformInterface trans = null;
  protected Axes xAxis = null;
  protected Axes yAxis = null;
  protected int[] xAxisPosition = new int[2];
  protected boolean[] bandOn = new boolean[3];
  protected double[][][] data = new double[3][][];
  protected int[] nData = new int[3];
  protected double[][][][] phaseLimits = new double[3][][][];
  protected int[][] nPhaseLimits = new int[3][];
  protected boolean[] phaseLimitsOn;
  protected IndexInfo[][] indices = new IndexInfo[3][];
  protected boolean debugFill;
  protected double alpha;
  protected boolean clipChartArea;
  protected boolean phaseBreak;
  protected int clipAreaX;
  protected int clipAreaY;
  protected int clipAreaWidth;
  protected int clipAreaHeight;
  protected int glyphOffset = 0;
  protected Color inFillColor;
  protected float inFillOpacity;
  protected float overlapOpacity;
  //CUSUM variables
  private int schemeType;
  private double hScaled;
  private double kAdjust;
  private double originX;
  private double originY;

  /**
   * Returns null when the band is off, or for a lower band with no CUSUM scheme and no phase
   * legend. Otherwise it returns the union of closed polygons running from the limit to the top
   * frame edge for band 0, or to the bottom edge for any other band.
   */
  public Area getCusumMaskingArea(int iBand) {
    double[] temp = new double[3];

    // Check to see if this band is turned on; return if it isn't.
    if (!bandOn[iBand]) {
      return null;
    }
    // Compute the set of polygons representing the gaps in the data and the phase limits.
    Area area = new Area();
    GeneralPath polygon = null;
    Rectangle r = yAxis.getScreenArea();
    int xLeft = r.x;
    int xRight = r.x + r.width;
    int yTop = r.y;
    int yBottom = r.y + r.height;
    // Interpreting the limits as a rectangle fill, the vertical extent of YAxis represents the
    // full coordinate space.
    boolean useAxisOffsets = true;
    if (useAxisOffsets) {
      yTop += chart.getDefaultAxisOffset(4);
      yBottom -= chart.getDefaultAxisOffset(4);
    }

    // Data structures for phase polygon and points.
    int jj = 0;   //common debug counter
    boolean useExtendedRange = true;
    int yFrame = (iBand == 0) ? yTop : yBottom;

    polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
    polygon.moveTo(xLeft, yFrame);
    if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);

    //CUSUM implementation
    if (schemeType == SCHEME_CUSUM) {
      int igrpLower = getSubsetListMin();
      // Offset in data units from the origin back to the left end of the subgroup range. For
      // example, originX 10, minimum tick 0 and igrpLower 2 give dx 8.
      double dx = originX - (xAxis.getMinMaxTickMarkValues()[0] + igrpLower);
      // Screen rise of the sloped arm over dx. For example, a y scale of 5 and kAdjust 0.5 with dx
      // 8 give dy 20.
      double dy = chart.getYScale() * kAdjust * dx;

      //start at the left edge of the YAxis rectangle and run to the projected origin
      if (iBand == 0) {
        trans.project(originX, originY + hScaled, 0, temp);
        double vUpper = temp[1];
        // The arm meets the left edge dy away from the projected limit, above it for band 0 and
        // below it otherwise, then slopes in to the origin.
        polygon.lineTo(xLeft, (float) (vUpper - dy));
        polygon.lineTo((float) temp[0], (float) vUpper);
        if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) (vUpper - dy));
        if (debugFill) System.out.println((jj++) + ": " + (int) temp[0] + ", " + (int) vUpper);
      } else {
        trans.project(originX, originY - hScaled, 0, temp);
        double vLower = temp[1];
        polygon.lineTo(xLeft, (float) (vLower + dy));
        polygon.lineTo((float) temp[0], (float) vLower);
        if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) (vLower + dy));
        if (debugFill) System.out.println((jj++) + ": " + (int) temp[0] + ", " + (int) vLower);
      }
      // Dropping to the frame at the origin's x lets closePath run back along the frame to the
      // starting corner.
      polygon.lineTo((float) temp[0], yFrame);
      if (debugFill) System.out.println((jj++) + ": " + (int) temp[0] + ", " + yFrame);

    }
    else  //Shewhart
    {
      //Check for phase information.
      BlockLegendElement phase = shewhart.getPhaseLegend();
      boolean usePhaseLimits = (phase != null);

      if (!usePhaseLimits) {
        trans.project(0, hScaled, 0, temp);
        if (iBand == 0) {
          polygon.moveTo(xLeft, yFrame);
          polygon.lineTo(xLeft, (float) temp[1]);
          polygon.lineTo(xRight, (float) temp[1]);
          polygon.lineTo(xRight, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + yFrame);
        } else {
          return null;
        }
      } else { // phase limits on
        int blockOffset = shewhart.getBlockOffset();
        int offset = 0;

        // Use data from the phase legend to determine the interpolation for each polygon.
        boolean phaseBreak = phase.getPhaseBreak();
        int nPhase = phase.nIndices;
        ShewhartIndex[] indices = phase.indices;
        int[] refList = phase.getPhaseBoundaries();
        // Create a series of overlapping polygons by phase.
        for (int iPhase = 0; iPhase < nPhase; iPhase++) {
          ShewhartIndex index = indices[iPhase];
          if (!phaseLimitsOn[iPhase])  //Exclude a polygon that lacks phase limits
            continue;

          //add a new cycle to the existing path
          final int nUpper = 2; //limit region doesn't depend on underlying phase data.
          final int nLower = 2; //limit region doesn't depend on underlying phase data.
          double pline[][] = phaseLimits[iBand][iPhase];
          int nPlot = (iBand == 0) ? nUpper : nLower;
          polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper + nLower + 4);

          if (debugFill && nPhase > 1)
            System.out.println("Phase: " + iPhase);

          jj = 0;     //common debug counter
          double lastX = 0.0;
          double lastY = 0.0;
          int i = 0;
          for (i = 0; i < nPlot; i++) {
            double x = pline[i][0];
            double y = pline[i][1];
            if (Double.isNaN(y))
              continue;
            trans.project(x, y, 0, temp);
            //Define the polygon using the control limit at the first valid point.
            if (iPhase == 0) {
              polygon.moveTo(xLeft, yFrame);
              polygon.lineTo(xLeft, (float) temp[1]);
              lastX = xLeft;
              lastY = temp[1];
              if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);
              if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) temp[1]);
            } else {
              double dx = (i == 0) ? glyphOffset + blockOffset : offset;
              polygon.moveTo((float) (temp[0] - dx), yFrame);
              polygon.lineTo((float) (temp[0] - dx), (float) temp[1]);
              lastX = temp[0] - dx;
              lastY = temp[1];
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
            }
            // break skips the loop increment, so this advances past the first valid point before
            // the second loop resumes.
            i++;
            break;
          }
          int iLast = i;
          for (; i < nPlot; i++) {
            double x = pline[i][0];
            double y = pline[i][1];
            if (Double.isNaN(y))
              continue;
            trans.project(x, y, 0, temp);
            // i is at least 1 here and offset is 0, so later points are not shifted.
            double dx = (i == 0) ? blockOffset : offset;
            polygon.lineTo((float) (temp[0] - dx), (float) temp[1]);
            iLast = i;
            lastX = temp[0] - dx;
            lastY = temp[1];
            if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
          }
          //the last polygon extends to the right edge
          if (iPhase == nPhase - 1) {
            // temp still holds the last projected point, so the edge runs at that limit's height.
            polygon.lineTo(xRight, (float) temp[1]);
            polygon.lineTo(xRight, yFrame);
            if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + (int) temp[1]);
            if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + yFrame);
          } else //otherwise close the polygon at the phase boundary
          {
            if (!phaseBreak) {
              //extend the last limit to the next phase boundary
              int j = (useExtendedRange) ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
              double x = shewhart.getSubgrp(j);
              double y = pline[iLast][1];
              trans.project(x, y, 0, temp);
              double dx = glyphOffset + blockOffset;
              polygon.lineTo((float) (temp[0] - dx), (float) temp[1]);
              polygon.lineTo((float) (temp[0] - dx), yFrame);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
            } else {
              double dx = (i == 0) ? blockOffset : offset;
              polygon.lineTo((float) (temp[0] - dx), yFrame);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
            }
          }
          if (debugFill) System.out.println("\n");

          //The contour must be closed manually before it is turned into an Area.
          polygon.closePath();
          Area poly = new Area(polygon);
          area.add(poly);
        }
      }
    }
    if (debugFill) System.out.println("\n");
    //The contour must be closed manually before it is turned into an Area.
    polygon.closePath();
    Area poly = new Area(polygon);
    area.add(poly);
    return area;
  }

  /**
   * Like the CUSUM variant, but the frame is inset by both axis offsets, and limits come from data
   * or per-phase limits. Returns null only when the band is off. It returns an empty Area when no
   * phase yields a valid point.
   */
  public Area getShewhartMaskingArea(int iBand) {
    double[] temp = new double[3];

    // Check to see if this band is turned on; return if it isn't.
    if (!bandOn[iBand]) {
      return null;
    }
    // Compute the set of polygons representing the gaps in the data and the phase limits.
    Area area = new Area();
    GeneralPath polygon = null;
    Rectangle r = yAxis.getScreenArea();
    // Horizontal edges are inset by the x axis offsets so the mask stops where the axis range
    // ends.
    int xLeft = r.x + xAxis.getStartOffset();
    int xRight = r.x + r.width - xAxis.getEndOffset();
    int yTop = r.y;
    int yBottom = r.y + r.height;
    // Interpreting the limits as a rectangle fill, the vertical extent of YAxis represents the
    // full coordinate space.
    boolean useAxisOffsets = true;
    if (useAxisOffsets) {
      yTop += yAxis.getEndOffset();
      yBottom -= yAxis.getStartOffset();
    }

    int blockOffset = shewhart.getBlockOffset();
    int offset = 0;
    BlockLegendElement phase = shewhart.getPhaseLegend();
    boolean usePhaseLimits = (phase != null);
    int nPhase;
    ShewhartIndex[] indices;
    int[] refList;
    boolean phaseBreak;
    if (usePhaseLimits) {
      phaseBreak = phase.getPhaseBreak();
      nPhase = (usePhaseLimits) ? phase.nIndices : 1;
      indices = phase.indices;
      refList = phase.getPhaseBoundaries();
    } else {
      phaseBreak = false;
      nPhase = 1;
      indices = null;
      refList = null;
    }

    // Data structures for phase polygon and points.
    ShewhartIndex index;
    boolean useExtendedRange = shewhart.isSupersetOn();
    double[][] pline = null;
    int nPlot, nUpper, nLower;

    int yFrame = (iBand == 0) ? yTop : yBottom;

    //Check for phase information.
    // Create a series of overlapping polygons by phase.
    for (int iPhase = 0; iPhase < nPhase; iPhase++) {
      if (usePhaseLimits) {
        index = indices[iPhase];
        if (!phaseLimitsOn[iPhase])  //Exclude a polygon that lacks phase limits
          continue;
        else {
          // Only the count for the requested band is used for nPlot. The other band's count only
          // sizes the path's initial capacity.
          nUpper = (iBand == 0) ? nPhaseLimits[0][iPhase] : 2;
          nLower = (iBand == 1) ? nPhaseLimits[1][iPhase] : 2;
        }
      } else {
        nUpper = (iBand == 0) ? nData[0] : 2;
        nLower = (iBand == 1) ? nData[1] : 2;
      }
      pline = (usePhaseLimits) ? phaseLimits[iBand][iPhase] : data[iBand];
      boolean valid = false;
      boolean roundToPixels = true;
      // A band or phase without limit data contributes nothing.
      if (pline == null) {
        continue;
      } else {
        nPlot = (iBand == 0) ? nUpper : nLower;
        polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper + nLower + 4);
      }
      if (debugFill && nPhase > 1)
        System.out.println("Phase: " + iPhase);

      int jj = 0;   //common debug counter
      double lastX = 0;
      double lastY = 0;
      int i = 0;
      for (i = 0; i < nPlot; i++) {
        double x = pline[i][0];
        double y = pline[i][1];
        if (Double.isNaN(y))
          continue;
        trans.project(x, y, 0, temp);
        if (roundToPixels) {
          // Rounds each limit toward the space between the limits, so the mask edge lands on a
          // whole pixel. For example, 120.3 becomes 121 for the upper band and 120 for the lower.
          temp[1] = (iBand == TAG_UPPER) ? Math.ceil(temp[1]) : Math.floor(temp[1]);
        }
        valid = true;

        //Define the polygon using the control limit at the first valid point.
        if (iPhase == 0) {
          polygon.moveTo(xLeft, yFrame);
          polygon.lineTo(xLeft, (float) temp[1]);
          // lastX is only read when a CUSUM polygon is closed; with a single valid point it closes
          // at xAxisPosition[0].
          lastX = xAxisPosition[0];
          lastY = temp[1];
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) temp[1]);
        } else {
          int dx = (i == 0) ? glyphOffset + blockOffset : offset;
          polygon.moveTo((float) temp[0] - dx, yFrame);
          polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
          lastX = temp[0] - dx;
          lastY = temp[1];
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
        }
        i++;
        break;
      }
      // A phase whose limits are all NaN yields no polygon.
      if (!valid) {
        continue;   //new phase polygon
      }
      int iLast = i;
      for (; i < nPlot; i++) {
        double x = pline[i][0];
        double y = pline[i][1];
        if (Double.isNaN(y))
          continue;
        trans.project(x, y, 0, temp);
        if (roundToPixels) {
          temp[1] = (iBand == TAG_UPPER) ? Math.ceil(temp[1]) : Math.floor(temp[1]);
        }
        int dx = (i == 0) ? blockOffset : offset;
        polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
        iLast = i;
        lastX = temp[0] - dx;
        lastY = temp[1];
        if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
      }
      //the last polygon extends to the right edge
      if (iPhase == nPhase - 1) {
        // CUSUM limits stop at the last plotted point instead of reaching the right edge.
        if (schemeType == SCHEME_CUSUM) {
          polygon.lineTo((float) lastX, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) lastX + ", " + yFrame);
        } else {
          polygon.lineTo(xRight, (float) temp[1]);
          polygon.lineTo(xRight, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + yFrame);
        }
      } else //otherwise close the polygon at the phase boundary
      if (usePhaseLimits) {
        if (!phaseBreak) {
          //extend the last limit to the next phase boundary (rounding check applied).
          int j = (useExtendedRange) ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
          double x = shewhart.getSubgrp(j);
          double y = pline[iLast][1];
          trans.project(x, y, 0, temp);
          if (roundToPixels) {
            temp[1] = (iBand == TAG_UPPER) ? Math.ceil(temp[1]) : Math.floor(temp[1]);
          }
          int dx = glyphOffset + blockOffset;
          polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
          polygon.lineTo((float) temp[0] - dx, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
        } else {
          int dx = (i == 0) ? blockOffset : offset;
          polygon.lineTo((float) temp[0] - dx, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
        }
      }
      if (debugFill) System.out.println("\n");

      //The contour must be closed manually before it is turned into an Area.
      polygon.closePath();
      Area poly = new Area(polygon);
      area.add(poly);
    }
    return area;
  }

  /**
   * Fills the area between the upper and lower control limits.
   *
   * @param  p Graphics2D that receives drawing commands
   * @param  callHighlightDraw boolean; if true, the overlap opacity is used when
   * blocks or phases are shown.
   */
  public void drawInFillArea(Object p, boolean callHighlightDraw) {
    if (p == null) {
      return;
    }
    Graphics2D g = (Graphics2D) p;
    Composite old = g.getComposite();

    boolean useOpacity = callHighlightDraw;
    if (useOpacity) {
      BlockLegendElement blocks = shewhart.getBlockLegend();
      BlockLegendElement phase = shewhart.getPhaseLegend();
      boolean blocksOn = (blocks != null && blocks.isLegendOn());
      boolean phasesOn = (phase != null && (phase.isLegendOn() || phase.isPhaseBoxOn()));
      // The overlap opacity applies only when blocks or phases are visible; otherwise the plain
      // in-fill opacity is used.
      float alpha = (!blocksOn && !phasesOn) ? inFillOpacity : overlapOpacity;
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
      g.setComposite(ac);
    } else {
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, inFillOpacity);
      g.setComposite(ac);
    }

    Rectangle r = yAxis.getScreenArea();
    if (clipChartArea) {
      clipAreaX = r.x;
      clipAreaY = r.y;
      // The extra pixel keeps the right and bottom edges of the axis area inside the clip.
      clipAreaWidth = r.width + 1;
      clipAreaHeight = r.height + 1;
      // For CUSUM the clip is shortened by the default axis offsets 3 and 4, matching the inset
      // the CUSUM mask uses.
      if (schemeType == SCHEME_CUSUM) {
        int startOffset = chart.getDefaultAxisOffset(4);
        int endOffset = chart.getDefaultAxisOffset(3);
        clipAreaY += endOffset;
        clipAreaHeight -= startOffset + endOffset;
      }
      //setClip uses int instead of double values
      g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
    } else {
      g.setClip(null);
    }

    //Set a one-pixel stroke
    BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1f);
    Stroke oldStroke = g.getStroke();
    g.setStroke(stroke);
    g.setColor(inFillColor);

    boolean maskMissingPhases = false;
    boolean useAxisOffsets = true;
    boolean useExtendedRange = false;
    Area area = getInfillArea(maskMissingPhases, useAxisOffsets, useExtendedRange);

    //Mask the fill?
    Area mask = ((schemeType == SCHEME_P) || (schemeType == SCHEME_CUSUM)) ? null : getNonMissingAreas();
    if (mask != null) {
      // setClip replaces the chart-area clip set above rather than intersecting with it.
      g.setClip(mask);
    }
    g.fill(area);

    //Clean up.
    g.setClip(null);
    g.setStroke(oldStroke);
    g.setComposite(old);
    area.reset();
  }
}
