/* Stand-in for the platform's HTML image map writer (com.ralnoro.graphics.silk.util.ImageMap), HAND
 * written: a named map element with one area for each link region that a chart opens while it paints
 * (between URLConsumerInterface.beginURL and endURL); the area is the box around what was drawn in it. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;

import java.awt.*;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class ImageMap implements URLConsumerInterface {
    private final String name;
    /** The areas in the order the chart opened them: box, link (or null), tip (or null). */
    private final List<Object[]> areas = new ArrayList<Object[]>();
    private String link, tip;
    private Rectangle2D drawn;
    private boolean open;

    public ImageMap() { this("SILK_IMAGE_MAP"); }

    public ImageMap(String name) { this.name = name; }

    /**
     * Paints the component (a URL source) at the given size, or its own where a size is -1, and
     * records the link regions it opens.
     */
    public static ImageMap generateImageMap(Component c, int width, int height, String name) {
        ImageMap map = new ImageMap(name);
        if (!(c instanceof URLSourceInterface)) return map;
        int w = Math.max(1, width < 0 ? c.getWidth() : width), h = Math.max(1, height < 0 ? c.getHeight() : height);
        Graphics2D image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).createGraphics();
        image.setClip(0, 0, w, h);
        // As in Save: a component not shown yet lays itself out in the first pass.
        c.paint(image);
        image.setClip(0, 0, w, h);
        URLSourceInterface source = (URLSourceInterface) c;
        source.addURLConsumer(c, map);
        try {
            c.paint(map.new Recorder(image));
        } finally {
            source.removeURLConsumer(map);
            image.dispose();
        }
        return map;
    }

    public void beginURL(Object g, String link, String tip) {
        this.link = link;
        this.tip = tip;
        drawn = null;
        open = true;
    }

    public void endURL(Object g) {
        if (open && drawn != null && !drawn.isEmpty()) areas.add(new Object[] { drawn.getBounds(), link, tip });
        open = false;
        drawn = null;
    }

    public Element getHTML() {
        Hashtable context = new Hashtable();
        Element map = ParserUtils.newElement(context, "map");
        map.setAttribute("name", name);
        for (Object[] a : areas) {
            Rectangle r = (Rectangle) a[0];
            Element area = ParserUtils.newElement(context, "area");
            area.setAttribute("shape", "rect");
            area.setAttribute("coords", r.x + "," + r.y + "," + (r.x + r.width) + "," + (r.y + r.height));
            if (a[1] != null) area.setAttribute("href", (String) a[1]);
            if (a[2] != null) {
                area.setAttribute("title", (String) a[2]);
                area.setAttribute("alt", (String) a[2]);
            }
            map.appendChild(area);
        }
        return map;
    }

    /** Adds a shape drawn in user space to the open region, in device space. */
    private void record(Shape s, Graphics2D g) {
        if (!open || s == null) return;
        Rectangle2D b = g.getTransform().createTransformedShape(s).getBounds2D();
        if (drawn == null) drawn = b;
        else drawn.add(b);
    }

    /** A Graphics2D that draws on another and reports what it draws to the map. */
    private class Recorder extends Graphics2D {
        private final Graphics2D g;

        Recorder(Graphics2D g) { this.g = g; }

        private void stroked(Shape s) { if (open) record(g.getStroke().createStrokedShape(s), g); }
        private void filled(Shape s) { record(s, g); }
        private void text(String str, float x, float y) {
            if (!open || str == null || str.isEmpty()) return;
            Rectangle2D r = g.getFont().getStringBounds(str, g.getFontRenderContext());
            filled(new Rectangle2D.Double(r.getX() + x, r.getY() + y, r.getWidth(), r.getHeight()));
        }
        private void text(AttributedCharacterIterator it, float x, float y) {
            if (!open || it.getEndIndex() <= it.getBeginIndex()) return;
            Rectangle2D r = new TextLayout(it, g.getFontRenderContext()).getBounds();
            filled(new Rectangle2D.Double(r.getX() + x, r.getY() + y, r.getWidth(), r.getHeight()));
        }

        public void draw(Shape s) { stroked(s); g.draw(s); }
        public void fill(Shape s) { filled(s); g.fill(s); }
        public void drawLine(int x1, int y1, int x2, int y2) { stroked(new java.awt.geom.Line2D.Float(x1, y1, x2, y2)); g.drawLine(x1, y1, x2, y2); }
        public void fillRect(int x, int y, int w, int h) { filled(new Rectangle(x, y, w, h)); g.fillRect(x, y, w, h); }
        public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
        public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { stroked(new Rectangle(x, y, w, h)); g.drawRoundRect(x, y, w, h, aw, ah); }
        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { filled(new Rectangle(x, y, w, h)); g.fillRoundRect(x, y, w, h, aw, ah); }
        public void drawOval(int x, int y, int w, int h) { stroked(new Rectangle(x, y, w, h)); g.drawOval(x, y, w, h); }
        public void fillOval(int x, int y, int w, int h) { filled(new Rectangle(x, y, w, h)); g.fillOval(x, y, w, h); }
        public void drawArc(int x, int y, int w, int h, int sa, int aa) { stroked(new Rectangle(x, y, w, h)); g.drawArc(x, y, w, h, sa, aa); }
        public void fillArc(int x, int y, int w, int h, int sa, int aa) { filled(new Rectangle(x, y, w, h)); g.fillArc(x, y, w, h, sa, aa); }
        public void drawPolyline(int[] xs, int[] ys, int n) { stroked(new Polygon(xs, ys, n)); g.drawPolyline(xs, ys, n); }
        public void drawPolygon(int[] xs, int[] ys, int n) { stroked(new Polygon(xs, ys, n)); g.drawPolygon(xs, ys, n); }
        public void fillPolygon(int[] xs, int[] ys, int n) { filled(new Polygon(xs, ys, n)); g.fillPolygon(xs, ys, n); }
        public void drawString(String s, int x, int y) { text(s, x, y); g.drawString(s, x, y); }
        public void drawString(String s, float x, float y) { text(s, x, y); g.drawString(s, x, y); }
        public void drawString(AttributedCharacterIterator it, int x, int y) { text(it, x, y); g.drawString(it, x, y); }
        public void drawString(AttributedCharacterIterator it, float x, float y) { text(it, x, y); g.drawString(it, x, y); }
        public void drawGlyphVector(GlyphVector gv, float x, float y) { filled(gv.getOutline(x, y)); g.drawGlyphVector(gv, x, y); }
        public boolean drawImage(Image img, AffineTransform xf, ImageObserver o) { return g.drawImage(img, xf, o); }
        public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) { g.drawImage(img, op, x, y); }
        public void drawRenderedImage(RenderedImage img, AffineTransform xf) { g.drawRenderedImage(img, xf); }
        public void drawRenderableImage(RenderableImage img, AffineTransform xf) { g.drawRenderableImage(img, xf); }
        public boolean drawImage(Image img, int x, int y, ImageObserver o) { return g.drawImage(img, x, y, o); }
        public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver o) { return g.drawImage(img, x, y, w, h, o); }
        public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver o) { return g.drawImage(img, x, y, bg, o); }
        public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver o) { return g.drawImage(img, x, y, w, h, bg, o); }
        public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver o) { return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, o); }
        public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver o) { return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bg, o); }
        public boolean hit(Rectangle r, Shape s, boolean onStroke) { return g.hit(r, s, onStroke); }
        public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
        public void setComposite(Composite c) { g.setComposite(c); }
        public void setPaint(Paint p) { g.setPaint(p); }
        public void setStroke(Stroke s) { g.setStroke(s); }
        public void setRenderingHint(RenderingHints.Key k, Object v) { g.setRenderingHint(k, v); }
        public Object getRenderingHint(RenderingHints.Key k) { return g.getRenderingHint(k); }
        public void setRenderingHints(Map<?, ?> m) { g.setRenderingHints(m); }
        public void addRenderingHints(Map<?, ?> m) { g.addRenderingHints(m); }
        public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
        public void translate(int x, int y) { g.translate(x, y); }
        public void translate(double x, double y) { g.translate(x, y); }
        public void rotate(double t) { g.rotate(t); }
        public void rotate(double t, double x, double y) { g.rotate(t, x, y); }
        public void scale(double sx, double sy) { g.scale(sx, sy); }
        public void shear(double sx, double sy) { g.shear(sx, sy); }
        public void transform(AffineTransform xf) { g.transform(xf); }
        public void setTransform(AffineTransform xf) { g.setTransform(xf); }
        public AffineTransform getTransform() { return g.getTransform(); }
        public Paint getPaint() { return g.getPaint(); }
        public Composite getComposite() { return g.getComposite(); }
        public void setBackground(Color c) { g.setBackground(c); }
        public Color getBackground() { return g.getBackground(); }
        public Stroke getStroke() { return g.getStroke(); }
        public void clip(Shape s) { g.clip(s); }
        public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
        public Graphics create() { return new Recorder((Graphics2D) g.create()); }
        public Color getColor() { return g.getColor(); }
        public void setColor(Color c) { g.setColor(c); }
        public void setPaintMode() { g.setPaintMode(); }
        public void setXORMode(Color c) { g.setXORMode(c); }
        public Font getFont() { return g.getFont(); }
        public void setFont(Font f) { g.setFont(f); }
        public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
        public Rectangle getClipBounds() { return g.getClipBounds(); }
        public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
        public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
        public Shape getClip() { return g.getClip(); }
        public void setClip(Shape s) { g.setClip(s); }
        public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
        public void dispose() { g.dispose(); }
    }
}
