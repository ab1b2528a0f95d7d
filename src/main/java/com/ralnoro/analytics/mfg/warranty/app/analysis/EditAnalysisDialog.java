/*
 * Lets the user edit one existing analysis node: the dialog shows the node's name, a fields panel
 * for its input fields, a locale chooser and three submission radio buttons. On save it copies the
 * edited fields and the chosen locale back into the node's Analysis. createUI refreshes the base
 * class's input field holder before building the fields panel, so the panel is typed and filled
 * from that holder. saveData stores which radio button was chosen, and callers read that choice
 * later through isSubmitNow and isSubmitLater.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.command.FetchLocaleInformationCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocaleContainer;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocalePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EditAnalysisDialog extends BaseAnalysisDialog {

	private AnalysisFieldsPanel _fieldsPanel;
	private Button _submitNowRB;
	private Button _submitLaterRB;
	private Button _saveOnlyRB;
	private LocalePanel _localePanel;
	/**
	 * These defaults hold only until saveData reads the radio buttons. If both end up false, the
	 * user chose save only.
	 */
	private boolean _submitNow = true;
	private boolean _submitLater = false;	
	
	public EditAnalysisDialog(Shell parent, AnalysisNode node) {
		super(parent);
		setAnalysisNode(node);
		setDialogTitle(RB.getStringResource("EditAnalysisDialog.dialogTitle.txt"));
	}

	public boolean isSubmitNow() {
		return _submitNow;
	}
	
	public boolean isSubmitLater() {
		return _submitLater;
	}
	
	/**
	 * This delegates entirely to the fields panel, so it needs createUI to have run; before that
	 * _fieldsPanel is null.
	 */
	protected boolean validate() {
		return _fieldsPanel.validate(true);
	}
	
	/**
	 * The locale is overwritten only when the panel reports one, so a null selection keeps the
	 * analysis's existing locale.
	 */
	protected void saveData() {
		_submitNow = _submitNowRB.getSelection();
		_submitLater = _submitLaterRB.getSelection();
		Analysis anal = getAnalysisNode().getAnalysis();
		anal.setInputFields(_fieldsPanel.getUpdatedInputFields());
		Locale selectedLocale = _localePanel.getSelectedLocale();
		if (selectedLocale != null) {
			anal.setLocale(selectedLocale);			
		}
	}

	protected void createUI(Composite parent) {
		// setup parent panel
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);
		
		// label with the name
		Label analysisNameLabel = new Label(panel, SWT.NONE);
		analysisNameLabel.setText(AppUtil.format(RB.getStringResource("EditAnalysisDialog.name.fmt"), 
		        getAnalysisNode().getName()));
		analysisNameLabel.setLayoutData(new GridData());
		
		// The holder is refreshed first because the next lines read it twice: once to pick the
		// panel type from the analysis type, and again to fill that panel.
		updateInputFieldHolder();
		
		// add the panel for the analysis fields
		_fieldsPanel = AnalysisFieldsPanel.createAnalysisFieldsPanel(InputFieldHolder.getAnalysisType(getInputFieldHolder()), panel, 
		        SWT.BORDER, true);
		_fieldsPanel.setInputFieldHolder(getInputFieldHolder());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 350;
		_fieldsPanel.setLayoutData(gd);
		
		createBottomPanel(panel);
	}
	
	private void createBottomPanel(Composite parent) {		
		// create the bottom panel
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 6;
		panel.setLayout(layout);
				
		// locale
		_localePanel = new LocalePanel(panel, RB.getStringResource("EditAnalysisDialog.Locale.control.label"), false);
	
		// The callback ignores the selectedLocale it is given and preselects the locale already
		// stored on the analysis, so the dialog opens on the analysis's current setting.
		FetchLocaleInformationCommand command = new FetchLocaleInformationCommand(new LocaleContainer() {
			@Override
			public void setLocaleInformation(LocaleList localeList, Locale selectedLocale) {
				_localePanel.setLocaleInformation(localeList, getAnalysisNode().getAnalysis().getLocale());
			}			
		});
		command.run();
		
		// Who submits this analysis?
		
		Composite radioButtonPanel = new Composite(panel, SWT.NONE);
		layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		radioButtonPanel.setLayout(layout);
		
		_submitNowRB = new Button(radioButtonPanel, SWT.RADIO);
		_submitNowRB.setText(RB.getStringResource("EditAnalysisDialog.submitNowRB.txt"));
		_submitNowRB.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		_submitLaterRB = new Button(radioButtonPanel, SWT.RADIO);
		_submitLaterRB.setText(RB.getStringResource("EditAnalysisDialog.submitLaterRB.txt"));
		_submitLaterRB.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		_saveOnlyRB = new Button(radioButtonPanel, SWT.RADIO);
		_saveOnlyRB.setText(RB.getStringResource("EditAnalysisDialog.saveOnlyRB.txt"));
		_saveOnlyRB.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		
		AnalysisNode node = getAnalysisNode();
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		radioButtonPanel.setLayoutData(gd);
		// A NOT_READY node with batch type LATER starts on submit-later, and its save-only button
		// is dropped from the grid. Any other NOT_READY node starts on save-only. Any other status
		// selects submit-now and drops the whole radio row, so saveData then yields submitNow true
		// and submitLater false. A null node leaves no button selected.
		if (node != null) {
			ProjectNodeStatus status = node.getStatus();
			if (ProjectNodeStatus.NOT_READY.equals(status)) {				
				if (AnalysisBatchType.LATER.equals(node.getAnalysis().getBatchType())) {
					_submitLaterRB.setSelection(true);
					((GridData)_saveOnlyRB.getLayoutData()).exclude = true;
				} else {
					_saveOnlyRB.setSelection(true);
				}
			} else {
				gd.exclude = true;
				_submitNowRB.setSelection(true);
			}
		}
	}

}
