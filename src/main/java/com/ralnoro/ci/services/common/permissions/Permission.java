package com.ralnoro.ci.services.common.permissions;

import java.io.Serializable;

/**
 * One permission of an identity on an object: its type, granted or denied. The Deny types name the
 * denial of the type of the same name.
 */
public class Permission implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The permissions that the CI services set on their objects. */
	public enum Type {
		Read, Write, ReadMetadata, WriteMetadata, WriteMemberMetadata,
		DenyRead, DenyWrite, DenyReadMetadata, DenyWriteMetadata;

		/** The permission that this type grants or denies: ReadMetadata for DenyReadMetadata. */
		public Type base() {
			return name().startsWith("Deny") ? valueOf(name().substring(4)) : this;
		}

		/** Whether this type denies its permission. */
		public boolean isDeny() {
			return name().startsWith("Deny");
		}
	}

	private final Type type;
	private final boolean granted;

	public Permission(Type type, boolean granted) {
		this.type = type;
		this.granted = granted;
	}

	public Type getType() {
		return type;
	}

	public boolean isGranted() {
		return granted;
	}

	@Override
	public String toString() {
		return (granted ? "grant " : "deny ") + type;
	}
}
