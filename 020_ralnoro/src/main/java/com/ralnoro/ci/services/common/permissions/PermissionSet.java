package com.ralnoro.ci.services.common.permissions;

public class PermissionSet {
	private boolean writeMetadata;
	private boolean readMetadata;
	private boolean write;
	private boolean read;

	public PermissionSet() {
	}

	public boolean hasWriteMetadata() {
		return writeMetadata;
	}

	public boolean hasReadMetadata() {
		return readMetadata;
	}

	public boolean hasWrite() {
		return write;
	}

	public boolean hasRead() {
		return read;
	}

}
