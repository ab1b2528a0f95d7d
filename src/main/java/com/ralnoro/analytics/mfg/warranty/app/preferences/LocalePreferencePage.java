/*
 * Shows a preference page where the user picks the application locale, with no Defaults or Apply
 * buttons. createContents builds a two-column grid with a spacer row and a LocalePanel, then runs
 * a fetch command against that panel. performOk compares the panel's selected locale with its
 * original one. Only when they differ does it show a restart notice and run a command that sets
 * the new locale.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import com.ralnoro.analytics.mfg.warranty.app.command.FetchLocaleInformationCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SetApplicationLocaleCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocalePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;

import java.util.Locale;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * This Preference page will display the Locale setting page
 */

public class LocalePreferencePage extends BasePreferencePage {

	private ComboViewer _localeCombo;
	private Label _localeLabel;
	
	private LocalePanel _localePanel;
	
	public LocalePreferencePage() {
		super();
		setDescription(RB.getStringResource("Locale.title.txt"));
		noDefaultAndApplyButton();
	}

	@Override
	protected Control createContents(Composite parent) {
		// Both casts assume the base page returns a Composite laid out with a GridLayout; any
		// other type throws ClassCastException here.
		Composite container = (Composite) super.createContents(parent);

		GridLayout layout = (GridLayout) container.getLayout();
		layout.numColumns = 2;

		Label filler = new Label(container, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		// The empty label spans both columns, so it fills a whole row above the panel.
		gd.horizontalSpan = 2;
		filler.setLayoutData(gd);
				
		_localePanel = new LocalePanel(container, RB.getStringResource("Locale.label.txt"), false);
		FetchLocaleInformationCommand command = new FetchLocaleInformationCommand(_localePanel);
		// The command is given the panel just built, so it has to run after the panel is created.
		command.run();
		
		return container;
	}

	@Override
	public boolean performOk() {
		// The base result is kept and returned unchanged, so the locale step never changes what
		// this method reports.
		boolean rc = super.performOk();

		Locale selectedLocale = _localePanel.getSelectedLocale();
		// A null selection, or one equal to the original, skips both the notice and the set
		// command.
		if (selectedLocale != null && !selectedLocale.equals(_localePanel.getOrigSelectedLocale())) {
			Message.showMessage(RB.getStringResource("Locale.restart.txt"));
			SetApplicationLocaleCommand command = new SetApplicationLocaleCommand(selectedLocale);
			command.run();
		}

		return rc;
	}
}
