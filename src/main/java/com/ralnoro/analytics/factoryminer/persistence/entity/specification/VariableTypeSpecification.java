/*
 * Builds a Spring Data JPA specification that finds variable types whose internal name equals the
 * given string.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTypeEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class VariableTypeSpecification {

    public static Specification<VariableTypeEntity> findByName(String name) {
        return new Specification<VariableTypeEntity>() {
            @Override
            public Predicate toPredicate(Root<VariableTypeEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // Exact equality on "internalName" is the only condition; the conjunction holding
                // one predicate returns the same rows as that predicate.
                return builder.and(
                    builder.equal(variableRoot.get("internalName"), name)
                );
            }
        };
    }
}
