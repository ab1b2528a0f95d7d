package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.List;

/**
 * <CODE>GraphView</CODE> is a data view that is displayed as a graph.
 */
public abstract class GraphView extends DataView {
	
	/**
	 * Fixed at construction; getViewAsXMLString reads this id from the parent result.
	 */
	private final ID 	_xmlViewId;
	private boolean isGroupIndexVarPresent;
	private List groupIndexVarNames;
	private boolean displayLabelsOnBars=true;
	private List _toolTipVariableNames;
	/**
	 * Labels on bars, directed links, link highlighting, the threshold scale and selection all
	 * start enabled, and all links start turned off.
	 */
	private boolean _showDirectedLinks = true;
	private boolean _highlightLinksOnSelection = true;
	private boolean _turnOffAllLinks = true;
	/**
	 * -1 means no copy threshold; hasCopyThresholdLimit tests for exactly that value.
	 */
	private int _copyThreshold = -1;
	/**
	 * These column names start null, meaning none is set.
	 */
	private String _linkIdColName = null;
	private String _linkValueColName = null;
	private String _linkWidthColName = null;
	private String _nodeIdColName = null;
	private String _fromNodeIdColName = null;
	private String _toNodeIdColName = null;
	private String _nodeShapeColName = null;
	private String _nodeColorColName = null;
	private String _nodeXColName = null;
	private String _nodeYColName = null;
	private String _thresholdSliderColumnName = null;
	private boolean _isThresholdScaleOn = true;
	private boolean _isSelectable = true;
	

	/**
	 * Constructor
	 * 
	 * @param xmlViewId     id used to access this view's graph definition
	 * @param xmlDataId     id used to access this view's data
	 */
	protected GraphView(ID xmlViewId, ID xmlDataId) {
		// Passes null for both map ids, so the view has no map data.
		this(xmlViewId, xmlDataId, null, null);
	}

	/**
	 * Constructor
	 * 
	 * @param xmlViewId     id used to access this view's graph definition
	 * @param xmlDataId     id used to access this view's data
	 * @param xmlMapDataId  id used to access this view's map data
	 * @param mapDataCacheId id used to access this view's map data cache
	 */
	protected GraphView(ID xmlViewId, ID xmlDataId, ID xmlMapDataId, ID mapDataCacheId) {
		super(xmlDataId, xmlMapDataId, mapDataCacheId);
		
		_xmlViewId = xmlViewId;
	}
	
	
	/**
	 * Get the graph view from the parent result as an XML string.
	 * 
	 * @return graphic xml view
	 */
	public String getViewAsXMLString() {
		// Throws NullPointerException until a parent result is attached, and ClassCastException if
		// the resource is not a String.
		return (String)super.getParentResult().getResource(_xmlViewId);
	}
	
	/**
	 * Sets a flag indicating if the Group Index Variable is present
	 * This Group Index Variable var might not always be present.
	 * @param present
	 */
	public void setGroupIndexVarPresent(boolean present){
		isGroupIndexVarPresent = present;
	}
	
	/**
	 * Determines if the Group Index Variable is present in this view's result columns
	 * This Group Index Variable var might not always be present.
	 */
	public boolean isGroupIndexVarPresent(){
		return isGroupIndexVarPresent;
	}
	
	/**
	 * Set the Group Index Variable Name. This Group Index Variable will determine how the data will be filtered
	 * on the client side based on user interaction 
	 * @param groupVar a list containing the group variable names
	 */
	public void setGroupIndexVarNames(List groupVar){
		groupIndexVarNames = groupVar;
	}
	
	/**
	 * Retrieves the Variable Name for the Group Index Variable
	 * @return The Group Index Variable Name
	 */
	public List getGroupIndexVarNames(){
		// May return null: unlike some other list getters here, there is no empty-list fallback.
		return groupIndexVarNames;
	}

	public ID getXMLViewId() {
		return _xmlViewId;
	}
	
	public void setShowLabelsOnBars(boolean show)
	{
		displayLabelsOnBars=show;
	}
	
	public boolean showLabelsOnBars()
	{
		return displayLabelsOnBars;
		
	}
	
	public void setToolTipVariableNames(List toolTipVarNames){
		_toolTipVariableNames = toolTipVarNames;
	}
	
	public List getToolTipVariableNames(){
		// Returns null when unset; hasToolTipVariables checks for both null and empty.
		return _toolTipVariableNames;
	}
	
	public boolean hasToolTipVariables() {
		boolean result = false;
		if ((_toolTipVariableNames != null) && (_toolTipVariableNames.isEmpty() == false)) {
			result = true;
		}
		return result;
	}
	
	public boolean showDirectedLinks(){
		return _showDirectedLinks;
	}	
	
	public void setDirectedLinks(boolean showArrow){
		_showDirectedLinks = showArrow;
	}
	
	public void setHighlightLinksOnSelection(boolean highlight){
		_highlightLinksOnSelection = highlight;
	}
	
	public boolean highlightLinksOnSelection(){
		return _highlightLinksOnSelection;
	}
	
	public void setTurnOffAllLinks(boolean turnOnOff){
		// True turns all links off, matching isAllLinksTurnedOff; the default is true.
		_turnOffAllLinks = turnOnOff;
	}
	
	public boolean isAllLinksTurnedOff(){
		return _turnOffAllLinks;
	}
	
	public void setCopyThresholdLimit(int limit) {
		// Passing -1 removes the limit again.
		_copyThreshold = limit;
	}
	
	public int getCopyThresholdLimit() {
		return _copyThreshold;
	}
	
	public boolean hasCopyThresholdLimit() {
		// Example: the default -1 gives false, while 0 or -5 both give true.
		return (_copyThreshold != (-1));
	}
	
	public void setLinkIdColumnName(String colName) {
		_linkIdColName = colName;
	}
	
	public String getLinkIdColumnName() {
		return _linkIdColName;
	}
	
	public void setLinkValueColumnName(String colName) {
		_linkValueColName = colName;
	}
	
	public String getLinkValueColumnName() {
		return _linkValueColName;
	}
	
	public void setLinkWidthColumnName(String colName) {
		_linkWidthColName = colName;
	}
	
	public String getLinkWidthColumnName() {
		return _linkWidthColName;
	}
	
	public void setNodeIdColumnName(String colName) {
		_nodeIdColName = colName;
	}
	
	public String getNodeIdColumnName() {
		return _nodeIdColName;
	}
	
	public void setFromNodeIdColumnName(String colName) {
		_fromNodeIdColName = colName;
	}
	
	public String getFromNodeIdColumnName() {
		return _fromNodeIdColName;
	}
	
	public void setToNodeIdColumnName(String colName) {
		_toNodeIdColName = colName;
	}
	
	public String getToNodeIdColumnName() {
		return _toNodeIdColName;
	}
	
	public void setNodeShapeColumnName(String colName) {
		_nodeShapeColName = colName;
	}
	
	public String getNodeShapeColumnName() {
		return _nodeShapeColName;
	}
	
	public void setNodeColorColumnName(String colName) {
		_nodeColorColName = colName;
	}
	
	public String getNodeColorColumnName() {
		return _nodeColorColName;
	}
	
	public void setNodeXColumnName(String colName) {
		_nodeXColName = colName;
	}
	
	public String getNodeXColumnName() {
		return _nodeXColName;
	}
	
	public void setNodeYColumnName(String colName) {
		_nodeYColName = colName;
	}
	
	public String getNodeYColumnName() {
		return _nodeYColName;
	}
	
	public String getThresholdSliderColumnName() {
		return _thresholdSliderColumnName;
	}
	
	public void setThresholdSliderColumnName(String colName) {
		_thresholdSliderColumnName = colName;
	}
	
	public boolean isThresholdScaleOn() {
		return _isThresholdScaleOn;
	}
	
	public void setThresholdScaleOn(boolean on) {
		_isThresholdScaleOn = on;
	}
	
	public boolean isSelectable() {
		return _isSelectable;
	}
	
	public void setSelectable(boolean isSelectable) {
		_isSelectable = isSelectable;
	}
}
