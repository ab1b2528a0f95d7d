/*
 * Checks the process or arbitration process used by one flow node against its stored copy, loaded
 * through InboundAssetsInterface, and records each difference as an MAProblem in a ProblemReport.
 * validate handles one use of a process: it skips ids already found missing, loads or reuses the
 * stored copy, checks the variable values, and compares definitions only the first time an id is
 * seen. Two id-keyed maps hold those results for the life of the validator. reloadSetup instead
 * reloads by id, then by name and folder, then under the business context's definitions folder,
 * fills the node's process from the stored copy and recomputes the changed-since-save flags that
 * callers read afterwards. checkPersistState only reports whether the stored copy is marked
 * changed or deleted.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.VariableFilter;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The node, flow and data pattern context are fixed by the constructor, while the caches and flags
 * build up across calls, so each instance works for one node and keeps earlier results.
 */
public class ProcessValidator
{
	/** Audience node for which this process is used */
	private IBNode _ibNode;
	
	/**
	 * When true, validate and the comparison also write missing-process and changed-variable
	 * messages to the log; problems go into the report either way.
	 */
	private boolean _logProblems;
	
	/**
	 * Set only through setAudienceCellName and null until then. It is the second message argument
	 * of the arbitration required-variable problem.
	 */
	private String _audienceCellName;
	
    /**
     * Holds the node's own process objects, keyed by id, once validate has found a stored copy for
     * them. getProcess returns these entries instead of loading remotely, and a present key means
     * the definition comparison has already run for that id. The map is created lazily, so null
     * means empty.
     */
    private Map<String,ProcessDO> _processes;
	
    /**
     * Holds the ids whose stored copy validate could not find. Later validate calls for such an id
     * return at once, so the deleted problem is added once per id. The map is created lazily.
     */
    private Map<String,ProcessDO> _processesDeleted;
    
    private IBFlow _ibFlow;
    private DataPatternContextDO _dataPatternContext;
    
    
    /**
     * Set by reloadSetup when the stored process was found only after the lookup by id failed or
     * its result was discarded.
     */
    private boolean _processUUIDChangedSinceSave = false;
    
    /**
     * In this class the comparison only ever sets these flags to true, and reloadSetup clears them
     * together first. Across repeated validate calls they therefore add up over every process
     * compared.
     */
    private boolean _processLibnameChangedSinceSave = false;
    private boolean _processTableNameChangedSinceSave = false;
    private boolean _processDataGridMaxRowsChangedSinceSave = false;
    
    private boolean _processDataGridFlagChangedSinceSave = false;
    private boolean _processExternalProcessChangedSinceSave = false;    
    /**
     * Set for changed input or output variables, a changed physical name, a differing persist
     * state, a type 7 rename, or a process reloadSetup could not find.
     */
    private boolean _processChangedSinceSave = false;    
	
	/**
	 * The stored copy from the latest comparison that found a difference; each flag setter call is
	 * paired with it, and reloadSetup resets it to null first.
	 */
	private ProcessDO _changedProcess;
	
	private SID _sid;
	/**
	 * Created on first use by getLog.
	 */
	private Log _log;
	
	
	/**
	 * Creates a process validator object
	 * @param sid The SID used to initialize this object
	 * @param ibNode The node that requires this validation
	 * @param logProblems boolean true if the problems should be logged
	 */
    public ProcessValidator( SID sid, IBFlow ibFlow, IBNode ibNode, DataPatternContextDO dataPatternContext, boolean logProblems )
    {
    	_sid = sid;
    	_ibFlow = ibFlow;
    	_ibNode = ibNode;
    	_dataPatternContext = dataPatternContext;
    	// Nothing is loaded here; the caches and the log are created on first use.
    	_logProblems = logProblems;
    }
    

	/**
	 * Validates a process against a node 
	 * @param process The process to validate
	 * @param problemReport The problem report to which any errors should be added
	 * @param flowName The flow name
	 * @return problemReport
	 * @throws ApplicationException
	 */
    public ProblemReport validate( ProcessDO process, ProblemReport problemReport, String flowName ) throws ApplicationException
	{
    	// If the process has already been deleted, it doesn't have to be added.
        ProcessDO deletedProcess = findDeletedProcess( process.getId() );
        // An id already recorded as missing skips every check and adds nothing, so a process used
        // several times in one audience yields one deleted problem.
        if ( deletedProcess != null )
        {
        	return problemReport;
        }
        
    	// The cache is consulted first, so only the first use of an id costs a remote load; a
    	// cached hit is the node's own process object, not a fresh stored copy.
    	ProcessDO persistedProcess = getProcess( process, problemReport, false );
    	
        // If the process has been moved to a different Business Context or Moved to Unfiled Data, 
    	// it doesn't have to be added.  
    	BusinessContextDO bctxDO = MASessionHelper.getMASession( getSID()).getBusinessContext();
    	String bcRootDataFolder = bctxDO.getRootDataFolderPath();
    	// A stored copy whose folder path does not begin with the current business context's root
    	// data folder path is treated as not found. A cached entry goes through the same test.
    	if( persistedProcess != null && !persistedProcess.getFolder().getFullPathName().startsWith(bcRootDataFolder) )
    		persistedProcess = null; 

    	
        if ( persistedProcess == null )
		{
        	Serializable[] args = { process.getName() };
        	if( isLogProblems() )
        		getLog().error("The "+process.getName()+" process no longer exists",getNodeName(),getNodeId());
            
        	// Usage picks the code: a process node gets SELF_LEARNER_PROCESS_DELETED for type 12
        	// and PROCESS_DELETED otherwise, an arbitration process gets
        	// ARBITRATION_PROCESS_DELETED, and any other usage adds no problem but is still
        	// recorded as deleted.
        	if ( process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE) )
        	{
        		if (12 == process.getProcessType()) {
                	problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.SELF_LEARNER_PROCESS_DELETED,getNodeId(), getNodeName(), args, flowName), problemReport );
        		}
        		else {
        			problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.PROCESS_DELETED,getNodeId(), getNodeName(), args, flowName), problemReport );
        		}
        	}
        	if ( process.getUsage().equals(ProcessDO.Usage.ARBITRATION) )
        		problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.ARBITRATION_PROCESS_DELETED,getNodeId(), getNodeName(), args, flowName), problemReport );
    		// Recording the id here makes the early return at the top of this method fire on later
    		// calls for it.
    		addDeletedProcess( process );
		}
		else
		{
			// The value checks run on every use, because each use of a process can carry its own
			// variable values; only the definition comparison below is limited to the first use.
			problemReport = validateRequiredVariablesHaveValues( process, problemReport, flowName );

			
			if (process.getProcessType() == 3)
			{
				// at least one update variable must have a value
				problemReport = validateOneUpdateVariableHasValue( process, problemReport, flowName );
			}
			problemReport = validateVariables( process, problemReport, flowName );
			// If there are multiple uses of this process we need only to compare
			// the first time the process was encountered in the Audience.
			if ( findProcess(process.getId()) == null )
			{			
				boolean ignoreOutputIdentifiers = process.getProcessType() == 7;
				// fromValidate is true, so the persist state tested for the missing data source
				// problem is the node's own, and physical names of variables are not compared
				// here.
				problemReport = compareProcessWithPersistence( process, 
															   persistedProcess, 
															   problemReport, 
															   false,
															   ignoreOutputIdentifiers, flowName, true );
			}
			
			
			// addProcess keeps the first object stored for an id. Example: validating id P twice
			// loads and compares on the first call; on the second, getProcess returns the cached
			// object and findProcess is non-null, so neither a load nor a comparison happens.
			addProcess( process );
		}
        
        return problemReport;
    }
    
    /**
     * getProcess : Get a process from the correct Business Context.
     * @param process - Process being validated.
     * @param problemReport - ProblemReport
     * @return
     * @throws ApplicationException
     */
    private ProcessDO getProcess( ProcessDO process, ProblemReport problemReport, boolean checkPersistState ) throws ApplicationException {
    	
    	
	    // The cache lookup comes before any remote load, so repeated validation of one process
	    // costs one load at most. A persist state check always loads, since the cache holds no
	    // persist state.
	    ProcessDO persistedProcess = findProcess( process.getId() );
	    
	    if ( persistedProcess != null && !checkPersistState ) {
	    	return persistedProcess;
	    }
	    
	    try
	    {
	    	// Get the impl to get the process
		    InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
		    // A null result leads to a second lookup by name in the node's own folder, with the
		    // same flags.
		    persistedProcess = inboundAssets.loadProcess( getSID(), process.getId(), true, checkPersistState );
	
		    // If process is null, look it up by name and folder instead.
		    if (persistedProcess == null) {
		    	persistedProcess = inboundAssets.loadProcessByNameAndFolder( getSID(), process.getName(), process.getFolder(), true , checkPersistState);
		    }
		    
		    // May still be null when both lookups fail; callers treat null as a deleted process.
		    // The loaded copy is not cached here, since validate caches the node's process
		    // instead.
		    return persistedProcess;
	    }
	    catch (RemoteException e) {
			// The same message goes to the log with the cause and into the thrown
			// ApplicationException, so a remote failure ends the validation rather than being
			// reported as a problem.
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to load process for node ID: ");
			errMess.append(getNodeId());
			errMess.append(", Node Name: ");
			errMess.append(getNodeName());
			getLog().error(errMess.toString(),e);
			throw new ApplicationException(errMess.toString(),e);
	    }
    }
    
    /**
     * Returns the input variables that are checked and compared. For arbitration usage the first
     * four entries are skipped, so such a process needs at least four inputs or subList throws
     * IndexOutOfBoundsException. The result is then a view of the process's list, so changes to it
     * reach that list. Example: inputs a1, a2, a3, a4, x, y give x, y.
     */
    private List<IBVariableDO> getInputVariableList( ProcessDO process )
    {
    	List<IBVariableDO> inputVariableList = process.getInputVariableList();
    	if ( process.getUsage().equals(ProcessDO.Usage.ARBITRATION) )
    	{
    		// skip the leading arbitration code variables
    		inputVariableList = inputVariableList.subList( 4,
    													   inputVariableList.size() );
    	}
    		
    	return inputVariableList;
    }
    
    /**
     * This method will check to see if all required process variables have values
     * @param process - The process node being validated
     * @param problemReport - the ProblemReport
     * @return ProblemReport
     */
    private ProblemReport validateRequiredVariablesHaveValues( ProcessDO process,
    														   ProblemReport problemReport, String flowName )
    throws ApplicationException
    {
        // every type of process has input values
    	List<IBVariableDO> inputVariableList = new ArrayList<IBVariableDO>( getInputVariableList(process) );
    	
    	// these processes have update variables as well
    	if ( process.getProcessType() == 3 )
    	{
    		// The copy made above lets the update variables be appended without touching the
    		// process's own list or the arbitration view.
    		inputVariableList.addAll( process.getUpdateVariableList() );
    	}
    	
        // One problem at most is added, however many required variables lack a value; usages other
        // than process node and arbitration add nothing.
        if ( !VarHelper.isRequiredVariablesHaveValues(inputVariableList,getLog()) ) 
        {
        	Serializable[] args = { process.getName(), getAudienceCellName() };
        	if ( process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE) )
        		problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.REQUIRED_PROCESS_VARIABLE_NO_VALUE,getNodeId(), getNodeName(), flowName), problemReport );
        	if ( process.getUsage().equals(ProcessDO.Usage.ARBITRATION) )
				problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.REQUIRED_ARBITRATION_PROCESS_VARIABLE_NO_VALUE,getNodeId(), getNodeName(), args, flowName), problemReport );
        }
        	
        return problemReport;
    	
    }
    
    /**
     * This method will check to see if at least one update variable has a value
     * @param process - The process node being validated
     * @param problemReport - the ProblemReport
     * @return ProblemReport
     */
    private ProblemReport validateOneUpdateVariableHasValue( ProcessDO process,
    														   ProblemReport problemReport, String flowName )
    throws ApplicationException
    {
    	boolean atLeastOneValueSet = false;
    	List<IBVariableDO> updateVariableList = process.getUpdateVariableList();
    	// Only a non-null value counts, so an empty update list always yields
    	// PROCESS_UPDATE_NO_VALUE. Example: values null, null and a set value stop the loop at the
    	// third entry and add no problem.
    	for ( IBVariableDO updateVar : updateVariableList )
    	{
    		if (updateVar.getValue() != null)
    		{
    			atLeastOneValueSet = true;
    			break;
    		}
    	}
    	if (atLeastOneValueSet == false)
		{
			Serializable[] args = { process.getName() };
    		problemReport = ProblemReport.addProblem( new MAProblem("userException",ErrorCode.PROCESS_UPDATE_NO_VALUE,getNodeId(), getNodeName(), args, flowName), problemReport );

		}
        return problemReport;
    	
    }
    
    
    private ProblemReport validateVariables( ProcessDO process, ProblemReport problemReport, String flowName )
    throws ApplicationException
	{
            // every type of process has input values  
    		List<IBVariableDO> inputVariableList = new ArrayList<IBVariableDO>( getInputVariableList(process) );
			
			// Types 2 and 3 report bad input values as criteria problems, all other types as input
			// problems.
			ErrorCode ec = ErrorCode.INPUT_VAR_VALUES_NOT_VALID;
			if (process.getProcessType() == 3 || process.getProcessType() == 2 ) 
    		{
				ec = ErrorCode.CRITERIA_VAR_VALUES_NOT_VALID;
    		}
			// Problems are gathered in a separate report and merged only when there are some, so a
			// clean result leaves the caller's report unchanged.
			ProblemReport validationProblems = VarHelper.validateVariables(
							   getDataPatternContext(),
							   inputVariableList,
							   getIBFlow(),
							   getLog(),
							   true,
							   true,
							   ec,
							   flowName);
            if ( ProblemReport.hasProblems(validationProblems) )
            {
            	problemReport = ProblemReport.addAll( validationProblems, problemReport );
	    }


			// these processes also have update values
    		if ( process.getProcessType() == 3 )
    		{
				// Type 3 update variables are checked in their own pass so that their problems
				// carry UPDATE_VAR_VALUES_NOT_VALID.
				List<IBVariableDO> updateVariableList = new ArrayList<IBVariableDO>( process.getUpdateVariableList() );
    			validationProblems = VarHelper.validateVariables(getDataPatternContext(),
    											   updateVariableList,
    											   getIBFlow(),
    											   getLog(),
												   true,
												   true,
    											   ErrorCode.UPDATE_VAR_VALUES_NOT_VALID,
    											   flowName);
    			if ( ProblemReport.hasProblems(validationProblems) )
    				problemReport = ProblemReport.addAll( validationProblems, problemReport );
    		}
        
        return problemReport;
	}    
    
    
	/**
	 * 
	 * @param process - The process node being validated
	 * @param persistedProcess - An object used for persisted process
	 * @param problemReport - the ProblemReport
	 * @param comparePhysicalName - If true, will compare the physical variable name,
	 * 			otherwise will not 
	 * @param ignoreOutputIdentifiers - If true, then output variable identifiers will be ignored during comparison
	 * @param fromValidate - If true, the persist state of the process itself is checked, otherwise that of the persisted process
	 * @return ProblemReport
	 * @throws ApplicationException
	 */
    private ProblemReport compareProcessWithPersistence( ProcessDO process,
                                                         ProcessDO persistedProcess, 
			 											 ProblemReport problemReport, 
			 											 boolean comparePhysicalName,
			 											 boolean ignoreOutputIdentifiers,
			 											 boolean fromValidate )
	throws ApplicationException
	{
    	// Passes a null flow name; reloadSetup is the only caller, so the problems from its
    	// comparison carry no flow name.
    	return compareProcessWithPersistence( process,
    										  persistedProcess,
    										  problemReport,
    										  comparePhysicalName,
    										  ignoreOutputIdentifiers, null, fromValidate );
	}
    
    /**
     * Variable list differences produce the input and output changed problems, while differences
     * in lib name, table name, data grid max rows and data grid flag only set flags. fromValidate
     * picks whose persist state is tested for the missing data source problem: the node's process
     * when called from validate, the stored copy when called from reloadSetup. Both process
     * arguments are dereferenced and must be non-null.
     */
    private ProblemReport compareProcessWithPersistence( ProcessDO process,
            								             ProcessDO persistedProcess, 
            								             ProblemReport problemReport, 
            							                 boolean comparePhysicalName,
            								             boolean ignoreOutputIdentifiers,
            								             String flowName,
                                                         boolean fromValidate )
    throws ApplicationException
	{
        boolean inputVarsChanged = false;
        boolean outputVarsChanged = false;	
            
        // Get input variables for the current representation of the process
        List<IBVariableDO> processParmList = getInputVariableList(process);
        // Get input variables for the corresponding process that is persisted
        List<IBVariableDO> persistedParmList = getInputVariableList( persistedProcess );
        
        boolean dsResourceMissing = false;
        
        if (fromValidate) {
        	if (process.getPersistState().equals("persistStateDeleted")) {
        		dsResourceMissing = true;
        	}
        }
        else {
        	if (persistedProcess.getPersistState().equals("persistStateDeleted")) {
        		dsResourceMissing = true;
        	}
        }
        if (dsResourceMissing)
        {
            Serializable[] args = { getNodeName() };
            // This problem uses the constructor without a flow name and does not stop the
            // comparisons below.
            problemReport = ProblemReport.addProblem( new MAProblem( "userException",
            		ErrorCode.PROCESS_DS_RESOURCE_MISSING,
            		getNodeId(), getNodeName(), args ),
            		problemReport );
        }	
    		
        // Both sides go through getInputVariableList first, so the arbitration code variables
        // never count as a change.
        if ( !FlowUtility.isVariablesAlike( processParmList, persistedParmList ) )
        {
            inputVarsChanged = true;
        }
        
        if ( !FlowUtility.isVariablesAlike( process.getOutputVariableList(),
                                            persistedProcess.getOutputVariableList(),
                                            ignoreOutputIdentifiers ) )
        {
            outputVarsChanged = true;
        }
        
        // Lib and table names count as changed only when they differ ignoring case. Each of these
        // four differences sets its own flag and records the stored copy but adds no problem.
        if( !process.getLibName().equalsIgnoreCase(persistedProcess.getLibName()) ){
        	setProcessLibnameChangedSinceSave(true);
			setChangedProcess(persistedProcess);
        }
        
        if( !process.getTableName().equalsIgnoreCase(persistedProcess.getTableName()) ){
        	setProcessTableNameChangedSinceSave(true);
			setChangedProcess(persistedProcess);
        }
        
        if( process.getDatagridMaxRows() != persistedProcess.getDatagridMaxRows() ){
        	setProcessDataGridMaxRowsChangedSinceSave(true);
			setChangedProcess(persistedProcess);
        }
        
        if( process.getReturnDatagridFlag() != persistedProcess.getReturnDatagridFlag() ){
        	setProcessDataGridFlagChangedSinceSave(true);
			setChangedProcess(persistedProcess);
        }

        // Only reloadSetup passes true; validate skips this physical name check of the variables.
        if ( comparePhysicalName )
        {
        	// Compare to make sure that the physical names are the same
	        if ( !VariableFilter.compareVars(processParmList, persistedParmList) )
	        {
	        	inputVarsChanged = true;
	        }
	        if ( !VariableFilter.compareVars(process.getOutputVariableList(),
	                                         persistedProcess.getOutputVariableList()) )
	        {
	        	outputVarsChanged = true;
	        }
        }
		//Add variable change processing for both Process and Arbitration nodes.
        if ( inputVarsChanged )
        {
            Serializable[] args = { process.getName() };
            if( isLogProblems() )
            	getLog().warn("Process input variables have changed since this diagram was last opened",getNodeName(),getNodeId());
            
            if ( process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE) )
            	problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.PROCESS_INPUT_VARS_CHANGED,getNodeId(), getNodeName(), flowName), problemReport );
            if ( process.getUsage().equals(ProcessDO.Usage.ARBITRATION) )
        		problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.ARBITRATION_PROCESS_INPUT_VARS_CHANGED,getNodeId(), getNodeName(), args, flowName), problemReport );
        }
        if ( outputVarsChanged )
        {
            Serializable[] args = { process.getName() };
            if( isLogProblems() )
            	getLog().warn("Process output variables have changed since this diagram was last opened",getNodeName(),getNodeId());
            
                if ( process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE) )
                	problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.PROCESS_OUTPUT_VARS_CHANGED,getNodeId(), getNodeName(), flowName), problemReport );
                if ( process.getUsage().equals(ProcessDO.Usage.ARBITRATION) )
            		problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.ARBITRATION_PROCESS_OUTPUT_VARS_CHANGED,getNodeId(), getNodeName(), args, flowName), problemReport );
        }
        
        // If the arguments have changed, set the old argument list for this process
        if ( inputVarsChanged || outputVarsChanged )
        {
        	setProcessChangedSinceSave( true ); 
        	setChangedProcess( persistedProcess );
        }   
        
        // A changed physical name also marks the process as changed since save
        if( !process.getPhysicalName().equals( persistedProcess.getPhysicalName() ) )
        {
        	setProcessChangedSinceSave( true ); 
        	setChangedProcess( persistedProcess );
        }
        
        // For type 7 processes a changed process name also marks the process as changed since save
        if( process.getProcessType() == 7 )
        {
        	if( BaseDO.compareStrings( process.getName(), persistedProcess.getName() ) != 0 )
        	{
        		setProcessChangedSinceSave( true ); 
            	setChangedProcess( persistedProcess );
        	}
        }
        
        return problemReport;

	}
    
    /**
     * Always loads the stored copy with its persist state, because getProcess bypasses the cache
     * when its last argument is true. A null result, or any state other than the changed and
     * deleted strings, adds nothing; deleted maps to the self-learner code for type 12 and to
     * PROCESS_DELETED otherwise. Unlike validate, nothing is cached or recorded as deleted here.
     */
    public ProblemReport checkPersistState( ProcessDO process, ProblemReport problemReport, String flowName ) throws ApplicationException {
    	
    	ProcessDO persistedProcess = getProcess( process, problemReport, true );
    	
    	if ( persistedProcess != null )
        {
            Serializable[] args = { getNodeName() };
            if ("persistStateChanged".equals(
                    persistedProcess.getPersistState())) {
                // These messages go to the debug level whatever logProblems holds.
                getLog().debug("Process in RDM has changed",new Object[] {getNodeName(), getNodeId()});
                problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.PROCESS_CHANGED,getNodeId(), getNodeName(), args, flowName), problemReport );
            } else if ("persistStateDeleted".equals(
                    persistedProcess.getPersistState())) {
                getLog().debug("Process no longer exists in RDM",new Object[] {getNodeName(), getNodeId()});
                if (12 == process.getProcessType()) {
	                problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.SELF_LEARNER_PROCESS_DELETED,getNodeId(), getNodeName(), args, flowName), problemReport );
                }
                else {
	                problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.PROCESS_DELETED,getNodeId(), getNodeName(), args, flowName), problemReport );
                }
            }
        }
    	
    	return problemReport;
    }

    
    /**
     * @return Returns the audience Node.
    */
    private IBNode getNode()
    {
        return _ibNode;
    }
    
    /**
     * @return Returns the Node ID.
    */
    public String getNodeId()
    {
        // The node accessors read from the IBNode given to the constructor.
        return getNode().getNodeID();
    }
    
	/**
	 * @return Returns the audience Node Name.
     */
    private String getNodeName()
    {
        return getNode().getNodeName();
    }

    /**
     * @return Returns the _audienceCellName.
     */
    private String getAudienceCellName()
    {
        return _audienceCellName;
    }
    
	/**
	 * @param name The _audienceCellName to set.
	 */
	public void setAudienceCellName( String name )
	{
		_audienceCellName = name;
	}    
    
    /**
     * @return SID 
     */
    private SID getSID()
    {
        return _sid;
    }
    /**
     * @return Returns the logProblems.
     */
    private boolean isLogProblems()
    {
        return _logProblems;
    }
    
    private void initializeProcessesList()
    {
        _processes = new HashMap<String,ProcessDO>(); 
    }

    private void initializeProcessesDeletedList()
    {
        _processesDeleted = new HashMap<String,ProcessDO>(); 
    }
    
    private Map<String,ProcessDO> getProcesses()
    {
        return _processes; 
    }
    
    private ProcessDO findProcess( String id )
    {
        if ( getProcesses() == null )
            return null;
        
        return getProcesses().get(id);
        
    }
    
    private void addProcess( ProcessDO process )
    {
	    if ( getProcesses() == null )
	        initializeProcessesList();
	    
	    if ( findProcess(process.getId()) == null )
	        getProcesses().put( process.getId(), process );
    }

    private Map<String,ProcessDO> getDeletedProcesses()
    {
        return _processesDeleted; 
    }
    
    private ProcessDO findDeletedProcess( String id )
    {
        if ( getDeletedProcesses() == null )
            return null;
        
        return getDeletedProcesses().get(id);
        
    }
    
    private void addDeletedProcess( ProcessDO process )
    {
	    if ( getDeletedProcesses() == null )
	        initializeProcessesDeletedList();
	    
	    if ( findDeletedProcess(process.getId()) == null )
	        getDeletedProcesses().put( process.getId(), process );
    }
    
    /**
     * Created once per validator from the SID and the runtime class name, so a subclass logs under
     * its own name.
     */
    protected Log getLog() throws ApplicationException
    {
    	if ( _log == null )
    	{
    		LoggingService ls = LoggingService.getInstance();
    		String className = getClass().getName();
    		_log  = ls.getLog( getSID(), className );
    	}
    	return _log;
    }
    
    /**
     * Reloads the stored process, fills the node's process from it and recomputes every
     * changed-since-save flag. The flags and the changed process are cleared first, so afterwards
     * they describe this reload alone. The lookup falls back step by step: by id, then by name in
     * the node's folder, then by name under the business context's definitions folder. Problems
     * added here carry no flow name.
     */
    public ProblemReport reloadSetup( ProcessDO process, String audienceCellName, ProblemReport problemReport  ) throws ApplicationException
    {
    	setProcessUUIDChangedSinceSave(false);
		setProcessLibnameChangedSinceSave(false);
		setProcessTableNameChangedSinceSave(false);
		setProcessDataGridMaxRowsChangedSinceSave(false);
		setProcessDataGridFlagChangedSinceSave(false);
		setProcessChangedSinceSave(false);
		setProcessExternalProcessChangedSinceSave(false);
		setChangedProcess(null);
		
		try
		{
			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
			// Unlike validate, this bypasses the cache and always loads with the persist state.
			ProcessDO persistedProcess = inboundAssets.loadProcess( getSID(), process.getId(), true, true );
			// Processes older than 6.1 are treated as not found
			if (persistedProcess != null  && 
				persistedProcess.isPreviousTo("6.1")) {
				persistedProcess = null;
			}
			// A process outside the current business context is treated as not found;
			// it is then looked up by name and folder instead.

	    	BusinessContextDO bctxDO = MASessionHelper.getMASession( getSID()).getBusinessContext();
	    	String bcRootDataFolder = bctxDO.getRootDataFolderPath();

			if( persistedProcess != null && !persistedProcess.getFolder().getFullPathName().startsWith(bcRootDataFolder) )
	    		persistedProcess = null; 
			
			if (persistedProcess == null) {

				// The name lookup in the node's own folder is tried only when that folder lies
				// inside the current business context; otherwise the search goes straight to the
				// definitions folder.
				if( process.getFolder() != null && process.getFolder().getFullPathName().startsWith(bcRootDataFolder) )
					persistedProcess = inboundAssets.loadProcessByNameAndFolder( getSID(), process.getName(), process.getFolder(), true , true);

				if ( persistedProcess == null ) {

					
					String root54ProcessesFolder = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Processes";
					// The relative part comes from FolderDO.chopPrefix applied to the fixed
					// processes root path and the node's folder path; with no folder it is null.
					String userDefinedFolderPath = process.getFolder() == null ? null : FolderDO.chopPrefix( root54ProcessesFolder, process.getFolder().getFullPathName() );
					String destinationFolderPath = null;
					FolderDO bcDefinitionsFolder  = getDefinitionsFolder();
					FolderDO tempFolder = null;
					
					/*
					 * Create the process folder using the information in the persistent process object.
					 */
					if( process.getFolder() == null ) {
						// With no folder, or an empty or blank relative part, the process is
						// looked for directly in the definitions folder, parented by the business
						// context's root data folder path.
						destinationFolderPath = bcDefinitionsFolder.getName();
						FolderDO destinationFolder = new FolderDO( destinationFolderPath );
						destinationFolder.setParentFolder( bcRootDataFolder );
						tempFolder = destinationFolder;
					} else if( userDefinedFolderPath == null || userDefinedFolderPath.trim().length() == 0 ) {
						destinationFolderPath = bcDefinitionsFolder.getName();
						FolderDO destinationFolder = new FolderDO( destinationFolderPath );
						destinationFolder.setParentFolder( bcRootDataFolder );
						tempFolder = destinationFolder;
					} else {
						// Otherwise the relative part is appended to the definitions folder's full
						// path. Example: a full path X\\Defs and a relative part Sub\\A give
						// X\\Defs\\Sub\\A.
						destinationFolderPath = bcDefinitionsFolder.getFullPathName() + "\\" + userDefinedFolderPath;
						FolderDO destinationFolder = new FolderDO( destinationFolderPath );
						tempFolder = destinationFolder;
					}
					
					
					
					// Look the process up in the definitions folder of the current business context.
					persistedProcess = inboundAssets.loadProcessByNameAndFolder( getSID(), process.getName(), tempFolder, true , true);
					// The node's process takes the folder where the stored copy was found, so the
					// two now match.
					if( persistedProcess != null )
						process.setFolder( tempFolder );
				}
				
				if ( persistedProcess != null )
				{
					// Types 0 and 12 take the physical activity method name from the stored copy,
					// whichever fallback lookup found it.
					if ( process.getProcessType() == 0 || 
							process.getProcessType() == 12 )
					{	
						process.setPhysicalActivityMethodName( persistedProcess.getPhysicalActivityMethodName() );
					}
						
					
					// Any hit in this branch means the id lookup failed or its result was
					// discarded, which this flag records.
					setProcessUUIDChangedSinceSave(true);
					setChangedProcess( persistedProcess );		
				}
			}
			
			// When every lookup fails, the process counts as changed and a deleted problem is
			// added; the comparison is skipped because it needs a stored copy.
			if ( persistedProcess == null )
			{
				getLog().error("The "+process.getName()+" process for node "+getNodeName()+" no longer exists.");
				setProcessChangedSinceSave(true);
				if ( process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE) )
				{
					if ( 12 == process.getProcessType() ) {
	                    Serializable[] args = { process.getName() };
		                problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.SELF_LEARNER_PROCESS_DELETED,getNodeId(), getNodeName(), args), problemReport );
					}
					else { 
	                    Serializable[] args = { getNodeName() };
	                    problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.PROCESS_DELETED,getNodeId(), getNodeName(), args), problemReport );
					}
				}
				if ( process.getUsage().equals(ProcessDO.Usage.ARBITRATION) )
				{
                    // Arbitration uses the audience cell name passed to this method, not the
                    // field.
                    Serializable[] args = { process.getName(), audienceCellName };
                    problemReport = ProblemReport.addProblem( new MAProblem( "userException",ErrorCode.ARBITRATION_PROCESS_DELETED,getNodeId(), getNodeName(), args), problemReport );
				}
			}
			else
			{
				if ( process.getProcessType() ==  1 )
				{
					process.setPhysicalActivityName( persistedProcess.getPhysicalActivityName() );
				}
				
				boolean ignoreOutputIdentifiers = process.getProcessType() == 7;
				
				// A persist state that differs from the stored one marks the process as changed
				// without adding a problem.
				if ( !process.getPersistState().equals(persistedProcess.getPersistState()) )
				{
					setProcessChangedSinceSave(true);
					setChangedProcess( persistedProcess );
				}

				List<IBVariableDO> inputVariableList = getInputVariableList( process );
				List<IBVariableDO> persistedInputVariableList = getInputVariableList( persistedProcess );
				// The node's input and retrieve lists are passed to
				// FlowUtility.updateVariablesFromPersistence with their stored counterparts before
				// the comparison, so the comparison sees the result. For arbitration both input
				// lists are the views past the first four entries.
				FlowUtility.updateVariablesFromPersistence(inputVariableList,persistedInputVariableList);
				FlowUtility.updateVariablesFromPersistence(process.getRetrieveVariableList(), 
						persistedProcess.getRetrieveVariableList());
				
				if ( 3 == process.getProcessType() )
				{
					// non-required input variables become the output variables
					List<IBVariableDO> outputVariableList = process.getOutputVariableList();
					// Runs only while the process has no outputs, so once outputs exist later
					// reloads leave them alone. Non-required inputs are moved, not copied, because
					// iter.remove takes each one out of the input list. Example: inputs A
					// (required), B and C become inputs A and outputs B, C.
					if ( outputVariableList == null || outputVariableList.isEmpty() )
					{
						if ( outputVariableList == null )
						{
							outputVariableList = new ArrayList<IBVariableDO>();
							process.setOutputVariableList( outputVariableList );
						}
						if ( inputVariableList != null && !inputVariableList.isEmpty() )
						{
							for ( Iterator<IBVariableDO> iter = inputVariableList.iterator(); iter.hasNext() ; )
							{
								IBVariableDO ibVar = iter.next();
								if ( !ibVar.isRequired() ) 
								{
									outputVariableList.add( ibVar );
									iter.remove();
								}
							}
						}
					}
				}

				// Physical names are compared here, and fromValidate is false, so the stored
				// copy's persist state is the one tested.
				problemReport = compareProcessWithPersistence( process, 
															   persistedProcess, 
															   problemReport, 
															   true,
															   ignoreOutputIdentifiers,
															   false );
			}
			
			
			
		}
		catch (RemoteException e)
		{
			// Unlike getProcess, a remote failure here is wrapped without being logged first.
			throw new ApplicationException("Error loading process when " +
					"reloading node data,  ID: "+process.getId()+
					", node ID: "+getNodeId()+", node name: "+getNodeName(),e);
		}
		return problemReport;
    }

	/**
	 * Callers read these flags after validate or reloadSetup; only reloadSetup clears them all at
	 * once.
	 */
	public boolean isProcessUUIDChangedSinceSave() 
	{
		return _processUUIDChangedSinceSave;
	}

	public void setProcessUUIDChangedSinceSave(boolean changed) 
	{
		_processUUIDChangedSinceSave = changed;
	}

	public boolean isProcessLibnameChangedSinceSave() 
	{
		return _processLibnameChangedSinceSave;
	}

	public void setProcessLibnameChangedSinceSave(boolean changed) 
	{
		_processLibnameChangedSinceSave = changed;
	}

	public boolean isProcessTableNameChangedSinceSave() 
	{
		return _processTableNameChangedSinceSave;
	}

	public void setProcessTableNameChangedSinceSave(boolean changed) 
	{
		_processTableNameChangedSinceSave = changed;
	}

	public boolean isProcessDataGridMaxRowsChangedSinceSave() 
	{
		return _processDataGridMaxRowsChangedSinceSave;
	}

	public void setProcessDataGridMaxRowsChangedSinceSave(boolean changed) 
	{
		_processDataGridMaxRowsChangedSinceSave = changed;
	}
	
	public boolean isProcessDataGridFlagChangedSinceSave() 
	{
		return _processDataGridFlagChangedSinceSave;
	}

	public void setProcessDataGridFlagChangedSinceSave(boolean changed) 
	{
		_processDataGridFlagChangedSinceSave = changed;
	}    
	
	/**
	 * reloadSetup clears this flag, but nothing in this class sets it to true except this setter.
	 */
	public void setProcessExternalProcessChangedSinceSave(boolean changed) 
    {
    	_processExternalProcessChangedSinceSave = changed;
    }
    
    public boolean isProcessExternalProcessChangedSinceSave() 
    {
    	return _processExternalProcessChangedSinceSave;
    }

	/**
	 * @return Returns the processChangedSinceSave.
	 */
	public boolean isProcessChangedSinceSave()
	{
		return _processChangedSinceSave;
	}

	/**
	 * @param processChangedSinceSave The processChangedSinceSave to set.
	 */
	public void setProcessChangedSinceSave( boolean processChangedSinceSave )
	{
		this._processChangedSinceSave = processChangedSinceSave;
	}
	/**
	 * @return Returns the changedProcess.
	 */
	public ProcessDO getChangedProcess()
	{
		return _changedProcess;
	}

	/**
	 * @param changedProcess The changedProcess to set.
	 */
	public void setChangedProcess( ProcessDO changedProcess )
	{
		this._changedProcess = changedProcess;
	}
	
	public IBFlow getIBFlow() {
		return _ibFlow;
	}
	
	/**
	 * Passed with the flow to VarHelper.validateVariables on every value check.
	 */
	public DataPatternContextDO getDataPatternContext() { 
		return _dataPatternContext;
	}

    /**
     * Builds, without loading it, a folder object for the definitions folder. Its name comes from
     * the Definitions.folder.txt resource and its parent path from the business context's root
     * data folder, or null when the context has none. Here the business context comes from the
     * user, while validate and reloadSetup take it from the session.
     */
    private FolderDO getDefinitionsFolder() throws ApplicationException {
    	/*
    	 * Get the definition folder for the current business context.
    	 */
    	BusinessContextDO bcdo = MASessionHelper.getMAUser(getSID()).getBusinessContext();
    	FolderDO rootDataFolder = bcdo.getRootDataFolder();
    	
    	String definitionFolderName = FlowResources.getResource("Definitions.folder.txt");
    	FolderDO destinationFolder = new FolderDO( definitionFolderName, 
    			null == rootDataFolder ? null : rootDataFolder.getFullPathName() );
    	
    	return destinationFolder;
    }
}
