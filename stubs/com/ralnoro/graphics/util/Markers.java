/* Stand-in for the platform's marker library (com.ralnoro.graphics.util.Markers), HAND written: named
 * marker shapes (outlined, and filled under the name + "FILLED") drawn centred at a point. */
package com.ralnoro.graphics.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class Markers {
    private static final String[] NAMES = { "CIRCLE", "SQUARE", "DIAMOND", "TRIANGLE", "PLUS", "X", "STAR",
        "CIRCLEFILLED", "SQUAREFILLED", "DIAMONDFILLED", "TRIANGLEFILLED", "STARFILLED" };

    public Markers() { }

    /** The shape's number (ignoring case), or 0 (a circle) for an unknown name. */
    public static int getShape(String name) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equalsIgnoreCase(name)) return i;
        return 0;
    }

    public static String getShapeName(Object shape) {
        int i = shape instanceof Number ? ((Number) shape).intValue() : getShape(String.valueOf(shape));
        return i >= 0 && i < NAMES.length ? NAMES[i] : NAMES[0];
    }

    public static boolean isFilled(int shape) { return getShapeName(shape).endsWith("FILLED"); }

    public static int getAdjustedSize(Object shape, Object size, boolean scale) {
        return size instanceof Number ? ((Number) size).intValue() : 7;
    }

    public static Object draw(Graphics2D g, Color fill, Color edge, int shape, int size, int x, int y) {
        draw(g, fill, edge, shape, size, x, y, false, 0, 0);
        return null;
    }

    public static void draw(Graphics2D g, Color fill, Color edge, int shape, int size, int x, int y, boolean selected, int edgeWeight, int value) {
        String name = getShapeName(shape);
        double h = size / 2.0;
        Shape s;
        if (name.startsWith("SQUARE")) s = new Rectangle2D.Double(x - h, y - h, size, size);
        else if (name.startsWith("DIAMOND")) s = new Polygon(new int[] { x, (int) (x + h), x, (int) (x - h) }, new int[] { (int) (y - h), y, (int) (y + h), y }, 4);
        else if (name.startsWith("TRIANGLE")) s = new Polygon(new int[] { x, (int) (x + h), (int) (x - h) }, new int[] { (int) (y - h), (int) (y + h), (int) (y + h) }, 3);
        else if (name.equals("PLUS") || name.equals("X") || name.startsWith("STAR")) {
            GeneralPath p = new GeneralPath();
            if (!name.equals("X")) { p.moveTo(x - h, y); p.lineTo(x + h, y); p.moveTo(x, y - h); p.lineTo(x, y + h); }
            if (!name.equals("PLUS")) { p.moveTo(x - h, y - h); p.lineTo(x + h, y + h); p.moveTo(x - h, y + h); p.lineTo(x + h, y - h); }
            s = p;
        } else s = new Ellipse2D.Double(x - h, y - h, size, size);
        if (name.endsWith("FILLED") && fill != null && !(s instanceof GeneralPath)) {
            g.setColor(fill);
            g.fill(s);
        }
        g.setColor(edge != null ? edge : Color.black);
        g.setStroke(new BasicStroke(selected ? 2f : 1f));
        g.draw(s);
    }
}
