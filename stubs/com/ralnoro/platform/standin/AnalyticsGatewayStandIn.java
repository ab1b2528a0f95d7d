/* Stand-in for the platform's analytics gateway (a server not available here): its route that makes a pipeline in a project. */
package com.ralnoro.platform.standin;

import com.ralnoro.analytics.gateway.service.helpers.AnalyticsPipelineService;
import com.ralnoro.analytics.pipeline.representations.Pipeline;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Makes a project's pipeline as the gateway does, through the gateway's pipeline helper: the
 * pipeline at the analytics pipelines service, and a pipeline folder in the project's folder that
 * holds it (the folder through which the project's pipeline routes find it).
 */
@RestController
public class AnalyticsGatewayStandIn {

    @Autowired
    private AnalyticsPipelineService analyticsPipelineService;

    @PostMapping("/analyticsGateway/projects/{projectId}/pipelines")
    @ResponseStatus(HttpStatus.CREATED)
    public Pipeline createPipeline(@PathVariable String projectId, @RequestBody Pipeline pipeline) {
        return analyticsPipelineService.createPipeline(projectId, pipeline);
    }
}
