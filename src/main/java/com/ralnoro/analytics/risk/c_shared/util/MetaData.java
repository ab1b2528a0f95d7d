/*
 * Loads risk settings into a per-system-manager singleton and serves them through static getters
 * and setters. On first access, getInstance creates and caches an instance. Its init reads
 * global.properties from the risk home directory or the classpath as defaults, then layers
 * built-in session values and the user's riskuser.properties over them, resolves the software
 * component and renames legacy Rocf keys. SuffixedProperties lets a lookup find a key stored with
 * any of several suffixes. setProperty changes the in-memory table and, when the home directory is
 * readable and writable, rewrites the whole user file.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Wrapper around the global.properties and riskuser.properties files
 * containing SAS environmental information.
 */
public class MetaData {
	/**
	 * Message templates for the file-not-found and file-not-readable errors raised by init.
	 */
	private static final ResourceBundle RB = ResourceManager
			.getResourceBundle(MetaData.class);

	private static final String RBKEY = "MetaData.";

	private static final String RISK_GLOBAL_FILE_NAME = "global.properties";

	private static final String RISK_USER_FILE_NAME = "riskuser.properties";

	private static final String SOFTWARE_COMP_TAG = "Session.omr.software_component";

	/**
	 * Holds one MetaData per object returned by AbstractSystemManager.getInstance(); the map
	 * itself is also the lock for creating entries.
	 */
	private static HashMap<AbstractSystemManager, MetaData> _instance;
	static {
		if (_instance == null)
			_instance = new HashMap<AbstractSystemManager, MetaData>();
	}

	/**
	 * The own table holds session defaults, user-file entries and later setProperty values; its
	 * defaults table is the loaded global properties.
	 */
	private SuffixedProperties _properties;
	private String _clientBuild;
	/**
	 * Null until first checked, then cached; setReadOnly can force _canWrite to FALSE.
	 */
	private Boolean _canRead, _canWrite;

	/**
	 * This class wraps Properties and expands the functionality to allow
	 * property keys to be stored with .txt, .notrans, .fmt.txt and
	 * .fmt.txt.notrans suffixes, without affecting "getProperty" methods.
	 * 
	 * To get the property FOO regardless of how it may be stored, create an
	 * instance of this class, say <code>sp</code>, then use
	 * <code>sp.getProperty("FOO");</code>.
	 * 
	 * Keys are written in sorted order when the properties are stored.
	 */
	private static class SuffixedProperties extends Properties {
		/**
		 * Kept alongside the defaults passed to super so getProperty can probe the parent's keys
		 * directly, since Properties.containsKey only sees the own table.
		 */
		private Properties _parent;
		private boolean _sortKeys = false;

		public SuffixedProperties() {
			super();
		}

		public SuffixedProperties(Properties defaults) {
			super(defaults);
			_parent = defaults;
		}

		public String getProperty(String key) {
			return getProperty(key, null);
		}

		public String getProperty(String key, String defaultValue) {
			// Search order is the own table with each suffix in turn, then the parent with each
			// suffix. Example: with FOO.txt only in the parent, the five own-table probes and the
			// parent's bare FOO probe fail, and FOO.txt is returned.
			Properties[] ps = { this, _parent };
			String[] suffixes = { "", ".txt", ".fmt.txt", ".notrans",
					".fmt.txt.notrans" };
			for (int i = 0; i < ps.length; i++) {
				for (int j = 0; j < suffixes.length; j++) {
					try {
						String k = getKey(ps[i], key, suffixes[j]);
						// super.getProperty resolves the found key through the own table and then
						// the defaults, so a parent match returns the parent's value.
						return super.getProperty(k);
					} catch (IllegalArgumentException e) {
						continue;
					}
				}
			}
			return defaultValue;
		}

		/**
		 * Signals a miss by throwing, which the caller's loop catches to move on to the next
		 * suffix or table.
		 */
		private String getKey(Properties properties, String key, String suffix) {
			key = key + suffix;
			if (properties.containsKey(key))
				return key;
			throw new IllegalArgumentException(key);
		}

		public synchronized Enumeration keys() {
			Enumeration keys = super.keys();
			// Outside store, keys come back in hashtable order.
			if (!_sortKeys)
				return keys;
			ArrayList list = new ArrayList();
			while (keys.hasMoreElements())
				list.add(keys.nextElement());
			Collections.sort(list);
			return new Enumeration() {
				Iterator i = list.iterator();

				public boolean hasMoreElements() {
					return i.hasNext();
				}

				public Object nextElement() {
					return i.next();
				}
			};
		}

		public synchronized void store(OutputStream out, String comments)
				throws IOException {
			// Sorting is switched on only while super.store runs, so other callers of keys() keep
			// unsorted order.
			_sortKeys = true;
			super.store(out, comments);
			_sortKeys = false;
		}
	}

	/**
	 * Constructor.
	 */
	private MetaData() {
	}

	/**
	 * Closes the stream even when load fails. A null stream, as getResourceAsStream returns for a
	 * missing resource, makes load throw, and init then falls through to its next source.
	 */
	private static void loadAndClose(Properties p, InputStream in) throws IOException {
		try {
			p.load(in);
		} finally {
			if (in != null)
				in.close();
		}
	}

	// Lazy instantation
	private static MetaData getInstance() {
		// The instance is cached before init runs because init calls canRead, which calls
		// getInstance again. That nested call on the same thread re-enters this monitor and finds
		// the cached instance instead of recursing. A failed init is only printed, and the
		// instance stays cached without being initialised again.
		synchronized (_instance) {
			AbstractSystemManager asm = AbstractSystemManager.getInstance();
			MetaData md = _instance.get(asm);
			if (md == null) {
				md = new MetaData();
				_instance.put(asm, md);

				try {
					md.init();
				} catch (RiskException e) {
					e.printStackTrace();
				}
			}
			return md;
		}
	}

	private void init() throws MetaDataException {
		String riskHome = "";

		// The fallback to user.dir is written back as risk.home so later readers see the same
		// directory.
		if (canRead()) {
			riskHome = System.getProperty("risk.home");
			if (riskHome == null) {
				riskHome = System.getProperty("user.dir");
				System.setProperty("risk.home", riskHome);
			}
		}

		//
		// Load global properties file.
		//
		Properties global = new Properties();
		File riskHomeDir = new File(riskHome);
		File globalPropertiesFile = new File(riskHomeDir, RISK_GLOBAL_FILE_NAME);

		Exception exception = null;
		boolean loaded = false;

		if (canRead()) {
			try {
				if (globalPropertiesFile.exists()) {
					loadAndClose(global, new FileInputStream(globalPropertiesFile));
					loaded = true;
				}
			} catch (Exception e) {
				exception = e;
			}
		}

		// Classpath fallbacks try the root resource first, then a name resolved relative to this
		// class's package; success of either clears an earlier file-read error.
		if (!loaded) {
			try {
				loadAndClose(global, getClass().getResourceAsStream(
						"/" + RISK_GLOBAL_FILE_NAME));
				exception = null;
				loaded = true;
			} catch (Exception e) {
				try {
					loadAndClose(global, getClass().getResourceAsStream(
							RISK_GLOBAL_FILE_NAME));
					exception = null;
					loaded = true;
				} catch (Exception ex) {
					exception = ex;
				}
			}
		}

		// Reached only when every source tried has failed, since each success resets exception.
		if (exception != null) {
			String messageTemplate = RB.getString("MetaData.file.not.found");
			Object[] args = { RISK_GLOBAL_FILE_NAME };
			String message = MessageFormat.format(messageTemplate, args);
			throw new MetaDataException(message);
		}

		// Defaults apply when global.properties lacks these keys; with neither present, the
		// component becomes the product default, then 5.5, then " Local Services".
		String myVersion = global.getProperty("global.version.notrans", "5.5");
		String scompName = global.getProperty(
				"global.software_component.product.notrans",
				"SASRiskDimensions");

		//
		// Load Property.
		//
		_properties = new SuffixedProperties(global);
		// Built-in session values go into the own table before the user file loads, so user
		// entries with the same keys replace them.
		_properties.setProperty("Session.connectionType", "OMR");
		_properties.setProperty("Session.host", "localhost");
		_properties.setProperty("Session.port", "8561");
		_properties.setProperty("Session.omr.domain", "DefaultAuth");
		_properties.setProperty("Session.omr.repository", "Foundation");
		String defaultSoftwareComponent = scompName + myVersion
				+ " Local Services";
		_properties.setProperty(SOFTWARE_COMP_TAG, defaultSoftwareComponent);

		try {
			if (canRead()) {
				File userHomeDir = new File(System.getProperty("user.home"));
				File userPropertiesFile = new File(userHomeDir,
						RISK_USER_FILE_NAME);

				if (userPropertiesFile.exists()) {
					FileInputStream fis = new FileInputStream(
							userPropertiesFile);
					loadAndClose(_properties, fis);
				}
			}

			//
			// The riskuser.properties file may specify a software component.
			// An explicit override wins; an empty value or the old
			// SASRiskManagement1.2 default is replaced by the default
			// software component.
			//
			String sc = (String) _properties.remove(SOFTWARE_COMP_TAG);
			// Both keys are taken out before one resolved value is put back, so the .override
			// entry remains neither in memory nor in any later store. Example: an override of X
			// gives X; a blank override and a blank stored value give the default component.
			String sco = (String) _properties.remove(SOFTWARE_COMP_TAG
					+ ".override");
			if (!StringUtility.isNullOrEmpty(sco)) {
				_properties.put(SOFTWARE_COMP_TAG, sco);
			} else if (sc != null && "SASRiskManagement1.2 Local Services".equals(sc)) {
				_properties.put(SOFTWARE_COMP_TAG, defaultSoftwareComponent);
			} else if (StringUtility.isNullOrEmpty(sc)) {
				_properties.put(SOFTWARE_COMP_TAG, defaultSoftwareComponent);
			} else {
				_properties.put(SOFTWARE_COMP_TAG, sc);
			}

			//
			// Migrate Rocf* keys to new naming convention.
			//
			Iterator iterator = _properties.keySet().iterator();
			Map updates = new HashMap();
			Map rocfs = new HashMap();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) _properties.get(key);

				if (key.startsWith("Rocf")) {
					rocfs.put(key, value);
				}

				// Old spelling changes from Rocf*.
				if (key.equals("RocfSession.prodauthLoginTimeout"))
					key = "Session.timeout";
				else if (key.equals("ConnectionType"))
					key = "Session.connectionType";
				else if (key.equals("RocfSession.command"))
					key = "Session.sasCommand";
				else if (key.equals("sasCommandFormat"))
					key = "Session.sasCommandFormat";
				else if (key.startsWith("Rocf"))
					key = key.substring("Rocf".length());

				// Keys that are not renamed also land here under their own name, but the next loop
				// skips them since they already exist. Example: RocfSession.host becomes
				// Session.host.
				updates.put(key, value);
			}

			iterator = updates.keySet().iterator();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) updates.get(key);

				try {
					// containsKey also sees global defaults, so an existing key under the new name
					// in either layer wins over the migrated value. Each successful setProperty
					// rewrites the user file when writing is allowed.
					if (!containsKey(key))
						setProperty(key, value);
				} catch (MetaDataException e) {
				}
			}

			iterator = rocfs.keySet().iterator();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) rocfs.get(key);

				// Save the Rocf* as Deprecated.
				key = "Deprecated." + key;

				try {
					if (!containsKey(key))
						setProperty(key, value);
				} catch (MetaDataException e) {
				}
			}
			if (StringUtility.isNullOrEmpty((String) _properties.get(SOFTWARE_COMP_TAG))) {
				_properties.put(SOFTWARE_COMP_TAG, defaultSoftwareComponent);
			}
		} catch (IOException e) {
			String messageTemplate = RB.getString("MetaData.file.not.readable");
			Object[] args = { RISK_USER_FILE_NAME };
			String message = MessageFormat.format(messageTemplate, args);
			throw new MetaDataException(message);
		}
	}

	/**
	 * Computed once and cached; any failure, such as the BuildDate class being absent, yields
	 * Unknown.
	 */
	private String instanceGetClientBuild() {
		if (_clientBuild != null)
			return _clientBuild;

		// The pattern is a four-digit year, a two-digit month, then day, hour of day in the 1 to
		// 24 range, and minute, the last three without padding.
		DateFormat format = new SimpleDateFormat("yyyyMMdkm", Locale.US);

		try {
			Class c = ClassOp
					.getClass("com.ralnoro.analytics.risk.c_shared.util.BuildDate");
			_clientBuild = format.format(ClassOp.getValue(c, "DATE"));
		} catch (Exception e) {
			_clientBuild = "Unknown";
		}

		// Store this in the user's properties;
		try {
			// Persists the value as client.build; write errors are ignored so the result is still
			// returned.
			setProperty("client.build", _clientBuild);
		} catch (Exception e) {
		}

		return _clientBuild;
	}

	private void checkRead() {
		if (_canRead == null) {
			try {
				// With a security manager installed, it is asked for the permission; otherwise
				// listing the home directory serves as the probe. Any exception records FALSE.
				SecurityManager mgr = System.getSecurityManager();
				if (mgr != null)
					mgr.checkRead(System.getProperty("user.home"));
				else {
					File f = new File(System.getProperty("user.home"));
					f.list();
				}
				_canRead = Boolean.TRUE;
			} catch (Exception e) {
				_canRead = Boolean.FALSE;
			}
		}
	}

	private void checkWrite() {
		if (_canWrite == null) {
			try {
				SecurityManager mgr = System.getSecurityManager();
				if (mgr != null)
					mgr.checkWrite(System.getProperty("user.home"));
				else {
					// Probes by creating and deleting a temporary file in the home directory.
					File f = File.createTempFile("rsk", null, new File(System
							.getProperty("user.home")));
					f.delete();
				}
				_canWrite = Boolean.TRUE;
			} catch (Exception e) {
				_canWrite = Boolean.FALSE;
			}
		}
	}

	/**
	 * Marks the user properties as read-only, so changes are no longer
	 * written to the riskuser.properties file.
	 */
	public static void setReadOnly(boolean readOnly) {
		// Only turns writing off; passing false does nothing, so writing cannot be re-enabled this
		// way.
		if (readOnly && canWrite()) {
			getInstance()._canWrite = Boolean.FALSE;
		}
	}

	/**
	 * Check permission to read the user's home directory.
	 */
	public static boolean canRead() {
		MetaData md = getInstance();
		md.checkRead();
		return md._canRead.booleanValue();
	}

	/**
	 * Check permission to write to the user's home directory.
	 */
	public static boolean canWrite() {
		MetaData md = getInstance();
		md.checkWrite();
		return md._canWrite.booleanValue();
	}

	/**
	 * Retrieves the property value.
	 * 
	 * @param name
	 *            the key name, eg. "Risk.Version.SAS".
	 * @return the property value or null if the property was not found.
	 */
	public static String getProperty(String name) throws MetaDataException {
		// client.build is computed on demand rather than read from the table.
		if ("client.build".equals(name))
			return getInstance().instanceGetClientBuild();
		return getInstance()._properties.getProperty(name);
	}

	public static boolean containsKey(String name) throws MetaDataException {
		// propertyNames includes global defaults but matches names exactly, unlike getProperty.
		// With only FOO.txt stored, getProperty("FOO") finds it but containsKey("FOO") is false.
		Enumeration enumer = getInstance()._properties.propertyNames();
		while (enumer.hasMoreElements()) {
			String key = (String) enumer.nextElement();
			if (key.equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Set the property.
	 * 
	 * @param name
	 *            the key name, eg. "Risk.Version.SAS".
	 * @param value
	 *            the value or null to remove the property.
	 */
	public static void setProperty(String name, String value)
			throws MetaDataException, IOException {
		MetaData md = getInstance();
		synchronized (md) {
			// A null value removes the own-table entry, after which a global default of the same
			// name shows through again.
			if (value != null)
				md._properties.setProperty(name, value);
			else
				md._properties.remove(name);

			// The whole own table is rewritten on each call, while global defaults are not written
			// out, as Properties.store omits them. Without both permissions the change stays in
			// memory only.
			if (canRead() && canWrite()) {
				File userHomeDir = new File(System.getProperty("user.home"));
				File propertiesFile = new File(userHomeDir,
						RISK_USER_FILE_NAME);
				FileOutputStream out = new FileOutputStream(propertiesFile);
				try {
					md._properties.store(out, "Risk user properties");
					out.flush();
				} finally {
					out.close();
				}
			}
		}
	}

	/**
	 * Get the sorted names of all the properties.
	 * 
	 * @return the names.
	 */
	public static String[] getPropertyNames() {
		List list = new ArrayList();
		Enumeration it = getInstance()._properties.propertyNames();
		while (it.hasMoreElements()) {
			String name = (String) it.nextElement();
			list.add(name);
		}
		// The names include global defaults as well as own-table keys.
		Collections.sort(list);
		String[] anames = new String[list.size()];
		anames = (String[]) list.toArray(anames);
		return anames;
	}

	/**
	 * Get the names of the properties starting with the given key.
	 * 
	 * @param key
	 *            to filter the matching key names.
	 * @return the names.
	 */
	public static String[] getPropertyNames(String key) {
		List list = new ArrayList();
		Enumeration it = getInstance()._properties.propertyNames();
		while (it.hasMoreElements()) {
			String name = (String) it.nextElement();
			// Unlike the no-argument form, results stay in unsorted enumeration order; an empty
			// key matches every name.
			if (name.startsWith(key)) {
				list.add(name);
			}
		}
		String[] anames = new String[list.size()];
		anames = (String[]) list.toArray(anames);
		return anames;
	}

}
