/*
 * Wraps a project node in the metadata tree. Almost every getter and update takes the id of the
 * MetadataDTO held as the remote object and passes it to the project service from
 * ServiceClientFactory, wrapping returned VersionDTOs as VersionImpl where a list of versions is
 * needed. Failures are caught in place and reported to an InfoListener (authorization or
 * dependency errors) or an ExceptionListener (anything else), and the method then returns null,
 * false, an empty list, or true for isMetadataLocked. getMenu and updateActions set the enabled
 * state of the project actions from the user's write and admin rights, the metadata lock and the
 * champion model.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ProjectTaskTag;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.GeneralView;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ProjectImpl extends AbstractMMFolder implements Project, ProjectTaskTag {

	/**
	 * Only isPMMLModel uses this field; the other methods ask ServiceClientFactory for the service
	 * on each call.
	 */
	private ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();

	public Icon getIcon() {
		// Makes a remote call on every repaint of the icon; because isMetadataLocked answers true
		// on failure, a failed lookup shows the locked overlay.
		if(isMetadataLocked())
			return  ICON_PROJECT_LOCKED_OVERLAY;
		else
			return ICON_PROJECT;
			
		
	}

	public ProjectImpl(Object serverObject) {
		super(serverObject);
	}

	public void setProperty(Map map)  {
		// Authorization and dependency failures are reported as information rather than errors;
		// nothing is thrown to the caller, so a failed save is silent to it.
		try {
			ServiceClientFactory.getProjectService().setProperties(((MetadataDTO)getRemoteObject()).getId(),map);
		} catch (DependencyException e) {
			new InfoListener().exceptionThrown(e);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	};
	
	public String getDefaultIDS() {
		try {
			// The result is null whenever the lookup failed, so callers must handle null.
			return ServiceClientFactory.getProjectService().getDefaultIDS(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
			
		}
		
		// Reached only when the service call threw.
		return null;
	};
	
	public String getDefaultODS() {
		try {
			return ServiceClientFactory.getProjectService().getDefaultODS(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);			
		}
		
		return null;
	};
	
	public void setScoringLifecycle(LifeCycle lifecycle) {}

	public void getScoringLifecycle() {}

	public List<Version> getVersions() {
		List<Version> list = new ArrayList<Version>();
		// Each VersionDTO becomes one VersionImpl in the order the service returns them; if
		// conversion fails midway, the versions already added are still returned.
		try {
			MetadataDTO projectDTO = (MetadataDTO)getRemoteObject();
			ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
			List<VersionDTO> verDTOList = projectService.getVersions(projectDTO.getId());
			Iterator<VersionDTO> iter = verDTOList.iterator();

			while (iter.hasNext()) {
				MetadataDTO verDTO = iter.next();
				list.add(new VersionImpl(verDTO));
			}
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);			
		}

		return list;
	}
	

	public Version addChildTrack(String name, String desc, MetadataDTO lifecycleTemplate) {
		// The new track is created under this project's id; an empty DTO from the repository means
		// creation did not happen and yields null instead of a wrapper.
		MetadataDTO versionDto = RepositoryImpl.createTrackInterfaceObject(name, desc, ((MetadataDTO)getRemoteObject()).getId(), lifecycleTemplate);	
		if (MetadataDTO.isDTOEmpty(versionDto))
			return null;
		else 
			return new VersionImpl(versionDto);
	}

	public Version getScoringTrack() {
		return null;
	}

	public String getType() {
		return "Project";
	}

	public void setActive(boolean b) {

	}

	public boolean isActive() {
		try {
			// False means either an inactive project or a failed lookup; the two cannot be told
			// apart.
			return ServiceClientFactory.getProjectService().isActive(((MetadataDTO)getRemoteObject()).getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		}catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);			
		}
		
		return false;
	}
	
	public Variable[] getInputVars() {
		// Unlike the getters above, authorization errors are not split out here and go to the
		// ExceptionListener; null is returned on any failure.
		try{
			return ServiceClientFactory.getProjectService().getProjectInputVars(((MetadataDTO)getRemoteObject()).getId());
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);			
		}
		return null;
		
	};
	
	public Variable[] getOutputVars() {
		try{
			return ServiceClientFactory.getProjectService().getProjectOutputVars(((MetadataDTO)getRemoteObject()).getId());
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	};
	
	
	private boolean isPMMLModel() {
		try{
			// True only for an existing champion model whose tool is "pmml" in any case: tool
			// "PMML" gives true, a missing model or a null tool gives false, and a failure also
			// gives false.
			ModelDTO model =  projectService.getChampionModel(((MetadataDTO)getRemoteObject()).getId());
	
			if (model == null || model.tool == null)
				return false;
			return model.tool.equalsIgnoreCase("pmml");
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return false;
	}

	/**
	 * Updates the project actions and returns the popup menu.
	 */
	public JMenu getMenu() {
		// Reads the lock from GeneralView.specificPropMap, not from the service; the map must hold
		// a "MetadataLock" entry, and only the string "1" counts as locked.
		boolean isMetadataLocked = ((GeneralView.specificPropMap.get("MetadataLock")).equals("1"))?true:false; 
		// Non-admins lose the lock action; for admins its state is left as it was before.
		if (!RepositoryImpl.getInstance().doesUserInAdminGroup())
		{
			lockProjectMetadata.setEnabled(false);
		}
		
		// Without write access modifyProjectDS keeps whatever state it already had.
		if (RepositoryImpl.getInstance().doesUserHaveWriteAccess())
		{
			if (isMetadataLocked) {
				modifyProjectDS.setEnabled(false);
			}
			else
			{
				modifyProjectDS.setEnabled(true);
			}
		}
		
		
		
		// The "isChampionModelR" entry must be a Boolean; when true, both export and publish are
		// disabled regardless of rights.
		if (((Boolean)GeneralView.specificPropMap.get("isChampionModelR")).booleanValue()) {
			exportProjecChampiontModel.setEnabled(false);
			publishUDF.setEnabled(false);
		}else {
			exportProjecChampiontModel.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
			// A PMML champion disables publishing; otherwise publishing is enabled only when
			// in-database support is present and is otherwise left unchanged.
			if (isPMMLModel()) {
				ServerObj.publishUDF.setEnabled(false);				
			}else {
				if (RepositoryImpl.getInstance().supportingIndatabase())
					ServerObj.publishUDF.setEnabled(true);	
			}
		}		
		// The three indicator actions are enabled for every user, with no rights check.
		newProjectIndicator.setEnabled(true);
		editProjectIndicator.setEnabled(true);
		deleteProjectIndicator.setEnabled(true);
		
		return UIFactory.createMenu("project-popup");
	}

	public void updateActions() {
		try {

			// Runs first so that every setting below overrides what the parent set.
			super.updateActions();
			// Project Properties follows the project's metadata lock, which disableActions does not read.
			modifyProjectDS.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess() && !isMetadataLocked());
	
			// Version, indicator and training actions are enabled without a rights check, while
			// the document folder and performance task follow write access.
			newVersion.setEnabled(true);
			newVersionToolbar.setEnabled(true);
			newDocumentFolder.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
			copy.setEnabled(false);
	
			defineProjectIndicator.setEnabled(true);
	
			defineModelTrain.setEnabled(true);
	
			performanceTask.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
		}catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
		}

	}

	@Override
	public String getModelFunction() {
		try{
			// Returns null when the lookup fails.
			return ServiceClientFactory.getProjectService().getModelFunction(((MetadataDTO)getRemoteObject()).getId());
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	@Override
	public void updateProjectDefinition(Map<String, String> props,
			List<Map<String, String>> inputVars,
			List<Map<String, String>> outputVars) {
		
		try{
			// Failures are only reported, so the caller cannot tell whether the definition was
			// saved.
			ServiceClientFactory.getProjectService().updateProjectDefinition(((MetadataDTO)getRemoteObject()).getId(), props, inputVars, outputVars);
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}		
	}

	@Override
	public void updateProejctInputVar(Variable[] var) {
		// Each Variable becomes one map with keys NAME, TYPE, LEVEL (from the measurement), LENGTH
		// and DESC; two variables give a list of two maps.
		List<Map<String, String>> inputVar = new ArrayList<Map<String, String>>();

		// A null or empty array sends nothing, so this cannot clear the project's input variables.
		if (var != null && var.length > 0) {
			Map<String, String> varMap ;

			for (int i = 0; i < var.length; i++) {
				varMap = new HashMap<String, String>();
				varMap.put("NAME", var[i].getName());
				varMap.put("TYPE", var[i].getType());
				varMap.put("LEVEL", var[i].getMeasurement());
				varMap.put("LENGTH", var[i].getLength());
				varMap.put("DESC", var[i].getDescription());
				inputVar.add(varMap);
			}
			try{
				ServiceClientFactory.getProjectService().updateProjectInput(((MetadataDTO)getRemoteObject()).getId(), inputVar);
			}catch (Throwable e) {
				new ExceptionListener().exceptionThrown(e);
			}
		}
	}

	@Override
	public void updateProejctOutputVar(Variable[] var) {
		// Builds the same map layout as the input version, though the list is sent to
		// updateProjectOutput; an empty or null array again sends nothing.
		List<Map<String, String>> inputVar = new ArrayList<Map<String, String>>();

		if (var != null && var.length > 0) {
			Map<String, String> varMap ;

			for (int i = 0; i < var.length; i++) {
				varMap = new HashMap<String, String>();
				varMap.put("NAME", var[i].getName());
				varMap.put("TYPE", var[i].getType());
				varMap.put("LEVEL", var[i].getMeasurement());
				varMap.put("LENGTH", var[i].getLength());
				varMap.put("DESC", var[i].getDescription());

				inputVar.add(varMap);
			}
			
			try{
				ServiceClientFactory.getProjectService().updateProjectOutput(((MetadataDTO)getRemoteObject()).getId(), inputVar);
			}catch (Throwable e) {
				new ExceptionListener().exceptionThrown(e);
			}
		}
	}

	@Override
	public VersionDTO getDefaultVersion() {
		try {
			// Returns null when no default could be fetched.
			return ServiceClientFactory.getProjectService().getDefaultScoringVersion(((MetadataDTO)getRemoteObject()).getId());
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	@Override
	public ModelDTO getChampionModel() {
		// Stays null when the service returns no champion or the call fails.
		ModelDTO dto = null;
		ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
		try {			
			dto =  projectService.getChampionModel(((MetadataDTO)getRemoteObject()).getId());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		
        return dto ;
	}

	public boolean isMetadataLocked() {
		try {
			// Only the string "1" means unlocked is false; any other value means unlocked. A
			// failed call, including a null value that throws inside the try, is treated as
			// locked.
			String lock = ServiceClientFactory.getProjectService().getMetadataLocked(((MetadataDTO)getRemoteObject()).getId());			
			if (!lock.equals("1"))
				return false;
			
			return true;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return true;
	}

}
