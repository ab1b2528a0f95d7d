/*
 * Creates or loads an inbound global variable and edits it in a GlobalVar2Dialog. The argument is
 * a list whose element 0 is the concise info of the variable to open, or null for a new one, and
 * whose element 1 is the list of global variables handed to the dialog. preExecute and
 * executeThreaded both read that list, and postExecute uses the variable and flags set by
 * executeThreaded. After showing any lock message it opens the dialog and refreshes the node when
 * showDialog returns true.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.GlobalVar2Dialog;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.List;

public class OpenGlobalVar2Command extends ThreadedCommand 
{
	private NodeInterface _node;
	private boolean _varUpdated = false;
	IBGlobalVariableDO _var;
	boolean _isNew = false;
	/**
	 * Captured from isReadOnly() after create or load and passed to the dialog as its read-only
	 * mode.
	 */
	boolean _isReadOnly = false;
	List _globalVars;

	public OpenGlobalVar2Command(NodeInterface node)
	{
		super();
		_node = node;
	}
	
	private String _progressMessage;
	
	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#preExecute(Object)
	 */
	protected void preExecute(Object args) throws Exception
	{
		List params = (List)args;
		// Element 0 decides only the progress text here; executeThreaded makes the same null test
		// to choose between create and load.
		if (params.get(0) == null) 
		{
			_progressMessage = SMCResources.getString("GlobalVar2Node.creating.txt");
		}
		else
		{
			_progressMessage = SMCResources.getString("GlobalVar2Node.opening.txt");
		}
	}
	
	protected boolean showProgressBar()
	{
		return true;
	}
	
	protected String getProgressBarMessage()
	{
		return _progressMessage;
	}
	
	protected void executeThreaded(Object args) throws Exception {
		List params = (List)args;
		IBGlobalVariableConciseInfoDO concise = (IBGlobalVariableConciseInfoDO)params.get(0);
		_globalVars = (List)params.get(1);
		InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
		
		if (concise == null)
		{
			//create new global var
			_var = mgr.createGlobalVariable(MASession.getSID());
			_isNew = true;
		}
		else
		{
			//load global var
			_var = mgr.loadGlobalVariable(MASession.getSID(),concise.getId(), false, true);
		}
		// A newly created variable also takes its read-only flag from the created object.
		_isReadOnly = _var.isReadOnly();
	}
	
	protected void postExecute(Object args) throws Exception {

		//if the definition is locked then show who locked it.
		Object lockedValue = _var.getLockedBy();
		String lockedBy = "";
		if (lockedValue != null) 
		{
			lockedBy = lockedValue.toString();
		}			
		// The message check uses getIsReadOnly, while the dialog receives _isReadOnly; a locker
		// name is shown only when the lock value is a non-empty string.
		if(_var.getIsReadOnly())
		{
			if(_var.getLockedBy() != null && !_var.getLockedBy().equals(""))
			{			
				MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
			}
			else
			{
				MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
			}
		}
		
		//launch dialog
		GlobalVar2Dialog dialog = new GlobalVar2Dialog(Workspace.getWorkspace(), _var, _globalVars, _isNew, _isReadOnly);
		
		if (showDialog(dialog))
		{
			_node.refresh();
		}
	}
	
}
