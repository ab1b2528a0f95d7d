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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class validates any data associated with a process on a flow. It checks that 
 * the data reflects the latest version in the persistence layer. 
 */
public class ProcessValidator {

    private boolean _processUUIDChangedSinceSave = false;
    private boolean _processLibnameChangedSinceSave = false;
    private boolean _processTableNameChangedSinceSave = false;
    private boolean _processDataGridMaxRowsChangedSinceSave = false;
    private boolean _processDataGridFlagChangedSinceSave = false;
    private boolean _processExternalProcessChangedSinceSave = false;
    private boolean _processChangedSinceSave = false;
    private IBFlow _ibFlow;
    private DataPatternContextDO _dataPatternContext;
    private ProcessDO _changedProcess;
    private IBNode _ibNode;
    private SID _sid;
    private boolean _logProblems;
    private Map<String, ProcessDO> _processes;
    private Map<String, ProcessDO> _processesDeleted;
    private Log _log;
    private String _audienceCellName;

    /**
     * Constructor.
     *
     */
    public ProcessValidator(SID sid, IBFlow ibFlow, IBNode ibNode, DataPatternContextDO dataPatternContext, boolean logProblems) {
        _sid = sid;
        _ibFlow = ibFlow;
        _ibNode = ibNode;
        _dataPatternContext = dataPatternContext;
        _logProblems = logProblems;
    }

    /**
     * Check that the instances of the process data associated with the flow are still valid. The process
     * may have been deleted, modified etc
     * @param process the process in memory
     * @param problemReport the problem report to add to
     * @param flowName the flow name
     * @return the passed in problem report object, added to as necessary
     * @throws ApplicationException
     */
    public ProblemReport validate(ProcessDO process, ProblemReport problemReport, String flowName) throws ApplicationException {
        // first check if we already know that the process has been deleted
        if (findDeletedProcess(process.getId()) != null) {
            // Deleted processes are remembered per validator. Validating another instance with the
            // same id adds no second problem.
            return problemReport; // already known to be deleted, report the problem only once
        }
        //Load the container from persistence
        ProcessDO persistedProcess = getProcess(process, problemReport, false);

        // if persistedProcess is not under the business context, it shall be not valid
        BusinessContextDO bctxDO = MASessionHelper.getMASession(getSID()).getBusinessContext();
        String bcRootDataFolder = bctxDO.getRootDataFolderPath();
        // A process stored outside the business context root data folder counts as missing, just
        // as if the load returned null. The test is a plain string prefix match on the full path.
        if (persistedProcess != null && !persistedProcess.getFolder().getFullPathName().startsWith(bcRootDataFolder)) {
            persistedProcess = null;
        }
        if (persistedProcess == null) {
            // The message takes one argument, the process name.
            Serializable[] args = new Serializable[1];
            args[0] = process.getName();
            if (isLogProblems()) {
                getLog().error("The " + process.getName() + " process no longer exists", getNodeName(), getNodeId()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Only PROCESS_NODE and ARBITRATION usages add a problem. Any other usage is still
            // recorded as deleted but reports nothing.
            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_DELETED, getNodeId(), getNodeName(), args, flowName), problemReport); //$NON-NLS-1$
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ARBITRATION_PROCESS_DELETED, getNodeId(), getNodeName(), args, flowName), problemReport); //$NON-NLS-1$
            }

            // Recording the deletion makes later validate calls with this id return at once.
            addDeletedProcess(process);
        } else {

            // Required-value and value checks run on every instance. Only the comparison with the
            // store below is limited to the first instance.
            problemReport = validateRequiredVariablesHaveValues(process, problemReport, flowName);
            problemReport = validateVariables(process, problemReport, flowName);

            // check that variables haven't changed -- we don't bother to check if the stored process instance hasn't changed even
            // if there are multiple instances of the data because a check in one will be taken as the same in the other since we
            // compare with what is stored in RCM
            if (findProcess(process.getId()) == null) {
                boolean ignoreOutputIdentifiers = false;
                if (process.getProcessType() == 7) {
                    // output variable identifiers are ignored for this process type
                    ignoreOutputIdentifiers = true;
                }
                problemReport = compareProcessWithPersistence(process, persistedProcess, problemReport, false, ignoreOutputIdentifiers, flowName, true);
            }

            // The process is cached only once it is found, which makes later validate calls with
            // the same id skip loading.
            addProcess(process);

        }
        return problemReport;
    }

    /**
     * Scan the cached process dos for one matching the process passed in. If
     * none is found, then load the process from the data store.
     * @param process
     *        the process do to find the associated process from the data store
     * @param problemReport
     *        the problem report to add to
     * @param checkPersistState
     *        true if the persist state of the process should be checked - This
     *        is used when checking if the process has been modified in RDM
     *        without actually being loaded. Otherwise, persistState is ignored.
     * @return the process from the data store or from the cache
     * @throws ApplicationException
     */
    private ProcessDO getProcess(ProcessDO process, ProblemReport problemReport, boolean checkPersistState) throws ApplicationException {
        // The cache holds the in-memory processes that validate has already added, not copies
        // loaded from the store. A cache hit therefore returns an earlier validated instance with
        // the same id, and no load is made. A persist state check always loads, since the cache
        // holds no persist state.
        ProcessDO persistedProcess = findProcess(process.getId());

        if (persistedProcess != null && !checkPersistState) {
            return persistedProcess;
        }

        try {
            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(
                    MASessionHelper.getMAUser(getSID()));
            // load the process by id
            persistedProcess = inboundAssets.loadProcess(getSID(), process.getId(), true, checkPersistState);
            // If the id is not found, the process is looked up by name and folder. A null result
            // from both lookups means the process is not found.
            if (persistedProcess == null) {
                // we didn't find by ID, now try by name and folder
                persistedProcess = inboundAssets.loadProcessByNameAndFolder(getSID(), process.getName(), process.getFolder(), true, checkPersistState);
            }
            return persistedProcess;
        } catch (RemoteException e) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to load process for node ID: "); //$NON-NLS-1$
            errMess.append(getNodeId());
            errMess.append(", Node Name: "); //$NON-NLS-1$
            errMess.append(getNodeName());
            getLog().error(errMess.toString(), e);
            // The remote failure is logged and then rethrown as an ApplicationException, with the
            // original as its cause.
            throw new ApplicationException(errMess.toString(), e);
        }
    }

    private List<IBVariableDO> getInputVariableList(ProcessDO process) {
        List<IBVariableDO> inputVariableList = process.getInputVariableList();
        if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION)) {
            // skip the first four variables of an arbitration process
            inputVariableList = inputVariableList.subList(4, inputVariableList.size());
        }
        return inputVariableList;
    }

    /**
     * validates that variables on a process aren't blank.
     * @param process
     *        process to validate variables
     * @param problemReport
     *        report to add problems to
     * @param flowName
     *        flow name
     * @return the problem report, added to if required variables have no values
     * @throws ApplicationException
     */
    private ProblemReport validateRequiredVariablesHaveValues(ProcessDO process, ProblemReport problemReport, String flowName) throws ApplicationException {
        List<IBVariableDO> inputVariableList = getInputVariableList(process);
        if (!VarHelper.isRequiredVariablesHaveValues(inputVariableList, getLog())) {
            Serializable[] args = new Serializable[2];
            args[0] = process.getName();
            // The audience cell name comes from the field, which stays null until
            // setAudienceCellName is called.
            args[1] = getAudienceCellName();

            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_PROCESS_VARIABLE_NO_VALUE, getNodeId(), getNodeName(), flowName), problemReport); //$NON-NLS-1$
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_ARBITRATION_PROCESS_VARIABLE_NO_VALUE, getNodeId(), //$NON-NLS-1$
                        getNodeName(), args, flowName), problemReport);
            }
        }

        return problemReport;
    }

    /**
     * Validates that the input variables on the process have valid values.
     * @param process
     *        process to validate variables
     * @param problemReport
     *        report to add problems to
     * @param flowName
     *        flow name
     * @return the problem report, added to with the input variables that have
     *         invalid values
     * @throws ApplicationException
     */
    private ProblemReport validateVariables(ProcessDO process, ProblemReport problemReport, String flowName) throws ApplicationException {
        List<IBVariableDO> inputVariableList = getInputVariableList(process);

        ProblemReport validationProblems = VarHelper.validateVariables(this.getDataPatternContext(), inputVariableList, getIBFlow(), getLog(), true, true,
                ErrorCode.INPUT_VAR_VALUES_NOT_VALID, flowName);
        // Problems from the value check are merged only when there are any.
        if (ProblemReport.hasProblems(validationProblems)) {
            problemReport = ProblemReport.addAll(validationProblems, problemReport);
        }
        return problemReport;
    }

    /**
     * Compares process persisted in RCM to the in-memory copy to see if they have changed.
     * Appropriate messages are written to the problem report.
     * @param process the process to be validated
     * @param persistedProcess the process from RCM
     * @param problemReport the problem report to be built
     * @param comparePhysicalName whether to compare the physical name of the process
     * @param ignoreOutputIdentifiers if true, the output variable identifiers are ignored in the comparisons
     * @param fromValidate if this function was called from ProcessValidator.validate
     * @return the problem report
     * @throws ApplicationException
     */
    private ProblemReport compareProcessWithPersistence(ProcessDO process, ProcessDO persistedProcess, ProblemReport problemReport, boolean comparePhysicalName, boolean ignoreOutputIdentifiers, boolean fromValidate)
            throws ApplicationException {
        return compareProcessWithPersistence(process, persistedProcess, problemReport, comparePhysicalName, ignoreOutputIdentifiers, null, fromValidate);
    }

    /**
     * Compares process persisted in RCM to the in-memory copy to see if they have changed.
     * Appropriate messages are written to the problem report.
     * @param process the process to be validated
     * @param persistedProcess the process from RCM
     * @param problemReport the problem report to be built
     * @param comparePhysicalName whether to compare the physical name of the process
     * @param ignoreOutputIdentifiers if true, the output variable identifiers are ignored in the comparisons
     * @param flowName the flow name
     * @param fromValidate if this function was called from ProcessValidator.validate
     * @return the problem report
     * @throws ApplicationException
     */
    private ProblemReport compareProcessWithPersistence(ProcessDO process, ProcessDO persistedProcess, ProblemReport problemReport, boolean comparePhysicalName, boolean ignoreOutputIdentifiers, String flowName, boolean fromValidate)
            throws ApplicationException {
        boolean inputVarsChanged = false;
        boolean outputVarsChanged = false;

        List<IBVariableDO> inputVariableList = getInputVariableList(process);
        List<IBVariableDO> persistedInputVariableList = getInputVariableList(persistedProcess);

        boolean dsResourceMissing = false;
        // validate loads without checking persist state, so there the in-memory state is used.
        // reloadSetup loads with the check, so the loaded copy's state is used. Both
        // getPersistState values must be non-null for the equals call.
        if (fromValidate)
        {
           if (process.getPersistState().equals("persistStateDeleted"))
           {
              dsResourceMissing = true;
           }
        }
        else
        {
           if (persistedProcess.getPersistState().equals("persistStateDeleted"))
           {
              dsResourceMissing = true;
           }
        }
        // The missing-resource problem is added in addition to any variable-change problems found
        // below.
        if (dsResourceMissing) {
           // if persisted process.ds resource is missing
           Serializable[] args = new Serializable[1];
           // The missing-resource message takes one argument, the node name.
           args[0] = getNodeName();
           problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_DS_RESOURCE_MISSING, getNodeId(), getNodeName(), args), problemReport);  
           
        }

        // compare variables count and type -- don't worry about the rest
        if (!FlowUtility.isVariablesAlike(inputVariableList, persistedInputVariableList)) {
            inputVarsChanged = true;
        }

        // Output identifiers are skipped only when the caller passes true, which is for process
        // type 7.
        if (!FlowUtility.isVariablesAlike(process.getOutputVariableList(), persistedProcess.getOutputVariableList(), ignoreOutputIdentifiers)) {
            outputVarsChanged = true;
        }

        // Differences in letter case are ignored for library and table names. Both names must be
        // non-null on the in-memory process.
        if (!process.getLibName().equalsIgnoreCase(persistedProcess.getLibName())) {
            setProcessLibnameChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        if (!process.getTableName().equalsIgnoreCase(persistedProcess.getTableName())) {
            setProcessTableNameChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        if (process.getDatagridMaxRows() != persistedProcess.getDatagridMaxRows()) {
            setProcessDataGridMaxRowsChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        if (process.getReturnDatagridFlag() != persistedProcess.getReturnDatagridFlag()) {
            setProcessDataGridFlagChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        // Only reloadSetup passes true here. validate compares variable count and type only, not
        // names.
        if (comparePhysicalName) {
            // compare the variable names and types as well
            if (!VariableFilter.compareVars(inputVariableList, persistedInputVariableList)) {
                inputVarsChanged = true;
            }
            if (!VariableFilter.compareVars(process.getOutputVariableList(), persistedProcess.getOutputVariableList())) {
                outputVarsChanged = true;
            }
        }

        if (inputVarsChanged) {
            Serializable[] args = new Serializable[1];
            args[0] = process.getName();
            if (isLogProblems()) {
                getLog().warn("Process input variables have changed since this diagram was last opened", getNodeName(), getNodeId()); //$NON-NLS-1$
            }
            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_INPUT_VARS_CHANGED, getNodeId(), getNodeName(), flowName), problemReport); //$NON-NLS-1$
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ARBITRATION_PROCESS_INPUT_VARS_CHANGED, getNodeId(), getNodeName(), //$NON-NLS-1$
                        args, flowName), problemReport);
            }
        }

        if (outputVarsChanged) {
            Serializable[] args = new Serializable[1];
            args[0] = process.getName();
            if (isLogProblems()) {
                getLog().warn("Process output variables have changed since this diagram was last opened", getNodeName(), getNodeId()); //$NON-NLS-1$
            }
            if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_OUTPUT_VARS_CHANGED, getNodeId(), getNodeName(), flowName), problemReport); //$NON-NLS-1$
            }
            if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ARBITRATION_PROCESS_OUTPUT_VARS_CHANGED, getNodeId(), getNodeName(), //$NON-NLS-1$
                        args, flowName), problemReport);
            }
        }

        // Every detected difference records the same loaded process, so setting changedProcess
        // more than once leaves the same value.
        if (inputVarsChanged || outputVarsChanged) {
            setProcessChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        // Physical names are compared with equals, so case differences here do count as a change.
        if (!process.getPhysicalName().equals(persistedProcess.getPhysicalName())) {
            // the physical names differ
            setProcessChangedSinceSave(true);
            setChangedProcess(persistedProcess);
        }

        // The process name is compared only for process type 7, which also ignores output
        // identifiers.
        if (process.getProcessType() == 7) {
            if (BaseDO.compareStrings(process.getName(), persistedProcess.getName()) != 0) {
                // the process names differ
                setProcessChangedSinceSave(true);
                setChangedProcess(persistedProcess);
            }
        }

        return problemReport;
    }

    /**
     * Checks the process object is up to date with what is stored in RDM
     * @param process the process object to be checked
     * @param problemReport what problems have been found so far
     * @param flowName the flow name
     * @return the problem report
     * @throws ApplicationException
     */
    public ProblemReport checkPersistState(ProcessDO process, ProblemReport problemReport, String flowName) throws ApplicationException {
        // load the process
        ProcessDO persistedProcess = getProcess(process, problemReport, true);
        //load was successful
        if (persistedProcess != null) {
            Serializable[] args = new Serializable[1];
            args[0] = getNodeName();
            // The constant is on the left of each comparison, so a null persist state matches
            // neither branch and adds no problem.
            if ("persistStateChanged".equals(persistedProcess.getPersistState())) {
                //process has changed
                getLog().debug("Process in RDM has changed", new Object[] { getNodeName(), getNodeId() }); //$NON-NLS-1$
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_CHANGED, getNodeId(), getNodeName(), args, flowName), //$NON-NLS-1$
                        problemReport);
            } else if ("persistStateDeleted".equals(persistedProcess.getPersistState())) {
                //process has been deleted
                getLog().debug("Process no longer exists in RDM", new Object[] { getNodeName(), getNodeId() }); //$NON-NLS-1$
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_DELETED, getNodeId(), getNodeName(), args, flowName), //$NON-NLS-1$
                        problemReport);
            }
        }
        return problemReport;
    }

    /**
     * retrieves the node from the diagram that this data object is being used for.
     * @return the node for this validator
     */
    private IBNode getNode() {
        return _ibNode;
    }

    /**
     * Get the node id associated with this validator
     * @return the node id
     */
    public String getNodeId() {
        return getNode().getNodeID();
    }

    /**
     * Get the node name associated with this validator
     * @return the node name
     */
    private String getNodeName() {
        return getNode().getNodeName();
    }

    private String getAudienceCellName() {
        return _audienceCellName;
    }

    public void setAudienceCellName(String name) {
        _audienceCellName = name;
    }

    private SID getSID() {
        return _sid;
    }

    /**
     * This method returns the logging flag; if true, problems found during
     * validation are also written to the log.
     */
    private boolean isLogProblems() {
        return _logProblems;
    }

    /**
     * Both maps are created lazily, so a null map means nothing has been recorded yet. The find
     * methods return null in that case.
     */
    private void initializeProcessesList() {
        _processes = new HashMap<String, ProcessDO>();
    }

    private void initializeProcessesDeletedList() {
        _processesDeleted = new HashMap<String, ProcessDO>();
    }

    /**
     * retrieves the list of processes for this flow
     * @return the processes in this flow
     */
    private Map<String, ProcessDO> getProcesses() {
        return _processes;
    }

    /**
     * Finds a process based on its id
     * @param id the id of the process to find
     * @return the process found, null otherwise
     */
    private ProcessDO findProcess(String id) {
        if (getProcesses() == null) {
            return null;
        }
        return getProcesses().get(id);
    }

    /**
     * add a process do to be validated
     * @param process the process to be added
     */
    private void addProcess(ProcessDO process) {
        if (getProcesses() == null) {
            initializeProcessesList();
        }
        // The first instance stored for an id is kept. Later ones with the same id are ignored.
        if (findProcess(process.getId()) == null) {
            getProcesses().put(process.getId(), process);
        }
    }

    /**
     * retrieves the list of deleted processes in this flow that have
     * been checked and found not available
     * @return the deleted processes in this flow
     */
    private Map<String, ProcessDO> getDeletedProcesses() {
        return _processesDeleted;
    }

    /**
     * Finds an deleted process based on its id
     * @param id the id of the deleted process to find
     * @return the deleted process found, null otherwise
     */
    private ProcessDO findDeletedProcess(String id) {
        if (getDeletedProcesses() == null) {
            return null;
        }
        return getDeletedProcesses().get(id);
    }

    /**
     * add a deleted process do to be validated
     * @param process the deleted process to be added
     */
    private void addDeletedProcess(ProcessDO process) {
        if (getDeletedProcesses() == null) {
            initializeProcessesDeletedList();
        }
        // A process already recorded as deleted is not recorded again.
        if (findDeletedProcess(process.getId()) == null) {
            getDeletedProcesses().put(process.getId(), process);
        }
    }

    /**
     * retrieve the LOG for this validator. This will be created if it has
     * not already been instantiated
     * @return the log
     * @throws ApplicationException
     */
    protected Log getLog() throws ApplicationException {
        // The log is created on first use and named after the runtime class, so a subclass logs
        // under its own name.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getSID(), className);
        }
        return _log;
    }

    /**
     * Reloads the information about the process being used on the node in the workflow.
     * @param process to retrieve data for
     * @param audienceCellName audience cell name
     * @param problemReport problems discovered
     * @return the ProblemReport
     * @throws ApplicationException
     */
    public ProblemReport reloadSetup(ProcessDO process, String audienceCellName, ProblemReport problemReport) throws ApplicationException {        
        // All flags and the changed process are cleared first, so after this call they describe
        // only this reload and nothing left from an earlier one.
        setProcessUUIDChangedSinceSave(false);
        setProcessLibnameChangedSinceSave(false);
        setProcessTableNameChangedSinceSave(false);
        setProcessDataGridMaxRowsChangedSinceSave(false);
        setProcessDataGridFlagChangedSinceSave(false);
        setProcessChangedSinceSave(false);
        setProcessExternalProcessChangedSinceSave(false);
        setChangedProcess(null);
        
        try {
        	
        	// The business interface is obtained with the session user on every reload. Nothing
        	// from it is cached.
        	MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
            // load process by the UUID. We can't match by exact qualified name
            // because it may have moved
            ProcessDO persistedProcess = inboundAssets.loadProcess(getSID(), process.getId(), true, true);
            // ignore processes from versions before 6.1
            if (persistedProcess != null && persistedProcess.isPreviousTo("6.1")) { //$NON-NLS-1$
                persistedProcess = null;
            }

            // if persistedProcess is not under the business context, it shall be not valid
            BusinessContextDO bctxDO = MASessionHelper.getMASession(getSID()).getBusinessContext();
            String bcRootDataFolder = bctxDO.getRootDataFolderPath();
            if (persistedProcess != null && !persistedProcess.getFolder().getFullPathName().startsWith(bcRootDataFolder)) {
               persistedProcess = null;
            }
            
            // A process counts as not found here when the id lookup fails, when it is older than
            // 6.1, or when it lies outside the root data folder.
            if (persistedProcess == null) {// the process we are looking can not be found with the UUID. Try and find the process by name and folder now.

                // See if the process exist at the old location. If so, we simply adopt its new UUID.
                if (process.getFolder() != null && process.getFolder().getFullPathName().startsWith(bcRootDataFolder))
                {
                	// the process is located within the users workspace
                    persistedProcess = inboundAssets.loadProcessByNameAndFolder(getSID(), process.getName(), process.getFolder(), true, true);                	
                }
                if (persistedProcess == null) {
                    // the process is located elsewhere
                    // it may be an out of the box process, so try to find it in the new location
                    String root54ProcessesFolder = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Processes";
                    // This strips the fixed 5.4 processes folder prefix from the old folder path.
                    // The rest is rebuilt under the business context definitions folder.
                    String userDefinedFolderPath = process.getFolder() == null ? null : FolderDO.chopPrefix(root54ProcessesFolder, process.getFolder().getFullPathName());
                    String destinationFolderPath = null;
                    // The definitions folder is built from the user's business context and a
                    // resource string. It is not loaded from the store.
                    FolderDO bcDefinitionsFolder = getDefinitionsFolder();
                    FolderDO tempFolder = null;
                    if (process.getFolder() == null) {
                        destinationFolderPath = bcDefinitionsFolder.getName();
                        FolderDO destinationFolder = new FolderDO(destinationFolderPath);
                        destinationFolder.setParentFolder(bcRootDataFolder);
                        tempFolder = destinationFolder;
                    } else if (userDefinedFolderPath==null || userDefinedFolderPath.trim().length()==0) {
                        destinationFolderPath = bcDefinitionsFolder.getName();
                        FolderDO destinationFolder = new FolderDO(destinationFolderPath);
                        destinationFolder.setParentFolder(bcRootDataFolder);
                        tempFolder = destinationFolder;
                    }else{
                        // Folder paths use a backslash separator. For example, a definitions path
                        // "D" and a remainder "Custom" give "D\Custom".
                        destinationFolderPath = bcDefinitionsFolder.getFullPathName() + "\\" + userDefinedFolderPath;
                        FolderDO destinationFolder = new FolderDO(destinationFolderPath);
                         tempFolder = destinationFolder;
                    }
                    // The second lookup runs in the rebuilt folder under the definitions folder.
                    persistedProcess = inboundAssets.loadProcessByNameAndFolder(getSID(), process.getName(), tempFolder, true, true);
                    if (persistedProcess != null) {
                    	// The folder is changed only when the lookup succeeds, so a failed search
                    	// leaves the process's folder as it was.
                    	process.setFolder(tempFolder);
                    }
                }

                // Reaching here means the process was found by name and folder, not by its id, so
                // its UUID differs. The in-memory process keeps its old id. Callers read the new
                // one from getChangedProcess.
                if (persistedProcess != null) {
                    // we found it with the new UUID, now we need to update the local copy with this information
                    if (process.getProcessType() == 0) {
                        // take the physical activity method name from the persisted process
                        process.setPhysicalActivityMethodName(persistedProcess.getPhysicalActivityMethodName());
                    }
                    setProcessUUIDChangedSinceSave(true);
                    setChangedProcess(persistedProcess);
                }
            }

            // When the process is not found, processChanged is set but changedProcess stays null
            // from the reset above. Callers must not expect a replacement process in this case.
            if (persistedProcess == null) {
                getLog().error("The " + process.getName() + " process for node " + getNodeName() + " no longer exists."); //$NON-NLS-1$ //$NON-NLS-2$
                setProcessChangedSinceSave(true);

                if (process.getUsage().equals(ProcessDO.Usage.PROCESS_NODE)) {
                    Serializable[] args = new Serializable[1];
                    args[0] = getNodeName();
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_DELETED, getNodeId(), getNodeName(), args), problemReport); //$NON-NLS-1$
                }
                if (process.getUsage().equals(ProcessDO.Usage.ARBITRATION)) {
                    Serializable[] args = new Serializable[2];
                    args[0] = process.getName();
                    // The arbitration message uses the audienceCellName parameter, not the field
                    // set through setAudienceCellName.
                    args[1] = audienceCellName;
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ARBITRATION_PROCESS_DELETED, getNodeId(), getNodeName(), args), //$NON-NLS-1$
                            problemReport);
                }

            } else {

                // Process type 1 takes its physical activity name from the stored copy.
                if (process.getProcessType() == 1) {
                    process.setPhysicalActivityName(persistedProcess.getPhysicalActivityName());
                }

                boolean ignoreOutputIdentifiers = false;
                if (process.getProcessType() == 7) {
                    // output variable identifiers are ignored for this process type
                    ignoreOutputIdentifiers = true;
                }

                // A persist state that differs from the stored one marks the process as changed,
                // even if nothing else differs.
                if (!process.getPersistState().equals(persistedProcess.getPersistState())) {
                    setProcessChangedSinceSave(true);
                    setChangedProcess(persistedProcess);
                }

                // Here the physical names are compared, and missing data-store state is read from
                // the loaded copy.
                problemReport = compareProcessWithPersistence(process, persistedProcess, problemReport, true, ignoreOutputIdentifiers, false);

                List<IBVariableDO> inputVariableList = getInputVariableList(process);
                List<IBVariableDO> persistedInputVariableList = getInputVariableList(persistedProcess);

                // This runs after the comparison, so the change flags are computed from the lists
                // as they stood before this call.
                FlowUtility.updateVariablesFromPersistence(inputVariableList, persistedInputVariableList);
                FlowUtility.updateVariablesFromPersistence(process.getRetrieveVariableList(), persistedProcess.getRetrieveVariableList());

            }

        } catch (RemoteException e) {
            throw new ApplicationException("Error loading process when reloading node data,  ID: " + process.getId() + ", node ID: " + getNodeId() + ", node name: " + getNodeName(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return problemReport;
    }

    /**
     * Has the process UUID changed since the last save of this node?
     */
    public boolean isProcessUUIDChangedSinceSave() {
        return _processUUIDChangedSinceSave;
    }

    /**
     * Update if the process UUID has changed and this flow is being saved
     * @param changed
     */
    public void setProcessUUIDChangedSinceSave(boolean changed) {
        _processUUIDChangedSinceSave = changed;
    }

    /**
     * Has the process library name changed since the last save of this node?
     */
    public boolean isProcessLibnameChangedSinceSave() {
        return _processLibnameChangedSinceSave;
    }

    /**
     * Update if the process library name has changed and this node is being
     * saved
     * @param changed
     */
    public void setProcessLibnameChangedSinceSave(boolean changed) {
        _processLibnameChangedSinceSave = changed;
    }

    /**
     * Has the process table name changed since the last save of this node?
     */
    public boolean isProcessTableNameChangedSinceSave() {
        return _processTableNameChangedSinceSave;
    }

    /**
     * Update if the process table name has changed and this node is being saved
     * @param changed
     */
    public void setProcessTableNameChangedSinceSave(boolean changed) {
        _processTableNameChangedSinceSave = changed;
    }

    /**
     * Has the process datagrid maximum rows changed since the last save of this node?
     */
    public boolean isProcessDataGridMaxRowsChangedSinceSave() {
        return _processDataGridMaxRowsChangedSinceSave;
    }

    /**
     * Update if the process datagrid maximum rows has changed and this node is being saved
     * @param changed
     */
    public void setProcessDataGridMaxRowsChangedSinceSave(boolean changed) {
        _processDataGridMaxRowsChangedSinceSave = changed;
    }

    /**
     * Has the process datagrid change flag changed since the last save of this node?
     */
    public boolean isProcessDataGridFlagChangedSinceSave() {
        return _processDataGridFlagChangedSinceSave;
    }

    /**
     * Update if the process datagrid flag has changed and this node is being saved
     * @param changed
     */
    public void setProcessDataGridFlagChangedSinceSave(boolean changed) {
        _processDataGridFlagChangedSinceSave = changed;
    }

    /**
     * Update if an External process has changed when being saved
     * @param changed
     */
    public void setProcessExternalProcessChangedSinceSave(boolean changed) {
        _processExternalProcessChangedSinceSave = changed;
    }

    /**
     * Has the External process changed since the last save of this node?
     */
    public boolean isProcessExternalProcessChangedSinceSave() {
        return _processExternalProcessChangedSinceSave;
    }

    /**
     * has the process changed since the last save of this node?
     * @return true if the process has changed, false otherwise
     */
    public boolean isProcessChangedSinceSave() {
        return _processChangedSinceSave;
    }

    /**
     * Update if the process has changed when being saved
     * @param processChanged
     */
    public void setProcessChangedSinceSave(boolean processChanged) {
        _processChangedSinceSave = processChanged;
    }

    /**
     * Retrieves the process we have determined has changed since the last saved
     * @return the changed process
     */
    public ProcessDO getChangedProcess() {
        return _changedProcess;
    }

    /**
     * Set the process do to be returned since we have determined that it has changed since the last save.
     * @param changedProcess
     */
    public void setChangedProcess(ProcessDO changedProcess) {
        _changedProcess = changedProcess;
    }

    public IBFlow getIBFlow() {
        return this._ibFlow;
    }

    public DataPatternContextDO getDataPatternContext() {
        return _dataPatternContext;
    }

    /**
     * Build a folder object for the BC definitions folder under the root data folder.
     * @return the definitions folder
     * @throws ApplicationException
     */
    private FolderDO getDefinitionsFolder() throws ApplicationException {
        BusinessContextDO bcdo = MASessionHelper.getMAUser(getSID()).getBusinessContext();
        FolderDO rootDataFolder = bcdo.getRootDataFolder();
        String definitionFolderName = FlowResources.getResource("Definitions.folder.txt");
        // A null root data folder gives a folder with a null parent path.
        FolderDO destinationFolder = new FolderDO(definitionFolderName, null ==rootDataFolder?null:rootDataFolder.getFullPathName());
        return destinationFolder;
    }
}
