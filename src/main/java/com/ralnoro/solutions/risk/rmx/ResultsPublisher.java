package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;

/**
 * Publishes the results of a task (its detail data) for a session.
 */
public interface ResultsPublisher {
	void publishResults(RiskSession session, String taskCode, String detailDataList) throws Exception;
}
