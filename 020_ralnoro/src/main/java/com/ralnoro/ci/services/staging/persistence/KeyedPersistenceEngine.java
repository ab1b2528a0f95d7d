package com.ralnoro.ci.services.staging.persistence;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;

import java.util.Date;
import java.util.List;

/** A store of staged treatments under lists of keys. */
public interface KeyedPersistenceEngine {

	void insert(List<String> keys, StagedTreatment treatment);

	/** Removes the treatments of the keys, answering them when asked to. */
	List<StagedTreatment> remove(List<String> keys, boolean retrieveTreatments);

	/** The treatments of the keys that are in effect on that date. */
	List<StagedTreatment> search(Date effectiveDate, List<String> keys);

	long count(List<String> keys);
}
