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
 * Arguments and the "histovar" XML stream for the histogram metadata stored process.
 * isMultiProcesssMDGeneration selects the mode. Single-process mode uses _vars and the result
 * table. Multi-process mode groups variables by output table in _varsMap.
 */
public class HistoMeta2StoredProcessData extends StoredProcessData
{
    private static final long serialVersionUID = 1L;
    
    private String _storedProcessName = "histoMeta";

    private String _result;
    private String _maMetaLibname;
    private String _dbLibname;
    private List _vars = new ArrayList();
    private String _mode = REPLACE;
    private int _idWidth = 50;

    public static final String REPLACE = "replace";
    public static final String APPEND = "append";
    public static final String DATE_ONLY = "Date";
    public static final String DATE_WITH_TIME = "Datetime";
    public static final String NOT_A_DATE = "None";
    
    private Map _varsMap = new HashMap();
    private Map subjectTableNamesMap;
    private String univariateStatsTableName;
    
    /**
     * Constructs a HistoMeta2StoredProcessData instance.
     * @param sid The SAS Session Id for the stored process.
     */
    public HistoMeta2StoredProcessData(SID sid, boolean isNewDesign)
    {
        super(sid, isNewDesign);
        setName(_storedProcessName);
    }

    public HistoMeta2StoredProcessData(SID sid)
    {
        super(sid);
        setName(_storedProcessName);
    }

    /**
     * Constructs a HistoMeta2StoredProcessData instance.
     * @param sid The SAS Session Id for the stored process.
     * @param name The name of the stored process.
     */
    public HistoMeta2StoredProcessData(SID sid,String name)
    {
        super(sid, name);
        // Field initializers run after super(sid, name) and reset this to "histoMeta", so the
        // given name has to be stored again.
        _storedProcessName  = name;
    }

    /**
     * Return a Map with the arguments properly set for this class.
     * The arguments are checked with isValid first.
     * @return the argument map
     */
    public Map getArgsMap() throws CodingException
    {
        // Throws before any argument is added if a required field is missing.
        isValid();
        Map parms = super.getArgsMap();
        
        parms.put("table",getInputTable());
        parms.put("results",getResult());
        // The id width goes out as text; it is "50" unless setIdWidth was called.
        parms.put("varlen",Integer.toString(getIdWidth()));
        parms.put("mode",getMode());
        parms.put("mametalibname",getMAMetaLibname());
        parms.put("dblibname",getDbLibname());
        parms.put("univar", univariateStatsTableName);
        return parms;
    }

    /**
     * When the stored process is run, then
     * this method is the method that should be called to
     * return an object which will contain the result of
     * the stored process when executed.
     *
     * @return an MAMetaRulesResultData2 instance for multi-process generation, otherwise an MACellResultData instance
     */
    public MAResultData getResultInstance()
    {
        if (_resultData==null){
        	// The result type is fixed on the first call. Changing the mode flag or the subject
        	// table map afterwards does not affect the cached object, so in multi-process mode set
        	// subjectTableNamesMap before the first call.
        	if (isMultiProcesssMDGeneration)
        		_resultData = new MAMetaRulesResultData2(super._sid,subjectTableNamesMap);
        	else
        		_resultData = new MACellResultData(super._sid);
        }
        return _resultData;
    }

    
    /**
     * Used to set the data for the next histogram variable meta definition to be created
     * @param var The variable/column name the histogram is for.
     * @param dataItem The friendly name the histogram is for.
     * @param idList The identifer names list.
     * @param view The view the results should be added to.
     * @param bins The number of bins the histogram should have.
     * @param start The starting position for the histogram.
     * @param inc The increment for the histogram.
     */
    public void addVariable(String var, String dataItem, List idList, String view, int bins, double start, double inc)
    {
        // A bin count of 0 means the default of 16. Any other value, including a negative one, is
        // kept.
        if (bins==0) bins=16;
        _vars.add(new HistoVar(var,dataItem,idList,view,NOT_A_DATE,bins,start,inc));
    }

    public void addVariable(String var, String dataItem, List idList, String view, int bins, double start, double inc, String mode,String tableName)
    {
        if (bins==0) bins=16;
        
        // The first variable for a table creates its list and registers the table as an output
        // table. A registration failure is only logged; the variable is still recorded in the map.
        if (!_varsMap.containsKey(tableName))
        {
        	_varsMap.put(tableName, new ArrayList());
        	try {
				setOutputTableName(tableName);
			} catch (ApplicationException e) {
				getLog().error("There was an application Exception", e);
				getLog().error("There was an application exception when setting output table name.",e);
			}
        }
        List vars = (List)_varsMap.get(tableName);
        // inTable is always "view1" here, and fillStream2 writes it as INTABLE.
        vars.add(new HistoVar(var,dataItem,idList,view,NOT_A_DATE,bins,start,inc,"view1",mode));
    }
    
    /**
     * Used to set the data for the next date histogram variable meta definition to be created
     * @param var The variable/column name the histogram is for.
     * @param dataItem The friendly name the histogram is for.
     * @param idList The identifer names list.
     * @param dateType either "Date" or "Datetime"
     * @param view The view the results should be added to.
     * @param bins The number of bins the histogram should have.
     * @param start The starting position for the histogram.
     * @param inc The increment for the histogram.
     */
    public void addDateVariable(String var, String dataItem, List idList, String view, String dateType, int bins, double start, double inc)
    {
        if (bins==0) bins=16;
        _vars.add(new HistoVar(var,dataItem,idList,view,dateType,bins,start,inc));
    }
    public void addDateVariable(String var, String dataItem, List idList, String view, String dateType, int bins, double start, double inc, String mode, String tableName)
    {
    	
    	// Same table registration as the per-table addVariable; a bin count of 0 means the default of 16.
    	if (bins==0) bins=16;
    	if (!_varsMap.containsKey(tableName))
    	{
    		_varsMap.put(tableName, new ArrayList());
    		try {
    			setOutputTableName(tableName);
    		} catch (ApplicationException e) {
    			getLog().error("There was an application exception when setting output table name.",e);
    		} 
    	}
    	List vars = (List)_varsMap.get(tableName);
    	vars.add(new HistoVar(var,dataItem,idList,view,dateType,bins,start,inc,"view1",mode));
    }
    
    /**
     * Used to clear out any variables that have been set.
     */
    public void clear()
    {
        // Only the single-process list is emptied; per-table variables in _varsMap remain.
        _vars.clear();
    }
    
    /**
     * Returns the _result.
     * @return String
     */
    public String getResult()
    {
        return _result;
    }

    /**
     * Sets the _result.
     * @param result
     */
    public void setResult(String result)
    {
        _result = result;
    }
    
    /**
     * Sets the mode.  The mode determines how the results sets are handled
     * if the input table has multiple observations.
     * <br>
     * The following modes are supported:
     * <br>
     * <UL>
     * <LI>{@link #REPLACE replace} - If the input dataset has multiple observations,
     *     the result data will be replaced with the latest observation.</LI>
     * <LI>{@link #APPEND append} - If the input dataset has multiple observations,
     *     all result sets will be appended together.
     * </UL>
     * @param mode
     * @throws ApplicationException 
     */
    public void setMode(String mode) throws ApplicationException
    {
        // A null mode throws NullPointerException. Any value other than REPLACE or APPEND is
        // rejected and the previous mode stays in place.
        if (mode.equals(REPLACE) || mode.equals(APPEND))
            _mode = mode;
        else
            throw new CodingException("Unknown mode: " + mode);
    }
    
    public String getMode()
    {
        return _mode;
    }

    /**
     * Returns the _maMetaLibname.
     * @return String
     */
    public String getMAMetaLibname()
    {
        
        return _maMetaLibname;
    }

    /**
     * Sets the _maMetaLibname.
     * @param maMetaLibname The _maMetaLibname to set
     */
    public void setMAMetaLibname(String maMetaLibname)
    {
        _maMetaLibname = maMetaLibname;
    }

    /**
     * Returns the _dbLibname.
     * @return String
     */
    public String getDbLibname()
    {
        return _dbLibname;
    }

    /**
     * Sets the _dbLibname.
     * @param dbLibname The _dbLibname to set
     */
    public void setDbLibname(String dbLibname)
    {
        _dbLibname = dbLibname;
    }

    /**
     *
     * @return null
     * member is not implemented for HistoMeta2StoredProcessData
     */
    public String getMember()
    {
        return null;
    }

    /**
     * A stream that will be given to the stored process engine method for use by SAS. Each HISTOVAR element contains:
     * <ul>
     * <li>view = the view the results are added to</li>
     * <li>var = variable name</li>
     * <li>dataitem = friendly name</li>
     * <li>rule</li>
     * <li>datetime = date type</li>
     * <li>bins = number of bins (default = 16)</li>
     * <li>start = starting position</li>
     * <li>inc = increment</li>
     * </ul>
     * @param streamName
     * @param stream
     * @exception ProcessRunnerException if an I/O or XML error occurs while creating the histogram stream.
     */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
    {
        getLog().debug("fillStream called with streamName " + streamName);
        
        // Only "histovar" is handled. Any other stream name writes nothing and leaves the stream
        // open.
        if (streamName.equals("histovar"))
        {
            try
            {
                OutputStreamWriter osw = newOutputStreamWriter(stream);
                Document doc = XMLUtil.newDocument();
                Node table = doc.createElement("TABLE");
                doc.appendChild(table);
                
                // Multi-process mode writes HISTOVAR elements table by table. Otherwise there is
                // one element per entry of _vars, in insertion order.
                if (isMultiProcesssMDGeneration)
                	fillStream2(doc, table);
                else
                {
                	for (int i=0;i<_vars.size();i++){
                		HistoVar var = (HistoVar)_vars.get(i);
                		Node varNode = doc.createElement("HISTOVAR");
                		varNode.appendChild(XMLUtil.newTextElement(doc, "view", var._view));
                		varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
                		varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._dataItem));
                		varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any"));
                		varNode.appendChild(XMLUtil.newTextElement(doc, "datetime", var._dateType));
                		String value = Double.isNaN(var._bins) ? "." : Integer.toString(var._bins);
                		varNode.appendChild(XMLUtil.newTextElement(doc, "bins", value));
                		// A NaN start or increment is written as ".", the form SAS reads as a
                		// missing numeric value.
                		value = Double.isNaN(var._start) ? "." : Double.toString(var._start);
                		varNode.appendChild(XMLUtil.newTextElement(doc, "start", value));
                		value = Double.isNaN(var._inc) ? "." : Double.toString(var._inc);
                		varNode.appendChild(XMLUtil.newTextElement(doc, "inc", value));
                		table.appendChild(varNode);
                	}
                }

                String xmlStream = XMLUtil.nodeToString(doc);
                int    streamLength = xmlStream.length();
                
                // The whole document is serialized to one string before anything is written.
                osw.write(xmlStream);
                xmlStream = null;
                
                // The XML logger is built only when debug logging is on, so the extra work is
                // skipped otherwise.
                if (getLog().isDebugEnabled())
                {
                    XMLLogger xmlLogger = new XMLLogger();
                    String    header    = "Length of Stream :" + streamLength + " bytes.\n"; 
                    
                    xmlLogger.logXML(header, doc.getDocumentElement(),getLog());
                }
                
                // Closing flushes the buffered XML to the stream, and it also closes the stream
                // that was passed in.
                osw.close();
            }
            catch (IOException e)
            {
                throw new ProcessRunnerException("Error creating metadata stream for histogram stored process.", e);
            }
            catch (XMLUtil.XMLException e)
            {
                throw new ProcessRunnerException("Error creating metadata stream for histogram stored process.", e);
            }
        }
    }
    
    private void fillStream2(Document doc, Node table)
    {
    	// Without an output table list, nothing is added and the stream holds an empty TABLE
    	// element.
    	if (getOutputTableList() == null || getOutputTableList().iterator() == null)
    		return;
    	Iterator iter = getOutputTableList().iterator();
    	while (iter.hasNext())
    	{
    		// Appending "" turns each list entry into the string key used in _varsMap. A table
    		// with no variables added is skipped.
    		String tableName = iter.next()+"";
    		
    		List vars = (List)_varsMap.get(tableName);
    		if (vars == null) continue;
    		
    		Iterator varIter = vars.iterator();
    		if (varIter==null) continue;
    		
    		while(varIter.hasNext())
    		{
    			HistoVar var = (HistoVar)varIter.next();
    			Node varNode = doc.createElement("HISTOVAR");
        		varNode.appendChild(XMLUtil.newTextElement(doc, "INTABLE", var._inTable));
        		varNode.appendChild(XMLUtil.newTextElement(doc, "view", var._view));
        		varNode.appendChild(XMLUtil.newTextElement(doc, "var", var._var));
        		varNode.appendChild(XMLUtil.newTextElement(doc, "dataitem", var._dataItem));
        		varNode.appendChild(XMLUtil.newTextElement(doc, "rule", "Any"));
        		varNode.appendChild(XMLUtil.newTextElement(doc, "datetime", var._dateType));
        		String value = Double.isNaN(var._bins) ? "." : Integer.toString(var._bins);
        		varNode.appendChild(XMLUtil.newTextElement(doc, "bins", value));
        		value = Double.isNaN(var._start) ? "." : Double.toString(var._start);
        		varNode.appendChild(XMLUtil.newTextElement(doc, "start", value));
        		value = Double.isNaN(var._inc) ? "." : Double.toString(var._inc);
        		varNode.appendChild(XMLUtil.newTextElement(doc, "inc", value));
        		// Beyond the single-process fields, each element carries the id width, the
        		// per-variable mode and the output table, so one stream can feed several tables.
        		varNode.appendChild(XMLUtil.newTextElement(doc, "varlen", _idWidth+""));
        		varNode.appendChild(XMLUtil.newTextElement(doc, "MODE", var._mode));
				varNode.appendChild(XMLUtil.newTextElement(doc, "OUTTABLE", tableName));
        		table.appendChild(varNode);
    		}
    	}
    }
    
    /**
	 * Array of streams required by this stored process. Here we return a List containing one name, "histovar".
	 * @return a List of stream names
	 */
	public List getAvailableStreams()
	{
		List streams = new ArrayList();
		// Must match the name checked in fillStream. A new list is returned on every call.
		streams.add("histovar");
		return streams;
	}

	/**
	 * Returns true if this stored process contains any streams that can be filled in using fillStream
	 * can be called by the runner. Here we return true.
	 * @return true
	 */
	public boolean hasStreams()
	{
		return true;
	}
    
    public int getIdWidth()
    {
        return _idWidth;
    }

    public void setIdWidth(int width)
    {
        _idWidth = width;
    }
    
    /**
     * Reports the first missing field. The MAMeta libname and the univariate table are always
     * required. The result table and at least one variable are required only in single-process
     * mode.
     */
    private void isValid() throws CodingException
    {
        if (getMAMetaLibname()==null)
            throw new CodingException("Libname for MAMeta not specified for histogram metadata creation.");

        if (!isMultiProcesssMDGeneration)
        {
	        if (getResult()==null)
	            throw new CodingException("Result table not specified for histogram metadata creation.");
	        if (_vars.isEmpty() || _vars.get(0)==null)
	            throw new CodingException("No variables specified for histogram metadata creation.");
        }
        if (univariateStatsTableName == null)
        	throw new CodingException("No Univariate table name specified for histogram metadata creation.");
    }
    
    /**
     * Sets the subject table names map handed to the result data for multi-process generation.
     **/
    public void setSubjectTableNamesMap(Map subjectTableNamesMap)
    {
    	this.subjectTableNamesMap = subjectTableNamesMap;
    }
    
    public void setUnivariateStatsTableNameForHistogramData(String univariateStatsTableName)
    {
    	this.univariateStatsTableName = univariateStatsTableName;
    }
    
    /**
     * One histogram request. This is an inner, non-static class, so each instance holds a
     * reference to its enclosing object. The 8-argument constructor leaves _inTable and _mode
     * null; only the 10-argument form supplies what fillStream2 writes.
     */
    public class HistoVar
    {
        private String _var;
        private String _dataItem;
        private List _idList;
        private String _view;
        private int    _bins;
        private double _start;
        private double _inc;
        private String _dateType = NOT_A_DATE;
        private String _inTable;
        private String _mode;
        
        public HistoVar(String var, String dataItem, List idList, String view, String dateType, int bins, double start, double inc)
        {
            _var = var;
            _dataItem = dataItem;
            _idList = idList;
            _view = view;
            // Overwrites the NOT_A_DATE default, even with null.
            _dateType = dateType;
            _bins = bins;
            _start = start;
            _inc = inc;
        }
        
        public HistoVar(String var, String dataItem, List idList, String view, String dateType, int bins, double start, double inc, String inTable, String mode)
        {
            _var = var;
            _dataItem = dataItem;
            _idList = idList;
            _view = view;
            _dateType = dateType;
            _bins = bins;
            _start = start;
            _inc = inc;
            _mode = mode;
            _inTable = inTable;
        }		
    }
}
