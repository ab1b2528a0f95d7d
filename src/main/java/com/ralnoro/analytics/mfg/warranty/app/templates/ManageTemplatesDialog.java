/*
 * Shows saved analysis option templates in a table on the left and the values of the selected
 * template on the right, and lets the user delete or rename templates or pick one to apply. Every
 * change of table selection goes through onTemplateSelection, which updates the values panel, the
 * heading label, the access icon, the info note and the enabled state of the toolbar items and the
 * Select button. Values of the chosen template that are not in the available list are greyed in
 * the values panel, and saveData stores only the non-greyed ones back into the chosen template.
 * Close clears the selection, so callers then read null or an empty list. Callers must call init
 * before the UI is built, because createUI hands the stored template list to the table.
 */
package com.ralnoro.analytics.mfg.warranty.app.templates;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.TemplatesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOptionTemplate;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

@SuppressWarnings("rawtypes")
public class ManageTemplatesDialog extends BaseDialog {
	/**
	 * Template list from init, handed to the table panel at the end of createUI.
	 */
	private List _templates;
	/**
	 * Values the current context can use; a template value missing from this list is shown greyed
	 * and is left out when saving.
	 */
	private List _availableTemplateValues;
	private ToolItem _deleteTemplateButton;
	private ToolItem _renameTemplateButton;
	private TemplatesTablePanel _tablePanel;
	private Label _valuePanelTextLabel;
	private Label _valuePanelIconLabel;
	private Label _info;
	private TemplateValuesPanel _valuesPanel;
	/**
	 * Current table selection; null until the first selection event and again after Close, which
	 * is why both getters guard against null.
	 */
	private List _selectedTemplates;

	
	
	public ManageTemplatesDialog(Shell parentShell) {
		super(parentShell);
	}

	public void init(List templates, List availableTemplateValues) {
		setDialogTitle(RB.getStringResource("ManageTemplatesDialog.dialogTitle.txt"));
		
		_templates = templates;
		_availableTemplateValues = availableTemplateValues;
	}
	
	/**
	 * Returns only the first template of the selection, or null when nothing is selected; with
	 * several rows selected the others are ignored.
	 */
	public AnalysisOptionTemplate getSelectedTemplate() {
		return (_selectedTemplates != null && !_selectedTemplates.isEmpty()) ? (AnalysisOptionTemplate) _selectedTemplates.get(0) : null;
	}
	public List getSelectedTemplates() {
		return (_selectedTemplates != null) ? _selectedTemplates : Collections.EMPTY_LIST;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButtonsForButtonBar(parent, RB.getStringResource("ManageTemplatesDialog.selectTemplate.action.label"), true, true);
		// The Cancel button keeps its id but is relabelled Close, so buttonPressed still treats it
		// as a cancel.
		getButton(IDialogConstants.CANCEL_ID).setText(RB.getStringResource("ManageTemplatesDialog.close.action.label"));
		// Select is on only when a single template with an available value is already selected;
		// onTemplateSelection keeps it in step afterwards.
		setSelectTemplateButtonEnabled(_selectedTemplates != null && _selectedTemplates.size() == 1 && !_valuesPanel.getAvailableTemplateValues().isEmpty());
	}
	@Override
	protected void createUI(Composite parent) {
		GridLayout layout;
		GridData gd;
		final int PANEL_WIDTH = 350;
		final int PANEL_HEIGHT_MIN = 50;
		final int HSPAN = 2;
		Composite panel;
		ToolBar toolBar;
		
		//top level panel
		layout = new GridLayout(HSPAN, true);
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		parent.setLayout(layout);
		gd = (GridData) parent.getLayoutData();
		gd.heightHint = PANEL_WIDTH;
		
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.widthHint = PANEL_WIDTH;		
		toolBar = new ToolBar(parent, SWT.FLAT);
		toolBar.setLayoutData(gd);
		
		
		_deleteTemplateButton = new ToolItem(toolBar, SWT.PUSH);
		_deleteTemplateButton.setImage(SWAPlugin.getImage("icons/DeleteBlack.gif"));
		_deleteTemplateButton.setToolTipText(RB.getStringResource("ManageTemplatesDialog.deleteTemplate.action.tip"));
		_deleteTemplateButton.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				// The DELETE command is handed the table panel and runs only when the confirmation
				// returns true.
				if (Message.showConfirmMessage(RB.getStringResource("ManageTemplatesDialog.deleteConfirm.txt"), "confirmDeleteTemplateShowOnce")) {
					TemplatesCommand cmd = new TemplatesCommand(TemplatesCommand.TemplateActionEnum.DELETE, _tablePanel);
					cmd.run();
				}
            }
		});
		// Both toolbar items start disabled and are turned on by onTemplateSelection once a
		// template is selected; rename needs exactly one.
		_deleteTemplateButton.setEnabled(false);
		
		
		_renameTemplateButton = new ToolItem(toolBar, SWT.PUSH);
		_renameTemplateButton.setImage(SWAPlugin.getImage("icons/Edit24.gif"));
		_renameTemplateButton.setToolTipText(RB.getStringResource("ManageTemplatesDialog.renameTemplate.action.tip"));
		_renameTemplateButton.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				TemplatesCommand cmd = new TemplatesCommand(TemplatesCommand.TemplateActionEnum.RENAME, _tablePanel);
				cmd.run();
            }
		});
		_renameTemplateButton.setEnabled(false);
		

		
		//security warning icon
		
		gd = new GridData(SWT.RIGHT, SWT.FILL, true, false);
		_valuePanelIconLabel = new Label(parent, SWT.NONE);
		_valuePanelIconLabel.setLayoutData(gd);
		Image image = AppUtil.createAccessRestrictedImage();
		_valuePanelIconLabel.setImage(image);
		_valuePanelIconLabel.setToolTipText(RB.getStringResource("ManageTemplatesDialog.templateValuesTable.securityWarning.icon.tip"));
		// Hidden until a single template without access is selected.
		_valuePanelIconLabel.setVisible(false);
		
		//top left
		panel = new Composite(parent, SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 3;
		panel.setLayout(layout);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);		
		gd.widthHint = PANEL_WIDTH;
		panel.setLayoutData(gd);
		
		gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
		Label tablePanelLabel = new Label(panel, SWT.NONE);
		tablePanelLabel.setLayoutData(gd);
		tablePanelLabel.setText(RB.getStringResource("ManageTemplatesDialog.templatesTable.control.label"));
		
		//top right
		panel = new Composite(parent, SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 3;
		panel.setLayout(layout);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.widthHint = PANEL_WIDTH;
		panel.setLayoutData(gd);
		
		gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
		_valuePanelTextLabel = new Label(panel, SWT.WRAP);
		_valuePanelTextLabel.setLayoutData(gd);
		_valuePanelTextLabel.setText(RB.getStringResource("ManageTemplatesDialog.templateValuesTable.none.control.label"));
		
		
		//bottom left
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);				
		gd.widthHint = PANEL_WIDTH;
		gd.minimumHeight = PANEL_HEIGHT_MIN;
		_tablePanel = new TemplatesTablePanel(parent, SWT.NONE, true);
		_tablePanel.setLayoutData(gd);
		_tablePanel.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
            public void selectionChanged(SelectionChangedEvent event) {
				onTemplateSelection();
            }});

		//Bottom right
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);				
		gd.widthHint = PANEL_WIDTH;
		gd.minimumHeight = PANEL_HEIGHT_MIN;
		_valuesPanel = new TemplateValuesPanel(parent, SWT.NONE);
		_valuesPanel.setLayoutData(gd);	
		
		//info message
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);				
		gd.widthHint = PANEL_WIDTH;
		// Empty label that takes the left cell so the info note lands in the right column under
		// the values panel.
		Label filler = new Label(parent, SWT.NONE);
		filler.setLayoutData(gd);
		
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);				
		gd.widthHint = PANEL_WIDTH;
		_info = new Label(parent, SWT.WRAP);
		_info.setLayoutData(gd);
		_info.setText(RB.getStringResource("ManageTemplatesDialog.templateValues.info.txt"));
		// Shown only when the single selected template has values missing from the available list.
		_info.setVisible(false);

		// Templates are loaded and the first row selected only after the listener and both panels
		// exist, so a selection event at this point finds every widget onTemplateSelection
		// updates.
		_tablePanel.setTemplates(_templates);
		_tablePanel.selectFirstTemplate();
	}

	/**
	 * Brings the right-hand side and the buttons in line with the selection in three cases: one
	 * template, several, or none. Example: one template with values A, B, C where only A and C are
	 * available shows B greyed, shows the info note and enables Select; adding a second template
	 * to the selection empties the values panel, keeps Delete on and turns Rename and Select off.
	 */
	private void onTemplateSelection() {

		_selectedTemplates = _tablePanel.getSelectedTemplates();

		if (!_selectedTemplates.isEmpty()) {
			
			if (_selectedTemplates.size() == 1) {
				AnalysisOptionTemplate selected = (AnalysisOptionTemplate) _selectedTemplates.get(0);
				_valuePanelTextLabel.setText(AppUtil.format(RB.getStringResource("ManageTemplatesDialog.templateValuesTable.control.label.fmt"), selected.getTemplateName()));
				// The restricted-access icon is shown for templates whose hasAccess returns false.
				_valuePanelIconLabel.setVisible(!selected.hasAccess());

				List templateValues = selected.getValues();
				// A template whose values are null is shown as an empty table.
				_valuesPanel.setTemplateValues((templateValues != null) ? templateValues : Collections.EMPTY_LIST, _availableTemplateValues);
				_deleteTemplateButton.setEnabled(true);
				_renameTemplateButton.setEnabled(true);
				// Select needs at least one available value in the panel; if every value of the
				// template is greyed it stays off.
				setSelectTemplateButtonEnabled(!_valuesPanel.getAvailableTemplateValues().isEmpty());
				_info.setVisible(_valuesPanel.hasUnavailableTemplateValues());
			} else if (_selectedTemplates.size() > 1) {
				_valuePanelTextLabel.setText(RB.getStringResource("ManageTemplatesDialog.templateValuesTable.multiple.control.label"));
				_valuePanelIconLabel.setVisible(false);
				// With several templates selected no values are shown, but the available list is
				// still passed along.
				_valuesPanel.setTemplateValues(Collections.EMPTY_LIST, _availableTemplateValues);
				_deleteTemplateButton.setEnabled(true);
				_renameTemplateButton.setEnabled(false);
				setSelectTemplateButtonEnabled(false);
				_info.setVisible(false);				
			}	

		} else {
			_valuePanelTextLabel.setText(RB.getStringResource("ManageTemplatesDialog.templateValuesTable.none.control.label"));
			_valuePanelIconLabel.setVisible(false);
			_valuesPanel.setTemplateValues(Collections.EMPTY_LIST, _availableTemplateValues);
			_deleteTemplateButton.setEnabled(false);
			_renameTemplateButton.setEnabled(false);
			setSelectTemplateButtonEnabled(false);
			_info.setVisible(false);			
		}
		
		// The label text length changes with the template name, so the wrapping label is resized
		// and everything under its parent is laid out again.
		_valuePanelTextLabel.pack();
		_valuePanelTextLabel.getParent().layout(true, true);
	}
	

	@Override
    protected void buttonPressed(int buttonId) {
		switch (buttonId) {
		case IDialogConstants.CANCEL_ID:
			// Clearing the selection on Close makes getSelectedTemplate return null and
			// getSelectedTemplates return an empty list to the caller.
			_selectedTemplates = null;		
			break;
		default:
			break;
		}

		super.buttonPressed(buttonId);
	}
	private void setSelectTemplateButtonEnabled(boolean enabled) {
		// getButton returns null until the button bar is created, so calls made before that, such
		// as from a selection event during createUI, are skipped.
		Button selectTemplateButton = getButton(IDialogConstants.OK_ID);
		
		if (selectTemplateButton != null) {
			selectTemplateButton.setEnabled(enabled);
		}
	}
	@Override
	protected boolean validate() {
		return super.validate();
	}

	@Override
	protected void saveData() {		
		// Only a single selection is written back: the template's values are replaced by the
		// panel's non-greyed values in the panel's display order, so unavailable values are
		// dropped from the template object.
		AnalysisOptionTemplate selected = getSelectedTemplate();
		if (selected != null) {
			List availableTemplateValues = _valuesPanel.getAvailableTemplateValues();
			selected.setValues(availableTemplateValues);
		}
		
		super.saveData();
	}
}
