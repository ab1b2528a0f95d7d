/*
 * Edits the name and description of one ProjectDescriptor, for either a new or an existing project
 * as chosen by the newProject flag. The fields are filled from the descriptor when the panel is
 * built. validate requires a trimmed name that is non-empty, passes the domain-object name check
 * and matches no other project's name. saveData writes the trimmed values back into the same
 * descriptor, which getProjectDescriptor returns. The flag also picks the title and the help
 * context id.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog for creating or editing a Project.
 */
public class ProjectDetailsDialog extends BaseDialog {


	/**
	 * Constructor.
	 * 
	 * @param parent
	 *           the parent Shell.
	 */
	public ProjectDetailsDialog(Shell parent, ProjectDescriptor projDesc, List existingProjectDescriptors, boolean newProject) {
		super(parent);
		_projDesc = projDesc;
		_newProject = newProject;
		_existingProjectDescriptors = existingProjectDescriptors;
		// The flag is kept beyond choosing the title because the uniqueness check and the help id
		// both depend on it.
		if (_newProject) {
			setDialogTitle(RB.getStringResource("ProjectDetailsDialog.dialogTitle.newProject.txt"));
		} else {
			setDialogTitle(RB.getStringResource("ProjectDetailsDialog.dialogTitle.existingProject.txt"));
		}
	}
	/*
	 * Get the ProjectDescriptor data object.
	 */
	public ProjectDescriptor getProjectDescriptor() {
		return _projDesc;
	}
	/**
	 * Create the UI.
	 * 
	 * @param parent
	 *           the parent composite.
	 */
	protected void createUI(Composite parent) {
		createDetailsPanel(parent);
		updateControlStates();
	}
	/**
	 * Validate the UI.
	 * 
	 * @return true if the UI is valid, false if not.
	 */
	protected boolean validate() {
		boolean rval = true;
		// Because the name is trimmed, a name of only spaces counts as empty. The checks run in
		// order and stop at the first failure; for example, an empty name shows the no-name
		// message and skips the uniqueness scan. A failed DONameUtil check shows no message from
		// this method.
		String name = _nameField.getText().trim();
		if (name.equals("")) {
			Message.showMessage(RB.getStringResource("ProjectDetailsDialog.noNameMsg.txt"));
			rval = false;
		} else if (!DONameUtil.confirmValidDomainObjectName(name)) {
			_nameField.selectAll();
			_nameField.setFocus();
			rval = false;
		} else if (!validateUniqueProjectName(name)) {
			Message.showError(RB.getStringResource("ProjectDetailsDialog.notUniqueName.txt"));
			_nameField.selectAll();
			_nameField.setFocus();
			rval = false;
		}
		return rval;
	}
	/**
	 * Save the data to the data object.
	 */
	protected void saveData() {
		// The values go into the descriptor passed to the constructor, so the caller sees the
		// changes through that same object.
		_projDesc.setName(_nameField.getText().trim());
		_projDesc.setDescription(_descField.getText().trim());
	}
	
	//Internals
	//-------------------------
	private ProjectDescriptor _projDesc;
	private boolean _newProject;
	private Text _nameField;
	private Text _descField;
	private java.util.List _existingProjectDescriptors;

	private void createDetailsPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 12;
		layout.verticalSpacing = 6;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		//name
		Label nameLabel = new Label(panel, SWT.NONE);
		nameLabel.setText(RB.getStringResource("ProjectDetailsDialog.nameLabel.txt"));
		nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		_nameField = new Text(panel, SWT.BORDER);
		// The field is filled only when AppUtilShared.isEmpty reports the stored name as
		// non-empty; otherwise it starts blank.
		if (!AppUtilShared.isEmpty(_projDesc.getName())) {
			_nameField.setText(_projDesc.getName());
		}
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 100;
		_nameField.setLayoutData(gd);
		// The name is capped at 132 characters, and the DONameUtil verify listener checks each
		// edit as it is typed, before validate runs.
		_nameField.setTextLimit(132);
		_nameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());

		//description
		Label descLabel = new Label(panel, SWT.NONE);
		descLabel.setText(RB.getStringResource("ProjectDetailsDialog.descLabel.txt"));
		descLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		_descField = new Text(panel, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		if (!AppUtilShared.isEmpty(_projDesc.getDescription())) {
			_descField.setText(_projDesc.getDescription());
		}
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 250;
		gd.heightHint = 40;
		_descField.setLayoutData(gd);
		// The description is capped at 400 characters and is saved trimmed.
		_descField.setTextLimit(400);
	}

	private void createNewProjectPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 6;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		panel.setLayout(layout);

		Label separator = new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		separator.setLayoutData(gd);
	}
	private void updateControlStates() {
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#getHelpContextId()
	 */
	protected String getHelpContextId() {
		// Example: for an existing project the id is the class name followed by 2; for a new
		// project it is the class name alone.
		String helpId = ProjectDetailsDialog.class.getName();
		String secondaryId = "";
		if(!_newProject) {
			secondaryId = "2";
		}
		
		return getHelpContextId(helpId + secondaryId);
	}

	protected boolean validateUniqueProjectName(String name) {
		boolean isUnique = true;
		
		Iterator iter = _existingProjectDescriptors.iterator();
		// Names are compared trimmed and case-insensitively, so "Alpha " matches "alpha". For a
		// new project any match fails; when editing, a match with the same id is the project
		// itself and is allowed. The loop stops at the first conflict.
		while (isUnique && iter.hasNext()) {
			ProjectDescriptor desc = (ProjectDescriptor) iter.next();
			
			if (name.trim().equalsIgnoreCase(desc.getName().trim())) {
				
				if (_newProject || !_projDesc.getId().equals(desc.getId())) {
					isUnique = false;
				}
			}
		}
		return isUnique;
	}
	
}
