package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMObjectComparator;
import com.ralnoro.modelmanager.client.MMMetadataServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;
import java.util.HashMap;

/**
 * The model manager's metadata service: the general properties of an object of the model repository, from the
 * object's own methods.
 */
public class MMMetadataServiceImpl extends MetadataDelegate implements MMMetadataServiceInterface {

	public Map<String, Object> getGeneralProperties(String objectId) throws RemoteException, ServiceException {
		return ((MMMetadataInterface) getMmRepository().getObject(objectId)).getGeneralProperties();
	}

	public void setGeneralProperties(String objectId, Map<String, String> properties) throws RemoteException, ServiceException {
		((MMMetadataInterface) getMmRepository().getObject(objectId)).setGeneralProperties(properties);
	}

	/** The object's general properties, and for a folder its special and user-defined ones. */
	public Map<String, Object> getAllPropertiesMap(String objectId) throws RemoteException, ServiceException {
		MetadataInterface metadata = getMmRepository().getObject(objectId);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("general", ((MMMetadataInterface) metadata).getGeneralProperties());
		boolean folder = metadata instanceof MMFolderInterface;
		map.put("special", folder ? ((MMFolderInterface) metadata).getProperties() : new HashMap<String, Object>());
		map.put("userdefined", folder ? ((MMFolderInterface) metadata).getUserProperties() : new HashMap<String, String>());
		return map;
	}

	/** The comparator that the repository's objects sort with (by name). */
	public Comparator<MetadataInterface> getComparator(String sortKey) throws RemoteException {
		return new MMObjectComparator();
	}
}
