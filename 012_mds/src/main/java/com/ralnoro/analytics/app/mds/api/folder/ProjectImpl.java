/*
 * Wraps a server-side project object as a repository tree folder, forwarding reads and writes to
 * the project interface returned by getMiningTask(). Authorization failures go to an InfoListener
 * and other Throwables to an ExceptionListener, so most calls return a fallback (null, false, or
 * an empty or partly filled list) instead of throwing. Versions and the default scoring version
 * come back wrapped in VersionImpl. Property changes that touch the input or output data set also
 * trigger a metadata refresh through RepositoryImpl.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ProjectTaskTag;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ProjectImpl extends AbstractMMFolder implements Project, ProjectTaskTag {

	public Icon getIcon() {
		return ServerObj.ICON_PROJECT;
	}

  public ProjectImpl (Object serverObject) {
  	super(serverObject);
  }
  
  public void setProperty(Map map) {
    try {
      // changing the input or output data set requires the project metadata to be rebuilt
      boolean regenMetadata = map.containsKey("ProjectInputDS") || map.containsKey("ProjectOutputDS");
      // Properties are written before the refresh so the rebuilt metadata sees the new data set
      // names. DependencyException and AuthorizationException are shown as information, anything
      // else as an error.
      getMiningTask().setProperties(map);
      if (regenMetadata) RepositoryImpl.refreshProjectMetadata(this);
    } catch (DependencyException e) {
      new InfoListener().exceptionThrown(e);
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      new ExceptionListener().exceptionThrown(e);
    }
  }

  public String getDefaultIDS() {
    try {
      return getMiningTask().getDefaultIDS();
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    // Reached only after a failure was reported above, so callers get null as the default input
    // data set.
    return null;
  }

  public String getDefaultODS() {
    try {
      return getMiningTask().getDefaultODS();
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return null;
  }

  public void setScoringLifecycle(LifeCycle lifecycle) {
    
  }

  public void getScoringLifecycle() {
    
  }

  public List getVersions() {
    List list = new ArrayList();
    try {
      // The versions collection is copied into a typed array before wrapping. If wrapping fails
      // midway, the returned list keeps the versions added before the failure.
      VersionInterface[] tracks = (VersionInterface[])(VersionInterface[])getMiningTask().getVersions().toArray(new VersionInterface[0]);
      for(int i = 0; i < tracks.length; ++i) {
        list.add(new VersionImpl(tracks[i]));
      }
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return list;
  }

  public Version addChildTrack(String name, String desc, LifecycleInterface lifecycleTemplate) {
    // Nothing here is in a try, so failures while creating the track propagate to the caller. A
    // null result from RepositoryImpl becomes a null Version.
    MMFolderInterface mmfi = RepositoryImpl.createTrackInterfaceObject(name, desc, getMiningTask(), lifecycleTemplate);
    if (null == mmfi) return null;
    return new VersionImpl(mmfi);
  }
  
  public Version getScoringTrack() {
    VersionInterface scoringTrack = null;
    try {
      scoringTrack = getMiningTask().getDefaultScoringVersion();
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    // Null both when the project has no default scoring version and when the lookup failed.
    if (null != scoringTrack) return new VersionImpl(scoringTrack);
    return null;
  }



  public String getType() {
    return "Project";
  }

  public void setActive(boolean active) {
    try {
      getMiningTask().setProjectActive();
  } catch (AuthorizationException e) {
    new InfoListener().exceptionThrown(e);
  } catch (Throwable e) {
    String msg = BaseERR.GENERAL;
    new ExceptionListener().exceptionThrown(msg, e);
  }
  }

  public boolean isActive() {
    try {
      // Returns false when the lookup fails, so an error reads as an inactive project.
      return getMiningTask().isActive();
    } catch (AuthorizationException e) {
      new InfoListener().exceptionThrown(e);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      new ExceptionListener().exceptionThrown(msg, e);
    }
    return false;
  }

  public Variable[] getInputVars() {
	  // getMiningTask() runs outside the try, so only failures of the variable lookup are caught.
	  // Every such failure, including authorization, is reported as an error and yields null.
	  ProjectInterface project = getMiningTask();
	  try {
		return project.getProjectInputVars();
	} catch (Throwable e) {
		new ExceptionListener().exceptionThrown(e);
		return null;
	}
  }

  public Variable[] getOutputVars() {
	  ProjectInterface project = getMiningTask();
	  try {
		return project.getProjectOutputVars();
	} catch (Throwable e) {
		new ExceptionListener().exceptionThrown(e);
		return null;
	}
  }
  
  public JMenu getMenu() {
  	return UIFactory.createMenu("project-popup");
  }
  
  public void updateActions() {
  	super.updateActions();
  	// Set after super.updateActions() so these states override whatever the base class chose: new
  	// tracks can be added and copying is disabled.
  	newTrack.setEnabled(true);
  	copy.setEnabled(false);
  }

  public String getModelFunction() {
    try {
      return getMiningTask().getModelFunction();
    } catch (Throwable e) {
      new ExceptionListener().exceptionThrown(e);
      return null;
    }
  }

	public void remove() {
		// Removal is delegated to RepositoryImpl and passes the underlying metadata object rather
		// than this wrapper.
		RepositoryImpl.removeFolderInterfaceObject(getMetadataObj());
	}

	
}
