package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.ChooseSeedListCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The SeedsPanel allows users to add and remove seeds from the export definition.
 * <p/>
 * This panel works for both full seed lists and concise seed list infos.
 */
public class SeedsPanel extends JPanel {

    // the seeds for this export definition
    private SeedsDO _seeds;

    // ui
    private JCheckBox _exportSeeds;
    private MATable _seedsTable;
    private SeedListsTableModel _seedsTableModel;
    private JLabel _seedsMethodLbl;
    private JComboBox _seedsMethod;
    private TableButtonPanel _tableButtonPanel;

    /**
     * Constructs a SeedsPanel and populates the UI with the specified SeedsDO.
     *
     * @param seeds the seeds object
     */
    public SeedsPanel(SeedsDO seeds) {
        // save the seeds
        _seeds = seeds;

        // initialize the UI
        initializeUi();

        // layout the UI
        layoutUi();

        // force an initial data change
        dataChanged();
    }

    /**
     * Initializes the UI.
     */
    private void initializeUi() {
        _seedsTableModel = new SeedListsTableModel();
        _seedsTable = new MATable();
        // disable sorting
        _seedsTable.setAllowSort(false);
        _seedsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // set up the column widths, renderers, etc.
        for (int col = 0; col < _seedsTableModel.getColumnCount(); col++) {
            TableCellRenderer renderer = null;
            TableCellEditor editor = null;
            JTextField txt = null;

            // Only column 0 gets its own renderer and editor; other columns pass null, so the
            // table falls back to its default renderer and editor for their class.
            switch (col) {
                case 0:
                    renderer = new DefaultTableCellRenderer();
                    txt = new JTextField();
                    txt.setBorder(null);
                    // button editor that lets the user choose a seed list
                    editor = new ButtonCellEditor() {
                        public void actionPerformed(ActionEvent event) {
                            ChooseSeedListCommand cmd = new ChooseSeedListCommand();
                            cmd.execute(null);
                            // Either kind of list is accepted, but the cell only receives the
                            // list's name; any other selection type leaves editing open and the
                            // value unchanged.
                            if (cmd.okClicked()) {
                                Object obj = cmd.getSelectedList();
                                if (obj instanceof SeedListDO) {
                                    // full seed list
                                    SeedListDO list = (SeedListDO) obj;
                                    setCellEditorValue(list.getName());
                                    // stop editing with the new value
                                    stopCellEditing();
                                } else if (obj instanceof SeedListConciseInfoDO) {
                                    // concise seed list info
                                    SeedListConciseInfoDO list = (SeedListConciseInfoDO) obj;
                                    setCellEditorValue(list.getName());
                                    // stop editing with the new value
                                    stopCellEditing();
                                }
                            }
                        }
                    };
                    break;
            }

            // Only editors built on DefaultCellEditor start on a single click; other editors keep
            // their own start rule.
            if (editor instanceof DefaultCellEditor) {
                ((DefaultCellEditor) editor).setClickCountToStart(1);
            }
            // COL_WIDTHS is indexed by column, so it needs at least as many entries as the model
            // has columns.
            TableColumn column = new TableColumn(col, _seedsTableModel.COL_WIDTHS[col], renderer, editor);
            _seedsTable.addColumn(column);
        }
        _seedsTable.setModel(_seedsTableModel);
        JTableHeader header = _seedsTable.getTableHeader();
        header.setReorderingAllowed(false);
    }

    /**
     * Layout the UI.
     */
    private void layoutUi() {
        setLayout(new BorderLayout());

        JPanel _seedsPanel = createSeedsPanel();
        add(_seedsPanel, BorderLayout.CENTER);

        // Must follow createSeedsPanel, because updateControlStates reads the check box, combo and
        // button panel created there.
        updateControlStates();
    }

    /**
     * Updates the enabled state of this panel.
     *
     * @param waiting True to disable the panel controls; false otherwise.
     */
    public void setWaitingState(boolean waiting) {
        // Passing false enables these three controls whatever the check box state is.
        _seedsTable.setEnabled(!waiting);
        _seedsMethod.setEnabled(!waiting);
        _tableButtonPanel.setEnabled(!waiting);
    }

    /**
     * Updates the enabled state of various controls and checks.
     */
    public void updateControlStates() {
        // All three follow the check box alone; the method label is handled only in
        // setSeedsControls.
        _seedsTable.setEnabled(_exportSeeds.isSelected());
        _seedsMethod.setEnabled(_exportSeeds.isSelected());
        _tableButtonPanel.setEnabled(_exportSeeds.isSelected());
    }

    /**
     * Creates the ui for the Seeds panel.
     *
     * @return the seeds panel
     */
    private JPanel createSeedsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        _exportSeeds = new JCheckBox(AppResources.getResource("SeedsPanel.seeds.txt"));
        _exportSeeds.setBorder(null);
        // Also fires when dataChanged calls setSelected and the state actually changes, not only
        // on user clicks.
        _exportSeeds.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setSeedsControls(_exportSeeds.isSelected());
            }
        });
        gc.gridx = 0;
        gc.gridy = 0;
        // The check box spans all three grid columns: the table takes columns 0 to 1 and the
        // buttons take column 2.
        gc.gridwidth = 3;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_exportSeeds, gc);

        // Scroll Pane
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(_seedsTable.getBackground());
        scrollPane.getViewport().add(_seedsTable);
        // GridBagLayout drops to the minimum size when the preferred size does not fit, so both
        // are set to keep the table visible.
        scrollPane.setPreferredSize(new Dimension(400, 75));
        scrollPane.setMinimumSize(new Dimension(400, 75));
        gc.gridx = 0;
        // The same constraints object is reused, so every field set earlier (anchor, insets, etc.)
        // carries into later cells unless reassigned.
        gc.gridy++;
        gc.gridwidth = 2;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 12, 3);
        panel.add(scrollPane, gc);

        // Add/Remove
        _tableButtonPanel = new CustomButtonPanel();
        // gridy is unchanged, so the buttons share the table's row; anchor is still NORTHWEST, so
        // they sit at its top.
        gc.gridx = 2;
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_tableButtonPanel, gc);

        // Seeds method label
        _seedsMethodLbl = new JLabel(AppResources.getResource("SeedsPanel.seedsMethod.txt"));
        gc.gridx = 0;
        gc.gridy++;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(_seedsMethodLbl, gc);

        // Seeds method combo
        _seedsMethod = new JComboBox();
        _seedsMethod.setModel(buildSeedsToComboBoxModel());
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_seedsMethod, gc);

        return panel;
    }

    /**
     * updateControlStates runs last and resets the table, combo and buttons to the check box
     * state, so only the label keeps the value passed here.
     */
    public void setSeedsControls(boolean enabled) {
        // toggle cell selection in the table
        _seedsTable.setCellSelectionEnabled(enabled);
        _seedsTable.setEnabled(enabled);
        _seedsMethodLbl.setEnabled(enabled);
        _seedsMethod.setEnabled(enabled);
        updateControlStates();
    }

    /**
     * Creates the combo box model for the 'Seeds to...' parameter.
     *
     * @return The new Seeds To list model.
     */
    private ComboBoxModel buildSeedsToComboBoxModel() {
        // Stored values are keys: "exportAppend" shows the text of
        // "SeedsPanel.seedsMethodType.exportAppend.txt". getSeeds saves the key, not the display
        // text.
        ResourceComboBoxModel model = new ResourceComboBoxModel("SeedsPanel.seedsMethodType.{0}.txt");
        model.addElement("exportAppend");
        model.addElement("exportRandom");
        return model;
    }

    /**
     * Sets the seeds for this panel.
     *
     * @param seeds The new seeds value.
     */
    public void setSeeds(SeedsDO seeds) {
        // save the seeds
        _seeds = seeds;

        // refresh the seeds table
        dataChanged();
    }

    /**
     * Returns the seeds object for the export definition. This UI will update its data object before
     * returning.
     *
     * @return the seeds object
     */
    public SeedsDO getSeeds() {
        // Created lazily so this method never returns null, even when the panel was built with
        // null seeds.
        if (_seeds == null) {
            _seeds = new SeedsDO();
        }
        _seeds.setSeedsEnabled(_exportSeeds.isSelected());

        // Rows are either full lists or concise infos added through the Add button; concise ones
        // are loaded from the server on every call.
        List seeds = _seedsTableModel.getData();
        List newList = new ArrayList();

        if (seeds != null) {
            for (Iterator it = seeds.iterator(); it.hasNext(); ) {
                Object obj = it.next();
                if (obj instanceof SeedListDO) {
                    newList.add(obj);
                } else if (obj instanceof SeedListConciseInfoDO) {
                    SeedListConciseInfoDO conciseInfoDO = (SeedListConciseInfoDO) obj;
                    // A failed load is reported and that row is left out; the other rows are kept
                    // in their table order.
                    try {
                        MAApp app = MAApp.getInstance();
                        MAUser user = app.getMAUser();
                        ExportManagerInterface exportMgr = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                        SeedListDO selectedItem = exportMgr.loadSeedList(AppHelper.getSID(), conciseInfoDO.getId(), true);
                        newList.add(selectedItem);
                    } catch (Exception e) {
                        // Notify the error handler.
                        ErrorHandlerFactory.getInstance().handleException(e);
                    }
                }
            }
        }
        _seeds.setSeedLists(newList);
        _seeds.setSeedsMethod((String)((ResourceComboBoxModel)_seedsMethod.getModel()).getSelectedValue());

        return _seeds;
    }

    /**
     * Informs the seeds table that its data has changed.
     */
    private void dataChanged() {
        // Rows are cleared first so repeated setSeeds calls replace the table instead of appending
        // to it.
        _seedsTableModel.deleteAllRows();
        // getSeedLists() is dereferenced here before the null check below, so a non-null seeds
        // object must return a list.
        if ((_seeds == null) || (_seeds.getSeedLists().size() == 0)){
            _exportSeeds.setSelected(false);
            setSeedsControls(false);
        } 
        else {
            // populate the seed list rows
            List seedLists = _seeds.getSeedLists();
            if (seedLists != null) {
                for (Iterator it = seedLists.iterator(); it.hasNext(); ) {
                    // Lists held by the seeds object must be full SeedListDO instances; concise
                    // infos exist only as table rows.
                    SeedListDO seedList = (SeedListDO) it.next();
                    _seedsTableModel.addRow(seedList);
                }
            }
            if (_seedsTable.getRowCount() > 0) {
                _seedsTable.setColumnSelectionInterval(0, 0);
                _seedsTable.setRowSelectionInterval(0, 0);
            }
            // May fire the check box listener, which runs setSeedsControls before the call below.
            _exportSeeds.setSelected(_seeds.isSeedsEnabled());
            String method = _seeds.getSeedsMethod();
            // A null or empty method keeps the combo's current selection.
            if (method != null && !method.equals("")) {
                ((ResourceComboBoxModel)_seedsMethod.getModel()).setSelectedValue(method);
            }
            setSeedsControls(true);
        }

        // repaint the table, always
        _seedsTableModel.fireTableDataChanged();
        if (_seedsTable.getRowCount() > 0) {
            _seedsTable.setColumnSelectionInterval(0, 0);
            _seedsTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Adds a seed row to the seeds table.
     */
    private void addSeedRow() {
        ChooseSeedListCommand cmd = new ChooseSeedListCommand();
        cmd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Null means nothing was chosen; the control states are refreshed in either case.
                SeedListConciseInfoDO seedList = cmd.getSelectedList();
                if (seedList != null) {

                    // now add the selectedList to the seeds table

                    // add the seedList
                    _seedsTableModel.addRow(seedList);

                    // set the selected row
                    int lastRow = _seedsTable.getRowCount() - 1;
                    _seedsTable.setRowSelectionInterval(lastRow, lastRow);

                    // update the selected column to the first one

                    _seedsTable.setColumnSelectionInterval(0, 0);
                }
                updateControlStates();
            }
        });
        // The listener is attached before execute so the result of the chooser is not missed.
        cmd.execute(SeedsPanel.this);
    }

    /**
     * Removes the selected seed row from the seeds table.
     */
    private void removeSeedRow() {
        // Returns -1 with no selection; whether anything else runs depends on deleteRow's result.
        int row = _seedsTable.getSelectedRow();
        if (_seedsTableModel.deleteRow(row)) {
            if (_seedsTable.getRowCount() > 0) {
                // Keeps the same index, since the next row moves up into it, or steps back at the
                // end. With 3 rows, deleting row 2 selects row 1 and deleting row 0 selects row 0.
                int newRow = (row < _seedsTable.getRowCount() ? row : _seedsTable.getRowCount() - 1);
                _seedsTable.setRowSelectionInterval(newRow, newRow);
                // update the selected column to the first one
                _seedsTable.setColumnSelectionInterval(0, 0);
            }
            updateControlStates();
        }
    }

    /**
     * Validates the content in this panel. If this method returns false, then the details information that fails to validate
     * will be displayed to the user.
     *
     * @return True if the data in this panel is valid; false otherwise.
     */
    public boolean validateData() {
        boolean rval = true;
        // An unchecked check box with an empty table is valid; only an enabled, empty seed section
        // fails.
        if (_exportSeeds.isSelected() && _seedsTableModel.getData().isEmpty()) {
            Message.showMessage("SeedsPanel.noSeedsMsg.txt");
            rval = false;
        }
        return rval;
    }

    /**
     * The button panel for the add/remove buttons.
     */
    private class CustomButtonPanel extends TableButtonPanel {

        /**
         * Constructs a CustomButtonPanel which includes the add and remove buttons for the seeds table.
         */
        public CustomButtonPanel() {
            // call the base class with the seeds table
            super(_seedsTable, 3);
            // sets the tool tips
            setAddToolTip(AppResources.getResource("SeedsPanel.addButton.tip"));
            setRemoveToolTip(AppResources.getResource("SeedsPanel.removeButton.tip"));
        }

        /**
         * Executes when Add button is pressed.
         */
        protected void onAdd() {
            addSeedRow();
        }

        /**
         * Executes when Remove button is pressed.
         */
        protected void onRemove() {
            removeSeedRow();
        }
    }
}
