/* Stand-in for the platform's item list manager (com.ralnoro.swing.visuals.itemlistmanager.TreeItemListManagerPanel),
 * HAND written: a condition tree shown as a table (see ILMTreeToTableModelAdapter) with two rows of buttons: add,
 * delete, move up and down, group, ungroup and ungroup all. A cell's renderer and editor are picked by its kind. */
package com.ralnoro.swing.visuals.itemlistmanager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.ralnoro.models.itemlistmanager.ILMTreeToTableModelAdapter;
import com.ralnoro.models.itemlistmanager.ItemListManagerViewerInterface;
import com.ralnoro.models.itemlistmanager.tree.ILMTree;
import com.ralnoro.models.itemlistmanager.tree.ILMTreeNode;
import com.ralnoro.swing.visuals.tableview.TableView;

public class TreeItemListManagerPanel extends JPanel implements ItemListManagerViewerInterface {
    protected ILMTreeToTableModelAdapter tableModelAdapter = new ILMTreeToTableModelAdapter();
    private final Map<String, TableCellRenderer> renderers = new HashMap<String, TableCellRenderer>();
    private final Map<String, TableCellEditor> editors = new HashMap<String, TableCellEditor>();
    private final Set<String> nonEditable = new HashSet<String>();
    private TableCellRenderer defaultRenderer;

    protected TableView tableView = new TableView(tableModelAdapter) {
        public TableCellRenderer getCellRenderer(int row, int column) {
            TableCellRenderer r = renderers.get(kind(row, column));
            if (r == null) r = defaultRenderer;
            return r != null ? r : super.getCellRenderer(row, column);
        }
        public TableCellEditor getCellEditor(int row, int column) {
            TableCellEditor e = editors.get(kind(row, column));
            return e != null ? e : super.getCellEditor(row, column);
        }
        public boolean isCellEditable(int row, int column) {
            return !nonEditable.contains(kind(row, column)) && super.isCellEditable(row, column);
        }
    };
    protected JPanel mainPanel = new JPanel(new BorderLayout());
    private final Action addAction = new ListAction() { boolean run() { return addRow(); } };
    private final Action deleteAction = new ListAction() { boolean run() { return deleteSelectedRows(); } };
    private final Action moveUpAction = new ListAction() { boolean run() { return moveUpSelectedRows(); } };
    private final Action moveDownAction = new ListAction() { boolean run() { return moveDownSelectedRows(); } };
    protected JButton addButton = new JButton(addAction);
    protected JButton deleteButton = new JButton(deleteAction);
    protected JButton moveUpButton = new JButton(moveUpAction);
    protected JButton moveDownButton = new JButton(moveDownAction);
    protected JButton groupButton = new JButton(new ListAction() { boolean run() { return getModel() != null && getModel().group(getSelectedRows()); } });
    protected JButton ungroupButton = new JButton(new ListAction() { boolean run() { return ungroupSelectedRows(); } });
    protected JButton ungroupAllButton = new JButton(new ListAction() { boolean run() { if (getModel() == null) return false; getModel().ungroupAll(); return true; } });
    private final JPanel[] buttonPanels = { new JPanel(), new JPanel() };
    private int spacerAmount = 5;

    /** A button's action: does its work on the list, then shows the change. */
    private abstract class ListAction extends AbstractAction {
        abstract boolean run();
        public void actionPerformed(ActionEvent e) { List sel = getSelectedRows(); if (run()) { refresh(); reselect(sel); } }
    }

    public TreeItemListManagerPanel() {
        addButton.setText("Add");
        deleteButton.setText("Delete");
        moveUpButton.setText("Up");
        moveDownButton.setText("Down");
        groupButton.setText("Group");
        ungroupButton.setText("Ungroup");
        ungroupAllButton.setText("Ungroup all");
        init();
    }

    protected void init() {
        setLayout(new BorderLayout());
        for (int i = 0; i < buttonPanels.length; i++) buttonPanels[i].setLayout(new BoxLayout(buttonPanels[i], BoxLayout.X_AXIS));
        addButton(BUTTON_ADD, 0, -1);
        addButton(BUTTON_DELETE, 0, -1);
        addButton(BUTTON_MOVE_UP, 0, -1);
        addButton(BUTTON_MOVE_DOWN, 0, -1);
        addButton(BUTTON_GROUP, 1, -1);
        addButton(BUTTON_UNGROUP, 1, -1);
        addButton(BUTTON_UNGROUP_ALL, 1, -1);
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(buttonPanels[0], BorderLayout.WEST);
        buttons.add(buttonPanels[1], BorderLayout.EAST);
        mainPanel.add(new JScrollPane(tableView), BorderLayout.CENTER);
        mainPanel.add(buttons, BorderLayout.SOUTH);
        add(mainPanel, BorderLayout.CENTER);
        tableView.getSelectionModel().addListSelectionListener(e -> setSensitivities());
        setSensitivities();
    }

    private String kind(int row, int column) {
        return tableModelAdapter.getTree() == null ? null : tableModelAdapter.getClassification(row, tableView.convertColumnIndexToModel(column));
    }

    public void setModel(ILMTree tree) { tableModelAdapter.setTree(tree); setSensitivities(); }
    public ILMTree getModel() { return tableModelAdapter.getTree(); }

    public void setCellRenderer(TableCellRenderer renderer) { defaultRenderer = renderer; }
    public void setCellRenderer(String kind, TableCellRenderer renderer) { renderers.put(kind, renderer); }
    public void setCellEditor(String kind, TableCellEditor editor) { editors.put(kind, editor); nonEditable.remove(kind); }
    public void setNonEditableCellEditor(String kind) { nonEditable.add(kind); editors.remove(kind); }

    public void setColumnWidth(int column, int width) {
        if (column < tableView.getColumnModel().getColumnCount()) tableView.getColumnModel().getColumn(column).setPreferredWidth(width);
    }

    public ILMTreeNode getSelectedRow() { return tableModelAdapter.getTreeNodeFromRowIndex(tableView.getSelectedRow()); }

    public List getSelectedRows() {
        List rval = new ArrayList();
        for (int row : tableView.getSelectedRows()) rval.add(tableModelAdapter.getTreeNodeFromRowIndex(row));
        return rval;
    }

    public void setSelectedRow(ILMTreeNode node) {
        int row = tableModelAdapter.getRowIndexFromTreeNode(node);
        if (row >= 0) tableView.setRowSelectionInterval(row, row); else tableView.clearSelection();
    }

    private void reselect(List nodes) {
        tableView.clearSelection();
        for (Object n : nodes) {
            int row = tableModelAdapter.getRowIndexFromTreeNode((ILMTreeNode) n);
            if (row >= 0) tableView.addRowSelectionInterval(row, row);
        }
    }

    public void refresh() { tableModelAdapter.fireTableDataChanged(); setSensitivities(); }

    protected boolean addRow() {
        if (getModel() == null) return false;
        ILMTreeNode leaf = getModel().addLeaf();
        refresh();
        setSelectedRow(leaf);
        return true;
    }

    protected boolean deleteSelectedRows() {
        List sel = getSelectedRows();
        if (getModel() == null || sel.isEmpty()) return false;
        for (Object n : sel) getModel().removeLeaf((ILMTreeNode) n);
        refresh();
        return true;
    }

    protected boolean moveUpSelectedRows() { return moveSelectedRow(-1); }
    protected boolean moveDownSelectedRows() { return moveSelectedRow(1); }

    private boolean moveSelectedRow(int step) {
        ILMTreeNode n = getSelectedRow();
        if (getModel() == null || n == null || !getModel().moveLeaf(n, step)) return false;
        refresh();
        setSelectedRow(n);
        return true;
    }

    private boolean ungroupSelectedRows() {
        boolean rval = false;
        for (Object n : getSelectedRows()) rval |= getModel() != null && getModel().ungroup((ILMTreeNode) n);
        return rval;
    }

    protected void setSensitivities() {
        List sel = getSelectedRows();
        ILMTreeNode one = sel.size() == 1 ? (ILMTreeNode) sel.get(0) : null;
        addButton.setEnabled(getModel() != null);
        deleteButton.setEnabled(!sel.isEmpty());
        moveUpButton.setEnabled(one != null && one.getParent() != null && one.getParent().getIndex(one) > 0);
        moveDownButton.setEnabled(one != null && one.getParent() != null && one.getParent().getIndex(one) < one.getParent().getChildCount() - 1);
        groupButton.setEnabled(sel.size() > 1);
        ungroupButton.setEnabled(one != null && one.getParent() != null && one.getParent().getParent() != null);
        ungroupAllButton.setEnabled(getModel() != null && tableModelAdapter.getRowCount() > 1);
    }

    public Action getAddAction() { return addAction; }
    public Action getDeleteAction() { return deleteAction; }
    public Action getMoveUpAction() { return moveUpAction; }
    public Action getMoveDownAction() { return moveDownAction; }

    public void setButtonSpacerAmount(int amount) { spacerAmount = amount; }

    public void removeAllButtons(int panel) { buttonPanels[panel].removeAll(); buttonPanels[panel].revalidate(); }

    /** Places a button of the list by id (or a spacer) in a button row, at a position or (-1) at the end. */
    public void addButton(int button, int panel, int position) {
        Component c;
        switch (button) {
            case BUTTON_ADD: c = addButton; break;
            case BUTTON_DELETE: c = deleteButton; break;
            case BUTTON_MOVE_UP: c = moveUpButton; break;
            case BUTTON_MOVE_DOWN: c = moveDownButton; break;
            case BUTTON_GROUP: c = groupButton; break;
            case BUTTON_UNGROUP: c = ungroupButton; break;
            case BUTTON_UNGROUP_ALL: c = ungroupAllButton; break;
            default: c = Box.createHorizontalStrut(spacerAmount);
        }
        buttonPanels[panel].add(c, position);
    }

    public void addButton(JButton button, int panel, int position) { buttonPanels[panel].add(button, position); }
}
