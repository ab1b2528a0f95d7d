/*
 * Exposes a repository file's content, content type, named properties and stored versions by id.
 * Each method resolves the id, casts the object to the content or metadata type that call needs,
 * and runs that object's own method. The version methods look the id up with
 * getMmRepository().getObject, which may throw ServiceException. The other methods use the
 * inherited getRepositoryObject, which falls back to a path URL and reports only RemoteException.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Content;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Metadata;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The model manager's content service: the text or bytes of a file of the model repository, from the file's own
 * methods.
 */
public class MMContentServiceImpl extends MMMetadataServiceImpl implements MMContentServiceInterface {

	/**
	 * The id must resolve to a ContentInterface object in the model repository, or the cast throws
	 * ClassCastException; the counter is kept by the object itself.
	 */
	public void increaseVersionNumber(String id) throws RemoteException, ServiceException {
		((ContentInterface) getMmRepository().getObject(id)).increaseVersionNumber();
	}

	/**
	 * The names come from the metadata object itself, so any repository object answers here, not
	 * only content objects.
	 */
	public List getAllVersionNames(String uuid) throws ServiceException, RemoteException {
		return getMmRepository().getObject(uuid).getPreviousVersionNames();
	}

	/** The text of the version of the file. */
	public String getStringVersion(String id, String version) throws RemoteException, ServiceException {
		// Reads the stored version's content, not the current content; the version object returned
		// by getVersion must itself be a ContentInterface.
		return ((ContentInterface) ((Metadata) getMmRepository().getObject(id)).getVersion(version)).getContentAsString();
	}

	/** The bytes of the version of the file. */
	public byte[] getByteArrayVersion(String id, String version) throws RemoteException, ServiceException {
		// Same lookup as getStringVersion, but it returns the raw bytes and leaves any text
		// decoding to the caller.
		return ((ContentInterface) ((Metadata) getMmRepository().getObject(id)).getVersion(version)).getContentAsBytes();
	}

	public String getContentType(String id) throws RemoteException {
		// Casts to the concrete Content class rather than the interface, so an object that only
		// implements ContentInterface is refused here by a ClassCastException.
		return ((Content) getRepositoryObject(id)).getContentType();
	}

	public byte[] getContentAsBytes(String id) throws RemoteException {
		return ((ContentInterface) getRepositoryObject(id)).getContentAsBytes();
	}

	public String getContentAsString(String id) throws RemoteException {
		return ((ContentInterface) getRepositoryObject(id)).getContentAsString();
	}

	public void setContentType(String id, String contentType) throws RemoteException {
		((ContentInterface) getRepositoryObject(id)).setContentType(contentType);
	}

	public void setContent(String id, String contentstr) throws RemoteException {
		((ContentInterface) getRepositoryObject(id)).setContent(contentstr);
	}

	public void setContentFromStream(String id, InputStream contentstream) throws RemoteException {
		// The content object's setter takes only an InputStreamAdapter, so an adapter passed in is
		// reused and any other stream is wrapped; no stream is closed here.
		InputStreamAdapter stream = contentstream instanceof InputStreamAdapter ? (InputStreamAdapter) contentstream : new InputStreamAdapter(contentstream);
		((ContentInterface) getRepositoryObject(id)).setContentFromStream(stream);
	}

	public void setContentFromBytes(String id, byte[] contentbytes) throws RemoteException {
		((ContentInterface) getRepositoryObject(id)).setContentFromBytes(contentbytes);
	}

	/**
	 * Named properties, like the content type, go through the concrete Content class, so the id
	 * must resolve to one.
	 */
	public void setProperty(String id, String propertyName, String propertyValue) throws RemoteException {
		((Content) getRepositoryObject(id)).setProperty(propertyName, propertyValue);
	}

	public String getProperty(String id, String propertyName) throws RemoteException {
		return ((Content) getRepositoryObject(id)).getProperty(propertyName);
	}
}
