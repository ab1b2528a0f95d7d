/*
 * Checks a flow node's process against its stored copy and gathers the findings as MAProblem
 * entries in a ProblemReport. validate reports deletion or variable problems and compares with the
 * stored copy once per process id. It keeps per-id maps of processes already validated and of
 * processes found deleted. reloadSetup clears the change state, reloads by id or by name, and
 * compares again, including physical names. Comparison sets change flags and a changed process,
 * which ProcessComparator snapshots, while checkPersistState instead reads a persist state from
 * the store. Each problem's error code depends on whether the process usage is a process node or
 * arbitration.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.VariableFilter;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class ProcessValidator {
    private IBNode _ibNode;
    private boolean _logProblems;
    private String _audienceCellName;
    /**
     * Processes that passed validate, keyed by id and created on first add; the map holds the
     * in-memory objects, not the stored copies.
     */
    private Map<String,ProcessDO> _processes;
    /**
     * Processes found missing from the store, keyed by id; validate returns at once for any id
     * held here.
     */
    private Map<String,ProcessDO> _processesDeleted;
    private IBFlow _ibFlow;
    private DataPatternContextDO _dataPatternContext;
    /**
     * Within this class, these four flags are set true by compareProcessWithPersistence and
     * reloadSetup, and are cleared only at the start of reloadSetup.
     */
    private boolean _processUUIDChangedSinceSave = false;
    private boolean _processLibnameChangedSinceSave = false;
    private boolean _processTableNameChangedSinceSave = false;
    private boolean _processChangedSinceSave = false;
    /**
     * The stored copy loaded by the latest comparison or reload that found a difference;
     * reloadSetup resets it to null before looking again.
     */
    private ProcessDO _changedProcess;
    private SID _sid;
    private Log _log;


    // CONSTRUCTORS
    public ProcessValidator(SID sid,
                            IBFlow ibFlow,
                            IBNode ibNode,
                            DataPatternContextDO dataPatternContext,
                            boolean logProblems)
    {
        _sid = sid;
        _ibFlow = ibFlow;
        _ibNode = ibNode;
        _dataPatternContext = dataPatternContext;
        _logProblems = logProblems;
    }

    // PUBLIC METHODS

    public ProblemReport validate(ProcessDO process, ProblemReport problemReport)
        throws ApplicationException
    {
        ProcessDO persistedProcess;
        // A process already recorded as deleted is not reported again, so each deletion yields one
        // problem per validator.
        if (findDeletedProcess(process.getId()) != null) return problemReport;

        // For an id already validated, this returns the cached in-memory process, so only the
        // first call for an id reaches the store.
        persistedProcess = getProcess(process, problemReport, false);

        if (persistedProcess == null) {
            Serializable[] args = {process.getName()};
            // Logging depends on logProblems, but the problem entry below is added either way.
            if (isLogProblems())
            {
                getLog().error("The " + process.getName() +
                               " process no longer exists",
                                getNodeName(),
                              getNodeId());
            }
            // getUsage() must be non-null. A usage other than PROCESS_NODE or ARBITRATION adds no
            // problem, though the process is still recorded as deleted.
            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.PROCESS_DELETED,
                                                                       getNodeId(),
                                                                       getNodeName(),
                                                                       args),
                                                         problemReport);
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.ARBITRATION_PROCESS_DELETED,
                                                                       getNodeId(),
                                                                       getNodeName(),
                                                                       args),
                                                         problemReport);
            }
            // Recording the deletion makes later validate calls for this id return the report
            // untouched.
            addDeletedProcess(process);
        } else {
            // Variable checks run on every call for a found process, including one already cached.
            problemReport = validateRequiredVariablesHaveValues(process, problemReport);
            problemReport = validateVariables(process, problemReport);
            // The comparison with the stored copy runs only on the first validation of an id, and
            // without the physical-name variable comparison.
            if (findProcess(process.getId())==null)
                problemReport = compareProcessWithPersistence(process, persistedProcess, problemReport, false);
            // Caches the in-memory object; addProcess keeps only the first entry for an id.
            addProcess(process);
        }

        return problemReport;
    }

    /**
     * Lookup order: validated cache (skipped for a persist state check, since it holds no persist
     * state), then load by id and folder, then load by name. A
     * RemoteException is logged and rethrown as an ApplicationException.
     */
    private ProcessDO getProcess(ProcessDO process,
                                 ProblemReport problemReport,
                                 boolean checkPersistState)
        throws ApplicationException
    {
        ProcessDO persistedProcess = findProcess(process.getId());
        if (persistedProcess != null && !checkPersistState)
        {
            return persistedProcess;
        }

        InboundAssetsInterface inboundAssets;
        try
        {
            // The business interface is obtained on each call for the user tied to the SID.
            inboundAssets =
                InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser( getSID() ) );
            persistedProcess = inboundAssets.loadProcess( getSID(),
                    process.getId(),
                    process.getFolder(),
                    true,
                    checkPersistState );
            // A miss on the id-and-folder lookup falls back to a name lookup, so a stored process
            // whose id no longer matches but whose name does is still found. Null is returned if
            // both lookups miss.
            if (persistedProcess == null)
            {
                persistedProcess = inboundAssets.loadProcessByName( getSID(), process.getName(), true, checkPersistState );
            }
        }
        catch (RemoteException e)
        {
            // The same message, carrying the node id and node name, goes both to the log and into
            // the thrown ApplicationException.
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to load process for node ID: ");
            errMess.append(getNodeId());
            errMess.append(", Node Name: ");
            errMess.append(getNodeName());
            getLog().error(errMess.toString(), e);
            throw new ApplicationException(errMess.toString(), e);
        }

        return persistedProcess;
    }

    /**
     * Adds one problem when VarHelper finds a required input variable without a value. The
     * arbitration entry carries the process name and the audience cell name from
     * setAudienceCellName, which stays null if never set.
     */
    private ProblemReport validateRequiredVariablesHaveValues(ProcessDO process,
                                                              ProblemReport problemReport)
        throws ApplicationException
    {
        if (!VarHelper.isRequiredVariablesHaveValues(process.getInputVariableList(), getLog()))
        {
            Serializable[] args = {process.getName(), getAudienceCellName()};

            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.REQUIRED_PROCESS_VARIABLE_NO_VALUE,
                                                                       getNodeId(),
                                                                       getNodeName()),
                                                         problemReport);
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.REQUIRED_ARBITRATION_PROCESS_VARIABLE_NO_VALUE,
                                                                       getNodeId(),
                                                                       getNodeName(),
                                                                       args),
                                                         problemReport);
            }
        }
        return problemReport;
    }

    /**
     * Merges VarHelper's problems only when it found some, so a clean validation leaves
     * problemReport as it was passed in.
     */
    private ProblemReport validateVariables(ProcessDO process,
                                            ProblemReport problemReport)
        throws ApplicationException
    {

        ProblemReport validationProblems = VarHelper.validateVariables(getDataPatternContext(),
                                                                       process.getInputVariableList(),
                                                                       getIBFlow(),
                                                                       getLog(),
                                                                       true,
                                                                       true,
                                                                       ErrorCode.INPUT_VAR_VALUES_NOT_VALID);
        if (ProblemReport.hasProblems(validationProblems)) {
            problemReport = ProblemReport.addAll(validationProblems, problemReport);
        }
        return problemReport;
    }

    // ----------------------------------------------------------------------
    // Local Utility Methods

    private ProblemReport compareProcessWithPersistence(ProcessDO process,
                                                        ProcessDO persistedProcess,
                                                        ProblemReport problemReport,
                                                        boolean comparePhysicalName)
        throws ApplicationException
    {

        boolean inputVarsChanged = false;
        boolean outputVarsChanged = false;

        // Check whether the input variable lists in memory and loaded copy differ
        if (!FlowUtility.isVariablesAlike(process.getInputVariableList(),
                                          persistedProcess.getInputVariableList()))
        {
            inputVarsChanged = true;
        }

        // Check whether the output variable lists in memory and loaded copy differ
        if (!FlowUtility.isVariablesAlike(process.getOutputVariableList(),
                                          persistedProcess.getOutputVariableList()))
        {
            outputVarsChanged = true;
        }

        // Check for libname change
        if (!process.getLibName().equalsIgnoreCase(persistedProcess.getLibName()))
        {
            setProcessLibnameChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        // Check for tablename change
        if (!process.getTableName().equalsIgnoreCase(persistedProcess.getTableName()))
        {
            setProcessTableNameChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        // Either comparison alone is enough to mark a list changed; this second check can only
        // turn a flag on, never off.
        if (comparePhysicalName) {
            if (!VariableFilter.compareVars(process.getInputVariableList(),
                                            persistedProcess.getInputVariableList())) {
                inputVarsChanged = true;
            }
            if (!VariableFilter.compareVars(process.getOutputVariableList(),
                                            persistedProcess.getOutputVariableList())) {
                outputVarsChanged = true;
            }
        }

        // Each changed list adds at most one problem, chosen by usage. The PROCESS_NODE entry has
        // no arguments, while the arbitration entry carries the process name.
        if (inputVarsChanged)
        {
            Serializable[] args = {process.getName()};
            if (isLogProblems())
            {
                getLog().warn("Process input variables have changed since this diagram was last opened",
                              getNodeName(),
                              getNodeId());
            }
            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.PROCESS_INPUT_VARS_CHANGED,
                                                                       getNodeId(),
                                                                       getNodeName()),
                                                         problemReport);
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.ARBITRATION_PROCESS_INPUT_VARS_CHANGED,
                                                                       getNodeId(),
                                                                       getNodeName(),
                                                                       args),
                                                         problemReport);
            }
        }

        if (outputVarsChanged)
        {
            Serializable[] args = {process.getName()};
            if (isLogProblems())
            {
                getLog().warn("Process output variables have changed since this diagram was last opened",
                              getNodeName(),
                              getNodeId());
            }
            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.PROCESS_OUTPUT_VARS_CHANGED,
                                                                       getNodeId(),
                                                                       getNodeName()),
                                                         problemReport);
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION))
            {
                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                       ErrorCode.ARBITRATION_PROCESS_OUTPUT_VARS_CHANGED,
                                                                       getNodeId(),
                                                                       getNodeName(),
                                                                       args),
                                                         problemReport);
            }
        }

        // Any variable change marks the process changed and records the stored copy; the UUID flag
        // is never set in this method.
        if (inputVarsChanged || outputVarsChanged)
        {
            setProcessChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        // Has the process physical name changed?
        if (!process.getPhysicalName().equals(persistedProcess.getPhysicalName()))
        {
            setProcessChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        return problemReport;
    }

    /*
     * Reports whether the stored process has changed or been deleted in RDM.
     */
    public ProblemReport checkPersistState( ProcessDO process,
                                            ProblemReport problemReport )
    throws ApplicationException
    {

        // Always goes to the store with checkPersistState true, bypassing the validated cache, and
        // never touches the deleted map or the change flags.
        ProcessDO persistedProcess = getProcess( process, problemReport, true );

        // If no stored copy is found at all, nothing is reported; only the persist state string on
        // a found copy produces a problem.
        if ( persistedProcess != null )
        {
        	// Both possible problems carry the node name as their argument, and both are logged at
        	// debug level regardless of logProblems.
        	Serializable[] args = {getNodeName()};
        	// The process exists in RDM but it has changed since last saved
            if( "persistStateChanged".equals( persistedProcess.getPersistState() ) )
            {
                getLog().debug( "Process in RDM has changed", getNodeName(), getNodeId() );
                problemReport = ProblemReport.addProblem( new MAProblem( "userException",
                                                                         ErrorCode.PROCESS_CHANGED,
                                                                         getNodeId(),
                                                                         getNodeName(),
                                                                         args ),
                                                          problemReport );
            }
            // The process no longer exists in RDM
            else if( "persistStateDeleted".equals( persistedProcess.getPersistState() ) )
            {
                getLog().debug( "Process no longer exists in RDM", getNodeName(), getNodeId() );
                problemReport = ProblemReport.addProblem( new MAProblem( "userException",
                                                                         ErrorCode.PROCESS_DELETED,
                                                                         getNodeId(),
                                                                         getNodeName(),
                                                                         args ),
                                                          problemReport );
            }
        }
        return problemReport;
    }

    // ----------------------------------------------------------------------
    // Getters & Setters

    private IBNode getNode() { return _ibNode; }
    /**
     * getNodeId and getNodeName need the non-null node passed to the constructor.
     */
    public String getNodeId() { return getNode().getNodeID(); }
    private String getNodeName() { return getNode().getNodeName(); }

    private String getAudienceCellName() { return _audienceCellName; }
    public void setAudienceCellName(String name) { this._audienceCellName = name;}
    private SID getSID(){return _sid;}
    private boolean isLogProblems() {return _logProblems;}

    private void initializeProcessesList()
    {
        _processes = new HashMap<String, ProcessDO>();
    }

    private void initializeProcessesDeletedList()
    {
        _processesDeleted = new HashMap<String, ProcessDO>();
    }

    private Map<String,ProcessDO> getProcesses()
    {
        return _processes;
    }


    /**
     * Returns null while the cache has not been created, which lasts until the first addProcess.
     */
    private ProcessDO findProcess(String id)
    {
        if (getProcesses() == null)
        {
            return null;
        }

        return getProcesses().get(id);
    }

    /**
     * Keeps the first process stored for an id; later ones with the same id are ignored.
     */
    private void addProcess(ProcessDO process)
    {
        if (getProcesses() == null) // Created on first use
        {
            initializeProcessesList();
        }

        if (findProcess(process.getId()) == null)
        {
            getProcesses().put(process.getId(), process);
        }
    }

    private Map<String,ProcessDO> getDeletedProcesses()
    {
        return _processesDeleted;
    }


    private ProcessDO findDeletedProcess(String id)
    {
        if (getDeletedProcesses() == null)
        {
            return null;
        }

        return getDeletedProcesses().get(id);
    }

    private void addDeletedProcess(ProcessDO process)
    {
        if (getDeletedProcesses() == null) // Created on first use
        {
            initializeProcessesDeletedList();
        }

        // The guard checks the validated cache, not the deleted map, so an id that already passed
        // validate is not recorded as deleted.
        if (findProcess(process.getId()) == null)
        {
            getDeletedProcesses().put(process.getId(), process);
        }
    }


    /**
     * Created on first use and then reused. The logger is named after the runtime class, so a
     * subclass logs under its own name. Obtaining it can throw ApplicationException, which is why
     * methods that log declare that exception.
     */
    protected Log getLog()
        throws ApplicationException
    {
        if ( _log == null )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();

            _log = ls.getLog( getSID(), className );
        }
        return _log;
    }

    /**
     * Recomputes the change state for a process from scratch and adds its problems to
     * whyReloading, which it returns. Unlike validate, it neither reads nor fills the caches,
     * passes a null folder to the id lookup, and compares physical names as well.
     */
    public ProblemReport reloadSetup(ProcessDO process,
                                     String audienceCellName,
                                     ProblemReport whyReloading)
        throws ApplicationException
    {
        // Clearing first matters because compareProcessWithPersistence only ever sets flags to
        // true, so stale flags from an earlier call would otherwise survive.
        setProcessUUIDChangedSinceSave(false);
        setProcessLibnameChangedSinceSave(false);
        setProcessTableNameChangedSinceSave(false);
        setProcessChangedSinceSave(false);
        setChangedProcess(null);

        InboundAssetsInterface inboundAssetsInterface;
        try {
            MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
            inboundAssetsInterface = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);

            ProcessDO persistedProcess = inboundAssetsInterface.loadProcess( getSID(),
                                                                             process.getId(),
                                                                             null,
                                                                             true,
                                                                             true );

            // Being found by name but not by id means the stored process now has a different id.
            // The UUID flag is therefore set, and the by-name copy becomes the changed process.
            if (persistedProcess == null)
            {
                // Look up process by Name
                persistedProcess = inboundAssetsInterface.loadProcessByName( getSID(),
                                                                             process.getName(),
                                                                             true,
                                                                             true );
                if( persistedProcess != null )
                {
                    setProcessUUIDChangedSinceSave(true);
                    setChangedProcess(persistedProcess);
                }
            }

            // Reached when both lookups miss. The error is logged regardless of logProblems, and
            // the process is marked changed.
            if (persistedProcess == null)
            {
                getLog().error("The " + process.getName() +
                               " process for node " + getNodeName() +
                               " no longer exists.");

                setProcessChangedSinceSave(true);

              // Add error to ProblemReport
              if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE)) {
                  // The PROCESS_NODE entry carries the node name, while the arbitration entry
                  // carries the process name and the audienceCellName parameter rather than the
                  // field.
                  Serializable[] args = {getNodeName()};
                  whyReloading = ProblemReport.addProblem(new MAProblem("userException",
                                                                        ErrorCode.PROCESS_DELETED,
                                                                        getNodeId(),
                                                                        getNodeName(),
                                                                        args),
                                                          whyReloading);
              }
              if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION)) {
                  Serializable[] args = {process.getName(), audienceCellName};
                  whyReloading = ProblemReport.addProblem(new MAProblem("userException",
                                                                        ErrorCode.ARBITRATION_PROCESS_DELETED,
                                                                        getNodeId(),
                                                                        getNodeName(),
                                                                        args),
                                                          whyReloading);
              }

            }
            else
            {
                // Compare input and output var lists for changes
                whyReloading = compareProcessWithPersistence(process,
                                                             persistedProcess,
                                                             whyReloading,
                                                             true);

            }
        }
        catch ( RemoteException e )
        {
            // Unlike in getProcess, the RemoteException is wrapped with the process id and node
            // details but is not logged here.
            throw new ApplicationException( "Error loading process when reloading node data, " + 
                                            " ID: " + process.getId() +
                                            ", node ID: " + getNodeId() +
                                            ", node name: " + getNodeName(),
                                            e );
        }

        return whyReloading;
    }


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

    public boolean isProcessChangedSinceSave()
    {
        return _processChangedSinceSave;
    }

    public void setProcessChangedSinceSave(boolean processChangedSinceSave)
    {
        _processChangedSinceSave = processChangedSinceSave;
    }

    /**
     * Null unless a comparison or reload found a difference; ProcessComparator substitutes it for
     * the in-memory process.
     */
    public ProcessDO getChangedProcess()
    {
        return _changedProcess;
    }

    public void setChangedProcess(ProcessDO changedProcess)
    {
        _changedProcess = changedProcess;
    }

    public IBFlow getIBFlow()
    {
        return _ibFlow;
    }

    public DataPatternContextDO getDataPatternContext()
    {
        return _dataPatternContext;
    }

}
