/*
 * Collects univariate-statistics requests grouped by table name. When asked for the "univar"
 * stream, it writes them as one XML document: a TABLE root holding one UNIVAR element per request.
 * addVariable fills _varsMap and records each new table name in _inputTableList, and fillStream
 * walks that list so tables appear in the order they were first added. getArgsMap checks that the
 * input table, output table and both libnames are set, unless isMultiProcesssMDGeneration is on.
 * It then adds the two libnames to the base class arguments.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This is the data needed to submit an UnivariateStats stored procedure.
 * 
 */
public class UnivariateStatsStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;

	private static final String STOREDPROCESSNAME = "UnivariateStats";

	/**
	 * the name of the stream needed for submitting to the UnivariateStats
	 * Stored Process.
	 */
	private static final String STREAMNAME = "univar";

	/**
	 * These are the only values setMode accepts.
	 */
	public static final String REPLACE = "Replace";
	public static final String APPEND = "Append";

	/**
	 * A variable's type is written unchanged into its ISDATE element.
	 */
	public static final String TYPE_NUMERIC = "N";
	public static final String TYPE_DATE = "Y";

	/**
	 * Sent in every IDLISTSEPARATOR element so the receiver can split the matching IDLIST.
	 */
	public static final String VAR_ID_LIST_SEPARATOR = "|";
	public static final String VAR_LIST_SEPARATOR = " ";

	/**
	 * fillStream writes each variable's own mode into the Mode element, not this class-level
	 * value.
	 */
	private String _mode = REPLACE;
	

	private List _vars = new ArrayList();

	/**
	 * Maps a table name to the list of UnivariateStatsVar added for it. A null table name is a
	 * legal HashMap key.
	 */
	private Map _varsMap = new HashMap();

	private String _maMetaLibname;
	private String _dbLibname;


	/**
	 * Holds one request's values. fillStream reads its fields directly, in the order the requests
	 * were added for their table.
	 */
	public class UnivariateStatsVar {

		private String _varList;
		private String _varIdList;
		private String _type;
		private String _sql;
		private String _mode;

		public UnivariateStatsVar(String idList, String varList, String type,
				String sql, String mode) {
			this._varList = varList;
			this._varIdList = idList;
			this._type = type;
			this._sql = sql;
			this._mode = mode;
		}
	};

	
	/**
	 * Constructs an UnivariateStatsStoredProcessData using the 
	 * specified SID.
	 * @param sid
	 */
	public UnivariateStatsStoredProcessData(SID sid) {
		super(sid);
		// addVariable appends to this list, so it must exist before any variable is added.
		_inputTableList = new ArrayList();
		setName(STOREDPROCESSNAME);
	}
	
	/**
	 * @param sid
	 * @param isNewDesign
	 */
	public UnivariateStatsStoredProcessData(SID sid, boolean isNewDesign) {
		super(sid, isNewDesign);
		setName(STOREDPROCESSNAME);
	}
	
	
	public String getMAMetaLibname(){
		return _maMetaLibname;
	}
	
	public void setMAMetaLibname(String maMetaLibname){
		_maMetaLibname = maMetaLibname;
	}
	
	public String getDbLibname(){
		return _dbLibname;
	}
	
	public void setDbLibname(String dbLibname){
		_dbLibname = dbLibname;
	}
	
	public String getMode() {
		return _mode;
	}

	public void setMode(String mode) throws ApplicationException {
		// Any value other than the two constants raises CodingException. A null mode throws
		// NullPointerException from equals.
		if (!mode.equals(REPLACE) && !mode.equals(APPEND)) {
			throw new CodingException("Unknown mode: " + mode);
		}
		this._mode = mode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
	 */
	public Map getArgsMap() throws CodingException {
		// Validation is skipped while isMultiProcesssMDGeneration is set, so missing tables or
		// libnames are not reported here.
		if (!isMultiProcesssMDGeneration) {
			validate();
		}
		Map args = super.getArgsMap();
		args.put("mametalibname", getMAMetaLibname());
		args.put("dblibname", getDbLibname());
		return args;
	}

	public MAResultData getResultInstance() {
		// The result object is created on first call and the same instance is returned afterwards.
		if (_resultData == null) {
			_resultData = new MAMetaRulesResultData2(super._sid, true);
		}
		return _resultData;
	}

	public void addVariable(String idList, String varList, String type,
			String sql, String mode, String tableName) {

		// A table name's list is created and recorded only the first time that name is seen. For
		// example, adding v1 to A, v2 to B and v3 to A yields A:[v1,v3] and B:[v2], and the stream
		// order is v1, v3, v2.
		if(!_varsMap.containsKey(tableName)){
			_varsMap.put(tableName, new ArrayList());
			_inputTableList.add(tableName);
		}
		
		List vars = (List)_varsMap.get(tableName);
		vars.add(new UnivariateStatsVar(idList, varList, type, sql, mode));
		
	
	}

	/**
	 * No member table is used by this stored process.
	 */
	public String getMember() {
		return null;
	}

	/**
	 * Gets called to fill the specified stream
	 * 
	 * @param streamName
	 *            name of the stream.
	 * @param stream
	 *            stream to retrieve the data.
	 * @throws ProcessRunnerException
	 */
	public void fillStream(String streamName, OutputStream stream)
			throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName " + streamName);

		// Requests for any other stream are silently ignored.

		if (streamName.equals(STREAMNAME)) {
			try {

				OutputStreamWriter osw = newOutputStreamWriter(stream);

				Document doc = XMLUtil.newDocument();
				Node table = doc.createElement("TABLE");
				doc.appendChild(table);

				
				Iterator iter = _inputTableList.iterator();
				while(iter.hasNext()){
					Object tableKey = iter.next();
					// The key is turned into a string, but a null key stays null and is replaced
					// by UNKNOWN below.
					String tableName = (tableKey == null) ? null : tableKey + "";
					
					List vars = (List)_varsMap.get(tableKey);
					
					 Iterator iter1 = vars.iterator();
					 
					 if (iter1 != null) {
					 
					 while(iter1.hasNext()){
						 UnivariateStatsVar var = (UnivariateStatsVar)iter1.next();
		
						Node varNode = doc.createElement("UNIVAR");

						String _tabName = tableName;
						// A null or empty table name is written as "UNKNOWN".
						if (null == _tabName || "".equals(_tabName)) {
							_tabName = "UNKNOWN";
						}
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"TABLENAME", _tabName));
						// inTable and outTable carry the same values, from getInputTable and
						// getOutputTable, in every UNIVAR element.
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"inTable", getInputTable()));
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"IDLIST", var._varIdList));
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"IDLISTSEPARATOR", VAR_ID_LIST_SEPARATOR));
						varNode.appendChild(XMLUtil.newTextElement(doc, "VARLIST",
								var._varList));
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"ISDATE", var._type));
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"sql", var._sql));
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"outTable", getOutputTable()));
						varNode.appendChild(XMLUtil.newTextElement(doc,
								"Mode", var._mode));
						
						table.appendChild(varNode);
						
					 }
					} 
				}
				
				String xmlStream = XMLUtil.nodeToString(doc);
				// This is the character count of the serialized XML, and it is used only in the
				// debug header.
				int streamLength = xmlStream.length();
				osw.write(xmlStream);
				xmlStream = null;

				// The document is logged only after it has been written to the stream.
				if (getLog().isDebugEnabled()) {

					XMLLogger xmlLogger = new XMLLogger();
					String header = "Length of Stream :" + streamLength
							+ " bytes.\n";
					xmlLogger.logXML(header, doc.getDocumentElement(), getLog());
				}

				// Closing the writer also closes the caller's stream. This happens only when
				// writing succeeds.
				osw.close();
			} catch (IOException e) {
				// Both IO and XML failures are wrapped in ProcessRunnerException, so callers
				// handle a single exception type.
				throw new ProcessRunnerException(
						"Error creating metadata stream for NoMetaCounts stored process.",
						e);
			} catch (XMLUtil.XMLException e) {
				throw new ProcessRunnerException(
						"Error creating metadata stream for NoMetaCounts stored process.",
						e);
			}
		}

	}

	public List getAvailableStreams() {
		List streams = new ArrayList();
		// Only the "univar" stream is offered, and it is the only name fillStream answers.
		streams.add(STREAMNAME);
		return streams;

	}

	public boolean hasStreams() {
		return true;
	}

	/**
	 * Validates the data
	 * 
	 * @throws CodingException
	 *             , thrown when the data is incomplete
	 */
	private void validate() throws CodingException {
		// The checks run in this order, so only the first missing value is reported.
		if (getInputTable() == null) {
			throw new CodingException(
					"No input table given in no meta counts stored process.");
		}
		if (getOutputTable() == null) {
			throw new CodingException(
					"No output table given in no meta counts stored process.");
		}
		if (getDbLibname() == null) {
			throw new CodingException(
					"No database libname given in no meta counts stored process.");
		}
		if (getMAMetaLibname() == null) {
			throw new CodingException(
					"No MAMeta libname given in no meta counts stored process.");
		}

	}

	/**
	 * Gets the string representation of the object.
	 * 
	 * @return string representation of this object.
	 */
	public String toString() {

		// Only the tables and libnames are listed; the variables and mode are left out.
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("\ninTable=" + getInputTable());
		buf.append("\noutTable=" + getOutputTable());
		buf.append("\nmametalibname=" + getMAMetaLibname());
		buf.append("\ndblibname=" + getDbLibname());
		return buf.toString();
	}
}
