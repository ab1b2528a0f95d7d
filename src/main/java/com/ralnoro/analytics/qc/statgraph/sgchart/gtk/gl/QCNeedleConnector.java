/*
 * Draws one needle segment for each value index and marks it out of control when its end y passes
 * the connected upper or lower control limit. The drawing mode then picks the whole needle, only
 * the part from its start to the crossed limit, or only the part beyond the limit in the runs-test
 * colour. The static drawLineSegment overloads chain down to two workers that wrap glBegin and
 * glEnd with optional stippling, antialias toggling and line width, then reset those settings.
 * render itself draws through LineSegment's methods of the same name.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ALineSegment;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;

public class QCNeedleConnector extends ALineSegment
{
    public final NumericProperty pointUCL = new NumericProperty(this, true);
    public final NumericProperty pointLCL = new NumericProperty(this, true);
    /**
     * render compares this by identity against DEFAULT, HIGHLIGHT, INNER and OUTER for
     * out-of-limit needles.
     */
    protected QCOverlay.QCDrawMode drawingMode;
    /**
     * Read without an index, so one colour serves every needle; it is used only for the OUTER part
     * of an out-of-limit needle.
     */
    public ColorProperty runsTestColor = new ColorProperty(this, true);

    public QCNeedleConnector()
    {
        super(new Transform());
    }

    public void setDrawingMode(QCOverlay.QCDrawMode i)
    {
        drawingMode = i;
    }

    public QCOverlay.QCDrawMode getDrawingMode()
    {
        return drawingMode;
    }


    /**
     * Passes false for the antialias toggle, leaving that state untouched, and delegates.
     */
    public static void drawLineSegment(Channel channel, double beginX,
                                       double beginY, double beginZ, double endX,
                                       double endY, double endZ, Color color,
                                       double lineWidth, int stipplePat,
                                       int stippleFac)
    {
        drawLineSegment(channel, beginX, beginY, beginZ, endX, endY, endZ, color, lineWidth, stipplePat, stippleFac, false);
    }

    /**
     * Delegates with a draw count of 1, so the segment is drawn once.
     */
    public static void drawLineSegment(Channel channel, double beginX,
                                       double beginY, double beginZ, double endX,
                                       double endY, double endZ, Color color,
                                       double lineWidth, int stipplePat,
                                       int stippleFac,
                                       boolean disableAntialiasForHorizontalOrVertical)
    {
        drawLineSegment(channel, beginX, beginY, beginZ, endX, endY, endZ,
            color, lineWidth, stipplePat, stippleFac,
            disableAntialiasForHorizontalOrVertical, 1);
    }

    /**
     * Enables stippling and the antialias toggle only as requested, draws the same segment
     * drawCount times, sets the width back to 1.0 and disables what it enabled; a drawCount of
     * zero or less still sets and resets the state but emits no vertices.
     */
    public static void drawLineSegment(Channel channel, double beginX,
                                       double beginY, double beginZ, double endX,
                                       double endY, double endZ, Color color,
                                       double lineWidth, int stipplePat,
                                       int stippleFac,
                                       boolean disableAntialiasForHorizontalOrVertical,
                                       int drawCount)
    {


        boolean stippleNeeded;
        // Stippling is needed only for a positive factor and a pattern whose low 16 bits are not
        // all set: pattern 0xFFFF or factor 0 draws solid with no stipple calls, while pattern
        // 0x00FF with factor 2 enables it.
        stippleNeeded = ((stippleFac > 0) && (((stipplePat & 0xffff) != 0xffff)));

        if (stippleNeeded)
        {
            channel.glEnable(6);
            // The cast to short keeps only the low 16 bits of the pattern.
            channel.glLineStipple(stippleFac, (short) stipplePat);
        }
        if (disableAntialiasForHorizontalOrVertical)
            channel.glEnable(17);

        channel.glLineWidth((float) lineWidth);
        channel.glColor(color);

        for (int i = 0; i < drawCount; i++)
        {
            channel.glBegin(1);
            channel.glVertex(beginX, beginY, beginZ);
            channel.glVertex(endX, endY, endZ);
            channel.glEnd();
        }

        // The width is reset to 1.0 rather than to its earlier value, so callers that need another
        // width must set it again.
        channel.glLineWidth(1.0f);


        if (disableAntialiasForHorizontalOrVertical)
            channel.glDisable(17);

        if (stippleNeeded)
            channel.glDisable(6);

    }


    /**
     * Same sequence as the overload above, but it also sets the skin type and DPI scale factor
     * before drawing; afterwards the skin type is set back to 0 and the DPI factor is left as set.
     */
    public static void drawLineSegment(Channel channel, double beginX,
                                       double beginY, double beginZ, double endX,
                                       double endY, double endZ, Color color,
                                       double lineWidth, int stipplePat,
                                       int stippleFac,
                                       boolean disableAntialiasForHorizontalOrVertical,
                                       int drawCount, int skinType, float dpiFactor) {


        boolean stippleNeeded;
        stippleNeeded = ((stippleFac > 0) && (((stipplePat & 0xffff) != 0xffff)));

        if (stippleNeeded) {
            channel.glEnable(6);
            channel.glLineStipple(stippleFac, (short) stipplePat);
        }

        if (disableAntialiasForHorizontalOrVertical)
            channel.glEnable(17);

        channel.glLineWidth((float) lineWidth);
        channel.glColor(color);

        channel.glSkinType(skinType);
        channel.glDPIScaleFactor(dpiFactor);

        for (int i = 0; i < drawCount; i++) {
            channel.glBegin(1);

            channel.glVertex(beginX, beginY, beginZ);
            channel.glVertex(endX, endY, endZ);

            channel.glEnd();
        }

        channel.glLineWidth(1.0f);


        if (disableAntialiasForHorizontalOrVertical)
            channel.glDisable(17);

        if (stippleNeeded)
            channel.glDisable(6);

        //Resets the skin type back to 0.
        channel.glSkinType(0);
    }

    public void render(ABuildAction buildAction) throws MissingValueException
    {
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        Channel channel = ba.getChannel();
        int index = ba.getValueIndex();
        // This is the same colour that the HIGHLIGHT, INNER and skin paths read again through
        // color.getValue(index).
        Color needleColor = color.getValue(index);


        double bx = beginX.getValue(index);
        double by = beginY.getValue(index);
        double bz = beginZ.getValue(index);
        double ex = endX.getValue(index);
        double ey = endY.getValue(index);
        double ez = endZ.getValue(index);

        // The clipped point keeps the needle end's x and z and takes the crossed limit as its y;
        // ly stays NaN while the end lies within both limits.
        double lx = ex, ly = Double.NaN, lz = ez;
        double ucl = Double.NaN, lcl = Double.NaN;
        boolean ooc = false;
        boolean testFlagged = false;

        // A missing or unconnected limit never flags the needle. With ey 12 and ucl 10, the needle
        // is out of control and ly becomes 10. LCL is tested second, so if both tests pass, which
        // needs lcl greater than ucl, the LCL value wins.
        if (pointUCL.isConnected())
        {
            try
            {
                ucl = pointUCL.getValue(index);
                if (ey > ucl)
                {
                    ooc = true;
                    ly = ucl;
                }

            } catch (MissingValueException mve)
            {
                ucl = Double.NaN;
            }
        } else
        {
            ucl = Double.NaN;
        }

        if (pointLCL.isConnected())
        {
            try
            {
                lcl = pointLCL.getValue(index);
                if (ey < lcl)
                {
                    ooc = true;
                    ly = lcl;
                }
            } catch (MissingValueException mve)
            {
                lcl = Double.NaN;
            }
        } else
        {
            lcl = Double.NaN;
        }

        boolean disableHV = true;

        // The branches below overwrite the stippleFactor field, and it is restored at the end so
        // scaling does not compound: with scale 1.5 and factor 2, this call uses 3, whereas
        // without the restore the next call would use 5.
        int stippleFactor_sav = stippleFactor;

        // Precedence: a connected per-index pattern, else a fixed pattern unless it is -1, else
        // only rescale the current factor; adding 0.5 before the int cast rounds non-negative
        // products to the nearest whole number. stipplePattern is not saved, so a pattern set here
        // stays on the field.
        if (linePattern.isConnected())
        {
            int patternIndex = linePattern.getValue(index);
            stipplePattern = SASLinePatterns.getStipplePattern(patternIndex);
            stippleFactor = (int)(0.5 + stippleScaleFactor * SASLinePatterns.getStippleFactor(patternIndex));
        }
        else if (linePattern.getValue() != -1)
        {
            int patternIndex = linePattern.getValue();
            stipplePattern = SASLinePatterns.getStipplePattern(patternIndex);
            stippleFactor = (int)(0.5 + stippleScaleFactor * SASLinePatterns.getStippleFactor(patternIndex));
        }
        else if (stippleScaleFactor != 1.0)
        {
            stippleFactor = (int)(0.5 + stippleScaleFactor * stippleFactor);
        }

        // With a nonzero skin type, the drawing mode and limits are ignored and the whole needle
        // is drawn through the skin-aware overload.
        if (skinType == 0)
        {
            // Only an out-of-control needle under a non-DEFAULT mode takes the mode-specific
            // paths; HIGHLIGHT draws the full needle in the index colour.
            if (drawingMode!=QCOverlay.QCDrawMode.DEFAULT && ooc && !testFlagged)
            {
                if (drawingMode==QCOverlay.QCDrawMode.HIGHLIGHT)
                {
                    LineSegment.drawLineSegment(channel, bx, by, bz, ex, ey,
                            ez, color.getValue(index),
                            lineWidth.getValue(index), stipplePattern,
                            stippleFactor, disableHV,
                            drawCount.getValue(index));
                }
                else if (drawingMode==QCOverlay.QCDrawMode.INNER)
                {
                    // INNER draws from the needle start to the point where it crosses the limit.
                    LineSegment.drawLineSegment(channel, bx, by, bz, lx, ly,
                            lz, color.getValue(index),
                            lineWidth.getValue(index), stipplePattern,
                            stippleFactor, disableHV,
                            drawCount.getValue(index));
                }
                else if (drawingMode==QCOverlay.QCDrawMode.OUTER)
                {
                    // OUTER draws only the stretch beyond the limit, from the crossing to the
                    // needle end, in runsTestColor.
                    LineSegment.drawLineSegment(channel, lx, ly, lz, ex, ey,
                            ez, runsTestColor.getValue(),
                            lineWidth.getValue(index), stipplePattern,
                            stippleFactor, disableHV,
                            drawCount.getValue(index));
                }
            } else
            {
                // Needles within limits, or any needle in DEFAULT mode, are drawn whole in the
                // index colour.
                LineSegment.drawLineSegment(channel, bx, by, bz, ex, ey, ez,
                        needleColor,
                        lineWidth.getValue(index), stipplePattern,
                        stippleFactor, disableHV,
                        drawCount.getValue(index));
            }
        }
        else
        {
            LineSegment.drawLineSegment(channel, bx, by, bz, ex, ey, ez,
                    color.getValue(index),
                    lineWidth.getValue(index), stipplePattern,
                    stippleFactor, disableHV,
                    drawCount.getValue(index),
                    skinType,
                    DPIScaleFactor);
        }

        // Restores the factor saved before the pattern logic; stipplePattern keeps whatever value
        // was assigned above.
        stippleFactor = stippleFactor_sav;
    } // render

}
