package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class implements Data Preparation panel properties.
 */
public class DataPreparationFSModel extends AbstractFSModel {
	/**
	 * Constructor
	 * 
	 * @param procedureSettings
	 */
	public DataPreparationFSModel(ProcedureSettings procedureSettings) {
		super(procedureSettings);
	}

	/**
	 * Method to initialize all the properties for display.
	 */
	public List<ProjectOption> getSettings() {
		// Options are returned in a fixed order. Settings that are not present are skipped, but
		// StartOption is always appended.
		List<ProjectOption> retList = new ArrayList<ProjectOption>();
		ProcedureSetting procedureSetting1 = procedureSettings
				.getProcedureSetting("TrimMissOption");
		if (procedureSetting1 != null) {
			// Runs before wrapping, so the option sees the label cross-reference when one exists.
			processConstraints(procedureSetting1);
			retList.add(new PSProjectOption(procedureSetting1,
					procedureSetting1.getType()));
		}
		ProcedureSetting procedureSetting2 = procedureSettings
				.getProcedureSetting("ZeroMissOption");
		if (procedureSetting2 != null) {
			processConstraints(procedureSetting2);
			retList.add(new PSProjectOption(procedureSetting2,
					procedureSetting2.getType()));
		}
		ProcedureSetting procedureSetting3 = procedureSettings
				.getProcedureSetting("MissingOption");
		if (procedureSetting3 != null) {
			processConstraints(procedureSetting3);
			retList.add(new PSProjectOption(procedureSetting3,
					procedureSetting3.getType()));
		}

		// The EndOption setting must exist here, since its value is read without a null check.
		retList.add(addDateTimeFixedOption("StartOption"));

		return retList;
	}

	/**
	 * Returns whether the start date is valid or not.
	 * 
	 * @param dateToBeSet
	 * @return
	 */
	public boolean isStartDateValid(Date dateToBeSet) {
		boolean isValidDate = true;
		//
		// If new start date is after end date, it is not a valid start date. We
		// will remain the setting as it was.
		//
		if (dateToBeSet.after((Date) procedureSettings.getProcedureSetting(
				"EndOption").getValue())) {
			isValidDate = false;
		}

		return isValidDate;
	}
	
	/**
	 * Returns whether the date is the same as default start datetime or not.
	 * @param date	user input date
	 * @return return	true, it's the same as default
	 * 					false, it's different from default
	 */
	public boolean isDefaultStartDate(Date date) {
		// Compares against the value currently held by StartOption, to the millisecond. A null
		// stored value gives false.
		if (date.equals((Date) procedureSettings.getProcedureSetting(
				"StartOption").getValue())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds a date time option to a data preparation panel.
	 * 
	 * @param settingName
	 * @return
	 */
	private ProjectOption addDateTimeFixedOption(String settingName) {
		// Each date option is built with type 8 and also carries the opposite date. Any other name
		// returns null.
		if (settingName.equals("StartOption")) {
			return new PSProjectOption(procedureSettings
					.getProcedureSetting(settingName),
					8, procedureSettings
							.getProcedureSetting("EndOption").getValue());
		} else if (settingName.equals("EndOption")) {
			return new PSProjectOption(procedureSettings
					.getProcedureSetting(settingName),
					8, procedureSettings
							.getProcedureSetting("StartOption").getValue());
		}
		return null;
	}
}
