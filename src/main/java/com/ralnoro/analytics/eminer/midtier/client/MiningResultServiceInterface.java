package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

/**
 * Results are looked up three ways: by filter expression, by metadata path and by id. Rename and
 * deregister take only an id, while register and delete also take a MiningProjectPath.
 * getMiningResult hands back a MiningResultInterface for lower-level stream access.
 */
public interface MiningResultServiceInterface {

	// get list of available mining results
	MiningResultsDTO getMiningResults(
			String filterExpression)
			throws MiningResultExceptionHolder;

	// retrieve all results for all or one mining project folders
	MiningResultsDTO getMiningResultsWS(
			MiningProjectPath miningResultLocation)
			throws MiningResultExceptionHolder;

	// retrieve one result of a mining project folder by id, with its notes
	MiningResultDTO getMiningResultWSWithEMNote(
			String id,
			MiningProjectPath miningResultLocation)
			throws MiningResultExceptionHolder;

	// retrieve one result by name and path
	MiningResultDTO getMiningResultByMetadataPath(
			String path)
			throws MiningResultExceptionHolder;

	// register a mining result
	void registerMiningResult(
			MiningProjectPath miningResultLocation,
			MiningResultDTO miningResult,
			MiningResultRegisterAttribute attribute)
			throws MiningResultExceptionHolder;

	// delete a mining result
	void deleteMiningResultWS(
			MiningProjectPath miningResultLocation,
			MiningResultIds resultIds)
			throws MiningResultExceptionHolder;

	// retrieve one result by id
	MiningResultDTO getMiningResultById(
			String id)
			throws MiningResultExceptionHolder;

	// rename a mining result
	void renameMiningResult(
			String id,
			String name)
			throws MiningResultExceptionHolder;

	// deregister a mining result
	void deregisterMiningResult(
			String id)
			throws MiningResultExceptionHolder;

	// get mining result from mining diagram metadata path
	MiningResultInterface getMiningResult(
			MiningProjectPath miningProjectLocation)
			throws MiningResultExceptionHolder;
}
