/*
 * Collects univariate-statistics variable specs grouped by table and serializes them for the
 * UnivariateStats stored process. addVariable files each spec under its table name in _varsMap and
 * records each new table once in _inputTableList. fillStream later walks the tables in first-added
 * order and writes one UNIVAR element per spec under a TABLE root on the "univar" stream.
 * getArgsMap adds the two libnames to the inherited arguments, first checking through validate
 * that the tables and libnames are set, unless isMultiProcesssMDGeneration is on. Variables must
 * be added before fillStream runs, since the stream is built from whatever the map holds at that
 * moment.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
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
 * UnivariateStatsStoredProcessData  This class extends StoredProcessData to provide the data needed to run the
 *  UnivariateStats stored process.
 */

public class UnivariateStatsStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;

	private static final String STOREDPROCESSNAME = "UnivariateStats";

	private static final String STREAMNAME = "univar";
	
	/**
	 * These libnames are passed as the mametalibname and dblibname arguments, and both must be
	 * non-null when getArgsMap runs validation.
	 */
	private String _maMetaLibname;
	private String _dbLibname;
	
	public static final String REPLACE = "Replace";
	public static final String APPEND = "Append";

	public static final String TYPE_NUMERIC = "N";
	public static final String TYPE_DATE = "Y";
	
	public static final String VAR_ID_LIST_SEPARATOR = "|";
	
	public static final String VAR_LIST_SEPARATOR = " ";
	
	/**
	 * Defaults to Replace, and setMode accepts only REPLACE or APPEND. fillStream writes each
	 * variable's own mode, not this field.
	 */
	private String _mode = REPLACE;

	private List _vars = new ArrayList();
	/**
	 * Maps each table name to the list of UnivariateStatsVar added for it. Being a HashMap, it
	 * also accepts a null table name as a key.
	 */
	private Map _varsMap = new HashMap();
	
	/**
	 * @param sid
	 */
	public UnivariateStatsStoredProcessData(SID sid) {
		super(sid);
		// This list must exist before addVariable runs, because addVariable appends each newly
		// seen table name to it.
		_inputTableList=new ArrayList<String>();
		setName(STOREDPROCESSNAME);
	}
	
	/**
	 * @param sid - SID
	 * @param isNewDesign - boolean
	 */
	public UnivariateStatsStoredProcessData(SID sid, boolean isNewDesign) {
		super(sid, isNewDesign);
		setName(STOREDPROCESSNAME);
	}


    /**
     * Holds the values from one addVariable call. fillStream reads the private fields directly,
     * which an inner class allows.
     */
    public class   UnivariateStatsVar
    {
        private String _varList;
        private String _varIdList;
        private String _type;
        private String _sql;

		private String _mode;

		/**
		 * @param idList - String
		 * @param varList - String
		 * @param type - String
		 * @param sql - String             
		 * @param mode - String
		 */
        public UnivariateStatsVar (String idList, String varList, String type, String sql, String mode){
        	this._varList =  varList;
        	this._varIdList = idList;
        	this._type = type;
        	this._sql = sql;
        	this._mode = mode;
        }
    }
    
	public String getMAMetaLibname() {
		return this._maMetaLibname;
	}

	public void setMAMetaLibname(String maMetaLibname) {
		this._maMetaLibname = maMetaLibname;
	}


	/**
	 * @return dblibname as a String
	 */
	public String getDbLibname() {
		return this._dbLibname;
	}

	/**
	 * @param dbLibname as a String
	 */
	public void setDbLibname(String dbLibname) {
		this._dbLibname = dbLibname;
	}

	/**
	 * @return mode as a String
	 */
	public String getMode() {
		return this._mode;
	}

	/**
	 * @param mode as a String
	 * @throws ApplicationException
	 */
	public void setMode(String mode) throws ApplicationException {
		// The comparison is exact and case-sensitive, so "replace" is rejected with a
		// CodingException. A null mode throws NullPointerException from equals.
		if (!mode.equals(REPLACE) && !mode.equals(APPEND)) {
			throw new CodingException("Unknown mode: " + mode);
		}
		this._mode = mode;
	}

	/** {@inheritDoc}
	 *
	 * @see com.ralnoro.analytics.crm.custdata.storedprocess.AbstractStoredProcessData#getArgsMap()
	 */
	@Override
	public Map getArgsMap() throws CodingException {
		// The inherited flag decides whether validation runs. When it is set, null libnames are
		// put into the map unchecked.
		if (!isMultiProcesssMDGeneration) {
			validate();
		}
		Map args = super.getArgsMap();
		args.put("mametalibname", getMAMetaLibname());
		args.put("dblibname", getDbLibname());
		return args;
	}



	/**  {@inheritDoc}
	 *
	 * @see com.ralnoro.analytics.crm.custdata.storedprocess.AbstractStoredProcessData#getResultInstance()
	 */
	public MAResultData getResultInstance() {
		// Created once and cached in _resultData, so later calls return the same instance.
		if (_resultData == null) {
			_resultData = new MAMetaRulesResultData2(_sid, true);
		}
		return _resultData;
	}

	/** {@inheritDoc} No name field required for UnivariateStats
	 *
	 * @see com.ralnoro.analytics.crm.custdata.storedprocess.AbstractStoredProcessData#getMember()
	 */
	public String getMember() {
		return null;
	}


	/**
	 * Add a Univariate Statistics Variable to the list for the given table
	 *
	 * @param idList String
	 * @param varList  String
	 * @param type  String
	 * @param sql  String
	 * @param mode  String
	 * @param tableName  String
	 */
	public void addVariable(String idList, String varList, 
			String type, String sql, String mode, String tableName) {
		// The first time a table name appears, it gets an empty list and is appended to
		// _inputTableList, and later calls reuse that list. For example, adding to A, then B, then
		// A gives _inputTableList [A, B] with A holding two variables, so the stream writes A's
		// two UNIVAR elements before B's one.
		if (!_varsMap.containsKey(tableName)){
			_varsMap.put(tableName, new ArrayList());
			_inputTableList.add(tableName);
		}
		List vars = (List) _varsMap.get(tableName);
		vars.add(new UnivariateStatsVar(idList, varList, type, sql, mode));
	}

	/** {@inheritDoc}
	 *
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerData#fillStream(String, OutputStream)
	 */
	public void fillStream(String streamName, OutputStream stream)
	throws ProcessRunnerException {

		getLog().debug("fillStream called with streamName " + streamName);

		// Any other stream name is ignored and nothing is written.
		if (streamName.equals(STREAMNAME)) {
			try {
				OutputStreamWriter osw = newOutputStreamWriter(stream);

				Document doc = XMLUtil.newDocument();
				Node table = doc.createElement("TABLE");
				doc.appendChild(table);

				Iterator iter = this._inputTableList.iterator();
				while (iter.hasNext()) {
					Object tableKey = iter.next();
					// Keys are turned back into strings. A null key stays null and is written as
					// UNKNOWN below.
					String tableName = (tableKey == null) ? null : tableKey + "";
					
					List vars = (List) this._varsMap.get(tableKey);
					
					Iterator iter1 = vars.iterator();
					if (iter1 != null){
						while (iter1.hasNext()){

							UnivariateStatsVar var = (UnivariateStatsVar)iter1.next();
	
							Node varNode = doc.createElement("UNIVAR");
							
				            String _tabName=tableName;
				            // A null or empty table name is written as UNKNOWN, so TABLENAME is
				            // never blank.
				            if (null==_tabName || "".equals(_tabName)){
				            	_tabName="UNKNOWN";
				            }
				            
				            
				            varNode.appendChild(XMLUtil.newTextElement(doc,"TABLENAME",_tabName));
				            // inTable and outTable come from the inherited single input and output
				            // tables, so every UNIVAR element carries the same two values whatever
				            // its TABLENAME.
				            varNode.appendChild(XMLUtil.newTextElement(doc,"inTable",getInputTable()));
	
				            
	
				            varNode.appendChild(XMLUtil.newTextElement(doc, "IDLIST", var._varIdList));
	
				            // The separator is sent with each element so the reader can split
				            // IDLIST.
				            varNode.appendChild(XMLUtil.newTextElement(doc, "IDLISTSEPARATOR", VAR_ID_LIST_SEPARATOR));
				            
				            varNode.appendChild(XMLUtil.newTextElement(doc,"VARLIST",var._varList));
				            
				            varNode.appendChild(XMLUtil.newTextElement(doc,"ISDATE",var._type));
				            
				            varNode.appendChild(XMLUtil.newTextElement(doc,"sql",var._sql));

				            varNode.appendChild(XMLUtil.newTextElement(doc,"outTable",getOutputTable()));

				            varNode.appendChild(XMLUtil.newTextElement(doc,"Mode",var._mode));

				            
				            table.appendChild(varNode);
						}
					}
				}
				// The whole document is serialized to one string before anything is written.
				String xmlStream = XMLUtil.nodeToString(doc);

				// Length of the XML stream, logged below when debugging.
				int streamLength = xmlStream.length();

				osw.write(xmlStream);

				// Release the xmlStream for GC
				xmlStream = null;

				// The document is still held, so it can be logged after the string has been
				// released. The header uses the length taken before the release.
				if (getLog().isDebugEnabled()) {
					XMLLogger xmlLogger = new XMLLogger();
					String header = "Length of Stream :" +
					streamLength + " bytes.\n";
					xmlLogger.logXML(header,doc.getDocumentElement(), getLog());
				}

				// Closing the OutputStreamWriter also closes the stream that was passed in.
				osw.close();
			} catch (IOException e) {
				throw new ProcessRunnerException("Error creating metadata stream for NoMetaCounts stored process.",e);
			} catch (XMLUtil.XMLException e) {
				throw new ProcessRunnerException("Error creating metadata stream for NoMetaCounts stored process.",e);
			}
		}
	}

	/** {@inheritDoc}
	 *
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerData#getAvailableStreams()
	 */
	public List getAvailableStreams() {
		// Only the univar stream is offered, matching the single name fillStream handles.
		List streams = new ArrayList();
		streams.add(STREAMNAME);
		return streams;
	}

	/** {@inheritDoc}
	 *
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerData#hasStreams()
	 */
	public boolean hasStreams() {
		return true;
	}

	/**
	 * Checks that the input and output tables and the libnames are set.
	 */
	private void validate() throws CodingException {
		// The checks run in this order and the first null throws, so the message names only one
		// missing value.
		if (getInputTable() == null) {
			throw new CodingException("No input table given in no meta counts stored process.");
		}
		if (getOutputTable() == null) {
			throw new CodingException("No output table given in no meta counts stored process.");
		}
		if (getDbLibname() == null) {
			throw new CodingException("No database libname given in no meta counts stored process.");
		}
		if (getMAMetaLibname() == null) {
			throw new CodingException("No MAMeta libname given in no meta counts stored process.");
		}
	}

	/**  {@inheritDoc}
	 *
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Only the tables and libnames are shown. The variables and the mode are left out.
		StringBuffer buf = new StringBuffer();
		buf.append ("\n");
		buf.append ("\ninTable=" + this.getInputTable());
		buf.append ("\noutTable=" + this.getOutputTable());
		buf.append ("\nmametalibname=" + this.getMAMetaLibname());
		buf.append ("\ndblibname=" + this.getDbLibname());
		return buf.toString();
	}
}
