package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Persistence class for Preference, a key/value pair associated with a project and a user
 * 
 */
@XmlRootElement(name = "preference")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Preference extends BaseDomain<Preference> {
	private String projectId;
	private String userId;
	private String key;
	private String value;
	
	private static final String TO_STRING = "preference:{%s, projectId=%s, userId=%s, key=%s, value=%s)";
	
	/**
	 * Constructs a Preference with default values
	 */
	public Preference() {
		super();
		this.projectId = null;
		this.userId = null;
		this.key = null;
		this.value = null;
	}

	/**
	 * Constructs a preference with preloaded values
	 * @param projectId        PK of the project to which this preference is associated
	 * @param userId           userID who owns this preference
	 * @param key              a key for this preference
	 * @param value            the value for this preference
	 */
	public Preference(String projectId, String userId, String key, String value) {
		// No checks are made; any argument may be null.
		super();
		this.projectId = projectId;
		this.userId = userId;
		this.key = key;
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
	 */
	public String toString() {
	    // Arguments follow the placeholder order in TO_STRING, with the base class text first. All
	    // values are strings here, so nulls print as "null".
	    String out = String.format(TO_STRING,super.toString(),projectId,userId,key,value);
	    return  out;
	}
	
	/**
	 * append a relative link section for HATEOS compliance
	 * 
	 * <ul>
	 * <li>self</li>
	 * </ul>
	 * 
	 */
	public void setLinks() {
		// Runs before the self link is added, so whatever the base class puts in links comes ahead
		// of it.
		super.setLinks();
		// Built from projectId and id by string concatenation, so a null in either puts the text
		// "null" into the path. Set both before calling.
		String selfUrl = "/projects" + "/" + projectId + "/" + "preference" + "/" + id;
		links.add(buildLink("GET", "self", selfUrl,
				"application/vnd.sas.factoryminer.project.preference.request+json"));
	}
	/**
	 * Get the projectId (PK for the project to which this preference is associated to)<br>
	 * Note: projectId is a part of the association pk and should NEVER
	 * be marshalled in JSON or XML format.
	 * 
	 * @return The primary key of the project to which this preference is associated
	 */
	@JsonIgnore
	@XmlTransient
	public final String getProjectId() {
		// The annotations on this getter are what keep projectId out of XML and JSON. The setter
		// carries none and still accepts a value.
		return projectId;
	}

	/**
	 * Set the projectId (PK for the project to which this preference is associated to)<br>

	 * @param projectId The primary key of the project to which this preference is associated
	 */
	public final void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Get the userId (PK for user who owns this preference)<br>
	 * Note: userId is a part of the association pk and should NEVER
	 * be marshaled to XML or JSON
	 * 
	 * @return The User associated with this preference
	 */
	@JsonIgnore
	@XmlTransient
	public final String getUserId() {
		// Hidden from XML and JSON by the annotations on this getter, the same way as projectId.
		return userId;
	}

	/**
	 * Set the userId (PK for user who owns this preference)<br>
	 * Note: userId is a part of the association pk and should NEVER
	 * be marshaled to XML or JSON
	 * 
	 * @param userId The User associated with this preference
	 */
	public final void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Get the key for this preference<br>
	 * A preference is key/value pair that may be used to store user level
	 * preferences.
	 * 
	 * @return The key associated with the preference pair
	 */

	public final String getKey() {
		return key;
	}

	/**
	 * Set the key for this preference<br>
	 * A preference is key/value pair that may be used to store user level
	 * preferences.
	 * 
	 * @param key
	 *            The key associated with the preference pair
	 */
	public final void setKey(String key) {
		this.key = key;
	}

	/**
	 * Get the value for this preference<br>
	 * A preference is key/value pair that may be used to store user level
	 * preferences.
	 * 
	 * @return The value associated with the key
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Set the value for this preference<br>
	 * A preference is a key/value pair that may be used to store user level
	 * preferences.
	 * 
	 * @param value
	 *            The value associated with the key
	 */
	public final void setValue(String value) {
		this.value = value;
	}
}
