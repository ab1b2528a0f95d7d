/*
 * Edits a numeric interval split of one decision-tree node: the user adds or removes split points
 * in a branch table and picks how missing values are routed, then the rule is sent to the tree
 * service. updateData loads the node's rule into the splits list; when the rule has values, the
 * list ends with a repeated copy of its last split, which stands for the open upper interval. The
 * add and remove handlers edit that list and restore the repeated tail. After each edit, the table
 * model, the missing-branch combo box and the button states are rebuilt from the list.
 * splitWithRule turns the list into three parallel lists of codes, numbers and strings and passes
 * them to splitNodeWithRule; OK and Apply call it and then refresh the parent dialog.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.RB;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;
import com.ralnoro.analytics.dtree.visuals.avp.ErrorDialog;
import com.ralnoro.analytics.dtree.visuals.dialog.model.IntervalSplitRuleTableModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dialog for setting interval rules.
 */
public class IntervalSplitRuleDialog extends DTreeSplitRuleDialog {

	private static final long serialVersionUID = 89000327904559646L;

	/**
	 * Button labels, the split-point prompt and the parse-error texts are read once from the
	 * resource bundle when the class loads.
	 */
	private static final String addBranchTxt = RB.getSTRING("IntervalSplitRuleDialog-addBranch.txt"); //$NON-NLS-1$

	private static final String invalidSplitPointTxt = RB.getSTRING("IntervalSplitRuleDialog-invalidSplitPoint.txt"); //$NON-NLS-1$

	private static final String invalidSplitPointDialogTitleTxt = RB.getSTRING("IntervalSplitRuleDialog-invalidSplitPointDialogTitle.txt"); //$NON-NLS-1$

	private static final String newSplitPointTxt = RB.getSTRING("IntervalSplitRuleDialog-newSplitPoint.txt"); //$NON-NLS-1$

	private static final String removeBranchTxt = RB.getSTRING("IntervalSplitRuleDialog-removeBranch.txt"); //$NON-NLS-1$

	private JButton addBranchButton;

	/**
	 * The remove handler treats the last row of this table as the missing-values branch when that
	 * option is selected, so row indexes can run one past the split entries.
	 */
	private SplitBranchTable branchTable;

	private JButton removeBranchButton;

	private JTextField splitValueTextField;

	private IntervalSplitRuleTableModel branchModel;

	/**
	 * Split points, followed by a copy of the last one as the upper bound. For example, points 10
	 * and 20 are held as [10, 20, 20], which gives three branches.
	 */
	private ArrayList<RuleValue> splits;

	/**
	 * Rebuilt after every edit so that the numbered choices follow the current branch count.
	 */
	private DefaultComboBoxModel missingValueModel;

	/**
	 * Creates a new IntervalSplitRuleDialog
	 */
	public IntervalSplitRuleDialog(SplitNodeDialog parent, int treeNodeID, Rule splitRule, String varName) {
		super(parent, treeNodeID, splitRule, varName);
		nodeID = treeNodeID;
	}

	/**
	 * Initializes the GUI components for this dialog
	 */
	protected void initComponents() {

		super.initComponents();

		getContentPane().add(getBranchesPanel(), BorderLayout.CENTER);

		// pack runs after the branches panel is added, so the window size includes the table and
		// the split-point controls.
		pack();

	}

	private JPanel getBranchesPanel() {

		// Container for all the panels

		JPanel branchesPanel = new JPanel();
		JScrollPane branchScrollPane = new JScrollPane();

		// The source table

		branchTable = new SplitBranchTable();

		// Any change of selection recomputes whether the selected row may be removed.
		branchTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateEnabledState();
			}
		});

		// Layout panel and add components

		branchesPanel.setLayout(new BorderLayout());
		branchesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), TXT.branchesTxt));

		// The table goes in a scroll pane

		branchScrollPane.setViewportView(branchTable);

		// Add componients to the panel

		branchesPanel.add(branchScrollPane, BorderLayout.CENTER);
		branchesPanel.add(getSplitPointPanel(), BorderLayout.SOUTH);

		return branchesPanel;

	}

	private JPanel getSplitPointPanel() {

		JPanel splitPointPanel = new JPanel();
		splitPointPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JPanel splitValuePanel = new JPanel();
		JLabel dummyLabel = new JLabel();

		// A read-only, word-wrapping text area is used as the prompt label so that a long
		// translated prompt can wrap.
		JTextArea splitValueLabelText = new JTextArea();
		splitValueLabelText.setText(newSplitPointTxt);
		splitValueLabelText.setWrapStyleWord(true);
		splitValueLabelText.setLineWrap(true);
		splitValueLabelText.setEditable(false);
		// Font and background come from a throwaway JLabel, so the text area looks like a plain
		// label.
		splitValueLabelText.setFont(dummyLabel.getFont());
		splitValueLabelText.setBackground(dummyLabel.getBackground());
		splitValuePanel.add(splitValueLabelText);

		splitValuePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		splitValueTextField = new JTextField();

		// The fixed preferred size keeps the field from collapsing under the left-aligned
		// FlowLayout.
		splitValueTextField.setPreferredSize(new Dimension(110, 19));
		splitValueTextField.setFont(dummyLabel.getFont());

		splitValuePanel.add(splitValueTextField);
		splitPointPanel.add(splitValuePanel);

		// Add Branch Button
		addBranchButton = new JButton();
		addBranchButton.setText(addBranchTxt);
		addBranchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBranchButtonActionPerformed(evt);
			}
		});
		splitPointPanel.add(addBranchButton);

		// Remove Branch Button

		removeBranchButton = new JButton();
		removeBranchButton.setText(removeBranchTxt);
		removeBranchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeBranchButtonActionPerformed(evt);
			}
		});
		splitPointPanel.add(removeBranchButton);

		return splitPointPanel;
	}

	protected void updateData() {
		// Once the list exists it is cleared rather than replaced, so the same list object is
		// passed to the table model on every refresh.
		if (splits == null) {
			splits = new ArrayList<RuleValue>();
		} else {
			splits.clear();
		}

		missingBranch = rule.getMissingD();
		String missingBranchStr = rule.getMissingS();
		// Missing branch 2 with the missing-only option marks a binary missing split. The other
		// routing options and the remove button are locked for it. getMissingS must not return
		// null, because equalsIgnoreCase is called on its result.
		if (missingBranch == 2 && missingBranchStr.equalsIgnoreCase("MISSING VALUES ONLY")) {
			missingValueBranchRadioButton.setSelected(true);
			specificBranchRadioButton.setEnabled(false);
			allBranchesRadioButton.setEnabled(false);
			removeBranchButton.setEnabled(false);
		} else {
			if (missingBranchStr.equalsIgnoreCase("MISSING VALUES ONLY")) {
				missingValueBranchRadioButton.setSelected(true);
			} else if (missingBranchStr.equalsIgnoreCase("DISTRIBUTION") || missingBranchStr.equalsIgnoreCase("DISTRIBUTE")) {
				allBranchesRadioButton.setSelected(true);
			} else {
				specificBranchRadioButton.setSelected(true);
				// The combo items are the strings "1".."N", so the branch number is selected by
				// its decimal text.
				missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
			}
		}

		int size = rule.getValues().size();
		int i = 0;
		// After the loop, i equals size, which the upper-bound line below relies on.
		for (i = 0; i < size; i++) {
			splits.add(rule.getValues().get(i));
		}

		// repeat the last split as the upper bound entry
		if (size > 0) {
			// With rule values 10 and 20, i is 2 and get(1) appends 20 again, giving [10, 20, 20].
			splits.add(rule.getValues().get(i - 1));
		} else if (missingBranch == 2 && missingBranchStr.equalsIgnoreCase("MISSING VALUES ONLY")) {
			boolean isBinaryMissingSplit = true;
			// A binary missing split with no interval values still gets one entry, so the table
			// and the combo box have a branch to show.
			splits.add(new RuleValue(rule.getMissingD(), isBinaryMissingSplit));
		}

		// The table model is refreshed first, because updateEnabledState reads its row count.
		updateBranchTableModel();
		updateMissingValueComboBoxModel();
		updateEnabledState();
		updateSelectedTargetText();
	}

	protected void updateBranchTableModel() {
		if (branchModel == null) {
			// The model is created on the first call and refreshed in place afterwards. The
			// missing-only flag tells it whether to account for a missing-values row.
			branchModel = new IntervalSplitRuleTableModel(splits, missingValueBranchRadioButton.isSelected());
		} else {
			branchModel.updateTableModel(splits, missingValueBranchRadioButton.isSelected());
		}

		branchTable.setModel(branchModel);
		// Single selection keeps the remove handler working on exactly one row index.
		branchTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private DefaultComboBoxModel createMissingValueComboBoxModel(int branchCount) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Produces "1" through branchCount. A count of 3 gives "1","2","3", and a count of 0 gives
		// an empty model.
		for (int i = 1; i < branchCount + 1; i++) {
			model.addElement(Integer.toString(i));
		}
		return model;
	}

	@Override
	public void updateEnabledState() {
		if (branchTable.getSelectedRow() >= 0) {
			// Removing a branch needs more than two rows. With the missing-only option, three rows
			// are two interval branches plus the missing row, which is also the minimum.
			if (branchModel.getRowCount() == 3 && missingValueBranchRadioButton.isSelected()) {
				removeBranchButton.setEnabled(false);
			} else if (branchModel.getRowCount() <= 2) {
				removeBranchButton.setEnabled(false);
			} else {
				removeBranchButton.setEnabled(true);
			}
		} else {
			removeBranchButton.setEnabled(false);
		}
		missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
		// Any change in the dialog makes the rule submittable again.
		applyButton.setEnabled(true);
	}

	protected void splitWithRule() {
		// Each list is padded with nulls to splits.size() entries, so the set calls below can fill
		// positions by index. set on a shorter list would throw IndexOutOfBoundsException.
		IntegerArrayList statList = new IntegerArrayList();
		List<Integer> stat = statList.getIntegerArrayList();

		DoubleArrayList numList = new DoubleArrayList();
		List<Double> numeric_value = numList.getDoubleArrayList();

		StringArrayList charList = new StringArrayList();
		List<String> character_value = charList.getStringArrayList();

		int count = splits.size();
		System.out.println("!!! splits size is " + count);
		for (int i = 0; i < count; i++) {
			character_value.add(null);
		}
		for (int i = 0; i < count; i++) {
			numeric_value.add(null);
		}
		for (int i = 0; i < count; i++) {
			stat.add(null);
		}

		// missingValueBranch, 1 to N
		stat.set(0, 8);
		if (specificBranchRadioButton.isSelected()) {
			// The chosen branch number goes as a double. Selecting "2" sends 2.0.
			numeric_value.set(0, Double.valueOf(missingValueBranchComboBox.getSelectedItem().toString()));
		} else if (missingValueBranchRadioButton.isSelected()) {
			character_value.set(0, "MISSING VALUES ONLY");
		} else if (allBranchesRadioButton.isSelected()) {
			character_value.set(0, "DISTRIBUTION");
		}

		// interval
		for (int i = 0; i < count - 1; i++) {
			RuleValue split = splits.get(i);
			stat.set(i + 1, 6);
			numeric_value.set(i + 1, split.getInterval());
		}

		try {
			// On failure the stack trace is printed and a modal error dialog is shown. The dialog
			// stays open with its edits.
			DecisionTreeMDIApp.getDT().splitNodeWithRule(variableName, statList, numList, charList);
		} catch (DecisionTreeExceptionHolder e) {
			String msg = ERR.SPLIT_NODE_FALIED;
			e.printStackTrace();
			ErrorDialog ed = new ErrorDialog(this, msg, e);
			ed.setModal(true);
			ed.setVisible(true);
		}

	}

	/**
	 * Without the missing option, rows match splits entries. Choosing either of the last two rows
	 * of [10, 20, 30, 30] drops the tail pair, leaving [10, 20], and then copies 20 as the new
	 * upper bound. Choosing row 0 just removes 10.
	 */
	private void removeBranchButtonActionPerformed(java.awt.event.ActionEvent evt) {
		int rowIdx = branchTable.getSelectedRow();

		if (!missingValueBranchRadioButton.isSelected()) {
			if (rowIdx == branchTable.getRowCount() - 1 || rowIdx == branchTable.getRowCount() - 2) {
				splits.remove(splits.size() - 1);
				splits.remove(splits.size() - 1); // Note that: removing (N-1)th
													// split interval when
													// Nth branch is clicked
													// (i.e. last nonmissing
													// branch)
				RuleValue rv = new RuleValue(6);
				rv.setInterval(((RuleValue) splits.get(splits.size() - 1)).getInterval());
				splits.add(rv);
			} else {
				splits.remove(rowIdx);
			} // end if-else

		} else {
			// With the missing-values row last, the same tail rule applies one row earlier.
			// Selecting the last row itself changes nothing.
			if (rowIdx == branchTable.getRowCount() - 2 || rowIdx == branchTable.getRowCount() - 3) {
				splits.remove(splits.size() - 1);
				splits.remove(splits.size() - 1); // Note that: removing (N-1)th
													// split interval when
													// Nth branch is clicked
													// (i.e. last nonmissing
													// branch)
				RuleValue rv = new RuleValue(6);
				rv.setInterval(((RuleValue) splits.get(splits.size() - 1)).getInterval());
				splits.add(rv);
			} else if (rowIdx == branchTable.getRowCount() - 1) {
				// the missing values branch itself is not removed
			} else {
				splits.remove(rowIdx);
			} // end if-else
		} // end if-else
		updateBranchTableModel();
		updateMissingValueComboBoxModel();
		// The previously chosen missing-branch number is selected again in the rebuilt combo box.
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));

		updateEnabledState();

	}

	/** Update missing value combo box model, based on new rule table model */
	private void updateMissingValueComboBoxModel() {
		// splits.size() equals the number of interval branches, because n split points plus the
		// repeated tail give n+1 entries.
		missingValueModel = createMissingValueComboBoxModel(splits.size());
		missingValueBranchComboBox.setModel(missingValueModel);
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
	}

	/**
	 * Does nothing while the field is empty. Otherwise the field is cleared before the value is
	 * parsed, so rejected input is not kept.
	 */
	private void addBranchButtonActionPerformed(java.awt.event.ActionEvent evt) {
		boolean added = false;
		String splitText = splitValueTextField.getText();
		if (splitText.length() > 0) {
			splitValueTextField.setText("");
			// The upper-bound copy is taken off while the new point is placed, and it is rebuilt
			// from the new last point afterwards.
			RuleValue upperBound = splits.remove(splits.size() - 1); // removing +Inf split interval

			// add the new split point
			double d = Double.POSITIVE_INFINITY;
			try {
				// On unparsable text, a message is shown and the removed upper bound is put back,
				// so the list is unchanged.
				d = Double.parseDouble(splitText);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, invalidSplitPointTxt, invalidSplitPointDialogTitleTxt,
						JOptionPane.INFORMATION_MESSAGE);
				splits.add(upperBound);
				return;
			}
			for (int i = 0; i < splits.size(); i++) {
				double interval = ((RuleValue) splits.get(i)).getInterval();
				// A duplicate or infinite value only restores the upper-bound copy and returns,
				// without refreshing the table.
				if (interval == d || Double.isInfinite(d)) {
					RuleValue rv = new RuleValue(6);
					rv.setInterval(((RuleValue) splits.get(splits.size() - 1))
							.getInterval());
					splits.add(rv); // new +Inf split point
					return;
				}

				// The value is inserted before the first larger point. Adding 15 to [10, 20] gives
				// [10, 15, 20].
				if (interval > d) {
					// add new split point
					RuleValue rv = new RuleValue(6);
					rv.setInterval(d);
					splits.add(i, rv);
					added = true;
					break; // done, no need to continue
				} // end if
			} // end for

			// A value larger than every point is appended. Adding 30 to [10, 20] gives [10, 20,
			// 30].
			if (!added) { // didn't find another value larger than new interval,
							// must belong at end of branches
				RuleValue rv = new RuleValue(6);
				rv.setInterval(d);
				splits.add(rv);
			} // end if-else

			// add highest value as +Inf
			RuleValue rv = new RuleValue(6);
			rv.setInterval(((RuleValue) splits.get(splits.size() - 1))
					.getInterval());
			splits.add(rv);

			// update table
			updateBranchTableModel();
			updateMissingValueComboBoxModel();
			missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
			updateEnabledState();
		} // end if

		return;

	}

	/**
	 * Document that accepts digits, a single decimal point and a minus sign
	 * only while it is empty.
	 */
	public class EngDocument extends PlainDocument {

		private static final long serialVersionUID = -3861045945190603666L;

		/**
		 * Each character is checked on its own, and pos advances only for accepted ones. Pasting
		 * "-1.2.3" keeps "-1.23", and pasting "5-" keeps "5".
		 */
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
			int pos = offset;
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '-') {
					if (getLength() == 0) {
						super.insertString(pos++, text.substring(i, i + 1), attributes);
					} // end if
				} else if (text.charAt(i) == '.') {
					// lets see if one was already entered
					String s = getText(0, getLength());
					if (s.lastIndexOf('.') == -1) {
						// not a decimal yet so insert one
						super.insertString(pos++, text.substring(i, i + 1), attributes);
					}// end if
				} else if (Character.isDigit(text.charAt(i))) {
					super.insertString(pos++, text.substring(i, i + 1), attributes);
				} // end if-else
			} // end for
		} // end method
	} // end class

	/**
	 * The rule is submitted only while Apply is enabled, that is, when there are unapplied
	 * changes. The parent's apply button is disabled and the dialog is hidden in both cases.
	 */
	protected void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (applyButton.isEnabled()) {
			splitWithRule();
			updateBranchTableModel();
			updateMissingValueComboBoxModel();
			getParentDialog().updateData();
		}
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
		getParentDialog().getApplyButton().setEnabled(false);
		setVisible(false);
	}

	/**
	 * Submits unconditionally and then disables Apply until updateEnabledState runs again.
	 */
	protected void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
		splitWithRule();
		updateBranchTableModel();
		updateMissingValueComboBoxModel();
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
		applyButton.setEnabled(false);
		getParentDialog().updateData();
		getParentDialog().getApplyButton().setEnabled(false);
	}

	class SplitBranchTable extends JTable {

		private static final long serialVersionUID = 4772019214561828854L;

		/**
		 * This runs in addition to the listener added in getBranchesPanel. The table calls super
		 * first so its own selection handling still takes place.
		 */
		public void valueChanged(ListSelectionEvent e) {

			super.valueChanged(e);

			int rowCount = getRowCount();

			int selectedRow = getSelectedRow();

			if (selectedRow < 0)
				return;

			// Column 2 holds the split-point text. It is compared with the translated missing and
			// non-missing labels to detect a binary missing split.
			String splitPointText = getModel().getValueAt(selectedRow, 2).toString();

			// Fewer than two rows, or a two-row binary missing split, keeps only Add available and
			// locks the routing options.
			if (rowCount < 2) {
				removeBranchButton.setEnabled(false);
				specificBranchRadioButton.setEnabled(false);
				addBranchButton.setEnabled(true);
				missingValueBranchComboBox.setEnabled(false);
				allBranchesRadioButton.setEnabled(false);
			} else if (rowCount == 2 && splitPointText.equalsIgnoreCase(TXT.nonMissingValuesTxt)) {
				// version:
				// binary missing split
				removeBranchButton.setEnabled(false);
				specificBranchRadioButton.setEnabled(false);
				addBranchButton.setEnabled(true);
				missingValueBranchComboBox.setEnabled(false);
				allBranchesRadioButton.setEnabled(false);
			} else if (rowCount == 2 && splitPointText.equalsIgnoreCase(TXT.missingValuesTxt)) {
				// version: binary
				// missing split of
				// missing only
				// option
				removeBranchButton.setEnabled(false);
				specificBranchRadioButton.setEnabled(false);
				addBranchButton.setEnabled(true);
				missingValueBranchComboBox.setEnabled(false);
				allBranchesRadioButton.setEnabled(false);
			} else {
				// Selecting the missing-values row disables remove, but does not enable it for
				// other rows; that is left to updateEnabledState.
				if (splitPointText.equalsIgnoreCase(TXT.missingValuesTxt)) {
					removeBranchButton.setEnabled(false);
				} // end if

				specificBranchRadioButton.setEnabled(true);
				addBranchButton.setEnabled(true);
				missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
				allBranchesRadioButton.setEnabled(true);
			}

		}

	}

}
