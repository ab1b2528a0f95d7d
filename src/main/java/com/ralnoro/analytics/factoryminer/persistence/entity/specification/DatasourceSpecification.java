package com.ralnoro.analytics.factoryminer.persistence.entity.specification;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Static factory for specifications on DatasourceEntity.
 */
public class DatasourceSpecification {
	
	/**
	 * Provides the capability to create a JPA Criteria Specification <code>Specification</code> that 
	 * filters on exact matching of a DatasourceEntity's libname and memname.
	 * 
	 * <pre>
	 * Specification<DatasourceEntity> spec = DatasourceSpecification.findByLibnameAndMemname(libname, memname);
	 * </pre>
	 *  
	 * @param libname The name of the SAS Library where a SAS table is located
	 * @param memname	The name of the SAS table in the SAS library.
	 * @return <code>Specification</code> implementation that filters for an exact match on the libname and memname.
	 */
	public static Specification<DatasourceEntity> findByLibnameAndMemname(final String libname, final String memname) {
		return new Specification<DatasourceEntity>() {
			@Override
		    public Predicate toPredicate(Root<DatasourceEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        // Both libname and memname must match. Neither side is lowercased, so names that
		        // differ only in case match only if the database comparison ignores case.
		        return builder.and(
		                    builder.equal(root.get("libname"), libname),
		                    builder.equal(root.get("memname"), memname)
		        					);
		    }
		};
	}
	
	/**
	 * Like findByLibnameAndMemname, and the datasource must belong to the run-as group given; a
	 * null group matches the datasources that belong to no group.
	 */
	public static Specification<DatasourceEntity> findByLibnameAndMemnameAndGroupName(final String libname, final String memname,
			final String groupName) {
		return new Specification<DatasourceEntity>() {
			@Override
		    public Predicate toPredicate(Root<DatasourceEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		        return builder.and(
		                    builder.equal(root.get("libname"), libname),
		                    builder.equal(root.get("memname"), memname),
		                    groupName == null ? builder.isNull(root.get("groupName")) : builder.equal(root.get("groupName"), groupName)
		        					);
		    }
		};
	}

}
