/*
 * Creates or loads an inbound identifier and edits it in an Identifier2Dialog. The argument is a
 * list: element 0 is the identifier list for the dialog, and an optional element 1 is the concise
 * info of the identifier to open. A one-element list therefore means a new identifier.
 * executeThreaded fills _ident and its type and read-only flags. postExecute shows lock messages
 * and the dialog, refreshing the node when the dialog returns true and releasing the identifier
 * otherwise, or reports an error when loading produced null.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Identifier2Dialog;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.List;
import javax.swing.JOptionPane;

public class OpenIdentifier2Command extends ThreadedCommand 
{
	private IdentifierDO _ident;
	private NodeInterface _node;
	private boolean _updated = false;
	/**
	 * Overwritten only for a loaded identifier; a new one keeps false.
	 */
	boolean _readOnly = false;
	/**
	 * Stays 99 for a new identifier or a failed load; only a loaded identifier replaces it with
	 * its own type.
	 */
	int _identType = 99;
	boolean _isNew = false;
	List  _identifiers;

	public OpenIdentifier2Command(NodeInterface node)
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
		List lst = (List)args;
		// Same size test as executeThreaded; for example, a one-element list shows the creating
		// text.
		if (lst.size() == 1)
		{
			_progressMessage = SMCResources.getString("Identifiers2Node.creating.txt");
		}
		else
		{
			_progressMessage = SMCResources.getString("Identifiers2Node.opening.txt");
		}
	}

	protected void executeThreaded(Object args) throws Exception
	{
		InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
		List lst = (List)args;
			
		_identifiers = (List)lst.get(0);
		if (lst.size() == 1)
		{
			//create a new Identifier
			_ident = mgr.createIdentifier(MASession.getSID());
			_isNew = true;
		}
		else
		{
			//open existing
			IdentifierConciseInfoDO concise = (IdentifierConciseInfoDO)lst.get(1);
			_ident = mgr.loadIdentifier(MASession.getSID(), concise.getId(), false);
			// A null load leaves the defaults in place; postExecute then shows an error instead of
			// the dialog.
			if (_ident != null)
			{
				_identType = _ident.getType();
				_readOnly = _ident.isReadOnly();
			}
		}							
	}
	
	protected void postExecute(Object args) throws Exception 
	{

    	if (_ident != null)
    	{
		//if the definition is locked then show who locked it.
		Object lockedValue = _ident.getLockedBy();
		String lockedBy = "";
		if (lockedValue != null) 
		{
			lockedBy = lockedValue.toString();
		}			
		if(_ident.getIsReadOnly())
		{
			if(_ident.getLockedBy() != null && !_ident.getLockedBy().equals(""))
			{			
				MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
			}
			else
			{
				MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
			}
		}
				
			
			//launch dialog
			Identifier2Dialog dialog = new Identifier2Dialog(Workspace.getWorkspace(), _ident, _identType, _identifiers, _readOnly, _isNew);
			
			if (showDialog(dialog))
			{
				_node.refresh();
			}
			else
			{
				// When showDialog returns false the identifier is released through the inbound
				// assets manager and the node is not refreshed.
				releaseIdentifier();
			}
		}
		else
		{
			// Reached only when create or load produced null; the node is still refreshed
			// afterwards.
			MessageUtil.displayMessage(SMCResources.getString("Common.problemOpeningDefinition.txt"), JOptionPane.ERROR_MESSAGE);
			_node.refresh();
		}
		
	}
	
	private void releaseIdentifier() throws Exception
	{
		// release this identifier if it was opened
		if (_ident != null)
		{
		MASession.getInboundAssetsManager().releaseIdentifier(MASession.getSID(), _ident.getId());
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
}
