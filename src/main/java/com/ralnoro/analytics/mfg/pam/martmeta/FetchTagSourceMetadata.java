/*
 * Loads tag source definitions from TAG_TBL into a shared cached list. Each row becomes one
 * TagSourceMetadataItem linking a tag type code to a fact table code and to the table and column
 * names that hold tag data. Static methods return that list, or null when it is empty, and find
 * one item by tag type code or by fact table code.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.TagSourceMetadataItem;

import java.sql.ResultSet;
import java.util.List;

public class FetchTagSourceMetadata extends ResultSetExecutor {

	
	public static List<TagSourceMetadataItem> getTagSourceMetadataItems() {
		List<TagSourceMetadataItem> cache = PAMSpringBeanLocator.getCacheHolder().getCachedTagSourceMetadataItems();
		List<TagSourceMetadataItem> result = null;
		if (cache != null && cache.size() != 0) {
			result = cache;
		}

		return result;
	}
	
	/**
	 * Returns the first cached item whose tag type code matches ignoring case, or null.
	 */
	public static TagSourceMetadataItem getTagSourceItemByTypeCode(String tagTypeCode) {
		TagSourceMetadataItem found = null;
		for (TagSourceMetadataItem tsmi : PAMSpringBeanLocator.getCacheHolder().getCachedTagSourceMetadataItems()) {
			if (tsmi.getTagTypeCode().equalsIgnoreCase(tagTypeCode)) {
				found = tsmi;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Returns only the first match in load order, so when several tag sources share a fact table
	 * code the others are not reachable here.
	 */
	public static TagSourceMetadataItem getTagSourceItemByFactTableCode(String factTableCode) {
		TagSourceMetadataItem found = null;
		for (TagSourceMetadataItem tsmi : PAMSpringBeanLocator.getCacheHolder().getCachedTagSourceMetadataItems()) {
			if (tsmi.getFactTableCode().equalsIgnoreCase(factTableCode)) {
				found = tsmi;
				break;
			}
		}
		
		return found;
	}
	
	// ---- ResultSetExecutor methods are below ----
	@Override
	protected String getSql() {
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(ci.getLibraryName("PAMAPP_LIBREF")).append(".");
		sb.append("TAG_TBL");
		
		String sql = sb.toString();
		return sql;
	}

	@Override
	protected void processResults(ResultSet rs) throws PAMException {
		try {
			while (rs.next()) {
				// A null in any column throws on trim and is rethrown as PAMException; rows
				// appended before it stay cached.
				String tagTypeCode = rs.getString("TAG_TYPE_CD").trim();
				String factTableCode = rs.getString("FACT_TBL_CD").trim();
				String tableName = rs.getString("TAG_COL_TBL_NM").trim();
				String retainedKeyColumn = rs.getString("RETAINED_KEY_COL_NM").trim();
				String tagIdColumn = rs.getString("TAG_ID_COL_NM").trim();
				String tagNameColumn = rs.getString("TAG_NAME_COL_NM").trim();
				String tagDescriptionColumn = rs.getString("TAG_DESC_COL_NM").trim();
				
				TagSourceMetadataItem tmi = new TagSourceMetadataItem(tagTypeCode, factTableCode, tableName,
						retainedKeyColumn, tagIdColumn, tagNameColumn, tagDescriptionColumn);

				PAMSpringBeanLocator.getCacheHolder().getCachedTagSourceMetadataItems().add(tmi);
			}
		} catch (Exception e) {
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_MART_METADATA_TXT, e);
		}

	}

}
