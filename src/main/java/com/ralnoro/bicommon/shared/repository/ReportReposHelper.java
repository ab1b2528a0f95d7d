package com.ralnoro.bicommon.shared.repository;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * Reads the objects of the repository for the user of a session.
 */
public class ReportReposHelper {
	private SessionContextInterface sessionContext;

	public ReportReposHelper() {
	}

	public ReportReposHelper(SessionContextInterface sessionContext) {
		this.sessionContext = sessionContext;
	}

	/**
	 * The metadata object at the path, read from the user's repository; null where the path names
	 * no metadata object.
	 */
	public MetadataInterface getMetadataFromUrl(PathUrl pathUrl) throws ServiceException, RemoteException {
		Object object = sessionContext.getUserContext().getAuthRepository().getObjectByPath(pathUrl);
		return (object instanceof MetadataInterface) ? (MetadataInterface) object : null;
	}

	/**
	 * Closes the stream, if any, and lets a failure to close pass.
	 */
	public static void close(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// nothing more to do with the stream
			}
		}
	}
}
