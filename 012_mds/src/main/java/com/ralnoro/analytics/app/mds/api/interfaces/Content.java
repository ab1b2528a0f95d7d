package com.ralnoro.analytics.app.mds.api.interfaces;

import java.io.InputStream;

/**
 * The same content is offered as a String, as an InputStream or as a byte array.
 */
public interface Content extends ServerObj {

	public String getContentAsString();

	public InputStream getContentAsStream();

	public byte[] getContentAsBytes();
}
