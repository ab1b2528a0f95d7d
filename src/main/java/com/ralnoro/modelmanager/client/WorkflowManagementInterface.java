package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.workflow.framework.client.DataFormatException;
import com.ralnoro.workflow.framework.client.Participant;
import com.ralnoro.workflow.framework.client.WorkflowServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Set;

import org.dom4j.Document;

/**
 * <p>This interface will define the methods which are used to manage the workflow
 * <p>for example: identify whether or not a user has a workflow
 */


public interface WorkflowManagementInterface {

	//Defined the milestone structure in XML configure file.
	public static final String MILESTONES_TAG = "MILESTONES";  //MILESTONES tag
	/**
	 * These constants are the element and attribute names of the milestone XML read by
	 * getMileStonesByParsingXML. Changing a value stops documents written with the old name from
	 * matching.
	 */
	public static final String ATTRIBUTE_INSTANCELABEL = "instanceLabel"; //instanceLabel attribute
	public static final String TASK_TAG = "TASK";  //TASK tag
	public static final String ID_TAG = "TASKID";  //MILESTONE ID element
	public static final String NAME_TAG = "NAME"; // Task Name
	public static final String STARTDATE_TAG = "STARTDATE"; // Task creation date
	public static final String ENDDATE_TAG = "ENDDATE"; //Task finish date
	public static final String UPDATEDBY_TAG = "UPDATEDBY"; //Task updated by who
	public static final String STATE_TAG = "STATE"; // Task state

	/**
	 * Operand names are matched as plain strings, so changing a value changes which operand is
	 * found.
	 */
	public static final String OPERAND_INSTANCE_UUID = "_process_UUID";
	public static final String OPERANDTXT_MILESTONE_TYPE = "Milestone";

	public static final String MM_TAG = "mmapi";

	/**
	 * Enum names are mixed case, as in In_Progress. Since valueOf matches exact names, renaming a
	 * constant breaks any name stored as text.
	 */
	public static enum MileStoneState {UNSTARTED, STARTED, In_Progress, FINISHED, TERMINATED}

	/**
	 * This is a three-way result: a milestone exists, the instance name exists, or neither exists.
	 */
	public static enum instanceExistedState {MilestoneExist, InstanceNameExist, NoExist}

	public static final String OPERAND_VERSION_NAME = "MM_VersionName";
	public static final String OPERAND_PROJECT_NAME = "MM_ProjectName";
	public static final String OPERAND_VERSION_UUID = "MM_VersionUUID";


	/**
	 * The method will identify whether or not a current user Has a workflow.
	 * @return true if the current user has a workflow, else false
	 */
	boolean hasDefinition()
		throws Exception;

	/**
	 * The method will identify whether or not the workflow has been created for the model
	 * versoin, based on the version UUID.
	 * @param versionUUID the UUID of model version
	 * @return true if the model version already has workflow instance, else false.
	 */
	boolean hasInstance(String versionUUID)
		throws Exception;

  /**
   * The method will identify whether or not there is an active workflow instance for the model
   * version, based on the version UUID.
   * @param versionUUID the UUID of model version
   * @return true if the model version already has an active workflow instance, else false.
   */
  boolean hasActiveInstance(String versionUUID)
		  throws Exception;

	/**
	 * The method will identify whether or not the user has any work for workflow
	 * instance.
	 * @return true if the user has any task for workflow instance, else false.
	 */
	boolean hasWorkList()
		throws Exception;

	boolean verifyUUID(String uuid);

	/**
	 * This method will take the parameters the project or version uuid and to return the
	 * related object to them. Currently, it only returns version for given uuid, since the project
	 * can not has the corresponding workflow.
	 * @param uuid the project uuid or version uuid
	 */
	MetadataDTO getPorjectByUUID(String uuid);

	MetadataDTO getVersionFromUUID(String versionUUID);

	boolean identifyUserWorkflowACE(AceDTO dto, String userName);

	void pushXMLFileToDocumentFolder(String fileName, Document document) throws ServiceException, IOException;

	/**
	 * overwriteContent decides what happens when fileName is already in the folder, and encoding
	 * applies to content.
	 */
	void pushTXTFileToDocumentFolder(String folderUUID, String fileName, String content, String encoding, boolean overwriteContent) throws ServiceException, IOException;

	void initWorkflowManagementService();

	boolean isInitialized();

	String getMileStoneLogName();

    Set<ProcessDTO> getMileStonesByParsingXML(Document document);
    /**
     * The first argument may be either a version UUID or a project UUID. instanceName narrows the
     * ids returned.
     */
    Set<String> getInstancesIdByUUID(String versionUUIDorProjectUUID, String instanceName) throws DataFormatException, WorkflowServiceException, ServiceException, RemoteException;
    /**
     * This takes a set of process ids, so one call renames across several processes.
     */
    void resetVersionOrProjectName(Set<String> processID, String versionName, String projectName) throws WorkflowServiceException, ServiceException, RemoteException, DataFormatException;
	void abortProcess(String processID)throws WorkflowServiceException, RemoteException;
	/**
	 * Assigns identity or group as participant to a process.
	 *
	 * @param processID the process id
	 * @param participantType a participant type
	 * @param role a WorkflowRole to assign
	 * @throws WorkflowServiceException if an error occurs.
	 * @throws java.rmi.RemoteException
	 */
	void assignParticipant(String processID, Participant.ParticipantType participantType, Participant.WorkflowRole role) throws WorkflowServiceException, RemoteException ;


}
