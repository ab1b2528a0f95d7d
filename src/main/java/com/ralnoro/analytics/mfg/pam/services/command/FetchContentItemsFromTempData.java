package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.ContentItem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Extracts the ContentItem objects from a temp dataset
 */
public class FetchContentItemsFromTempData extends ResultSetExecutor {

	private String query;
	private List<ContentItem> contentItems = new ArrayList<ContentItem>();

	/**
	 * Public Constructor
	 */
	public FetchContentItemsFromTempData() {
		super();
	}

	/**
	 * Sets the sql query to be used to display the list of content items
	 * @param query The sql query used to display the list of content items
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	public List<ContentItem> getContentItems() {
		return contentItems;
	}

	@Override
	public String getSql() throws PAMException {
		// When no query was set, the default table name is built from the uniquifier and cached. A
		// later setQuery still replaces it.
		if (query == null) {
			this.query = "select * from PAMTMP.allContentInfo_" + uniquifier;
		}
		return query;
	}

	@Override
	public void processResults(ResultSet rs) throws PAMException {
		try {
			while (rs.next()) {
				// Source and id are trimmed, so a null in either of them throws. The catch below
				// wraps that as a PAMException, and rows already read stay in contentItems.
				String sourceTypeCode = rs.getString("CONTENT_SOURCE_CD").trim();
				String id = rs.getString("CONTENT_ID").trim();
				String name = trimOrNull(rs.getString("CONTENT_NAME"));
				String desc = trimOrNull(rs.getString("CONTENT_DESC"));

				ContentItem vi = new ContentItem(id, sourceTypeCode, name, null,
						desc);
				contentItems.add(vi);
			}
		} catch (Exception e) {
			throw new PAMException("Failed to read tag data from SAS code",
					e);
		}
	}

	private static String trimOrNull(String value) {
		return value == null ? null : value.trim();
	}

}
