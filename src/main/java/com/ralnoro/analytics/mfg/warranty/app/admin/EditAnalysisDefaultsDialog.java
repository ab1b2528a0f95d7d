/*
 * A dialog for editing an analysis's default input fields: createUI builds an AnalysisFieldsPanel
 * bound to the given InputFieldHolder, validate defers to that panel, and saveData copies the
 * panel's updated fields so getAnalysisOptions can return them.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisFieldsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class EditAnalysisDefaultsDialog extends BaseDialog {

	private AnalysisFieldsPanel fieldsPanel;

	private InputFieldHolder _holder;

	/**
	 * Stays null until saveData runs, so getAnalysisOptions returns null before then.
	 */
	private List updatedFields;

	public EditAnalysisDefaultsDialog(Shell parent, InputFieldHolder holder) {
		super(parent);
		_holder = holder;
		setDialogTitle(RB
				.getStringResource("EditAnalysisDefaultsDialog.dialogTitle.txt"));
	}

	public List getAnalysisOptions() {
		return updatedFields;
	}

	/**
	 * fieldsPanel is assigned only in createUI, so this must run after the UI has been built.
	 */
	protected boolean validate() {
		// Validate the fields panel
		return fieldsPanel.validate(true);
	}

	protected void saveData() {
		super.saveData();
		updatedFields = fieldsPanel.getUpdatedInputFields();
	}

	/*------------------------------------------------------------*/

	@Override
	protected void createUI(Composite parent) {
		Composite panel = new Composite(parent, 0);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		panel.setLayoutData(gd);

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		_holder.getMembers();

		int memberNum = 2048;

		fieldsPanel = AnalysisFieldsPanel.createAnalysisFieldsPanel(
				InputFieldHolder.getAnalysisType(_holder), panel, memberNum,
				true);
		fieldsPanel.setHonorRequiredFields(false);
		fieldsPanel.setInputFieldHolder(_holder);

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Gives the fields panel a preferred height of 350 pixels while still letting it fill the
		// available space.
		gd.heightHint = 350;
		fieldsPanel.setLayoutData(gd);
	}
}
