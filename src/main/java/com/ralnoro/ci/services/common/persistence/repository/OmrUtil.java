package com.ralnoro.ci.services.common.persistence.repository;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.rmi.RemoteException;
import java.util.List;

public class OmrUtil {

	/**
	 * The folder at the path (its names separated by '/' or '\', from the root folder of the
	 * metadata server of the current service context), or null where a folder of the path is
	 * missing; with create, the missing folders are made.
	 */
	public static FolderInterface getFolder(String path, boolean create) throws ServiceException, RemoteException {
		FolderInterface folder = ServiceContext.get().getMetadataServer().getRootFolder();
		for (String name : path.split("[/\\\\]")) {
			if (name.length() == 0) {
				continue;
			}
			FolderInterface sub = folder.getSubfolder(name);
			if (sub == null && create) {
				sub = folder.makeSubfolder(name);
			}
			if (sub == null) {
				return null;
			}
			folder = sub;
		}
		return folder;
	}

	/** Every object of the metadata server of the current service context that the filter finds. */
	@SuppressWarnings("unchecked")
	public static List<MetadataInterface> searchAll(Filter filter) throws ServiceException, RemoteException {
		return ServiceContext.get().getMetadataServer().search(filter);
	}

	/** Deletes the object from the metadata server. */
	public static void delete(MetadataInterface item) throws ServiceException, RemoteException {
		item.delete();
	}
}
