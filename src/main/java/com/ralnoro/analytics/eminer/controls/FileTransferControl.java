package com.ralnoro.analytics.eminer.controls;

/**
 * A file moved between the client and the server (the action says which way).
 */
public interface FileTransferControl extends CustomControl {

	public String getAction();

	public String getFileName();
}
