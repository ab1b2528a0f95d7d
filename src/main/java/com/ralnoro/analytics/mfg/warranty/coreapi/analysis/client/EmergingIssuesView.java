package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.GraphType;

import java.util.Collections;
import java.util.List;

public class EmergingIssuesView extends SilkGraphicView {
	
	private static final long serialVersionUID = 0x4040L;
	
	private GraphType	_graphType;
	private List        _wuMeekerVars;

	
	/**
	 * Constructor
	 * 
	 * @param type
	 * @param xmlViewId
	 * @param xmlDataId
	 */
	public EmergingIssuesView(GraphType type, ID xmlViewId, ID xmlDataId) {
		super(xmlViewId, xmlDataId);
		
		// The graph type has no setter, so it is fixed once the view is built.
		_graphType = type;
	}
	
	
	/**
	 * Property getter
	 * 
	 * @return graph type
	 */
	public GraphType getGraphType() {
		return _graphType;
	}
	
	public void setWuMeekerVariables(List wuMeekerVariables) {
		_wuMeekerVars = wuMeekerVariables;
	}
	
	/**
	 * Get the list of WUMeeker output variable names associated
	 * with the graph.
	 * 
	 * @return list of variable names
	 */
	public List getWuMeekerVariables() {
		// When unset, falls back to the immutable shared empty list; adding to it throws
		// UnsupportedOperationException.
		if (_wuMeekerVars != null)
			return _wuMeekerVars;
		
		// never return null from a DTO get...return an empty list
		return Collections.EMPTY_LIST;
	}
	

	/**
	 * <code>clone()</code> property.            
	 */                                                                   
	public Object clone() {                                               
		EmergingIssuesView clone = (EmergingIssuesView) super.clone();                        
		return clone;                                                             
	} 
}
