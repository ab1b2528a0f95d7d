/*
 * Loads pairs of dimension type codes and tag type codes from DIM_UI_COL_SEL_X_TAG_TBL into two
 * shared cached lists. Each row appends to both lists in the same step, so index i of one pairs
 * with index i of the other. The static getters return those lists, or null when a list is empty.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;

import java.util.List;

public class FetchDimensionTagAssociationMetadata extends ResultSetExecutor {

	public static List<String> getDimensionTypeCodes() {
		List<String> cache = PAMSpringBeanLocator.getCacheHolder().getCachedDimTagAssocDimensionTypeCodes();
		List<String> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}
		
		return result;
	}
	
	/**
	 * Returns the list held under getCachedDimTagAssocFactTypeCodes, which processResults fills
	 * with TAG_TYPE_CD values.
	 */
	public static List<String> getTagSourceTypeCodes() {
		List<String> cache = PAMSpringBeanLocator.getCacheHolder().getCachedDimTagAssocFactTypeCodes();
		List<String> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}
		
		return result;
	}

	// ---- ResultSetExecutor methods are below ----
	@Override
	protected String getSql() {
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(ci.getLibraryName("PAMAPP_LIBREF")).append(".");
		sb.append("DIM_UI_COL_SEL_X_TAG_TBL");
		
		String sql = sb.toString();
		return sql;
	}

	@Override
	protected void processResults(java.sql.ResultSet rs) throws PAMException {
		try {
		while(rs.next()) {
			// A null code throws on trim and is rethrown as PAMException.
			String dimensionTypeCode = rs.getString("DIM_TYPE_CD").trim();
			String tagTypeCode = rs.getString("TAG_TYPE_CD").trim();

			PAMSpringBeanLocator.getCacheHolder().getCachedDimTagAssocDimensionTypeCodes().add(dimensionTypeCode);
			PAMSpringBeanLocator.getCacheHolder().getCachedDimTagAssocFactTypeCodes().add(tagTypeCode);
			}
		} catch (Exception e) {
			throw new PAMException("Failed to fetch mart dimension/fact association metadata", e);
		}
	}

}
