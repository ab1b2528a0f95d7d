/* Stand-in for the platform's job execution service and its compute server (servers not available here): it takes each job and reports its state; no code runs here. */
package com.ralnoro.platform.standin;

import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Jobs made from the job requests sent: each is kept with its request and stays pending, since no
 * compute server is here to run its code; its state can be read and it can be canceled.
 */
@RestController
public class JobExecutionServiceStandIn {
    private static final String JOBS = "/jobExecution/jobs";
    private static final String JOB_TYPE = "application/vnd.sas.job.execution.job";

    private final Map<String, Job> jobs = new ConcurrentHashMap<>();

    @GetMapping({"/jobExecution", "/jobExecution/"})
    public Api root() {
        return new Api(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "jobs", JOBS, JOB_TYPE),
                FoldersServiceStandIn.link("POST", "create", JOBS, JOB_TYPE))));
    }

    @PostMapping(JOBS)
    @ResponseStatus(HttpStatus.CREATED)
    public Job createJob(@RequestBody JobRequest request) {
        Job job = new Job();
        job.setId(UUID.randomUUID().toString());
        job.setName(request.getName());
        job.setJobRequest(request);
        job.setState(Job.State.pending.name());
        job.setCreatedBy(Users.current());
        job.setCreationTimeStamp(new Date());
        job.setModifiedTimeStamp(job.getCreationTimeStamp());
        String self = JOBS + "/" + job.getId();
        job.setLinks(new ArrayList<>(Arrays.asList(
                FoldersServiceStandIn.link("GET", "self", self, JOB_TYPE),
                FoldersServiceStandIn.link("GET", "state", self + "/state", "text/plain"),
                FoldersServiceStandIn.link("PUT", "updateState", self + "/state", "text/plain"))));
        jobs.put(job.getId(), job);
        return job;
    }

    @GetMapping(JOBS)
    public ResourceCollection<Job> findJobs(@RequestParam(required = false) String state,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        return FoldersServiceStandIn.page(jobs.values().stream().filter(job -> state == null || state.equals(job.getState()))
                .collect(Collectors.toList()), start, limit);
    }

    @GetMapping(JOBS + "/{id}")
    public Job getJob(@PathVariable String id) {
        Job job = jobs.get(id);
        if (job == null) {
            throw new NotFoundException("No job " + id);
        }
        return job;
    }

    @GetMapping(value = JOBS + "/{id}/state", produces = "text/plain")
    public String getState(@PathVariable String id) {
        return getJob(id).getState();
    }

    /** Only a cancel is taken: a job that is not run here cannot be made to complete. */
    @PutMapping(value = JOBS + "/{id}/state", produces = "text/plain")
    public String putState(@PathVariable String id, @RequestParam(required = false) String value, @RequestBody(required = false) String body) {
        Job job = getJob(id);
        String wanted = value != null ? value : body == null ? null : body.trim();
        if (Job.State.canceled.name().equals(wanted)) {
            job.setState(wanted);
            job.setModifiedTimeStamp(new Date());
        }
        return job.getState();
    }
}
