package com.ralnoro.ci.services.staging.tasking;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.persistence.PersistenceEngine;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import java.util.Arrays;
import java.util.List;

/**
 * Stages treatments for the subjects of a business context and channel: each subject's treatments
 * are kept under the keys business context, channel, subject id code, the subject id (hashed with
 * the salt where one is given, as TreatmentRetrievalTask reads them), the treatment's GUID and its
 * tracking code (so that TreatmentRemovalTask finds them by GUID and tracking code).
 */
public class TreatmentStorageTask implements Runnable {

	private final String businessContextCode;
	private final String channelCode;
	private final String subjectIdCode;
	private final List<String> subjectIds;
	private final String subjectHashSalt;
	private final List<StagedTreatment> treatments;

	public TreatmentStorageTask(String businessContextCode, String channelCode, String subjectIdCode,
			List<String> subjectIds, String subjectHashSalt, List<StagedTreatment> treatments) {
		this.businessContextCode = businessContextCode;
		this.channelCode = channelCode;
		this.subjectIdCode = subjectIdCode;
		this.subjectIds = subjectIds;
		this.subjectHashSalt = subjectHashSalt;
		this.treatments = treatments;
	}

	@Override
	public void run() {
		if (null == subjectIds || null == treatments) {
			return;
		}
		PersistenceEngine engine = PersistenceManager.getPersistenceManager().getPersistenceEngine();
		try {
			for (String subjectId : subjectIds) {
				String subjectKey = TreatmentRetrievalTask.subjectKey(subjectId, subjectHashSalt);
				for (StagedTreatment treatment : treatments) {
					engine.insert(Arrays.asList(businessContextCode, channelCode, subjectIdCode, subjectKey,
							treatment.getTreatment().getGuid(), treatment.getTreatment().getTrackingCode()), treatment);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
