package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.AbstractAuditEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.AbstractEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseDomain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Abstract base mapper class for converting between a service-layer (domain-based) {@link BaseDomain} object and
 * a persistence-layer (entity-based) {@link AbstractEntity} object.
 *
 * This abstract class also includes common method implementations for convenience
 *
 * @param <D> the domain-based object to use
 * @param <E> the entity-based object to use
 */
public abstract class BaseMapper<D, E> {

	/**
	 * Copy the contents of an {@link AbstractAuditEntity} object into the provided {@link BaseDomain} counterpart.
	 *
	 * @param object the {@link BaseDomain} object to be copied to (must not be {@code null})
	 * @param entity the entity object to copy (must not be {@code null})
	 */
	public final static void baseCopy(BaseDomain object, AbstractAuditEntity entity) {
		// Java picks the baseCopy overload at compile time from the declared argument types. Both
		// dates are dereferenced here, so the entity must have its created and last modified dates
		// set.
		object.setId(entity.getId());
		object.setCreatedBy(entity.getCreatedBy());
		object.setModifiedBy(entity.getLastModifiedBy());
		object.setCreatedTimestamp(entity.getCreatedDate().toDate());
		object.setModifiedTimestamp(entity.getLastModifiedDate().toDate());
		object.setVersion(entity.getVersion());
	}

	/**
	 * Copy the contents of the {@link BaseDomain} object to an {@link AbstractAuditEntity} instance.
	 * Timestamps are only copied when they are set on the domain object.
	 *
	 * @param entity the entity object to be copied to (must not be {@code null})
	 * @param object the {@link BaseDomain} object to copy (must not be {@code null})
	 */
	public final static void baseCopy(AbstractAuditEntity entity, BaseDomain object) {
		entity.setId(object.getId());
		entity.setCreatedBy(object.getCreatedBy());
		entity.setLastModifiedBy(object.getModifiedBy());
		// A null timestamp on the domain object is skipped rather than copied. The entity's
		// existing date is then left as it is.
		Date d = object.getCreatedTimestamp();
		if (d != null) {
			entity.setCreatedDate(new DateTime(d));
		}
		d = object.getModifiedTimestamp();
		if (d != null) {
			entity.setLastModifiedDate(new DateTime(d));
		}
		entity.setVersion(object.getVersion());
	}

	/**
	 * Copy the contents of an {@link AbstractEntity} object into the provided {@link BaseDomain} counterpart.
	 *
	 * @param object the {@link BaseDomain} object to be copied to (must not be {@code null})
	 * @param entity the entity object to copy (must not be {@code null})
	 */
	public final static void baseCopy(BaseDomain object, AbstractEntity entity) {
		// Plain entities carry only id and version. No audit fields are read or written by this
		// overload.
		object.setId(entity.getId());
		object.setVersion(entity.getVersion());
	}

	/**
	 * Copy the contents of the {@link BaseDomain} object to an {@link AbstractEntity} instance.
	 *
	 * @param entity the entity object to be copied to (must not be {@code null})
	 * @param object the {@link BaseDomain} object to copy (must not be {@code null})
	 */
	public final static void baseCopy(AbstractEntity entity, BaseDomain object) {
		entity.setId(object.getId());
		entity.setVersion(object.getVersion());
	}

	/**
	 * Create a service-layer (domain-based) {@link BaseDomain} object from a persistence-layer (entity-based) {@link AbstractEntity}.
	 *
	 * @param entity the {@link AbstractEntity} to perform the mapping from
	 * @return the created {@link BaseDomain}
	 */
	public abstract D domain(E entity);

	/**
	 * Create a service-layer (domain-based) {@link BaseDomain} object from a persistence-layer (entity-based) {@link AbstractEntity}.
	 *
	 * @param entity the {@link AbstractEntity} to perform the mapping from
	 * @param deepCopy the desired copying behavior (a "deep copy" may include parent/child relationships as part of the mapping)
	 * @return the created {@link BaseDomain}
	 */
	public abstract D domain(E entity, boolean deepCopy);

	/**
	 * Create a persistence-layer (entity-based) {@link AbstractEntity} object from a service-layer (domain-based) {@link BaseDomain}.
	 *
	 * @param domain the {@link BaseDomain} to perform the mapping from
	 * @return the created {@link AbstractEntity}
	 */
	public abstract E entity(D domain);

	/**
	 * Create a service-layer (domain-based) List of objects from a list of persistence-layer (entity-based) {@link AbstractEntity} objects.
	 * For each item in the list, a shallow copy will be done.
	 *
	 * @param entities the list of {@link AbstractEntity} objects to perform the mapping from (may be {@code null})
	 * @return the created List of {@link BaseDomain} objects, or {@code null} if {@code entities} is {@code null}
	 */
	public List<D> domains(List<E> entities) {
		// A null list maps to null and an empty list maps to a new empty list. The entity()
		// direction below follows the same rule.
		if (entities == null)
			return null;

		List<D> domains = new ArrayList<D>();
		for (E entity : entities) {
			// Each element is always mapped with deepCopy false, whatever the single-argument
			// domain() of the subclass would choose. Elements are passed on unchecked, so a null
			// element reaches domain() as null.
			domains.add(this.domain(entity, false));
		}
		return domains;
	}

	/**
	 * Create a persistence-layer (entity-based) List of {@link AbstractEntity}s from a service-layer (domain-based) List of {@link BaseDomain} objects.
	 *
	 * @param domains the list of {@link BaseDomain} objects to perform the mapping from (may be {@code null})
	 * @return the created list of {@link AbstractEntity}s, or {@code null} if {@code domains} is {@code null}
	 */
	public List<E> entities(List<D> domains) {
		if (domains == null)
			return null;

		List<E> entities = new ArrayList<E>();
		for (D domain : domains) {
			// Elements go to entity() in order, one result per input. The output list therefore
			// has the same size and order as the input.
			entities.add(this.entity(domain));
		}
		return entities;
	}

}  // BaseMapper
