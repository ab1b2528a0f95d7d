package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The life-cycle service of the model manager: the milestones of a life cycle of the in-memory model repository.
 */
public class LifecycleServiceImpl extends MMFolderDelegate implements LifecycleServiceInterface {

	public Long getVersionNumber(String uuid) throws RemoteException {
		return null;
	}

	/** Whether the life cycle's IsDefault attribute is "true" (in any case). */
	public Boolean isDefault(String uuid) throws RemoteException {
		MMRepositoryStore.Item item = store.find(uuid);
		String val = item == null ? null : item.attributes.get("IsDefault");
		return (val != null && "true".equalsIgnoreCase(val)) ? Boolean.TRUE : Boolean.FALSE;
	}

	public List<String> getParticipants(String uuid) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getParticipant(String uuid, String uuid2) throws RemoteException {
		return null;
	}

	public List<MilestoneDTO> getMilestonesByVersionId(String uuid) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public List<MilestoneDTO> getMilestones(String uuid) throws RemoteException, ServiceException {
		List<MilestoneDTO> list = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.get(uuid).children) {
			if ("Milestone".equals(item.type)) {
				list.add((MilestoneDTO) store.toDTO(item));
			}
		}
		return list;
	}

	public MilestoneActionInterface getMilestoneAction(String uuid, Integer milestonetype) throws RemoteException, ServiceException {
		return null;
	}
}
