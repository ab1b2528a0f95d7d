package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stored process instance used to verify a list of tables on a SAS
 * server.
 *
 */
@Deprecated
class VerifyTablesStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 1L;
    
    /**
     * Also used by VerifySASObjectsStoredProcessData.
     */
    public static final String 
        STOREDPROCESSNAME = "MA_Verify_Tables";
    
    /**
     * Chunk size for getMissingTableNames. For example, 2000 names run the stored process three
     * times, with 900, 900 and 200 names.
     */
    public final static int 
	    MAX_TABLE_NAMES = 900;
	    
    private static final String
        STREAMNAME = "vermeta",
        DATASET_NAME = "TableData",
        COLUMN_NAME = "name";
    
	/**
	 * Holds Strings. It stays null until setTableNames; getArgsMap refuses to run while it is
	 * null.
	 */
	private List _tableNames=null; 
	private MAResultDataVerifyTables _resultInstance = null;
	
	public VerifyTablesStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}
	
	/**
	 * Sets the names of the tables to check.
	 *
	 * @param tableNames Table names: List&lt;String&gt;.
	 * @precondition tableNames != null.
	 */
	public void setTableNames(List tableNames) {
	    _tableNames = tableNames;
	}
	
    /**
     * Returns a map of stored process property-value pairs.  The returned
     * map is formatted to match the input parameters of the stored process.
     * 
     * @return argsMap, of parameter name-value pairs, for the stored process
     *         to be run.
     * @exception CodingException Thrown if table names have not been set.
     */
    @Override
    public Map getArgsMap()
    	throws CodingException 
    {
        if (null == _tableNames) {
            throw new CodingException("null tableNames");
        }
        
        Map args = super.getArgsMap();
        // The libref must be set before this call and before getResultInstance, or
        // getLibRef().name() has nothing to read.
        args.put("tblLibrary", getLibRef().name());

        return args;
    }

	/**
	 * Get the list of streams available from this job.  Only one is
	 * supported, the stream carrying the table names to check.
	 */
	@Override
	public List getAvailableStreams(){
        getLog().debug("getAvailableStreams called, returning "
            + STREAMNAME);
	    List streams = new ArrayList();
	    streams.add(STREAMNAME);
	    return streams;
	}
	
    @Override
	public String getMember(){
	    return null;
	}
	
	/**
	 * Returns an instance of this stored processes' MAResultData object;
     * the returned instance should be associated with <tt>this</tt> stored
     * process.
	 */
	@Override
	public MAResultData getResultInstance() {
		// The lib name is captured on the first call; a later setLibRef does not change it.
		if(null==_resultInstance) {
			_resultInstance = new MAResultDataVerifyTables(getSid());
			_resultInstance.setLibName(getLibRef().name());
		}
		return _resultInstance;
	}
	    
    @Override
    public boolean hasStreams(){
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }

    @Override
    public void fillStream(String streamName,
                           OutputStream stream) throws 
            ProcessRunnerException 
	{
        getLog().debug("fillStream called with streamName "
            + streamName+"");
        
        // Any other stream name is ignored and nothing is written.
        if(streamName.equals(STREAMNAME)){
            try {
            	OutputStreamWriter osw = newOutputStreamWriter(stream);

            	//
            	// Build stream xml
            	//
            	String xmlStream = buildXmlStream();
            	osw.write(xmlStream); 
            	osw.close();
            }
            catch (IOException e){
                throw new ProcessRunnerException("Error creating "
                    + "metadata stream for export stored process.", e);
            } 
            catch (CodingException ce) {
                throw new ProcessRunnerException("Coding error creating "
                    + "metadata stream for export stored process.", ce);
            }
            catch (ApplicationException ae) {
                throw new ProcessRunnerException("Error creating "
                    + "metadata stream for export stored process.", ae);
            }
        } 
    }
    
	/**
	 * Builds the XML stream to be sent to the table verification
	 * stored process.
     *
     * @param doc The xml document to build.
	 * @param root Root element of the xml document.
	 * @throw ApplicationException Any XML utility failure results in one of these.
     * @return Table names as XML in single-level document.
	 */
	@Override
	public String buildXmlStream(Document doc, Element root)
        throws CodingException,
            ApplicationException
	{
        //
        // Add the name of each table to check as an element to
        // the root element.  There are no required attributes. 
        //
        try {
        	// A null or empty list yields a document with only the root element.
        	if(null != _tableNames && ! _tableNames.isEmpty()) {
        		Iterator iter = _tableNames.iterator();
        		while(iter.hasNext()) {
	                //
	                // Create a single element for each table name
	                //
        			String tableName =(String)iter.next(); 
        			//
        			// Strip off any library reference and send only the table
        			// name to the stored process.
        			//
        			int idx= tableName.indexOf('.')+1;
        			if(idx>0) {
        				tableName = tableName.substring(idx);
        			}
                    Element table = doc.createElement(DATASET_NAME);
                    table.appendChild(XMLUtil.newTextElement(doc, COLUMN_NAME, tableName));
                    root.appendChild(table);
                }
            }
            return XMLUtil.nodeToString(doc);
        }
        catch (XMLUtil.XMLException e) {
            throw new ApplicationException("Error creating stream xml", e);
        }
	}
	
	
	/**
	 * Wrapper for the stored process to verify if tables exist in MATABLES.
	 *
	 *
	 * @param sid SAS connection for which table names should be verified.
	 * @param tablesToCheck List of tables to test for existence.  No
	 *   maximum number of tables exists, as we invoke the stored process
	 *   repeatedly if the list is too large.
	 * @precondition null != sid && null != tablesToCheck
	 * @return List of tables that were not found, or null if none are missing.
	 * @throw ApplicationException Unexpected error.
	 */
	public static List getMissingTableNames(SID sid,
	                                        List tablesToCheck)
        throws ApplicationException
    {
	    return getMissingTableNames(sid, tablesToCheck, MAConst.LibRef.MATABLES);
	}
	
    /**
     * Wrapper over StoredProcess to check if tables exist.
     *
     * @param sid SAS Connection id -- details about the SAS server.
     * @param tablesToCheck List of tables to check for existence. Any
     *     library qualifier in the table names is dropped.
     * @param libref Library reference in which the tables are checked.
     * @return List of tables that were not found, or null if none are missing.
     * @exception ApplicationException Any unexpected error. 
     */
    public static List getMissingTableNames(SID sid,
                                            List tablesToCheck, 
                                            MAConst.LibRef libref)
        throws ApplicationException
    {
        // Null arguments are a caller error and are not reported as ApplicationException.
        if(null == sid || null == tablesToCheck) {
        	throw new IllegalArgumentException(); // coding error
        }
        
        List rv = null;
        StopWatch timer = new StopWatch();
        timer.start();
        
        //
        // Break the requests up into chunks of at most MAX_TABLE_NAMES tables.
        // 
        for(int i=0; i<tablesToCheck.size(); i+=MAX_TABLE_NAMES) {
        	//
        	// Create a request
        	//
        	int max = i+MAX_TABLE_NAMES;
        	if(max>tablesToCheck.size()) {
        		max = tablesToCheck.size();
        	}
        	// subList is a view of tablesToCheck, so the caller must not add or remove entries
        	// until this method returns.
        	List procList = tablesToCheck.subList(i,max);
    		// A fresh instance per chunk, so each chunk has its own names and result object.
    		VerifyTablesStoredProcessData spd = new VerifyTablesStoredProcessData(sid);
            spd.setLibRef(libref);
            spd.setTableNames(procList);

            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
            
            MAQueryInterface maQuery = dpml.createMAQuery(sid);
            maQuery.setStoredProcess(spi);
            maQuery.execute();
            
            //
            // Get the results
            //
            MAResultData maResults = ((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
            if (!maResults.getResultsOK()){
                Log logInstance = LoggingService.getInstance().getLog(VerifyTablesStoredProcessData.class.getName());
                // The first failing chunk throws, and misses already found in earlier chunks are
                // not returned.
                throw FlowUtility.getStoredProcessException(maResults, logInstance);
            }
            
            //
            // Now add each missing table to total list of misses.
            //
            List badTables = ((MAResultDataVerifyTables)spd.getResultInstance()).getBadTables();
            if(null != badTables && !badTables.isEmpty()) {
            	// Created only on the first miss, sized for the whole input, so the result is
            	// either null or non-empty.
            	if(null == rv) rv = new ArrayList(tablesToCheck.size());
            	rv.addAll(badTables);
            }
        }

        //
        // Log the time spent
        //
        timer.stop();
        LoggingService ls = LoggingService.getInstance();
        Log log = ls.getLog(sid, VerifyTablesStoredProcessData.class.getName());
        if (log.isDebugEnabled()) {
                log.debug( "Time to verify all tables: " + timer.toString());
        }
        
        //
        // Return null or non-empty List<String>
        //
        return rv;
    }
    
    @Override
    protected boolean isDefaultExecutableInWorkspace(){
        return true;
    }      
}
