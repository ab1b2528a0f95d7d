package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Tree node for a folder of type "ModelGroup". Only folders reporting this type are walked when
 * projects are collected below a folder.
 */
public class FolderImpl extends AbstractMMFolder implements Folder {

	/**
	 * Folder implementation.
	 */

	public FolderImpl(Object serverObject) {
		super(serverObject);
	}

	public String getType() {
		return "ModelGroup";
	}

	public JMenu getMenu() {
		// determine which menu to return based on whether this is the root folder
		if(isRoot())
			return UIFactory.createMenu("root-folder-popup");
		else
			return UIFactory.createMenu("folder-popup");
	}

	public Icon getIcon() {
		Icon icon = null;

		// getType here always returns "ModelGroup", so the icon is only null if a subclass
		// overrides getType with another value.
		if(getType().equalsIgnoreCase("ModelGroup")) {
			icon = RB.getIcon("icon_folder.icon");
		}

		return icon;
	}

	/**
	 * Update the state of actions based on the state of the Node.  For
	 * instance, if the Node can to be deleted, set the Action 'enabled'.
	 */
	public void updateActions() {
		super.updateActions();

		// A project's parent is a model group, so the root folder offers no new project (its
		// toolbar action keeps the state it already had).
		if(!isRoot())
			newProjectToolbar.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());

		newProject.setEnabled(!isRoot() && RepositoryImpl.getInstance().doesUserHaveWriteAccess());

		newDocumentFolder.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
		copy.setEnabled(false);		
		
                newFolder.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
                newFolderToolbar.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
		
	}

	/**
	 * A project with at least one frozen version is added once.
	 */
	public static List<Project> getFrozenProjects(Folder folder) {
		List<Project> projects = new ArrayList<Project>();
		List<Project> frozenProjects = new ArrayList<Project>();

		//all the subprojects including sub folder
		getProjects(folder, projects);
		Iterator<Project> iterator = projects.iterator();
		while (iterator.hasNext()) {
			Project project = iterator.next();
			//each project has multi versions
			List<Version> versions = project.getVersions();

			Iterator<Version> iter = versions.iterator();

			while (iter.hasNext()) {
				Version version = iter.next();
				boolean frozen = version.isFrozen();

				if (frozen) {
					frozenProjects.add(project);
					break;
				}
			}
		}

		return frozenProjects;
	}

	/**
	 * recursively find projects under folder
	 */
	public static List<Project> getProjects(Folder folder,
			List<Project> projects) {
		// Appends to the given list and returns that same list. It only descends into child
		// folders whose type is exactly "ModelGroup". Other folder types are skipped along with
		// their contents.
		System.out.println("Get Projects for folder "+folder.getName());
		List<ServerObj> children = folder.getChildObjects();

		Iterator<ServerObj> iterator = children.iterator();

		while (iterator.hasNext()) {
			Object child = (Object) iterator.next();
			if ((child instanceof Folder) && (((Folder) child).getType().equals("ModelGroup")))
				getProjects((Folder) child, projects);

			if (child instanceof Project)
				projects.add((Project) child);
		}

		return projects;

	}

	/*
	 * Method to determine value of indicator.isEnabled ()
	 */
	public boolean isIndicatorDefined() {
		
		// The flag is read from the root folder, not this one, so every folder reports the same
		// value. Only "Y" gives true. Null, any other string, or a reported failure gives false.
		Folder rootFolder = RepositoryImpl.getRootFolder();
		MetadataDTO folderDTO = (MetadataDTO)rootFolder.getRemoteObject();
		MMFolderServiceInterface mmFolderService;

		boolean returnValue = false;
		
		
		try {

			mmFolderService = ServiceClientFactory.getMMFolderService();
			String dValue =  mmFolderService.getIndicatorDefined(folderDTO.getId());
			
			if (dValue != null && dValue.equals("Y")) {
				returnValue = true;
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

		return returnValue;
		
	}

	
	/*
	 * Method to set value of indicator.isEnabled ()
	 */
	public synchronized void setIndicatorDefined(boolean flag) {
		// Writes "Y" or "N" on the root folder, then calls update and then refresh in that order.
		// Failures are reported and not rethrown.
		Folder rootFolder = RepositoryImpl.getRootFolder();
		
		MetadataDTO folderDTO = (MetadataDTO)rootFolder.getRemoteObject();
		MMFolderServiceInterface mmFolderService;

		try {

			mmFolderService = ServiceClientFactory.getMMFolderService();
			if ( flag == true ) {
				mmFolderService.setIndicatorDefined(folderDTO.getId(), "Y");
			}
			else {
				mmFolderService.setIndicatorDefined(folderDTO.getId(), "N");
			}
			
			
			mmFolderService.update(folderDTO.getId());
			
			mmFolderService.refresh(folderDTO.getId());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}

	}

}
