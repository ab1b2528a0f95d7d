package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;

/** Stores and finds {@link JobEntity} rows. */
public interface JobRepository extends BaseRepository<JobEntity, String> {

    /** Gives every job of the project the status code. */
    @Transactional
    @Modifying
    @Query("update JobEntity j set j.statusCode = ?2 where j.parentProject = ?1")
    int updateProjectJobStatus(ProjectEntity project, int statusCode);

    /**
     * Schedules, under the ticket, the project's jobs that need a run or ended canceled, in error
     * or failed.
     */
    @Transactional
    @Modifying
    @Query("update JobEntity j set j.statusCode = ?1, j.jobTicketEntity = ?2 where j.parentProject = ?3 "
            + "and j.statusCode in (?4, ?5, ?6, ?7)")
    int updateProjectJobStatus(Integer scheduled, JobTicketEntity jobTicket, ProjectEntity project, Integer runNeeded,
            Integer canceled, Integer error, Integer failed);

    /** Gives every job of the project that is not excluded the status code for a needed run. */
    @Transactional
    @Modifying
    @Query("update JobEntity j set j.statusCode = ?2 where j.parentProject = ?1 and j.statusCode <> ?3")
    int setProjectJobStatusToRunNeeded(ProjectEntity project, int runNeeded, int excluded);
}
