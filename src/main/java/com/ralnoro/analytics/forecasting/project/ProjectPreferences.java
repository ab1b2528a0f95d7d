package com.ralnoro.analytics.forecasting.project;

import com.ralnoro.analytics.forecasting.UnitPreferences;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettingFactory;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;

import java.io.Serializable;

public class ProjectPreferences implements Serializable {

	private ProcedureSettings settings;
	private ProcedureSettings defaultSettings;
	private UnitPreferences unitPreferences = new UnitPreferences();

	/**
	 *
	 * @return unit preferences
	 */
	public UnitPreferences getUnitPreferences() {
		return unitPreferences;
	}

	/**
	 * allows setting of unit preferences
	 * @param options (The unit preferences)
	 */
	public void setUnitPreferences(UnitPreferences options) {
		unitPreferences = options;
	}

	/**
	 * Gets the procedure settings for this project
	 * @return ProcedureSettings
	 */
	public ProcedureSettings getProcedureSettings() {
		return settings;
	}

	/**
	 * Sets the procedure settings for this project
     * @param settings the ProcedureSettings
     */
	public void setProjectProcedureSettings(ProcedureSettings settings) {
		this.settings = settings;
	}


	/**
	 * Gets the default procedure settings for this project
	 * @return ProcedureSettings
	 */
	public ProcedureSettings getDefaultProcedureSettings() {
		return defaultSettings;
	}

	/**
	 * Sets the default procedure settings for this project
     * @param settings the ProcedureSettings
     */
	public void setDefaultProjectProcedureSettings(ProcedureSettings settings) {
		this.defaultSettings = settings;
	}

	public String getCriteria() {
		// Returns null when neither the project settings nor the factory supply a value.
		return (String) getSettingValueOrDefault("CriterionOption");
	}

	public float getConfidenceAlpha() {
		// Stays 0 when neither the project settings nor the factory give a value.
		float alpha = 0;
		Object value = getSettingValueOrDefault("AlphaOption");
		if (value!=null) {
			alpha = ((Float)value).floatValue();
		}
		return alpha;
	}

	public String getModelSelectionListName() {
		// The value is split at its last dot: "WORK.REP.LIST" gives "LIST". With no dot, or only a
		// leading dot, this fallback is kept.
		String listName = "TSFSSELECT";
		Object value = getSettingValueOrDefault("SelectionListOption");
		if (value!=null) {
			String name = (String)value;
			int dot = name.lastIndexOf(".");
			if (dot>0) {
				listName = name.substring(dot+1);
			}
		}
		return listName;
	}

	public String getModelRepositoryName() {
		// Uses the same split as getModelSelectionListName: "WORK.REP.LIST" gives "WORK.REP"; with
		// no usable dot this fallback is kept.
		String repositoryName = "SASHELP.HPFDFLT";
		Object value = getSettingValueOrDefault("SelectionListOption");
		if (value!=null) {
			String name = (String)value;
			int dot = name.lastIndexOf(".");
			if (dot>0) {
				repositoryName = name.substring(0,dot);
			}
		}
		return repositoryName;
	}

	/**
	 * A project setting whose value is null falls through to the factory default, so null here
	 * means neither source has a value.
	 */
	protected Object getSettingValueOrDefault(String name) {
		Object value = null;
		if (settings!=null) {
			ProcedureSetting setting = settings.getProcedureSetting(name);
			if (setting!=null) {
				value = setting.getValue();
			}
		}
		if (value==null) {
			ProcedureSetting setting = ProcedureSettingFactory.getSetting(name);
			if (setting!=null) {
				value = setting.getDefaultValue();
			}
		}
		return value;
	}
}
