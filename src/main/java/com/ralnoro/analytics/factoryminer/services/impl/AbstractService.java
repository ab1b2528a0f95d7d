/*
 * Supplies default behaviour for the ServicesInterface operations so that subclasses override only
 * the ones they support. Each default logs through one shared logger and returns a neutral result:
 * null for find, create and update, an empty list for findAll, and nothing for delete. The two
 * authorization hooks also default to no effect.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.services.ServicesInterface;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.BaseDomain;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.util.MethodAuthorizationHelper;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractService<D extends BaseDomain<D>> implements ServicesInterface<D> {

	private static final Logger logger = Logger.getLogger(AbstractService.class);
	
	@Autowired
	private MethodAuthorizationHelper methodAuthHelper;

	/**
	 * Returns an empty string for any method name unless a subclass overrides it.
	 */
	public String getCapabiltiesForMethod(final String methodName) {
		return "";
	}

	/**
	 * Performs no check, so every call passes unless a subclass overrides it.
	 */
	public void checkAuthorizationForMethod(final String methodName, final AbstractService<?> serviceImpl) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.ServicesInterface#find(java.lang.String)
	 */
	@Override
	public D find(final String id) throws FactoryMinerException {
		// Logged at warn rather than error, unlike the other defaults; callers must handle the
		// null result.
		logger.warn("The find(id) method has not been implemented. Returning NULL.");
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.ServicesInterface#findAll(com.ralnoro.analytics.factoryminer.services.domain.ListOptions)
	 */
	@Override
	public List<D> findAll(final ListOptions listOptions) throws FactoryMinerException {
		logger.error("The findAll() method has not been implemented. Returning am empty collection.");
		// Collections.emptyList() is immutable, so a caller that adds to it gets
		// UnsupportedOperationException; AbstractEnumerationService overrides this and returns a
		// new ArrayList instead.
		return Collections.emptyList();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.ServicesInterface#create(com.ralnoro.analytics.factoryminer.services.domain.BaseDomain)
	 */
	@Override
	public D create(final D domain) throws FactoryMinerException {
		// Callers must treat the null result as nothing having been stored.
		logger.error("The create(domain) method has not been implemented. Returning NULL.");
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.ServicesInterface#update(com.ralnoro.analytics.factoryminer.services.domain.BaseDomain)
	 */
	@Override
	public D update(final D domain) throws FactoryMinerException {
		logger.error("The update(domain) method has not been implemented. Returning NULL.");
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.ServicesInterface#delete(java.lang.String)
	 */
	@Override
	public void delete(final String id) throws FactoryMinerException {
		// Returns normally without deleting, so a caller cannot tell from the outcome that nothing
		// was removed.
		logger.error("The delete(id) method has not been implemented.");
	}

}
