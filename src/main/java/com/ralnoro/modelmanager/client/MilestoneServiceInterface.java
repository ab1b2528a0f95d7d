/*
 * Declares remote calls for a milestone node: its actions as MilestoneActionDTO values, a
 * completion percentage, planned and actual dates, type and status, and a status update. Each call
 * takes a nodeId string and declares RemoteException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface MilestoneServiceInterface extends MMFolderServiceInterface {

	List<MilestoneActionDTO> getMilestoneActions(String nodeId) throws RemoteException,
			ServiceException;

	/**
	 * Returns a primitive int and, unlike the date getters, can also throw ServiceException.
	 */
	int getPrecentageCompleted(String nodeId) throws RemoteException, ServiceException;

	Date getActualEndDate(String nodeId) throws RemoteException;

	Date getActualStartDate(String nodeId) throws RemoteException;

	Integer getMilestoneId(String nodeId) throws RemoteException;

	MilestoneType getMilestoneType(String nodeId) throws RemoteException;

	Date getPlannedEndDate(String nodeId) throws RemoteException;

	Date getPlannedStartDate(String nodeId) throws RemoteException;

	Status getStatus(String nodeId) throws RemoteException;

	/**
	 * updateStatus takes only the node id and returns nothing, so the resulting status must be
	 * read with getStatus afterwards.
	 */
	void updateStatus(String nodeId) throws RemoteException, ServiceException;

}
