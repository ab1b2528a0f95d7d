/*
 * Builds the property form for a response node: editable name, description, response type,
 * expected rate and expected count, plus read-only labels for the communication name, response
 * name and response code, a total-count panel and a last-run date. The constructor lays out the
 * center grid and the button row, then dataChanged copies the node's ResponseNodeDataDO into every
 * control. saveData writes only the editable values back into that same data object held by the
 * base NodeDialog. setWaitingState switches the editable inputs and the refresh button text
 * together with the base dialog's own waiting state.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commdetails.ResponseType;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ResponseNodeDialog is the dialog used to view/edit a Response node's
 * properties.
 */
public class ResponseNodeDialog extends NodeDialog {
	/**
	 * Created in createButtonPanel, so it is null until init has run; setWaitingState and
	 * dataChanged depend on that order.
	 */
	private RefreshNodeButton _updateCountsButton;
	private JTextField _nameField;
	private TextAreaPanel _descField;
	private LastRunOnPanel _lastRunPanel;
	private JComboBox _typeCombo;
	private JFormattedTextField _expRateField;
	private JFormattedTextField _expCountField;
	private TotalCountPanel _totalCountPanel;
	private JLabel _commNameField;
	private JLabel _respNameField;
	private JLabel _respCodeField;

	public ResponseNodeDialog(Frame owner, FlowInterface flow,
			NodeDataDO nodeData) {
		super(owner, flow, nodeData);
		// init reads the node data through getResponseData, so it can only run after super has
		// stored nodeData; the cast there throws ClassCastException if nodeData is not a
		// ResponseNodeDataDO.
		init();
	}

	/**
	 * Only the editable inputs are disabled; the read-only labels, total count panel and last-run
	 * panel are left as they are.
	 */
	public void setWaitingState(boolean waiting) {
		_updateCountsButton.setButtonText(waiting);
		_nameField.setEnabled(!waiting);
		_descField.setEnabled(!waiting);
		_typeCombo.setEnabled(!waiting);
		_expRateField.setEnabled(!waiting);
		_expCountField.setEnabled(!waiting);
		super.setWaitingState(waiting);
	}

	/**
	 * Refreshes every control from the current node data and overwrites any unsaved edits. The
	 * combo selection works only if ResponseType.equals matches the fresh wrapper to an entry in
	 * RESPONSE_TYPES; a non-editable JComboBox keeps its old selection when no entry matches.
	 */
	protected void dataChanged() {
		ResponseNodeDataDO data = getResponseData();
		_nameField.setText(data.getNodeName());
		_descField.setText(data.getNodeDescription());
		_commNameField.setText(data.getCommunicationName());
		_respNameField.setText(data.getResponseItem().getName());
		_respCodeField.setText(data.getResponseItem().getCode());
		_typeCombo.setSelectedItem(new ResponseType(data.getResponseItem()
				.getUserResponseType()));
		// The values are boxed as Integer and Long so that the casts in saveData hold for unedited
		// fields.
		_expRateField
				.setValue(new Integer(data.getResponseItem()
						.getExpectedResponseRate()));
		_expCountField.setValue(new Long(data.getResponseItem()
				.getExpectedCount()));
		_totalCountPanel.setTotalCount(data.getTotalCount());
		_totalCountPanel.setSubjectId(data.getSubjectID());
		_lastRunPanel.setLastRunDate(data.getLastRunOn());
	}

	/**
	 * A failure in any setter is passed to the error handler and the remaining setters are
	 * skipped, but earlier ones stay applied. For example, a cleared rate field gives a null
	 * value, so intValue throws NullPointerException after the name, description and type are
	 * already saved.
	 */
	protected void saveData() {
		try {
			ResponseNodeDataDO data = getResponseData();
			data.setNodeName(_nameField.getText());
			data.setNodeDescription(_descField.getText());

			data.getResponseItem().setUserResponseType(
					((ResponseType) _typeCombo.getSelectedItem()).getType());
			// JFormattedTextField.getValue returns the last committed value, so text the user
			// typed but never committed is not saved.
			data.getResponseItem().setExpectedResponseRate(
					((Integer) _expRateField.getValue()).intValue());
			data.getResponseItem().setExpectedCount(
					((Long) _expCountField.getValue()).longValue());
		} catch (Exception e) {
			ErrorHandlerFactory.getInstance().handleException(e);
		}
	}

	private ResponseNodeDataDO getResponseData() {
		return (ResponseNodeDataDO) getNodeData();
	}

	private void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// Runs after both panels exist, because it also writes to _lastRunPanel, which the button
		// panel creates.
		dataChanged();
	}

	/**
	 * Lays out a four-column grid with labels in column 0 and inputs spanning columns 1–3, except
	 * the response row, which splits into name, code label and code. One GridBagConstraints is
	 * reused, so each add must reset every property the previous add changed.
	 */
	private JPanel createCenterPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		JLabel nameLabel = new JLabel(AppResources
				.getResource("ResponseDialog.name.control.label"));
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(nameLabel, gc);

		_nameField = new JTextField();
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_nameField, gc);

		JLabel descLabel = new JLabel(AppResources
				.getResource("ResponseDialog.desc.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(descLabel, gc);

		_descField = new TextAreaPanel();
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		// Only the description row has weighty, so extra vertical space goes to the description
		// area; it is reset to 0 on the next row.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_descField, gc);

		JLabel commLabel = new JLabel(AppResources
				.getResource("ResponseDialog.comm.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(commLabel, gc);

		// Filled here from the data and again by dataChanged once init finishes.
		_commNameField = new JLabel(getResponseData().getCommunicationName());
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_commNameField, gc);

		JLabel respNameLabel = new JLabel(AppResources
				.getResource("ResponseDialog.respName.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(respNameLabel, gc);

		_respNameField = new JLabel(getResponseData().getResponseItem()
				.getName());
		// gridwidth is still 1 from the label above; with weightx 0.5 here and on the code field,
		// the two values share extra width equally.
		gc.gridx = 1;
		gc.weightx = 0.5;
		gc.insets = new Insets(0, 0, 10, 20);
		panel.add(_respNameField, gc);

		JLabel respCodeLabel = new JLabel(AppResources
				.getResource("ResponseDialog.respCode.control.label"));
		gc.gridx = 2;
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(respCodeLabel, gc);

		_respCodeField = new JLabel(getResponseData().getResponseItem()
				.getCode());
		gc.gridx = 3;
		gc.weightx = 0.5;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_respCodeField, gc);

		JLabel respTypeLabel = new JLabel(AppResources
				.getResource("ResponseDialog.respType.control.label"));
		// gridwidth is still 1, left over from the response code field.
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(respTypeLabel, gc);

		_typeCombo = new JComboBox(ResponseType.RESPONSE_TYPES);
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_typeCombo, gc);

		JLabel expRateLabel = new JLabel(AppResources
				.getResource("ResponseDialog.expRate.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(expRateLabel, gc);

		_expRateField = new JFormattedTextField(new IntFormatter());
		_expRateField.setColumns(5);
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_expRateField, gc);

		JLabel expCountLabel = new JLabel(AppResources
				.getResource("ResponseDialog.expCount.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		// The larger bottom inset on this row separates the inputs from the total count panel.
		gc.insets = new Insets(0, 0, 20, 5);
		panel.add(expCountLabel, gc);

		_expCountField = new JFormattedTextField(new LongFormatter());
		_expCountField.setColumns(20);
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 20, 0);
		panel.add(_expCountField, gc);

		_totalCountPanel = new TotalCountPanel();
		// fill has stayed NONE since the communication row, so the fields keep their preferred
		// widths from setColumns (5 and 20) and stay anchored west.
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_totalCountPanel, gc);

		return panel;
	}

	/**
	 * Refresh button and last-run panel sit on the left; the glue pushes OK, Cancel and Help to
	 * the right edge.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

		_updateCountsButton = new RefreshNodeButton();
		_updateCountsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRefresh(true);
			}
		});

		buttonPanel.add(_updateCountsButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		_lastRunPanel = new LastRunOnPanel();
		buttonPanel.add(_lastRunPanel);

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_response_prop"));

		return buttonPanel;
	}
}
