/*
 * Shows one table row per audience line item and lets the user assign treatments to each row
 * through a run of checkbox columns, one per treatment in the display list, alongside fixed
 * columns for cell data, package code, maximum, arbitration and treatment campaign set. The rows
 * in _lineItems are shared by the table model, the custom renderers and editors, and the public
 * query methods; each of these turns a view row into a model row before indexing that list.
 * Checking a box appends a clone of the treatment to the audience's treatment list, and the
 * treatment's position in that list is the order number drawn beside the checkbox. The cell name,
 * cell code and warning columns sit in a linked non-scrolling table in the scroll pane's row
 * header, which shares the main table's selection model. refreshData loads rows, and
 * updateTreatmentColumns rebuilds the treatment columns whenever the display list no longer
 * matches them.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ArbitrationDialogCommand;
import com.ralnoro.analytics.crm.app.commands.SelectTreatmentCampaignSetDialogCommand;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.IconCellRenderer;
import com.ralnoro.analytics.crm.app.table.IconHeaderRenderer;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.framework.commons.actions.DefaultAction;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel that displays a list of cells and lets treatments be assigned to them.
 * 
 */
public class PackagePanel extends JPanel {
    /*
     * The table of line items
     */
    private MATable _table;

    /**
     * The frozen table shown as the scroll pane's row header, taken from _table's linked table in
     * init; setTreatmentSelected repaints it together with _table because the warning icon column
     * lives here.
     */
    private MATable _columnsNoScrollTable;

    /**
     * AudienceDO rows in model order, so a model row index is an index into this list; refreshData
     * replaces the reference rather than copying, and a null argument becomes an empty list.
     */
    private List _lineItems = new ArrayList();

    /*
     * The treatments shown in the panel
     */
    private List _treatmentsToDisplay = new ArrayList();

    /*
     * The treatments 'in play'
     */
    private List _treatmentUniverse = new ArrayList();

    /**
     * When true the maximum, arbitrate and set columns and the clear buttons are shown and the
     * count column is hidden; when false the reverse.
     */
    private boolean _ibFlow;

    /**
     * Enabled only if the treatment universe was non-empty when the button panel was built; later
     * calls to refreshData do not change this.
     */
    private JButton _treatmentOptionsButton;

    /**
     * Created only when _ibFlow is true and null otherwise, which is why onSelectionChanged checks
     * it for null before enabling it.
     */
    private JButton _clearArbitrationsButton;

    /**
     * Created in IB mode but only added to the panel when the type is not decision;
     * onSelectionChanged skips enabling it for the decision type.
     */
    private JButton _clearSetsButton;

    /**
     * When true, treatment headers show the display name and the tooltip shows the display code;
     * when false they swap; starts from AppHelper and is changed only by the options dialog.
     */
    private boolean _useNameForTreatmentCols;

    /**
     * Receives the treatments common to all selected rows on every selection or checkbox change;
     * it is null until late in init, after the first call to updateTreatmentColumns.
     */
    private DynamicTreatmentPanel _dynamicPanel;
    /**
     * Passed on to the arbitration and set dialog commands and to the dynamic panel.
     */
    private FlowInterface _flow;
    private Object _dataPatternContext;
    /**
     * For the decision type the set column and clear-sets button are hidden, and setCheckBoxText
     * always shows order numbers.
     */
    private boolean _decisionTreatmentType;

    /*
     * The names of the columns (without the treatment columns)
     */
    private static final String[] COL_NAMES = new String[] { "PackagePanel.cellNameCol.txt",
            "PackagePanel.cellCodeCol.txt", "PackagePanel.cellCountCol.txt",
            "TREATMENT_NOT_ASSIGNED_COL", "PackagePanel.packageCodeCol.txt",
            "PackagePanel.maximumCol.txt", "PackagePanel.arbitrateCol.txt",
            "PackagePanel.treatmentCampaignSetCol.txt", };

    /**
     * Preferred width given to every newly built treatment column (it is also the last entry of
     * COL_WIDTHS) and the width used by the "expand" sizing choice.
     */
    private static final int TREATMENT_COL_EXPANDED_WIDTH = 100;

    /**
     * Minimum width of every treatment column and the width used by the "minimize" sizing choice.
     */
    private static final int TREATMENT_COL_MIN_WIDTH = 40;

    /*
     * The widths for each static column
     */
    private static final int[] COL_WIDTHS = new int[] { 100, 100, 100, 25, 100, 80, 100, 150,
            TREATMENT_COL_EXPANDED_WIDTH, };

    /*
     * Table column indexes
     */
    private static final int CELL_NAME_COL = 0;

    private static final int CELL_CODE_COL = 1;

    private static final int CELL_COUNT_COL = 2;

    private static final int TREATMENT_NOT_ASSIGNED_COL = 3;

    private static final int PACKAGE_CODE_COL = 4;

    private static final int MAXIMUM_COL = 5;

    private static final int ARBITRATE_COL = 6;

    private static final int TREATMENT_CAMPAIGN_SET_BUTTON_COL = 7;

    /**
     * Model index of the first treatment column, equal to the number of static columns; the
     * treatment index is the model column minus this value, so model column 10 is the third entry
     * of _treatmentsToDisplay.
     */
    private static final int FIRST_TREATMENT_COL = 8;

    /**
     * Used both as the header value of the not-assigned column and as the cell value for rows with
     * no treatments.
     */
    private static final Icon WARNING_ICON = AppHelper.getIcon("res/Attention_yellow.gif");

    /**
     * Preferred width of a plain checkbox; a left click whose x lies within this many pixels of
     * the cell's left edge counts as a checkbox click, which matches the left-aligned checkbox in
     * TreatmentTableCell.
     */
    private int CHECKBOX_HOTSPOT = new JCheckBox().getPreferredSize().width;

    /**
     * Creates a PackagePanel
     * @param treatmentsToDisplay the default treatments to display in the columns
     * @param treatmentUniverse all the treatments 'in play' for the campaign
     */
    public PackagePanel(boolean ibFlow, List treatmentsToDisplay, List treatmentUniverse,
            FlowInterface flow, Object dpContext, boolean decisionTreatmentType) {
        _ibFlow = ibFlow;
        _flow = flow;
        _dataPatternContext = dpContext;
        _decisionTreatmentType = decisionTreatmentType;
        // A null display list keeps the empty list the field was initialised with.
        if (treatmentsToDisplay != null) {
            _treatmentsToDisplay = treatmentsToDisplay;
        }
        // Stored as given and may be null; createButtonPanel tests it with AppUtil.isEmpty and the
        // options dialog receives it unchanged.
        _treatmentUniverse = treatmentUniverse;
        _useNameForTreatmentCols = AppHelper.useNameForTreatments();
        // init must run last because it reads _ibFlow, _decisionTreatmentType, _flow and
        // _treatmentsToDisplay set above.
        init();
    }

    /**
     * refreshes the data in the panel
     * @param lineItems a list of Audience objects
     */
    public void refreshData(List lineItems, List treatmentsToDisplay) {
        // A null row list becomes an empty one so the model reports zero rows rather than failing
        // on size().
        if (lineItems != null) {
            _lineItems = lineItems;
        } else {
            _lineItems = new ArrayList();
        }
        if (treatmentsToDisplay != null) {
            _treatmentsToDisplay = treatmentsToDisplay;
        } else {
            _treatmentsToDisplay = new ArrayList();
        }
        // The table is refreshed first and the treatment columns are then reconciled with the new
        // display list; that reconciliation also drops from each audience any treatment not in the
        // new list.
        _table.refreshTable();
        updateTreatmentColumns();
    }

    /**
     * @return a list of all treatments that are assigned to any cell
     */
    public List getAssignedTreaments() {
        // Collects each distinct non-null treatment across all rows, using equals through
        // contains, in the order first met; unlike getCheckedTreatments the result is not sorted.
        List rval = new ArrayList();
        for (int i = 0; i < _lineItems.size(); i++) {
            AudienceDO audience = (AudienceDO) _lineItems.get(i);
            List treatments = audience.getTreatmentList();
            if (treatments != null) {
                Iterator iter = treatments.iterator();
                while (iter.hasNext()) {
                    TreatmentDO treatment = (TreatmentDO) iter.next();
                    if (treatment != null) {
                        if (!rval.contains(treatment)) {
                            rval.add(treatment);
                        }
                    }
                }
            }
        }
        return rval;
    }

    /**
     * gets the selected cells in the table
     * @return A list of cell node IDs
     */
    public List getSelectedCells() {
        // Each selected view row is converted to a model row before indexing _lineItems, because
        // view order can differ from model order; node IDs come back in selection order.
        List rval = new ArrayList();
        int[] selRows = _table.getSelectedRows();
        for (int i = 0; i < selRows.length; i++) {
            int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
            AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
            rval.add(audience.getNodeID());
        }
        return rval;
    }

    /**
     * disables the table while waiting and enables it again afterwards
     */
    public void setWaitingState(boolean waiting) {
        _table.setEnabled(!waiting);
    }

    /**
     * verifies that the data in the panel is in a valid state
     * @return true if the data is O.K, false otherwise
     */
    public boolean validateData() {
        // Checks run only when package codes are editable, so otherwise the result is always true;
        // the first row with an empty or invalid code shows one message and stops the scan.
        boolean rval = true;
        if (AppHelper.isPackageCodeEditable()) {
            Iterator iter = _lineItems.iterator();
            while (iter.hasNext()) {
                AudienceDO item = (AudienceDO) iter.next();

                listOfferArbitration(item.getOfferArbitrationDO(), item);

                // validate the code
                String code = item.getPackageCode();
                // An empty code shows the missing-code message and ends validation with false.
                if (AppUtil.isEmpty(code)) {
                    Message.showMessage("PackagePanel.missingCodeMsg.txt");
                    rval = false;
                    break;
                }
                if (rval) {
                    // A code that passes AppHelper.validateCode moves on to the next row; a
                    // failing one is named in the bad-code message.
                    if (AppHelper.validateCode(code)) {
                        continue;
                    }
                    Message.showMessage("PackagePanel.badCodeMsg.fmt", new String[] { code });
                    rval = false;
                    break;
                }
            }
        }
        return rval;
    }

    private void listOfferArbitration(OfferArbitrationDO offer, AudienceDO aud) {
    }

    public FlowInterface getFlow() {
        return _flow;
    }

    public MATable getTable() {
        return _table;
    }

    /**
     * Takes a view row; because getOfferArbitrationDO creates the offer and its arbitration when
     * absent, this never returns null but may add objects to the audience.
     */
    public ArbitrationDO getArbitrationAt(int row) {
        int modelRow = _table.convertMARowIndexToMAModel(row);
        AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
        return getOfferArbitrationDO(audience).getArbitration();
    }

    /**
     * Copies the arbitration chosen in the dialog onto every selected row, but only when more than
     * one row is selected; with a single row nothing is copied and the table is still refreshed.
     */
    public void setMultipleArbitrations(OfferArbitrationDO offer) {
        if (_table.getSelectedRowCount() > 1) {
            // Sort branch: each row loses its process, is set to SORT, and gets fresh SortByDO
            // copies carrying the same variable reference and sort order, so no two rows share
            // criteria objects.
            if (offer.getArbitration().getMethod() == ArbitrationDO.Method.SORT) {
                List sortByList = offer.getArbitration().getSortCriteria();
                int[] selRows = _table.getSelectedRows();
                for (int i = 0; i < selRows.length; i++) {
                    int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
                    AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                    OfferArbitrationDO itemOffer = getOfferArbitrationDO(audience);
                    ArbitrationDO arb = itemOffer.getArbitration();
                    arb.setArbitrationProcess((ProcessDO) null);
                    arb.setMethod(ArbitrationDO.Method.SORT);

                    List criteriaList = arb.getSortCriteria();
                    // The row whose list is the very object passed in is skipped, since clearing
                    // it would also empty sortByList before the copy loop reads it.
                    if (criteriaList != sortByList) {
                        if (criteriaList == null) {
                            criteriaList = new ArrayList();
                            arb.setSortCriteria(criteriaList);
                        } else {
                            criteriaList.clear();
                        }
                        for (Iterator it = sortByList.iterator(); it.hasNext();) {
                            SortByDO sb = (SortByDO) it.next();
                            SortByDO sortBy = new SortByDO();
                            sortBy.setVarRef(sb.getVarRef());
                            sortBy.setSortOrder(sb.getSortOrder());
                            criteriaList.add(sortBy);
                        }
                    }
                }
            } else {
                // Process branch: each selected row is compared against the dialog's process by
                // equals.
                int[] selRows = _table.getSelectedRows();
                ProcessDO process = offer.getArbitration().getArbitrationProcess();
                for (int i = 0; i < selRows.length; i++) {
                    int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
                    AudienceDO rowAudience = (AudienceDO) _lineItems.get(modelRow);
                    OfferArbitrationDO rowOffer = getOfferArbitrationDO(rowAudience);

                    ArbitrationDO rowArbitration = rowOffer.getArbitration();
                    ProcessDO rowProcess = rowArbitration.getArbitrationProcess();
                    // The condition reads as "no process, or a different process", in which case
                    // the row gets its own clone of the dialog's process, method PROCESS and an
                    // empty criteria list.
                    if ((rowProcess != null) && !rowProcess.equals(process) || rowProcess == null) {
                        try {
                            // create a copy of the process for each audience
                            ProcessDO newProcess = (ProcessDO) process.clone();
                            rowArbitration.setArbitrationProcess(newProcess);
                            rowArbitration.setMethod(ArbitrationDO.Method.PROCESS);
                            rowArbitration.setSortCriteria(new ArrayList());
                        } catch (CloneNotSupportedException e) {
                            // A failed clone becomes an unchecked exception, so rows after the
                            // failing one are left unchanged.
                            throw new IllegalStateException(
                                    "Could not set process on multiple row");
                        }
                    } else {
                        // process for the current row is identical to the process specified in
                        // Arbitration dialog
                        // update the variable values
                        List<IBVariableDO> l = process.getInputVariableList();
                        for (IBVariableDO v : l) {
                            if (v.getValue() != null) {
                                List<IBVariableDO> l2 = rowProcess.getInputVariableList();
                                for (IBVariableDO pv : l2) {
                                    if (pv.equals(v)) {
                                        pv.setValue(v.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        _table.refreshTable(true);
    }

    /**
     * Gives each selected row its own clone of the group with priority reset to -1, or clears
     * every selected row's group when grp is null; with one row selected nothing changes except
     * the refresh.
     */
    public void setMultipleSets(ArbitrationGroupDO grp) {
        if (_table.getSelectedRowCount() > 1) {
            int[] selRows = _table.getSelectedRows();
            for (int i = 0; i < selRows.length; i++) {
                int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
                AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                if (grp != null) {
                    try {
                        ArbitrationGroupDO newGrp = (ArbitrationGroupDO) grp.clone();
                        // the copied set starts without a priority
                        newGrp.setPriority(-1);
                        audience.setArbitrationGroup(newGrp);
                    } catch (CloneNotSupportedException e) {
                        throw new IllegalStateException(
                                "Could not set arbitration group on multiple rows");
                    }
                } else {
                    audience.setArbitrationGroup((ArbitrationGroupDO) null);
                }
            }
        }
        _table.refreshTable(true);
    }

    public boolean isDecisionTreatmentType() {
        return _decisionTreatmentType;
    }

    /*
     * Layout components
     */
    private void init() {
        // Identifiers of the three columns frozen in the row header; the warning column's
        // identifier is the literal key that PackageTableColumnModel assigns to it.
        String noScroll[] = { "PackagePanel.cellNameCol.txt", "PackagePanel.cellCodeCol.txt",
                "TREATMENT_NOT_ASSIGNED_COL" };
        String[] noScrollColumns = noScroll;
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints gc = new GridBagConstraints();

        // init the table that displays main cell data
        _table = new MATable(new PackageTableModel(), new PackageTableColumnModel());
        // The value 6 is ARBITRATE_COL; this column and the set column get button-style editors
        // that open their dialogs.
        setColumnCellEditorAndRenderer(_table, 6,
                new ArbitrationCellEditor(_table), new ArbitrationCellRenderer());
        setColumnCellEditorAndRenderer(_table, TREATMENT_CAMPAIGN_SET_BUTTON_COL,
                new TreatmentCampaignSetCellEditor(_table), new TreatmentCampaignSetRenderer());
        _table.setRowSelectionAllowed(true);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _table.getTableHeader().setReorderingAllowed(false);
        _table.setRowHeight(20);

        // set the menu items that should popup when the header is right-clicked
        _table.setHeaderPopupActions(createPopupActions());

        // First build of the treatment columns; no linked table exists yet, so the warning-column
        // visibility step is skipped, and the dynamic panel and buttons are still null, so
        // onSelectionChanged does nothing.
        updateTreatmentColumns();
        // The count column is looked up by its identifier string, the next three by model index.
        _table.setColumnVisible(COL_NAMES[CELL_COUNT_COL], !_ibFlow);

        // the maximum, arbitration and set columns are only shown in IB mode
        _table.setColumnVisible(ARBITRATE_COL, _ibFlow);
        _table.setColumnVisible(MAXIMUM_COL, _ibFlow);
        _table.setColumnVisible(TREATMENT_CAMPAIGN_SET_BUTTON_COL, _ibFlow && !_decisionTreatmentType);

        // init the fields that should not be scrolled
        JScrollPane scrollPane = configureNoScrollColumns(_table, new PackageTableColumnModel(),
                noScrollColumns);
        // Set by configureNoScrollColumns through setLinkedTable.
        _columnsNoScrollTable = _table.getLinkedTable();
        // Both headers get the listener so a click on either one also repaints the other.
        _table.getTableHeader().addMouseListener(new HeaderListener());
        _columnsNoScrollTable.getTableHeader().addMouseListener(new HeaderListener());
        scrollPane.setPreferredSize(new Dimension(400, 200));

        // add table to panel
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 6, 0);
        add(scrollPane, gc);
        // Only a left-button release inside a cell and within the checkbox strip at the cell's
        // left edge reaches onCheckBoxClicked, which then ignores non-treatment columns; the shift
        // state selects range filling.
        _table.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                if (SwingUtilities.isLeftMouseButton(evt)) {
                    int row = _table.rowAtPoint(evt.getPoint());
                    int col = _table.columnAtPoint(evt.getPoint());
                    if (row >= 0 && col >= 0) {
                        Rectangle rect = _table.getCellRect(row, col, true);
                        if (evt.getX() < rect.x + CHECKBOX_HOTSPOT) {
                            onCheckBoxClicked(row, col, evt.isShiftDown());
                        }
                    }
                }
            }
        });
        // The selection model is shared with the frozen table, so selecting rows in either table
        // updates the dynamic panel and the clear buttons.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onSelectionChanged();
            }
        });

        // add the treatment buttons
        _dynamicPanel = new DynamicTreatmentPanel(_flow, _dataPatternContext, _ibFlow);
        _dynamicPanel.setUseTreatmentNames(_useNameForTreatmentCols);
        gc.gridy++;
        gc.insets = new Insets(0, 0, 6, 0);

        // the dynamic panel is not shown when external treatments are used
        if (!AppHelper.useExternalTreatments()) {
            // Even when not added, the panel still receives treatment updates from
            // onSelectionChanged and onCheckBoxClicked.
            add(_dynamicPanel, gc);
        }

        // add treatment option button
        gc.gridy++;
        // The button row takes no extra vertical space; the table row above has weighty 1.0 and
        // gets it all.
        gc.weighty = 0;
        gc.insets = new Insets(0, 0, 0, 0);
        add(createButtonPanel(), gc);
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // create the treatment options button
        _treatmentOptionsButton = new JButton(
                AppResources.getResource("PackagePanel.treatmentOptionsButton.txt"));
        _treatmentOptionsButton.setEnabled(!AppUtil.isEmpty(_treatmentUniverse));
        _treatmentOptionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onTreatmentOptionsClicked();
            }
        });
        panel.add(_treatmentOptionsButton);

        // Both clear buttons start disabled until at least one row is selected.
        if (_ibFlow) {
            panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
            _clearArbitrationsButton = new JButton(
                    AppResources.getResource("PackagePanel.clearSelectedArbitrationsButton.txt"));
            _clearArbitrationsButton.setEnabled(false);
            _clearArbitrationsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onClearArbitrationsClicked();
                }
            });
            panel.add(_clearArbitrationsButton);

            panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
            _clearSetsButton = new JButton(
                    AppResources.getResource("PackagePanel.clearSelectedSetsButton.txt"));
            _clearSetsButton.setEnabled(false);
            _clearSetsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onClearSetsClicked();
                }
            });
            // The button object exists either way so the null checks elsewhere behave the same; it
            // is just not placed in the decision case.
            if (!_decisionTreatmentType) {
                panel.add(_clearSetsButton);
            }

            panel.add(Box.createHorizontalGlue());
        }

        return panel;
    }

    /**
     * Confirmation is asked only when more than one row is selected; a single row is cleared at
     * once.
     */
    private void onClearArbitrationsClicked() {
        int[] selRows = _table.getSelectedRows();
        boolean ok = true;
        if (selRows.length > 1) {
            ok = Message.confirm(this, "PackagePanel.confirmClearSelectedArbitrations.txt");
        }
        if (ok) {
            // Any open editor is stopped first so that committing it cannot write the old
            // arbitration back over the rows just cleared.
            TableCellEditor editor = _table.getCellEditor();
            if (editor != null) {
                editor.stopCellEditing();
            }
            for (int i = 0; i < selRows.length; i++) {
                int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
                AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                // With the offer set to null, the next getValueAt on the arbitrate column creates
                // a fresh offer whose arbitrate is GROUP.
                audience.setOfferArbitrationDO((OfferArbitrationDO) null);
            }
        }
        // The table is refreshed even when the user declined the confirmation.
        _table.refreshTable(true);
    }

    /**
     * Same flow as clearing arbitrations but for the campaign set group: confirm when several rows
     * are selected, stop editing, then clear.
     */
    private void onClearSetsClicked() {
        int[] selRows = _table.getSelectedRows();
        boolean ok = true;
        if (selRows.length > 1) {
            ok = Message.confirm(this, "PackagePanel.confirmClearSelectedSets.txt");
        }
        if (ok) {
            TableCellEditor editor = _table.getCellEditor();
            if (editor != null) {
                editor.stopCellEditing();
            }
            for (int i = 0; i < selRows.length; i++) {
                int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
                AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                // With the group null, getValueAt shows a new empty group that is not stored on
                // the audience.
                audience.setArbitrationGroup((ArbitrationGroupDO) null);
            }
        }
        _table.refreshTable(true);
    }

    /**
     * Gets the OfferArbitrationDO from the specified audience object. Creates the
     * OfferArbitrationDO and its ArbitrationDO if need be, with arbitrate set to GROUP.
     */
    private OfferArbitrationDO getOfferArbitrationDO(AudienceDO audience) {
        // Both new objects are stored on the audience, so later calls return the same instances.
        OfferArbitrationDO offer = audience.getOfferArbitrationDO();
        if (offer == null) {
            offer = new OfferArbitrationDO();
            audience.setOfferArbitrationDO(offer);
        }
        // An existing offer that lacks an arbitration also gets one; an existing arbitration keeps
        // its current arbitrate value.
        ArbitrationDO arb = offer.getArbitration();
        if (arb == null) {
            offer.setArbitration(new ArbitrationDO());
            offer.getArbitration().setArbitrate(ArbitrationDO.Arbitrate.GROUP);
        }
        return offer;
    }

    /*
     * Called when the treatment options dialog should be displayed
     */
    private void onTreatmentOptionsClicked() {
        // The top-level ancestor is cast to Dialog, so the panel must be placed inside a Dialog
        // for this action to work.
        TreatmentOptionsDialog dialog = new TreatmentOptionsDialog(
                (Dialog) getTopLevelAncestor(), _treatmentUniverse, _treatmentsToDisplay);
        // The dialog receives the header mode as one of two keys and hands back the chosen key.
        String colHdr = _useNameForTreatmentCols ? "columnHeaderName" : "columnHeaderCode";
        dialog.setColumnHeader(colHdr);
        if (AppHelper.showDialog(dialog)) {
            // The display list is cleared and refilled in place, so the list the caller passed to
            // the constructor or refreshData changes too.
            _treatmentsToDisplay.clear();
            _treatmentsToDisplay.addAll(dialog.getUpdatedTreatments());
            String newColHdr = dialog.getColumnHeader();
            _useNameForTreatmentCols = newColHdr.equals("columnHeaderName");
            _dynamicPanel.setUseTreatmentNames(_useNameForTreatmentCols);
            // The columns are rebuilt only if the treatments or their order changed, but headers
            // and tooltips are always redone, so a name/code switch alone takes effect.
            updateTreatmentColumns();
            // Any sizing choice other than minimize or expand leaves the current widths untouched.
            String colSizing = dialog.getColumnSizing();
            if (colSizing.equals("columnSizingMinimize")) {
                setTreatmentColumnWidths(TREATMENT_COL_MIN_WIDTH);
            } else if (colSizing.equals("columnSizingExpand")) {
                setTreatmentColumnWidths(TREATMENT_COL_EXPANDED_WIDTH);
            }
        }
    }

    /**
     * @return a list of DefaultActions that should be displayed in the context menu when the header
     *         is right-clicked.
     */
    private List createPopupActions() {
        List rval = new ArrayList();

        // create the treatment options action
        DefaultAction treatmentOptionsActions = new DefaultAction() {
            public void performAction() {
                onTreatmentOptionsClicked();
            }
        };
        // "Name" is the value of Action.NAME, so this string becomes the menu item text.
        treatmentOptionsActions.putValue("Name",
                AppResources.getResource("PackagePanel.treatmentOptionsMenuItem.txt"));
        rval.add(treatmentOptionsActions);
        return rval;
    }

    /*
     * Updates the table to have the columns specified in _treatmentsToDisplay
     */
    private void updateTreatmentColumns() {
        // Columns are removed and rebuilt only when the treatment columns differ from
        // _treatmentsToDisplay in count or identity.
        if (columnsOutOfSync()) {
            // remove the current treatment columns
            for (int i = _table.getColumnCount() - 1; i >= 0; i--) {
                TableColumn col = _table.getColumnModel().getColumn(i);
                if (col.getModelIndex() >= FIRST_TREATMENT_COL) {
                    _table.getColumnModel().removeColumn(col);
                }
            }

            // add the TableColumn
            Iterator iter = _treatmentsToDisplay.iterator();
            for (int i = 0; iter.hasNext(); i++) {
                TreatmentDO tr = (TreatmentDO) iter.next();
                // The model index ties the column to the treatment at position i; the identifier
                // is built from the same expression that columnsOutOfSync compares against.
                TableColumn col = new TableColumn(FIRST_TREATMENT_COL + i);
                col.setIdentifier(tr.getId() + tr.getCopyNumber());
                col.setHeaderValue(tr.getDisplayCode());
                // COL_WIDTHS at FIRST_TREATMENT_COL is the expanded width of 100.
                col.setPreferredWidth(COL_WIDTHS[FIRST_TREATMENT_COL]);
                col.setMinWidth(TREATMENT_COL_MIN_WIDTH);
                // Separate TreatmentTableCell instances serve as renderer and editor.
                col.setCellRenderer(new TreatmentTableCell());
                col.setCellEditor(new TreatmentTableCell());
                _table.getColumnModel().addColumn(col);
            }
            // reset the widths of the static columns
            for (int colIndex = 0; colIndex < _table.getColumnCount() - 1; colIndex++) {
                TableColumn col = _table.getColumnModel().getColumn(colIndex);
                if (col.getModelIndex() < FIRST_TREATMENT_COL) {
                    col.setPreferredWidth(COL_WIDTHS[col.getModelIndex()]);
                    col.setWidth(COL_WIDTHS[col.getModelIndex()]);
                }
            }

            // now remove any treatments that are in the line items but no longer should be displayed
            for (int lineIndex = 0; lineIndex < _lineItems.size(); lineIndex++) {
                AudienceDO audience = (AudienceDO) _lineItems.get(lineIndex);
                List treatments = audience.getTreatmentList();
                if (treatments != null) {
                    Iterator treatmentIter = treatments.iterator();
                    while (treatmentIter.hasNext()) {
                        TreatmentDO treatment = (TreatmentDO) treatmentIter.next();
                        if (!_treatmentsToDisplay.contains(treatment)) {
                            treatmentIter.remove();
                        }
                    }
                }
            }

            // update the dynamic send panel
            onSelectionChanged();
            firePropertyChange("treatmentColumns", null, null);
        }
        // The warning column lives in the frozen table and is shown only when at least one
        // treatment is displayed.
        if (_table.getLinkedTable() != null) {
            _table
                    .getLinkedTable().setColumnVisible(TREATMENT_NOT_ASSIGNED_COL,
                            !_treatmentsToDisplay.isEmpty());
        }

        // now we have a valid set of cols
        // update the titles and tooltips
        int colCount = _table.getModel().getColumnCount();
        String[] tips = new String[colCount];
        for (int i = 0; i < colCount; i++) {
            if (i >= FIRST_TREATMENT_COL) {
                int viewIndex = _table.convertColumnIndexToView(i);
                if (viewIndex >= 0) {
                    TableColumn col = _table.getColumnModel().getColumn(viewIndex);
                    // The model index minus FIRST_TREATMENT_COL picks the treatment, e.g. model
                    // column 9 reads the second entry.
                    TreatmentDO tdo = (TreatmentDO) _treatmentsToDisplay.get(i - FIRST_TREATMENT_COL);
                    if (_useNameForTreatmentCols) {
                        // use name for header
                        col.setHeaderValue(tdo.getDisplayName());
                        tips[i] = tdo.getDisplayCode();
                    } else {
                        // use code for header
                        col.setHeaderValue(tdo.getDisplayCode());
                        tips[i] = tdo.getDisplayName();
                    }
                } else {
                    tips[i] = null;
                }
            } else if (i == TREATMENT_NOT_ASSIGNED_COL) {
                // Only the warning column among the static ones has a tooltip.
                tips[i] = AppResources.getResource("PackagePanel.noTreatmentSelected.tip");
            } else {
                tips[i] = null;
            }
        }
        _table.setHeaderToolTips(tips);
        _table.getTableHeader().repaint();
    }

    /**
     * @return true if the number of treatment columns doesn't equal the number of treatments to
     *         display or a column doesn't match its treatment.
     */
    private boolean columnsOutOfSync() {
        // see if the count matches
        int numCols = 0;
        // Counts view columns whose model index is a treatment index; if that count differs from
        // the display list size the columns are out of sync.
        for (int i = 0; i < _table.getColumnCount(); i++) {
            int modelIndex = _table.convertColumnIndexToModel(i);
            if (modelIndex >= FIRST_TREATMENT_COL) {
                numCols++;
            }
        }
        if (numCols != _treatmentsToDisplay.size()) {
            return true;
        }

        // loop through each TreatmentDO to display and check its
        // position
        Iterator iter = _treatmentsToDisplay.iterator();
        // Each treatment's column is found through its model index and its identifier checked;
        // with display list [B, A] but columns built for [A, B], the first check fails and true is
        // returned.
        for (int i = 0; iter.hasNext(); i++) {
            TreatmentDO tr = (TreatmentDO) iter.next();
            int viewIndex = _table.convertColumnIndexToView(FIRST_TREATMENT_COL + i);
            TableColumn col = _table.getColumnModel().getColumn(viewIndex);
            if (!col.getIdentifier().equals(tr.getId() + tr.getCopyNumber())) {
                return true;
            }
        }
        return false;
    }

    /*
     * Sets the widths of the treatment columns to the specified width
     */
    private void setTreatmentColumnWidths(int width) {
        // Sets both preferred and current width so the change shows without waiting for a layout
        // pass.
        for (int i = 0; i < _table.getColumnCount(); i++) {
            int modelIndex = _table.convertColumnIndexToModel(i);
            if (modelIndex >= FIRST_TREATMENT_COL) {
                TableColumn col = _table.getColumnModel().getColumn(i);
                col.setPreferredWidth(width);
                col.setWidth(width);
            }
        }
    }

    /**
     * This method configures the table to be in a scroll pane but with certain columns not
     * scrolling. it does this by 1. creating a scroll pane 2. creating a MATable that does not
     * scroll and sets its columns to be a subset of the first table's columns. 3. sets the nonscroll
     * table as the row header of the scroll pane.
     */
    public JScrollPane configureNoScrollColumns(MATable table, DefaultTableColumnModel columnModel,
            String[] freezeColumns) {
        // put the table in the scroll pane
        JScrollPane pane = new JScrollPane(table);
        table.setToolTipColumns(new int[] { CELL_NAME_COL, CELL_CODE_COL });

        // create the no-scroll table
        MATable noScrollTable = new MATable();
        // The frozen table shares its rows with the main table and gets its own column model.
        noScrollTable.setModel(table);
        noScrollTable.setColumnModel(columnModel);
        noScrollTable.setToolTipColumns(new int[] { CELL_NAME_COL, CELL_CODE_COL });
        // The column objects are gathered first and then all hidden by identifier; the next loop
        // shows the frozen ones here and hides them in the main table, so each frozen column
        // appears in only one of the two tables.
        List<TableColumn> columns = new ArrayList<TableColumn>();
        // make all columns non-visible in no scroll table
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            columns.add(columnModel.getColumn(i));
        }
        for (Iterator<TableColumn> it = columns.iterator(); it.hasNext();) {
            noScrollTable.setColumnVisible(it.next().getIdentifier().toString(), false);
        }
        for (int i = 0; i < freezeColumns.length; i++) {
            noScrollTable.setColumnVisible(freezeColumns[i], true);
            table.setColumnVisible(freezeColumns[i], false);
        }

        // The viewport size is taken after visibility is set so the row header is as wide as the
        // frozen columns.
        noScrollTable.setPreferredScrollableViewportSize(noScrollTable.getPreferredSize());
        // Sharing the selection model keeps row selection the same in both tables.
        noScrollTable.setSelectionModel(table.getSelectionModel());

        table.setRowHeight(20);
        noScrollTable.setRowHeight(20);

        // Copies the tooltips set by the earlier updateTreatmentColumns call during init.
        noScrollTable.setHeaderToolTips(table.getHeaderToolTips());

        // link the two tables and show the non-scroll one as the row header
        table.setLinkedTable(noScrollTable);
        noScrollTable.setLinkedTable(table);
        // As the row header the frozen table stays at the left during horizontal scrolling, and
        // its header in the upper-left corner stays aligned above it.
        pane.setRowHeaderView(noScrollTable);
        JTableHeader header = noScrollTable.getTableHeader();
        header.setReorderingAllowed(false);
        header.setResizingAllowed(true);
        pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, header);

        return pane;
    }

    /*
     * Checks or unchecks the treatment at the specified treatment index for the specified row.
     */
    private void setTreatmentSelected(int tableModelRow, int treatmentIndex, boolean selected) {
        // update the tablemodel data
        TreatmentDO treatment = (TreatmentDO) _treatmentsToDisplay.get(treatmentIndex);
        // A null entry in the display list makes this a no-op, including no repaint.
        if (treatment != null) {
            AudienceDO audience = (AudienceDO) _lineItems.get(tableModelRow);
            if (selected) {
                // A missing treatment list is created before the first assignment.
                if (audience.getTreatmentList() == null) {
                    audience.setTreatmentList(new ArrayList());
                }
                // The treatment is added as a clone at the end of the list, so each audience holds
                // its own copy and its order number is the new list size; lookup afterwards relies
                // on equals matching the clone with the original.
                if (!audience.getTreatmentList().contains(treatment)) {
                    try {
                        audience.getTreatmentList().add(treatment.clone());
                    } catch (Exception e) {
                        throw new IllegalStateException("Error cloning TreatmentDO.");
                    }
                }
            } else {
                if (audience.getTreatmentList() != null) {
                    // Removal is by equals; for a list [A, B, C], unchecking A leaves [B, C] and
                    // the displayed orders become 1 and 2.
                    audience.getTreatmentList().remove(treatment);
                }
            }
            // Both tables are repainted because the warning icon in the frozen table may change
            // with the assignment.
            _table.repaint();
            _columnsNoScrollTable.repaint();
        }
    }

    /*
     * Returns true if the specified treatment is selected in the specified row else returns false.
     * The treatment index is the treatment in the _treatmentsToDisplay list.
     */
    private boolean isTreatmentSelected(int tableModelRow, int treatmentIndex) {
        // Maps the treatment index to the displayed treatment and delegates to the TreatmentDO
        // overload.
        TreatmentDO treatment = (TreatmentDO) _treatmentsToDisplay.get(treatmentIndex);
        return isTreatmentSelected(tableModelRow, treatment);
    }

    /*
     * Returns true if the specified treatment is selected in the specified row else returns false.
     */
    private boolean isTreatmentSelected(int tableModelRow, TreatmentDO treatment) {
        // Returns false when the treatment, audience or its list is null, otherwise whether the
        // list contains the treatment by equals.
        AudienceDO audience = (AudienceDO) _lineItems.get(tableModelRow);
        if (treatment != null && audience != null && audience.getTreatmentList() != null) {
            return audience.getTreatmentList().contains(treatment);
        }
        return false;
    }

    /**
     * Returns the order value of the specified treatment
     */
    private int getTreatmentOrder(AudienceDO audience, int treatmentIndex) {
        // Returns the 1-based position of the treatment in the audience's list, or -1 if it is
        // absent; with list [A, B], B gives 2.
        int rval = -1;
        TreatmentDO treatment = (TreatmentDO) _treatmentsToDisplay.get(treatmentIndex);
        if (treatment != null && audience.getTreatmentList() != null) {
            int index = audience.getTreatmentList().indexOf(treatment);
            if (index >= 0) {
                rval = index + 1;
            }
        }
        return rval;
    }

    /**
     * gets a list of treatments that are selected for ALL selected cells
     */
    public List getCommonSelectedTreaments() {
        // Gathers treatments present in every selected row, once each; an empty selection yields
        // an empty list.
        List rval = new ArrayList();
        int[] selRows = _table.getSelectedRows();
        for (int i = 0; i < selRows.length; i++) {
            int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
            AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
            List treatments = audience.getTreatmentList();
            if (treatments != null) {
                Iterator iter = treatments.iterator();
                while (iter.hasNext()) {
                    TreatmentDO treatment = (TreatmentDO) iter.next();
                    if (treatment != null) {
                        if (isCommonTreatment(treatment) && !rval.contains(treatment)) {
                            rval.add(treatment);
                        }
                    }
                }
            }
        }

        // make sure the treatments are in the correct order
        Collections.sort(rval, new TreatmentOrderComparator());

        return rval;
    }

    /**
     * gets a list of all treatments that are checked
     */
    public List getCheckedTreatments() {
        // Every distinct non-null treatment over all rows, sorted into display-list order.
        List rval = new ArrayList();
        for (int i = 0; i < _lineItems.size(); i++) {
            AudienceDO audience = (AudienceDO) _lineItems.get(i);
            List treatments = audience.getTreatmentList();
            if (treatments != null) {
                Iterator iter = treatments.iterator();
                while (iter.hasNext()) {
                    TreatmentDO treatment = (TreatmentDO) iter.next();
                    if (treatment != null) {
                        if (!rval.contains(treatment)) {
                            rval.add(treatment);
                        }
                    }
                }
            }
        }

        // make sure the treatments are in the correct order
        Collections.sort(rval, new TreatmentOrderComparator());

        return rval;
    }

    /*
     * Returns true if the specified treatment is checked for all selected line items.
     */
    private boolean isCommonTreatment(TreatmentDO treatment) {
        // Returns true only if each selected row contains the treatment; with no rows selected it
        // returns true.
        int[] selRows = _table.getSelectedRows();
        for (int i = 0; i < selRows.length; i++) {
            int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
            if (!isTreatmentSelected(modelRow, treatment)) {
                return false;
            }
        }
        return true;
    }

    private void onSelectionChanged() {
        // update the dynamic send panel
        if (_dynamicPanel != null) {
            _dynamicPanel.setTreatments(getCommonSelectedTreaments());
        }
        if (_clearArbitrationsButton != null && _table != null) {
            // The clear buttons are enabled whenever at least one row is selected.
            _clearArbitrationsButton.setEnabled(_table.getSelectedRowCount() > 0);
        }
        if (!_decisionTreatmentType && _clearSetsButton != null && _table != null) {
            _clearSetsButton.setEnabled(_table.getSelectedRowCount() > 0);
        }
    }

    /*
     * Handles a click on a treatment checkbox. A plain click toggles the treatment for the clicked
     * row. A shift-click in the focused column applies the focused cell's state to the rows between
     * the clicked row and the focused row; a shift-click in the focused row applies it to the
     * treatment columns between the focused column and the clicked column.
     */
    private void onCheckBoxClicked(int row, int col, boolean shiftDown) {
        // Clicks in non-treatment columns are ignored; all three cases finish by refreshing the
        // dynamic panel.
        int modelCol = _table.convertColumnIndexToModel(col);
        if (modelCol >= FIRST_TREATMENT_COL) {
            int focusRow = _table.getCurrentRow();
            int focusCol = _table.getCurrentColumn();
            // Same-column shift-click: the focused cell's state is applied from the clicked row
            // stepping toward the focused row, which is left as is; with the focused row 2 checked
            // and a shift-click on row 5, rows 5, 4 and 3 become checked.
            if (shiftDown && focusRow >= 0 && focusCol >= 0 && col == focusCol) {
                int treatmentIndex = modelCol - FIRST_TREATMENT_COL;
                boolean selected = isTreatmentSelected(_table.convertMARowIndexToMAModel(focusRow),
                        treatmentIndex);
                for (int index = row; index != focusRow;) {
                    int modelRow = _table.convertMARowIndexToMAModel(index);
                    setTreatmentSelected(modelRow, treatmentIndex, selected);
                    if (row > focusRow) {
                        index--;
                    } else {
                        index++;
                    }
                }
            }
            // if the focusRow is the same as this row, and we are shift-clicking, then we
            // want to select every treatment column between focusCol and col
            // using the selection state of focusRow/focuscol.
            else if (shiftDown && focusRow >= 0 && focusCol >= 0 && row == focusRow) {
                int modelFocusCol = _table.convertColumnIndexToModel(focusCol);
                // The range fill in a row runs only when the focused column is itself a treatment
                // column.
                if (modelFocusCol >= FIRST_TREATMENT_COL) {
                    int modelRow = _table.convertMARowIndexToMAModel(focusRow);
                    boolean selected = isTreatmentSelected(modelRow, modelFocusCol
                            - FIRST_TREATMENT_COL);
                    // Walks view columns from focusCol toward col, both ends included;
                    // non-treatment columns in between are skipped, so focus column 9 and click
                    // column 11 set 9, 10 and 11.
                    for (int index = focusCol; isBetween(focusCol, col, index);) {
                        int modelIndex = _table.convertColumnIndexToModel(index);
                        if (modelIndex >= FIRST_TREATMENT_COL) {
                            setTreatmentSelected(modelRow, modelIndex - FIRST_TREATMENT_COL,
                                    selected);
                        }
                        if (col > focusCol) {
                            index++;
                        } else {
                            index--;
                        }
                    }
                }
            } else {
                // toggle the selected treatment for this row
                int modelRow = _table.convertMARowIndexToMAModel(row);
                int treatmentIndex = modelCol - FIRST_TREATMENT_COL;
                boolean selected = !isTreatmentSelected(modelRow, treatmentIndex);
                setTreatmentSelected(modelRow, treatmentIndex, selected);
            }

            // update the dynamic send panel
            _dynamicPanel.setTreatments(getCommonSelectedTreaments());
        }
    }

    /**
     * Inclusive range test that accepts either order of ends; isBetween(11, 9, 10) is true.
     */
    private boolean isBetween(int start, int end, int index) {
        if (end > start) {
            return index >= start && index <= end;
        } else {
            return index >= end && index <= start;
        }
    }

    private void setColumnCellEditorAndRenderer(MATable table, int col, TableCellEditor editor,
            TableCellRenderer renderer) {
        // The model index is converted to a view index; a column not in the view gets neither
        // editor nor renderer.
        int viewCol = _table.convertColumnIndexToView(col);
        if (viewCol >= 0) {
            TableColumn tc = _table.getColumnModel().getColumn(viewCol);
            tc.setCellEditor(editor);
            tc.setCellRenderer(renderer);
        }
    }

    /*
     * Table Model
     */
    private class PackageTableModel extends AbstractTableModel {
        /**
         * Eight static columns plus one per displayed treatment; this must agree with the columns
         * updateTreatmentColumns builds.
         */
        public int getColumnCount() {
            return (COL_NAMES.length + _treatmentsToDisplay.size());
        }

        /**
         * Static columns return their resource keys, treatment columns a name from their model
         * index such as "TR9".
         */
        public String getColumnName(int column) {
            if (column < FIRST_TREATMENT_COL) {
                return COL_NAMES[column];
            }
            return "TR" + column;
        }

        public int getRowCount() {
            return _lineItems.size();
        }

        /**
         * Treatment columns report editable so their editor can run, but setValueAt ignores them;
         * toggling is done by the mouse listener.
         */
        public boolean isCellEditable(int row, int column) {
            boolean rval = false;
            if (column == PACKAGE_CODE_COL) {
                // package code only editable if user chose empty code source
                rval = AppHelper.isPackageCodeEditable();
            } else if (column == ARBITRATE_COL || column == MAXIMUM_COL || column == TREATMENT_CAMPAIGN_SET_BUTTON_COL) {
                rval = true;
            } else if (column >= FIRST_TREATMENT_COL) {
                // any treatment can be toggled on / off
                rval = true;
            }
            return rval;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object rval = null;
            AudienceDO data = (AudienceDO) _lineItems.get(rowIndex);
            switch (columnIndex) {
                case CELL_NAME_COL:
                    rval = data.getNodeName();
                    break;
                case CELL_CODE_COL:
                    rval = data.getCellCode();
                    break;
                case CELL_COUNT_COL:
                    long count = data.getTotalCount();
                    // A negative count leaves the cell empty.
                    if (count >= 0) {
                        rval = new Long(count);
                    }
                    break;
                case TREATMENT_NOT_ASSIGNED_COL:
                    // this column is a warning icon indicator to the column
                    // if there are no treatments for the cell
                    if (AppUtil.isEmpty(data.getTreatmentList())) {
                        rval = WARNING_ICON;
                    }
                    break;
                case PACKAGE_CODE_COL:
                    rval = data.getPackageCode();
                    break;
                case MAXIMUM_COL:
                    // A maximum of -1 is returned as is and drawn as blank by MaximumCellRenderer.
                    int n = data.getMaximumTreatments();
                    rval = new Integer(n);
                    break;
                case ARBITRATE_COL:
                    // Returns the lazily created offer, so rendering this column may add an offer
                    // and arbitration to the audience.
                    rval = getOfferArbitrationDO(data);
                    break;
                case TREATMENT_CAMPAIGN_SET_BUTTON_COL:
                    rval = data.getArbitrationGroup();
                    // A row without a group shows a fresh empty group that is not stored on the
                    // audience.
                    if (rval == null) {
                        rval = new ArbitrationGroupDO();
                    }
                    break;
                default:
                    // this call is for a treatment. subtract the first treatment column index
                    // from the columnIndex to get the index for the given treatmentDO.
                    int treatmentIndex = columnIndex - FIRST_TREATMENT_COL;
                    // Any column past the static ones reads the row's assignment for the matching
                    // treatment.
                    rval = isTreatmentSelected(rowIndex, treatmentIndex) ? Boolean.TRUE
                            : Boolean.FALSE;
                    break;
            }
            return rval;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            AudienceDO data = (AudienceDO) _lineItems.get(rowIndex);
            switch (columnIndex) {
                case PACKAGE_CODE_COL:
                    // The editor value is cast to String and trimmed before storing.
                    data.setPackageCode(((String) aValue).trim());
                    break;
                case MAXIMUM_COL:
                    // an empty value is stored as -1
                    if (aValue == null) {
                        aValue = new Integer(-1);
                    }
                    data.setMaximumTreatments(((Integer) aValue).intValue());
                    // The arbitration process variable holding the maximum is updated to the new
                    // value as well.
                    setMaxTreatmentsVariableValue(data);
                    break;
                case ARBITRATE_COL:
                    // The arbitration and set editors hand back the objects to store.
                    data.setOfferArbitrationDO((OfferArbitrationDO) aValue);
                    break;
                case TREATMENT_CAMPAIGN_SET_BUTTON_COL:
                    data.setArbitrationGroup((ArbitrationGroupDO) aValue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the value of the variable that represents the maximum number of arbitrations in the
     * process.
     */
    private void setMaxTreatmentsVariableValue(AudienceDO aud) {
        // Without a process or its input variables nothing changes; otherwise the first variable
        // whose physical name equals the resource value receives the maximum.
        ProcessDO process = aud.getArbitrationProcess();
        if (process != null) {
            List<IBVariableDO> vars = process.getInputVariableList();
            if (vars != null) {
                // use this string to see if we are modifying the appropriate variable
                IBVariableDO useVar = null;
                String find = AppResources.getResource("ArbitrationDialog.ArbitrationCount.notrans");
                for (Iterator<IBVariableDO> it = vars.iterator(); it.hasNext();) {
                    IBVariableDO v = it.next();
                    if (find.equals(v.getPhysicalName())) {
                        useVar = v;
                        break;
                    }
                }
                if (useVar != null) {
                    // The value is wrapped in a new IBVariableValueDO; -1 is stored the same way
                    // as any other number.
                    useVar.setValue(new IBVariableValueDO(Integer.valueOf(aud.getMaximumTreatments())));
                }
            }
        }
    }

    /*
     * Table column model
     */
    private class PackageTableColumnModel extends DefaultTableColumnModel {
        public PackageTableColumnModel() {
            // Builds one column per static name with its model index equal to its position in
            // COL_NAMES; arbitrate and set columns get their editors later in init.
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                // The warning column has a fixed width of 25, with minimum, maximum and preferred
                // all equal and resizing off, and its header shows the icon.
                if (i == TREATMENT_NOT_ASSIGNED_COL) {
                    col.setHeaderRenderer(new IconHeaderRenderer());
                    col.setHeaderValue(WARNING_ICON);
                    col.setIdentifier(COL_NAMES[TREATMENT_NOT_ASSIGNED_COL]);
                    col.setCellRenderer(new IconCellRenderer());
                    col.setResizable(false);
                    col.setPreferredWidth(COL_WIDTHS[TREATMENT_NOT_ASSIGNED_COL]);
                    col.setMinWidth(COL_WIDTHS[TREATMENT_NOT_ASSIGNED_COL]);
                    col.setMaxWidth(COL_WIDTHS[TREATMENT_NOT_ASSIGNED_COL]);
                } else if (i == MAXIMUM_COL) {
                    // Right-aligned renderer and an integer text editor for the maximum.
                    MaximumCellRenderer renderer = new MaximumCellRenderer(SwingConstants.RIGHT,
                            true);
                    col.setCellRenderer(renderer);
                    col.setCellEditor(new TextCellEditor(JTextField.RIGHT, new IntFormatter(-1,
                            Integer.MAX_VALUE, true)));
                    col.setIdentifier(COL_NAMES[i]);
                    col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                    col.setPreferredWidth(COL_WIDTHS[i]);
                } else {
                    // Other columns use a text renderer that marks editable cells; only the
                    // package code column gets an editor, and the count is right-aligned.
                    TextCellRenderer tcr = new TextCellRenderer();
                    tcr.setEditableCellsMarked(true);
                    col.setCellRenderer(tcr);
                    if (i == PACKAGE_CODE_COL) {
                        col.setCellEditor(new TextCellEditor());
                    } else if (i == CELL_COUNT_COL) {
                        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                    // The identifier is the resource key, which setColumnVisible calls use; the
                    // header shows the resolved text.
                    col.setIdentifier(COL_NAMES[i]);
                    col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                    col.setPreferredWidth(COL_WIDTHS[i]);
                }
                addColumn(col);
            }
        }
    }

    private class MaximumCellRenderer extends TextCellRenderer {
        public MaximumCellRenderer(int alignment, boolean markEditable) {
            super(alignment, markEditable);
        }

        /**
         * -1 and non-Integer values are drawn as empty text; any other integer as its decimal
         * string.
         */
        protected String convertValueToString(Object value) {
            if (value instanceof Integer) {
                Integer i = (Integer) value;
                if (i.intValue() == -1) {
                    return "";
                } else {
                    return i.toString();
                }
            }
            return "";
        }
    }

    /**
     * Draws the set column as the set name with a checkbox on the right whose text is the set
     * priority.
     */
    private class TreatmentCampaignSetRenderer extends JPanel implements TableCellRenderer {
        private JLabel _setName = new JLabel();

        private JCheckBox _selected = new JCheckBox();

        public TreatmentCampaignSetRenderer() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setOpaque(true);
            _setName = new JLabel();
            _setName.setAlignmentX(JLabel.LEFT_ALIGNMENT);
            SwingUtil.setFixedSize(_setName, new Dimension(100, 16));
            _selected = new JCheckBox();
            _selected.setAlignmentX(JCheckBox.RIGHT_ALIGNMENT);
            SwingUtil.setFixedSize(_selected, new Dimension(32, 16));
            add(_setName);
            add(Box.createHorizontalGlue());
            add(_selected);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Colours follow the selection colours when selected, the table colours when editable,
            // and the fixed non-editable colours otherwise.
            setEnabled(table.isEnabled());
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                _selected.setForeground(table.getSelectionForeground());
                _selected.setBackground(table.getSelectionBackground());
                _setName.setForeground(table.getSelectionForeground());
                _setName.setBackground(table.getSelectionBackground());
            } else if (table.isCellEditable(row, column)) {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                _selected.setForeground(table.getForeground());
                _selected.setBackground(table.getBackground());
                _setName.setForeground(table.getForeground());
                _setName.setBackground(table.getBackground());
            } else {
                setForeground(Const.NON_EDITABLE_CELL_FOREGROUND);
                setBackground(Const.NON_EDITABLE_CELL_BACKGROUND);
                _selected.setForeground(Const.NON_EDITABLE_CELL_FOREGROUND);
                _selected.setBackground(Const.NON_EDITABLE_CELL_BACKGROUND);
                _setName.setForeground(Const.NON_EDITABLE_CELL_FOREGROUND);
                _setName.setBackground(Const.NON_EDITABLE_CELL_BACKGROUND);
            }
            if (value instanceof ArbitrationGroupDO) {
                // The view row is converted to a model row to find the audience whose offer
                // decides whether the priority text is shown.
                AudienceDO data = (AudienceDO) _lineItems.get(_table.convertMARowIndexToMAModel(row));
                OfferArbitrationDO offer = data.getOfferArbitrationDO();
                ArbitrationGroupDO grp = (ArbitrationGroupDO) value;
                String setName = grp.getTreatmentCampaignSetName();
                _setName.setText(setName);
                // Checked when the priority is positive; the checkbox is enabled only when the set
                // has a name; the text is the priority or a blank.
                _selected.setSelected(grp.getPriority() > 0);
                _selected.setEnabled(!AppUtil.isEmpty(setName));
                String txt = (grp.getPriority() > 0) ? Integer.toString(grp.getPriority()) : " ";
                setCheckBoxText(_selected, txt, offer);
            }
            return this;
        }
    }

    /**
     * Shows the text unless the offer's arbitrate is ALL and the panel is not the decision type,
     * in which case a single space is shown; an ALL offer with priority 2 thus shows " ".
     */
    public void setCheckBoxText(JCheckBox cb, String txt, OfferArbitrationDO offer) {
        // if it is an All type of offerArbitration for Offer ID, don't show priority value
        // otherwise, show priority value
        if (offer == null
                || offer.getArbitration() == null
                || offer.getArbitration().getArbitrate() != ArbitrationDO.Arbitrate.ALL
                || _decisionTreatmentType) {
            cb.setText(txt);
        } else {
            cb.setText(" ");
        }
    }

    /*
     * Treatment Cell Editor / Renderer
     */
    private class TreatmentTableCell extends BooleanTableCell {
        /**
         * The checkbox is left-aligned so it falls inside the CHECKBOX_HOTSPOT strip that the
         * mouse listener tests.
         */
        public TreatmentTableCell() {
            JCheckBox cb = (JCheckBox) getComponent();
            cb.setHorizontalAlignment(SwingConstants.LEFT);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            // The order number is recomputed each time the cell is drawn.
            updateValue(row, column);
            return comp;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            Component comp = super.getTableCellEditorComponent(table, value, isSelected, row,
                    column);
            updateValue(row, column);

            // for a checked treatment, lower the set priority if it is after this treatment's order
            if (value instanceof Boolean) {
                Boolean on = (Boolean) value;
                if (on.booleanValue()) {
                    AudienceDO data = (AudienceDO) _lineItems.get(_table
                            .convertMARowIndexToMAModel(row));
                    int treatmentIndex = _table.convertColumnIndexToModel(column)
                            - FIRST_TREATMENT_COL;
                    int order = getTreatmentOrder(data, treatmentIndex);
                    ArbitrationGroupDO grp = data.getArbitrationGroup();
                    if (grp != null) {
                        int priority = grp.getPriority();
                        if (priority > 0 && priority > order) {
                            priority--;
                            grp.setPriority(priority);
                            // The set cell is redrawn to show the new priority.
                            _table.refreshCell(row, TREATMENT_CAMPAIGN_SET_BUTTON_COL);
                        }
                    }
                }
            }
            return comp;
        }

        private void updateValue(int row, int column) {
            JCheckBox cb = (JCheckBox) getComponent();

            // get values for calculating the treatment offer priority
            int treatmentIndex = _table.convertColumnIndexToModel(column) - FIRST_TREATMENT_COL;
            AudienceDO data = (AudienceDO) _lineItems
                    .get(_table.convertMARowIndexToMAModel(row));
            int order = getTreatmentOrder(data, treatmentIndex);

            // increase the order number if offer set priority is before or equal
            ArbitrationGroupDO arb = data.getArbitrationGroup();
            if (arb != null) {
                int setPriority = arb.getPriority();
                // The set occupies the slot of its priority, so each treatment at or after that
                // slot shows one higher; with set priority 2, treatments ordered 1, 2, 3 show 1,
                // 3, 4.
                if (setPriority > 0 && setPriority <= order) {
                    order++;
                }
            }

            // set the order text + offer arbitration text
            String txt = (order > 0) ? Integer.toString(order) : " ";
            setCheckBoxText(cb, txt, data.getOfferArbitrationDO());
        }
    }

    /**
     * Redraws every treatment cell of the row so their order numbers follow a changed set
     * priority.
     */
    private void refreshTreatmentPriorities(int row) {
        if (!AppUtil.isEmpty(_treatmentsToDisplay)) {
            int n = _treatmentsToDisplay.size();
            for (int index = FIRST_TREATMENT_COL; index < n + FIRST_TREATMENT_COL; index++) {
                _table.refreshCell(row, index);
            }
        }
    }

    private class TreatmentCampaignSetCellEditor extends TreatmentSetCellEditor {
        private MATable _table;

        public TreatmentCampaignSetCellEditor(MATable table) {
            _table = table;
        }

        /**
         * Opens the set dialog for the row being edited, passing the current group, which may be
         * null, and this editor to receive the result.
         */
        public void actionPerformed(ActionEvent event) {
            int selRow = _table.getEditingRow();
            if (selRow >= 0) {
                int modelRow = _table.convertMARowIndexToMAModel(selRow);
                AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                SelectTreatmentCampaignSetDialogCommand cmd = new SelectTreatmentCampaignSetDialogCommand(
                        this, audience.getArbitrationGroup(), _flow, _dataPatternContext);
                cmd.execute(PackagePanel.this);
            }
        }

        public void setCellEditorValue(List params) {
            super.setCellEditorValue(params);
            Object value = params.get(0);
            // a null value means nothing was chosen;
            // in this case we want to refresh the table to get rid of the
            // editor
            if (value == null) {
                _table.refreshTable(true);
            }
        }

        /**
         * Uses the selected row, not the editing row; a checked set goes after all treatments, so
         * a row with two treatments gets 3 and one with none gets 1.
         */
        protected int calculatePriority(boolean isSelected) {
            int rval = -1;
            int selRow = _table.getSelectedRow();
            if (selRow >= 0) {
                int modelRow = _table.convertMARowIndexToMAModel(selRow);
                AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                if (isSelected) {
                    if (AppUtil.isEmpty(audience.getTreatmentList())) {
                        rval = 1;
                    } else {
                        rval = audience.getTreatmentList().size() + 1;
                    }
                } else {
                    // Unchecking resets the stored group priority to -1 and redraws the row's
                    // treatment numbers, which no longer skip the set's slot.
                    rval = -1;

                    // when de-selecting a checkbox, reset the set priority
                    ArbitrationGroupDO arb = audience.getArbitrationGroup();
                    arb.setPriority(-1);

                    // existing treatment priorities will need repainting
                    // when a campaign set priority changes
                    refreshTreatmentPriorities(selRow);
                }
            }
            return rval;
        }

        /**
         * Uses the given view row or, if null, the selected row; the priority is shown unless the
         * row's arbitrate is ALL, and with no row it is hidden.
         */
        protected boolean showSetPriority(Integer row) {
            boolean rval = false;
            int selRow = -1;
            if (row != null) {
                selRow = row.intValue();
            } else {
                selRow = _table.getSelectedRow();
            }
            if (selRow >= 0) {
                int modelRow = _table.convertMARowIndexToMAModel(selRow);
                AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                ArbitrationDO arb = audience.getOfferArbitrationDO().getArbitration();
                rval = (arb.getArbitrate() != ArbitrationDO.Arbitrate.ALL);
            }
            return rval;
        }
    }

    /*
     * orders TreatmentDO by the order in which they are listed in the _treatmentsToDisplay list
     */
    private class TreatmentOrderComparator implements Comparator {
        /**
         * Orders by position in _treatmentsToDisplay; a treatment not in that list gets -1 and
         * sorts first.
         */
        public int compare(Object o1, Object o2) {
            Integer index1 = new Integer(_treatmentsToDisplay.indexOf(o1));
            Integer index2 = new Integer(_treatmentsToDisplay.indexOf(o2));
            return index1.compareTo(index2);
        }
    }

    private class HeaderListener extends MouseAdapter {
        /**
         * A header click on either table also repaints the linked table's header.
         */
        public void mouseClicked(MouseEvent evt) {
            // repaint the linked table's header as well
            MATable table = (MATable) ((JTableHeader) evt.getSource()).getTable();
            if (table.getLinkedTable() != null) {
                table.getLinkedTable().getTableHeader().repaint();
            }
        }
    }

    private class ArbitrationCellEditor extends ButtonCellEditor {
        private MATable _table;

        public ArbitrationCellEditor(MATable table) {
            _table = table;
        }

        /**
         * Opens the arbitration dialog for the editing row with its offer, created if absent, this
         * editor as the callback, and the row's maximum.
         */
        public void actionPerformed(ActionEvent event) {
            int selRow = _table.getEditingRow();
            if (selRow >= 0) {
                int modelRow = _table.convertMARowIndexToMAModel(selRow);
                AudienceDO audience = (AudienceDO) _lineItems.get(modelRow);
                OfferArbitrationDO offer = getOfferArbitrationDO(audience);
                ArbitrationDialogCommand cmd = new ArbitrationDialogCommand(offer, this, _flow,
                        _dataPatternContext, audience.getMaximumTreatments());
                cmd.execute(PackagePanel.this);
            }
        }

        /**
         * SORT shows the sort label, PROCESS shows the process name or the generic process label
         * when there is none, and any other method shows nothing.
         */
        protected String convertValueToString(Object value) {
            if (value instanceof OfferArbitrationDO) {
                ArbitrationDO arb = ((OfferArbitrationDO) value).getArbitration();
                if (arb.getMethod() == ArbitrationDO.Method.SORT) {
                    return AppResources.getResource("PackagePanel.arbitrateBySort.txt");
                } else if (arb.getMethod() == ArbitrationDO.Method.PROCESS) {
                    if (arb.getArbitrationProcess() != null) {
                        return arb.getArbitrationProcess().getName();
                    } else {
                        return AppResources.getResource("PackagePanel.arbitrateByProcess.txt");
                    }
                } else {
                    return "";
                }
            }
            return "";
        }
    }

    /**
     * Renders the arbitration method of a row
     * 
     */
    private class ArbitrationCellRenderer extends TextCellRenderer {
        /**
         * Applies the same method-to-text mapping as the editor on top of the standard text
         * renderer's colouring.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value instanceof OfferArbitrationDO) {
                ArbitrationDO arb = ((OfferArbitrationDO) value).getArbitration();
                if (arb.getMethod() == ArbitrationDO.Method.SORT) {
                    setValue(AppResources.getResource("PackagePanel.arbitrateBySort.txt"));
                } else if (arb.getMethod() == ArbitrationDO.Method.PROCESS) {
                    if (arb.getArbitrationProcess() != null) {
                        setValue(arb.getArbitrationProcess().getName());
                    } else {
                        setValue(AppResources.getResource("PackagePanel.arbitrateByProcess.txt"));
                    }
                } else {
                    setValue("");
                }
            }

            return this;
        }
    }
}
