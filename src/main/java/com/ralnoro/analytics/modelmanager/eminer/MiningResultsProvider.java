package com.ralnoro.analytics.modelmanager.eminer;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Where mining results get their package (SPK) file and its entries from, and how they are deleted.
 */
public interface MiningResultsProvider extends Serializable {

	/**
	 * Deletes the mining results from where they are kept.
	 */
	void delete(MiningResults mino) throws MiningResultsDeleteException;

	/**
	 * Opens the package file of the given name.
	 */
	InputStream getSpkFile(String spkfileName);

	/**
	 * Copies the package file of the given name to a local file and returns its path.
	 */
	String getSpkFileToLocal(String spkfileName) throws SpkFileTransferException;

	/**
	 * Returns the text of one entry of the mining results.
	 */
	String getText(String miningResultsKey, String entryName);
}
