/*
 * Builds a Spring Data JPA specification limiting profile-segment queries to segments whose parent
 * profile is the given profile.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class ProfileSegmentSpecification {

    /**
     * The profile is captured by the returned specification and compared as an association, so
     * segments referring to that same profile entity match.
     */
    public static Specification<ProfileSegmentEntity> profileEquals(ProfileEntity profileEntity) {
        return new Specification<ProfileSegmentEntity>() {
            @Override
            public Predicate toPredicate(Root<ProfileSegmentEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // The one-element conjunction selects the same rows as the bare equality.
                return builder.and(
                    builder.equal(variableRoot.get("parentProfile"), profileEntity)
                );
            }
        };
    }
}
