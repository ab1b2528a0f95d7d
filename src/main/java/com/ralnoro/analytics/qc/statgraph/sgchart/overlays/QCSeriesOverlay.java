package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.StatGraph;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import org.w3c.dom.Element;

/**
 * <p>
 * Class <code>QCSeriesOverlay</code> displays the data as a series, with
 * out-of-control fills and outlines relative to the limits.
 * </p>
 *
 **/

public class QCSeriesOverlay extends QCScatterOverlay
{
  public static final String RB_KEY = "QCSeriesOverlay.";

  public QCSeriesOverlay() {
    // A series cannot be selected.
    super(1);
    selectable = false;
    oocFillType = QCOverlay.QCOutfillType.TRUE;
    oocLineType = QCOverlay.QCOutlineType.TRUE;
  }

  public boolean isGlyph() {
    return false;
  }
  
  public boolean isTransparent() {
    return false;
  }

  /**
   * <p>
   *  Loads internal settings from the element; nothing is read at present.
   */
  public void loadInternal(StatGraph graph, Element e) {
    if (e == null) return;
  }


  public boolean isOutOfControl(QCLimitsOverlay limits) {
    return limits.isOutOfControl(this);
  }

  public void drawOutLine (Graphics graphics, QCLimitsOverlay limits, boolean callHighlightDraw) {
    // Outlines are drawn only when the limits report this overlay out of control.
    if (!limits.isOutOfControl(this)) return;
    super.drawOutLine(graphics);
  }

  
  /**
   * <p>
   * Draw the outfill for the regions above the UCL and below the LCL.
   *
   * <p>
   * Color and shading come from the overlay and limits settings.
   **/

  public void drawOutFill (Graphics graphics, QCLimitsOverlay limits, boolean callHighlightDraw) {
    
    // we check for this and bail early even though drawOutFill will also be guarded

    if (oocFillType == QCOverlay.QCOutfillType.FALSE) return;
    if (oocFillType == QCOverlay.QCOutfillType.FALSE) return;

    drawOutFill(graphics, limits,  callHighlightDraw, true);

  }

  /**
 * Renders the output fill or out lines
 */
private void drawOutFill(Object graphics, QCLimitsOverlay limits, boolean callHighlightDraw, boolean fill) {

    // Without graphics or limits there is nothing to draw against.
    if (graphics == null || limits == null) return;

    // Check the connection chain.
    if ( needConnect ) if (!connectNetwork()) return;

    // The drawing area must be set before the masks and polygons are requested from the limits.
    setDrawingArea(this.innerAxisBounds, innerAxisBounds2, outerAxisBounds);

    Graphics2D g = (Graphics2D) graphics;
    // The clip, composite and stroke are restored at the end, so later overlays see the caller's
    // state.
    Shape oldClip = g.getClip();
    Composite oldComp = g.getComposite();

    // opacity tweaking only applies to highlight draws
    boolean useOpacity = callHighlightDraw;

    // The composite is set only for fills. Highlight draws use overlapOpacity when a block or
    // phase reference fill is on, and outfillOpacity otherwise.
    if (fill) {
      // single alpha for this layer - use the overlap opacity when any block or
      // phase reference fill is on
      if (useOpacity) {
        QCBlockOverlay block = chart.getBlockOverlay(QCBlockOverlay.BlockType.BLOCK);
        QCBlockOverlay phase = chart.getBlockOverlay(QCBlockOverlay.BlockType.PHASE);
        boolean blocksOn     = (block == null) ? false : block.getRefFill();
        boolean phasesOn     = (phase == null) ? false : phase.getRefFill();
        float alpha          = (!blocksOn && !phasesOn) ? limits.outfillOpacity : limits.overlapOpacity;
        AlphaComposite ac    = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g.setComposite(ac);
      } else {
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, limits.outfillOpacity);
        g.setComposite(ac);
      }
    }


    // Widened by one pixel so shapes on the right and bottom axis edges stay inside the clip.
    if (QCShewhart.isClipChartAreaOn()) {
      // Only clip if we need to.
      g.setClip(innerAxisBounds.x,innerAxisBounds.y,innerAxisBounds.width+1,innerAxisBounds.height+1);
    } else {
      g.setClip(null);
    }

    Stroke oldStroke = g.getStroke();
    // Fills use a 1-pixel stroke and outlines a 5-pixel stroke.
    BasicStroke stroke = new BasicStroke( ((fill) ? 1.f : 5.0f), BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_MITER, 1.f);
    g.setStroke(stroke);

    g.setColor(fill ? oocFillColor.getValue() : oocLineColor.getValue());

    // Get the upper limits area ...

    boolean displayUpper = limits.getLimitLineOn(QCLimit.UPPER);

    // The upper region is filled for both the TRUE and UPPER fill types.
    boolean outFillUpper = oocFillType == QCOutfillType.TRUE ||
                           oocFillType == QCOutfillType.UPPER;

    boolean debugFill = false;

    // Skipped when the upper limit line is turned off, even if the fill type asks for it.
    if (displayUpper && outFillUpper) {

      // Get the region mask - note this uses the limit line itself.

      Area mask = limits.getMaskingArea(g, 0);

      // get the polygon to draw from class state

      GeneralPath[] areas = limits.getPolygonAreas(this, 0, fill);

      g.setStroke(stroke);
      g.setColor(debugFill ? Color.RED :
                 (fill ? oocFillColor.getValue() : oocLineColor.getValue()));
      // The mask restricts drawing to the region beyond the limit. Index 0 is upper and 1 is
      // lower.
      g.setClip(mask);

      if (debugFill) {
        StatGraph.printNote("The RED area defines the area in the chart that is below the data",false);
        StatGraph.printNote("The upper COUTFILL areas are any RED areas that are above the UCL",false);
        StatGraph.printNote(" ",false);
      }

      for (int i=0; i < areas.length; i++) {
        GeneralPath area = areas[i];
        if (debugFill) g.setClip(null);
        // Null polygons are skipped. The else belongs to "if (fill)", so outlines are drawn when
        // fill is false.
        if (area!=null)if (fill)
          g.fill(area);
        else g.draw(area);
      }

      // The clip is cleared so the lower pass can set its own mask.
      g.setClip(null);
    }

    // green, below the LCL ....
    // ~====================================================================
    boolean displayLower = limits.getLimitLineOn(QCLimit.LOWER);

    boolean outFillLower = oocFillType == QCOutfillType.TRUE ||
                           oocFillType == QCOutfillType.LOWER;

    // Skipped when the lower limit line is turned off, even if the fill type asks for it.
    if (displayLower && outFillLower) {

      // Get the region mask - note this uses the limit line itself.

      Area mask = limits.getMaskingArea(g, 1);

      // get the polygon to draw from class state

      GeneralPath areas[] = limits.getPolygonAreas(this, 1, fill);

      g.setStroke(stroke);
      g.setColor(debugFill ? Color.GREEN : (fill ? oocFillColor.getValue() : oocLineColor.getValue()));
      g.setClip(mask);

      if (debugFill) {
        StatGraph.printNote("The GREEN area defines the area in the chart that is above the data",false);
        StatGraph.printNote("The lower COUTFILL areas are any GREEN areas that are below the LCL",false);
        StatGraph.printNote(" ",false);
      }

      for (int i=0; i < areas.length; i++) {
        GeneralPath area = areas[i];
        if (debugFill) g.setClip(null);
        if (area!=null) if (fill)
          g.fill(area);
        else g.draw(area);
      }

      g.setClip(null);
    }

    // The caller's clip is put back below regardless of this reset.
    if (QCShewhart.isClipChartAreaOn()) g.setClip(null);
    g.setStroke(oldStroke);
    g.setComposite(oldComp);
    g.setClip(oldClip);
  }

    /**
     * A series clips to the inner axis bounds, while needles use the outer bounds.
     */
    public QCClipType getClipType() {
    return QCClipType.INNER;
  }

}
