package com.ralnoro.analytics.eminer.events;

import com.ralnoro.analytics.eminer.MiningProject;

/**
 * An event triggered when an action is performed on a project.
 * 
 * @see com.ralnoro.analytics.eminer.MiningProject
 * @see com.ralnoro.analytics.eminer.ProjectEventListener
 *
 */

public class ProjectEvent {

	static final long serialVersionUID = 7832176155606326875L;

	/**
	 * Project has been created
	 */
	public static final int PROJECT_CREATED=1;

	/**
	 * Project has been deleted
	 */
	public static final int PROJECT_DELETED=2;

	/**
	 * Project has been opened
	 */
	public static final int PROJECT_OPENED=3;

	/**
	 * Project has been closed
	 */
	public static final int PROJECT_CLOSED=4;

	/**
	 * A Workspace has been added to the Project
	 */
	public static final int WORKSPACE_ADDED=5;

	/**
	 * A Workspace has been removed and deleted from the Project
	 */
	public static final int WORKSPACE_REMOVED=6;

	/**
	 * A Workspace failed to be removed and deleted from the Project
	 */
	public static final int WORKSPACE_REMOVED_FAILED=7;

	/**
	 * A Datasource is added to this MiningProject
	 */
	public static final int DATASOURCE_ADDED=11;

	/**
	 * A Datasource is removed from this MiningProject
	 */
	public static final int DATASOURCE_REMOVED=12;

	/**
	 * A MiningResult(s) is added to this MiningProject
	 */
	public static final int MININGRESULT_ADDED=13;

	/**
	 * A MiningResult(s) is removed from this MiningProject
	 */
	public static final int MININGRESULT_REMOVED=14;

	/**
	 * A MiningResult(s) is registered as active to this MiningProject
	 */
	public static final int MININGRESULT_REGISTERED=15;

	/**
	 * A MiningResult(s) is removed from this MiningProject
	 */
	public static final int MININGRESULT_REMOVED_METADATA=16;

	/**
	 * A user session check
	 */
	public static final int USERSESSION_CHECK=20;

	private transient MiningProject _project;
	private Object _object;
	private int _id;

	/**
	 * The payload's type depends on the id and is not checked here.
	 */
	public ProjectEvent(MiningProject project, int id, Object object) {
		_project=project;
		_id=id;
		_object=object;
	}

	public MiningProject getProject() {
		return _project;
	}

	public Object getObject() {
		return _object;
	}

	public int getID() {
		return _id;
	}

	@Override
	public String toString() {
		int id=getID();
		String str=null;
		// Only ids 1 to 7 get symbolic names; datasource, mining result and session-check ids
		// print as plain numbers, for example DATASOURCE_ADDED prints as "11".
		switch(id) {
			case PROJECT_CREATED:
				str="PROJECT_CREATED";
				break;
			case PROJECT_DELETED:
				str="PROJECT_DELETED";
				break;
			case PROJECT_OPENED:
				str="PROJECT_OPENED";
				break;
			case PROJECT_CLOSED:
				str="PROJECT_CLOSED";
				break;
			case WORKSPACE_ADDED:
				str="WORKSPACE_ADDED";
				break;
			case WORKSPACE_REMOVED:
				str="WORKSPACE_REMOVED";
				break;
			case WORKSPACE_REMOVED_FAILED:
				str="WORKSPACE_REMOVED_FAILED";
				break;
			default:
				str=Integer.toString(id);
		}
		return str;
	}
}
