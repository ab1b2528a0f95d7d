/*
 * Wraps a server object as a Folder node whose getType always reports the fixed label "Unknown
 * Object Type".
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;

public class UnknownObjectImpl extends AbstractMMFolder implements Folder {

	/**
	 * Constructor.
	 *
	 * @param serverObject The server object.
	 */
	public UnknownObjectImpl(Object serverObject) {
		super(serverObject);

	}

	@Override
	public String getType() {
              String type = "Unknown Object Type";
              return type;
            }
}
