package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnumerationEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract base mapper class for {@link EnumerationEntity} mapping.  This mapper is needed because the
 * various subclasses need to be converted to their appropriate domain counterparts, with the NLS value of
 * their i18n resource name and the <code>internalName</code> of the enumeration as key.
 *
 * @param <D> the type of enumeration domain entity
 * @param <E> the type of enumeration persistence entity
 */
public abstract class EnumerationMapper<D extends BaseEnum<D>, E extends EnumerationEntity> extends BaseMapper<D, E> {

	/** Logger */
	private static final Logger logger = Logger.getLogger(EnumerationMapper.class);

	/**
	 * Constructor, used by Spring for auto-wiring mappers into consuming consumers, such as services.
	 */
	public EnumerationMapper() {
		// getSimpleName() gives the runtime subclass, so the log line reads e.g. "Create
		// FlowStatusMapper".
		logger.debug("Create " + this.getClass().getSimpleName());  //$NON-NLS-1$
	}

	/**
	 * Create a new instance of {@link BaseEnum}, merely to assist the <code>domain()</code> method.
	 * The new instance needs to be of the correct type, e.g. Imputation, FlowStatus, etc.
	 * @return the created {@link BaseEnum}, expected to be a subclass of Domain object (e.g. Imputation)
	 */
	abstract BaseEnum<D> newInstance();

	/**
	 * Create a service-layer (domain-based) {@link BaseEnum} object from a persistence-layer (entity-based) {@link EnumerationEntity}.
	 * The resulting key will use the {@link EnumerationEntity#getInternalName()}.  This method uses {@link #domain(EnumerationEntity, boolean)}
	 * with <code>deepCopy</code> set to <code>true</code>.
	 *
	 * @return the created {@link BaseEnum} (never {@code null})
	 */
	@Override
	public D domain(E entity) {
		// deepCopy has no effect here, so both domain() overloads produce the same result.
		return this.domain(entity, true);
	}

	/**
	 * Create a service-layer (domain-based) {@link BaseEnum} object from a persistence-layer (entity-based) {@link EnumerationEntity}.
	 * The resulting key will use the {@link EnumerationEntity#getInternalName()}.  This method uses {@link #newInstance()}
	 * to provide an appropriate instance to populate the NLS value of {@link BaseEnum#getI18nResourceName()}.
	 *
	 * @param entity the persistence-layer (entity-based) {@link EnumerationEntity} to be mapped to a domain object (must not be {@code null})
	 * @param deepCopy the desired copying behavior (not used by this mapper)
	 * @return the created {@link BaseEnum} (never {@code null})
	 */
	@Override
	public D domain(E entity, boolean deepCopy) {
		// The cast is unchecked and erased at runtime. If newInstance() returns the wrong
		// subclass, the ClassCastException shows up only where a caller uses the result as D.
		D domain = (D) newInstance();
		// The resource name is translated for the client's locale, while the key keeps the
		// untranslated internal name. That way the key stays the same in every locale.
		domain.setI18nResourceName(RB.getString(entity.getI18nResourceName(), BaseController.getClientsLocale()));
		domain.setKey(entity.getInternalName());

		baseCopy(domain, entity);
		return domain;
	}  // domain()

	/**
	 * Create a service-layer (domain-based) List of objects from a list of persistence-layer (entity-based) {@link EnumerationEntity} objects.
	 * For each item in the list, a shallow copy will be done.
	 *
	 * @param entities the list of {@link EnumerationEntity} objects to perform the mapping from (may be {@code null})
	 * @return the created List of {@link BaseEnum} objects, or {@code null} if {@code entities} is {@code null}
	 */
	@Override
	public List<D> domains(List<E> entities) {
		// This only delegates to the superclass, and every element is mapped with deepCopy false.
		return super.domains(entities);
	}  // domains()

	@Override
	public E entity(D domain) {
		// Enumerations are mapped in one direction only. entities() therefore throws for any
		// non-empty list, returns an empty list for an empty one and null for null.
		throw new UnsupportedOperationException();
	}

}  // EnumerationMapper
