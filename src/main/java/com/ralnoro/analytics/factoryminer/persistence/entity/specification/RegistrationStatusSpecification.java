/*
 * Builds a Spring Data JPA specification that finds registration statuses whose internal name
 * equals the given string.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationStatusEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class RegistrationStatusSpecification {

    public static Specification<RegistrationStatusEntity> findByName(String name) {
        return new Specification<RegistrationStatusEntity>() {
            @Override
            public Predicate toPredicate(Root<RegistrationStatusEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // Comparison is exact equality on the "internalName" attribute, so callers must
                // pass the stored internal value, and the one-element conjunction adds no further
                // condition.
                return builder.and(
                    builder.equal(variableRoot.get("internalName"), name)
                );
            }
        };
    }
}
