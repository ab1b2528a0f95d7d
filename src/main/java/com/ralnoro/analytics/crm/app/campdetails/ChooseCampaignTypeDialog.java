/*
 * Dialog that lists campaign definitions, lets the user pick one and returns its id. The list
 * panel reports selection changes and double clicks through action commands. A selection change
 * refreshes the OK button, which is enabled only while a row is selected. A double click is
 * handled like pressing OK. The first row is selected while the dialog is built.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.lists.ListCampDefinitionsPanel;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ChooseCampaignTypeDialog extends BaseDialog {

	private List _campDefs;
	private ListCampDefinitionsPanel _listPanel;
	private MATable _typeTable;
	
	public ChooseCampaignTypeDialog(Frame owner, List campDefs) {
		super(owner);
		setTitle(AppResources.getResource("CampaignTypeDialog.title"));
		_campDefs = campDefs;
		init();
	}
	
	protected void updateControlStates() {
		// A model row below zero means nothing is selected, for example when the definition list
		// is empty, and that keeps OK disabled.
		setOKButtonEnabled(_listPanel.getSelectedModelRow() >= 0);
	}
	
	public String getSelectedDefId() {
		// Stays null when no definition is selected. Otherwise it becomes the id of the selected
		// concise info object.
		String rval = null;
		CampaignDefinitionConciseInfoDO concise = _listPanel.getSelectedDefinition();
		if (concise != null) {
			rval = concise.getId();
		}
		return rval;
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
		
		// Select the first definition by default
		_listPanel.getTable().selectFirstRow();
		// Runs after the first row is selected, so the OK button starts enabled whenever the list
		// has a row.
		updateControlStates();
		updateControlStates();
	}
	
	private JPanel createCenterPanel() {
		_listPanel = new ListCampDefinitionsPanel(_campDefs);
		_listPanel.setBorder(BorderFactory.createEmptyBorder());
		_listPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Any command other than these two is ignored.
				if (evt.getActionCommand().equals("selectionChanged")) {
					updateControlStates();
				} else if (evt.getActionCommand().equals("doubleClick")){
					// A double click goes through the same OK handling as the button.
					doOKClick();
				}
			}
		});
		return _listPanel;
	}
	
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_choose_camp_type"));
		return buttonPanel;
	}
}
