/*
 * Declares a serializable provider contract for deleting a mining result and retrieving SPK files,
 * with transfer failures reported as SpkFileTransferException.
 */
package com.ralnoro.analytics.spkviewer;

import java.io.InputStream;
import java.io.Serializable;

public interface MiningResultsProvider extends Serializable
{
	void delete(MiningResults mr2A) throws Throwable;
	
	InputStream getSpkFile(String uri2A);
	String getSpkFileToLocal(String fname) throws SpkFileTransferException;
}
