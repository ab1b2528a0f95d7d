package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.modelmanager.client.MilestoneServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The milestone service of the model manager: the actions of a milestone of the in-memory model repository and how
 * many of them are completed.
 */
public class MilestoneServiceImpl extends MMFolderDelegate implements MilestoneServiceInterface {

	public List<MilestoneActionDTO> getMilestoneActions(String nodeId) throws RemoteException, ServiceException {
		List<MilestoneActionDTO> list = new ArrayList<>();
		for (MMRepositoryStore.Item item : store.get(nodeId).children) {
			if ("MilestoneAction".equals(item.type)) {
				list.add((MilestoneActionDTO) store.toDTO(item));
			}
		}
		return list;
	}

	public int getPrecentageCompleted(String nodeId) throws RemoteException, ServiceException {
		List<MMRepositoryStore.Item> actions = store.get(nodeId).children;
		int done = 0;
		for (MMRepositoryStore.Item action : actions) {
			if ("true".equals(action.attributes.get("Completed"))) {
				done++;
			}
		}
		return actions.isEmpty() ? 0 : done * 100 / actions.size();
	}

	public Date getActualEndDate(String nodeId) throws RemoteException {
		return null;
	}

	public Date getActualStartDate(String nodeId) throws RemoteException {
		return null;
	}

	public Integer getMilestoneId(String nodeId) throws RemoteException {
		return null;
	}

	public MilestoneType getMilestoneType(String nodeId) throws RemoteException {
		return null;
	}

	public Date getPlannedEndDate(String nodeId) throws RemoteException {
		return null;
	}

	public Date getPlannedStartDate(String nodeId) throws RemoteException {
		return null;
	}

	public Status getStatus(String nodeId) throws RemoteException {
		return null;
	}

	public void updateStatus(String nodeId) throws RemoteException, ServiceException {
	}
}
