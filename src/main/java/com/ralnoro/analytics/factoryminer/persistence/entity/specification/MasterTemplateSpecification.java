package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.MasterTemplatePropertyEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on MasterTemplatePropertyEntity.
 */
public class MasterTemplateSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters or queries for all MasterTemplateProperties from a MasterTemplate.
	 * 
	 * <pre>
	 * Specification<MasterTemplatePropertyEntity> allProperties = MasterTemplateSpecification.orderNumberEquals(7);
	 * </pre>
	 *  
	 * @param orderNumber - of type <code>Integer</code> containing the value to match on the field <code>orderNumber</code>.
	 * 
	 * @return <code>Specification</code> implementation that filters or returns all MasterTemplateProperties matching <code>orderNumber</code>.
	 */
	public static Specification<MasterTemplatePropertyEntity> orderNumberEquals(final Integer orderNumber) {
		return new Specification<MasterTemplatePropertyEntity>() {
			
			@Override
		    public Predicate toPredicate(Root<MasterTemplatePropertyEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Reads orderNumber through base, and every property with that number matches. For
		        // example, orderNumberEquals(7) returns all properties whose base orderNumber is
		        // 7, which may be many rows.
		        return builder.and(
		                    builder.equal(variableRoot.get("base").get("orderNumber"), orderNumber)
		        					);
		    }
		};
	}
	
}
