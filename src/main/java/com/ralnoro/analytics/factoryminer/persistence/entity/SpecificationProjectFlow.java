package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factories for Spring Data JPA specifications on ProjectFlowEntity.
 */
public class SpecificationProjectFlow {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on the project, case-insensitive matching of projectflowname and exact matching of flowtype.
	 * 
	 * <pre>
	 * Specification<ProjectFlowEntity> specNameAndTypeEquals = SpecificationProjectFlow.nameAndTypeEquals(projectEntity, projectFlowEntity);
	 * </pre>
	 *  
	 * @param projectEntity - of type <code>ProjectEntity</code>, the parent project to match on.
	 * @param entity - of type <code>ProjectFlowEntity</code> containing  values to match on and includes <code>displayName</code> and <code>type</code>.
	 * 
	 * @return <code>Specification</code> implementation that filters for a match on the project and projectflow items.
	 */
	public static Specification<ProjectFlowEntity> nameAndTypeEquals(final ProjectEntity projectEntity, final ProjectFlowEntity entity) {
		return new Specification<ProjectFlowEntity>() {
			@Override
		    public Predicate toPredicate(Root<ProjectFlowEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        // All three conditions must hold. The project is compared as an entity, and the
		        // name is compared case-insensitively by lowercasing both sides. The entity's
		        // display name must be non-null, or building the predicate throws. The type must
		        // match exactly.
		        return builder.and(
		        	builder.equal(root.get("parentProject"), projectEntity),
		        	builder.equal(builder.lower(root.get("base").get("displayName")), entity.getDisplayName().toLowerCase()),
		        	builder.equal(root.get("base").get("type"), entity.getType()));
		    }
		};
	}
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of the id of the parent project.
	 * 
	 * <pre>
	 * Specification<ProjectFlowEntity> specProjectIdEquals = SpecificationProjectFlow.projectIdEquals(projectId);
	 * </pre>
	 *  
	 * @param projectId - the <code>id</code> of the <code>ProjectEntity</code> to match on.
	 * 
	 * @return <code>Specification</code> implementation that filters for an exact match on the <code>id</code> value of <code>ProjectEntity</code>
	 */
	public static Specification<ProjectFlowEntity> projectIdEquals(String projectId) {
		return new Specification<ProjectFlowEntity>() {
			@Override
		    public Predicate toPredicate(Root<ProjectFlowEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        // Compares only the project id, so no loaded ProjectEntity is needed. A flow
		        // without a parent project never matches.
		        return builder.equal(root.get("parentProject").get("id"), projectId);
		    }
		};
	}
}
