/* Stand-in for the platform's chart titles (com.ralnoro.graphics.silk.util.Title), HAND written: up to
 * ten lines of text drawn centred in the bounds that GraphLayout gives them. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Lays out up to ten text lines and draws the visible ones centred in black, each taking its font
 * height plus 2 pixels. getPreferredHeight adds a 4-pixel margin and counts the same lines that
 * draw paints.
 */
public class Title {
    protected final TextLine[] lines = new TextLine[10];
    protected final Bounds bounds = new Bounds();
    private boolean visible = true;

    public Title() {
        for (int i = 0; i < lines.length; i++) lines[i] = new TextLine();
    }

    public boolean areShadowsOn() { return false; }
    public Bounds getBounds() { return bounds; }
    public int getShadowOffset() { return 0; }
    public TextStyleInterface getText(int i) { return lines[i]; }
    public Object getTitle(int i) { return lines[i].getTextString(); }
    public void setTitle(int i, Object text) { lines[i].setText(text); }
    public double getTransparency() { return 0; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }

    /** The height the visible lines need. */
    public int getPreferredHeight(Graphics2D g) {
        if (!visible) return 0;
        int h = 0;
        for (TextLine l : lines)
            if (l.isVisible()) h += g.getFontMetrics(l.getFont()).getHeight() + 2;
        return h == 0 ? 0 : h + 4;
    }

    public void draw(Graphics2D g) {
        if (!visible) return;
        int y = bounds.y + 2;
        for (TextLine l : lines) {
            if (!l.isVisible()) continue;
            g.setFont(l.getFont());
            FontMetrics fm = g.getFontMetrics();
            String s = l.getTextString();
            g.setColor(java.awt.Color.black);
            g.drawString(s, bounds.x + (bounds.width - fm.stringWidth(s)) / 2, y + fm.getAscent());
            y += fm.getHeight() + 2;
        }
    }
}
