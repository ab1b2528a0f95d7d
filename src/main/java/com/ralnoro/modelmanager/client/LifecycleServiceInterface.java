/*
 * Declares remote lifecycle queries on top of the folder service, each addressed by uuid. They
 * cover the version number, the default flag, participants, milestones and the action for a
 * milestone type.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface LifecycleServiceInterface extends MMFolderServiceInterface {

	/**
	 * The boxed Long and Boolean returns allow null, so unboxing them without a check can throw
	 * NullPointerException.
	 */
	public Long getVersionNumber(String uuid) throws RemoteException;

	public Boolean isDefault(String uuid) throws RemoteException;

	public List<String> getParticipants(String uuid) throws RemoteException,
															ServiceException;

	public String getParticipant(String uuid,
															String uuid2) throws RemoteException;

	public List<MilestoneDTO> getMilestonesByVersionId(String uuid) throws RemoteException, ServiceException;

	public List<MilestoneDTO> getMilestones(String uuid) throws RemoteException,
															ServiceException;

	public MilestoneActionInterface getMilestoneAction(String uuid,
														Integer milestonetype) throws RemoteException,
																				ServiceException;
}
