package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Shows the logic node dialog.
 */
public class LogicNodeDialog extends NodeDialog {

    private RefreshNodeButton _updateCountsButton;
    private MATable _groupTable;
    /**
     * This is a working copy of the line items. Include-flag edits change only this copy until
     * saveData writes it back.
     */
    private List _groupList;
    private JTextField _nameField;
    private JComboBox _typeCombo;
    private TextAreaPanel _descField;
    private LastRunOnPanel _lastRunPanel;
    private TotalCountPanel _totalCountPanel;

    private int _nodeType;

    /**
     * The headers are resolved once when the class loads, so a later change of resources does not
     * affect them.
     */
    private static final String[] TBL_COL_NAMES = {
            AppResources.getResource("LogicDialog.includeCol.txt"),
            AppResources.getResource("LogicDialog.groupCol.txt"),
            AppResources.getResource("LogicDialog.countCol.txt"),
            AppResources.getResource("LogicDialog.uniqueCountCol.txt")
    };

    private static final int[] TBL_COL_WIDTHS = {50, 200, 100, 100};

    /** Include column index. */
    private static final int INCLUDE_COL = 0;
    /** Group column index. */
    private static final int GROUP_COL = 1;
    /** Count column index. */
    private static final int COUNT_COL = 2;
    /** Unique count column index. */
    private static final int UNIQUE_COUNT_COL = 3;



    /**
     * Constructs a LogicNodeDialog object.
     * @param owner The parent frame.
     * @param flow The flow model.
     * @param nodeData The LogicNodeDataDO object.
     * @param nodeType The node type constant.
     */
    public LogicNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData, int nodeType) {

        super(owner, flow, nodeData);

        // buildTypeComboBoxModel reads _nodeType and the group table reads _groupList, so both
        // must be set before initDialog builds the panels.
        _nodeType = nodeType;

        // Make a copy of the list.
        _groupList = DataObjectUtil.copyDataObjectList(getLogicData().getLineItems());

        initDialog("maug_and_prop");
        // This needs the count panels and group table that are created during initDialog. It also
        // copies the line items again.
        dataChanged();
    }



    /**
     * Set the wait state.
     * @param waiting Set to true to disable the dialog.
     */
    public void setWaitingState(boolean waiting) {

        _updateCountsButton.setButtonText(waiting);

        _nameField.setEnabled(!waiting);
        _typeCombo.setEnabled(!waiting);
        _descField.setEnabled(!waiting);
        _groupTable.setEnabled(!waiting);

        // This class disables its own fields first, then the superclass applies the rest of the
        // waiting state.
        super.setWaitingState(waiting);
    }



    /**
     * Updates the display with new node data.
     */
    protected void dataChanged() {

        LogicNodeDataDO logicData = getLogicData();

        Long totalCount = logicData.getTotalCount();
        _totalCountPanel.setTotalCount(totalCount);
        _totalCountPanel.setSubjectId(logicData.getSubjectID());

        _lastRunPanel.setLastRunDate(logicData.getLastRunOn());

        // Taking a fresh copy discards unsaved include-flag changes whenever new node data
        // arrives. refreshTable must follow, because the row count comes from this list.
        _groupList = DataObjectUtil.copyDataObjectList(logicData.getLineItems());
        _groupTable.refreshTable();

        updateControlStates();
    }



    /**
     * Saves user input.
     */
    protected void saveData() {

        LogicNodeDataDO logicData = getLogicData();

        logicData.setNodeName(_nameField.getText());

        String type = ((ResourceComboBoxModel) _typeCombo.getModel()).getSelectedValue().toString();
        // An empty selected value leaves the stored operator type unchanged.
        if (!type.equals("")) {
            logicData.setOperatorType(type);
        }

        logicData.setNodeDescription(_descField.getText());

        // This hands over the working copy, so the node data and the dialog now share one list.
        logicData.setLineItems(_groupList);
    }



    /**
     * Returns the local node data object.
     * @return Returns the LogicNodeDataDO object.
     */
    private LogicNodeDataDO getLogicData() {
        return (LogicNodeDataDO) getNodeData();
    }



    /**
     * Creates the content panel. Called by super class.
     * @return Returns a JPanel.
     */
    protected JPanel createContentPanel() {

        JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.add(createTopPanel(), BorderLayout.NORTH);
        mainPanel.add(createTablePanel(), BorderLayout.CENTER);

        return mainPanel;
    }



    /**
     * Creates the panel on the top to edit the description and name.
     * @return Returns a JPanel object.
     */
    private JPanel createTopPanel() {

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;

        JLabel nameLabel = new JLabel(AppResources.getResource("LogicDialog.nameLabel.txt"));
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(nameLabel, gc);

        _nameField = new JTextField();
        _nameField.setText(getLogicData().getNodeName());
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_nameField, gc);

        JLabel descLabel = new JLabel(AppResources.getResource("LogicDialog.descLabel.txt"));
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        // The label is pinned to the top of the taller description area. The anchor is not reset,
        // so the type label below is also NORTHWEST.
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(descLabel, gc);

        _descField = new TextAreaPanel(getLogicData().getNodeDescription());
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_descField, gc);

        JLabel typeLabel = new JLabel(AppResources.getResource("LogicDialog.typeLabel.txt"));
        gc.gridx = 0;
        gc.gridy = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(typeLabel, gc);

        _typeCombo = new JComboBox(buildTypeComboBoxModel());
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_typeCombo, gc);

        return panel;
    }


    /**
     * Creates the table panel and total display.
     * @return Returns a JPanel.
     */
    private JPanel createTablePanel() {

        JPanel panel = new JPanel(new GridBagLayout());

        JLabel tableLabel = new JLabel(AppResources.getResource("LogicDialog.table.control.label"));
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(tableLabel, gc);

        _groupTable = new MATable(new GroupTableModel(), new GroupTableColumnModel());
        // Cell selection is turned off so that clicks act on whole rows.
        _groupTable.setCellSelectionEnabled(false);
        _groupTable.setAllowSort(false);
        JScrollPane scrollPane = new JScrollPane(_groupTable);
        scrollPane.setPreferredSize(new Dimension(400, 150));
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(scrollPane, gc);

        _totalCountPanel = new TotalCountPanel();
        gc.gridy = 2;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(6, 0, 0, 0);
        panel.add(_totalCountPanel, gc);

        return panel;
    }



    /**
     * Called to create the buttons located on the left.
     * @param buttonPanel The button panel.
     */
    protected void createLeftButtons(JPanel buttonPanel) {

        _updateCountsButton = new RefreshNodeButton();
        _updateCountsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doRefresh(true);
                }
            });

        buttonPanel.add(_updateCountsButton);
        buttonPanel.add(Box.createHorizontalStrut(6));

        _lastRunPanel = new LastRunOnPanel();
        buttonPanel.add(_lastRunPanel);
    }



    /**
     * Builds the combo box model.
     * @return Returns a ComboBoxModel object.
     */
    private ComboBoxModel buildTypeComboBoxModel() {

        // {0} takes each added value. For example, LogicalAndNode maps to the key
        // LogicDialog.type.LogicalAndNode.txt, the same pattern as the Unspecified key below.
        ResourceComboBoxModel model = new ResourceComboBoxModel("LogicDialog.type.{0}.txt");

        // Node type 4 is the logical AND node
        if (_nodeType == 4) {
            model.addElement("LogicalAndNode");
            model.addElement("IntersectAndNode");
        } else {
            model.addElement("LogicalOrNode");
            model.addElement("UnionOrNode");
        }

        String type = getLogicData().getOperatorType();
        // Neither list contains Unspecified, so its localized text is selected as a plain item
        // instead of by value.
        if (type.equals("Unspecified")) {
            model.setSelectedItem(AppResources.getResource("LogicDialog.type.Unspecified.txt"));
        } else {
            model.setSelectedValue(type);
        }

        return model;
    }




    /**
     * Custom table model.
     */
    private class GroupTableModel extends AbstractTableModel {


        /**
         * Returns the column count.
         * @return Returns an int value.
         */
        public int getColumnCount() {
            return TBL_COL_NAMES.length;
        }


        /**
         * Returns the column name.
         * @param column The column index.
         * @return Returns a string.
         */
        public String getColumnName(int column) {
            return TBL_COL_NAMES[column];
        }


        /**
         * Returns the row count.
         * @return Returns an int value.
         */
        public int getRowCount() {
            return _groupList.size();
        }


        /**
         * Only the include column is editable.
         * @param rowIndex The row index.
         * @param columnIndex The column index.
         * @return Returns a boolean value.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return (columnIndex == INCLUDE_COL);
        }


        /**
         * Returns the value at a cell.
         * @param rowIndex The row index.
         * @param columnIndex The column index.
         * @return The table cell value.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {

            Object rval = null;
            LogicNodeLineItemDO value = (LogicNodeLineItemDO) _groupList.get(rowIndex);

            switch (columnIndex) {

                case INCLUDE_COL:
                    rval = value.isIncludeFlag();
                    break;

                case GROUP_COL:
                    rval = value.getDescription();
                    break;

                case COUNT_COL:
                    long count = value.getCount();
                    // A negative count, such as -1, shows as an empty string. The column therefore
                    // holds both Long and String values.
                    if (count >= 0) {
                        rval = new Long(count);
                    } else {
                        rval = "";
                    }
                    break;

                case UNIQUE_COUNT_COL:
                    long uniqueCount = value.getUniqueCount();
                    if (uniqueCount >= 0) {
                        rval = new Long(uniqueCount);
                    } else {
                        rval = "";
                    }
                    break;
            }

            return rval;
        }


        /**
         * Sets the value at the specified column. This only works for the
         * include flag.
         * @param rowIndex The row index.
         * @param columnIndex The column index.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            if (columnIndex == INCLUDE_COL) {

                LogicNodeLineItemDO value = (LogicNodeLineItemDO) _groupList.get(rowIndex);
                value.setIncludeFlag(((Boolean) aValue).booleanValue());

                // Only the include column may be set. This matches isCellEditable, and any other
                // column throws.
                fireTableCellUpdated(rowIndex, columnIndex);

            } else {
                throw new IllegalArgumentException("Attempted to set value on invalid column.");
            }
        }
    }



    /**
     * Custom columns set up used for cell editing and rendering.
     */
    private class GroupTableColumnModel extends DefaultTableColumnModel {


        /**
         * Custom columns set up used for cell editing and rendering.
         */
        public GroupTableColumnModel() {

            TableColumn col;

            for (int i=0; i < TBL_COL_NAMES.length; i++) {

                // Each column is bound to model index i, so the view still reads the right model
                // column after one column is skipped.
                col = new TableColumn(i);

                if (i == INCLUDE_COL) {
                    col.setCellRenderer(new BooleanTableCell());
                    col.setCellEditor(new BooleanTableCell());
                } else if (i == GROUP_COL) {
                    col.setCellRenderer(new TextCellRenderer());
                } else {
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT));
                }

                col.setHeaderValue(TBL_COL_NAMES[i]);
                col.setPreferredWidth(TBL_COL_WIDTHS[i]);

                // The unique count column is configured but never added. The view shows three
                // columns while the model keeps four.
                if (i != UNIQUE_COUNT_COL) {
                    addColumn(col);
                }
            }
        }
    }
}
