/*
 * Holds the attributes of one file field, filled either from the attributes of an XML element or
 * from a name and a text flag. Its description can be translated once through a resource bundle,
 * with a chain of fallbacks when a lookup fails.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.apps.session.util.XML;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * This class holds the information for a field represented by a File control.
*/
public class FileDescriptor implements Serializable {
	private static final long serialVersionUID = 4L;

	public static final String BINARY = "binary";
	public static final String TEXT = "text";

	private String description;
	private String entryKey;
	private String fileref;
	private String name;
	private String role;
	private String source;
	private String type;

	/**
	 * Both filling constructors set these flags; the getters below unwrap them with
	 * booleanValue().
	 */
	private Boolean autoDisplay;
	private Boolean report;
	private Boolean required;

	// Non-serializable properties
	private transient ResourceBundle resourceBundle;
	
	/**
	 * This guard is serialized, so a copy read back after applyResource keeps its translated
	 * description and skips translating it again.
	 */
	private boolean resourceApplied = false;
	private String resourceName;

	public FileDescriptor() {
		super();
	}

	public FileDescriptor(Element fileNode, String resourceName, boolean flag) {
		super();

		this.resourceName = resourceName;

		NamedNodeMap attributes = fileNode.getAttributes();
		name = XML.getAttribute(attributes, "name");
		type = XML.getAttribute(attributes, "type");
		description = XML.getAttribute(attributes, "description");
		fileref = XML.getAttribute(attributes, "fileRef");
		role = XML.getAttribute(attributes, "role");
		source = XML.getAttribute(attributes, "source");
		entryKey = XML.getAttribute(attributes, "entryKey");
		// A flag is true only for "Y" in any case; a missing attribute or any other value gives
		// false.
		autoDisplay = new Boolean("Y".equalsIgnoreCase(XML.getAttribute(attributes, "autoDisplay")));
		report = new Boolean("Y".equalsIgnoreCase(XML.getAttribute(attributes, "report")));
		// Required needs both the caller's flag and a "Y" attribute, so passing false always
		// yields false.
		required = new Boolean(flag && "Y".equalsIgnoreCase(XML.getAttribute(attributes, "required")));
	}

	/**
	 * For files that have no XML node to describe them.
	 */
	public FileDescriptor(String theName, boolean isText) {
		super();

		autoDisplay = new Boolean(false);
		description = "";
		entryKey = "";
		fileref = "";
		name = theName;
		report = new Boolean(false);
		required = new Boolean(false);
		resourceApplied = false;
		resourceBundle = null;
		resourceName = "";
		role = "";
		source = "";
		// For example, isText true gives "text" and false gives "binary".
		type = ( isText ? TEXT : BINARY );
	}

	/**
	 * Treats the current description as a bundle key and replaces it with the looked-up value. If
	 * getBundle throws, the flag stays false and a later call may try again.
	 */
	public void applyResource() {
		if ( resourceApplied == false ) {
			resourceBundle = ResourceBundle.getBundle( resourceName );

			description = getString(description);
			resourceApplied = true;
		}
	}
	
	/**
	 * Uses the given bundle name instead of resourceName; after either method succeeds, both do
	 * nothing.
	 */
	public void applyResource( String alternateResourceName ) {
		if ( resourceApplied == false ) {
			resourceBundle = ResourceBundle.getBundle( alternateResourceName );

			description = getString(description);
			resourceApplied = true;
		}
	}

	public String getDescription() {
		return description;
	}

	public String getEntryKey() {
		return entryKey;
	}

	public String getFileref() {
		return fileref;
	}

	public String getName() {
		return name;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getRole() {
		return role;
	}

	public String getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public boolean isAutoDisplay() {
		return autoDisplay.booleanValue();
	}

	public boolean isReport() {
		return report.booleanValue();
	}

	public boolean isRequired() {
		return required.booleanValue();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("name=");
		sb.append(getName());
		sb.append(", description=");
		sb.append(getDescription());
		sb.append(", resourceName=");
		sb.append(getResourceName());
		return sb.toString();
	}

	/**
	 * Resolves the given key and returns the value as a string.
	 * @param key Key to look up.
	 * @return Resolved key.
	 */
	private String getString( String key ) {
		// Tries the current bundle first, then the package-wide Resources bundle, and finally
		// returns the key itself. Catching Throwable also covers a null bundle.
		try {
			return resourceBundle.getString(key);
		} catch( Throwable t_err ) {
			try {
				// The private class variable "resourceBundle" could be truly null.
				return ResourceBundle.getBundle( "com.ralnoro.analytics.modelmanager.Resources" ).getString( key );
			} catch( Throwable t2_err ) {
				// Fall back to the key itself
				return key;
			}
		}
	}

	private void writeObject(ObjectOutputStream os)
		throws IOException
	{
		os.defaultWriteObject();
	}

	/**
	 * After default reading, the transient resourceBundle is null; getString then falls through to
	 * the package bundle.
	 */
	private void readObject(ObjectInputStream is)
		throws IOException, ClassNotFoundException 
	{
		is.defaultReadObject();
	}

}
