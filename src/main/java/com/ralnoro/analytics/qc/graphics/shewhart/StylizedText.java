/*
 * Draws a title label with an optional second glyph string laid over it, using two font and color
 * layers. applyStyle derives the fonts and label color from a Style, setText stores the strings
 * and their UniCodeElement range lists, and buildJ2D turns them into AttributedStrings. getBounds
 * measures the label and caches ascent, descent and leading, and draw paints the glyph layer
 * raised above the label layer. Each step reads fields filled by the one before, so the order is
 * applyStyle, setText, buildJ2D, then getBounds and setX/setY before draw.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

public class StylizedText 
{
    public void dispose() 
    {
    }

    public String label;
    public Vector labelAttributes;
    public AttributedString labelAS;
    public String glyph;
    public Vector glyphAttributes;
    public AttributedString glyphAS;

    /**
     * Stores references only and builds nothing, so calling setText after buildJ2D leaves labelAS
     * and glyphAS describing the old text.
     */
    public void setText(String s, Vector sAttr, String g, Vector gAttr) 
    {
        label = s;
        labelAttributes = sAttr;
        glyph = g;
        glyphAttributes = gAttr;
    }

    public boolean build(Object bldPtr) 
    {
        return (true);
    }

    /**
     * bldPtr is only checked for null, which returns false without building. labelFont and
     * labelColor from applyStyle become the whole-string defaults. When labelAttributes is null,
     * labelAS keeps its previous value, and draw then skips the glyph layer too.
     */
    public boolean buildJ2D(Object bldPtr) 
    {
        if (bldPtr == null) 
        {
            return (false);
        }

        Color transparentColor = new Color(0.0f, 0.0f, 0.0f, 0.0f);

        if (labelAttributes != null) 
        {
            AttributedString as = new AttributedString(label);
            as.addAttribute(TextAttribute.FONT, labelFont);
            as.addAttribute(TextAttribute.FOREGROUND, labelColor);
            int nAttr = labelAttributes.size();
            for (int j = 0; j < nAttr; j++) 
            {
                // The index pair is the begin (inclusive) and end (exclusive) range given to
                // addAttribute, so it must lie within label or AttributedString throws
                // IllegalArgumentException.
                UniCodeElement ue = (UniCodeElement) labelAttributes.get(j);
                if (ue.attr == TextAttribute.FONT) 
                {
                    as.addAttribute(ue.attr, uniCodeFont, ue.index[0], ue.index[1]);
                    if (ue.value.equalsIgnoreCase("QCFONT")) 
                    {
                        as.addAttribute(ue.attr, qcFontSans, ue.index[0], ue.index[1]);
                    }
                    else 
                    {
                        as.addAttribute(ue.attr, uniCodeFont, ue.index[0], ue.index[1]);
                    }
                }
                else if (ue.attr == TextAttribute.CHAR_REPLACEMENT) 
                {
                    // CHAR_REPLACEMENT ranges become fully transparent in the label, so they do
                    // not cover the glyph layer that draw paints at the same positions.
                    as.addAttribute(TextAttribute.FOREGROUND, transparentColor, ue.index[0], ue.index[1]);
                }
            }
            labelAS = as;
        }
        if (glyph != null) 
        {
            AttributedString as = new AttributedString(glyph);
            glyphAS = as;
            glyphAS.addAttribute(TextAttribute.FONT, labelFont);
            // The glyph string starts fully transparent, so only its CHAR_REPLACEMENT ranges,
            // recolored with labelColor below, are visible; this is the reverse of the label
            // layer.
            glyphAS.addAttribute(TextAttribute.FOREGROUND, transparentColor);

            if (glyphAttributes != null) 
            {

                int nAttr = glyphAttributes.size();
                for (int j = 0; j < nAttr; j++) 
                {
                    UniCodeElement ue = (UniCodeElement) glyphAttributes.get(j);
                    if (ue.attr == TextAttribute.FONT) 
                    {
                        if (ue.value.equalsIgnoreCase("QCFONT")) 
                        {
                            as.addAttribute(ue.attr, qcFontSans, ue.index[0], ue.index[1]);
                        }
                        else 
                        {
                            as.addAttribute(ue.attr, uniCodeFont, ue.index[0], ue.index[1]);
                        }
                    }
                    else if (ue.attr == TextAttribute.CHAR_REPLACEMENT) 
                    {
                        as.addAttribute(TextAttribute.FOREGROUND, labelColor, ue.index[0], ue.index[1]);
                    }
                }
            }
        }

        return (true);
    }

    /**
     * Restores the antialiasing hint and stroke afterwards, but leaves the font and color set to
     * labelFont and labelColor. x and y are the baseline origin.
     */
    public void draw(Graphics2D g, boolean callHighlightDraw) 
    {
        Stroke oldStroke = g.getStroke();

        Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setStroke(new BasicStroke(1.0f));

        g.setFont(labelFont);
        g.setColor(labelColor);

        // Without a built labelAS the plain label is drawn, skipping null or empty text; the glyph
        // layer is drawn only together with an attributed label.
        if (labelAS == null) 
        {
            if (label != null && label.length() > 0) 
            {
                g.drawString(label, x, y);
            }
        }
        else 
        {
            AttributedCharacterIterator iter = (glyphAS == null) ? null : glyphAS.getIterator();
            if (iter != null) 
            {
                FontRenderContext frc = g.getFontRenderContext();
                TextLayout t = new TextLayout(UniCodeUtilities.BAR2, labelFont, frc);
                Rectangle2D r2 = t.getBounds();
                double hbar2 = r2.getHeight();
                // The glyph layer is raised by half the BAR2 height, rounded; for example a height
                // of 7.0 gives (7.0 + 0.5) / 2 = 3.75, truncated to 3 pixels above the label
                // baseline.
                int glyphOffset = (int) ((hbar2 + 0.5) / 2.0);

                g.drawString(iter, x, y - glyphOffset);
            }

            iter = labelAS.getIterator();

            g.drawString(iter, x, y);
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        g.setStroke(oldStroke);
    }

    /**
     * getBounds reuses this object, so each call overwrites the Rectangle it returned before;
     * ascent, descent and leading are cached from the same measurement.
     */
    protected Rectangle bounds = new Rectangle();
    protected float ascent;
    protected float descent;
    protected float leading;
    protected int x;
    protected int y;

    /**
     * Measures only the plain label in labelFont, with a default render context (identity
     * transform, no antialiasing or fractional metrics) rather than the drawing one. label must be
     * non-null and non-empty or the TextLayout constructor throws.
     */
    public Rectangle getBounds() 
    {
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = 0;
        bounds.height = 0;

        FontRenderContext frc = new FontRenderContext(null, false, false);
        TextLayout tl = new TextLayout(label, labelFont, frc);
        Rectangle2D r = tl.getBounds();
        ascent = tl.getAscent();
        descent = tl.getDescent();
        leading = tl.getLeading();
        // Height includes leading and is truncated: ascent 10.2, descent 3.1 and leading 0.5 give
        // 13. x and y stay 0, so this is a size, not a position.
        int height = (int) (ascent + descent + leading);
        int width = (int) r.getWidth();
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = width;
        bounds.height = height;
        return (bounds);
    }

    public Font uniCodeFont;
    public Font qcFontSans;
    public Font qcFontSerif;
    public Font labelFont;
    public Color labelColor;

    /**
     * Returns false only for a null style. UnicodeText supplies just the family of uniCodeFont;
     * size, style, weight and color all come from TitleText. The symbol fonts can be null when
     * getQCFont cannot load them.
     */
    public boolean applyStyle(Style style) 
    {
        if (style == null) 
        {
            return (false);
        }

        StyleElement s = style.getStyleElement("UnicodeText");
        TextStyleElement uni = s.getAsTextStyle();

        s = style.getStyleElement("TitleText");
        TextStyleElement tse = s.getAsTextStyle();
        labelColor = tse.getTextColor();
        labelFont = getFont(tse);

        double adjustSize = 1.0;

        uniCodeFont = getFont(uni, tse, adjustSize);
        qcFontSans = getQCFont(tse, adjustSize, false);
        qcFontSerif = getQCFont(tse, adjustSize, true);
        return (true);
    }

    /**
     * An adjust of exactly -1.0 skips both scaling and SILKUtilities.adjustFontSize; otherwise 12
     * with 1.5 gives 18.5, truncated to 18, before adjustment. Style and weight are added together
     * to form the Font style argument.
     */
    public static final Font getFont(TextStyleElement s, double adjust) 
    {
        String family = s.getFontFamily();
        int size = s.getFontSize().getSizeValue();
        int style = s.getFontStyle();
        int weight = s.getFontWeight();
        if (adjust != -1.0) 
        {
            size = (int) (((double) size) * adjust + 0.5);
            size = SILKUtilities.adjustFontSize(size);
        }
        return (new Font(family, style + weight, size));
    }

    public static final Font getFont(TextStyleElement s) 
    {
        return (getFont(s, 1.0));
    }

    public static final Font getFont
            (
                    TextStyleElement uni,
                    TextStyleElement s,
                    double adjust)
    {
        String family = uni.getFontFamily();
        int size = s.getFontSize().getSizeValue();
        int style = s.getFontStyle();
        int weight = s.getFontWeight();
        if (adjust != -1.0) 
        {
            size = (int) (((double) size) * adjust + 0.5);
            size = SILKUtilities.adjustFontSize(size);
        }

        return (new Font(family, style + weight, size));
    }

    public static final Font getFont(TextStyleElement uni, TextStyleElement s) 
    {
        return (getFont(uni, s, 1.0));
    }

    /**
     * The style's own family is ignored and one of two fixed symbol family names is chosen by
     * serif. If FontManager returns a font with a different name, compared ignoring case, a
     * message goes to standard output and null is returned, so callers must handle a null font.
     */
    public static final Font getQCFont(TextStyleElement s, double adjust, boolean serif) 
    {
        int size = s.getFontSize().getSizeValue();
        int style = s.getFontStyle();
        int weight = s.getFontWeight();
        if (adjust != -1.0) 
        {
            size = (int) (((double) size) * adjust + 0.5);
            size = SILKUtilities.adjustFontSize(size);
        }

        String family = s.getFontFamily();
        family = (serif) ? "Times New Roman Symbol" : "Arial Symbol";

        Font qcFont = FontManager.getFont(family, style + weight, size);
        if (!qcFont.getName().equalsIgnoreCase(family)) 
        {
            System.out.println("Unable to load " + family + " font.");
            System.out.println(qcFont.getName() + "loaded instead.");
        }
        return (qcFont.getName().equalsIgnoreCase(family)) ? qcFont : null;
    }

    public static final Font getQCFont(TextStyleElement s) 
    {
        return (getQCFont(s, 1.0, false));
    }

    public static final Font getQCFont(TextStyleElement s, double adjust) 
    {
        return (getQCFont(s, adjust, false));
    }

    public static final Font getQCFont(TextStyleElement s, boolean serif) 
    {
        return (getQCFont(s, 1.0, serif));
    }

    public void setX(int x) 
    {
        this.x = x;
    }

    public void setY(int y) 
    {
        this.y = y;
    }

    public int getHeight() 
    {
        return (bounds.height);
    }

    public int getWidth() 
    {
        return (bounds.width);
    }

    public float getAscent() 
    {
        return (ascent);
    }

    public float getDescent() 
    {
        return (descent);
    }

    public float getLeading() 
    {
        return (leading);
    }
}
