/*
 * Typed ResourceCollection of job execution Job items, created with start 0, version 1 and the job
 * JSON accept type. getItems delegates to the superclass list typed as Job.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.jobexecution.representations.Job;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "jobCollection",
          description = "NOTE - This is not visible externally."
)
public class JobCollection extends ResourceCollection<Job> {

    public JobCollection() {
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.job.execution.job+json");
    }

    @Override
    public List<Job> getItems() {
        return super.getItems();
    }
}
