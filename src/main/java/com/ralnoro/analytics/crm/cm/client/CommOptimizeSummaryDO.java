/*
 * Carries one communication's optimization settings and results: minimum and maximum offers and
 * budget, unit cost and usage, offer groups, a per-cell list of CellOptimizeSummaryDO, optimized
 * and input counts, and export dates. An optimized count of -1 marks the communication as not
 * optimized, and getOptimizedCount reports a missing count as -1 too. isOptimized also requires
 * every cell to carry a member table and its own count. clearOptimization resets the count here
 * and calls clearOptimization on each cell, and isEqual compares the numeric settings and then the
 * cells pair by pair in list order.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * List item for communication optimize summary.
 * 
 *
 */
public class CommOptimizeSummaryDO extends BaseDO {
	private static final long serialVersionUID = 2L;

	private String _communicationId;
	private String _communicationName;
	private String _communicationCode;
	private String _campCode;
	private String _channelName;
	private String _channelCode;
	/**
	 * Offer counts, budgets and unit cost start at -1 and unit usage at 1; isEqual compares these
	 * exactly, so two fresh objects are equal.
	 */
	private int _minNumOffers = -1;	
	private int _maxNumOffers = -1;
	private double _minBudget = -1;
	private double _maxBudget = -1;
	private double _unitCost = -1;
	private double _unitUsage = 1;
	private String _offerGroup = "";
	private String _offerSubGroup = "";
	/**
	 * Starts as an empty list, so addCell and clearOptimization work on a new object; setCellList
	 * can replace it with null, after which both throw NullPointerException.
	 */
	private List<CellOptimizeSummaryDO> _cellList = new ArrayList<CellOptimizeSummaryDO>();
	private Long _optimizedCount = null;
    private Long _latestInputDataCount = null;
    private List<Date> _exportDates = new ArrayList<Date>();
    private String _subjectId = "sAsSubjectNotDefined";
    
    //Communication Id
    public String getCommunicationId() {
    	return _communicationId;
    }

    public void setCommunicationId(String commId) {
    	_communicationId = commId;
    }

    //Communication Name
    public String getCommunicationName() {
    	return _communicationName;
    }

    public void setCommunicationName(String commName) {
    	_communicationName = commName;
    }

    //Communication Code
    public String getCommunicationCode() {
    	return _communicationCode;
    }

    public void setCommunicationCode(String commCode) {
    	_communicationCode = commCode;
    }

    // Campaign Code
    public String getCampCode() {
    	return _campCode;
    }

    public void setCampCode(String campCode) {
    	_campCode = campCode;
    }

    // Channel Name
    public String getChannelName() {
    	return _channelName;
    }

    public void setChannelName(String channelName) {
    	_channelName = channelName;
    }

    // Channel Code
    public String getChannelCode() {
    	return _channelCode;
    }

    public void setChannelCode(String channelCode) {
    	_channelCode = channelCode;
    }

    //Minimum Budget
    public double getMinBudget() {
    	return _minBudget;
    }

    public void setMinBudget(double minBudget) {
    	_minBudget = minBudget;
    }

    //Maximum Budget
    public double getMaxBudget() {
        return _maxBudget;
    }

    public void setMaxBudget(double maxBudget) {
        _maxBudget = maxBudget;
    }

    //Minimum number of Offers
    public int getMinNumOffers() {
    	return _minNumOffers;
    }

    public void setMinNumOffers(int minNumOffers) {
    	_minNumOffers = minNumOffers;
    }

    //Maximum number of Offers
    public int getMaxNumOffers() {
        return _maxNumOffers;
    }

    public void setMaxNumOffers(int maxNumOffers) {
        _maxNumOffers = maxNumOffers;
    }

    //Unit Cost
    public double getUnitCost() {
        return _unitCost;
    }

    public void setUnitCost(double unitCost) {
        _unitCost = unitCost;
    }

    //Unit Usage
    public double getUnitUsage() {
        return _unitUsage;
    }

    public void setUnitUsage(double unitUsage) {
        _unitUsage = unitUsage;
    }

    //Offer Group
    public String getOfferGroup() {
        return _offerGroup;
    }

    public void setOfferGroup(String offerGroup) {
        _offerGroup = offerGroup;
    }

    //Offer Sub Group
    public String getOfferSubGroup() {
        return _offerSubGroup;
    }

    public void setOfferSubGroup(String offerSubGroup) {
        _offerSubGroup = offerSubGroup;
    }

    public List<CellOptimizeSummaryDO> getCellList() {
    	return _cellList;
    }

    /**
     * Takes a raw list whose elements must be CellOptimizeSummaryDO, since getCellList and the
     * loops here read them as that type. The list itself is kept, not copied.
     */
    public void setCellList(List cells) {
    	_cellList = cells;
    }

    public void addCell(CellOptimizeSummaryDO cellSum) {
    	_cellList.add(cellSum);
    }
    
    //get CellOptimizeSummaryDO object by cellID 
    public CellOptimizeSummaryDO getCellOptimizeSummaryDO(String cellID){
    	// Returns the first cell whose id equals cellID, or null for a null cell list or no match;
    	// cellID must not be null when there are cells.
    	CellOptimizeSummaryDO result = null;
    	List<CellOptimizeSummaryDO> cellOptSumDOs = this.getCellList();
    	if( cellOptSumDOs == null ) return result;

    	for(CellOptimizeSummaryDO cellOptSumDO:cellOptSumDOs){
    		if( cellID.equals(cellOptSumDO.getCellId()) ){
    			result = cellOptSumDO;
    			break;
    		}
    	}		
    	return result;
    }
    
    public Long getOptimizedCount() {
        // Builds a new Long of -1 for a missing count, so callers comparing with == -1 unbox it
        // and see -1.
        return (_optimizedCount == null) ? new Long(-1) : _optimizedCount;
    }

    public void setOptimizedCount(Long count) {
        _optimizedCount = count;
    }
    
    public Long getLatestInputDataCount() {
        return _latestInputDataCount;
    }

    public void setLatestInputDataCount(Long inputCount) {
        _latestInputDataCount = inputCount;
    }
    
    /**
     * Clears the optimization parameters and intermediate data from the dataObj
     */
    public void clearOptimization() {
    	            
        // Sets -1 rather than null; the getter gives -1 either way. Settings, input count and
        // export dates are left as they are.
        setOptimizedCount(new Long(-1));
        
        for (CellOptimizeSummaryDO cellOptSumDO : this.getCellList()){
        	cellOptSumDO.clearOptimization();
        }
        
    }
    
    //Export Date
    public List<Date> getExportDates() {
        return _exportDates;
    }
    
    public void addExportDate(Date date){
    	_exportDates.add(date);
    }
    
    public void setExportDates(List<Date> expDates){
    	// Null becomes a new empty list, so getExportDates never returns null; a non-null list is
    	// kept itself, so later changes by the caller show here.
    	if(expDates == null){
    		expDates = new ArrayList<Date>();
    	}
    	_exportDates = expDates;
    }
    
    //Subject Id
    public void setSubjectId(String subjectId){
    	_subjectId = subjectId;
    }
    
    public String getSubjectId(){
    	return _subjectId;
    }
    
    //function to determine whether this dataObj is already optimized by comparing
    //communication optimized count 
    public boolean isOptimized(){
    	// Example: count 500 with two cells, both with member tables but the second with count -1,
    	// gives false; with no cells at all it also gives false.
    	if(this.getOptimizedCount() == -1)
    		return false;
    	if((this.getCellList()==null) || this.getCellList().size()<1)
    		return false;
    	for(CellOptimizeSummaryDO cellOptSum:this.getCellList()){
    		if(cellOptSum.getMemberTable()==null)
    			return false;
    		if(cellOptSum.getOptimizedCount() == -1)
    			return false;
    	}
    	return true;
    }
    
    public boolean isEqual(CommOptimizeSummaryDO commOptSummary){
    	if( commOptSummary==null ) return false;
    	// Only the six numeric settings and the cells are compared; ids, names, codes, offer
    	// groups, counts, dates, node state, staging and contact limit are ignored. Doubles are
    	// compared with !=, so budgets must match exactly.
    	if( commOptSummary.getMinBudget() != this._minBudget ) return false;
       	if( commOptSummary.getMinNumOffers() != this._minNumOffers ) return false;
       	if( commOptSummary.getMaxBudget() != this._maxBudget ) return false;
       	if( commOptSummary.getMaxNumOffers() != this._maxNumOffers ) return false;
       	if( commOptSummary.getUnitCost() != this._unitCost ) return false;
       	if( commOptSummary.getUnitUsage() != this._unitUsage ) return false;
       	// Both cell lists null counts as equal; only one null counts as unequal.
       	if( commOptSummary.getCellList()==null && this._cellList==null ) return true;
       	if( commOptSummary.getCellList()==null || this._cellList==null ) return false;
       	if( commOptSummary.getCellList().size() !=this._cellList.size() ) return false;
       	Iterator it = commOptSummary.getCellList().iterator();
       	Iterator jt = this._cellList.iterator();
       	CellOptimizeSummaryDO cellsummary1;
       	CellOptimizeSummaryDO cellsummary2;       	
       	boolean done = false;	
       	// Needed because the loop calls next before checking hasNext, so on empty lists it would
       	// throw NoSuchElementException.
       	if(this._cellList.size() == 0  ) return true;
       	while(!done){
       		cellsummary1 = (CellOptimizeSummaryDO)it.next();
       		cellsummary2 = (CellOptimizeSummaryDO)jt.next();
       		if(!cellsummary1.isEqual(cellsummary2)) return false;
       		// Sizes were checked equal, so both iterators run out together and the second needs no
       		// hasNext test.
       		done = ! it.hasNext();
       	}
    	return true;
    
    }

    private String _communicationDescription;

    public String getCommunicationDescription() {
        return _communicationDescription;
    }

    public void setCommunicationDescription(String communicationDescription) {
        _communicationDescription = communicationDescription;
    }

    /** The state of the communication's node in the diagram. */
    private int _nodeState;

    public int getNodeState() {
        return _nodeState;
    }

    public void setNodeState(int nodeState) {
        _nodeState = nodeState;
    }

    /** Whether the communication writes to staging tables. */
    private boolean _staging;

    public boolean isStaging() {
        return _staging;
    }

    public void setStaging(boolean staging) {
        _staging = staging;
    }

    /** The most contacts the communication may make (-1 for no limit). */
    private int _maxNumContacts = -1;

    public int getMaxNumContacts() {
        return _maxNumContacts;
    }

    public void setMaxNumContacts(int maxNumContacts) {
        _maxNumContacts = maxNumContacts;
    }
}
