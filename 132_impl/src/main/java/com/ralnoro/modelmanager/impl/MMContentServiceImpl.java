package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.ContentServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.services.ServiceException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's content service: the text or bytes of a file of the in-memory model repository.
 */
public class MMContentServiceImpl extends MMMetadataServiceImpl implements MMContentServiceInterface {

	public void increaseVersionNumber(String id) throws RemoteException, ServiceException {
	}

	public List getAllVersionNames(String uuid) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public String getStringVersion(String id, String version) throws RemoteException, ServiceException {
		return getContentAsString(id);
	}

	public byte[] getByteArrayVersion(String id, String version) throws RemoteException, ServiceException {
		return getContentAsBytes(id);
	}

	public String getContentType(String id) throws RemoteException {
		return store.item(id).contentType;
	}

	public byte[] getContentAsBytes(String id) throws RemoteException {
		return store.item(id).content;
	}

	public String getContentAsString(String id) throws RemoteException {
		byte[] content = store.item(id).content;
		return content == null ? null : new String(content, java.nio.charset.StandardCharsets.UTF_8);
	}

	public void setContentType(String id, String contentType) throws RemoteException {
		store.item(id).contentType = contentType;
	}

	public void setContent(String id, String contentstr) throws RemoteException {
		MMRepositoryStore.Item item = store.item(id);
		item.content = contentstr.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		item.modified = new java.util.Date();
	}

	public void setContentFromStream(String id, InputStream contentstream) throws RemoteException {
	}

	public void setContentFromBytes(String id, byte[] contentbytes) throws RemoteException {
		MMRepositoryStore.Item item = store.item(id);
		item.content = contentbytes;
		item.modified = new java.util.Date();
	}

	public void setProperty(String id, String propertyName, String propertyValue) throws RemoteException {
		store.item(id).properties.put(propertyName, propertyValue);
	}

	public String getProperty(String id, String propertyName) throws RemoteException {
		Object value = store.item(id).properties.get(propertyName);
		return value == null ? null : value.toString();
	}
}
