package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <CODE>DataView</CODE> is a view analysis view class whose
 * result data is XML.  This type of view is used as
 * the most basic view (i.e., not a view specialization
 * created from another view).
 */
public abstract class DataView extends AnalysisView{
	
	/**
	 * The three ids are final and fixed at construction; either map id may be null.
	 */
	private final ID	_xmlDataId;
	private final ID	_xmlMapDataId;
	private final ID	_mapDataCacheId;
	private String      _dataModelId;
	
	private List 		_hiddenColumnVariables;
	private List 		_sortColumnInfo;        
	private List        _displayOrderOfVarList;
	private List<SILKDataAction> _SILKDataActions;
	private ID          _dummyLinkDataId;
	

	/**
	 * Constructor
	 * 
	 * @param xmlDataId     id used to access this view's data
	 */
	protected DataView(final ID xmlDataId) {
		// Builds a view without map data: both map ids are null.
		this(xmlDataId, null, null);
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param xmlDataId     id used to access this view's data
	 * @param xmlMapDataId  id used to access this view's map data (if the view is map based)
	 * @param mapDataCacheId id used to access this view's map data cache
	 */
	protected DataView(final ID xmlDataId, final ID xmlMapDataId, final ID mapDataCacheId) {
		_xmlDataId    = xmlDataId;
		_xmlMapDataId = xmlMapDataId;
		_mapDataCacheId = mapDataCacheId;
		
	}
	
	public void setDataModelId(String dataModelId) {
		_dataModelId = dataModelId;
	}

	public String getDataModelId() {
		return _dataModelId;
	}
		
	/**
	 * Get this view's data from the parent result as an XML string.
	 * 
	 * @return data XML
	 */
	public String getDataAsXMLString() {
		// Needs a parent result; before setParentResult is called this throws
		// NullPointerException. The resource must be a String, or the cast throws
		// ClassCastException.
		return (String)super.getParentResult().getResource(_xmlDataId);
	}
	
	public String getMapDataAsXMLString() {
		return (String)super.getParentResult().getResource(_xmlMapDataId);
	}
	
	/**
	 * Get the id used to access the view's data.
	 * 
	 * @return ID object
	 */
	public ID getXMLDataId() {
		return _xmlDataId; 
	}
	
	
	/**
	 * Get the id used to access the view's map data.
	 * 
	 * @return ID object
	 */
	public ID getMapDataId() {
		return _xmlMapDataId; 
	}
	
	/**
	 * Get the id used to access the view's map data cache.
	 * 
	 * @return ID object
	 */
	public ID getMapDataCacheId() {
		return _mapDataCacheId; 
	}
	
	
	/**
	 * Set the list of hidden column variables. The hidden column 
	 * variables are specified prior to running the actual BI plugin.
	 * 
	 * <p>Note that it is the presentation layer's responsibility to
	 * also remove these variables from any other output list they 
	 * might also be in as only this list was originally generated
	 * by the server with the assumption that the returned variable
	 * lists are given to the user for review and picking.  Thus it
	 * is not correct to really add this list to an existing output
	 * list.
	 * 
	 * @param hiddenColumnVariables		list of variable names
	 */
	public void setHiddenColumnVariables(List hiddenColumnVariables) {
		_hiddenColumnVariables = hiddenColumnVariables;
	}
	
	/**
	 * Sets the list which contains the display order of the variables for this view<br>
	 * Specified from the UI based on how the user orders the variables in the filter panel 
	 * @param orderList
	 */
	public void setVariableListDisplayOrder(List orderList) {
		_displayOrderOfVarList = orderList;
	}
	
	/**
	 * Retrieves the list which contains the display order of the variables
	 * 
	 * @return display order list
	 */
	public List getVariableListDisplayOrder(){
		// Returns null when unset, unlike getHiddenColumnVariables.
		return 	_displayOrderOfVarList;
	}
	
	
	/**
	 * Get the list of hidden column variables. The hidden column 
	 * variables are specified prior to running the actual BI plugin.
	 * 
	 * @return list of variable names
	 */
	public List getHiddenColumnVariables() {
		// The fallback is the immutable shared empty list, so adding to it throws
		// UnsupportedOperationException.
		if (_hiddenColumnVariables != null)
			return _hiddenColumnVariables;
		
		// never return null from a DTO get...return an empty list
		return Collections.EMPTY_LIST;
	}
	
	
	/**
	 * <code>clone()</code> property.            
	 */                                                                   
	public Object clone() {                                               
		// No try block is needed: AnalysisView.clone throws no checked exception.
		DataView clone = (DataView) super.clone();                        
		return clone;                                                             
	} 
	
	/**
	 * Sets the list of sort column names and order info for this view<br>
	 * Specified from the UI based on which columns the user picked to be sorted and what order in which they were picked 
	 * 
	 * @param sortColInfo
	 */
	public void setSortColumns(List sortColInfo) {
		_sortColumnInfo = sortColInfo;
	}
	
	
	/**
	 * Retrieves the list of sort column names and order info for this view<br>
	 * Specified from the UI based on which columns the user picked to be sorted and what order in which they were picked 
	 * 
	 * @return sort column info
	 */
	public List getSortColumns(){
		return 	_sortColumnInfo;
	}


	public void addDataActions(SILKDataAction controlInstr){

		// The list is created on the first add, so getDataActions returns null until then.
		if(_SILKDataActions == null)
			_SILKDataActions = new ArrayList<SILKDataAction>(2);

		_SILKDataActions.add(controlInstr);
	}

	public List<SILKDataAction> getDataActions() {	
		return _SILKDataActions;
	}
	
	public boolean hasDataActions() {
		boolean result = false;
		// True only when at least one action was added; covers both the null and the empty list.
		if ((_SILKDataActions != null) && (_SILKDataActions.isEmpty() == false)) {
			result = true;
		}
		return result;
	}
	
	public void setDummyLinkDataId(final ID dummyLinkDataId) {
		_dummyLinkDataId = dummyLinkDataId;
	}
	
	public boolean hasDummyLinkData() {
		// Null means no dummy link data. Check this before getDummyLinkDataAsXMLString, which also
		// needs a parent result.
		return (_dummyLinkDataId != null);
	}
	
	public String getDummyLinkDataAsXMLString() {
		return (String) super.getParentResult().getResource(_dummyLinkDataId);
	}
	
	
}
