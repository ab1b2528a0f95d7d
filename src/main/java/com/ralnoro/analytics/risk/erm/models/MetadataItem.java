package com.ralnoro.analytics.risk.erm.models;

/**
 * An item of the metadata folder tree: its path URL, name and type ("Folder" or "StoredProcess").
 */
public class MetadataItem {
	private String _pathUrl;
	private String _name;
	private String _type;

	public MetadataItem(String pathUrl, String name, String type) {
		_pathUrl = pathUrl;
		_name = name;
		_type = type;
	}

	public String getPathUrl() {
		return _pathUrl;
	}

	public String getName() {
		return _name;
	}

	public String getType() {
		return _type;
	}

	/** The path URL, which names the item in the metadata tree. */
	public String toString() {
		return _pathUrl;
	}
}
