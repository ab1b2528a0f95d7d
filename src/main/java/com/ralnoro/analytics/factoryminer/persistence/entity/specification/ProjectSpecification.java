/*
 * Builds a Spring Data JPA specification limiting project queries to projects that reference the
 * given datasource.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class ProjectSpecification {

    public static Specification<ProjectEntity> findByDatasourceReference(DatasourceEntity datasource) {
        return new Specification<ProjectEntity>() {
            @Override
            public Predicate toPredicate(Root<ProjectEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // Projects are matched on their "datasource" association, so every project
                // pointing at the same datasource entity is returned; the single predicate inside
                // the conjunction selects the same rows as on its own.
                return builder.and(
                    builder.equal(root.get("datasource"), datasource)
                );
            }
        };
    }
}
