/*
 * Builds a Spring Data JPA specification limiting project variable metadata queries to entries
 * whose parent project is the given project.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class ProjectVariableMetadataSpecification {

    public static Specification<ProjectVariableMetadataEntity> projectEquals(ProjectEntity projectEntity) {
        return new Specification<ProjectVariableMetadataEntity>() {
            @Override
            public Predicate toPredicate(Root<ProjectVariableMetadataEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // The equality is returned directly rather than inside a conjunction, which
                // selects the same rows; "parentProject" must name an attribute of the entity or
                // building the query fails.
                return builder.equal(variableRoot.get("parentProject"), projectEntity);
            }
        };
    }
}
