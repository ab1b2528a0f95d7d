/*
 * Lets the user pick a locale from a read-only combo filled with the descriptions in the given
 * LocaleList. The combo starts on the user's current locale, or on the list's default when that
 * locale has no description. Each combo selection is turned back into a Locale by its description
 * and kept as selectedLocale. validate asks the user to confirm only when that locale differs from
 * the current one, and callers then read hasLocaleChanged and getSelectedLocale.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Dialog that allows the user to change the current locale. 
 */
public class ChangeLocaleDialog extends BaseDialog {

	private LocaleList localeList;

	private Locale userLocale;

	private Combo localeCombo;

	/**
	 * Built for the user's locale; used to match combo items against a description.
	 */
	private SASStringComparator comparator;

	/**
	 * Null until the user picks an item; the preselection in populateUI fires no selection event,
	 * so it does not set this.
	 */
	private Locale selectedLocale;

	/**
	 * @param parentShell
	 */
	public ChangeLocaleDialog(Shell parentShell, LocaleList localeList, Locale userLocale) {
		super(parentShell);
		this.localeList = localeList;
		this.userLocale = userLocale;
		comparator = UserUtil.getComparator(userLocale);
		setDialogTitle(RB.getStringResource("ChangeLocaleDialog.dialogTitle.txt"));
	}

	public Locale getSelectedLocale() {
		return selectedLocale;
	}

	public boolean hasLocaleChanged() {

		boolean hasChanged = false;

		// A null selection counts as unchanged.
		if ((null != selectedLocale) && !userLocale.equals(selectedLocale)) {
			hasChanged = true;
		}

		return hasChanged;
	}

	protected void createUI(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);

		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		Label label = new Label(panel, SWT.NONE);
		label.setText(RB.getStringResource("ChangeLocaleDialog.current.locale"));

		localeCombo = new Combo(panel, SWT.DROP_DOWN | SWT.READ_ONLY);

		populateUI();
		addListener();
	}

	private void addListener() {
		localeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				saveData();
			}
		});
	}

	protected void saveData() {
		// Runs on each combo selection; the chosen item's description is looked up in the list to
		// get its Locale.
		int selectedIndex = localeCombo.getSelectionIndex();
		String selectedLocaleDescription = localeCombo.getItem(selectedIndex);
		selectedLocale = localeList.getLocale(selectedLocaleDescription);
	}

	protected boolean validate() {

		boolean confirm = true;

		if (hasLocaleChanged()) {
			String title = RB.getStringResource("ChangeLocaleDialog.confirm.localeChange.title.txt");
			String message = RB.getStringResource("ChangeLocaleDialog.confirm.localeChange.message.txt");
			// The user's answer becomes the result; with no change the dialog is confirmed without
			// asking.
			confirm = MessageDialog.openQuestion(getParentShell(), title, message);
		}
		
		return confirm;
	}

	private void populateUI() {

		List descriptions = localeList.getDescriptions();

		for (int index = 0; index < descriptions.size(); index++) {
			localeCombo.add((String) descriptions.get(index));
		}

		// Falls back to the list's default description when the user's locale has none.
		String description = localeList.getLocaleDescription(userLocale);

		if (null == description) {
			description = localeList.getDefaultLocalDescription();
		}

		selectLocale(description);
	}

	private void selectLocale(String description) {

		String items[] = localeCombo.getItems();

		for (int index = 0; index < items.length; index++) {
			// Items are matched with the locale comparator rather than equals. Only the first
			// match is selected, and if nothing matches the combo stays unselected.
			if ((null != items[index]) && (0 == comparator.compare(items[index], description))) {
				localeCombo.select(index);
				break;
			}
		}
	}

}
