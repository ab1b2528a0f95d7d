/*
 * Toolbar or menu action whose run asks the IProjectsView given at construction to switch to its
 * table display; the action keeps only that view reference and registers no listeners.
 */
package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.project.views.IProjectsView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This action is used to display a table view of projects and scenarios.
 * 
 */
public class DisplayTableAction extends Action implements ActionFactory.IWorkbenchAction
{	
	public static final String DISPLAY_SCENARIOS_TABLE = Messages.DisplayTableAction_DISPLAY_TABLE_ACTION_TITLE_txt;
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.displaytable"; //$NON-NLS-1$
	
	private IProjectsView layout;
	
	
	public DisplayTableAction(IProjectsView layout)
	{
		this.layout = layout;
		setId(ID);
		setText(DISPLAY_SCENARIOS_TABLE);
		setImageDescriptor(ApplicationResources.getInstance().getTableDisplayImageDescriptor());
		// The enabled state is read once here from layout.isTableDisplayed(); nothing in this
		// class changes it later.
		setEnabled(layout.isTableDisplayed());
	}

	
	public void run()
	{	
		layout.displayTable();
	}
	
	
	/**
	 * Left empty because the constructor registers nothing that would need releasing.
	 */
	public void dispose() {}
}
