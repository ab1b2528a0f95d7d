package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoGroupPanel;
import com.ralnoro.analytics.crm.app.udf.ViewFieldInfoGroupDialog;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;

import java.awt.Dialog;

import javax.swing.JComponent;

/**
 * Shows the field info group selected in a SelectFieldInfoGroupPanel. args must be that panel,
 * because preExecute and cleanup cast it to JComponent and executeThreaded casts it to the panel.
 */
public class ViewFieldInfoGroupCommand extends ThreadedCommand
{

	protected void preExecute(Object args) throws Exception
	{
		setDialogWaitingState((JComponent)args, true);
	}

	/**
	 * Executes the work of this command
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		// Retrieve the panel
		SelectFieldInfoGroupPanel panel = (SelectFieldInfoGroupPanel)args;

		// Retrieve the selected group
		FieldInfoGroupConciseInfoDO selGroup = panel.getSelectedGroup();

		// Only proceed when a group is selected
		if (selGroup != null)
		{
			// Load the field info group including fields
			FieldInfoGroupInterface fig = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			FieldInfoGroupDO group = null;
			// Loading and releasing are paired by try/finally, so a failed load still releases the
			// group. The dialog opens only after the release, using the loaded copy.
			try
			{
				group = fig.loadFieldInfo(getSID(),selGroup.getId(),true);
			}
			finally
			{
				// Important! Release access to user field group.
				fig.releaseFieldInfoGroup(getSID(),selGroup.getId());
			}

			// Create the dialog
			ViewFieldInfoGroupDialog dialog =
					new ViewFieldInfoGroupDialog((Dialog)panel.getTopLevelAncestor(),group);

			// Display it
			showDialog(dialog);
		}

	}

	protected void cleanup(Object args)
	{
		// Cleanup is executed whether or not the command succeeds
		setDialogWaitingState((JComponent)args, false);
	}
}
