/*
 * Declares the calls on a mining result instance: init with a MiningProjectPath, workspace setup,
 * close and one binary stream. init alone declares no MiningResultExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

/**
 * The calls that the Flex client makes on the endpoint MiningResultInterfaceFlexEndpoint.
 */
public interface MiningResultFlexInterface
{
	void init(String miningResultInterfaceId, MiningProjectPath miningProjectPath);

	void initWorkspace(String miningResultInterfaceId) throws MiningResultExceptionHolder;

	void close(String miningResultInterfaceId) throws MiningResultExceptionHolder;

	/**
	 * Returns a String; closeBinaryStream takes a String url.
	 */
	String openBinaryInputStream(String miningResultInterfaceId, String path, String encoding) throws MiningResultExceptionHolder;

	void closeBinaryStream(String miningResultInterfaceId, String url) throws MiningResultExceptionHolder;
}
