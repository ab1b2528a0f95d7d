package com.ralnoro.ci.services.staging.tasking;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Retrieves the treatments staged for the subjects of a business context and channel that are in
 * effect on the date, from the staging store: each subject's treatments are kept under the keys
 * business context, channel, subject id code and the subject id (hashed with the salt where one is
 * given).
 */
public class TreatmentRetrievalTask implements Callable<List<StagedTreatment>> {

	private final String businessContextCode;
	private final String channelCode;
	private final String subjectIdCode;
	private final List<String> subjectIds;
	private final String subjectHashSalt;
	private final Date date;

	public TreatmentRetrievalTask(String businessContextCode, String channelCode, String subjectIdCode,
			List<String> subjectIds, String subjectHashSalt, Date date) {
		this.businessContextCode = businessContextCode;
		this.channelCode = channelCode;
		this.subjectIdCode = subjectIdCode;
		this.subjectIds = subjectIds;
		this.subjectHashSalt = subjectHashSalt;
		this.date = date;
	}

	@Override
	public List<StagedTreatment> call() throws Exception {
		List<StagedTreatment> found = new ArrayList<StagedTreatment>();
		if (null == subjectIds) {
			return found;
		}
		for (String subjectId : subjectIds) {
			found.addAll(PersistenceManager.getPersistenceManager().getPersistenceEngine().search(date,
					Arrays.asList(businessContextCode, channelCode, subjectIdCode, subjectKey(subjectId, subjectHashSalt))));
		}
		return found;
	}

	/** The subject id as kept in the keys: without a salt itself, else the hex SHA-256 of the salt and the id. */
	static String subjectKey(String subjectId, String salt) throws Exception {
		if (null == salt || salt.isEmpty()) {
			return subjectId;
		}
		byte[] hash = MessageDigest.getInstance("SHA-256").digest((salt + subjectId).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : hash) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
