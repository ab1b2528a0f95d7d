package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factories for Spring Data JPA specifications on GlobalFlowEntity. The display name and
 * type are read through the base attribute.
 */
public class SpecificationGlobalFlow {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on case-insensitive matching of Global flowname and exact matching of flowtype.
	 * 
	 * <pre>
	 * Specification<GlobalFlowEntity> specNameAndTypeEquals = SpecificationGlobalFlow.nameAndTypeEquals(globalFlowEntity);
	 * </pre>
	 *  
	 * @param entity - of type <code>GlobalFlowEntity</code> containing  values to match on and includes <code>displayName</code>
	 * and <code>type</code>.
	 * 
	 * @return <code>Specification</code> implementation that filters for a match on both the <code>displayName</code> and 
	 * <code>type</code> values of the <code>GlobalFlowEntity</code>
	 */
	public static Specification<GlobalFlowEntity> nameAndTypeEquals(GlobalFlowEntity entity) {
		return new Specification<GlobalFlowEntity>() {
			@Override
		    public Predicate toPredicate(Root<GlobalFlowEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        // Both conditions must hold. The column is lowercased in SQL and the argument in
		        // Java, so case never matters. The entity's display name must not be null, or
		        // toLowerCase throws when the predicate is built. The type must match exactly.
		        return builder.and(
		        					builder.equal(builder.lower(root.get("base").get("displayName")), entity.getDisplayName().toLowerCase()),
		        					builder.equal(root.get("base").get("type"), entity.getType()));
		    }
		};
	}
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters for favorite <code>GlobalFlowEntity</code> records, those whose <code>favorite</code> is "Y".
	 * 
	 * <pre>
	 * Specification<GlobalFlowEntity> markedAsFavoriteSpec = SpecificationGlobalFlow.allFavorites(globalFlowEntity);
	 * </pre>
	 *  
	 * @param entity - of type <code>GlobalFlowEntity</code>; not used by the filter.
	 * 
	 * @return <code>Specification</code> implementation that returns all records whose field 
	 * <code>favorite</code> is "Y".
	 */
	public static Specification<GlobalFlowEntity> allFavorites(GlobalFlowEntity entity) {
		return new Specification<GlobalFlowEntity>() {
			@Override
		    public Predicate toPredicate(Root<GlobalFlowEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        // The entity argument is ignored. The isNotNull test adds nothing to the equality,
		        // because SQL equality is never true for a null value.
		        return builder.and(
		        			builder.isNotNull(root.get("favorite")),
		        			builder.equal(root.get("favorite"), "Y"));
		    }
		};
	}
	
}
