/*
 * Browses data folders by giving SelectFolderBaseDialog's delete, new-folder and refresh hooks to
 * folder commands, and names the root node. A start folder set with setStartFolder is selected on
 * the next refresh only.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteFolderCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.NewDataFolderCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RefreshDataFolderCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectFolderBaseDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;

/**
 * SelectDataFolderDialog -- Plugin folder browser dialog.
 */
public class SelectDataFolderDialog extends SelectFolderBaseDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * This is a one-shot selection: doRefresh applies it and then clears it.
	 */
	private FolderDO _startFolder = null;

	public SelectDataFolderDialog (Workspace w)
	{
		super(w);
	}
	
	public SelectDataFolderDialog (Dialog d)
	{
		super(d);
	}
	
	@Override
	protected void doDelete(FolderDO folder)
	{
		DeleteFolderCommand cmd = new DeleteFolderCommand(this);
		cmd.execute(folder);		
	}
	
	@Override
	protected void doNewFolder()
	{
		NewDataFolderCommand cmd = new NewDataFolderCommand(this);
		cmd.execute();
	}
	
	@Override
	protected void doRefresh() 
	{
		// The start folder is handed over and cleared before execute, so later refreshes run
		// without a forced selection.
		RefreshDataFolderCommand cmd = new RefreshDataFolderCommand();
		if (_startFolder != null)
		{
			cmd.setSelectedFolder(_startFolder);
			_startFolder = null;
		}
		cmd.execute(this);		
	}
	
	/**
	 * Call this before a refresh for it to take effect; passing null cancels any pending
	 * selection.
	 */
	public void setStartFolder(FolderDO folder)
	{
		_startFolder = folder;
	}
	
	@Override
	protected String rootFolderName()
	{
		return SMCResources.getString("SelectFolderDialog.sasFolders.txt");
	}
}
