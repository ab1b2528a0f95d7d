/*
 * Lets the user save the current options as a template, either by typing a new name or by picking
 * an existing template from the table, whose name then fills the name field. Save is enabled by a
 * non-blank name or a table selection. validate rejects invalid names and, when the name matches
 * an existing template, asks whether to reuse it and points the selected template at that match.
 * saveData then keeps the selected template if its name equals the trimmed field text, otherwise
 * it builds a new template owned by the current user, which getSelectedTemplate returns.
 */
package com.ralnoro.analytics.mfg.warranty.app.templates;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOptionTemplate;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("rawtypes")
public class SaveAsTemplateDialog extends BaseDialog {
	/**
	 * Templates from init; shown in the table and searched by getTemplateByName for duplicate
	 * names.
	 */
	private List _templates;
	private TemplatesTablePanel _tablePanel;
	private Text _templateNameField;
	/**
	 * Template picked in the table or matched by name in validate; replaced by a new template in
	 * saveData when its name differs from the field.
	 */
	private AnalysisOptionTemplate _selectedTemplate;
	
	public SaveAsTemplateDialog(Shell parentShell) {
		super(parentShell);
	}

	public void init(List templates) {
		setDialogTitle(RB.getStringResource("SaveAsTemplateDialog.dialogTitle.txt"));
		_templates = templates;
	}
	
	public AnalysisOptionTemplate getSelectedTemplate() {
		return _selectedTemplate;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButtonsForButtonBar(parent, RB.getStringResource("SaveAsTemplateDialog.save.action.label"), true, true);
		// Save starts disabled until a template is picked or a non-blank name is typed.
		setSaveButtonEnabled(false);
	}
	@Override
	protected void createUI(Composite parent) {
		GridLayout layout;
		GridData gd;
		final int PANEL_WIDTH = 350;
		final int PANEL_HEIGHT_MIN = 50;
		final int HSPAN = 2;
		Label templateNameLabel;

		
		//top level panel
		layout = new GridLayout(2, false);
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		layout.horizontalSpacing = 3;
		layout.verticalSpacing = 6;
		parent.setLayout(layout);
		



		
		//top
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The table spans both columns; the name label and field share the row below.
		gd.horizontalSpan = HSPAN;
		gd.widthHint = PANEL_WIDTH;
		gd.minimumHeight = PANEL_HEIGHT_MIN;
		_tablePanel = new TemplatesTablePanel(parent, SWT.NONE, false);
		_tablePanel.setLayoutData(gd);
		_tablePanel.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				onTemplateSelection();
			}});
		
		
		//bottom label
		gd = new GridData(SWT.CENTER, SWT.FILL, false, false);
		templateNameLabel = new Label(parent, SWT.NONE);
		templateNameLabel.setLayoutData(gd);
		templateNameLabel.setText(RB.getStringResource("SaveAsTemplateDialog.templateName.control.label"));
		
		//bottom textfield
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		_templateNameField = new Text(parent, SWT.BORDER);
		_templateNameField.setLayoutData(gd);
		// Names are capped at 132 characters and pass through the DONameUtil verify listener as
		// they are typed.
		_templateNameField.setTextLimit(132);
		_templateNameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());
		_templateNameField.addKeyListener(new KeyListener(){
			@Override
            public void keyPressed(KeyEvent e) {
            }
			@Override
            public void keyReleased(KeyEvent e) {
				String name = _templateNameField.getText();
				// Whitespace-only names keep Save disabled.
				setSaveButtonEnabled(name != null && name.trim().length() > 0);
            }});

		_tablePanel.setTemplates(_templates);
		_templateNameField.setFocus();
	}
	
	private void onTemplateSelection() {
		_selectedTemplate = _tablePanel.getSelectedTemplate();
		
		if (_selectedTemplate != null) {
			// setText fires no key event, so the Save state is set here directly rather than by
			// the key listener.
			_templateNameField.setText(_selectedTemplate.getTemplateName());
			setSaveButtonEnabled(true);			
		} else {
			_templateNameField.setText("");			
			setSaveButtonEnabled(false);
		}
	}
	
	private void setSaveButtonEnabled(boolean enabled) {
		Button saveButton = getButton(IDialogConstants.OK_ID);
		
		if (saveButton != null) {
			saveButton.setEnabled(enabled);
		}
	}
	@Override
	protected boolean validate() {
		String name = _templateNameField.getText().trim();
		
		if (name == null || name.length() == 0) {
			setSaveButtonEnabled(false);
			return false;
		}
		
		boolean valid;
		AnalysisOptionTemplate existingTemplateWithName = getTemplateByName(name);
		
		// An invalid name keeps the dialog open with the text selected for retyping.
		if (!DONameUtil.confirmValidDomainObjectName(name)) {
			_templateNameField.selectAll();
			_templateNameField.setFocus();
			valid = false;
		} else if (existingTemplateWithName != null) {
			String message = RB.getStringResource("SaveAsTemplateDialog.templateName.confirmDuplicateName.message.txt");
			String okButtonLabel = RB.getStringResource("SaveAsTemplateDialog.templateName.confirmDuplicateName.okButton.txt");
			String[] buttonLabels = { okButtonLabel, Const.CANCEL_LABEL };
			if (Message.showConfirmMessage(message, buttonLabels, null)) {
				
				// Example: picking "Q1" and typing "Q2", which already exists, switches the
				// selection to the "Q2" template after confirmation, so saveData keeps that
				// template instead of building a new one; picking "Q1" and keeping its name also
				// asks, but the ids match and the selection stays.
				if (_selectedTemplate == null || ! _selectedTemplate.getTemplateId().equals(existingTemplateWithName.getTemplateId())) {
					_selectedTemplate = existingTemplateWithName;  //use existing
				}
				
				valid = true;
			} else {
				_templateNameField.selectAll();
				_templateNameField.setFocus();
				valid = false;
			}
		} else {
			valid = super.validate();
		}

		return valid;
	}

	/**
	 * Linear, case-sensitive exact match against the trimmed name; returns the first template with
	 * that name, or null.
	 */
	private AnalysisOptionTemplate getTemplateByName(String name) {
		final int len = _templates.size();
		int i;
		for (i = 0; i < len; i++) {
			AnalysisOptionTemplate template = (AnalysisOptionTemplate) _templates.get(i);
			if (template.getTemplateName().equals(name)) {
				return template;
			}
		}
		
		return null;
	}
	
	@Override
	protected void saveData() {
		String name = _templateNameField.getText().trim();
		
		// Example: with "Q1" selected and the field changed to "Q3", a fresh template named "Q3"
		// is built; no id is set on it here.
		if (_selectedTemplate == null || ! _selectedTemplate.getTemplateName().equals(name)) {
			_selectedTemplate = new AnalysisOptionTemplate();
			_selectedTemplate.setTemplateName(name);
			_selectedTemplate.setOwner(UserUtil.getUserIdentity());
		}
		
		super.saveData();
	}

	/**
	 * Returns the raw field text, untrimmed unlike the name saveData uses, or null before createUI
	 * has run.
	 */
	public String getTemplateName()
	{
		if(_templateNameField != null)
		{
			return _templateNameField.getText();
		}

		return null;
	}
}
