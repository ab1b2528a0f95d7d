/*
 * Lets the user pick field info groups and appends their fields to the FieldInfoTablePanel passed
 * as the command argument. preExecute blocks input on the panel's top-level Dialog and cleanup
 * unblocks it. executeThreaded loads the concise group list, lets the panel filter it, shows a
 * selection dialog, and on OK gathers each chosen group's fields into _fieldsToBeAdded.
 * postExecute then hands those fields to the panel.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.udf.FieldInfoTablePanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.udf.SMCSelectFieldInfoGroupDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Allows the user to add a column group to the list of fields in the specified
 * UDF table panel instance.
 *
 */
public class AddFieldInfoGroupCommand extends ThreadedCommand
{
	/**
	 * State shared between executeThreaded, which fills it, and postExecute, which reads it; it is
	 * cleared before each fill.
	 */
	private List _fieldsToBeAdded = new ArrayList();

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) throws Exception
	{
        // The argument must be a FieldInfoTablePanel whose top-level ancestor is a Dialog, or the
        // casts throw ClassCastException.
        WindowManager.setInputBlocked(true, (Dialog)((FieldInfoTablePanel)args).getTopLevelAncestor());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		FieldInfoTablePanel panel = (FieldInfoTablePanel)args;

		FieldInfoGroupInterface fig = MASession.getFieldInfoGroupManager();
		List groups = fig.getAllFieldInfoGroupConcise(MASession.getSID());
		panel.filterFieldInfoGroups(groups);
		// The dialog receives the same list the panel just filtered.
		SMCSelectFieldInfoGroupDialog dialog = new SMCSelectFieldInfoGroupDialog((Dialog)panel.getTopLevelAncestor(), groups);

		if(showDialog(dialog) == true)
		{
            List groupIdList = dialog.getSelectColumnGroupIds();
            _fieldsToBeAdded.clear();
            Iterator iter = groupIdList.iterator();
			while(iter.hasNext())
			{
				String id = (String) iter.next();

				try
				{
					// Passing true loads the group with its fields, which are copied out before
					// the group is released.
					FieldInfoGroupDO group = fig.loadFieldInfo(MASession.getSID(), id, true);
					_fieldsToBeAdded.addAll(group.getFieldList());
				}
				finally
				{
					// Each group is released in finally, even when loading it or copying its
					// fields throws.
					fig.releaseFieldInfoGroup(MASession.getSID(), id);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(Object args) throws Exception
	{
		// The list is empty when the dialog was cancelled or the chosen groups had no fields, and
		// then the panel is left unchanged.
		if (!_fieldsToBeAdded.isEmpty())
		{
			FieldInfoTablePanel panel = (FieldInfoTablePanel)args;
			panel.addFields(_fieldsToBeAdded);
		}
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(Object args)
	{
		WindowManager.setInputBlocked(false, (Dialog)((FieldInfoTablePanel)args).getTopLevelAncestor());
	}
}
