/*
 * Collects histogram variable definitions and, when the stored process asks for the "histovar"
 * stream, writes them out as one XML TABLE document of HISTOVAR elements. The inherited
 * isMultiProcesssMDGeneration flag selects the storage. When false, variables go into one flat
 * list and the result table comes from setResult. When true, they are grouped per output table in
 * _varsMap and written by fillStream2 with extra per-variable table and mode elements. getArgsMap
 * validates first, so the MAMeta libname, the univariate table name and, in flat mode, the result
 * table and at least one variable must be set before arguments are requested.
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

public class HistoSQLStoredProcessData extends StoredProcessData
{
	private static final long serialVersionUID = 1L;

	/**
	 * The first constructor uses this default process name; the second replaces it with the
	 * caller's name.
	 */
	private String _storedProcessName = "MaSqlHistoMeta";
	private String _result;
	private String _maMetaLibname;
	private String _dbLibname;

	/**
	 * Holds HistoSQL entries for flat mode only; the per-table overloads of addVariable and
	 * addDateVariable write to _varsMap instead.
	 */
	private List _vars = new ArrayList();
	/**
	 * setMode accepts only REPLACE or APPEND, so this stays one of the two constants.
	 */
	private String _mode = REPLACE;
	/**
	 * Sent as the "varlen" argument and, in multi-table mode, repeated as a varlen element on
	 * every variable.
	 */
	private int _idWidth = 50;
	/**
	 * Stays null until setUnivariateStatsTableNameForHistogramData is called; isValid throws while
	 * it is null.
	 */
	private String univariateStatsTableName=null;

	public static final String REPLACE = "replace";
	public static final String APPEND = "append";
	public static final String DATE_ONLY = "Date";
	public static final String DATE_WITH_TIME = "Datetime";
	public static final String NOT_A_DATE = "None";

	/**
	 * One variable's histogram request; fillStream and fillStream2 read its fields directly.
	 */
	public class HistoSQL
	{
		private String _var;
		private String _dataItem;
		private String _query;
		private int _bins;
		private double _start;
		private double _inc;
		/**
		 * Both constructors overwrite this default with the caller's value.
		 */
		private String _dateTime="None";
		private String _dateType="";
		private String _inTable;
		private String _mode;

		/**
		 * Leaves _inTable and _mode null; the flat-mode writer never reads those two fields.
		 */
		public HistoSQL(String var, String dataItem, String query, String dateTime,String dateType, int bins,
				double start, double inc)
		{
			_var = var;
			_dataItem = dataItem;
			_query = query;
			_dateType = dateType;
			_dateTime = dateTime;
			_bins = bins;
			_start = start;
			_inc = inc;
		}
		
		/**
		 * Adds the input table and mode that fillStream2 writes as INTABLE and MODE.
		 */
		public HistoSQL(String var, String dataItem, String query, String dateTime,String dateType, int bins,
				double start, double inc,String inTable, String mode)
		{
			_var = var;
			_dataItem = dataItem;
			_query = query;
			_dateType = dateType;
			_dateTime = dateTime;
			_bins = bins;
			_start = start;
			_inc = inc;	
			_mode=mode;
			_inTable=inTable;
		}
	}

	public HistoSQLStoredProcessData(SID sid)
	{
		super(sid);
		setName(_storedProcessName);
	}

	public HistoSQLStoredProcessData(SID sid, String name)
	{
		super(sid, name);
		_storedProcessName = name;
	}



	@Override
	public Map getArgsMap() throws CodingException
	{
		// Runs first so that a missing setting throws CodingException before any argument is
		// added.
		isValid();
		Map parms = super.getArgsMap();
		parms.put("outTable", getResult());
		parms.put("varlen", Integer.toString(getIdWidth()));
		parms.put("mode", getMode());		
		parms.put("mametalibname", getMAMetaLibname());
		// These two arguments are fixed and do not depend on any setter.
		parms.put("excludeMissing", "Y");
		parms.put("binTechnique", "REL");
		parms.put("univar",this.univariateStatsTableName);
		return parms;
	}
	
	@Override
	public MAResultData getResultInstance()
	{
		// Created once and cached; the type depends on the mode flag at the first call, and a
		// later flag change has no effect.
		if (_resultData == null)
		{
			if(isMultiProcesssMDGeneration){
				// subjectTableNamesMap must already be set at this point, because it is read only
				// here.
				_resultData = new MAMetaRulesResultData2(super._sid,this.subjectTableNamesMap);
			}else{
				_resultData = new MACellResultData(super._sid);
			}
		}

		return _resultData;
	}

	public void addVariable(String var, String dataItem, String query,
			int bins, double start, double inc)
	{
		// A bin count of 0 becomes 16; a negative count is kept as given.
		if(bins==0)
			bins=16;
		_vars.add(new HistoSQL(var, dataItem, query, "None", "", bins, start, inc));
	}
	
	public void addVariable(String var, String dataItem, String query,
			int bins, double start, double inc, String mode, String tableName)
	{
		if(bins==0)
			bins=16;
		// The first variable for a table creates its list and registers the table as an output
		// table. If registration fails, the error is only logged, and the list and the variable
		// are still stored.
		if (!_varsMap.containsKey(tableName)) {
			_varsMap.put(tableName, new ArrayList());
			try {
				setOutputTableName(tableName);
			} catch (ApplicationException e) {
				getLog().error(
						"There was an application exception when setting output table name.",
						e);
			}
		}
		
		//get the vars list for the out table
		List vars = (List)_varsMap.get(tableName);
		// The input table is always "view1" for variables added this way.
		vars.add(new HistoSQL(var, dataItem, query, "None", "", bins, start, inc,"view1",mode));
	}
	
	public void addDateVariable(String var, String dataItem, String query, String dateTime, String dateType,
			int bins, double start, double inc)
	{
		if(bins==0)
			bins=16;
		_vars.add(new HistoSQL(var, dataItem, query, dateTime, dateType, bins, start, inc));
	}
	
	public void addDateVariable(String var, String dataItem, String query, String dateTime, String dateType,
			int bins, double start, double inc, String mode, String tableName)
	{
		if(bins==0)
			bins=16;
		if (!_varsMap.containsKey(tableName)) {
			_varsMap.put(tableName, new ArrayList());
			try {
				setOutputTableName(tableName);
			} catch (ApplicationException e) {
				getLog().error(
						"There was an application exception when setting output table name.",
						e);
			}
		}
		
		List vars = (List)_varsMap.get(tableName);
		vars.add(new HistoSQL(var, dataItem, query, dateTime, dateType, bins, start, inc,"view1",mode));
	}

	

	/**
	 * Empties only the flat list; per-table variables in _varsMap are kept.
	 */
	public void clear()
	{
		_vars.clear();
	}

	public String getResult()
	{
		return _result;
	}

	public void setResult(String result)
	{
		_result = result;
	}
	
	public String getMode()
  {
    return _mode;
  }

	/**
	 * A null mode throws NullPointerException from equals; any other string is rejected with
	 * CodingException.
	 */
	public void setMode(String mode) throws ApplicationException
	{
		if (mode.equals(REPLACE) || mode.equals(APPEND))
		{
			_mode = mode;
		} else
		{
			throw new CodingException("Unknown mode: " + mode);
		}
	}

	public String getMAMetaLibname()
	{
		return _maMetaLibname;
	}

	public void setMAMetaLibname(String maMetaLibname)
	{
		_maMetaLibname = maMetaLibname;
	}
	
	public String getDbLibname()
  {
    return _dbLibname;
  }

  public void setDbLibname(String dbLibname)
  {
    _dbLibname = dbLibname;
  }

	@Override
	public String getMember()
	{
		return null;
	}
	
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
	{
		getLog().debug("fillStream called with streamName " + streamName);

		// Any other stream name writes nothing and leaves the stream untouched.
		if (streamName.equals("histovar"))
		{
			try
			{
				// With no charset argument, the writer encodes with the platform default charset.
				OutputStreamWriter osw =
						new OutputStreamWriter(stream);
				Document doc = XMLUtil.newDocument();
				Node table = doc.createElement("TABLE");
				doc.appendChild(table);
				if(isMultiProcesssMDGeneration)
					fillStream2(doc, table);
				else{	
					// One HISTOVAR element per variable, in the order the variables were added.
					for (int i = 0; i < _vars.size(); i++)
					{
						HistoSQL var = (HistoSQL)_vars.get(i);
						Node varNode = doc.createElement("HISTOVAR");
						varNode.appendChild(XMLUtil.newTextElement(doc, "query", var._query));
						varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._dataItem));

						varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
						varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any"));
						varNode.appendChild(XMLUtil.newTextElement(doc, "datetype", var._dateType));
						varNode.appendChild(XMLUtil.newTextElement(doc, "datetime", var._dateTime));
				
						String value = Double.isNaN(var._bins) ? "." : Integer.toString(var._bins);
						varNode.appendChild(XMLUtil.newTextElement(doc, "nbins", value));

						// A NaN start is written as "."; a start of 2.5 is written as "2.5". The
						// inc value below follows the same rule.
						value = Double.isNaN(var._start) ? "." : Double.toString(var._start);
						varNode.appendChild(XMLUtil.newTextElement(doc, "start", value));

						value = Double.isNaN(var._inc) ? "." : Double.toString(var._inc);
						varNode.appendChild(XMLUtil.newTextElement(doc, "inc", value));
						table.appendChild(varNode);
					}
				}
				// The whole document is serialized to one string before anything is written.
				String xmlStream = XMLUtil.nodeToString(doc);
				int streamLength = xmlStream.length();
				osw.write(xmlStream);
				// Remove the in-memory representation of the stream
				xmlStream = null;
				// The debug log runs after the write and reports the serialized string's length.
				if(getLog().isDebugEnabled()){
					XMLLogger xmlLogger = new XMLLogger();
					String header = "Length of Stream :" + streamLength + " bytes.\n";
					xmlLogger.logXML(header, doc.getDocumentElement(), getLog());
				}
				// Closing flushes the writer's buffered text into the stream; without it the
				// output could be left incomplete.
				osw.close();
			} catch (IOException e)
			{
				throw new ProcessRunnerException("Error creating metadata stream for histogram stored process.", e);
			} catch (XMLUtil.XMLException e)
			{
				throw new ProcessRunnerException("Error creating metadata stream for histogram stored process.", e);
			}
		}
	}


	/**
	 * Walks the registered output tables in list order. Each table's variables become HISTOVAR
	 * elements carrying INTABLE, varlen, MODE and OUTTABLE in addition to the flat-mode fields. A
	 * table that has no list in _varsMap is skipped.
	 */
	private void fillStream2(Document doc, Node table){
		Iterator iter = getOutputTableList().iterator();
		while(iter.hasNext()){
			// String concatenation turns each element into its string form, so it matches the keys
			// used in _varsMap.
			String tableName = iter.next()+"";
			List vars = (List)_varsMap.get(tableName);
			if(vars!=null){
				Iterator iter1 =vars.iterator();
				if(iter1!=null){
					while(iter1.hasNext()){
						HistoSQL var = (HistoSQL)iter1.next();
						Node varNode = doc.createElement("HISTOVAR");
						varNode.appendChild(XMLUtil.newTextElement(doc, "INTABLE", var._inTable));
						varNode.appendChild(XMLUtil.newTextElement(doc, "query", var._query));
						varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._dataItem));

						varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
						varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any"));
						varNode.appendChild(XMLUtil.newTextElement(doc, "datetype", var._dateType));
						varNode.appendChild(XMLUtil.newTextElement(doc, "datetime", var._dateTime));
				
						String value = Double.isNaN(var._bins) ? "." : Integer.toString(var._bins);
						varNode.appendChild(XMLUtil.newTextElement(doc, "nbins", value));
						
						value = Double.isNaN(var._start) ? "." : Double.toString(var._start);
						varNode.appendChild(XMLUtil.newTextElement(doc, "start", value));

						value = Double.isNaN(var._inc) ? "." : Double.toString(var._inc);
						varNode.appendChild(XMLUtil.newTextElement(doc, "inc", value));
						
						varNode.appendChild(XMLUtil.newTextElement(doc, "varlen", this._idWidth+""));
						
						varNode.appendChild(XMLUtil.newTextElement(doc, "MODE", var._mode));
						
						varNode.appendChild(XMLUtil.newTextElement(doc, "OUTTABLE", tableName));
						
						table.appendChild(varNode);
					}	
				}
			}			
		}
	}

	@Override
	public List getAvailableStreams()
	{
		List streams = new ArrayList();
		streams.add("histovar");
		return streams;
	}

	@Override
	public boolean hasStreams()
	{
		return true;
	}

	/**
	 * @return Returns the idWidth.
	 */
	public int getIdWidth()
	{
		return _idWidth;
	}

	/**
	 * @param width
	 *		The idWidth to set.
	 */
	public void setIdWidth(int width)
	{
		_idWidth = width;
	}

	/**
	 * The MAMeta libname and the univariate table name are always required. The result table and a
	 * non-empty variable list with a non-null first entry are required only in flat mode.
	 */
	private void isValid() throws CodingException
	{
		if (getMAMetaLibname() == null)
		{
			throw new CodingException("Libname for MAMeta not specified for histogram metadata creation.");
		}
		if(!isMultiProcesssMDGeneration){
			if (getResult() == null)
			{
				throw new CodingException("Result table not specified for histogram metadata creation.");
			}
			if (_vars.isEmpty() || _vars.get(0) == null)
			{
				throw new CodingException("No variables specified for histogram metadata creation.");
			}
		}
		if(this.univariateStatsTableName==null){
			throw new CodingException("No Univariate table name specified for histogram metadata creation.");
		}
	}
	
	private Map subjectTableNamesMap;
	public void setSubjectTableNamesMap(Map subjectTableNamesMap){
		this.subjectTableNamesMap=subjectTableNamesMap;
	}
	
	/**
	 * Keyed by output table name; each value is a list of HistoSQL entries for that table.
	 */
	private Map _varsMap = new HashMap();
	

	public void setUnivariateStatsTableNameForHistogramData(
			String univariateStatsTableName) {
		this.univariateStatsTableName=univariateStatsTableName;		
	}
}
