/*
 * Sets up a desktop session in a single constructor pass. It loads the service loader by
 * reflection, picks a home directory, builds the configuration options, computes capability
 * defaults, identifies the user and their capabilities, creates a random session key and starts a
 * file-based lock manager. Each step after the first reads from the home directory chosen earlier,
 * so the home must be resolved first. Later calls hand out these results or build registries
 * rooted in the home directory or an environment's content path, and destroy releases the lock
 * manager and loader.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProductCapability;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.timeseries.procmark.FileProcessMarkerSet;
import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;
import com.ralnoro.analytics.timeseries.sync.treelock.FileHierarchalLockCollection;
import com.ralnoro.swing.login.LogonPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DesktopSessionBridge implements SessionBridgeInterface {

	private final static String USER_CONFIG_FILE_NAME = "tssuser.properties";
	private final static String CONFIG_FILE_NAME = "config.properties";
	private final static String DEFAULT_HOME_DIR_NAME = "TimeSeriesStudioDesktop";
	private final static String REGISTRY_DIR_NAME = "Registry";

	/**
	 * Baseline options that config.properties in the home directory can override key by key.
	 */
	private static final Properties DEFAULT_DESKTOP_CONFIGURATION = new Properties();
	static {
		DEFAULT_DESKTOP_CONFIGURATION.put("enable.auto.environment.libs", "true");
		DEFAULT_DESKTOP_CONFIGURATION.put("enable.config.environment.libs", "true");
		DEFAULT_DESKTOP_CONFIGURATION.put("enable.environment.autoexec", "true");
		DEFAULT_DESKTOP_CONFIGURATION.put("enable.project.autoexec", "true");
	}

	private static final Logger logger = Logger.getLogger(DesktopSessionBridge.class);

	public LockManager getLockManager() {
		return lockManager;
	}

	/**
	 * Capabilities granted when the user's own file does not set a value.
	 */
	private final EnumMap<ProductCapability, Boolean> defaultCapabilities;

	private final DesktopServiceLoader loader;
	private final UserContext user;
	private final ConfigurableOptions options;
	private final File desktopHome;

	private final LockManager lockManager;
	/**
	 * Built as local-, the OS user name, the current millis in hex and a random long; masking with
	 * Long.MAX_VALUE clears the sign bit, so the random part is never negative.
	 */
	private final String key;

	public DesktopSessionBridge() {

		// instantiate the desktop service loader using reflection
		try {
			// The class is looked up by name, so there is no compile-time dependency on it; any
			// failure to find or instantiate it aborts construction with IllegalStateException.
			@SuppressWarnings("unchecked")
			Class<DesktopServiceLoader> loaderClass = (Class<DesktopServiceLoader>) Class
					.forName("com.ralnoro.analytics.ets.tsx.desktop.DesktopServiceLoaderImpl");

			loader = loaderClass.newInstance();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}

		// get the desktop home directory
		final String appUserHome=System.getProperty("tss.user.home");
		// Lookup order is tss.desktop.home, desktop.home, tss.user.home, user.home, then user.dir,
		// and the first non-null one wins before TimeSeriesStudioDesktop is appended.
		String home = System.getProperty("tss.desktop.home");
		if(home==null) {
			home = System.getProperty("desktop.home");	
		}
		if(home==null) {
			home=appUserHome;
		}
		if(home==null) {
			home = System.getProperty("user.home");	
		}
		if(home==null) {
			home = System.getProperty("user.dir");	
		}

		this.desktopHome = new File(home, DEFAULT_HOME_DIR_NAME);
		if (logger.isInfoEnabled()) {
			logger.info("Desktop mode home directory: " + this.desktopHome.getAbsolutePath());
		}

		// read standard desktop configuration
		logger.info("Loading desktop configuration");
		
		// Defaults are copied into a fresh Properties, so the overlay below never changes the
		// shared static set.
		Properties p = new Properties();
		for (Map.Entry<Object, Object> entry : DEFAULT_DESKTOP_CONFIGURATION.entrySet()) {
			p.put(entry.getKey(), entry.getValue());
		}

		// overlay any desktop-defined properties
		File f = new File(desktopHome, CONFIG_FILE_NAME);
		// A missing or unreadable config.properties is skipped without a message, and the defaults
		// alone apply.
		if (f.exists() && f.canRead()) {
			if (logger.isInfoEnabled()) {
				logger.info("Loading extended desktop configuration from: " + f.getAbsolutePath());
			}
			try {
				PropertiesUtility.loadFileProperties(new FileInputStream(f), p, true);
			} catch (FileNotFoundException ex) {
			    // not going to happen but keep the compiler happy
			}
		}
		this.options = ConfigurableOptions.load(p);

		// initialize default capabilities
		defaultCapabilities = new EnumMap<ProductCapability, Boolean>(ProductCapability.class);
		// Every capability starts enabled and then four are turned off; userdefs.properties can
		// afterwards set any of them either way.
		for (ProductCapability capability : ProductCapability.values()) {
			defaultCapabilities.put(capability, Boolean.valueOf(true));
		}

		// disable certain capabilities by default, regardless of the user
		defaultCapabilities.put(ProductCapability.ADMINISTER_PRODUCT, Boolean.valueOf(false));
		defaultCapabilities.put(ProductCapability.USE_DEBUGGING_FEATURES, Boolean.valueOf(false));
		defaultCapabilities.put(ProductCapability.USE_EXPERIMENTAL_FEATURES, Boolean.valueOf(false));
		defaultCapabilities.put(ProductCapability.USE_LEGACY_FEATURES, Boolean.valueOf(false));

		// read the user file to locate capability defaults
		f = new File(desktopHome, "userdefs.properties");
		// Unlike config.properties, an existing but unreadable defaults file is reported with a
		// warning.
		if (f.exists()) {
			if (!f.canRead()) {
				logger.warn("Found unreadable userdefs.properties file -- ignoring");
			} else {
				p = new Properties();
				try {
					p = PropertiesUtility.loadFileProperties(new FileInputStream(f), p, true);
				} catch (FileNotFoundException ex) {
					throw new IllegalStateException(ex);
				}

				if (logger.isInfoEnabled()) {
					logger.info("Loading user defaults from " + f.getAbsolutePath());
				}

				for (ProductCapability capability : ProductCapability.values()) {
					// Keys take the form capability.<key>, and a null result means unset, so the
					// current default stays.
					Boolean value = PropertiesUtility.getBooleanProperty(p, "capability." + capability.key);
					if (value!=null) {
						if (logger.isInfoEnabled()) {
							logger.info("   " + capability.key + "=" + value);
						}

						defaultCapabilities.put(capability, value);
					}
				}
			}
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("No user defaults file found at " + f.getAbsolutePath());
			}
		}

		// dump them out
		if (logger.isInfoEnabled()) {
			logger.info("Final capability defaults:");
			for (ProductCapability capability : ProductCapability.values()) {
				logger.info("   " + capability.key + "=" + defaultCapabilities.get(capability));
			}
		}

		// establish the user
		p = new Properties();

		// check current directory
		f = new File(USER_CONFIG_FILE_NAME);
		// Search order is tssuser.properties in the working directory, then in tss.user.home when
		// that is set, then in user.home; the first readable file wins.
		if (!f.exists() || !f.canRead()) {
			// check the application-relative
			if (appUserHome != null) {
				f = new File(new File(appUserHome), USER_CONFIG_FILE_NAME);
			}
		}

		if (!f.exists() || !f.canRead()) {
			// check the user home use-case
			f = new File(new File(System.getProperty("user.home")), USER_CONFIG_FILE_NAME);
		}

		// With no readable file, p stays empty and every value read below falls back to its
		// default.
		if (!f.exists() || !f.canRead()) {
			//we could not find the file
			f = null;
		}
		if(f!=null) {
			if (logger.isInfoEnabled()) {
				logger.info("Reading user details from file: " + f.getAbsolutePath());
			}
			try {
				p = PropertiesUtility.loadFileProperties(new FileInputStream(f), p, true);
			} catch (FileNotFoundException ex) {
				throw new IllegalStateException(ex);
			}
		}

		String localUserName = System.getProperty("user.name");
		// The name defaults to the OS user.name and the display name to the resolved name, so a
		// missing file still yields a complete user.
		String name = p.getProperty("user.name", localUserName);
		String displayName = p.getProperty("user.display.name", name);

		user = new UserContext(name, displayName, Locale.getDefault());
		if (logger.isInfoEnabled()) {
			logger.info("user name = " + user.name);
			logger.info("user display name = " + user.displayName);
			logger.info("identity token = " + user.identityToken);
			logger.info("preferred locale = " + user.preferredLocale);
		}

		// read user preferences
		user.capabilityMap = new EnumMap<ProductCapability, Boolean>(ProductCapability.class);
		if (logger.isInfoEnabled()) {
			logger.info("user capabilities:");
		}
		// Each capability takes the user's value if present, otherwise the default; the defaults
		// map has a non-null entry for every capability, so the unboxing in the log check never
		// meets null.
		for (ProductCapability capability : ProductCapability.values()) {
			Boolean value = PropertiesUtility.getBooleanProperty(p, "capability." + capability.key);
			if (value==null) {
				value = defaultCapabilities.get(capability);
			}
			user.capabilityMap.put(capability, value);
			if(logger.isInfoEnabled()) {
				if(user.capabilityMap.get(capability)) {
					logger.info("   " + capability.key);
				}
			}
		}

		// generate a random key for the session
		key = "local-" + System.getProperty("user.name") + "-" + Long.toHexString(System.currentTimeMillis()) + "-"
				+ (new SecureRandom().nextLong() & Long.MAX_VALUE);

		// create the locking service
		FileProcessMarkerSet mset = new FileProcessMarkerSet(new File(this.desktopHome, "Processes"));
		// Process markers live under Processes in the home directory, and the entity is named MT
		// plus the current millis; the lock collection below keeps its state in locks.dat there.
		MarkedEntity entity = new MarkedEntity(mset, "MT" + System.currentTimeMillis());
		entity.getIdentifier();
		FileHierarchalLockCollection collection = new FileHierarchalLockCollection(LockManager.POLICY, new File(
				desktopHome, "locks.dat"), entity);
		this.lockManager = new LockManager(entity, collection);
	}

	public File getDesktopHome() {
		return desktopHome;
	}

	/**
	 * The constructor throws when the loader cannot be created, so every constructed bridge
	 * reports true.
	 */
	public boolean ready() {
		return loader!=null;
	}
	
	public void destroy() {
		// The lock manager is disposed before the loader is destroyed.
		this.lockManager.dispose();
		this.loader.destroy();
	}

	public String getDomainSessionKey() {
		return key;
	}

	public UserContext getUser() {
		return user;
	}

	/**
	 * Desktop sessions have no logon package, so callers receive null.
	 */
	public LogonPackage getLogonPackage() {
		return null;
	}

	public ConfigurableOptions getOptions() {
		return options;
	}

	public <T> T loadService(Class<T> clazz) {
		return loader.loadService(clazz);
	}

	public EnvironmentRegistryInterface newEnvironmentRegistry() {
		// Each call builds a new registry over the Registry folder in the home directory, and such
		// instances share that folder's lockfile.
		return new DesktopEnvironmentRegistry(new File(this.desktopHome, REGISTRY_DIR_NAME));
	}

	public ProjectRegistryInterface newProjectRegistry(
			EnvironmentRegistration environment) {
		
		// The registry directory is derived from the environment's content path, and the
		// environment is passed on so stored project paths can be resolved.
		return new DesktopProjectRegistry(new File(
				EnvironmentLayout.getProjectRegistryLocation(environment.getContentPath())), 
				environment);
	}
}
