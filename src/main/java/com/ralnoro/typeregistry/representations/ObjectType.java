/*
 * Holds a descriptive record of one object type: name, label, media type, description, three URIs,
 * tags, string properties and links, with bean-validation limits on length or format. The
 * collections start empty and non-null and grow through the add methods. Passing null to a
 * collection setter empties the current collection. The representation version is fixed at one
 * accepted value by its setter. Equality and hashing cover every field, so two instances match
 * only when all values, collections and the version agree.
 */
package com.ralnoro.typeregistry.representations;

import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.validation.ElementSize;
import com.ralnoro.commons.validation.PropertySize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class ObjectType {

	/**
	 * Name is required and may hold only letters, digits and dots, up to 100 characters; for
	 * example "a.b.C1" passes and "a-b" fails the pattern.
	 */
	@NotNull
	@Pattern(regexp = "[a-zA-Z0-9\\.]+")
	@Size(max = 100)
	private String name;

	@Size(max = 100)
	private String label;
	
	@Size(max = 500)
	private String mediaType;

	@Size(max=1000)
	private String description;

	@Size(max=500)
	private String iconUri;

	@Size(max = 500)
	private String resourceUri;

	@Size(max = 500)
	private String serviceRootUri;

	@ElementSize(max = 100)
	private Set<String> tags = new HashSet<String>();

	/**
	 * On a map, the standard size constraint counts entries, so at most 500 properties are
	 * allowed.
	 */
	@Size(max = 500)
	@PropertySize(keyMax = 100, valueMax = 500)
	private Map<String, String> properties = new HashMap<String, String>();

	/**
	 * The 4 is only an initial capacity; the list grows as links are added.
	 */
	private List<Link> links = new ArrayList<Link>(4);
	
	/**
	 * New instances start at the current representation version, so a deserializer that never
	 * calls the setter still ends up valid.
	 */
	private int version = OBJECTTYPE_VERSION;
	
	public static final int OBJECTTYPE_VERSION = 1;
	public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.content.type";
	public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.content.type+json";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String type) {
		this.mediaType = type;
	}

	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public String getResourceUri() {
		return resourceUri;
	}

	public void setResourceUri(String resourceUri) {
		this.resourceUri = resourceUri;
	}

	public String getServiceRootUri() {
		return serviceRootUri;
	}

	public void setServiceRootUri(String serviceRootUri) {
		this.serviceRootUri = serviceRootUri;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Set<String> getTags() {
		return tags;
	}

	/**
	 * A null argument empties the existing set in place; otherwise the caller's set becomes the
	 * field itself, so later changes to it show up here.
	 */
	public void setTags(Set<String> tags) {
		if (tags == null) {
			this.tags.clear();
		} else {
			this.tags = tags;
		}
	}

	public void addTag(String tag) {
		this.tags.add(tag);
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * Properties are copied entry by entry into the map this object owns, so the caller's map
	 * stays separate; null leaves the map empty.
	 */
	public void setProperties(Map<String, String> properties) {
		this.properties.clear();
		if (properties == null) {
			return;
		}
		this.properties.putAll(properties);
	}

	public void addProperty(String key, String value) {
		this.properties.put(key, value);
	}

	public List<Link> getLinks() {
		return links;
	}

	/**
	 * Same rule as tags: null clears in place, and a non-null list replaces the field by
	 * reference.
	 */
	public void setLinks(List<Link> links) {
		if (links == null) {
			this.links.clear();
		} else {
			this.links = links;
		}
	}

	public void addLink(Link link) {
		this.links.add(link);
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setVersion(int version) {
		// Only the current representation version is accepted.
		if (version != OBJECTTYPE_VERSION) {
			// Any other value, such as 0 or 2, throws before assignment, so the stored version is
			// unchanged.
			throw new IllegalArgumentException();
		}
		this.version = version;
	}

	@Override
	public int hashCode() {
		// Each field is folded in as result = 73 * result + hash, starting from 5; null fields add
		// 0 through Objects.hashCode, and int overflow simply wraps.
		final int prime = 73;
		int result = 5;
		result = prime * result + Objects.hashCode(resourceUri);
		result = prime * result + Objects.hashCode(serviceRootUri);
		result = prime * result + Objects.hashCode(description);
		result = prime * result + Objects.hashCode(label);
		result = prime * result + Objects.hashCode(iconUri);
		result = prime * result + Objects.hashCode(name);
		result = prime * result + Objects.hashCode(mediaType);
		result = prime * result + Objects.hashCode(tags);
		result = prime * result + Objects.hashCode(properties);
		result = prime * result + Objects.hashCode(links);
		// The int is boxed to Integer, whose hash is the value itself, so version 1 adds 1.
		result = prime * result + Objects.hashCode(version);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means a subclass instance never equals a plain ObjectType, which
		// keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ObjectType other = (ObjectType) obj;
		return Objects.equals(this.resourceUri, other.resourceUri)
				&& Objects.equals(this.serviceRootUri, other.serviceRootUri)
				&& Objects.equals(this.description, other.description)
				&& Objects.equals(this.label, other.label) && Objects.equals(this.iconUri, other.iconUri)
				&& Objects.equals(this.name, other.name) && Objects.equals(this.mediaType, other.mediaType)
				&& Objects.equals(this.tags, other.tags) && Objects.equals(this.properties, other.properties)
				&& Objects.equals(this.links, other.links) && this.version == other.version;
	}

	@Override
	public String toString() {
		// Only name, description, resourceUri, tags and properties appear in the text, and
		// resourceUri is printed under the label "base URI".
		return "ObjectType: [name=" + name + ", description=" + description + ", base URI=" + resourceUri
				+ ", tags=" + tags + ", properties=" + properties + "]";
	}

}
