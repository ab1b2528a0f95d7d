package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import java.util.ArrayList;
import java.util.List;

/**
 * <CODE>CompositeView</CODE> represents a collection of analysis view
 * instances.
 * 
 */
public class CompositeView extends AnalysisView {
	
	private static final long serialVersionUID = 0x4040L;
	
	private List<AnalysisView> _views;
	private int _layoutOrientation;
	
	/**
	 * Constructor
	 * 
	 * @param views          list of analysis views
	 * @param layoutOrientation  layout orientation of the views
	 * 
	 */	
	public CompositeView(List<AnalysisView> views, int layoutOrientation) {
		// Keeps the caller's list itself, not a copy. Null is allowed, and getViews then returns a
		// new empty list on each call.
		_views = views;
		_layoutOrientation = layoutOrientation;
	}
	
	/**
	 * Get the list of analysis views.
	 * 
	 * @return List of analysis view objects contained in this composite view
	 */
	public List<AnalysisView> getViews() {
		// never return null from a DTO get...return an empty list
		
		return _views != null ? _views : new ArrayList<AnalysisView>();
	}
	
	/**
	 * Returned exactly as passed to the constructor; no values are defined or checked here.
	 */
	public int getLayoutOrientation() {
		return _layoutOrientation;
	}

}
