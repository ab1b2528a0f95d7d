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
 * This stored process data returns a univariate statistics report for the file 
 * which is used as the input table.
 *
 */
public class UnivariateStatsStoredProcessData extends StoredProcessData 
{
    /**
     * Holds the unique object ID used by the Java serialization mechanism.
     */
    private static final long serialVersionUID = 1L;

	// Stored process name for univar
	private final static String STOREDPROCESSNAME = "UnivariateStats";

	/**
	 * Name of the only stream this class fills; fillStream writes nothing for any other name, and
	 * getAvailableStreams reports just this one.
	 */
	private final static String STREAMNAME = "univar";

    /**
	 * This type indicates that this processs creates a new file and therefore
	 * columns defined in columns tab would be the only columns present in the
	 * file.
	 */
	public static final String REPLACE = "Replace";

	/**
	 * This type indicates that this processs acts on an already existing file
	 * and therefore any column already defined for that file would also be
	 * present.
	 */
	public static final String APPEND = "Append";

	/**
	 * Variable is of numeric type.
	 */
	public static final String TYPE_NUMERIC = "N";

	/**
	 * Variable is of date type.
	 */
	public static final String TYPE_DATE = "Y";

	/**
	 * Matches the IDLISTSEPARATOR value that fillStream writes into every UNIVAR element, so the
	 * idList given to addVariable should use this character between identifiers.
	 */
	public static final String VAR_ID_LIST_SEPARATOR = "|";

	public static final String VAR_LIST_SEPARATOR = " ";
	
	/**
	 * Starts as Replace; setMode accepts only Replace or Append. The mode given to addVariable is
	 * kept per variable and is not checked against these.
	 */
	private String _mode = REPLACE;

	private List _vars = new ArrayList();
	
	/**
	 * Maps each table name to the UnivariateStatsVar entries added for it. Every key is also in
	 * _inputTableList, which gives fillStream the order in which tables were first seen.
	 */
	private Map _varsMap = new HashMap();
	
	
	private String _maMetaLibname;
	private String _dbLibname;
	
    /**
     * Makes a new UnivariateStatsStoredProcessData and initializes its list of
     * input table names as an empty list.  The name of the stored process is also
     * set to UnivariateStats.
     * @param sid SID to invoke the stored process with.
     */
    public UnivariateStatsStoredProcessData(SID sid)
    {
        super(sid);
        // addVariable and fillStream both use this list, so it has to exist before the first
        // variable is added.
        this._inputTableList = new ArrayList();
        setName(STOREDPROCESSNAME);
    }
    
    /** Makes a new UnivariateStatsStoredProcessData call this constructor when new metadata definitions are used.
     * @param sid The SID to invoke the stored process with
     * @param isNewDesign
     */
    public UnivariateStatsStoredProcessData(SID sid, boolean isNewDesign)
    {
        super(sid, isNewDesign);
        setName(STOREDPROCESSNAME);
    }    

    public String getMAMetaLibname ()
	{
		return _maMetaLibname;
	}

	public void setMAMetaLibname ( String maMetaLibname )
	{
		this._maMetaLibname = maMetaLibname;
	}
	
	public String getDbLibname ()
	{
		return _dbLibname;
	}

	public void setDbLibname ( String dbLibname )
	{
		this._dbLibname = dbLibname;
	}


    /**
	 * Get the Mode associated with the column definition.
	 * 
	 * @return String representing either Replace or Append mode.
	 */
	public String getMode() {
		return _mode;
	}

	/**
	 * Set the mode to either Replace or Append.
	 * 
	 * @param mode
	 *                The String representing either Replace or Append mode.
	 */
	public void setMode(String mode) throws ApplicationException {

		// Comparison is exact and case-sensitive, so "replace" is rejected. A null mode throws
		// NullPointerException here rather than CodingException.
		if (!mode.equals(REPLACE) && !mode.equals(APPEND)) {			
				throw new CodingException("Unknown mode: " + mode);
		} 
		
		this._mode = mode;
		
	}  
	
	
    /**
     * Populates a Map suitable for consumption by the MAQuery stored process infrastructure.
     */
    public Map getArgsMap() throws CodingException
    {
        // With isMultiProcesssMDGeneration set, validation is skipped and the libnames go into the
        // map even if they are null. Otherwise the first missing table or libname throws before
        // any arguments are built.
        if (!this.isMultiProcesssMDGeneration)
        {
            validate();
        }
        Map args = super.getArgsMap();
        args.put( "mametalibname", getMAMetaLibname() );
        args.put("dblibname", getDbLibname() );

        return args;
    }

    /**
     * Returns a result instance to process the results of this stored process.
     */
    public MAResultData getResultInstance()
    {
        // Created on the first call and reused afterwards, so every caller sees the same result
        // object.
        if (this._resultData == null)
        {
            this._resultData = new MAMetaRulesResultData2(super._sid, true);            
        } 
        return this._resultData;
    }
    
    
    /**
	 * Add a variable to the list of columns. For the case of an File selected
	 * by the user the context can either be 1) creation of a new file or 2)
	 * layering more columns on existing file.
	 * 
	 * @param idList
	 *                String representing identifier names for the columns
	 * @param varList
	 *                String representing one or more columns
	 * @param type
	 *                String representing the type of the column
	 * @param sql
	 *                String representing the SQL for the column
	 * @param mode
	 *                String representing either Replace or Append mode.
	 */
    public void addVariable(String idList,
    		                String varList,
    		                String type,
    		                String sql,
    		                String mode,
    		                String tableName)
    {
    	// The first variable for a table registers the table in both the map and the list. A table
    	// therefore appears once in _inputTableList no matter how many variables are added for it.
    	if (!_varsMap.containsKey(tableName))
    	{
    		_varsMap.put(tableName, new ArrayList());
    		_inputTableList.add( tableName);
    		
    	}
    	
    	List vars = (List)_varsMap.get(tableName);
    	vars.add(new UnivariateStatsVar(idList, varList, type, sql, mode));
    }
    
    /**
     * Always returns null. This process gets its tables through the univar stream.
     */
    public String getMember ()
    {
        return null;
    }
    
    /**
     * Creates the XML metadata stream required for input to the stored process.
     * @param streamName The name of the stream requested.
     * @param stream The output stream to write the metadata to.
     */
    public void fillStream( String streamName, OutputStream stream ) throws ProcessRunnerException
    {
    	getLog().debug("fillStream called with streamName " + streamName);
    	
        // Any other stream name returns without writing or closing the stream.
        if(streamName.equals(STREAMNAME))
        {
            try
            {
                OutputStreamWriter osw = newOutputStreamWriter(stream);
                Document doc = XMLUtil.newDocument();
                // Write out the XML
                Node table = doc.createElement("TABLE");
                doc.appendChild(table);
                
                Iterator iter = this._inputTableList.iterator();
                while(iter.hasNext())
                {
                	// The list element itself is the map key, exactly as addVariable stored it.
                	// A null element keeps a null name, which is written as UNKNOWN below.
                	Object tableKey = iter.next();
                	String tableName = (tableKey == null) ? null : tableKey +"";

                	List vars = (List)_varsMap.get(tableKey);
                	
        			Iterator iter1 = vars.iterator();
        			
        			if (iter1 != null)
        			{
        				while ( iter1.hasNext())
        				{
        					UnivariateStatsVar var = (UnivariateStatsVar)iter1.next();
        					Node varNode = doc.createElement("UNIVAR");
        					
        		            String _tabName = tableName;
        		            // An empty table name is written as UNKNOWN, so TABLENAME is never
        		            // empty in the stream.
        		            if (null == _tabName || "".equals(_tabName)) _tabName = "UNKNOWN";
        					varNode.appendChild(XMLUtil.newTextElement(doc,  "TABLENAME", _tabName));                	
        					
        		             // inTable and outTable are the same for every UNIVAR element. Only
        		             // the table name and the variable fields differ between elements.
        		             varNode.appendChild(XMLUtil.newTextElement(doc,  "inTable", getInputTable() ));                	
        		            			                	
        		            varNode.appendChild(XMLUtil.newTextElement(doc,  "IDLIST", var._varIdList));                	
        		            varNode.appendChild(XMLUtil.newTextElement(doc,  "IDLISTSEPARATOR", "|"));                	
        		             varNode.appendChild(XMLUtil.newTextElement(doc,  "VARLIST", var._varList));                	
        		            varNode.appendChild(XMLUtil.newTextElement(doc,  "ISDATE", var._type));                	
        		            varNode.appendChild(XMLUtil.newTextElement(doc,  "sql", var._sql));                	
        		                       
        		            varNode.appendChild(XMLUtil.newTextElement(doc,  "outTable", getOutputTable()));                	
        		            varNode.appendChild(XMLUtil.newTextElement(doc,  "Mode", var._mode));                	
        		            table.appendChild(varNode);        					
        					
        				}
        				
        			}
                }     
                
                String xmlStream = XMLUtil.nodeToString(doc);
                // Character count of the serialized XML. It is used only in the debug log header.
                int streamLength = xmlStream.length();
                
                osw.write(xmlStream);
                // Drops the string after writing; the document itself stays referenced for the
                // debug log below.
                xmlStream = null;
                
                if (getLog().isDebugEnabled())
                {
                    XMLLogger xmlLogger = new XMLLogger();
                    String header = "Length of Stream :" + streamLength + " bytes.\n";
                    xmlLogger.logXML(header, doc.getDocumentElement(), this.getLog());
                }
                // Closing the writer also closes the stream passed in by the caller.
                osw.close();
            }
            catch (IOException e)
            {
                // IO and XML failures are wrapped the same way, keeping the original exception as
                // the cause.
                throw new ProcessRunnerException("Error creating metadata stream for NoMetaCounts stored process.", e);
            }
            catch (XMLUtil.XMLException e)
            {
                throw new ProcessRunnerException("Error creating metadata stream for NoMetaCounts stored process.", e);
            }
        }
    }   
    
    public List getAvailableStreams()
    {
    	List streams = new ArrayList();
    	streams.add(STREAMNAME);
        return streams;
    }

    public boolean hasStreams()
    {
        return true;
    }

    /**
     * The checks run in a fixed order and stop at the first missing value, so only one problem is
     * reported per call.
     */
    private void validate() throws CodingException
    {
        String msg = null;
        if (getInputTable() == null)
        {
            msg = "No input table given in no meta counts stored process.";
            throw new CodingException(msg);
        }
        if (getOutputTable() == null)
        {
            msg = "No output table given in no meta counts stored process.";
            throw new CodingException(msg);
        }
        if (getDbLibname() == null)
        {
            msg = "No database libname given in no meta counts stored process.";
            throw new CodingException(msg);
        }
        if (getMAMetaLibname() == null)
        {
            msg = "No MAMeta libname given in no meta counts stored process.";
            throw new CodingException(msg);
        }
    }
    
    @Override
    public String toString()
    {
        // Shows tables and libnames only; the registered variables are not included.
        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        buf.append("\ninTable=" + getInputTable());
        buf.append("\noutTable=" + getOutputTable());
        buf.append("\nmametalibname=" + getMAMetaLibname());
        buf.append("\ndblibname=" + getDbLibname());
        return buf.toString();
    }
    
    /**
     * Holds the values of one addVariable call unchanged. fillStream reads the fields directly,
     * and each instance is tied to its enclosing object because the class is not static.
     */
    public class UnivariateStatsVar
    {
    	private String _varList;
    	private String _varIdList;
    	private String _type;
    	private String _sql;
    	private String _mode;
		
    	public UnivariateStatsVar(String idList,
			                      String varList,
			                      String type,
			                      String sql,
			                      String mode)
    	{
			super();
			this._varList = varList;
			this._varIdList = idList;
			this._type = type;
			this._sql = sql;
			this._mode = mode;
		}
    	
    }
}
