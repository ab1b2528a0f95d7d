/* Stand-in for the platform's page layout (com.ralnoro.graphics.silk.GraphLayout), HAND written: titles
 * at the top, footnotes at the bottom and the chart area between them. */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.Title;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class GraphLayout {
    private final Title title = new Title();
    private final Footnote footnote = new Footnote();
    private final Rectangle chartArea = new Rectangle();

    public GraphLayout() { }

    public void doLayout(Component c) {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        int w = c.getWidth(), h = c.getHeight();
        int th = title.getPreferredHeight(g), fh = footnote.getPreferredHeight(g);
        g.dispose();
        title.getBounds().setBounds(0, 0, w, th);
        footnote.getBounds().setBounds(0, h - fh, w, fh);
        chartArea.setBounds(0, th, w, Math.max(0, h - th - fh));
    }

    public void draw(Graphics2D g) {
        title.draw(g);
        footnote.draw(g);
    }

    public Rectangle getChartArea() { return chartArea; }
    public Footnote getFootnote() { return footnote; }
    public LegendInterface[] getLegends() { return new LegendInterface[0]; }
    public Title getTitle() { return title; }
}
