/*
 * Adds JPQL lookups of PreferenceEntity rows by their parent project's id. These can be narrowed
 * to a user, and then to one preference id or key.
 */
package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;

import java.util.List;
import org.springframework.data.jpa.repository.Query;

/** Stores and finds {@link PreferenceEntity} rows. */
public interface PreferenceRepository extends BaseRepository<PreferenceEntity, String> {

    @Query("select p from PreferenceEntity p where p.parentProject.id = ?1")
    List<PreferenceEntity> getPreferences(String projectId);

    @Query("select p from PreferenceEntity p where p.parentProject.id = ?1 and p.userId = ?2")
    List<PreferenceEntity> getPreferencesForUser(String projectId, String userId);

    /**
     * A query with a single result gives null when no row matches, and Spring Data throws when
     * more than one row matches rather than picking one.
     */
    @Query("select p from PreferenceEntity p where p.parentProject.id = ?1 and p.userId = ?2 and p.id = ?3")
    PreferenceEntity getPreferenceForUser(String projectId, String userId, String preferenceId);

    @Query("select p from PreferenceEntity p where p.parentProject.id = ?1 and p.userId = ?2 and p.key = ?3")
    PreferenceEntity getPreferenceForUserByKey(String projectId, String userId, String key);
}
