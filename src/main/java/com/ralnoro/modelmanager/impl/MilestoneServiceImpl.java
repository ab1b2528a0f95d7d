package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.modelmanager.client.MilestoneServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;

/**
 * The milestone service of the model manager: each member looks the milestone up in the model repository by its id
 * and forwards to it (its actions, in task order, and the weighted share of them completed).
 */
public class MilestoneServiceImpl extends MMFolderDelegate implements MilestoneServiceInterface {

	/** The milestone's actions, in task order, each with the names of its milestone, version and project. */
	public List<MilestoneActionDTO> getMilestoneActions(String nodeId) throws RemoteException, ServiceException {
		List<MilestoneActionDTO> list = new ArrayList<MilestoneActionDTO>();
		MilestoneInterface milestone = (MilestoneInterface) getMmRepository().getObject(nodeId);
		VersionInterface version = milestone.findParentVersion();
		ProjectInterface project = milestone.findParentProject();
		for (Object action : milestone.getMilestoneActions()) {
			MilestoneActionDTO dto = new MilestoneActionDTO();
			MetadataDelegate.fillInDTO((MilestoneActionInterface) action, dto);
			dto.setMilestoneName(milestone.getName());
			dto.setVersionName(version == null ? null : version.getName());
			dto.setProjectName(project == null ? null : project.getName());
			list.add(dto);
		}
		return list;
	}

	public int getPrecentageCompleted(String nodeId) throws RemoteException, ServiceException {
		return ((MilestoneInterface) getMmRepository().getObject(nodeId)).getPrecentageCompleted();
	}

	public Date getActualEndDate(String nodeId) throws RemoteException {
		return milestone(nodeId).getActualEndDate();
	}

	public Date getActualStartDate(String nodeId) throws RemoteException {
		return milestone(nodeId).getActualStartDate();
	}

	public Integer getMilestoneId(String nodeId) throws RemoteException {
		return milestone(nodeId).getMilestoneId();
	}

	public MilestoneType getMilestoneType(String nodeId) throws RemoteException {
		return milestone(nodeId).getMilestoneType();
	}

	public Date getPlannedEndDate(String nodeId) throws RemoteException {
		return milestone(nodeId).getPlannedEndDate();
	}

	public Date getPlannedStartDate(String nodeId) throws RemoteException {
		return milestone(nodeId).getPlannedStartDate();
	}

	public Status getStatus(String nodeId) throws RemoteException {
		return milestone(nodeId).getStatus();
	}

	public void updateStatus(String nodeId) throws RemoteException, ServiceException {
		((MilestoneInterface) getMmRepository().getObject(nodeId)).updateStatus();
	}

	/** The milestone of the id (its path URL) in the model repository. */
	private MilestoneInterface milestone(String id) throws RemoteException {
		return (MilestoneInterface) getMmRepository().getObject(id);
	}
}
