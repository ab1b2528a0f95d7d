package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnumerationEntity;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.EnumService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.mapper.EnumerationMapper;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Serves one enumeration table from in-memory caches filled once after construction. Lookups never
 * go back to the repository, so rows changed later are not seen until the bean is created again.
 */
@Transactional(readOnly = true)
public abstract class AbstractEnumerationService<D extends BaseEnum<D>, E extends EnumerationEntity, R extends JpaRepository<E, String>, M extends EnumerationMapper<D, E>>
		extends AbstractService<D> implements EnumService<D, E> {

	/** This class's instance of a Log4J POJO */
	private static final Logger logger = Logger.getLogger(AbstractEnumerationService.class);

	private List<E> allEntities;

	// ########################
	// The following Maps are used as caches for all entities loaded from the repository.
	// Entity ID is the key of the first, internal name the key of the second.
	private final Map<String, E> entityMap;
	private final Map<String, E> entityMapByName;
	// ########################

	@Autowired
	private EnumerationLoader enumerationLoader;

	abstract JpaRepository<E, String> getRepository();

	// All derived classes must override this method (to provide the 'call by name' method on every EnumSpecification).
	abstract E invokeCallByNameOnSpecification(String ruleName);
	
	// All derived classes must override this method (to provide a proper M object for use).
	abstract M newMapper(); 

	// Each derived service must return the proper Entity's class at runtime.
	abstract Class<E> getEntityClass();

	/**
	 * Constructor for class
	 *
	 */
	public AbstractEnumerationService() {
		super();
		entityMap = new ConcurrentHashMap<String, E>();
		entityMapByName = new ConcurrentHashMap<String, E>();
	}

	/**
	 * The class-level readOnly setting is overridden here because the loader may insert the enum
	 * rows.
	 */
	@PostConstruct
	@Transactional(readOnly = false)
	public void initializeCache() {
		// Logs under the concrete subclass's name so each enumeration service's startup can be
		// told apart.
		final Logger subclassLogger = Logger.getLogger(this.getClass());

		try {
			subclassLogger.debug("initializeCache()");
			// An empty table is loaded first, so the findAll below reads the loaded rows.
			checkEntities();
			this.allEntities = this.getRepository().findAll();

			for (final E e : allEntities) {
				entityMap.put(e.getId(), e);
				// ConcurrentHashMap rejects null keys and values. An entity with a null id or
				// internal name therefore throws NullPointerException here, and the catch below
				// does not handle it. A repeated internal name keeps the last entity.
				entityMapByName.put(e.getInternalName(), e);
			}
		} catch (final FactoryMinerException e) {
			// The failure is logged and rethrown so that startup fails instead of running with
			// empty caches.
			subclassLogger.fatal(e);
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.ServicesInterface#find(java.lang.String)
	 */
	@Override
	public D find(final String id) throws FactoryMinerException {
		// The check runs before the lookup because ConcurrentHashMap.get(null) throws
		// NullPointerException.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "id", id);
		logger.trace("find(" + id + ")");

		final D rc = newMapper().domain(entityMap.get(id));
		return rc;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.ServicesInterface#findAll(com.ralnoro.analytics.factoryminer.services.domain.ListOptions)
	 */
	@Override
	public List<D> findAll(final ListOptions listOptions) throws FactoryMinerException {
		ServicesUtil.checkParameterForNull(logger, "listOptions", listOptions);
		logger.trace("findAll(ListOptions)");

		final M mapper = newMapper();
		final List<D> allEnumerations = mapper.domains(allEntities);

		if (logger.isDebugEnabled()) {
			final StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() returns:");
			if (allEnumerations == null) {
				builder.append(" null");
			} else {
				for (final D obj : allEnumerations) {
					builder.append("\n  ").append(obj);
				}
			}
			logger.debug(builder.toString());
		}

		logger.trace("findAll(ListOptions) completed");
		// Each call returns a new list, so callers may change it without affecting later calls.
		return new ArrayList<D>(allEnumerations);
	}

	@Override
	public D findByName(final String name) throws FactoryMinerException {
		ServicesUtil.checkParameterForNullOrEmpty(logger, "name", name);
		logger.trace("findByName(" + name + ")");

		final D rc = newMapper().domain(entityMapByName.get(name));
		return rc;
	}

	@Override
	public E findEntityById(final String id) throws FactoryMinerException {
		ServicesUtil.checkParameterForNullOrEmpty(logger, "id", id);
		logger.trace("findEntityById(" + id + ")");

		return entityMap.get(id);
	}

	@Override
	public E findEntityByName(final String name) throws FactoryMinerException {
		ServicesUtil.checkParameterForNullOrEmpty(logger, "id", name);
		logger.trace("findByName(" + name + ")");

		return entityMapByName.get(name);
	}

	/**
	 * This method is called by the initializeCache() method (which is called by Spring as a 
	 * 'post construct' call back).<br/>
	 * <br/>
	 * NOTE: This method does NOT log any errors or exceptions - it only throws them!
	 * 
	 * @throws FactoryMinerException
	 */
	private synchronized void checkEntities() throws FactoryMinerException {
		// An empty table triggers the loader once. If the table is still empty afterwards, startup
		// reports an error.
		final long count = getRepository().count();
		long reposCount;
		if (count < 1) {
			enumerationLoader.loadData();
			reposCount = getRepository().count();
			if (reposCount < 1) {
				throw new FactoryMinerException("Unable to load enum data.");
			}
		}
	}

}
