/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.RegularGridComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the suite's callers use. */
package com.ralnoro.graphics.silk;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

/** A grid of components: a cell of its model given a component shows it, under the cell's header. */
public class RegularGridComponent extends JComponent implements com.ralnoro.graphics.silk.interfaces.ComponentInterface {
    private final int rows, columns;
    private final JPanel[][] cells;
    private final DefaultTableModel model;
    private boolean layoutEnabled = true;
    private int printMode;

    public RegularGridComponent(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        setLayout(new GridLayout(rows, columns));
        cells = new JPanel[rows][columns];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++) add(cells[r][c] = new JPanel(new BorderLayout()));
        model = new DefaultTableModel(rows, columns) {
            public void setValueAt(Object value, int r, int c) {
                super.setValueAt(value, r, c);
                JPanel cell = cells[r][c];
                Component old = ((BorderLayout) cell.getLayout()).getLayoutComponent(BorderLayout.CENTER);
                if (old != null) cell.remove(old);
                if (value instanceof Component) cell.add((Component) value, BorderLayout.CENTER);
                if (layoutEnabled) cell.revalidate();
            }
        };
    }
    public TableModel getModel() { return model; }
    public void addCellHeader(int row, int column, String text) {
        JPanel cell = cells[row][column];
        Component old = ((BorderLayout) cell.getLayout()).getLayoutComponent(BorderLayout.NORTH);
        if (old != null) cell.remove(old);
        cell.add(new JLabel(text, JLabel.CENTER), BorderLayout.NORTH);
    }
    public void setPrintMode(int mode) { printMode = mode; }
    public void disableLayout() { layoutEnabled = false; }
    public void enableLayout() { layoutEnabled = true; revalidate(); repaint(); }
    public void dispose() {
        for (int r = 0; r < rows; r++) for (int c = 0; c < columns; c++) { cells[r][c].removeAll(); model.setValueAt(null, r, c); }
    }
    // ---- members used by the results package viewer
    private TableModel gridModel;
    private String whereClause;
    private boolean popupEnabled = true;
    private final javax.swing.event.TableModelListener relayout = new javax.swing.event.TableModelListener() {
        public void tableChanged(javax.swing.event.TableModelEvent e) { layoutModel(); }
    };
    /** A grid that shows the model it is given later (setModel). */
    public RegularGridComponent() { this(0, 0); }
    /** Shows the model's cells: a cell whose value is a component shows it; the grid follows the model's changes. */
    public void setModel(TableModel m) {
        if (gridModel != null) gridModel.removeTableModelListener(relayout);
        gridModel = m;
        m.addTableModelListener(relayout);
        layoutModel();
    }
    private void layoutModel() {
        if (!layoutEnabled) return;
        removeAll();
        setLayout(new GridLayout(Math.max(gridModel.getRowCount(), 1), Math.max(gridModel.getColumnCount(), 1)));
        for (int r = 0; r < gridModel.getRowCount(); r++)
            for (int c = 0; c < gridModel.getColumnCount(); c++) {
                Object v = gridModel.getValueAt(r, c);
                add(v instanceof Component ? (Component) v : new JPanel());
            }
        revalidate();
        repaint();
    }
    /** The row and column of the cell that shows the component (or holds it), or null. */
    public int[] getGridLocationForComponent(JComponent comp) {
        TableModel m = gridModel != null ? gridModel : model;
        for (int r = 0; r < m.getRowCount(); r++)
            for (int c = 0; c < m.getColumnCount(); c++) {
                Object v = m.getValueAt(r, c);
                if (v == comp || (v instanceof java.awt.Container && ((java.awt.Container) v).isAncestorOf(comp))) return new int[] { r, c };
            }
        return null;
    }
    public javax.swing.JPopupMenu getPopupMenu() { return getComponentPopupMenu(); }
    public void enablePopup(boolean enabled) { popupEnabled = enabled; }
    public boolean applyWhereClause(String where, boolean apply) { whereClause = where; return true; }
    public String getWhereClause() { return whereClause; }
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface getFilter() { return null; }
}
