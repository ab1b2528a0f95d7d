package com.ralnoro.ci.services.staging.persistence;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.dataobjects.Treatment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A store of staged treatments under lists of keys, whose row key is the keys joined with '-'. A
 * search answers the treatments of the engine's own search that are in effect on the date, unless
 * the engine filters the dates itself.
 */
public abstract class KeyedPersistenceEngine implements PersistenceEngine {

	public static final String KEY_SEPARATOR = "-";

	@Override
	public abstract void insert(List<String> keys, StagedTreatment treatment);

	@Override
	public abstract List<StagedTreatment> remove(List<String> keys, boolean retrieveTreatments);

	@Override
	public abstract long count(List<String> keys);

	/** The engine's search of the keys' treatments. */
	public abstract List<StagedTreatment> searchImpl(Date effectiveDate, List<String> keys);

	/** Whether search keeps only the treatments in effect on the date (else the engine's search does). */
	public boolean useClientDateFilters() {
		return true;
	}

	@Override
	public List<StagedTreatment> search(Date effectiveDate, List<String> keys) {
		List<StagedTreatment> found = searchImpl(effectiveDate, keys);
		if (!useClientDateFilters() || null == effectiveDate) {
			return found;
		}
		List<StagedTreatment> result = new ArrayList<StagedTreatment>();
		for (StagedTreatment st : found) {
			Treatment t = st.getTreatment();
			if (null == t || ((null == t.getStartDate() || !t.getStartDate().after(effectiveDate))
					&& (null == t.getEndDate() || !t.getEndDate().before(effectiveDate)))) {
				result.add(st);
			}
		}
		return result;
	}

	/** The row key of the keys: the keys joined with '-'. */
	protected String generateKey(List<String> keys) {
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append(KEY_SEPARATOR);
			}
			sb.append(key);
		}
		return sb.toString();
	}
}
