package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.WorkflowManagementInterface;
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
import java.util.ArrayList;
import java.util.HashMap;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.workflow.framework.client.QueryOptions;
import com.ralnoro.workflow.framework.client.WorkListQueryOptions;
import com.ralnoro.workflow.framework.client.WorkflowDefinitionService;
import com.ralnoro.workflow.framework.client.WorkflowTaskQueryService;
import com.ralnoro.workflow.framework.client.WorkflowTaskService;
import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.List;
import org.dom4j.Element;

/**
 * The model manager's WorkflowManagementInterface: workflow definitions, instances and work lists are those of the
 * workflow engine's services, which refuse (no workflow engine is installed here), so no version or project has a
 * workflow instance; the versions and projects, and the milestone logs in their Document folder, are those of the
 * model repository.
 */
public class WorkflowManagementImpl extends MetadataDelegate implements WorkflowManagementInterface {

	/** The name that the milestone log of a workflow instance (an XML file of the Document folder) contains. */
	static final String MILESTONE_LOG = "MilestoneLog";

	private final WorkflowDefinitionService definitions = new WorkflowDefinitionService();

	private final WorkflowTaskQueryService queries = new WorkflowTaskQueryService();

	private final WorkflowTaskService tasks = new WorkflowTaskService();

	private boolean initialized;

	public boolean hasDefinition() throws Exception {
		return !definitions.<Set<?>>getWorkflowDefinitions(new QueryOptions()).isEmpty();
	}

	public boolean hasInstance(String versionUUID) throws Exception {
		return !getInstancesIdByUUID(versionUUID, null).isEmpty();
	}

	public boolean hasActiveInstance(String versionUUID) throws Exception {
		return false;
	}

	public boolean hasWorkList() throws Exception {
		return !queries.<List<?>>queryWorkListDetails(new WorkListQueryOptions(), false, false, null, null, null).isEmpty();
	}

	public boolean verifyUUID(String uuid) {
		return false;
	}

	public MetadataDTO getPorjectByUUID(String uuid) {
		return byUUID(uuid, ProjectInterface.class);
	}

	public MetadataDTO getVersionFromUUID(String versionUUID) {
		return byUUID(versionUUID, VersionInterface.class);
	}

	/** The object of the UUID when it is of the type (else none). */
	private MetadataDTO byUUID(String uuid, Class<?> type) {
		try {
			MetadataInterface object = getMmRepository().getObjectByUUID(uuid);
			return type.isInstance(object) ? newDTO(object) : null;
		} catch (RemoteException | ServiceException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Whether the entry names the user, or a group (type GROUP) that holds the user. */
	public boolean identifyUserWorkflowACE(AceDTO dto, String userName) {
		return "GROUP".equalsIgnoreCase(dto.type) ? LocalMetadataServer.groupsOf(userName).contains(dto.name) : userName != null && userName.equals(dto.name);
	}

	/** Keeps the milestones of the instance as its milestone log in the Document folder of the version or project of the UUID. */
	public void pushXMLFileToDocumentFolder(String fileName, Document document) throws ServiceException, IOException {
		documents(fileName).addTextFile(new ReaderAdapter(new StringReader(document.asXML())), document.getRootElement().attributeValue(ATTRIBUTE_INSTANCELABEL) + "_" + MILESTONE_LOG + ".xml", true);
	}

	/** Writes the text (after that of the file, unless it is overwritten) as fileName.txt in the Document folder of the version or project of the UUID. */
	public void pushTXTFileToDocumentFolder(String folderUUID, String fileName, String content, String encoding, boolean overwriteContent) throws ServiceException, IOException {
		MMFolderInterface documents = documents(folderUUID);
		String name = fileName + ".txt";
		String old = "";
		if (!overwriteContent && documents.getContent(name) != null) {
			try (java.io.Reader reader = documents.getTextFile(name)) {
				old = org.apache.commons.io.IOUtils.toString(reader);
			}
		}
		documents.addTextFile(new ReaderAdapter(new StringReader(old + content)), name, true);
	}

	/** The Document folder of the version or project of the UUID (made when it has none). */
	private MMFolderInterface documents(String uuid) throws ServiceException, RemoteException {
		MMFolderInterface folder = (MMFolderInterface) getMmRepository().getObjectByUUID(uuid);
		for (Object child : folder.getSubfolders(false)) {
			if (child instanceof DocumentInterface) {
				return (MMFolderInterface) child;
			}
		}
		return (MMFolderInterface) getMmRepository().createDocumentFolder(folder);
	}

	public void initWorkflowManagementService() {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public String getMileStoneLogName() {
		return MILESTONE_LOG;
	}

	/** The milestones (TASK elements) of a milestone log. */
	public Set<ProcessDTO> getMileStonesByParsingXML(Document document) {
		Set<ProcessDTO> milestones = new LinkedHashSet<>();
		for (Object element : document.getRootElement().elements(TASK_TAG)) {
			Element task = (Element) element;
			ProcessDTO milestone = new ProcessDTO();
			milestone.instanceLabel = document.getRootElement().attributeValue(ATTRIBUTE_INSTANCELABEL);
			milestone.mileStoneName = task.elementText(ID_TAG);
			milestone.label = task.elementText(NAME_TAG);
			milestone.startDate = date(task.elementTextTrim(STARTDATE_TAG));
			milestone.endDate = date(task.elementTextTrim(ENDDATE_TAG));
			milestone.updatedBy = task.elementText(UPDATEDBY_TAG);
			milestone.state = task.elementText(STATE_TAG);
			milestones.add(milestone);
		}
		return milestones;
	}

	private static Long date(String text) {
		return text == null || text.isEmpty() ? null : Long.valueOf(text);
	}

	/** None: no workflow engine is installed here, so none was started for the version or project (which must exist). */
	public Set<String> getInstancesIdByUUID(String versionUUIDorProjectUUID, String instanceName) throws DataFormatException, WorkflowServiceException, ServiceException, RemoteException {
		getMmRepository().getObjectByUUID(versionUUIDorProjectUUID);
		return new LinkedHashSet<>();
	}

	public void resetVersionOrProjectName(Set<String> processID, String versionName, String projectName) throws WorkflowServiceException, ServiceException, RemoteException, DataFormatException {
		tasks.setDataObjects(processID);
	}

	public void abortProcess(String processID) throws WorkflowServiceException, RemoteException {
		tasks.stop(processID);
	}

	public void assignParticipant(String processID, Participant.ParticipantType participantType, Participant.WorkflowRole role) throws WorkflowServiceException, RemoteException {
		tasks.nominate(processID, new Participant(getMmRepository().getUserContext().getUserName(), participantType.name(), role.name()));
	}
}
