/*
 * Reuses the move task's confirm, submit and report flow with a rename helper and a "Rename"
 * thread-name prefix.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpRename;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.Component;

public class FCmpRenameTask extends FCmpMoveTask
{
	public FCmpRenameTask(
			final BusyMechanism b,
			final ETSSasCodeSummary thisEntity,
			final StatusBar statusBar,
			final Component windowComponent)
	{
		super(b, thisEntity, statusBar, windowComponent, "Rename", new FCmpRename(thisEntity));
	}
}
