/*
 * Reads tag rows from a temporary result table and collects them as TagItem objects. getSql
 * supplies the query, by default one over the uniquified temporary table unless setQuery was
 * called first, and processResults converts each row, trimming its text columns, into the list
 * returned by getTagItems.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.TagItem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FetchTagItemsFromTempData extends ResultSetExecutor {
	private String query;
	private List<TagItem> tagItems;

	public FetchTagItemsFromTempData() {
		tagItems = new ArrayList<TagItem>();
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public List<TagItem> getTagItems() {
		return tagItems;
	}

	@Override
	public String getSql() throws PAMException {
		// The default is chosen once and stored, so later calls return the same text; with
		// uniquifier 42 it selects from PAMTMP.allTagInfo_42.
		if (query == null)
			query = "select * from PAMTMP.allTagInfo_" + uniquifier;
		return query;
	}

	@Override
	public void processResults(ResultSet rs) throws PAMException {
		try {
			String tagTypeCode;
			String tagId;
			String tagName;
			String tagDesc;
			while (rs.next()) {
				// Type code and id are trimmed, so a null value in either of them ends the whole
				// read with a PAMException.
				tagTypeCode = rs.getString("TAGTYPECD").trim();
				tagId = rs.getString("TAGID").trim();
				// Name and description may be null and stay null rather than failing the read.
				tagName = trimOrNull(rs.getString("TAGNAME"));
				tagDesc = trimOrNull(rs.getString("TAGDESC"));
				TagItem vi = new TagItem(tagId, tagTypeCode, tagName, null, tagDesc);
				tagItems.add(vi);
			}
		} catch (Exception e) {
			// Rows added before a failure remain in tagItems even though the read throws.
			throw new PAMException("Failed to read tag data from SAS code", e);
		}
	}

	private static String trimOrNull(String value) {
		return value == null ? null : value.trim();
	}
}
