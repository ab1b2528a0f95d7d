/*
 * Predefined folder for tasks, shown under the scoring display name, that applies the predefined
 * restrictions and then allows new scoring tasks to be created.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class TaskFolderImpl extends AbstractPredefinedFolder implements
		TaskFolder {


	public TaskFolderImpl(Object serverObject) {
		super(serverObject);
	}
	
	public String getType() {
		return "Task";
	}

	/**
	 * Create TasksFolderMenu.
	 * 
	 */
	public JMenu getMenu() {
		return UIFactory.createMenu("tasks-folder-popup");
	}

	/**
	 * Special case for predefined folders, new scoring tasks are allowed.
	 * 
	 */
	public void updateActions() {
		super.updateActions();
		// Must come after super.updateActions so the inherited update cannot overwrite this
		// enable.
		newScoringTask.setEnabled(true);
	}

	/** Get icon
	 */
	public Icon getIcon() {
		return RB.getIcon("icon_task_folder.icon");
	}
	
	public String getName() {
		// The display name key refers to scoring, not to tasks in general.
		return RB.getString("TaskFolderImpl.Scoring.txt");
	} 

}
