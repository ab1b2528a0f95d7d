package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.filters.BusinessContextUsersFilter;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIOInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.RoleInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton, created through the holder class on the first call to instance().
 */
public class UserGroupRoles {
		
	private UserGroupRoles() {}
	
	public static UserGroupRoles instance() {
		return UserGroupRolesSingletonHolder.singleton;
	}

    public List<UserAndGroupDO> usersAndGroupsFromWorld(ServerInterface metadataServer) throws ApplicationException, RemoteException {
        WorldIdentities.instance().refresh(metadataServer);
        List roles = WorldIdentities.instance().values();
        // Every identity returned is flagged with the same fixed canEdit and canRead values passed
        // here, not values derived from its permissions.
        return userAndGroupList(roles,true,false);
    }
    
    public List<UserAndGroupDO> usersAndGroupsFromCI(ServerInterface metadataServer) throws ApplicationException, RemoteException {
		return usersAndGroupsFromCI(metadataServer, true);
	}

    /**
     * Get users and groups from the CI identities. The identities are reloaded from the metadata server
     * if {@code refresh} is true or if they have not been loaded yet; otherwise the previously loaded data is used.
     */
    public List<UserAndGroupDO> usersAndGroupsFromCI(ServerInterface metadataServer, boolean refresh) throws ApplicationException, RemoteException {
        // Reloads when asked or when nothing has been loaded yet. Otherwise the cached identities
        // are reused.
        if (refresh || !CIIdentities.instance().populated()) {
            CIIdentities.instance().refresh(metadataServer);
        }

        List roles = CIIdentities.instance().values();
        return userAndGroupList(roles,true,false);
    }
	
    /**
     * Given a context, what users and groups could be assigned to it.
     */
    public List userAndGroupsForBusinessContext(MABusinessContextIOInterface businessContext) throws ApplicationException, RemoteException {
    	
      try {
        ServerInterface server = businessContext.getRepository().getServer();
        
        // The object's own directly set permissions feed the filter that selects candidate
        // identities.
        List userGroups = new MetadataPermissions(businessContext).load();
        BusinessContextUsersFilter filter = new BusinessContextUsersFilter(userGroups);
        BusinessContextIdentities identities = new BusinessContextIdentities(filter);
        identities.refresh(server );
        
        List roles = identities.values();
      
        return userAndGroupList(roles,true,false);
      } catch (ServiceException e) {
        throw new ApplicationException(e);
      }
    }
    
    /**
     * Given the access control entries of a metadata object, what users and groups can read or write it?
     */
    public List usersAndGroupsFromMetadata(AccessControlEntries entries) throws ApplicationException, RemoteException {
        Map userGroups = new HashMap();
        try {
            // Order sets precedence. The first ACE that names an identity decides its entry,
            // because later occurrences are skipped, so read-write beats read-only, which beats
            // denied.
            processPermissionIdentities(entries.readWriteIdentities(), userGroups, true, true);
            processPermissionIdentities(entries.readOnlyIdentities(), userGroups, true, false);
            processPermissionIdentities(entries.deniedIdentities(), userGroups, false, false);
        } catch (ServiceException e) {
          throw new ApplicationException(e);
        }
        return new ArrayList(userGroups.values());
    }
            
    /**
     * Given a list of roles, return a list of users and groups represented in those roles.
     */
	private List userAndGroupList(List roles, boolean canEdit, boolean canRead) throws RemoteException, ApplicationException {
		List usersAndGroups  = new ArrayList();

      try {
		if (roles == null ) {
    	  return usersAndGroups;
      }
      
      HashMap hm = new HashMap();
      for (int i=0; i < roles.size(); i++) {
        List identities;
        Object obj = roles.get(i);

        // Each role is replaced by its members after a refresh. The role itself never appears in
        // the result.
        if (obj instanceof RoleInterface) {
          IdentityGroupInterface idgroup = (IdentityGroupInterface) obj;
          // Make sure to load all role members
          idgroup.refresh();
          identities = idgroup.getMembers();
        } else {
          identities = new ArrayList();
          identities.add(obj);
        }

        // hm is shared across all roles, so an identity found in several roles ends up as one
        // entry keyed by name.
        processIdentities(identities, hm, canEdit, canRead, "",false);
      }
      usersAndGroups.addAll(hm.values());
      return usersAndGroups;
      
      } catch (ServiceException e) {
      	throw new ApplicationException(e);
      } 
   }

    /**
     * Process an ACE's identities and add them to the Map 
     * 
     */
    private void processPermissionIdentities(List identities, Map userRoles, boolean canEdit, boolean canRead) throws ServiceException, RemoteException {
      if (identities == null) return;
     
      for (Iterator it = identities.iterator(); it.hasNext(); ) {
        IdentityInterface identity = (IdentityInterface) it.next();
        
        String name = identity.getName();

        if (name.equalsIgnoreCase("PUBLIC")) continue;
        
        // The first occurrence of a name wins, and later ACEs do not change it.
        if (userRoles.containsKey(name)) continue;

        boolean isGroup = (identity instanceof IdentityGroupInterface) ? true : false;
        
        UserAndGroupDO userGroup = new UserAndGroupDO(name, canEdit, canRead, false, isGroup, name);
        userRoles.put(name, userGroup);
      }        
    }

  /**
   * Populate a list which contains all users and groups. The identities can contain two types
   * of objects --users and groups. But groups can also contain users and groups recursively.
   */
  private void processIdentities(List identities, Map userRoles, boolean canEdit, boolean canRead, String group, boolean isInheritedFromAGroup) throws RemoteException, ServiceException {

    if (identities == null) return;

    for (int i = 0; i < identities.size(); i++) {
      IdentityInterface identity = (IdentityInterface) identities.get(i);
      String name;
      name = identity.getName();

      // An identity without a name is skipped after a message on standard error.
      if (name == null) {
        String errorMessage = "Error S0492744: name is null. Continuing...";
        System.err.println(errorMessage);
      } else {
        // don't process the Public Identity
        if (name.equalsIgnoreCase("PUBLIC"))
        {
          continue;
        }

        boolean isAGroup = false;
        if (identity instanceof IdentityGroupInterface) {
          isAGroup = true;
        }

        // Reuse the object already created for this identity, if any,
        // since an identity can show up more than once.
        UserAndGroupDO userAndGroupDO = null;
        // A name already in userRoles is not expanded again, so each stored group's members are
        // walked once.
        if (userRoles.containsKey(name) == false) {
          userAndGroupDO = new UserAndGroupDO(name, canEdit, canRead, false, isAGroup, name);
          userAndGroupDO.setIsInherited(isInheritedFromAGroup);
          // We don't care about roles
          if (!(identity instanceof RoleInterface)) {
            userRoles.put(name, userAndGroupDO);
          }

          if (isAGroup)
          {
            List members = ((IdentityGroupInterface) identity).getMembers();
            for (int j=0; members != null && j < members.size(); j++) {
              IdentityInterface member = (IdentityInterface) members.get(j);
              // Don't deal with roles
              if (member instanceof RoleInterface) continue;
              userAndGroupDO.addMember(member.getName());
            }
            processIdentities(members, userRoles, canEdit,canRead, name, true);
          }
        } else {
          userAndGroupDO = (UserAndGroupDO) userRoles.get(name);
          // Mark as inherited when it was also reached through a group
          if (isInheritedFromAGroup) {
            userAndGroupDO.setIsInherited(isInheritedFromAGroup);
          }            
        }
      }
    }
  }
	
	
	/**
     * Get all the users/identities/groups who are available on this repository,
     * either only the CI users and groups or all of them, without duplicate IDs.
     * 
     * @param repository
     * @return
     * @throws ApplicationException
     */
    public static List getUsersAndGroups(RepositoryInterface repository, boolean CIUsersOnly) throws ApplicationException {

        List returnList = null;

        try {

            MetadataServerInterface mdServer = (MetadataServerInterface) repository.getServer();

            returnList = 
            	(CIUsersOnly) ? instance().usersAndGroupsFromCI(mdServer,true) :
            	    instance().usersAndGroupsFromWorld(mdServer); 
            
            // Entries are keyed by name when built, so this second pass removes duplicates by id.
            returnList = dedupUserAndGroupDOList(returnList);
            
        }
        catch(RemoteException re)
        {
            throw new InfrastructureException("RemoteException in IOManager:getUsersAndGroups", re);
        } catch (ServiceException e) {
            throw new InfrastructureException("RemoteException in IOManager:getUsersAndGroups", e);
		}
        return returnList;
    }
    
    /**
     * Keeps the first object for each id and preserves input order. A null input gives null.
     */
    private static List dedupUserAndGroupDOList(List inputList) {
    	
    	List retList = new ArrayList();
    	List ids = new ArrayList();
    	
    	if (null == inputList) {
    		return null;
    	}
    	int inputListSize = inputList.size();
    	for (int i = 0; i < inputListSize; i++) {
    		
    		UserAndGroupDO ugDO = (UserAndGroupDO) inputList.get(i);
    		
    		String id = ugDO.getId();
    		
    		if (i == 0) {
    			retList.add(ugDO);
          ids.add(id);
    		} else {
    			if (!ids.contains(id)) {
    				retList.add(ugDO);
    			  ids.add(id);
    			}
    		}	
    	}
    	
    	return retList;
    }
    
	private static class UserGroupRolesSingletonHolder {
		private static UserGroupRoles singleton = new UserGroupRoles();
	}
}
