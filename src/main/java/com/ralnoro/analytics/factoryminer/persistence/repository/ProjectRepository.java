package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;

import java.util.List;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;

/** Stores and finds {@link ProjectEntity} rows. */
public interface ProjectRepository extends BaseRepository<ProjectEntity, String> {

    /** The number of the project's models in each run status, as rows of status name and count. */
    @Query("select s.internalName, count(m) from ModelEntity m join m.status s where m.parentProject.id = ?1 group by s.internalName")
    List<Object[]> getRunStatusList(String projectId);

    @Query("select p.profile.id from ProjectEntity p where p.id = ?1")
    String getProfileId(String projectId);

    /** Releases the locks that the HTTP session holds; answers how many projects it unlocked. */
    @Transactional
    @Modifying
    @Query("update ProjectEntity p set p.lockedInSession = null where p.lockedInSession = ?1")
    int unlockProjectsForSession(String httpSessionId);
}
