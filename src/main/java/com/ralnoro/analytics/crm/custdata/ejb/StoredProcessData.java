package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.AcceptsQueryProperties;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessDescriptionDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.InputTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.FlowUtilityLogger;
import com.ralnoro.analytics.crm.flow.client.FlowUtilityStringFactory;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessInput;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.util.DateTypes;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Abstract Class for Data passed to Stored Processes and returned from them. Subclasses must implement getResultInstance() as well as
 * getMember();
 */
public abstract class StoredProcessData implements Serializable, StoredProcessInput, AcceptsQueryProperties {

	private static final long serialVersionUID = 2L;

	/**
	 * Matches runs of carriage returns, line feeds and form feeds, so blank lines between code
	 * lines produce no rows.
	 */
	public static final String STP_SPLITREGEX = "[\r\n\f]+";

	public static final String INVOKELIBS_TAG = "INVOKE_LIBRARIES";

	protected SID _sid;

	protected String _name;

	protected MemberTableDO _inputMemberTableDO;

	protected List<String> _inputTableList;

	protected List<String> _inputTableNodeNameList;

	protected List<MemberTableDO> _outputTableList;

	protected MAResultData _resultData;

	protected String _subjectId = null;

	protected String _subjectIDs = null;

	protected List<SortByDO> _sortVarList = null;
	
	private boolean _supportMemberCount = true;

	private Log _log = null;

	private Log _saslog = null;

	private static String SPACE = " ";

	private String _separator = null;
	
	private String _campCode = null;

	private boolean _validateArgsMap = true;
	
	protected List<InputTableDescriptor> _inputTableDescriptor = null;

	protected static final String INPUT_META_STREAM = "inpmeta";

	protected Boolean isMultiProcesssMDGeneration = null;

	protected Integer maximumNumberOfConcurrentSubjectsToGenerateMD = null;

	protected MAConst.LibRef _libRef = MAConst.LibRef.MATABLES;

	private Map<CampaignDO, List<CommunicationDO>> campaignToCommsMap;

	private String solutionTable;

	protected static final String TRTMETA_STREAM = "trtmeta";

	protected static final String COLUMN_NAME = "name";
	protected static final String COLUMN_LIBSTMT = "libstmt";
	protected static final String NUM_PLACEHOLDER = "123";
	protected static final String CHAR_PLACEHOLDER = "abc";

	protected enum SharedXMLTables {
		INVOKE_LIBRARIES
	};


	/**
	 * @param sid
	 */
	public StoredProcessData(SID sid) {
		this(sid, null);
	}

	/**
	 * @param sid
	 * @param name
	 */
	public StoredProcessData(SID sid, String name) {
		// Defaults are a single-space separator, single-process generation and a concurrency limit
		// of 1.
		setSid(sid);
		_name = name;
		_separator = SPACE;
		isMultiProcesssMDGeneration = new Boolean(false);
		maximumNumberOfConcurrentSubjectsToGenerateMD = new Integer(1);
	}

	public StoredProcessData(SID sid, String name, boolean isMultiProcesssMDGeneration) {
		this(sid, name);
		this.isMultiProcesssMDGeneration = new Boolean(isMultiProcesssMDGeneration);
	}

	public StoredProcessData(SID sid, boolean isMultiProcesssMDGeneration) {
		this(sid, (String) null);
		this.isMultiProcesssMDGeneration = new Boolean(isMultiProcesssMDGeneration);
	}

	/**
	 * @return Returns the SID that identifies the client for whom this data object is constructed.
	 */
	public SID getSid() {
		return _sid;
	}

	/**
	 * @param sid
	 */
	public void setSid(SID sid) {
		_sid = sid;
	}

	/**
	 * 
	 * @return the program name (without .sas)
	 */
	public String getName() {
		return _name;
	}

	/**
	 * 
	 * @param name
	 *            The program name (without .sas)
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * 
	 * @return The name of the input table.
	 */
	public String getInputTable() {
		return _inputMemberTableDO == null ? null : _inputMemberTableDO.getTableName();
	}

	/**
	 * 
	 * @param inputMemberTableDO
	 *            The input table.
	 */
	public void setInputTable(MemberTableDO inputMemberTableDO) {
		_inputMemberTableDO = inputMemberTableDO;
	}

	/**
	 * @param tableName
	 */
	public void setInputTableName(String tableName) {
		_inputMemberTableDO = new MemberTableDO();
		_inputMemberTableDO.setTableName(tableName);
	}

	/**
	 * 
	 * @return The only the current ID into the member table provided by the caller.
	 */
	public String getSubject() {
		return _subjectId;
	}

	/**
	 * 
	 * @param subjectId
	 *            The current ID into the member table provided by the caller.
	 */
	public void setSubject(String subjectId) {
		_subjectId = subjectId;
	}

	/**
	 * @return the names of the output tables
	 */
	public List getOutputTableList() {
		List<String> outputTableNames = null;
		// Returns null when no list was set, and null elements are skipped. Elements are read as
		// MemberTableDO, so the raw list given to setOutputTableList must hold only that type.
		if (_outputTableList != null) {
			outputTableNames = new ArrayList<String>();
			Iterator<MemberTableDO> i = _outputTableList.iterator();
			while (i.hasNext()) {
				MemberTableDO memberTableDO = i.next();
				if (memberTableDO != null) {
					outputTableNames.add(memberTableDO.getTableName());
				}
			}
		}
		return outputTableNames;
	}

	/**
	 * @param outputTableList
	 */
	public void setOutputTableList(List outputTableList) {
		_outputTableList = outputTableList;
	}

	/**
	 * 
	 * @param memberTableDO
	 *            The output table to add to the output table list.
	 */
	public void setOutputTable(MemberTableDO memberTableDO) {
		// MDP START
		if (isMultiProcesssMDGeneration) {
			// In multi-process mode, tables accumulate across calls. The Boolean is unboxed here,
			// and the constructors and both setters keep it non-null.
			if (_outputTableList == null) {
				_outputTableList = new ArrayList<MemberTableDO>();
			}
		} else {
			// Outside multi-process mode the list is replaced, so it holds only this table.
			_outputTableList = new ArrayList<MemberTableDO>();
		}
		_outputTableList.add(memberTableDO);
		// MDP END

	}

	/**
	 * @param tableName
	 * @throws ApplicationException
	 */
	public void setOutputTableName(String tableName) throws ApplicationException {

		// Same accumulate-or-replace rule as setOutputTable.
		if (isMultiProcesssMDGeneration) {
			if (_outputTableList == null) {
				_outputTableList = new ArrayList<MemberTableDO>();
			}
		} else {
			_outputTableList = new ArrayList<MemberTableDO>();
		}
		MemberTableDO memberTableDO = new MemberTableDO();
		memberTableDO.setTableName(tableName);
		_outputTableList.add(memberTableDO);
	}

	/**
	 * 
	 * @return the output table name
	 */
	public String getOutputTable() {

		// takes first element of the list, if it exists
		String tableName = null;

		// Only the first table is reported. The result is null when no list is set or its first
		// element is null, and an empty string when the list is empty.
		if (_outputTableList != null) {
			if (_outputTableList.size() > 0) {
				MemberTableDO memberTableDO = _outputTableList.get(0);
				if (memberTableDO != null) {
					tableName = memberTableDO.getTableName();
				}
			} else {
				tableName = "";
			}
		}

		return tableName;

	}

	public void setSubjectIDs(String id) {
		_subjectIDs = id;
	}

	public String getSubjectIDs() {
		return (_subjectIDs);
	}

	/**
	 * @param libref
	 */
	public void setLibRef(MAConst.LibRef libref) {
		_libRef = libref;
	}

	/**
	 * @return The library pointing at the tables to be used for processing
	 */
	public MAConst.LibRef getLibRef() {
		return (_libRef);
	}

	/*
	 * setSortVarList Set the Sort Variables List for this table
	 */
	public void setSortVarList(List sortVars) {
		_sortVarList = sortVars;
	}

	public List getSortVarList() {
		return (_sortVarList);
	}

	/**
	 * @param varInfoId
	 * @return the VarInfoDO that corresponds to the given String ID
	 * @throws ApplicationException
	 */
	public VarInfoDO getVarInfoDO(String varInfoId) throws ApplicationException {
		return (DataPatternManager.getInstance().getVarInfoDO(getSid(), varInfoId));
	}

	/*
	 * getArgsMap Returns a map keyed by argument name and valued by argument value
	 */
	public Map<String, String> getArgsMap(boolean hidePasswords) throws CodingException {
		return (getArgsMap());

	}

	/**
	 * @return the list of args that should be sent to the stored process in the form of a map.
	 * @throws CodingException
	 */
	public Map<String, String> getArgsMap() throws CodingException {

		Map<String, String> args = new HashMap<String, String>();

		// MAVersion is sent as an empty string when the environment data cannot be read.
		String version = "";
		EnvironmentDataDO env = getEnvironmentDataDO();
		if (env != null) {
			version = env.getVersionNumber();
		}
		args.put("MAVersion", version);

		// MADebug follows the debug level of the separate com.ralnoro.ci.saslogging log, not this
		// object's own log.
		if (this.enableDetailedSASLogging()) {
			args.put("MADebug", "Y");
		} else {
			args.put("MADebug", "N");
		}

		// If a target libname is available, pass it in.
		String targetLibname = null;

		// A failed libname lookup is swallowed. MATables is then left out, just as it is for an
		// empty libname.
		try {
			MAConfigBean macli = WebAppContext.getMAConfigBean();
			targetLibname = macli.getLibname(getSid(), getLibRef());
		} catch (ApplicationException e) {
			// the libref is not available, so no target libname is passed
		}

		if (null != targetLibname && targetLibname.length() > 0) {
			args.put("MATables", targetLibname);
		}
		// MDP START
		args.put("max_concur_procs", maximumNumberOfConcurrentSubjectsToGenerateMD.toString());
		// The concurrency limit put above is kept non-null by the constructors and setters. mp_flg
		// is sent as Y or N.
		if (isMultiProcesssMDGeneration != null)
			args.put("mp_flg", isMultiProcesssMDGeneration.booleanValue() ? "Y" : "N");
		// MDP END

		String subjectId = getSubject();
		// An explicit value from setSubjectIDs overrides the keys derived from the subject.
		// Without a subject, only that explicit value is sent. A lookup failure surfaces as
		// CodingException.
		if (subjectId != null) {
			try {
				/*
				 * If SubjectIDS is populated, this means someone has populate it by calling setSubjectIDs(). If value is set for
				 * SubjectIDS, then we will not call function getSubjectKeys. Else, the default logic of getSubjectKeys would be
				 * used to set the SubjectKeys.
				 */
				String vars = getSubjectIDs();
				if (vars == null) {
					vars = getSubjectKeys(subjectId);
				}
				// add these to the map
				args.put("SubjectKeys", vars);

			} catch (ApplicationException e) {
				throw new CodingException("Error getting subject keys.", e);
			}
		} else {
			String vars = getSubjectIDs();
			if (vars != null) {
				args.put("SubjectKeys", vars);
			}
		}

		// SortClause is sent only for a non-empty sort list. Resolving its variables can fail with
		// CodingException.
		if (getSortVarList() != null && getSortVarList().size() > 0) {
			try {
				args.put("SortClause", getSortClause());
			} catch (ApplicationException ae) {
				throw new CodingException("Error getting sort clause: ", ae);
			}
		}

		// Table names are joined with the separator, so A and B give "A B" with the default space.
		// The builder is cleared after each put so it can be reused for the node-name list, which
		// is sent only when set.
		if (getInputTableList() != null) {
			StringBuilder stb = new StringBuilder(40 * getInputTableList().size());
			// Name to be assigned to an input table in the context of other code inserted.
			StringBuilder nodeNameBuffer = new StringBuilder(40 * getInputTableList().size());
			Iterator<String> iter = getInputTableList().iterator();
			boolean notFirst = false;
			while (iter.hasNext()) {
				if (notFirst) {
					stb.append(getSeparator());
					nodeNameBuffer.append(getSeparator());
				}
				notFirst = true;
				stb.append(iter.next());
			}
			args.put("inputTableList", stb.toString());
			stb.setLength(0);
			if (getInputTableNodeNameList() != null) {
				iter = getInputTableNodeNameList().iterator();
				notFirst = false;
				while (iter.hasNext()) {
					if (notFirst) {
						stb.append(getSeparator());
					}
					notFirst = true;
					stb.append(iter.next());
				}
				args.put("inputTableNodeNameList", stb.toString());
				stb.setLength(0);
			}
		}
		if (getSolutionTable() != null) {

			args.put("solutionTable", getSolutionTable());
		}
		// Assort CAMPCODE
		if ((null != ControlProperties.getProperty("sas.ci.infomap.libname.macrovars"))
				&& (!args.containsKey("CAMPCODE"))) {
			args.put("CAMPCODE", StringUtil.nullToEmpty(_campCode));

		}
		return args;

	}

	/**
	 * @param subjectId
	 * @return Entire keys for subject
	 * @throws ApplicationException
	 */
	protected String getSubjectKeys(String subjectId) throws ApplicationException {
		// Joins the SAS names of the subject's variables with the separator.
		StringBuilder buffer = new StringBuilder();
		List<VarInfoDO> varInfoList = DataPatternManager.getInstance().getSubjectVariableList(getSid(), subjectId);
		for (int vi = 0; vi < varInfoList.size(); vi++) {
			// Walk through each VARINFO to get the specifid subject levels for
			// each
			VarInfoDO varInfoDO = varInfoList.get(vi);
			String thisID = varInfoDO.getSasName();
			// remove identifier up to the last . character
			int lastDot = thisID.lastIndexOf(".");
			if (lastDot >= 0) {
				thisID = thisID.substring(lastDot + 1);
			}
			if (vi > 0) {
				buffer.append(getSeparator());
			}
			buffer.append(thisID);

		}
		return buffer.toString();

	}

	public abstract String getMember();

	public abstract MAResultData getResultInstance();

	/**
	 * Builds an anchored /^...$/ pattern wrapped in double quotes from a value. getSasProcString
	 * is called with wrapValue false, so strings are not put in single quotes first. inValue must
	 * be non-null and a String, Long, Integer, Double or Date.
	 */
	public static String getPerlRegexString(Object inValue) throws CodingException {

		String startValue = getSasProcString(inValue, false);

		StringBuilder regex = new StringBuilder(MAUtil.isStringAllBlank(startValue.length()) ? 0 : startValue.length());
		regex.append("\"/^");

		// Each character of the unquoted value is mapped in turn: '*' and '%' become ".*", '_' and
		// '?' become '.', and \ / ( ) . are escaped with a backslash. Everything else is copied as
		// is, so ab%c_ yields "/^ab.*c.$/", double quotes included.
		for (int i = 0, codePoint; i < startValue.length(); i += ExportHelper.bytesUsedCP(codePoint)) {
			codePoint = startValue.codePointAt(i);
			switch (codePoint) {
			default:
				regex.appendCodePoint(codePoint);
				break;
			case '*':
			case '%':
				regex.append(".*");
				break;
			case '_':
			case '?':
				regex.append('.');
				break;
			case '\\':
			case '/':
			case '(':
			case ')':
			case '.':
				regex.append('\\').appendCodePoint(codePoint);

				break;
			}
		}
		regex.append("$/\"");

		return regex.toString();
	}

	public static String getSasProcString(Object inValue) throws CodingException {

		return getSasProcString(inValue, true);
	}

	/**
	 * Renders a value as SAS source text. When wrapValue is true, a String is wrapped in single
	 * quotes and each embedded quote is doubled, so it's becomes 'it''s'. Long, Integer and Date
	 * use toString(), and any other type throws CodingException. A null inValue fails on the first
	 * line with NullPointerException.
	 */
	public static String getSasProcString(Object inValue, boolean wrapValue) throws CodingException {
		String returnValue = inValue.toString();
		if (inValue instanceof String) {
			if (wrapValue) {
				String in = (String) inValue;

				returnValue = "'" + (in.replaceAll("'", "''")) + "'";
			}
		} else if (inValue instanceof Long || inValue instanceof Integer) {
			// taken by default
		} else if (inValue instanceof Double) {
			// toPlainString avoids the exponent notation of Double.toString, so 1.0E7 is written
			// as 10000000.
			returnValue = BigDecimal.valueOf(((Double) inValue).doubleValue()).toPlainString();
		} else if (inValue instanceof Date) {
			// passed through as its string form
		} else {
			throw new CodingException("StoredProcessData.getSasProcString does()" + " not yet handle objects of class "
					+ inValue.getClass().getName());
		}
		return (returnValue);

	}

	// ------------------------ StoredProcessInput --------------------------
	/**
	 * @return true if this process has data streams for this program.
	 */
	public boolean hasStreams() {
		return (false); // most don't.
	}

	/**
	 * @return List of Streams to write to.
	 */
	public List<String> getAvailableStreams() {
		return (null);
	}

	/*
	 * Writes the input metadata XML when the input metadata stream is requested.
	 */
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName " + streamName);
		// Only the inpmeta stream name is handled, ignoring case. Any other name writes nothing.
		if (streamName.equalsIgnoreCase(INPUT_META_STREAM)) {
			try {
				// newOutputStreamWriter has already written the XML declaration, so the document
				// text follows it.
				OutputStreamWriter osw = newOutputStreamWriter(stream);

				String xmlStream = buildXmlStream();
				osw.write(xmlStream);
				// Closing the writer flushes the XML and also closes the passed stream.
				osw.close();
			} catch (IOException e) {
				throw new ProcessRunnerException("Error creating metadata stream for stored process.", e);
			} catch (CodingException e) {
				throw new ProcessRunnerException("Coding error creating metadata stream for stored process.", e);
			} catch (ApplicationException e) {
				throw new ProcessRunnerException("Error creating metadata stream for stored process.", e);
			}

		}
	}

	/**
	 * @param hidePasswords
	 * @return a StoredProcessDescriptionDO instance
	 */
	public StoredProcessDescriptionDO getProcessDescription(boolean hidePasswords) {

		StoredProcessDescriptionDO desc = new StoredProcessDescriptionDO();

		desc.setProgram(getName());

		try {
			desc.setParameters(getArgsMap(hidePasswords));
		} catch (CodingException e) {

			// If building the arguments fails, the parameters become a single status entry taken
			// from FlowResources, so callers still receive a description.
			Map<String, String> m = new HashMap<String, String>();
			m.put(FlowResources.getResource("StoredProcStatus.txt"), FlowResources.getResource("StoredProcNotReadyToRun.txt"));
			desc.setParameters(m);
		}

		return (desc);
	}

	/*
	 * generic method for preparing our terrible list structures for passing into the stored process
	 */
	protected String getParameterString(List aList) {
		// Elements are appended through String.valueOf, so null elements show as "null". A null
		// list yields an empty string.
		StringBuilder buf = new StringBuilder();

		if (aList != null) {
			int i = 0;
			Iterator<Object> iterator = aList.iterator();
			while (iterator.hasNext()) {
				if (i++ > 0) {
					buf.append(getSeparator());
				}
				Object obj = iterator.next();
				buf.append(obj);
			}
		}
		return buf.toString();
	}

	/**
	 * Always converts to a SAS datetime in seconds. A null date gives null.
	 */
	protected String convertDateTimeArg(Date d) {
		String rval = null;
		if (d != null) {
			rval = Double.toString(SASDateTimeFormat.javaDateToSASDateTime(d.getTime()));
		}
		return rval;
	}

	/*
	 * converts a Java date into a string representing a SAS date.
	 */
	protected static String convertDateArg(Date d) {
		return convertDateArg(DateTypes.DATE, d);
	}

	/*
	 * converts a Java date into a string representing a SAS date.
	 */
	protected static String convertDateArg(ExportFieldKeyDO key, Date d) {
		// With no key, the value is converted as a plain date.
		String rval = null;
		if (d != null) {
			DateTypes dateType = DateTypes.DATE;
			if (key != null) {
				dateType = key.getDateType();
			}
			rval = convertDateArg(dateType, d);
		}
		return rval;
	}

	/*
	 * Converts a Java Date into a string representing a SAS date or SAS datetime, depending on the date type.
	 */
	protected static String convertDateArg(DateTypes dateType, Date d) {
		// DATE gives a SAS date in days, while TIME and TIMESTAMP both give a SAS datetime in
		// seconds. Null or unknown types fall back to a date, and a null Date returns null.
		String rval = null;
		if (d != null) {
			if (dateType == null) {
				// assume dateOnly
				dateType = DateTypes.DATE;
			}
			if (dateType == DateTypes.DATE) {
				rval = Double.toString(SASDateTimeFormat.javaDateToSASDate(d.getTime()));
			} else if (dateType == DateTypes.TIME) {
				rval = Double.toString(SASDateTimeFormat.javaDateToSASDateTime(d.getTime()));
			} else if (dateType == DateTypes.TIMESTAMP) {
				double sasDateTimeInSeconds = SASDateTimeFormat.javaDateToSASDateTime(d.getTime());
				rval = Double.toString(sasDateTimeInSeconds);
			} else {
				// unknown date - revert back to converting to date
				rval = Double.toString(SASDateTimeFormat.javaDateToSASDate(d.getTime()));
			}
		}
		return rval;
	}

	/**
	 * @return The names of the input tables.
	 */
	public List<String> getInputTableList() {
		List<String> inputTableNames = null;
		// Elements may be MemberTableDO or String, and anything else is dropped. Returns null when
		// no list was set.
		if (_inputTableList != null) {
			inputTableNames = new ArrayList<String>();
			Iterator i = _inputTableList.iterator();
			while (i.hasNext()) {
				Object obj = i.next();
				if (obj instanceof MemberTableDO) {
					MemberTableDO memberTableDO = (MemberTableDO) obj;
					if (memberTableDO != null) {
						inputTableNames.add(memberTableDO.getTableName());
					}
				} else if (obj instanceof String) {
					inputTableNames.add(obj + "");
				}
			}
		}
		return inputTableNames;
	}

	/**
	 * @param inputTableList
	 */
	public void setInputTableList(List inputTableList) {
		_inputTableList = inputTableList;
	}

	/*
	 * returns a separator-delimited string
	 */
	protected String getSortClause() throws ApplicationException {
		return (getSortSeparatedList(getSortVarList()));
	}

	/**
	 * @return true if the member table count should be retrieved when this stored process invoked.
	 */
	public boolean getSupportMemberCount() {
		return (_supportMemberCount);
	}

	/**
	 * @param supportMemberCount
	 */
	public void setSupportMemberCount(boolean supportMemberCount) {
		_supportMemberCount = supportMemberCount;
	}

	/**
	 * @return null if no error found.
	 */
	public String getUserCodeError() {
		return (null); // default is a noop. Override if you want something
						// different.
	}

	/**
	 * @return the log to which information about this input throws be sent.
	 */
	public Log getLog() {
		// Created lazily under the runtime subclass name, so each subclass logs to its own
		// category.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = StoredProcessData.this.getClass().getName();

			_log = ls.getLog(getSid(), className);
		}
		return (_log);
	}

	/**
	 * @return true if the detailed SAS Logging is enabled for the stored process.
	 */
	private boolean enableDetailedSASLogging() {
		if (_saslog == null) {
			LoggingService ls = LoggingService.getInstance();
			_saslog = ls.getLog(getSid(), "com.ralnoro.ci.saslogging");
		}
		return (_saslog.isDebugEnabled());
	}

	/**
	 * Returns an OutputStreamWriter for the given OutputStream. If the OutputStreamWriter cannot be created with the UTF-8 encoding,
	 * then the default OutputStreamWriter constructor will be used. This method will also write out the <?xml line to the given
	 * OutputStream. The caller is responsible for closing the OutputStroem after the appropriate content has been written.
	 * 
	 * @param os
	 * @return an OutputStreamWriter for the given OutputStream
	 * @throws IOException
	 */
	protected OutputStreamWriter newOutputStreamWriter(OutputStream os) throws IOException {
		OutputStreamWriter osw;
		try {
			// Falls back to the platform default encoding if UTF-8 is unavailable. The declaration
			// is written before returning, so callers must add document content only after this
			// call.
			osw = new OutputStreamWriter(os, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			osw = new OutputStreamWriter(os);
			Log log = getLog();
			if (log.isErrorEnabled()) {
				log.error("Unable to create OutputStreamWriter using UTF-8, using default: " + osw.getEncoding(), e);
			}
		}
		// prepend an XML declaration.
		osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + '\n');
		return osw;
	}

	public String getSeparator() {
		return (_separator);
	}

	public void setSeparator(String separator) {
		_separator = separator;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.client.AcceptsQueryProperties#setQueryProperties(java.util.Map)
	 */
	@Override
	public void setQueryProperties(Map propMap) {
		// Only campaign_code is read, its value must be a String, and the map must not be null.
		// Without that key, any earlier campaign code is kept.
		if (propMap.containsKey("campaign_code")) {
			_campCode = (String) propMap.get("campaign_code");
		}

	}

	public void resetSeparator() {
		setSeparator(SPACE);
	}

	/**
	 * @param sortDOList
	 * @return A String formatted for SAS processing representing the list of order by clauses from sortDOList.
	 * @throws ApplicationException
	 */
	protected String getSortSeparatedList(List<SortByDO> sortDOList) throws ApplicationException {
		// Each sort variable is resolved to its SAS name through DataPatternManager. "descending "
		// is prepended only when the order is exactly descending, so age descending then name
		// gives "descending age name".
		StringBuilder buffer = new StringBuilder();
		boolean first = true;
		if (sortDOList != null) {
			Iterator<SortByDO> i = sortDOList.iterator();
			while (i.hasNext()) {
				SortByDO sdo = i.next();
				String sasVarName = getVarInfoDO(sdo.getVarRef().getVarInfoId()).getSasName();
				if (first) {
					first = false;
				} else {
					buffer.append(getSeparator());
				}
				if (sdo.getSortOrder() != null && sdo.getSortOrder().equals("descending")) {
					buffer.append("descending ");
				}
				buffer.append(sasVarName);
			}
		}
		return buffer.toString();
	}

	/**
	 * @return true if we should do validation of the passed args Map - placed for situations when we are controlling the creating of
	 *         the data manually.
	 */
	public boolean doValidateArgsMap() {
		return (_validateArgsMap);
	}

	/**
	 * @param validateArgsMap
	 */
	public void setValidateArgsMap(boolean validateArgsMap) {
		_validateArgsMap = validateArgsMap;
	}

	/**
	 * @return the Name of the Input Table to be used in the STP code to reference the input table. This allows reuse of these
	 *         autogenerated stored processes. Each input table is correspondingly named element in InputTableNodeList.
	 */
	public List<String> getInputTableNodeNameList() {
		return _inputTableNodeNameList;
	}

	/**
	 * @param inputTableNodeNameList
	 */
	public void setInputTableNodeNameList(List<String> inputTableNodeNameList) {
		_inputTableNodeNameList = inputTableNodeNameList;
	}

	/**
	 * @return XML stream for given input table
	 * @throws CodingException
	 * @throws ApplicationException
	 */
	public String buildXmlStream() throws CodingException, ApplicationException {
		try {
			Document doc = XMLUtil.newDocument();

			// Input table metadata is appended before the subclass hook adds its elements, so
			// InputMeta entries come first under TABLE. The root is attached to the document only
			// after both have filled it.
			Element root = doc.createElement("TABLE");
			this.buildInputTableXml(doc, root);
			this.buildXmlStream(doc, root);
			doc.appendChild(root);
			// The XML is serialized a second time for the debug message, and only when debug is
			// enabled.
			if (getLog().isDebugEnabled()) {
				StringBuilder stb = new StringBuilder(2048);
				String overrideContent = getLogContent();
				if (overrideContent != null) {
					stb.append(overrideContent);
				}
				stb.append(" wrote the following xml to the stream\n");
				stb.append(XMLUtil.nodeToString(doc));
				getLog().debug(stb);

			}
			return XMLUtil.nodeToString(doc);

		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml",e);
		}
	}

	/**
	 * @return If we are in log mode, the code that was in the prefix
	 */
	public String getLogContent() {
		return null;
	}

	/**
	 * Write the Extra Meta Data for the particular stored process parameters.
	 * 
	 * @param doc
	 * @param root
	 * @return null by default
	 * @throws CodingException
	 * @throws ApplicationException
	 */
	public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException {
		return null;
	}

	/**
	 * Appends the metadata for the declared input tables to the given root element.
	 * 
	 * @param doc
	 * @param root
	 * @throws ApplicationException
	 */
	public void buildInputTableXml(Document doc, Element root) throws ApplicationException {
		List<InputTableDescriptor> tableList = getInputTableDescriptor();

		// Emits one InputMeta element per descriptor holding its table name, node name and
		// expected column SAS names joined by the separator, e.g. "age income" with the default
		// space. Each descriptor's expected column list must be non-null here.
		if (tableList != null && tableList.size() > 0) {
			Iterator<InputTableDescriptor> iter = tableList.iterator();
			while (iter.hasNext()) {
				Element table = doc.createElement("InputMeta");

				InputTableDescriptor td = iter.next();
				StringBuilder stb = new StringBuilder();
				List<VarInfoDO> expectedColumns = td.getExpectedColumns();
				Iterator<VarInfoDO> columnIter = expectedColumns.iterator();
				while (columnIter.hasNext()) {
					VarInfoDO var = columnIter.next();
					if (stb.length() > 0) {
						stb.append(getSeparator());
					}
					stb.append(var.getSasName());
				}
				String vars = stb.toString();

				appendOneTableXml(td.getMemberTableName(), td.getNodeName(), vars, table, doc, root);
			}
		}
	}

	/**
	 * @param builder
	 * @throws XMLStreamException
	 * @throws RemoteException
	 * @throws ApplicationException 
	 */
	protected void writeInputTableXml( @NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException {

		// Here null descriptor and column lists count as empty. The buffer is cleared for each
		// table, and endTag runs in finally so InputMeta is closed even when writing fails.
		List<InputTableDescriptor> tableList = MAUtil.nonNullList(getInputTableDescriptor());
		if (!tableList.isEmpty()) {
			StringBuilder stb = new StringBuilder(256);
			
			for (InputTableDescriptor td : tableList) {
				stb.setLength(0);
				builder.startTag("InputMeta");
				try {
					List<VarInfoDO> expectedColumns = MAUtil.nonNullList(td.getExpectedColumns());
					for (VarInfoDO var : expectedColumns) {
						if (stb.length() > 0) {
							stb.append(getSeparator());
						}
						stb.append(var.getSasName());
					}
					writeOneTableXml(builder, td.getMemberTableName(), td.getNodeName(), stb.toString());
				} finally {
					builder.endTag(); // InputMeta
				}
			}
		}

	}

	private void appendOneTableXml(String inputTableName, String inputTableNodeName, String expectedColumns, Element table,
			Document doc, Element root) {

		table.appendChild(XMLUtil.newTextElement(doc, "inputTable", inputTableName));
		table.appendChild(XMLUtil.newTextElement(doc, "tableNodeName", inputTableNodeName));
		table.appendChild(XMLUtil.newTextElement(doc, "expectedColumns", expectedColumns));
		root.appendChild(table);
	}

	private void writeOneTableXml(@NonNull XMLBuilder builder, String inputTableName, String inputTableNodeName, String expectedColumns)
			throws XMLStreamException, RemoteException, ApplicationException {

		builder.writeValue("inputTable", inputTableName);
		builder.writeValue("tableNodeName", inputTableNodeName);
		builder.writeValue("expectedColumns", expectedColumns);
	}

	public List<InputTableDescriptor> getInputTableDescriptor() {
		return _inputTableDescriptor;
	}

	public void setInputTableDescriptor(List<InputTableDescriptor> inputTableDescriptor) {
		_inputTableDescriptor = inputTableDescriptor;
	}

	public void addInputTableDescriptor(InputTableDescriptor inputTableDescriptor) {
		// The list is created on the first add.
		if (_inputTableDescriptor == null) {
			_inputTableDescriptor = new ArrayList<InputTableDescriptor>();
		}
		_inputTableDescriptor.add(inputTableDescriptor);
	}

	public Boolean getIsMultiProcesssMDGeneration() {
		return isMultiProcesssMDGeneration;
	}

	/**
	 * Calling this method would replace any value being provided while calling the Constructor.
	 * 
	 * @param isMultiProcesssMDGeneration
	 */
	public void setIsMultiProcesssMDGeneration(Boolean isMultiProcesssMDGeneration) {
		// Null becomes false so that setOutputTable and setOutputTableName can unbox the field.
		this.isMultiProcesssMDGeneration = isMultiProcesssMDGeneration != null ? isMultiProcesssMDGeneration : new Boolean(
				false);
	}

	/**
	 * Calling this method would replace any value being provided while calling the Constructor.
	 * 
	 * @param isMultiProcesssMDGeneration
	 */
	public void setIsMultiProcesssMDGeneration(boolean isMultiProcesssMDGeneration) {
		this.isMultiProcesssMDGeneration = new Boolean(isMultiProcesssMDGeneration);
	}

	public Integer getMaximumNumberOfConcurrentSubjectsToGenerateMD() {
		return maximumNumberOfConcurrentSubjectsToGenerateMD;
	}

	/**
	 * Calling this method would replace any value being provided while calling the Constructor.
	 * 
	 * @param maximumNumberOfConcurrentSubjectsToGenerateMD
	 */
	public void setMaximumNumberOfConcurrentSubjectsToGenerateMD(Integer maximumNumberOfConcurrentSubjectsToGenerateMD) {
		// Null becomes 1 so that getArgsMap can call toString on the field.
		this.maximumNumberOfConcurrentSubjectsToGenerateMD = maximumNumberOfConcurrentSubjectsToGenerateMD != null
				? maximumNumberOfConcurrentSubjectsToGenerateMD : new Integer(1);
	}

	/**
	 * Calling this method would replace any value being provided while calling the Constructor.
	 * 
	 * @param maximumNumberOfConcurrentSubjectsToGenerateMD
	 */
	public void setMaximumNumberOfConcurrentSubjectsToGenerateMD(int maximumNumberOfConcurrentSubjectsToGenerateMD) {
		this.maximumNumberOfConcurrentSubjectsToGenerateMD = new Integer(maximumNumberOfConcurrentSubjectsToGenerateMD);
	}

	/**
	 * Logs the values in the args map to the logger in a format consistent with the way the SAS logger logs it using debug level
	 * logging
	 * 
	 * @param argsMap
	 * @param stpName
	 */
	protected void logArgsMap(Map argsMap, String stpName) {
		if (this.getLog().isDebugEnabled()) {
			if (argsMap != null) {
				Set args = argsMap.entrySet();
				if (args != null) {
					StringBuilder stb = new StringBuilder(80);
					stb.append("Argument Map for invocation of stored process ");
					stb.append(stpName);
					getLog().debug(stb);
					stb.setLength(0);
					Iterator iter = args.iterator();
					while (iter.hasNext()) {
						Map.Entry arg = (Map.Entry) iter.next();
						if (arg != null) {
							stb.append("Name: ");
							stb.append(arg.getKey());
							stb.append(", Value: ");
							stb.append(arg.getValue());
							// Each entry is logged as its own debug line after passing through
							// MAUtil.hidePasswords.
							this.getLog().debug(MAUtil.hidePasswords(stb.toString()));
							stb.setLength(0);
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the EnvironmentDataDO for the system
	 * 
	 * @return EnvironmentDataDO
	 */
	private EnvironmentDataDO getEnvironmentDataDO() {
		EnvironmentDataDO env = null;

		try {
			MAConfigBean maconfig = WebAppContext.getMAConfigBean();
			env = maconfig.getSystemEnvironment(this._sid);
		} catch (ApplicationException e) {
			this.getLog().error("Could not get the Environment Data due to " + e.getMessage(), e);
		}

		return env;
	}
	/**
	 * All stored processes to have an empty filter list. This is just needed for autoexec stored processes, but doing it here
	 * prevent the need to check the instance of stored process.
	 * 
	 * @return an empty list of filter keywords
	 */
	public List getFilterKeywords() {
		// A new list is built on every call, so callers may modify it.
		return new ArrayList<String>(0);
	}

	/**
	 * 
	 * Given an input table name and node name look for an associated declared InputTableDescriptor Request for tableName or nodeName
	 * must not be null or empty
	 * 
	 * @param tableName
	 * @param nodeName
	 */
	protected InputTableDescriptor getInputTableDescriptor(String tableName, String nodeName) {

		// Both names must match. A null table name, a null node name or no descriptors gives null.
		if ((tableName != null) && (getInputTableDescriptor() != null) && (nodeName != null)) {
			for (InputTableDescriptor td : getInputTableDescriptor()) {
				if ((td.getMemberTableName() != null) && (tableName.equals(td.getMemberTableName())
						&& (nodeName.equals(td.getNodeName())))) {
					return td;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * <p>
	 * Determine if a stored process should be run in the SAS Workspace Server pool.
	 * </p>
	 * 
	 * @return Indicator that this process spawns its own SAS Workspace Server session and has been tested to execute in the pool.
	 */
	public boolean isExecuteInWorkspace() {
		return (isExecuteInWorkspaceAllowed(getName()));
	}

	protected boolean isDefaultExecutableInWorkspace() {
		return false;
	}

	/**
	 * Only the presence of each property is tested, never its value. A per-program enable property
	 * wins outright. Otherwise all of these must hold: the global enable property exists, the
	 * subclass opts in through isDefaultExecutableInWorkspace, the pool is not force-disabled, and
	 * no per-program disable property exists. Names are lower-cased, so ExportData checks
	 * sas.ci.stp.workspace.enabled.exportdata.
	 */
	protected boolean isExecuteInWorkspaceAllowed(String name) {
		if ((null != name) && (null != ControlProperties.getProperty("sas.ci.stp.workspace.enabled." + name.toLowerCase()))) {
			return true;
		}

		if (null == ControlProperties.getProperty("sas.ci.stp.workspace.enabled")) {
			return false;
		}

		return ((isDefaultExecutableInWorkspace())
				&& (null == ControlProperties.getProperty("sas.ci.session.workspace.pool.force.disable"))
				&& ((null == name) || (null == ControlProperties
						.getProperty("sas.ci.stp.workspace.disabled." + name.toLowerCase()))));
	}

	/**
	 * <p>
	 * After changing values on the {@link StoredProcessData} subclass instance, certain denormalized fields cannot always be
	 * re-populated before {@link #getArgsMap()} is called or {@link #getResultInstance()} is called. <code>preExecute</code> can be
	 * implemented in subclasses for those initializations.
	 * </p>
	 */
	public void preExecute() {
		/* override in most subclasses */
	}

	/**
	 * @param builder
	 * @param tableName
	 * @param generatedCode
	 * @throws XMLStreamException
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	protected void writeSasCodeXml(@NonNull XMLBuilder builder, String tableName, String generatedCode) throws XMLStreamException,
			RemoteException, ApplicationException {
		if (null == generatedCode) {
			generatedCode = "";

		}

		// The regex swallows runs of CR, LF and FF, and String.split drops trailing empty strings.
		// So "a\r\n\r\nb\n" gives two CODE rows, a and b. A null or empty code still gives one row
		// holding an empty string.
		for (String code : generatedCode.split(STP_SPLITREGEX)) {
			builder.startTag(tableName).writeValue("CODE", code).endTag();
		}
	}

	public PromptValuesInterface getPromptValues() throws ProcessRunnerException {
		return (null);
	}

	/**
	 * @return A description of the condition used to restrict this query to specific paths.
	 */
	public String getPathRestriction() {
		return (null);
	}

	protected String trimLibRef(String libRef) {
		// Null values and values shorter than two characters are returned unchanged.
		if (libRef == null || libRef.length() < 2) {
			return libRef;
		}
		String strippedLibRef = null;
		// Only a trailing ";" or ";\n" is removed, by cutting at the last semicolon and trimming,
		// so "libname x 'p';\n" becomes "libname x 'p'".
		if (libRef.endsWith(";") || libRef.endsWith(";\n")) {
			int semiLoc = libRef.lastIndexOf(";");
			strippedLibRef = libRef.substring(0, semiLoc);
			strippedLibRef = strippedLibRef.trim();
			return strippedLibRef;
		} else {
			return libRef;
		}
	}

	/**
	 * @param stream Output stream where to write the XML
	 * @return An XMLStreamWriter getting information written to the passed output stream.
	 * @throws XMLStreamException
	 * @throws FactoryConfigurationError
	 */
	protected static XMLStreamWriter createDefaultXMLStreamWriter(OutputStream stream) throws XMLStreamException,
			FactoryConfigurationError {
		// The writer is created with ASCII encoding.
		return XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "ASCII");
	}

	public final void logTaskData(FlowUtilityLogger log) throws ApplicationException {

		log.append(getName()).append(" stored process : (").append(getClass().getSimpleName()).append(')').logWithIndent(0);
		log.append("Dumping arguments Map").logWithIndent(1);
		Map<String, String> argMap = getArgsMap(true);
		for (Map.Entry<String, String> entry : argMap.entrySet()) {
			log.append("argMap: ").append(entry.getKey()).append(" = ").append(entry.getValue()).logWithIndent(2);
		}
		log.append("MemberTable Name: ").append(StringUtils.defaultString(getMember())).logWithIndent(1);
		if (!CollectionUtil.nonNullList(getInputTableList()).isEmpty()) {
			log.append("Input Table: ").append(getInputTable()).logWithIndent(1);
			log.append("Input table list: ").appendWithIndent(getInputTableList(), null, 2);
		}

		if (!CollectionUtil.nonNullList(getOutputTableList()).isEmpty()) {
			log.append("Output Table: ").append(StringUtils.defaultString(getOutputTable())).logWithIndent(1);
			log.append("Output table list: ").appendWithIndent(getOutputTableList(), null, 2);
		}

		log.append("Separator: '").append(String.valueOf(getSeparator())).append("'").logWithIndent(1);
		log.append("Sort Var List: ").append(getSortVarList(),
				new FlowUtilityStringFactory<SortByDO>() {
					@Override
					public String createString(SortByDO object) {
						if (null == object) {
							return "null";
						}

						if (null == object.getVarRef()) {
							return "null getVarRef()";
						}
						
						return object.getVarRef().getVarName() + ' ' + object.getSortOrder();
					}

				}).logWithIndent(1);
		log.append("Subject: ").append(String.valueOf(getSubject())).logWithIndent(1);
		log.append("SubjectID list: ").append(getSubjectIDs()).logWithIndent(1);
		log.append("Support MemberCount: ").append(Boolean.valueOf(getSupportMemberCount())).logWithIndent(1);
		log.append("User Error Code: ").append(getUserCodeError()).logWithIndent(1);
		logSpecificTaskData(log);
	}

	/**
	 * @param log Where to send the log
	 */
	protected void logSpecificTaskData(FlowUtilityLogger log) {
		/* override in subclasses */
	}

	/**
	 * @return the Map to put the library names and statements in for commonly used library statement generating stored processes.
	 */
	protected Map<String, String> buildDefaultLibraryMap() {
		Map<String, String> rv = new HashMap<String, String>();
		String targetLibname = null;
		try {
			// The MATABLES entry is always present, and its value is null when the libname lookup
			// fails.
			targetLibname = WebAppContext.getMAConfigBean().getLibname(getSid(), MAConst.LibRef.MATABLES);
		} catch (ApplicationException e) {
			// the libref is not available, so the library maps to null
		}
		rv.put(MAConst.LibRef.MATABLES.name(), targetLibname);
		return (rv);
	}

	protected void writeInvokedLibraries(@NonNull XMLBuilder builder, Map<String, String> libraries) throws XMLStreamException,
			RemoteException, ApplicationException {
		builder.startTag(SharedXMLTables.INVOKE_LIBRARIES);
		try {
			// The first row always holds CHAR_PLACEHOLDER in both columns, so the table has a row
			// even when no libraries are given.
			builder.writeValue(COLUMN_NAME, CHAR_PLACEHOLDER).writeValue(COLUMN_LIBSTMT, CHAR_PLACEHOLDER);
			libraries = CollectionUtil.nonNullHashMap(libraries);
			// Each library closes the row that is open and opens a new one. The finally block
			// closes the last row, which keeps tags balanced if writing fails.
			for (Map.Entry<String, String> e : libraries.entrySet()) {
				builder.endTag().startTag(SharedXMLTables.INVOKE_LIBRARIES).writeValue(COLUMN_NAME, e.getKey())
						.writeValue(COLUMN_LIBSTMT, e.getValue());
			}
		} finally {
			builder.endTag();
		}
	}
	
	/**
	 * Appends the cell package and treatment metadata of the campaigns' communications to the given root element.
	 * 
	 * @param doc
	 * @param root
	 * @param includeTreatmentSK
	 * @throws CodingException
	 * @throws ApplicationException
	 */
	protected void buildTreatmentMetaDataXml(Document doc, Element root, boolean includeTreatmentSK) throws CodingException, ApplicationException {

		// getCampaignToCommMap never returns null, so an unset map simply produces no elements.
		Map<CampaignDO, List<CommunicationDO>> campToCommMap = getCampaignToCommMap();
		if (campToCommMap != null) {
			for (Map.Entry<CampaignDO, List<CommunicationDO>> campToCommEntry : campToCommMap.entrySet()) {
				CampaignDO campaignDO = campToCommEntry.getKey();
				String campaignCode = campaignDO.getCode();
				List<CommunicationDO> commDOs = campToCommEntry.getValue();
				if ((commDOs != null) && (!commDOs.isEmpty())) {

					for (CommunicationDO commDO : commDOs) {
						// A communication with no occurrence ID uses occurrence 0 when looking up
						// CELL_PACKAGE_SK.
						int occurrence = 0;
						Integer occurrenceID = commDO.getOccurrenceId();
						if (occurrenceID != null) {
							occurrence = occurrenceID.intValue();
						}

						for (AudienceDO audienceDO : commDO.getAudienceList()) {
							// One CELL_PACKAGE element is written per audience that has
							// treatments, and audiences without treatments add nothing.
							if (!audienceDO.hasTreatments()) {
								continue;
							}
							Element node = doc.createElement("CELL_PACKAGE");
							node.appendChild(XMLUtil.newTextElement(doc, "CAMPAIGN_CD", campaignCode));
							node.appendChild(XMLUtil.newTextElement(doc, "COMMUNICATION_CD", commDO.getCode()));
							node.appendChild(XMLUtil.newTextElement(doc, "CELL_CD", audienceDO.getCellCode()));
							node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_CD", audienceDO.getPackageCode()));
							node.appendChild(XMLUtil.newTextElement(doc, "CELL_PACKAGE_SK",
									audienceDO.getPackageSurrogateKeyNbr(occurrence).toString()));
							node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_SK", audienceDO.getPackageSurrogateKeyNbr().toString()));

							for (TreatmentDO treatmentDO : (List<TreatmentDO>) audienceDO.getTreatmentList()) {
								String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(treatmentDO);
								Node treatmentNode = doc.createElement("TREATMENT");
								treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CD", treatmentDO.getDisplayCode()));
								treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL", treatmentHashVal));

								// TREATMENT_SK is written only on request, and the treatment's
								// surrogate key must then be non-null.
								if (includeTreatmentSK) {
									treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SK",
											Long.toString(treatmentDO.getSurrogateKeyNbr().longValue())));
								}
								node.appendChild(treatmentNode);
							}
							root.appendChild(node);

						}
					}
				}
			}
		}
	}

	public Map<CampaignDO, List<CommunicationDO>> getCampaignToCommMap() {
		if (campaignToCommsMap != null) {
			return campaignToCommsMap;
		}
		// When no map is set, an immutable empty map is returned, so entries must be supplied
		// through setCampaignToCommMap rather than added to the result.
		return Collections.emptyMap();
	}

	public void setCampaignToCommMap(final Map<CampaignDO, List<CommunicationDO>> campaignToCommsMap) {
		this.campaignToCommsMap = campaignToCommsMap;
	}
	
	/**
	 * Gets the solutionTable
	 * @return the solutionTable
	 */
	public String getSolutionTable() {
		return solutionTable;
	}

	/**
	 * Sets the solutionTable
	 * @param solutionTable the solutionTable to set
	 */
	public void setSolutionTable(String solutionTable) {
		this.solutionTable = solutionTable;
	}


}
