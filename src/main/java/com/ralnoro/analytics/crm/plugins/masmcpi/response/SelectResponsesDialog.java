package com.ralnoro.analytics.crm.plugins.masmcpi.response;

import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Modal selection dialog over a list of responses. The panel builds the selection, and callers
 * read it back through getList once the dialog closes.
 */
public class SelectResponsesDialog extends BaseDialog {

    /** Panel that contains the choose responses panel */
    private ChooseResponsesPanel _listPanel = null;

    /** List of responses that the user can pick from. */
    private List _data = null;

    /**
     * Constructor : Creates the dialog box.
     */
    public SelectResponsesDialog(Workspace parent, List selected, List contexts) {
        super(parent, true);

        // List that the user can pick from
        this._data = contexts;

        WAPanel mainPanel = new WAPanel();

        mainPanel.setLayout(new java.awt.BorderLayout());

        // The panel copies the list of available responses, but it keeps the caller's "selected"
        // list by reference. Until a Select All or Clear All button replaces it, checkbox edits
        // change that caller list directly.
        this._listPanel = new ChooseResponsesPanel(_data, selected);
        mainPanel.add(_listPanel, java.awt.BorderLayout.CENTER);
        // set the title text for this dialog

        this.setTitle(SMCResources.getString("ChooseResponses.Dialog.title"));
        this.setResizable(true);

        // This takes the dialog's preferred size before the main panel is installed, so the
        // minimum is based on the dialog as it stands at this point.
        mainPanel.setMinimumSize(this.getPreferredSize());
        this.setMainPanel(mainPanel);

        this.addComponentListener(new MinimumFrameSize());

        this.validate();

        setHelpProduct("masmcpi");
        setHelpTopic("smc_choose_responses");

        ConsoleLog.logDebug(this.getClass().getName());
    }

    /**
     * The response has already been set into the data variable so this class never updates it.
     */
    protected boolean doDataExchange(boolean variable) {
        return true; // always successful.
    }

    @Override
    protected boolean onOK() {
        return super.onOK();
    }

    /**
     * Accessor method used to obtain the selected list picked by the user.
     * 
     * @return The responses that the user has selected.
     */
    public List<ResponseListItemDO> getList() {

        // The panel hands back a new list on each call, so the caller can change the result
        // without affecting the table.
        List<ResponseListItemDO> lst = _listPanel.getSelectedResponses();
        return lst;
    }

    /**
     * allows the buttons to be disabled before doing a long running process
     */
    private void toggleButtonState(boolean val) {
        m_btnOk.setEnabled(val);
        m_btnCancel.setEnabled(val);
        m_btnHelp.setEnabled(val);
    }

    /**
     * Verify the data before exiting the dialog by pressing ok.
     * 
     * @return true if the data is valid false otherwise.
     */
    protected boolean validateData() {

        boolean lReturn = true;

        return lReturn;
    }

    /**
     * allow the dialog to do any dialog opening code.
     */
    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * allow the dialog to run code on the on cancel method, do any logging needed here.
     */
    @Override
    protected boolean onCancel() {
        return super.onCancel();
    }

    /**
     * Panel composed of a table of responses and buttons to select or clear all of them.
     */
    public class ChooseResponsesPanel extends JPanel {

        /** Table */
        private MATable _table;

        private MutableTableModel _model;

        /** List of all responses */
        private List<ResponseListItemDO> _responses = new ArrayList<ResponseListItemDO>();

        /** List of all selected responses */
        private List<ResponseListItemDO> _selectedResponses;

        /** button to select all responses */
        private JButton _selectAllButton;

        /** button to clear all responses */
        private JButton _clearAllButton;

        /** Use this array to add a new column */
        private final String[] COL_NAMES = {
                "ChooseResponsesPanel.selectCol.txt",
                "ChooseResponsesPanel.nameCol.txt",
                "ChooseResponsesPanel.codeCol.txt" };

        /** Column id for the select column */
        private final int SELECT_COL = 0;

        /** Column id for the name column */
        private final int NAME_COL = 1;

        /** Column id for the code column */
        private final int CODE_COL = 2;

        /**
         * Creates a ChooseResponsesPanel.
         * 
         * @param dataItems
         *            List of ResponseListItemDOs
         * @param selected
         *            List of ResponseListItemDOs that are selected
         */
        public ChooseResponsesPanel(List<ResponseListItemDO> dataItems,
            List<ResponseListItemDO> selected) {
            // init must run first because setResponses calls _table.refreshTable. The table can be
            // built before any data arrives because _responses starts out as an empty list, so no
            // row is read while _selectedResponses is still null.
            init();

            // Null inputs become empty lists. The table then shows no rows, and the selection list
            // can be changed without null checks.
            if (dataItems == null)
                dataItems = new ArrayList<ResponseListItemDO>();
            if (selected == null)
                selected = new ArrayList<ResponseListItemDO>();

            setResponses(dataItems, selected);
        }

        /**
         * Returns the list of ResponseListItemDOs in the table.
         * 
         * @return List of ResponseListItemDOs
         */
        public List<ResponseListItemDO> getResponses() {
            return _responses;
        }

        /**
         * Sets the list of ResponseListItemDOs in the table.
         * 
         * @param dataItems
         *            List of ResponseListItemDOs
         * @param selected
         *            List of ResponseListItemDOs that are selected
         */
        public void setResponses(List<ResponseListItemDO> dataItems,
            List<ResponseListItemDO> selected) {
            // The available responses are copied into a new list, so later changes to the caller's
            // list do not change the table rows.
            _responses = new ArrayList<ResponseListItemDO>();
            Iterator<ResponseListItemDO> it = dataItems.iterator();
            while (it.hasNext()) {
                ResponseListItemDO item = it.next();
                _responses.add(item);
            }

            // The selection is stored by reference, not copied. clearSelectedResponses and
            // setResponseSelected therefore write through to the caller's list.
            _selectedResponses = selected;

            _table.refreshTable();
        }

        /**
         * Returns a list of ResponseListItemDOs that are currently selected.
         * 
         * @return List of ResponseListItemDOs
         */
        public List<ResponseListItemDO> getSelectedResponses() {
            List<ResponseListItemDO> lst = new ArrayList<ResponseListItemDO>();
            Iterator<ResponseListItemDO> it = _selectedResponses.iterator();
            while (it.hasNext()) {
                lst.add(it.next());
            }
            return lst;
        }

        /**
         * Clears all the responses.
         */
        public void clearSelectedResponses() {
            // This clears the list in place, so a caller-supplied selection list is emptied as
            // well.
            _selectedResponses.clear();
            _table.refreshTable();
        }

        /**
         * Selects all the responses.
         */
        public void selectAllResponses() {
            // This clears the list in place, then adds every row. An item that appears twice in
            // _responses is added only once unless its name is null.
            _selectedResponses.clear();
            Iterator<ResponseListItemDO> iter = _responses.iterator();
            while (iter.hasNext()) {
                ResponseListItemDO dataItem = iter.next();
                setResponseSelected(dataItem, true);
            }
            _table.refreshTable();
        }

        private void init() {

            setLayout(new java.awt.GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridy = 0;
            gc.gridx = 0;
            gc.weighty = 1.0;
            gc.weightx = 1.0;
            gc.fill = java.awt.GridBagConstraints.BOTH;
            gc.insets = new Insets(5, 5, 5, 5);
            gc.anchor = java.awt.GridBagConstraints.NORTHWEST;

            //
            // Data item table
            //
            _model = new DataItemTableModel();
            _table = new MATable(_model, new DataItemTableColumnModel());
            // Rows cannot be highlighted, so the checkbox column is the only selection the user
            // sees.
            _table.setRowSelectionAllowed(false);
            // With auto-resize off, the columns keep their 50/175/175 widths, 400 in total. The
            // scroll pane scrolls horizontally when its viewport is narrower than that.
            _table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

            JScrollPane scrollPane = new JScrollPane(_table);
            scrollPane.setPreferredSize(new Dimension(450, 275));

            this.add(scrollPane, gc);

            // Add the button panel
            gc.gridy++;
            // With zero weights and NONE fill, the button row keeps its natural size. The table
            // row above, with weight 1.0 and BOTH fill, takes all the extra space when the dialog
            // is resized.
            gc.weighty = 0;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(5, 5, 0, 0);
            this.add(buttonPanel(), gc);
        }

        /**
         * Checks to see if the given dataitem is selected.
         * 
         * @param dataItem
         *            ResponseListItemDO to check
         * @return If it is selected
         */
        private boolean isResponseSelected(ResponseListItemDO dataItem) {
            // An item with a null name always shows as unchecked, even if it is in the list.
            // setResponseSelected will then add it again each time it is checked.
            if (dataItem == null || dataItem.getName() == null)
                return false;

            // Membership is decided by ResponseListItemDO.equals, not by identity.
            return _selectedResponses.contains(dataItem);
        }

        /**
         * Sets if the given ResponseListItemDO is selected.
         * 
         * @param dataItem
         *            ResponseListItemDO that is selected
         * @param selected
         *            If it is selected
         */
        private void setResponseSelected(ResponseListItemDO dataItem,
            boolean selected) {
            if (selected) {
                if (!isResponseSelected(dataItem)) {
                    _selectedResponses.add(dataItem);
                }
            } else {
                // List.remove drops only the first equal entry. Any duplicates of the item stay
                // selected.
                _selectedResponses.remove(dataItem);
            }
        }

        /**
         * Inner class table model implementation the getColumnValue and isCellEditable
         * methods.
         */
        private class DataItemTableModel extends MutableTableModel {

            /** Returns the number of columns. */
            public int getColumnCount() {
                return COL_NAMES.length;
            }

            @Override
            public int getRowCount() {
                return _responses.size();
            }

            /** Returns the table header values. */
            public String getColumnName(int col) {
                // The column index must be 0 to 2. Any other value is outside COL_NAMES and
                // throws.
                return SMCResources.getString(COL_NAMES[col]);
            }

            /** Returns the column class. */
            public Class getColumnClass(int col) {
                Class rval;
                // The Boolean class lets the table treat column 0 as a checkbox column. Every
                // other column is plain text.
                if (col == SELECT_COL) {
                    rval = Boolean.class;
                } else {
                    rval = String.class;
                }
                return rval;
            }

            /** Allows only the checkbox to be edited. */
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return columnIndex == SELECT_COL;
            }

            /** Returns the appropriate column value given its id. */
            public Object getValueAt(int row, int col) {
                Object rval = null;
                ResponseListItemDO dataItem = _responses.get(row);
                // A column index outside SELECT_COL, NAME_COL and CODE_COL falls through and
                // returns null.
                switch (col) {
                case SELECT_COL:
                    rval = new Boolean(isResponseSelected(dataItem));
                    break;
                case NAME_COL:
                    rval = dataItem.getName();
                    break;
                case CODE_COL:
                    rval = dataItem.getCode();
                    break;
                }
                return rval;
            }

            public void setValueAt(Object value, int row, int col) {
                ResponseListItemDO dataItem = _responses.get(row);
                switch (col) {
                // Only the checkbox column is written back, which matches isCellEditable. Edits to
                // any other column are ignored.
                case SELECT_COL:
                    // The value is cast to Boolean, so the editor for this column must deliver a
                    // Boolean.
                    setResponseSelected(dataItem, ((Boolean) value).booleanValue());
                    break;
                }
            }

            /** Returns the appropriate column value given its id. */
            public Object getColumnValue(Object rowObject, int col) {
                // rowObject must be a ResponseListItemDO, or the cast throws. This method gives
                // the same values as getValueAt.
                ResponseListItemDO item = (ResponseListItemDO) rowObject;
                Object rval = null;
                switch (col) {
                case SELECT_COL:
                    rval = new Boolean(isResponseSelected(item));
                    break;
                case NAME_COL:
                    rval = item.getName();
                    break;
                case CODE_COL:
                    rval = item.getCode();
                    break;
                }
                return rval;
            }

        } // class DataItemTableModel

        /**
         * Inner class table column model implementation. Adds all the default table columns.
         */
        private class DataItemTableColumnModel extends DefaultTableColumnModel {

            /** Constructs a DataItemTableColumnModel. */
            public DataItemTableColumnModel() {
                // checkbox column
                TableColumn col = new TableColumn(SELECT_COL);
                col.setCellRenderer(new BooleanTableCell());
                col.setCellEditor(new BooleanTableCell());
                col.setIdentifier(COL_NAMES[SELECT_COL]);
                col.setHeaderValue(SMCResources.getString(COL_NAMES[SELECT_COL]));
                col.setPreferredWidth(50);
                addColumn(col);

                // name column
                col = new TableColumn(NAME_COL);
                col.setCellRenderer(new TextCellRenderer());
                col.setIdentifier(COL_NAMES[NAME_COL]);
                col.setHeaderValue(SMCResources.getString(COL_NAMES[NAME_COL]));
                col.setPreferredWidth(175);
                addColumn(col);

                // code column
                col = new TableColumn(CODE_COL);
                col.setCellRenderer(new TextCellRenderer());
                col.setIdentifier(COL_NAMES[CODE_COL]);
                col.setHeaderValue(SMCResources.getString(COL_NAMES[CODE_COL]));
                col.setPreferredWidth(175);
                addColumn(col);
            }

        } // class DataItemTableColumnModel

        /**
         * Creates the panel with the two select buttons.
         * 
         * @return Panel with two buttons to select and clear all the responses
         *         respectively
         */
        private JPanel buttonPanel() {

            JPanel buttonPanel = new JPanel();
            _selectAllButton = new JButton(SMCResources
                .getString("ChooseBusinessContextsPanel.selectAllButton.txt"));
            _selectAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    selectAll();
                }
            });

            buttonPanel.setLayout(new java.awt.GridBagLayout());
            GridBagConstraints gc2 = new GridBagConstraints();
            gc2.gridx = 0;
            gc2.gridy = 0;
            gc2.anchor = GridBagConstraints.NORTHWEST;
            gc2.fill = java.awt.GridBagConstraints.NONE;
            gc2.insets = new Insets(0, 5, 0, 0);
            buttonPanel.add(_selectAllButton, gc2);
            // This moves to the next grid cell, so the Clear All button sits to the right of
            // Select All on the same row.
            gc2.gridx++;

            _clearAllButton = new JButton(SMCResources
                .getString("ChooseBusinessContextsPanel.clearAllButton.txt"));
            _clearAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    clearAll();
                }
            });
            buttonPanel.add(_clearAllButton, gc2);

            return buttonPanel;
        }

        /**
         * Selects all the responses.
         */
        private void selectAll() {
            selectClearAll(true);
        }

        /**
         * Selects or clears all the responses depending on the boolean flag.
         * 
         * @param all
         *            Flag to select or clear
         */
        private void selectClearAll(boolean all) {
            // This replaces the list instead of clearing it. After either button is used, the
            // selection no longer writes through to the list the caller passed in.
            _selectedResponses = new ArrayList<ResponseListItemDO>();
            if (all) {
                Iterator<ResponseListItemDO> it = _responses.iterator();
                while (it.hasNext()) {
                    // Every row is added without a duplicate check, so a response that appears
                    // twice in _responses is selected twice.
                    ResponseListItemDO item = it.next();
                    _selectedResponses.add(item);
                }
            }
            _table.refreshTable();
        }

        /**
         * Clears all the responses.
         */
        private void clearAll() {
            selectClearAll(false);
        }

    }// End ChooseResponsesPanel
}
