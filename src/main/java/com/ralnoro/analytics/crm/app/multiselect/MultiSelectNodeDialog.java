/*
 * Edits a multi-select node's name, description, SQL filter expression and exclude flag in a
 * NodeDialog. dataChanged copies the node data into the widgets, and saveData copies them back.
 * doRefresh saves first and then runs RefreshMultiSelectNodeDataCommand. The SQL panel notifies
 * the dialog through an action listener, so updateSubject can relabel the exclude checkbox, point
 * the count panel at the current subject, and warn when that subject is not a valid output. In IB
 * flows the exclude checkbox, count panel, refresh button and last-run panel are created but never
 * added to the layout.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RefreshMultiSelectNodeDataCommand;
import com.ralnoro.analytics.crm.app.diagram.LastRunOnPanel;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.diagram.RefreshNodeButton;
import com.ralnoro.analytics.crm.app.diagram.TotalCountPanel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This code handles the dialog editing the properties of the multi-select node.
 */
public class MultiSelectNodeDialog extends NodeDialog {

	private JTextField _nameField;
	private TextAreaPanel _descField;
	private SQLExpressionPanel _sqlPanel;
	private TotalCountPanel _totalCountPanel;
	private LastRunOnPanel _lastRunPanel;
	private JButton _updateCountsButton;
	private JCheckBox _excludeCheckBox;
	/**
	 * Remembers the last subject that was checked, so the mismatch warning fires only when the
	 * subject actually changes, not on every panel event.
	 */
	private String _lastSubject = null;

	public static final String CMD_SUBJECT_CHANGED = "subjectChanged";

	public MultiSelectNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData) {
		super(owner, flow, nodeData);
		initDialog( isIBFlow() ? "maug_multi_filter" : "maug_multi_select");
		// Fills the widgets from the node data, which also runs updateSubject. A stored expression
		// whose subject is not a valid output therefore warns as soon as the dialog opens.
		dataChanged();
		_sqlPanel.preloadMetaData();
	}

	public SQLExpressionPanel getSQLPanel() {
		return _sqlPanel;
	}

	protected boolean validateData() {
		boolean valid = super.validateData();
		if(valid) {
			// The SQL panel check is skipped when the base check already failed.
			valid = _sqlPanel.validateData();
		}
		return valid;
	}

	protected void dataChanged() {
		MultiSelectNodeDataDO nodeData = getMultiSelectNodeData();
		_nameField.setText(nodeData.getNodeName());
		_descField.setText(nodeData.getNodeDescription());
		_totalCountPanel.setTotalCount(nodeData.getTotalCount());
		_lastRunPanel.setLastRunDate(nodeData.getLastRunOn());
		_sqlPanel.setSQLExpression(nodeData.getSQLExpression());
		_excludeCheckBox.setSelected(nodeData.getExcludeFlag());
 		updateSubject();
	}

	protected void saveData() {
		MultiSelectNodeDataDO nodeData = getMultiSelectNodeData();
		nodeData.setNodeName(_nameField.getText().trim());
		nodeData.setNodeDescription(_descField.getText().trim());
		String subjectId = _sqlPanel.getCurrentSubjectId();
		if(subjectId == null) {
			// subject Id is not part of UI so just use dummy subject ID
			subjectId = "sAsSubjectNotDefined";
		}
		nodeData.setSubjectID(subjectId);
		nodeData.setSQLExpression(_sqlPanel.getSQLExpression());
		nodeData.setExcludeFlag( _excludeCheckBox.isSelected() );
	}

	protected void doRefresh(boolean updateCounts) {
		// Saving first lets the refresh command work on the values currently shown in the widgets
		// rather than those last stored in the node.
		saveData();
		RefreshMultiSelectNodeDataCommand cmd = new RefreshMultiSelectNodeDataCommand();
		cmd.execute(this);
	}

	private MultiSelectNodeDataDO getMultiSelectNodeData() {
		return (MultiSelectNodeDataDO) getNodeData();
	}

	protected JPanel createContentPanel() {
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();

		// Name field
		JLabel nameLabel = new JLabel(AppResources.getResource("MultiSelectDialog.nameLabel.txt"));
		gc.gridx = 0; gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0,0,6,5);
		panel.add(nameLabel, gc);

		_nameField = new JTextField();
		gc.gridx = 1;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,6,0);
		panel.add(_nameField, gc);

		// Description field
		JLabel descriptionLabel = new JLabel(AppResources.getResource("MultiSelectDialog.descLabel.txt"));
		gc.gridx = 0; gc.gridy++;
		gc.weightx = 0; gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,0,6,5);
		gc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(descriptionLabel, gc);

		_descField = new TextAreaPanel();
		gc.gridx = 1;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,6,0);
		gc.anchor = GridBagConstraints.WEST;
		panel.add(_descField, gc);

		// SQL expression panel
		_sqlPanel = new SQLExpressionPanel(getNodeId(), getFlow());
		_sqlPanel.setPreferredSize(new Dimension(600,250));
		// Any action from the SQL panel reruns updateSubject. This keeps the checkbox label, the
		// count panel's subject and the mismatch check in step with the expression.
		_sqlPanel.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateSubject();
			}
		});
		gc.gridx = 0; gc.gridy++;
		// The SQL panel spans both columns and takes all extra vertical space, so it grows with
		// the dialog.
		gc.gridwidth = 2;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(12,0,12,0);
		panel.add(_sqlPanel, gc);

		_excludeCheckBox = new JCheckBox();
		_excludeCheckBox.setBorder(null);
		gc.gridy++;
		// weighty goes back to 0, so the rows below keep their natural height and only the SQL row
		// stretches.
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0,0,0,0);
		// The checkbox always exists because saveData, dataChanged and updateSubject use it. Only
		// adding it to the layout is skipped in IB flows.
		if( !isIBFlow() ) // not shown in IB flows
			panel.add(_excludeCheckBox, gc);

		// Total Count field
		_totalCountPanel = new TotalCountPanel();
		gc.gridy++;
		gc.insets = new Insets(0,0,0,0);
		if( !isIBFlow() ) // not shown in IB flows
			panel.add(_totalCountPanel, gc);

		return panel;
	}

	protected void createLeftButtons(JPanel buttonPanel) {
		_updateCountsButton = new RefreshNodeButton();
		_updateCountsButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refresh runs only on valid input, so doRefresh and its saveData are never
				// reached with an expression that failed validation.
				if(validateData()) {
					doRefresh(true);
				}
			}
		});
		if( !isIBFlow() ) // not shown in IB flows
		{
			buttonPanel.add(_updateCountsButton);
			buttonPanel.add(Box.createHorizontalStrut(10));
		}

		// The panel is created even when it is not added, because dataChanged writes the last run
		// date into it.
		_lastRunPanel = new LastRunOnPanel();
		if( !isIBFlow() ) // not shown in IB flows
			buttonPanel.add(_lastRunPanel);
	}

	private void updateSubject() {
		String subjectId = _sqlPanel.getCurrentSubjectId();
		String checkBoxLabel = AppResources.getResource("MultiSelectDialog.excludeCheckBox.fmt",
			new Object[]{ AppHelper.getSubjectLabel(subjectId) });
		_excludeCheckBox.setText( checkBoxLabel );
		_totalCountPanel.setSubjectId(subjectId);
		// The warning is tied to _lastSubject. For example, subjects A then A warn at most once,
		// while A, null, A can warn twice, because a null subject clears _lastSubject.
		if(subjectId != null && !subjectId.equals(_lastSubject)) {
			_lastSubject = subjectId;
			if( !getNodeData().isValidOutputSubject(subjectId) ) {
				AppHelper.showUserError( ErrorCode.WARN_SUBJECT_MISMATCH );
			}
		}
		else if(subjectId == null) {
			_lastSubject = null;
		}
	}

}
