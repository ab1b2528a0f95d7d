/*
 * Abstract base for building a metadata table for one or more subjects. It holds the session,
 * library name and information map, collects each subject's output variable ids, and runs create
 * SQL through one reused MASql. It also runs metadata generation as a stored process and turns a
 * failed result into an exception. The session must be set first, through the constructor or init,
 * because logging, the environment lookup and getMASql all read it. setSubjectId fills the id
 * lists that later steps use; output column names are assigned with createUniqueName after
 * resetUsedNames and read back with getSasName.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAMetaRulesResultData2;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.output.NullOutputStream;

abstract class MetadataTable implements DataConstInterface
{
    protected static final String _modelId = "MAModel_MetadataTable";
    private String _tableName;
    private List tableNamesList;
    private String _libname;
    protected MASessionInterface _maSession;
    private MAInformationMap _maInfoMap;
    private MADataSelection _maDS;
    private MASql _maSql;
    private String _createSql;
    private String _insertSql;
    private String _subjectId;
    /**
     * In the new design this list collects the distinct ids of every subject passed to
     * setSubjectId; otherwise it holds only the ids of the latest subject.
     */
    private List<String> _idList;
    private List _idDpVarList;
    /**
     * Keyed by subject id, holding that subject's own id list (this map) or DataPatternVar list
     * (subjectIdpVarMap); both are filled only in the new design.
     */
    protected Map subjectIdVarMap = new HashMap();
    protected Map subjectIdpVarMap = new HashMap();
    private Log _log = null;
    private Log _sqlLog = null;
    /**
     * Starts true and is read by createTable; nothing in this class clears it except setFirst.
     */
    private boolean _first = true;
    /**
     * Cached result of getSubjectTableName, cleared by setSubjectId so the next subject's table is
     * looked up again.
     */
    private String _subjectTableName;
    /**
     * Sorted set of output names already handed out, passed to MAUtil.makeFieldNameValid to avoid
     * repeats; _outputNameMap maps a variable id to its chosen name.
     */
    private Set _usedNames = new TreeSet();
    private Map _outputNameMap = new HashMap();
    
    protected boolean debugStream = true;
    protected boolean isNewDesign = false; //read from the system environment
    /**
     * Stays 1 unless init finds the new design turned on, in which case it takes the environment's
     * concurrent subject limit.
     */
    protected int processLimit = 1; //only relevant for new design
    
    /**
     * Byte limit for one chunk of the joined id string in getSplittedItemsBasedOnIdListMaxLength.
     */
    public static final int MAX_PERMISSIBLE_LENGTH_FOR_IDLIST = 250;

	// no-arg ctor
    public MetadataTable() {
    }
    
    /**
     * init runs before the setters so the session is in place for the environment lookup and the
     * debug log it writes.
     */
    public MetadataTable( MASessionInterface session, String tableName, String libname, MAInformationMap maInfoMap ) {
    	// init session, calculate these only once:
    	init(session);
    	setTableName( tableName );
    	setLibname( libname );
    	setMAInformationMap( maInfoMap );
    	
    }
    
    protected void init(MASessionInterface session) {
    	// Assigned before anything else, since getEnvironmentDataDO and getLog both go through the
    	// session.
    	_maSession = session;
    	isNewDesign = getEnvMultiProcessBoolean();
    	// If the environment cannot be read, isNewDesign is false and the limit is 1; the default
    	// of 2 in getProcessLimit only applies when the second lookup fails after the first
    	// succeeded.
    	processLimit = (isNewDesign) ? getProcessLimit() : 1;
    	getLog().debug("Env Varibles for Metadata Generation ::: isNewDesign = " + isNewDesign + "   &  processLimit = " + processLimit);
    }
    
    private boolean getEnvMultiProcessBoolean() {
    	boolean rv = false;
    	// Each of the two getters does its own lookup, so in the new design init reads the
    	// environment twice.
    	EnvironmentDataDO env = getEnvironmentDataDO();
    	if ( null != env ) {
    		rv = env.getMultiProcesssMDGeneration();
    	} else {
    		getLog().error("received NULL EnvironmentDataDO");	
    	}
    	return rv;
    }

    private int getProcessLimit() {
    	int processLimit = 2;
    	EnvironmentDataDO env = getEnvironmentDataDO();
    	if ( null != env ) {
    		processLimit = env.getMaximumNumberOfConcurrentSubjectsToGenerateMD();
    	} else {
    		getLog().error("received NULL EnvironmentDataDO");
    	}
    	return processLimit;
    }
    
    private EnvironmentDataDO getEnvironmentDataDO() {
    	// Returns null when the config bean throws ApplicationException; callers log that and fall
    	// back to their defaults.
    	EnvironmentDataDO env = null;
    	try {
    		MAConfigBean maconfig;
    		maconfig = WebAppContext.getMAConfigBean();
    		env = maconfig.getSystemEnvironment(_maSession.getSessionId());
    	}
    	catch( ApplicationException e1 ) {
    		getLog().error("Could not get the Environment Data due to " + e1.getMessage(), e1);
    	}
    	return env;
    }
    
    public String getUserId() {
        return _maSession.getMAUser().getUserName();
    }
    
    public com.ralnoro.analytics.crm.security.client.SID getSessionId() {
        return _maSession.getMAUser().getSessionId();
    }

    public String getTableName() {
        return _tableName;
    }
    public void setTableName( String tableName ) {
        _tableName = tableName;
    }
    
    public String getLibname() {
        return _libname;
    }
    
    protected void setIsNewDesign(boolean newDesign) {
    	this.isNewDesign = newDesign;
    }
    
    public void setLibname( String libname ) {
        _libname = libname;
    }

    public MAInformationMap getMAInformationMap() {
        return _maInfoMap;
    }
    
    public void setMAInformationMap( MAInformationMap infoMap ) {
        _maInfoMap = infoMap;
    }

    /**
     * The first call builds the MASql from the session, the single libname and the SAS server name
     * taken from the information map. Later calls reuse that instance and only swap its SQL, so a
     * libname or information map set after that first call does not reach it.
     */
    public MASql getMASql( String sql ) throws ApplicationException {
        if( _maSql == null ) {
            String[] libnames = new String[1];
            libnames[0] = getLibname();
            _maSql = new MASql( getSessionId(), sql, libnames, getMAInformationMap().getSasServerName(getSessionId()));
        }
        else {
            _maSql.setSql( sql );
        }
        return _maSql;
    }

    public String getCreateSql() {
        return _createSql;
    }
    public void setCreateSql( String createSql ) {
        _createSql = createSql;
    }

    public String getInsertSql() {
        return _insertSql;
    }
    public void setInsertSql( String insertSql ) {
        _insertSql = insertSql;
    }
    
    // Runs the create SQL only on the first pass.
    public void createTable() throws ApplicationException {
        // Returns without running anything once isFirst is false, so the create statement runs at
        // most once per pass of the flag.
        if( !isFirst() ) {
            return;
        }
        MASql maSql = getMASql( getCreateSql() );
        maSql.run();
    }

    public void closeTable() throws ApplicationException {
        // Going through getMASql resets the shared instance's SQL to the create statement, and
        // creates the instance if none exists yet, before closing it.
        MASql maSql = getMASql( getCreateSql() );
        if( maSql != null ) {
            maSql.close();
        }
    }

    // Creates a data selection for the model, using the subject's engine and its output variable ids.
    public MADataSelection createMADataSelection( String modelId ) throws ApplicationException 
    {
    	MADataSelection maDS = _maInfoMap.createMADataSelection( modelId );

        // MA is using LIB for the Engine so we need to pass the Engine value to MADataSelection.
    	String engine = _maInfoMap.getEngineForSubject( getSessionId(), getSubjectId() );
    	maDS.setEngine( engine );

        //get vars WITHIN the present subject
        List<DataPatternVar> subjectVars = _maInfoMap.getOutputVariableList(this.getSubjectId());
        // Subject item ids are set only when the subject has output variables; with a null or
        // empty list the selection keeps whatever ids the information map gave it.
        if( subjectVars != null && !subjectVars.isEmpty() )
        {
        	// Sized at twice the variable count so the set fits within the default load factor
        	// without rehashing.
        	Set<String> subjectIds = new HashSet( 2 * subjectVars.size() );
        	
        	for( DataPatternVar var : subjectVars )
            {
        		subjectIds.add( var.getId() );
            }
        	
        	maDS.setSubjectItemIDs( subjectIds );
        }
        return maDS;
    }

    // This method is called to request additional metadata *before* the table is created.
    public abstract void addVariableMetadata( DataPatternVar dpVar ) throws ApplicationException; 
    
    // Unsupported here; subclasses provide the implementation.
    public void addVariableMetadata( DataPatternVar var, String tableName) throws ApplicationException{
    	throw new ApplicationException("This method is unsupported by MetadataTable. Child classes provide the implementations");
    }
    
    public String getSubjectId() {
        return _subjectId;
    }
    
    /**
     * Builds this subject's id list and DataPatternVar list from the information map's output
     * variables, which must not be null or iterator() throws NullPointerException. Example: in the
     * new design, subject A with ids a1,a2 and then subject B with a2,b1 leave the id list as
     * a1,a2,b1 and the maps as A to a1,a2 and B to a2,b1. In the old design the id list is simply
     * replaced by a2,b1.
     */
    public void setSubjectId( String subjectId ) throws ApplicationException 
    {
        _subjectId = subjectId;
        // Clears the cached table name so getSubjectTableName reads the new subject's table.
        _subjectTableName = null;
        List idList = new ArrayList();
        List idDpVarList = new ArrayList();
        List outVarsList = getMAInformationMap().getOutputVariableList( subjectId );
        Iterator iter = outVarsList.iterator();	
        while( iter.hasNext() ) 
        {
            DataPatternVar dpVar = (DataPatternVar)iter.next();
            idList.add( dpVar.getId() );
            idDpVarList.add( dpVar );
            
            // Creates the accumulating list lazily on the first variable of the first subject.
            if( isNewDesign && getIdList() == null ){
            	setIdList( new ArrayList() );
            }
            // The contains check keeps ids unique across subjects; it is a linear scan of the
            // list.
            if( isNewDesign && !getIdList().contains( dpVar.getId() ) ) {
            	getIdList().add( dpVar.getId() );
            }
            
        }
        // In the new design the id list accumulates across subjects and the
        // per-subject lists are kept in the maps; otherwise they replace the current lists.
    	if (isNewDesign) 
    	{
    		subjectIdpVarMap.put(subjectId, idDpVarList);
    		subjectIdVarMap.put(subjectId, idList);
    	
    	}
    	else 
    	{
    		setIdList( idList );
            setIdDpVarList( idDpVarList );	
    	}
    	
    	getLog().debug("After adding "+subjectId+ " subjectIdVarMap is " + subjectIdVarMap);
    	getLog().debug("After adding "+subjectId+ " subjectIdDPVarMap is " + subjectIdpVarMap);
    }

    public List<String> getIdList() {
        return _idList;
    }
    public void setIdList( List idList ) {
        _idList = idList;
    }
    
    public List getIdDpVarList() {
        return _idDpVarList;
    }
    public void setIdDpVarList( List idDpVarList ) {
        _idDpVarList = idDpVarList;
    }

    /**
     * Created on first use under this object's runtime class name, so it needs the session for
     * getSessionId.
     */
    public Log getLog() {
    	if (_log == null ) {
    		LoggingService ls = LoggingService.getInstance();
    		String className = this.getClass().getName();
    		_log = ls.getLog( getSessionId(), className );
    	}
        return _log;
    }
    
    /**
     * Uses a fixed category name, so SQL output from every subclass goes to one log.
     */
    public Log getSqlLog() {
    	if (_sqlLog == null ) {
    		LoggingService ls = LoggingService.getInstance();
    		String className = "com.ralnoro.analytics.crm.custdata.sql";
    		_sqlLog = ls.getLog( getSessionId(), className );
    	}
        return _sqlLog;
    }

    
    // Does nothing by default.
    public void mergeTable() throws ApplicationException
    {
    	
    }
    
    /**
     * @return the _first
     */
    public boolean isFirst() {
        return _first;
    }
    
    /**
     * @param first the _first to set
     */
    public void setFirst( boolean first ) {
        this._first = first;
    }
    
    /**
     * Runs the stored process described by spData and returns normally only when its result
     * reports success. StoredProcessException and ApplicationException pass through unchanged, and
     * any other Throwable is wrapped in ApplicationException.
     */
    public void run( StoredProcessData spData ) throws ApplicationException 
    {
        try
        {
        	// only show sql and quit
        	if ( null != ControlProperties.getProperty("sas.ci.metagen.showSqlOnly")){
        		if (getLog().isInfoEnabled()){
        			// the streams are filled and discarded
        			List<String> availableStreams = spData.getAvailableStreams();
        			// No streams means nothing to fill, so this returns early the same way.
        			if (null == availableStreams) return;
        			
        			for (String stream : availableStreams) {
        				OutputStream os =  new NullOutputStream();
        				spData.fillStream(stream, os);
        			}	
        		}
        		return;
        	} 
        	
            StoredProcessInterface spi = new StoredProcess( spData, getSessionId() );
            MAQueryInterface maQuery = new MAQuery(getSessionId());
            maQuery.setStoredProcess( spi );
            maQuery.execute();
            // The result instance is read from spData after execute, so it reflects this run.
            MAResultData maResultData = spData.getResultInstance();
            if (!maResultData.getResultsOK())
            {
            	// the new design reports the problems as a UserException,
            	// the old design throws a stored process exception
            	if (isNewDesign)
            	{
            		ProblemReport report = null;
            		// The new design expects the rules result type here; the cast fails with
            		// ClassCastException otherwise, which the final catch wraps.
            		MAMetaRulesResultData2 result = (MAMetaRulesResultData2)maResultData;
                    getLog().error( "Error running metadata generation : " + result.getReturnCodes() );

                    List problems = result.getListOfProblems();
                    Iterator iter = problems.iterator();
                    while (iter.hasNext()) 
                    {
                    	// addProblem starts from a null report and returns the growing report each
                    	// time, so report ends up holding every problem in the result.
                    	report = ProblemReport.addProblem((MAProblem)iter.next(), report);
                    }

                    ApplicationException e = new UserException(report);
                    e.setErrorCode( ErrorCode.METADATA_GENERATION_PROBLEM );
                    // The return codes are passed as the error's only argument for the
                    // METADATA_GENERATION_PROBLEM message.
                    e.setErrorArguments( new java.io.Serializable[] { result.getReturnCodes() });

                    getLog().error(ErrorCodeHelper.getErrorMessage(e));
                    getLog().debug("There was an error in m/d generation ", new Object[]{e});

                    throw e;
                    
            	}
            	else 
            	{
            		// The old design delegates building the exception to FlowUtility and throws
            		// what it returns.
            		throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
            	}
            }
        }
        catch( StoredProcessException spe) {
        	throw spe;
        }
        catch( com.ralnoro.analytics.crm.error.client.ApplicationException ape ) {
            throw ape;
        }
        catch( Throwable t ) {
            throw new ApplicationException( t );
        }
    }
    
    public String getSubjectTableName() {
        // Looked up lazily per subject; if the information map returns null, the lookup is
        // repeated on each call.
        if( _subjectTableName == null ) {
            String subjectTableName = getMAInformationMap().getSubjectTableName( getSubjectId() );
            setSubjectTableName( subjectTableName );
        }
        return _subjectTableName;
    }

    public void setSubjectTableName( String subjectTableName ) {
        _subjectTableName = subjectTableName;
    }

    /**
     * True only when the subject table and the variable's table are both known, the variable has
     * no filter variable, and the names match ignoring case and outer spaces. Example: "
     * Customers" and "CUSTOMERS " match.
     */
    boolean isSameSubjectTable( DataPatternVar dpVar ) throws ApplicationException {
        boolean same = false;
        String subjectTableName = getSubjectTableName();
        if( subjectTableName != null && dpVar != null && dpVar.getTableName() != null && dpVar.getVarUsedWithFilter() == null ) {
            String tableName = dpVar.getTableName();
            // Reads the field directly, which getSubjectTableName has just filled.
            same = tableName.trim().equalsIgnoreCase( _subjectTableName.trim() );
        }
        return same;
    }

    /**
     * @return the tableNamesList
     */
    public List getTableNamesList() {
        return tableNamesList;
    }

    /**
     * @param tableNamesList the tableNamesList to set
     */
    public void setTableNamesList( List tableNamesList ) {
        this.tableNamesList = tableNamesList;
    }

    /**
     * Splits vars into chunks whose id string (each id followed by idListSeperator) stays within
     * MAX_PERMISSIBLE_LENGTH_FOR_IDLIST SAS bytes. It returns three parallel lists: the variables
     * of each chunk, each chunk's id string, and its SAS-name string joined with varListSeperator.
     */
    protected Object[] getSplittedItemsBasedOnIdListMaxLength( List vars, String idListSeperator, String varListSeperator ) 
    {
    	getLog().debug("#$#$ Inside the MetadataTable.getSplittedItemsBasedOnIdListMaxLength maxSize:::"+ MAX_PERMISSIBLE_LENGTH_FOR_IDLIST);
        Object[] retArray = new Object[3];

    	final int maxSize = MetadataTable.MAX_PERMISSIBLE_LENGTH_FOR_IDLIST;
       	List truncatedVars = new ArrayList();
        StringBuffer idStringBuffer = new StringBuffer();
        StringBuffer varStringBuffer = new StringBuffer();
 
        List truncatedVarsList = new ArrayList();
        List<StringBuffer> idStringBufferList = new ArrayList();
        List<StringBuffer> varStringBufferList = new ArrayList();
        
        StringBuffer idListStrBufferJustForTesting = new StringBuffer();
        
       	Iterator iter1 = vars.iterator();
    	
    	while (iter1.hasNext()) 
        {
    		DataPatternVar var = (DataPatternVar)iter1.next();
    		// Null entries are skipped and take no room in any chunk.
    		if (null == var) continue;

    		int idBufferLength = MAUtil.getSASLengthInBytes(idStringBuffer);
    		int varLength = MAUtil.getSASLengthInBytes(var.getId());
    		
			// The separator counts by its character length, the id by SAS bytes. Example with
			// separator "," and 100-byte ids: 0+100+1 fits, then 101+100+1 = 202 fits, then
			// 202+100+1 = 303 exceeds 250, so the first chunk closes with two ids and the third id
			// starts a new chunk.
			if (idBufferLength + varLength + idListSeperator.length() > maxSize) 
			{
					getLog().debug("####-- Broken idListStrBuffer=" + idStringBuffer);
					
					truncatedVarsList.add(truncatedVars);
					idStringBufferList.add(idStringBuffer);
					varStringBufferList.add(varStringBuffer);
					
					truncatedVars = new ArrayList();
					idStringBuffer = new StringBuffer();
					varStringBuffer = new StringBuffer();
			}
			
			truncatedVars.add(var);
			idStringBuffer.append(var.getId() + idListSeperator);
			varStringBuffer.append(var.getSasName() + varListSeperator);
			
			//just for testing
			idListStrBufferJustForTesting.append(var.getId() + idListSeperator);
    	}
    	 
    	// The open chunk is added after the loop, so the result has at least one entry per list,
    	// empty when vars has no non-null entry.
    	truncatedVarsList.add(truncatedVars);
    	idStringBufferList.add(idStringBuffer);
    	varStringBufferList.add(varStringBuffer);
    	
		getLog().debug("####-- idListStrBuffer=" + idStringBuffer);
		
		retArray[0] = truncatedVarsList;
		retArray[1] = idStringBufferList;
		retArray[2] = varStringBufferList;
		
		return retArray;

    }
    
    /**
     * Starts a fresh naming scope; names chosen before this call no longer block reuse and
     * getSasName no longer finds them.
     */
    void resetUsedNames() {
        _usedNames = new TreeSet();
        _outputNameMap = new HashMap();
    }
    void createUniqueNames( List dpVars, boolean forceSasName ) {
        Iterator iter = dpVars.iterator();
        while( iter.hasNext() ) {
            DataPatternVar var = (DataPatternVar)iter.next();
            createUniqueName( var, forceSasName );
        }
    }
    /**
     * With forceSasName the variable's SAS name is recorded as is, even if already used; otherwise
     * MAUtil.makeFieldNameValid adjusts it against the used names. A later call for the same id
     * replaces its mapped name.
     */
    void createUniqueName( DataPatternVar dpVar, boolean forceSasName ) {
        String sasName = dpVar.getSasName();
        if( !forceSasName ) {
            sasName = MAUtil.makeFieldNameValid( sasName, _usedNames );
        }
        _usedNames.add( sasName );
        _outputNameMap.put( dpVar.getId(), sasName );
    }

    void createUniqueName( DataPatternVar dpVar, int removeChars ) {
        // Passes 32 minus removeChars as the third argument; for example removeChars 4 gives 28.
        String sasName = MAUtil.makeFieldNameValid( dpVar.getSasName(), _usedNames, 32-removeChars );
        _usedNames.add( sasName );
        _outputNameMap.put( dpVar.getId(), sasName );
    }

    /**
     * Returns the name assigned by createUniqueName since the last resetUsedNames, and throws "Bad
     * State" for an id that has none.
     */
    String getSasName( String varID ) throws ApplicationException {
        String rv = (String)_outputNameMap.get( varID );
        if( null == rv ) {
            throw new ApplicationException( "Bad State" );
        }
        return rv;
    }
}
