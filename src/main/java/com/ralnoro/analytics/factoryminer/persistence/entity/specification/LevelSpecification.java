package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.LevelEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on LevelEntity.
 */
public class LevelSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of LevelEntity's internalName.
	 * 
	 * <pre>
	 * Specification<LevelEntity> spec = LevelSpecification.findByName("NONE");
	 * </pre>
	 *  
	 * @param name - of type <code>String</code> containing the value to match on the field <code>internalName</code> of type LevelEntity
	 * 
	 * @return <code>Specification</code> implementation that filters or returns one record matching <code>internalName</code>.
	 */
	public static Specification<LevelEntity> findByName(final String name) {
		return new Specification<LevelEntity>() {
			@Override
		    public Predicate toPredicate(Root<LevelEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Matches internalName exactly, for example "NONE". A single row is expected per
		        // name, but the predicate alone does not guarantee it.
		        return builder.and(
		                    builder.equal(variableRoot.get("internalName"), name)
		        					);
		    }
		};
	}
	
}
