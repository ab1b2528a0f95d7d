package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;

/**
 * The life-cycle service of the model manager: each member looks the life cycle up in the model repository by its
 * id and forwards to it (its version, participants and milestones).
 */
public class LifecycleServiceImpl extends MMFolderDelegate implements LifecycleServiceInterface {

	public Long getVersionNumber(String uuid) throws RemoteException {
		return lifecycle(uuid).getVersionNumber();
	}

	public Boolean isDefault(String uuid) throws RemoteException {
		return lifecycle(uuid).isDefault();
	}

	public List<String> getParticipants(String uuid) throws RemoteException, ServiceException {
		return ((LifecycleInterface) getMmRepository().getObject(uuid)).getParticipants();
	}

	public String getParticipant(String uuid, String uuid2) throws RemoteException {
		return lifecycle(uuid).getParticipant(uuid2);
	}

	/** The milestones of the life cycles of the version, in the order of its life cycles. */
	public List<MilestoneDTO> getMilestonesByVersionId(String uuid) throws RemoteException, ServiceException {
		List<MilestoneDTO> list = new ArrayList<MilestoneDTO>();
		for (Object lifecycle : ((VersionInterface) getMmRepository().getObject(uuid)).getLifecycles()) {
			list.addAll(getMilestoneDTOs((LifecycleInterface) lifecycle));
		}
		return list;
	}

	public List<MilestoneDTO> getMilestones(String uuid) throws RemoteException, ServiceException {
		return getMilestoneDTOs((LifecycleInterface) getMmRepository().getObject(uuid));
	}

	public MilestoneActionInterface getMilestoneAction(String uuid, Integer milestonetype) throws RemoteException, ServiceException {
		return ((LifecycleInterface) getMmRepository().getObject(uuid)).getMilestoneAction(milestonetype);
	}

	/** The DTOs of the life cycle's milestones, in the order of their milestone ids. */
	private static List<MilestoneDTO> getMilestoneDTOs(LifecycleInterface lifecycle) throws RemoteException, ServiceException {
		List<MilestoneDTO> list = new ArrayList<MilestoneDTO>();
		for (Object obj : lifecycle.getMilestones()) {
			MilestoneInterface milestone = (MilestoneInterface) obj;
			MilestoneDTO dto = new MilestoneDTO();
			MetadataDelegate.fillInDTO(milestone, dto);
			dto.setMilestoneId(String.valueOf(milestone.getMilestoneId()));
			dto.setMilestoneType(String.valueOf(milestone.getMilestoneType()));
			dto.setStatus(String.valueOf(milestone.getStatus()));
			dto.setPlannedStartDate(milestone.getPlannedStartDate().getTime());
			dto.setPlannedEndDate(milestone.getPlannedEndDate().getTime());
			dto.setActualStartDate(milestone.getActualStartDate().getTime());
			dto.setActualEndDate(milestone.getActualEndDate().getTime());
			dto.setNotes(milestone.getMMAttribute(MilestoneInterface.KEY_NOTES));
			dto.setAction(milestone.getMMAttribute(MilestoneInterface.KEY_ACTION));
			dto.setPrecentageCompleted(milestone.getPrecentageCompleted());
			list.add(dto);
		}
		return list;
	}

	/** The life cycle of the id (its path URL) in the model repository. */
	private LifecycleInterface lifecycle(String id) throws RemoteException {
		return (LifecycleInterface) getMmRepository().getObject(id);
	}
}
