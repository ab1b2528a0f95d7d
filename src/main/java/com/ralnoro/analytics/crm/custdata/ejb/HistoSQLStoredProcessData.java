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
 * Data bean for the Histogram SQL Metadata Job stored process.
 * 
 * SAS Stored Process Name: MaSqlHistoMeta
 */

public class HistoSQLStoredProcessData extends StoredProcessData{

	private static final long serialVersionUID = 1L;

 //SAS Stored Process Name
 private String _storedProcessName = "MaSqlHistoMeta"; //$NON-NLS-1$

 //Params
 private String _result;
 private String _maMetaLibname;
 private String _dbLibname;

 /**
  * Variables for single-table runs. Multi-table runs (isMultiProcesssMDGeneration) use _varsMap
  * instead, keyed by output table name.
  */
 private List _vars = new ArrayList();
 
 /**
  * Only REPLACE or APPEND can be set through setMode.
  */
 private String _mode = REPLACE;
 
 /**
  * Sent as the "varlen" argument, and repeated on every variable row in multi-table streams.
  */
 private int _idWidth = 50;
 
 private String univariateStatsTableName = null;
 
 public static final String REPLACE = "replace";
 public static final String APPEND = "append";
 
 public static final String DATE_ONLY = "Date";
 public static final String DATE_WITH_TIME = "Datetime";
 public static final String NOT_A_DATE="None";
 
 private Map subjectTableNamesMap;

 private Map _varsMap = new HashMap();

 /**
  * Holder for single query histogram metadata
  *
  */

  public class HistoSQL{
	  private String _var;
	  private String _dataItem;
      private String _query;
      private int _bins;
      private double _start;
      private double _inc;
      private String _dateTime = "None";
      private String _dateType = "";
      private String _inTable;
      private String _mode;

      
      public HistoSQL(String var, String dataItem, String query, String dateTime, String dateType, int bins, double start, double inc){
    	  _var = var;
    	  _dataItem = dataItem;
          _query = query;
          _dateType = dateType;
          _dateTime = dateTime;
          _bins = bins;
          _start = start;
          _inc = inc;
      }
      
      public HistoSQL(String var, String dataItem, String query, String dateTime, String dateType, int bins, double start, double inc, String inTable, String mode){
    	  _var = var;
    	  _dataItem = dataItem;
          _query = query;
          _dateType = dateType;
          _dateTime = dateTime;
          _bins = bins;
          _start = start;
          _inc = inc;
          _mode = mode;
          _inTable = inTable;
      }
 }
 
 /**
  * Constructor
  * @param sid
  */

  public HistoSQLStoredProcessData(SID sid) {
     super(sid);
     setName(_storedProcessName);
 }

 public HistoSQLStoredProcessData(SID sid, String storedProcessName) {
     super(sid, storedProcessName);
     _storedProcessName = storedProcessName;
 }

 /**
     * Returns a Map of request parameters to be used as arguments in the 
     * stored process call.
     * 
     * Add in the table and varname
     */
    @Override
    public Map getArgsMap() throws CodingException{
    	// Validate first, so a missing libname, result table, variable list or univariate table
    	// name throws before any argument is built.
    	isValid();
        Map parms = super.getArgsMap();
        parms.put("outTable", getResult()); //$NON-NLS-1$
        parms.put("varlen", Integer.toString(getIdWidth()));
        parms.put("mode", getMode());
        parms.put("mametalibname", getMAMetaLibname()); //$NON-NLS-1$
        // These two arguments are fixed and sent on every call.
        parms.put("excludeMissing","Y");
        parms.put("binTechnique", "REL");
        parms.put("univar", univariateStatsTableName);
        return(parms);
    }
 @Override
 public MAResultData getResultInstance(){
     // Created once. The class depends on the multi-table flag at the first call; changing the
     // flag later does not replace it. In multi-table mode, set the subject table map before this
     // call.
     if (_resultData == null)
    	 if (isMultiProcesssMDGeneration)
    		 _resultData = new MAMetaRulesResultData2(_sid, subjectTableNamesMap);
    	 else
    		 _resultData = new MACellResultData(_sid); 
     return(_resultData);
 }

	/**
	 * Add a Histogram Variable to the list.
	 */
	public void addVariable(String var, String disItem, String query, int bins, double start, double inc){
		//for bins 0 used base bin value
		if (bins == 0) bins = 16;
		// A bin count of 0 has already become the default of 16; other values, negative included,
		// pass through. "None" and an empty date type mark a non-date variable.
		_vars.add(new HistoSQL(var, disItem, query, "None", "", bins, start, inc));
	}

	/**
	 * Add a Histogram Variable to the list. for single process multi-tables
	 */
	public void addVariable(String var, String disItem, String query, int bins, double start, double inc, String mode, String tableName){
		//for bins 0 used base bin value
		if (bins == 0) bins = 16;
		// The first variable for a table creates its list and registers the table as an output
		// table. A registration failure is only logged, and the variable is still stored.
		// fillStream2 writes only tables returned by getOutputTableList.
		if (!_varsMap.containsKey(tableName)){
			_varsMap.put(tableName, new ArrayList());
			try{
				setOutputTableName(tableName);
			}catch(ApplicationException appEx){
				getLog().error("There was an application exception when setting output table name.", appEx);
			}
		}
		List vars = (List)_varsMap.get(tableName);
		// In multi-table mode the input table is always "view1".
		vars.add(new HistoSQL(var, disItem, query, "None", "", bins, start, inc, "view1", mode));
	}

	/**
	 * Add a Date Histogram Variable to the list.
	 */
	public void addDateVariable(String var, String disItem, String query, String dateTime, String dateType, int bins, double start, double inc){
		//for bins 0 used base bin value
		if (bins == 0) bins = 16;
		_vars.add(new HistoSQL(var, disItem, query, dateTime, dateType, bins, start, inc));
	}

	/**
	 * Add a Date Histogram Variable to the list. for single process multi-tables
	 */
	public void addDateVariable(String var, String disItem, String query, String dateTime, String dateType, int bins, double start, double inc, String mode, String tableName){
		//for bins 0 used base bin value
		if (bins == 0) bins = 16;
		// Same table registration as the numeric variant; a failure is only logged.
		if (!_varsMap.containsKey(tableName)){
			_varsMap.put(tableName, new ArrayList());
			try{
				setOutputTableName(tableName);
			}catch(ApplicationException appEx){
				getLog().error("There was an application exception when setting output table name.", appEx);
			}
		}
		List vars = (List)_varsMap.get(tableName);
		vars.add(new HistoSQL(var, disItem, query, dateTime, dateType, bins, start, inc, "view1", mode));
	}

	
	/**
	 * Delete all of the variables from the list
	 */
	public void clear(){
		// Empties only the single-table list; _varsMap and registered output tables are kept.
		_vars.clear();	
	}
	
	/**
	 * @return Returns the result.
	 */
	public String getResult() {
		return _result;
	}
	/**
	 * @param result The result to set.
	 */
	public void setResult(String result) {
		_result = result;
	}
	
	/**
	 * @return Returns the mode.
	 */
	public String getMode() {
		return _mode;
	}
	/**
	 * @param mode The mode to set.
	 */
	public void setMode(String mode) throws ApplicationException{
		// Exact, case-sensitive match; a null mode throws NullPointerException before the check.
		if (mode.equals(REPLACE) || mode.equals(APPEND) )
			_mode = mode;
		else throw new CodingException("Unknown mode: " + mode);
		
	}
	
	/**
	 * @return Returns the SAS libname for MA Metadata.
	 */
	public String getMAMetaLibname() {
		return _maMetaLibname;
	}
	/**
	 * @param maMetaLibname The SAS libname for MA Metadata to set.
	 */
	public void setMAMetaLibname(String maMetaLibname) {
		_maMetaLibname = maMetaLibname;
	}
	
	public String getDbLibname() {
		return _dbLibname;
	}
	public void setDbLibname(String dbLibname) {
		_dbLibname = dbLibname;
	}
	@Override
	public String getMember() {
		return null;
	}
		
	   
	   @Override
	   public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException{
	     	getLog().debug("fillStream called with streamName " + streamName);
	       	// Only the "histovar" stream is produced; any other name writes nothing.
	       	if (streamName.equals("histovar")){
	    		OutputStreamWriter osw;
	    		try{
	    			//create the output stream
	    			osw = new OutputStreamWriter(stream);
	    			
	    			//create the xml doc
	    			Document doc = XMLUtil.newDocument();
	    			Node table = doc.createElement("TABLE");
	    			doc.appendChild(table);
	    			
	    			// Multi-table mode writes per-table rows from _varsMap; otherwise _vars is
	    			// written in insertion order.
	    			if (isMultiProcesssMDGeneration){
	    				fillStream2(doc, table);
	    			}else{
		    			//add in all of the variables
		    			for (int i=0; i<_vars.size(); i++){
		    				HistoSQL var = (HistoSQL)_vars.get(i);
		    				Node varNode = doc.createElement("HISTOVAR");
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "query", var._query)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._dataItem)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any")); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "datetype", var._dateType)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "datetime", var._dateTime)); //$NON-NLS-1$
		    				String value = Double.isNaN(var._bins)?".":Integer.toString(var._bins);
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "nbins", value)); //$NON-NLS-1$
		    				// A NaN start or increment is written as ".", the SAS missing value.
		    				value = Double.isNaN(var._start)?".":Double.toString(var._start);
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "start", value)); //$NON-NLS-1$
		    				value = Double.isNaN(var._inc)?".":Double.toString(var._inc);
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "inc", value)); //$NON-NLS-1$
		    				
		                 	table.appendChild(varNode);
		    			}
	    			}

                 	
                 	//write the xml doc to the stream
                 	String xmlStream = XMLUtil.nodeToString(doc);

                 	int streamLength = xmlStream.length();
                 	osw.write(xmlStream);
                 	xmlStream = null; //for GC
                 	//when debugging, log the stream length along with the document
                 	if (getLog().isDebugEnabled())
                    {
                        XMLLogger xmlLogger = new XMLLogger();
                        String header = "Length of Stream :" + streamLength + " bytes.\n";
                        xmlLogger.logXML(header, doc.getDocumentElement(), getLog());
                    }
                 	// Closing the writer flushes it and also closes the stream passed in.
                 	osw.close();
	    		}catch(IOException ioe){
	    			throw new ProcessRunnerException("Error creating metadata stream for histogram stored process.", ioe); //$NON-NLS-1$
	    		}catch(XMLUtil.XMLException  xmle){
	    			throw new ProcessRunnerException("Error creating metadata stream for histogram stored process.", xmle); //$NON-NLS-1$	    			
	    		}
	    	}
	   }
	   
	  private void fillStream2(Document doc, Node table){
	  		// Tables are visited in output-table-list order; a table with no entry in _varsMap
	  		// adds no rows.
	  		Iterator iter = getOutputTableList().iterator();
	  		while (iter.hasNext()){
	  			String tableName = iter.next() + "";
	  			//add in all of the variables
	  			
	    		List vars = (List)_varsMap.get(tableName);
	    		if (vars != null){
		    		Iterator iter1 = vars.iterator();
		    		if (iter1 != null) {
		    			while (iter1.hasNext()){
				    		HistoSQL var = (HistoSQL)iter1.next();
		    				Node varNode = doc.createElement("HISTOVAR");
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "INTABLE", var._inTable)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "query", var._query)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._dataItem)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any")); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "datetype", var._dateType)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "datetime", var._dateTime)); //$NON-NLS-1$
		    				String value = Double.isNaN(var._bins)?".":Integer.toString(var._bins);
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "nbins", value)); //$NON-NLS-1$
		    				value = Double.isNaN(var._start)?".":Double.toString(var._start);
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "start", value)); //$NON-NLS-1$
		    				value = Double.isNaN(var._inc)?".":Double.toString(var._inc);
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "inc", value)); //$NON-NLS-1$
		    				// Uses _idWidth as it is when the stream is written, not when the
		    				// variable was added.
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "varlen", _idWidth + "")); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "MODE", var._mode)); //$NON-NLS-1$
		    				varNode.appendChild(XMLUtil.newTextElement(doc, "OUTTABLE", tableName));
		                 	table.appendChild(varNode);
		    			}
		    		}
	    		}

	  		}
	   }

	    
	    /**
	     * Available streams for this stored process
	     * 
	     */
		@Override
		public List getAvailableStreams() {
			List streams = new ArrayList();
			streams.add("histovar");
			return streams;
		}

		/**
		 * Does this stored process have streams
		 * always true
		 */
		@Override
		public boolean hasStreams() {
			return true;
		}        
		
		/**
		 * @return Returns the varlen.
		 */
		public int getIdWidth() {
			return _idWidth;
		}
		/**
		 * @param varlen The varlen to set.
		 */
		public void setIdWidth(int varlen) {
			_idWidth = varlen;
		}
		
		/**
		 * The libname and univariate table are always required. A result table and at least one
		 * non-null variable are required only outside multi-table mode.
		 */
		private void isValid() throws CodingException{
 	       if(getMAMetaLibname() == null) 
	    	   throw(new CodingException("Libname for MAMeta not specified for histogram metadata creation."));
 	       if(!isMultiProcesssMDGeneration && getResult() == null) 
	    	   throw(new CodingException("Result table not specified for histogram metadata creation."));
 	       if(!isMultiProcesssMDGeneration && (_vars.isEmpty() || _vars.get(0) == null)) 
	    	   throw(new CodingException("No variables specified for histogram metadata creation."));
 	       if(univariateStatsTableName == null) 
	    	   throw(new CodingException("No Univariate table name specified for histogram metadata creation."));
		}
		
		public void setSubjectTableNamesMap(Map subjects){
			subjectTableNamesMap = subjects;
		}

		/**
		 * Univariate Stats Table needs to be set prior to running the histogram stored proc.
		 * @param univariateStatsTable
		 */

		public void setUnivariateStatsTableNameForHistogramData(String univariateStatsTable){
			// Must be set before getArgsMap; otherwise isValid throws a CodingException.
			univariateStatsTableName = univariateStatsTable;
		}
		
	}
