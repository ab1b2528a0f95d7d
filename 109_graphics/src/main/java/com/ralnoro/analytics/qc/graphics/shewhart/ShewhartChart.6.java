package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * This class draws the data portion of the Shewhart chart and
 * projects user-space coordinates into device space.
 */
public class ShewhartChart implements TransformInterface {

    /**
     * Shewhart component showing this chart.
     */
    protected ShewhartComponent shewhart = null;

    /**
     * X Axis
     */
    protected ShewhartAxes xAxis;

    /**
     * Y Axis
     */
    protected Axes yAxis;

    /**
     * Control limits container.
     */
    protected ControlLimitsElement limits;

    /**
     * Legends whose position and inner margins trim the vertical extent of reference lines and
     * labels. When null, the full y-axis area is used.
     */
    protected BlockLegendElement blocks;
    protected BlockLegendElement phase;

    /**
     * When null, inset wall drawing is skipped.
     */
    protected InsetElementArray insets;

    /**
     * Angle at which labels rotate.
     */
    protected double labelAngle;

    /**
     * If set to true will limit drawing inside the plot margins.
     */
    protected boolean clipChartArea;

    /**
     * The clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight variables
     * define the horizontal and vertical locations and sizes of the
     * chart drawing frame.
     */
    protected int clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight;

    /**
     * The bounding box of the chart frame
     */
    protected BBox frame = new BBox();

    /**
     * Color of the reference lines
     */
    protected Color refLineColor;

    /**
     * Line style for reference lines
     */
    protected BasicStroke refLineStroke;

    /**
     * Color to fill phase boxes
     */
    protected Color phaseBoxFillColor;

    /**
     * Color for phase box frames, label underlines and the lines connecting boxes.
     */
    protected Color phaseBoxFrameColor;

    /**
     * Line stroke for drawing boxes around phases.
     */
    protected BasicStroke phaseBoxStroke;
    /**
     * Stroke for the single path joining box means in connect mode 2.
     */
    protected BasicStroke phaseBoxJoinStroke;

    /**
     * Color of the reference line labels
     */
    protected Color refLabelColor;

    /**
     * Default font for Reference Line Labels
     */
    protected Font refLabelFont;

    /**
     * Side labels are displayed on
     */
    /**
     * 1 : LEFT
     * 2 : NORTH
     * 3 : RIGHT
     * 4 : SOUTH
     * 5 : SOUTHEAST
     * 6 : SOUTHWEST
     */
    protected int refLabelPos;

    /**
     * Flag to draw reference labels along the x-axis.
     */
    public boolean drawXRefLabels;

    /**
     * Draw the phase boxes of the phase legend, or of the block
     * legend when the phase legend has none.
     *
     * @param p paint object to draw into.
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    private void drawPhaseBoxWall(Object p, boolean callHighlightDraw) {
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        // The phase legend takes precedence. The block legend's boxes are drawn only when the
        // phase legend is absent or has phase boxes off.
        if ((phase != null) && (phase.phaseBoxes)) {
            drawPhaseBoxes(p, phase, callHighlightDraw);
        } else if ((blocks != null) && (blocks.phaseBoxes)) {
            drawPhaseBoxes(p, blocks, callHighlightDraw);
        }
    }

    /**
     * Draw the phase box frames only, without wall, labels or
     * connecting lines.
     *
     * @param p paint object to draw into.
     */
    private void drawPhaseBoxOutlines(Object p, boolean callHighlightDraw) {
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        if ((phase != null) && (phase.phaseBoxes)) {
            boolean boxFill = phase.phaseBoxFill;
            boolean boxLabel = phase.phaseBoxLabel;
            int boxConnect = phase.phaseBoxConnect;

            // Temporarily turn off wall drawing for the below draw
            phase.phaseBoxFill = false;
            // Don't draw labels here
            phase.phaseBoxLabel = false;
            // to prevent line connect of phases
            phase.phaseBoxConnect = 0;

            // drawPhaseBoxes reads phaseBoxFill, phaseBoxLabel and phaseBoxConnect from the legend
            // itself, so the overrides must be in place before this call and the saved values put
            // back right after it.
            drawPhaseBoxes(p, phase, callHighlightDraw);

            // Restore previous values
            phase.phaseBoxFill = boxFill;
            phase.phaseBoxLabel = boxLabel;
            phase.phaseBoxConnect = boxConnect;

        } else if ((blocks != null) && (blocks.phaseBoxes)) {
            boolean boxFill = blocks.phaseBoxFill;
            boolean boxLabel = blocks.phaseBoxLabel;
            int boxConnect = blocks.phaseBoxConnect;

            // Temporarily turn off wall drawing for the below draw
            blocks.phaseBoxFill = false;
            // Don't draw labels here
            blocks.phaseBoxLabel = false;
            // to prevent line connect of phases
            blocks.phaseBoxConnect = 0;

            drawPhaseBoxes(p, blocks, callHighlightDraw);

            // Restore previous values
            blocks.phaseBoxFill = boxFill;
            blocks.phaseBoxLabel = boxLabel;
            blocks.phaseBoxConnect = boxConnect;
        }
    }

    /**
     * Draw the phase box means.
     *
     * @param p paint object to draw into.
     */
    private void drawPhaseMeans(Object p, boolean callHighlightDraw) {
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        if ((phase != null) && (phase.phaseBoxMeans)) {
            // Mean markers are always drawn with false here, whatever callHighlightDraw is.
            drawPhaseMeanMarkers(p, phase, false);
        } else if ((blocks != null) && (blocks.phaseBoxMeans)) {
            drawPhaseMeanMarkers(p, blocks, false);
        }
    }

    private void drawInsetWall(Object p, boolean callHighlightDraw) {
        if (insets != null) {
            insets.drawWall((Graphics2D) p, callHighlightDraw);
        }
    }

    /**
     * Draw the reference lines.
     *
     * @param p graphics context to draw into
     */
    public void drawReferenceLines(Graphics p) {
        int nx = xAxis.getNumberReferenceLines();
        if (nx == 0) {
            return;
        }

        Graphics2D g = (Graphics2D) p;

        Rectangle r = yAxis.getScreenArea();

        int y0 = r.y;
        int y1 = r.y + r.height;

        // A legend at position 2 moves the top edge down by its inner margin [1], and one at
        // position 3 moves the bottom edge up by its inner margin [0], so lines do not run through
        // the legend.
        if (blocks != null) {
            int pos = blocks.getLegendPosition();
            if (pos == 2) {
                y0 += blocks.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= blocks.getInnerMargins()[0];
            }
        }
        if (phase != null) {
            int pos = phase.getLegendPosition();
            if (pos == 2) {
                y0 += phase.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= phase.getInnerMargins()[0];
            }
        }

        // Skip reference lines outside of x-axis range
        double xAxisMin = shewhart.getXAxisMin(false);
        double xAxisMax = shewhart.getXAxisMax(false);

        double[] temp = new double[3];

        // Cache current stroke
        Stroke oldStroke = g.getStroke();

        for (int i = 0; i < nx; i++) {
            ReferenceLineInterface rline = xAxis.getReferenceLine(i);

            // Lets skip any non-numeric reference lines
            if ((rline == null) || (rline.getValue() == null) || !(rline.getValue() instanceof Number)) {
                continue;
            }

            if (!(rline.getLine().isVisible())) {
                continue;
            }

            double v = ((Number) rline.getValue()).doubleValue();
            // Bounds are inclusive, so a line exactly at the axis minimum or maximum is still
            // drawn.
            if ((v < xAxisMin) || (v > xAxisMax)) {
                continue;
            }
            project(v, 0.0, 0.0, temp);

            g.setColor(rline.getLine().getColor());
            int width = rline.getLine().getWidth();
            g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            g.drawLine((int) temp[0], y0, (int) temp[0], y1);

            // Remember the drawn line geometry
            ((ReferenceLine) rline).setLine2D(new Line2D.Double(temp[0], y0, temp[0], y1));
        }
        // Only the stroke is restored. The color stays as the last line set it.
        g.setStroke(oldStroke);
    }

    /**
     * Draw the reference line labels.
     *
     * @param p graphics context to draw into
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    public void drawReferenceLabels(Object p, boolean callHighlightDraw) {
        Rectangle tr = new Rectangle();
        double[] temp = new double[3];

        Axes xAxis = shewhart.getXAxis();

        if ((xAxis == null) || (yAxis == null)) {
            return;
        }

        int nx = xAxis.getNumberReferenceLines();
        int ny = yAxis.getNumberReferenceLines();

        if ((nx == 0) && (ny == 0)) {
            return;
        }

        Graphics2D g = (Graphics2D) p;
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        FontRenderContext frc = g.getFontRenderContext();

        // Labels may be drawn outside the plot area, so any clip is removed.
        g.setClip(null);

        Rectangle r = yAxis.getScreenArea();

        int x0 = r.x;
        int x1 = r.x + r.width;

        int y0 = r.y;
        int y1 = r.y + r.height;


        if (blocks != null) {
            int pos = blocks.getLegendPosition();
            if (pos == 2) {
                y0 += blocks.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= blocks.getInnerMargins()[0];
            }
        }
        if (phase != null) {
            int pos = phase.getLegendPosition();
            if (pos == 2) {
                y0 += phase.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= phase.getInnerMargins()[0];
            }
        }

        int yCenter = (y0 + y1) / 2;

        // Loop through the Y axis list first
        Axes axis = yAxis;

        double[] v = axis.getMinMaxTickMarkValues();
        double minValue = v[0];
        double maxValue = v[1];

        for (int i = 0; i < ny; i++) {
            ReferenceLineInterface rline = axis.getReferenceLine(i);

            // The value is cast straight to Number here, so every y-axis reference line is
            // expected to hold a numeric value.
            double d = ((Number) rline.getValue()).doubleValue();
            if ((d < minValue) || (d > maxValue)) {
                continue;
            }

            String label = rline.getLabelString();
            if ((label == null) || (label.trim().equals("")) || (!(rline.getLabel().isVisible()))) {
                continue;
            }

            Font font = rline.getLabel().getFont();
            if (font == null) {
                font = refLabelFont;
            } else {
                font = SILKUtilities.adjustFontSize(font);
            }
            TextLayout textString = new TextLayout(label, font, frc);

            Color color = rline.getLabel().getColor();
            color = (color != null ? color : refLabelColor);
            g.setColor(color);

            project(0.0, d, 0.0, temp);

            double x;
            double y;

            Rectangle2D r2d = textString.getBounds();

            if (refLabelPos == 3) {
                // Labels on the right avoid colliding with the control limit labels
                tr.y = (int) (temp[1] + r2d.getHeight() / 3.0);
                tr.height = (int) r2d.getHeight();

                y = (limits != null ? (double) limits.avoidCollisions(tr).y : (double) tr.y);

            } else {
                y = temp[1];

                // shift above or below the line depending on
                // which half of the chart it is in.
                int h = (int) (ShewhartMargins.getDefaultY() + textString.getAscent() + 0.5);
                if (y < yCenter) {
                    if (y - h < y0) {
                        y += h;
                    } else {
                        y -= ShewhartMargins.getDefaultY();
                    }
                } else {
                    if (y + h > y1) {
                        y -= ShewhartMargins.getDefaultY();
                    } else {
                        y += h;
                    }
                }
            }

            // Will vertical axis labels be on the right or left?
            switch (refLabelPos) {
                case 1:
                    x = x0;
                    x += ShewhartMargins.getDefaultX();
                    break;

                case 3:
                    x = x1;
                    x += ShewhartMargins.getAxisOuterX();
                    break;

                default:
                    // Right justify text
                    x = x1 - textString.getBounds().getWidth();
                    x -= ShewhartMargins.getDefaultX();
                    break;
            }
            textString.draw(g, (float) x, (float) y);
        }

        // Handle x-axis labels
        if (drawXRefLabels) {
            axis = xAxis;
            boolean useChartLimits = false;
            if (useChartLimits) {
                minValue = shewhart.getXAxisMin(false);
                maxValue = shewhart.getXAxisMax(false);
            } else {
                v = axis.getMinMaxTickMarkValues();
                minValue = v[0];
                maxValue = v[1];
            }

            AffineTransform saveAT = g.getTransform();

            // Position comes from the component, not from this chart's refLabelPos field, and it
            // is used for the x-axis labels only.
            int refLabelPos = shewhart.refLabelPos;
            boolean rotated = (refLabelPos == 5) || (refLabelPos == 6);

            // Position of the previous label when labels are stacked at the top or bottom
            double yLast;
            switch (refLabelPos) {
                case 2:
                    yLast = y0;
                    break;

                case 4:
                    yLast = y1;
                    break;

                default:
                    yLast = 0.0;
                    break;
            }

            for (int i = 0; i < nx; i++) {
                ReferenceLineInterface rline = axis.getReferenceLine(i);
                double d = ((Number) rline.getValue()).doubleValue();
                if ((d < minValue) || (d > maxValue)) {
                    continue;
                }
                String label = rline.getLabelString();
                if ((label == null) || (label.trim().equals("")) || (!(rline.getLabel().isVisible()))) {
                    continue;
                }
                Font font = rline.getLabel().getFont();
                if (font == null) {
                    font = refLabelFont;
                } else {
                    font = SILKUtilities.adjustFontSize(font);
                }
                TextLayout textString = new TextLayout(label, font, frc);
                int width = (int) textString.getBounds().getWidth() + ShewhartMargins.getDefaultX();

                Color color = rline.getLabel().getColor();
                color = (color != null ? color : refLabelColor);
                g.setColor(color);

                project(d, 0.0, 0.0, temp);

                // Left justify text
                double x = temp[0];
                // Shift to left if labels would be off right side of frame
                if (x + width > x1) {
                    x -= width;
                } else {
                    x += ShewhartMargins.getDefaultX();
                }

                double y;
                switch (refLabelPos) {
                    case 2:
                        y = yLast + textString.getAscent();
                        y += ShewhartMargins.getDefaultY();
                        yLast = y + textString.getDescent();
                        break;

                    case 3:
                    case 6:
                        y = y1 - textString.getDescent();
                        y -= ShewhartMargins.getDefaultY();
                        break;

                    case 4:
                        y = yLast - textString.getDescent();
                        y -= ShewhartMargins.getDefaultY();
                        yLast = y - textString.getAscent();
                        break;

                    default:
                        y = y0 + textString.getAscent();
                        y += ShewhartMargins.getDefaultY();
                        break;
                }

                if (rotated) {
                    double angle;
                    // A zero angle means the default of 90 degrees. Otherwise labelAngle is taken
                    // in degrees. A positive angle turns the text clockwise on screen because
                    // device y grows downward.
                    if (labelAngle == 0.0) {
                        angle = Math.PI / 2.0;
                    } else {
                        angle = (labelAngle * Math.PI) / 180.0;
                    }

                    // The transform is built from identity, so it replaces g's transform rather
                    // than adding to it. saveAT is restored after every rotated label.
                    AffineTransform af = new AffineTransform();
                    af.translate(x, y);
                    af.rotate(angle);

                    g.setTransform(af);
                    textString.draw(g, 0.0F, 0.0F);
                    g.setTransform(saveAT);
                } else {
                    textString.draw(g, (float) x, (float) y);
                }
            }
        }

        // Restore the caller's antialiasing hint, which was forced on for smoother text.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);

    }

    /**
     * Return the width (in pixels) of longest rendered rline label.
     * The font characteristics of each rline label are considered.
     *
     * @param p graphics context
     * @return width in pixels of longest reference line label, or 0 if
     *  the labels are not drawn on the right.
     */
    public int getReferenceLabelWidth(Object p) {
        // There must be a yAxis to use for labels
        if (yAxis == null) {
            return 0;
        }

        int ny = yAxis.getNumberReferenceLines();
        if (ny == 0) {
            return 0;
        }

        // if labels are not on the right, then there is no need
        // to bother about determining the length of the labels
        if (refLabelPos != 3) {
            return 0;
        }

        Graphics2D g = (Graphics2D) p;

        FontRenderContext frc = g.getFontRenderContext();

        int maxWidth = 0;

        // Loop through the Y axis list as that is where the side-margin labels are
        Axes axis = yAxis;

        // Unlike drawing, this does not skip values outside the tick range, so hidden out-of-range
        // labels still count toward the width.
        for (int i = 0; i < ny; i++) {
            ReferenceLineInterface rline = axis.getReferenceLine(i);

            String label = rline.getLabelString();
            if ((label == null) || (label.trim().equals("")) || (!(rline.getLabel().isVisible()))) {
                continue;
            }

            Font font = rline.getLabel().getFont();
            font = (font == null ? refLabelFont : SILKUtilities.adjustFontSize(font));
            TextLayout textString = new TextLayout(label, font, frc);

            Rectangle2D r2d = textString.getBounds();
            // Widths are rounded to the nearest pixel, so 55.6 counts as 56.
            int width = (int) (r2d.getWidth() + 0.5);
            maxWidth = Math.max(width, maxWidth);
        }
        // The gap is added once, even when every label was skipped. So with at least one reference
        // line the result is never less than getDefaultX().
        maxWidth += ShewhartMargins.getDefaultX();

        return maxWidth;
    }

    /**
     * Draw the x-axis reference lines.
     *
     * @param p graphics context to draw into
     */
    public void drawXRefLines(Object p) {
        double[] temp = new double[3];

        Axes xAxis = shewhart.getXAxis();

        if ((xAxis == null) || (yAxis == null)) {
            return;
        }

        int nx = xAxis.getNumberReferenceLines();
        if (nx == 0) {
            return;
        }

        Graphics2D g = (Graphics2D) p;

        g.setClip(null);

        Rectangle r = yAxis.getScreenArea();

        int y0 = r.y;
        int y1 = r.y + r.height;

        double[] v = xAxis.getMinMaxTickMarkValues();
        double minValue = v[0];
        double maxValue = v[1];

        // Set draw style for reference lines
        g.setColor(refLineColor);
        g.setStroke(refLineStroke);

        for (int i = 0; i < nx; i++) {
            ReferenceLineInterface rline = xAxis.getReferenceLine(i);

            if (!(rline.getLine().isVisible())) {
                continue;
            }

            double d = ((Number) rline.getValue()).doubleValue();
            if ((d < minValue) || (d > maxValue)) {
                continue;
            }

            project(d, 0.0, 0.0, temp);

            // Round to the nearest pixel
            int x = (int) (temp[0] + 0.5);

            g.drawLine(x, y0, x, y1);
        }
    }

    // Extract the block reference information and draw reference line
    private void drawBlockRefs(Object p, boolean callHighlightDraw) {
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        // Only one legend's reference lines are drawn, with the phase legend taking precedence.
        if ((phase != null) && (phase.hasRefLines()) && (phase.getRefLineOn())) {
            drawBlockRefLines(p, phase, false);
        } else if ((blocks != null) && (blocks.hasRefLines()) && (blocks.getRefLineOn())) {
            drawBlockRefLines(p, blocks, false);
        }
    }

    /**
     * Set blocks to draw block reference lines for.
     * @param ref int array of block indexes.
     */
    public void setBlockRefList(int[] ref) {
        shewhart.setBlockRefList(ref);
    }

    /**
     * Draw vertical reference lines specified by the block list.
     *
     * @param p paint object to draw into.
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    private void drawBlockRefLines(Object p, BlockLegendElement block, boolean callHighlightDraw) {

        Graphics2D g = (Graphics2D) p;

        if (block == null) {
            return;
        }

        if (!block.hasRefLines()) {
            return;
        }

        // Use the block's reference list as there may be more reference lines than just plot points
        int[] refList = block.getRefList();

        if (refList == null) {
            return;
        }

        // Block lines are clipped to the chart frame only when clipChartArea is set. Afterwards
        // the clip is cleared to null.
        if (clipChartArea) {
            g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
        } else {
            g.setClip(null);
        }

        int y0 = frame.ul.y;
        int y1 = frame.lr.y;

        double[] temp = new double[3];
        double d;

        // Save current setting so restore when finished
        Stroke oldStroke = g.getStroke();
        g.setStroke(refLineStroke);
        g.setColor(refLineColor);

        int x;
        // Draw a line at each referenced block
        for (int i = 1; i < refList.length; i++) { // skip header
            d = shewhart.getSubgrp(refList[i]);
            project(d, 0.0, 0.0, temp);

            x = (int) (temp[0]);
            // Shift to left side of data wall - not covering the phase box
            x -= shewhart.getBlockX();
            x -= shewhart.getBoxOffset();
            g.drawLine(x, y0, x, y1);
        }
        if (clipChartArea) {
            g.setClip(null);
        }
        g.setStroke(oldStroke);
    }

    /**
     * Draw the phase boxes.
     *
     * @param p paint object to draw into.
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    private void drawPhaseBoxes(Object p, BlockLegendElement block, boolean callHighlightDraw) {

        Graphics2D g = (Graphics2D) p;

        if (block == null) {
            return;
        }

        g.setFont(block.labelFont);

        // Save current stroke in case change for drawing boundaries
        Stroke oldStroke = g.getStroke();

        // Line width for connectors is scaled to the output resolution.
        int width = ShewhartStyleUtilities.adjustForDPI(1.0);
        Stroke phaseConnectStroke = new BasicStroke(width);

        BasicStroke boundaryStroke = new BasicStroke(width);

        Composite old = g.getComposite();

        Ellipse2D.Double eParam = new Ellipse2D.Double();

        if (callHighlightDraw) {
            float phaseBoxOpacity = block.phaseBoxOpacity;
            // AlphaComposite.getInstance throws IllegalArgumentException unless the opacity is
            // between 0 and 1. The composite is swapped, and later restored, only for highlight
            // draws.
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, phaseBoxOpacity);
            g.setComposite(ac);
        }
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (clipChartArea) {
            g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
        } else {
            g.setClip(null);
        }

        boolean boxFill = block.phaseBoxFill;
        boolean boxLabel = block.phaseBoxLabel;
        int boxConnect = block.phaseBoxConnect;

        // Label inset from the box's left edge. With getDefaultX() = 4 this is 1.5, and the int
        // cast at drawString makes it 1 pixel.
        double offset = (ShewhartMargins.getDefaultX() + 1) / 2.0 - 1.0;

        Point prev = new Point();
        // The count from getBlockN(0) bounds the box loop.
        int n = block.getBlockN(0);

        // The path exists only when a connect mode is set. n is only the initial capacity of the
        // path.
        GeneralPath polygon = (boxConnect == 0) ? null : new GeneralPath(GeneralPath.WIND_EVEN_ODD, n);
        boolean Sline = false;

        double rad = 3.0;
        double diam = 2 * rad;

        g.setColor(phaseBoxFrameColor);

        for (int i = 0; i < n; i++) {
            PhaseBox pb = getPhaseBox(g, i);
            if (pb == null) {
                continue;
            }

            int trackHeight = pb.trackHeight;
            int trackDescent = pb.trackDescent;

            g.setStroke(phaseBoxStroke);

            // Whether to skip drawing the phase label
            boolean skipLabel = true;

            if (boxLabel && (pb.label != null)) {
                if (pb.stringWidth <= pb.width)  {
                    // Grow the box upward by one label track so the label sits inside the frame.
                    // For example, y=100, height=40 and trackHeight=14 give a frame from 86 to
                    // 140. This happens only when the label fits the box width.
                    pb.y -= trackHeight;
                    pb.height += trackHeight;
                    skipLabel = false;
                }
            }

            if (boxFill) {
                g.setColor(phaseBoxFillColor);
                g.fillRect(pb.x, pb.y, pb.width, pb.height);
            }
            g.setColor(phaseBoxFrameColor);
            g.drawRect(pb.x, pb.y, pb.width, pb.height);

            if (boxLabel) {
                if (!skipLabel) {
                    // Undo the upward shift so the label baseline sits trackDescent above the
                    // original top edge and the underline falls on that edge (y=100 in the example
                    // above).
                    pb.y += trackHeight;
                    g.setColor(block.labelColor);
                    g.setFont(block.labelFont);
                    g.drawString(pb.label, pb.x + (int) offset, pb.y - trackDescent);

                    g.setColor(phaseBoxFrameColor);
                    // draw line under text
                    g.drawLine(pb.x,                       pb.y,
                               pb.x + pb.width, pb.y);
                }
            }
            switch (boxConnect) {
                case 1:
                    // Connect the right edge of the previous box to this box's mean
                    if (Sline) {
                        g.setStroke(phaseConnectStroke);
                        g.drawLine(prev.x, prev.y, pb.x, pb.yMean);
                    }
                    prev.x = pb.x + pb.width;
                    prev.y = pb.yMean;
                    break;

                case 2:
                    // Connect the box means with one path
                    if (polygon == null) {
                        break;
                    }
                    // The first box starts the path and later boxes extend it. The whole path is
                    // stroked once after the loop with phaseBoxJoinStroke.
                    if (Sline) {
                        g.setStroke(phaseConnectStroke);
                        polygon.lineTo(pb.xMean, pb.yMean);
                    } else {
                        polygon.moveTo(pb.xMean, pb.yMean);
                    }

                    break;

                default:
                    // do nothing
                    break;
            }
            // Set after the first non-null box, so a box that getPhaseBox returned as null never
            // starts or breaks a connection.
            Sline = true;
        }
        if (polygon != null) {
            g.setStroke(phaseBoxJoinStroke);
            g.setColor(phaseBoxFrameColor);
            g.draw(polygon);
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        g.setStroke(oldStroke);
        if (callHighlightDraw) {
            g.setComposite(old);
        }
        // This clears the clip to null rather than restoring the clip the caller had.
        if (clipChartArea) {
            g.setClip(null);
        }
    }
}
