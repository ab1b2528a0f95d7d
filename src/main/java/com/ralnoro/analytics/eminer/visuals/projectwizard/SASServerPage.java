/*
 * First wizard page: lists the workspace server names in a combo box and, when the page is left,
 * hands the chosen server back to the ProjectWizard. createPageComponents() fills the box from
 * getWorkspaceServersList(). hidePage() then turns the selected name back into a server with
 * getWorkspaceServer() and stores it through setServer().
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Specify the SAS Server host for the mining project.
 * 
 */

public class SASServerPage extends AbstarctProjectPage
{
	/**
	 * Holds server names, not server objects.
	 */
	private JComboBox cmbHosts;

	
	public SASServerPage(Wizard wizard)
	{
		super(wizard);
	}
	
	public SASServerPage(Wizard wizard, String name)
	{
		super(wizard, name);
	}
	
	public String getStatusImage()
	{
		return super.getStatusImage();
	}
	
	public boolean hidePage(int direction)
	{
		boolean returnValue = super.hidePage(direction);
		// The server is stored only when the base class allows the page to be left.
		if (returnValue)
			((ProjectWizard)wizard).setServer((WorkspaceServer)getWizardValueForPage());
		return returnValue;		
	}
	
	protected Object getWizardValueForPage()
	{
		// The chosen name is mapped back to a server ignoring case, falling back to the first
		// server.
		return ((ProjectWizard)wizard).getWorkspaceServer(cmbHosts.getSelectedItem().toString());
	}
	
	protected String getValidationMessage()
	{
		return RB.getString("messages.server.blank.error.txt");
	}
		
	protected void initComponents()
	{
		super.initComponents();
	}
	
	private void setHosts(WorkspaceServer[] hosts)
	{
		if(hosts == null)
		{
			// When called from createPageComponents(), this is caught and reported there, and the
			// combo box stays empty.
			throw new IllegalArgumentException("hosts cannot be null");
		}
		
		cmbHosts.removeAllItems();
		
		for(int i = 0; i < hosts.length; i++)
		{
			try
			{
				cmbHosts.addItem(hosts[i].getName());
			}
			catch(Throwable t)
			{
				// A server whose name cannot be read is reported on stderr and skipped; the rest
				// are still listed.
				t.printStackTrace();
			}
		}
		
		// With zero or one server there is nothing to choose, so the box is disabled.
		if(hosts.length <= 1)
			cmbHosts.setEnabled(false);
		else
			cmbHosts.setEnabled(true);
	}
	
	
	public JComponent createPageComponents()
	{
		
		try
		{
			cmbHosts = new JComboBox();
			WorkspaceServer[] servers = ((ProjectWizard)wizard).getWorkspaceServersList();
			setHosts(servers);	
		}
		catch(Throwable t)
		{
			ExceptionHandler.handle(t);
		}
		
		return cmbHosts;
	}
	
	
	public String createPageComponentsTitle()
	{
		return RB.getString("label.page1.sasserver.txt"); 
	}

	
	public String getLabelMessage()
	{
		return RB.getString("messages.page1.sasserver.txt"); 
	}	
	

}
