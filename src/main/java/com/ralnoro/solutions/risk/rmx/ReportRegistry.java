/*
 * Declares per-session report operations: listing reports as row maps, fetching one report's
 * content or log as raw bytes by name, and deleting reports by id.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;

import java.util.List;
import java.util.Map;

public interface ReportRegistry {
    public List<Map<String, Object>> getReports(RiskSession riskSession) throws Exception;
    public byte[] getReportContent(RiskSession riskSession, String reportName) throws Exception;
    public byte[] getReportLog(RiskSession riskSession, String reportName) throws Exception;
    public void deleteReports(RiskSession riskSession, String reportId) throws Exception;
}
