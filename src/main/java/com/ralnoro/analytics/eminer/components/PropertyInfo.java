package com.ralnoro.analytics.eminer.components;

import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * An entry of a property sheet: a property, a group or subgroup of properties, or a view. The
 * display name and description are resource keys until applyResource replaces them by the texts
 * of a bundle (a key the bundle does not hold stays as it is).
 */
public class PropertyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String displayName;
	protected String description;
	protected String resourceName;

	public PropertyInfo() {
	}

	public PropertyInfo(String name, String displayName, String description) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
	}

	/**
	 * Reads the name, displayName, description and resource attributes.
	 */
	public PropertyInfo(Element e) {
		this(attribute(e, "name"), attribute(e, "displayName"), attribute(e, "description"));
		resourceName = attribute(e, "resource");
		if (displayName == null) displayName = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResourceName() {
		return resourceName;
	}

	/**
	 * Replaces the display name and description keys by their texts in the bundle (or in the
	 * entry's own bundle, where it names one).
	 */
	public void applyResource(ResourceBundle rb) {
		ResourceBundle bundle = rb;
		if (resourceName != null && resourceName.length() > 0) {
			try {
				bundle = ResourceBundle.getBundle(resourceName, rb != null ? rb.getLocale() : java.util.Locale.getDefault());
			} catch (MissingResourceException e) {
				bundle = rb;
			}
		}
		displayName = text(bundle, displayName);
		description = text(bundle, description);
	}

	public String toString() {
		return displayName != null ? displayName : name;
	}

	/**
	 * @return the text of the key in the bundle, or the key where the bundle lacks it
	 */
	protected static String text(ResourceBundle rb, String key) {
		if (rb == null || key == null || key.length() == 0) return key;
		try {
			return rb.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the attribute, or null where the element does not have it
	 */
	protected static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	protected static boolean flag(String value, boolean dflt) {
		if (value == null || value.length() == 0) return dflt;
		return value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
	}
}
