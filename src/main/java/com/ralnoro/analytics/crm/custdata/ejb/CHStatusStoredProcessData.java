package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Sub type of Stored Process Wrapper for Update Contact History Status.
 * Contains additional parameters required by Update Contact History Status stored process.
 */
public class CHStatusStoredProcessData extends StoredProcessData {

	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 1L;
	private static String STOREDPROCESSNAME = "ChUpdateStatus";

	private String _campaignID = null;	
	private String _communicationID = null;
	private String _occurrenceID = null;
	private String _occurrenceStatus = null;
	private String _updateCode = null;
	private String _updateUserID = null;
	private String _chTable = null;
	private String _campaignCode = null;
	private String _communicationCode = null;
	private boolean _deployed = false;
	private boolean _exported = false;
	private String _plannedStartDate = null;
	/**
	 * This is the value sent for the justDeployed and justExported flags.
	 */
	private static String YESFLAG = "y";
	
	
	/**
	 * Contact history status stored process wrapper constructor
	 * @param sid {@link SID} 
	 */
	public CHStatusStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	/**
	 * Implements abstract method getResultInstance() in base class by 
	 * returning an instance of MACHPopResultData.
	 * 
	 * @return An instance variable of a class that subclasses MAResultData
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getResultInstance()
	 */
	@Override
	public MAResultData getResultInstance() {
		// This returns the same result type that the contact history population stored process
		// uses.
		if (_resultData == null) _resultData = new MACHPopResultData(super._sid);
		return _resultData;
	}
	
	/**
	 * Builds parameter map for stored process invocation to be passed into the 
	 * MA stored process.
	 * 
	 * @return {@link Map} object containing parameters encompassing the information for 
	 * communication and output table
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map getArgsMap() throws CodingException {
		Map args = null;		
		// Required fields are checked before the base arguments are built, so a missing field
		// throws without any map being built.
		validate();
		//get base class arguments
		args = super.getArgsMap();
		//add additional details
		args.put("inputTable", getInputTable());
		// getMember() in this class always returns null, so OutTable is put with a null value.
		args.put("OutTable", getMember());
		args.put("campaignKey", getCampaignID());
		args.put("communicationKey", getCommunicationID());
		args.put("occurId",getOccurrenceID());
		args.put("occurStatus",getOccurrenceStatus());
		args.put("updateCd",getUpdateCode());
		args.put("updateBy",getUpdateUserID());
		args.put("chTable",getCHTable());
		// Campaign code, communication code and planned start date are added only when non-null.
		// Absent ones are omitted rather than sent as null.
		if( getCampaignCode() != null ){
			args.put("campaignCd",getCampaignCode());
		}
		if( getCommunicationCode() != null ){
			args.put("communicationCd",getCommunicationCode());
		}
		if( getPlannedStartDate() != null ){
			// The planned start date is passed as the string it was set with, without any date
			// conversion.
			args.put("plannedStartDt",getPlannedStartDate());
		}
		// The flags are sent as "y" only when true. When false, the key is left out rather than
		// being sent with another value.
		if (getDeployed()){
			args.put("justDeployed", YESFLAG);
		}
		if (getExported()){
			args.put("justExported", YESFLAG);
		}
		return args;
	}
	
	/**
	 * Validates required parameters for the contact history status stored process.
	 * Throws coding exception if any of the required parameters are missing. 
	 * 
	 * @throws CodingException
	 */
	private void validate() throws CodingException {
		if( getCampaignID() == null ) throw new CodingException( "No Campaign ID specified for updating contact history status." );
		if( getCommunicationID() == null ) throw new CodingException( "No Communication ID specified for updating contact history status." );
		// Communication code is required here, while campaign code is optional and checked
		// separately in getArgsMap.
		if( getCommunicationCode() == null ) throw new CodingException( "No Communication Code specified for updating contact history status." );
		if( getOccurrenceID() == null ) throw new CodingException( "No Occurrence ID specified for updating contact history status." );
		if( getOccurrenceStatus() == null ) throw new CodingException( "No Occurrence Status specified for updating contact history status." );
		if( getUpdateCode() == null ) throw new CodingException( "No UpdateCode specified for updating contact history status." );
		if( getUpdateUserID() == null ) throw new CodingException( "No Update UserID specified for updating contact history status." );
		if( getCHTable() == null ) throw new CodingException( "No contact history table name supplied for updating contact history status" );
	}
	
	/**
	 * Overrides base class getMember() to return null.
	 * Update Contact History Status SP does not work with a custom list.
	 * 
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getMember()
	 */
	@Override
	public String getMember(){
		return null;
	}
	/**
	 * Override base class setOutputTableName() method since there is no output table.
	 * 
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#setOutputTableName()
	 */
	@Override
	public void setOutputTableName(String tableName) throws ApplicationException {
		// Every call throws, whatever table name is passed.
		throw new CodingException("Update Contact History Status SP does not produce an output table");
	}
	
	
	/** 
	* @return campaignID 
	*/
	public String getCampaignID() {
		return _campaignID;
	}

	/** 
	* @param campID 
	*/
	public void setCampaignID(String campID) {
		this._campaignID = campID;
	}
	
	/** 
	* @return communicationID 
	*/
	public String getCommunicationID() {
		return _communicationID;
	}
	
	/** 
	* @param communicationID 
	*/
	public void setCommunicationID(String communicationID) {
		this._communicationID = communicationID;
	}

	/** 
	* @return campaignCode 
	*/
	public String getCampaignCode() {
		return _campaignCode;
	}

	/** 
	* @return communicationCode 
	*/
	public String getCommunicationCode() {
		return _communicationCode;
	}
	
	/** 
	* @return deployed
	*/
	public boolean getDeployed() {
		return _deployed;
	}
	
	/** 
	* @return exported
	*/
	public boolean getExported() {
		return _exported;
	}
	
	/** 
	* @return occurrenceID 
	*/
	public String getOccurrenceID() {
		return _occurrenceID;
	}

	/** 
	* @return occurrenceStatus 
	*/
	public String getOccurrenceStatus() {
		return _occurrenceStatus;
	}

	/** 
	* @return plannedStartDate 
	*/
	public String getPlannedStartDate() {
		return _plannedStartDate;
	}

	/** 
	* @return updateCode 
	*/
	public String getUpdateCode() {
		return _updateCode;
	}

	/** 
	* @return updateUserID 
	*/
	public String getUpdateUserID() {
		return _updateUserID;
	}
	
	/**
	* @param campaignCode
	*/
	public void setCampaignCode(String campaignCode) {
		this._campaignCode = campaignCode;
	}

	/**
	* @param communicationCode
	*/
	public void setCommunicationCode(String communicationCode) {
		this._communicationCode = communicationCode;
	}

	/**
	* @param deployed
	*/
	public void setDeployed(boolean deployed) {
		this._deployed = deployed;
	}
	
	/**
	* @param exported
	*/
	public void setExported(boolean exported) {
		this._exported = exported;
	}

	/**
	* @param occurrenceID
	*/
	public void setOccurrenceID(String occurrenceID) {
		this._occurrenceID = occurrenceID;
	}

	/**
	* @param occurrenceStatus
	*/
	public void setOccurrenceStatus(String occurrenceStatus) {
		this._occurrenceStatus = occurrenceStatus;
	}

	/**
	* @param plannedStartDate
	*/
	public void setPlannedStartDate(String plannedStartDate) {
		this._plannedStartDate = plannedStartDate;
	}
	
	/**
	* @param updateCode
	*/
	public void setUpdateCode(String updateCode) {
		this._updateCode = updateCode;
	}

	/**
	* @param updateUserID
	*/
	public void setUpdateUserID(String updateUserID) {
		this._updateUserID = updateUserID;
	}

	public String getCHTable() {
		return _chTable;
	}

	public void setCHTable(final String chTable) {
		this._chTable = chTable;
	}
}
