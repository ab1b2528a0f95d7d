package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.editor.DefaultDocumentFilter;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * This class is primarily used to encapsulate all the similar metadata object 
 * methods into a parent super class.
 * 
 * This class also implements the <code>com.ralnoro.analytics.app.mds.api.interfaces.ServerObj</code>
 * interface and wraps the remote metadata object on the server.
 */
public abstract class AbstractMetadata implements ServerObj {

    // -- UI cached attributes --
    String name;
    String id;
    String type;

    private Object remoteObj;
    protected Icon icon;
    protected FolderTemplate propertyTemplate;
    
    /**
     * A null remote object is accepted; getName then shows a placeholder text instead of a server
     * name.
     */
    public AbstractMetadata(Object remoteObj) {
        if(remoteObj == null) {
            this.remoteObj = null;
        } else {
         	this.remoteObj = remoteObj;
        }
	}

    /**
     * This method is used to compare to Objects and determine if they are 
     * equal to one another.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof AbstractMetadata) {
            // Two wrappers are equal only when the other one has a non-null unique id that matches
            // this one's. Without an id, only the same instance is equal.
            String uniqueID = ((AbstractMetadata) obj).getUniqueID();
            if (uniqueID != null) {
                return uniqueID.equals (getUniqueID());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Gets the General properties from the actual metadata object on the server
     */
    public Map getGeneralProperties() {
        // Authorization failures are shown as information and any other failure as a general
        // error. Both paths fall through to a fresh empty map, so callers never get null.
        try {
            return ((MMMetadataInterface)getMetadataObj()).getGeneralProperties();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return new HashMap();
    }

    /**
     * Sets the General properties in the actual metadata object on the server
     */
    public void setGeneralProperties(Map attributes) {
        try {
            ((MMMetadataInterface)getMetadataObj()).setGeneralProperties(attributes);
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);            

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        
        }
    }

    public FolderTemplate getPropertyTemplate() {
        // this method can be overridden for subtypes
        return null;
    }

    /**
     * Gets the Properties from the actual metadata object on the server
     */
    public Map getProperties() {
        try {
            // Only folder-type metadata carries these properties; other objects give an empty map.
            if (getMetadataObj() instanceof MMFolderInterface) {
                MMFolderInterface jika = (MMFolderInterface)getMetadataObj();
                return jika.getProperties();
            }
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return new HashMap();
    }

    /**
     * Sets the Properties in the actual metadata object on the server
     */
    @SuppressWarnings("rawtypes")
	public void setProperty(Map map) {
        try {
            // For other metadata types the map is dropped without notice.
            if (getMetadataObj() instanceof MMFolderInterface) {
                MMFolderInterface jika = (MMFolderInterface)getMetadataObj();
                jika.setProperties(map);
            }
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (DependencyException e) {
            new InfoListener().exceptionThrown(e);

        } catch (InformationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    /**
     * Get the date this metadata object was created on the server
     */
    public Date getCreateDate () {
        try {
            return getMetadataObj().getCreateDate();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Returns an empty list; the children are not fetched from the server here.
     */
    public List getChildObjects() {
        // A fresh empty list is returned on each call, so callers may modify it.
        return new ArrayList(); 
    }

    /**
     * Get the metadata Description
     */
    public String getDescription() {
        String desc = null;
        // There is no separate authorization branch here, so such failures are reported as general
        // errors and null is returned.
        try {
            desc = getMetadataObj().getDescription();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
            
        }
        return desc;
    }

    /**
     * This throws ClassCastException if the wrapped object is not a FolderInterface.
     */
    protected final FolderInterface getFolderObj () {
        return (FolderInterface)remoteObj;
    }
    
    /**
     * Get the metadata id that is associated
     * with the metadata object name on the server
     */
    public String getID() {
        try {
            return getMetadataObj().getEntityKey();
        } catch (AuthorizationException e) {
           new InfoListener().exceptionThrown(e);
           
        }catch (NullPointerException e) {
           return null;
        
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
           
        }
        return null;
    }

    /**
     * Every server call goes through here. It returns null once remove() has run, or when the
     * object was built with null.
     */
    protected final MetadataInterface getMetadataObj () {
        return (MetadataInterface)remoteObj;
    }

    /**
     * Get the date this metadata object was last modified
     * on the server
     */
    public Date getModifyDate () {
        try {
            return getMetadataObj().getModifyDate();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

    /**
     * Get the metadata name that is associated
     * with the metadata object name on the server
     */
    public String getName() {
        // The name is read once and cached, and only rename updates it. If the read fails, the
        // field stays null and the next call tries again.
        if (name == null) {
            try {
                if (remoteObj == null) {
                    // this is used when the metadata object is
                    // created on the fly, in this case we need
                    // a name to display
                    name = RB.getString ("AbstractMetadata.NullRemoteObject.txt");
                } else {
                    name = getMetadataObj().getName();
                }
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, e);
            }
        }
        return name;
    }

    public String getOwner() {
        // This reads the raw "Owner" attribute and gives null when it is missing or the read
        // fails.
        return getProperty ("Owner");
    }

    /**
     * Gets the specified property from the metadata
     * object on the server.
     */
    public String getProperty (String key) {
        try {
            return getMetadataObj().getAttribute (key);
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }

	public Object getRemoteObject() {
	    return remoteObj;
	}

    /**
     * Get the metadata Type that is associated
     * with the metadata object name on the server
     */
    public String getType () {
    	// The type is cached after the first read. setType replaces the cached value without
    	// touching the server.
    	if (type == null) {
    		try {
    			type = getMetadataObj().getType();
    		} catch (Throwable e) {
    			String msg = BaseERR.GENERAL;
    			new ExceptionListener().exceptionThrown(msg, e);
    		}
    	}
        return type;
    }

    /**
     * Gets the unique Id for the metadata object on
     * the server. The id is supplied by the MDS repository.
     */
    public String getUniqueID() {
        // A null remote object gives the cached id, or null if none was read, without any report.
        // The id is cached after the first successful read and is kept when rename replaces the
        // remote object.
        MetadataInterface mObj = getMetadataObj();
        if (mObj == null) {
            return id;
        }
        if (id == null) {
            try {
                id = getMetadataObj ().getGUID();
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, e);
            }
        }
        return id;
    }

    /**
     * Gets the URL that points to the metadata object on the server
     */
    public String getURL() {
        try {
           return getMetadataObj().getEntityURL();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        return null;
    }
    
    /**
     * Gets the entity key associated with this metadata object.
     */
    public String getEntityKey() {
        try {
           return getMetadataObj().getEntityKey();
        } catch (Throwable e) {
        	new ExceptionListener().exceptionThrown (e);
        }
    	return null;
    }

    /**
     * Gets the repository id associated with this metadata object.
     */
    public String getRepositoryID() {
        try {
           return getMetadataObj().getReposId();
        } catch (Throwable e) {
        	new ExceptionListener().exceptionThrown (e);
        }
    	return null;
    }
    
    /**
     * This method is used to generate and return a hash code for this object.
     * 
     * @return The hash code for the object, derived from the unique id
     * when one is available.
     */
    public int hashCode() {
        // This matches equals: the same unique id gives the same hash. With no id, for example
        // when the object was built with null, the identity hash is used, so one instance's
        // hash can change during its life.
        String uniqueID = getUniqueID();
        if (uniqueID != null) {
            int hashCode = getUniqueID().hashCode();
            return hashCode;
        } else {
            return super.hashCode();
        }
    }

	/**
	 * Method to remove metadata objects from the 
	 * repository.
	 */
    public void remove() {
        // remoteObj is cleared only after the server removal returns. If that call throws, the
        // wrapper keeps its remote object.
        RepositoryImpl.removeFolderInterfaceObject (getMetadataObj());
        // We ensure that one cannot perform any 
        // methods on a removed object.
        remoteObj = null;
    }

    public void removeUserDefinedProperty(Object key) {
    	// this method can be overridden for subtypes
    }

    /**
     * Renames the metadata object on the server
     */
    public void rename(String name) {
        try {
            // This marks the application busy; the finally block clears it on every exit path,
            // including nested retries.
            App.setWorking (true);
            MetadataInterface mi = RepositoryImpl.rename (this, name);
            // A null result leaves both the cached name and the remote object unchanged.
            if (mi != null) {
                // update the ui with the new metadata object
                this.name = mi.getName ();
                remoteObj = mi;
            }
        } catch (ItemAlreadyExistsException e) {
            // The busy state is cleared before the modal prompt so the UI can take input.
            App.setWorking (false);
            final int maxChars = 254;
            DefaultDocumentFilter filter = new DefaultDocumentFilter(maxChars);
            // The prompt starts from the rejected name (the parameter, which hides the field) and
            // limits input to 254 characters. Each retry calls rename again, so repeated conflicts
            // keep prompting until the user gives a free name or cancels.
            Object newName = DialogHelper.askUserToRename (App.getAppFrame (), 
                    RB.getString("common_enter_unique_name.txt"), 
                    RB.getString("common_name_conflict.txt"), 
                    name, filter);
            // Cancelling leaves the object under its old name.
            if (newName != null) {
                rename ((String)newName);
            }
        } catch (Throwable e) {
        	new ExceptionListener().exceptionThrown (e);
        } finally {
            App.setWorking (false);
        }
    }

    public void save() {
        try {
            getMetadataObj().update();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    /**
     * Sets a description for the metadata object on the server
     */
    public void setDescription(String desc) {
        try {
            getMetadataObj().setDescription (desc);
            // The description is written at once. save() pushes every pending change on the object
            // and reports its own failures, so they do not reach the catch below.
            save ();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    public void setType (String type) {
        this.type = type;
    }

    /**
     * Retrieves the metadata objects name on the server
     */
    public String toString () {
        return getName ();
    }

    public Map getUserDefinedProperties() {
    	// this method can be overridden for subtypes
        return new HashMap();
    }

    /**
     * Re-populates the object internal data with the data 
     * associated on the server.
     */
    public void refresh() {
        try {
            getMetadataObj().refresh();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);

        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }
    
    public Icon getIcon() {
        return icon;
    }

    public final void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setUserDefinedProperties(Map attributes) {
        // this method can be overridden for subtypes
    }

    public JMenu getMenu() {
        return new JMenu();
    }

    public void updateActions() {
        // By default this turns all application actions off.
        disableActions();
    }

    protected void disableActions () {
        MDSApp.disableActions ();
    }
    
}
