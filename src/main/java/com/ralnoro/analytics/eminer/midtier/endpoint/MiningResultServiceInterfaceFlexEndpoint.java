/*
 * Exposes mining result operations through a Flex-facing interface by forwarding each call to an
 * injected MiningResultServiceInterface. Most methods pass their arguments through and return the
 * delegate's value or nothing. getMiningResult is the exception: it returns a stateful id and
 * records the chosen cluster node URI in the session under it. That id is what
 * MiningResultInterfaceFlexEndpoint expects as its first argument.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

public class MiningResultServiceInterfaceFlexEndpoint implements MiningResultServiceFlexInterface {
	/**
	 * Must be set through setService before use; every method dereferences it, so an unset field
	 * fails with NullPointerException.
	 */
	private MiningResultServiceInterface service;

	public void setService(MiningResultServiceInterface service) {
		this.service = service;
	}

	/**
	 * Looks results up by project id string; getMiningResultsWS does the same by
	 * MiningProjectPath.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO getMiningResults(String projectId) throws MiningResultExceptionHolder {
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO retArg = service.getMiningResults(projectId);

		return retArg;
	}

	public com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO getMiningResultsWS(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder {
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO retArg = service.getMiningResultsWS(miningProjectPath);

		return retArg;
	}

	/**
	 * Both the result id and the project path are forwarded; the note content comes from the
	 * delegate.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO getMiningResultWSWithEMNote(String resultId, MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder {
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO retArg = service.getMiningResultWSWithEMNote(resultId, miningProjectPath);

		return retArg;
	}

	/**
	 * The location string is passed through unchanged as the lookup key.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO getMiningResultByMetadataPath(String sbipLocation) throws MiningResultExceptionHolder {
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO retArg = service.getMiningResultByMetadataPath(sbipLocation);

		return retArg;
	}

	/**
	 * resUseFlag is forwarded unchanged; this endpoint makes no decision from it.
	 */
	public void registerMiningResult(MiningProjectPath miningProjectPath, com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO miningResult, com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute resUseFlag) throws MiningResultExceptionHolder {
		service.registerMiningResult(miningProjectPath, miningResult, resUseFlag);

	}

	/**
	 * Deletes whatever ids the MiningResultIds holds in one delegate call.
	 */
	public void deleteMiningResultWS(MiningProjectPath miningProjectPath, MiningResultIds miningResultIds) throws MiningResultExceptionHolder {
		service.deleteMiningResultWS(miningProjectPath, miningResultIds);

	}

	public com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO getMiningResultById(String miningResultId) throws MiningResultExceptionHolder {
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO retArg = service.getMiningResultById(miningResultId);

		return retArg;
	}

	public void renameMiningResult(String miningResultId, String newName) throws MiningResultExceptionHolder {
		service.renameMiningResult(miningResultId, newName);

	}

	public void deregisterMiningResult(String miningResultId) throws MiningResultExceptionHolder {
		service.deregisterMiningResult(miningResultId);

	}

	/**
	 * Returns a stateful id for use with MiningResultInterfaceFlexEndpoint, not the delegate's own
	 * result.
	 */
	public String getMiningResult(MiningProjectPath miningProjectPath) throws MiningResultExceptionHolder {
		// Cleared first so no id left by an earlier call is held during the delegate call.
		StatefulServiceIdHolder.clear();
		// Return value discarded; only the id left in StatefulServiceResultIdHolder is used.
		service.getMiningResult(miningProjectPath);
		String retArgId = StatefulServiceResultIdHolder.getId();
		// Cleared after reading so the id does not carry into the next call.
		StatefulServiceResultIdHolder.clear();
		// remember the chosen cluster node so later calls on this stateful id go to the same node
		java.net.URI uri = StickyRandomPolicy.getRandomChoice();
		// Without a recorded choice nothing is stored, and MiningResultInterfaceFlexEndpoint will
		// find no URI for this id.
		if (uri != null) {
			com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.putObjectInSession( retArgId, uri.toString());
		}
		return retArgId;
	}
}
