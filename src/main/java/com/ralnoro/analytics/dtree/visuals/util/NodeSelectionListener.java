package com.ralnoro.analytics.dtree.visuals.util;

import java.util.EventListener;

/**
 * Implementations get a NodeSelectionEvent whose getNodeID names the selected node.
 */
public interface NodeSelectionListener extends EventListener
{
	/*
	 * Method invoked when a node is selected
	 */
	public void nodeSelected(NodeSelectionEvent e);
}
