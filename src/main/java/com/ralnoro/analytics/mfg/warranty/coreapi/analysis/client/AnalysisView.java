package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <CODE>AnalysisView</CODE> is generic view result class.
 * <p>
 * An <CODE>AnalysisView</CODE> provides its data, which can be in the
 * format specific to that view.  
 */
public abstract class AnalysisView extends BaseDTO {
	
	/**
	 * Fixed value shared by the classes in this package; changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 0x4040L;
	
	private String				_name;
	private String				_title;
	
	/**
	 * Set only through the package-private setParentResult. DataView and GraphView read their XML
	 * resources through it and throw NullPointerException while it is null.
	 */
	private AnalysisResult		_parentResult;
	private List				_viewFilters;
	private boolean             _participatesInDataSync;
	private boolean             _collapsable;
	private List				_selectionListeners;
	private String				_drillIndexColVar;
	/**
	 * Both analyze options start enabled; bars start unreversed with no axis chosen.
	 */
	private boolean isAnalyzeSubsetEnabledOnGraph = true;
	private boolean isAnalyzeSeparatelyEnabledOnGraph = true;
	private boolean isBarsReversed = false;
	private String axisToRevereseOnBars = null;
	/**
	 * The view port starts off with both bounds at 0. The bounds are stored as given and not
	 * compared with each other.
	 */
	private boolean hasViewPort = false;
	private int viewPortMin = 0;
	private int viewPortMax = 0;
	
	/**
	 * Null means unset; getDataRangeMergeType reports it as NONE.
	 */
	private DataRangeMergeType	_mergeType;
	private ID                  _analysisId;
	
	private String               _whereClause;


	/**
	 * <CODE>clone()</CODE> property.
	 */
	public Object clone() {
		try {   
			// A CloneNotSupportedException is turned into an Error, so this override throws no
			// checked exception and subclass clone methods can call it without a try block.
			AnalysisView clone = (AnalysisView) super.clone();                                       
			return clone; 
		} catch (CloneNotSupportedException e) {                                  
			//  Should never happen                                           
			throw(new Error("Assertion failure"));                               
		}                                                                     
	}                                                                         
	
	/**
	 * Sets the current analysis view instance name
	 * @param name String value
	 */
	public void setName(String name){
		_name = name;
	}
	
	/**
	 * Retrieves the current analysis view instance name
	 * @return String value
	 */
	public String getName(){
		return _name;
	}
	
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		this._title = title;
	}
	
	/**
	 * Sets the analysis result to which this analysis view instance belongs.
	 * 
	 * @param parentResult		AnalysisResult object 
	 */
	void setParentResult(AnalysisResult parentResult) {
		// Package-private: only classes in this package can attach a view to its result.
		_parentResult = parentResult;
	}

	/**
	 * Retrieves the parent analysis result 
	 * to which this view instance belongs.
	 * 
	 * @return AnalysisResult object
	 */
	protected AnalysisResult getParentResult() {
		return _parentResult;
	}
	
	/**
	 * Sets the list of view filters 
	 * 
	 * @param viewFilters
	 */
	public void setViewFilters(List viewFilters) {
		// Keeps the caller's list itself, not a copy; later changes to it show through
		// getViewFilters.
		_viewFilters = viewFilters;
	}
	
	/**
	 * Get the list of view filters for this analysis view instance
	 * 
	 * @return list
	 */
	public List getViewFilters() {
		// When unset, a new empty list is returned on every call, so adding to it does not change
		// this view.
		if (_viewFilters != null)
			return _viewFilters;
		
		// never return null from a DTO get...return an empty list
		return new ArrayList(0);
	}
	
	/**
	 * Sets the flag to define participation of the view instance in data synchonization
	 * @param participatesInDataSync
	 */
	public void setParticipatesInDataSync(boolean participatesInDataSync) {
		_participatesInDataSync = participatesInDataSync;
	}
	
	/**
	 * Retrieves flag that defines if the current view instance needs to participate in data synchonization or not
	 * @return boolean
	 */
	public boolean participatesInDataSync() {
		return _participatesInDataSync;
	}
	
	/**
	 * Sets flag which indicates if a particular view can be collapsed or not, within a composite view
	 * @param collapsable Boolean value indicating if the view can be collapsed
	 */
	public void setCollapsable(final boolean collapsable) {
		_collapsable = collapsable;
	}
	
	/**
	 * Returns a flag (boolean) indicating if a particular view can be collapsed or not. This is applicable to composite views
	 * @return boolean
	 */
	public boolean isCollapsable() {
		return _collapsable;
	}
	
	public void setSelectionListeners(List selectionListeners){
		// Stored by reference; null falls back to an empty list in getSelectionListeners.
		_selectionListeners = selectionListeners;
	}
	
	public List getSelectionListeners(){
		if (_selectionListeners != null)
			return _selectionListeners;
		// This empty list is immutable and shared. Adding to it throws
		// UnsupportedOperationException, unlike the modifiable list getViewFilters returns.
		return Collections.EMPTY_LIST;
	}
	
	public void setDrillIndexColumnVariable(String drillIndexColVar) {
		_drillIndexColVar = drillIndexColVar;
	}
	
	public String getDrillIndexColumnVariable() {
		return _drillIndexColVar;
	}
	
	public void setAnalyzeSubsetEnabledOnGraphs(boolean isAnalyzeSubsetEnabledOnGraph){
		this.isAnalyzeSubsetEnabledOnGraph = isAnalyzeSubsetEnabledOnGraph;
	}
	
	public boolean isAnalyzeSubsetEnabledOnGraphs(){
		return isAnalyzeSubsetEnabledOnGraph;
	}
	
	public void setAnalyzeSeparatelyEnabledOnGraphs(boolean isAnalyzeSeparatelyEnabledOnGraph){
		this.isAnalyzeSeparatelyEnabledOnGraph = isAnalyzeSeparatelyEnabledOnGraph;
	}
	
	public boolean isAnalyzeSeparatelyEnabledOnGraphs(){
		return isAnalyzeSeparatelyEnabledOnGraph;
	}
	
	public boolean isBarsReversed() {
		return isBarsReversed;
	}

	public void setReverseBars(boolean revere) {
		this.isBarsReversed = revere;
	}

	public String getAxisToReverseOnBars() {
		return axisToRevereseOnBars ;
	}
	
	public void setAxisToReverseOnBars(String axis) {
		this.axisToRevereseOnBars = axis;
	}
	
	public boolean hasViewPort() {
		return hasViewPort;
	}
	public void setHasViewPort(boolean hasViewPort) {
		this.hasViewPort = hasViewPort;
	}
	
	public void setViewPortMin(int viewPortMin) {
		this.viewPortMin = viewPortMin;
	}
	
	public int getViewPortMin() {
		return this.viewPortMin;
	}
	
	public void setViewPortMax(int viewPortMax) {
		this.viewPortMax = viewPortMax;
	}
	
	public int getViewPortMax() {
		return this.viewPortMax;
	}

	/**
	 * Get the data range merge type property.
	 * <p>
	 * The data range merge property defines the axis(s) for which the min/max range
	 * for all potentially related views should be merged so that the ranges are
	 * the same.
	 * 
	 * @return DataRangeMergeType    DataRangeMergeType enumerated type value
	 */
	public DataRangeMergeType getDataRangeMergeType() {
		// Example: a view whose merge type was never set, or was set to null, reports NONE, so
		// callers need no null check.
		return _mergeType != null ? _mergeType : DataRangeMergeType.NONE;
	}
	
	/**
	 * Set the data range merge type property.
	 * <p>
	 * The data range merge property defines the axis(s) for which the min/max range
	 * for all potentially related views should be merged so that the ranges are
	 * the same.
	 * <p>
	 * All related/candidate analysis result report view instances  should
	 * have the same range/axis values so that they can be visually compared.
	 * 
	 * @param mergeType          DataRangeMergeType enumerated type value
	 */
	public void setDataRangeMergeType(DataRangeMergeType mergeType) {
		_mergeType = mergeType;
	}
	
	/**
	 * Set the id of the analysis.
	 * 
	 * @param analysisId
	 */
	public void setAnalysisId(ID analysisId) {
		_analysisId = analysisId;
	}
	
	/**
	 * Get the id of the analysis.
	 * 
	 * @return analysis id
	 */
	public ID getAnalysisId() {
		return _analysisId;
	}
	
	public void setWhereClause(String whereClause){
		_whereClause = whereClause;
	}
	
	public String getWhereClause(){
		return _whereClause;
	}
	
}
