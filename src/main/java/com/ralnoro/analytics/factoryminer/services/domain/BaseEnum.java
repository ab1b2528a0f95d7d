package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Base object for enumerator values
 * 
 * NOTE: All classes must have a public default constructor
 */
@XmlRootElement( name = "baseEnum")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class BaseEnum<D extends BaseEnum<D>> extends BaseDomain<D> {
	/**
	 * The key an enum value carries until setKey is called.
	 */
	public static final String UNDEFINED = "UNDEFINED";
	
	/**
	 * Kept out of XML and JSON. It is used only to build the link paths.
	 */
	@XmlTransient
	@JsonIgnore
	private String context;
	
	private String key;
	private String i18nResourceName;
	
	/**
	 * Unset values show the UNDEFINED key and the "undefined.txt" resource name rather than null.
	 */
	public BaseEnum() {
		key = UNDEFINED;
		i18nResourceName = "undefined.txt";
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
	 */
	@Override
	public void setLinks() {
		// Subclasses must call setContext in their constructor. A null context produces paths like
		// "/null/<id>".
		super.setLinks();
		links.add(new Link("GET", "self", "/" + context + "/" + id));
		links.add(new Link("GET", "allValues", "/" + context));
	}

	@Override
	public String toString() {
		// A default value prints as e.g. "championVariables:(undefined.txt,
		// UNDEFINED)".
		StringBuilder builder = new StringBuilder();
		
		builder.append(context + ":(")
		       .append(i18nResourceName).append(", ")
		       .append(key)
		       .append(")");
		
		return builder.toString();
	}
	
	/**
	 * The i18n key that will be mapped to a resource bundle
	 * @return the resource bundle key
	 */
	public final String getI18nResourceName() {
		return i18nResourceName;
	}

	public final void setI18nResourceName(String resourceName) {
		this.i18nResourceName = resourceName;
	}
		
	/**
	 * Gets the key of the enumerator value
	 * @return the key
	 */
	public final String getKey() {
		return key;
	}
	
	public final void setKey(String key) {
		this.key = key;
	}

	/**
	 * Sets the context used for building the self-links
	 * @param context the context for self-links (type is interpolated within the URI template)
	 */
	protected void setContext(String context) {
		this.context = context;
	}

}
