/*
 * Holds how a selection on one variable in an analysis view is handled: a where clause and the
 * action to take. All three values are set once in the constructor and only read afterward, since
 * the class has no setters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * <CODE>AnalysisViewSelectionListener</CODE> describes how a selection
 * on a variable in an analysis view is handled.
 */
public class AnalysisViewSelectionListener extends BaseDTO {
	
	private static final long serialVersionUID = 0x4040L;
	
	private String _varName;
	private String _whereClause;
	private AnalysisViewSelectionHandlerActionType _handlerActionType;
	
	/**
	 * Each argument is stored as given, with no null checks, so a null action type comes back as
	 * null from getHandlerActionType.
	 */
	public AnalysisViewSelectionListener(String varName, String whereClause, AnalysisViewSelectionHandlerActionType handlerActionType){
		_varName = varName;
		_whereClause = whereClause;
		_handlerActionType = handlerActionType;
	}
	
	public String getVarName(){
		return _varName;
	}
	
	public String getWhereClause(){
		return _whereClause;
	}
	
	public AnalysisViewSelectionHandlerActionType getHandlerActionType(){
		return _handlerActionType;
	}
	
}
