/*
 * Collects one identity's permissions on an object in an EnumMap keyed by base permission type, so
 * each base type holds at most one entry. addPermission folds a Deny type onto its base type and
 * stores that entry as denied. A later add for the same base type replaces the earlier entry. The
 * has* queries count only granted entries, and asPermissionInfos turns the entries back into grant
 * or deny infos for the metadata server.
 */
package com.ralnoro.ci.services.common.permissions;

import com.ralnoro.services.information.metadata.PermissionInfoInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The permissions of one identity (a user or a group) on an object, one a permission type: a Deny type
 * added denies its base type.
 */
public class PermissionSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String identityName;
	private final String identityDisplayName;
	private final boolean group;
	private final Map<Permission.Type, Permission> permissions = new EnumMap<>(Permission.Type.class);

	public PermissionSet(String identityName, String identityDisplayName, boolean group) {
		this.identityName = identityName;
		this.identityDisplayName = identityDisplayName;
		this.group = group;
	}

	public String getIdentityName() {
		return identityName;
	}

	public String getIdentityDisplayName() {
		return identityDisplayName;
	}

	public boolean isGroup() {
		return group;
	}

	public void addPermission(Permission permission) {
		Permission.Type base = permission.getType().base();
		// A Deny type is never granted: granting DenyWrite stores Write as denied, and denying
		// DenyWrite stores Write as denied too.
		boolean granted = permission.isGranted() && !permission.getType().isDeny();
		permissions.put(base, new Permission(base, granted));
	}

	public void addPermissions(Permission.Type[] types) {
		for (Permission.Type type : types) {
			addPermission(new Permission(type, true));
		}
	}

	public Map<Permission.Type, Permission> getPermissions() {
		return permissions;
	}

	public void clear() {
		permissions.clear();
	}

	private boolean granted(Permission.Type type) {
		Permission p = permissions.get(type);
		// A type with no entry counts as not granted, the same as an explicit denial.
		return null != p && p.isGranted();
	}

	/** The permissions as the metadata server's authorization takes them, granted or denied. */
	public List<PermissionInfoInterface> asPermissionInfos() {
		List<PermissionInfoInterface> infos = new ArrayList<PermissionInfoInterface>();
		// EnumMap yields its entries in the enum's declaration order, so the infos come out as
		// Read, then Write, then ReadMetadata, and so on.
		for (final Permission p : permissions.values()) {
			infos.add(new PermissionInfoInterface() {
				public String getPermission() {
					return p.getType().name();
				}

				public PermissionType getPermissionType() {
					return p.isGranted() ? PermissionType.GRANT : PermissionType.DENY;
				}
			});
		}
		return infos;
	}

	public boolean hasWriteMetadata() {
		return granted(Permission.Type.WriteMetadata);
	}

	public boolean hasReadMetadata() {
		return granted(Permission.Type.ReadMetadata);
	}

	public boolean hasWrite() {
		return granted(Permission.Type.Write);
	}

	public boolean hasRead() {
		return granted(Permission.Type.Read);
	}
}
