package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.ItemListener;

import javax.swing.Action;

/**
 * The desktop that holds the open workspaces: the shared actions run through it on the workspace
 * that is selected, and it tells its listeners when another workspace is selected.
 */
public interface WorkspaceManager {

	/**
	 * Runs the action on the selected workspace.
	 */
	void execute(Action action);

	void addItemListener(ItemListener l);
}
