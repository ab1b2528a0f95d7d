/*
 * Loads, lists, saves and deletes inbound business process definitions through a
 * ProcessPersistenceManager built on each call from the persistence session of the caller's SID,
 * with one shared instance reached through getInstance. Saving and deleting also keep relationship
 * records in step: saveProcess refreshes them after the object is stored, and deleteProcess
 * removes them before the object. loadProcess wraps loadProcessAllVars, which for certain process
 * types compares the stored definition with the activity method found through RDMDesignTime and
 * records the result as a persist state string. loadProcess then trims the variable lists down to
 * the selected variables.
 */
package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.relationship.CIDecisionProcessRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIRelationshipHelper;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IBProcessManager {

    /**
     * Created eagerly; the class has no other fields, so sharing this instance across callers
     * shares no per-call state.
     */
    private static final IBProcessManager _instance = new IBProcessManager();

    public static IBProcessManager getInstance() {
        return _instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private IBProcessManager() {
    }

    /*
     * Return concise info - id/name about all Inbound Business Processes in the
     * system
     */
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        // Returns the persistence manager's list as is, with none of the usage filtering done by
        // the overload that takes a Usage.
        return persistor.getConciseInfoList();
    }

    /*
     * Return concise info - id/name about all Inbound Business Processes in the
     * system
     */
    @Deprecated
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid, boolean useOldFolder) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        // The flag is passed straight through; its effect lies in the persistence manager.
        List<ProcessConciseDO> conciseList = persistor.getConciseInfoList(useOldFolder);
        return conciseList;
    }

    /**
     * Return processes of usage specified and exclude Celebrus usages
     *
     * @return list of ProcessConciseDO
     */
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid, ProcessDO.Usage usage) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                .getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        List<ProcessConciseDO> conciseList = persistor.getConciseInfoList();
        // A new list is always returned, so a null result from the persistence manager yields an
        // empty list rather than null.
        List<ProcessConciseDO> filteredList = new ArrayList<ProcessConciseDO>();
        if (conciseList != null) {
            Iterator<ProcessConciseDO> iter = conciseList.iterator();
            while (iter.hasNext()) {
                ProcessConciseDO processConcise = iter.next();
                // skip Celebrus processes
                if (!processConcise.getUsage().equals(ProcessDO.Usage.CELEBRUS)) {
                    if (processConcise.getUsage().equals(usage)) {
                        filteredList.add(processConcise);
                    }
                }
            }
        }
        return filteredList;
    }

    public void saveProcess(SID sid,
            ProcessDO process,
            List<String> disassociatedBusinessContextIds) throws ApplicationException {

        // For process types 2, 3 and 4 the physical name is overwritten with the display name
        // before storing, so any physical name the caller set for those types is replaced.
        if(process.getProcessType() == 4|| process.getProcessType() == 2 || process.getProcessType() == 3){
            process.setPhysicalName(process.getName());
        }

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);

        persistor.saveObject(process);

        // Runs only after saveObject returns; if the save throws, the relationships are left as
        // they were.
        CIRelationshipHelper.updateProcessDefinitionRelationships(sid, process);

    }

    /**
     * Deletes a process from the system.
     */
    public void deleteProcess(SID sid, String processId) throws ApplicationException {

        // delete relationships
        CIRelatableObjectID roId = new CIRelatableObjectID(processId);
        CIRelatableObject ro = new CIDecisionProcessRelatableObject(sid, roId);
        // Relationship records go first, so if this delete throws, the process object itself is
        // not deleted.
        ro.delete();

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);

        persistor.deleteObject(processId);

    }

    /*
     * Calls loadProcessAllVars (below) and then applies selected filters
     */
    public ProcessDO loadProcess(SID sid, String processID, boolean readOnly, boolean checkPersistState) throws ApplicationException {

        // The persist state comparison inside this call sees every variable, because the
        // selected-variable filtering below happens afterwards.
        ProcessDO process = loadProcessAllVars(sid, processID, readOnly, checkPersistState);

        if (process != null) {
            // Type 6 keeps its full input list; every other type, and the output lists of all
            // types, are reduced by IBVariableDO.getSelectedVars.
            if (process.getProcessType() != 6) {
                process.setInputVariableList(IBVariableDO.getSelectedVars(process.getInputVariableList()));
            }
            process.setOutputVariableList(IBVariableDO.getSelectedVars(process.getOutputVariableList()));
        }
        return process;

    }

    //This method will not do selected var filter.
    public ProcessDO loadProcessAllVars(SID sid, String processID, boolean readOnly, boolean checkPersistState) throws ApplicationException {

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        // Declared outside the try so the catch can return it; if a UserException comes from a
        // step after the load, the partly checked process is returned instead of null.
        ProcessDO ciProcessDO = null;

        try {

            ciProcessDO = (ProcessDO) persistor.loadObjectByID(processID, readOnly);
            if (ciProcessDO == null) {
                throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }

            // Only types 0, 1, 6, 7, 10, 11 and 12 get a persist state here; any other type is
            // returned with whatever state the loaded object carries.
            if (ciProcessDO != null && (ciProcessDO.getProcessType() == 0
                    || ciProcessDO.getProcessType() == 6
                    || ciProcessDO.getProcessType() == 1
                    || ciProcessDO.getProcessType() == 7
                    || ciProcessDO.getProcessType() == 10
                    || ciProcessDO.getProcessType() == 11
                    || ciProcessDO.getProcessType() == 12)) {

                // Set before the optional check, so callers passing checkPersistState as false
                // still see the OK state for these types.
                ciProcessDO.setPersistState("persistStateOK");

                if (checkPersistState) {
                    //check and set persist state
                    if (ciProcessDO != null
                            && ciProcessDO.getProcessType() != 4
                            && ciProcessDO.getProcessType() != 2
                            && ciProcessDO.getProcessType() != 3) {
                        RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();
                        // By default the lookup uses the physical name and the physical activity
                        // method name; types 1 and 7 replace these below.
                        String activityName = ciProcessDO.getPhysicalName();
                        String methodName = ciProcessDO.getPhysicalActivityMethodName();

                        boolean isModelFrom541 = false;
                        // For type 1 the key is chosen in this order: an existing external process
                        // id; else, when the published model name equals the empty string, the
                        // physical activity method name, which also sets isModelFrom541; else the
                        // published model name. The chosen value is stored as the external process
                        // id, so later loads take the first branch.
                        if (ciProcessDO.getProcessType() == 1) {
                            if (ciProcessDO.getExternalProcessId() != null) {
                                methodName = ciProcessDO.getExternalProcessId();
                                activityName = ciProcessDO.getExternalProcessId();
                            } else if ("".equals(ciProcessDO.getModelManagerPublishedModelName())) {
                                methodName = ciProcessDO.getPhysicalActivityMethodName();
                                activityName = ciProcessDO.getPhysicalActivityMethodName();
                                ciProcessDO.setExternalProcessId(ciProcessDO.getPhysicalActivityMethodName()); // migrate from old process
                                isModelFrom541 = true;
                            } else {
                                methodName = ciProcessDO.getModelManagerPublishedModelName();
                                activityName = ciProcessDO.getModelManagerPublishedModelName();
                                ciProcessDO.setExternalProcessId(ciProcessDO.getModelManagerPublishedModelName()); // migrate from old value
                            }
                        } else if (ciProcessDO.getProcessType() == 7) {
                            // Type 7 keeps the physical name as the activity name and takes only
                            // the method name from the external process id.
                            methodName = ciProcessDO.getExternalProcessId();
                        }
                        ProcessDO rdmProcessDO = rdmDesignTime.getActivityMethod(sid, activityName, methodName, ciProcessDO.getProcessType());
                        // When nothing is found, types 1 and 7 compare the stored process with
                        // itself instead of being reported deleted; other types retry with the
                        // physical name and physical activity name, and if that also returns null
                        // the state becomes deleted.
                        if (rdmProcessDO == null) {
                            /*
                             * For these process types the lookup key is the external process id;
                             * if nothing was found, the stored process itself is used for the comparison.
                             */
                            if (ciProcessDO.getProcessType() == 7) {
                                rdmProcessDO = ciProcessDO;
                            } else if (ciProcessDO.getProcessType() == 1) {
                                rdmProcessDO = ciProcessDO;
                            } else {
                                //Try physical name and activity name
                                rdmProcessDO = rdmDesignTime.getActivityMethod(sid,
                                        ciProcessDO.getPhysicalName(),
                                        ciProcessDO.getPhysicalActivityName(),
                                        ciProcessDO.getProcessType());
                            }

                        } else //make sure the process id is equivalent
                         if (ciProcessDO.getProcessType() == 7
                                    || ciProcessDO.getProcessType() == 1) {
                                // A found method for types 1 and 7 takes the stored id, so the id
                                // check in checkPersistState cannot mark it deleted just because
                                // the ids differ.
                                rdmProcessDO.setId(ciProcessDO.getId());
                            }
                        //at this point, if rdmProcessDO is null, the activity method no longer exists
                        ciProcessDO = checkAndSetPersistState(ciProcessDO, rdmProcessDO);

                        // Identity comparison: it holds only when the stored process became its
                        // own reference, that is type 1 on the published-model-name branch with no
                        // method found; such a process is marked deleted whatever the comparison
                        // said.
                        if (isModelFrom541 && rdmProcessDO == ciProcessDO) {
                            ciProcessDO.setPersistState("persistStateDeleted");
                        }
                    }

                } // checkpersist state

            }

            return ciProcessDO;

        } catch (UserException ue) {
            // a missing process yields null
            return ciProcessDO;
        }
    }
    // check and set if the activity method changed.
    private String checkPersistState(ProcessDO ciProcessDO, ProcessDO rdmProcessDO) {
        // Checks run in order and stop at the first difference: a null reference gives deleted; a
        // reference whose non-null id differs from the stored id gives deleted, while a null
        // reference id skips this test; a differing process type gives changed; then the input
        // lists and then the output lists go through VariableFilter.compareVars, where a mismatch
        // gives changed. Example: same id and type but one extra output variable yields changed.
        String state = "persistStateOK";
        if (rdmProcessDO == null) {
            state = "persistStateDeleted";  // activity method not found
        } else {
            //verify it is the same PID
            if (rdmProcessDO.getId() != null && !rdmProcessDO.getId().equals(ciProcessDO.getId())) {
                state = "persistStateDeleted"; // activity method not found
            } else {
                if (ciProcessDO.getProcessType() != rdmProcessDO.getProcessType()) {
                    state = "persistStateChanged";
                }
            }
            //continue checks only if unchanged so far
            if (state == "persistStateOK") {
                //Check input variable list
                List<IBVariableDO> ciVars = ciProcessDO.getInputVariableList();
                List<IBVariableDO> rdmVars = rdmProcessDO.getInputVariableList();
                if (!VariableFilter.compareVars(ciVars, rdmVars)) {
                    state = "persistStateChanged"; // argument list is different - need to re-sync
                }

            }
            // Tested again, so the output lists are compared only when the input lists matched.
            if (state == "persistStateOK") {
                //Check output variable list
                List<IBVariableDO> ciVars = ciProcessDO.getOutputVariableList();
                List<IBVariableDO> rdmVars = rdmProcessDO.getOutputVariableList();
                if (!VariableFilter.compareVars(ciVars, rdmVars)) {
                    state = "persistStateChanged"; // argument list is different - need to re-sync
                }
            }
        }

        return state;
    }

    /**
     * Writes the result of checkPersistState onto the stored process and returns the same object
     * it was given.
     */
    private ProcessDO checkAndSetPersistState(ProcessDO ciProcessDO, ProcessDO rdmProcessDO) throws ApplicationException {
        String state = "persistStateOK";
        ciProcessDO.setPersistState(state);
        state = checkPersistState(ciProcessDO, rdmProcessDO);
        ciProcessDO.setPersistState(state);

        return ciProcessDO;
    }
}
