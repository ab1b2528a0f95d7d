/*
 * Declares one factory method that builds an HpRiskConnection from a session, resource info,
 * connection type, resource type, handle and data map.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.risk.common.RiskSession;

import java.util.Map;

public interface HpRiskConnectionFactory {
	HpRiskConnection newConnection(RiskSession riskSession, ResourceInfo resourceInfo,
			int connectionType, ResourceType resourceType, Object handle,
			Map<String, Object> data) throws Exception;
}
