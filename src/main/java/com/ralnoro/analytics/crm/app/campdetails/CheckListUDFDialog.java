/*
 * Dialog that shows a checklist item's description above an editor for its user defined fields. On
 * OK it writes the edited field list back into the same CheckListItemDO it was given. Validation
 * is passed to the field panel, and the layout is built once in the constructor.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.MultiLineLabel;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Allows for editing of the user defined fields for a checklist item.
 */
public class CheckListUDFDialog extends BaseDialog {

	private CheckListItemDO _item;
	private FieldInfoDOPanel _udfPanel;
	/**
	 * Constructor.
	 */
	public CheckListUDFDialog(Frame owner, CheckListItemDO item) {
		super(owner);
		_item = item;
		init();
	}
	

	protected boolean validateData() {
		// Returns the field panel's own validation result unchanged.
		return _udfPanel.validateData();
	}

	protected void postOKClicked() {
		// Replaces the item's field list with the panel's list. The item is the object passed to
		// the constructor, so the change is visible to whoever holds that object.
		_item.setUserDefinedFields(_udfPanel.getFieldInfoList());
	}
	
	private void init() {
		// Add content pane
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Add center panel
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);

		// Add buttons
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		// Runs after the buttons are created, so the initial control states apply to them.
		updateControlStates();
	}
	
	private JPanel createCenterPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// Add description
		if (!AppUtil.isEmpty(_item.getDescription())) {
			MultiLineLabel descLabel = new MultiLineLabel(_item.getDescription());
			descLabel.setWidthComponent(panel);
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 0, 15, 0);
			panel.add(descLabel, gc);
		}
		
		// Add UDF panel
		_udfPanel = new FieldInfoDOPanel(_item.getUserDefinedFields());
		// The 400 by 300 preferred size sets the panel's starting size. Its weights and BOTH fill
		// let it take all spare space in both directions.
		_udfPanel.setPreferredSize(new Dimension(400, 300));
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_udfPanel, gc);
		
		return panel;
	}
	
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		// Help topic id opened by the help button.
		buttonPanel.add(createHelpButton("maug_checklist_details"));
		return buttonPanel;
	}
}
