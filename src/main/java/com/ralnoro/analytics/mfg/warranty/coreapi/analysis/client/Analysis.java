/*
 * Data object describing one analysis. It holds the analysis's identity, type, warranty type, data
 * filter, input field values, result, status and timestamps, mostly through plain getters and
 * setters. Access is decided in isAccessible, which combines a general flag, the auto-update type
 * and the data-selection flag, and then lets FakeRestrictedAccessUtil force a denial. denyAccess
 * clears both flags together. clone gives the copy an input field list taken through deepCopy, and
 * setInputFields copies into the existing list rather than replacing it.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.FakeRestrictedAccessUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Analysis extends BaseDTO {
	
	private static final long serialVersionUID = 0x4040;

	private ID _analId;
	private AnalysisType _analType; 
	private WarrantyType _wrtyType; 
	private AnalysisExecutionType _execType;
	private ID _dataFilterId;
	/**
	 * Created here and reassigned only in clone, so setInputFields always refills this same list
	 * object. getInputFields hands out this list itself, so a caller's edits change the analysis.
	 */
	private List _inputFields = new ArrayList();
	private AnalysisResult _result;
	private AnalysisStatus _status;
	private AnalysisBatchType _batchType;
	private ErrorCode _error;
	private Date _createdDate;
	private Date _modifiedDate;
	private double _size;
	private AutoUpdateType _autoUpdateType;
	private int _autoUpdateCounter;
	private ID _previousInstanceId;
	private String _analName;
	private Locale _locale;
	
	/**
	 * Both access flags start true. _isAccessible is written only by denyAccess, so once it is
	 * cleared nothing in this class sets it back; the data-selection flag can be set either way
	 * through its setter.
	 */
	private boolean _isDataSelectionAccessible = true;
	private boolean _isAccessible = true;

	//Set if the AnalysisOptions (inputFields) XML should be cached.
	private boolean _cacheAOXML = true;
	
    
    public Analysis() {
    }
    
    public Object clone() {
        try {
            // After super.clone, only the input field list is replaced, with what deepCopy returns
            // for it; every other field keeps the value super.clone gave the clone.
            Analysis clone = (Analysis)super.clone();
            clone._inputFields = deepCopy(_inputFields);
            return clone;
        } catch (CloneNotSupportedException e) {
            // The checked exception is turned into an Error, so clone declares no checked
            // exception and callers see an Error if cloning is ever refused.
            throw new Error("Assertion failure");
        }
    }
        
    public ID getAnalysisId() { return _analId; }

    public void setAnalysisId(ID id) { _analId = id; }
    
    public AnalysisType getAnalysisType() {
    	return _analType;
    }
    
    public void setAnalysisType(AnalysisType aType) {
    	_analType = aType;
    }
    
    public WarrantyType getWarrantyType() {
    	return _wrtyType;
    }
    
    public void setWarrantyType(WarrantyType wrtyType) {
    	_wrtyType = wrtyType;
    }
    
	public AnalysisExecutionType getExecutionType() { return _execType; }

	public void setExecutionType(AnalysisExecutionType eType) { _execType = eType; }
	
	public ID getDataFilterId() { return _dataFilterId; }

	public void setDataFilterId(ID id) { _dataFilterId = id; }

    public List getInputFields() {
        return _inputFields;
    }
    
    /**
     * Copies the elements into the existing list, so later changes to the argument do not show
     * here. The elements are taken before the clear, so passing getInputFields() itself keeps
     * them. A null argument throws before the clear.
     */
    public void setInputFields(List inputFields) {
    	List source = new ArrayList(inputFields);
    	_inputFields.clear();
        _inputFields.addAll(source);
    }
    
    public AnalysisResult getResult() {
    	return _result;
    }
    
    public void setResult(AnalysisResult result) {
    	_result = result;
    }
    
    public AnalysisStatus getStatus() {
    	return _status;
    }
    
    public void setStatus(AnalysisStatus status) {
    	_status = status;
    }
    
    public AnalysisBatchType getBatchType() {
    	return _batchType;
    }
    
    public void setBatchType(AnalysisBatchType batchType) {
    	_batchType = batchType;
    }
    
    public ErrorCode getError() {
    	return _error;
    }
    
    public void setError(ErrorCode ec) {
    	_error = ec;
    }
    
    public Date getCreatedDate() {
    	return _createdDate;
    }
    
    public void setCreatedDate(Date createdDate) {
    	_createdDate = createdDate;
    }
    
    public Date getModifiedDate() {
    	return _modifiedDate;
    }
    
    public void setModifiedDate(Date modifyDate) {
    	_modifiedDate = modifyDate;
    }
    
    public void setSize(double size) {
    	_size = size;
    }
    
    public double getSize() {
    	return _size;
    }
    
    public AutoUpdateType getAutoUpdateType() {
    	return _autoUpdateType;
    }
    
    /**
     * @return True if this is an auto update instance (create new or replace) and false otherwise.
     */
    private boolean isAutoUpdated() {
    	boolean result = false;
    	
		AutoUpdateType type = getAutoUpdateType();
		if (AutoUpdateType.CREATE_NEW.equals(type) ||
				AutoUpdateType.REPLACE.equals(type)) {
			result = true;
		}
		
		return result;
    }
    
    public void setAutoUpdateType(AutoUpdateType aType) {
    	_autoUpdateType = aType;
    }
    
    public int getAutoUpdateCounter() {
    	return _autoUpdateCounter;
    }
    
    public void setAutoUpdateCounter(int c) {
    	_autoUpdateCounter = c;
    }
    
    public ID getPreviousInstanceId() {
    	return _previousInstanceId;
    }
    
    public void setPreviousInstanceId(ID id) {
    	_previousInstanceId = id;
    }
    
    public String getName() {
    	return _analName;
    }
    
    public void setName(String analName) {
    	_analName = analName;
    }
    
    public Locale getLocale() {
        return _locale;
    }
    
    public void setLocale(Locale locale) {
    	_locale = locale;
    }
    
    public boolean isDataSelectionAccessible() {
    	return _isDataSelectionAccessible;
    }
    
    public void setDataSelectionAccessible(boolean accessible) {
    	_isDataSelectionAccessible = accessible;
    }
    
    /**
     * Clearing the data-selection flag as well matters because isAccessible reads that flag for
     * auto-updated analyses.
     */
    public void denyAccess() {
    	_isAccessible = false;
    	
    	//Data selection access is denied along with general access.
    	setDataSelectionAccessible(false);
    }
    
    public boolean isAccessible() {
    	// Worked cases: general flag true, type REPLACE and data selection false gives false. The
    	// same flags with a type that is neither CREATE_NEW nor REPLACE give true. A general flag
    	// of false gives false whatever the other two are. The data-selection flag is consulted
    	// only while the general flag is still true.
    	boolean isAccessible = _isAccessible;
    	
    	if (isAccessible) {
	    	//Auto-updated analyses should be accessible only if the underlying data selection
	    	//for this instance is accessible. 
	    	boolean isAutoUpdate = isAutoUpdated(); 
			boolean isDataSelectionAccessible = isDataSelectionAccessible();
	    	if (isAutoUpdate && !isDataSelectionAccessible) isAccessible = false;
    	}
    	
    	// Checked after the flag logic and returns false outright, so FakeRestrictedAccessUtil can
    	// deny an analysis the flags allow, but it cannot grant one they deny.
    	if (FakeRestrictedAccessUtil.shouldRestrictDTO(this)) {
    		return false;
    	}

    	return isAccessible;
    }
    
    public void setNeedToCacheAOXML(boolean cacheAOXML) {
    	_cacheAOXML = cacheAOXML;
    }
    
    public boolean isNeedToCacheAOXML() {
    	return _cacheAOXML;
    }
}
