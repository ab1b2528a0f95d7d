/*
 * Keeps one result set per node id in the inherited results map and returns the cached one on
 * later requests.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.results.InteractiveResultsContentProvider;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultSet;

public class TextFilterInteractiveTrainingResultsContentProvider 
	extends InteractiveResultsContentProvider {

	public TextFilterInteractiveTrainingResultsContentProvider(
			MiningWorkspace ws) {
		super(ws);
	}
	
	@Override
	protected ToolResultSet getToolResultSet(String nodeid) {
		if ( results.containsKey(nodeid) )
			return (ToolResultSet)results.get(nodeid);
		
		try {
			TextFilterInteractiveTrainingResultSet resultset = new TextFilterInteractiveTrainingResultSet(m_workspace, nodeid);
			results.put(nodeid, resultset);
			return resultset;
		} catch(Throwable e) {
			ExceptionHandler.handle(e);
			return null;
		}		
	}
}
