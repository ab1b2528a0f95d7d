/*
 * Adds a delete by project id to the BaseRepository operations.
 */
package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainProcessEntity;

import org.springframework.transaction.annotation.Transactional;

/** Stores and finds {@link BatchRetrainProcessEntity} rows. */
public interface BatchRetrainProcessRepository extends BaseRepository<BatchRetrainProcessEntity, String> {

    /**
     * Spring Data derives this from the name: it loads each row whose projectId matches and
     * removes it, and no match removes nothing.
     */
    @Transactional
    void removeByProjectId(String projectId);
}
