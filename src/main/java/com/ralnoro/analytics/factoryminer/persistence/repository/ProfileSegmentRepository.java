package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;

import java.util.List;
import org.springframework.data.jpa.repository.Query;

/** Stores and finds {@link ProfileSegmentEntity} rows. */
public interface ProfileSegmentRepository extends BaseRepository<ProfileSegmentEntity, String> {

    /** The number of the segment's models in each run status, as rows of status name and count. */
    @Query("select s.internalName, count(m) from ModelEntity m join m.status s where m.parentProfileSegment.id = ?1 group by s.internalName")
    List<Object[]> getRunStatusList(String segmentId);
}
