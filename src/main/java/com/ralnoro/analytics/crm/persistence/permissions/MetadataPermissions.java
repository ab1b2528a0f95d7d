/*
 * Translates between the read and edit flags of UserAndGroupDO objects and the metadata server's
 * per-identity authorizations on one object's OMSOBJ resource, which is built from the type and id
 * of its repository entity. save first clears the object's own explicit authorizations and super
 * user template through remove. It then writes a ReadMetadata and a WriteMetadata authorization
 * for each user or group and reapplies the template if the server has one. load reads back only
 * authorizations whose source is 1. The static checks ask the server whether the current user
 * holds WriteMetadata or WriteMemberMetadata on a resource built from a repository key of the form
 * id/type.
 */
package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.filters.MAAnyObjectTypeFilter;
import com.ralnoro.analytics.crm.persistence.filters.SuperUserTemplateFilter;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Authorization;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the metadata server authorizations of a metadata object.
 */

public class MetadataPermissions {
	
	/**
	 * Identity name skipped when authorizations are loaded.
	 */
	private static final String PUBLIC_GROUP_NAME = "PUBLIC";
	private static final String READMETADATA = "ReadMetadata";
	private static final String WRITEMETADATA = "WriteMetadata";
	private static final String WRITEMEMBERMETADATA = "WriteMemberMetadata";
    /**
     * Empty condition string given to every authorization that save writes.
     */
    private static final String NO_CONDITIONS = "";
	
	private final MetadataInterface metadata;

    public MetadataPermissions(MetadataInterface metadata) {
    	this.metadata = metadata;
    }

    /**
     * Save the userAndGroupDO objects normalized representation into the metadata server.
     * We need to strip down the objects to the each userAndGroupDO object into two authorizations.
     * For their read and write permissions. Once that's done remove the existing permissions
     * and then add them to the server. 
     * 
     * @param userGroups the user and group permissions that are set on this object.
     */
    public void save(List<UserAndGroupDO> userGroups) throws RemoteException, ApplicationException {
        List<Authorization> authorizations = new ArrayList<Authorization>();
        
        for (UserAndGroupDO userGroup : userGroups) {
            // An entry with neither read nor edit gets no authorization at all, so after remove it
            // has no explicit rights. Any other entry gets two, one per action, each Grant or
            // Deny. A null list throws a NullPointerException.
            if (!userGroup.getRead() && !userGroup.getEdit()) continue;
            authorizations.add(createAuthorizationForUserGroup(userGroup, READMETADATA));
            authorizations.add(createAuthorizationForUserGroup(userGroup, WRITEMETADATA));
        }
        
        try {
            MetadataServerInterface mdServer = (MetadataServerInterface) ((RepositoryInterface) metadata.getRepository()).getServer();
            String resource = resourceString(metadata);
            // remove must run before the new authorizations are set, because it clears the direct
            // authorizations and the template that this method is about to replace.
            remove();
            mdServer.setAuthorizationsOnObj(resource, authorizations, 0);
            String superUserResource = superUserACTReposKey(mdServer);
            // Without a super user template, only the plain authorizations are written.
            if (superUserResource == null) return;
            mdServer.applyACTToObj(resource, superUserResource);
        } catch (ServiceException e) {
        	throw new ApplicationException(e);
        }
    }
    
	/**
	 * Remove the permissions that have been set directly on this object, together with
	 * the super user access control template if one is applied.
	 * Permissions from other sources are kept.
	 */
	public void remove() throws RemoteException, ApplicationException {
	    try {
		    MetadataServerInterface mdServer = (MetadataServerInterface) ((RepositoryInterface) metadata.getRepository()).getServer();
		    String resource = resourceString(metadata);
	        List authorizations = mdServer.getAuthorizationsOnObj(resource, null, null, 0);
	        // With no authorizations on the object there is nothing to remove, and the
	        // template-removal step is skipped too.
	        if (authorizations == null || authorizations.size() == 0) return;
	        String superUserResource = superUserACTReposKey(mdServer);
	        if (superUserResource != null) {
	            List ACTs = mdServer.getACTsOnObj(resource);
	            // Any non-empty template list on the object triggers removal of the super user
	            // template specifically.
	            if (ACTs.size() != 0) {
	                mdServer.removeACTFromObj(resource, superUserResource);
	            }
	        }
	        
	        // Filters the list the server returned in place: entries whose source is not 1 are
	        // dropped, entries that are not Authorization objects are left in the list untouched,
	        // and the rest are turned into "Remove" entries and sent back.
	        for (Iterator it = authorizations.iterator(); it.hasNext(); ) {
	            Object o = it.next();
	            if (!(o instanceof Authorization)) continue;
	            Authorization authorization = (Authorization) o;
	            if (authorization.getAuthSource() != 1) { // Do not remove inherited permissions
	                it.remove();
	                continue;
	            }
	            authorization.setAuthType("Remove");
	        }
	        mdServer.setAuthorizationsOnObj(resource, authorizations, 0);
	    } catch (ServiceException e) {
	    	throw new ApplicationException(e);
	    }
	}
	
	public List load() throws RemoteException, ApplicationException {
	    // Keyed by identity name, so the separate ReadMetadata and WriteMetadata authorizations
	    // for one identity merge into a single object. For example, Grant Read plus Deny Write for
	    // group X gives one entry with read true and edit false.
	    Map<String,UserAndGroupDO> userGroupRoles = new HashMap<String,UserAndGroupDO>();
	    try {
		    MetadataServerInterface mdServer = (MetadataServerInterface) ((RepositoryInterface) metadata.getRepository()).getServer();
	        String resource = resourceString(metadata);
	        List auths = mdServer.getAuthorizationsOnObj(resource, null, null, 0);
	        
	        // Refreshes the shared CIIdentities cache as a side effect; the loop below does not
	        // read from it.
	        CIIdentities.instance().refresh(mdServer);
	        for (Iterator authorizations = auths.iterator(); authorizations.hasNext(); ) {
	            Authorization authorization = (Authorization) authorizations.next();
	            String identityName = authorization.getIdentName();
	            if (identityName.equals(PUBLIC_GROUP_NAME)) continue;
	            if (authorization.getAuthSource() != 1) continue; // only process user set permissions
	            
	            UserAndGroupDO role = userGroupRoles.get(identityName);
	            if (role == null) {
	                // An identity type of "IdentityGroup", in any case, marks a group; any other
	                // type is treated as a person.
	                boolean isGroup = authorization.getIdentType().equalsIgnoreCase("IdentityGroup") ? true : false;
	                role = new UserAndGroupDO(identityName,false,false,false,isGroup,identityName);
	            }
	            String authAction = authorization.getAuthAction();
	            String authType = authorization.getAuthType();
	            // The action is compared ignoring case, but the type must be exactly "Grant"; any
	            // Deny leaves the flag false.
	            if (authAction.equalsIgnoreCase(READMETADATA) && authType.equals("Grant")) role.setRead(true);
	            if (authAction.equalsIgnoreCase(WRITEMETADATA) && authType.equals("Grant")) role.setEdit(true);
	            userGroupRoles.put(identityName,role);
	        }
	    } catch (ServiceException se) {
	        throw new ApplicationException("OMRPermissionsManager:loadPermissions failed", se);
	    }
	    
	    // List order follows the HashMap, not the order the server returned.
	    return new ArrayList<UserAndGroupDO>(userGroupRoles.values());
	}
	
    public static boolean isReadOnly(boolean alreadyReadOnly, LockableDO maObject, UserContextInterface user) throws ApplicationException, RemoteException {
    	if (alreadyReadOnly) {
    		return true;
    	}
        MetadataServerInterface mdServer = metadataServerFromUserInterface(user);
        try {
            String reposKey = maObject.getRepositoryID();
            // An empty or missing key is looked up by searching the server; if the search finds
            // nothing, an ApplicationException is thrown.
            if (reposKey == null || reposKey.length() == 0) {
                // The reposKey is unknown, so look it up on the metadata server
                reposKey = findReposKeyFromServer(maObject, mdServer); 
            }
            // A key such as "abc/Group" splits to ["abc","Group"] and becomes "OMSOBJ:Group/abc".
            // A key without a slash fails on type[1].
            String[] type = reposKey.split("/");
            String resource = MessageFormat.format("OMSOBJ:{0}/{1}", new Object[] { type[1], type[0] });
            // Read-only means the server does not grant WriteMetadata on the resource.
            return !mdServer.isAuthorized(null, resource, WRITEMETADATA); 
        } catch(ServiceException e) {
        	throw new ApplicationException("Exception Checking permissions on " + maObject.getName(), e);
        }
    }
    
    public static boolean isFolderWriteable(FolderInterface folder, UserContextInterface userContext) throws ApplicationException, RemoteException {
        MetadataServerInterface mdServer = metadataServerFromUserInterface(userContext);
        try {
            String reposKey = folder.getReposKey();
            String[] type = reposKey.split("/");
            String resource = MessageFormat.format("OMSOBJ:{0}/{1}", new Object[] { type[1], type[0] });
            // Checks WriteMemberMetadata, not WriteMetadata, on a folder key of the same id/type
            // form.
            return mdServer.isAuthorized(null, resource, WRITEMEMBERMETADATA); 
        } catch(ServiceException e) {
        	throw new ApplicationException("Exception Checking permissions on folder " + folder.getName(), e);
        }
    }
   
    public static boolean isEditable(String reposId, String maObjectId, String publicType, RepositoryInterface repository) throws ApplicationException, RemoteException {
        String metadataType = null;
        try {
            // Uses the same type mapping as findReposKeyFromServer, but from the public type
            // string. reposId is used directly as the object id, with no search, and a null
            // publicType throws here.
            metadataType = (publicType.equals("CICampaign") ||
                                  publicType.equals("CIDiagram")) ?
                                 "TransformationActivity" : "Group";
            MetadataServerInterface mdServer = (MetadataServerInterface) repository.getServer();
            String resource = MessageFormat.format("OMSOBJ:{0}/{1}", new Object[] { metadataType, reposId });
            return mdServer.isAuthorized(null, resource, WRITEMETADATA ); 
        } catch(ServiceException e) {
        	throw new ApplicationException("Exception checking permissions on " + maObjectId, e);
		}
        
    }
    
    private String superUserACTReposKey(MetadataServerInterface mdServer) throws RemoteException, ServiceException {
    	SuperUserTemplateFilter filter = new SuperUserTemplateFilter();
    	// Only the first search result is used; null tells save and remove there is no template to
    	// apply or remove.
    	List searchResults = mdServer.search(filter);
        if (searchResults == null || searchResults.size() == 0) return null;
        MetadataInterface metadata = (MetadataInterface) searchResults.get(0);
        return MessageFormat.format("OMSOBJ:{0}/{1}", new Object[] { filter.getOMRType(), metadata.getReposId() });
	}

    private Authorization createAuthorizationForUserGroup(UserAndGroupDO userGroup, String type) {
        String identityName = userGroup.getName();
        String identityType = userGroup.getIsAGroup() ? "IdentityGroup" : "Person";
        // For example, read true and edit false gives a Grant authorization for ReadMetadata and a
        // Deny authorization for WriteMetadata, both with source 1, matching what load and remove
        // treat as explicitly set.
        boolean typePermission = type.equals(WRITEMETADATA) ? userGroup.getEdit() : userGroup.getRead();
        return new Authorization(identityType, identityName, type, 1, typePermission ? "Grant" : "Deny", NO_CONDITIONS);
    }
    
    private static String findReposKeyFromServer(LockableDO maObject, MetadataServerInterface mdServer) throws ServiceException, RemoteException, ApplicationException {
    	// Flows and campaigns are TransformationActivity objects; every other LockableDO is
    	// searched as a Group.
    	String metadataType = (maObject instanceof FlowDO || maObject instanceof CampaignDO) ? 
    			"TransformationActivity" : "Group";
        return findReposKeyFromServer(maObject.getId(), mdServer, metadataType);
    }

    /**
     * Given the object ID find the metadata object with that ID and return its
     * repository key followed by the metadata type.
     */
    private static String findReposKeyFromServer(String maObjectId, MetadataServerInterface mdServer, String metadataType) 
    		throws ServiceException, RemoteException, ApplicationException {
    	
    	Filter filter = new MAAnyObjectTypeFilter(maObjectId, metadataType, true);
    	List<MetadataInterface> objs = mdServer.search(filter);
    	
        // Throws rather than returning null, so isReadOnly never splits a missing key.
        if (objs == null || objs.size() == 0) {
        	throw new ApplicationException("Failure checking permissions on " + maObjectId);
        } 
        
        MetadataInterface mi = objs.get(0);
        // The first match wins; the result is in the id/type form that isReadOnly splits.
        return mi.getReposId() + "/" + metadataType; //put it in the metadata type format.
    }

    private static MetadataServerInterface metadataServerFromUserInterface(UserContextInterface user) throws RemoteException {
        // Returns the first metadata server among the user's servers, or null when there is no
        // user or no such server.
        if (user == null) return null;
        List<ServerInterface> servers = user.getServers();
        for (ServerInterface s : servers) {
            if (s instanceof MetadataServerInterface)
                return (MetadataServerInterface)s;
        }
        return null;
    }
    
    private String resourceString(MetadataInterface metadata) throws RemoteException, ServiceException {
        // The resource uses the repository entity's metadata type and id, in the same
        // OMSOBJ:type/id form as the static checks.
        Root omrObject = (Root) metadata.getRepositoryEntity();
        return  MessageFormat.format("OMSOBJ:{0}/{1}", new Object[] { omrObject.getCMetadataType(), omrObject.getId() });
    }

}
