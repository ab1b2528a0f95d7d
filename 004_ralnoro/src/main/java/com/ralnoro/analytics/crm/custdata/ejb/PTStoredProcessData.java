/*
 * Packages the settings for a presented-treatment history update into the argument map and input
 * streams of the stored process named MAPTUpdate. Callers fill the fields through the setters.
 * getArgsMap then validates them and copies each non-null value under its own argument key,
 * masking passwords in the library and connection strings on request. Both declared streams are
 * filled by the same code, and each receives an XML document whose root is an empty TABLE element.
 * Results are read through a MAPTResultData that is created lazily and held in the inherited
 * result field.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PTStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;
	/**
	 * The constructor passes this name to the superclass, and the argument map is logged under it.
	 */
	private static String STOREDPROCESSNAME = "MAPTUpdate";
	private static final String BCMETA_STREAM = "BCMeta";
	
	/**
	 * Additional stream for metadata fields
	 */
	public static final String PT_STREAM = "PTStream";
	
	public static final String PURPOSE_TREATMENT_HISTORY_DELETE = "DELETE";

	private String _libname=null;
	private String _dbConnect=null;
	private String _dbdsOptions=null;
	private String _dbappOptions=null;
	private boolean _dbmsTemp=false;
	private String _dbTempSchema=null;
	private String _dbTargetSchema = null;
	private String _actionCode =null;
	private String _purpose =null;
	private String _campHistFlag = null;
	private String _historyTables=null;
	private String _campaignSK=null;
	private String _updateUserID =null;
	private String _engine =null;
	
	/**
	 * Engines listed here skip the schema and connection checks in validate. The engine is
	 * upper-cased before the lookup, so a value such as netezza also matches.
	 */
	private String[] listOfEnginesForWhomSchemaCheckIsIgnored ={"NETEZZA", "SASIONZA","NEOVIEW", "SASIONEO","ASTER","SASIOAST"};

	public PTStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	@Override
	public MAResultData getResultInstance() {
		// The result object is created on first use and reused afterwards, so every call returns
		// the same instance.
		if (_resultData == null) {
			_resultData = new MAPTResultData(super._sid);
		}
		return _resultData;
	}

	@Override
	public Map getArgsMap() throws CodingException {
		// Delegates with passwords left visible in libstmt and dbConnect.
		return getArgsMap(false);
	}

	@Override
	public Map getArgsMap(boolean hidePasswords) throws CodingException {

		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(60);
			stb.append("Starting presented treatment update for campaign "
					+ getCampaignSK());
			getLog().debug(stb);
		}

		// Validation runs before anything is put in the map, so a missing action code, libname or
		// required schema throws CodingException and no map is returned.
		validate();
		
		Map args = super.getArgsMap();
		
		// These two keys are always sent with fixed values, while action and purpose are added
		// without a null check.
		args.put("XMLFLAG","N");
		args.put("UpdateMode", "B");
		args.put("action", getActionCode());
		args.put("purpose", getPurpose());
		
		String libStatement = getLibname();
		String dbConn = getDbConnect();
		
		// Masking touches only the copies sent as libstmt and dbConnect. The fields keep the
		// original text, so a later call with false still sends the real passwords.
		if (hidePasswords) {
			libStatement = MAUtil.hideLibnamePasswords(libStatement);
			dbConn = MAUtil.hidePasswords(dbConn);
		}

		// Each optional value below is added only when set, so the stored process sees a missing
		// key rather than a null one.
		if (getDbTargetSchema() != null ) {
			args.put("ptSchema", getDbTargetSchema());
		}
		
		if (getHistoryTables() != null ) {
			args.put("pttables", getHistoryTables());
		}

		if (getCampHistFlag() != null ) {
			args.put("camphistflag", getCampHistFlag());
		}
		
		if (getCampaignSK() != null ) {
			args.put("campaignsk", getCampaignSK());
		}
		
		if (getUpdateUserID() != null ) {
			args.put("updateBy", getUpdateUserID());
		}

		if (libStatement != null) {
			args.put("libstmt",libStatement);
		}
		
		if (dbConn != null) {
			args.put("dbConnect", dbConn);
		}
		
		if (getDbdsOptions() != null) {
			args.put("DbdsOptions", getDbdsOptions());
		}

		if (getDbappOptions() != null) {
			args.put("DbappOptions", getDbappOptions());
		}
		
		if (getDbTempSchema() != null) {
			args.put("DbTempSchema", getDbTempSchema());
		}
		
		// The flag is sent only as YES; a false flag leaves the key out entirely.
		if (getDbmsTemp()) {
			args.put("DbmsTemp", "YES");
		}
        
		// The map handed to logArgsMap holds masked libstmt and dbConnect values only when
		// hidePasswords was true.
		logArgsMap(args,STOREDPROCESSNAME);
				
		return args;
	}

	private void validate() throws CodingException {
		// The connection string is masked before it reaches the debug log, and a null one is
		// logged as null.
		String loggedDbConnect = getDbConnect() == null ? null : MAUtil.hidePasswords(getDbConnect());
		getLog().debug("Inside the PTStoredProcessData.validate() : Engine Name = '"+getEngine()+"' , PTSchema = '"+ getDbTargetSchema()+"' dbConnect String = '"+loggedDbConnect+"'");
		
		if (getActionCode()==null) throw new CodingException("No action code for presented treatment history update.");
		if (getLibname()==null) throw new CodingException("No libname specified for presented treatment history");
		// A campaign-history flag makes both the history tables and the campaign SK mandatory.
		// Without the flag, neither is checked.
		if (getCampHistFlag() != null && (getHistoryTables()==null || getCampaignSK()==null)) {
			throw new CodingException("No history tables or campaign SK specified for updating presented treatments");
		}
		
		// The engine must be set before validation because it is upper-cased here. For example,
		// ORACLE is not listed, so a null target schema or connection string throws, while NETEZZA
		// skips both checks.
		if(!(Arrays.asList(listOfEnginesForWhomSchemaCheckIsIgnored).contains(getEngine().toUpperCase()))){
			if (getDbTargetSchema()==null) throw new CodingException("Presented Treatment schema not specified, cannot update presented treatments.");
			if (getDbConnect()==null) throw new CodingException("Database connection string not specified, cannot update presented treatments."); 
		}else{
			getLog().debug("Ignoring the PTSchema and DBConnect validation for engine = "+getEngine());
		}
	}

	@Override
	public String getMember() {
		// Returns null because this process names no member table.
		return null;
	}

	public void setLibname(String libname) {
		this._libname=libname;
	}

	public String getLibname() {
		return _libname;
	}
	
	public void setDbConnect(String dbConnect) {
		this._dbConnect=dbConnect;
	}

	public String getDbConnect() {
		return _dbConnect;
	}
	
	public String getDbdsOptions() {
		return _dbdsOptions;
	}

	public void setDbdsOptions(String dbdsOptions) {
		this._dbdsOptions=dbdsOptions;
	}

	public String getDbappOptions() {
		return _dbappOptions;
	}

	public void setDbappOptions(String _dbappOptions) {
		this._dbappOptions = _dbappOptions;
	}
	
	public boolean getDbmsTemp() {
		return _dbmsTemp;
	}

	public void setDbmsTemp(boolean dbmsTemp) {
		this._dbmsTemp=dbmsTemp;
	}

	public String getDbTempSchema() {
		return _dbTempSchema;
	}
	
	public void setDbTempSchema(String dbTempSchema) {
		this._dbTempSchema = dbTempSchema;
	}
	
	/**
	 * Private, so outside code can set the target schema, but it is read only here when checking
	 * and building arguments.
	 */
	private String getDbTargetSchema() {
		return _dbTargetSchema;
	}

	public void setDbTargetSchema(String dbTargetSchema) {
				this._dbTargetSchema = dbTargetSchema;
	}
	
	public String getEngine() {
	
		return _engine;
	}

	public void setEngine(String _engine) {
	
		this._engine = _engine;
	}

	@Override
	public boolean hasStreams() {
		getLog().debug("hasStreams called, returning TRUE");
		return true;
	}

	@Override
	public List<String> getAvailableStreams() {
		getLog().debug("getAvailableStreams called, returning BCMeta and PTStream");
		
		// A new list is built on each call, so a caller can change it without affecting later
		// calls.
		List<String> streams = new ArrayList<String>();

		streams.add (BCMETA_STREAM);
		streams.add (PT_STREAM);
		
		return streams;
	}
	
	@Override
	public void fillStream(String streamName, OutputStream stream)
			throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName " + streamName);
		// Both stream names get the same XML. Any other name writes nothing and leaves the stream
		// untouched.
		if (streamName.equals(BCMETA_STREAM) || streamName.equals(PT_STREAM)) {
			try {
				OutputStreamWriter osw = newOutputStreamWriter(stream);
				Document doc = XMLUtil.newDocument();
				Element root = doc.createElement("TABLE");
				// buildPTXmlStream adds no children to the root, so the document written is the
				// empty TABLE element.
				buildPTXmlStream(doc, root);
				doc.appendChild(root);
				
				if (getLog().isDebugEnabled()) {
					StringBuffer stb = new StringBuffer(2048);
					stb.append("wrote the following xml to the stream ");
					stb.append(XMLUtil.nodeToString(doc));
					getLog().debug(stb);
				}

				// The document is serialised again for writing; the copy above is built only when
				// debug logging is on.
				osw.write(XMLUtil.nodeToString(doc));

				osw.close();

			} catch (IOException e) {
				throw new ProcessRunnerException(
						"Error creating metadata stream for export stored process.",
						e);
			} catch (CodingException e) {
				throw new ProcessRunnerException(
						"Coding error creating metadata stream for export stored process.",
						e);
			} catch (ApplicationException e) {
				throw new ProcessRunnerException(
						"Error creating metadata stream for export stored process.",
						e);
			} catch(com.ralnoro.analytics.crm.util.XMLUtil.XMLException e){
				throw new ProcessRunnerException(
						"Error creating stream xml",
						e);
			}
		}
	}
	
/**
 * Returns the root serialised as text and leaves both the document and the root unchanged. A
 * serialisation failure surfaces as ApplicationException.
 */
public String buildPTXmlStream(Document doc, Element root) 
throws ApplicationException 
	{	
	try {return XMLUtil.nodeToString(root);
	} catch(com.ralnoro.analytics.crm.util.XMLUtil.XMLException e){
		throw new ApplicationException("Error creating default stream xml", e);
	}
}


	public void setUpdateUserID(String updateUserID) {
		
		this._updateUserID=updateUserID;
	}

	public String getUpdateUserID() {
		
		return _updateUserID;
	}

	public void setPurpose (String purpose) {
		
		this._purpose = purpose;
	}
	
	public void setActionCode (String action) {
		
		this._actionCode=action;
	}

	public String getActionCode () {
		
		return _actionCode;
	}
	
	public String getPurpose () {
		
		return _purpose;
	}

	public String getHistoryTables() {
		
		return _historyTables;
	}

	public void setHistoryTables(String historyTables) {
		
		this._historyTables = historyTables;
	}

	public String getCampHistFlag() {
		
		return _campHistFlag;
	}

	public void setCampHistFlag(String campHistFlag) {
		
		this._campHistFlag = campHistFlag;
	}
	
	public String getCampaignSK() {
		
		return _campaignSK;
	}
	
	public void setCampaignSK(String campaignSK) {
		 this._campaignSK=campaignSK;
	}
}
