package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import javax.swing.JFrame;

/**
 * An action of a node's results viewer (a menu item of its View menu), as the tool's result
 * set names it.
 */
public interface ToolResultAction {

	/**
	 * Runs the action on the results of the node.
	 */
	public void execute(MiningWorkspace ws, String nodeid);

	/**
	 * Takes the arguments that the result set gives the action.
	 */
	public void setup(String[] args);

	/**
	 * @return the text of the action's menu item
	 */
	public String getDescription();

	/**
	 * Gives the action the results viewer that it runs in.
	 */
	public void setViewer(JFrame frame);
}
