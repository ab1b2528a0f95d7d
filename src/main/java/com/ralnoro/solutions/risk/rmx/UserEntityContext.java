/*
 * Declares what a user can do within one entity: bind its shared entity context, list, find,
 * create and delete its playpens, and list its reports.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.solutions.risk.Capability;
import com.ralnoro.risk.common.RiskSession;
import java.util.List;
import java.util.Map;

/**
 * A user's view of an entity (an environment of the solution): its playpens, reports and capabilities.
 */
public interface UserEntityContext {
    void setContext(EntityContext entity);
    EntityContext getContext();
    String getName();
    /**
     * The playpen and report operations take the session they act for, while the name, context,
     * capabilities and report registry are read without one.
     */
    void deletePlaypen(RiskSession session, Playpen playpen) throws Exception;
    List<Playpen> getPlaypens(RiskSession session) throws Exception;
    Playpen getPlaypen(RiskSession session, String name) throws Exception;
    List<Map<String, Object>> getReports(RiskSession session) throws Exception;
    List<Capability> getCapabilities();
    ReportRegistry getReportRegistry() throws Exception;
    Playpen createPlaypen(RiskSession session, String name, String description, String application, String configSetIdToUse, double configSaveDateToUse) throws Exception;
}
