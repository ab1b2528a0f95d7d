/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.LatticeComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class LatticeComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private int componentType, rows = 1, columns = 1, divisions, cellWidth, cellHeight;
    private String xVariable, rowVariable, columnVariable;
    private String[] yVariables;
    private boolean showNumberObs = true, showCellHeaderHilite = true, aggressiveMonitoring;

    public LatticeComponent() { }
    /** A lattice of charts of the given type, one cell a value of the by variables. */
    public LatticeComponent(int type, Object data, String x, String[] y, String byRow, String byColumn, Object options) {
        componentType = type; xVariable = x; yVariables = y; rowVariable = byRow; columnVariable = byColumn;
        setDataSource(data);
    }
    /** As above, with the number of rows (layout 1) or columns (layout 2) to lay the cells in. */
    public LatticeComponent(int type, Object data, String x, String[] y, String byRow, String byColumn, int layout, int count) {
        this(type, data, x, y, byRow, byColumn, null);
        if (layout == 1) rows = count; else columns = count;
    }
    public void setComponentType(int type) { componentType = type; }
    public int getComponentType() { return componentType; }
    public void setCellSize(int width, int height) { cellWidth = width; cellHeight = height; }
    public void setShowCellHeaderHilite(boolean show) { showCellHeaderHilite = show; }
    public void setShowNumberObs(boolean show) { showNumberObs = show; }
    public void setAggressiveMonitoring(boolean on) { aggressiveMonitoring = on; }
    public void setNumberOfDivisions(int n) { divisions = n; }
    public boolean createByVariableLattice() { repaint(); return true; }
    public String getXVariable() { return xVariable; }
    public String[] getYVariables() { return yVariables; }
    private int xEqualizationType = 1, yEqualizationType = 1;
    /** How the cells share the X (Y) axis: 1 each its own, else equalized by row or column. */
    public void setXEqualizationType(int type) { xEqualizationType = type; }
    public void setYEqualizationType(int type) { yEqualizationType = type; }
    public int getXEqualizationType() { return xEqualizationType; }
    public int getYEqualizationType() { return yEqualizationType; }

    // ---- members used by the risk client
    /** A lattice of charts of y over x, one cell a value of the by variable, laid out as above. */
    public LatticeComponent(int type, Object data, String x, String y, String by, int layout, int count) {
        this(type, data, x, new String[] {y}, by, null, layout, count);
    }
    public void setCellSize(java.awt.Dimension size) { setCellSize(size.width, size.height); }
}
