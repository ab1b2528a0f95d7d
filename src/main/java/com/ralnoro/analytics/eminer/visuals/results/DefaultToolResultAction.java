package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import javax.swing.JFrame;

/**
 * An abstract implementation of a ToolResultAction. Subclasses should extend
 * either this class or its subclasses.
 * 
 */
public abstract class DefaultToolResultAction implements ToolResultAction {
	  /**
	  * The execute method is called by the infrastructure
	  * whenever a user clicks on this action.
	  *
	  * @param ws MiningWorkspace
	  * @param key String
	  */
	 public abstract void execute(MiningWorkspace ws, String key);

	 /**
	  * When the custom action is invoked, this method needs to allow the
	  * user to parametrize the call - if necessary.
	  */
	 public void setup(String[] args) {}

	 /**
	  * Returns a brief description of what this action does.
	  *
	  * @return String as a menu action item
	  */
	 public abstract String getDescription();

	 /**
	  * This method is called if the action is to communicate with a user
	  * interface after execution with the results of the method.
	  */
	 public void setViewer(JFrame frame) {}
	}
