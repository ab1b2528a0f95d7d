/*
 * Builds a Spring Data JPA specification that selects report data collections belonging to one
 * model and carrying one report id.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class ReportDataCollectionSpecification {

    public static Specification<ReportDataCollectionEntity> modelIdAndReportIdEquals(ModelEntity modelEntity, Integer reportId) {
        return new Specification<ReportDataCollectionEntity>() {
            @Override
            public Predicate toPredicate(Root<ReportDataCollectionEntity> variableRoot, CriteriaQuery<?> query, CriteriaBuilder builder) {
                // Both equalities must hold: for model M and reportId 7, a row of M with reportId
                // 8 is excluded, as is another model's row with reportId 7.
                return builder.and(
                    builder.equal(variableRoot.get("parentModel"), modelEntity),
                    builder.equal(variableRoot.get("reportId"), reportId)
                );
            }
        };
    }
}
