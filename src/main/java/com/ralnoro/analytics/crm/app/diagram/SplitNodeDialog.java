/*
 * Lets the user edit a split (or branch) node's properties and keeps a SplitNodeDataDO in step
 * with the widgets. dataChanged copies the node data into the widgets, saveData writes the widgets
 * back, and updateControlStates shows, hides or enables controls for the chosen split method and
 * for whether the flow is an IB flow. While dataChanged runs, the _dataChanging flag stops the
 * limit-groups listener from re-laying out the controls halfway through a load. Changing the split
 * method clears the split-on node ID and the sort list, then asks for a refresh.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.SelectSplitDataItemCommand;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SplitNodeDialog extends NodeDialog {
	private RefreshNodeButton _updateCountsButton;
        private SplitNodeTablePanel _tablePanel;
        private JTextField _nameField;
        private TextAreaPanel _descriptionField;
        private JComboBox _splitMethodCombo;
        private JLabel _criteriaLabel;
        private JComboBox _criteriaComboBox;
        private JCheckBox _limitGroupsCheckBox;
        private JFormattedTextField _maxGroupsField;
        private JLabel _maxGroupsLabel;
        private JPanel _limitPanel;
        private JLabel _sortByLabel;
        private SortCriteriaPanel _sortByPanel;
        private LastRunOnPanel _lastRunPanel;
        private JButton _selectDataItemButton;
        private JButton _selectQuartilesButton;
        private JButton _selectDecilesButton;
        private JCheckBox _availableForLinkingCheckBox;
        private JLabel _dataItemLabel;
        private JLabel _dataItemField;

        /**
         * True only while dataChanged is loading widgets, so the limit-groups checkbox listener
         * skips updateControlStates until dataChanged calls it once at the end.
         */
        private boolean _dataChanging = false;
        /**
         * Read once per dialog from the host properties, defaulting to false; it only matters
         * together with a non-IB flow and a counts or percents split, as combined in
         * updateControlStates.
         */
        private boolean _statCalculatorVisible = MAApp.getInstance().getHostProps().getBooleanProperty("statCalculatorVisible", false);
        
	public SplitNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData) {
		super(owner, flow, nodeData);
		
		// initDialog gets one of two resource keys, chosen by flow kind.
		this.initDialog(isIBFlow() ? "maug_branch_node" : "maug_split_prop");		
		
		// dataChanged reads and writes nearly every widget field, so it relies on those widgets
		// already existing when the constructor reaches this call.
		dataChanged();
	}

	@Override
        public void setWaitingState(boolean state) {		
		// While waiting, the editing controls are disabled; the description field and the linking
		// checkbox are not toggled here.
		_updateCountsButton.setButtonText(state);
                
                _tablePanel.setEnabled(!state);

                _nameField.setEnabled(!state);
                _splitMethodCombo.setEnabled(!state);
                _criteriaComboBox.setEnabled(!state);

                _limitGroupsCheckBox.setEnabled(!state);
                _maxGroupsField.setEnabled(!state);

                _selectDataItemButton.setEnabled(!state);
                _selectQuartilesButton.setEnabled(!state);
                _selectDecilesButton.setEnabled(!state);

                _sortByPanel.setEnabled(!state);

		super.setWaitingState(state);
	}

        /**
         * Returns null unless the combo's selected method is "dataItem"; the cast assumes
         * data-item splits hold a SelectNodeDataDO as their split-on data.
         */
        public SelectNodeDataDO getSelectNodeData() {
                SelectNodeDataDO rval = null;
                if (getSelectedSplitType().equals("dataItem")) {
                        rval = (SelectNodeDataDO)getSplitData().getSplitOnNodeDataDO();
                }
                return rval;
        }

	@Override
        protected void saveData() {
                // Writes into the same object getNodeData returns, so the changes show up wherever
                // that node data is shared.
                SplitNodeDataDO splitData = getSplitData();

                splitData.setLineItems(_tablePanel.getLineItems());
                
                splitData.setNodeName(_nameField.getText());
                splitData.setNodeDescription(_descriptionField.getText());

                splitData.setSplitType(getSelectedSplitType());
                // With an empty criteria combo there is no selection, and the previously stored
                // criteria is left unchanged.
                Object selCriteria = _criteriaComboBox.getSelectedItem();
                if (selCriteria != null)
                        splitData.setSelectedSplitCriteria(selCriteria.toString());

                splitData.setLimitGroups(_limitGroupsCheckBox.isSelected());
                splitData.setMaxGroups((Integer)_maxGroupsField.getValue());
                splitData.setSortByList(_sortByPanel.getSortByList());
                splitData.setOutputCellsAvailableForLinking(_availableForLinkingCheckBox.isSelected());

		// If resetting priorities fails, the error is only logged; the fields already written
		// above stay saved.
		try {
			FlowUIHelper.resetPriorities(splitData.getLineItems());
		}
		catch (ApplicationException e) {
			AppLog.logError("Unable to reset priorities.", e);
		}
	}

	@Override
        protected void dataChanged() {
                _dataChanging = true;

                SplitNodeDataDO splitData = getSplitData();

                _nameField.setText(splitData.getNodeName());
                _descriptionField.setText(splitData.getNodeDescription()); 

                // The criteria model is rebuilt on every load from the node's current split
                // criteria list.
                _criteriaComboBox.setModel(buildCriteriaComboBoxModel());

                _limitGroupsCheckBox.setSelected(splitData.isLimitGroups());
                _maxGroupsField.setValue(new Integer(splitData.getMaxGroups()));

                _lastRunPanel.setLastRunDate(splitData.getLastRunOn());
                
                _sortByPanel.setSortByList(splitData.getSortByList());

                // The name depends on the method selected in the combo, not on the stored split
                // type, so it is empty unless the combo shows "dataItem".
                _dataItemField.setText(getSelectedDataItemName());
                _availableForLinkingCheckBox.setSelected(splitData.isOutputCellsAvailableForLinking());

                _tablePanel.setSplitType(splitData.getSplitType());
                _tablePanel.setLineItems(DataObjectUtil.copyDataObjectList(splitData.getLineItems()));

		// Runs before the flag is cleared, so it sees the freshly loaded checkbox state without
		// any listener firing it a second time.
		updateControlStates();

                _dataChanging = false;
        }

	@Override
        protected boolean validateData() {                                
		// The table is validated only when the base checks pass, so at most one set of errors
		// comes from a single call.
		boolean valid = super.validateData();

                if (valid) {
                        valid = _tablePanel.validateData();
                }

                return valid;
        }

	@Override
        protected void updateControlStates() {
                // The keys match those added in buildSplitMethodComboBoxModel; an IB flow offers
                // only "percents" and "dataItem", so isCount and isPrevNode are then always false.
                String splitMethod = getSelectedSplitType();
                boolean isCount = splitMethod.equals("counts");
                boolean isPercent = splitMethod.equals("percents");
                boolean isPrevNode = splitMethod.equals("previousNode");
                boolean isDataItem = splitMethod.equals("dataItem");
		boolean isIBFlow = isIBFlow();
                
                _criteriaLabel.setVisible(isPrevNode);
                _criteriaComboBox.setVisible(isPrevNode);
                                
                // For example, a non-IB counts split shows the sort controls, hides the data-item
                // and quartile/decile controls, hides the limit panel, and shows the calculator
                // button only when _statCalculatorVisible is true.
                _sortByLabel.setVisible((isCount || isPercent) && ! isIBFlow);
                _sortByPanel.setVisible((isCount || isPercent) && ! isIBFlow);

                _dataItemLabel.setVisible(isDataItem);
                _dataItemField.setVisible(isDataItem);
                _selectDataItemButton.setEnabled(isDataItem);
                _selectDataItemButton.setVisible(isDataItem);

                _selectQuartilesButton.setEnabled(isPercent);
                // In an IB flow a percents split keeps these buttons enabled but hidden.
                _selectQuartilesButton.setVisible(isPercent && ! isIBFlow);
                _selectDecilesButton.setEnabled(isPercent);
                _selectDecilesButton.setVisible(isPercent && ! isIBFlow);

                _limitPanel.setVisible((isPrevNode || isDataItem) && ! isIBFlow);
                // The max-groups controls follow the checkbox even while the limit panel is
                // hidden.
                _maxGroupsLabel.setEnabled(_limitGroupsCheckBox.isSelected());
                _maxGroupsField.setEnabled(_limitGroupsCheckBox.isSelected());

                _tablePanel.setCalcButtonVisible(! isIBFlow && ((isCount || isPercent) && _statCalculatorVisible));
                _tablePanel.setButtonPanelVisible(isCount || isPercent);
        }

	@Override
        protected JPanel createContentPanel() {
                // The single constraints object is reused for every component, so each block
                // resets the fields it needs; anything left unset carries over from the block
                // before it.
                JPanel panel = new JPanel(new GridBagLayout());
                GridBagConstraints gc = new GridBagConstraints();
                
                // Name
                JLabel nameLabel = new JLabel(AppResources.getResource("SplitDialog.nameLabel.txt"));
                gc.gridy = 0;
                gc.anchor = GridBagConstraints.WEST;
                gc.insets = new Insets(0, 0, 6, 5);
                panel.add(nameLabel, gc);
                _nameField = new JTextField(20);
                gc.weightx = 1;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.insets = new Insets(0, 0, 6, 0);
                panel.add(_nameField, gc);
                
                // Description
                JLabel descriptionLabel = new JLabel(AppResources.getResource("SplitDialog.descriptionLabel.txt"));
                gc.gridy++;
                gc.weightx = 0;
                gc.fill = GridBagConstraints.NONE;
                gc.insets = new Insets(0, 0, 0, 5);
                gc.gridwidth = 1;
                gc.anchor = GridBagConstraints.NORTHWEST;
                panel.add(descriptionLabel, gc);
                _descriptionField = new TextAreaPanel(getSplitData().getNodeDescription());
                gc.weightx = 1;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.insets = new Insets(0, 0, 0, 0);
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.anchor = GridBagConstraints.WEST;
                panel.add(_descriptionField, gc);    
                                
                // Split Method
                JLabel splitMethodLabel = new JLabel(AppResources.getResource(isIBFlow() ? "SplitDialog.splitMethodLabel.branch.txt" : "SplitDialog.splitMethodLabel.txt"));
                gc.gridy++;
                gc.weightx = 0;
                gc.gridwidth = 1;
                gc.fill = GridBagConstraints.NONE;
                gc.insets = new Insets(6, 0, 0, 5);
                panel.add(splitMethodLabel, gc);
                _splitMethodCombo = new JComboBox(buildSplitMethodComboBoxModel());
                // Only SELECTED events are handled, because a selection change also fires
                // DESELECTED for the old item; without this check the handler would run twice.
                _splitMethodCombo.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                                if (e.getStateChange() == ItemEvent.SELECTED) {
                                        onSplitMethodChanged();
                                }
                        }
                });
                gc.insets = new Insets(6, 0, 0, 0);
                panel.add(_splitMethodCombo, gc);

                // This button, the quartile and decile buttons and the criteria combo all share
                // the split-method row; updateControlStates makes visible only those that fit the
                // current method.
                _selectDataItemButton = new JButton(AppResources.getResource("SplitDialog.selectDataItemButton.txt"));
                _selectDataItemButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {                                                          
                                SelectSplitDataItemCommand cmd = new SelectSplitDataItemCommand();
                                cmd.execute(SplitNodeDialog.this);
                        }
                });
                gc.weightx = 1;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.insets = new Insets(6, 6, 0, 0);
                panel.add(_selectDataItemButton, gc);
                                
                _selectQuartilesButton = new JButton(AppResources.getResource("SplitDialog.selectQuartilesButton.txt"));                
                _selectQuartilesButton.setToolTipText(AppResources.getResource("SplitDialog.selectQuartilesButton.tip"));
                _selectQuartilesButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                                // Four groups, named from the quartile resource text.
                                createEqualGroups(4, AppResources.getResource("SplitDialog.quartileCellName.txt")); //non-NLS
                        }
                });
                gc.weightx = 0;
                gc.gridwidth = 1;
                gc.insets = new Insets(6, 6, 0, 0);
                panel.add(_selectQuartilesButton, gc);

                _selectDecilesButton = new JButton(AppResources.getResource("SplitDialog.selectDecilesButton.txt"));
                _selectDecilesButton.setToolTipText(AppResources.getResource("SplitDialog.selectDecilesButton.tip"));
                _selectDecilesButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                                // Ten groups, named from the decile resource text.
                                createEqualGroups(10, AppResources.getResource("SplitDialog.decileCellName.txt")); //non-NLS
                        }
                });
                gc.weightx = 1;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.insets = new Insets(6, 6, 0, 0);
                panel.add(_selectDecilesButton, gc);
                                                
                // Criteria
                _criteriaLabel = new JLabel(AppResources.getResource("SplitDialog.criteriaLabel.txt"));
                gc.weightx = 0;
                gc.gridwidth = 1;
                gc.insets = new Insets(6, 6, 0, 0);
                panel.add(_criteriaLabel, gc);
                _criteriaComboBox = new JComboBox();
                // Choosing another criteria triggers a non-forced refresh, the same call that
                // follows a split-method change.
                _criteriaComboBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                                if (e.getStateChange() == ItemEvent.SELECTED) {
                                        doRefresh(false);
                                }
                        }
                });
                gc.weightx = 1;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.insets = new Insets(6, 0, 0, 0);
                gc.fill = GridBagConstraints.BOTH;
                panel.add(_criteriaComboBox, gc);                
                
                // Make sure the same space left aligned fields.                
                Dimension d = splitMethodLabel.getPreferredSize();
                d.height = Math.max(d.height, _selectDataItemButton.getPreferredSize().height);
                splitMethodLabel.setPreferredSize(d);

                // Data Item Name
                _dataItemLabel = new JLabel(AppResources.getResource("SplitDialog.dataItemLabel.txt"));
                gc.gridy++;
                gc.weightx = 0;
                gc.gridwidth = 1;
                gc.insets = new Insets(6, 0, 0, 5);
                panel.add(_dataItemLabel, gc);
                _dataItemField = new JLabel();
                gc.weightx = 1;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.insets = new Insets(6, 0, 0, 0);
                panel.add(_dataItemField, gc);  

                // Limit Number of Groups
                gc.gridy++;
                gc.insets = new Insets(6, 0, 0, 0);
                gc.fill = GridBagConstraints.NONE;
                // createLimitPanel also creates _limitGroupsCheckBox, _maxGroupsField and
                // _maxGroupsLabel, which dataChanged and setWaitingState use directly.
                panel.add(createLimitPanel(), gc);
                
                // Sort By
                _sortByLabel = new JLabel(AppResources.getResource("SplitDialog.sortByLabel.txt"));
                gc.gridy++;
                gc.weightx = 0;
                gc.gridwidth = 1;
                gc.anchor = GridBagConstraints.NORTHWEST;
                gc.insets = new Insets(6, 0, 0, 5);
                panel.add(_sortByLabel, gc);
                gc.weightx = 1;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.insets = new Insets(6, 0, 0, 0);
                panel.add(createSortPanel(), gc);
                
                // Table
                gc.gridy++;
                // Only the table row gets vertical weight, so extra dialog height goes to the
                // table.
                gc.weighty = 1;
                gc.fill = GridBagConstraints.BOTH;
                gc.insets = new Insets(12, 0, 0, 0);
                panel.add(createTablePanel(), gc);
                
                return panel;
        }

	private JPanel createSortPanel() {
                _sortByPanel = new SortCriteriaPanel(this);
                // The value "sAsSubjectNotDefined" marks a missing subject; the sort panel is
                // given a subject only when one is defined.
                String subjectId = getNodeData().getSubjectID();
                if (!subjectId.equals("sAsSubjectNotDefined"))
                	_sortByPanel.setSubjectId(subjectId);
                return _sortByPanel;
        }

	private JPanel createLimitPanel() {
                _limitPanel = new JPanel();
                _limitPanel.setLayout(new BoxLayout(_limitPanel, BoxLayout.X_AXIS));
		String subjectId = getSplitData().getSubjectID();
                // The checkbox text is a formatted resource that has the subject's label filled
                // in.
                _limitGroupsCheckBox = new JCheckBox(AppResources.getResource("SplitDialog.limitCheckBox.fmt", new Object[] { AppHelper.getSubjectLabel(subjectId) }));
                _limitGroupsCheckBox.setFocusPainted(false);
                _limitGroupsCheckBox.setBorder(null);
                _limitGroupsCheckBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                                // Skipped during dataChanged, which calls updateControlStates
                                // itself once loading is done.
                                if (!_dataChanging)
                                        updateControlStates();
                        }
                });
                _limitPanel.add(_limitGroupsCheckBox);                
                _limitPanel.add(Box.createHorizontalStrut(6));
                // The formatter is built with the bounds 1 and 99; the three-column width leaves
                // room for two digits.
                _maxGroupsField = new JFormattedTextField(new IntFormatter(1, 99));                
                _maxGroupsField.setColumns(3);
                // Setting the minimum to the preferred size keeps the BoxLayout from shrinking the
                // field below three columns.
                _maxGroupsField.setMinimumSize(_maxGroupsField.getPreferredSize());
                _maxGroupsField.setHorizontalAlignment(JFormattedTextField.LEFT);
                // Pressing Enter in the field re-applies control states.
                _maxGroupsField.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                                updateControlStates();
                        }
                        
                });
                _limitPanel.add(_maxGroupsField);                
                _limitPanel.add(Box.createHorizontalStrut(6));
                _maxGroupsLabel = new JLabel(AppResources.getResource("SplitDialog.maxGroupsLabel.txt"));
                _limitPanel.add(_maxGroupsLabel);
                                
                return _limitPanel;
        }

        private SplitNodeDataDO getSplitData() {
                // getNodeData holds the split node's data object; the cast assumes this dialog is
                // only opened for split data.
                return (SplitNodeDataDO)getNodeData();
        }

        private String getSelectedSplitType() {
                // Returns the model key, such as "percents", rather than the displayed text; every
                // equals check in this class compares against these keys.
                return ((ResourceComboBoxModel)_splitMethodCombo.getModel()).getSelectedValue().toString();
        }

        private String getSelectedDataItemName() {
                // Returns an empty string when no data-item split is selected, when there is no
                // variable ID, or when the lookup throws; it returns the unknown-data-item text
                // when the lookup returns null.
                String name = "";
                SelectNodeDataDO selectNodeData = getSelectNodeData();
                String varInfoId = null;
                if (selectNodeData != null)
                        varInfoId = selectNodeData.getVarInfoId();
                
                if (varInfoId != null) {
                        try {
                                // Looks up the variable by session ID, variable ID and this node's
                                // ID through the flow interface; any exception is logged and the
                                // name stays empty.
                                VarInfoDO varinfoDO =  getFlow().getVarInfo(AppHelper.getSID(), varInfoId, getNodeId());
                                if (varinfoDO != null) {
                                        name = varinfoDO.getName();
                                }
                                else {
                                        name = AppResources.getResource("SplitDialog.unknownDataItem.txt");
                                }
                        }
                        catch (Exception e) {
                                AppLog.logError("Error retrieving VarInfoDO.", e);
                        }
                }

                return name;
        }

        private ComboBoxModel buildSplitMethodComboBoxModel() {   
                ResourceComboBoxModel model = new ResourceComboBoxModel("SplitDialog.splitMethod.{0}.txt");   // non-nls
                // "counts" and "previousNode" are offered only outside IB flows; "percents" and
                // "dataItem" always appear, in that fixed order.
                if (! isIBFlow())
                	model.addElement("counts");
                model.addElement("percents");
                if (! isIBFlow())
                	model.addElement("previousNode");
                model.addElement("dataItem");
                
                // Preselects the stored split type, so the first updateControlStates reflects the
                // saved method.
                model.setSelectedValue(getSplitData().getSplitType());
                
		return model;
        }

        private ComboBoxModel buildCriteriaComboBoxModel() { 
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                
                Iterator iter = getSplitData().getSplitCriteriaList().iterator();
                while (iter.hasNext()) {
                        model.addElement(iter.next());
                }
                
                // The stored criteria wins; otherwise the first entry is chosen, and an empty list
                // leaves no selection.
                if (getSplitData().getSelectedSplitCriteria() != null) {
                        model.setSelectedItem(getSplitData().getSelectedSplitCriteria());
                }
                else if (model.getSize() > 0) {
                        model.setSelectedItem(model.getElementAt(0));
                }

                return model;
        }

        private JPanel createTablePanel() {
                JPanel panel = new JPanel(new GridBagLayout());
                GridBagConstraints gc = new GridBagConstraints();
                
                _tablePanel = new SplitNodeTablePanel(this);
                // Gives the table a 650 by 200 preferred size inside a panel where it takes all
                // extra space.
                _tablePanel.setPreferredSize(new Dimension(650, 200));
                gc.weightx = 1;
                gc.weighty = 1;
                gc.fill = GridBagConstraints.BOTH;
                panel.add(_tablePanel, gc);

                gc.gridy = 1;
                gc.weightx = 0;
                gc.weighty = 0;
                gc.fill = GridBagConstraints.NONE;
                gc.anchor = GridBagConstraints.WEST;
                gc.insets = new Insets(6, 0, 0, 0);
                
                // The checkbox is always created because dataChanged and saveData use it, but it
                // is placed on screen only for non-IB flows.
                _availableForLinkingCheckBox = new JCheckBox(AppResources.getResource("SplitDialog.linkingLabel.txt"));
                _availableForLinkingCheckBox.setBorder(null);
                if (! isIBFlow())
                	panel.add(_availableForLinkingCheckBox, gc);

                return panel;
	}
	
	@Override
        protected void createLeftButtons(JPanel buttonPanel) {
                // As with the linking checkbox, the refresh button and last-run panel are always
                // created because setWaitingState and dataChanged use them; they are added to the
                // button bar only outside IB flows.
                _updateCountsButton = new RefreshNodeButton();
                _updateCountsButton.addActionListener(new ActionListener() {                        
                        public void actionPerformed(ActionEvent e) {
                                // The refresh button passes true, while method and criteria
                                // changes pass false.
                                doRefresh(true);
                        }
                });
                if (! isIBFlow()) {
                	buttonPanel.add(_updateCountsButton);
                	buttonPanel.add(Box.createHorizontalStrut(6)); 
                }
                
                _lastRunPanel = new LastRunOnPanel();
                if (! isIBFlow())
                	buttonPanel.add(_lastRunPanel);
        }
	
	private void createEqualGroups(int numGroups, String lineItemName) {
		((ResourceComboBoxModel)_splitMethodCombo.getModel()).setSelectedValue("percents");
                _tablePanel.setLineItems(SplitNodeDataDO.generateEqualPercentLineItems(numGroups, lineItemName));
		// Called again so the controls match percents after the line items are replaced.
		updateControlStates();
	}

        private void onSplitMethodChanged() {
                // Controls are updated first, then the previous split-on node and the sort list
                // are cleared, since neither is kept across a method change, and only then is a
                // non-forced refresh asked for.
                updateControlStates();
                getSplitData().setSplitOnNodeID(null);
                _sortByPanel.setSortByList(new ArrayList<>());
                doRefresh(false);
        }
}
