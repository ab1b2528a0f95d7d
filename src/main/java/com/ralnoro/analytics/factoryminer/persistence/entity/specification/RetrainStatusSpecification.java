/*
 * Builds a Spring Data JPA specification that finds retrain statuses whose internal name equals
 * the given string.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class RetrainStatusSpecification {

    public static Specification<RetrainStatusEntity> findByName(String name) {
        return new Specification<RetrainStatusEntity>() {
            @Override
            public Predicate toPredicate(Root<RetrainStatusEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // The "internalName" attribute name is resolved from the entity model at query
                // time, so a mismatch with the entity raises an exception there rather than at
                // compile time.
                return builder.and(
                    builder.equal(variableRoot.get("internalName"), name)
                );
            }
        };
    }
}
