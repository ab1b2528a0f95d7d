package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A labeled list of the available locales. It is filled through setLocaleInformation, with the
 * given locale selected; a read-only panel shows the list but takes no choice.
 */
public class LocalePanel extends Composite implements LocaleContainer {
	private final Combo _combo;
	private LocaleList _localeList;
	private Locale _origSelectedLocale;

	public LocalePanel(Composite parent, String label, boolean readOnly) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		if (parent.getLayout() instanceof GridLayout) {
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = ((GridLayout) parent.getLayout()).numColumns;
			setLayoutData(data);
		}
		new Label(this, SWT.NONE).setText(label);
		_combo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		_combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_combo.setEnabled(!readOnly);
	}

	public void setLocaleInformation(LocaleList localeList, Locale selectedLocale) {
		if (isDisposed()) {
			return;
		}
		_localeList = localeList;
		_origSelectedLocale = selectedLocale;
		List descriptions = localeList.getDescriptions();
		_combo.setItems((String[]) descriptions.toArray(new String[descriptions.size()]));
		String selected = selectedLocale == null ? null : localeList.getLocaleDescription(selectedLocale);
		int index = selected == null ? -1 : descriptions.indexOf(selected);
		_combo.select(index >= 0 ? index : 0);
		layout(true);
	}

	/** The locale chosen, or null before the locales are set. */
	public Locale getSelectedLocale() {
		if (_localeList == null || _combo.getSelectionIndex() < 0) {
			return null;
		}
		return _localeList.getLocale(_combo.getItem(_combo.getSelectionIndex()));
	}

	/** The locale that was selected when the locales were set. */
	public Locale getOrigSelectedLocale() {
		return _origSelectedLocale;
	}
}
