/*
 * Declares calls that list, fetch, register, rename, deregister and delete mining results,
 * addressed by project id, result id, metadata location or MiningProjectPath. Every call declares
 * MiningResultExceptionHolder.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

/**
 * The calls that the Flex client makes on the endpoint MiningResultServiceInterfaceFlexEndpoint (getMiningResult gives
 * the id of the stateful result instance it makes).
 */
public interface MiningResultServiceFlexInterface
{
	/**
	 * Lists by project id; getMiningResultsWS lists by MiningProjectPath.
	 */
	MiningResultsDTO getMiningResults(String projectId) throws MiningResultExceptionHolder;

	MiningResultsDTO getMiningResultsWS(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder;

	/**
	 * Takes both a result id and a MiningProjectPath.
	 */
	MiningResultDTO getMiningResultWSWithEMNote(String resultId, MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder;

	MiningResultDTO getMiningResultByMetadataPath(String sbipLocation) throws MiningResultExceptionHolder;

	/**
	 * Returns nothing, and takes a MiningResultRegisterAttribute beside the result.
	 */
	void registerMiningResult(MiningProjectPath miningProjectPath, MiningResultDTO miningResult, MiningResultRegisterAttribute resUseFlag) throws MiningResultExceptionHolder;

	/**
	 * Takes a MiningResultIds holder rather than one id.
	 */
	void deleteMiningResultWS(MiningProjectPath miningProjectPath, MiningResultIds miningResultIds) throws MiningResultExceptionHolder;

	MiningResultDTO getMiningResultById(String miningResultId) throws MiningResultExceptionHolder;

	void renameMiningResult(String miningResultId, String newName) throws MiningResultExceptionHolder;

	void deregisterMiningResult(String miningResultId) throws MiningResultExceptionHolder;

	/**
	 * Takes only a MiningProjectPath; the other fetches take ids or a metadata location.
	 */
	String getMiningResult(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder;
}
