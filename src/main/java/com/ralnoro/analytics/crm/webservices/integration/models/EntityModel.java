package com.ralnoro.analytics.crm.webservices.integration.models;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Base for the XML models. Its annotations sit on the getters, so binding goes through the
 * properties. A new entity has null id and version but empty, not null, name and description.
 */
public class EntityModel {
	private Integer _version;
	private String _id;
	private String _name = "";
	private String _description = "";

	/**
	 * @return the version
	 */
	@XmlAttribute(name = "version", required = false)
	public Integer getVersion() {
		return _version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(Integer version) {
		this._version = version;
	}

	/**
	 * @return the id
	 */
	@XmlAttribute(name = "id", required = false)
	public String getId() {
		return _id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this._id = id;
	}

	/**
	 * @return the name
	 */
	@XmlAttribute(name = "name", required = false)
	public String getName() {
		return _name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this._name = name;
	}

	/**
	 * @return the description
	 */
	@XmlElement(name = "description", required = false)
	public String getDescription() {
		return _description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this._description = description;
	}

}
