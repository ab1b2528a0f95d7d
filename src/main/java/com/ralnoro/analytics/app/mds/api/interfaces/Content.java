/*
 * Extends ServerObj with content as a String, InputStream or byte array, saving and fetching
 * source code, and a resettable version ChoiceList.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

import java.io.InputStream;

public interface Content extends ServerObj {

	public String getContentAsString();

	public InputStream getContentAsStream();

	public byte[] getContentAsBytes();

	public boolean saveSourceCode(String sourceCode);

	public void resetChoiceList();

	public ChoiceList getVersionList();

	public String getSourceCode(String name);
}
