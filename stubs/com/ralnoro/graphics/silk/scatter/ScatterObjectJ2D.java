/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D (not available), HAND kept: a plain scatter renderer. It reads the Category (x) and Response (y)
 * variables through the data filter, gives their bounding box, and draws markers and join lines at the
 * points that the transform object projects. Its other members are plain ones that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.scatter;

public class ScatterObjectJ2D {
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface dataFilter;
    private final java.util.Map<String, java.util.List<Object>> roles = new java.util.HashMap<String, java.util.List<Object>>();
    private com.ralnoro.graphics.silk.interfaces.TransformInterface transform;
    private double[][] points = new double[0][];
    private boolean markersOn = true;
    private int joinStyle = 1;
    private int markerSize = 7;
    private Object yVar() { java.util.List<Object> v = roles.get("Response"); return v == null || v.isEmpty() ? null : v.get(0); }
    private Object xVar() { java.util.List<Object> v = roles.get("Category"); return v == null || v.isEmpty() ? null : v.get(0); }
    public ScatterObjectJ2D() { }
    public ScatterObjectJ2D(java.lang.Object dataSource, boolean flag) { if (dataSource instanceof com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface) dataFilter = (com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface) dataSource; }
    public void addRole(java.lang.Object variable, java.lang.Object role) {
        if (variable == null || role == null) return;
        java.util.List<Object> v = roles.get(role.toString());
        if (v == null) roles.put(role.toString(), v = new java.util.ArrayList<Object>());
        if (!v.contains(variable)) v.add(variable);
    }
    public void applyPropertyChanges(java.lang.Object source) {  }
    public boolean areMarkersOn() { return markersOn; }
    /** Reads the (x, y) points: x is the Category variable, or the observation number without one. */
    public void build(java.lang.Object buildPointer) {
        Object y = yVar();
        if (dataFilter == null || y == null) { points = new double[0][]; return; }
        int n = dataFilter.getNumberObservations(null);
        Object x = xVar();
        points = new double[n][];
        for (int i = 0; i < n; i++)
            points[i] = new double[] { x == null ? i + 1 : dataFilter.getNumericValue(x, i), dataFilter.getNumericValue(y, i) };
    }
    private double extreme(int k, boolean max) {
        double d = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        boolean any = false;
        for (double[] p : points) {
            if (Double.isNaN(p[k])) continue;
            d = max ? Math.max(d, p[k]) : Math.min(d, p[k]);
            any = true;
        }
        return any ? d : Double.NaN;
    }
    public void cancelPropertyChanges(java.lang.Object source) {  }
    public void clearDataViewport() {  }
    public void draw(java.awt.Graphics2D g, boolean callHighlightDraw) {
        if (transform == null) return;
        if (points.length == 0) build(null);
        double[] s = new double[3];
        java.awt.Color color = new java.awt.Color(0x2A, 0x5C, 0xAA);
        int px = 0, py = 0;
        boolean have = false;
        for (double[] p : points) {
            if (Double.isNaN(p[0]) || Double.isNaN(p[1])) { have = false; continue; }
            s = transform.project(p[0], p[1], 0, s);
            if (s == null) return;
            int x = (int) Math.round(s[0]), y = (int) Math.round(s[1]);
            if (have && joinStyle > 0) {
                g.setColor(color);
                g.setStroke(new java.awt.BasicStroke(1f));
                g.drawLine(px, py, x, y);
            }
            if (markersOn) com.ralnoro.graphics.util.Markers.draw(g, color, color, com.ralnoro.graphics.util.Markers.getShape("CIRCLEFILLED"), markerSize, x, y);
            px = x; py = y; have = true;
        }
    }
    public void drawSelectedMarkers(java.awt.Graphics2D g, java.awt.font.FontRenderContext frc, java.util.Vector list) {  }
    public double[] getBoundingBox() { if (points.length == 0) build(null); return new double[] { extreme(0, false), extreme(1, false), 0, extreme(0, true), extreme(1, true), 0 }; }
    public int getLargestMarkerDrawn() { return markersOn ? markerSize : 0; }
    public com.ralnoro.graphics.silk.util.Marker getMarker(int index) { return null; }
    public double getMaxX(boolean useFilter) { return extreme(0, true); }
    public double getMaxY(boolean useFilter) { return extreme(1, true); }
    public int getMaximumMarkerSize() { return markerSize; }
    public double getMinX(boolean useFilter) { return extreme(0, false); }
    public double getMinY(boolean useFilter) { return extreme(1, false); }
    public void getPickContents(java.util.Vector tipList, java.lang.String[] tipStrings) {  }
    public java.lang.Object getPropertyValue(int id) { return null; }
    public java.lang.Object[] getValues(int index) { return null; }
    public java.lang.Object getVariable(java.lang.Object role) { java.util.List<Object> v = role == null ? null : roles.get(role.toString()); return v == null || v.isEmpty() ? null : v.get(0); }
    public boolean isPropertySupported(int id) { return false; }
    public boolean isRebuildRequired() { return false; }
    public void pick(int x, int y, java.lang.Object rect, boolean allPickables, int mask, boolean displayOnly, boolean ignoreMarkers, java.util.Vector pickList) {  }
    public void setChartBorderArea(double ulx, double lry, double lrx, double uly) {  }
    public void setChartBorderLineWidth(int width) {  }
    public void setChartBorderOn(boolean on) {  }
    public void setDataChanged(boolean changed) {  }
    public void setDataLimits(double minX, double minY, double maxX, double maxY) {  }
    public void setDataSource(com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface dataSource) { dataFilter = dataSource; }
    public java.lang.Object setDataViewport(double x0, double y0, double x1, double y1) { return null; }
    public void setJoinLineStyle(java.lang.Integer style) { if (style != null) joinStyle = style; }
    public void setJoinLineStyle(java.lang.Object role, java.lang.Integer style) { setJoinLineStyle(style); }
    public void setMarkerSize(java.lang.Integer size) { if (size != null) markerSize = size; }
    public void setMarkersOn(boolean on) { markersOn = on; }
    public void setPropertyValue(int id, java.lang.Object value) {  }
    public void setRole(java.lang.Object variable, java.lang.Object role) { if (role != null) roles.remove(role.toString()); addRole(variable, role); }
    public void setTransformObject(com.ralnoro.graphics.silk.interfaces.TransformInterface transformObject) { transform = transformObject; }
    public boolean supportsMultipleAssignments(java.lang.Object role) { return false; }
}
