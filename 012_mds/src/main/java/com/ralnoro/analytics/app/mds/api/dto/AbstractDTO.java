/*
 * Base wrapper that holds a model-management DTO and gives it the ServerObj interface, with
 * default answers that subclasses override. Identity comes from the DTO's ID: getUniqueID feeds
 * both hashCode and equals, and getName feeds getDescription and toString. Calls into the DTO are
 * wrapped so that any Throwable is reported through ExceptionListener and null is returned. Most
 * other members are no-ops or return null or empty values.
 */
package com.ralnoro.analytics.app.mds.api.dto;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.BaseMMDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class AbstractDTO implements ServerObj {

	private static final Log	log			= new Log4JLogger(AbstractDTO.class.getName());
	/**
	 * Set once in the constructor; it is null when the wrapper was built from null, which the ID
	 * and name getters check for.
	 */
	final protected BaseMMDTO	serverObj;

	private Icon				icon;

	/**
	 * A non-null argument that is not a BaseMMDTO throws ClassCastException here, so construction
	 * fails rather than later calls.
	 */
	public AbstractDTO(Object serverObject) {
		if (serverObject == null) {
			log.error("Server Object was NULL");
			serverObj = null;
		} else {
			serverObj = (BaseMMDTO) serverObject;
		}
	}

	final protected BaseMMDTO getBaseDTO() {
		return serverObj;
	}

	public java.util.List getChildObjects() {
		return null;
	}

	public String getUniqueID() {
		if (getBaseDTO() == null) {
			return null;
		} else {
			try {
				return getBaseDTO().getId();
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
		}

		return null;
	}

	public java.lang.String getType() {
		return null;
	}

	public void setType(String type) {
	}

	public void setProperty(Map map) {
	}

	public void setName(String name) {
	}

	public String getName() {
		// With no DTO the name is the empty string, but if getName on the DTO fails, the method
		// reports it and returns null.
		if (getBaseDTO() == null) {
			return "";
		} else {
			try {
				return getBaseDTO().getName();
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
		}
		return null;
	}

	public Map getProperties() {
		try {
			// There is no null check before the call; any failure, including a missing DTO, is
			// reported and null is returned.
			return getBaseDTO().getProperties();
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}

		return null;
	}

	public java.util.Date getModifyDate() {
		return null;
	}

	public java.util.Date getCreateDate() {
		return null;
	}

	public String getDescription() {
		return getName();
	}

	/**
	 * Not implemented
	 */
	public void setDescription(String desc) {
	}

	public String getHistory() {
		return null;
	}

	public String getOwner() {
		return null;
	}

	public String toString() {
		return getName();
	}

	public Object getServerObject() {
		return serverObj;
	}

	public void remove() {
	}

	public int hashCode() {
		String uniqueID = getUniqueID();
        // Falls back to the identity hash when there is no ID, matching equals, under which
        // wrappers without an ID equal only themselves.
        return uniqueID != null ? getUniqueID().hashCode() : super.hashCode();
	}

	public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof AbstractDTO) {
            String uniqueID = ((AbstractDTO) obj).getUniqueID();
            // Compares IDs across all AbstractDTO subclasses, so a column wrapper and a table
            // wrapper with ID "x" are equal and both hash to "x".hashCode(). If the other object's
            // ID is null, the result is never equal.
            return uniqueID != null ? uniqueID.equals(getUniqueID()) : false;
        } else {
            return false;
        }
    }

	/**
	 * Default implementation.
	 */
	public String getID() {
		return null;
	}

	public String getURL() {
		return null;
	}

	/**
	 * Default implementation.
	 */
	public void save() {
	}

	/**
	 * Default implementation.
	 */
	public String getNotes() {
		return null;
	}

	/**
	 * Default implementation.
	 */
	public void setNotes(String notes) {
	}

	/**
	 * Default implementation.
	 */
	public Map getUserDefinedProperties() {
		return null;
	}

	/**
	 * Default implementation.
	 */
	public void setUserDefinedAttributes(Map attributes) {
	}

	/**
	 * Default implementation.
	 */
	public String getMMPath() {
		return null;
	}

	/**
	 * Default implementation.
	 */
	// / not implemented at this time.
	public void setMMPath(String path) {
	}

	public void createEntityKey(String path, String type) {
	}

	/**
	 * Default implementation.
	 */
	public MMFolderInterface getObjectAsMMFolder() {
		return null;
	}

	/**
	 * Default implementation.
	 */
	public void copy(java.util.List objects) {

	}

	/**
	 * Default implementation.
	 */

	public void paste(java.util.List objects, ServerObj destination) {
	}

	/**
	 * Default implementation.
	 */

	public void paste(Object object, ServerObj destination, String name) {
	}

	/**
	 * Default implementation.
	 */
	public void move(java.util.List objects, ServerObj destination) {
	}

	/**
	 * Default implementation.
	 */
	public void move(Object object, ServerObj destination, String name) {
	}

	/**
	 * Default implementation.
	 */
	public boolean addFile(File file, String fileName) {
		return false;
	}

	/**
	 * Default implementation.
	 */
	public void rename(String name) {

	}

	/**
	 * Default implementation.
	 */
	public java.lang.Object getRemoteObject() {
		// Returns the same field as getServerObject, so both give the identical DTO reference.
		return serverObj;
	}

	/**
	 * Default implementation.
	 */
	public String getProperty(String key) {
		return null;
	}

	/**
	 * Default implementation.
	 */
	public void refresh() {

	}

	public void removeUserDefinedProperty(Object key) {
	}

	public Icon getIcon() {
		// Null until setIcon is called; nothing else in this class assigns it.
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public JMenu getMenu() {
		// Returns a new empty menu on each call, so the base wrapper offers no context actions.
		return new JMenu();
	}

	public void updateActions(){

	}

	public void setUserDefinedProperties(Map attributes) {

	}


	public Map getGeneralProperties() {
		// Returns a new empty map on each call; setGeneralProperties discards its argument, so
		// nothing set there can be read back.
		return new HashMap();
	}

	public void setGeneralProperties(Map attributes){

	}

	public FolderTemplate getPropertyTemplate() {
		return null;
	}


	public String getEntityKey() {
		return null;
	}

	public String getRepositoryID() {
		return null;
	}

}
