/*
 * Reads the identities and permissions that the metadata server holds for one object and builds
 * one PermissionSet for each identity. An identity counts as a group when it implements
 * IdentityGroupInterface.
 */
package com.ralnoro.ci.services.common.permissions;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionUtil {

	/**
	 * The permissions set on the object, one set an identity, keyed by the identity's name.
	 * Permissions that are none of the types in Permission.Type are left out.
	 */
	public Map<String, PermissionSet> getPermissions(MetadataInterface object) throws ServiceException, RemoteException {
		Map<String, PermissionSet> sets = new LinkedHashMap<String, PermissionSet>();
		for (Object o : object.getIdentities()) {
			IdentityInterface identity = (IdentityInterface) o;
			PermissionSet set = new PermissionSet(identity.getName(), identity.getDisplayName(), identity instanceof IdentityGroupInterface);
			for (Object p : object.getPermissions(identity)) {
				PermissionInfoInterface info = (PermissionInfoInterface) p;
				// Permission names are matched exactly against the enum names, and a name that
				// matches none adds nothing. A later permission for the same base type replaces an
				// earlier one in the set.
				for (Permission.Type type : Permission.Type.values()) {
					if (type.name().equals(info.getPermission())) {
						set.addPermission(new Permission(type, info.getPermissionType() == PermissionInfoInterface.PermissionType.GRANT));
					}
				}
			}
			// In the LinkedHashMap, a repeated identity name keeps its first position but holds
			// the later set.
			sets.put(identity.getName(), set);
		}
		return sets;
	}
}
