/*
 * Declares the storage operations for jobs and what hangs off them: job rows, job log rows with
 * their summary info, and the links from jobs to models and data sources. Jobs are inserted,
 * deleted and found by id, or by name and UUID taken from a JobDTO. Logs are added, updated and
 * read by job, project, version or start date. Models and data sources are each stored on their
 * own and also as a link row tied to a job. readStarted is the only operation that declares a
 * checked exception, a log exception.
 */
package com.ralnoro.modelmanager.persistence.job;

import com.ralnoro.modelmanager.ws.client.dto.DataSourceDTO;
import com.ralnoro.modelmanager.ws.client.dto.DataSourceJobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.ModelDTO;
import com.ralnoro.modelmanager.ws.client.dto.ModelJobDTO;
import com.ralnoro.svcs.saslog.SASLogException;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes jobs, their logs, models and data sources.
 */
public interface MMJobDAOInterface
{
    void readStarted(String taskID, java.util.Date dateTime) throws SASLogException;
    void insertJob(JobDTO job);
    void deleteJob(String jobId);
    void deleteJobEntry(String jobId);
    List<JobDTO> queryJobByNameAndUUID(JobDTO job);
    JobDTO queryJobByJobId(String jobId);
    Object insertJobLog(JobLogDTO jobLog);
    List<JobLogDTO> getJobLogByName(String jobName);
    List<JobLogDTO> getJobLogByJobId(String jobId);
    List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO jobLog);
    List<JobLogInfoDTO> getJobLogInfoByName(String jobName);
    List<JobLogInfoDTO> getJobLogInfoByJobId(String jobId);
    List<JobLogInfoDTO> getJobLogInfoByJobUUID(String uuid);
    List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUUID);
    List<JobLogInfoDTO> getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType);
    List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName);
    List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUUID);
    List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName);
    List<JobLogInfoDTO> getJobLogInfoByIdStartDate(JobLogDTO jobLog);
    void updateJobLog(JobLogDTO jobLog);
    void updateJobLogById(JobLogDTO jobLog);
    void insertModel(ModelDTO model);
    void deleteModel(String modelId);
    void insertModelJob(ModelJobDTO model);
    void deleteModelJob(String id);
    void insertDS(DataSourceDTO ds);
    void deleteDS(String dsId);
    void insertDSJob(DataSourceJobDTO ds);
    void deleteDSJob(String id);
}
