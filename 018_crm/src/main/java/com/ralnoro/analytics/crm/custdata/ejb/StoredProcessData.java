/*
 * Holds the inputs for one stored process run and turns them into what the process runner reads: a
 * map of named string arguments from getArgsMap and, when the "inpmeta" stream is requested, an
 * XML document describing the expected input table columns. Callers set table names, subject keys,
 * sort variables and input table descriptors through setters beforehand, and the build methods
 * read that state only when the runner calls them. A shared separator, a single space by default,
 * joins every multi-value argument and column list. Subclasses supply the member and an empty
 * result holder, and can add XML through the buildXmlStream(Document, Element) hook.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.StoredProcessDescriptionDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.InputTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serves as StoredProcessStreamInput through hasStreams, getAvailableStreams and fillStream;
 * concrete subclasses must implement getMember and getResultInstance.
 */
public abstract class StoredProcessData implements Serializable, StoredProcessStreamInput
{
    private static final long serialVersionUID = 2L;

    // members
    protected SID           _sid;
    protected String          _name;
    protected MemberTableDO   _inputMemberTableDO;
    /**
     * Entries may be MemberTableDO objects or plain Strings; getInputTableList turns both into
     * names and drops entries of any other type.
     */
    protected List            _inputTableList;
    /**
     * Node names are written into the arguments only when an input table list is also set, because
     * getArgsMap reads them inside that branch.
     */
    protected List            _inputTableNodeNameList;
    /**
     * Holds MemberTableDO entries; getOutputTable reports only the first entry, while
     * getOutputTableList reports all of them.
     */
    protected List            _outputTableList;
    protected MAResultData    _resultData;
    protected String          _subjectId = null;
    /**
     * When set, this string is passed verbatim as SubjectKeys and takes precedence over keys
     * looked up from _subjectId.
     */
    protected String          _subjectIDs = null;
    protected List            _sortVarList = null;
    private boolean           _supportMemberCount = true; // Normally, the stored process will report the member count.
    /**
     * Created lazily by getLog the first time logging is needed.
     */
    private Log               _log = null;	
    private static String	  SPACE = " ";
    /**
     * Joins values in inputTableList, inputTableNodeNameList, SubjectKeys, SortClause, parameter
     * strings and expected column lists.
     */
    private String            _separator = null;
    private boolean           _validateArgsMap = true;
    /**
     * Each InputTableDescriptor becomes one InputMeta element in the inpmeta XML built by
     * buildInputTableXml.
     */
    protected List            _inputTableDescriptor = null;
    /**
     * fillStream compares requested stream names with this value without regard to case.
     */
    protected static final String INPUT_META_STREAM = "inpmeta";
    
    // If True then a single stored process runs for each subject;
    // passed to the stored process as the mp_flg argument.
    protected Boolean isMultiProcesssMDGeneration = null;
    
    // Number of concurrent subject meta data generation processes
    protected Integer maximumNumberOfConcurrentSubjectsToGenerateMD = null;
    
    /**
     * getArgsMap resolves this key to a libname for the MATables argument.
     */
    protected MAConst.LibRef _libRef = MAConst.LibRef.MATABLES;
    
    public StoredProcessData(SID sid)
    {
    	this(sid, null); // isMultiProcesssMDGeneration defaults to false.
    }

    /**
     * Sets the defaults the other constructors build on: a space separator, single-process
     * generation and a concurrency of one.
     */
    public StoredProcessData(SID sid, String name)
    {
        setSid(sid);
        _name = name;
        _separator = SPACE; // default
        isMultiProcesssMDGeneration = new Boolean(false);
        maximumNumberOfConcurrentSubjectsToGenerateMD = new Integer(1);
    }
    
    public StoredProcessData(SID sid, String name, boolean isMultiProcesssMDGeneration)
    {
        this(sid, name); 
        // Replaces the false value set by the delegated constructor.
        this.isMultiProcesssMDGeneration = new Boolean(isMultiProcesssMDGeneration);
    }

    public StoredProcessData(SID sid, boolean isMultiProcesssMDGeneration)
    {
        this(sid, null); 
        this.isMultiProcesssMDGeneration = new Boolean(isMultiProcesssMDGeneration);
    }

    public SID getSid()
    {
        return _sid;
    }
    public void setSid(SID sid)
    {
        _sid = sid;
    }
    public String getName()
    {
        return _name;
    }
    public void setName(String name)
    {
    	_name = name;
    }
    public String getInputTable()
    {
        // Returns null until an input table has been set by either setter.
        return (_inputMemberTableDO == null) ? null : _inputMemberTableDO.getTableName();
    }
    public void setInputTable(MemberTableDO inputMemberTableDO)
    {
        _inputMemberTableDO = inputMemberTableDO;
    }
    public void setInputTableName(String tableName)
    {
    	// Replaces any previously set input table object with a new one that carries only the
    	// name.
    	_inputMemberTableDO = new MemberTableDO();
    	_inputMemberTableDO.setTableName(tableName);
    }
    public String getSubject()
    {
        return _subjectId;
    }
    public void setSubject(String subjectId)
    {
        _subjectId = subjectId;
    }
    /**
     * Returns a new list of table names in list order, skipping null entries; returns null rather
     * than an empty list when no output list was ever set.
     */
    public List getOutputTableList()
    {
    	List<String> outputTableNames = null;
    	if (_outputTableList != null)
    	{
    		outputTableNames = new ArrayList<String>();
    		for (Iterator i=_outputTableList.iterator(); i.hasNext();)
    		{
    			MemberTableDO memberTableDO = (MemberTableDO)i.next();
    			if (memberTableDO != null) outputTableNames.add(memberTableDO.getTableName());
    		}
    	}
    	return outputTableNames;
    }
    public void setOutputTableList(List outputTableList)
    {
        _outputTableList = outputTableList;
    }
    public void setOutputTable(MemberTableDO memberTableDO)
    {
    	// In multi-process mode each call appends to the existing list; otherwise each call starts
    	// a new list. For example, calls with tables A and then B leave [A, B] in multi-process
    	// mode but only [B] otherwise.
    	if (isMultiProcesssMDGeneration)
    	{
    		if (_outputTableList == null)
    			 _outputTableList = new ArrayList<MemberTableDO>();
    	}
    	else
    	{
    		_outputTableList = new ArrayList<MemberTableDO>();
    	}
    	_outputTableList.add(memberTableDO);
    }
    public void setOutputTableName(String tableName) throws ApplicationException
    {
    	// Follows the same append-or-replace rule as setOutputTable, driven by the multi-process
    	// flag.
    	if (isMultiProcesssMDGeneration)
    	{
    		if (_outputTableList == null)
   			 _outputTableList = new ArrayList<MemberTableDO>();
    	}
    	else
    	{
    		_outputTableList = new ArrayList<MemberTableDO>();
    	}
    	
		MemberTableDO memberTableDO = new MemberTableDO();
		memberTableDO.setTableName(tableName);	
		_outputTableList.add(memberTableDO);
    }
    /**
     * Has three outcomes: null when no list was ever set, an empty string when the list is empty,
     * and otherwise the first entry's name, or null when that entry is null.
     */
    public String getOutputTable()
    {
    	String tableName = null;
    	if (_outputTableList != null)
    	{
    		if (_outputTableList.size() > 0)
    		{
    			MemberTableDO memberTableDO = (MemberTableDO)_outputTableList.get(0);
    			if (memberTableDO != null)
    				tableName = memberTableDO.getTableName();
    		}
    		else tableName = "";
    	}
        return tableName;
    }
    /**
     * A value set here is used verbatim as SubjectKeys in getArgsMap, so no key lookup is made for
     * the subject.
     */
    public void setSubjectIDs(String id)
    {
         _subjectIDs = id;
    }
    public String getSubjectIDs()
    {
        return _subjectIDs;
    }
    
    public void setLibRef(MAConst.LibRef libref)
    {
        _libRef = libref;
    }
    
    public MAConst.LibRef getLibRef()
    {
        return _libRef;
    }

    public void setSortVarList(List sortVars)
    {
        _sortVarList = sortVars;
    }
    public List getSortVarList()
    {
        return _sortVarList;
    }
    /**
     * The lookup goes through the DataPatternManager singleton and is scoped to this instance's
     * SID.
     */
    public VarInfoDO getVarInfoDO(String varInfoId) throws ApplicationException
	{
	    DataPatternManager dpm;
	
	    dpm = DataPatternManager.getInstance();
	    return dpm.getVarInfoDO(getSid(), varInfoId);
	}

    /**
     * Returns a Map object containing the parameter names and arguments (values) for the stored process.
     * The following arguments are included:
     * 		MAVersion - SAS Customer Analytics version number (i.e. 4.2.1)
     * 		MADebug - "Y" if SAS logging is basic or detailed, otherwise "N"
     * 		MATables - the assigned runspec libref for the SAS Citizenship 
     *        tables for this application instance
     * @return a Map object containing the input arguments for the stored process (key=parameter key, param value=value)
     * @throws CodingException
     */
    public Map getArgsMap() throws CodingException
    {
        // Every value put into this map is a String, including the numeric concurrency limit.
        Map args = new HashMap();
        String version = "";
        
        // Get a Customer Analytics Version and SAS Logging level
        EnvironmentDataDO env = getEnvironmentDataDO();
        boolean sasLogging;
		// When the environment data cannot be read, version stays an empty string and MADebug
		// becomes "N".
		if (env != null)
		{
			version = env.getVersionNumber();
			// Only the basic and detailed logging levels switch debugging on; any other level
			// string gives "N".
			if (env.getSasLoggingLevel().equals("sasLoggingLevelBasic") 
					|| env.getSasLoggingLevel().equals("sasLoggingLevelDetailed"))
				sasLogging = true;
			else sasLogging = false;
		}
		else sasLogging = false;
		
		// MAVersion - used in SAS code to determine the application version (i.e. 4.2.1)
		args.put("MAVersion",version);
		
		// MADebug - controls SAS logging
		if (sasLogging)
			args.put("MADebug","Y");
		else args.put("MADebug","N");
		
		// MATables - SAS libref for the SAS Citizenship tables for this application instance.
		String targetLibname = null;
		// A failure to resolve the libname is ignored, so MATables is left out of the map rather
		// than failing the whole call.
		try
		{
        	MAConfigLocal macli = MAConfigLocalFactory.getMAConfig();
        	targetLibname = macli.getLibname(getSid(), getLibRef());
		}
		catch (ApplicationException e) 
        {
        }
		// An empty libname is treated the same as a missing one, and no MATables entry is written.
		if (targetLibname != null && targetLibname.length() > 0)
			args.put("MATables",targetLibname);

        // Always written; the constructors and setters keep this field non-null, with a default of
        // 1.
        args.put("max_concur_procs", maximumNumberOfConcurrentSubjectsToGenerateMD.toString());
		// Sent as "Y" or "N" for the stored process.
		if (isMultiProcesssMDGeneration != null) {
			 args.put("mp_flg", isMultiProcesssMDGeneration.booleanValue() ? "Y" : "N");
		}
        
		// SubjectKeys - the internal keys of an individual subject
		String subjectId = getSubject();
        // With a subject set, explicit subject IDs win and otherwise keys are derived from the
        // subject's variables, with lookup failures rethrown as CodingException. Without a
        // subject, SubjectKeys appears only when explicit IDs were set.
        if (subjectId != null) 
        {
			try 
			{
				String vars = getSubjectIDs();
				if (vars == null) 
				{
					vars = getSubjectKeys(subjectId);
				}
				args.put("SubjectKeys", vars);
			} 
			catch (ApplicationException e) 
			{
				throw new CodingException("Error getting subject keys.",e);
			}
        }
        else
        {
        	String vars = getSubjectIDs();
        	if(vars != null)
        		args.put("SubjectKeys", vars);
        }
       
		// SortClause - a list of sort columns to use in non-signature stored processes 
		// e.g. "descending recency website".
        if (getSortVarList() != null && getSortVarList().size() >0)
        {
			try 
			{
				// SortClause is added only for a non-empty sort list; a failure while resolving a
				// variable is rethrown as CodingException.
				args.put("SortClause",getSortClause());
			} 
			catch (ApplicationException ae) 
			{
				throw new CodingException("Error getting sort clause: ", ae);
			}
        }
        
        // Joins the input table names with the separator; for example, tables A and B with the
        // default separator give "A B".
        if (getInputTableList() != null) {

        	StringBuffer stb = new StringBuffer(40 * getInputTableList().size());
        	StringBuffer nodeNameBuffer = new StringBuffer(40 * getInputTableList().size());
        	boolean notFirst = false;
        	Iterator iter = getInputTableList().iterator();
        	while (iter.hasNext()) {
        		if (notFirst) {
        			stb.append(getSeparator());
        			nodeNameBuffer.append(getSeparator());
        		}
        		notFirst = true;
        		stb.append((String) iter.next());
        	}
        	args.put("inputTableList", stb.toString());   
        	// Clears the buffer so that it can be reused for the node name list.
        	stb.setLength(0);
        	// Node names are joined the same way and then sent as inputTableNodeNameList.
        	if (getInputTableNodeNameList() != null) {
        		iter = getInputTableNodeNameList().iterator();
        		notFirst = false;
        		while (iter.hasNext()) {
        			if (notFirst) {
        				stb.append(getSeparator());
        			}
        			notFirst = true;
        			stb.append((String) iter.next());
        		}
        		args.put("inputTableNodeNameList", stb.toString());
        		stb.setLength(0);
        	}
        }

        return args;
    }

    /**
     * Returns the columns in a given subject as a SAS code string. 
     * For example: "HouseholdID IndividualID" for a household level popmatrix with 2 key variables.
     * Column names will have a "." prepended to indicate that they are in the first table of a join.
     * @param subjectId
     * @return column names for the subject as a SAS code string.
     * @throws ApplicationException
     */
    protected String getSubjectKeys(String subjectId) throws ApplicationException
    {
        // Keys keep the order of the subject variable list. For example, "t.HouseholdID" and
        // "IndividualID" join to "HouseholdID IndividualID".
        StringBuffer buffer=new StringBuffer();

    	List varInfoList = DataPatternManager.getInstance().getSubjectVariableList(getSid(), subjectId);
        for (int vi=0;vi<varInfoList.size();vi++)
        {
        	VarInfoDO varInfoDO = (VarInfoDO)varInfoList.get(vi);
        	String thisID = varInfoDO.getSasName();
        	
        	// Everything after the last dot is kept, e.g. "t.HouseholdID" becomes "HouseholdID".
        	// Names without a dot pass through unchanged.
        	int lastDot = thisID.lastIndexOf(".");
            if (lastDot >= 0) 
            {
                thisID = thisID.substring(lastDot + 1);
            }
            if (vi>0) buffer.append(getSeparator());
            buffer.append(thisID);
        }
        return buffer.toString();
    }

    public abstract String getMember();

    
	// Subclasses return an empty MAResultData instance which receives 
	// the XML from the stored process.
	abstract public MAResultData getResultInstance();

	/**
	 * Utility method for helping to construct param string values 
	 * for the stored process arguments. 
	 * This method should be used to correctly create SAS string values 
	 * from their java equivalents, including escaping embedded quotes and 
	 * the creation of the proper quoting. 
	 * 
	 * String values are quoted. Long, Integer, Double and Date values 
	 * have their toString() value returned; other types throw a CodingException.
	 * 
	 * @param inValue
	 * @return
	 */
	public static String getSasProcString (Object inValue) throws CodingException
	{
		String returnValue;
		
		returnValue = inValue.toString(); // default
		if (inValue instanceof String) {
			if (inValue == null) {
				returnValue = "'''";
			} else {
				final String in = (String) inValue;
				// Embedded single quotes are doubled and the whole value is wrapped in single
				// quotes, so O'Neil becomes 'O''Neil'.
				returnValue = "'" + in.replaceAll("'", "''") + "'";
			}
		} else if (inValue instanceof Long
				|| inValue instanceof Integer
				|| inValue instanceof Double
				|| inValue instanceof Date) {
			
			// Handled by toString() default
		} else {
			// Any other type, such as Boolean, is rejected with a CodingException.
			throw new CodingException(
				"StoredProcessData.getSasProcString does() not yet handle objects of class "
				+ inValue.getClass().getName()
			);
		}
		
		return returnValue; 
   
	}
	
    /**
     * By default no streams are advertised; subclasses that want the runner to request inpmeta
     * override this and getAvailableStreams.
     */
    public boolean hasStreams()
    {
        return false;
    }
    
    public List getAvailableStreams()
    {
        return null;
    }

    /**
     * Only the inpmeta name produces output; for any other name nothing is written to the stream.
     */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
    {
    	getLog().debug("fillStream called with streamName " + streamName);
        if (streamName.equalsIgnoreCase(INPUT_META_STREAM))
        {
            try 
            {
            	// The writer already carries the XML declaration, so only the document body is
            	// written next.
            	OutputStreamWriter osw = newOutputStreamWriter(stream);
            	
            	String xmlStream = buildXmlStream();
            	osw.write(xmlStream);
            	// Closing the writer flushes the text and also closes the stream passed in.
            	osw.close();
            } 
            catch (IOException e) 
            {
                // I/O, coding and application failures are all wrapped in ProcessRunnerException,
                // the only checked exception this method declares.
                throw new ProcessRunnerException("Error creating metadata stream for stored process.", e);
            }
            catch (CodingException e) 
            {
                throw new ProcessRunnerException("Coding error creating metadata stream for stored process.", e);
            }
            catch (ApplicationException e) 
            {
                throw new ProcessRunnerException("Error creating metadata stream for stored process.", e);
            }
        }
    }
    
    /**
     * If the arguments cannot be built, the failure is not passed on; the parameters become a
     * single Status entry that reports the process as not ready.
     */
    public StoredProcessDescriptionDO getProcessDescription()
    {
    	StoredProcessDescriptionDO desc = new StoredProcessDescriptionDO();
    	desc.setProgram(getName());
    	try {
			desc.setParameters(getArgsMap());
		} catch (CodingException e) {
			Map m = new HashMap();
			m.put("Status", "This stored process is not ready to run.");
			desc.setParameters(m);
		}
    
    	return desc;
    }
    
    /**
     * Joins each element's string form with the separator; a null or empty list gives an empty
     * string, and [1, 2, 3] gives "1 2 3".
     */
    protected String getParameterString(List aList)
    {
        int i;
        StringBuffer buf = new StringBuffer();
        if(aList != null)
        {
            Iterator iterator = aList.iterator();
            i=0;
            while(iterator.hasNext())
            {
                if(i++>0) buf.append(this.getSeparator());
                Object obj = iterator.next();
                buf.append(obj);
            }
        }
        return buf.toString();
    }
    
    /**
     * Converts the Java time to a SAS datetime number through SASDateTimeFormat and renders it
     * with Double.toString; a null date gives null.
     */
    protected String convertDateTimeArg(Date d)
    {
    	String rval = null;
    	
    	if(d != null)
    	{
    		rval = Double.toString(SASDateTimeFormat.javaDateToSASDateTime(d.getTime()));
    	}
    	
    	return rval;
    }
    
    /**
     * Same as convertDateTimeArg but produces a SAS date number.
     */
    protected String convertDateArg(Date d)
    {
    	String rval = null;
    	
    	if(d != null)
    	{
    		rval = Double.toString(SASDateTimeFormat.javaDateToSASDate(d.getTime()));
    	}    	
    	return rval;    	
    }
   
    
    /**
     * Builds a new list on each call: String entries are kept as they are, MemberTableDO entries
     * become their table names, and anything else is dropped. The result is null when no list was
     * set.
     */
    public List getInputTableList()
    {
    	List inputTableNames = null;
    	if (_inputTableList != null)
    	{
    		inputTableNames = new ArrayList();
    		for (Iterator i=_inputTableList.iterator(); i.hasNext();)
    		{
    			Object obj = i.next();
    			if (obj instanceof MemberTableDO) {
	    			MemberTableDO memberTableDO = (MemberTableDO)obj;
	    			if (memberTableDO != null) inputTableNames.add(memberTableDO.getTableName());
    			}
    			else if (obj instanceof String) {
    				inputTableNames.add(obj+"");
    			}
    		}
    	}
    	return inputTableNames;
    }
    public void setInputTableList(List inputTableList)
    {
        _inputTableList = inputTableList;
    }

    /**
     * Produces the SortClause argument text from the current sort variable list.
     */
    protected String getSortClause() throws ApplicationException
    {
    	return getSortSeparatedList(getSortVarList());
    }
    
    /** Return true if the stored process will report the member count.
     * Normally true. */
    public boolean getSupportMemberCount()
    {
        return _supportMemberCount;
    }

    
    public void setSupportMemberCount(boolean supportMemberCount)
    {
        _supportMemberCount = supportMemberCount;
    }

    public String getUserCodeError()
    {
        return null;
    }
    
    /**
     * The log is keyed by the concrete subclass name and this instance's SID, and is cached after
     * the first call.
     */
    public Log getLog()
    {
        if (_log == null) {
	    	LoggingService ls = LoggingService.getInstance();
	    	String className = this.getClass().getName();
	    	_log = ls.getLog(getSid(), className);
        }
    	return _log;
    }
    
    /**
     * Prefers UTF-8 and falls back to the platform default encoding, logging the fallback.
     */
    protected OutputStreamWriter newOutputStreamWriter(OutputStream os) throws IOException {
    	OutputStreamWriter osw;
    	try {
    		osw = new OutputStreamWriter(os, "UTF-8");
    	}
    	catch (UnsupportedEncodingException e) {
    		osw = new OutputStreamWriter(os);
    		
    		Log log = getLog();
    		if (log.isErrorEnabled()) {
    			log.error("Unable to create OutputStreamWriter using UTF-8, using default: " + osw.getEncoding(), e);
    		}
    	}
    	// Add XML preamble (with encoding)
    	osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
    	
    	// The XML declaration is already written, so callers must write only the document body to
    	// the returned writer.
    	return osw;
    }
	
	public String getSeparator() {
		return _separator;
	}
	
	public void setSeparator(String separator) {
		_separator = separator;
	}

	/**
	 * Restores the single-space default set by the constructors.
	 */
	public void resetSeparator() {
		setSeparator(SPACE); // default
	}
	
    /**
     * Each SortByDO is resolved to its SAS variable name; a "descending" order puts that keyword
     * before the name, and any other order, including null, gives the bare name. For example,
     * descending recency followed by website gives "descending recency website".
     */
    protected String getSortSeparatedList(List sortDOList) throws ApplicationException {
    	StringBuffer buffer=new StringBuffer();
    	boolean first = true;

    	if (sortDOList != null)
    	{
        	for(Iterator i=sortDOList.iterator();i.hasNext();)
        	{
        		SortByDO sdo = (SortByDO)i.next();
        		
                String sasVarName = (getVarInfoDO(sdo.getVarRef().getVarInfoId())).getSasName();
        		
	            if (first) {
	            	first = false;
	            }
	            else {
	            	buffer.append(getSeparator());
	            }
            	if (sdo.getSortOrder()!=null && sdo.getSortOrder().equals("descending")) {
            		buffer.append("descending ");
            	}
	            buffer.append(sasVarName);
        	}
    	}
        return buffer.toString();
    }     
 
	public boolean doValidateArgsMap() {
		return _validateArgsMap;
	}

	public void setValidateArgsMap(boolean validateArgsMap) {
		_validateArgsMap = validateArgsMap;
	}

	public List getInputTableNodeNameList() {
		return _inputTableNodeNameList;
	}

	public void setInputTableNodeNameList(List inputTableNodeNameList) {
		_inputTableNodeNameList = inputTableNodeNameList;
	}
	
    /**
     * Builds the TABLE root, adds the InputMeta elements first, then calls the subclass hook, and
     * only then attaches the root to the document, so subclass elements always follow the input
     * metadata.
     */
    public String buildXmlStream() throws CodingException, ApplicationException{
    	
    	try
    	{
	    	Document doc = XMLUtil.newDocument();
	    	Element root = doc.createElement("TABLE");
	     	buildInputTableXml(doc, root);

	    	// Now subclasses have the opportunity to add more xml
	    	// elements to round out the stream.
	    	buildXmlStream(doc, root);
	    	
	    	doc.appendChild(root);
	    	 
	    	// With debug enabled, the document is logged twice: once as a single message and once
	    	// through XMLLogger.
	    	if (getLog().isDebugEnabled()) {
	    		StringBuffer stb = new StringBuffer(2048);
	    		stb.append("wrote the following xml to the stream ");
	    		stb.append(XMLUtil.nodeToString(doc));
	    		getLog().debug(stb);
	    		XMLLogger xmlLogger = new XMLLogger();
	    		xmlLogger.logXML(XMLUtil.nodeToString(doc), getLog());
	    		xmlLogger = null;
	    	}
    	
	    	return XMLUtil.nodeToString(doc);
    	}
    	catch (XMLUtil.XMLException e)
    	{
    		// XML building failures reach callers as ApplicationException.
    		throw new ApplicationException("Error creating stream xml",e);
    	}
    }
    
    // Subclasses override to add their own elements to the stream.
    public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException{
    	// The returned value is ignored by buildXmlStream(), so overrides add content by appending
    	// to root.
    	return null;
    }
    
    /**
     * Adds one InputMeta element per descriptor, with its expected columns joined by the
     * separator, for example "HouseholdID IndividualID"; a null or empty descriptor list adds
     * nothing.
     */
    private void buildInputTableXml(Document doc, Element root) throws ApplicationException {
    	List tableList = getInputTableDescriptor();
    	
    	if ( tableList != null && tableList.size() > 0) {
    		Iterator iter = tableList.iterator();
    		while (iter.hasNext()) {
        		Element table = doc.createElement("InputMeta");
    			
    			InputTableDescriptor td = (InputTableDescriptor) iter.next();
    			StringBuffer stb = new StringBuffer();
    			List expectedColumns = td.getExpectedColumns();
    			Iterator columnIter = expectedColumns.iterator();
    			while (columnIter.hasNext()) {
    				VarInfoDO var = (VarInfoDO) columnIter.next();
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
     * Writes the three child elements in a fixed order: inputTable, tableNodeName,
     * expectedColumns.
     */
    private void appendOneTableXml(String inputTableName, String inputTableNodeName, String expectedColumns, Element table, Document doc, Element root) {
    	table.appendChild(XMLUtil.newTextElement(doc,"inputTable"   ,inputTableName));
    	table.appendChild(XMLUtil.newTextElement(doc,"tableNodeName",inputTableNodeName));
    	table.appendChild(XMLUtil.newTextElement(doc,"expectedColumns",expectedColumns));
    	root.appendChild(table);  	
    	
    }

    
	public List getInputTableDescriptor() {
		return _inputTableDescriptor;
	}

	public void setInputTableDescriptor(List inputTableDescriptor) {
		_inputTableDescriptor = inputTableDescriptor;
	}
	
	/**
	 * Creates the list on first use, so descriptors accumulate across calls until they are
	 * replaced with setInputTableDescriptor.
	 */
	public void addInputTableDescriptor(InputTableDescriptor inputTableDescriptor) {
		if (_inputTableDescriptor == null) {
			_inputTableDescriptor = new ArrayList<InputTableDescriptor>();
		}
		_inputTableDescriptor.add(inputTableDescriptor);
	}
	
	public Boolean getIsMultiProcesssMDGeneration() {
		return isMultiProcesssMDGeneration;
	}

	public void setIsMultiProcesssMDGeneration(Boolean isMultiProcesssMDGeneration) {
		// A null value becomes false, so the flag never holds null after this setter runs.
		this.isMultiProcesssMDGeneration = (isMultiProcesssMDGeneration != null) ? isMultiProcesssMDGeneration : new Boolean(false);
	}

    public void setIsMultiProcesssMDGeneration(boolean isMultiProcesssMDGeneration) {
        this.isMultiProcesssMDGeneration = new Boolean(isMultiProcesssMDGeneration);
    }

	public Integer getMaximumNumberOfConcurrentSubjectsToGenerateMD() {
		return maximumNumberOfConcurrentSubjectsToGenerateMD;
	}

	public void setMaximumNumberOfConcurrentSubjectsToGenerateMD(
			Integer maximumNumberOfConcurrentSubjectsToGenerateMD) {
		// A null value becomes the default limit of 1.
		this.maximumNumberOfConcurrentSubjectsToGenerateMD = (maximumNumberOfConcurrentSubjectsToGenerateMD != null) ? maximumNumberOfConcurrentSubjectsToGenerateMD : new Integer(1);
	}

    public void setMaximumNumberOfConcurrentSubjectsToGenerateMD(
            int maximumNumberOfConcurrentSubjectsToGenerateMD) {
        this.maximumNumberOfConcurrentSubjectsToGenerateMD = new Integer(maximumNumberOfConcurrentSubjectsToGenerateMD);
    }

    /**
     * Logs nothing unless debug is enabled; each argument is written as its own Name/Value
     * message, reusing one buffer.
     */
    protected void logArgsMap(Map argsMap, String stpName) {
    	if (getLog().isDebugEnabled() && argsMap != null) {
    		Set args = argsMap.entrySet();
    		if (args != null) {
    			StringBuffer stb = new StringBuffer(80);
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
    					getLog().debug(stb);
    					stb.setLength(0);
    				}
    			}
    		}
    	}
    }

    /**
     * Get the system environment application properties (version and logging level)
     */
    private EnvironmentDataDO getEnvironmentDataDO()
    {
    	// Returns null after logging when the configuration cannot be read; getArgsMap then falls
    	// back to an empty version and no debugging.
    	EnvironmentDataDO env=null;
        try
        {
	        MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
	    	env = maconfig.getSystemEnvironment(_sid);
        }
        catch(ApplicationException e)
        {
        	getLog().error("Could not get the Environment Data due to " + e.getMessage(), e);
        }
        return env;
    }
    
    /**
     * By default this returns an empty list. Subclasses can override to create a non-empty list of 
     * keywords.
     * 
     * @return List of zero or more string keywords
     */
    public List getFilterKeywords() {
    	// Returns a new empty list on each call, so callers may change it without affecting other
    	// calls.
    	return new ArrayList<String>(0);
    }

    

}
