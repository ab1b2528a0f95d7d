package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;

import java.util.List;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;

/** Stores and finds {@link ModelEntity} rows. */
public interface ModelRepository extends BaseRepository<ModelEntity, String> {

    /** Gives every model of the project the status. */
    @Transactional
    @Modifying
    @Query("update ModelEntity m set m.status = ?2 where m.parentProject = ?1")
    int updateProjectModelStatus(ProjectEntity project, RunStatusEntity status);

    /** Gives every model of the project that is not excluded the status RUN_NEEDED. */
    @Transactional
    @Modifying
    @Query("update ModelEntity m set m.status = (select r from RunStatusEntity r where r.internalName = 'RUN_NEEDED') "
            + "where m.parentProject = ?1 and (m.status is null or m.status not in "
            + "(select x from RunStatusEntity x where x.internalName = 'EXCLUDED'))")
    int setProjectModelStatusToRunNeeded(ProjectEntity project);

    /** Schedules the project's models that need a run or ended canceled, in error or failed. */
    @Transactional
    @Modifying
    @Query("update ModelEntity m set m.status = ?1 where m.parentProject = ?2 and m.status in (?3, ?4, ?5, ?6)")
    int updateProjectModelStatus(RunStatusEntity scheduled, ProjectEntity project, RunStatusEntity runNeeded,
            RunStatusEntity canceled, RunStatusEntity error, RunStatusEntity failed);

    /** Schedules the segment's models that need a run or ended canceled, in error or failed. */
    @Transactional
    @Modifying
    @Query("update ModelEntity m set m.status = ?1 where m.parentProfileSegment = ?2 and m.status in (?3, ?4, ?5, ?6)")
    int updateSegmentModelStatus(RunStatusEntity scheduled, ProfileSegmentEntity segment, RunStatusEntity runNeeded,
            RunStatusEntity canceled, RunStatusEntity error, RunStatusEntity failed);

    /** Schedules the target's models that need a run or ended canceled, in error or failed. */
    @Transactional
    @Modifying
    @Query("update ModelEntity m set m.status = ?1 where m.parentProfileTarget = ?2 and m.status in (?3, ?4, ?5, ?6)")
    int updateTargetModelStatus(RunStatusEntity scheduled, ProfileTargetEntity target, RunStatusEntity runNeeded,
            RunStatusEntity canceled, RunStatusEntity error, RunStatusEntity failed);

    long countByJobEntityHasEverBeenRunIsNotNullAndParentProjectFlowIs(ProjectFlowEntity projectFlow);
}
