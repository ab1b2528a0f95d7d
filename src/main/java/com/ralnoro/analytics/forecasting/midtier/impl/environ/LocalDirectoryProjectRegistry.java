/*
 * Keeps project records as property sets in a file-backed properties registry rooted at the given
 * directory, with a file mutex on a lockfile there. update records the caller's identity as the
 * last updater together with any non-null fields. rename moves the entry and then rewrites its
 * stored path for the new name. Reads convert stored sets with toDesc, which joins each stored
 * path onto the content path of the environment field and attaches that environment, so
 * refreshEnvironment must keep that field current.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.propreg.LocalDirectoryPropertiesRegistry;
import com.ralnoro.analytics.timeseries.propreg.PropertiesRegistryInterface;
import com.ralnoro.analytics.timeseries.sync.mutex.FileMutexLock;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * Manage information about projects in the file system. Project information
 * is stored in a single properties file in folder <code>name</code> under the
 * root folder for projects.
 * <br/>
 *
 */
public class LocalDirectoryProjectRegistry implements ProjectRegistryInterface {

	private final static String PROP_NAME = "name";
	private final static String PROP_CREATE = "timestamp_create";
	private final static String PROP_UPDATE = "timestamp_update";
	private final static String PROP_DESC = "description";
	private final static String PROP_PATH = "path";
	private final static String PROP_VER = "version";
	private final static String PROP_CREATE_USER = "user_create";
	private final static String PROP_UPDATE_USER = "user_update";
	private final static String PROP_OWN_USER = "user_own";
	private final static String PROP_SHARED = "shared";
	private final static String PROP_DS_NAME = "data_specification_name";

	private final PropertiesRegistryInterface preg;
	/**
	 * Must be non-null before any describe or describeAll call, because toDesc dereferences it.
	 */
	private EnvironmentDescription environment;

	/**
	 * Constructor
	 * @param dir = file system home for registry
	 * @param env = current environment
	 */
	public LocalDirectoryProjectRegistry(final File dir, final EnvironmentDescription env) {
		this.environment = env;
		this.preg = new LocalDirectoryPropertiesRegistry(dir, new FileMutexLock(new File(dir, "lockfile")));
	}

	@Override
	public void refreshEnvironment(final EnvironmentDescription desc) {
	  this.environment = desc;
	}

	@Override
	public ProjectDescription describe(final String name, final boolean trusted, final Map<String, Object> cache) {
		return this.toDesc(this.preg.read(name, trusted));
	}

	@Override
	public ProjectDescription[] describeAll(final boolean trusted, final Map<String, Object> cache) {
		final Properties[] p = this.preg.readAll(trusted);
		final ProjectDescription[] ed = new ProjectDescription[p.length];
		for (int i = 0; i < p.length; i++) {
			ed[i] = this.toDesc(p[i]);
		}
		return ed;
	}

	private ProjectDescription toDesc(final Properties p) {

		if (p == null) {
			return null;
		}

		final ProjectDescription pd = new ProjectDescription();
		pd.setName(p.getProperty(PROP_NAME));
		// The stored path is joined onto the current environment's content path, so a project
		// resolves under whichever environment is set at read time.
		pd.setContentPath(PathUtility.extendPath(this.environment.getContentPath(), p.getProperty(PROP_PATH), null, true));
		pd.setDescription(p.getProperty(PROP_DESC));
		pd.setCreatedByUser(p.getProperty(PROP_CREATE_USER));
		pd.setUpdatedByUser(p.getProperty(PROP_UPDATE_USER));
		pd.setOwningUser(p.getProperty(PROP_OWN_USER));
		// Both timestamps must be present as epoch-millisecond strings; a missing key gives
		// Long.parseLong(null), which throws NumberFormatException.
		pd.setMetaDataCreated(new Date(Long.parseLong(p.getProperty(PROP_CREATE))));
		pd.setMetaDataUpdated(new Date(Long.parseLong(p.getProperty(PROP_UPDATE))));
		pd.setVersion(p.getProperty(PROP_VER));
		// Boolean.parseBoolean turns a missing key or any text other than "true" (ignoring case)
		// into false, so projects without the shared key read as not public.
		pd.setPublicAccessEnabled(Boolean.parseBoolean(p.getProperty(PROP_SHARED)));
		pd.setDataSpecificationName(p.getProperty(PROP_DS_NAME));
		pd.setEnvironment(this.environment);

		return pd;
	}

	@Override
	public boolean delete(final String name) {
		return this.preg.delete(name);
	}

	@Override
	public boolean rename(final String name, final String newName) {
		// Nothing more is written when the registry rename fails.
		if (!this.preg.rename(name, newName)) {
			return false;
		}
		final Properties p = new Properties();
		// The stored path is derived from the name, so after a rename it is recomputed for
		// newName; otherwise toDesc would still resolve the old name's location.
		p.setProperty(PROP_PATH, EnvironmentLayout.getDefaultProjectLocation(null, newName));
		// The last argument is false, the value update passes when mustExist is true. The result
		// of this call is not checked, so rename reports true once the move itself has succeeded.
		this.preg.update(newName, p, Collections.EMPTY_SET, false);
		return true;
	}

	@Override
	public boolean update(final String identity, final String name, final String desc,
			final Boolean publicAccess, final String creator, final String owner, final String version,
			final String dsName, final boolean mustExist) {

		final Properties p = new Properties();

		// Path and updating user are written on every update. Properties rejects a null value with
		// NullPointerException, so identity must not be null.
		p.setProperty(PROP_PATH, EnvironmentLayout.getDefaultProjectLocation(null, name));
		p.setProperty(PROP_UPDATE_USER, identity);

		if (desc != null) {
			p.setProperty(PROP_DESC, desc);
		}
		if (publicAccess != null) {
			// Concatenating with an empty string stores the Boolean as "true" or "false", the text
			// toDesc parses back.
			p.setProperty(PROP_SHARED, "" + publicAccess);
		}
		if (creator != null) {
			p.setProperty(PROP_CREATE_USER, creator);
		}
		if (owner != null) {
			p.setProperty(PROP_OWN_USER, owner);
		}
		if (dsName != null) {
			p.setProperty(PROP_DS_NAME, dsName);
		}
		if (version != null) {
			p.setProperty(PROP_VER, version);
		}
		return this.preg.update(name, p, Collections.EMPTY_SET, !mustExist);
	}

}
