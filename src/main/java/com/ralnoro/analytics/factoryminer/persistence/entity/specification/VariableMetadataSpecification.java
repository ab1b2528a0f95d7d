/*
 * Builds Spring Data JPA specifications for variable metadata, either matching an example entity's
 * name, type and parent environment or selecting every entry of one environment.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnvironmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.VariableMetadataEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class VariableMetadataSpecification {

    /**
     * The three getters are called inside toPredicate, so the query uses the entity's values at
     * execution time, and a null argument throws NullPointerException then rather than when this
     * method returns.
     */
    public static Specification<VariableMetadataEntity> nameAndTypeAndParentEquals(VariableMetadataEntity variableMetadataEntity) {
        return new Specification<VariableMetadataEntity>() {
            @Override
            public Predicate toPredicate(Root<VariableMetadataEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // All three equalities must hold; an entry with the same name and type under
                // another environment does not match.
                return builder.and(
                    builder.equal(variableRoot.get("name"), variableMetadataEntity.getName()),
                    builder.equal(variableRoot.get("type"), variableMetadataEntity.getType()),
                    builder.equal(variableRoot.get("parentEnvironment"), variableMetadataEntity.getParent())
                );
            }
        };
    }

    public static Specification<VariableMetadataEntity> environmentEquals(EnvironmentEntity environmentEntity) {
        return new Specification<VariableMetadataEntity>() {
            @Override
            public Predicate toPredicate(Root<VariableMetadataEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                return builder.equal(variableRoot.get("parentEnvironment"), environmentEntity);
            }
        };
    }
}
