package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on ChampionVariableEntity.
 */
public class ChampionVariableSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of a ChampionVariableEntity's champion table name.
	 * 
	 * <pre>
	 * Specification<ChampionVariableEntity> spec = ChampionVariableSpecification.findByTrainingName(champTable);
	 * </pre>
	 *  
	 * @param trainingName The name of the champion table 
	 * @return <code>Specification</code> implementation that filters for an exact match on the training name.
	 */
	public static Specification<ChampionVariableEntity> findByTrainingName(final String trainingName) {
		return new Specification<ChampionVariableEntity>() {
			@Override
		    public Predicate toPredicate(Root<ChampionVariableEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Exact match on trainName. Unlike the flow name lookups, nothing is lowercased,
		        // so case handling is left to the database comparison. The one-argument and wraps
		        // a single predicate.
		        return builder.and(
		                    builder.equal(variableRoot.get("trainName"), trainingName)
		        					);
		    }
		};
	}
	
}
