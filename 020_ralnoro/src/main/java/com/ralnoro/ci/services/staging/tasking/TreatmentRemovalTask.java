package com.ralnoro.ci.services.staging.tasking;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.persistence.PersistenceEngine;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Removes the treatments staged for the given subjects of a business context from the staging store,
 * under the keys that TreatmentStorageTask stores them with: for the given channels (all channels
 * when none is given) and treatment GUIDs (all treatments when none is given). Tracking codes
 * are not among the store's keys: a request that names any removes nothing. The removed
 * treatments are answered when they are to be retrieved, else an empty list.
 */
public class TreatmentRemovalTask implements Callable<List<StagedTreatment>> {

	/** The store's wildcards for any channel and any treatment GUID. */
	private static final String ANY_CHANNEL = "???";
	private static final String ANY_GUID = "????????????????";

	private final String businessContextCode;
	private final String subjectIdCode;
	private final List<String> subjectIds;
	private final String subjectHashSalt;
	private final List<String> channelCodes;
	private final List<String> guids;
	private final List<String> trackingCodes;
	private final boolean retrieveTreatments;

	public TreatmentRemovalTask(String businessContextCode, String subjectIdCode, List<String> subjectIds,
			String subjectHashSalt, List<String> channelCodes, List<String> guids, List<String> trackingCodes,
			boolean retrieveTreatments) {
		this.businessContextCode = businessContextCode;
		this.subjectIdCode = subjectIdCode;
		this.subjectIds = subjectIds;
		this.subjectHashSalt = subjectHashSalt;
		this.channelCodes = channelCodes;
		this.guids = guids;
		this.trackingCodes = trackingCodes;
		this.retrieveTreatments = retrieveTreatments;
	}

	@Override
	public List<StagedTreatment> call() throws Exception {
		List<StagedTreatment> removed = new ArrayList<StagedTreatment>();
		if (null == subjectIds || (null != trackingCodes && !trackingCodes.isEmpty())) {
			return removed;
		}
		PersistenceEngine engine = PersistenceManager.getPersistenceManager().getPersistenceEngine();
		List<String> channels = null == channelCodes || channelCodes.isEmpty() ? Collections.singletonList(ANY_CHANNEL) : channelCodes;
		List<String> treatments = null == guids || guids.isEmpty() ? Collections.singletonList(ANY_GUID) : guids;
		for (String subjectId : subjectIds) {
			String subjectKey = TreatmentRetrievalTask.subjectKey(subjectId, subjectHashSalt);
			for (String channel : channels) {
				for (String guid : treatments) {
					removed.addAll(engine.remove(new ArrayList<String>(Arrays.asList(businessContextCode, channel,
							subjectIdCode, subjectKey, guid)), retrieveTreatments));
				}
			}
		}
		return removed;
	}
}
