package com.ralnoro.risk.scenariorepo.api;

import org.springframework.http.MediaType;

/** Stand-in for the platform's risk scenario repository API (outside code): the media types of its resources. */
public final class ScenarioRepoAPI {

    public static final MediaType SCENARIO_MEDIA_TYPE = MediaType.valueOf("application/vnd.sas.risk.scenario+json;charset=utf-8");
    public static final MediaType REPORT_MEDIA_TYPE = MediaType.valueOf("application/vnd.sas.risk.scenario.report+json;charset=utf-8");
    public static final MediaType EXPORT_SUMMARY_MEDIA_TYPE = MediaType.valueOf("application/vnd.sas.risk.scenario.export.summary+json;charset=utf-8");

    private ScenarioRepoAPI() {
    }
}
