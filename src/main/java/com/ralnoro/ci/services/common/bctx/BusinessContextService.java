/*
 * Business context records, loaded one at a time or all together, in full or short form, then
 * merged, deleted, or locked by string id while edited.
 */
package com.ralnoro.ci.services.common.bctx;

import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.util.List;

public interface BusinessContextService {
	List<BusinessContextConciseVO> loadAllConcise();

	BusinessContextRecord load(String arg0, boolean arg1);

	/**
	 * In BusinessContextServiceImpl this answers false while another holder has the lock.
	 */
	boolean lock(String arg0);

	void unlock(String arg0);

	List<BusinessContextRecord> loadAll();

	void delete(String arg0);

	BusinessContextRecord load(String arg0);

	void merge(BusinessContextRecord arg0);

	BusinessContextConciseVO loadOneConcise(MetadataInterface arg0);

}
