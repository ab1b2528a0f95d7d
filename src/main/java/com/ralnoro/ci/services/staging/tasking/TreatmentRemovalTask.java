/*
 * Removes staged treatments through the persistence engine that PersistenceManager supplies. It
 * calls remove once for each combination of subject, channel, GUID and, when tracking codes are
 * given, tracking code. Each subject id is first turned into a salted key by
 * TreatmentRetrievalTask.subjectKey. The constructor only stores its arguments, and call gathers
 * every remove result into one list.
 */
package com.ralnoro.ci.services.staging.tasking;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.persistence.PersistenceEngine;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang.StringUtils;

/**
 * Removes the treatments staged for the subjects of a business context, under the keys that
 * TreatmentStorageTask keeps them (business context, channel, subject id code, subject key, treatment
 * GUID and, where given, tracking code). No channel codes means every channel, no GUIDs every
 * treatment. The removed treatments are answered where asked for.
 */
public class TreatmentRemovalTask implements Callable<List<StagedTreatment>> {

	private final String businessContextCode;
	private final String subjectIdCode;
	private final List<String> subjectIds;
	private final String subjectHashSalt;
	private final List<String> channelCodes;
	private final List<String> treatmentGuids;
	private final List<String> trackingCodes;
	private final boolean retrieveTreatments;

	public TreatmentRemovalTask(String businessContextCode, String subjectIdCode, List<String> subjectIds,
			String subjectHashSalt, List<String> channelCodes, List<String> treatmentGuids, List<String> trackingCodes,
			boolean retrieveTreatments) {
		this.businessContextCode = businessContextCode;
		this.subjectIdCode = subjectIdCode;
		this.subjectIds = subjectIds;
		this.subjectHashSalt = subjectHashSalt;
		this.channelCodes = channelCodes;
		this.treatmentGuids = treatmentGuids;
		this.trackingCodes = trackingCodes;
		this.retrieveTreatments = retrieveTreatments;
	}

	@Override
	public List<StagedTreatment> call() throws Exception {
		List<StagedTreatment> removed = new ArrayList<StagedTreatment>();
		// Null subject ids remove nothing and never reach the engine.
		if (null == subjectIds) {
			return removed;
		}
		PersistenceEngine engine = PersistenceManager.getPersistenceManager().getPersistenceEngine();
		// A null or empty channel list becomes one fixed marker element, so the loops still run
		// once per subject.
		List<String> channels = null == channelCodes || channelCodes.isEmpty() ? Collections.singletonList("???") : channelCodes;
		// GUIDs are handled the same way, with a marker of sixteen '?' characters.
		List<String> guids = null == treatmentGuids || treatmentGuids.isEmpty()
				? Collections.singletonList(StringUtils.repeat("?", 16)) : treatmentGuids;
		for (String subjectId : subjectIds) {
			// The salted key is computed once per subject and reused for every channel and GUID.
			String subjectKey = TreatmentRetrievalTask.subjectKey(subjectId, subjectHashSalt);
			for (String channel : channels) {
				for (String guid : guids) {
					// For example, 2 subjects, 3 channels, 1 GUID and no tracking codes give 6
					// remove calls, each with five keys.
					List<String> keys = new ArrayList<String>(Arrays.asList(businessContextCode, channel, subjectIdCode, subjectKey, guid));
					if (null == trackingCodes || trackingCodes.isEmpty()) {
						removed.addAll(engine.remove(keys, retrieveTreatments));
					} else {
						for (String trackingCode : trackingCodes) {
							// Each tracking code gets a fresh copy, so the five base keys stay
							// unchanged for the next code.
							List<String> trackedKeys = new ArrayList<String>(keys);
							trackedKeys.add(trackingCode);
							removed.addAll(engine.remove(trackedKeys, retrieveTreatments));
						}
					}
				}
			}
		}
		// Without retrieval the gathered list is dropped and an empty one returned.
		return retrieveTreatments ? removed : new ArrayList<StagedTreatment>();
	}
}
