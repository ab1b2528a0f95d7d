package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Base for data filter dialogs. The dialog is passed in information about the
 * potentially existing data filters so a valid name can be validated.
 */
public abstract class BaseDataFilterDialog extends BaseDialog {

	/**
	 * May be null. It is always read through getExistingDataFilters, which substitutes an empty
	 * list.
	 */
	private List _existingDataFilters;

	/**
	 * Constructor - allow a list of BaseDataFilters to be passed in so as to be
	 * used to validate new names.
	 * 
	 * @param parentShell
	 * @param existingDataFilters
	 */
	protected BaseDataFilterDialog(Shell parentShell, List existingDataFilters) {
		super(parentShell);
		_existingDataFilters = existingDataFilters;
	}

	protected boolean validateUniqueDataFilterName(String name) {
		// Uniqueness is checked against the list given at construction, which this class never
		// refreshes.
		return DONameUtil.validateUniqueDataFilterName(name,
				getExistingDataFilters());
	}

	protected List getExistingDataFilters() {
		// When a list was given, the caller's list itself is returned, not a copy.
		return (_existingDataFilters != null) ? _existingDataFilters
				: Collections.EMPTY_LIST;
	}

}
