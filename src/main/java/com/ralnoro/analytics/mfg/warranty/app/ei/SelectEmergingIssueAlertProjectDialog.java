package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.NewEmergingIssueAlertProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.project.SelectProjectDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for choosing the project an emerging issue alert goes into. It adds a New project button
 * ahead of the base buttons.
 */
public class SelectEmergingIssueAlertProjectDialog extends SelectProjectDialog {

	private ID _runGroupId;
	private ID _eiAlertId;
	private EIType _eiType;

	private ID _newEIAlertProjectId;

	/**
	 * Creates a select NEW emerging issues alert project dialog.
	 *
	 * @param parent
	 *            The parent shell.
	 * @param emergingIssueRunGroupId
	 *            The identifier of the emerging issue run group.
	 * @param emergingIssueAlertId
	 *            The identifier of the emerging issue alert.
	 * @param emergingIssueType
	 *            The type of the emerging issue.
	 *
	 */
	public SelectEmergingIssueAlertProjectDialog(Shell parent, ID emergingIssueRunGroupId,
	        ID emergingIssueAlertId, EIType emergingIssueType) {
		super(parent);

		// All three identifiers are required. A null argument fails here rather than later in the
		// commands that read them through the getters.
		if (emergingIssueRunGroupId == null)
			throw new IllegalArgumentException("Invalid emerging issue run group id: " + emergingIssueRunGroupId);

		if (emergingIssueAlertId == null)
			throw new IllegalArgumentException("Invalid emerging issue alert id: " + emergingIssueAlertId);

		if (emergingIssueType == null)
			throw new IllegalArgumentException("Invalid emerging issue type: " + emergingIssueType);

		_runGroupId = emergingIssueRunGroupId;
		_eiAlertId = emergingIssueAlertId;
		_eiType = emergingIssueType;
	}

	public ID getEmergingIssueRunGroupId() {
		return _runGroupId;
	}

	public ID getEmergingIssueAlertId() {
		return _eiAlertId;
	}

	public EIType getEmergingIssueType() {
		return _eiType;
	}

	public void setNewEIAlertProjectId(ID newEIAlertProjectId) {
		_newEIAlertProjectId = newEIAlertProjectId;
	}

	public ID getNewEIAlertProjectId() {
		return _newEIAlertProjectId;
	}

	protected boolean validate() {
		// Once a new project id has been set, the dialog validates without consulting the base
		// class project selection.
		return _newEIAlertProjectId != null ? true : super.validate();
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// First, add the New project button.
		ProxyAction newProject = new ProxyAction(RB.getStringResource("SelectEmergingIssueAlertProjectDialog.newProject.action.label")); //$NON-NLS-1$
		// The command is given this dialog, so it can reach the run group, alert and type through
		// the public getters.
		newProject.setCommand(new NewEmergingIssueAlertProjectCommand(this));
		createButton(parent, newProject);

		// Base buttons are added after New project, so New project comes first in the button bar.
		super.createButtonsForButtonBar(parent);
	}
}
