/*
 * Holds an information map URL together with its parts, all set once in the constructor and only
 * read back through getters, since there are no setters. toString gives the whole URL.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * An information map URL taken apart: its repository, root tree, folder, map name and type.
 */
public class MAInformationMapUrlDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _url;
	private String _repository;
	private String _rootTree;
	private String _folder;
	private String _informationMapName;
	private String _type;

	public MAInformationMapUrlDO(String url, Object repository, String rootTree, String folder,
			String informationMapName, String type) {
		_url = url;
		// The repository arrives as any object and is stored as its toString text, while a null
		// repository stays null instead of failing.
		_repository = repository == null ? null : repository.toString();
		_rootTree = rootTree;
		_folder = folder;
		_informationMapName = informationMapName;
		_type = type;
	}

	public String getUrl() { return _url; }

	public String getRepository() { return _repository; }

	public String getRootTree() { return _rootTree; }

	public String getFolder() { return _folder; }

	public String getInformationMapName() { return _informationMapName; }

	public String getType() { return _type; }

	public String toString() { return _url; }
}
