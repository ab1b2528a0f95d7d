/*
 * Wraps WebDAV access to a model repository. It can check or create the model root collection,
 * test whether a URL can be deleted, copy an SPK file to a local temp file or open it as a stream,
 * and remove result collections by a stored count. Each call opens a fresh DAVResource and
 * branches on its HTTP status code. The stored user and password serve every call except
 * isWebdavAccessible, which takes its own; the setters change what later calls use.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.eminer.SpkFileTransferException;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.apache.webdav.lib.Property;

class MRWebDav {
	private static final String className = MRWebDav.class.getName();
	/**
	 * Bundle name is this package plus ".Resources", e.g.
	 * "com.ralnoro.analytics.modelmanager.server.Resources".
	 */
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);
	
	/**
	 * deleteResource appends this name directly to the collection URL, so that URL must end with a
	 * separator.
	 */
	private static String spkName = "miningresult.spk";
	private static String DAV_DELETE = "DELETE";
	private static String DAV_COPY = "COPY";
	/**
	 * Counter property on the SPK file: deleteResource decrements it and deletes the collection
	 * only when it is 1 or absent.
	 */
	private static String COUNT = "COUNT";	
	
	private String user;
	private String password;
	private String modelRootUrl;

	public MRWebDav(ModelRepositoryImpl modelRepository, String modelRootUrl,
			String user, String password) {
		this.modelRootUrl = modelRootUrl;
		this.user = user;
		this.password = password;
	}

	/**
	 * True only if the root answers 200 and its OPTIONS list includes COPY, or answers 404 and
	 * creating it returns 201. An empty URL or any other status gives false.
	 */
	public boolean isWebdavAccessible(String user, String password)
			throws RemoteException, DAVException {
	  
		if (modelRootUrl == null || modelRootUrl.length() < 1)
			return false;
		DAVResource resource = new DAVResource(modelRootUrl, user, password);
		int rc = resource.getStatusCode();

		if (rc == 200) {
			resource.doOptions();
			String[] methods = resource.getAllowedMethods();
			if (methods != null) {
				for (String method : methods) {
					if (method.equals(DAV_COPY)) {
						return true;
					}
				}
				return false; // modelRootUrl does not support "COPY" method
			}
		}
		if (rc == 404) {
			if (logger != null) {
				logger.info(modelRootUrl + " does not exist. The program will create one.");
			}
			// The trailing slash gives the collection URL its directory form, and it also changes
			// the stored modelRootUrl for later calls.
			if(modelRootUrl.endsWith("/") == false) {
				modelRootUrl += "/";
			}
			resource = new DAVResource(modelRootUrl, true, user, password);
			if (resource.getStatusCode() == 201) { // modelRootUrl is created
				if (logger != null) {
					logger.info(modelRootUrl + " is created by the program.");
				}
				return true;
			}
			// failed to create the directory
			String msg = "Failed to create collection " + modelRootUrl;
			if (logger != null) {
				logger.error(msg);
			}
			return false;
		}
		return false;
	}

	/**
	 * True when the URL answers 200 and OPTIONS lists DELETE, or answers 404 because there is
	 * nothing to remove. Empty input, other statuses and any exception give false.
	 */
	public boolean canDelete(String url) {
		if (url == null || url.length() < 1)
			return false;
		try {
			DAVResource resource = new DAVResource(url, user, password);
			int rc = resource.getStatusCode();

			if (rc == 200) {
				resource.doOptions();
				String[] methods = resource.getAllowedMethods();
				if (methods != null) {
					for (String method : methods) {
						if (method.equals(DAV_DELETE)) {
							return true;
						}
					}
				}
				return false;
			}
			if (rc == 404) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Copies the resource at fileName in 2048-byte chunks into a new temp file with prefix sasem
	 * and suffix .spk, then returns its path. On any failure it closes the streams and deletes the
	 * temp file before throwing SpkFileTransferException.
	 */
	public String getSpkFileToLocal(String fileName) throws SpkFileTransferException {
		File tempSpk = null;
		InputStream result;
		FileOutputStream localFile = null;
		DAVResource resource;
		try {
			tempSpk = File.createTempFile("sasem", ".spk");
			localFile = new FileOutputStream(tempSpk);
		} catch (IOException e) {
			throw new SpkFileTransferException(e);
		}
		byte[] buf = new byte[2048];
		int len = 0;
		result = null;
		resource = null;

		// open a stream to the resource
		try {
			resource = new DAVResource(fileName, user, password);
			result = resource.getContentsInputStream();

			// Only 401 is rejected here, with the server's status message. With any other status
			// the body is copied as is.
			if (resource.getStatusCode() == 401) {
				discard(result, localFile, tempSpk);
				throw new SpkFileTransferException(resource.getStatusMessage());
			}
		} catch (DAVException e) {
			discard(result, localFile, tempSpk);
			throw new SpkFileTransferException(e);
		} catch (RemoteException e) {
			discard(result, localFile, tempSpk);
			throw new SpkFileTransferException(e);
		}

		// read input stream and write to the local temp file
		try {
			while ((len = result.read(buf)) != -1) {
				localFile.write(buf, 0, len);
			}
		} catch (IOException e) {
			discard(result, localFile, tempSpk);
			throw new SpkFileTransferException(e);
		}
		String localFileName = tempSpk.toString();
		// close the stream
		try {
			result.close();
			localFile.close();
		} catch (IOException e) {
			discard(result, localFile, tempSpk);
			throw new SpkFileTransferException(e);
		}
		// The copy stays on disk for the caller until the JVM exits.
		tempSpk.deleteOnExit();
		return localFileName;
	}
	
	/**
	 * Close errors are ignored so the temp file is deleted regardless; in is null if the stream
	 * was never opened.
	 */
	private static void discard(InputStream in, FileOutputStream out, File tmp) {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
		try {
			out.close();
		} catch (IOException e) {
		}
		tmp.delete();
	}
	
	/**
	 * The caller must close the returned stream. After any exception the stack trace is printed
	 * and null is returned.
	 */
	public InputStream getFile(String fileName) {
		InputStream result = null;
		try {
			DAVResource resource = new DAVResource(fileName, user, password);
			result = resource.getContentsInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	
	/**
	 * If the SPK file's COUNT is above 1, it is decremented and the collection kept; otherwise the
	 * whole resultsRoot is deleted. Example: COUNT 3 becomes 2 and the method returns, while COUNT
	 * 1 or no COUNT deletes it.
	 */
	public void deleteResource(String resultsRoot) 
		throws DAVException, RemoteException {
		if (resultsRoot == null || resultsRoot.equals(""))
			return;
		String spkResourceName = resultsRoot + spkName;
		DAVResource resource = new DAVResource(spkResourceName, user, password);
		int rc = resource.getStatusCode();
		
		if (rc == 404) { // spk file does not exist. nothing to delete.
			return;
		}
		Property [] props = resource.getProperties();
		for (Property prop : props) {
			String name = prop.getName();
			String propString = prop.getPropertyAsString();
			if (name.equals(COUNT)) {
				Integer count = Integer.valueOf(propString);
				if (count > 1) {
					int newCount = count - 1;
					resource.setProperty(
							new PropertyName(name), String.valueOf(newCount));
					return;
				}
				break;
			}
		}
		// delete this resource
		DAVResource rootResource = new DAVResource(resultsRoot, user, password);
		rootResource.delete();
		rc = rootResource.getStatusCode();
		// 204 No Content marks a successful DELETE; other statuses are not reported.
		if ( rc == 204 && logger != null ) {
			logger.debug("The following resourse " + resultsRoot + " is removed.");
		}
		return;
	}
	
	public void setModelRootUrl(String modelRootUrl) {
		this.modelRootUrl = modelRootUrl;
	}
	
	public void setUserID(String user) {
		this.user = user;
	}
	
	public void setPassword (String password) {
		this.password =password;
	}

	public String getUserID() {
		return user;
	}
	
}
