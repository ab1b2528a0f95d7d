package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Overlay for control-limit lines, zones, sigma legend and V mask. It builds the filled area
 * inside the limits (infill) and the area outside them (outfill) in screen coordinates. Slot 0 of
 * limits is treated as the upper limit and slot 1 as the lower limit.
 */
public class QCLimitsOverlay extends QCOverlay {

  /************************/
  /***  STYLE ELEMENTS  ***/
  /************************/

  private boolean sigmaLegendOn = true;
  /**
   * The slots start out null, and every limit accessor dereferences limits[iLimit], so a slot must
   * be populated before any getter or setter touches it.
   */
  private QCLimit[] limits = new QCLimit[3];
  private QCZone[] zones = new QCZone[3];
  private QCVMask vmask = null;
  /**
   * Holds exactly two entries because setSigmaLegendTextStyle walks indices 0 and 1.
   */
  private QCStylizedText[] sigmaLegendText = new QCStylizedText[2];

  protected FillAttrs fillStyle = new FillAttrs();

  protected QCLimitScheme schemeType;
  protected boolean debugFill;

  /**
   * When non-null, the two-argument getInfillArea returns this as is and ignores its arguments.
   */
  private Area infillArea = null;
  /**
   * Filled on the first outfill computation and returned unchanged afterwards. Set it back to null
   * to force a recompute after the geometry changes.
   */
  protected Area outfillArea = null;

  /****************************************************************/
  /***                     LIMITS                               ***/
  /****************************************************************/

  /*************************************************/
  /***                FILL ATTRIBUTES            ***/
  /*************************************************/

  public FillAttrs getLimitFillAttrs () { return fillStyle; }

  public void setLimitFillAttrs (FillAttrs style)
  {
    fillStyle = style;
  }

  /*************************************************/
  /***               LINE PROPERTIES             ***/
  /*************************************************/

  /**********************************************************************************
   Get limit line attributes
   *********************************************************************************/

  public LineAttrs getLimitLineAttrs ()
  {
    // Defaults to slot 1, which the fill code treats as the lower limit.
    return getLimitLineAttrs (1);
  }

    /**********************************************************************************
     Get limit line attributes
     @param iLimit   Index of limit
     @return QC limits line attributes style
     *********************************************************************************/

  public LineAttrs getLimitLineAttrs (int iLimit)
  {
    return limits[iLimit].lineStyle;
  }

    /**********************************************************************************
     Set limit line attributes
     *
     @param iLimit    Index of limit
     @param style   QC limits line style
     *********************************************************************************/

  public void setLimitLineAttrs (int iLimit, LineAttrs style)
  {
    limits[iLimit].lineStyle = style;
  }

  /**********************************************************************************
   Get QC limit label style
   *********************************************************************************/

  public TextStyle getLimitLabelStyle ()
  {
    return getLimitLabelStyle (1);
  }

    /**********************************************************************************
     Get QC limit label style
     @param iLimit    Index of limit
     @return label text style
     *********************************************************************************/

  public TextStyle getLimitLabelStyle (int iLimit)
  {
    return limits[iLimit].text.textStyle;
  }

  /**********************************************************************************
   Set QC limit label style
   *********************************************************************************/

  public void setLimitLabelStyle (int iLimit, TextStyle style)
  {
    limits[iLimit].text.textStyle = style;
  }

  /**********************************************************************************
   Set limit variable id string
   *
   @param iLimit    Index of limit
   @param varID   QC limit variable id
   *********************************************************************************/

  public void setVarID (int iLimit, String varID)
  {
    limits[iLimit].varID = varID;
  }

  /**********************************************************************************
   Set limit variable
   *
   @param iLimit  Index of limit
   @param var     QC limit variable
   *********************************************************************************/

  public void setLimitVariable (int iLimit, NumericVariable var)
  {
    limits[iLimit].var = var;
  }

  /**********************************************************************************
   Get limit variable id
   *
   @param iLimit   Index of limit
   @return limit variable id
   *********************************************************************************/

  public String getVarID (int iLimit)
  {
    return limits[iLimit].varID;
  }

  /**********************************************************************************
   Get limit variable
   *
   @param iLimit    Index of limit
   @return limit variable
   *********************************************************************************/

  public NumericVariable getLimitVariable (int iLimit)
  {
    return limits[iLimit].var;
  }

  /**********************************************************************************
   Set limit line value
   *
   @param iLimit    Index of limit
   @param d   QC limit fixed value
   *********************************************************************************/

  public void setLimitValue (int iLimit, double d)
  {
    // Marks the limit as fixed even when d is NaN.
    limits[iLimit].fixed = true;
    limits[iLimit].value = d;
    // NaN hides the limit line. A later non-NaN value does not turn display back on.
    if (Double.isNaN (d))
      limits[iLimit].display = false;
  }

  /**********************************************************************************
   Get limit line value
   *
   @param iLimit    Index of limit
   @return limit line value
   *********************************************************************************/

  public double getLimitValue (int iLimit)
  {
    // One-sided: slot 0 is the stored value, slot 1 is the y mapper's input minimum, and slot 2 or
    // any other index gives NaN. Two-sided always gives NaN. Shewhart gives the stored value. A
    // null schemeType makes the enum switch throw NullPointerException.
    double d = Double.NaN;

    switch (schemeType)
    {
      case SCHEME_ONESIDED:
        switch (iLimit)
        {
          case 0:
            d = limits[iLimit].value;
            break;
          case 1:
            // The cast throws ClassCastException if the y mapper is some other mapper type.
            d = yvalueMapper == null ? Double.NaN : ((ContinuousRangeToNumericMapper)yvalueMapper).getInputMin();
            break;
          case 2:
            d = Double.NaN;
            break;
        }
        break;

      case SCHEME_TWOSIDED:
        d = Double.NaN;
        break;

      case SCHEME_SHEWHART:
        d = limits[iLimit].value;
        break;
    }

    return d;
  }

  /**********************************************************************************
   Set range for the limit line
   *
   @param iLimit    Index of limit
   @param range   Data range object to set
   *********************************************************************************/

  public void setRange (int iLimit, DataRange range)
  {
    limits[iLimit].range = range;
  }

  /**********************************************************************************
   Get range for the limit line
   *
   @param iLimit    Index of limit
   @return the limit data range object
   *********************************************************************************/

  public DataRange getLimitRange (int iLimit)
  {
    return limits[iLimit].range;
  }

  /**********************************************************************************
   Set limit line role
   *
   @param iLimit    Index of limit
   @param role    Data range role constant
   *********************************************************************************/

  public void setRole (int iLimit, short role)
  {
    limits[iLimit].role = role;
  }

  /**********************************************************************************
   Get limit line role
   *
   @param iLimit    Index of limit
   @return data range role constant
   *********************************************************************************/

  public short getRole (int iLimit)
  {
    return limits[iLimit].role;
  }

  /**********************************************************************************
   Is limit line fixed value
   *
   @param iLimit    Index of limit
   @return true if limit line is set to value from {@link #setLimitValue(int, double)}
   @see #setLimitValue(int, double)
   *********************************************************************************/

  public boolean isConstant (int iLimit)
  {
    return limits[iLimit].fixed;
  }

  /*************************************************/
  /***               ZONE ATTRIBUTES             ***/
  /*************************************************/

  public FillAttrs getZoneFillAttrs (char zone)
  {
    int i = QCZone.getZoneIndex (zone);

    return zones[i].fillStyle;
  }

  public FillAttrs getZoneFillAttrs (int iZone)
  {
    return zones[iZone].fillStyle;
  }

  public void setZoneFillAttrs (char zone, FillAttrs style)
  {
    int iZone = QCZone.getZoneIndex (zone);

    zones[iZone].fillStyle = style;
  }

  public LineAttrs getZoneLineAttrs (char zone)
  {
    int iZone = QCZone.getZoneIndex (zone);

    return zones[iZone].lineStyle;
  }

  public LineAttrs getZoneLineAttrs (int iZone)
  {
    return zones[iZone].lineStyle;
  }

  public void setZoneLineAttrs (char zone, LineAttrs style)
  {
    int iZone = QCZone.getZoneIndex (zone);

    zones[iZone].lineStyle = style;
  }

  /*************************************************/
  /***               TEXT ATTRIBUTES             ***/
  /*************************************************/

  public TextStyle getZoneTextStyle (char zone)
  {
    int iZone = QCZone.getZoneIndex (zone);

    return zones[iZone].textStyle;
  }

  public TextStyle getZoneTextStyle (int iZone)
  {
    return zones[iZone].textStyle;
  }

  public void setZoneTextStyle (char zone, TextStyle style)
  {
    int iZone = QCZone.getZoneIndex (zone);

    zones[iZone].textStyle = style;
  }

  public void setZoneTextStyle (int iZone, TextStyle style)
  {
    zones[iZone].textStyle = style;
  }

  /*************************************************/
  /***               TEXT ATTRIBUTES             ***/
  /*************************************************/

  public TextStyle getSigmaLegendTextStyle ()
  {
    return null;
  }

  /**
   * Copies only the color and font into the existing legend styles, so their other attributes are
   * kept. Both legend entries and their styles must be non-null.
   */
  public void setSigmaLegendTextStyle (TextStyle style)
  {
    for (int i = 0; i < 2; i++)
    {
      TextStyle ts = sigmaLegendText[i].textStyle;

      ts.setColor (style.getColor ());
      ts.setFont (style.getFont ());
    }
  }

  /**********************************************************************************
   Get OOC outliers line attributes
   *********************************************************************************/

  public LineAttrs getOutLineAttrs ()
  {
    return oocLineStyle;
  }

  /**********************************************************************************
   Set OOC outliers line attributes
   *
   @param style QC out of control line style
   *********************************************************************************/

  public void setOutLineAttrs (LineAttrs style)
  {
    oocLineStyle = style;
  }

  /**********************************************************************************
   Get OOC outliers fill attributes
   *********************************************************************************/

  @Override
  public FillAttrs getOOCFillAttrs ()
  {
    return oocFillStyle;
  }

  /**********************************************************************************
   Set OOC outliers fill attributes
   *
   @param style fill attributes
   *********************************************************************************/

  @Override
  public void setOOCFillAttrs (FillAttrs style)
  {
    oocFillStyle = style;
  }

  /**********************************************************************************
   Set sigma legend on or off
   *
   @param on  true if sigma legend is on
   *********************************************************************************/

  public void setSigmaLegendOn (boolean on)
  {
    sigmaLegendOn = on;
  }

  /**********************************************************************************
   Is sigma lgend on
   *
   @return true if sigma legend is on,  false if off
   ********************************************************************************/

  public boolean isSigmaLegendOn () { return sigmaLegendOn; }

  /*******************************************************************************************
   Get infill area for control chart.
   ******************************************************************************************/

  public Area getInfillArea (boolean outLineLower, boolean outLineUpper)
  {
    // Uses the defaults: mask missing phases, use axis offsets, no extended range.
    return (infillArea == null)
      ? getInfillArea (outLineLower, outLineUpper, true, true, false)
      : infillArea;
  }

  /*******************************************************************************************
   Get infill area for the current scheme: the area between the limits for Shewhart schemes,
   or the V mask area for two-sided schemes.

   @param maskMissingPhases  If true mask missing or non-calculated phases in infill area
   @param useAxisOffsets     If true use the outer axis bounds, otherwise the inner axis bounds
   ******************************************************************************************/

  private Area getInfillArea (boolean outLineLower, boolean outLineUpper, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange)
  {
    return getInfillArea (null, outLineLower, outLineUpper, maskMissingPhases, useAxisOffsets, useExtendedRange);
  }

  private Area getInfillArea (Rectangle r, boolean outLineLower, boolean outLineUpper, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange)
  {
    Area area = null;
    // Only the two-sided scheme uses the V mask. One-sided, Shewhart and any other scheme build
    // the Shewhart fill.
    switch (schemeType)
    {
      case SCHEME_TWOSIDED:
        area = getVMaskInfillArea (r, maskMissingPhases, useAxisOffsets);
        break;
      default:
        area = getShewhartInfillArea (r, outLineLower, outLineUpper, maskMissingPhases, useAxisOffsets, useExtendedRange);
        break;
    }

    return area;
  }

  private Area getVMaskInfillArea (Rectangle r, boolean maskMissingPhases, boolean useAxisOffsets)
  {
    Area area = null;
    GeneralPath polygon  = null;
    Point2D pt;
    boolean screenCoordinates = true;

    // Returns null when the mask has no screen position, so callers must handle a null area.
    if (!vmask.getScreenCoordinates (this))
      return null;

    // The corners are visited UL, UR, LR, LL, so the outline does not cross itself.
    polygon = new GeneralPath (GeneralPath.WIND_EVEN_ODD, 4);

    pt = vmask.getVMaskUL (screenCoordinates);
    polygon.moveTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 0: " + (int)pt.getX () + ", " + (int)pt.getY ());

    pt = vmask.getVMaskUR (screenCoordinates);
    polygon.lineTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 1: " + (int)pt.getX () + ", " + (int)pt.getY ());

    pt = vmask.getVMaskLR (screenCoordinates);
    polygon.lineTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 2: " + (int)pt.getX () + ", " + (int)pt.getY ());

    pt = vmask.getVMaskLL (screenCoordinates);
    polygon.lineTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 3: " + (int)pt.getX () + ", " + (int)pt.getY ());

    polygon.closePath ();

    area = new Area (polygon);

    return area;
  }

    private Area getShewhartInfillArea (Rectangle r, boolean outLineLower, boolean outLineUpper, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange)
    {
      double[] temp = new double[3];
      Area area = new Area ();
      GeneralPath polygon = null;
      // The horizontal extent always comes from the inner bounds. Only the vertical extent depends
      // on useAxisOffsets.
      int xLeft = (int)innerAxisBounds.x;
      int xRight = xLeft + (int)innerAxisBounds.width;
      int yTop = useAxisOffsets ? (int)outerAxisBounds.y : (int)innerAxisBounds.y;
      int yBottom = yTop + (useAxisOffsets ? (int)outerAxisBounds.height : (int)innerAxisBounds.height);
      // Inclusive pixel count. With y = 10 and height = 100, yBottom is 110 and height is 101.
      int height = yBottom - yTop + 1;
      int blockOffset = QCShewhart.getBlockOffset ((byte)1);
      int glyphOffset = QCShewhart.getGlyphOffset ((byte)1);
      int offset = 0; // offset to start of limit for data glyph
      int nPhases = 1;

      // reference overlay for phases
      QCBlockOverlay o = chart.getRefOverlay ();
      QCShewhart.getPhaseLegend ();
      Vector<QCBlockOverlay.BlockEntry> indices = null;
      int[] refList = null;
      boolean phaseLimits = false;

      if (o != null)
      {
        nPhases = o.getPhaseIndicesN (); // number of phases
        indices = o.getPhaseIndices (); // entry object for phase boundary info
        refList = o.getPhaseBoundaries ();
        phaseLimits = o.usePhaseLimits ();
      }

      // A reference overlay reporting zero phases is handled like having no overlay: one phase and
      // no phase data.
      if (nPhases == 0)
      {
        nPhases = 1;
        indices = null;
        refList = null;
        phaseLimits = false;
      }

      boolean displayLower = getLimitLineOn (1); // lower limit display fill region
      boolean displayUpper = getLimitLineOn (0); // upper limit display fill region

      QCLimit ucl = limits[0], lcl = limits[1];

      // loop over phase boundaries; the fill area is constructed from left to right
      for (int iPhase = 0; iPhase < nPhases; iPhase++)
      {
        int nUpper, nLower;

        if (phaseLimits)
        {
          QCBlockOverlay.BlockEntry entry = indices.get (iPhase);
          // A phase without computed limits gets no limit polygon. When masking, it gets a
          // full-height rectangle from its block start to the next block start instead.
          if (entry.limits == false)
          {
            if (maskMissingPhases)
            {
              int x1, x2, width;

              if (iPhase == 0)
                x1 = xLeft;
              else
              {
                // With the extended range, the boundary subgroup index is shifted one to the
                // right.
                int j = useExtendedRange ? refList[iPhase] + 1 : refList[iPhase];
                double x = getSubgrp (j);
                project (x, 0, 0, temp);
                // Moves the projected subgroup x left to the start of its block.
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                x1 = (int)temp[0] - dx;
              }

              if (iPhase == nPhases - 1)
                x2 = xRight; // xRight is right panel bound within axes
              else
              {
                int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                double x = getSubgrp (j);
                project (x, 0, 0, temp);
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                x2 = (int)temp[0] - dx;
              }
              width = x2 - x1 + 1;
              Area poly = new Area (new Rectangle (x1, yTop, width, height));
              area.add (poly);
            }
            continue;
          }

          // With phase limits, phaseDataN and phaseData must have at least nPhases entries.
          nUpper = ucl.phaseDataN[iPhase];
          nLower = lcl.phaseDataN[iPhase];
        }
        else
        {
          QCBlockOverlay.BlockEntry entry = null;
          nUpper = ucl.dataN;
          nLower = lcl.dataN;
        }

        // When a side is not outlined, its count is forced to 2. This keeps the phase from being
        // skipped by the empty check below and reserves path room for the straight edge drawn
        // instead.
        if (outLineLower == false)
          nLower = 2;
        if (outLineUpper == false)
          nUpper = 2;

        // don't generate a fill area for this phase if no data in the phase
        if (nUpper == 0 && nLower == 0)
          continue;

        // add polygon as fill area for next phase
        polygon = new GeneralPath (GeneralPath.WIND_EVEN_ODD, nUpper + nLower + 4);

        // upper boundary of fill area and start of poly (move). the polygon is constructed  upper limit then lower limit
        if (displayUpper && outLineUpper)
        {
          // The upper edge is traced left to right and the lower edge right to left, so together
          // they form one closed loop.
          boolean valid = false;
          float fx, fy;
          double x, y;
          int iLast = -1;
          double[][] pLine = phaseLimits ? ucl.phaseData[iPhase] : ucl.data;

          if (pLine != null)
          {
            // This loop only looks for the first non-NaN point. The inner loop then consumes the
            // rest and the break below ends it, so it never goes past that point twice.
            for (int i = 0; i < nUpper; i++) // skip missing clipped left points 
            {
              x = pLine[i][0];
              y = pLine[i][1];
              if (Double.isNaN (y))
                continue;
              project (x, y, 0, temp);
              valid = true;
              iLast = i;
              // The first point of the first phase is pinned to the left axis bound, so the fill
              // reaches the edge of the plot.
              if (iPhase == 0 && i == 0)
              {
                fx = (float)xLeft;
                fy = (float)temp[1];
                polygon.moveTo (fx, fy);
              }
              else
              {
                // For a later phase the first point starts at its block start. Other points are
                // shifted by offset, which is 0.
                int dx = (i == 0) ? glyphOffset + blockOffset : offset;
                fx = (float)temp[0] - dx;
                fy = (float)temp[1];
                polygon.moveTo (fx, fy); // include first valid point
              }

              for (i += 1; i < nUpper; i++) // continue with subsequent valid points non clipped right points
              {
                x = pLine[i][0];
                y = pLine[i][1];
                if (Double.isNaN (y))
                  continue;
                project (x, y, 0, temp);
                int dx = (i == 0) ? blockOffset : offset;
                fx = (float)temp[0] - dx;
                fy = (float)temp[1];
                polygon.lineTo (fx, fy); // add subsequent valid points
                iLast = i;
              }

              // The last point is extended horizontally at its own y, either to the right bound
              // (last phase) or to the next block start (phase limits). This only happens when
              // that point is the final entry and not followed by missing values.
              if (iPhase == nPhases - 1)
              {
                if (iLast >= 0 && iLast == nUpper - 1)
                {
                  fx = (float)xRight; // final limit on chart
                  fy = (float)temp[1];
                  polygon.lineTo (fx, fy);
                }
              }
              else if (phaseLimits)
              {
                if (iLast >= 0 && iLast == nUpper - 1) // multiple phase
                {
                  int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                  x = getSubgrp (j);
                  y = pLine[iLast][1];
                  project (x, y, 0, temp);
                  int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                  fx = (float)temp[0] - dx;
                  fy = (float)temp[1];
                  polygon.lineTo (fx, fy);
                }
              }
              break;
            }

            // No valid upper point: a full-height rectangle spanning the phase is added, and the
            // lower edge is skipped.
            if (valid == false) // add rectangle for empty or all missing limit data
            {
              // Reads row 0 to locate the phase's left edge, so pLine needs at least one row here.
              project (pLine[0][0], 0, 0, temp);

              float phaseLeft, phaseRight;
              if (iPhase == 0)
                phaseLeft = (float)xLeft;
              else
              {
                int dx = glyphOffset + blockOffset; // y not used here
                phaseLeft = (float)temp[0] - dx;
              }
              if (iPhase == nPhases - 1)
                phaseRight = (float)xRight; // xRight is right panel bound within axes
              else if (phaseLimits)
              {
                int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                x = getSubgrp (j);
                project (x, 0, 0, temp);
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                phaseRight = (float)temp[0] - dx;
              }
              else
              {
                phaseRight = phaseLeft;
              }

              polygon.moveTo (phaseLeft, yTop);
              polygon.lineTo (phaseRight, yTop);
              polygon.lineTo (phaseRight, yBottom);
              polygon.lineTo (phaseLeft, yBottom);
              polygon.closePath ();
              Area poly = new Area (polygon);
              area.add (poly);
              continue;
            }
          }
        }
        else
        {
          // Without an upper edge the polygon's top runs along yTop across the full width.
          polygon.moveTo (xLeft, yTop);
          polygon.lineTo (xRight, yTop);
        }

        if (displayLower && outLineLower)
        {
          float fx, fy;
          double x, y;
          double[][] pLine = phaseLimits ? lcl.phaseData[iPhase] : lcl.data;

          if (pLine != null)
          {
            // lower limit, traversed from right to left
            int i = nLower - 1;
            // Finds the rightmost valid lower point and adds its horizontal extension first. The
            // break leaves i on that point, so the next loop adds the point itself.
            for (; i >= 0; i--)
            {
              x = pLine[i][0];
              y = pLine[i][1];
              if (Double.isNaN (y))
                continue;

              if (iPhase == nPhases - 1 && i == nLower - 1)
              {
                project (x, y, 0, temp);
                fx = (float)xRight; // final limit on chart
                fy = (float)temp[1];
                polygon.lineTo (fx, fy);
              }
              else if (phaseLimits && i == nLower - 1)
              {
                int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                x = getSubgrp (j);
                project (x, y, 0, temp);
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                fx = (float)temp[0] - dx;
                fy = (float)temp[1];
                polygon.lineTo (fx, fy);
              }

              break;
            }

            int iLast = -1;
            for (; i >= 0; i--) // continue with subsequent valid points non clipped points
            {
              x = pLine[i][0];
              y = pLine[i][1];
              if (Double.isNaN (y))
                continue;
              project (x, y, 0, temp);
              int dx = (i == 0) ? glyphOffset + blockOffset : offset;
              fx = (float)temp[0] - dx;
              fy = (float)temp[1];
              polygon.lineTo (fx, fy); // add subsequent valid points
              iLast = i;
            }

            // temp still holds the projection of point 0, so the fill ends at the left bound at
            // that point's height. This only happens on the first phase and only when point 0 was
            // valid.
            if (iPhase == 0 && iLast == 0)
            {
              fx = (float)xLeft;
              fy = (float)temp[1];
              polygon.lineTo (fx, fy);
            }

            // close the polyon (draw)
            polygon.closePath ();
          }
        }
        else
        {
          // Without a lower edge the polygon's bottom runs along yBottom across the full width.
          polygon.lineTo (xRight, yBottom);
          polygon.lineTo (xLeft, yBottom);
          polygon.closePath ();
        }

        // fill the polygon area
        Area poly = new Area (polygon);
        // Phase polygons are unioned. Overlaps merge and gaps between phases stay unfilled.
        area.add (poly);
      }

      return area;
    }

  /******************************************************************************************
   Get outfill area for chart.
   ******************************************************************************************/

  public Area getOutfillArea ()
  {
    return (outfillArea == null)
      ? getOutfillArea (true, true)
      : outfillArea;
  }

  /**
   * Get outfill area for OOC region. The computed area is cached.
   *
   * @param maskMissingPhases If true Mask missing of non-calculated phases in infill area
   * @param useAxisOffsets    If true use axis offsets to compute data area w/o axes
   * @return the polygonal outfill area
   */
  private Area getOutfillArea (boolean maskMissingPhases, boolean useAxisOffsets)
  {
    // A null result leaves the cache empty, so the next call tries again. Once a non-null area is
    // cached, the arguments are ignored.
    if (outfillArea != null)
      return outfillArea;

    Area area = null;
    switch (schemeType)
    {
      case SCHEME_TWOSIDED:
        area = getVMaskOutfillArea (maskMissingPhases, useAxisOffsets);
        break;
      default:
        area = getShewhartOutfillArea (maskMissingPhases, useAxisOffsets);
        break;
    }

    outfillArea = area;
    return area;
  }

  /**
   * Get outfill area for the current V mask scheme, bounded by the V mask edges and the
   * chart bounds.
   * @param maskMissingPhases If true Mask missing of non-calculated phases in infill area
   * @param useAxisOffsets    If true use axis offsets to compute data area w/o axes
   * @return the polygonal outfill area
   */

  private Area getVMaskOutfillArea (boolean maskMissingPhases, boolean useAxisOffsets)
  {
    Area area = null;
    GeneralPath polygon  = null;

    if (!vmask.getScreenCoordinates (this))
      return null;

    // Coordinates stay as doubles here, unlike the Shewhart fill, which truncates the axis bounds
    // to ints.
    double xLeft = innerAxisBounds.x;
    double xRight = xLeft + innerAxisBounds.width;
    double  yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
    double yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
    double xOrigin, vUpper, vOriginUpper, vLower, vOriginLower;
    double[] temp = new double[3];
    boolean screenCoordinates = true;

    // Only the screen x of the mask origin is used. The mask's right-hand corners sit at this x.
    project (vmask.originX, vmask.originY, 0, temp);
    xOrigin = temp[0];
    // UL and LL are the mask's y values at the left bound; UR and LR are its y values at the
    // origin.
    vUpper = vmask.getVMaskUL (screenCoordinates).getY ();
    vOriginUpper = vmask.getVMaskUR (screenCoordinates).getY ();
    vLower = vmask.getVMaskLL (screenCoordinates).getY ();
    vOriginLower = vmask.getVMaskLR (screenCoordinates).getY ();

    // Capacity 8 covers the longest path: four points for the upper part and four for the lower
    // part.
    polygon = new GeneralPath (GeneralPath.WIND_EVEN_ODD, 8);

    // Screen y grows downward, so a value below yTop is above the plot. If the upper corner at the
    // origin is above the plot, only the strip from the origin to the right bound along the top is
    // outside. If only the left end is above, the path starts at that y and follows the arm.
    // Otherwise it also includes the top-left corner of the plot.
    if (vOriginUpper < yTop)
    {
      polygon.moveTo (xRight, yTop);
      polygon.lineTo (xOrigin, yTop);
    }
    else if (vUpper < yTop)
    {
      polygon.moveTo (xRight, vUpper);
      polygon.lineTo (xLeft, vUpper);
      polygon.lineTo (xOrigin, vOriginUpper);
    }
    else
    {
      polygon.moveTo (xRight, yTop);
      polygon.lineTo (xLeft, yTop);
      polygon.lineTo (xLeft, vUpper);
      polygon.lineTo (xOrigin, vOriginUpper);
    }

    // Mirror of the upper cases for the lower arm. A value above yBottom is below the plot.
    if (vOriginLower > yBottom)
    {
      polygon.lineTo (xOrigin, yBottom);
      polygon.lineTo (xRight, yBottom);
    }
    else if (vLower > yBottom)
    {
      polygon.lineTo (xOrigin, vOriginLower);
      polygon.lineTo (xLeft, vLower);
      polygon.lineTo (xRight, vLower);
    }
    else
    {
      polygon.lineTo (xOrigin, vOriginLower);
      polygon.lineTo (xLeft, vLower);
      polygon.lineTo (xLeft, yBottom);
      polygon.lineTo (xRight, yBottom);
    }

    polygon.closePath ();

    area = new Area (polygon);

    return area;
  }

}
