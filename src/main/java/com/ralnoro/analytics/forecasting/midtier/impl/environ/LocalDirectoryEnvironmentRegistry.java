/*
 * Stores environment definitions as property sets in a file-backed properties registry under the
 * given directory, guarded by a file mutex on a lockfile there. Reads map each stored set to an
 * EnvironmentDescription through toDesc, which also derives the work path from the stored content
 * path. Writes build a partial set in update and, for a blank report root, a set of keys to
 * remove. No current environment is held, so stored paths are returned as written rather than
 * joined onto another root.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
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
import java.util.Set;

/**
 * Manage information about environments in the file system. Environment
 * information is stored in a single properties file in folder with
 * same name as environment, whose location in the file system is
 * specified in the constructor of this class.
 * <br/>
 *
 */
public class LocalDirectoryEnvironmentRegistry
        implements EnvironmentRegistryInterface {

  private final static String PROP_NAME = "name";
  private final static String PROP_CREATE = "timestamp_create";
  private final static String PROP_UPDATE = "timestamp_update";
  private final static String PROP_DESC = "description";
  private final static String PROP_PATH = "path";
  private final static String PROP_HOST = "host_name";
  private final static String PROP_REPORTROOT = "reports_root";
  private final static String PROP_VER = "version";

  private final PropertiesRegistryInterface preg;

  /**
   * Constructor
   * @param dir = location of repository in file system
   */
  public LocalDirectoryEnvironmentRegistry(final File dir) {
		// The lock file lives inside the registry root, so registries on the same directory use
		// the same lock file path.
		this.preg = new LocalDirectoryPropertiesRegistry(dir, new FileMutexLock(new File(dir, "lockfile")));
  }

  @Override
  public EnvironmentDescription describe(final String name, final boolean trusted, final Map<String, Object> cache) {
    return this.toDesc(this.preg.read(name, trusted));
  }

  @Override
  public EnvironmentDescription[] describeAll(final boolean trusted, final Map<String, Object> cache) {
    final Properties[] p = this.preg.readAll(trusted);
    final EnvironmentDescription[] ed = new EnvironmentDescription[p.length];
    for (int i = 0; i < p.length; i++) {
      ed[i] = this.toDesc(p[i]);
    }
    return ed;
  }

  private EnvironmentDescription toDesc(final Properties p) {

    if (p == null) {
      return null;
    }

    final EnvironmentDescription ed = new EnvironmentDescription();
    ed.setName(p.getProperty(PROP_NAME));
    ed.setContentPath(p.getProperty(PROP_PATH));
    // The work path is derived, not stored: it is computed from the content path just set, so this
    // line must follow setContentPath.
    ed.setWorkPath(EnvironmentLayout.getWorkBaseLocation(ed.getContentPath()));
    ed.setDescription(p.getProperty(PROP_DESC));
    ed.setHostName(p.getProperty(PROP_HOST));
    // Both timestamps must be present as epoch-millisecond strings; a missing key gives
    // Long.parseLong(null), which throws NumberFormatException.
    ed.setMetaDataCreated(new Date(Long.parseLong(p.getProperty(PROP_CREATE))));
    ed.setMetaDataUpdated(new Date(Long.parseLong(p.getProperty(PROP_UPDATE))));
    ed.setReportsRoot(p.getProperty(PROP_REPORTROOT));
    ed.setVersion(p.getProperty(PROP_VER));

    return ed;
  }

  @Override
  public boolean delete(final String name) {
    return this.preg.delete(name);
  }

  @Override
  public boolean rename(final String name, final String newName) {
    // Renaming is delegated entirely to the registry, and no stored property is rewritten
    // afterwards because the stored path here is not derived from the name.
    return this.preg.rename(name, newName);
  }

  @Override
  public boolean update(final String name, final String desc,
          final String contentPath, final String hostname,
          String reportRoot, final String version,
          final boolean mustExist) {

    final Properties p = new Properties();
    // Holds the keys the registry should drop; it stays empty unless a blank report root is
    // passed.
    Set<String> toRemove = Collections.EMPTY_SET;
    if (desc != null) {
      p.setProperty(PROP_DESC, desc);
    }
    if (contentPath != null) {
      // Content paths are canonicalized before they are stored, so describe returns the canonical
      // form rather than the caller's original text.
      p.setProperty(PROP_PATH, PathUtility.toCanonicalPath(contentPath, null, false, true));
    }
    if (hostname != null) {
      p.setProperty(PROP_HOST, hostname);
    }
    // reportRoot has three cases: null writes nothing, text is trimmed and stored, and blank text
    // asks for removal. For example, " /reports " stores "/reports", while "   " trims to "" and
    // puts reports_root into toRemove.
    if (reportRoot != null) {
      reportRoot = reportRoot.trim();
      if (reportRoot.length() > 0) {
        p.setProperty(PROP_REPORTROOT, reportRoot);
      } else {
        toRemove = Collections.singleton(PROP_REPORTROOT);
      }
    }
    if (version != null) {
      p.setProperty(PROP_VER, version);
    }

    return this.preg.update(name, p, toRemove, !mustExist);
  }

}
