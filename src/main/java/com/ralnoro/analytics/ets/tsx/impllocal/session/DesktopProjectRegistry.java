/*
 * Keeps project registrations for one environment in a local property registry and turns them into
 * ProjectRegistration objects. Stored paths are default locations derived from the project name,
 * and toDesc resolves them against the current environment's content path, so an environment must
 * be set before listing; setEnvironmentRegistration can swap it. Create writes a full record with
 * user fields defaulting to the acting identity. Update writes only non-null fields plus a
 * recomputed path. Rename moves the record and then rewrites its path for the new name.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.propreg.LocalDirectoryPropertiesRegistry;
import com.ralnoro.analytics.timeseries.propreg.PropertiesRegistryInterface;
import com.ralnoro.analytics.timeseries.sync.mutex.FileMutexLock;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

public class DesktopProjectRegistry implements ProjectRegistryInterface {

	// property names
	private static final String PROP_NAME = "name";
	private static final String PROP_CREATE = "timestamp_create";
	private static final String PROP_UPDATE = "timestamp_update";
	private static final String PROP_DESC = "description";
	private static final String PROP_PATH = "path";
	private static final String PROP_VER = "version";

	private static final String PROP_INPUT_LIBRARY = "input_library";
	private static final String PROP_INPUT_DATASET = "input_dataset";

	private static final String PROP_CREATE_USER = "user_create";
	private static final String PROP_UPDATE_USER = "user_update";
	private static final String PROP_OWN_USER = "user_own";
	private static final String PROP_SHARED = "shared";

	private final PropertiesRegistryInterface preg;

	/**
	 * Base for resolving stored project paths; it is not final because setEnvironmentRegistration
	 * replaces it.
	 */
	private EnvironmentRegistration environment;

	public DesktopProjectRegistry(File dir, EnvironmentRegistration env) {

		this.environment = env;
		this.preg = new LocalDirectoryPropertiesRegistry(dir, new FileMutexLock(
				new File(dir, "lockfile")));
	}

	@Override
	public ProjectRegistration[] listAll(boolean trusted) {

		Properties p[] = preg.readAll(trusted);
		ProjectRegistration reg[] = new ProjectRegistration[p.length];
		for (int i = 0; i < p.length; ++i) {
			reg[i] = toDesc(p[i]);
		}
		return reg;
	}

	@Override
	public ProjectRegistration list(String name, boolean trusted) {
		Properties p = preg.read(name, trusted);
		return (p == null) ? null : toDesc(p);
	}

	private ProjectRegistration toDesc(Properties p) {

		if (p == null) {
			return null;
		}

		ProjectRegistration reg = new ProjectRegistration();
        reg.setName(p.getProperty(PROP_NAME));
        // Joins the environment's content path with the stored path, so a null environment here
        // throws NullPointerException.
        reg.setContentPath(PathUtility.extendPath(environment.getContentPath(), 
				p.getProperty(PROP_PATH),	null, true));
	    reg.setDescription(p.getProperty(PROP_DESC));

        reg.setCreatedByUser(p.getProperty(PROP_CREATE_USER));
        reg.setUpdatedByUser(p.getProperty(PROP_UPDATE_USER));
		reg.setOwningUser(p.getProperty(PROP_OWN_USER));

		reg.setInputLibrary(p.getProperty(PROP_INPUT_LIBRARY));
		reg.setInputDataSet(p.getProperty(PROP_INPUT_DATASET));
		// Timestamps are epoch milliseconds as text, and a missing one makes Long.parseLong throw
		// NumberFormatException.
		reg.setCreated(new Date(Long.parseLong(p.getProperty(PROP_CREATE))));
		reg.setUpdated(new Date(Long.parseLong(p.getProperty(PROP_UPDATE))));
		reg.setVersion(p.getProperty(PROP_VER));

		// Boolean.parseBoolean yields false for a missing value or any text other than true
		// (ignoring case), so a record without the flag reads as not shared.
		reg.setPublicAccessEnabled(Boolean.parseBoolean(p.getProperty(PROP_SHARED)));

		return reg;
	}

	@Override
	public void create(String identity, String name, String desc,
			String inputLibrary, String inputDataSet, boolean publicAccess, 
			String creator, String owner, String version) {

		Properties p = new Properties();
		// Properties.setProperty rejects null values, so identity, desc and version must be
		// non-null here, while the null checks below make library and data set optional.
		p.setProperty(PROP_PATH, EnvironmentLayout.getDefaultProjectLocation(null, name));
		p.setProperty(PROP_UPDATE_USER, identity);
		
		p.setProperty(PROP_DESC, desc);
		if(inputLibrary!=null) {
			p.setProperty(PROP_INPUT_LIBRARY, inputLibrary);
		}
		if(inputDataSet!=null) {
			p.setProperty(PROP_INPUT_DATASET, inputDataSet);
		}
		
		// Stores the text true or false, the form parseBoolean reads back in toDesc.
		p.setProperty(PROP_SHARED, ""+publicAccess);
		// A null creator or owner falls back to the acting identity; for example, create with
		// identity u1 and null creator and owner stores u1 in all three user fields.
		p.setProperty(PROP_CREATE_USER, (creator==null) ? identity : creator);
		p.setProperty(PROP_OWN_USER, (owner==null) ? identity : owner);
		p.setProperty(PROP_VER, version);
		
		preg.update(name, p, Collections.EMPTY_SET, true);
	}

	@Override
	public void delete(String name) {
		preg.delete(name);
	}

	@Override
	public void rename(String name, String newName) {
		// A failed rename changes nothing and skips the path rewrite.
		if(!preg.rename(name, newName)) {
			return;
		}
		Properties p = new Properties();
		// The stored path is derived from the project name, so after a rename it is recomputed for
		// newName.
		p.setProperty(PROP_PATH, 
				EnvironmentLayout.getDefaultProjectLocation(null, newName));
		preg.update(newName, p, Collections.EMPTY_SET, false);
	}

	@Override
	public void update(String identity, String name, String desc,
			String inputLibrary, String inputDataSet, Boolean publicAccess,
			String creator, String owner, String version) {

		Properties p = new Properties();
		// need this for path extension
		p.setProperty(PROP_PATH, EnvironmentLayout.getDefaultProjectLocation(null, name));
	
		// Each null argument is left out of the update set, so a caller sends only the fields it
		// wants to change.
		if (identity != null) {
			p.setProperty(PROP_UPDATE_USER, identity);
		}
		if (desc != null) {
			p.setProperty(PROP_DESC, desc);
		}
		if (inputLibrary != null) {
			p.setProperty(PROP_INPUT_LIBRARY, inputLibrary);
		}
		if (inputDataSet != null) {
			p.setProperty(PROP_INPUT_DATASET, inputDataSet);
		}
		if (publicAccess != null) {
			p.setProperty(PROP_SHARED, "" + publicAccess);
		}
		if (creator != null) {
			p.setProperty(PROP_CREATE_USER, creator);
		}
		if (owner != null) {
			p.setProperty(PROP_OWN_USER, owner);
		}
		if (version != null) {
			p.setProperty(PROP_VER, ""+version);
		}

		preg.update(name, p, Collections.EMPTY_SET, false);
	}

	@Override
	public void setEnvironmentRegistration(EnvironmentRegistration environment) {
		// Later toDesc calls resolve paths against this environment's content path.
		this.environment = environment;
	}
}
