/*
 * Declares a low-level handle for reading mining-result files from a project's workspace as binary
 * streams. Note that init declares no checked exception, while initWorkspace, close and the stream
 * methods throw MiningResultExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

public interface MiningResultInterface {
	// low level workspace server access methods

	void init(
			MiningProjectPath miningProjectLocation);

	void initWorkspace()
			throws MiningResultExceptionHolder;

	void close()
			throws MiningResultExceptionHolder;

	/**
	 * Returns a String naming the opened stream; closeBinaryStream takes a String stream name.
	 */
	String openBinaryInputStream(
			String fileName,
			String byteOrder)
			throws MiningResultExceptionHolder;

    void closeBinaryStream(
            String inputStream)
                    throws MiningResultExceptionHolder;

}
