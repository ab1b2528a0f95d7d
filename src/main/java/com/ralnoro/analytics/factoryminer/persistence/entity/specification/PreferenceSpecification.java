package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on PreferenceEntity.
 */
public class PreferenceSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters for <code>projectEntity</code> and <code>userId</code> to find the preferences of a user for a project.
	 * 
	 * <pre>
	 * Specification<PreferenceEntity> findAttributes = PreferenceSpecification.findByProjectAndUserId(projectEntity, userId);
	 * </pre>
	 *  
	 * @param projectEntity - of type <code>ProjectEntity</code>, the parent project to match on.
	 * @param userId - of type <code>String</code> containing the user id.
	 * 
	 * @return <code>Specification</code> implementation that filters the preferences of a user for a given project.
	 */
	public static Specification<PreferenceEntity> findByProjectAndUserId(final ProjectEntity projectEntity, final String userId) {
		return new Specification<PreferenceEntity>() {
			@Override
		    public Predicate toPredicate(Root<PreferenceEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        // Both the project and userId must match. userId is compared exactly, and the
		        // result may hold several preference rows, since nothing here limits the count.
		        return builder.and(
		                    builder.equal(root.get("parentProject"), projectEntity),
		                    builder.equal(root.get("userId"), userId)
		        					);
		    }
		};
	}
	
}
