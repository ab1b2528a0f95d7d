/*
 * Stacks up to two StylizedText lines vertically inside a component rectangle and centers each one
 * horizontally. Every loop scans the slots in order and stops at the first null, so a line in slot
 * 1 is ignored while slot 0 is empty. Call setTitle before applyStyle, which copies the shared
 * fonts and color into each line, then buildJ2D, and call setComponentBounds before draw.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

// Used to facilitate tracking text blocks in renderers
public class StylizedTitle 
{
    protected StylizedText[] titles = new StylizedText[2];
    protected Rectangle compBounds = null;

    /**
     * index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public boolean setTitle(int index, StylizedText textObject) 
    {
        titles[index] = textObject;
        return (true);
    }

    public void setComponentBounds(int x, int y, int width, int height) 
    {
        compBounds = new Rectangle(x, y, width, height);
    }

    public boolean build(Object bldPtr) 
    {
        for (int i = 0; i < titles.length; i++) 
        {
            StylizedText title = titles[i];
            if (title == null) 
            {
                break;
            }

            title.build(bldPtr);
        }
        return (true);
    }

    public boolean buildJ2D(Object bldPtr) 
    {

        for (int i = 0; i < titles.length; i++) 
        {
            StylizedText title = titles[i];
            if (title == null) 
            {
                break;
            }
            title.buildJ2D(bldPtr);
        }
        return (true);
    }

    /**
     * Width is the widest line and height the sum of line heights, so lines of 100x14 and 80x12
     * give 100x26. Each line reports x and y as 0, so the result does too.
     */
    public Rectangle getBounds() 
    {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < titles.length; i++) 
        {
            StylizedText title = titles[i];
            if (title == null) 
            {
                break;
            }
            Rectangle r = title.getBounds();

            x = (i == 0) ? r.x : Math.min(x, r.x);
            y = (i == 0) ? r.y : Math.min(y, r.y);
            width = Math.max(width, r.width);
            height += r.height;
        }
        return (new Rectangle(x, y, width, height));
    }

    /**
     * compBounds must be set first or this throws NullPointerException. Centering example: bounds
     * x 10 and width 200 with a 100-wide line give x 60.
     */
    public void draw(Graphics2D g, boolean callHighlightDraw) 
    {
        boolean first = true;
        int y = compBounds.y;
        for (int i = 0; i < titles.length; i++) 
        {
            StylizedText title = titles[i];
            if (title == null) 
            {
                break;
            }

            Rectangle r = title.getBounds();
            int width = r.width;
            int height = r.height;

            // Lines advance by ascent plus descent, without the leading that getBounds adds to
            // each line's height.
            int ascent = (int) title.getAscent();
            int descent = (int) title.getDescent();

            // Use the ascent as a baseline from the top of the box

            int ty = y + ascent;

            title.setX(compBounds.x + (compBounds.width - width) / 2);
            title.setY(ty);
            title.draw(g, callHighlightDraw);

            // Adjust down for next label
            y += ascent + descent;
        }
    }

    protected Font uniCodeFont;
    protected Font qcFontSans;
    protected Font qcFontSerif;
    protected Font labelFont;
    protected Color labelColor;

    /**
     * A null style returns true and changes nothing. Fonts are copied only into lines already set,
     * so a line added later keeps whatever fonts it had.
     */
    public boolean applyStyle(Style style) 
    {
        if (style == null) 
        {
            return (true);
        }

        double adjustSize = 1.0;

        DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "UnicodeText");
        TextStyleElement uni = s.getAsTextStyle();

        String context = "TitleText";
        s = ShewhartStyleUtilities.getDataStyle(style, context);
        TextStyleElement tse = s.getAsTextStyle();
        labelColor = tse.getTextColor();
        labelFont = ShewhartStyleUtilities.getFont(tse);

        uniCodeFont = ShewhartStyleUtilities.getFont(uni, tse, adjustSize);
        qcFontSans = ShewhartStyleUtilities.getQCFont(tse, adjustSize, false);
        qcFontSerif = ShewhartStyleUtilities.getQCFont(tse, adjustSize, true);

        for (int i = 0; i < titles.length; i++) 
        {
            StylizedText title = titles[i];
            if (title == null) 
            {
                break;
            }

            title.labelColor = labelColor;
            title.labelFont = labelFont;
            title.uniCodeFont = uniCodeFont;
            title.qcFontSans = qcFontSans;
            title.qcFontSerif = qcFontSerif;
        }

        return (true);
    }

    protected boolean visible;

    public void setVisible(boolean show) 
    {
        visible = show;
    }
}
