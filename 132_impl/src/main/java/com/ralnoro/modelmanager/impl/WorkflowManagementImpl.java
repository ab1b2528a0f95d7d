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

/**
 * The model manager's WorkflowManagementInterface: its own
 * members answer nothing yet.
 */
public class WorkflowManagementImpl implements WorkflowManagementInterface {

	public boolean hasDefinition() throws Exception {
		return false;
	}

	public boolean hasInstance(String versionUUID) throws Exception {
		return false;
	}

	public boolean hasActiveInstance(String versionUUID) throws Exception {
		return false;
	}

	public boolean hasWorkList() throws Exception {
		return false;
	}

	public boolean verifyUUID(String uuid) {
		return false;
	}

	public MetadataDTO getPorjectByUUID(String uuid) {
		return null;
	}

	public MetadataDTO getVersionFromUUID(String versionUUID) {
		return null;
	}

	public boolean identifyUserWorkflowACE(AceDTO dto, String userName) {
		return false;
	}

	public void pushXMLFileToDocumentFolder(String fileName, Document document) throws ServiceException, IOException {
	}

	public void pushTXTFileToDocumentFolder(String folderUUID, String fileName, String content, String encoding, boolean overwriteContent) throws ServiceException, IOException {
	}

	public void initWorkflowManagementService() {
	}

	public boolean isInitialized() {
		return false;
	}

	public String getMileStoneLogName() {
		return null;
	}

	public Set<ProcessDTO> getMileStonesByParsingXML(Document document) {
		return null;
	}

	public Set<String> getInstancesIdByUUID(String versionUUIDorProjectUUID, String instanceName) throws DataFormatException, WorkflowServiceException, ServiceException, RemoteException {
		return null;
	}

	public void resetVersionOrProjectName(Set<String> processID, String versionName, String projectName) throws WorkflowServiceException, ServiceException, RemoteException, DataFormatException {
	}

	public void abortProcess(String processID) throws WorkflowServiceException, RemoteException {
	}

	public void assignParticipant(String processID, Participant.ParticipantType participantType, Participant.WorkflowRole role) throws WorkflowServiceException, RemoteException {
	}
}
