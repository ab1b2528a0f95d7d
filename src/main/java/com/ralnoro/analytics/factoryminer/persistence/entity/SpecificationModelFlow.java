package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factories for Spring Data JPA specifications on ModelFlowEntity.
 */
public class SpecificationModelFlow {

	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of the id of the <code>ModelEntity</code> of a model flow.
	 * 
	 * <pre>
	 * Specification<ModelFlowEntity> specIdEquals = SpecificationModelFlow.modelEquals(modelEntityId);
	 * </pre>
	 *  
	 * @param inputModelEntityId - the <code>id</code> of the <code>ModelEntity</code> to match on.
	 * 
	 * @return <code>Specification</code> implementation that filters for an exact match on the <code>id</code> value of <code>ModelEntity</code>
	 */
	public static Specification<ModelFlowEntity> modelEquals(final String inputModelEntityId) {
		return new Specification<ModelFlowEntity>() {
			@Override
		    public Predicate toPredicate(Root<ModelFlowEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        // Reaches the id through modelEntity, so a flow with no model never matches. The
		        // one-argument and wraps a single predicate and adds no further filter.
		        return builder.and(builder.equal(root.get("modelEntity").get("id"), inputModelEntityId));
		    }
		};
	}
}
