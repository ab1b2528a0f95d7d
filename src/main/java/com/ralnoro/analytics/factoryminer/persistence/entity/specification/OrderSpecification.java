package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.OrderEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on OrderEntity.
 */
public class OrderSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of OrderEntity's internalName.
	 * 
	 * <pre>
	 * Specification<OrderEntity> spec = OrderSpecification.findByName("MONTHLY");
	 * </pre>
	 *  
	 * @param name - of type <code>String</code> containing the value to match on the field <code>internalName</code> of type OrderEntity
	 * 
	 * @return <code>Specification</code> implementation that filters or returns one record matching <code>internalName</code>.
	 */
	public static Specification<OrderEntity> findByName(final String name) {
		return new Specification<OrderEntity>() {
			@Override
		    public Predicate toPredicate(Root<OrderEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Matches internalName exactly, for example "MONTHLY". One row is expected per
		        // name, though this predicate does not enforce it.
		        return builder.and(
		                    builder.equal(variableRoot.get("internalName"), name)
		        					);
		    }
		};
	}
	
}
