package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Subclass of StoredProcessData holding the arguments for the contact history update stored process.
 */
public class CHPopStoredProcessData extends StoredProcessData {
	
	/** serial version ID */
	private static final long serialVersionUID = 3L;
	/**
	 * This name is given to setName and used as the label when the argument map is logged.
	 */
	private static String STOREDPROCESSNAME = "MACHUpdate";
	
	/**
	 * This one name is both advertised by getAvailableStreams and matched in fillStream. The two
	 * must agree.
	 */
	private static final String STREAMNAME = "CHStream";
	
	// private data members
	private String _campaignID = null;
	private String _communicationID = null;
	private String _occurrenceID = null;
	private String _occurrenceStatus = null;
	private String _updateCode = null;
	private String _updateUserID = null;
	private String _campaignCode = null;
	private String _communicationCode = null;
	private Date _plannedStartDate = null;
	private Date _executionDate = null;
	
	private String _chTable = null;
	private String _chIdColName = null;
	private String _inputIdColName = null;
	private String _libname = null;
	private String _actionCode = null;
	private String _dbConnect = null;
	private String _chSchema = null;
	private String _maTablesLibstmt = null;
	
	
	private String _dbdsOptions = null;
	private String _dbTempSchema = null;
	private String _dbmsTemp = null;
	
	private String _engine = null;
	
	/* The Communication surrogate key passed to the stored process. */
	private String _communicationSK;
	
	/* Set of response tracking codes associated with the contact history slot. */
	private Set<Long> _responseTrackingCodeSet;
	
	/* Contact history status codes keyed by cell package SK, written to the CH stream. */
	private Map<Long, String> _cellPkgStatusMap = new HashMap<Long, String>();
	/**
	 * Entries are compared against the upper-cased engine name, so they must be kept in upper
	 * case.
	 */
	private String[] listOfEnginesForWhomSchemaCheckIsIgnored = { "NETEZZA", "SASIONZA", "NEOVIEW", "SASIONEO", "ASTER", "SASIOAST" };
	
	/**
	 * Initialize by setting storedProcessObject name.
	 * @param sid {@link SID} 
	 */
	public CHPopStoredProcessData(SID sid) {
		super(sid);
		// The name is set after super(sid), so it is not overwritten by the base class
		// constructor.
		setName(STOREDPROCESSNAME);
	}

	/**
	   * Implements abstract method getResultInstance() in base class by 
	   * returning an instance of MACHPopResultData.
	   * @return An instance variable of a class that subclasses MAResultData
	   */
	@Override
	public MAResultData getResultInstance() {
		// The result object is created once and the same instance is returned on later calls.
		if (_resultData == null) _resultData = new MACHPopResultData(super._sid);
		return _resultData;
	}
	
	/**
	 * Gets the argsMap for the stored process, adding the contact history update
	 * parameters to those of the parent class.
	 * @return {@link Map}  The map to be passed to the stored process.
	 * @throws CodingException 
	 */
	@Override
	public Map<String,String> getArgsMap() throws CodingException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(60);
			stb.append("Starting contact history update, campaign code: "); //$NON-NLS-1$
			stb.append(getCampaignCode());
			getLog().debug(stb);
		}
		Map<String, String> args = null;
		// This must run before the argument block below, which reads the connection options and
		// the MA tables libname that it fills in. A lookup failure surfaces here as a
		// CodingException, before any required-field check.
		populateSASEnvFields();
		validate();
		// get the args from the super class
		args = super.getArgsMap();
		// add fields specific to this stored process
		args.put("action", getActionCode());
		args.put("campaignKey", getCampaignID());
		args.put("communicationKey", getCommunicationID());
		args.put("occurrence_no", getOccurrenceID());
		args.put("subjectIdCol", getInputIDColName());
		args.put("ChSubjectIdCol", getCHIDColName());
		args.put("ChTable", getCHTable());
		args.put("inputTable", getInputTable());
		args.put("libstmt", getLibname());
		// Both dates are checked for null by validate() before they are converted.
		args.put("plannedStartDt", convertDateTimeArg( getPlannedStartDate() ) );
		args.put("executionDt",  convertDateTimeArg(  getExecutionDate() ) );
		args.put("updateCd", getUpdateCode());
		args.put("updateBy", getUpdateUserID());
		args.put("CHStatus_cd", getOccurrenceStatus());
		args.put("campaignCd", getCampaignCode());
		args.put("communicationCd", getCommunicationCode());
		args.put("chSchema", getChSchema() ); 
		args.put("dbConnect", getDbConnect());
		// Communication SK
		args.put("Communication_Sk", getCommunicationSK());
		
		// only add the connection option parameters if any of them is set.
		if (getDbdsOptions() != null && getDbdsOptions().length() > 0
				|| getDbTempSchema() != null
				&& getDbTempSchema().length() > 0
				|| getDbmsTemp() != null && getDbmsTemp().length() > 0) {
			args.put("DbdsOptions", xlateNullToEmpty(getDbdsOptions()));
			args.put("DbTempSchema", xlateNullToEmpty(getDbTempSchema()));
			args.put("DbmsTemp", xlateNullToEmpty(getDbmsTemp()));
		}
		// The key is sent only when populateSASEnvFields found a non-empty libname. Otherwise the
		// field is null and the key is omitted.
		if( (null != getMaTablesLibstmt()) && getMaTablesLibstmt().length() > 0) {
			args.put("maTablesLibstmt", getMaTablesLibstmt());
		}
		logArgsMap( args, STOREDPROCESSNAME );
		return args;
	}

	/**
	 * Validate required parms for this stored process are present.
	 * @throws CodingException  Throws exception if any required field is missing.
	 */
	private void validate() throws CodingException {
		if( getActionCode() == null ) throw new CodingException( "No action code for contact history population update." );
		if( getCampaignID() == null ) throw new CodingException( "No Campaign ID specified for contact history population update." );
		if( getCommunicationID() == null ) throw new CodingException( "No Communication ID specified for contact history population update." );
		if( getOccurrenceID() == null ) throw new CodingException( "No Occurrence ID specified for contact history population update." );
		if( getInputIDColName() == null ) throw new CodingException( "No input ID column name specified for contact history population update." );
		if( getCHIDColName() == null ) throw new CodingException( "No CH ID column name specified for contact history population update." );
		if( getCHTable() == null ) throw new CodingException( "No CH table name specified for contact history population update." );
		if( getInputTable() == null ) throw new CodingException( "No input table specified for contact history population update." );
		if( getLibname() == null ) throw new CodingException( "No libname specified for updating contact history" );
		if( getPlannedStartDate() == null ) throw new CodingException("No start date specified for updating contact history");
		if( getExecutionDate() == null ) throw new CodingException("No execution date specified for updating contact history");
		if( getUpdateCode() == null ) throw new CodingException("No update code specified for contact history population update." );
		if( getUpdateUserID() == null ) throw new CodingException("No update user ID specified for contact history population update.");
		if( getOccurrenceStatus() == null ) throw new CodingException("No occurrence status specified for updating contact history");
		if( getCampaignCode() == null ) throw new CodingException("No campaign code specified for updating contact history");
		if( getCommunicationCode() == null ) throw new CodingException("No communication code specified for updating contact history");
		getLog().debug("Inside the CHPopStoredProcessData.validate() : Engine Name = '" + getEngine() + "' , ChSchema = '" + getChSchema() + "' dbConnect String = '"+getDbConnect()+"'");
		// The engine must be set before getArgsMap runs, because it is upper-cased here. Engines
		// in the list skip the schema and connection checks, so "netezza" and "NETEZZA" are
		// treated alike.
		if (!Arrays.asList(listOfEnginesForWhomSchemaCheckIsIgnored).contains(getEngine().toUpperCase())) {
			if (getChSchema() == null) {
				throw new CodingException("Contact History schema not specified, cannot update contact history.");
			}
			if (getDbConnect() == null) {
				throw new CodingException("Database connection string not specified, cannot update contact history.");
			}
		}else{
			getLog().debug("Ignoring the CHSchema and DBConnect validation for engine = "+getEngine());
		}
	}
	
	/**
	 * Override the member parameter to return null.
	 * This stored process does not use a custom list member.
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getMember()
	 */
	@Override
	public String getMember(){
		return null;
	}

	/** 
	* Returns the Campaign ID to be passed to the Stored Process. 
	* @return campaignID 
	*/
	public String getCampaignID() {
		return _campaignID;
	}

	/** 
	* Sets the Campaign ID to be passed to the Stored Process.
	* @param campID 
	*/
	public void setCampaignID(String campID) {
		this._campaignID = campID;
	}
	
	/** 
	* Returns the Communication ID to be passed to the Stored Process. 
	* @return communicationID 
	*/
	public String getCommunicationID() {
		return _communicationID;
	}
	
	/** 
	* Sets the Communication ID to be passed to the Stored Process.
	* @param communicationID 
	*/
	public void setCommunicationID(String communicationID) {
		this._communicationID = communicationID;
	}

	/** 
	* Returns the Campaign Code to be passed to the Stored Process. 
	* @return campaignCode 
	*/
	public String getCampaignCode() {
		return _campaignCode;
	}

	/** 
	* Returns the Communication Code to be passed to the Stored Process. 
	* @return communicationCode 
	*/
	public String getCommunicationCode() {
		return _communicationCode;
	}

	/** 
	* Returns the Occurrence ID to be passed to the Stored Process. 
	* @return occurrenceID 
	*/
	public String getOccurrenceID() {
		return _occurrenceID;
	}

	/** 
	* Returns the Occurrence Status to be passed to the Stored Process,
	* or "_11" unless a three character status has been set. 
	* @return occurrenceStatus 
	*/
	public String getOccurrenceStatus() {
		
		// A null status, or one of any length other than 3 (for example "AB" or "_110"), is
		// replaced by "_11". This getter therefore never returns null.
		if (null == _occurrenceStatus || _occurrenceStatus.length() != 3) {
				return "_11";
		}
		else {
			return _occurrenceStatus;
		}
	}

	/** 
	* Returns the Planned Start date to be passed to the Stored Process. 
	* @return plannedStartDate 
	*/
	public Date getPlannedStartDate() {
		return _plannedStartDate;
	}

	/** 
	* Returns the Execution date to be passed to the Stored Process. 
	* @return executionDate
	*/
	public Date getExecutionDate() {
		return _executionDate;
	}
	
	/** 
	* Returns the Update Code to be passed to the Stored Process. 
	* @return updateCode 
	*/
	public String getUpdateCode() {
		return _updateCode;
	}

	/** 
	* Returns the Update User ID to be passed to the Stored Process. 
	* @return updateUserID 
	*/
	public String getUpdateUserID() {
		return _updateUserID;
	}
	
	public void setCampaignCode(String campaignCode) {
		this._campaignCode = campaignCode;
	}

	public void setCommunicationCode(String communicationCode) {
		this._communicationCode = communicationCode;
	}

	public void setOccurrenceID(String occurrenceID) {
		this._occurrenceID = occurrenceID;
	}

	public void setOccurrenceStatus(String occurrenceStatus) {
		this._occurrenceStatus = occurrenceStatus;
	}

	public void setPlannedStartDate(Date plannedStartDate) {
		this._plannedStartDate = plannedStartDate;
	}

	public void setExecutionDate(Date executionDate) {
		this._executionDate = executionDate;
	}	
	
	public void setUpdateCode(String updateCode) {
		this._updateCode = updateCode;
	}

	public void setUpdateUserID(String updateUserID) {
		this._updateUserID = updateUserID;
	}
	
	public String getCHTable() {
		return _chTable;
	}

	public void setCHTable(final String chTable) {
		this._chTable = chTable;
	}

	public String getInputIDColName() {
		return _inputIdColName;
	}

	public void setInputIDColName(final String colName) {
		this._inputIdColName = colName;
	}

	public String getCHIDColName() {
		return _chIdColName;
	}

	public void setCHIDColName(final String idColName) {
		this._chIdColName = idColName;
	}	

	public void setLibname(final String libname){
		this._libname = libname;
	}
	
	public String getLibname(){
		return _libname;
	}
	
	public void setActionCode(final String action){
		this._actionCode = action;
	}
	
	public String getActionCode(){
		return _actionCode;
	}
	
	public void setDbConnect(final String dbConnect){
		this._dbConnect = dbConnect;
	}
	
	public String getDbConnect(){
		return _dbConnect;
	}
	
	public void setChSchema( final String chSchema ) {
		this._chSchema = chSchema;
	}
	
	public String getChSchema() {
		return _chSchema;
	}

	
	private String getMaTablesLibstmt() {
		return _maTablesLibstmt;
	}

	private void setMaTablesLibstmt(final String matableslibstmt) {
		this._maTablesLibstmt = matableslibstmt;
	}

	private String getDbdsOptions() {
		return _dbdsOptions;
	}
	private void setDbdsOptions(String dbdsOptions) {
		this._dbdsOptions = dbdsOptions;
	}
	private String getDbmsTemp() {
		return _dbmsTemp;
	}
	private void setDbmsTemp(String dbmsTemp) {
		this._dbmsTemp = dbmsTemp;
	}
	private String getDbTempSchema() {
		return _dbTempSchema;
	}
	private void setDbTempSchema(String dbTempSchema) {
		this._dbTempSchema = dbTempSchema;
	}
	/*
	 * Reads the upload connection options and the MA tables libname
	 * for the current SID, so they need not be passed in.
	 */
	
	private void populateSASEnvFields() throws CodingException {
		try {
			DataPatternManager dpm = DataPatternManager.getInstance();
			UploadOptionsDO options = dpm.getUploadOptionsDO(getSid());
			// Connection options are copied only when non-empty, so an empty string from the
			// options never overrides the field.
			if (options != null) {
				if (options.getDbdsoptions() != null && options.getDbdsoptions().length() > 0)
					setDbdsOptions(options.getDbdsoptions());
				if (options.getDbtempschema() != null && options.getDbtempschema().length() > 0)
					setDbTempSchema(options.getDbtempschema());
				// DbmsTemp is only ever set to "YES". When the option is off, the field keeps
				// whatever value it already had.
				if (options.isDbmstemp()) {
					setDbmsTemp("YES");
				}
			}
			String maTablesLibname = dpm.getMATablesLibname(getSid());
			if (maTablesLibname == null || maTablesLibname.length() < 1) {
				maTablesLibname = dpm.getMATablesLibname(getSid());
			}
			if (maTablesLibname != null && maTablesLibname.length() > 0) {
				setMaTablesLibstmt(maTablesLibname);
			} else {
				setMaTablesLibstmt(null);
			}
		} catch (ApplicationException ae) {
			// The ApplicationException is wrapped so that callers of getArgsMap only need to
			// handle CodingException.
			throw new CodingException(ae);
		}
	}
	
	/**
	 * This is used so the connection option keys are always sent as strings, never null.
	 */
	private String xlateNullToEmpty(final String foo) {
		if (foo == null)
			return "";
		else
			return foo;
	}
	
	public String getEngine(){
		return _engine;
	}
	
	public void setEngine(String _engine) {
		this._engine = _engine;
	}



/* (non-Javadoc)
 *  This SP requires an XML attachment, so return true
 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams()
 */
@Override
public boolean hasStreams(){
	getLog().debug("hasStreams called, returning TRUE");
	return true;
}



/* (non-Javadoc)  Only a single stream
 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getAvailableStreams()
 */
@Override
public List<String> getAvailableStreams(){
	getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
	List<String> streams = new ArrayList<String>();
	// A new list is built on every call, so callers may modify it.
	streams.add(STREAMNAME);
	return streams;
}



/* (non-Javadoc)  For a single stream, return the single XML document
 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#fillStream(java.lang.String, java.io.OutputStream)
 */
@Override
public void fillStream(String streamName,OutputStream stream) throws ProcessRunnerException{
	getLog().debug("fillStream called with streamName " + streamName);
	// Any other stream name is ignored, and nothing is written to the stream.
	if (streamName.equals(STREAMNAME)){
		try {
			OutputStreamWriter osw = newOutputStreamWriter(stream);
			String xmlStream = buildXmlStream();
			osw.write(xmlStream);
			// Closing the writer flushes its buffered characters and also closes the stream that
			// was passed in.
			osw.close();
		} catch (IOException e) {
			// All three failure kinds reach the runner as ProcessRunnerException, with the cause
			// kept.
			throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
		} catch (CodingException e) {
			throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
		} catch (ApplicationException e) {
			throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
		}
	}
	
}

/* (non-Javadoc)
 * Builds the XML attachment for the stored process, containing
 * one CH_STATUS element per cell package SK with its
 * contact history status code.
 * 
 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#buildXmlStream(org.w3c.dom.Document, org.w3c.dom.Element)
 */
@Override
public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException {
	try {
		// Each map entry becomes one CH_STATUS element. An empty map leaves root with no children.
		// HashMap iteration order is unspecified, so the order of the elements can vary between
		// runs.
		for (Map.Entry<Long, String> cellStatusMapEntry : getCellPkgStatusMap().entrySet()) {
		    Long cellPkgSK = cellStatusMapEntry.getKey();
		    String statusCd = cellStatusMapEntry.getValue();
		    
		    Element table = doc.createElement("CH_STATUS");
		    table.appendChild(XMLUtil.newTextElement(doc, "CONTACT_HISTORY_STATUS_CD", statusCd)); 
		    table.appendChild(XMLUtil.newTextElement(doc, "CELL_PACKAGE_SK", cellPkgSK.toString()));
		    root.appendChild(table);
		}
		// The whole document is serialized, not just root, so anything the caller already put in
		// doc is included.
		return XMLUtil.nodeToString(doc);		
	} catch (XMLUtil.XMLException e) {
		throw new ApplicationException("Error creating stream xml", e);
	}
}

    /**
	 * @return the _responseTrackingCodeSet
	 */
	public Set<Long> getResponseTrackingCodeSet() {
		return _responseTrackingCodeSet;
	}

	/**
	 * @param trackingCodeSet the _responseTrackingCodeSet to set
	 */
	public void setResponseTrackingCodeSet(Set<Long> trackingCodeSet) {
		this._responseTrackingCodeSet = trackingCodeSet;
	}

	/**
	 * This returns the live map, not a copy. Entries a caller adds here are written to the stream.
	 */
	public Map<Long, String> getCellPkgStatusMap() {
		return _cellPkgStatusMap;
	}

	public void setCellPkgStatusMap( Map<Long, String> statusMap ) {
		this._cellPkgStatusMap = statusMap;
	}

	/*
	 * @return Communication SK
	 */
	public String getCommunicationSK()
	{
		return _communicationSK;
	}
	public void setCommunicationSK(String CommunicationSK)
	{
		this._communicationSK = CommunicationSK;
	}
	


	
}
