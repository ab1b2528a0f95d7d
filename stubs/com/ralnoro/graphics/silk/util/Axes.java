/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Axes (not available), HAND kept: a plain axis renderer. It keeps a value range (given, or widened to
 * round tick values when auto calculated), draws its line, ticks, values and label along the screen area
 * it is given, and tells the room that these need. Its other members are plain ones that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class Axes extends com.ralnoro.graphics.silk.interfaces.AxisInterface implements com.ralnoro.graphics.silk.interfaces.PropertyInterface {
    public java.lang.Object dateTime;
    public com.ralnoro.graphics.silk.util.DisplayList displayList;
    private double min = 0, max = 1, viewMin = Double.NaN, viewMax = Double.NaN;
    private double[] ticks = { 0, 1 };
    private int dimension = 1;
    private java.awt.Rectangle screen = new java.awt.Rectangle();
    private final TextLine label = new TextLine();
    private final TextLine values = new TextLine();
    private final LineAttrib gridLines = new LineAttrib();
    private final LineAttrib majorTicks = new LineAttrib();
    private boolean visible = true, autoCalc = true;
    private Object role;
    private com.ralnoro.text.SASFormat format;
    private final java.util.Vector refLines = new java.util.Vector();
    public Axes() {
        label.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        values.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        values.setText(Boolean.TRUE);
        gridLines.setVisible(false);
    }
    /** Round tick values covering [lo, hi], about n of them. */
    static double[] niceTicks(double lo, double hi, int n) {
        if (Double.isNaN(lo) || Double.isNaN(hi)) return new double[] { 0, 1 };
        if (hi < lo) { double t = lo; lo = hi; hi = t; }
        if (hi == lo) { lo -= 0.5; hi += 0.5; }
        double raw = (hi - lo) / Math.max(1, n - 1), mag = Math.pow(10, Math.floor(Math.log10(raw))), step = mag;
        for (double m : new double[] { 1, 2, 2.5, 5, 10 }) { step = m * mag; if (step >= raw) break; }
        double start = Math.floor(lo / step + 1e-9) * step, end = Math.ceil(hi / step - 1e-9) * step;
        int k = (int) Math.round((end - start) / step) + 1;
        double[] t = new double[k];
        for (int i = 0; i < k; i++) t[i] = start + i * step;
        return t;
    }
    private String text(double v) {
        if (format != null) return format.format(v);
        double span = Math.abs(ticks[ticks.length - 1] - ticks[0]) / Math.max(1, ticks.length - 1);
        int dec = span >= 1 ? 0 : (int) Math.ceil(-Math.log10(span) + 1e-9);
        return String.format(java.util.Locale.ROOT, "%." + Math.min(dec, 6) + "f", v);
    }
    private double lo() { return Double.isNaN(viewMin) ? min : viewMin; }
    private double hi() { return Double.isNaN(viewMax) ? max : viewMax; }
    /** The screen position of a value along the screen area. */
    public int toScreen(double v) {
        double f = (v - lo()) / (hi() - lo());
        return dimension == 1 ? (int) Math.round(screen.x + f * screen.width) : (int) Math.round(screen.y + screen.height - f * screen.height);
    }
    public Axes(com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface dataFilter) { }
    public com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface addReferenceLine(java.lang.Double value, java.lang.String label) { return null; }
    public boolean applyPropertyChanges(java.lang.Object source) { return true; }
    public void applyStyle(java.lang.Object style) {  }
    public void build(java.lang.Object buildPointer) {  }
    public void cancelPropertyChanges(java.lang.Object source) {  }
    public void draw(java.awt.Graphics2D g, boolean callHighlightDraw) {
        if (!visible) return;
        g.setColor(java.awt.Color.black);
        g.setStroke(new java.awt.BasicStroke(1f));
        g.setFont(values.getFont());
        java.awt.FontMetrics fm = g.getFontMetrics();
        boolean showValues = !Boolean.FALSE.equals(valuesSetting);
        if (dimension == 1) {
            int y = screen.y + screen.height;
            g.drawLine(screen.x, y, screen.x + screen.width, y);
            for (double t : ticks) {
                if (t < lo() - 1e-9 || t > hi() + 1e-9) continue;
                int x = toScreen(t);
                g.drawLine(x, y, x, y + 5);
                if (showValues) { String s = text(t); g.drawString(s, x - fm.stringWidth(s) / 2, y + 6 + fm.getAscent()); }
            }
            if (label.isVisible()) {
                g.setFont(label.getFont());
                java.awt.FontMetrics lm = g.getFontMetrics();
                String s = label.getTextString();
                g.drawString(s, screen.x + (screen.width - lm.stringWidth(s)) / 2, y + 8 + fm.getHeight() + lm.getAscent());
            }
        } else {
            int x = screen.x;
            g.drawLine(x, screen.y, x, screen.y + screen.height);
            int widest = 0;
            for (double t : ticks) {
                if (t < lo() - 1e-9 || t > hi() + 1e-9) continue;
                int y = toScreen(t);
                g.drawLine(x - 5, y, x, y);
                if (showValues) { String s = text(t); widest = Math.max(widest, fm.stringWidth(s)); g.drawString(s, x - 7 - fm.stringWidth(s), y + fm.getAscent() / 2 - 1); }
            }
            if (label.isVisible()) {
                g.setFont(label.getFont());
                java.awt.FontMetrics lm = g.getFontMetrics();
                String s = label.getTextString();
                java.awt.geom.AffineTransform old = g.getTransform();
                g.translate(x - 10 - widest - lm.getDescent(), screen.y + (screen.height + lm.stringWidth(s)) / 2);
                g.rotate(-Math.PI / 2);
                g.drawString(s, 0, 0);
                g.setTransform(old);
            }
        }
    }
    private Object valuesSetting;
    public void drawGridLines(java.lang.Object p) {  }
    public void drawReferenceLines(java.awt.Graphics g) {  }
    public java.lang.Object get(int index) { AxisElement e = new AxisElement(); e.value = ticks[index]; e.label = text(ticks[index]); return e; }
    public int getBottomHeight(java.awt.Graphics2D g) {
        if (!visible) return 0;
        int h = 8 + g.getFontMetrics(values.getFont()).getHeight();
        return label.isVisible() ? h + g.getFontMetrics(label.getFont()).getHeight() + 2 : h;
    }
    public int getEndOffset() { return 0; }
    public double[] getEndPoint(boolean a0, boolean a1) { return new double[] { lo(), hi() }; }
    public com.ralnoro.graphics.silk.interfaces.LineStyleInterface getGridLines() { return gridLines; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getLabel() { return label; }
    public java.lang.String getLabelString() { return label.getTextString(); }
    public int getLeftWidth(java.awt.Graphics2D g) {
        if (!visible) return 0;
        java.awt.FontMetrics fm = g.getFontMetrics(values.getFont());
        int w = 0;
        for (double t : ticks) w = Math.max(w, fm.stringWidth(text(t)));
        w += 10;
        return label.isVisible() ? w + g.getFontMetrics(label.getFont()).getHeight() + 2 : w;
    }
    public com.ralnoro.graphics.silk.interfaces.LineStyleInterface getMajorTicks() { return majorTicks; }
    public double[] getMinMaxTickMarkValues() { return new double[] { ticks[0], ticks[ticks.length - 1] }; }
    public int getNumberMajorTicks() { return ticks.length; }
    public int getNumberReferenceLines() { return 0; }
    public java.util.Vector getRefLinesVector() { return refLines; }
    public com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface getReferenceLine(int index) { return null; }
    public int getRightWidth(java.awt.Graphics2D g) { return 0; }
    public java.awt.Rectangle getScreenArea() { return screen; }
    public int getStartOffset() { return 0; }
    public int getTickMarkValueHeight(java.awt.Graphics2D g) { return g.getFontMetrics(values.getFont()).getHeight(); }
    public int getTickMarkValueWidth(java.awt.Graphics2D g) { int w = 0; for (double t : ticks) w = Math.max(w, g.getFontMetrics(values.getFont()).stringWidth(text(t))); return w; }
    public java.lang.Object[] getTickMarkValues(boolean flag) {
        Object[] out = new Object[ticks.length];
        for (int i = 0; i < ticks.length; i++) out[i] = ticks[i];
        return out;
    }
    public int getTopHeight(java.awt.Graphics2D g) { return 0; }
    /** The width of tick value i; a negative i counts from the last. */
    public int getValueWidth(java.awt.Graphics2D g, int i) { return g.getFontMetrics(values.getFont()).stringWidth(text(ticks[i < 0 ? ticks.length + i : i])); }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getValues() { return values; }
    public java.lang.Object getVariable(java.lang.Object roleName) { return role; }
    public boolean isAxisAutoCalculated() { return autoCalc; }
    public boolean isPropertySupported(int id) { return false; }
    public boolean isRebuildRequired() { return false; }
    public boolean isVisible() { return visible; }
    /** Sets the range: min, max, number of major and minor ticks, explicit tick values, auto calculation. */
    public java.lang.Object setAxis(java.lang.Object low, java.lang.Object high, int majorTickCount, int minorTickCount, java.lang.Object tickValues, java.lang.Boolean autoCalculate, java.lang.Boolean equallySpacedDiscrete) {
        double lo = low instanceof Number ? ((Number) low).doubleValue() : Double.NaN;
        double hi = high instanceof Number ? ((Number) high).doubleValue() : Double.NaN;
        autoCalc = autoCalculate == null || autoCalculate;
        if (tickValues instanceof double[] && ((double[]) tickValues).length > 1) ticks = ((double[]) tickValues).clone();
        else if (autoCalc || majorTickCount < 2) ticks = niceTicks(lo, hi, majorTickCount > 1 ? majorTickCount : 6);
        else { ticks = new double[majorTickCount]; for (int i = 0; i < majorTickCount; i++) ticks[i] = lo + i * (hi - lo) / (majorTickCount - 1); }
        min = autoCalc ? Math.min(ticks[0], lo) : lo;
        max = autoCalc ? Math.max(ticks[ticks.length - 1], hi) : hi;
        if (Double.isNaN(min) || Double.isNaN(max)) { min = ticks[0]; max = ticks[ticks.length - 1]; }
        viewMin = viewMax = Double.NaN;
        return null;
    }
    public void setAxisEndPoints(double startX, double startY, double startZ, double endX, double endY, double endZ) { viewMin = startX; viewMax = endX; }
    public void setAxisLength(double length) {  }
    public void setCollisionResolution(int resolution) {  }
    public void setDimension(int value) { dimension = value; }
    public void setFormat(com.ralnoro.text.SASFormat sasFormat) { format = sasFormat; }
    public void setGridLines(java.lang.Boolean gridLinesOn) {  }
    /** A Boolean shows or hides the label; anything else is its text. */
    public void setLabel(java.lang.Object value) { if (value instanceof Boolean) label.setVisible((Boolean) value); else label.setText(value); }
    public void setLine(java.lang.Integer line) {  }
    public void setMajorTicks(java.lang.Boolean majorTicksOn) {  }
    public void setMargin(int margin) {  }
    public void setOffset(int startOffset, int endOffset) {  }
    public boolean setPropertyValue(int id, java.lang.Object value) { return false; }
    public void setRefLineLabelVisible(boolean visible) {  }
    public void setRole(java.lang.Object variable, java.lang.String roleName) { role = variable; }
    public void setScreenArea(int x, int y, int width, int height) { screen = new java.awt.Rectangle(x, y, width, height); }
    public void setTextEngraved(boolean engraved) {  }
    public void setTimeSplittingPolicy(int policy) {  }
    public void setTransformObject(java.lang.Object transformObject) {  }
    public void setValues(java.lang.Object setting) { valuesSetting = setting; if (setting instanceof com.ralnoro.text.SASFormat) format = (com.ralnoro.text.SASFormat) setting; }
    public int size() { return ticks.length; }
    public static class AxisElement {
        public java.lang.Object label;
        public double value;
        public AxisElement() { }
    }
    // ---- the axis forms of AxisInterface lead to this axis' own members
    public void setLabel(java.lang.String text) { setLabel((java.lang.Object) text); }
    public void setLabel(com.ralnoro.text.SASFormat format) { setLabel((java.lang.Object) format); }
    public void setValues(com.ralnoro.text.SASFormat format) { setValues((java.lang.Object) format); }
    public void setValues(com.ralnoro.text.SASDateTimeFormat format) { setValues((java.lang.Object) format); }
    public void setMajorTicks(java.lang.Object value) { if (value instanceof java.lang.Boolean) setMajorTicks((java.lang.Boolean) value); }
    // ---- members used by the data-mining client's results views: the axis' value ranges and their slider
    private com.ralnoro.graphics.silk.util.RangeModel rangeModel;
    private final com.ralnoro.graphics.util.RangeSlider rangeSlider = new com.ralnoro.graphics.util.RangeSlider();
    public com.ralnoro.graphics.silk.util.RangeModel getRangeModel(boolean create) {
        if (rangeModel == null && create) rangeModel = new com.ralnoro.graphics.silk.util.RangeModel();
        return rangeModel;
    }
    public com.ralnoro.graphics.util.RangeSlider getRangeSlider() { return rangeSlider; }
    public void setFormat(java.lang.Object format, boolean fixed) { setValues(format); }

    // ---- members used by the risk client
    private boolean fireEvent = true;
    /** Whether changes of the axis are announced. */
    public void setFireEvent(boolean fire) { fireEvent = fire; }
    /** A redraw of the axis: the stand-in draws on request, so nothing is queued. */
    public void fireRedrawEvent(com.ralnoro.graphics.silk.event.RedrawEvent e) { }
}
