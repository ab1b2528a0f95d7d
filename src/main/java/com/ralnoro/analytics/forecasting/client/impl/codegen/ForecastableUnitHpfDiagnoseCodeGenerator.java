/*
 * Generates the SAS PROC HPFDIAGNOSE program text for one forecastable unit by overriding the base
 * generator's per-statement hooks with fragments read from that unit and its project's
 * preferences. Each hook builds its own buffer from the stored unit and returns a string, so the
 * hooks share no state beyond that unit. Project preferences are reopened in each hook rather than
 * cached. Most failures are rethrown as ForecastingException or HierarchyLevelException, but the
 * ARIMAX, UCM and RETAINCHOOSE hooks print the stack trace and return whatever text they had
 * built.
 */
package com.ralnoro.analytics.forecasting.client.impl.codegen;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.events.EventRepositoryImpl;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.util.Map;

public class ForecastableUnitHpfDiagnoseCodeGenerator extends HpfDiagnoseCodeGenerator {

	/**
	 * Source of every fragment (library, where filter, variables, seasonality, hierarchy level);
	 * it is set only by the constructor.
	 */
	private ForecastableUnitImpl forecastableUnitRmi;

	public ForecastableUnitHpfDiagnoseCodeGenerator(ForecastableUnitImpl forecastableUnitRmi) {
		this.forecastableUnitRmi = forecastableUnitRmi;
	}

	@Override
	public String getCode() throws ForecastingException {
		String code = super.getCode();
		StringBuffer sb = new StringBuffer(code);
		sb.append(getMergeStatement());
		return sb.toString();
	}

	private String getMergeStatement() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	/**
	 * Emits two steps: a DATA step that copies the unit's rows of the library's est table into
	 * work._tmpinest_, then the PROC HPFDIAGNOSE header. The header reads the library's DATA table
	 * with the same where option, uses that copy as INEST and writes work.est.
	 */
	protected String getHpfDiagnose_Options() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		String libName = forecastableUnitRmi.getLibName();
		String unitWhereDataSetOption = forecastableUnitRmi.getHeaderWhereStatement();
		String basename = forecastableUnitRmi.getBaseName();
		sb.append(SasComment.getMajor("HPFDIAGNOSE FOR UNIT."));
		sb.append("data work._tmpinest_;\n");
		sb.append("  set ").append(libName).append(".est ")
				.append(unitWhereDataSetOption)
				.append(";\n");
		sb.append("run;\n");

		// Nothing appended between here and the closing semicolon may end the statement, because
		// every option belongs to this one PROC statement.
		sb.append("proc hpfdiagnose data=").append(libName).append(".DATA ")
				.append(unitWhereDataSetOption)
				.append(" \n").append(" basename=").append(basename)
				.append(" inest=work._tmpinest_\n")
				.append(" outest=work.est \n")
				.append(getRETAINCHOOSEOption());

		sb.append(getSeasonalityOption());
		sb.append(" PRINT=ALL ");
		appendErrorControlStatement(sb, false, true);
		sb.append(" modelrepository=");
		sb
				.append(this.forecastableUnitRmi.getHierarchyLevel()
						.getPermamentLevelModelsRepositoryName());
		sb.append(" inevent=").append("_project.EventRepository");

		// A model selection list is named only when its name is non-null and non-empty and
		// SelectionListOption is enabled. NODIAGNOSE can be added only inside that case.
		try {
			ProjectPreferences projectPreferences = this.forecastableUnitRmi
					.getHierarchyLevel().getProject().openProjectPreferences();
			String mslName = projectPreferences.getModelSelectionListName();

			ProcedureSetting ps = projectPreferences.getProcedureSettings()
					.getProcedureSetting("SelectionListOption");
			boolean isEnabled = ps.isEnabled();
			if (mslName != null && isEnabled && mslName.length() > 0) {

				ProcedureSetting nodiagnoseSetting = projectPreferences
						.getProcedureSettings().getProcedureSetting(
								"UseNODIAGNOSEOption");
				if (nodiagnoseSetting != null && nodiagnoseSetting.isEnabled()) {
					sb.append(" nodiagnose ");
				}
				sb.append(" inselectname=").append(mslName);
			}
		} catch (ForecastingException e) {
			throw new HierarchyLevelException(
					"Can not retrieve project options", 6, null, e);
		}

		// Declared outside the try so appendTransform after the closing semicolon can use it; it
		// stays null when the unit preferences hold no procedure settings.
		ProcedureSettings settings = null;
		try {
			settings = forecastableUnitRmi.openUnitPreferences()
					.getProcedureSettings();
			if (settings != null) {
				sb.append(settings.getProcedureOptions(1));
			}
		} catch (Exception ex) {

			throw new ForecastingException(ex);
		}

		// Closes the PROC statement; transform text is appended after it, as separate statements.
		sb.append(";\n");
		appendTransform(sb, settings);
		return sb.toString();
	}

	@Override
	protected String getHpfDiagnose_By() throws ForecastingException {
		boolean includeTimeID = false;
		// The BY list is requested without the time ID variable.
		return this.forecastableUnitRmi.getByPartOfStatement(includeTimeID);
	}

	@Override
	protected String getHpfDiagnose_Event() throws HierarchyLevelException {
		// Emits one EVENT statement per required-ness group, in the order YES, MAYBE, NO, skipping
		// empty groups. For example, YES mapped to {A, B} gives "event " plus the names joined by
		// ConversionUtility with newline separators, then "/ REQUIRED=YES;".
		StringBuffer sb = new StringBuffer();
		try {

			ForecastingProject forecastingProject = this.forecastableUnitRmi
					.getHierarchyLevel().getProject();
			EventRepositoryImpl repository = (EventRepositoryImpl) forecastingProject
					.getEventRepository();
			Map<EventRequired, String[]> map = repository.getEventsByRequired();
			for (EventRequired required : new EventRequired[] {
					EventRequired.YES, EventRequired.MAYBE, EventRequired.NO }) {
				// Every one of the three groups must be present in the map, since the array length
				// is read directly.
				String[] events = map.get(required);
				if (events.length > 0) {
					sb.append("event ").append(
							ConversionUtility.join(events, 0,
									events.length - 1, "\n")).append(
							"\n / REQUIRED=").append(required.toString()).append(
							";\n");
				}
			}
		} catch (ForecastingProjectException e) {
			throw new HierarchyLevelException(
					"Can not get names of events associated with project", 7,
					null, e);
		} catch (EventException e) {
			throw new HierarchyLevelException(
					"Can not get required attribute for events", 8, null, e);
		}

		return sb.toString();
	}

	/**
	 * A missing dependent variable name is an error with code 108 rather than an empty fragment,
	 * so no HPFDIAGNOSE code is produced without a FORECAST statement.
	 */
	protected String getHpfDiagnose_Forecast() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		if (this.forecastableUnitRmi.getDependentVariableName() != null) {
			sb.append("forecast ").append(
					this.forecastableUnitRmi.getDependentVariableName())
					.append(";\n");
		} else {
			throw new ForecastableUnitException(
					"Can not create forecast statement because dependent variable is missing",
					108, null);
		}
		return sb.toString();
	}

	protected String getHpfDiagnose_ID() throws ForecastingException {
		return this.forecastableUnitRmi.getTimeIDPartOfStatement(1);
	}

	protected String getHpfDiagnose_Input() throws ForecastingException {
		StringBuffer sb = new StringBuffer();

		// Inputs are read from the creator of the unit's creator, not from the unit itself.
		InputVariable[] inputVariables = this.forecastableUnitRmi.getCreator()
				.getCreator().getInputVariables();

		if (inputVariables != null && inputVariables.length > 0) {
			// Each input gets its own statement, e.g. "input PRICE /REQUIRED=YES ;", with the
			// REQUIRED value taken as-is from the variable.
			for (int i = 0; i < inputVariables.length; i++) {
				sb.append("input ");
				sb.append(inputVariables[i].getSystemName()).append(" ");
				String lag = inputVariables[i].getREQUIRED();
				sb.append("/REQUIRED=").append(lag).append(" ");
				sb.append(";\n");
			}
		}
		return sb.toString();
	}

	protected String getHpfDiagnose_Adjust() throws ForecastingException {
		StringBuffer sb = new StringBuffer();

		// Writes one ADJUST statement per adjustment variable of the dependent variable, e.g.
		// "adjust SALES = (PROMO) / OPERATION=(desc);". The description is looked up from the
		// adjustment's pre-operation code.
		DependentVariable dependentVariable = forecastableUnitRmi
				.getDependentVariable();

		String[] adjustmentVariableNames = dependentVariable
				.getAdjustmentVariableNames();

		if (adjustmentVariableNames != null
				&& adjustmentVariableNames.length > 0) {
			for (int j = 0; j < adjustmentVariableNames.length; j++) {
				AdjustmentVariable adjustmentVariable = dependentVariable
						.getAdjustmentVariable(adjustmentVariableNames[j]);
				// Only the adjustment name is trimmed; the dependent variable's system name is
				// used as returned.
				String adjustmentName = adjustmentVariable.getSystemName()
						.trim();
				sb.append("adjust ").append(dependentVariable.getSystemName())
						.append(" = (");
				sb.append(adjustmentName).append(")");

				int preOperation = adjustmentVariable.getPreOperation();
				String preOperationName = adjustmentVariable
						.getOperationDescription(preOperation);

				sb.append(" / OPERATION=(").append(preOperationName).append(
						");\n");
			}
		}

		return sb.toString();
	}

	protected String getHpfDiagnose_Transform() throws ForecastingException {
		// Empty here because transform text is added by appendTransform at the end of the options
		// fragment.
		return "";

	}

	protected String getHpfDiagnose_Trend() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		// Unlike the other hooks, trend options come from the session's current project rather
		// than from the unit's hierarchy level project.
		HpfDiagnoseCodeGenerator.getCodeForTrendStatement(sb,
				this.forecastableUnitRmi.getForecastingSession()
						.getCurrentProject().openProjectPreferences());
		return sb.toString();

	}

	protected String getHpfDiagnose_Automodel() throws ForecastingException {
		return "";
	}

	protected String getHpfDiagnose_Arimax() throws ForecastingException {
		StringBuffer sb = new StringBuffer();

		// Failures are printed and swallowed, so this fragment can come back empty or partial
		// instead of stopping generation, unlike ESM, IDM and combine, which rethrow.
		try {
			ProcedureSettings settings = this.forecastableUnitRmi
					.getHierarchyLevel().getProject().openProjectPreferences()
					.getProcedureSettings();
			appendArimax(sb, settings);
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return sb.toString();
	}

	protected String getHpfDiagnose_Esm() throws ForecastingException {
		StringBuffer sb = new StringBuffer();

		// Any exception, including one from opening the preferences, is wrapped in
		// ForecastingException.
		try {
			ProcedureSettings settings = this.forecastableUnitRmi
					.getHierarchyLevel().getProject().openProjectPreferences()
					.getProcedureSettings();
			appendEsm(sb, settings);
		} catch (Exception ex) {
			throw new ForecastingException(ex);

		}

		return sb.toString();
	}

	protected String getHpfDiagnose_Idm() throws ForecastingException {
		StringBuffer sb = new StringBuffer();

		try {
			ProcedureSettings settings = this.forecastableUnitRmi
					.getHierarchyLevel().getProject().openProjectPreferences()
					.getProcedureSettings();
			appendIdm(sb, settings);
		} catch (Exception ex) {
			throw new ForecastingException(ex);
		}
		return sb.toString();
	}

	/**
	 * Emits "ucm;" only when the UseUCMOption setting exists and is enabled. Other failures are
	 * printed and give an empty fragment.
	 */
	protected String getHpfDiagnose_ucm() throws ForecastingException {
		StringBuffer sb = new StringBuffer();

		try {
			ProcedureSettings settings = this.forecastableUnitRmi
					.getHierarchyLevel().getProject().openProjectPreferences()
					.getProcedureSettings();
			if (settings != null) {

				ProcedureSetting setting = settings
						.getProcedureSetting("UseUCMOption");

				if (setting != null && setting.isEnabled()) {
					sb.append("ucm;\n");
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sb.toString();

	}

	protected String getSeasonalityOption() throws ForecastingException {
		String seasonalityOption = "";

		// Only a positive seasonality adds the option; for example 12 gives " seasonality=12" plus
		// a newline. Zero or a negative value adds nothing.
		int seasonality = this.forecastableUnitRmi.getSeasonality();
		if (seasonality > 0) {
			seasonalityOption = " seasonality="
					+ Integer.toString(seasonality) + "\n";
		}

		return seasonalityOption;

	}

	/**
	 * Adds the SAS macro variable reference &HPF_RETAINCHOOSE when UseRETAINCHOOSEOption is
	 * enabled. The macro variable must resolve in the SAS session that runs the code, and this
	 * option text is placed right after the OUTEST option.
	 */
	protected String getRETAINCHOOSEOption() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = this.forecastableUnitRmi
					.getHierarchyLevel().getProject().openProjectPreferences()
					.getProcedureSettings();
			if (settings != null) {

				ProcedureSetting setting = settings
						.getProcedureSetting("UseRETAINCHOOSEOption");
				if (setting != null && setting.isEnabled()) {
					sb.append(" &HPF_RETAINCHOOSE ");
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sb.toString();

	}

	/**
	 * Combine settings come from the project preferences through the inherited appendCombine;
	 * failures are wrapped in ForecastingException.
	 */
	protected String getCombineStatement() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = this.forecastableUnitRmi
					.getHierarchyLevel().getProject().openProjectPreferences()
					.getProcedureSettings();
			appendCombine(sb, settings);
		} catch (Exception ex) {
			throw new ForecastingException(ex);
		}
		return sb.toString();
	}
}
