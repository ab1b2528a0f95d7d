/*
 * Shows a campaign's communications with change-status, update-contact-history, close and help
 * buttons. The dialog keeps its own reference to the list it hands the panel, and maps the panel's
 * selected model row back into that list. A link click on a name runs the edit command, and a
 * selection change re-evaluates which buttons are enabled. Each action builds a command and passes
 * it this dialog, whose getters expose the selected communication and the campaign.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ChangeStatusCommand;
import com.ralnoro.analytics.crm.app.commands.EditCommunicationCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateContactHistoryCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a campaign's communications.  Delegates management of the
 * list of communications to ListCommunicationsPanel.
 */
public class ListCommunicationsDialog extends BaseDialog implements ActionListener
{
	/**
	 * Must be the same list the panel displays, because getSelectedComm indexes it with the
	 * panel's model row.
	 */
	private List _comms;
	private List _udfList;
	private CampaignInterface _campaign;
	private ListCommunicationsPanel _listPanel;
	private JButton _changeStatusButton;
	private JButton _updateContactHistoryButton;

	public ListCommunicationsDialog(Frame owner, List comms, List udfList,
		CampaignInterface campaign)
	{
		super(owner);
		_comms = comms;
		_udfList = udfList;
		_campaign = campaign;
		
		init();
	}
    
	public CampaignInterface getCampaign()
	{
		return _campaign;
	}

	/**
	 * Both references are replaced together so the lookup list and the panel's rows stay aligned.
	 * Replacing only one would make getSelectedComm return the wrong item or index out of range.
	 */
	public void setCommsList(List comms)
	{
		_comms = comms;
		_listPanel.setCommsList(comms);
	}

	public CommunicationDO getSelectedComm()
	{
		CommunicationDO rval = null;
		
		int selRow = _listPanel.getSelectedModelRow();
		if (selRow >= 0)
			rval = (CommunicationDO)_comms.get(selRow);
		
		return rval;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The buttons use their own listeners, so only the list panel's events reach this method;
		// other commands are ignored.
		String cmd = e.getActionCommand();
		if (cmd.equals(ListCommunicationsPanel.CMD_LINK_SELECTED))
		{
			editComm();
		}
		else if (cmd.equals("selectionChanged"))
		{
			updateControlStates();
		}
	}
	
	public void setWaitingState(boolean waiting)
	{
		// Both buttons are disabled while waiting and enabled again when waiting ends. The list
		// panel and the base dialog receive the same state.
		_changeStatusButton.setEnabled(!waiting);
		_updateContactHistoryButton.setEnabled(!waiting);
		_listPanel.setWaitingState(waiting);
		
		super.setWaitingState(waiting);
	}

	protected void updateControlStates()
	{
		// Change status needs a selected communication that has a definition. Update contact
		// history also needs node state 3 or 4 and a mapped contact history. For example, a
		// communication with a definition in node state 4 but no mapping enables only change
		// status, and no selection disables both buttons.
		boolean commWithDefSelected = false;
		CommunicationDO selComm = getSelectedComm();
		if (selComm != null)
			commWithDefSelected = (selComm.getCommunicationDefinition() != null);
		
		_changeStatusButton.setEnabled(commWithDefSelected);
        
        boolean updateEnabled = false;
        
        if (commWithDefSelected)
        {
        	int nodeState = selComm.getNodeState();
        	updateEnabled = (nodeState == 3 ||
        					 nodeState == 4);
        	if (updateEnabled)
        		updateEnabled = selComm.isContactHistoryMapped();
        }
		
		_updateContactHistoryButton.setEnabled(updateEnabled);
	}

	protected void cleanup()
	{
		// Forwards the close to the list panel so it can run its own close handling.
		_listPanel.windowClosed();
	}
	
	private void init()
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.add(createListPanel(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		
		// Must run after both the list panel and the buttons exist, since it reads the panel's
		// selection and enables the buttons. Called earlier, it would dereference null fields.
		updateControlStates();
	}
	
	private JPanel createListPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel tableLabel = new JLabel(
			AppResources.getResource("ViewCommunication.table.control.label"));
		// One constraints object is reused. The label row keeps weightx, while the table row adds
		// vertical weight and fill so the table takes all extra space.
		GridBagConstraints gc = new GridBagConstraints(); 
		gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(tableLabel, gc);

		_listPanel = new ListCommunicationsPanel(_comms, _udfList);
		_listPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		_listPanel.setPreferredSize(new Dimension(700, 325));
		// Registering the dialog routes the panel's link and selection events to actionPerformed.
		_listPanel.addActionListener(this);
		gc.gridy = 1;
        gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_listPanel, gc);
		return panel;		
	}
    
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		_changeStatusButton = new JButton(AppResources.getResource("ViewCommunication.changeStatusButton.txt"));
		_changeStatusButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				changeStatus();
			}
		});
		buttonPanel.add(_changeStatusButton);
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));

		_updateContactHistoryButton = new JButton(AppResources.getResource("ViewCommunication.updateCHButton.txt"));				
		_updateContactHistoryButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateContactHistory();
			}
		});
		buttonPanel.add(_updateContactHistoryButton);

		// Glue pushes the close and help buttons to the right edge, away from the two action
		// buttons.
		buttonPanel.add(Box.createHorizontalGlue());

		buttonPanel.add(createOKButton());
        setOKButtonText("ViewCommunication.closeButton.txt");
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_communications"));
		
		return buttonPanel;
	}

	private void editComm()
	{
		// The command receives the dialog itself, whose getSelectedComm and getCampaign expose
		// what was chosen.
		EditCommunicationCommand cmd = new EditCommunicationCommand();
		cmd.execute(this);
	}
    
	private void changeStatus()
	{
		ChangeStatusCommand cmd = new ChangeStatusCommand();
		cmd.execute(this);
	}
    
    private void updateContactHistory()
    {
        UpdateContactHistoryCommand cmd = new UpdateContactHistoryCommand();
        cmd.execute(this);
    }
}
