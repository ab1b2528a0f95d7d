/*
 * Mutable holder of the fields that identify a resource: id, business context name, name, artifact
 * type and folder, each null until set. Subclasses such as CampaignResourceLocator preset some of
 * them.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

public class ResourceLocator {
	private String _id = null;
	private String _businessContextName = null;
	private String _name = null;
	private String _artifactType = null;
	private String _folder = null;

	public String getId() {
		return _id;
	}

	/**
	 * Named setID rather than setId, so bean introspection sees no writable property named id to
	 * pair with getId.
	 */
	public void setID(String ID) {
		this._id = ID;
	}

	public String getBusinessContextName() {
		return _businessContextName;
	}

	public void setBusinessContextName(String businessContextName) {
		this._businessContextName = businessContextName;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getArtifactType() {
		return _artifactType;
	}

	public void setArtifactType(String artifactType) {
		this._artifactType = artifactType;
	}

	public String getFolder() {
		return _folder;
	}

	public void setFolder(String folder) {
		this._folder = folder;
	}

}
