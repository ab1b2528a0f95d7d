/*
 * Lets the user edit the split rule of an ordinal variable at a tree node. updateData loads the
 * rule's split values and missing-value setting, fetches the node's categories, numbers them into
 * branches, and fills the branch table and both branch combo boxes. Selecting a row narrows the
 * assign combo to branch numbers that keep branches in order, and the assign button then
 * re-normalises the rows below the first. Apply and OK turn the table back into split points, one
 * per branch after the first, and send them with the missing-value choice to splitNodeWithRule.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;
import com.ralnoro.analytics.dtree.visuals.avp.ErrorDialog;
import com.ralnoro.analytics.dtree.visuals.dialog.model.OrdinalSplitRuleTableModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Split rule dialog for an ordinal variable.
 */
public class OrdinalSplitRuleDialog extends DTreeSplitRuleDialog {
	private static final long serialVersionUID = -8870838623061236397L;

	/**
	 * Split values of the loaded rule as strings; a category that matches one of these (ignoring
	 * case) starts a new branch in updateVariableCategories.
	 */
	private ArrayList<String> splitValueArrayList;
	/**
	 * Table model over varValueArrayList; created once, then refreshed in place by
	 * updateBranchTableModel.
	 */
	private OrdinalSplitRuleTableModel branchModel;
	private DefaultComboBoxModel missingValueModel;
	private ArrayList<RuleValue> rulesArrayList;
	private JButton assignBranchButton;
	private JTable branchTable;
	private JComboBox assignBranchComboBox;
	private DefaultComboBoxModel assignBranchModel;
	/**
	 * maxBranch is the highest branch number in use and drives which missing-value options are
	 * enabled; minOrder and maxOrder are the inclusive range of branch numbers offered by the
	 * assign combo, not category orders.
	 */
	private int maxBranch, maxOrder, minOrder;
	/**
	 * One RuleValue per category of the variable, in the order the factory returns them; the table
	 * rows and the outgoing split are both built from it.
	 */
	private ArrayList<RuleValue> varValueArrayList;

	public OrdinalSplitRuleDialog(SplitNodeDialog parentDialog, int treeNodeID, Rule splitRule, String varName) {
		super(parentDialog, treeNodeID, splitRule, varName);
	}

	/**
	 * Adds the branches panel, which is also where branchTable is created, so updateData and
	 * updateBranchTableModel need this to have run first.
	 */
	protected void initComponents() {
		super.initComponents();
		
		getContentPane().add(getBranchesPanel(), BorderLayout.CENTER); 
	    pack();
	}

	/**
	 * Reuses the existing model when there is one, then sorts rows by their branch so that equal
	 * branches sit together before the model is put on the table.
	 */
	protected void updateBranchTableModel() {
		if ( this.branchModel == null ) {
			this.branchModel = new OrdinalSplitRuleTableModel(varValueArrayList);
		}
		else {
			this.branchModel.updateTableModel(varValueArrayList);
		}

		// Sort by Branch column
		sortAllRowsBy(this.branchModel, 2, true);
		branchTable.setModel(branchModel);
	}

	/**
	 * Numbers categories into branches: branch starts at 1 and goes up by one each time a category
	 * equals a split value, so each split value opens a new branch. Example: categories A, B, C, D
	 * with splits B and D give branches 1, 2, 2, 3 and maxBranch 3.
	 */
	private void updateVariableCategories() {
		try {
			StringArrayList varValues = DecisionTreeMDIApp.getDT().getFactory().getCharacterVariableValues(nodeID,
					variableName);
			minOrder = 1;
			maxOrder = 1;
			int branch = 1;
			// minOrder and maxOrder are reset to 1, so the assign combo offers only branch 1 until
			// a row is selected.
			int stringArrayListSize = varValues.getStringArrayList().size();
			varValueArrayList = new ArrayList<RuleValue>();
			for (int i = 0; i < stringArrayListSize; i++) {

				int size = splitValueArrayList.size();
				for (int j = 0; j < size; j++) {

					if (((String) varValues.getStringArrayList().get(i)).equalsIgnoreCase(splitValueArrayList.get(j)
							.toString()))
						branch = branch + 1;

				}
				RuleValue rv = new RuleValue(12);
				rv.setBranch(branch);
				rv.setValue((String) varValues.getStringArrayList().get(i));
				// Order is the category's 1-based position in the returned list.
				rv.setOrder(i + 1);
				varValueArrayList.add(rv);
			}
			maxBranch = branch;

		} catch (DecisionTreeExceptionHolder e) {
			// On failure the list is left empty and maxBranch is set to a single branch.
			e.printStackTrace();
			varValueArrayList = new ArrayList<RuleValue>();
			maxBranch = 1;
		}
	}

	/**
	 * Builds three parallel lists of equal length: index 0 carries the missing-value setting and
	 * each later index carries one split value. Example: branches 1, 2, 2, 3 over A, B, C, D give
	 * splits [B, D], so count is 3 and character_value becomes [missing setting, B, D].
	 */
	protected void splitWithRule() {
		IntegerArrayList statList = new IntegerArrayList();
		List<Integer> stat = statList.getIntegerArrayList();
		DoubleArrayList numList = new DoubleArrayList();
		List<Double> numeric_value = numList.getDoubleArrayList();
		StringArrayList charList = new StringArrayList();
		List<String> character_value = charList.getStringArrayList();
		ArrayList<String> splits = new ArrayList<String>();
		TreeMap<Integer,String> splitValueMap = new TreeMap<Integer,String>();

		// The first value seen for each branch number is taken as that branch's split value;
		// branch 1 needs none because it starts at the lowest category.
		Iterator<RuleValue> iter = varValueArrayList.iterator();
		while (iter.hasNext()) {
			RuleValue rv = iter.next();
			Integer key = new Integer(rv.getBranch());
			String splitValue = rv.getValue().toString();
			if (splitValueMap.get(key) == null) {
				splitValueMap.put(key, splitValue);
				if (key.intValue() > 1)
					splits.add(splitValueMap.get(key).toString());
			}
		}
		// One extra slot in front of the split values holds the missing-value entry.
		int count = splits.size() + 1;
		for (int i = 0; i < count; i++)
			character_value.add(null);
		for (int i = 0; i < count; i++)
			numeric_value.add(null);
		for (int i = 0; i < count; i++)
			stat.add(null);

		// Set splitting rule's missing-value branch here.
		stat.set(0, 8);

		// Only one of the three radio buttons is expected to be selected; the specific-branch
		// choice goes into numeric_value, the other two into character_value as a keyword.
		if (specificBranchRadioButton.isSelected())
			numeric_value.set(0, Double.valueOf(missingValueBranchComboBox.getSelectedItem().toString()));
		else if (missingValueBranchRadioButton.isSelected())
			character_value.set(0, "MISSING VALUES ONLY");
		else if (allBranchesRadioButton.isSelected())
			character_value.set(0, "DISTRIBUTION");

		int size = splits.size();
		for (int i = 0; i < size; i++) {
			stat.set(i + 1, 12);
			character_value.set(i + 1, splits.get(i).toString());
		}

		// setWorking is cleared in finally so a failed split does not leave the tree marked busy;
		// a failure is shown in a modal ErrorDialog instead of being thrown.
		try {
			DecisionTreeMDIApp.getDT().setWorking(true);
			DecisionTreeMDIApp.getDT().splitNodeWithRule(this.variableName, statList, numList, charList);
		} catch (DecisionTreeExceptionHolder e) {
			String msg = ERR.SPLIT_NODE_FALIED;
			e.printStackTrace();
			ErrorDialog ed = new ErrorDialog(this, msg, e);
			ed.setModal(true);
			ed.setVisible(true);
		} finally {
			DecisionTreeMDIApp.getDT().setWorking(false);
		}
	}

	/**
	 * Reloads everything from rule: missing-value option, split values, categories, table and both
	 * combo boxes. The calls at the end are ordered because each model is built from
	 * varValueArrayList, which updateVariableCategories fills first.
	 */
	protected void updateData() {
		if (this.rulesArrayList == null) {
			this.rulesArrayList = new ArrayList<RuleValue>();
		} else {
			this.rulesArrayList.clear();
		}

		this.missingBranch = rule.getMissingD();
		RuleValue rv, newRV;

		for (Iterator<RuleValue> i = rule.getValues().iterator(); i.hasNext();) {
			rv = i.next();
			// create a new RuleValue to have value as String
			newRV = new RuleValue(12);
			newRV.setBranch(rv.getBranch());
			newRV.setValue(rv.getValue());
			newRV.setOrder(-1);

			this.rulesArrayList.add(newRV);
		}
		
		splitValueArrayList = new ArrayList<String>();
		int size = rule.getValues().size();
		for (int j = 0; j < size; j++)
			splitValueArrayList.add(((RuleValue) rule.getValues().get(j)).toString());
		
		String missingBranchStr = rule.getMissingS();
		// Both "DISTRIBUTION" and "DISTRIBUTE" select the all-branches option; any other text is
		// read as a specific branch number taken from missingBranch.
		if ( missingBranchStr.equalsIgnoreCase("MISSING VALUES ONLY")) {
			missingValueBranchRadioButton.setSelected(true);
		}
		else if ( missingBranchStr.equalsIgnoreCase("DISTRIBUTION") || missingBranchStr.equalsIgnoreCase("DISTRIBUTE") ) {
			allBranchesRadioButton.setSelected(true);
		}
		else {
			specificBranchRadioButton.setSelected(true);
			missingValueBranchComboBox.setSelectedItem(Integer.toString((missingBranch)));
		}
		
		// For ordinal variable, disabled ROW_INTERVAL_SELECTION mode
		branchTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		branchTable.setColumnSelectionAllowed(false);
		branchTable.setRowSelectionAllowed(true);

		updateVariableCategories();
		updateBranchTableModel();
		updateMissingValueComboBoxModel();
		updateAssignBranchComboBoxModel();
		updateSelectedTargetText();

		// For ordinal variable, disabled All branches radio button
		setEnableStatusForMissingValueRadioButtons( maxBranch );
	}

	/**
	 * With a single branch only "missing values only" makes sense, so it is forced on and the
	 * other two options are disabled; otherwise the branch combo follows the specific-branch
	 * button.
	 */
	private void setEnableStatusForMissingValueRadioButtons( int maximumBranchNumber ) {
		// For ordinal variable, disabled All branches radio button
		if (maximumBranchNumber == 1) {
			allBranchesRadioButton.setEnabled(false);
			specificBranchRadioButton.setEnabled(false);
			missingValueBranchComboBox.setEnabled(false);
			
			missingValueBranchRadioButton.setEnabled(true);
			missingValueBranchRadioButton.setSelected(true);
		} else {
			allBranchesRadioButton.setEnabled(true);
			specificBranchRadioButton.setEnabled(true);
			missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
			missingValueBranchRadioButton.setEnabled(true);
		}
	}

	/**
	 * Assigns the chosen branch to the selected row, then walks rows 1 onward and clamps each
	 * branch to the previous row's branch or one more. Example: branches 1, 2, 3 with row 1 set to
	 * 1 gives 1, 1, 3, and row 2 is clamped to 2, giving 1, 1, 2 and maxBranch 2.
	 */
	private void assignBranchButtonActionPerformed(ActionEvent evt) {
		int rowCount = branchTable.getRowCount();
		int newBranch = Integer.parseInt((String) assignBranchComboBox.getSelectedItem());
		int selectedRow = branchTable.getSelectedRow();
		// The first row (index 0) cannot be reassigned, and getSelectedRow is -1 with no
		// selection, so both cases do nothing.
		if (rowCount > 0 && selectedRow > 0) {
			RuleValue rv = (RuleValue) branchModel.getValueAt(selectedRow, 1);
			rv.setBranch(newBranch);
			RuleValue prevRv, currentRv;
			prevRv = (RuleValue) branchModel.getValueAt(0, 1);
			int prevBranch = prevRv.getBranch();
			int currentBranch = 0;
			for (int j = 1; j < rowCount; j++) {
				currentRv = (RuleValue) branchModel.getValueAt(j, 1);
				currentBranch = currentRv.getBranch();
				if (currentBranch > (prevBranch + 1)) {
					currentBranch = prevBranch + 1;
					currentRv.setBranch(currentBranch);
				} else if (currentBranch < prevBranch) {
					currentBranch = prevBranch;
					currentRv.setBranch(currentBranch);
				}
				prevRv = currentRv;
				prevBranch = currentBranch;
			}
			// The last row's branch is the largest because the loop keeps branches non-decreasing.
			maxBranch = currentBranch;

			setEnableStatusForMissingValueRadioButtons( maxBranch );
			updateBranchTableModel();
			updateMissingValueComboBoxModel();
			applyButton.setEnabled(true);
		} // No Row Selected or The selected row is the first row.
	}

	/**
	 * Returns the dialog's own list, not a copy.
	 */
	public ArrayList<String> getSplitValues() {
		return splitValueArrayList;
	}

	/**
	 * Produces the distinct branch numbers in ascending order as strings, for the missing-value
	 * branch combo.
	 */
	private DefaultComboBoxModel createMissingValueComboBoxModel(ArrayList<RuleValue> ruleValues) {

		// The branch values in the rule determine the values in the
		// missing-value-branch combo box. Retrieve them and store
		// them in a TreeMap to avoid duplicates and to ensure
		// that the branch values are sorted.
		TreeMap<Integer,Integer> tm = new TreeMap<Integer,Integer>();

		RuleValue rv;

		Iterator<RuleValue> iter = ruleValues.iterator();
		while (iter.hasNext()) {
			rv = iter.next();
			Integer key = new Integer(rv.getBranch());
			if (tm.get(key) == null)
				tm.put(key, key);
		}

		DefaultComboBoxModel model = new DefaultComboBoxModel();

		Integer br;
		Iterator<Integer> iterBranch = tm.keySet().iterator();
		while (iterBranch.hasNext()) {
			br = iterBranch.next();
			model.addElement(br.toString());
		}
		return model;
	}

	private void updateMissingValueComboBoxModel() {
		missingValueModel = createMissingValueComboBoxModel(this.varValueArrayList);
		missingValueBranchComboBox.setModel(missingValueModel);
		missingValueBranchComboBox.setSelectedItem(Integer.toString((this.missingBranch)));
	}

	/**
	 * The selection listener sets the assign range from the selected row and its neighbours: the
	 * first row is fixed to 1; a row whose branch matches its neighbours may stay or open the next
	 * branch; a row at a branch boundary may join the branch of the neighbour it differs from.
	 * Example: branches 1, 1, 1 with row 1 selected offer 1 to 2.
	 */
	private JPanel getBranchesPanel() {
		JPanel branchesPanel = new JPanel();
		JScrollPane branchScrollPane = new JScrollPane();
		branchTable = new JTable();
		
		branchTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				assignBranchButton.setEnabled(true);
				assignBranchComboBox.setEnabled(true);
				int selRow = branchTable.getSelectedRow();
				// A negative row means the selection was cleared, so the range is left as it was.
				if ( selRow < 0 )
					return;
				
				int lastRow = branchTable.getModel().getRowCount() - 1;
				boolean isSelectedFirst = selRow == 0;
				boolean isSelectedLast = selRow == lastRow;
				RuleValue prevRv = isSelectedFirst ? null : (RuleValue) branchModel.getValueAt(selRow - 1, 1);
				RuleValue selRv = (RuleValue) branchModel.getValueAt(selRow, 1);
				RuleValue nextRv = isSelectedLast ? null : (RuleValue) branchModel.getValueAt(selRow + 1, 1);
				
				boolean isPrevRvBranchDifferent = prevRv != null && prevRv.getBranch() != selRv.getBranch();
				boolean isNextRvBranchDifferent = nextRv != null && nextRv.getBranch() != selRv.getBranch();
				
				if (isSelectedFirst || (isSelectedFirst && isSelectedLast)) {
					// selected first row or selected the only one row in branch, make the assignment impossible
					minOrder = maxOrder = 1;
				} else if ( isSelectedLast ) {
					// For last row (the previous row branch equals or different these two cases)
					if ( isPrevRvBranchDifferent ) {
						minOrder = prevRv.getBranch();
						maxOrder = selRv.getBranch();
					}
					else {
						minOrder = selRv.getBranch();
						maxOrder = minOrder + 1;
					}
				} else if ( !isPrevRvBranchDifferent && !isNextRvBranchDifferent ) {
					// For other rows, the previous and next rows are in the selected row's branch
					minOrder = selRv.getBranch();
					maxOrder = minOrder + 1;
				} else if ( isPrevRvBranchDifferent && isNextRvBranchDifferent ) {
					// For other rows, both the previous and next rows are in other branches
					minOrder = prevRv.getBranch();
					maxOrder = (selRv.getBranch());
				} else if ( isPrevRvBranchDifferent ) {
					// For other rows, only the previous row is in another branch
					minOrder = prevRv.getBranch();
					maxOrder = (selRv.getBranch());
				} else {
					// For other rows, only the next row is in another branch
					minOrder = (selRv.getBranch());
					maxOrder = (nextRv.getBranch());
				}
				
				updateAssignBranchComboBoxModel();

			}
		});

		branchesPanel.setLayout(new BorderLayout());

		branchesPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), TXT.branchesTxt
			));

		branchScrollPane.setViewportView(branchTable);

		branchesPanel.add(branchScrollPane, BorderLayout.CENTER);

		// Assign branch controls below the table.
		branchesPanel.add(getAssignBranchPanel(), BorderLayout.SOUTH);
		return branchesPanel;
	}

	private JPanel getAssignBranchPanel() {
		JPanel assignBranchPanel = new JPanel();
		assignBranchComboBox = new JComboBox();
		JLabel assignBranchLabel = new JLabel();
		assignBranchButton = new JButton();
		assignBranchPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		assignBranchLabel.setText(TXT.assignBranchTxt);
		assignBranchPanel.add(assignBranchLabel);

		assignBranchComboBox.setPreferredSize(new Dimension(50, 20));
		assignBranchComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyButton.setEnabled(true);
			}
		});
		
		assignBranchPanel.add(assignBranchComboBox);

		assignBranchButton.setText(TXT.assignTxt);
		assignBranchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				assignBranchButtonActionPerformed(evt);
			}
		});
		// Disable by default
		if (branchTable.getSelectedRowCount() <= 0) {
			assignBranchButton.setEnabled(false);
			assignBranchComboBox.setEnabled(false);
		} else {
			assignBranchButton.setEnabled(true);
			assignBranchComboBox.setEnabled(true);
		}
		assignBranchPanel.add(assignBranchButton);

		return assignBranchPanel;
	}

	/**
	 * Lists every branch number from minOrder to maxOrder inclusive, as strings, which
	 * assignBranchButtonActionPerformed parses back with parseInt.
	 */
	private void updateAssignBranchComboBoxModel() {
		assignBranchModel = null;
		assignBranchModel = new DefaultComboBoxModel();

		for (int i = minOrder; i <= maxOrder; i++) {
			assignBranchModel.addElement(Integer.toString((i)));

			// Offer no branch numbers above 100.
			if (i == 100)
				break;
		}
		assignBranchComboBox.setModel(assignBranchModel);
	}

	/**
	 * An enabled apply button means there are unapplied edits, so they are sent first; the dialog
	 * is then hidden, not disposed.
	 */
	protected void okButtonActionPerformed(ActionEvent evt) {
		if (applyButton.isEnabled()) {
			splitWithRule();
			updateBranchTableModel();
			updateMissingValueComboBoxModel();
			getParentDialog().updateData();

		}
		missingValueBranchComboBox.setSelectedItem(Integer.toString((this.missingBranch)));
		getParentDialog().getApplyButton().setEnabled(false);
		setVisible(false);
	}

	/**
	 * The missing-value combo is rebuilt after the split because branch numbers may have changed,
	 * then re-selected to missingBranch.
	 */
	protected void applyButtonActionPerformed(ActionEvent evt) {
		splitWithRule();
		updateBranchTableModel();
		updateMissingValueComboBoxModel(); // resynchronize the comboBox values
		missingValueBranchComboBox.setSelectedItem(Integer.toString((this.missingBranch)));
		applyButton.setEnabled(false);
		getParentDialog().updateData();
		getParentDialog().getApplyButton().setEnabled(false);
	}

	/**
	 * Called when a missing-value radio button changes; the branch combo is usable only with the
	 * specific-branch option.
	 */
	public void updateEnabledState() {
		missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
		applyButton.setEnabled(true);
	}
}
