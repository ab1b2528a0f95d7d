/*
 * Wraps one version's remote metadata object and answers most questions about it by calling the
 * version service with that object's id. Most methods share one pattern: an AuthorizationException
 * goes to InfoListener, any other failure goes to ExceptionListener, and the method then returns a
 * fallback such as null, false or an empty list. The folder and scoring-task getters set the
 * application's working flag on entry and clear it in a finally block. The lifecycle is loaded
 * lazily and cached in a field; if the version has none, it is copied from a template and then
 * read again.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.Converter;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.TemplateImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ResourceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

public class VersionImpl extends AbstractMMFolder
implements Version {
	/**
	 * Field initializers run after the superclass constructor returns, so this captures whatever
	 * getRemoteObject() yields at that point. Methods using dto rely on it, while several other
	 * methods cast getRemoteObject() again on each call.
	 */
	private MetadataDTO dto = (MetadataDTO) this.getRemoteObject();

	/**
	 * Cache filled by getLifeCycle. It stays null until a lifecycle is found or created, so a
	 * failed or empty lookup is retried on the next call.
	 */
	private LifeCycle lifeCycle;
	/**
	 * Service obtained once at construction. Some methods ignore it and ask ServiceClientFactory
	 * for a fresh service per call.
	 */
	private VersionServiceInterface versionService;

	public VersionImpl(final Object serverObject) {
		super(serverObject);
		this.versionService = ServiceClientFactory.getVersionService();
		lifeCycle = null;
	}

	public Model addAnalyticalModel(Model model) {
		return null;
	}

	@Override
	public boolean everDeclaredProduction() {
		// True only when a production date comes back. getFirstProductionDate returns null after
		// reporting a service error, so a failed lookup also reads as never declared production.
		return this.getFirstProductionDate() == null ? false : true;
	}

	@Override
	public Model getChampionModel() {
		try {
			VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
			versionService.getChampionModel(((MetadataDTO) this.getRemoteObject()).getId());
			MetadataDTO champModel = versionService.getChampionModel(((MetadataDTO) this.getRemoteObject()).getId());
			// A returned DTO whose id is null counts as no champion, the same as a null DTO.
			if (champModel != null && champModel.getId() != null) {
				return new ModelImpl(champModel);
			}
			return null;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

	@Override
	public Date getFirstProductionDate() {
		try {
			// Uses the cached dto and service. getProductionDataTime makes the same service call.
			return versionService.getProductionDate(dto.getId());	
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

	@Override
	public List getMilestones() {
		// Starts as an empty list so callers get an empty list rather than null when no lifecycle
		// exists. Calling getLifeCycle may copy a lifecycle from a template as a side effect.
		List rtnVal = new ArrayList<Object>();
		LifeCycle lc = getLifeCycle();
		if (lc != null) {
			rtnVal = lc.getMilestones();
		}
		return rtnVal;
	}

	@Override
	public List<ServerObj> getModels() {
		List<ServerObj> modelList = new ArrayList<ServerObj>();
		try {
			VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
			// The service returns a collection, which is turned into an array because
			// Converter.convertModelArray takes one. On any failure the empty list created above
			// is returned.
			MetadataDTO[] models = versionService.getModels(((MetadataDTO) this.getRemoteObject()).getId()).toArray(new MetadataDTO[0]);
			modelList = Converter.convertModelArray(models);
			return modelList;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return modelList;
	}

	@Override
	public Project getProjectTask() {
		try {
			// The version's parent is wrapped as its project. A null parent gives null.
			MetadataDTO projectDTO = versionService.getParent(dto.getId());
			if (projectDTO != null) {
				return new ProjectImpl(projectDTO);
			}
			return null;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

	@Override
	public List<ReportFolder> getReportFolders() {
		final List<ReportFolder> rtnVal = new ArrayList<ReportFolder>();
		try {
			// Paired with setWorking(false) in the finally block, so the working flag is cleared
			// even when the service call throws.
			App.setWorking(true);
			List folders = versionService.getReportFolders(dto.getId());
			// When the server reports no report folders, one is built through RepositoryImpl with
			// localized name and description and this version as owner. The result therefore has
			// at least one entry unless an exception occurs.
			if (folders.size() < 1) {
				rtnVal.add(RepositoryImpl.createReportFolder(RB.getString("versionImpl_reports_folder.txt"), 
							RB.getString("versionImpl_reports_folder_desc.txt"), this));
			} else {
				final Iterator iter = folders.iterator();
				while (iter.hasNext()) {
					rtnVal.add(new ReportFolderImpl(iter.next()));
				}
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		} finally {
			App.setWorking(false);
		}
		return rtnVal;
	}

	@Override
	public List<ResourceFolder> getResourceFolders() {
		List<ResourceFolder> rtnVal = new ArrayList<ResourceFolder>();
		try {
			App.setWorking(true); 
	
			VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
			versionService.getResourceFolders(((MetadataDTO) this.getRemoteObject()).getId());
			List<MetadataDTO> folders = versionService.getResourceFolders(((MetadataDTO) this.getRemoteObject()).getId());
			// Same fallback as for report folders. An empty server list yields one folder named
			// from the resource bundle.
			if (folders.size() < 1) {
				rtnVal.add(RepositoryImpl.createResourcesFolder(RB.getString("versionImpl_resources_folder.txt"), 
									RB.getString("versionImpl_resources_folder_desc.txt"), this));
			} else {
				Iterator<MetadataDTO> iter = folders.iterator();
				while (iter.hasNext()) {
					rtnVal.add(new ResourceFolderImpl(iter.next()));
				}
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		} finally {
			App.setWorking(false);
		}
		return rtnVal;
	}

	@Override
	public List getScoringTasks() {
		final List scoringTaskList = new ArrayList();
		try {
			App.setWorking(true);
			// Reads tasks straight from the remote object cast to VersionInterface, not through
			// the version service. Each raw task is wrapped in ScoringTaskImpl.
			final List tasks = ((VersionInterface) this.getRemoteObject()).getScoringTasks();
			final Iterator iter = tasks.iterator();
			while (iter.hasNext()) {
				scoringTaskList.add(new ScoringTaskImpl(iter.next()));
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		} finally {
			App.setWorking(false);
		}
		return scoringTaskList;
	}

	public void getScoringTrack() {
		return;
	}

	@Override
	public String getDefaultIDS(boolean searchParent) {
		try {
			// searchParent is passed through to the service unchanged. Null is returned after a
			// reported failure.
			String s = versionService.getDefaultIDS(dto.getId(), searchParent);
			return s;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

	@Override
	public String getDefaultODS(boolean searchParent) {
		try {

			// Same shape as getDefaultIDS, asking for the ODS value instead.
			String s = versionService.getDefaultODS(dto.getId(), searchParent);
			return s;

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}
	
	@Override
	public String getDefaultNDS(boolean searchParent) {
		
		try {
			// Same shape as getDefaultIDS, asking for the NDS value instead.
			String s = versionService.getDefaultNDS(dto.getId(), searchParent);
			return s;

		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

	@Override
	public Table getDefaultTrainTable() {
		
		try {
			// The training table is the default NDS table, looked up with parent search always on.
			// Unlike the other getters, any Exception is rethrown wrapped in RuntimeException, so
			// the caller sees the failure.
			Table trainTbl = new TableImpl(versionService.getDefaultNDSTable(dto.getId(), true));
		return trainTbl;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Date getTrainDataTime() {
		Date ts = null;
		try {

			// ts stays null if the service throws, so callers cannot tell a failure from a missing
			// date.
			ts = versionService.getTrainingDataDate(dto.getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return ts;
	}

	@Override
	public Date getProductionDataTime() {
		Date ts = null;
		try {

			ts = versionService.getProductionDate(dto.getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return ts;
	}

	@Override
	public Date getRetirementDataTime() {
		Date ts = null;
		try {

			// Same null-on-failure behavior as the other date getters.
			ts = versionService.getRetiredDate(dto.getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return ts;
	}

	@Override
	public String getType() {
		return "Version";
	}

	@Override
	public void removeModel(Model model) {
		// Removal is delegated entirely to the model. This version object is not updated here.
		model.remove();
	}

	@Override
	public void setDefaultTable(Table table) {
		return;
	}

	public void setScoringTrack(LifeCycle lifecycle) {
		return;
	}

	@Override
	public boolean isDefault() {
		try {
			VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
			// False is returned both for a non-default version and after a reported error.
			return versionService.isDefault(((MetadataDTO) this.getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	public boolean isRetired() {
		// The cast sits outside the try, so a remote object that is not a VersionInterface throws
		// ClassCastException to the caller instead of being reported.
		final VersionInterface vi = (VersionInterface) this.getRemoteObject();
		try {
			return vi.isRetired();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	public boolean isInProduction() {
		// Same structure as isRetired, including the cast outside the try.
		final VersionInterface vi = (VersionInterface) this.getRemoteObject();
		try {
			return vi.isInProduction();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	@Override
	public Icon getIcon() {
		// Makes a version-service call through isFrozen each time the icon is requested.
		if (isFrozen()) {
			return ServerObj.ICON_VERSION_LOCKED_OVERLAY;
		}
		return ServerObj.ICON_VERSION;
	}

	@Override
	public JMenu getMenu() {
		return UIFactory.createMenu("version-popup");
	}

	@Override
	public void updateActions() {
		super.updateActions();
		// Runs after super.updateActions so these settings override the base ones. The four
		// workflow actions follow admin-group membership, copy is always disabled and freeze
		// always enabled for a version.
		ServerObj.viewWorkflow.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		ServerObj.viewWorkflowToolbar.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		ServerObj.createWorklowInstance.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		ServerObj.createWorklowInstanceToolbar.setEnabled(RepositoryImpl.getInstance().doesUserInAdminGroup());
		copy.setEnabled(false);
		versionFreeze.setEnabled(true);
	}

	@Override
	public List<ServerObj> getChildObjects() {
		List<ServerObj> objects = super.getChildObjects();
		// Appends a new Performance folder after the base children on every call, so each call
		// returns a fresh folder object.
		objects.add(new PerformanceFolderImpl(RB.getString("VersionImpl.Performance.txt"), this));
		return objects;

	}

	@Override
	public boolean isFrozen() {
		try {
			VersionServiceInterface verService = ServiceClientFactory.getVersionService();
			// Each result is logged at debug level before being returned.
			boolean rc = verService.isFrozen(((MetadataDTO) this.getRemoteObject()).getId());
			AppLog.debug("Version Frozen = " + rc);
			return rc;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	@Override
	public boolean setFrozen(boolean b) {
		try {
			VersionServiceInterface verService = ServiceClientFactory.getVersionService();
			// Returns true once the freeze or unfreeze call completes without throwing. It returns
			// false only after a reported exception.
			if (b) {
				verService.freeze(getMetadataDTO().getId());
				return true;
			} else {
				verService.unfreeze(getMetadataDTO().getId());
				return true;
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	// Returns the cached lifecycle; if the version has none, copies one from the first template under MMRoot.
	private LifeCycle getLifeCycle() {
		try {
			if (lifeCycle != null) {
				return lifeCycle;
			}
			// Only the first lifecycle the service returns is used. Any others are ignored.
			List lifecycles = versionService.getLifecycles(dto.getId());
			if (lifecycles.size() > 0) {
				lifeCycle = new LifeCycleImpl(lifecycles.get(0));
				return lifeCycle;
			}
			TemplateInterface template = null;
			FolderInterface fi = null;
			// Looks up the repository holding this version, takes its root folder named MMRoot,
			// and scans the subfolders in order. It stops at the first one that implements
			// TemplateInterface.
			FolderInterface root = (ServiceClientFactory.getMetadataService()).getRepository(((MetadataDTO) getRemoteObject()).getId()).getRootFolder("MMRoot");
			Iterator iter = root.getSubfolders().iterator();
			while (iter.hasNext()) {
				fi = (FolderInterface) iter.next();
				if ((fi instanceof TemplateInterface)) {
					template = (TemplateInterface) fi;
					break;
				}
			}
			// Returns null without caching, so the template search repeats on the next call.
			if (template == null) {
				return null;
			}
			TemplateImpl ti = new TemplateImpl(new MetadataDTO(template));
			// Copies the template's lifecycle onto this version, then asks the service again. If
			// the list is still empty, lifeCycle stays null and null is returned.
			ti.copyLifecycleFromTemplate(this);
			lifecycles = versionService.getLifecycles(dto.getId());
			if (lifecycles.size() > 0) {
				lifeCycle = new LifeCycleImpl(lifecycles.get(0));
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			final String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		// On an exception this returns the cached value, which is null unless it was set before
		// the failure.
		return lifeCycle;
	}

	@Override
	public void copyVarFromProject() {
		try {
			VersionServiceInterface verService = ServiceClientFactory.getVersionService();
			// Copies variables from the parent project on the server side. Failures are only
			// reported, never returned to the caller.
			verService.copyVarFromProject(((MetadataDTO) getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

        @Override
        public Variable[] getInputVars() {
                try {
			VersionServiceInterface verService = ServiceClientFactory.getVersionService();
                        // Catches every Throwable, AuthorizationException included, through
                        // ExceptionListener rather than InfoListener. It returns null on failure.
                        return verService.getInputVars(((MetadataDTO)this.getRemoteObject()).getId());
                } catch (Throwable e) {
                        new ExceptionListener().exceptionThrown(e);
                        return null;
                }
        }

        @Override
        public Variable[] getOutputVars() {
                try {
			VersionServiceInterface verService = ServiceClientFactory.getVersionService();
                        // Same handling as getInputVars, for output variables.
                        return verService.getOutputVars(((MetadataDTO)this.getRemoteObject()).getId());
                } catch (Throwable e) {
                        new ExceptionListener().exceptionThrown(e);
                        return null;
                }
        }

	
	/**
	 * Always returns a TableImpl, never null. A null or empty name skips the service and wraps
	 * null. A name such as LIB.TABLE is passed as is to getPhysicalTableDTO. If that lookup
	 * throws, the error is reported and TableImpl wraps a null DTO.
	 */
	private Table getTableFromLibDotTableName(String libDotTableName) {
		TableDTO tableDTO = null;
		if (libDotTableName != null && !"".equals(libDotTableName)) {
			ModelManagementServiceInterface modelManagementService = ServiceClientFactory
					.getRemoteModelManagementService();
			try {
				tableDTO = modelManagementService.getPhysicalTableDTO(libDotTableName);
			} catch (Exception e) {
				new ExceptionListener().exceptionThrown(e);
			}
			return new TableImpl(tableDTO);

		}

		return new TableImpl(null);
	}
}
