package com.ralnoro.analytics.eminer.visuals.results;

/**
 * User objects are keyed by string; SGViewer stores per-node flags such as node id plus
 * "cgExists".
 */
public interface ResultsViewer {
	
	/**
	 * Displays a result.
	 */
	
	void display (ToolResultView trv);

	public void display(ResultsContentProvider provider, String description);
	
	/**
	 * Refreshes the content of the log.
	 */
	
	public void updateLog ();
	
	/**
	 * Used to store additional information in the Results viewer.
	 */
	
	public void setUserObject (String key, Object obj);
	
	/**
	 * Returns an object set as user object.
	 */
	
	public Object getUserObject (String key);
}
