package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.MMMetadataServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's metadata service: the general properties of an object of the in-memory model repository.
 */
public class MMMetadataServiceImpl extends MetadataDelegate implements MMMetadataServiceInterface {

	public Map<String, Object> getGeneralProperties(String objectId) throws RemoteException, ServiceException {
		Map<String, Object> map = new HashMap<>();
		MMRepositoryStore.Item item = store.get(objectId);
		map.put("name", item.name);
		map.put("description", item.description);
		map.put("owner", item.owner);
		map.put("type", item.type);
		map.put("uuid", item.uuid);
		map.put("creationDate", item.created);
		map.put("modificationDate", item.modified);
		map.put("path", store.path(objectId));
		return map;
	}

	public void setGeneralProperties(String objectId, Map<String, String> properties) throws RemoteException, ServiceException {
		MMRepositoryStore.Item item = store.get(objectId);
		if (properties.containsKey("name")) {
			item.name = properties.get("name");
		}
		if (properties.containsKey("description")) {
			item.description = properties.get("description");
		}
		item.modified = new java.util.Date();
	}

	public Map<String, Object> getAllPropertiesMap(String objectId) throws RemoteException, ServiceException {
		Map<String, Object> map = new HashMap<>();
		map.put("general", getGeneralProperties(objectId));
		map.put("special", new HashMap<>(store.get(objectId).properties));
		map.put("userdefined", new HashMap<>(store.get(objectId).userAttributes));
		return map;
	}

	public Comparator<MetadataInterface> getComparator(String sortKey) throws RemoteException {
		return null;
	}
}
