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
public class RegularGridComponent extends JComponent {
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
}
