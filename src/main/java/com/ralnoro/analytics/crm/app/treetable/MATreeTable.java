package com.ralnoro.analytics.crm.app.treetable;

import com.ralnoro.analytics.crm.app.table.MATable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * MATreeTable is an MATable that supports TreeTableModel; a treetable allows the contents of a
 * tree to be expanded or collapsed and the contents displayed in the table. The treetable is
 * implemented as a JTree and the MATable. The tree cannot be sorted so sorting is disabled.<br><br>
 *
 * The tree is displayed as a separate column. That column uses the tree
 * cell renderer and editing component implemented by the tree.
 */
public class MATreeTable extends MATable {

    /**
     * Kept for getTreeColumn(), which is a model column index; every comparison below converts it
     * to a view index first.
     */
    private TreeTableModel _model;      // for indicating which column contains the tree
    private TreeTableCellRenderer _tree;
    private TableCellEditor _treeEditor;

    /**
     * Constructs a MATreeTable with the specified model.
     *
     * @param treeTableModel the model containing the nodes of the tree
     */
    public MATreeTable(TreeTableModel treeTableModel) {
        this(treeTableModel, null);
    }

    /**
     * Constructs a MATreeTable with the specified model and table column model.
     *
     * @param treeTableModel the model containing the nodes of the tree
     * @param colModel the table column model
     */
    public MATreeTable(TreeTableModel treeTableModel, TableColumnModel colModel) {
        super();

        _model = treeTableModel;
        // The tree must exist before setModel, because the adapter reads rows through it.
        _tree = new TreeTableCellRenderer(treeTableModel);
        _treeEditor = new TreeTableCellEditor();

        // Install a table model that adapts the tree table model through the tree.
        setModel(new TreeTableModelAdapter(treeTableModel, _tree));

        if (colModel != null)
            setColumnModel(colModel);

        // Force the JTable and JTree to share their row selection models.
        ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
        // The tree and the table share one selection: the tree uses the wrapper, and the table
        // uses the wrapper's list model, so a row selected in either one is selected in both.
        _tree.setSelectionModel(selectionWrapper);

        setSelectionModel(selectionWrapper.getListSelectionModel());

        // Goes to super directly, because the override below only rejects true and does nothing
        // with false.
        super.setAllowSort(false);
    }

    /**
     * Returns the root of the tree with this table.
     *
     * @return the root of the tree
     */
    public Object getRoot() {
        return _model.getRoot();
    }

    /**
     * Installs a TreeCellRenderer for this table.
     * <p>
     * NOTE: You <B>MUST</B> use <code>setTreeCellRenderer</code>
     * to register a custom renderer. Do NOT use
     * <code>setDefaultRenderer</code>.
     *
     * @param r a TreeCellRenderer to be installed
     */
    public void setTreeCellRenderer(TreeCellRenderer r) {
        _tree.setCellRenderer(r);
    }

    /**
     * This overrides <b>JTable</b>'s <code>setRowSelectionAllowed</code>
     * method. When row selection is disallowed, the tree's selection
     * model is removed as well.
     */
    public void setRowSelectionAllowed(boolean rowSelectionAllowed) {
        super.setRowSelectionAllowed(rowSelectionAllowed);
        if (!rowSelectionAllowed) {
            // From here on the tree no longer follows table row selection; re-enabling row
            // selection does not reinstall it.
            _tree.setSelectionModel(null);
        }
    }

    /**
     * This overrides <b>JTable</b>'s <code>getCellRenderer</code>
     * method.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {

        // The column argument is a view index. If the tree column is hidden,
        // convertColumnIndexToView gives -1, so no column gets the tree renderer.
        if (column == convertColumnIndexToView(_model.getTreeColumn()))
            return _tree;
        else
            return super.getCellRenderer(row, column);
    }

    /**
     * This overrides <b>JTable</b>'s <code>getCellEditor</code>
     * method.
     */
    public TableCellEditor getCellEditor(int row, int column) {

        if (column == convertColumnIndexToView(_model.getTreeColumn()))
            return _treeEditor;
        else
            return super.getCellEditor(row, column);
    }

    /**
     * Sorting is not allowed on tree tables.
     *
     * @param allowSort false to disable sorting, true if it is enabled
     */
    public void setAllowSort(boolean allowSort) {
        // Passing false is a silent no-op; passing true always throws.
        if (allowSort)
            throw new IllegalArgumentException("Sorting is not allowed on treetables.");
    }

    /**
     * Updates the current user interface.
     */
    public void updateUI() {
        super.updateUI();

        // The tree is not yet created when the superclass constructor calls this.
        if (_tree != null)
            _tree.updateUI();

        //Use the tree's default foreground and background colors in the
        //table.
        LookAndFeel.installColorsAndFont(this, "Tree.background",
                "Tree.foreground",
                "Tree.font");
    }

    /**
     * This overrides <b>JTable</b>'s <code>getEditingRow</code>
     * method.
     */
    public int getEditingRow() {
        // While the tree column is being edited, this reports no editing row (-1). The tree
        // component serves as both that column's renderer and its editor.
        return (editingColumn == convertColumnIndexToView(_model.getTreeColumn())) ? -1 : editingRow;

    }

    /**
     * Sets the row height.
     *
     * @param rowHeight the row height
     */
    public void setRowHeight(int rowHeight) {
        // _tree is still null when the tree's own constructor pushes its row height here, hence
        // the null check below. The inequality checks on both sides stop the tree and the table
        // from calling each other endlessly.
        super.setRowHeight(rowHeight);

        // Keep tree and table row heights in sync
        if (_tree != null && _tree.getRowHeight() != rowHeight) {
            _tree.setRowHeight(getRowHeight());
        }
    }

    /**
     * Returns the tree for this JTreeTable.
     *
     * @return tree
     */
    public JTree getTree() {
        return _tree;
    }

    /**
     * Space in the tree column goes to the tree, for example to expand or collapse a node, and the
     * table never sees it. All other keys, and space in other columns, go to the table as usual.
     */
    protected void processKeyEvent(KeyEvent e) {
        int col = getCurrentColumn();
        boolean treeCol = (col == convertColumnIndexToView(_model.getTreeColumn()));
        if (treeCol && (e.getKeyCode() == KeyEvent.VK_SPACE)) {
            // The event is re-sourced to the tree so the tree handles it as its own.
            KeyEvent newKE = new KeyEvent(_tree, e.getID(), e.getWhen(),
                e.getModifiers(), e.getKeyCode(),
                e.getKeyChar(), e.getKeyLocation());
            _tree.handleKeyEvent(newKE);
            e.consume();
        } else {
            super.processKeyEvent(e);
        }
    }

    /**
     * A TableCellRenderer that displays a JTree.
     */
    class TreeTableCellRenderer extends JTree implements TableCellRenderer {
        /** Last table/tree row asked to renderer. */
        private int _visibleRow;

        /** Whether the rendered cell has focus. */
        private boolean _hasFocus;

        /** The focus border to use if this cell has focus. */
        private Border _focusBorder;

        public TreeTableCellRenderer(TreeModel model) {
            super(model);
            // Adds 2 pixels of padding on the left and right of the tree column.
            setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            _focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
        }

        /**
         * Sets and uses the given Keyevent for key handling.
         * For internal purpose only.
         *
         * @param e the KeyEvent, dispatched by the treetable
         */
        public void handleKeyEvent(KeyEvent e) {
            processKeyEvent(e);
        }

        /**
         * Repaints the enclosing table.
         */
        public void repaintTable() {
            MATreeTable.this.repaint();
        }

        /**
         * Returns the TreePath to the current node if the current
         * column is a the treeColumn.
         */
        public TreePath getCurrentPath() {
            // Returns null whenever the current column is not the tree column.
            if (MATreeTable.this.getCurrentColumn() == MATreeTable.this.convertColumnIndexToView(_model.getTreeColumn()))
                return getPathForRow(MATreeTable.this.getCurrentRow());
            return null;
        }

        /**
         * updateUI is overridden to set the colors of the Tree's renderer
         * to match that of the table.
         */
        public void updateUI() {
            super.updateUI();
            // Make the tree's cell renderer use the table's cell selection
            // colors.
            TreeCellRenderer tcr = getCellRenderer();
            if (tcr instanceof DefaultTreeCellRenderer) {
                DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer) tcr);
                dtcr.setTextSelectionColor(UIManager.getColor
                    ("Table.selectionForeground"));
                dtcr.setBackgroundSelectionColor(UIManager.getColor
                    ("Table.selectionBackground"));
            }
            // Every UI update resets the height to 20. Through the override below, that height
            // also reaches the table.
            setRowHeight(20);
        }

        /**
         * Sets the row height of the tree, and forwards the row height to
         * the table.
         */
        public void setRowHeight(int rowHeight) {
            // Heights of zero or less are ignored, both here and in the table.
            if (rowHeight > 0) {
                super.setRowHeight(rowHeight);
                if (MATreeTable.this != null &&
                    MATreeTable.this.getRowHeight() != rowHeight) {
                    MATreeTable.this.setRowHeight(getRowHeight());
                }
            }
        }

        /**
         * Sets the bounds.
         */
        public void setBounds(int x, int y, int w, int h) {
            // The requested y and height are ignored. The tree always starts at 0 and spans the
            // whole table height, so paint can shift any row into the cell.
            super.setBounds(x, 0, w, MATreeTable.this.getHeight());
        }

        /**
         * Paints and focus border for the current cell, if it is the current row/tree cell.
         */
        public void paint(Graphics g) {
            // Shifts the painted tree up so the wanted row lands at the cell origin. With row 3
            // and height 20, the shift is -60.
            g.translate(0, -_visibleRow * getRowHeight());
            super.paint(g);
            if (_hasFocus) {
                int col = MATreeTable.this.convertColumnIndexToView(_model.getTreeColumn());
                Rectangle r = MATreeTable.this.getCellRect(_visibleRow, col, true);

                // In table coordinates r.y is row times height, so the translation above maps it
                // back to 0. With row 3 and height 20, r.y is 60, which becomes 0.
                _focusBorder.paintBorder(this, g, 0, r.y, r.width - 1, r.height - 1);
            }
        }

        /**
         * TableCellRenderer method. Sets the _visibleRow to be painted.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column) {

            if (isSelected)
                setBackground(table.getSelectionBackground());
            else
                setBackground(table.getBackground());

            // The row is remembered so paint() knows which slice of the tree to show.
            _visibleRow = row;
            _hasFocus = hasFocus;
            return this;
        }
    }

    /**
     * TreeTableCellEditor is a TableCellEditor that returns the tree
     * as its editing component. This TableCellEditor
     * only supports editing the Tree column.
     */
    private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * TreeTableCellEditor implementation. Returns component used to
         * edit the Tree column.
         */
        public Component getTableCellEditorComponent(
                JTable table, Object value,
                boolean isSelected, int r, int c) {

            // This is the same tree instance that renders the column.
            return _tree;
        }

        /**
         * TreeTableCellEditor implementation. Returns the cell editor
         * value.
         */
        public Object getCellEditorValue() {
            // No value is ever produced, so nothing is written back to the model.
            return null;
        }

        /**
         * TreeTableCellEditor implementation. Always returns false; if
         * <code>e</code> is a MouseEvent, it is translated into the tree's
         * coordinates and dispatched to the tree.
         */
        public boolean isCellEditable(EventObject e) {
            // Only mouse events reach the tree. The cell never enters edit mode, because this
            // always returns false.
            if (e instanceof MouseEvent) {
                int column = convertColumnIndexToView(_model.getTreeColumn());

                MouseEvent me = (MouseEvent) e;
                // x is made relative to the tree column's left edge. With the column at 150 and a
                // click at 170, the tree sees x=20. y is left as is because the tree starts at
                // table y 0.
                MouseEvent newME = new MouseEvent(_tree, me.getID(),
                    me.getWhen(), me.getModifiers(),
                    me.getX() - getCellRect(0, column, true).x,
                    me.getY(), me.getClickCount(),
                    me.isPopupTrigger());
                _tree.dispatchEvent(newME);
            }
            return false;
        }
    }

    /**
     * ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel
     * to listen for changes in the ListSelectionModel it maintains. Once
     * a change in the ListSelectionModel happens, the paths are updated
     * in the DefaultTreeSelectionModel.
     */
    private class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

        /** Set to true when we are updating the ListSelectionModel. */
        private boolean _updatingListSelectionModel;

        public ListToTreeSelectionModelWrapper() {
            super();
            // Any change to the list model, including one made by the table, rebuilds the selected
            // tree paths.
            getListSelectionModel().addListSelectionListener
                (new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateSelectedPathsFromSelectedRows();
                    }
                });
        }

        /**
         * Returns the list selection model. ListToTreeSelectionModelWrapper
         * listens for changes to this model and updates the selected paths
         * accordingly.
         */
        ListSelectionModel getListSelectionModel() {
            return listSelectionModel;
        }

        /**
         * This is overridden to set <code>updatingListSelectionModel</code>
         * and message super. This is the only place DefaultTreeSelectionModel
         * alters the ListSelectionModel.
         */
        public void resetRowSelection() {
            // Guards against re-entry. When the tree pushes its paths into the list model, the
            // list listener fires but returns at once.
            if (!_updatingListSelectionModel) {
                _updatingListSelectionModel = true;
                try {
                    super.resetRowSelection();
                } finally {
                    _updatingListSelectionModel = false;
                }
            }
            // Notice how we don't message super if
            // updatingListSelectionModel is true. If
            // updatingListSelectionModel is true, it implies the
            // ListSelectionModel has already been updated and the
            // paths are the only thing that needs to be updated.
        }

        /**
         * Invoked when the selection model of the JTable changes, this
         * updates the selected paths from the selected rows.
         */
        protected void updateSelectedPathsFromSelectedRows() {
            // The flag also keeps clearSelection and addSelectionPath below from writing back into
            // the list model, since resetRowSelection skips super while it is set.
            if (!_updatingListSelectionModel) {
                _updatingListSelectionModel = true;
                try {// This is way expensive, ListSelectionModel needs an
                    // enumerator for iterating.
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();

                    // An empty list selection (min and max of -1) leaves the tree selection
                    // cleared.
                    clearSelection();
                    if (min != -1 && max != -1) {
                        for (int counter = min; counter <= max; counter++) {
                            if (listSelectionModel.isSelectedIndex(counter)) {
                                // Selected rows with no tree path, such as rows beyond the tree's
                                // row count, are skipped.
                                TreePath selPath = _tree.getPathForRow(counter);

                                if (selPath != null) {
                                    addSelectionPath(selPath);
                                }
                            }
                        }
                    }
                } finally {
                    _updatingListSelectionModel = false;
                }
            }
        }
    }
}
