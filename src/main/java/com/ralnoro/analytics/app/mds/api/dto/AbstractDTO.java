/*
 * AbstractDTO is a base ServerObj that wraps a backend object in serverObj and reads it as a
 * MetadataDTO through getBaseDTO. Only the name and the unique id are taken from that object. Most
 * other ServerObj members return null or empty values or do nothing, and subclasses override the
 * ones they support. Equality and hashing both rest on the unique id, and the hash falls back to
 * the identity hash when there is no id. The icon is local state, set only through setIcon.
 */
package com.ralnoro.analytics.app.mds.api.dto;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Abstract dto - implementation.
 */
public class AbstractDTO
	implements ServerObj {

	/**
	 * Null until setIcon is called; getIcon returns it as it is.
	 */
	private Icon icon;
	

	
	//
	// Type-safe access to the backend
	// implementation object
	//
	protected final Object serverObj;

	public AbstractDTO (Object REMOTEOBJECT) {

		// A null remote object is accepted and logged as an error; getName then returns "" and
		// getUniqueID returns null.
		if ( REMOTEOBJECT == null ) {
			this.serverObj = null;
			log.error("Server Object was NULL");
		} else {
			this.serverObj = REMOTEOBJECT;
		}
	}

	/**
	 * The cast is unchecked at compile time, so a serverObj of another type throws
	 * ClassCastException when this is called.
	 */
	protected final MetadataDTO getBaseDTO() {
		return (MetadataDTO) this.serverObj;
	}

	public List getChildObjects() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getType()
	 */
	public String getType() {
		return null;
	}

	public void setProperty(Map in) {
	}

	public void setName(String name) {
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getName()
	 */
	public String getName() {
		// Returns "" when nothing is wrapped. If reading the name throws, the error is reported
		// and null is returned instead.
		if (getBaseDTO() == null) {
			return "";
		} else {
			
			try {
				
				return getBaseDTO().getName();
				
			} catch (Throwable t) {
				String msg = BaseERR.GENERAL;
		        ExceptionListener el=new ExceptionListener();
		    	el.exceptionThrown(msg, t);
				return null;
			}			
		}
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getProperties()
	 */
	public Map getProperties() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getModifyDate()
	 */
	public Date getModifyDate() {
		return null;

	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getCreateDate()
	 */
	public Date getCreateDate() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getDescription()
	 */
	public String getDescription() {
		// The description is the same value as the name.
		return getName();
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#setDescription(java.lang.String)
	 */
	public void setDescription(String in_Desc) {
	}

	public String getHistory() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getOwner()
	 */
	public String getOwner() {
		return null;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The same value as getName, so it may be "" or null.
		return getName();
	}
	public Object getServerObject() {

		return serverObj;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#remove()
	 */
	public void remove() {

	}


	/**
	 * Objects with the same unique id get the same hash, which matches equals. Objects with no id
	 * use the identity hash.
	 */
	public int hashCode() {

		String id = getUniqueID();
		if ( id != null ) {
			int hashCode = getUniqueID().hashCode();
			return hashCode;
		} else {
			return super.hashCode();
		}
	}

	/**
	 * Two wrappers are equal when the incoming object's id is non-null and equals this object's
	 * id. Any AbstractDTO subclass can match, so a ColumnImpl and a TableImpl with the same id
	 * compare equal. Objects without an id are equal only to themselves, through the reference
	 * check.
	 */
	public boolean equals(Object obj) {
		if (obj == this) return true;


		// Compare underlying implementation
		// objects - authoritative equals test
		// between these wrapper objects
		if (obj instanceof AbstractDTO) {
			AbstractDTO incoming = (AbstractDTO) obj;

			String id = incoming.getUniqueID();
			if ( id != null ) {
				return id.equals(getUniqueID());

			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getUniqueID()
	 */
	public String getUniqueID() {
		// Returns null when nothing is wrapped, or when reading the id fails; the failure is
		// reported through ExceptionListener.
		if (getBaseDTO() == null) {
			return null;
		} else {			
			try {
				
				return getBaseDTO().getId();				
				
			} catch (Throwable t) {
				String msg = BaseERR.GENERAL;
		        ExceptionListener el=new ExceptionListener();
		    	el.exceptionThrown(msg, t);
				return null;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getID()
	 */
	public String getID() {
	    // Separate from getUniqueID and returns null here.
	    return null;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getURL()
	 */
	public String getURL() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#save()
	 */
	public void save() {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#refresh()
	 */
	public void refresh() {
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#setType(java.lang.String)
	 */
	public void setType(String in_type) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getProperty(java.lang.String)
	 */
	public String getProperty(String propName) {
		 return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getNotes()
	 */
	public String getNotes() {
	    return null;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#setNotes(java.lang.String)
	 */
	public void setNotes(String notes) {
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getUserDefinedProperties()
	 */
	public Map getUserDefinedProperties() {
		return null;
	}

	public void setUserDefinedAttributes(Map attributes) {
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getMMPath()
	 */
	public String getMMPath() {
	    return null;
	}
	public void setMMPath(String path) {
	}

	public void createEntityKey(String name, String url) {
	}

	public MMFolderInterface getObjectAsMMFolder() {

		 return null;

	}

	public void copy(List list) {

	}

	public void paste(List list, ServerObj serverObj) {

	}

	public void paste(Object poObject, ServerObj serverObj, String string) {

	}

	public void move(List list, ServerObj serverObj) {

	}

	public void move(Object poObject, ServerObj serverObj, String string) {

	}

	public boolean addFile(File file, String type) {
		return false;
	}

	public void rename(String s, String s1) {

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getRemoteObject()
	 */
	public Object getRemoteObject() {
		// Returns the same object as getServerObject.
		return this.serverObj;
	}

	public void removeUserDefinedProperty(Object key) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getIcon()
	 */
	public Icon getIcon() {
	  	    return this.icon;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#setIcon(javax.swing.Icon)
	 */
	public void setIcon(Icon icon) {
	  this.icon = icon;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getMenu()
	 */
	public JMenu getMenu() {
		// A new empty menu is built on each call.
		return new JMenu();
	}

	public void updateActions() {

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#setUserDefinedProperties(java.util.Map)
	 */
	public void setUserDefinedProperties(Map props) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getGeneralProperties()
	 */
	public Map getGeneralProperties() {
	    // A new empty map on each call, so changes made to it are not kept.
	    return new HashMap();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#setGeneralProperties(java.util.Map)
	 */
	public void setGeneralProperties(Map properties) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getPropertyTemplate()
	 */
	public FolderTemplate getPropertyTemplate() {
	    return null;
	}

	@Override
	public String getEntityKey() {
	    return null;
	}

	@Override
	public String getRepositoryID() {
	    return null;
	}

  @Override
  public Map<String, Object> getAllPropertiesMap() {
		// Returns the three property groups under the keys "general", "special" and "userdefined",
		// each a new empty map.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("general", new HashMap());
		map.put("special", new HashMap());
		map.put("userdefined", new HashMap());
		return map;

  }

/**
 * Static, so it is set up when the class loads, before any constructor can log through it.
 */
private static final Log log = new Log4JLogger(AbstractDTO.class.getName());
}
