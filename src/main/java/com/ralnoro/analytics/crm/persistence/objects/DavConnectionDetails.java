package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.services.information.RepositoryInterface;

/**
 * Where a smart object keeps its content in the DAV repository: the repository connection and
 * the object's folder.
 */
public class DavConnectionDetails {

	private final RepositoryInterface _repositoryInterface;
	private final FolderDO _folderDO;

	public DavConnectionDetails(RepositoryInterface repositoryInterface, FolderDO folderDO) {
		_repositoryInterface = repositoryInterface;
		_folderDO = folderDO;
	}

	public RepositoryInterface getRepositoryInterface() {
		return _repositoryInterface;
	}

	public FolderDO getFolderDO() {
		return _folderDO;
	}
}
