package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Content;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DAVAccessControlEntry;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.ReferenceIdentity;
import com.ralnoro.services.security.Permission;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Content item that adds model-manager general properties, 'SMM Users' group access changes, and a
 * history entry in the parent folder on delete.
 */
public class MMContent extends Content implements MMContentInterface {

    private static final long serialVersionUID = 1L;

    public MMContent() throws RemoteException {
        super();
    }
    
    public MMContent(Object locator) throws RemoteException {
        super(locator);
    }
    
    public MMContent(Class def) throws RemoteException {
        super(def);
    }
    
    public MMContent(Object locator, Class def) throws RemoteException {
        super(locator,def);
    }
    
    
    public String getType() throws RemoteException {
        return MM_CONTENT_TYPE;
    }
    
    /**
     * <p> Gets general properties of this model object from the metadata repository.
     *
     * @return general properties Map (keys are MMMetadataInterface.KEY_*)
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public Map getGeneralProperties()
        throws RemoteException, ServiceException {
        // Refreshed first so the map reflects the repository, not a stale copy. A failure is
        // printed and then rethrown unchanged.
        try {
            refresh();
        } catch (ServiceException sex) {
            sex.printStackTrace();
            throw sex;
        }
        
        // use synchronized Map for thread-safe access
        Map map = Collections.synchronizedMap(new HashMap(32));
        
        map.put(MMMetadataInterface.KEY_NAME, super.getName());
        map.put(MMMetadataInterface.KEY_CREATION_DATE, super.getCreateDate());
        map.put(MMMetadataInterface.KEY_MODIFICATION_DATE, super.getModifyDate());
        map.put(MMMetadataInterface.KEY_DESCRIPTION, super.getDescription());
        // Owner and SMM path are always empty strings for content.
        map.put(MMMetadataInterface.KEY_OWNER, "");
        map.put(MMMetadataInterface.KEY_GUID, super.getGUID());
        map.put(MMMetadataInterface.KEY_SMM_PATH, "");
        map.put(MMMetadataInterface.KEY_URL, super.getEntityURL());
        map.put(MMMetadataInterface.KEY_ENTITY_KEY, super.getEntityKey());
        map.put(MMMetadataInterface.KEY_REPOS_ID, super.getReposId());
        
        return map;
    }
    
    /**
     * <p> Sets general properties of this metadata folder in the repository.  Only the
     * <param>Description</param> attribute will be updated.
     *
     * @throws RemoteException on failure in the RMI link.
     * @see #update()
     */
    public void setGeneralProperties(Map properties)
        throws RemoteException, ServiceException {
        // remove attributes that can't be set by this method
    	// Don't allow setting name and owner
        properties.remove(MMMetadataInterface.KEY_NAME);
        // The caller's map is modified: these keys are dropped, and any key other than Description
        // is ignored.
        properties.remove(MMMetadataInterface.KEY_CREATION_DATE);
        properties.remove(MMMetadataInterface.KEY_MODIFICATION_DATE);
        properties.remove(MMMetadataInterface.KEY_OWNER);
        properties.remove(MMMetadataInterface.KEY_ENTITY_KEY);
        properties.remove(MMMetadataInterface.KEY_REPOS_ID);
        properties.remove(MMMetadataInterface.KEY_GUID);
        properties.remove(MMMetadataInterface.KEY_SMM_PATH);
        
        String description = (String)properties.remove(MMMetadataInterface.KEY_DESCRIPTION);
        // Without a Description nothing is written. Otherwise update saves it and refresh reloads
        // the object.
        if (description != null) {
            super.setDescription(description);
            super.update();
            super.refresh();
        }
    }
    
    /**
     * Gets a Comparator intended to be used for sorting
     * a collection of the child objects of this object.
     * @return Comparator
     * @throws RemoteException on failure in the RMI link.
     */
    public Comparator getComparator() throws RemoteException {
        return new MMObjectComparator();
    }

    
    /**
     * Checks this content out of the metadata repository.
     *
     * @throws RemoteException on failure in the RMI link.
     */
    public void checkout()
        throws ServiceException, RemoteException {
        super.checkout();
    }
    
    /**
     * <p>Checks this content back into the metadata repository.
     *
     * @throws RemoteException on failure in the RMI link.
     */
    public void checkin()
        throws ServiceException, RemoteException {
        super.checkin();
    }
    
    /**
     * <p>Cancels the checkout of this content.
     *
     * @throws RemoteException on failure in the RMI link.
     */
    public void uncheckout()
        throws ServiceException, RemoteException {
        super.uncheckout();
    }

    /**
     * Grants only read access on this file to the 'SMM Users' group.
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public void freeze()
        throws RemoteException, ServiceException {

        List permissions = new ArrayList();
        permissions.add(new Permission("GRANT", "{DAV:}read", null));
        
        // add group name token using URL escape for space
        StringBuffer sb = new StringBuffer("http://");
        sb.append(getRepository().getHost());
        sb.append(":");
        sb.append(getRepository().getPort());
        sb.append(MMFolder.XYTHOS_GROUP_TOKEN);
        sb.append("SMM%20Users");
        DAVAccessControlEntry acl = new DAVAccessControlEntry (
                new ReferenceIdentity(sb.toString()), permissions, false, false );
        this.addAccessControl(acl);
        // update persists the new access entry before refresh reloads the object.
        super.update();
        super.refresh();
    }
    
    /**
     * Grants read, write and delete access on this file to the 'SMM Users' group.
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public void unfreeze()
        throws RemoteException, ServiceException {
        // Same principal as freeze, with write and delete grants in the storage-server namespace
        // added to DAV read.
        List permissions = new ArrayList();
        permissions.add(new Permission("GRANT", "{DAV:}read", null));
        permissions.add(new Permission("GRANT", "{http://www.xythos.com/namespaces/StorageServer/acl/}write", null));
        permissions.add(new Permission("GRANT", "{http://www.xythos.com/namespaces/StorageServer/acl/}delete", null));
        
        // add group name token using URL escape for space
        StringBuffer sb = new StringBuffer("http://");
        sb.append(getRepository().getHost());
        sb.append(":");
        sb.append(getRepository().getPort());
        sb.append(MMFolder.XYTHOS_GROUP_TOKEN);
        sb.append("SMM%20Users");
        DAVAccessControlEntry acl = new DAVAccessControlEntry (
                new ReferenceIdentity(sb.toString()), permissions, false, false );
        this.addAccessControl(acl);
        super.update();
        super.refresh();
    }
    
    public List getPreviousVersions() throws RemoteException, ServiceException {
        // get the names of previous versions
        
        Iterator iter = super.getPreviousVersionNames().iterator();
        
        List v = new ArrayList();
        
        
        while(iter.hasNext()) {
            // look up the version by its name and add it to the list
            String path = (String) iter.next();
            
            // Each name from getPreviousVersionNames is resolved through getVersion, so the list
            // keeps that name order.
            v.add((ContentInterface)this.getVersion(path));
        }
        return v;
        
    } // end getPreviousVersions
    
    /**
     * <p>Deletes this content and records the deletion in the history
     * of the parent folder.
     *
     * @throws RemoteException on failure in the RMI link.
     */
    public void delete() throws RemoteException, ServiceException {
        // The name and first parent are read before delete, while the object still exists. It must
        // have at least one parent. History is added only when that parent is an
        // MMFolderInterface.
        String msg = getName();
        FolderInterface fi = (FolderInterface)this.getParents().get(0);
        super.delete();
        if ( fi instanceof MMFolderInterface) {
            ((MMFolderInterface)fi).addHistory(
                    Message.format(RB.getResources(), "delete.txt", null),
                    Message.format(RB.getResources(), "delete.mmfolder.object.txt", getType(), msg));
        }
    }
}
