package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Needles are drawn as opaque glyphs. The constructor turns on both the out-of-control fill and
 * the outline.
 */
public class QCNeedleOverlay extends QCScatterOverlay {

  public static final String RB_KEY = "QCNeedleOverlay.";

  public boolean isGlyph() {
    return true;
  }

  public boolean isTransparent() {
    return false;
  }

  public QCNeedleOverlay() {
    super(2);
    oocFillType = QCOverlay.QCOutfillType.TRUE;
    oocLineType = QCOverlay.QCOutlineType.TRUE;
  }

  public void draw(Graphics g) {

    if (networkRoot == null) return;
    Channel channel = networkRoot.getChannel();
    // The channel is only usable once the network is connected. If connecting fails, nothing is
    // drawn.
    if (needConnect) if (!connectNetwork()) return;

    // outerAxisBounds area is assumed for "out-lined" compatible overlays, regardless.

    Rectangle clip = outerAxisBounds;

    // With outlines off, the whole network is drawn in one pass in DEFAULT mode. Otherwise only
    // the inner part is drawn here, and the outer part is left to drawOutLine.
    if (oocLineType == QCOutlineType.FALSE) {
      // no highlighting in this case....
      g.setClip(clip);
      channel.glPushAttrib(0);
      switch (context) {
        case RUNSTEST:
          channel.lineCapStyle(0);
          channel.setLineJoinStyle(0);
          break;
        case HIGHLIGHT:
          channel.lineCapStyle(1);
          channel.setLineJoinStyle(2);
          break;
        default:
          channel.lineCapStyle(0);
          channel.setLineJoinStyle(0);
      }
      // This pass leaves the needle in DEFAULT mode and does not restore the earlier mode.
      needle.setDrawingMode(QCDrawMode.DEFAULT);  // make "default"
      networkRoot.draw(channel, false);
      // The styles are reset to the same 0 values the other branch uses before the pop, so later
      // draws start from them.
      channel.lineCapStyle(0);
      channel.setLineJoinStyle(0);
      channel.glPopAttrib();
    } else {
      // set our context default
      channel.lineCapStyle(0);
      channel.setLineJoinStyle(0);
      drawInLine(g);
    }
  }
  
  // this overlay does not use drawOutFill(), at all
  public void drawOutFill (Graphics graphics, QCLimitsOverlay limits, boolean callHighlightDraw) {
  }

  
  public void drawInLine(Graphics g) {
    if (networkRoot == null) return;
    Channel channel = networkRoot.getChannel();
    if (needConnect) if (!connectNetwork()) return;
    // The drawing mode is saved and restored, so this call leaves the needle's mode unchanged.
    QCDrawMode mode = needle.getDrawingMode();
    needle.setDrawingMode(QCDrawMode.INNER);
    g.setClip(outerAxisBounds);
    channel.glPushAttrib(0);
    networkRoot.draw(channel, false);
    channel.glPopAttrib();
    needle.setDrawingMode(mode);
  }

  

  public void drawOutLine(Graphics g) {
    drawOutLine(g, null, false);
  }

  
  public void drawOutLine(Graphics g, QCLimitsOverlay limits, boolean callHighlightDraw) {
    // With outlines off there is no outer pass at all.
    if (oocLineType == QCOutlineType.FALSE) return;
    if (networkRoot == null) return;
    Channel channel = networkRoot.getChannel();
    if (needConnect) if (!connectNetwork()) return;
    QCDrawMode save = needle.getDrawingMode();
    // A highlight context draws the outer part in HIGHLIGHT mode instead of OUTER.
    if (context == QCResponseContext.HIGHLIGHT) {
      needle.setDrawingMode(QCDrawMode.HIGHLIGHT);
    } else {
      needle.setDrawingMode(QCDrawMode.OUTER);
    }
    g.setClip(outerAxisBounds);
    channel.glPushAttrib(0);
    networkRoot.draw(channel, false);
    channel.glPopAttrib();
    needle.setDrawingMode(save);
  }

  public QCClipType getClipType() {
  return QCClipType.OUTER;
}
  
  /**
   * Return the expanded range of "infinity" for the outfill.. in this case, a needle
   * needs half the needle width in order to be totally in.
   * returns a double in plot coordinates to be added to the prior range for the given
   * dimension.
   **/

  public double getPhaseBoxMargin(byte dim) {
    // Only phase-box responses get a margin, and only in dimension 1. There it is half the glyph
    // width, e.g. glyphWidth 0.8 gives 0.4 added to the range.
    double margin = 0d;
    if (isaPhaseBoxResponse()) {
      switch (dim) {
       case 1:
         // use the glyph width, which has been converted to plot coordinates for us.
         margin = glyphWidth;
         margin /= 2d;
         break;
        case 2:
          margin = 0d;
          break;
        default:
          margin = 0d;  // no expansions for default
      }
    }
    return margin;
  }


}
