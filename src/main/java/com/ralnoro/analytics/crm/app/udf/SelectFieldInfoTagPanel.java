/*
 * Lists the field info tags for one field type and tag context, and lets the user pick one, add
 * one, edit one or delete one. Loading goes through RefreshFieldInfoTagsCommand, which receives
 * this panel and hands the rows back through refreshData. The add, edit and delete actions
 * likewise run commands that are given this panel, and deleteComplete is the hook called after a
 * delete. _selTag holds a tag waiting to be selected: the next refreshData selects it and then
 * clears it. Listeners get CMD_SELECTION_CHANGED on every table selection change and
 * CMD_DOUBLE_CLICKED on a left double-click of a selected row.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.DeleteFieldInfoTagCommand;
import com.ralnoro.analytics.crm.app.commands.EditFieldInfoTagCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshFieldInfoTagsCommand;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Panel within the field info tag selection dialog.
 */
public class SelectFieldInfoTagPanel extends JPanel {

    public static final String CMD_SELECTION_CHANGED = "selChanged";
    public static final String CMD_DOUBLE_CLICKED = "doubleClicked";

    private MATable _table;
    private TagTableModel _tableModel;
    private List _listeners = new ArrayList();
    private int _fieldType;
    private String _tagContext = null;
    /**
     * This is the pending selection. It is set by the constructor, setSelectedTag or
     * deleteComplete, and consumed and nulled by refreshData.
     */
    private FieldInfoTagDO _selTag;
    CustomButtonPanel  buttonPanel; 

    private static final String[] COL_NAMES = new String[] { "SelectFieldInfoTagPanel.nameCol.txt",
            "SelectFieldInfoTagPanel.descCol.txt", "SelectFieldInfoTagPanel.typeCol.txt",
            "SelectFieldInfoTagPanel.modByCol.txt", "SelectFieldInfoTagPanel.modDateCol.txt" };
    /**
     * These run parallel to COL_NAMES and to the *_COL index constants, and all three must stay in
     * step.
     */
    private static final int[] COL_WIDTHS = new int[] { 150, 150, 100, 100, 100 };

    private static final int NAME_COL = 0;
    private static final int DESC_COL = 1;
    private static final int TYPE_COL = 2;
    private static final int MOD_BY_COL = 3;
    private static final int MOD_DATE_COL = 4;

    /**
     * Constructor.
     * @param fieldType Fi tag field type.
     */
    public SelectFieldInfoTagPanel(int fieldType, String tagContext) {
        // No tag is pre-selected.
        this(fieldType, tagContext, null);
    }

    /**
     * Constructor.
     * @param fieldType Fi tag field type.
     * @param tagContext Tag context.
     * @param selTag Tag to pre-select.
     */
    public SelectFieldInfoTagPanel(int fieldType, String tagContext, FieldInfoTagDO selTag) {
        _fieldType = fieldType;
        // _selTag is assigned before doRefresh, so the rows it loads can be passed to refreshData
        // with the tag still pending.
        _selTag = selTag;
        _tagContext = tagContext;
        init();
        // init must run first, because refreshData fills _tableModel, which init creates.
        doRefresh();
    }

    /**
     * Get the field type.
     * @return Field type.
     */
    public int getFieldType() {
        return _fieldType;
    }
    
    /**
     * Get the tag context.
     * @return tagContext
     */
    public String getTagContext(){
    	return _tagContext;
    }

    /**
     * Get the selected tag.
     * @return FieldInfoTagDO object or null.
     */
    public FieldInfoTagDO getSelectedTag() {
        FieldInfoTagDO rval = null;
        // getSelectedModelRow already gives a model index, so no view-to-model conversion is
        // needed here.
        int selRow = _table.getSelectedModelRow();
        if (selRow >= 0) {
            rval = (FieldInfoTagDO) _tableModel.getRowObject(selRow);
        }
        return rval;
    }

    /**
     * Set the selected tag.
     * @param tag Tag to select.
     */
    public void setSelectedTag(FieldInfoTagDO tag) {
        _selTag = tag;
        // The tag is selected in the rows now loaded and also stays pending, so the next
        // refreshData selects it again and then clears it.
        selectTag(_selTag);
    }

    /**
     * Display the set of field info tags.
     */
    public void doRefresh() {
        RefreshFieldInfoTagsCommand cmd = new RefreshFieldInfoTagsCommand();
        cmd.execute(this);
    }

    /**
     * Process the results of refreshing tags.
     * @param tags List of FieldInfoTagDO objects.
     */
    public void refreshData(List tags) {
        _tableModel.setRowData(tags);
        selectTag(_selTag);
        // Clearing the pending tag means later refreshes do not force the selection back to it.
        _selTag = null;
    }

    /**
     * Called after the delete command has processed.
     */
    public void deleteComplete() {
        // The selection that remains after the rows are removed is captured next, and refreshData
        // restores it once the reloaded rows arrive.
        buttonPanel.removeSelectedRows(); 
        // Remember the new selection so it is restored after the refresh.
        _selTag = getSelectedTag();
        doRefresh();
    }

    /**
     * Add an action listener.
     * @param l Listener.
     */
    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    /**
     * Remove an action listener.
     * @param l Listener.
     */
    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    protected void addTag() {
        EditFieldInfoTagCommand cmd = new EditFieldInfoTagCommand(true);
        cmd.execute(this);
    }

    protected void editTag() {
        EditFieldInfoTagCommand cmd = new EditFieldInfoTagCommand(false);
        cmd.execute(this);
    }

    protected void deleteTag() {
        DeleteFieldInfoTagCommand cmd = new DeleteFieldInfoTagCommand();
        cmd.execute(this);
    }

    // ===========================================================
    // Private methods
    // ===========================================================

    /**
     * Initialize components
     */
    private void init() {
        setLayout(new BorderLayout());

        // Create the table
        _tableModel = new TagTableModel();
        _table = new MATable(_tableModel, new TagTableColumnModel());
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowHeight(20);
        _table.setToolTipColumns(new int[] { DESC_COL });
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                fireActionEvent(CMD_SELECTION_CHANGED);
            }
        });
        _table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2
                        && _table.getSelectedRow() >= 0) {
                    fireActionEvent(CMD_DOUBLE_CLICKED);
                }
            }
        });
        // CustomButtonPanel's constructor reads the outer _table, so the table must be created
        // before it.
        buttonPanel = new CustomButtonPanel();
        MutableTablePanel tablePanel = new MutableTablePanel(_table, buttonPanel);
        // The table panel's preferred size sets the starting size of whatever container holds this
        // panel.
        tablePanel.setPreferredSize(new Dimension(550, 200));
        add(tablePanel, BorderLayout.CENTER);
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

    /**
     * Select the given tag in the table.
     * @param tag Tag.
     */
    private void selectTag(FieldInfoTagDO tag) {
        // A null tag does nothing. A tag that indexOf does not find in the current rows is also
        // ignored, which leaves the table selection unchanged.
        if (tag != null) {
            int index = _tableModel.indexOf(tag);
            if (index >= 0) {
                // indexOf returns a model index, and selectRow is given the view index it maps to
                // under the current sorting or filtering.
                _table.selectRow(_table.convertRowIndexToView(index));
            }
        }
    }

    // ===========================================================
    // Inner classes
    // ===========================================================

    private class TagTableModel extends MutableTableModel {
        public TagTableModel() {
            super(COL_NAMES);
        }

        /**
         * Implement abstract method.
         */
        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;
            FieldInfoTagDO tag = (FieldInfoTagDO) rowObject;
            switch (col) {
            case NAME_COL:
                rval = tag.getName();
                break;
            case DESC_COL:
                rval = tag.getDescription();
                break;
            case TYPE_COL:
                // The raw data type is wrapped in a UDFType, so this column shows that object
                // rather than the bare type value.
                rval = new UDFType(tag.getDataType());
                break;
            case MOD_BY_COL:
                rval = tag.getWhoModified();
                break;
            case MOD_DATE_COL:
                rval = tag.getDateModified();
                break;
            }
            return rval;
        }
    }

    private class TagTableColumnModel extends DefaultTableColumnModel {
        public TagTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                col.setIdentifier(SelectFieldInfoTagPanel.COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(SelectFieldInfoTagPanel.COL_NAMES[i]));
                col.setPreferredWidth(SelectFieldInfoTagPanel.COL_WIDTHS[i]);
                // Every column uses the text renderer, including the type column with its UDFType
                // values.
                col.setCellRenderer(new TextCellRenderer());
                addColumn(col);
            }
        }
    }

    private class CustomButtonPanel extends TableButtonPanel {
    	
    	public CustomButtonPanel() {
    		// Add, remove and edit buttons
    		super(_table, 7);
    	}

        public void onAdd() {
            addTag();
        }

        public void onRemove() {
            // The tag is deleted only after the user confirms the resource-keyed message; if the
            // user cancels, nothing happens.
            if (Message.confirm(SelectFieldInfoTagPanel.this, "SelectFieldInfoTagPanel.confirmDeleteMsg.txt")) {
                deleteTag();
            }
        }

        public void onEdit() {
            editTag();
        }
    }

}
