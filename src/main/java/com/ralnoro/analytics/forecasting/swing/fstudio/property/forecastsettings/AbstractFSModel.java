package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PlaceholderProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * An abstract class to process the common properties.
 */
public abstract class AbstractFSModel implements FSModel {
	/**
	 * Procedure settings
	 */
	protected ProcedureSettings procedureSettings;

	protected static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");

	/**
	 * Constructor
	 */
	public AbstractFSModel() {

	}

	/**
	 * Constructor
	 * 
	 * @param procedureSettings
	 */
	public AbstractFSModel(ProcedureSettings procedureSettings) {
		this.procedureSettings = procedureSettings;
	}

	/**
	 * Get procedure settings
	 * 
	 * @return
	 */
	public ProcedureSettings getProcedureSettings() {
		return procedureSettings;
	}

	/**
	 * Save the settings into the object. After the settings are saved, the settings 
	 * can be retrieved by {@link #getProcedureSettings()}
	 * 
	 * @throws ForecastingException 
	 * @throws TimeIntervalException 
	 * @throws IntervalParsingException 
	 */
	public void save() throws ForecastingException, IntervalParsingException, TimeIntervalException {
	}

	/**
	 * Update the settings values that depend on the settings changed by user.
	 *       
	 * @param settingChangedbyUser
	 */
	public void updateDependentProjectOptions(ProjectOption settingChangedbyUser) {
	}

	/**
	 * Checks to see if the value that user input is valid.
	 *    
	 * @param option
	 * @param value
	 * @return
	 */
	public boolean checkValueValid(ProjectOption option, Object value) {
		// Types other than 3, 4 and 5 fall through to the final return and are accepted without
		// any check.
		switch (option.getType()) {
		case 3: {
			FloatSettingConstraint floatConst = (FloatSettingConstraint) option
					.getConstraint();
			float floatValue = Float.NaN;
			//
			// FloatValue may come from spinner in Float or Double type; try to
			// get the value accordingly.
			//
			if (value instanceof Float) {
				floatValue = ((Float) value).floatValue();
			} else if (value instanceof Double) {
				// A Double from the spinner is narrowed to float before the bound check, so 0.1 is
				// compared as 0.1f.
				floatValue = ((Double) value).floatValue();
			} else {
				return false;
			}
			if ((floatConst.isMinExcluded() ? floatValue > floatConst.getMin()
					: floatValue >= floatConst.getMin())
					&& (floatConst.isMaxExcluded() ? floatValue < floatConst.getMax()
							: floatValue <= floatConst.getMax()))
				return true;
			else
				return false;
		}

		case 4: {
			IntegerSettingConstraint intConst = (IntegerSettingConstraint) option
					.getConstraint();
			// A null or non-Integer value is rejected here rather than failing on the cast.
			if (!(value instanceof Integer)) {
				return false;
			}
			Integer intValue = (Integer) value;
			if ((intValue >= intConst.getMin())
					&& (intValue <= intConst.getMax()))
				return true;
			else
				return false;

		}
		case 5: {
			StringSettingConstraint stringConst = (StringSettingConstraint) option
					.getConstraint();
			// The value must be non-null, because toString is called on it before the lookup.
			String stringValue = value.toString();
			// List.indexOf uses equals, so the match is exact and case-sensitive.
			if (stringConst.getValues().indexOf(stringValue) == -1) {
				return false;
			} else {
				return true;
			}
		}
		}
		return true;
	}
	
	/**
	 * validate 
	 * @param forecastName
	 * @throws VariableNameException
	 */
	public void validateName(String forecastName) throws VariableNameException {
			// Leading and trailing blanks are stripped before validation, so they never cause a
			// rejection. forecastName must be non-null.
			VariableAndModelNameValidator.validate(forecastName.trim());
	}

	/**
	 * Sets the value into the procedure settings.
	 * 
	 * @param option procedure setting.
	 * @param value the value
	 * @throws TimeIntervalException 
	 * @throws ForecastSettingException 
	 */
	public void setProjectOptionValue(ProjectOption option, Object value) throws ForecastSettingException, ForecastingException, TimeIntervalException {
		//
		// Only procedure setting options are written into the procedure settings
		// object; dependent options are updated afterwards.
		//
		if (option.getCategory() == 1) {
			//
			// Determine which start/end date has been changed.
			//
			if (option.getName().equals("StartOption")) {
				// A start date equal to the end date is accepted. A later one is dropped without
				// an exception, and the dependent options are still updated below.
				Date newStartDate = (Date) value;
				//
				// If new start date is after end date, it is not a valid start date. We
				// we remain the setting as it was.
				//
				if (!newStartDate.after((Date) procedureSettings
						.getProcedureSetting("EndOption")
						.getValue())) {
					// Accepting a date also enables that setting before the value is stored.
					procedureSettings.setProcedureSettingEnabled(
							option.getName(), true);
					procedureSettings.setProcedureSettingValue(
							option.getName(), newStartDate);
				}
			} else if (option.getName().equals("EndOption")) {
				// Same rule as for the start date: an end date equal to the start date is
				// accepted.
				Date newEndDate = (Date) value;
				//
				// If old start date is after new end date, it is not a valid end date. We
				// we remain the setting as it was.
				//
				if (!newEndDate
						.before((Date) procedureSettings.getProcedureSetting(
								"StartOption")
								.getValue())) {
					procedureSettings.setProcedureSettingEnabled(
							option.getName(), true);
					procedureSettings.setProcedureSettingValue(
							option.getName(), newEndDate);
				}
			} else if (option.getType() == 13) {
				//
				// Negated boolean option: store the inverse value.
				//
				procedureSettings.setProcedureSettingValue(option.getName(),
						!((Boolean) value).booleanValue());
			} else {
				// No constraint check happens here; callers are expected to use checkValueValid
				// first.
				procedureSettings.setProcedureSettingValue(option.getName(),
						value);
			}
		}
		//
		// Reapply the dependent settings like upper and lower bound etc here.
		//
		updateDependentProjectOptions(option);
	}

	/**
	 * Enable or disable the setting.
	 * 
	 * @param option Project option
	 * @param enable enable or disable the setting
	 */
	public void setProjectOptionEnabled(ProjectOption option, boolean enable) {
		// Options of any other category change no state here, but their dependents are still
		// visited below.
		if (option.getCategory() == 1) {
			//
			// Negated boolean options store the inverse enabled state.
			//
			if (option.getType() == 13) {
				procedureSettings.setProcedureSettingEnabled(option.getName(),
						!enable);
			} else {
				procedureSettings.setProcedureSettingEnabled(option.getName(),
						enable);
			}
		} else if (option.getCategory() == 3) {
			((PlaceholderProjectOption) option).setEnabled(enable);
		}
		//
		// Set the dependents enabled/disabled state.
		//
		setDependentEnabledStatus(option);
	}

	/**
	 * Dependents receive option.isEnabled(), read after the change, not the flag passed to
	 * setProjectOptionEnabled. The call recurses through each dependent's own dependents, so the
	 * dependent graph must not contain a cycle.
	 */
	private void setDependentEnabledStatus(ProjectOption option) {
		boolean enabled = option.isEnabled();
		Iterator iter = option.getDependents().iterator();
		while (iter.hasNext()) {
			ProjectOption dependent = (ProjectOption) iter.next();

			setProjectOptionEnabled(dependent, enabled);
		}
	}

	public static void processConstraints(ProcedureSetting setting) {
		//
		// For string settings, build a cross-reference from localized display
		// labels to the raw constraint values.
		//
		if (setting.getType() == 5) {
			StringSettingConstraint constraint = (StringSettingConstraint) setting
					.getConstraint();
			// The cross-reference is built at most once per setting. Once it has been set, later
			// calls leave it alone.
			if (setting.getConstraintXref() == null && constraint != null
					&& constraint.getValues() != null) {
				Map xref = new TreeMap();
				List values = constraint.getValues();
				boolean hasXref = false;
				for (int j = 0; j < values.size(); j++) {
					String value = (String) values.get(j);
					String i18n = value;
					try {
						//
						// Construct i18n variable name, and get value from i18n file.
						//
						i18n = rb.getString("PSModel." + setting.getName() + "."
								+ value + ".txt");
						hasXref = true;
					} catch (Exception ex) {
						//
						// Ignore all the exceptions here... If we cannot find an 
						// i18n entry, then we just use the raw name.
						//
					}

					// The map is keyed and sorted by label. If two values share a label, the later
					// value replaces the earlier one.
					xref.put(i18n, value);
				}
				// If no value has a label, the xref stays null, so the bundle lookup is repeated
				// on every call.
				if (hasXref) {
					setting.setConstraintXref(xref);
				}
			}
		}
	}

	/**
	 * Retrieves the procedure setting from procedure settings. Null will be returned 
	 * if the setting cannot be found.
	 * 
	 * @param name
	 * @return procedure setting
	 */
	public ProcedureSetting getProcedureSetting(String name) {
		// procedureSettings must be set first; the no-argument constructor leaves it null.
		return procedureSettings.getProcedureSetting(name);
	}
}
