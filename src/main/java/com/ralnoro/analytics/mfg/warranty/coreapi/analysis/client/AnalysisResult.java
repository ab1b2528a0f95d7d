/*
 * Holds the output of an analysis: a map of resources looked up by ID and an ordered list of
 * views. Each view is pointed back at this result when the result is constructed.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalysisResult extends BaseDTO {

	private static final long serialVersionUID = 0x4040;

	private Map	_resources;
	private List<AnalysisView> _views;
	
	public AnalysisResult(Map resources, List<AnalysisView> views) {
		// Null arguments become empty collections, so neither field is null after construction.
		// Non-null arguments are kept as given, not copied.
		if (resources != null) {
			_resources = resources;
		} else {
			_resources = new HashMap(0);
		}
		if (views != null) {
			_views = views;
		} else {
			_views = new ArrayList<AnalysisView>(0);
		}
		
		int nViews = _views.size();
		// Sets the back-reference only on views present at construction.
		for (int i = 0; i < nViews; i++) {
			AnalysisView view = _views.get(i);
			view.setParentResult(this);
		}
	}
	
	public Object clone() {
		try {
			AnalysisResult clone = (AnalysisResult)super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new Error("Assertion failure");
		}
	}
			
	public List<AnalysisView> getViews() { return _views; }
	
	public int getNumberOfViews() {
		return _views.size();
	}
	
	public Map getResources() { return _resources; }
	
	Object getResource(ID id) {
		return _resources.get(id);
	}
}
