/*
 * Loads the pairs of dimension type codes and fact table codes from
 * DIM_UI_COL_SEL_X_FACT_UI_TBL_SEL into two shared cached lists, and exposes those lists through
 * static getters. Each row appends one entry to both lists in the same step, so the entries at a
 * given index form one pair.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;

import java.util.List;

public class FetchDimensionFactAssociationMetadata extends ResultSetExecutor {

	/**
	 * Returns the list from the cache holder when it has entries, or null when it is null or
	 * empty, so callers can read null as nothing loaded yet.
	 */
	public static List<String> getDimensionTypeCodes() {
		List<String> cache = PAMSpringBeanLocator.getCacheHolder().getCachedDimFactAssocDimensionTypeCodes();
		List<String> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}
		
		return result;
	}
	
	/**
	 * Same rule as the dimension list; entry i here pairs with entry i there.
	 */
	public static List<String> getFactTypeCodes() {
		List<String> cache = PAMSpringBeanLocator.getCacheHolder().getCachedDimFactAssocFactTypeCodes();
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
		sb.append("DIM_UI_COL_SEL_X_FACT_UI_TBL_SEL");
		
		String sql = sb.toString();
		return sql;
	}

	@Override
	protected void processResults(java.sql.ResultSet rs) throws PAMException {
		try {
		while(rs.next()) {
			String dimensionTypeCode = rs.getString("DIM_TYPE_CD").trim();
			String factTypeCode = rs.getString("FACT_TBL_CD").trim();

			PAMSpringBeanLocator.getCacheHolder().getCachedDimFactAssocDimensionTypeCodes().add(dimensionTypeCode);
			PAMSpringBeanLocator.getCacheHolder().getCachedDimFactAssocFactTypeCodes().add(factTypeCode);
			}
		} catch (Exception e) {
			throw new PAMException("Failed to fetch mart dimension/fact association metadata", e);
		}
	}

}
