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
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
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

/**
 * The base MetadataTable has the attributes and operations suitable for all child tables of this one.
 * Each sub class of MetaDataTable is to perform the required operations to generate the varible 
 * metadata into the table that is used by the Data Pattern Analysis report.
 * 
 */
abstract class MetadataTable
    implements DataConstInterface
{
    /**
     * Static field, so a subclass constant with the same name hides this one rather than
     * overriding it. Each class reads its own value.
     */
    protected static final String _modelId = "MAModel_MetadataTable";

    private String _tableName;
    private List tableNamesList;
    private String _libname;
    protected MASessionInterface _maSession;
    private MAInformationMap _maInfoMap;
    private MADataSelection _maDS;
    private MASql _maSql;               // multiple calls to addVariableMetadata() need the same sql        
    private String _createSql;
    private String _insertSql;
    private String _subjectId;        
    /**
     * In multi-process mode this list collects the ids of every subject set on this instance. In
     * single-process mode it is replaced for each subject.
     */
    private List<String> _idList;               // list of the id variables belonging to the subject
    
    private List _idDpVarList;
    /**
     * Filled only in multi-process mode and keyed by subject id. subjectIdVarMap holds the id
     * strings and subjectIdpVarMap holds the DataPatternVar objects, in the same order.
     */
    protected Map subjectIdVarMap = new HashMap();  //FOR NEW MD GEN
    protected Map subjectIdpVarMap = new HashMap();  //FOR NEW MD GEN

    private Log _log = null;
    private Log _sqlLog = null;
    private boolean _first = true;

    private String _subjectTableName;

    private Set _usedNames = new TreeSet();             // This nables us to identify all the output names to avoid duplicates
    private Map _outputNameMap = new HashMap();          // Maps the unique id to the output SAS name
    
    protected  boolean debugStream = true;
    
    
    protected boolean isNewDesign = false; 
    /**
     * Stays 1 unless multi-process generation is enabled in the environment data.
     */
    protected int processLimit = 1;

    /**
     * Upper bound, in SAS bytes, on one joined id string built by
     * getSplittedItemsBasedOnIdListMaxLength. A string of exactly 250 is still accepted.
     */
    public static final int MAX_PERMISSIBLE_LENGTH_FOR_IDLIST = 250;
    


    /**
     * Constructor
     */
    public MetadataTable()
    {
    }

    /**
     * Constructor
     *
     * @param MASessionInterface
     * @param the table name
     * @param the library name this table is in
     * @param the metadata information and mapping object
     */
    public MetadataTable( MASessionInterface session, String tableName, String libname, MAInformationMap maInfoMap )
    {
        // init must run first. It stores the session that getLog and getSessionId read, and it
        // logs.
        init(session);
        setTableName( tableName );
        setLibname( libname );
        setMAInformationMap( maInfoMap );
    }

    // Stores the session and reads the multi-process metadata generation settings
    protected void init(MASessionInterface session) //NEW MD Gen
    {
    	// Must be assigned before the environment lookup and the debug log below, because both go
    	// through the session.
    	this._maSession= session;

    	// If the environment data cannot be read, this is false, and the process limit is forced
    	// to 1.
    	this.isNewDesign = this.getEnvMultiProcessBoolean();
    	// The configured maximum is read only in multi-process mode. Single-process mode always
    	// uses 1.
    	this.processLimit = this.isNewDesign ?  this.getProcessLimit() : 1;
    	this.getLog().debug("Env Varibles for Metadata Generation ::: isNewDesign = " + this.isNewDesign + "   &  processLimit = " + this.processLimit );
    	
    }

    /**
     * Returns false when no environment data is available. The problem is logged, not thrown.
     */
    private boolean getEnvMultiProcessBoolean(){
    	boolean rv = false;

    	EnvironmentDataDO env = this.getEnvironmentDataDO();
    	if(null != env){
    		rv = env.getMultiProcesssMDGeneration() ; 
    	}else{
    		this.getLog().error("received NULL EnvironmentDataDO");
    	}
    	return rv;
    	
    }

    /**
     * The default of 2 applies only when this second environment lookup returns null.
     */
    private int getProcessLimit(){
    	int processLimit = 2;
    	EnvironmentDataDO env = this.getEnvironmentDataDO();
    	if(null != env){
    		processLimit = env.getMaximumNumberOfConcurrentSubjectsToGenerateMD();
    	}else{
    		this.getLog().error("received NULL EnvironmentDataDO");
    	}
    	return processLimit;
    }

    /**
     * An ApplicationException is logged and turned into a null return. Callers then fall back to
     * their defaults.
     */
    private EnvironmentDataDO getEnvironmentDataDO(){
    	EnvironmentDataDO  env = null;
    	try {
    		MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
    		env = maconfig.getSystemEnvironment(this._maSession.getSessionId());
    	} catch (ApplicationException e) {
    		this.getLog().error("Could not get the Environment Data due to " + e.getMessage(), e);
    	}
    	return env;
    }
    
    
    /**
     * Returns the userId for this session.
     * 
     * @return the userId for this session.
     */
    public String getUserId()
    {
        return _maSession.getMAUser().getUserName();
    }

    /**
     * Returns the session id for this session.
     * 
     * @return the session id for this session.
     */
    public SID getSessionId()
    {
        return _maSession.getMAUser().getSessionId();
    }

    /**
     * Returns the table name for this table.
     *
     * @return the table name for this table. 
     */
    public String getTableName()
    {
        return _tableName;
    }

    /**
     * Sets the table name for this table.
     *
     * @param the table name for this table. 
     */
    public void setTableName( String tableName )
    {
        _tableName = tableName;
    }

    /**
     * Returns the library name for this table.
     *
     * @return the library name for this table. 
     */
    public String getLibname()
    {
        return _libname;
    }

    //NEW MD Gen
    protected void setIsNewDesign(boolean newDesign) 
    {
    	this.isNewDesign= newDesign;
  
    }

    
    /**
     * Sets the library name for this table.
     *
     * @param the libname name for this table. 
     */
    public void setLibname( String libname )
    {
        _libname = libname;
    }

    /**
     * Returns the MAInformationMap for this table.
     *
     * @return the MAInformationMap for this table. 
     */
    public MAInformationMap getMAInformationMap()
    {
        return _maInfoMap;
    }

    /**
     * Sets the maInfoMap for this table.
     *
     * @param the maInfoMap name for this table. 
     */
    public void setMAInformationMap( MAInformationMap infoMap )
    {
        _maInfoMap = infoMap;
    }

    /**
     * Returns the MASql for this table. The MASql remains for this instance the same
     * to avoid the overhead of parsing the same sql statement with different 
     * variables. Parsing is still done to get the database table name.
     *
     * @return the MASql for this table. 
     */
    public MASql getMASql( String sql ) throws ApplicationException
    {
        // Built once per instance with this table's single libname and the info map's SAS server.
        // Later calls only replace the SQL text, so libname and server are fixed by the first
        // call.
        if ( _maSql == null )
        {
            String libnames[] = new String[1];
            libnames[0] = getLibname();
            _maSql = new MASql( getSessionId(), sql, libnames, getMAInformationMap().getSasServerName( getSessionId() ));
        }
        else    // reset
        {
            _maSql.setSql( sql );
        }

        return _maSql;
    }

    /**
     * Returns the create sql statement for this table. 
     *
     * @return the create sql statement for this table. 
     */
    public String getCreateSql()
    {
        return _createSql;
    }

    /**
     * Sets the create sql statement for this table. 
     *
     * @param the create sql statement for this table. 
     */
    public void setCreateSql( String createSql )
    {
        _createSql = createSql;
    }

    /**
     * Returns the insert sql statement for this table. 
     *
     * @return the insert sql statement for this table. 
     */
    public String getInsertSql()
    {
        return _insertSql;
    }

    /**
     * Sets the insert sql statement for this table. 
     *
     * @param the insert sql statement for this table. 
     */
    public void setInsertSql( String insertSql )
    {
        _insertSql = insertSql;
    }

    /**
     * Creates a new table. A MASql instance is provided for future use.
     * The create sql statement is only run while this table is flagged as first.
     *
     * @throws ApplicationException
     */
    public void createTable() throws ApplicationException
    {
        // Does nothing once the first flag is cleared, so repeated calls do not run the create
        // statement again.
        if ( ! isFirst() ) return;

        MASql maSql = getMASql( getCreateSql() );
        maSql.run();
    }

    /**
     * Closes the MASql object.
     *
     * @throws ApplicationException
     */
    public void closeTable() throws ApplicationException
    {
        // Goes through getMASql. If no MASql exists yet, one is built here just to be closed.
        // Otherwise its SQL text is set to the create statement before closing.
        MASql maSql = getMASql( getCreateSql() );
        if ( maSql != null ) maSql.close();
    }

    /**
     * Creates a new MADataSelection object using the model id as the name.
     *
     * @param String - the model id for the selection
     * @return MADataSelection 
     * @exception ApplicationException
     */
    public MADataSelection createMADataSelection( String modelId )
        throws ApplicationException
    {
        MADataSelection maDS = _maInfoMap.createMADataSelection( modelId );
        // The engine and the subject item ids follow the current subject, so setSubjectId must
        // have been called first.
        String engine = _maInfoMap.getEngineForSubject(getSessionId(), getSubjectId());
        maDS.setEngine( engine );
        List<DataPatternVar> subjectVars = _maInfoMap.getOutputVariableList( getSubjectId() );
        // When the subject has no output variables, no subject item ids are set on the selection.
        if ( null != subjectVars && !subjectVars.isEmpty() )
        {
            // Twice the element count keeps the set under the default 0.75 load factor, so it
            // never rehashes. For example, 10 ids give capacity 20.
            Set<String> subjectIds = new HashSet<String>( 2*subjectVars.size() );
            for ( DataPatternVar var : subjectVars )
            {
                subjectIds.add( var.getId() );
            }
            maDS.setSubjectItemIDs( subjectIds );
        }
        return maDS;
    }

    /**
     * Adds the metadata for the specific variables according to the rules for the
     * type of variable.
     *
     * @param DataPatternVar - the variable to add metadata for 
     *
     * @throws ApplicationException
     */
    public abstract void addVariableMetadata( DataPatternVar var )
        throws ApplicationException;

    /**
     * Adds the metadata for the specific variables according to the rules for the
     * type of variable. This is used to add variables that aren't in the metadata.
     *
     * @param DataPatternVar - the variable to add metadata for 
     * @param String - the name for this table
     *
     * @throws ApplicationException
     */
    public void addVariableMetadata( DataPatternVar var, String tableName )
        throws ApplicationException
    {
        // The default always throws. Only subclasses that support variables outside the metadata
        // override it.
        throw new ApplicationException("This method is unsupported by MetadataTable. Child classes provide the implementations");
    }

    /**
     * Returns the id for the subject this metadata table is for. 
     *
     * @return the id for the subject this metadata table is for.
     */
    public String getSubjectId()
    {
        return _subjectId;
    }

    /**
     * Sets the id for the subject this metadata table is for. 
     *
     * @param the id for the subject this metadata table is for.
     */
    public void setSubjectId( String subjectId ) throws ApplicationException
    {
        _subjectId = subjectId;
        // Clears the cached table name so that getSubjectTableName looks it up again for the new
        // subject.
        _subjectTableName = null;

        // get all the id variables
        List idList = new ArrayList(); 
        
        List idDpVarList = new ArrayList();
        List outVarsList = getMAInformationMap().getOutputVariableList( subjectId );
        Iterator iter = outVarsList.iterator();
        while ( iter.hasNext() )
        {
            DataPatternVar dpVar = (DataPatternVar)iter.next();
            idList.add( dpVar.getId() );
            idDpVarList.add(dpVar);
            
            // If the subject has no output variables and no list exists yet, _idList stays null in
            // multi-process mode.
            if(this.isNewDesign && this.getIdList() == null){
            	this.setIdList(new ArrayList<String>());
            }
            
            // Duplicates are skipped across subjects. For example, subject A with ids [x, y]
            // followed by subject B with [y, z] leaves _idList as [x, y, z].
            if(this.isNewDesign && !this.getIdList().contains(dpVar.getId())){
            	this.getIdList().add(dpVar.getId());
            }
        }
        // Multi-process mode keeps per-subject lists in the maps and leaves _idList as the
        // accumulated union. Single-process mode overwrites both lists.
        if(this.isNewDesign){
        	this.subjectIdpVarMap.put(subjectId,idDpVarList);
    	    this.subjectIdVarMap.put(subjectId,idList);
        }else{
        	 setIdList( idList );
             setIdDpVarList( idDpVarList );
        }
        
       this.getLog().debug("After adding " + subjectId + " subjectIdVarMap is " + this.subjectIdVarMap);
       this.getLog().debug("After adding " + subjectId + " subjectIdDPVarMap is " + this.subjectIdpVarMap);
    }

    /**
     * Returns the list of id names for the subject. 
     *
     * @return the list of id names for the subject.
     */
    public List<String> getIdList()
    {
        return _idList;
    }

    /**
     * Sets the list of id names for the subject. 
     *
     * @param the list of id names for the subject.
     */
    public void setIdList( List idList )
    {
        _idList = idList;
    }
    
  
    /**
     * Returns the list of id variables the subject. 
     *
     * @return the list of id variables the subject.
     */
    public List getIdDpVarList()
    {
        return _idDpVarList;
    }

    /**
     * Sets the list of id variables the subject. 
     *
     * @param the list of id variables the subject.
     */
    public void setIdDpVarList( List idDpVarList )
    {
        _idDpVarList = idDpVarList;
    }



    ///////////////////////////////////////
    // Logging
    //
    /**
     * Returns the Log to be used.
     *
     * @return the Log to be used.
     */
    public Log getLog()
    {
        // Created lazily under the runtime class name, so subclasses log under their own name. The
        // session in effect at the first call fixes the log.
        if ( _log == null )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getSessionId(), className);
        }

        return _log;
    }

    /**
     * Returns the SQL Log to be used.
     *
     * @return the SQL Log to be used.
     */
    public Log getSqlLog()
    {
        // All tables share one fixed category for SQL text, separate from the class-named log.
        if ( _sqlLog == null )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = "com.ralnoro.analytics.crm.custdata.sql";
            _sqlLog = ls.getLog(getSessionId(), className);
        }

        return _sqlLog;
    }

    ///////////////////////////////////////
    // Merge and Insert
    //
    /**
     * Merges the table with the existing data in the database.
     */
    public void mergeTable()
        throws ApplicationException
    {
    }

    ///////////////////////////////////////
    // Run
    //
    /**
     * Returns true if the metadata for this subject's variables have not yet 
     * been initialized.
     *
     * @return true if the metadata for this subject's variables have not yet 
     *         been initialized
     */
    public boolean isFirst()
    {
        return _first;
    }

    /**
     * Sets a boolean stating whether the metadata for this subject's variables have been 
     * been initialized.
     *
     * @param boolean
     */
    public void setFirst( boolean first )
    {
        _first = first;
    }

    /**
     * Executes the stored process to generate the metadata in this table.
     *
     * @throws ApplicationException
     */
    public void run( StoredProcessData spData )
        throws ApplicationException
    {
        try
        {
            // Any value of this property, even an empty one, switches to show-only mode, in which
            // no query is run. Each stream is written into a NullOutputStream, so its content is
            // produced and discarded.
            if(ControlProperties.getProperty("sas.ci.metagen.showSqlOnly") != null){
            	
            	// With info logging off, or with no streams, show-only mode returns without doing
            	// anything.
            	if(! this.getLog().isInfoEnabled()){
            		return ;
            	}
            	
            	List<String> availableStreams = spData.getAvailableStreams();
                if(null ==  availableStreams){
                	return;
                }
            	
            	for(String stream : availableStreams){
            		OutputStream os = new NullOutputStream();
            		spData.fillStream(stream, os);
            	}
            }else{
            	
	            StoredProcessInterface spi = new StoredProcess( spData, getSessionId() );
	    
	    
	            MAQueryInterface maQuery = new MAQuery( getSessionId()  );
	            maQuery.setStoredProcess( spi );
	            maQuery.execute();
	    
	            MAResultData maResultData = spData.getResultInstance();
	            // A failed result always ends in an exception. A successful one returns normally
	            // with no further checks.
	            if ( ! maResultData.getResultsOK() )
	            {
	                if (this.isNewDesign) {  //NEW MD Gen
	                	
	                	ProblemReport report = null;
	                	// In multi-process mode the result is cast to MAMetaRulesResultData2. All
	                	// its problems are chained into one report, which stays null if the
	                	// problem list is empty.
	                	MAMetaRulesResultData2 result = (MAMetaRulesResultData2)maResultData;
	                    this.getLog().error("Error running metadata generation : "+result.getReturnCodes());
	                    List problems = result.getListOfProblems();
	                    Iterator iter = problems.iterator();
	                    while ( iter.hasNext() )
	                    {
	                        report = ProblemReport.addProblem( (MAProblem)iter.next(), report );
	                    }
	                    ApplicationException e = new UserException(report);
	                    // The error code plus the return codes as the only argument form the
	                    // message logged on the next line.
	                    e.setErrorCode(ErrorCode.METADATA_GENERATION_PROBLEM);
	                    e.setErrorArguments(new Serializable[] { ((MAMetaRulesResultData2)maResultData).getReturnCodes() });
	                    this.getLog().error(ErrorCodeHelper.getErrorMessage(e));
	                    this.getLog().debug("There was an error in m/d generation ", e);	                    
	                    throw (e);
	                }else{
	                	// In single-process mode the failure is converted by FlowUtility instead.
	                	throw FlowUtility.getStoredProcessException(maResultData, getLog());
	                }
	            }
            }
        }
        catch ( StoredProcessException spe ) { throw spe; }
        catch ( ApplicationException ape ) { throw ape; }
        catch ( Throwable t )
        {
            // Application exceptions pass through unchanged. Anything else, including runtime
            // exceptions and errors, is wrapped so callers see a single exception type.
            throw new ApplicationException( t );
        }
    }

    /**
     * Returns the subjects table name.
     *
     * @return the subjects table name
     */
    public String getSubjectTableName()
    {
        // Cached per subject. setSubjectId resets the cache so the next call looks the name up
        // again.
        if ( _subjectTableName == null )
        {
            String subjectTableName = getMAInformationMap().getSubjectTableName( getSubjectId() );
            setSubjectTableName( subjectTableName );
        }

        return _subjectTableName;
    }

    /**
     * Sets the subjects table name.
     *
     * @param the subjects table name
     */
    public void setSubjectTableName( String subjectTableName )
    {
        _subjectTableName = subjectTableName;
    }


    /**
     * Checks to see if the DataPatternVar table is the same as the subjects table.
     *
     * @return boolean - true if DataPatternVar table is the same as the subjects table
     *                   false otherwise
     */
    boolean isSameSubjectTable( DataPatternVar dpVar )
        throws ApplicationException
    {
        // find the DataPatternVar's table name
        boolean same = false;
        String subjectTableName = getSubjectTableName();
        // A variable used with a filter is never treated as being on the subject table. Neither is
        // one where either table name is null.
        if (( subjectTableName != null ) && ( dpVar != null ) && ( dpVar.getTableName() != null )  && dpVar.getVarUsedWithFilter() == null ) 
        {
            String tableName = dpVar.getTableName();
            // Case and surrounding blanks are ignored. For example, "CUSTOMER " matches
            // "customer".
            same = tableName.trim().equalsIgnoreCase( _subjectTableName.trim() );
        }

        return same;
    }

    public List getTableNamesList()
    {
        return tableNamesList;
    }

    public void setTableNamesList( List list )
    {
        tableNamesList = list;
    }
    
    
    /**
     * Splits vars into groups so that each group's joined id string stays within
     * MAX_PERMISSIBLE_LENGTH_FOR_IDLIST SAS bytes. It returns three parallel lists: [0] the
     * DataPatternVar groups, [1] the id buffers, and [2] the SAS-name buffers. Index i refers to
     * the same group in all three.
     */
    protected Object[] getSplittedItemsBasedOnIdListMaxLength(List vars, String idListSeperator, String varListSeperator) {
    	
    	this.getLog().debug("#$#$ Inside the MetadataTable.getSplittedItemsBasedOnIdListMaxLength maxSize:::"+ MAX_PERMISSIBLE_LENGTH_FOR_IDLIST );
    	
    	 Object[] retArray = new Object[3];     	
    	
    	 List truncatedVars = new ArrayList();
         StringBuffer idStringBuffer = new StringBuffer();
         StringBuffer varStringBuffer = new StringBuffer();
         List  truncatedVarsList = new ArrayList(); 
         List   idStringBufferList = new ArrayList(); 
         List   varStringBufferList = new ArrayList(); 
         
        StringBuffer idListStrBufferJustForTesting = new StringBuffer();
        
         
        Iterator iter1 = vars.iterator();
        while ( iter1.hasNext() )
        {
            DataPatternVar var = (DataPatternVar)iter1.next();
            // Null entries are skipped and take no space.
            if ( null == var ){
            	continue;
            }
            
            
            int idBufferLength = MAUtil.getSASLengthInBytes(idStringBuffer);
            int varLength = MAUtil.getSASLengthInBytes(var.getId());
            
            // The id length is counted in SAS bytes, but the separator length is counted in
            // characters. For example, with a 240-byte buffer, an 8-byte id and a 1-character
            // separator, the total is 249 and fits. A 10-byte id gives 251 and starts a new group.
            // An id longer than the limit on its own is not split or dropped, so it ends up in a
            // group by itself.
            if((idBufferLength +  varLength + idListSeperator.length()) > MAX_PERMISSIBLE_LENGTH_FOR_IDLIST){
            	this.getLog().debug("####-- Broken idListStrBuffer=" + idStringBuffer );
            	
            	
            	
            	 truncatedVarsList.add(truncatedVars);
                 idStringBufferList.add(idStringBuffer);
                 varStringBufferList.add(varStringBuffer);
               
                 
                 truncatedVars = new ArrayList();
                 idStringBuffer = new StringBuffer();
                 varStringBuffer = new StringBuffer();
                 
            }
                       
           	
											            	
            truncatedVars.add( var );
            // Every id, including the last, is followed by a separator. The buffers therefore
            // always end with one.
            idStringBuffer.append(  var.getId() + idListSeperator );
            varStringBuffer.append( var.getSasName() + varListSeperator );
          
            idListStrBufferJustForTesting.append(  var.getId() + idListSeperator );
         
            
        }
        
        
        // The last group is always added, so empty input still returns one empty group in each
        // list.
        truncatedVarsList.add(truncatedVars);
        idStringBufferList.add(idStringBuffer);
        varStringBufferList.add(varStringBuffer);
        
        this.getLog().debug("####-- idListStrBuffer=" + idStringBuffer );
        
        retArray[0] = truncatedVarsList;
        retArray[1] = idStringBufferList;
        retArray[2] = varStringBufferList;
    	
    	return retArray;
    }



///////////////////
// Duplicate Names
//
    /**
     * Resets the records of the used names for variables
     */
    void resetUsedNames()
    {
        // The set and the map are reset together, so a SAS name recorded for an id always comes
        // from the current set of used names.
        _usedNames = new TreeSet();
        _outputNameMap = new HashMap();
    }

    /**
     * Creates unique names for the output (customer data market analysis) table.
     * The name is the same as the variable name unless it is a duplicate. Any
     * duplicates (or reserved words), regardless of the case, have a number
     * appended to make it unique. The record of what names have already been
     * used is maintained by this class so that this method can be called multiple
     * times, but an llist of all variables must be passed in to ensure all of the
     * duplicates are found. This method will truncate the name to 32 characters
     * if necessary.
     * 
     * @param list - the list of DataPatternVariables
     * @param forceSasName - boolean used to override the SAS name (.e.g: the name is already valid)
     */
    void createUniqueNames( List dpVars, boolean forceSasName )
    {
        Iterator iter = dpVars.iterator();
        while ( iter.hasNext() )
        {
            DataPatternVar var = (DataPatternVar) iter.next();
            createUniqueName( var, forceSasName );
        }
    }

    /**
     * Creates a unique name for the output (customer data market analysis) table.
     * The name is the same as the variable name unless it is a duplicate. Any
     * duplicates (or reserved words), regardless of the case, have a number
     * appended to make it unique. The record of what names have already been
     * used is maintained by this class so that this method can be called multiple
     * times, but an llist of all variables must be passed in to ensure all of the
     * duplicates are found. This method will truncate the name to 32 characters
     * if necessary.
     * This form of the method is useful when unique names are created as the dp 
     * levels for the variables are input. e.g.: when the tendency variable for a 
     * category variable uses the same name as the id variable.
     * 
     * @param var - the DataPatternVar
     * @param forceSasName - boolean used to override the SAS name (.e.g: the name is already valid)
     */
    void createUniqueName( DataPatternVar dpVar, boolean forceSasName )
    {
        String sasName = dpVar.getSasName();
        // With forceSasName the name is kept even if it collides. It is still recorded, so later
        // names are made unique against it.
        if ( ! forceSasName )
        {
            sasName = MAUtil.makeFieldNameValid( sasName, _usedNames );
        }

        // add the unique name to the names already used
        _usedNames.add( sasName );

        // map table name to SAS name
        _outputNameMap.put( dpVar.getId(), sasName );
    }

    /**
     * Creates a unique name for the output (customer data market analysis) table.
     * The name is the same as the variable name unless it is a duplicate. Any
     * duplicates (or reserved words), regardless of the case, have a number
     * appended to make it unique. The record of what names have already been
     * used is maintained by this class so that this method can be called multiple
     * times, but an llist of all variables must be passed in to ensure all of the
     * duplicates are found. This name is truncated to a length designed to allow 
     * the variable name to be constructed. Use this variant when the variable 
     * name needs to have a suffix added, or a prefix like proc means and proc stds, etc..
     * 
     * @param var - the DataPatternVar
     * @param removeChar - the number of characters to shorten the name by to allow 
     *                     the variable name to be constructed
     */
    void createUniqueName( DataPatternVar dpVar, int removeChars )
    {
        // The length passed is 32 minus removeChars. For example, removeChars 4 gives 28, which
        // leaves room for a 4-character prefix or suffix within 32.
        String sasName = MAUtil.makeFieldNameValid( dpVar.getSasName(), _usedNames, (32 - removeChars) );

        // add the unique name to the names already used
        _usedNames.add( sasName );

        // map table name to SAS name
        _outputNameMap.put( dpVar.getId(), sasName );
    }

    /**
     * Returns the SAS name for the id 
     *
     * @param String - the DataPatternVar id
     *
     * @return String - the SAS name
     */
    String getSasName( String varID ) 
        throws ApplicationException
    {
        // Throws unless createUniqueName was called for this id since the last reset. A later call
        // for the same id replaces the name.
        String rv = (String)_outputNameMap.get( varID );
        if (null == rv ){
            throw new ApplicationException( "Bad State" );
        }
        return rv;
    }
    
}
