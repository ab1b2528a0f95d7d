package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on JobEntity.
 */
public class JobSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters for JobEntity records whose <code>jesJobId</code> is neither null nor an empty string.
	 * 
	 * @return <code>Specification</code> implementation that returns all records with a non-empty <code>jesJobId</code>.
	 */
	public static Specification<JobEntity> jesJobIdIsNotNullAndNotAnEmptyString() {
		return new Specification<JobEntity>() {
			@Override
		    public Predicate toPredicate(Root<JobEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Null and empty jesJobId values are both excluded. A value made only of spaces
		        // still passes, because nothing is trimmed.
		        return builder.and(
								builder.isNotNull(variableRoot.get("jesJobId")),
		                    	builder.notEqual(variableRoot.get("jesJobId"), "")
		        ); 
		    }
		};
	}
	
}
