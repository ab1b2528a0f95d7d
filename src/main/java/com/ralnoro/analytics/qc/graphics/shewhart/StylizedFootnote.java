/*
 * Keeps up to two StylizedText lines, gives them the fonts and color from a Style's "FootnoteText"
 * and "UnicodeText" elements, builds them, and draws them stacked and horizontally centered at the
 * bottom of the component rectangle. The usual order is setFootnote, applyStyle, build or
 * buildJ2D, setComponentBounds, then draw; draw reads compBounds, so setComponentBounds must come
 * before it. Every loop scans the slots in order and stops at the first null one, so a footnote in
 * slot 1 is ignored while slot 0 is empty.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class StylizedFootnote
{
    /**
     * Two fixed slots; lines are drawn top to bottom in slot order.
     */
    protected StylizedText[] footnotes = new StylizedText[2]; 
    protected Rectangle compBounds = null;
    protected boolean visible;
    protected Font uniCodeFont, qcFontSans, qcFontSerif, labelFont;
    protected Color labelColor;

    public StylizedFootnote()
    {
    }

    /**
     * Add a StylizedText object to the StylizedFootnote for rendering, setComponentBounds needs
     * to be called before the footnotes placement object can be used.
     */
    // No need for Style, since calling this will increment the need to call applyStyle
    // afterward.
    public boolean setFootnote(int index, StylizedText textObject)
    {
        // There is no range check, so an index other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        footnotes[index] = textObject;
        return true;
    }

    public void setComponentBounds(int x, int y, int width, int height)
    {
        compBounds = new Rectangle(x, y, width, height);
    }

    /**
     * Build the entire footnotes.
     */
    public boolean build(Object fontRenderContext)
    {
        for (int i = 0; i < footnotes.length; i++)
        {
            StylizedText footnote = footnotes[i];
            if (footnote == null)
                break;

            footnote.build(fontRenderContext);
        }
        return true;
    }

    /**
     * Build the entire footnotes for Java 2D rendering.
     */
    public boolean buildJ2D(Object fontRenderContext)
    {
        for (int i = 0; i < footnotes.length; i++)
        {
            StylizedText footnote = footnotes[i];
            if (footnote == null)
                break;

            footnote.buildJ2D(fontRenderContext);
        }
        return true;
    }

    /**
     * Calculate the bounds of stylized footnote.
     */
    public Rectangle getBounds()
    {
        int x = 0, y = 0, width = 0, height = 0;
        // The result is as wide as the widest line and as tall as all lines together, with x and y
        // the smallest line origins; lines of 100x12 and 80x10 give width 100 and height 22.
        for (int i = 0; i < footnotes.length; i++)
        {
            StylizedText footnote = footnotes[i];
            if (footnote == null)
                break;

            Rectangle r = footnote.getBounds();
            x = (i == 0 ? r.x : Math.min(x, r.x));
            y = (i == 0 ? r.y: Math.min(y, r.y));            
            width = Math.max(width, r.width);
            height += r.height;
        }
        return new Rectangle(x, y, width, height);
    }

    public void draw(Graphics2D g2d, boolean highlightOn)
    {
        // Render footnotes horizontally centered at the bottom of the component.        
        boolean first = true;
        Rectangle bounds = getBounds();
        // The stack's top is placed so that its total height ends at the component's bottom edge;
        // for compBounds y=0, height=300 and a stack height of 22, the first line starts at y=278.
        int y = compBounds.y + compBounds.height - bounds.height;
        for (int i = 0; i < footnotes.length; i++)
        {
            StylizedText footnote = footnotes[i];
            if (footnote == null)
                break;
            
            Rectangle r = footnote.getBounds();
            int width = r.width, height = r.height;
            int ascent = (int) footnote.getAscent();
            int descent = (int) footnote.getDescent();
            int leading = (int) footnote.getLeading();
            // Each baseline sits one ascent below the line's top, and the next line starts ascent
            // plus descent lower, so the spacing follows the font metrics rather than the bounds
            // height.
            int yt = y + ascent;
            footnote.setX(compBounds.x +  (compBounds.width-width)/2);
            footnote.setY(yt);
            footnotes[i].draw(g2d,highlightOn);
            y += ascent + descent;
        }
    }

    public boolean applyStyle(Style style)
    {
        // A null style leaves the fonts and color unchanged.
        if (style == null)
            return true;

        double adjustSize = 1.0;     

        // getDataStyle returns a default element rather than null when the context is missing, so
        // getAsTextStyle needs no null check here.
        DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style,"UnicodeText");
        TextStyleElement uni = s.getAsTextStyle();

        String context = "FootnoteText";
        s =  ShewhartStyleUtilities.getDataStyle(style,context);
        TextStyleElement tse = s.getAsTextStyle();
        labelColor = tse.getTextColor();
        labelFont  = ShewhartStyleUtilities.getFont(tse);
        uniCodeFont = ShewhartStyleUtilities.getFont(uni,tse,adjustSize);
        // getQCFont returns null when the symbol family cannot be loaded, so either symbol font
        // may reach the footnotes as null.
        qcFontSans = ShewhartStyleUtilities.getQCFont(tse,adjustSize,false);
        qcFontSerif = ShewhartStyleUtilities.getQCFont(tse,adjustSize,true);

        // Update the text properties of the stylized footnote.
        for (int i = 0; i < footnotes.length; i++)
        {
            StylizedText footnote = footnotes[i];
            if (footnote == null)
                break;

            // Every footnote present gets the same font and color objects.
            footnote.labelColor = labelColor ;
            footnote.labelFont  = labelFont ;
            footnote.uniCodeFont = uniCodeFont;
            footnote.qcFontSans = qcFontSans;
            footnote.qcFontSerif = qcFontSerif;
        }
        return true;
    }

    public void setVisible(boolean isVisible)
    {
        visible = isVisible;
    }
}
