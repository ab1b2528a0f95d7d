/*
 * Lets the user pick one or more occurrences from an OccurencePanel and choose between updating
 * status only or audience and status. The audience option is offered only when exactly one
 * occurrence is picked and it equals the most recent occurrence given to the constructor;
 * otherwise status only is forced. Selection changes in the panel reach valueChanged, which reruns
 * updateControlStates. OK is enabled only while something is selected.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContactHistoryDialog extends BaseDialog implements ListSelectionListener
{
	private OccurencePanel _occurPanel;
	private JRadioButton _statusOnlyRB;
	private JRadioButton _audienceAndStatusRB;
	
	/**
	 * Used only for the equals check that decides whether the audience option is available.
	 */
	private OccurenceDO _mostRecentOccurence;
	
	
	public ContactHistoryDialog(Frame owner, List occurences, OccurenceDO mostRecentOccurence, 
								List statusList)
	{
		// call super class constructor
		super(owner);
		setResizable(false);
		// Must be set before init, because init ends with updateControlStates, which compares
		// against it.
		_mostRecentOccurence = mostRecentOccurence;
		init(occurences, statusList);
		
		// select single occurence if that is all there is
		if (occurences.size() == 1)
			_occurPanel.setSelectedOccurences(0, 0);
	}
	

	public List getSelectedOccurences()
	{
		return _occurPanel.getSelectedOccurences();
	}
	
	public boolean isUpdateStatusOnly()
	{
		return _statusOnlyRB.isSelected();		
	}

	
	
	public void valueChanged(ListSelectionEvent e)
	{
		updateControlStates();
	}

	protected void updateControlStates()
	{
		// get selected occurences
		List selected = _occurPanel.getSelectedOccurences();
		
		// only allow update audience if only one occurence is selected
		// and it is the most recent occurence
		_audienceAndStatusRB.setEnabled(false);
		// For example, two selected rows, or one row that is not the most recent, leave the
		// audience option disabled.
		if ((selected != null) && (selected.size() == 1))
		{
			OccurenceDO occ = (OccurenceDO)selected.get(0);
			_audienceAndStatusRB.setEnabled(occ.equals(_mostRecentOccurence));
		}
		
		// Keeps the group from staying on a disabled choice by falling back to status only.
		if (!_audienceAndStatusRB.isEnabled())
			_statusOnlyRB.setSelected(true);
		
		// OK stays disabled until at least one occurrence is selected.
		setOKButtonEnabled(!selected.isEmpty());
	}
	


	private void init(List occurences, List statusList)
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		mainPanel.add(createOccurencePanel(occurences, statusList), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		
		// Runs after both panels exist, since it touches the radio buttons and the OK button.
		updateControlStates();
	}
	
	
	private JPanel createOccurencePanel(List occurences, List statusList)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;

		_occurPanel = new OccurencePanel(occurences, statusList);
		// Status cannot be edited here, and several rows may be picked at once.
		_occurPanel.setAllowChangeStatus(false);
		_occurPanel.setAllowMultipleSelection(true);
		_occurPanel.addListSelectionListener(this);
		// Rows 1 to 3 hold the panel, the audience option and the status-only option, and row 0
		// stays empty.
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_occurPanel, gc);
		
		
		_audienceAndStatusRB = new JRadioButton(AppResources.getResource("ContactHistoryDialog.audienceAndStatus.txt"), true);
		gc.gridy = 2;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(10, 0, 0, 0);
		panel.add(_audienceAndStatusRB, gc);
		
		_statusOnlyRB = new JRadioButton(AppResources.getResource("ContactHistoryDialog.statusOnly.txt"), true);
		gc.gridy = 3;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_statusOnlyRB, gc);
		
		// Both radio buttons are built selected; ButtonGroup keeps the first one added and clears
		// the second, and updateControlStates then switches to status only whenever the audience
		// option is disabled.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_audienceAndStatusRB);
		bg.add(_statusOnlyRB);
		
		return panel;
	}
	
	
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_contact_history"));
		return buttonPanel;
	}


}
