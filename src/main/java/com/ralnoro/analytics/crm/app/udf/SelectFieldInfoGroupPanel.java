/*
 * Shows the given groups, sorted by name, in a table whose first column is a checkbox, and keeps
 * each group's checked state in a map keyed by group ID rather than on the row objects. The table
 * model reads and writes that map, and the Select All and Deselect All buttons change only the
 * rows the quick filter leaves visible. A filter change unchecks rows that the filter hides. Each
 * of these changes sends CMD_SELECT_COLUMN_CHANGED to the registered listeners. The highlighted
 * row is tracked separately from the checked set, and it drives the Contents button and the
 * double-click, both of which run ViewFieldInfoGroupCommand with this panel.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ViewFieldInfoGroupCommand;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.QuickFilterPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Panel within the field info group selection dialog.
 */
public class SelectFieldInfoGroupPanel extends JPanel {

    /**
     * Action command sent to listeners whenever the set of checked groups may have changed, so
     * they can re-read getSelectColumnGroupIds.
     */
    public static final String CMD_SELECT_COLUMN_CHANGED = "selColumnChanged";

    private QuickFilterPanel _filterPanel;
    private MATable _table;
    private GroupTableModel _tableModel;
    /**
     * Holds an entry only for IDs that have been set at least once; an ID with no entry counts as
     * unchecked in isGroupSelected.
     */
    private Map _selectedGroupMap = new HashMap(); // ID to selection flag
    private JButton _selectAllButton;
    private JButton _deselectAllButton;
    private JButton _contentsButton;
    private List _listeners = new ArrayList();

    /**
     * Resource keys that serve as column identifiers and header text. They run parallel to
     * COL_WIDTHS and to the *_COL index constants below, so all three must change together.
     */
    private static final String[] COL_NAMES = new String[] {
        "SelectFieldInfoGroupPanel.selectCol.txt", "SelectFieldInfoGroupPanel.nameCol.txt",
        "SelectFieldInfoGroupPanel.descCol.txt", "SelectFieldInfoGroupPanel.modByCol.txt",
        "SelectFieldInfoGroupPanel.modDateCol.txt" };
    private static final int[] COL_WIDTHS = new int[] { 75, 150, 150, 100, 100 };

    private static final int SELECT_COL = 0;
    private static final int NAME_COL = 1;
    private static final int DESC_COL = 2;
    private static final int MOD_BY_COL = 3;
    private static final int MOD_DATE_COL = 4;

    /**
     * The checkbox column is left out, so the quick filter matches only the text columns.
     */
    private static final int[] FILTER_COLS = new int[] { NAME_COL, DESC_COL, MOD_BY_COL,
            MOD_DATE_COL };

    /**
     * Constructor.
     * @param groups List of FieldInfoGroupConciseInfoDO objects. May be resorted.
     */
    public SelectFieldInfoGroupPanel(List groups) {
        // Collections.sort reorders the caller's list in place, and the table then shows the rows
        // in name order.
        Collections.sort(groups, new GroupComparator());
        init(groups);
    }

    /**
     * Get the IDs of the selected (checked) groups.
     * @return List of IDs.
     */
    public List getSelectColumnGroupIds() {
        // The map is a HashMap, so the order of the returned IDs is unspecified. IDs mapped to
        // FALSE are skipped, and an empty list means nothing is checked.
        List rval = new ArrayList();
        Iterator iter = _selectedGroupMap.keySet().iterator();
        while (iter.hasNext()) {
            String id = (String) iter.next();
            if (isGroupSelected(id)) {
                rval.add(id);
            }
        }
        return rval;
    }

    /**
     * Get the group that is currently selected in the table.
     * @return FieldInfoGroupConciseInfoDO or null.
     */
    public FieldInfoGroupConciseInfoDO getSelectedGroup() {
        FieldInfoGroupConciseInfoDO rval = null;
        // getSelectedRow is a view index. It is converted to a model index because filtering can
        // make the two differ.
        int selRow = _table.getSelectedRow();
        if (selRow >= 0) {
            rval = (FieldInfoGroupConciseInfoDO) _tableModel.getRowObject(_table
                    .convertMARowIndexToMAModel(selRow));
        }
        return rval;
    }

    /**
     * Add an action listener.
     * @param l Listener.
     */
    public void addActionListener(ActionListener l) {
        // Listeners are notified in reverse order of registration; see fireActionEvent.
        _listeners.add(l);
    }

    /**
     * Remove an action listener.
     * @param l Listener.
     */
    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    protected void onContents() {
        // The command receives this panel and presumably reads the highlighted row through
        // getSelectedGroup.
        ViewFieldInfoGroupCommand cmd = new ViewFieldInfoGroupCommand();
        cmd.execute(this);
    }

    // ===========================================================
    // Private methods
    // ===========================================================

    /**
     * Initialize components
     */
    private void init(List groups) {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // Create the table and deselect all groups by default
        createTable(groups);
        // This runs before the filter is attached, and it seeds the map with FALSE for the rows
        // visible at that point. The event it fires reaches no one, because no listener can have
        // been added while the constructor is still running.
        selectAllGroups(false);

        // Filter panel
        _filterPanel = new QuickFilterPanel(_table, FILTER_COLS);
        // The filter panel's filter is registered with the table's filter model, which is what
        // hides rows and makes convertRowIndexToView report them as absent.
        _table.getFilterModel().addFilter(_filterPanel.getFilter());
        _filterPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Runs after the filter settings change, so that checked rows which have just been
                // hidden are unchecked.
                updateSelectedGroups();
            }
        });
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 0);
        add(_filterPanel, gc);

        // Label
        JLabel groupsLabel = new JLabel(AppResources
                .getResource("SelectFieldInfoGroupPanel.groups.control.label"));
        gc.gridy++;
        gc.insets = new Insets(0, 0, 2, 0);
        add(groupsLabel, gc);

        // Scroll pane
        JScrollPane sp = new JScrollPane(_table);
        sp.setPreferredSize(new Dimension(550, 150));
        gc.gridy++;
        // Only the scroll pane row gets vertical weight, so it takes all extra height when the
        // dialog is resized. The other rows keep their preferred height.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 6, 0);
        add(sp, gc);

        // Button panel
        gc.gridy++;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 12, 0);
        add(createButtonPanel(), gc);

        // This must come last, because updateControlStates uses _contentsButton, which only exists
        // after createButtonPanel.
        updateControlStates();
    }

    /**
     * Initialize the table.
     */
    private JComponent createTable(List groups) {
        _tableModel = new GroupTableModel();
        _tableModel.setRowData(groups);
        _table = new MATable(_tableModel, new GroupTableColumnModel());
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(true);
        // With single selection, exactly one highlighted group (or none) feeds getSelectedGroup
        // and the Contents action.
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowHeight(20);
        // Tooltips are shown on the description column.
        _table.setToolTipColumns(new int[] { DESC_COL });
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateControlStates();
            }
        });
        _table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // The double-click acts only if a row is highlighted, so onContents is never run
                // with nothing selected.
                if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2
                        && _table.getSelectedRow() >= 0) {
                    onContents();
                }
            }
        });
        return _table;
    }

    /**
     * Create the button panel.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        _selectAllButton = new JButton(AppResources
                .getResource("SelectFieldInfoGroupPanel.selectAllBtn.txt"));
        _selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllGroups(true);
            }
        });
        panel.add(_selectAllButton);
        panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

        _deselectAllButton = new JButton(AppResources
                .getResource("SelectFieldInfoGroupPanel.deselectAllBtn.txt"));
        _deselectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllGroups(false);
            }
        });
        panel.add(_deselectAllButton);
        // A fixed 12-pixel strut separates Contents from the select buttons, which are spaced by
        // Const.BUTTON_GAP. The glue added after them pushes all three buttons to the left.
        panel.add(Box.createHorizontalStrut(12));

        _contentsButton = new JButton(AppResources
                .getResource("SelectFieldInfoGroupPanel.contentsBtn.txt"));
        _contentsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onContents();
            }
        });
        panel.add(_contentsButton);

        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    /**
     * Select or deselect all the groups.
     * @param flag True=select, false=don't select.
     */
    private void selectAllGroups(boolean flag) {
        // The loop runs over model rows, and rows hidden by the filter are skipped. For example,
        // with 5 groups and a filter that hides 2, Select All checks 3, and the 2 hidden groups
        // keep whatever state they had.
        for (int i = 0; i < _tableModel.getRowCount(); i++) {
            int viewRow = _table.convertRowIndexToView(i);
            if (viewRow >= 0) {
                FieldInfoGroupConciseInfoDO group = (FieldInfoGroupConciseInfoDO) _tableModel
                        .getRowObject(i);
                setGroupSelected(group.getId(), flag);
            }
        }
        // No model event is fired when the map changes, so the table is refreshed to repaint the
        // checkbox column from the map.
        _table.refreshTable();
        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }

    /**
     * Check whether this group is selected.
     * @param groupId Group ID.
     * @return True/false.
     */
    private boolean isGroupSelected(String groupId) {
        boolean rval = false;
        // A missing entry and a FALSE entry both give false.
        Boolean value = (Boolean) _selectedGroupMap.get(groupId);
        if (value != null) {
            rval = value.booleanValue();
        }
        return rval;
    }

    /**
     * Set whether this group is selected.
     * @param groupId Group ID.
     * @param selected True/false.
     */
    private void setGroupSelected(String groupId, boolean selected) {
        // This reuses the Boolean constants, so the map holds only Boolean.TRUE or Boolean.FALSE
        // values.
        _selectedGroupMap.put(groupId, (selected ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * Update the set of selected groups based on filtering. Called when the filter settings change.
     * Any group that is hidden by the filter gets unchecked.
     */
    private void updateSelectedGroups() {
        // This keeps the invariant that a checked group is always visible. For example, if group A
        // is checked and a new filter hides it, its view index is -1 and it is unchecked. A
        // visible checked group stays checked.
        for (int i = 0; i < _tableModel.getRowCount(); i++) {
            FieldInfoGroupConciseInfoDO group = (FieldInfoGroupConciseInfoDO) _tableModel
                    .getRowObject(i);
            int viewRow = _table.convertRowIndexToView(i);
            if (isGroupSelected(group.getId()) && viewRow == -1) {
                setGroupSelected(group.getId(), false);
            }
        }
        // The event fires even if no group was unchecked, so listeners re-check their state after
        // every filter change.
        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }

    /**
     * Update controls based on current state.
     */
    private void updateControlStates() {
        // Contents is enabled only while a row is highlighted. Checking a box alone does not
        // enable it.
        _contentsButton.setEnabled(_table.getSelectedRow() >= 0);
    }

    /**
     * Fire an action event to listeners.
     * @param cmd Action command.
     */
    private void fireActionEvent(String cmd) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Iterating by index from the end means a listener that removes itself during the callback
        // does not shift the listeners still to be called.
        for (int i = _listeners.size() - 1; i >= 0; i--) {
            ((ActionListener) _listeners.get(i)).actionPerformed(event);
        }
    }

    // ===========================================================
    // Inner classes
    // ===========================================================

    private class GroupTableModel extends MutableTableModel {
        public GroupTableModel() {
            super(COL_NAMES);
        }

        /**
         * Override to make the select column editable.
         */
        public boolean isCellEditable(int row, int column) {
            // Only the checkbox column is editable, so setColumnValue should only ever be reached
            // for SELECT_COL.
            return column == SELECT_COL;
        }

        /**
         * Implement abstract method.
         */
        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;
            FieldInfoGroupConciseInfoDO group = (FieldInfoGroupConciseInfoDO) rowObject;
            switch (col) {
            case SELECT_COL:
                // The checkbox value comes from the map, not from the group object. A group with
                // no map entry shows as unchecked.
                rval = (isGroupSelected(group.getId()) ? Boolean.TRUE : Boolean.FALSE);
                break;
            case NAME_COL:
                rval = group.getName();
                break;
            case DESC_COL:
                rval = group.getDescription();
                break;
            case MOD_BY_COL:
                rval = group.getWhoModified();
                break;
            case MOD_DATE_COL:
                rval = group.getDateModified();
                break;
            }
            return rval;
        }

        /**
         * Implement abstract method. Called when the select checkbox is toggled.
         */
        public void setColumnValue(Object rowObject, int col, Object value) {
            FieldInfoGroupConciseInfoDO group = (FieldInfoGroupConciseInfoDO) rowObject;
            switch (col) {
            case SELECT_COL:
                // The toggle is written to the map, and the event lets a listener such as the
                // owning dialog update its OK button.
                setGroupSelected(group.getId(), ((Boolean) value).booleanValue());
                fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
                break;
            default:
                // This branch is reached only if some column other than SELECT_COL is edited,
                // which isCellEditable prevents.
                throw new IllegalStateException("setValue() called on non-editable column.");
            }
        }
    } // End of GroupTableModel inner class

    private class GroupTableColumnModel extends DefaultTableColumnModel {
        public GroupTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) {
                // The model index equals the position in COL_NAMES, so column i displays
                // getColumnValue(row, i).
                TableColumn col = new TableColumn(i);
                col.setIdentifier(SelectFieldInfoGroupPanel.COL_NAMES[i]);
                col.setHeaderValue(AppResources
                        .getResource(SelectFieldInfoGroupPanel.COL_NAMES[i]));
                col.setPreferredWidth(SelectFieldInfoGroupPanel.COL_WIDTHS[i]);
                switch (i) {
                case SELECT_COL:
                    // The checkbox column uses BooleanTableCell as both renderer and editor, so a
                    // click toggles the value that setColumnValue writes back. The text columns
                    // get text editors, but isCellEditable keeps them read-only.
                    col.setCellRenderer(new BooleanTableCell());
                    col.setCellEditor(new BooleanTableCell());
                    break;
                default:
                    col.setCellRenderer(new TextCellRenderer());
                    col.setCellEditor(new TextCellEditor());
                    break;
                }
                addColumn(col);
            }
        }
    } // End of GroupTableColumnModel inner class

    /**
     * Comparator for sorting field info groups.
     */
    private class GroupComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            FieldInfoGroupConciseInfoDO group1 = (FieldInfoGroupConciseInfoDO) o1;
            FieldInfoGroupConciseInfoDO group2 = (FieldInfoGroupConciseInfoDO) o2;
            // Groups are ordered only by name, using AppUtil.compareStrings; the other fields are
            // not compared.
            return AppUtil.compareStrings(group1.getName(), group2.getName());
        }
    } // End of GroupComparator inner class
}
