/*
 * Builds the arguments and XML input streams for a response history update run through the stored
 * process named by STOREDPROCESSNAME. Callers fill the library, database, campaign and action
 * fields through the setters; getArgsMap then runs validate and, only if it passes, layers the
 * non-null fields onto the superclass arguments, optionally masking passwords. hasStreams and
 * getAvailableStreams advertise two streams, and fillStream writes the same TABLE-rooted XML
 * document, built through buildRHXmlStream, to either one. Results come from one MARHResultData
 * that is created on first request.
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

public class RHStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;
	/**
	 * Used both as the process name given to setName in the constructor and as the label passed to
	 * logArgsMap.
	 */
	private static String STOREDPROCESSNAME = "MARHUpdate";
	private static final String BCMETA_STREAM = "BCMeta";
	public static final String RH_STREAM = "RHStream";
	public static final String PURPOSE_RESPONSE_HISTORY_DELETE = "DELETE";

	private String _libname = null;
	private String _dbConnect = null;
	private String _dbdsOptions = null;
	private String _dbappOptions = null;
	/**
	 * Only true adds an entry: getArgsMap puts DbmsTemp=YES, and false leaves the key out
	 * entirely.
	 */
	private boolean _dbmsTemp = false;
	private String _dbTempSchema = null;
	private String _dbTargetSchema = null;
	private String _actionCode = null;
	private String _purpose = null;
	/**
	 * When non-null, validate requires both _historyTables and _campaignSK to be set as well.
	 */
	private String _campHistFlag = null;
	private String _historyTables = null;
	private String _campaignSK = null;
	private String _updateUserID = null;
	/**
	 * Must be set before getArgsMap, because validate upper-cases it to decide whether the schema
	 * and connection checks apply.
	 */
	private String _engine = null;
	
	//  This variable contains list of engines for which the RHSchema and DBConnect validation is ignored.
	private String[] listOfEnginesForWhomSchemaCheckIsIgnored = {"NETEZZA", "SASIONZA", "NEOVIEW", "SASIONEO","ASTER","SASIOAST"};

	public RHStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	@Override
	public MAResultData getResultInstance() {
		// The instance is kept in the inherited _resultData field, so later calls return the same
		// object.
		if (_resultData == null) {
			_resultData = new MARHResultData(super._sid);
		}
		return _resultData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map getArgsMap() throws CodingException {
		// Delegates with passwords left visible in libstmt and dbConnect.
		return getArgsMap(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map getArgsMap(boolean hidePasswords) throws CodingException {

		StringBuffer stb = null;

		if (getLog().isDebugEnabled()) {
			stb = new StringBuffer(60);
			stb.append("Starting response history update for campaign " + getCampaignSK());
			getLog().debug(stb);
		}
		// Runs before anything is added, so a missing action code, libname or required schema
		// throws CodingException and no map is returned.
		validate();
		Map args = super.getArgsMap();
		args.put("XMLFLAG", "N");
		args.put("UpdateMode", "B");
		args.put("action", getActionCode());

		// Unlike the entries below, action and purpose are put even when null.
		args.put("purpose", getPurpose());

		String libStatement = getLibname();
		String dbConn = getDbConnect();
		// Masking touches only the libstmt and dbConnect values; the other option strings go into
		// the map unchanged.
		if (hidePasswords) {
			libStatement = MAUtil.hideLibnamePasswords(libStatement);
			dbConn = MAUtil.hidePasswords(dbConn);
		}

		// Each optional entry is added only when non-null, so an unset field produces no key
		// rather than a null value.
		if (getDbTargetSchema() != null) {
			args.put("rhSchema", getDbTargetSchema());
		}
		if (getHistoryTables() != null) {
			args.put("rhtables", getHistoryTables());
		}
		if (getCampHistFlag() != null) {
			args.put("camphistflag", getCampHistFlag());
		}
		if (getCampaignSK() != null) {
			args.put("campaignsk", getCampaignSK());
		}

		if (getUpdateUserID() != null) {
			args.put("updateBy", getUpdateUserID());
		}

		if (libStatement != null) {
			args.put("libstmt", libStatement);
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

		if (getDbmsTemp()) {
			args.put("DbmsTemp", "YES");
		}

		logArgsMap(args, STOREDPROCESSNAME);
		return args;
	}

	private void validate() throws CodingException {
		// The connection string is masked before logging, and the null check keeps the masking
		// call from receiving null.
		getLog().debug(
				"Inside the RHStoredProcessData.validate() : Engine Name = '" + getEngine() + "' , RHSchema = '" + getDbTargetSchema() + "' dbConnect String = '"
						+ (getDbConnect() == null ? null : MAUtil.hidePasswords(getDbConnect())) + "'");
		if (getActionCode() == null) {
			throw new CodingException("No action code for response history update.");
		}

		if (getLibname() == null) {
			throw new CodingException("No libname specified for response history");
		}

		// A non-null camp history flag with tables set but campaignSK null still fails here, since
		// either missing value is enough.
		if (getCampHistFlag() != null && (getHistoryTables() == null || getCampaignSK() == null)) {
			throw new CodingException("No history tables or campaign SK specified for updating response history");
		}

		// Matching is case-insensitive on the engine side: "aster" upper-cases to "ASTER", which
		// is in the list, so rhSchema and dbConnect may be null; any engine name not in the list
		// must supply both.
		if (!Arrays.asList(listOfEnginesForWhomSchemaCheckIsIgnored).contains(getEngine().toUpperCase())) {
			if (getDbTargetSchema() == null) {
				throw new CodingException("Response history schema not specified, cannot update response history.");
			}

			if (getDbConnect() == null) {
				throw new CodingException("Database connection string not specified, cannot update response history.");
			}
		} else {
			getLog().debug("Ignoring the RHSchema and DBConnect validation for engine = " + getEngine());
		}
	}

	@Override
	public String getMember() {
		return null;
	}

	public void setLibname(String libname) {
		_libname = libname;
	}

	public String getLibname() {
		return _libname;
	}

	public void setDbConnect(String dbConnect) {
		_dbConnect = dbConnect;
	}

	public String getDbConnect() {
		return _dbConnect;
	}

	public String getDbdsOptions() {
		return _dbdsOptions;
	}

	public void setDbdsOptions(String dbdsOptions) {
		_dbdsOptions = dbdsOptions;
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
		_dbmsTemp = dbmsTemp;
	}

	public String getDbTempSchema() {
		return _dbTempSchema;
	}

	public void setDbTempSchema(String dbTempSchema) {
		_dbTempSchema = dbTempSchema;
	}

	/**
	 * Private, so the target schema can be set from outside but read only by validate and
	 * getArgsMap.
	 */
	private String getDbTargetSchema() {
		return _dbTargetSchema;
	}

	public void setDbTargetSchema(String dbTargetSchema) {
		_dbTargetSchema = dbTargetSchema;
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
		// Always true, so the runner asks for the streams named in getAvailableStreams.
		return true;
	}

	@Override
	public List<String> getAvailableStreams() {
		getLog().debug("getAvailableStreams called, returning BCMeta and RHStream");
		List<String> streams = new ArrayList<String>();
		streams.add(BCMETA_STREAM);
		streams.add(RH_STREAM);
		return streams;
	}

	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName " + streamName);
		// Any other stream name is ignored: nothing is written and the stream is left open.
		if (streamName.equals(BCMETA_STREAM) || streamName.equals(RH_STREAM)) {
			try {
				final OutputStreamWriter osw = newOutputStreamWriter(stream);

				final Document doc = XMLUtil.newDocument();
				final Element root = doc.createElement("TABLE");

				// The string returned by buildRHXmlStream is discarded; the document holds only
				// what that method adds to root, which in this class is nothing, so the output is
				// an empty TABLE element.
				buildRHXmlStream(doc, root);
				doc.appendChild(root);

				if (getLog().isDebugEnabled()) {
					StringBuffer stb = new StringBuffer(2048);
					stb.append("wrote the following xml to the stream ");
					stb.append(XMLUtil.nodeToString(doc));
					getLog().debug(stb);
				}
				// The document is serialized again here for writing, and closing the
				// OutputStreamWriter also closes the underlying stream passed in.
				osw.write(XMLUtil.nodeToString(doc));
				osw.close();
			} catch (IOException e) {
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			} catch (CodingException e) {
				throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
			} catch (ApplicationException e) {
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			} catch (XMLUtil.XMLException e) {
				throw new ProcessRunnerException("Error creating stream xml", e);
			}
		}
	}

	/**
	 * Returns root's serialized text without adding to doc or root; an override that appends child
	 * elements to root changes what fillStream writes.
	 */
	public String buildRHXmlStream(final Document doc, final Element root) throws ApplicationException {
		try {
			return XMLUtil.nodeToString(root);
		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating default stream xml", e);
		}
	}

	public void setUpdateUserID(String updateUserID) {
		_updateUserID = updateUserID;
	}

	public String getUpdateUserID() {
		return _updateUserID;
	}

	public void setPurpose(String purpose) {
		_purpose = purpose;
	}

	public void setActionCode(String action) {
		_actionCode = action;
	}

	public String getActionCode() {
		return _actionCode;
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
