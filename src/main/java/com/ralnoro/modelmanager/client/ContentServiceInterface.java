/*
 * Declares remote access to a stored content object addressed by a string id. Callers can read and
 * write its content as a string, bytes or stream, along with its content type and named
 * properties, and can read earlier versions by version name.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;

import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * Provides a remote interface for a Content Object.
 */
public interface ContentServiceInterface {
	
	/**
	 * Type name for content objects; as an interface field it is implicitly public static final.
	 */
	public static final String TYPE = "Content";
	
	public String getStringVersion(String id, String version) throws RemoteException, ServiceException;
	
	public byte[] getByteArrayVersion(String id, String version) throws RemoteException, ServiceException;
	
	/**
	 * From here down the methods declare only RemoteException, unlike the two versioned getters
	 * above, which also declare ServiceException.
	 */
	public String getContentType(String id) throws RemoteException;

	public byte[] getContentAsBytes(String id) throws RemoteException;
	
	public String getContentAsString(String id) throws RemoteException;
	
	public void setContentType(String id, String contentType) throws RemoteException;
	
	public void setContent(String id, String contentstr) throws RemoteException;
	
	public void setContentFromStream(String id, InputStream contentstream) throws RemoteException;

	public void setContentFromBytes(String id, byte[] contentbytes) throws RemoteException;
	
	public void setProperty(String id, String propertyName, String propertyValue) throws RemoteException;
	
	public String getProperty(String id, String propertyName) throws RemoteException;

}
