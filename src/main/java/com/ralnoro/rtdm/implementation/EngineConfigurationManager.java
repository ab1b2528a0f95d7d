/*
 * Holds the engine configuration for one named engine, starting from a default EngineConfiguration
 * built in the constructor. initialize first asks the cache from the cache factory for a
 * configuration and falls back to the repository only when the cache returns null.
 * initializeWithoutCache always goes to the repository. getEngineConfiguration returns whichever
 * configuration was last assigned, so callers see the default until an initialize call succeeds.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.session.RTDMSession;
import com.ralnoro.analytics.ph.common.session.RTDMSessionFactory;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.CacheFactory;
import com.ralnoro.tap.configuration.EngineConfiguration;
import com.ralnoro.tap.configuration.data.EngineConfigurationRepository;
import com.ralnoro.tap.configuration.data.internal.OMREngineConfigurationRepository;

import org.apache.log4j.Logger;

public class EngineConfigurationManager {

	private static final Logger _logger = Logger.getLogger(EngineConfigurationManager.class);
	
	private final String _name;
	private final CacheFactory _cacheFactory;
	private final RTDMSessionFactory _sessionFactory;
	/**
	 * Set only by initialize; stays null when initializeWithoutCache is used.
	 */
	private Cache _cache;
	private EngineConfiguration _engineConfiguration;
	
	public EngineConfigurationManager(String name, CacheFactory cacheFactory, RTDMSessionFactory sessionFactory) {
		_engineConfiguration = new EngineConfiguration();

		_name = name;
		_cacheFactory = cacheFactory;
		_sessionFactory = sessionFactory; 
	}

	/**
	 * Leaves _cacheFactory null, so instances built this way must be initialized through
	 * initializeWithoutCache rather than initialize.
	 */
	public EngineConfigurationManager(String name, RTDMSessionFactory sessionFactory) {
		_engineConfiguration = new EngineConfiguration();

		_name = name;
		_cacheFactory = null;
		_sessionFactory = sessionFactory; 
	}

	public String getName() {
		return _name;
	}
	
	public EngineConfiguration getEngineConfiguration() {
		return _engineConfiguration;
	}
	
	/**
	 * The field is assigned only after a configuration has been obtained, so if the cache or
	 * repository throws, the previous (default) configuration stays in place. A configuration
	 * loaded from the repository is not written back to the cache here.
	 */
	public void initialize() {
		_cache = _cacheFactory.getCache();
		EngineConfiguration engineConfiguration = _cache.getEngineConfiguration();
		if( engineConfiguration == null ) {
			// Not cached yet; load from the repository
			engineConfiguration = loadEngineConfiguration();
		}
		_engineConfiguration = engineConfiguration;
	}
	
	public void initializeWithoutCache() {
		_engineConfiguration = loadEngineConfiguration();
	}

	public void shutdown() {
		
	}
	
	/**
	 * Gets a session from the session factory on every call and looks the configuration up by this
	 * manager's _name.
	 */
	private EngineConfiguration loadEngineConfiguration() {
		RTDMSession session = _sessionFactory.getSession();
		EngineConfigurationRepository ecRep = new OMREngineConfigurationRepository(session.getSessionContext());
		EngineConfiguration engineConfig = ecRep.getEngineConfiguration(_name);
		return engineConfig;
	}
}
