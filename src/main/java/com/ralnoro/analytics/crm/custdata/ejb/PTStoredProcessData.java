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

/**
 * The Class PTStoredProcessData extends from StoredProcessData and implementation for MAPTUpdate
 * stored process.
 */
public class PTStoredProcessData extends StoredProcessData {

    /**
     * Only the MAPTUpdate stored process is configured here. Required inputs are checked in
     * validate() each time the argument map is built.
     */
    private static final long serialVersionUID = 1L;

    /** The stored process name. */
    private static String STOREDPROCESSNAME = "MAPTUpdate";

    private static final String BCMETA_STREAM = "BCMeta";

    /** The Constant PT_STREAM. */
    public static final String PT_STREAM = "PTStream";

    /** The Constant PURPOSE_TREATMENT_HISTORY_DELETE. */
    public static final String PURPOSE_TREATMENT_HISTORY_DELETE = "DELETE";

    /** The _libname. */
    private String _libname = null;

    /** The _db connect. */
    private String _dbConnect = null;

    /** The _dbds options. */
    private String _dbdsOptions = null;

    /** The _dbapp options. */
    private String _dbappOptions = null;

    /** The _dbms temp. */
    private boolean _dbmsTemp = false;

    /** The _db temp schema. */
    private String _dbTempSchema = null;

    /** The _db target schema. */
    private String _dbTargetSchema = null;

    /** The _action code. */
    private String _actionCode = null;

    /** The _purpose. */
    private String _purpose = null;

    /** The _camp hist flag. */
    private String _campHistFlag = null;

    /** The _history tables. */
    private String _historyTables = null;

    /** The _campaign sk. */
    private String _campaignSK = null;

    /** The _update user id. */
    private String _updateUserID = null;

    /** The _engine. */
    private String _engine = null;
    
    /**
     * Engines listed here skip the target-schema and dbConnect checks in validate(). Entries must
     * stay upper case because the engine name is upper-cased before the lookup.
     */
    private String listOfEnginesForWhomSchemaCheckIsIgnored[] = new String[] {
            "NETEZZA",
            "SASIONZA",
            "NEOVIEW",
            "SASIONEO",
            "ASTER",
            "SASIOAST"
    };

    /**
     * Instantiates a new PT stored process data.
     *
     * @param sid the sid
     */
    public PTStoredProcessData(SID sid) {
        // The stored process name is set once, here, so every instance runs MAPTUpdate.
        super(sid);
        setName(STOREDPROCESSNAME);
    }
  
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getResultInstance()
     */
    public MAResultData getResultInstance() {
        // The result handler is created lazily on first request and reused afterwards.
        if (_resultData == null)
            _resultData = new MAPTResultData(_sid);
        return _resultData;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
     */
    public Map getArgsMap()
        throws CodingException
    {
        // This passes false, so the map returned here holds the libname and dbConnect values
        // unmasked.
        return getArgsMap(false);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap(boolean)
     */
    public Map getArgsMap(boolean hidePasswords) throws CodingException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(60);
            stb.append("Starting presented treatment update for campaign " + getCampaignSK());
            getLog().debug(stb);
        }

        // Validation runs before any argument is added, so a missing action code or libname throws
        // before the base map is built.
        validate();

        Map args = super.getArgsMap();

        // These four arguments are always sent, and purpose may be null. The optional arguments
        // below are added only when their value is non-null.
        args.put("XMLFLAG", "N");
        args.put("UpdateMode", "B");
        args.put("action", getActionCode());
        args.put("purpose", getPurpose());

        // remove passwords
        String libStatement = getLibname();
        String dbConn = getDbConnect();

        // Only the libname statement and the connect string are masked, and only in the local
        // copies. The fields themselves keep the real values.
        if (hidePasswords) {
            libStatement = MAUtil.hideLibnamePasswords(libStatement);
            dbConn = MAUtil.hidePasswords(dbConn);
        }

        if (getDbTargetSchema() != null)
            args.put("ptSchema", getDbTargetSchema());
        if (getHistoryTables() != null)
            args.put("pttables", getHistoryTables());
        if (getCampHistFlag() != null)
            args.put("camphistflag", getCampHistFlag());
        if (getCampaignSK() != null)
            args.put("campaignsk", getCampaignSK());
        if (getUpdateUserID() != null)
            args.put("updateBy", getUpdateUserID());

        if (libStatement != null)
            args.put("libstmt", libStatement);

        if (dbConn != null)
            args.put("dbConnect", dbConn);

        if (getDbdsOptions() != null)
            args.put("DbdsOptions", getDbdsOptions());

        if (getDbappOptions() != null)
            args.put("DbappOptions", getDbappOptions());

        if (getDbTempSchema() != null)
            args.put("DbTempSchema", getDbTempSchema());
        // DbmsTemp is sent only when true. When false the argument is left out rather than sent as
        // NO.
        if (getDbmsTemp()) {
            args.put("DbmsTemp", "YES");
        }
        logArgsMap(args, STOREDPROCESSNAME);
        return args;
    }

    /**
     * Validate.
     *
     * @throws CodingException the coding exception
     */
    private void validate() throws CodingException {
        // The connect string is masked before logging, and the null check avoids masking a null
        // value.
        getLog().debug(
            "Inside the PTStoredProcessData.validate() : Engine Name = '"
                + getEngine()
                + "' , PTSchema = '"
                + getDbTargetSchema()
                + "' dbConnect String = '"
                + (getDbConnect() == null ? null : MAUtil.hidePasswords(getDbConnect()))
                + "'");

        if (getActionCode() == null)
            throw new CodingException("No action code for presented treatment history update.");

        if (getLibname() == null)
            throw new CodingException("No libname specified for presented treatment history");

        // A campaign history flag requires both the history tables and the campaign SK. Without
        // the flag, neither is required.
        if (getCampHistFlag() != null && (getHistoryTables() == null || getCampaignSK() == null))
            throw new CodingException(
                "No history tables or campaign SK specified for updating presented treatments");
        // The engine must be set before the map is built because its name is dereferenced here.
        // Matching ignores case only on the engine side.
        if (Arrays.asList(this.listOfEnginesForWhomSchemaCheckIsIgnored).contains(
            getEngine().toUpperCase())) {
            getLog().debug(
                "Ignoring the PTSchema and DBConnect validation for engine = " + getEngine());
        } else {
            // For every engine not in the list, both the target schema and the connect string are
            // mandatory.
            if (getDbTargetSchema() == null)
                throw new CodingException(
                    "Presented Treatment schema not specified, cannot update presented treatments.");
            
            if (getDbConnect() == null)
                throw new CodingException(
                    "Database connection string not specified, cannot update presented treatments.");
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getMember()
     */
    public String getMember() {
        // This returns null because the process has no member table.
        return null;
    }

    /**
     * Sets the libname.
     *
     * @param libname the new libname
     */
    public void setLibname(String libname) {
        _libname = libname;
    }

    /**
     * Gets the libname.
     *
     * @return the libname
     */
    public String getLibname() {
        return _libname;
    }

    /**
     * Sets the db connect.
     *
     * @param dbConnect the new db connect
     */
    public void setDbConnect(String dbConnect) {
        _dbConnect = dbConnect;
    }

    /**
     * Gets the db connect.
     *
     * @return the db connect
     */
    public String getDbConnect() {
        return _dbConnect;
    }

    /**
     * Gets the dbds options.
     *
     * @return the dbds options
     */
    public String getDbdsOptions() {
        return _dbdsOptions;
    }

    /**
     * Sets the dbds options.
     *
     * @param dbdsOptions the new dbds options
     */
    public void setDbdsOptions(String dbdsOptions) {
        this._dbdsOptions = dbdsOptions;
    }

    /**
     * Gets the dbapp options.
     *
     * @return the dbapp options
     */
    public String getDbappOptions() {
        return _dbappOptions;
    }

    /**
     * Sets the dbapp options.
     *
     * @param _dbappOptions the new dbapp options
     */
    public void setDbappOptions(String _dbappOptions) {
        this._dbappOptions = _dbappOptions;
    }

    /**
     * Gets the dbms temp.
     *
     * @return the dbms temp
     */
    public boolean getDbmsTemp() {
        return _dbmsTemp;
    }

    /**
     * Sets the dbms temp.
     *
     * @param dbmsTemp the new dbms temp
     */
    public void setDbmsTemp(boolean dbmsTemp) {
        this._dbmsTemp = dbmsTemp;
    }

    /**
     * Gets the db temp schema.
     *
     * @return the db temp schema
     */
    public String getDbTempSchema() {
        return _dbTempSchema;
    }

    /**
     * Sets the db temp schema.
     *
     * @param dbTempSchema the new db temp schema
     */
    public void setDbTempSchema(String dbTempSchema) {
        this._dbTempSchema = dbTempSchema;
    }

    /**
     * Gets the db target schema.
     *
     * @return the db target schema
     */
    private String getDbTargetSchema() {
        return _dbTargetSchema;
    }

    /**
     * Sets the db target schema.
     *
     * @param dbTargetSchema the new db target schema
     */
    public void setDbTargetSchema(String dbTargetSchema) {
        this._dbTargetSchema = dbTargetSchema;
    }

    /**
     * Gets the engine.
     *
     * @return the engine
     */
    public String getEngine() {
        return _engine;
    }

    /**
     * Sets the engine.
     *
     * @param engine the new engine
     */
    public void setEngine(String engine) {
        this._engine = engine;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams()
     */
    public boolean hasStreams() {
        // This always returns true. Both BCMeta and PTStream are filled by fillStream.
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getAvailableStreams()
     */
    public List<String> getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning BCMeta and PTStream");
        List<String> streams = new ArrayList<String>();
        streams.add(BCMETA_STREAM);
        streams.add(PT_STREAM);
        return streams;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#fillStream(java.lang.String, java.io.OutputStream)
     */
    public void fillStream(String streamName, OutputStream stream)
        throws ProcessRunnerException {
        getLog().debug("fillStream called with streamName " + streamName);
        // Both stream names get the same XML document. Any other name is ignored and leaves the
        // stream unwritten.
        if (streamName.equals(BCMETA_STREAM) || streamName.equals(PT_STREAM)) {
            try {
                OutputStreamWriter osw = newOutputStreamWriter(stream);

                // create xml document
                Document doc = XMLUtil.newDocument();
                Element root = doc.createElement("TABLE");
                buildPTXmlStream(doc, root);
                // The root is attached only after buildPTXmlStream has had its chance to populate
                // it.
                doc.appendChild(root);
                // Serialising the whole document for the log is costly, so it is done only when
                // debug is on.
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(2048);
                    stb.append("wrote the following xml to the stream ");
                    stb.append(XMLUtil.nodeToString(doc));
                    getLog().debug(stb);
                }
                // write the document out as the stream
                osw.write(XMLUtil.nodeToString(doc));

                // Closing the writer flushes the XML into the stream, so without it the process
                // may receive partial data.
                osw.close();
            } catch (IOException e) {
                // Every failure is wrapped in ProcessRunnerException, which is the only checked
                // type fillStream may throw.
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
            } catch (XMLUtil.XMLException e) {
                throw new ProcessRunnerException("Error creating stream xml", e);
            }
        }
    }
    
    /**
     * Builds the pt xml stream.
     *
     * @param doc the doc
     * @param root the root
     * @return the string
     * @throws ApplicationException the application exception
     */
    public String buildPTXmlStream(Document doc, Element root)
        throws ApplicationException
    {
        try {
            // This only serialises the root as passed in and adds nothing to the document.
            return XMLUtil.nodeToString(root);
        } catch (XMLUtil.XMLException e) {
            throw new ApplicationException("Error creating default stream xml", e);
        }
    }

    /**
     * Sets the update user id.
     *
     * @param updateUserID the new update user id
     */
    public void setUpdateUserID(String updateUserID) {
        this._updateUserID = updateUserID;
    }

    /**
     * Gets the update user id.
     *
     * @return the update user id
     */
    public String getUpdateUserID() {
        return _updateUserID;
    }

    /**
     * Sets the purpose.
     *
     * @param purpose the new purpose
     */
    public void setPurpose(String purpose) {
        this._purpose = purpose;
    }

    /**
     * Sets the action code.
     *
     * @param action the new action code
     */
    public void setActionCode(String action) {
        this._actionCode = action;
    }

    /**
     * Gets the action code.
     *
     * @return the action code
     */
    public String getActionCode() {
        return _actionCode;
    }

    /**
     * Gets the purpose.
     *
     * @return the purpose
     */
    public String getPurpose() {
        return _purpose;
    }

    /**
     * Gets the history tables.
     *
     * @return the history tables
     */
    public String getHistoryTables() {
        return _historyTables;
    }

    /**
     * Sets the history tables.
     *
     * @param historyTables the new history tables
     */
    public void setHistoryTables(String historyTables) {
        this._historyTables = historyTables;
    }

    /**
     * Gets the camp hist flag.
     *
     * @return the camp hist flag
     */
    public String getCampHistFlag() {
        return _campHistFlag;
    }

    /**
     * Sets the camp hist flag.
     *
     * @param campHistFlag the new camp hist flag
     */
    public void setCampHistFlag(String campHistFlag) {
        this._campHistFlag = campHistFlag;
    }

    /**
     * Gets the campaign sk.
     *
     * @return the campaign sk
     */
    public String getCampaignSK() {
        return _campaignSK;
    }

    /**
     * Sets the campaign sk.
     *
     * @param campaignSK the new campaign sk
     */
    public void setCampaignSK(String campaignSK) {
        this._campaignSK = campaignSK;
    }

}
