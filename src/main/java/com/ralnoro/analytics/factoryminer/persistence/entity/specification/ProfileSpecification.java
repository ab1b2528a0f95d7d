/*
 * Builds a Spring Data JPA specification limiting profile queries to profiles whose parent project
 * is the given project.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class ProfileSpecification {

    public static Specification<ProfileEntity> projectEquals(ProjectEntity projectEntity) {
        return new Specification<ProfileEntity>() {
            @Override
            public Predicate toPredicate(Root<ProfileEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // The attribute name "parentProject" is looked up on the profile entity model when
                // the repository runs the query, not when this specification is created, so a
                // mismatch surfaces only then.
                return builder.and(
                    builder.equal(variableRoot.get("parentProject"), projectEntity)
                );
            }
        };
    }
}
