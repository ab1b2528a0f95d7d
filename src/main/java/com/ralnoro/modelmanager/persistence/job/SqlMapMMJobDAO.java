/*
 * Persists Model Manager jobs, job logs, models, data sources and their links to jobs. Each method
 * hands a DTO or a key to one named SQL-map statement, using the session inherited from
 * AbstractSqlMapSASLogDAO. Every statement id passes through getNamespaceQualifiedOperation. The
 * methods share no state of their own, so they can be called in any order. Jobs can be removed in
 * two ways: deleteJob keeps the row and only changes its status, while deleteJobEntry sends the id
 * to a delete statement.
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
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.util.Date;
import java.util.List;

/**
 * Each public method makes a single session call and nothing here commits or rolls back, so
 * transaction behavior comes from how the inherited session is set up.
 */
public class SqlMapMMJobDAO extends AbstractSqlMapSASLogDAO implements MMJobDAOInterface {
  public SqlMapMMJobDAO() {
    // "MMJOB" is handed to the superclass, which supplies getNamespaceQualifiedOperation for
    // building every statement id below.
    super ("MMJOB");
  }
  /**
   * The body is empty, so a call has no effect and throws nothing despite the declared
   * SASLogException.
   */
  public void readStarted(String taskID, java.util.Date dateTime) throws SASLogException {
  }

    public void insertJob(JobDTO job) {
        getSqlSession().insert(getNamespaceQualifiedOperation("insertJob"), job);
    }

    public void deleteJob(String jobId) {
        // Don't actually delete the job entry; mark it as deleted
        JobDTO job = new JobDTO();
        // The parameter object carries only the id and the status "Deleted"; the updateJob
        // statement decides which columns it writes from it.
        job.setJobId(jobId);
        job.setStatus("Deleted");
        System.out.println("update job : " + jobId);
        getSqlSession().update(getNamespaceQualifiedOperation("updateJob"), job);
    }

  /**
   * Unlike deleteJob, this sends the bare id to a delete statement rather than updating a status.
   */
  public void deleteJobEntry(String jobId) {
    getSqlSession().delete(getNamespaceQualifiedOperation("deleteJobEntry"), jobId);
  }

  /**
   * The whole JobDTO is the parameter, so the statement reads the fields it needs from it; a list
   * is returned because more than one job may match.
   */
  public List<JobDTO> queryJobByNameAndUUID(JobDTO job) {
    List<JobDTO> jobs = getSqlSession().selectList(getNamespaceQualifiedOperation("queryJobByNameAndUUID"), job);
    return jobs;
  }
  
  public JobDTO queryJobByJobId(String jobId) {
    // The cast relies on the statement's result mapping producing a JobDTO.
    JobDTO job = (JobDTO) getSqlSession().selectOne(getNamespaceQualifiedOperation("queryJobByJobId"), jobId);
    return job;
  }  

  public Object insertJobLog(JobLogDTO jobLog) {
    // Returns whatever the session's insert call returns, typed as Object, not the inserted log
    // itself.
    return getSqlSession().insert(getNamespaceQualifiedOperation("insertJobLog"), jobLog);
  }

  public List<JobLogDTO> getJobLogByName(String jobName) {
    List<JobLogDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogByName"), jobName);
    return logs;
  }

  public List<JobLogDTO> getJobLogByJobId(String jobId) {
    List<JobLogDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogByJobId"), jobId);
    return logs;
  }

  /**
   * The JobLogDTO is used only as a parameter object; the statement picks out the fields it
   * filters on.
   */
  public List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO jobLog) {
    List<JobLogDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogByIdStartDate"), jobLog);
    return logs;
  }
  
  public List<JobLogInfoDTO> getJobLogInfoByName(String jobName) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByName"), jobName);
    return logs;
  }

  public List<JobLogInfoDTO> getJobLogInfoByJobId(String jobId) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByJobId"), jobId);
    return logs;
  }

  public List<JobLogInfoDTO> getJobLogInfoByJobUUID(String uuid) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByJobUUID"), uuid);
    return logs;
  }
  
  
  public List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUUID) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByProjectUUID"), projectUUID);
    return logs;
  }
  
  public List<JobLogInfoDTO> getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType) {
      // The two strings are packed into a JobDTO because the statement takes one parameter object;
      // only the project UUID and action type are set on it.
      JobDTO jobDTO=new JobDTO();
      jobDTO.setProjectUuid(projectUUID);
      jobDTO.setActionType(actionType);
      List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByProjectUUIDActionType"), jobDTO);
      return logs;
    }

  public List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByProjectName"), projectName);
    return logs;
  }
  
  
  public List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUUID) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByVersionUUID"), versionUUID);
    return logs;
  }

  public List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByVersionName"), versionName);
    return logs;
  }
  
  public List<JobLogInfoDTO> getJobLogInfoByIdStartDate(JobLogDTO jobLog) {
    List<JobLogInfoDTO> logs = getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByIdStartDate"), jobLog );
    return logs;
  }

  public void updateJobLog(JobLogDTO jobLog) {
    getSqlSession().update(getNamespaceQualifiedOperation("updateJobLog"), jobLog);    
  }

  /**
   * Takes the same DTO as updateJobLog and differs only in the statement it names, so the mapped
   * SQL decides which fields identify the row.
   */
  public void updateJobLogById(JobLogDTO jobLog) {
    getSqlSession().update(getNamespaceQualifiedOperation("updateJobLogById"), jobLog);    
  }

    /**
     * Models, data sources and their job links follow one pattern: inserts pass the whole DTO, and
     * deletes pass only the string key.
     */
    public void insertModel(ModelDTO model) {
        getSqlSession().insert(getNamespaceQualifiedOperation("insertModel"), model);
    }

    public void deleteModel(String modelId) {
        getSqlSession().delete(getNamespaceQualifiedOperation("deleteModel"), modelId);
    }

    public void insertModelJob(ModelJobDTO model) {
        getSqlSession().insert(getNamespaceQualifiedOperation("insertModelJob"), model);
    }

    public void deleteModelJob(String id) {
        getSqlSession().delete(getNamespaceQualifiedOperation("deleteModelJob"), id);
    }

    public void insertDS(DataSourceDTO ds) {
        getSqlSession().insert(getNamespaceQualifiedOperation("insertDatasource"), ds);
    }

    public void deleteDS(String dsId) {
        getSqlSession().delete(getNamespaceQualifiedOperation("deleteDatasource"), dsId);
    }

    public void insertDSJob(DataSourceJobDTO ds) {
        getSqlSession().insert(getNamespaceQualifiedOperation("insertDatasourceJob"), ds);
    }
    
    public void deleteDSJob(String id) {
        getSqlSession().delete(getNamespaceQualifiedOperation("deleteDatasourceJob"), id);
    }
    
}
