/*
 * A non-resizable dialog that shows occurrences with their status choices in an OccurencePanel,
 * above OK, Cancel and Help buttons, and hands the panel's occurrences back through getOccurences.
 * When the panel reports that status changes are not allowed, an information label appears above
 * it.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChangeStatusDialog extends BaseDialog
{
	/**
	 * Created in createOccurencePanel during construction; getOccurences reads straight from it.
	 */
	private OccurencePanel _occurPanel;

	
	public ChangeStatusDialog(Frame owner, List occurences, List statusList)
	{
		// call super class constructor
		super(owner);
		setResizable(false);
		init(occurences, statusList);
	}
	
	

	public List getOccurences()
	{
		// Delegates to the panel, so it returns whatever the panel holds at the time of the call.
		return _occurPanel.getOccurences();
	}
	

	private void init(List occurences, List statusList)
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		mainPanel.add(createOccurencePanel(occurences, statusList), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	
	private JPanel createOccurencePanel(List occurences, List statusList)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;

		_occurPanel = new OccurencePanel(occurences, statusList);
		// The panel sits in row 1 so the optional message can take row 0 above it, even though the
		// message is added afterwards.
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_occurPanel, gc);

		// display info message if there are any automatic status updates
		if (!_occurPanel.allowChangeStatus())
		{
			JLabel autoStatusMsg = new JLabel(AppResources.getResource("ChangeStatusDialog.autoStatusMsg.txt"));
			// The message row takes no vertical weight and keeps its natural size, so any extra
			// height goes to the occurrence panel.
			gc.gridy = 0;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(0, 0, 0, 0);
			panel.add(autoStatusMsg, gc);
		}
		
		return panel;
	}
	
	
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue pushes the three buttons to the right, and the top border of 10 separates them from
		// the panel.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_change_status"));
		return buttonPanel;
	}


}
