/*
 * Builds a Spring Data JPA specification limiting profile-target queries to targets whose parent
 * profile is the given profile.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class ProfileTargetSpecification {

    /**
     * The returned specification holds the profile and builds a fresh predicate each time a
     * repository calls toPredicate with its own query and builder.
     */
    public static Specification<ProfileTargetEntity> profileEquals(ProfileEntity profileEntity) {
        return new Specification<ProfileTargetEntity>() {
            @Override
            public Predicate toPredicate(Root<ProfileTargetEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                return builder.and(
                    builder.equal(variableRoot.get("parentProfile"), profileEntity)
                );
            }
        };
    }
}
