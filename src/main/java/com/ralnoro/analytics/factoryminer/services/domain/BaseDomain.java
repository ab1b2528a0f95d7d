package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.analytics.factoryminer.services.spring.json.DateDeserializer;
import com.ralnoro.analytics.factoryminer.services.spring.json.DateSerializer;
import com.ralnoro.commons.rest.links.Link;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Base class for the descriptive domain objects in the service tier
 */
@XmlRootElement(name = "base")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class BaseDomain<D extends BaseDomain<D>> {
	/**
	 * Access to id goes through final accessors, so subclasses cannot change how the identifier is
	 * read or set.
	 */
	protected String id;
	protected long version;
	protected String createdBy;
	protected Date createdTimestamp;
	protected String modifiedBy;
	protected Date modifiedTimestamp;
	/**
	 * Created lazily by getLinks through setLinks, so subclass overrides build their links on the
	 * first get. Links use id and context as they are at that moment and are not rebuilt when they
	 * change afterwards.
	 */
	protected List<Link> links = null;
	
	private final static String TO_STRING = "base:{ id=%s, version=%d, createdBy=%s, createdTimestamp=%s, modifiedBy=%s, modifiedTimetamp=%s }";	

	@Override
	public String toString() {
		 // A null timestamp is passed to %s as null and prints as "null".
		 String createdTimestampStr = getCreatedTimestamp() != null ? getCreatedTimestamp().toString() : null;
		 String modifiedTimestampStr = getModifiedTimestamp() != null ? getModifiedTimestamp().toString() : null; 
		 String out = String.format(TO_STRING, getId(), getVersion(), getCreatedBy(), createdTimestampStr, getModifiedBy(), modifiedTimestampStr);
		 return out;
	}	
	
	/**
	 * The database unique identifier
	 * @return The unique identifier
	 */
	@XmlAttribute
	public final String getId() {
		return id;
	}

	/**
	 * Assigns the database unique identifier
	 * @param id The unique identifier
	 */
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * NON_DEFAULT leaves the version out of JSON while it still equals the default of 0.
	 */
	@XmlAttribute
	@JsonSerialize( include = JsonSerialize.Inclusion.NON_DEFAULT )
	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * The user who created the entry
	 * @return The creator of the entry
	 */
	@XmlAttribute
	@JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * Assigns the user who created the entry
	 * @param createdBy The user who created the entry
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * The date the entry was entered into the database
	 * @return The date of the entry
	 */
	@XmlAttribute
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	@JsonSerialize( using = DateSerializer.class, include = JsonSerialize.Inclusion.NON_NULL )
	@JsonDeserialize( using = DateDeserializer.class )
	public Date getCreatedTimestamp() {
		return createdTimestamp;
	}

	/**
	 * Sets the create date for the object
	 * @param createdTimestamp The date of the entry
	 */
	public void setCreatedTimestamp(Date createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	/**
	 * The user who modified the entry
	 * @return The modifier of the entry
	 */
	@XmlAttribute
	@JsonSerialize( include = JsonSerialize.Inclusion.NON_NULL )
	public String getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * Assigns the user who modified the entry
	 * @param modifiedBy The user who modified the entry
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/**
	 * The date the entry was modified in the database
	 * @return The date of the entry
	 */
	@XmlAttribute
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	@JsonSerialize( using = DateSerializer.class, include = JsonSerialize.Inclusion.NON_NULL )
	@JsonDeserialize( using = DateDeserializer.class )
	public Date getModifiedTimestamp() {
		return modifiedTimestamp;
	}

	/**
	 * Sets the modify date for the object
	 * @param modifiedTimestamp The date of the entry
	 */
	public void setModifiedTimestamp(Date modifiedTimestamp) {
		this.modifiedTimestamp = modifiedTimestamp;
	}

	/**
	 * Gets the links for this object
	 * @return the list of links
	 */
	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		// setLinks is overridable, so this call runs the subclass version and fills in its links.
		if (links == null) {
			setLinks();
		}
		return links;
	}

	/**
	 * Initializes the links for this object
	 */
	public void setLinks() {
		// Replaces any existing list. Overrides call this first and then add their own links.
		this.links = new ArrayList<Link>();
	}
	
	/**
	 * The NonNull marks are FindBugs annotations for static analysis only and do no checking at
	 * run time.
	 */
	protected Link buildLink(String method, @NonNull String rel, @NonNull String uri, String type) {
		Link link = new Link(method, rel, uri);
		link.setType(type);
		return link;
	}
}
