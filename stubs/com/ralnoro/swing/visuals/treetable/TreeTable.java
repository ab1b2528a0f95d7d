// Stand-in for the platform's tree table (com.ralnoro.swing.visuals.treetable.TreeTable), a small working
// replacement on Swing: a table of the rows of a TreeTableModel whose first column shows the tree (indent,
// expand handle, icon); a click on the handle, or a double click on a row with children, expands or collapses it.
package com.ralnoro.swing.visuals.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

public class TreeTable extends JTable {
    private static final long serialVersionUID = 1L;

    /** The width of one level of indent and of the expand handle, in pixels. */
    private static final int INDENT = 16;

    private boolean showsRootHandles;
    private Color[] backgrounds;
    private final Map<Integer, Format> formats = new HashMap<Integer, Format>();

    public TreeTable() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row < 0 || !(getModel() instanceof TreeTableModel) || convertColumnIndexToModel(columnAtPoint(e.getPoint())) != 0) return;
                TreeTableRow node = getTreeTableModel().getRowAt(row);
                int handle = getCellRect(row, 0, false).x + depth(node) * INDENT;
                boolean onHandle = e.getX() >= handle && e.getX() < handle + INDENT;
                if (!node.isLeaf() && (onHandle || e.getClickCount() == 2)) {
                    node.setExpanded(!node.isExpanded());
                    refresh(node);
                }
            }
        });
    }

    private TreeTableModel getTreeTableModel() { return (TreeTableModel) getModel(); }

    /** Whether the first column draws the tree; this table always does. */
    public void setDisplayedAsTree(boolean tree) { }

    public void setRootVisible(boolean visible) { getTreeTableModel().setRootVisible(visible); }

    public void setShowsRootHandles(boolean shows) { showsRootHandles = shows; repaint(); }

    /** All the large-model hints of a tree; the rows here are always computed afresh. */
    public void setLargeModel(boolean large) { }

    /** The backgrounds that the rows take in turn. */
    public void setBackgroundArray(Color[] backgrounds) { this.backgrounds = backgrounds; repaint(); }

    public void setPreferredScrollableViewportWidth(int width) {
        setPreferredScrollableViewportSize(new Dimension(width, getPreferredScrollableViewportSize().height));
    }

    public void setPreferredScrollableViewportHeight(int height) {
        setPreferredScrollableViewportSize(new Dimension(getPreferredScrollableViewportSize().width, height));
    }

    /** Sorts the children of every row by the model column, after the sort columns added before. */
    public void addSortField(int column) {
        if (getModel() instanceof TreeTableModel) getTreeTableModel().addSortColumn(column);
        else if (!sortFields.contains(column)) sortFields.add(column);
    }

    /** Shows the values of the model column through the format. */
    public void setColumnFormat(int column, Format format) { formats.put(column, format); repaint(); }

    public Object getRoot() { return getTreeTableModel().getRoot(); }

    public void setRoot(TreeTableRow root) { getTreeTableModel().setRoot(root); }

    /** Expands the rows above the depth (the root is at depth 0); with all, collapses those below. */
    public void expandToDepth(int depth, boolean all) {
        expand((TreeTableRow) getRoot(), 0, depth, all);
        refresh((TreeTableRow) getRoot());
    }

    private void expand(TreeTableRow node, int level, int depth, boolean all) {
        if (level < depth) node.setExpanded(true); else if (all) node.setExpanded(false);
        for (int i = 0; i < node.getChildCount(); i++) expand((TreeTableRow) node.getChildAt(i), level + 1, depth, all);
    }

    /** Expands the rows above the last one of the path, so that it shows. */
    public void makeVisible(TreePath path) {
        Object[] nodes = path.getPath();
        for (int i = 0; i < nodes.length - 1; i++) ((TreeTableRow) nodes[i]).setExpanded(true);
        refresh((TreeTableRow) nodes[0]);
    }

    /** Shows and selects the last row of the path. */
    public void setSelectionPath(TreePath path) {
        makeVisible(path);
        int row = getTreeTableModel().indexOf((TreeTableRow) path.getLastPathComponent());
        if (row >= 0) {
            setRowSelectionInterval(row, row);
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    private void refresh(TreeTableRow node) {
        getTreeTableModel().fireTreeNodeChanged(node);
    }

    private int depth(TreeTableRow node) {
        int level = node.getLevel() - (getTreeTableModel().isRootVisible() ? 0 : 1);
        return Math.max(0, level - (showsRootHandles ? 0 : 1));
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        int modelColumn = convertColumnIndexToModel(column);
        if (modelColumn == 0 && getModel() instanceof TreeTableModel) return treeRenderer;
        final Format format = formats.get(modelColumn);
        if (format == null) return super.getCellRenderer(row, column);
        return new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            protected void setValue(Object value) { setText(value == null ? "" : format.format(value)); }
        };
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (backgrounds != null && backgrounds.length > 0 && !isRowSelected(row)) c.setBackground(backgrounds[row % backgrounds.length]);
        return c;
    }

    private final DefaultTableCellRenderer treeRenderer = new DefaultTableCellRenderer() {
        private static final long serialVersionUID = 1L;
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, selected, focus, row, column);
            TreeTableRow node = getTreeTableModel().getRowAt(row);
            label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, depth(node) * INDENT, 0, 0));
            label.setIcon(new HandleIcon(node));
            return label;
        }
    };

    /** The expand handle of a row (a triangle, none for a leaf), followed by the row's icon. */
    private static class HandleIcon implements Icon {
        private final TreeTableRow node;

        HandleIcon(TreeTableRow node) { this.node = node; }

        public int getIconWidth() { return INDENT + (node.getIcon() == null ? 0 : node.getIcon().getIconWidth()); }

        public int getIconHeight() { return Math.max(INDENT, node.getIcon() == null ? 0 : node.getIcon().getIconHeight()); }

        public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
            int mid = y + getIconHeight() / 2;
            g.setColor(c.getForeground());
            if (!node.isLeaf() && node.isExpanded()) g.fillPolygon(new int[] { x + 3, x + 11, x + 7 }, new int[] { mid - 2, mid - 2, mid + 3 }, 3);
            else if (!node.isLeaf()) g.fillPolygon(new int[] { x + 5, x + 5, x + 10 }, new int[] { mid - 4, mid + 4, mid }, 3);
            if (node.getIcon() != null) node.getIcon().paintIcon(c, g, x + INDENT, y);
        }
    }

    // ---- a flat table of named columns whose rows sort on the fields added (the model editor's browser)
    private final java.util.List<Integer> sortFields = new java.util.ArrayList<Integer>();
    private boolean sortEnabled;

    public TreeTable(String[] columnNames) {
        this();
        setModel(new javax.swing.table.DefaultTableModel(columnNames, 0));
    }

    public void setSortEnabled(boolean enabled) { sortEnabled = enabled; }

    /** Sorts the rows of a flat table's model on its sort fields, in the order they were added. */
    public void sort() {
        if (!sortEnabled || !(getModel() instanceof javax.swing.table.DefaultTableModel)) return;
        javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel) getModel();
        java.util.Collections.sort(model.getDataVector(), new java.util.Comparator<Object>() {
            public int compare(Object a, Object b) {
                for (int column : sortFields) {
                    Object x = ((java.util.Vector<?>) a).get(column), y = ((java.util.Vector<?>) b).get(column);
                    int c = (x instanceof Number && y instanceof Number)
                        ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                        : String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
                    if (c != 0) return c;
                }
                return 0;
            }
        });
        model.fireTableDataChanged();
    }
}
