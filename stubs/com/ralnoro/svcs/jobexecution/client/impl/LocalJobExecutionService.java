package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's job execution and job retrieval services (the SAS tier's jobs): the service takes a
 * job, keeps it and reports it completed, each task with its state; no SAS server runs here, so no SAS code runs and
 * a task's SAS log is empty. A task's output parameters are the values that the SAS tier's session assigns under
 * those names (the settings given to the service, e.g. a libref's macro variable), else empty.
 */
public class LocalJobExecutionService implements JobExecutionServiceInterface, JobRetrievalServiceInterface {

    /** A job that the retrieval service makes: its name, how it runs and its tasks. */
    static final class Job implements JobInterface {
        String name;
        JobExecutionType executionType;
        final List<Task> tasks = new ArrayList<Task>();

        public void addTask(SASTaskInterface task) { tasks.add((Task) task); }
        public void setExecutionType(JobExecutionType type) { this.executionType = type; }
        public void setName(String name) { this.name = name; }
        public void setReusingConnections(boolean reusing) { }
    }

    private final Map<String, JobStatus> statuses = new ConcurrentHashMap<String, JobStatus>();
    private final Map<String, JobResults> results = new ConcurrentHashMap<String, JobResults>();
    private Properties sessionValues = new Properties();

    /** The values that the SAS tier's session assigns, by name. */
    public void setSessionValues(Properties sessionValues) { this.sessionValues = sessionValues; }

    public JobInterface newJob() { return new Job(); }

    public Object newTask(TaskType type) {
        return type == TaskType.STORED_PROCESS ? new StoredProcessTask() : new SASTask();
    }

    public String submitJob(JobInterface job) throws JobExecutionException {
        String id = UUID.randomUUID().toString();
        Date now = new Date();
        JobStatus status = new JobStatus();
        status.setID(id);
        status.setSubmittedTime(now);
        status.setQueuedTime(now);
        status.setStartedTime(now);
        JobResults jobResults = new JobResults();
        for (Task task : ((Job) job).tasks) {
            TaskResults taskResults = new TaskResults();
            for (String name : task.getOutputParameterNames()) {
                taskResults.getOutputParameters().put(name, sessionValues.getProperty(name, ""));
            }
            jobResults.putResultsForTask(task.getName(), taskResults);
            TaskStatus taskStatus = new TaskStatus();
            taskStatus.setExecutionState(new ExecutionState("COMPLETED"));
            taskStatus.setCompletionCode(CompletionCode.NORMAL);
            status.getTaskStatus().add(taskStatus);
        }
        status.setCompletedTime(new Date());
        status.setExecutionState("COMPLETED");
        status.setSubmitted(true);
        status.setCompleted(true);
        statuses.put(id, status);
        results.put(id, jobResults);
        return id;
    }

    public String submitJobAndWait(JobInterface job) throws JobExecutionException { return submitJob(job); }

    public JobStatus getJobStatus(String jobId) throws JobExecutionException { return job(statuses, jobId); }

    public JobResults getJobResults(String jobId) throws JobExecutionException { return job(results, jobId); }

    @SuppressWarnings("unchecked")
    public <L> L getSASLogSegment(String jobId, String taskName, int first, int last) throws JobExecutionException {
        job(statuses, jobId);
        return (L) new LogLineItemList();
    }

    public void cancelJob(String jobId) throws JobException { }

    public void releaseJob(String jobId) throws JobException {
        statuses.remove(jobId);
        results.remove(jobId);
    }

    private static <V> V job(Map<String, V> jobs, String jobId) throws JobExecutionException {
        V v = jobs.get(jobId);
        if (v == null) {
            throw new JobExecutionException("No job " + jobId);
        }
        return v;
    }
}
