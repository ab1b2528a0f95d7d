/*
 * Asks the user, through two mutually exclusive radio buttons, whether to create a flow or to send
 * the schedule to the scheduler, with the first choice selected by default. Callers read the
 * choice through sendToScheduler.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SendScheduleDialog extends BaseDialog
{
	private JRadioButton _createFlowRB = null;
	private JRadioButton _sendToSchedulerRB = null;
	
	public SendScheduleDialog(Dialog owner)
	{
		super(owner);
		
        super.setTitle( AppResources.getResource("SendScheduleDialog.title"));
		setResizable( false );
        
        initDialog("maug_send_schedule");
	}	

	public boolean sendToScheduler()
	{
		// True only when the second button is selected; if the default choice is left in place,
		// this returns false.
		return _sendToSchedulerRB.isSelected();
	}
	
	/**
	 * Create the panel
	 */
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();		
		gc.anchor = GridBagConstraints.WEST;
		
		_createFlowRB = new JRadioButton( AppResources.getResource("SendScheduleDialog.createFlow.txt") );	
		_createFlowRB.setSelected(true);
		
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 6, 0);		
		panel.add(_createFlowRB, gc);
		
		_sendToSchedulerRB = new JRadioButton( AppResources.getResource("SendScheduleDialog.sendToScheduler.txt") );
		gc.gridy++;
		gc.insets = new Insets(0, 0, 0, 0);
	    panel.add(_sendToSchedulerRB, gc);		
	    
	    // Enable only one button to be pressed at a time
	    ButtonGroup buttonGroup = new ButtonGroup();	    
	    // Grouping both buttons keeps exactly one selected, starting with _createFlowRB, which was
	    // selected on creation.
	    buttonGroup.add(_createFlowRB);
	    buttonGroup.add(_sendToSchedulerRB);
	    			
		return panel;
	}
	
}
