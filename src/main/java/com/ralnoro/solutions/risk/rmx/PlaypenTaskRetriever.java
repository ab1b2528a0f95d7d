/*
 * Declares three lookups that each take a desktop session and a playpen and return task
 * descriptors, split into analysis, configuration and report tasks; each implementation decides
 * which descriptors fall into each group.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.MetaDescriptor;

import java.util.List;

/**
 * A strategy for retrieving stored process
 * choices for a playpen.
 */
public interface PlaypenTaskRetriever {

	List<MetaDescriptor> getAnalysisTasks(RiskSession desktopSession, Playpen playpen) throws Exception;
	List<MetaDescriptor> getConfigurationTasks(RiskSession desktopSession, Playpen playpen) throws Exception;
	List<MetaDescriptor> getReportTasks(RiskSession desktopSession, Playpen playpen) throws Exception;
	
}
