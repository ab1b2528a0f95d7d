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
    public ScatterObjectJ2D(java.lang.Object a0, boolean a1) { if (a0 instanceof com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface) dataFilter = (com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface) a0; }
    public void addRole(java.lang.Object a0, java.lang.Object a1) {
        if (a0 == null || a1 == null) return;
        java.util.List<Object> v = roles.get(a1.toString());
        if (v == null) roles.put(a1.toString(), v = new java.util.ArrayList<Object>());
        if (!v.contains(a0)) v.add(a0);
    }
    public void applyPropertyChanges(java.lang.Object a0) {  }
    public boolean areMarkersOn() { return markersOn; }
    /** Reads the (x, y) points: x is the Category variable, or the observation number without one. */
    public void build(java.lang.Object a0) {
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
    public void cancelPropertyChanges(java.lang.Object a0) {  }
    public void clearDataViewport() {  }
    public void draw(java.awt.Graphics2D g, boolean a1) {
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
    public void drawSelectedMarkers(java.awt.Graphics2D a0, java.awt.font.FontRenderContext a1, java.util.Vector a2) {  }
    public double[] getBoundingBox() { if (points.length == 0) build(null); return new double[] { extreme(0, false), extreme(1, false), 0, extreme(0, true), extreme(1, true), 0 }; }
    public int getLargestMarkerDrawn() { return markersOn ? markerSize : 0; }
    public com.ralnoro.graphics.silk.util.Marker getMarker(int a0) { return null; }
    public double getMaxX(boolean a0) { return extreme(0, true); }
    public double getMaxY(boolean a0) { return extreme(1, true); }
    public int getMaximumMarkerSize() { return markerSize; }
    public double getMinX(boolean a0) { return extreme(0, false); }
    public double getMinY(boolean a0) { return extreme(1, false); }
    public void getPickContents(java.util.Vector a0, java.lang.String[] a1) {  }
    public java.lang.Object getPropertyValue(int a0) { return null; }
    public java.lang.Object[] getValues(int a0) { return null; }
    public java.lang.Object getVariable(java.lang.Object a0) { java.util.List<Object> v = a0 == null ? null : roles.get(a0.toString()); return v == null || v.isEmpty() ? null : v.get(0); }
    public boolean isPropertySupported(int a0) { return false; }
    public boolean isRebuildRequired() { return false; }
    public void pick(int a0, int a1, java.lang.Object a2, boolean a3, int a4, boolean a5, boolean a6, java.util.Vector a7) {  }
    public void setChartBorderArea(double a0, double a1, double a2, double a3) {  }
    public void setChartBorderLineWidth(int a0) {  }
    public void setChartBorderOn(boolean a0) {  }
    public void setDataChanged(boolean a0) {  }
    public void setDataLimits(double a0, double a1, double a2, double a3) {  }
    public void setDataSource(com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface a0) { dataFilter = a0; }
    public java.lang.Object setDataViewport(double a0, double a1, double a2, double a3) { return null; }
    public void setJoinLineStyle(java.lang.Integer a0) { if (a0 != null) joinStyle = a0; }
    public void setJoinLineStyle(java.lang.Object a0, java.lang.Integer a1) { setJoinLineStyle(a1); }
    public void setMarkerSize(java.lang.Integer a0) { if (a0 != null) markerSize = a0; }
    public void setMarkersOn(boolean a0) { markersOn = a0; }
    public void setPropertyValue(int a0, java.lang.Object a1) {  }
    public void setRole(java.lang.Object a0, java.lang.Object a1) { if (a1 != null) roles.remove(a1.toString()); addRole(a0, a1); }
    public void setTransformObject(com.ralnoro.graphics.silk.interfaces.TransformInterface a0) { transform = a0; }
    public boolean supportsMultipleAssignments(java.lang.Object a0) { return false; }
}
