/*
 * Defines named character strings for chart labels, plus helpers that lay out an AttributedString
 * with TextLayout to measure or draw it. StylizedText uses BAR2 to size its raised glyph layer.
 * Every helper builds a new TextLayout from the string's iterator, so the string must be non-empty
 * or the constructor throws.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

public final class UniCodeUtilities 
{
    public static final String BAR = "\u0305";
    public static final String BAR2 = "\u033f";
    public static final String BARX = "\u00af";
    public static final String TILDE = "\u0303";
    public static final String TILDE2 = "\u2248";
    public static final String TILDEBAR = "\u2242";
    public static final String ALPHA = "\u03b1";
    public static final String BETA = "\u03b2";
    public static final String DELTA = "\u03b4";
    public static final String MU = "\u03bc";
    public static final String SIGMA = "\u03c3";
    public static final String SUB0 = "\u2080";
    public static final String PRIME = "\u2032";
    public static final String PRIME2 = "\u2033";
    public static final String PRIME3 = "\u2034";
    /**
     * These composite constants are built by concatenating the single constants above when the
     * class initializes.
     */
    public static final String BARPRIME = BAR + PRIME;
    public static final String BARSUB0 = BAR + SUB0;
    public static final String BARPRIMESUB0 = BAR + SUB0 + "\u0301";
    public static final String LT = "<";
    public static final String LE = "\u2264";
    public static final String GT = ">";
    public static final String GE = "\u2265";
    public static final String NE = "\u2260";
    public static final String X = "X";
    public static final String XBAR = X + BAR;
    public static final String XBAR2 = X + BAR2;
    public static final String DEGREE = "\u00b0";

    // This just returns bounds information for layout.
    public static final Rectangle2D getStringBounds
            (
                    FontRenderContext frc,
                    AttributedString as)
    {
        // The bounds are relative to the layout origin, so callers add their own position.
        AttributedCharacterIterator iter = as.getIterator();
        TextLayout t = new TextLayout(iter, frc);
        Rectangle2D r = t.getBounds();
        return (r);

    }

    /**
     * Gives the same result as getStringBounds.
     */
    public static final Rectangle2D sizeString
            (
                    FontRenderContext frc,
                    AttributedString as)
    {
        return (getStringBounds(frc, as));
    }

    public static final TextLayout getStringLayout
            (
                    FontRenderContext frc,
                    AttributedString as)
    {
        AttributedCharacterIterator iter = as.getIterator();
        TextLayout t = new TextLayout(iter, frc);
        return (t);
    }

    // Use the graphics context to return a rectangle --
    // this demands a new text layout.
    // Returns only the bounds, not the location

    public static final Rectangle2D drawString
            (
                    Graphics2D g,
                    AttributedString as,
                    Point p)
    {
        return (drawString(g, as, p.x, p.y));
    }

    /**
     * Measures with the graphics context's own render context, so the bounds follow the same
     * transform and hints that were used for drawing.
     */
    public static final Rectangle2D drawString
            (
                    Graphics2D g,
                    AttributedString as,
                    int x,
                    int y)
    {
        AttributedCharacterIterator iter = as.getIterator();
        FontRenderContext frc = g.getFontRenderContext();

        g.drawString(iter, x, y);

        TextLayout t = new TextLayout(iter, frc);
        Rectangle2D r = t.getBounds();
        return (r);

    }
}
