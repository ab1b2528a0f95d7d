package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factories for specifications on ModelEntity. Each attribute string must equal a mapped
 * field name exactly, or root.get throws when the query is built.
 */
public class ModelSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of the parent project of a <code>ModelEntity</code>.
	 * 
	 * <pre>
	 * Specification<ModelEntity> specProjectEntityEquals = ModelSpecification.projectEquals(projectEntity);
	 * </pre>
	 *  
	 * @param projectEntity - of type <code>ProjectEntity</code>, the value to match on <code>parentProject</code>.
	 * 
	 * @return <code>Specification</code> implementation that filters for an exact match on the <code>parentProject</code> value of <code>ModelEntity</code>
	 */
	public static Specification<ModelEntity> projectEquals(final ProjectEntity projectEntity) {
		return new Specification<ModelEntity>() {
			@Override
		    public Predicate toPredicate(Root<ModelEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Matches on the parent project as an entity. Every model of that project is
		        // returned.
		        return builder.and(
		                    builder.equal(variableRoot.get("parentProject"), projectEntity)
		        					);
		    }
		};
	}
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of the parent profile segment of a <code>ModelEntity</code>.
	 * 
	 * <pre>
	 * Specification<ModelEntity> specProfileSegmentEquals = ModelSpecification.profileSegmentEquals(profileSegmentEntity);
	 * </pre>
	 *  
	 * @param profileSegmentEntity - of type <code>ProfileSegmentEntity</code>, the value to match on <code>parentProfileSegment</code>.
	 * 
	 * @return <code>Specification</code> implementation that filters for an exact match on the <code>parentProfileSegment</code> value of <code>ModelEntity</code>
	 */
	public static Specification<ModelEntity> profileSegmentEquals(final ProfileSegmentEntity profileSegmentEntity) {
		return new Specification<ModelEntity>() {
			@Override
		    public Predicate toPredicate(Root<ModelEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Matches on the parent profile segment as an entity. A model without a segment
		        // never matches a given segment.
		        return builder.and(
		                    builder.equal(variableRoot.get("parentProfileSegment"), profileSegmentEntity)
		        					);
		    }
		};
	}
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of the parent profile target of a <code>ModelEntity</code>.
	 * 
	 * <pre>
	 * Specification<ModelEntity> specProfileTargetEquals = ModelSpecification.profileTargetEquals(profileTargetEntity);
	 * </pre>
	 *  
	 * @param profileTargetEntity - of type <code>ProfileTargetEntity</code>, the value to match on the parent profile target.
	 * 
	 * @return <code>Specification</code> implementation that filters for an exact match on the parent profile target of <code>ModelEntity</code>
	 */
	public static Specification<ModelEntity> profileTargetEquals(final ProfileTargetEntity profileTargetEntity) {
		return new Specification<ModelEntity>() {
			@Override
		    public Predicate toPredicate(Root<ModelEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        // Filters only on the attribute named here. Every model under the given profile
		        // target matches.
		        return builder.and(
		                    builder.equal(variableRoot.get("parentProfileTtarget"), profileTargetEntity)
		        					);
		    }
		};
	}
	
	/**
	 * Both the parent project and the parent project flow must match. Despite the method name, the
	 * filter uses the parentProjectFlow attribute.
	 */
	public static Specification<ModelEntity> projectEqualsAndProjectTemplateEquals(final ProjectEntity inputProjectEntity, final ProjectFlowEntity inputProjectFlowEntity) {
		return new Specification<ModelEntity>() {
			@Override
		    public Predicate toPredicate(Root<ModelEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        return builder.and(
		        			builder.equal(variableRoot.get("parentProject"), inputProjectEntity),
		                    builder.equal(variableRoot.get("parentProjectFlow"), inputProjectFlowEntity)
		        					);
		    }
		};
	}
	
	/**
	 * Returns models of the project whose status internalName is exactly SCHEDULED or RUNNING. The
	 * path goes through status, so a model with no status never matches.
	 */
	public static Specification<ModelEntity> projectEqualsAndScheduledOrRunning(final ProjectEntity inputProjectEntity) {
		return new Specification<ModelEntity>() {
			@Override
		    public Predicate toPredicate(Root<ModelEntity> variableRoot
		    										, CriteriaQuery<?> query
		    										, CriteriaBuilder builder) {
		        return builder.and(
		        			builder.equal(variableRoot.get("parentProject"), inputProjectEntity),
		                    builder.or(
		                            builder.equal(variableRoot.get("status").get("internalName"), "SCHEDULED"),
		                            builder.equal(variableRoot.get("status").get("internalName"), "RUNNING")
		                    ));
		        
		    }
		};
	}
	
}
