package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.FlowStatusEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on FlowStatusEntity.
 */
public class FlowStatusSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of FlowStatusEntity's internalName.
	 * 
	 * <pre>
	 * Specification<FlowStatusEntity> spec = FlowStatusSpecification.findByName("NEW");
	 * </pre>
	 *  
	 * @param name - of type <code>String</code> containing the value to match on the field <code>internalName</code> of type FlowStatusEntity
	 * 
	 * @return <code>Specification</code> implementation that filters or returns one record matching <code>internalName</code>.
	 */
	public static Specification<FlowStatusEntity> findByName(final String name) {
		return new Specification<FlowStatusEntity>() {
			@Override
		    public Predicate toPredicate(Root<FlowStatusEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Matches internalName, such as "NEW", not a display label. One row is expected
		        // per name, but nothing here limits the result to one.
		        return builder.and(
		                    builder.equal(variableRoot.get("internalName"), name)
		        					);
		    }
		};
	}
	
}
