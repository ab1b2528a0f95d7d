/*
 * Opens an identifier editor from inside a SelectIdentifier2Dialog, for a new identifier when the
 * argument is null or for the selected IdentifierConciseInfoDO. executeThreaded loads or creates
 * it, sorts the select dialog's identifier list by name, shows the editor, and on acceptance
 * reloads the identifier list filtered to types compatible with the select dialog's variable type.
 * postExecute pushes the result back: a new identifier rebuilds the table rows from that list, an
 * existing one only refreshes the table. The cursor is reset in every case.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Identifier2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectIdentifier2Dialog;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;

public class OpenIdentifier2FromDialogCommand extends ThreadedCommand 
{
	/**
	 * Owner of the editor and target of the results; its variable type and identifier list drive
	 * both the editor and the filtering.
	 */
	private SelectIdentifier2Dialog _selectDialog;
	private IdentifierDO _identifier;
	private List _identifiers;
	/**
	 * Stays true only when a new identifier was accepted; a cancel clears it so postExecute does
	 * not rebuild the rows.
	 */
	private boolean _newIdentifier;



	public OpenIdentifier2FromDialogCommand(SelectIdentifier2Dialog dialog)
	{
		super();
		_selectDialog = dialog;	
	}
	
	
	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
		// create a new identifier or load the selected one
		IdentifierDO ident = null;
		
		if (args == null)
		{
			ident = mgr.createIdentifier(MASession.getSID());
			_newIdentifier = true;
		}
		else
		{
			IdentifierConciseInfoDO concise = (IdentifierConciseInfoDO)args;
			ident = mgr.loadIdentifier(MASession.getSID(), concise.getId(), false);
			_newIdentifier = false;
		}				
		// Sorts the list returned by getIdentifiers in place, by name, before it is handed to the
		// editor; a null list is left unsorted.
		if (_selectDialog.getIdentifiers() != null){
			Collections.sort(_selectDialog.getIdentifiers(), new IdentifierComparator());
		}

		// A failed load clears _identifier, so postExecute skips the table update and only resets
		// the cursor.
		if (ident == null)
		{
			_identifier = null;
			MessageUtil.displayMessage(SMCResources.getString("Common.problemOpeningDefinition.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The editor is built and shown here in executeThreaded, not in postExecute. Read-only
		// comes from the loaded identifier, which is not null at this point.
		Identifier2Dialog dialog = new Identifier2Dialog(_selectDialog, ident, _selectDialog.getVarType(),_selectDialog.getIdentifiers(),ident.getIsReadOnly(),_newIdentifier);
		Object lockedValue = ident.getLockedBy();
		String lockedBy = "";
		if (lockedValue != null) 
		{
			lockedBy = lockedValue.toString();
		}			
		if(ident.getIsReadOnly())
		{
			if(ident.getLockedBy() != null && !ident.getLockedBy().equals(""))
			{			
				MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
			}
			else
			{
				MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
			}
		}		
			
		if (showDialog(dialog))
		{
			// The accepted result is taken from the editor, not from the object loaded above.
			_identifier = dialog.getUpdatedIdentifier();
			_identifiers = mgr.getIdentifiers(MASession.getSID());
			if (_identifiers == null)
			{
				_identifiers = new ArrayList();
			}
			// keep only identifiers compatible with the variable type
			IBVariableDO temp = new IBVariableDO();
			temp.setType(_selectDialog.getVarType());
			Iterator iter = _identifiers.iterator();
			while (iter.hasNext())
			{
				IdentifierConciseInfoDO concise = (IdentifierConciseInfoDO)iter.next();
				if (!temp.isCompatibleType(concise.getIdentifierType()))
				{
					iter.remove();
				}
			}
			
		}
		else
		{
			// Set before releaseIdentifier because that method releases _identifier, not the local
			// ident.
			_identifier = ident;
			// we know this change (New Identifier)
			// was canceled so don't notify.
			_newIdentifier = false;
			
			// release this identifier
			releaseIdentifier();
		}
	}
	
	
	protected void postExecute(Object args)
	{

		if (_identifier != null)
		{
			// if the identifier is new then rebuild the list
			if (_newIdentifier)
			{
				// update the dialog
				_selectDialog.setRowData(_identifiers);
			}
			else
			{
				_selectDialog.refreshTable();
			}
			// The selection is set for both new and existing identifiers, after the rows are
			// updated.
			_selectDialog.setSelectedIdentifer(_identifier);
		}
		// Runs even when no identifier came back, so the cursor is restored for each outcome.
		_selectDialog.setCursor(Cursor.getDefaultCursor());	
	}
	
	
	
	
	private void releaseIdentifier() throws Exception
	{
		// release this identifier if it was opened
		if (_identifier != null)
		{
		MASession.getInboundAssetsManager().releaseIdentifier(MASession.getSID(), _identifier.getId());
		}
	}


	/**
	 * Orders concise identifiers by name through BaseDO.compareStrings. Prefixing with "" turns a
	 * null name into the string "null" instead of passing null on.
	 */
	private class IdentifierComparator implements Comparator 
	{
         public int compare(Object o1, Object o2) 
         {
         		IdentifierConciseInfoDO b1 = (IdentifierConciseInfoDO)o1;
         		IdentifierConciseInfoDO b2 = (IdentifierConciseInfoDO)o2;
             	String s1 = "" + b1.getName();
            	String s2 = "" + b2.getName();
             	return BaseDO.compareStrings(s1,s2);
         }
    }


}
