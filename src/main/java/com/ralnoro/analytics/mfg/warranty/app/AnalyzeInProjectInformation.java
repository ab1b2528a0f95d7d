/*
 * Holds one drill-down request (user id, report id, category, alert id, run group), fixed at
 * construction, and answers two questions about it. isValid accepts either a report drill-down or
 * a category/alert/run-group drill-down. isUserMatches checks that the request belongs to the
 * logged-in user.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.nls.collator.SASStringComparator;

import java.io.Serializable;

public class AnalyzeInProjectInformation implements Serializable {
	
	private static final long serialVersionUID = 16448L;
	
	private String userId;
	private String reportId;
	private String category; 
	private String alertId;
	private String runGroup;
	
	public AnalyzeInProjectInformation(String userId, String reportId, String eiCategory, String alertId, String runGroup) {
		this.userId = userId;
		this.category = eiCategory;
		this.alertId = alertId;
		this.runGroup = runGroup;
		this.reportId = reportId;
	}

	public String getRunGroup() {
		return runGroup;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getReportId() {
		return reportId;
	}
	
	public boolean isUserMatches() {
		boolean result = false;
		String newUserId = userId;

		SASStringComparator comparator = UserUtil.getComparator();
		String loggedInUserId = UserUtil.getUserId();
		// The comparator from UserUtil decides the match, so ids that it treats as equal match
		// even when String.equals would not.
		if (comparator.compare(loggedInUserId, newUserId) == 0) {
			result = true;
		}		

		return result;
	}

	public boolean isValid() {
		boolean isValid = false;
		if (isReportsDrillDown() || isEIDrillDown()) {
			isValid = true;
		}
		return isValid;
	}

	boolean isEIDrillDown() {
		boolean result = false;
		// These values are not trimmed, so a category of " " counts as present.
		if (category != null && category.length() > 0 && 
				alertId != null && alertId.length() > 0 && 
				runGroup != null && runGroup.length() > 0) {
			result = true;
		}
		return result;
	}
	
	boolean isReportsDrillDown() {
		boolean result = false;
		// Trimming rejects a whitespace-only report id such as "  ".
		if (reportId != null && reportId.trim().length() > 0) {
			result = true;
		}
		return result;
	}

	protected String getCategory() {
		return category;
	}

	protected String getAlertId() {
		return alertId;
	}
}
