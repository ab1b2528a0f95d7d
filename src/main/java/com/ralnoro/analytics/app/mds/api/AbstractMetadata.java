/*
 * Wraps a MetadataDTO as a ServerObj and answers most questions about it by passing the DTO's id
 * to the metadata service from ServiceClientFactory. Each service-backed method catches its own
 * failures: AuthorizationException goes to an InfoListener, anything else goes to an
 * ExceptionListener with BaseERR.GENERAL. The method then returns null, an empty map or nothing,
 * so these methods report errors instead of throwing them. Name, type and unique ID are cached in
 * fields after their first lookup, and the unique ID drives equals and hashCode. remove detaches
 * the DTO, and rename replaces it with the one the repository service returns.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JMenu;

public abstract class AbstractMetadata implements ServerObj {
    /**
     * Cached by getName and set directly by rename. It stays null after a failed lookup, so the
     * next getName call tries the service again.
     */
    String name;

    /**
     * GUID cached by getUniqueID. It is never cleared here, so it survives remove and rename.
     */
    String id;

    /**
     * Cached by getType, or set by setType without any service call.
     */
    String type;

    /**
     * Null when the constructor got null or after remove. Every id-based service call dereferences
     * it, so in that state those calls fail into their handlers.
     */
    private MetadataDTO remoteObj;

    protected Icon icon;

    protected FolderTemplate propertyTemplate;

    /**
     * Any non-null argument must be a MetadataDTO; anything else makes the cast throw
     * ClassCastException.
     */
    public AbstractMetadata(Object remoteObj) {
        if (remoteObj == null)
            this.remoteObj = null;
        else
            this.remoteObj = (MetadataDTO) remoteObj;
    }

    /**
     * Two wrappers are equal when their unique IDs match. If the argument's ID is null, the result
     * is false unless it is this same instance.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof AbstractMetadata) {
            String uniqueID = ((AbstractMetadata) obj).getUniqueID();
            if (uniqueID != null)
                return uniqueID.equals(this.getUniqueID());
            else
                return false;
        }
        return false;
    }

    public Map<String, Object> getGeneralProperties() {

        try {
            // The general properties come from the service object itself, not from this entity's
            // id, and only when that object implements MMMetadataInterface. Otherwise the method
            // falls through to the empty map.
            Object obj = ServiceClientFactory.getMetadataService();
            if (obj instanceof MMMetadataInterface)
                return ((MMMetadataInterface) obj).getGeneralProperties();
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }

        // A new mutable map on every failure path, so callers never get null here.
        return new HashMap<>(); // return empty Map
    }

    public void setGeneralProperties(Map<String, String> attributes) {
        try {
            Object obj = ServiceClientFactory.getMetadataService();
            // When the service does not implement MMMetadataInterface, the attributes are silently
            // dropped.
            if (obj instanceof MMMetadataInterface)
                ((MMMetadataInterface) obj).setGeneralProperties(attributes);
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
    }

    public FolderTemplate getPropertyTemplate() {
        return null;
    }

    public Map<String, Object> getProperties() {
        try {
            Object obj = ServiceClientFactory.getMetadataService();
            // Like the general properties, these are read only when the service also implements
            // MMFolderInterface.
            if (obj instanceof MMFolderInterface)
                return ((MMFolderInterface) obj).getProperties();
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
        return new HashMap<>(); // return empty Map
    }

    public void setProperty(Map<String, Object> map) {
        try {
            Object obj = ServiceClientFactory.getMetadataService();
            if (obj instanceof MMFolderInterface)
                ((MMFolderInterface) ServiceClientFactory.getMetadataService()).setProperties(map);
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (DependencyException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (InformationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
    }

    /**
     * Groups the three maps under the keys "general", "special" and "userdefined". Each lookup
     * handles its own errors, so a failed one leaves an empty map under its key. "userdefined" is
     * empty here unless a subclass overrides getUserDefinedProperties.
     */
    public Map<String, Object> getAllPropertiesMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("general", getGeneralProperties());
        map.put("special", getProperties());
        map.put("userdefined", getUserDefinedProperties());
        return map;
    }

    public Date getCreateDate() {
        try {
            // A null remoteObj throws NullPointerException here, which the Throwable branch
            // reports before null is returned.
            return ServiceClientFactory.getMetadataService().getCreateDate(this.remoteObj.getId());
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
        return null;
    }

    public List<ServerObj> getChildObjects() {
        return new ArrayList<>();
    }

    public String getDescription() {
        try {
            return ServiceClientFactory.getMetadataService().getDescription(this.remoteObj.getId());
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
            return null;
        }
    }

    /**
     * Helper method to return the remote object as a FolderInterface.
     *
     * @return the remote object as a FolderInterface.
     */
    protected final FolderInterface getFolderObj() {
        return (FolderInterface) this.remoteObj;
    }

    public String getID() {
        try {
            // Uses the same service call as getEntityKey.
            return ServiceClientFactory.getMetadataService().getEntityKey(this.remoteObj.getId());

        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (java.lang.NullPointerException e) {
            return null;
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
        return null;
    }

    public Date getModifyDate() {
        try {
            return ServiceClientFactory.getMetadataService().getModifyDate(this.remoteObj.getId());
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
        return null;
    }

    public String getName() {

        if (this.name == null)
            try {
                // A missing DTO gives RB.getString's result for the null-remote-object key instead
                // of a service call. That value is cached like a real name.
                if (this.remoteObj == null)
                    this.name = RB.getString("AbstractMetadata.NullRemoteObject.txt");
                else
                    this.name = ServiceClientFactory.getMetadataService().getName(this.remoteObj.getId());
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                ExceptionListener el = new ExceptionListener();
                el.exceptionThrown(msg, e);
            }
        return this.name;
    }

    public String getOwner() {
        // The owner is simply the attribute stored under "Owner".
        return this.getProperty("Owner");
    }

    public String getProperty(String key) {
        try {
            return ServiceClientFactory.getMetadataService().getAttribute(this.remoteObj.getId(), key);
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }

        return null;
    }

    public Object getRemoteObject() {
        return this.remoteObj;
    }

    public String getType() {
        if (this.type == null)
            try {
                this.type = ServiceClientFactory.getMetadataService().getType(this.remoteObj.getId());
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                ExceptionListener el = new ExceptionListener();
                el.exceptionThrown(msg, e);
            }

        return this.type;
    }

    public String getUniqueID() {
        // With no metadata service, this returns null without caching. In that state equals
        // returns false for other instances and hashCode falls back to identity.
        if (ServiceClientFactory.getMetadataService() == null)
            return null;
        if (this.id == null)
            try {
                this.id = ServiceClientFactory.getMetadataService().getGUID(this.remoteObj.getId());
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                ExceptionListener el = new ExceptionListener();
                el.exceptionThrown(msg, e);
            }
        return this.id;
    }

    public String getURL() {
        try {
            return ServiceClientFactory.getMetadataService().getEntityURL(this.remoteObj.getId());
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
        return null;
    }

    public String getEntityKey() {
        try {
            return ServiceClientFactory.getMetadataService().getEntityKey(this.remoteObj.getId());
        } catch (Throwable e) {
            // Reports without the BaseERR.GENERAL message, including NullPointerExceptions that
            // getID would silence.
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    public String getRepositoryID() {
        try {
            return ServiceClientFactory.getMetadataService().getReposId(this.remoteObj.getId());
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    /**
     * Returns a hash code based on the unique ID of this object.
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // Keeps the equals contract: equal unique IDs give equal hash codes. With a null ID, this
        // falls back to identity, matching equals, which then holds only for the same instance.
        String uniqueID = this.getUniqueID();
        if (uniqueID != null) {
            int hashCode = this.getUniqueID().hashCode();
            return hashCode;
        }
        return super.hashCode();
    }

    public void remove() {
        try {
            ServiceClientFactory.getMetadataService().delete(this.remoteObj.getId());
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }

        // Runs even when delete failed, so the wrapper is detached either way. Cached name, id and
        // type keep their old values.
        this.remoteObj = null;
    }

    public void removeUserDefinedProperty(Object key) {
    }

    public void rename(String name, String oldName) {
        try {
            // Marks the app busy before the remote calls. The finally block clears it on every
            // exit, including the early return.
            App.setWorking(true);
            MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
            // The repository returns a new DTO, which replaces remoteObj, so the later
            // getRemoteObject calls read the renamed object's UUID.
            this.remoteObj = repositoryService.reNameObject(((MetadataDTO) this.getRemoteObject()).getId(), name);
            this.name = this.remoteObj.getName();

            // Workflow instances are looked up by UUID and the old name, then given the new name.
            // For example, renaming "v1" to "v2" finds the instances still recorded under "v1".
            Set<String> vertexIds = ServiceClientFactory.getWorkflowManagementService()
                    .getInstancesIdByUUID(((MetadataDTO) this.getRemoteObject()).getUuid(), oldName);

            if (vertexIds != null && vertexIds.size() > 0)
               ServiceClientFactory.getWorkflowManagementService().resetVersionOrProjectName(vertexIds,(((MetadataDTO) this.getRemoteObject()).getUuid()),name);

        } catch (ItemAlreadyExistsException e) {
            // A duplicate name shows a 450 by 225 info dialog instead of the generic error. The
            // remote object is left unchanged because the rename call threw.
            App.setWorking(false);
            AppDialog infoDialog = new AppInfoDialog();

            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
            infoDialog.setSize(new Dimension(450, 225));
            infoDialog.setVisible(true);
            return;
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        } finally {
            App.setWorking(false);
        }
    }

    /**
     * Client application calls this method to trigger persistence of the Object.
     */
    public void save() {
        try {
            ServiceClientFactory.getMetadataService().update(this.remoteObj.getId());
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
    }

    public void setDescription(String desc) {
        try {
            ServiceClientFactory.getMetadataService().setDescription(this.remoteObj.getId(), desc);
            // Saves right after setting the description, so one call both changes and persists it.
            this.save();
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }

    }

    public void setType(String type) {
        // Only the cached value changes; a later getType returns it without asking the service.
        this.type = type;
    }

    public String toString() {
        // Goes through getName, so the first toString may make a service call.
        return this.getName();
    }

    public Map<String, Object> getUserDefinedProperties() {
        return new HashMap<>();
    }

    public void refresh() {
        try {
            ServiceClientFactory.getMetadataService().refresh(this.remoteObj.getId());
        } catch (AuthorizationException e) {
            InfoListener il = new InfoListener();
            il.exceptionThrown(e);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(msg, e);
        }
    }

    public Icon getIcon() {
        return this.icon;
    }

    public final void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setUserDefinedProperties(Map attributes) {
    }

    public JMenu getMenu() {
        // A new empty menu on every call; subclasses can return a filled one.
        return new JMenu();
    }

    public void updateActions() {
        // Subclasses can override the protected disableActions to change what updateActions does.
        disableActions();

    }

    protected void disableActions() {
        MDSApp.disableActions();
    }

    public MetadataDTO getMetadataDTO() {
        return this.remoteObj;
    }

}
