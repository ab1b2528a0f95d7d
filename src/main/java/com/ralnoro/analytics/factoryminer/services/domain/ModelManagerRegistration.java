/*
 * Holds the details of registering a model with a model manager: client, name, type, target
 * variable, function, overwrite flag, path, status and description. It also keeps a version
 * counter and a mock-mode flag out of both XML and JSON. Links are not built at construction: the
 * constructor clears them and getLinks builds them the first time they are read, so id must be set
 * before that first read. Several optional fields and both timestamps are left out of JSON when
 * null.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.analytics.factoryminer.services.spring.json.DateDeserializer;
import com.ralnoro.analytics.factoryminer.services.spring.json.DateSerializer;
import com.ralnoro.commons.rest.links.Link;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;
import org.springframework.format.annotation.DateTimeFormat;

@XmlRootElement(name = "mmRegistration")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ModelManagerRegistration extends BaseDomain<ModelManagerRegistration> {

	// Members
	private String clientId = null;
	private String name = null;
	private String type = null;
	private String targetVar = null;
	private String function = null;
	private String overwrite = null;
	private String path = null;
	private String status = null;
	private String description = null;
	private Boolean mockMode = null;
	/**
	 * Starts at 0 and is excluded from XML and JSON, so it exists only in memory and in toString
	 * output.
	 */
	@XmlTransient
	@JsonIgnore
	private Integer registrationVersion = 0;
	
	// Constants
	private final static String TO_STRING ="mmRegistration: { %s, id=%s, clientId=%s, name=%s, type=%s, targetVar=%s, function=%s, overwritten=%s, mmLocation=%s, status=%s, version=%s, description=%s}";
	
	public ModelManagerRegistration() {
		// Null marks the links as not yet built; getLinks relies on this to call setLinks once.
		this.links = null;
	}
	
	@Override
	public String toString()
	{
		// id appears twice, once inside super.toString() and once explicitly, and the version slot
		// shows registrationVersion.
		String out = String.format(TO_STRING, super.toString(), this.id, this.clientId, this.name, this.type, this.targetVar, this.function, this.overwrite, this.path, this.status, this.registrationVersion, this.description);
		return out;
	}
	
	@Override
	@XmlElementWrapper(name="links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		// Links are built lazily on first access.
		if (this.links == null) {
			// After the first call links is non-null, so later reads reuse the same list even if
			// id changes afterwards.
			setLinks();
		}
		return links;
	}
	
	@Override
	public void setLinks()
	{
		super.setLinks();
			// The self URI is formed from this object's id under /projects, so id p1 gives
			// /projects/p1/registrationData, and both links use it.
			String selfUrl = "/projects/" + id +"/registrationData";
			links.add(buildLink("GET", "self", selfUrl, "application/vnd.sas.modelmanager.folder"));
			links.add(buildLink("GET", "registrationData",  selfUrl,  "application/vnd.sas.collection"));

	}
	
	@XmlAttribute
	@JsonSerialize(include=Inclusion.NON_NULL)
	public String getClientId() {
		return this.clientId;
	}
	
	public void setClientId(String aClientId) {
		this.clientId = aClientId;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@XmlAttribute
	public String getTargetVar() {
		return targetVar;
	}

	public void setTargetVar(String targetVar) {
		this.targetVar = targetVar;
	}

	@XmlAttribute
	@JsonSerialize(include=Inclusion.NON_NULL)
	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * JavaBeans rules treat an is-prefixed getter as a property only when it returns boolean, so
	 * both annotations name this String property overwrite explicitly.
	 */
	@XmlAttribute(name="overwrite")
	@JsonProperty("overwrite")
	public String isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}

	@XmlAttribute
	@JsonSerialize(include=Inclusion.NON_NULL)
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@XmlAttribute
	@JsonSerialize(include=Inclusion.NON_NULL)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@XmlAttribute
	@JsonSerialize(include=Inclusion.NON_NULL)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Kept out of both XML and JSON, so mock mode never leaves the server.
	 */
	@XmlTransient
	@JsonIgnore
	public Boolean isMockMode() {
		return mockMode;
	}
	
	public void setMockMode( Boolean mockMode ) {
		this.mockMode = mockMode;
	}
	
	/**
	 * Exposes the inherited modifiedTimestamp field. JSON goes through the project's
	 * DateSerializer and DateDeserializer and drops the field when null, while Spring binding
	 * parses it as ISO date-time.
	 */
	@XmlAttribute
	@DateTimeFormat(iso=DateTimeFormat.ISO.DATE_TIME)
	@JsonSerialize(using = DateSerializer.class, include=Inclusion.NON_NULL)
	@JsonDeserialize(using = DateDeserializer.class)
	public Date getModifiedTimeStamp() {
		return this.modifiedTimestamp;
	}
	
	public void setModifiedTimeStamp( Date modTimestamp ) {
		this.modifiedTimestamp = modTimestamp;
	}
	
	@XmlAttribute
	@DateTimeFormat(iso=DateTimeFormat.ISO.DATE_TIME)
	@JsonSerialize(using = DateSerializer.class, include=Inclusion.NON_NULL)
	@JsonDeserialize(using = DateDeserializer.class)
	public Date getCreationTimeStamp() {
		return this.createdTimestamp;
	}
	
	public void setCreationTimeStamp( Date createTimestamp ) {
		this.createdTimestamp = createTimestamp;
	}

	public final Integer getRegistrationVersion()
	{
		return this.registrationVersion;
	}
	
	public final void setRegistrationVersion(Integer version)
	{
		this.registrationVersion = version;
	}
}
