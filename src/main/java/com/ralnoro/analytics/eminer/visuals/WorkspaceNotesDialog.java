/*
 * Edits the notes of the current mining workspace as plain text. init refuses unless the workspace
 * is open and then runs the base dialog's init. loadText and saveText read and write the
 * workspace's notes. A failed load sets _error so that init returns false.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

public class WorkspaceNotesDialog extends TextEditorDialog
{
	/**
	 * Set when loadText fails; init checks it right after super.init, so a load that fails during
	 * that call makes init return false.
	 */
	private boolean _error;

	public boolean init()
	{
		try
		{
			// bit 2 of the status marks an open workspace
			if ((WorkspaceAction.getWorkspace().refreshStatus() & 2) == 0)
			{
				ExceptionHandler.handle(RB.getString("exceptions.workspace.notOpen.txt"));
				return false;
			}
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
			return false;
		}

		boolean b = super.init();
		if (_error) return false;

		return b;
	}

	protected String loadText()
	{

		try
		{
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			return ws.getNotes();
		}
		catch (Throwable e)
		{
			_error = true;
			ExceptionHandler.handle(e);
			return null;
		}
	}

	protected void saveText(String s)
	{

		try
		{
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			ws.setNotes(s);
		}
		catch (Throwable e)
		{
			// Save errors are only reported; saveText returns normally, so its caller is not told
			// the save failed.
			ExceptionHandler.handle(e);
		}
	}

	public void term()
	{
		WorkspaceAction.getWorkspace();
		super.term();
	}
}
