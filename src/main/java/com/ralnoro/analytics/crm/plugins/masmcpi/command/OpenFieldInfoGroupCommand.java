/*
 * Loads a field information group when given a FieldInfoGroupConciseInfoDO, or creates one when
 * the argument is anything else or the load returns null, and shows it in a GroupDialog.
 * preExecute fetches the business context list by running a ListBusinessContextsCommand.
 * executeThreaded fills _cdg and _isNew, which postExecute reads to warn about locks and open the
 * dialog. The node is refreshed only when showDialog returns true.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups.GroupDialog;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a Field Information Group
 */
public class OpenFieldInfoGroupCommand extends ThreadedCommand {
	
	
	private NodeInterface _node;
	private boolean _isNew = false;
	private List _contextList;
	FieldInfoGroupDO _cdg;
	
	public OpenFieldInfoGroupCommand(NodeInterface node)
	{
		_node = node;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#preExecute(Object)
	 */
	protected void preExecute(Object args) throws Exception
	{
		// Runs a separate listing command and keeps its list so the dialog can be given it later.
		_contextList = getBusinessContexts();
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		FieldInfoGroupInterface mgr = MASession.getFieldInfoGroupManager();		
		// A null or differently typed argument skips loading, so the group is created as new
		// below.
		if (args != null && args instanceof FieldInfoGroupConciseInfoDO)
		{
			String id = ((FieldInfoGroupConciseInfoDO)args).getId();
			_cdg = mgr.loadFieldInfo(MASession.getSID(),id, false);
		}	
		
		// Also covers a load that returned null: the command then falls back to creating a new
		// group.
		if (_cdg == null)
		{
			_isNew = true;
			_cdg = mgr.createFieldInfo(MASession.getSID());
		}
		
		// Ensures the dialog gets a non-null available list; an empty ArrayList is set when none
		// exists.
		if (_cdg.getAvailable() == null){
			_cdg.setAvailable(new ArrayList());
		}
						
	}
	
	private List getBusinessContexts()
	{
		ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
		cmd.execute();
		return cmd.getList();
	}

	protected void postExecute(Object args) throws Exception {
		//if the definition is locked then show who locked it.
		Object lockedValue = _cdg.getLockedBy();
		String lockedBy = "";
		if (lockedValue != null) 
		{
			lockedBy = lockedValue.toString();
		}			
		// Read-only groups only produce a message here; the dialog still opens, with its read-only
		// flag taken from isReadOnly().
		if(_cdg.getIsReadOnly())
		{
			if(_cdg.getLockedBy() != null && !_cdg.getLockedBy().equals(""))
			{			
				MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
			}
			else
			{
				MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
			}
		}
		
		//open dialog
		GroupDialog dialog = new GroupDialog(Workspace.getWorkspace(), _cdg, _cdg.isReadOnly(), _isNew, _contextList);
		
		if (showDialog(dialog))
		{
			_node.refresh();
		}
		
	}
	
	protected boolean showProgressBar()
    {
        return true;
    }
    
    /**
     * Returns the progess bar message
     *
     * @return the progress bar message
     */
    protected String getProgressBarMessage()
    {
        return SMCResources.getString("Common.openingDefinition.txt");
    }

}
