/*
 * Lets the user pick one campaign group definition from a list supplied by the caller. The list is
 * shown in a single-selection MATable whose model reads the caller's list directly. A selection
 * listener keeps the OK button enabled only while a row is selected. Pressing Enter in the table,
 * or left double-clicking a selected row, both trigger doOKClick. Afterwards the caller reads the
 * choice with getSelectedGroupDef.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Dialog that prompts the user to select an existing campaign group definition.
 */
public class SelectCampaignGroupDefinitionDialog extends BaseDialog {
    /**
     * The caller's list of CampaignGroupDefinitionConciseInfoDO; the table model reads it in place
     * for row count and cell values.
     */
    private List _definitions;
    /**
     * Assigned only in createTable; the constructor relies on it being set by the time initDialog
     * returns.
     */
    private MATable _table;

    /**
     * Unlike a list of keys, these are resolved to display text once, when the class is
     * initialised, and serve as headers and column identifiers.
     */
    private static final String[] COL_NAMES =
            {AppResources.getResource("SelectCampaignGroupDefinitionDialog.nameCol.txt"),
             AppResources.getResource("SelectCampaignGroupDefinitionDialog.descCol.txt"),
             AppResources.getResource("SelectCampaignGroupDefinitionDialog.dateModCol.txt"),
             AppResources.getResource("SelectCampaignGroupDefinitionDialog.modByCol.txt")};
    /**
     * Parallel to COL_NAMES: preferred pixel widths per column.
     */
    private static final int[] COL_WIDTHS = {150, 200, 100, 100};
    private static final int NAME_COL = 0;
    private static final int DESC_COL = 1;
    private static final int DATE_MOD_COL = 2;
    private static final int MOD_BY_COL = 3;

    /**
     * Creates a new dialog.
     *
     * @param owner       Parent frame.
     * @param definitions List of CampaignGroupDefinitionConciseInfoDO objects.
     */
    public SelectCampaignGroupDefinitionDialog(Frame owner, List definitions) {
        super(owner);

        // Assigned before initDialog so that the table model has rows to report while the dialog
        // is being built.
        _definitions = definitions;

        setTitle(AppResources.getResource("SelectCampaignGroupDefinitionDialog.title"));
        initDialog("maug_select_camp_group_def");
        // Preselecting the first row also enables OK through the selection listener when the list
        // is not empty.
        _table.selectFirstRow();
    }

    /**
     * Gets the selected campaign group definition.
     *
     * @return CampaignGroupDefinitionConciseInfoDO object or null if none is selected.
     */
    public CampaignGroupDefinitionConciseInfoDO getSelectedGroupDef() {
        CampaignGroupDefinitionConciseInfoDO rval = null;
        int selRow = _table.getSelectedRow();
        if (selRow >= 0) {
            // The view row is converted to a model index before indexing _definitions, because the
            // two can differ.
            int modelRow = _table.convertMARowIndexToMAModel(selRow);
            rval = (CampaignGroupDefinitionConciseInfoDO) _definitions.get(modelRow);
        }
        return rval;
    }

    protected void updateControlStates() {
        // Called from the table's selection listener, so the OK button follows every selection
        // change.
        setOKButtonEnabled(_table.getSelectedRow() >= 0);
    }

    protected JPanel createContentPanel() {
        // top-level panel...
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        JScrollPane scrollPane = new JScrollPane(createTable());
        scrollPane.setPreferredSize(new Dimension(500, 200));

        // The scroll pane is the only component, so its row index does not affect the layout;
        // weights and BOTH fill let it take all extra space.
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(scrollPane, gc);
        return panel;
    }

    /**
     * Creates the definition table.
     *
     * @return The table.
     */
    private JComponent createTable() {
        _table = new MATable(new GroupDefTableModel(), new GroupDefTableColumnModel());
        // Single selection means getSelectedGroupDef never has to choose among several rows.
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateControlStates();
            }
        });
        _table.addMouseListener(new TableMouseListener());
        _table.setRowSelectionAllowed(true);
        _table.setColumnSelectionAllowed(false);
        _table.setRowHeight(20);
        _table.setToolTipColumns(new int[]{DESC_COL});

        // action to be performed when enter key is pressed while a row is selected...
        Action doRowSelect = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doOKClick();
            }
        };
        // Binds Enter, while the table has focus, to the same OK action as the button.
        _table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "doRowSelect");
        _table.getActionMap().put("doRowSelect", doRowSelect);

        return _table;
    }

    private class GroupDefTableModel extends AbstractTableModel {

        public int getColumnCount() {
            return COL_NAMES.length;
        }

        public String getColumnName(int column) {
            return COL_NAMES[column];
        }

        public int getRowCount() {
            return _definitions.size();
        }

        /**
         * Column indices follow the constants above; any other index yields null.
         */
        public Object getValueAt(int row, int col) {
            Object rval = null;
            CampaignGroupDefinitionConciseInfoDO def = (CampaignGroupDefinitionConciseInfoDO) _definitions.get(row);
            switch (col) {
                case NAME_COL:
                    rval = def.getName();
                    break;
                case DESC_COL:
                    rval = def.getDescription();
                    break;
                case DATE_MOD_COL:
                    rval = def.getDateModified();
                    break;
                case MOD_BY_COL:
                    rval = def.getWhoModified();
                    break;
            }
            return rval;
        }
    }

    private class GroupDefTableColumnModel extends DefaultTableColumnModel {

        public GroupDefTableColumnModel() {
            // One column per name, using the name as both header and identifier, with the matching
            // width and a TextCellRenderer.
            for (int i = 0; i < COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                col.setHeaderValue(COL_NAMES[i]);
                col.setIdentifier(COL_NAMES[i]);
                col.setPreferredWidth(COL_WIDTHS[i]);
                col.setCellRenderer(new TextCellRenderer());
                addColumn(col);
            }
        }
    }

    private class TableMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            // Requires a current selection as well, so a double-click that leaves nothing selected
            // does not close the dialog.
            if (SwingUtilities.isLeftMouseButton(event) && (event.getClickCount() == 2) &&
                _table.getSelectedRow() >= 0) {
                doOKClick();
            }
        }
    }
}
