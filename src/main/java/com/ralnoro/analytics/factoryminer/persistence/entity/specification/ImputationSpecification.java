package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ImputationEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on ImputationEntity.
 */
public class ImputationSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of ImputationEntity's internalName.
	 * 
	 * <pre>
	 * Specification<ImputationEntity> spec = ImputationSpecification.findByName("NONE");
	 * </pre>
	 *  
	 * @param name - of type <code>String</code> containing the value to match on the field <code>internalName</code> of type ImputationEntity
	 * 
	 * @return <code>Specification</code> implementation that filters or returns one record matching <code>internalName</code>.
	 */
	public static Specification<ImputationEntity> findByName(final String name) {
		return new Specification<ImputationEntity>() {
			@Override
		    public Predicate toPredicate(Root<ImputationEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Matches internalName, such as "NONE". One row is expected per name, though this
		        // predicate does not enforce it, and case is not normalized.
		        return builder.and(
		                    builder.equal(variableRoot.get("internalName"), name)
		        					);
		    }
		};
	}
	
}
