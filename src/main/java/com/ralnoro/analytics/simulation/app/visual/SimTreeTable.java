package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible rows of a tree: the column of class SimTreeTableModel shows
 * the tree (clicks on it expand and collapse nodes); the other columns show the model's values
 * for each row's node.
 */
public class SimTreeTable extends JTable {
    private final TreeRenderer _tree;

    public SimTreeTable(SimTreeTableModel model) {
        _tree = new TreeRenderer(model);
        super.setModel(new TreeTableAdapter(model));
        setDefaultRenderer(SimTreeTableModel.class, _tree);
        setDefaultEditor(SimTreeTableModel.class, new TreeEditor());
        setRowHeight(Math.max(getRowHeight(), _tree.getRowHeight()));
        _tree.setRowHeight(getRowHeight());
        setShowGrid(false);
    }

    public JTree getTree() {
        return _tree;
    }

    private class TreeTableAdapter extends AbstractTableModel {
        private final SimTreeTableModel _model;

        TreeTableAdapter(SimTreeTableModel model) {
            _model = model;
            _tree.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }

                public void treeCollapsed(TreeExpansionEvent event) {
                    fireTableDataChanged();
                }
            });
            model.addTreeModelListener(new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) {
                    changed();
                }

                public void treeNodesInserted(TreeModelEvent e) {
                    changed();
                }

                public void treeNodesRemoved(TreeModelEvent e) {
                    changed();
                }

                public void treeStructureChanged(TreeModelEvent e) {
                    changed();
                }
            });
        }

        private void changed() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableDataChanged();
                }
            });
        }

        private TreeNode nodeForRow(int row) {
            TreePath path = _tree.getPathForRow(row);
            return path == null ? null : (TreeNode) path.getLastPathComponent();
        }

        public int getColumnCount() {
            return _model.getColumnCount();
        }

        public String getColumnName(int column) {
            return _model.getColumnName(column);
        }

        public Class getColumnClass(int column) {
            return _model.getColumnClass(column);
        }

        public int getRowCount() {
            return _tree.getRowCount();
        }

        public Object getValueAt(int row, int column) {
            TreeNode node = nodeForRow(row);
            return node == null ? null : _model.getValueAt(node, column);
        }

        public boolean isCellEditable(int row, int column) {
            if (getColumnClass(column) == SimTreeTableModel.class) {
                return true;
            }
            TreeNode node = nodeForRow(row);
            return node != null && _model.isCellEditable(node, column);
        }

        public void setValueAt(Object value, int row, int column) {
            TreeNode node = nodeForRow(row);
            if (node != null) {
                _model.setValueAt(value, node, column);
            }
        }
    }

    /** Paints the tree's row for the cell being rendered. */
    private class TreeRenderer extends JTree implements TableCellRenderer {
        private int _visibleRow;

        TreeRenderer(SimTreeTableModel model) {
            super(model);
            setRootVisible(true);
            setShowsRootHandles(true);
        }

        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, SimTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            g.translate(0, -_visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            _visibleRow = row;
            return this;
        }
    }

    /** Hands clicks on the tree column to the tree, so its nodes expand and collapse. */
    private class TreeEditor extends AbstractCellEditor implements TableCellEditor {
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            return _tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                for (int column = 0; column < getColumnCount(); column++) {
                    if (getColumnClass(column) == SimTreeTableModel.class) {
                        int x = me.getX() - getCellRect(0, column, true).x;
                        MouseEvent forTree = new MouseEvent(_tree, me.getID(), me.getWhen(), me.getModifiers(), x,
                                me.getY(), me.getClickCount(), me.isPopupTrigger());
                        _tree.dispatchEvent(forTree);
                        break;
                    }
                }
            }
            return false;
        }
    }

    /** Shows an integer cell as a slider. */
    public static class SliderRenderer extends JSlider implements TableCellRenderer {
        public SliderRenderer(int min, int max, int value) {
            super(min, max, value);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (value instanceof Number) {
                setValue(((Number) value).intValue());
            }
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return this;
        }
    }

    /** Edits an integer cell with a slider. */
    public static class SliderEditor extends AbstractCellEditor implements TableCellEditor {
        private final JSlider _slider;

        public SliderEditor(JSlider slider) {
            _slider = slider;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            if (value instanceof Number) {
                _slider.setValue(((Number) value).intValue());
            }
            return _slider;
        }

        public Object getCellEditorValue() {
            return Integer.valueOf(_slider.getValue());
        }
    }
}
