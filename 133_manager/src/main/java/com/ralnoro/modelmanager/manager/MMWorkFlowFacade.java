/*
 * Exposes workflow definitions, instances (root tasks) and their activities to remote callers by
 * wrapping the workflow task, definition and query services. Most operations load a Task by id,
 * call the workflow service, and then record side effects. These include stamping modification
 * operands, appending a line to a comment thread whose id is stored on the root task, and, for
 * milestone instances tied to a version, pushing milestone XML and text entries to a document
 * folder. Operands are data objects addressed by label path: "/label" on the root task and
 * "/<activity label>/label" on an activity. The current user and the capability list are loaded
 * lazily through getMMWorkflowUser, which many helpers call again within the same operation.
 */
package com.ralnoro.modelmanager.manager;

import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;
import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MMWorkflowUserDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.OperandDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.modelmanager.domain.StatusDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.manager.client.MMWorkFlowFacadeInterface;
import com.ralnoro.modelmanager.manager.filter.MMWorkflowContext;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.comments.client.Comment;
import com.ralnoro.svcs.comments.client.CommentServiceInterface;
import com.ralnoro.text.Message;
import com.ralnoro.workflow.framework.client.DataFormatException;
import com.ralnoro.workflow.framework.client.DataObject;
import com.ralnoro.workflow.framework.client.Participant;
import com.ralnoro.workflow.framework.client.ParticipantFilter;
import com.ralnoro.workflow.framework.client.ProcessDefinitionInfo;
import com.ralnoro.workflow.framework.client.QueryArguments;
import com.ralnoro.workflow.framework.client.QueryOptions;
import com.ralnoro.workflow.framework.client.Task;
import com.ralnoro.workflow.framework.client.TaskDataMap;
import com.ralnoro.workflow.framework.client.TaskInfo;
import com.ralnoro.workflow.framework.client.Transition;
import com.ralnoro.workflow.framework.client.WorkListQueryOptions;
import com.ralnoro.workflow.framework.client.WorkflowCommon;
import com.ralnoro.workflow.framework.client.WorkflowDefinitionService;
import com.ralnoro.workflow.framework.client.WorkflowServiceException;
import com.ralnoro.workflow.framework.client.WorkflowTaskQueryService;
import com.ralnoro.workflow.framework.client.WorkflowTaskService;
import com.ralnoro.workflow.framework.client.impl.TaskDataObject;
import com.ralnoro.workflow.util.UniqueId;

import java.io.IOException;
import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Holds no per-call state apart from the capability cache and the date formatter, so one instance
 * serves every call made on it; all collaborating services come in through setters and are
 * dereferenced without null checks.
 */
public class MMWorkFlowFacade implements Remote, MMWorkFlowFacadeInterface {

    private static final String CLASSNAME = MMWorkFlowFacade.class.getName();

    /**
     * Derives the bundle name from the class's package, so
     * com.ralnoro.modelmanager.manager.MMWorkFlowFacade yields
     * "com.ralnoro.modelmanager.manager.Resources"; txt() looks every message key up in this
     * bundle.
     */
    private static final String RESOURCEBUNDLENAME = CLASSNAME.substring(0, CLASSNAME.lastIndexOf('.')) + ".Resources";
    private static Logger logger = Logger.getLogger(CLASSNAME);
    
    /**
     * Used only by getLongDate to parse definition timestamps after they are reshaped into
     * "yyyy-MM-dd HH:mm:ss"; the US locale keeps the parse independent of the server's default
     * locale.
     */
    private SimpleDateFormat custDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    
    // instance level custom operands
    private static final String OPERAND_COMMENT_ID = "_mm_comment_id";
    /**
     * Activity-level operand written by endProcessThroughExitPath with the label of the transition
     * the user chose.
     */
    private static final String OPERAND_STEP_EXITPATHSELECTED = "StatusSelected";
    private static final String OPERAND_MODIFIEDBY = "Modified By";
    private static final String OPERAND_MODIFIEDDATE = "Date Modified";
    private static final String OPERAND_COMPLETEDBY = "Completed By";
    private static final String OPERAND_COMPLETEDDATE = "Date Completed";
    /**
     * Root-level operand set once by createInstance to a random UUID string; generateInstanceLog
     * and fillInProcessDTO read it back as the object id of the instance's comment thread.
     */
    private static final String OPERAND_COMMENT_OBJECT_ID = "_comment_object_id";
    
    /**
     * An activity counts as a milestone when it carries this operand under its own label path,
     * e.g. "/Review/MM_MilestoneID" for an activity labelled "Review"; its text becomes the
     * milestone name.
     */
    private static final String OPERAND_MM_MILESTONEID = "MM_MilestoneID";
    
    // instance level operand
    private static final String OPERAND_PROCESS_TITLE = "Process Title";
    private static final String OPERAND_PROCESS_TYPE = "Process Type";
    /**
     * Attribute name written by addOperand and read by fillInOperandDTO: the value "true" marks
     * the operand read-only, and "false" leaves editability to the label rules in
     * fillInOperandDTO.
     */
    private static final String OPERAND_EDITABLE = "readonly";
    /**
     * Root-level flag: createInstance writes "true" when the instance was bound to a project UUID
     * and "false" when bound to a version UUID; hasExistedInstanceWithDataValuesOrInstanceLabel
     * reads it to detect project-level milestone instances.
     */
    private static final String OPERAND_INSTANCE_LEVEL = "MM_InstanceLevel";
    private static final String OPERAND_INSTANCE_DESCRIPTION = "_process_description";
    // datatype
    private static final String OPERAND_DATE = "Date";
    private static final String OPERAND_NUMBER = "Number";
    private static final String OPERAND_XMLOBJECT = "XML Object";
    // MMWorkflow custom role
    private static final String WORKFLOWROLE_ACTUALOWNER = "ActualOwner";
    private static final String WORKFLOWROLE_POTENTIALOWNER = "PotentialOwner";
    private static final String WORKFLOWROLE_BUSINESSADMINISTRATOR = "BusinessAdministrator";
    
    
    /**
     * Type tags passed to fillInProcessDTO; they select which fields it fills, and are compared
     * case-insensitively there.
     */
    private static final String DEFIINITION = "Definition";
    private static final String INSTANCE = "Instance";
    private static final String ACTIVITY = "Activity";
    private static final String TASK_ACTIVITY = "task_activity"; 
    private static final String MILESTONE = "Milestone";
    
    private static final int MAXWORKFLOWTASKQUERY = 100;
    private static final int MAXWORKFLOWSETCAPACITY = 100;
    
    /**
     * Collaborators injected through the setters below; none is created here.
     */
    private CommentServiceInterface commentService;
    private WorkflowTaskService workflowTaskService;
    private WorkflowDefinitionService workflowDefinitionService;
    private WorkflowTaskQueryService workflowTaskQueryService;
    private WorkflowManagementInterface workflowManagementService;
    private ModelManagementServiceInterface modelManagementService;
    private ProjectServiceInterface projectService;
    /**
     * Capability names of the current user, loaded once by getMMWorkflowUser while the list is
     * empty. If the lookup throws, the list stays empty, so the next call to getMMWorkflowUser or
     * hasCapability tries again.
     */
    private List<String> capabilities = new ArrayList<String>();
  
    public static final Map<String, Object> sessionMap = new HashMap<String, Object>();
    
    /**
     * Each setter only stores its argument; all of them must be called before any public operation
     * runs.
     */
    public void setWorkflowTaskService(WorkflowTaskService paramWorkflowTaskService) {
        this.workflowTaskService = paramWorkflowTaskService;
    }
    
    public void setWorkflowDefinitionService(WorkflowDefinitionService paramWorkflowDefinitionService) {
        this.workflowDefinitionService = paramWorkflowDefinitionService;
    }
    
    public void setWorkflowTaskQueryService(WorkflowTaskQueryService paramWorkflowTaskQueryService) {
        this.workflowTaskQueryService = paramWorkflowTaskQueryService;
    }
    
    public void setWorkflowManagementService(WorkflowManagementInterface paramworkflowManagementService) {
        this.workflowManagementService = paramworkflowManagementService;
    }
    
    public void setModelManagementService(ModelManagementServiceInterface parammodelManagementService) {
        this.modelManagementService = parammodelManagementService;
    }

    public void setCommentService(CommentServiceInterface csi) {
        this.commentService = csi;
    }
    
    /**
     * Initializes the workflow and model management services on first use, fills the capability
     * cache once, and returns the user bound to MMWorkflowContext. Helpers call this repeatedly
     * within one operation, so the initialization checks run each time but only act when a service
     * is not yet initialized.
     */
    public MMWorkflowUserDTO getMMWorkflowUser() {
        if (!this.workflowManagementService.isInitialized()) {
            this.workflowManagementService.initWorkflowManagementService();
        }
        if (!this.modelManagementService.isInitialized()) {
            this.modelManagementService.init();
        }
        // Capabilities are requested with a single fixed key string; any failure is printed and
        // swallowed, leaving the cache empty rather than partly filled.
        if(this.capabilities.size()==0) { 
            try {
                this.capabilities.addAll(this.modelManagementService.getMMUserCapabilities(new String[] {
                        "Model Manager JavaSvcs 13.1"
                        }));
        } catch(Exception e) {
          e.printStackTrace();
        }
      }
        // The returned user comes from MMWorkflowContext, not from either service initialized
        // above.
        return MMWorkflowContext.getUser();
    }
    
    
    /**
     * Claims each task that is not yet locked and returns a map with "success" holding the labels
     * of claimed tasks and "failed" holding the ids that raised WorkflowServiceException. Tasks
     * that are already locked are skipped and appear in neither list. Any other exception is only
     * logged, so that id is also missing from both lists. For input ["t1","t2"] with t1 free and
     * t2 locked, the result is success=[label of t1], failed=[].
     */
    public Map<String, String[]> claim(String[] processIds) {
        List<String> success = new ArrayList<String>();
        List<String> failed = new ArrayList<String>();
        for (int i = 0; i < processIds.length; i++) {
            try {
                Task workflowTask = workflowTaskService.getDetails(processIds[i]);
                if (!workflowTask.isLocked()) {
                    // The task is claimed before the label is recorded as a success; a
                    // WorkflowServiceException raised later in this block still adds the id to
                    // "failed", so a label can end up in success while its id sits in failed.
                    workflowTaskService.claim(processIds[i]);
                    success.add(workflowTask.getLabel());
                    // The root id is the instance, whose comment thread receives the log line.
                    String instanceId = workflowTask.getRootId();
                    generateInstanceLog(instanceId,
                            Message.format(txt("workflow.claim.fmt.txt"), new Object[] { workflowTask.getLabel() }));
                    
                    // Uses the task snapshot loaded before the claim; the helper only needs its id
                    // and its data-object labels.
                    addModifiedActivityOperand(workflowTask);
                    // The root is loaded to test the milestone condition: process type "Milestone"
                    // plus both a _process_UUID and an MM_VersionName operand. Only instances
                    // bound to a version pass this test.
                    Task task = workflowTaskService.getDetails(instanceId);
                    if(task.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                            && task.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
                            && task.getDataObject("/_process_UUID")!=null
                            && task.getDataObject("/MM_VersionName")!=null){
                        // A null end task makes generateMileStoneLog write only the current state
                        // of each started or terminated activity.
                        generateMileStoneLog(null,task);
                    }
                }
            } catch (WorkflowServiceException e) {
                logger.error("Claim failed.", e);
                failed.add(processIds[i]);
            } catch (Exception e) {
                logger.error(e);
            }
        }
        // Lists are copied into arrays because the return type maps each key to a String array.
        Map<String, String[]> result = new HashMap<String, String[]>();
        String[] successArray = new String[success.size()];
        success.toArray(successArray);
        String[] failedArray = new String[failed.size()];
        failed.toArray(failedArray);
        result.put("success", successArray);
        result.put("failed", failedArray);
        return result;
    }
    
    /**
     * Mirrors claim for tasks that are currently locked: unlocked tasks are skipped and appear in
     * neither list. Failed entries join the id and the message with no separator, so id "t1"
     * failing with "denied" becomes "t1Exception: denied".
     */
    public Map<String, String[]> release(String[] processIds) {
        List<String> success = new ArrayList<String>();
        List<String> failed = new ArrayList<String>();
        for (int i = 0; i < processIds.length; i++) {
            try {
                Task workflowTask = workflowTaskService.getDetails(processIds[i]);
                if (workflowTask.isLocked()) {
                    workflowTaskService.release(processIds[i]);
                    success.add(workflowTask.getLabel());
                    // The release is logged on the root instance's comment thread, just as a claim
                    // is.
                    String instanceId = workflowTask.getRootId();
                    generateInstanceLog(instanceId,
                            Message.format(txt("workflow.release.fmt.txt"), new Object[] { workflowTask.getLabel() }));
                    
                    addModifiedActivityOperand(workflowTask);
                    
                    // Milestone entries are pushed after every release of an activity in a
                    // version-bound milestone instance, using a fresh copy of the root.
                    Task task = workflowTaskService.getDetails(instanceId);
                    if(task.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                            && task.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
                            && task.getDataObject("/_process_UUID")!=null
                            && task.getDataObject("/MM_VersionName")!=null){
                        generateMileStoneLog(null,task);
                    }
                    
                }
            } catch(WorkflowServiceException e) {
                logger.error("Claim failed.", e);
                failed.add(processIds[i]+"Exception: "+e.getMessage());
            } catch (Exception e) {
                logger.error(e);
            }
        }
        Map<String, String[]> result = new HashMap<String, String[]>();
        String[] successArray = new String[success.size()];
        success.toArray(successArray);
        String[] failedArray = new String[failed.size()];
        failed.toArray(failedArray);
        result.put("success", successArray);
        result.put("failed", failedArray);
        return result;
    }
    
    /**
     * Starts an instance of the given definition and attaches its operands. The uuid is tried
     * first as a version and then as a project. A version adds MM_VersionUUID, MM_VersionName,
     * MM_ProjectName and instance level "false"; a project adds MM_ProjectName and instance level
     * "true"; an unknown uuid adds none of these. Returns the label, not the new instance id, and
     * throws ModelManagerPermissionException before anything starts when the user lacks the
     * capability.
     */
    public String createInstance(String definitionId, String label, String uuid, String description) throws Exception {
        MetadataDTO metadataDTO = null;
        // The capability name is matched case-insensitively; hasCapability loads the capability
        // list first if it is still empty.
        if (!hasCapability("CreateWorkflowInstance")) {
            throw new ModelManagerPermissionException(txt("workflow.user.permission.createinstance.failed.ex.txt"));
        }       
        // The label given by the caller becomes the instance label; the returned id is the root
        // task id used for every operand below.
        String instanceId = workflowDefinitionService.startWorkflowbyId(definitionId, null, label);
        workflowTaskService.getDetails(definitionId);        
        boolean isProject = false;
        // A null or empty uuid skips both lookups, so only the three operands below are added and
        // _process_UUID holds "".
        if (uuid!=null && !uuid.equals("")) {            
            metadataDTO = workflowManagementService.getVersionFromUUID(uuid);
            if (metadataDTO == null) {
                metadataDTO = workflowManagementService.getPorjectByUUID(uuid);
                isProject = metadataDTO!=null ? true : false;
            }                     
        }
        // The description is the only operand here created editable (readOnly false); every other
        // operand is created read-only.
        addOperand(DataObject.ObjectType.TEXT, instanceId, OPERAND_INSTANCE_DESCRIPTION, description != null ? description : "", false);
        // A random UUID string always has 36 characters, which is exactly the length
        // generateInstanceLog keeps as the comment object id.
        addOperand(DataObject.ObjectType.TEXT, instanceId, OPERAND_COMMENT_OBJECT_ID, UUID.randomUUID().toString(), true);
        addOperand(DataObject.ObjectType.TEXT, instanceId, "_process_UUID", uuid != null ? uuid : "", true);
        if (metadataDTO!=null && !isProject) {
            addOperand(DataObject.ObjectType.TEXT, instanceId, "MM_VersionUUID", uuid, true);
            addOperand(DataObject.ObjectType.TEXT, instanceId, "MM_VersionName", metadataDTO.getName(), true);
            addOperand(DataObject.ObjectType.TEXT, instanceId, OPERAND_INSTANCE_LEVEL, "false", true);
            // The project is resolved from the version and dereferenced directly, so a version
            // without a project throws out of this method.
            MetadataDTO project = modelManagementService.getProjectByVersionUUID(uuid);                
            addOperand(DataObject.ObjectType.TEXT, instanceId, "MM_ProjectName", project.getName(), true);                
        } else if (metadataDTO!=null && isProject) {            
            addOperand(DataObject.ObjectType.TEXT, instanceId, "MM_ProjectName", metadataDTO.getName(), true);
            addOperand(DataObject.ObjectType.TEXT, instanceId, OPERAND_INSTANCE_LEVEL, "true", true);
        }
        // Reloaded so that the operands just created are visible to addOperandLog and to the
        // milestone test.
        Task task = workflowTaskService.getDetails(instanceId);
        // The first log line for a new instance: with no _mm_comment_id stored yet,
        // generateInstanceLog creates the comment thread and stores its id on the instance.
        addOperandLog(task);
        // Unlike the other operations, this test checks that metadataDTO is set instead of
        // requiring MM_VersionName, so project-bound milestone instances also push entries at
        // creation.
        if(task.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                && task.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
                &&task.getDataObject("/_process_UUID")!=null
                &&metadataDTO!=null){
            generateMileStoneLog(null,task);
        }
        return label;
    }
    
    
    /**
     * Case-insensitive linear search over the cached capabilities. When the cache is empty it
     * triggers getMMWorkflowUser to load it; if that load fails, the result is false.
     */
    private boolean hasCapability(String capability) {
        if (this.capabilities.isEmpty()) {
            getMMWorkflowUser();
        }
        for (String capb : this.capabilities) {
            if (capb.equalsIgnoreCase(capability)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Updates the root's title, _process_UUID and description in a single data-map write,
     * refreshes the version operands when the new UUID names a version, rebuilds the milestone XML
     * for milestone instances, and logs each change. Returns {label, "success"}, or {exception
     * message, "fail"} after logging any error.
     */
    public String[] editInstance(String instanceId,String label, String uuid, String descritption) {
        String[] rtnVal = new String[2];
        Boolean editInstance = false;
        Boolean editUUID = false;
        Boolean editDesc = false;
        String oldLabel = "";
        String oldUUID = "";
        String oldDesc = "";
        try {
            Task rootTask = workflowTaskService.getDetails(instanceId);
            Map<String, DataObject> dataObjects = rootTask.getDataObjects();
            // Walks every root data object, but only the three TEXT paths tested below are ever
            // changed; all others are passed over.
            Iterator<String> labelKey = dataObjects.keySet().iterator();
            TaskDataMap dataMap = new TaskDataMap();
            String versionName = null;            
            if(!rootTask.getLabel().equals(label)) {
            }
            while(labelKey.hasNext()) {
                String labelPath = labelKey.next();
                
                DataObject object = dataObjects.get(labelPath);
                // A changed UUID is looked up only as a version. versionName stays null for a
                // project UUID or an unknown UUID, which later skips the version operands while
                // the new _process_UUID is still written.
                if("/_process_UUID".equals(labelPath) && object.getType() == DataObject.ObjectType.TEXT) {
                    if (!object.getText().equals(uuid)) {
                        oldUUID = object.getText();
                        // The data map collects the new values keyed by their full label path and
                        // is written once after the loop.
                        dataMap.put(labelPath, uuid);
                        MetadataDTO metadataDTO = workflowManagementService.getVersionFromUUID(uuid);
                        if (metadataDTO!=null) {
                            if (metadataDTO.getName()!=null) {
                                versionName = metadataDTO.getName();
                            }                                                    
                        }
                        editUUID = true;
                    }
                    continue;
                }
                
                if("/_process_description".equals(labelPath) && object.getType() == DataObject.ObjectType.TEXT) {
                    if (!object.getText().equals(descritption)) {
                        oldDesc = object.getText();
                        dataMap.put(labelPath, descritption);
                        editDesc = true;
                    }
                    continue;
                }
                
                if("/Process Title".equals(labelPath) && object.getType() == DataObject.ObjectType.TEXT) {
                    if (!object.getText().equals(label)) {
                        oldLabel = object.getText();
                        dataMap.put(labelPath, label);
                        editInstance = true;
                    }
                    continue;
                }                
            }
            // The map is written even when it holds no changes.
            workflowTaskService.setDataObjects(rootTask.getId(), dataMap);    
            // Version operands are refreshed only when the UUID changed and resolved to a named
            // version; their project name comes from a fresh lookup of that version's project.
            if (editUUID && versionName!=null) {
                addOperand(DataObject.ObjectType.TEXT, instanceId, "MM_VersionUUID", uuid, true);
                addOperand(DataObject.ObjectType.TEXT, instanceId, "MM_VersionName", versionName, true);
                addOperand(DataObject.ObjectType.TEXT, instanceId, OPERAND_INSTANCE_LEVEL, "false", true);
                MetadataDTO project = modelManagementService.getProjectByVersionUUID(uuid);                
                addOperand(DataObject.ObjectType.TEXT, instanceId, "MM_ProjectName", project.getName(), true);                
            }                        
            //push change to model manager server    
            if(rootTask.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                                    && rootTask.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
                                    &&rootTask.getDataObject("/_process_UUID")!=null
                                    &&rootTask.getDataObject("/MM_VersionName")!=null){
                // The milestone test uses the root snapshot taken before the edit, so it reflects
                // the old operand values, while the XML is rebuilt from the activities as they are
                // now.
                workflowManagementService.pushXMLFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),getMileStonesinXML(rootTask.getId(), rootTask.getLabel()));
            }
            // Each log line names the instance by the label read before the edit, followed by the
            // old and new values.
            if (editInstance){
                generateInstanceLog(instanceId, Message.format(txt("workflow.editinstancelabel.fmt.txt"), new Object[] { rootTask.getLabel(), oldLabel, label }));
            }
            if (editUUID){
                generateInstanceLog(instanceId, Message.format(txt("workflow.editinstanceuuid.fmt.txt"), new Object[] { rootTask.getLabel(), oldUUID, uuid }));
            }
            if (editDesc){
                generateInstanceLog(instanceId, Message.format(txt("workflow.editinstancedescription.fmt.txt"), new Object[] { rootTask.getLabel(), oldDesc, descritption }));
            }
            rtnVal[0] = label;
            rtnVal[1] = "success";            
        } catch (Exception e) {
            logger.error("edit instance failed.", e);
            rtnVal[0] = e.getMessage();
            rtnVal[1] = "fail";
        }
        return rtnVal;        
    }
    
    /**
     * Stops one activity without choosing an exit path. It first checks version consistency: if
     * the root carries a project or version name, but no version name, while this task holds any
     * data object whose path ends in MM_VersionUUID, it returns "version_uuid_failed" and stops
     * nothing. Otherwise it returns "success", "unlock", or an error message.
     */
    public String endProcess(String processId) {
        Task workflowTask = null;
        try {
            workflowTask = workflowTaskService.getDetails(processId);
            String versionName = getRootTaskDataObjectText(workflowTask, "/MM_VersionName");
            String projectName = getRootTaskDataObjectText(workflowTask, "/MM_ProjectName");
            Map<String, DataObject> data= workflowTask.getDataObjects();           
            // With neither a project name nor a version name on the root, the consistency check is
            // skipped entirely.
            if (projectName==null && versionName==null) {
            } else {
                Iterator<String> iterator = data.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.endsWith("MM_VersionUUID") && versionName==null) {
                        // project or version error
                        return "version_uuid_failed";
                    }
                }
            } 
            // The activity is stopped before any operand is written, so a failure here leaves the
            // task untouched.
            workflowTaskService.stop(processId);
            String instanceId = workflowTask.getRootId();
            // The root is loaded after the stop so that its state shows whether stopping this
            // activity finished the whole instance.
            Task rootTask = workflowTaskService.getDetails(instanceId);
            addOperand(DataObject.ObjectType.TEXT, processId, OPERAND_COMPLETEDBY, getMMWorkflowUser().getName(), true);
            // The completion time is stored as epoch milliseconds in a NUMBER operand;
            // fillInProcessDTO reads it back as a milestone's end date.
            addOperand(DataObject.ObjectType.NUMBER, processId, OPERAND_COMPLETEDDATE, new Date().getTime(), true);
            addModifiedActivityOperand(workflowTask);
            generateInstanceLog( instanceId, Message.format(txt("workflow.endprocesswithoutthroughexitpath.fmt.txt"), new Object[] { workflowTask.getLabel() }));
            if (rootTask.getState() == TaskInfo.TaskState.FINISHED) {
                generateInstanceLog( instanceId, Message.format(txt("workflow.endprocess.fmt.txt"), new Object[] { rootTask.getTitle() }));
            }
            if(rootTask.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                    && rootTask.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
                    &&rootTask.getDataObject("/_process_UUID")!=null
                    &&rootTask.getDataObject("/MM_VersionName")!=null){
                // Passing the stopped activity makes generateMileStoneLog write a FINISHED entry
                // for it before the entries for the other activities.
                generateMileStoneLog(workflowTask,rootTask);
            }
            return "success";           
        } catch(WorkflowServiceException e) {
            logger.error("Finishing process failed", e);
            // The lock state comes from the snapshot loaded before the stop; an unlocked task
            // yields the marker "unlock" instead of the service message.
            if(workflowTask!=null && !workflowTask.isLocked()){
                return "unlock";
            }else{
                return e.getMessage();
            }
        } catch (DataFormatException dfe){
            logger.error("data format error.", dfe);
            return dfe.getLocalizedMessage();
        } catch (ServiceException se){
            logger.error("Service error.", se);
            return se.getLocalizedMessage();
        } catch (IOException ioe){
            logger.error("IO error.", ioe);
            return ioe.getLocalizedMessage();
        } catch (Exception e) { /* Makes sure our catch handles ALL types of exceptions. Specifically caught above are more custom messaging */
            logger.error("general error.", e);
            return e.getLocalizedMessage();
        }
    }
    
    
    /**
     * Completes an activity through the named transition and records which exit path was taken. It
     * runs the same version-consistency check as endProcess, then calls perform, stamps the chosen
     * transition label, the completing user and the time, logs the step, and pushes milestone
     * entries. Returns "success", "version_uuid_failed", "unlock", or an error message.
     */
    public String endProcessThroughExitPath(String processId, String transitionPath) {
        Task task = null;
        try {
            task = workflowTaskService.getDetails(processId);
            String instanceId = task.getRootId();
            // This first copy of the root is replaced after perform; only the reloaded copy
            // decides whether the instance finished.
            Task rootTask = workflowTaskService.getDetails(instanceId);
            
            String versionName = getRootTaskDataObjectText(task, "/MM_VersionName");
            String projectName = getRootTaskDataObjectText(task, "/MM_ProjectName");
            Map<String, DataObject> data= task.getDataObjects();
            if (projectName==null && versionName==null) {
            } else {
                Iterator<String> iterator = data.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.endsWith("MM_VersionUUID") && versionName==null) {
                        // project or version error
                        return "version_uuid_failed";
                    }
                }
            }            
            // The transition is read from the snapshot taken before perform, and its label is what
            // StatusSelected and the log line record.
            Transition transition = task.getTransition(transitionPath);
      
            // perform receives no data map, only the transition path.
            workflowTaskService.perform(processId,null, transitionPath);
            rootTask = workflowTaskService.getDetails(instanceId);
            addOperand(DataObject.ObjectType.TEXT, processId, OPERAND_STEP_EXITPATHSELECTED, transition.getLabel(), true);
            addOperand(DataObject.ObjectType.TEXT, processId, OPERAND_COMPLETEDBY, getMMWorkflowUser().getName(), true);
            addOperand(DataObject.ObjectType.NUMBER, processId, OPERAND_COMPLETEDDATE, new Date().getTime(), true);
            addModifiedActivityOperand(task);
            generateInstanceLog( instanceId, Message.format(txt("workflow.endprocessthroughexitpath.fmt.txt"), new Object[] {
                        task.getLabel(), transition.getLabel() }));
            if (rootTask.getState() == TaskInfo.TaskState.FINISHED) {
                generateInstanceLog( instanceId, Message.format(txt("workflow.endprocess.txt"), new Object[] { rootTask.getTitle() }));
            }
            // Same version-bound milestone test as in claim, now applied to the root as it is
            // after the transition.
            if (rootTask.getDataObject("/"+OPERAND_PROCESS_TYPE) != null
                       && rootTask.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
					   &&rootTask.getDataObject("/_process_UUID")!=null
                       && rootTask.getDataObject("/MM_VersionName")!=null) {
                generateMileStoneLog(task,rootTask);
            }
			return "success";
        } catch(WorkflowServiceException e) {
          logger.error("Finishing process failed.", e);
          if(task!=null && !task.isLocked()){
              return "unlock";
          }else{
              return e.getLocalizedMessage();
          }
        } catch (DataFormatException dfe){
            logger.error("data format error.", dfe);
            return dfe.getLocalizedMessage();
         } catch (ServiceException se){
            logger.error("Service error.", se);
            return se.getLocalizedMessage();
        } catch (IOException ioe){
            logger.error("IO error.", ioe);
            return ioe.getLocalizedMessage();
        } catch (Exception e) {
            logger.error("general error.", e);            
            return e.getLocalizedMessage();
        }
    }
    
    /**
     * Loads the task and fills it as an INSTANCE, which also looks up the definition label and
     * builds the project/version path.
     */
    public ProcessDTO getProcessDTO(String processId) throws Exception {
        Task task = workflowTaskService.getDetails(processId);
        return fillInProcessDTO(task, INSTANCE);
    }
    
    /**
     * Returns every workflow definition tagged "mmapi", with the item limit removed; each
     * definition is filled through the ProcessDefinitionInfo branch of fillInProcessDTO.
     */
    public Set<ProcessDTO> getDefinitions() throws Exception {
        Set<ProcessDTO> rtnVal = new HashSet<ProcessDTO>();
        QueryOptions options = new QueryOptions();
        options.addTag("mmapi");
        options.setTagsAreORed(true);
        options.setOnlyTaggedFlows(true);
        options.setMaxItems(Integer.MAX_VALUE);
        Set<ProcessDefinitionInfo> definitions = workflowDefinitionService.getWorkflowDefinitions(options);
        for (ProcessDefinitionInfo definition : definitions) {
            rtnVal.add(fillInProcessDTO(definition, DEFIINITION));
        }
        return rtnVal;
    }
    
    /**
     * Returns the root tasks of tagged flows that are STARTED or FINISHED, each filled as an
     * INSTANCE and marked with whether its UUID may still be changed.
     */
    public Set<ProcessDTO> getInstances() throws Exception {
        Set<ProcessDTO> rtnVal = new HashSet<ProcessDTO>();
        WorkListQueryOptions options = new WorkListQueryOptions();
        options.setRootOnly(true);
        options.addTag("mmapi");
        options.setTagsAreORed(true);
        options.setOnlyTaggedFlows(true);
        options.setMaxItems(Integer.MAX_VALUE);
        List<TaskInfo.TaskState> states = new ArrayList<TaskInfo.TaskState>();
        states.add(TaskInfo.TaskState.STARTED);
        states.add(TaskInfo.TaskState.FINISHED);
        List<Task> startedTaskList = workflowTaskQueryService.queryDetails(options, true, QueryArguments.or(states), null, null, null);
        for (Task startedInstanceTask : startedTaskList) {
          ProcessDTO proecssDTO = fillInProcessDTO(startedInstanceTask, INSTANCE);
          proecssDTO.setUuidEditable(isEditableUUIDForInstance(startedInstanceTask));
          rtnVal.add(proecssDTO);
        }        
        return rtnVal;
    }
    /**
     * Returns false when the root already carries MM_VersionUUID, when any activity fails to load,
     * or when any activity is locked; otherwise true. An instance with one claimed activity
     * therefore reports a non-editable UUID even without a version operand.
     */
    private boolean isEditableUUIDForInstance(Task instance) {
        boolean editable =  true;
        if (instance.getDataObject("/MM_VersionUUID")!=null) {
            //MMVersion UUID has existed,so, we cannot change it
            return false;
        }
        Map<String,TaskInfo> subProcess = instance.getSubtasks();
        for (String taskLabel : subProcess.keySet()) {
           TaskInfo subTaskInfo = subProcess.get(taskLabel);
           Task subTask = null;
           try {
               subTask = workflowTaskService.getDetails(subTaskInfo.getId());
           } catch(WorkflowServiceException e) {
               return false;
           }
           if (subTask!=null) {
               if(subTask.isLocked()) {
                   // If the task is locked or claimed, we cannot change it.                   
                   return false;
               }
           }           
        }
        return editable;
    }
    
    /**
     * Loads each direct activity of the task in full and fills it as an ACTIVITY, which includes
     * statuses, participants and the actual-owner list.
     */
    public Set<ProcessDTO> getSubProcesses(String processId) throws Exception {
        Task task = workflowTaskService.getDetails(processId);
        Set<ProcessDTO> rtnVal = new HashSet<ProcessDTO>();
        Map<String, TaskInfo> subtaskMap = task.getSubtasks();
        for (String taskLabel : subtaskMap.keySet()) {
            TaskInfo subTaskInfo = subtaskMap.get(taskLabel);
            Task subTask = workflowTaskService.getDetails(subTaskInfo.getId());
            rtnVal.add(fillInProcessDTO(subTask, ACTIVITY));
        }
        return rtnVal;
    }
    
    /**
     * Like getSubProcesses, but keeps only activities that carry MM_MilestoneID under their own
     * label path and fills them as MILESTONE, which maps their state and end date differently.
     */
    public Set<ProcessDTO> getMileStones(String processId) throws Exception{
      Task task = workflowTaskService.getDetails(processId);
      Set<ProcessDTO> rtnVal = new HashSet<ProcessDTO>();
      Map<String, TaskInfo> subtaskMap = task.getSubtasks();
      for (String taskLabel : subtaskMap.keySet()) {
          TaskInfo subTaskInfo = subtaskMap.get(taskLabel);
          Task subTask = workflowTaskService.getDetails(subTaskInfo.getId());
          if(subTask.getDataObject("/"+subTask.getLabel()+"/"+OPERAND_MM_MILESTONEID)!=null){
              ProcessDTO milestoneProc = fillInProcessDTO(subTask, MILESTONE);
              rtnVal.add(milestoneProc);
          }
      }
      return rtnVal;  
    }
    
    /**
     * Builds a MILESTONES document with one TASK element per milestone holding TASKID, NAME,
     * STARTDATE, ENDDATE, UPDATEDBY and STATE. Every child element is always present and is left
     * empty when its value is null. Dates are written as epoch milliseconds. TASK order follows
     * the iteration of the returned HashSet.
     */
    public Document getMileStonesinXML(String processId, String instanceLable) throws Exception {
      Document doc = DocumentHelper.createDocument();
      Element tableElement = doc.addElement("MILESTONES");
      tableElement.addAttribute("instanceLabel", instanceLable);
      Set<ProcessDTO> procs = getMileStones(processId);
      for(ProcessDTO proc : procs){
          Element taskElement = tableElement.addElement("TASK");
          Element idElement = taskElement.addElement("TASKID");
          if(proc.getMileStoneName()!=null){
              idElement.addText(proc.getMileStoneName());
          }        
          Element nameElement = taskElement.addElement("NAME");
          if(proc.getLabel()!=null){
              nameElement.addText(proc.getLabel());
          }
          Element startDateElement = taskElement.addElement("STARTDATE");
          if(proc.getStartDate()!=null){
              startDateElement.addText(String.valueOf(proc.getStartDate()));
          }
          Element endDateElement = taskElement.addElement("ENDDATE");
          if(proc.getEndDate()!=null){
              endDateElement.addText(String.valueOf(proc.getEndDate()));
          }
          Element updatedBy = taskElement.addElement("UPDATEDBY");
          if(proc.getUpdatedBy()!=null){
              updatedBy.addText(proc.getUpdatedBy());
          }
          
          Element stateElement = taskElement.addElement("STATE");
          // STATE is not null-checked because fillInProcessDTO always sets the state for milestone
          // tasks.
          stateElement.addText(proc.getState());
      }
      return doc;
    }
    
    /**
     * Returns the current user's open activities from tagged flows. For each worklist task, it
     * first aligns the root's MM_ProjectName with the project name the model service reports for
     * the root's version UUID. The task is included when a participant's name equals the user's
     * name or names a group or role the user belongs to, and the task is not the root itself.
     */
    public Set<ProcessDTO> queryWorkList() throws Exception {
        Set<ProcessDTO> rtnVal = new HashSet<ProcessDTO>();
        WorkListQueryOptions options = new WorkListQueryOptions();
        options.addTag("mmapi");
        options.setTagsAreORed(true);
        options.setOnlyTaggedFlows(true);
        options.setMaxItems(Integer.MAX_VALUE);
        List<Task> worklist = workflowTaskQueryService.queryWorkListDetails(options, false, false, null, null, null);
        for (Task task : worklist) {
          // The version UUID may be null when the root has no version operand; it is passed to the
          // project lookup as is.
          String uuid = getRootTaskDataObjectText(task,"/MM_VersionUUID");
          MetadataDTO project = modelManagementService.getProjectByVersionUUID(uuid);
          String projectName = getRootTaskDataObjectText(task,"/MM_ProjectName");
          if(project!=null&&project.getName()!=null && !project.getName().equals(projectName)) {
            Task rootTask = workflowTaskService.getDetails(task.getRootId());
            OperandDTO dto = new OperandDTO();
            dto.setLabel("MM_ProjectName");
            dto.setValue(project.getName());
            dto.setType(DataObject.ObjectType.TEXT.toString());
            // resetOperand writes the new name and logs the change on the instance's comment
            // thread.
            resetOperand(rootTask.getId(), dto);
          }   
          Set<Participant> participants = task.getParticipants();
          for(Participant p : participants){
            if (p.getName().equals(getMMWorkflowUser().getName())||(getMMWorkflowUser().getUserContext().isInGroup(p.getName())||getMMWorkflowUser().getUserContext().isInRole(p.getName()))){
              // A root task has the same label and title (the same test resetOperand uses), so
              // this check keeps only activities.
              if (!task.getLabel().equals(task.getTitle())){
                // fillInProcessDTO runs once for each matching participant, so a task matched
                // through several participants is filled more than once.
                rtnVal.add(fillInProcessDTO(task, TASK_ACTIVITY));
              }                          
            }            
          }          
        } 
        return rtnVal;
    }
    
    /**
     * Finds root instances of tagged flows that are STARTED or FINISHED. It adds a TEXT data
     * filter when both dataLabel and dataValue are given, and narrows the search to one root when
     * instanceId is given. With either data argument null, the data filter list is empty.
     */
    public Set<ProcessDTO> getInstanceListWithDataValues(String dataLabel, String dataValue, String instanceId) throws Exception {
        Set<ProcessDTO> rtnVal = new HashSet<ProcessDTO>();
        WorkListQueryOptions options = new WorkListQueryOptions();
        options.setMaxItems(Integer.MAX_VALUE);
        options.setRootOnly(true);
        options.addTag("mmapi");
        options.setTagsAreORed(true);
        options.setOnlyTaggedFlows(true);
        List<TaskInfo.TaskState> states = new ArrayList<TaskInfo.TaskState>();
        states.add(TaskInfo.TaskState.STARTED);
        states.add(TaskInfo.TaskState.FINISHED);
        List<DataObject> dataObjects = new ArrayList<DataObject>();
        if (dataLabel!=null && dataValue!=null) {
            DataObject dataObject = new TaskDataObject(DataObject.ObjectType.TEXT, dataLabel, "");
            dataObject.setText(dataValue);
            dataObjects.add(dataObject);
        }
        if (instanceId!=null) {
            options.setRootId(instanceId);
        }
        List<Task> taskList = workflowTaskQueryService.queryDetails(options, true, QueryArguments.or(states), null, QueryArguments.and(dataObjects), null);
        for (Task instanceTask : taskList) {
            rtnVal.add(fillInProcessDTO(instanceTask, INSTANCE));
        }
        return rtnVal;
    }
    
    /**
     * Checks whether a version UUID is already used by another instance and encodes the answer as
     * a string. An empty dataValue, or one that is not a version, gives
     * "INVALIDATED_VERSION_UUID". The first matching instance other than currentID gives
     * "MilestoneExist,<id>,<title>,<version name>,false" for version-bound milestones,
     * "MilestoneExist,<id>,<title>,<project name>,true" for project-level milestones, and
     * otherwise "INVALIDATE_VERSION_UUID_EXIST,<id>,<title>". No match, a null value, or a caught
     * error gives "NoExist".
     */
    public String hasExistedInstanceWithDataValuesOrInstanceLabel(String definitionLabel, String instanceLabel, String dataLabel, String dataValue, String currentID) {
        WorkListQueryOptions options = new WorkListQueryOptions();
        options.setMaxItems(Integer.MAX_VALUE);
        options.setRootOnly(true);
        options.addTag("mmapi");
        options.setTagsAreORed(true);
        options.setOnlyTaggedFlows(true);
        options.setMaxItems(Integer.MAX_VALUE);
        List<TaskInfo.TaskState> states = new ArrayList<TaskInfo.TaskState>();
        states.add(TaskInfo.TaskState.STARTED);
        states.add(TaskInfo.TaskState.FINISHED);
        try {
            if (dataLabel!=null && dataValue!=null && !dataValue.equals("")) {
                // verify the dataValue first. verify if the version uuid exist or not
                MetadataDTO metadataDTO = workflowManagementService.getVersionFromUUID(dataValue);
                if (metadataDTO==null) {
                    // The version uuid is invalidated
                    return "INVALIDATED_VERSION_UUID";
                }
                List<DataObject> dataObjects = new ArrayList<DataObject>();
                DataObject dataObject = new TaskDataObject(DataObject.ObjectType.TEXT, dataLabel, "");
                dataObject.setText(dataValue);
                dataObjects.add(dataObject);
                List<Task> taskList = workflowTaskQueryService.queryDetails(options, true, QueryArguments.or(states), null, QueryArguments.and(dataObjects), null);
                for (Task taskInfo : taskList) {
                    // editMe is true when the match is the instance being edited, which then never
                    // counts as a conflict.
                    boolean editMe = currentID!=null ? currentID.equals(taskInfo.getId()) : false;
                    // Each match is reloaded in full so that its process type and version operands
                    // can be read.
                    Task instanceTask = workflowTaskService.getDetails(taskInfo.getId());
                    
                    if(instanceTask.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                            && instanceTask.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
                            && instanceTask.getDataObject("/MM_VersionName")!=null && !editMe){
                      return String.valueOf(WorkflowManagementInterface.instanceExistedState.MilestoneExist)+","+instanceTask.getId()+","+instanceTask.getTitle()+","+instanceTask.getDataObject("/MM_VersionName").getText()+","+"false";
                    }
                    //Verify project instance
                    if(instanceTask.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                            && instanceTask.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE) 
                            && instanceTask.getDataObject("/"+OPERAND_INSTANCE_LEVEL)!=null
                            && "true".equals(instanceTask.getDataObject("/"+OPERAND_INSTANCE_LEVEL).getText()) && !editMe){
                      return String.valueOf(WorkflowManagementInterface.instanceExistedState.MilestoneExist)+","+instanceTask.getId()+","+instanceTask.getTitle()+","+instanceTask.getDataObject("/MM_ProjectName").getText()+","+"true";
                    }                    
                    if(editMe) {
                        continue;
                    }
                    return "INVALIDATE_VERSION_UUID_EXIST,"+instanceTask.getId()+","+instanceTask.getTitle();
                }
            } else if ("".equals(dataValue)) {
                return "INVALIDATED_VERSION_UUID";
            }
        } catch(WorkflowServiceException e) {
            e.printStackTrace();
        } catch(DataFormatException e) {
            e.printStackTrace();
        }
        return String.valueOf(WorkflowManagementInterface.instanceExistedState.NoExist);
    }
    
    /**
     * Reports "InstanceNameExist" when another root instance of the same definition already uses
     * dataValue as its Process Title, otherwise "NoExist". The definition of instanceID is
     * resolved on every loop pass. When none is found, instanceID is loaded as a task whose label
     * is compared with definitionLabel, and no self-exclusion applies. When a definition is found,
     * the instance itself is skipped and definition labels are compared ignoring case.
     */
    public String hasExistedInstanceWithName(String definitionLabel, String dataValue,boolean isEdit,String instanceID) {
        String dataLabel = "Process Title";
        WorkListQueryOptions options = new WorkListQueryOptions();
        options.setMaxItems(Integer.MAX_VALUE);
        options.setRootOnly(true);
        options.addTag("mmapi");
        options.setTagsAreORed(true);
        options.setOnlyTaggedFlows(true);
        options.setMaxItems(Integer.MAX_VALUE);
        List<TaskInfo.TaskState> states = new ArrayList<TaskInfo.TaskState>();
        states.add(TaskInfo.TaskState.STARTED);
        states.add(TaskInfo.TaskState.FINISHED); 
        try {
            List<DataObject> dataObjects = new ArrayList<DataObject>();
            DataObject dataObject = new TaskDataObject(DataObject.ObjectType.TEXT, dataLabel, "");
            dataObject.setText(dataValue);
            dataObjects.add(dataObject);
            List<Task> taskList = workflowTaskQueryService.queryDetails(options, true, QueryArguments.or(states), null, QueryArguments.and(dataObjects), null);
            for (Task instanceTask : taskList) {
                ProcessDefinitionInfo currentDefinition = workflowDefinitionService.getWorkflowDefinitionbyTaskId(instanceID);                
                if(currentDefinition==null){
                  Task t = workflowTaskService.getDetails(instanceID);
                  if(definitionLabel.equalsIgnoreCase(t.getLabel())) {
                    if(dataValue.equals(instanceTask.getLabel()))
                      return String.valueOf(WorkflowManagementInterface.instanceExistedState.InstanceNameExist);
                  }                  
                } else if(!instanceTask.getId().equals(instanceID)){        
                  if(currentDefinition.getLabel().equalsIgnoreCase(definitionLabel)) {                  
                      if(dataValue.equals(instanceTask.getLabel()))
                        return String.valueOf(WorkflowManagementInterface.instanceExistedState.InstanceNameExist);                  
                  }
                }
            }
        }
        catch(DataFormatException e) {
            e.printStackTrace();
        }
        catch (WorkflowServiceException wep){
          wep.printStackTrace();
        }
        return String.valueOf(WorkflowManagementInterface.instanceExistedState.NoExist);
    }
    
    /**
     * On a lookup failure the task stays null and getStatuses returns null rather than an empty
     * set.
     */
    public Set<StatusDTO> getStatusByProcess(String processId) {
        Task task = null;
        try {
            task = workflowTaskService.getDetails(processId);
        } catch (WorkflowServiceException e) {
            logger.error("Workflow Service error.", e);
        }
        return getStatuses(task);
    }
    
    /**
     * Returns the id on success and the exception message on failure, so callers must compare the
     * result with the id they passed.
     */
    public String deleteDefinition(String definitionId) {
        try {
            workflowTaskService.delete(definitionId);
            return definitionId;
        } catch(Exception e) {
            logger.error("Exception: ", e);
            return e.getMessage();
        }
    }
    
    /**
     * Aborts through the management service and logs under the task's own id, which treats
     * processId as the root instance. The milestone test runs on the snapshot loaded before the
     * abort. Returns the task label, or the exception message.
     */
    public String abortProcess(String processId) {
        try {
            Task task = workflowTaskService.getDetails(processId);
            workflowManagementService.abortProcess(processId);
            generateInstanceLog( task.getId(), Message.format(txt("workflow.abortprocess.fmt.txt"), new Object[] { task.getLabel() }));
            if(task.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                    &&task.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
					&&task.getDataObject("/_process_UUID")!=null
                    &&task.getDataObject("/MM_VersionName")!=null){
                generateMileStoneLog(null,task);
            } 
            return task.getLabel();
        } catch(WorkflowServiceException e){
            logger.error("Aborted process failed", e);
            return e.getMessage();
        } catch(Exception e) {
            logger.error(e);
            return e.getMessage();
        }
    }
    
    public String deleteProcess(String processId) {
        try {
            Task task = workflowTaskService.getDetails(processId);
            // The current user is made actual owner before the delete call.
            workflowManagementService.assignParticipant(processId,Participant.ParticipantType.USER, Participant.WorkflowRole.ACTUAL_OWNER);
            workflowTaskService.delete(processId);
            // A log line is written only when the loaded task is also a ProcessDefinitionInfo;
            // ordinary instances are deleted without one.
            if(task instanceof ProcessDefinitionInfo){
              generateInstanceLog(task.getId(), Message.format(txt("workflow.abortprocess.fmt.txt"), new Object[] { task.getLabel() }));
            } 
            // The milestone test and the entries that follow use the snapshot loaded before the
            // delete.
            if(task.getDataObject("/"+OPERAND_PROCESS_TYPE)!=null
                    &&task.getDataObject("/"+OPERAND_PROCESS_TYPE).getText().equals(MILESTONE)
                    &&task.getDataObject("/_process_UUID")!=null
                    &&task.getDataObject("/MM_VersionName")!=null){
                generateMileStoneLog(null,task);
            }
            return task.getLabel();
        } catch(WorkflowServiceException e){
            logger.error("delete process failed", e);
            return e.getMessage();
        } catch(DataFormatException e){
            logger.error("get dataObject in wrong data format", e);
            return e.getMessage();
        } catch(Exception e){
            logger.error(e);
            return e.getMessage();
        }
    }
    
    /**
     * Adds a participant using enum valueOf on the ACE's type and role, so they must match the
     * constant names exactly. A mismatch throws IllegalArgumentException and the method returns
     * "Exception " followed by its message. On success it returns the participant name.
     */
    public String nominate(String processId, AceDTO aceDTO) {
        try{
            Task task = workflowTaskService.getDetails(processId);
            Participant assignParticipant = new Participant(aceDTO.name, Participant.ParticipantType.valueOf(aceDTO.type), Participant.WorkflowRole.valueOf(aceDTO.role));
            workflowTaskService.nominate(processId, assignParticipant);
            addModifiedActivityOperand(task);
            generateInstanceLog( task.getRootId(), 
            						Message.format(txt("workflow.nominate.fmt.txt"), new Object[] { task.getLabel(), aceDTO.name, getMappingWorkflowRole(aceDTO.role) }));
            return aceDTO.name;            
        }catch(Exception e){
            logger.error("Nominating failed.", e);
            return "Exception "+e.getMessage();
        }
    }
    
    /**
     * Removes one participant. Unlike nominate, it matches the type and role ignoring case and
     * falls back to USER and POTENTIAL_OWNER for unrecognised values, so type "group" maps to
     * GROUP and type "team" to USER.
     */
    public String deleteActor(String processId, AceDTO aceDTO) {
        try {
            Set<Participant> participants = new HashSet<Participant>();
            Task task = workflowTaskService.getDetails(processId);
            Participant.ParticipantType type = Participant.ParticipantType.USER;
            Participant.WorkflowRole role = Participant.WorkflowRole.POTENTIAL_OWNER;
            if(aceDTO.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.USER))){
                type = Participant.ParticipantType.USER;
            }else if (aceDTO.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.GROUP))){
                type = Participant.ParticipantType.GROUP;
            }else if (aceDTO.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.ORGANIZATIONAL_ROLE))){
                type = Participant.ParticipantType.ORGANIZATIONAL_ROLE;
            }
 	    
            if(aceDTO.role.equalsIgnoreCase(String.valueOf( Participant.WorkflowRole.POTENTIAL_OWNER))){
                role = Participant.WorkflowRole.POTENTIAL_OWNER;
            }else if (aceDTO.role.equalsIgnoreCase(String.valueOf(Participant.WorkflowRole.BUSINESS_ADMINISTRATOR))){
                role = Participant.WorkflowRole.BUSINESS_ADMINISTRATOR;
            }else if(aceDTO.role.equalsIgnoreCase(String.valueOf(Participant.WorkflowRole.ACTUAL_OWNER))){
                role = Participant.WorkflowRole.ACTUAL_OWNER;
            }

           Participant participant = new Participant(aceDTO.name, type, role);
           
           participants.add(participant);
           // The removal set holds one participant built from the mapped name, type and role.
           workflowTaskService.removeParticipants(processId, participants);
           String instanceId = task.getRootId();
           generateInstanceLog( instanceId, Message.format(txt("workflow.deleteactor.fmt.txt"), new Object[] { task.getLabel(), aceDTO.name, getMappingWorkflowRole(aceDTO.role) }));
           addModifiedActivityOperand(task);
           return aceDTO.name;
        } catch(Exception e) {
            logger.error("Delete actor failed.", e);
            return e.getMessage();
        }
    }
    
   
    /**
     * Replaces one operand's value on a root or activity task, keeping its id and type. The path
     * is "/label" for a root and "/<activity label>/label" for an activity; label "Due" on
     * activity "Review" becomes "/Review/Due". Returns "failed" when the value is unchanged,
     * "anotherproject.failed" or "invalidversionuuid.failed" for a rejected version UUID,
     * "success", or an error message. A missing operand throws inside the try, and its message is
     * returned.
     */
    public String resetOperand(String processId, OperandDTO operandDTO) {
        try {
            Task task = workflowTaskService.getDetails(processId);
            DataObject oldDataObject = null;
            String prefix = "";
              if(task.getLabel().equalsIgnoreCase(task.getTitle())){
                prefix="/";
                oldDataObject = task.getDataObject(prefix+operandDTO.getLabel());
              }else{
                prefix="/"+task.getLabel()+"/";
                oldDataObject = task.getDataObject(prefix+operandDTO.getLabel());
              }
            // The string form of the new value drives both the no-change test and the version
            // lookup; a null value becomes "".
            String operandValue = operandDTO.getValue()!=null?operandDTO.getValue().toString():"";
            String oldValue = oldDataObject.getText();
            // A null old text is replaced with "" on the old object, but oldValue stays null, so
            // the log uses the "set" message instead of the "modify" one.
            if (oldValue ==null){
                oldDataObject.setText("");
            }
            if(operandDTO.getValue()==null){
                operandDTO.setValue("");
            }
            // For old "A" and new "A", the method returns "failed" and nothing is written or
            // logged.
            if (operandValue.equals(oldValue)) {
                return "failed";
            }
            DataObject.ObjectType objectType = oldDataObject.getType();
            TaskDataObject dataObject = new TaskDataObject(objectType, operandDTO.getLabel(),"");
            dataObject.setId(oldDataObject.getId());
            if (objectType == DataObject.ObjectType.DATE) {
                // A SimpleDateFormat with no arguments uses the default pattern for the default
                // locale, so DATE values must be in that form or the parse throws.
                SimpleDateFormat format = new SimpleDateFormat();
                dataObject.setDate(format.parse(operandDTO.getValue().toString()));
            } else if (objectType == DataObject.ObjectType.EMAIL) {
                dataObject.setEmail(operandDTO.getValue().toString());
            } else if (objectType == DataObject.ObjectType.ITEM_LIST) {
                dataObject.setItemList((List<String>) operandDTO.getValue());
            } else if (objectType == DataObject.ObjectType.NUMBER) {
                dataObject.setNumber((Number) operandDTO.getValue());
            } else if (objectType == DataObject.ObjectType.TEXT) {
                dataObject.setText(operandDTO.getValue().toString());
            } else if (objectType == DataObject.ObjectType.URL) {
                URL url = new URL(operandDTO.getValue().toString());
                dataObject.setURL(url);
            } else if (objectType == DataObject.ObjectType.XML_OBJECT) {
                dataObject.setXMLValue(operandDTO.getValue().toString());
            }
            // The replacement is written from the data-object set below; this map is filled but
            // never passed to a service.
            TaskDataMap dataMap = new TaskDataMap();
            dataMap.add(prefix+operandDTO.getLabel(), operandDTO.getValue());
            String instanceId = task.getRootId();            
            // A new version UUID must belong to the root's project: a project found for the
            // version but with a different UUID than the root's _process_UUID is rejected. A
            // version with no project found is rejected unless the project's own version list
            // contains it.
            if ("MM_VersionUUID".equals(operandDTO.getLabel())) {        
                String projectUUID = getRootTaskDataObjectText(task,"/_process_UUID");
                MetadataDTO metadataDTO = workflowManagementService.getVersionFromUUID(operandValue);
                List<VersionDTO> versions = getVersionsByProject(projectUUID);
                boolean isContain = false;
                MetadataDTO projectDTO = modelManagementService.getProjectByVersionUUID(operandValue);
                if (projectDTO!=null) {
                    if (projectDTO.getUuid()!=null) {
                        if (!projectDTO.getUuid().equals(projectUUID)) {
                            return "anotherproject.failed";
                        }
                    }
                }   
                for (VersionDTO version : versions) {
                    String versionUUID = version.getUuid();
                    if (versionUUID.equals(operandValue)) {
                        isContain = true;
                        break;
                    }
                }
                if (projectDTO==null && !isContain) {
                    return "invalidversionuuid.failed";
                }
                // The version operands are added only when the UUID resolves to a version; they go
                // onto processId, not onto the root.
                if (metadataDTO!=null) {
                    addOperand(DataObject.ObjectType.TEXT, processId , "MM_VersionUUID", operandValue, true);
                    addOperand(DataObject.ObjectType.TEXT, processId , "MM_VersionName", metadataDTO.getName(), true);
                }                
            } 
            Set<DataObject> dataObjects = new HashSet<DataObject>();
            dataObjects.add(dataObject);
            workflowTaskService.setDataObjects(dataObjects);
            String log="";
            // Roots and activities are told apart by comparing processId with the root id ignoring
            // case; only activity changes also stamp Modified By and Date Modified.
            if (processId.equalsIgnoreCase(instanceId)) {
                log= oldValue!=null && !"".equals(oldValue) ? Message.format(txt("workflow.modifyinstanceproperty.fmt.txt"), new Object[] {
                                task.getLabel(), operandDTO.getLabel(), oldValue, operandDTO.getValue().toString() }) 
                            : Message.format(txt("workflow.setinstanceproperty.fmt.txt"), new Object[] { task.getLabel(), operandDTO.getLabel(), operandDTO.getValue().toString() });
                generateInstanceLog( instanceId, log);
            } else {
                log= oldValue!=null && !"".equals(oldValue) ? Message.format(txt("workflow.modifyactivityproperty.fmt.txt"), new Object[] {
                                task.getLabel(), operandDTO.getLabel(), oldValue, operandDTO.getValue().toString() }) 
                            : Message.format(txt("workflow.setactivityproperty.fmt.txt"), new Object[] { task.getLabel(), operandDTO.getLabel(), operandDTO.getValue().toString() });
                generateInstanceLog( instanceId, log);
                addModifiedActivityOperand(task);
            }
            return "success"; 
        } catch (Exception e) {
            logger.error("reset operand failed.", e);
            // Any failure while resetting MM_VersionName is reported as an invalid version UUID;
            // other labels return the exception message.
            if (operandDTO.getLabel().equals("MM_VersionName")){
                return "invalidversionuuid.failed";
            } else {
                return e.getMessage();                
            }            
        }
        
    }
    
    //verify the user role of a task, like actual owner, potential owner, or administrator
    private boolean verifyUserRoleOnProcess(Set<AceDTO> aces, String matchType) {
        
        // Returns true on the first ACE whose role equals matchType ignoring case and which the
        // management service confirms applies to the current user's id.
        for (Iterator<AceDTO> iter = aces.iterator(); iter.hasNext();) {
            AceDTO localace = iter.next();
            if ((localace.role.equalsIgnoreCase(matchType)) && (workflowManagementService.identifyUserWorkflowACE(localace, getMMWorkflowUser().getId()))) {
                return true;
            }
        }
        return false;
    }   
    
    /**
     * Every user-visible message is fetched from the class's resource bundle by key.
     */
    private String txt(String key) {
        return ResourceBundleHandler.getRBString(key, RESOURCEBUNDLENAME);
    }
    
    
    /**
     * Builds the transfer object for a definition or a task. type decides the state mapping, the
     * end-date source, and whether the instance fields (definition label, mmpath) or the activity
     * fields are filled. Definitions get only id, label, creator, creation date and description.
     */
    private ProcessDTO fillInProcessDTO(WorkflowCommon task, String type) throws Exception {
        ProcessDTO rtnVal = new ProcessDTO();
        rtnVal.id = task.getId();
        rtnVal.label = task.getLabel();
        if (task instanceof ProcessDefinitionInfo) {
            // ProcessDefinitionInfo
            String creator = ((ProcessDefinitionInfo) task).getAttribute("createdBy");
            if (creator != null) {
                rtnVal.creator = creator;
            }
            String creationDate = ((ProcessDefinitionInfo) task).getAttribute("dateCreated");
            if (creationDate != null) {
                // The creation attribute is converted by getLongDate, which yields 0 when it
                // cannot parse the text.
                rtnVal.creationDate = getLongDate(creationDate);
            }
            rtnVal.description = task.getDescription();
        } else {
            String creator = ((Task)task).getOwner();
            if (creator != null) {
                rtnVal.creator = creator;
            }            
            // Milestones report STARTED plus locked as In_Progress and STARTED alone as STARTED;
            // every other state, and every non-milestone type, uses the raw task state name.
            if (type.equalsIgnoreCase(MILESTONE)){
              if( ((Task)task).getState()==TaskInfo.TaskState.STARTED && ((Task)task).isLocked()){
                  rtnVal.state = String.valueOf(WorkflowManagementInterface.MileStoneState.In_Progress);
                } 
              else if( ((Task)task).getState()==TaskInfo.TaskState.STARTED ){
                  rtnVal.state = String.valueOf(WorkflowManagementInterface.MileStoneState.STARTED);             
              }              
              else{
                  rtnVal.state = String.valueOf(((Task)task).getState());
                }
             }
              else{                
                rtnVal.state = String.valueOf(((TaskInfo)task).getState());
              }
            
            // Milestone name and updater are read from operands scoped to the activity's own
            // label, e.g. "/Review/Completed By".
            if (type.equalsIgnoreCase(MILESTONE)){
                if(((Task)task).getDataObject("/"+task.getLabel()+"/"+OPERAND_MM_MILESTONEID)!=null){
                    rtnVal.mileStoneName = String.valueOf(((Task)task).getDataObject("/"+task.getLabel()+"/"+OPERAND_MM_MILESTONEID).getText());
                }
                if(((Task)task).getDataObject("/"+task.getLabel()+"/"+OPERAND_COMPLETEDBY)!=null){
                     rtnVal.updatedBy = String.valueOf(((Task)task).getDataObject("/"+task.getLabel()+"/"+OPERAND_COMPLETEDBY).getText());
                }
            }
           
            if (((TaskInfo)task).getStartDate() != null) {
                rtnVal.startDate = ((TaskInfo)task).getStartDate().getTime();
            }
            // A milestone's end date comes only from its Date Completed operand (epoch
            // milliseconds), so a milestone not completed through this class has no end date.
            // Tasks of other types, and MILESTONE-typed tasks without a milestone id, use the
            // task's end date.
            if (type.equalsIgnoreCase(MILESTONE)){
                if(((Task)task).getDataObject("/"+task.getLabel()+"/"+OPERAND_MM_MILESTONEID)!=null){                                   
                    if(((Task)task).getDataObject("/"+task.getLabel()+"/"+OPERAND_COMPLETEDDATE)!=null){
                        rtnVal.endDate = ((Task)task).getDataObject("/"+task.getLabel()+"/"+OPERAND_COMPLETEDDATE).getNumber().longValue();
                    }
                }else if (((TaskInfo)task).getEndDate() != null) {
                    rtnVal.endDate = ((TaskInfo)task).getEndDate().getTime();
                }
            } 
            else if (((TaskInfo)task).getEndDate() != null) {
                rtnVal.endDate = ((TaskInfo)task).getEndDate().getTime();
            }
            rtnVal.operands = getOperands((Task)task);
            rtnVal.rootProcessId = ((Task)task).getRootId();
            // The comment object id always comes from the root, so activities and their instance
            // share one thread id.
            rtnVal.commentObjectId = getCommentObjectIdForRootProcess(rtnVal.rootProcessId);
            // Each of these reads reloads the root task, so filling one DTO makes several root
            // lookups.
            String versionName = getRootTaskDataObjectText((Task)task,"/MM_VersionName");
            String projectName = getRootTaskDataObjectText((Task)task,"/MM_ProjectName");
            // Instances get the definition label and an mmpath of "project/version" when both
            // names exist, e.g. "P1/V2", else whichever name exists, else none.
            if (type.equalsIgnoreCase(INSTANCE)) {
                // Instance
                rtnVal.definitionLabel = workflowDefinitionService.getWorkflowDefinitionbyTaskId(task.getId()).getLabel();
                if (projectName!=null && versionName!=null) {
                    rtnVal.mmpath = projectName+"/"+versionName;
                } else if (projectName!=null) {
                    rtnVal.mmpath = projectName;
                }
                else if (versionName!=null) {
                    rtnVal.mmpath = versionName;
                }
            } else {
                // Activity like subprocess
                rtnVal.instanceLabel = ((Task)task).getTitle();
                if (versionName!=null) {                    
                    rtnVal.versionName = versionName;
                }
                if (projectName!=null) {
                    rtnVal.projectName = projectName;
                    // projectUUID is taken from the root's _process_UUID whenever a project name
                    // exists.
                    rtnVal.projectUUID = getRootTaskDataObjectText((Task)task,"/_process_UUID");
                }
                
                
                String instanceUUID = getRootTaskDataObjectText((Task)task,"/_process_UUID");
                if (instanceUUID!=null) {
                    rtnVal.instanceUUID = instanceUUID;
                }
                String instanceVersionUUID = getRootTaskDataObjectText((Task)task,"/MM_VersionUUID");
                if (instanceVersionUUID!=null) {
                    rtnVal.versionUUID = instanceVersionUUID;
                }

                rtnVal.statuses = getStatuses((Task)task);
                rtnVal.aces = getAces((Task)task);
                rtnVal.isLocked = ((Task)task).isLocked();
                // The comma-joined actual-owner list is filled only for ACTIVITY.
                if (type.equalsIgnoreCase(ACTIVITY)) {
                    rtnVal.actualOwnerAces = getActualOwnerAces((Task)task);
                }
                // verify if it is actual owner and set the value.
                if(type.equalsIgnoreCase(TASK_ACTIVITY) && rtnVal.aces.size()>0) {
                    rtnVal.isActualOwner = verifyUserRoleOnProcess(rtnVal.aces,String.valueOf(Participant.WorkflowRole.ACTUAL_OWNER));
                }
                rtnVal.description = task.getDescription();
            }
        }
        return rtnVal;
    }
    
    /**
     * Copies id, label and path from the transition; statusLabel is not read.
     */
    private StatusDTO fillInStatusDTO(String statusLabel, Transition transition) {
        StatusDTO rtnVal = new StatusDTO();
        rtnVal.id = transition.getId();
        rtnVal.label = transition.getLabel();
        rtnVal.labelPath = transition.getPath();
        return rtnVal;
    }
    
    /**
     * Converts a data object to an OperandDTO by type: DATE becomes epoch milliseconds, ITEM_LIST
     * becomes a trimmed copy, and URL becomes its string form. Returns null on
     * DataFormatException, and getOperands adds that null to its set.
     */
    private OperandDTO fillInOperandDTO(String labelPath, DataObject dataObject) {
        try {
          OperandDTO rtnVal = new OperandDTO();
            DataObject.ObjectType objectType = dataObject.getType();
            if (objectType == DataObject.ObjectType.TEXT) {
            rtnVal.value = dataObject.getText();
            } else if (objectType == DataObject.ObjectType.NUMBER) {
            rtnVal.value = dataObject.getNumber();
            } else if (objectType == DataObject.ObjectType.DATE) {
            rtnVal.value = dataObject.getDate().getTime();
            } else if (objectType == DataObject.ObjectType.ITEM_LIST) {
            List<String> listValues = new ArrayList<String>(dataObject.getItemList().size());
            for (String value : dataObject.getItemList()) {
                listValues.add(value.trim());
            }
            rtnVal.value = listValues;
            } else if (objectType == DataObject.ObjectType.EMAIL) {
            rtnVal.value = dataObject.getEmail();
            } else if (objectType == DataObject.ObjectType.URL) {
            rtnVal.value = dataObject.getURL().toString();
            } else if (objectType == DataObject.ObjectType.XML_OBJECT) {
            rtnVal.value = dataObject.getXMLValue();
            }
            rtnVal.id = dataObject.getId();
            rtnVal.label = dataObject.getLabel();
            // Read-only operands and operands whose label contains "Process" or "MM_" are not editable
            if (dataObject.getAttribute(OPERAND_EDITABLE) != null && Boolean.parseBoolean(dataObject.getAttribute(OPERAND_EDITABLE))) {
                rtnVal.editable = false;
            } else {
                if(rtnVal.label.contains("Process")||rtnVal.label.contains("MM_")) {
                    rtnVal.editable = false;
                } else { 
                    rtnVal.editable = true; 
                }
            }
            rtnVal.type = String.valueOf(objectType);
          return rtnVal;
        } catch (DataFormatException dfe){
            logger.error("data format error.", dfe);
            return null;
        }
    }
    
    /**
     * Returns null for a null task; otherwise one StatusDTO per outgoing transition.
     */
    private Set<StatusDTO> getStatuses(Task task) {
        if (task == null)
            return null;
        Set<StatusDTO> rtnVal = new HashSet<StatusDTO>();
        Map<String, Transition> transitionMap = task.getTransitions();      
        for (String statusLabel : transitionMap.keySet()) {
            rtnVal.add(fillInStatusDTO(statusLabel, transitionMap.get(statusLabel)));
        }
        return rtnVal;
    }
    
    private Set<OperandDTO> getOperands(Task task) {
        Set<OperandDTO> rtnVal = new HashSet<OperandDTO>();
        Map<String, DataObject> dataObjectMap = task.getDataObjects();
        for (String labelPath : dataObjectMap.keySet()) {
            DataObject dataObject = dataObjectMap.get(labelPath);
            // The DTO is built from the object's own label, not from the map key.
            OperandDTO operandDTO = fillInOperandDTO(dataObject.getLabel(), dataObject);
            if (dataObject.getLabel().endsWith("MM_VersionUUID")) {
                // Take the version UUID from the root instance; editable only while it is not set there.
                String instanceVersionUUID = getRootTaskDataObjectText(task,"/MM_VersionUUID");
                if (instanceVersionUUID!=null && !"".equals(instanceVersionUUID)) {
                    operandDTO.value = instanceVersionUUID;
                } else {
                    operandDTO.editable = true;
                }
            } 
            rtnVal.add(operandDTO);
        }
        return rtnVal;
    }

    // add the operand Modified By and Date Modified to store the modification information.
    // When there is a modification, change the values of Modified By And Date Modified.
    private void addModifiedActivityOperand(Task task) {
        try {    
           Boolean operandExisted = false;
           // Reads the operands from the given snapshot, so the paths are those that existed when
           // the task was loaded.
           Map<String, DataObject> dataObjectList = task.getDataObjects();
           TaskDataMap dataMap = new TaskDataMap();
           for(String labelPath : dataObjectList.keySet()) {
               // Paths are matched by substring, so "/Review/Modified By" counts; the types must
               // be TEXT for the user and NUMBER for the time.
               if(labelPath.contains(OPERAND_MODIFIEDBY) && dataObjectList.get(labelPath).getType()==DataObject.ObjectType.TEXT) {
                   dataMap.put(labelPath, getMMWorkflowUser().getName());
                   operandExisted =  true;
               }
               if(labelPath.contains(OPERAND_MODIFIEDDATE) && dataObjectList.get(labelPath).getType()==DataObject.ObjectType.NUMBER) {
                   dataMap.put(labelPath, new Date().getTime());
               }           
           }
           // Only the presence of Modified By decides: when it is absent both operands are created
           // (editable), even if a Date Modified already exists; when it is present the collected
           // values are written in one call.
           if(!operandExisted) {           
               addOperand(DataObject.ObjectType.TEXT, task.getId(), OPERAND_MODIFIEDBY, getMMWorkflowUser().getName(), false);
               addOperand(DataObject.ObjectType.NUMBER, task.getId(), OPERAND_MODIFIEDDATE, new Date().getTime(), false);
           } else {
               workflowTaskService.setDataObjects(task.getId(), dataMap);
           }
        } catch(WorkflowServiceException wfe){
            logger.error("workflow service error.", wfe);
            return;
        }
    }
    
    /**
     * One AceDTO per participant, with the type and role written as their enum names.
     */
    private Set<AceDTO> getAces(Task task) throws Exception {
        Set<AceDTO> rtnVal = new HashSet<AceDTO>();
        Set<Participant> acl = task.getParticipants();
        for (Iterator<Participant> iter = acl.iterator(); iter.hasNext();) {
            AceDTO aceDTO = new AceDTO();
            Participant participant = (Participant)iter.next();
            aceDTO.type = String.valueOf(participant.getType());
            aceDTO.name = participant.getName();
            aceDTO.role = String.valueOf(participant.getRole());
            rtnVal.add(aceDTO);
        }
            return rtnVal;
    }
    
    
    /**
     * Returns the names of ACTUAL_OWNER participants joined with commas, with the trailing comma
     * cut on the last one, e.g. owners u1 and u2 give "u1,u2"; no owners give "".
     */
    private String getActualOwnerAces(Task task) throws Exception {
        String rtnVal = "";
        ParticipantFilter filter = new ParticipantFilter();
        filter.addRole(Participant.WorkflowRole.ACTUAL_OWNER);
        Set<Participant> aces = task.getParticipants(filter);
        for (Iterator<Participant> iter = aces.iterator(); iter.hasNext();) {
            AceDTO aceDTO = new AceDTO();
            Participant participant = (Participant) iter.next();
            aceDTO.type = String.valueOf(participant.getType());
            aceDTO.name = participant.getName();
            aceDTO.role = String.valueOf(participant.getRole());
            rtnVal = rtnVal.concat(aceDTO.name+",");
            if (!iter.hasNext()) {
                return  rtnVal.substring(0, rtnVal.length()-1);
            }
        }
        return "";
    }
    
    /**
     * Creates one data object with a fresh unique id on the given task. readOnly true writes the
     * readonly attribute "true", false writes "false". TEXT takes value.toString(), so a Long is
     * accepted; the other types cast value and throw ClassCastException on a mismatch, which is
     * not caught here. Data-format and workflow errors are logged and the operand is simply not
     * created.
     */
    private void addOperand(DataObject.ObjectType type, String taskId, String label,Object value, boolean readOnly ) {
        try {
            String labelPath = label; 
            Set<DataObject> dataset = new HashSet<DataObject>();
        
            TaskDataObject dataObject = new TaskDataObject(type);
            dataObject.setLabel(labelPath);
            dataObject.setId(UniqueId.getId());            
            if (!readOnly) {
                dataObject.setAttribute(OPERAND_EDITABLE, "false"); 
            } else {
                dataObject.setAttribute(OPERAND_EDITABLE, "true"); 
            }
            if (type== DataObject.ObjectType.TEXT){
                dataObject.setText(value.toString());
            } else if (type== DataObject.ObjectType.NUMBER){
                dataObject.setNumber((Number)value);
            } else if (type== DataObject.ObjectType.DATE){
                dataObject.setDate((Date)value);
            } else if (type== DataObject.ObjectType.ITEM_LIST){
                dataObject.setItemList((List<String>)value);
            } else if (type== DataObject.ObjectType.URL){
                dataObject.setURL((URL)value);
            } else if (type== DataObject.ObjectType.EMAIL){
                dataObject.setEmail((String)value);
            } else if (type== DataObject.ObjectType.XML_OBJECT){
                dataObject.setXMLValue((String)value);
            }
            
            try {
                dataset.add(dataObject);
            } catch(Exception e) {
                e.printStackTrace();
            }
            // The set always holds exactly this one object.
            workflowTaskService.createDataObjects(taskId, dataset);
        } catch(DataFormatException e){
            logger.error("data format error.",e);
            return;
        } catch(WorkflowServiceException e){
            logger.error("workflowService error.", e);
            return;
        }
    }
    
    /**
     * Writes the "instance created" line, which also creates the comment thread for a new
     * instance.
     */
    private void addOperandLog(Task task) throws Exception {
        generateInstanceLog(task.getId(),Message.format(txt("workflow.createinstance.fmt.txt"), new Object[] { task.getLabel() }).toString());       
    }
    
    /**
     * Reshapes "<date>T<time><suffix>" into "<date> <time>" by splitting on "T" and dropping the
     * last character of the time part, then parses it with custDateFormatter. Returns epoch
     * milliseconds, or 0 when parsing fails.
     */
    private Long getLongDate(String mydate){
        Date newdate = null;
        Long returnTime = 0L;
        String[] dateAndTime = mydate.split("T");
        dateAndTime[1] = dateAndTime[1].substring(0, dateAndTime[1].length() - 1);
        String acceptableDateformate = dateAndTime[0]+" "+dateAndTime[1];
        try {
            newdate = custDateFormatter.parse(acceptableDateformate);
            returnTime = newdate.getTime();
        } catch(ParseException e) {
            e.printStackTrace();
        }
        return returnTime;
    }
    
    /**
     * Reloads the root of the given task on every call and returns the text of the operand at
     * dataPath, or null when the operand is missing or any error occurs.
     */
    private String getRootTaskDataObjectText(Task workflowTask, String dataPath) {                     
        try {
            String instanceId = workflowTask.getRootId();
            Task rootTask = workflowTaskService.getDetails(instanceId);
            // check if data object exists on root task
            if(rootTask.getDataObject(dataPath)==null) {
                return null;
            }
            String dataText = rootTask.getDataObject(dataPath).getText();
            return dataText;
        } catch (WorkflowServiceException e) {
            logger.error("Finishing process failed", e);
            return null;
        } catch (DataFormatException dfe){
            logger.error("data format error.", dfe);
            return null;
        } catch (Exception e) { /* Makes sure our catch handles ALL types of exceptions. Specifically caught above are more custom messaging */
            logger.error("general error.", e);
            return null;
        }
    }
    
    /**
     * Appends logMessage to the instance's comment thread, authored by the current user. The
     * thread id is kept in the root's _mm_comment_id operand: 0 creates a thread and stores its id
     * read-only. A stored id with a matching thread gets a reply; a stored id whose thread is not
     * found gets a new thread, and its id replaces the old one through resetOperand. That call
     * logs the id change through this same method. Every error is logged and swallowed.
     */
    private void generateInstanceLog(String instanceId, String logMessage) {
        try {
           Comment comment = new Comment();
           comment.setAuthor(getMMWorkflowUser().getName());
		   
		   String commentObjectId = getCommentObjectIdForRootProcess(instanceId);
           // Without a stored comment object id, the instance id itself is used as the object id.
           if (commentObjectId == null)
               commentObjectId = instanceId;
           
           // Only the first 36 characters are used as the comment object id
		   commentObjectId = commentObjectId.substring(0, 36);
           comment.setObjectId(commentObjectId);
           comment.setSubject(txt("workflow.logTitle.txt"));
           // The same object type 1 and subject are used by findWithSubject below, so lookups find
           // only threads created here.
           comment.setObjectType(1L);
           comment.setText(logMessage);
           long commentId = getCommentId(instanceId);
           if (commentId == 0) {
               long id = this.commentService.create(comment);
               addOperand(DataObject.ObjectType.TEXT, instanceId, OPERAND_COMMENT_ID, String.valueOf(id),true);
           } else {
               List comments = this.commentService.findWithSubject(1L, commentObjectId, txt("workflow.logTitle.txt"));
               if (comments != null && comments.size() > 0) {                                            
                   this.commentService.addReply(commentId, comment);
               } else {
                   long id = this.commentService.create(comment);
                   OperandDTO operand = new OperandDTO();
                   operand.editable = false;
                   operand.id = UniqueId.getId();
                   operand.type = DataObject.ObjectType.TEXT.toString();
                   operand.label = OPERAND_COMMENT_ID;
                   operand.value = String.valueOf(id);
                   resetOperand(instanceId, operand);
               }
           }
        }
        catch(Exception e) {
           logger.error("Adding comment failed.", e);
        }
    }
    
    /**
     * Returns the thread id parsed from the root's _mm_comment_id operand, or 0 when the operand
     * is missing or the task cannot be read; generateInstanceLog treats 0 as no thread.
     */
    private long getCommentId(String instanceId) {
        long rtnVal = 0L;
        try {
            Task task = workflowTaskService.getDetails(instanceId);
            if (task.getDataObject("/"+OPERAND_COMMENT_ID)!=null) {
                rtnVal = Long.parseLong(String.valueOf(task.getDataObject("/"+OPERAND_COMMENT_ID).getText()));
            } else {
                rtnVal = 0;
            }
        } catch(WorkflowServiceException e) {
            logger.error("workflow service error.", e);
            return rtnVal;
        } catch(DataFormatException dfe){
            logger.error("data format error.", dfe);
            return rtnVal;
        }
        return rtnVal; 
    }
    
    /**
     * Maps a role name, compared ignoring case, to its localized label; an unrecognised role is
     * returned unchanged.
     */
    private String getMappingWorkflowRole(String role) {
        if(role.equalsIgnoreCase(String.valueOf(Participant.WorkflowRole.ACTUAL_OWNER))){
            return txt("workflow.role.actualOwner.txt");
        } else if(role.equalsIgnoreCase(String.valueOf(Participant.WorkflowRole.POTENTIAL_OWNER))) {
            return txt("workflow.role.potentialOwners.txt");
        } else if(role.equalsIgnoreCase(String.valueOf(Participant.WorkflowRole.BUSINESS_ADMINISTRATOR))) {
            return txt("workflow.role.businessAdministrators.txt");
        } else {
            return role;
        }
    }
    
	// Reads the comment object id stored on the root process.
    private String getCommentObjectIdForRootProcess(String rootProcessId) {
        // Returns null when the operand is missing or the task cannot be read; generateInstanceLog
        // then falls back to the instance id.
        try {
            Task task = workflowTaskService.getDetails(rootProcessId);
            DataObject dataObject = task.getDataObject("/"+OPERAND_COMMENT_OBJECT_ID);
            if(dataObject==null){
              return null;
            } 
            String commentObjectId = dataObject.getText();
            return commentObjectId;            
        } catch(WorkflowServiceException e){
            logger.error("workflow service error.", e);
            return null;
        } catch(DataFormatException dfe){
            logger.error("data format error.", dfe);
            return null;
        }
    }
    
    /**
     * Builds the fixed text form of a milestone entry; for name "M1", empty task, start S, end E,
     * user u and status FINISHED it yields
     * "Milestone:M1;Task:;StartDate:S;EndDate:E;UpdatedBy:u;Status:FINISHED". Null arguments
     * appear as "null".
     */
    private String generateMilestoneLogMessage(String name,String taskName, String startDate, String endDate, String updatedBy, String status) {
        StringBuffer buf = new StringBuffer();
        buf.append("Milestone:"+name+";");
        buf.append("Task:"+taskName+";");
        buf.append("StartDate:"+startDate+";");
        buf.append("EndDate:"+endDate+";");
        buf.append("UpdatedBy:"+updatedBy+";");
        buf.append("Status:"+status);
        return buf.toString();
    }
        
    
    /**
     * Pushes milestone entries for a version-bound instance. When endTask is given, a FINISHED
     * entry for it is written first, and the XML is rebuilt if it is a milestone. Every STARTED
     * activity then gets an In_Progress or STARTED entry and every TERMINATED activity a
     * TERMINATED entry; other states are skipped. Milestone activities are named in the Milestone
     * field, others in the Task field. The XML is rebuilt once for each milestone written, and
     * dates use the default locale's medium format.
     */
    private void generateMileStoneLog(Task endTask,Task rootTask) throws Exception {
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
        if(endTask!=null){
            String endTaskLogMessage;
            if(endTask.getDataObject("/"+endTask.getLabel()+"/"+OPERAND_MM_MILESTONEID)!=null){
                // Requires the root's _process_UUID; callers only call this after checking that it
                // exists.
                workflowManagementService.pushXMLFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),getMileStonesinXML(rootTask.getId(), rootTask.getLabel()));
                endTaskLogMessage = generateMilestoneLogMessage(endTask.getLabel(),"", formatter.format(endTask.getStartDate()), formatter.format(new Date()),getMMWorkflowUser().getName(),String.valueOf(WorkflowManagementInterface.MileStoneState.FINISHED));
            }
            else{
                endTaskLogMessage = generateMilestoneLogMessage("",endTask.getLabel(), formatter.format(endTask.getStartDate()), formatter.format(new Date()),getMMWorkflowUser().getName(),String.valueOf(WorkflowManagementInterface.MileStoneState.FINISHED));
            }
            workflowManagementService.pushTXTFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),rootTask.getLabel(),endTaskLogMessage,getMMWorkflowUser().getName(),false);
        }
        // Activities are loaded one by one from the root's subtask map, so the entries reflect
        // their current state.
        Map<String,TaskInfo> subtaskMap = rootTask.getSubtasks();
        for(String taskLabel : subtaskMap.keySet()) {
            TaskInfo subTaskInfo = subtaskMap.get(taskLabel);
            Task subTask = workflowTaskService.getDetails(subTaskInfo.getId());
            String startTaskLogMessage;
            if(subTask.getState()==TaskInfo.TaskState.STARTED){
                if(subTask.getDataObject("/"+subTask.getLabel()+"/"+OPERAND_MM_MILESTONEID)!=null){
                    workflowManagementService.pushXMLFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),getMileStonesinXML(rootTask.getId(), rootTask.getLabel()));
                    if(subTask.isLocked()){
                        startTaskLogMessage = generateMilestoneLogMessage(subTask.getLabel(), "", formatter.format(subTask.getStartDate()), "","", String.valueOf(WorkflowManagementInterface.MileStoneState.In_Progress));
                    }
                    else{
                        startTaskLogMessage = generateMilestoneLogMessage(subTask.getLabel(), "", formatter.format(subTask.getStartDate()), "","", String.valueOf(WorkflowManagementInterface.MileStoneState.STARTED));
                    }
                }
                else{
                    if(subTask.isLocked()){
                      startTaskLogMessage = generateMilestoneLogMessage("",subTask.getLabel(), formatter.format(subTask.getStartDate()), "","", String.valueOf(WorkflowManagementInterface.MileStoneState.In_Progress));
                    }
                    else{
                        startTaskLogMessage = generateMilestoneLogMessage("",subTask.getLabel(), formatter.format(subTask.getStartDate()), "","", String.valueOf(WorkflowManagementInterface.MileStoneState.STARTED));
                    }
                }
                // The final pushTXTFileToDocumentFolder argument is true only with no end task and
                // an unlocked activity; every other entry passes false.
                if(endTask==null && !subTask.isLocked()){
                    workflowManagementService.pushTXTFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),rootTask.getLabel(),startTaskLogMessage,getMMWorkflowUser().getName(),true);
                }
                else{
                    workflowManagementService.pushTXTFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),rootTask.getLabel(),startTaskLogMessage,getMMWorkflowUser().getName(),false);
                }            
            }
            else if(subTask.getState()==TaskInfo.TaskState.TERMINATED){
               String endTaskLogMessage;       
               if(subTask.getDataObject("/"+subTask.getLabel()+"/"+OPERAND_MM_MILESTONEID)!=null){
                 workflowManagementService.pushXMLFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),getMileStonesinXML(rootTask.getId(), rootTask.getLabel()));
                 endTaskLogMessage = generateMilestoneLogMessage(subTask.getLabel(),"",formatter.format(subTask.getStartDate()), formatter.format(new Date()),getMMWorkflowUser().getName(),String.valueOf(WorkflowManagementInterface.MileStoneState.TERMINATED));
               }
               else{
                 endTaskLogMessage = generateMilestoneLogMessage("",subTask.getLabel(),formatter.format(subTask.getStartDate()), formatter.format(new Date()),getMMWorkflowUser().getName(),String.valueOf(WorkflowManagementInterface.MileStoneState.TERMINATED));
                  }
                  workflowManagementService.pushTXTFileToDocumentFolder(rootTask.getDataObject("/_process_UUID").getText(),rootTask.getLabel(),endTaskLogMessage,getMMWorkflowUser().getName(),false);
            }
        }
    }
    
    /**
     * Resolves the project by UUID and asks the project service for its versions, using "" as the
     * id when the project is not found. ServiceException and RemoteException are printed and leave
     * the empty list; any other exception returns a new empty list, so a failure always yields an
     * empty list.
     */
    private List<VersionDTO> getVersionsByProject(String uuid) {
        List<VersionDTO> versions = new ArrayList<VersionDTO>();
        MetadataDTO projectUUID = workflowManagementService.getPorjectByUUID(uuid);
        String projectId = projectUUID!=null?projectUUID.getId():"";
        try {
            versions = this.projectService.getVersions(projectId);
        } catch(ServiceException e) {
            e.printStackTrace();
        } catch(RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return new ArrayList<VersionDTO>();
        }
        return versions;
    }
    
    /**
     * Injects the project service used only by getVersionsByProject.
     */
    public void setProjectService(ProjectServiceInterface projectService) {
        this.projectService = projectService;
    }
}
