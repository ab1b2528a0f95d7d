package com.ralnoro.modelmanager.manager.client;

import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MMWorkflowUserDTO;
import com.ralnoro.modelmanager.domain.OperandDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.modelmanager.domain.StatusDTO;

import java.util.Map;
import java.util.Set;

/**
 * This is the public interface to Model Manager workflow service running in a web application server.
 * It contains all the actions from the a user performed through the Workflow Miniapp.
 */

public interface MMWorkFlowFacadeInterface {

	/**
	 * This API returns the all WF Process Definitions of the product according
     * to the users workflow roles. If a user has only the ambassador role then all the
     * process definitions which are launchable should be returned.
	 * @return
	 * @throws Exception
	 */
	public Set<ProcessDTO> getDefinitions() throws Exception;

	/**
	 * The method declares plain Exception, so callers must catch or rethrow Exception itself, not
	 * a narrower type.
	 */
	public ProcessDTO getProcessDTO(String processId) throws Exception;

	/**
	 * Create an Instance of a specific WF Process definition. According to the workflow engine 
	 * processId is only allowed to create not all the process can be launched. 
	 * @param processId
	 * @param name
	 * @param description
	 * @param groupId
	 * @return
	 * @throws Exception
	 */
	public String createInstance(String processId, String name, String description, String groupId) throws Exception;
	
	/**
	 * edit the instance's description and groupId
	 * @param processId
	 * @param description
	 * @param groupId
	 * @param properties
	 * @return
	 */
	public String[] editInstance(String processId, String description, String groupId, String properties);
	

	/**
	 * This API retrieves the List of the LaunchedInstances for a specific
	 * user. It gets all the processes which has already been started by the user.
	 * @return
	 * @throws Exception
	 */
	public Set<ProcessDTO> getInstances() throws Exception;
	
	
	/**
	 * The result is a Set, so the interface promises no order for the returned milestones.
	 */
	public Set<ProcessDTO> getMileStones(String instanceId) throws Exception;

	/**
	 * This API retrieves the Sub-processes of a process instance.
	 * @param instanceId
	 * @return 
	 * @throws Exception
	 */
	public Set<ProcessDTO> getSubProcesses(String instanceId) throws Exception;


	/**
	 * This API returns a list of process instances residing on user's
     * work list.
	 * 
	 * @return
	 * @throws Exception
	 */
	public Set<ProcessDTO> queryWorkList() throws Exception;

	/**
	 * Get all the instances information dat with name and customer
	 * @param processName
	 * @param groupId
	 * @param properties
	 * @return
	 * @throws Exception
	 */
	public Set<ProcessDTO> getInstanceListWithDataValues(String processName, String groupId, String properties) throws Exception;

	/**
	 * Check if this work has been started before, when a user start an instance, this value will tell WFC does the user
	 * need to input WorkId or Not. 
	 * If a work has been started by other user and another user try to start again, WFC needs to show the 
	 * startworkid page otherwise it will throw workId duplicated exception 
	 * @param processId
	 * @return
	 */
	public String hasExistedInstanceWithName(String processId, String instanceName, boolean isIncludeCompletedProcess, 
	                                                 String parentId);

	/**
	 * Check if a process with the same groupId and customer has been started before.
	 * The internal customer never checking this, for external customer when a user try to 
	 * start a process from UI, WFC will block such user actions when it finds a process has been 
	 * started with the same Customer and groupId value
	 * @param processId
	 * @param instanceName
	 * @param propName
	 * @param propValue
	 * @param parentId
	 * @return
	 */
	public String hasExistedInstanceWithDataValuesOrInstanceLabel(String processId, 
	        String instanceName, String propName, String propValue, String parentId);

	/**
	 * End a specific instance 
	 * @param instanceId
	 * @return
	 */
	public String endProcess(String instanceId);

	/**
	 * End a specific instance through exitpath if there are more than one exit path
	 * @param instanceId
	 * @param exitpath
	 * @return
	 */
	public String endProcessThroughExitPath(String instanceId, String exitpath);

	/**
	 * This API retrieves the List of Status descriptions which are available for a specific process.
	 * @param processId
	 * @return
	 * @throws Exception
	 */
	public Set<StatusDTO> getStatusByProcess(String processId) throws Exception;

	/**
	 * This API allows a user to claim an instance and assign that to himself for processing.
	 * @param instanceIds
	 * @return
	 */
	public Map<String, String[]> claim(String[] instanceIds);

	/**
	 * This API ALLOWS A USER to RELEASE the claim of an instance.
	 * @param instanceIds
	 * @return
	 */
	public Map<String, String[]> release(String[] instanceIds);
	
	
	/**
	 * No checked exception is declared, so the outcome comes back as the returned String or as an
	 * unchecked exception.
	 */
	public String abortProcess(String process);

    /**
     * Like deleteActor, this takes an instance id plus an AceDTO and reports its outcome as a
     * String rather than a checked exception.
     */
    public String nominate(String instanceId, AceDTO ace);
    
    /**
     * This has the same signature shape as nominate, so swapping the two calls still compiles;
     * check which one is meant.
     */
    public String deleteActor(String instanceId, AceDTO ace);
    
    /**
     * This takes an OperandDTO, not an AceDTO, and also declares no checked exception.
     */
    public String resetOperand(String instanceId, OperandDTO operand);
	
	/**
	 * Get the workflow user name and its role in meta gadata
	 * @return
	 */
	public MMWorkflowUserDTO getMMWorkflowUser();

}
