/*
 * Stores environment registrations as property sets in a local directory and turns them into
 * EnvironmentRegistration objects. Every operation goes through one PropertiesRegistryInterface
 * built over the given directory and guarded by a file mutex on the lockfile inside it. Reads map
 * each stored property set field by field, while create and update build a partial property set
 * and hand it to the registry's update.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.propreg.LocalDirectoryPropertiesRegistry;
import com.ralnoro.analytics.timeseries.propreg.PropertiesRegistryInterface;
import com.ralnoro.analytics.timeseries.sync.mutex.FileMutexLock;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

public class DesktopEnvironmentRegistry implements EnvironmentRegistryInterface {

	//property names
	private static final String PROP_NAME = "name";
	private static final String PROP_CREATE = "timestamp_create";
	private static final String PROP_UPDATE = "timestamp_update";
	private static final String PROP_DESC   = "description";
	private static final String PROP_PATH   = "path";
	private static final String PROP_HOST   = "host_name";
	private static final String PROP_VERSION= "version";

	/**
	 * Single backing store for all operations; any two instances built on the same directory use
	 * the same lockfile path.
	 */
	private final PropertiesRegistryInterface preg;

	public DesktopEnvironmentRegistry(File dir) {


		this.preg = new LocalDirectoryPropertiesRegistry(dir,
				new FileMutexLock(new File(dir, "lockfile")));
	}

	@Override
	public EnvironmentRegistration[] listAll(boolean trusted) {

		// The result array matches the store's array one to one and in the same order, so an empty
		// store gives an empty array.
		Properties p[] = preg.readAll(trusted);
		EnvironmentRegistration ed[] = new EnvironmentRegistration[p.length];
		for (int i = 0; i < p.length; ++i) {
			ed[i] = toDesc(p[i]);
		}
		return ed;
	}
	
	@Override
	public EnvironmentRegistration list(String name, boolean trusted) {

		Properties p = preg.read(name, trusted);
		return (p==null) ? null : toDesc(p);
	}
	
	private EnvironmentRegistration toDesc(Properties p) {
		if(p==null) {
			return null;
		}
		
		EnvironmentRegistration ed = new EnvironmentRegistration();
		ed.setName(p.getProperty(PROP_NAME));
		ed.setContentPath(p.getProperty(PROP_PATH));
		ed.setDescription(p.getProperty(PROP_DESC));
		ed.setHostName(p.getProperty(PROP_HOST));
        ed.setVersion(p.getProperty(PROP_VERSION));
		
		// Timestamps are held as epoch milliseconds in text, and a missing or non-numeric value
		// makes Long.parseLong throw NumberFormatException, so a record can only be listed when it
		// carries both timestamps.
		ed.setCreated(new Date(Long.parseLong(p.getProperty(PROP_CREATE))));
		ed.setUpdated(new Date(Long.parseLong(p.getProperty(PROP_UPDATE))));
		ed.setVersion(p.getProperty(PROP_VERSION));
		return ed;
	}

	@Override
	public void create(String name, String desc, String hostName,
			String basePath) {

		Properties p = new Properties();
		if(desc!=null) {
			p.setProperty(PROP_DESC, desc);
		}
		// A null base path leaves the path property unset; otherwise PathUtility stores it in
		// canonical form.
		if(basePath!=null) {
			p.setProperty(PROP_PATH, 
					PathUtility.toCanonicalPath(basePath, null, false, true));
		}
		if(hostName!=null) {
			p.setProperty(PROP_HOST, hostName);
		}
		// Create and update both stamp the current release version, so the record shows the
		// release that last wrote it.
		p.setProperty(PROP_VERSION, Version.getReleaseVersion());
		preg.update(name, p, Collections.EMPTY_SET, true);
	}

	@Override
	public void update(String name, String desc) {

		// Only description and version go into the update set, and a null desc just leaves the
		// description out of it.
		Properties p = new Properties();
		if(desc!=null) {
			p.setProperty(PROP_DESC, desc);
		}
		p.setProperty(PROP_VERSION, Version.getReleaseVersion());
		preg.update(name, p, Collections.EMPTY_SET, true);
	}

	@Override
	public void delete(String name) {
		preg.delete(name);
	}

	@Override
	public void rename(String name, String newName) {
		preg.rename(name, newName);
	}
}
