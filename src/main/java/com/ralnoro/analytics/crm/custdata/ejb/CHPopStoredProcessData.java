/*
 * Builds the argument map and the client-side XML input streams for the stored process named
 * MACHUpdate, which updates contact history for a campaign. Callers fill the fields through
 * setters. getArgsMap then pulls database and MA table options from DataPatternManager for the
 * session SID, runs validate, and merges everything into the inherited map, optionally with
 * libname and connection passwords masked. validate relaxes several requirements when a campaign
 * history flag is set, and skips the schema and connection checks for some engines. When the
 * process runs, fillStream writes two streams: CHStream, holding one CH_STATUS record per cell
 * package from the cell package status map, and trtmeta, holding treatment metadata under a TABLE
 * root.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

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

public class CHPopStoredProcessData extends StoredProcessData
{
    private static final long serialVersionUID = 3L;

    /**
     * Registered as this object's process name in the constructor.
     */
    private static String STOREDPROCESSNAME = "MACHUpdate";
    /**
     * Stream name that fillStream answers by writing the cell package status XML.
     */
    private static final String STREAMNAME = "CHStream";
    /**
     * When getPurpose equals this value, validate does not require an input table.
     */
    public static final String PURPOSE_CONTACT_HISTORY_DELETE = "DELETE";
    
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
    private String _dbappOptions = null;
    private String _dbTempSchema = null;
    private String _dbmsTemp = null;
    private String _engine = null;
    private String _communicationSK;
	private Set<String> _responseTrackingCodeSet;
	private String _purpose = null;
	private String _campHistFlag = null;
	private String _historyTables = null;
	private String _campaignSK = null;
    
	/**
	 * Maps each cell package key to its contact history status code; buildXmlStream writes one
	 * CH_STATUS element per entry.
	 */
	private Map<Long, String> _cellPkgStatusMap = new HashMap<Long, String>();

    
    /**
     * Engines listed here skip the ChSchema and dbConnect checks in validate. The engine name is
     * uppercased before lookup, so "netezza" also matches.
     */
    private final String[] listOfEnginesForWhomSchemaCheckIsIgnored = new String[]{"NETEZZA", "SASIONZA", "NEOVIEW", "SASIONEO", "ASTER", "SASIOAST"};
    
    
	public CHPopStoredProcessData(SID sid)
    {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    @Override
    public MAResultData getResultInstance()
    {
        // The result object is created on first use and cached in the inherited _resultData.
        if (_resultData  == null)
            _resultData = new MACHPopResultData(super._sid);
        return _resultData;
    }
    
    @Override
    public Map<String, String> getArgsMap() throws CodingException    
    {
    	// The no-argument form sends passwords as they are; only getArgsMap(true) masks them.
    	return getArgsMap(false);
    }
    
    @Override
    public Map<String, String> getArgsMap(boolean hidePasswords) throws CodingException    
    {
        if(getLog().isDebugEnabled()){
	        StringBuffer stb = new StringBuffer(60);
	        stb.append("Starting contact history update, campaign code: ");
	        stb.append(getCampaignCode());
	        getLog().debug(stb);        
        }
        
        Map<String, String> args = null;

        // The environment fields must be filled before the map is built, because the Dbds and
        // maTablesLibstmt arguments below read them. This runs on every call.
        populateSASEnvFields();
        validate();

        args = super.getArgsMap(); 
        
        String libStmt = getLibname();
        String dbConn = getDbConnect();
        
		// When masking is asked for, only the libstmt and dbConnect values are masked; the stored
		// fields keep their real values.
		if (hidePasswords) {
			libStmt = MAUtil.hideLibnamePasswords(libStmt);
			dbConn = MAUtil.hidePasswords(dbConn);
		}
        
        args.put("action",        getActionCode());
        args.put("campaignKey", getCampaignID());
        args.put("communicationKey", getCommunicationID());
        args.put("occurrence_no",  getOccurrenceID());
        args.put("subjectIdCol", getInputIDColName());
        args.put("ChSubjectIdCol", getCHIDColName());
        args.put("ChTable", getCHTable());
        args.put("inputTable", getInputTable());
        args.put("libstmt", libStmt );
        // Both dates are non-null here, since validate rejects a missing planned start date or
        // execution date.
        args.put("plannedStartDt", convertDateTimeArg(getPlannedStartDate()));
        args.put("executionDt", convertDateTimeArg(getExecutionDate()));
        args.put("updateCd", getUpdateCode());
        args.put("updateBy", getUpdateUserID());
        
        // getOccurrenceStatus never returns null, so CHStatus_cd is always a three-character code
        // or the fallback "_11".
        args.put("CHStatus_cd", getOccurrenceStatus());
        args.put("campaignCd", getCampaignCode());
        args.put("communicationCd", getCommunicationCode());

        args.put("chSchema",     getChSchema());
        args.put("dbConnect",      dbConn);
        args.put("Communication_Sk", getCommunicationSK());
        
        // Purpose, history tables, campaign history flag and campaign SK are optional and added
        // only when non-null.
        if (getPurpose() != null) {
        	args.put("purpose", getPurpose());
        }
        
        if (getHistoryTables() != null) {
        	args.put("chtables", getHistoryTables());
        }
        
        if (getCampHistFlag() != null){
        	args.put("camphistflag", getCampHistFlag());
        }
        
        if(getCampaignSK() != null){
        	args.put("campaignsk", getCampaignSK());
        }
        
        // If any of the four options is non-empty, all four keys are sent, with null turned into
        // "". For example, if only DbmsTemp is "YES", DbdsOptions, DbappOptions and DbTempSchema
        // are sent as "".
        if ( (getDbdsOptions() != null && getDbdsOptions().length() > 0) ||
        		(getDbappOptions() != null && getDbappOptions().length() > 0) ||
        		(getDbTempSchema() != null && getDbTempSchema().length() > 0)  ||
        		(getDbmsTemp() != null && getDbmsTemp().length() > 0) )
        {
        	args.put("DbdsOptions", xlateNullToEmpty(getDbdsOptions()));
        	args.put("DbappOptions", xlateNullToEmpty(getDbappOptions()));
        	args.put("DbTempSchema", xlateNullToEmpty(getDbTempSchema()));
        	args.put("DbmsTemp", xlateNullToEmpty(getDbmsTemp()));
        }
        
        if ( getMaTablesLibstmt() != null && getMaTablesLibstmt().length() > 0)
        {
        	args.put("maTablesLibstmt", getMaTablesLibstmt());
        }

        // The map is logged under the process name after all keys are in.
        logArgsMap(args, STOREDPROCESSNAME);

        return args;
    }

    /**
     * Checks run in a fixed order and the first failure throws CodingException. A non-null
     * campaign history flag lifts the communication ID, occurrence ID, CH table, update code,
     * occurrence status and communication code checks, but then requires history tables and a
     * campaign SK.
     */
    private void validate() throws CodingException
    {
        if (getActionCode() == null)
            throw new CodingException("No action code for contact history population update.");

        if (getCampaignID() == null)
            throw new CodingException("No Campaign ID specified for contact history population update.");

        if ((getCommunicationID() == null) && (getCampHistFlag() == null))
            throw new CodingException("No Communication ID specified for contact history population update.");

        if ((getOccurrenceID() == null) && (getCampHistFlag() == null))
            throw new CodingException("No Occurrence ID specified for contact history population update.");

        if (getInputIDColName() == null)
            throw new CodingException("No input ID column name specified for contact history population update.");

        if (getCHIDColName() == null)
            throw new CodingException("No CH ID column name specified for contact history population update.");

        if ((getCHTable() == null) && (getCampHistFlag() == null))
            throw new CodingException("No CH table name specified for contact history population update.");

        if (getInputTable() == null && !PURPOSE_CONTACT_HISTORY_DELETE.equals(getPurpose()) )    // a delete needs no input table
            throw new CodingException("No input table specified for contact history population update.");

        if (getLibname() == null)
            throw new CodingException("No libname specified for updating contact history");

        if (getPlannedStartDate() == null)
            throw new CodingException("No start date specified for updating contact history");

        if (getExecutionDate() == null)
            throw new CodingException("No execution date specified for updating contact history");

        if ((getUpdateCode() == null) && (getCampHistFlag() == null))
            throw new CodingException("No update code specified for contact history population update.");

        if (getUpdateUserID() == null)
            throw new CodingException("No update user ID specified for contact history population update.");

        if ((getOccurrenceStatus() == null) && (getCampHistFlag() == null))
            throw new CodingException("No occurrence status specified for updating contact history");

        if (getCampaignCode() == null)
            throw new CodingException("No campaign code specified for updating contact history");

        if ((getCommunicationCode() == null) && (getCampHistFlag() == null))
            throw new CodingException("No communication code specified for updating contact history");

        // A campaign history flag with history tables but no campaign SK fails here, as does one
        // with neither.
        if(( getCampHistFlag() != null ) && ((getHistoryTables() == null) || (getCampaignSK() == null) )) {
        	throw new CodingException("No history tables or campaign SK specified for updating contact history");
        }
        
        // The schema and connection checks are skipped for the engines in listOfEnginesForWhomSchemaCheckIsIgnored.
        getLog().debug("Inside the CHPopStoredProcessData.validate() : Engine Name = '"+getEngine()+"' , ChSchema = '" + getChSchema() + "' dbConnect String = '" + MAUtil.hidePasswords(getDbConnect()) +"'" );
        // The engine must be set before validate runs, because toUpperCase is called on it
        // directly.
        if(!Arrays.asList(listOfEnginesForWhomSchemaCheckIsIgnored).contains(getEngine().toUpperCase()))
        {
	        if (getChSchema() == null) {
	        	throw new CodingException("Contact History schema not specified, cannot update contact history.");
	        }
	
	        if (getDbConnect() == null) {
	        	throw new CodingException("Database connection string not specified, cannot update contact history.");
	        }
        }
        else
        {
        	getLog().debug("Ignoring the CHSchema and DBConnect validation for engine = "+ getEngine());
        }
    }

    @Override
    public String getMember() {
        return null;
    }

    public String getCampaignID() {
        return _campaignID;
    }
    public void setCampaignID(String campID) {
        _campaignID = campID;
    }

    public String getCommunicationID() {
        return _communicationID;
    }
    public void setCommunicationID(String communicationID) {
        _communicationID = communicationID;
    }

    public String getCampaignCode() {
        return _campaignCode;
    }
    public String getCommunicationCode() {
        return _communicationCode;
    }
    public String getOccurrenceID() {
        return _occurrenceID;
    }
    public String getOccurrenceStatus() {
        // Any status that is null, not exactly three characters long, or "_XX" is reported as
        // "_11". For example, "_5" has length 2, so "_11" is returned; "_24" is returned
        // unchanged.
        if(_occurrenceStatus==null || _occurrenceStatus.length()!=3 || "_XX".equals(_occurrenceStatus) ){ // fall back to a valid contact history status
        	return "_11";
        }
        return _occurrenceStatus;
    }
    public Date getPlannedStartDate() {
        return _plannedStartDate;
    }
    public Date getExecutionDate() {
        return _executionDate;
    }
    public String getUpdateCode() {
        return _updateCode;
    }
    public String getUpdateUserID() {
        return _updateUserID;
    }

    public void setCampaignCode(String campaignCode) {
        _campaignCode = campaignCode;
    }
    public void setCommunicationCode(String communicationCode) {
        _communicationCode = communicationCode;
    }
    public void setOccurrenceID(String occurrenceID) {
        _occurrenceID = occurrenceID;
    }
    public void setOccurrenceStatus(String occurrenceStatus) {
        _occurrenceStatus = occurrenceStatus;
    }
    public void setPlannedStartDate(Date plannedStartDate) {
        _plannedStartDate = plannedStartDate;
    }
    public void setExecutionDate(Date executionDate) {
        _executionDate = executionDate;
    }
    public void setUpdateCode(String updateCode) {
        _updateCode = updateCode;
    }
    public void setUpdateUserID(String updateUserID) {
        _updateUserID = updateUserID;
    }
    public String getCHTable() {
        return _chTable;
    }
    public void setCHTable(String chTable) {
        _chTable = chTable;
    }

    public String getInputIDColName() {
        return _inputIdColName;
    }
    public void setInputIDColName(String colName) {
        _inputIdColName = colName;
    }

    public String getCHIDColName() {
        return _chIdColName;
    }
    public void setCHIDColName(String idColName) {
        _chIdColName = idColName;
    }

    public void setLibname(String libname){
        _libname = libname;
    }
    public String getLibname()
    {
        return _libname;
    }

    public void setActionCode(String action)
    {
        _actionCode = action;
    }
    public String getActionCode()
    {
        return _actionCode;
    }

    public void setDbConnect(String dbConnect){
        _dbConnect = dbConnect;
    }
    public String getDbConnect()
    {
        return _dbConnect;
    }

    public void setChSchema(String chSchema){
        _chSchema = chSchema;
    }
    public String getChSchema()
    {
        return _chSchema;
    }

    /**
     * These private accessors are filled only by populateSASEnvFields, so callers cannot set the
     * database options directly.
     */
    private String getMaTablesLibstmt() {
		return _maTablesLibstmt;
	}

	private void setMaTablesLibstmt(String matableslibstmt) {
		_maTablesLibstmt = matableslibstmt;
	}

	private String getDbdsOptions() {
		return _dbdsOptions;
	}

	private void setDbdsOptions(String dbdsOptions) {
		_dbdsOptions = dbdsOptions;
	}

	private String getDbappOptions() {
		return _dbappOptions;
	}

	private void setDbappOptions(String dbappOptions) {
		_dbappOptions = dbappOptions;
	}

	private String getDbmsTemp() {
		return _dbmsTemp;
	}

	private void setDbmsTemp(String dbmsTemp) {
		_dbmsTemp = dbmsTemp;
	}

	private String getDbTempSchema() {
		return _dbTempSchema;
	}

	private void setDbTempSchema(String dbTempSchema) {
		_dbTempSchema = dbTempSchema;
	}

	/**
	 * Copies upload options and the MA tables libname for the session SID into the private fields,
	 * wrapping any ApplicationException in CodingException.
	 */
	private void populateSASEnvFields() throws CodingException {
		try {
			DataPatternManager dpm = DataPatternManager.getInstance();

			// A null options object leaves the four database option fields unchanged.
			UploadOptionsDO options = dpm.getUploadOptionsDO(getSid(), true);

			if (options != null)
			{
				// Empty or null option values are skipped rather than stored, so a field set by an
				// earlier call keeps its previous value.
				if (options.getDbdsoptions() != null && options.getDbdsoptions().length() > 0) {
					setDbdsOptions(options.getDbdsoptions());
				}
				if (options.getDbappoptions() != null && options.getDbappoptions().length() > 0) {
					setDbappOptions(options.getDbappoptions());
				}
				if (options.getDbtempschema() != null && options.getDbtempschema().length() > 0) {
					setDbTempSchema(options.getDbtempschema());
				}
				// DbmsTemp is stored as the text "YES" only when the flag is on; when it is off,
				// the field is not cleared.
				if (options.isDbmstemp()) {
					setDbmsTemp("YES");
				}
			}
			// When the first lookup returns null or an empty string, the same lookup is made once
			// more before the result is used.
			String maTablesLibname = dpm.getMATablesLibname(getSid());
			if (maTablesLibname == null || maTablesLibname.length() < 1)
			{
				maTablesLibname = dpm.getMATablesLibname(getSid());
			}
			// An empty libname clears the field to null, which keeps the maTablesLibstmt argument
			// out of the map.
			if (maTablesLibname != null && maTablesLibname.length() > 0) {
				setMaTablesLibstmt(maTablesLibname);
			} else {
				setMaTablesLibstmt(null);
			}

		} catch (ApplicationException ae) {
			throw new CodingException(ae);
		}
	}

	/**
	 * Lets the Dbds option arguments be sent as empty strings instead of null.
	 */
	private String xlateNullToEmpty(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}
	
	public String getEngine() {
		return _engine;
	}

	public void setEngine(String _engine) {
		this._engine = _engine;
	}
	
	/**
     * This data always supplies streams; their names come from {@link #getAvailableStreams()} and their
     * content from {@link #fillStream(String, OutputStream)}.
     */
	@Override
	public boolean hasStreams() {
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }

    /**
     * Returns the names of the client side input streams: the contact history status stream and the
     * treatment metadata stream.
     */
	@Override
	public List<String> getAvailableStreams() {
        getLog().debug("getAvailableStreams called.");
        // The order is CHStream, then trtmeta, so a caller that fills streams in list order writes
        // the status stream first.
        List<String> streams = new ArrayList<String>();
        streams.add(STREAMNAME);
        streams.add("trtmeta");
        getLog().debug("getAvailableStreams called, returning " + streams);
        return streams;
    }

    /**
     * Writes the XML content of the named stream; unknown stream names are ignored.
     */
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
    	
        getLog().debug("fillStream called with streamName " + streamName);
        // A stream name that is neither of the two does nothing and throws nothing.
        if (streamName.equals(STREAMNAME) || streamName.equals("trtmeta")) {
            try {
                if (streamName.equals(STREAMNAME)) {
                	// The status XML is built by the inherited buildXmlStream and written as one
                	// string.
                	OutputStreamWriter  osw = newOutputStreamWriter(stream);
                    
                    String xmlStream = buildXmlStream();
                    
                    osw.write(xmlStream);
                    // Closing the writer also closes the stream it wraps, so each stream can be
                    // filled only once per call.
                    osw.close();
                }
                
                // treatment metadata stream
                if (streamName.equals("trtmeta"))
                {                	
                	OutputStreamWriter osw = newOutputStreamWriter(stream);
                	Document doc = XMLUtil.newDocument();
                	// The treatment metadata goes under a TABLE root, which
                	// buildTreatmentMetaDataXml fills before the root is attached to the document.
                	Element root = doc.createElement("TABLE");

                	if(streamName.equals("trtmeta"))
                	{
                		buildTreatmentMetaDataXml(doc, root, true);
                	}
                	
                	doc.appendChild(root);
                	
                	if(getLog().isDebugEnabled()){
            	        StringBuffer stb = new StringBuffer(2048);
                        stb.append("wrote the following xml to the stream ");
                        // The debug copy has libname passwords masked; the text written to the
                        // stream is not masked.
                        stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
                        getLog().debug(stb);
                	}
                    osw.write(XMLUtil.nodeToString(doc));
                    osw.close();
                	
                }                
            } catch (IOException e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
            } catch (CodingException e) {
                throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
            } catch (ApplicationException e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
            } catch ( Exception e) {
                throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
            }
        }
    }
    
    @Override
    public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
    {
    	try
		{
			// Entries come in the map's own iteration order. An empty map writes no CH_STATUS
			// elements, and a null map set through setCellPkgStatusMap throws here.
			for(Map.Entry<Long, String> cellStatusMapEntry: getCellPkgStatusMap().entrySet())
			{
				Long cellPkgSK = cellStatusMapEntry.getKey();
				String statusCd = cellStatusMapEntry.getValue();
				// "_XX" and "_32" are replaced by "_11". For example, an entry 1001 → "_32" is
				// written as CONTACT_HISTORY_STATUS_CD "_11" with CELL_PACKAGE_SK "1001".
				if("_XX".equals(statusCd) || "_32".equals(statusCd))
				{
					statusCd = "_11";
				}
				// Each record is appended to the given root, so the caller decides where that root
				// sits in the document.
				Element table = doc.createElement("CH_STATUS");
				table.appendChild(XMLUtil.newTextElement(doc, "CONTACT_HISTORY_STATUS_CD", statusCd));
				table.appendChild(XMLUtil.newTextElement(doc, "CELL_PACKAGE_SK", cellPkgSK.toString()));
				root.appendChild(table);
			}
			
			// The whole document is serialized, not only root, so root appears only if the caller
			// has attached it to doc.
			return XMLUtil.nodeToString(doc);
		} catch (XMLUtil.XMLException e)
		{
			throw new ApplicationException("Error creating stream xml",e);
		}
    }

    public Set<String> getResponseTrackingCodeSet()
    {
    	return _responseTrackingCodeSet;
    }
    
    public void setResponseTrackingCodeSet(Set<String> responseTrackingCodeSet)
    {
    	_responseTrackingCodeSet = responseTrackingCodeSet;
    }

	/**
	 * Returns the stored map itself, so changes a caller makes to it change what buildXmlStream
	 * writes.
	 */
	public Map<Long, String> getCellPkgStatusMap() {
		return _cellPkgStatusMap;
	}
	
	/**
	 * The given map is stored by reference and replaces the one created at construction.
	 */
	public void setCellPkgStatusMap(Map<Long, String> statusMap){
		this._cellPkgStatusMap = statusMap;
	}
	
	public String getCommunicationSK() {
		return _communicationSK;
	}

	public void setCommunicationSK(String CommunicationSK) {
		this._communicationSK = CommunicationSK;
	}

    @Override
    protected boolean isDefaultExecutableInWorkspace() {
        return true;
    }
    
    public void setPurpose(String purpose) {
    	_purpose = purpose;
    }
    
    public String getPurpose() {
    	return _purpose;
    }
    
    public String getHistoryTables() {
        return _historyTables;
    }
    
    public void setHistoryTables(String historyTables) {
    	_historyTables = historyTables;
    }
    
    public String getCampHistFlag() {
        return _campHistFlag;
    }
    
    public void setCampHistFlag(String campHistFlag) {
    	_campHistFlag = campHistFlag;
    }
    
    public String getCampaignSK() {
    	return _campaignSK;
    }
    
    public void setCampaignSK(String campaignSK) {
    	_campaignSK = campaignSK;
    }
}
