/*
 * Generates the SAS program that runs PROC HPFDIAGNOSE for one hierarchy level. The program clears
 * or timestamps the level's automatic model repository, adds the text returned by the inherited
 * generator, then runs repository cleanup and an index statement. The overridden hook methods
 * supply the level's statements: options, BY, event, forecast, ID, input, adjust, trend, and the
 * ARIMAX, ESM, IDM, UCM and combine model statements. They read the level object and the project's
 * procedure settings. getCode stores destructiveFlag in a field before it calls super.getCode(),
 * and getHpfDiagnose_Options reads that field, so getCode is the entry point for each generation.
 */
package com.ralnoro.analytics.forecasting.client.impl.codegen;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.OutprocinfoData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.events.EventRepositoryImpl;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.util.Arrays;
import java.util.Map;

public class HierarchyLevelHpfDiagnoseCodeGenerator extends HpfDiagnoseCodeGenerator {
	/**
	 * Level being diagnosed; it supplies the library name, base name, variables, BY and ID text,
	 * and the route to the project and its data specification.
	 */
	private HierarchyLevelImpl hierarchyLevelRmi;
	/**
	 * Written only by getCode and read by getHpfDiagnose_Options; it stays false if the options
	 * are built before getCode has run.
	 */
	private boolean destructiveFlag;

	public HierarchyLevelHpfDiagnoseCodeGenerator(HierarchyLevelImpl hierarchyLevelRmi) {
		super();
		this.hierarchyLevelRmi = hierarchyLevelRmi;
	}

	/**
	 * Output order: optional catalog kill, optional time capture, inherited diagnose code,
	 * optional repository cleanup, then the index statement. With destructiveFlag=true there is no
	 * time capture and no cleanup. With both flags false, all five parts are written.
	 */
	public String getCode(boolean destructiveFlag, boolean batchVersion) throws ForecastingException {
		this.destructiveFlag = destructiveFlag;
		StringBuffer sb = new StringBuffer();
		String libName = hierarchyLevelRmi.getLibName();

		// A destructive run kills the whole AutoLevModRep catalog of the level, with notes
		// switched off while proc catalog runs, so the diagnose starts with an empty repository.
		if (destructiveFlag) {
			sb.append(SasComment.getMinor("Clear automatic level repository for level: " + libName));
			sb.append("options nonotes;\n");
			sb.append("proc catalog catalog=").append(libName).append(".").append("AutoLevModRep").append(" KILL;\n");
			sb.append("run;\n");
			sb.append("options notes;\n");
			sb.append("quit;\n");
		}

		// Keep this condition identical to the one after super.getCode(). The cleanup call there
		// uses &current_time, which is only defined here.
		if (!destructiveFlag && !batchVersion) {
			// record time before diagnose, used by the model repository cleanup
			// that follows it
			sb.append("%let current_time = %sysfunc(datetime());\n");
			sb.append("%put %str(Time recorded before diagnose process:) &current_time;\n");
		}

		// The inherited code must come between the time capture and the cleanup so that
		// current_time holds the time from before the diagnose.
		sb.append(super.getCode());
		if (!destructiveFlag && !batchVersion) {
			sb.append("%HPF_ModelRepository_Cleanup( modelrepository=");
			sb.append(libName).append(".").append("AutoLevModRep");
			sb.append(",datetime=%str(&current_time)\n");
			sb.append(",datetype=MODDATE\n");
			sb.append(");\n");
			// %put writes the macro's return code and message to the SAS log.
			sb.append("%put &HPF_RETURN_CODE;\n");
			sb.append("%put &HPF_RETURN_MESSAGE;\n");
		}

		// Added in every mode, destructive or not, batch or not.
		sb.append(hierarchyLevelRmi.createIndexStatement("est"));
		return sb.toString();
	}

	/**
	 * Builds the PROC HPFDIAGNOSE statement line. A non-destructive run reads and writes the same
	 * est data set and may add RETAINCHOOSE. A destructive run only writes est, so earlier
	 * estimates are not read back in. Seasonality, error control, the level's permanent model
	 * repository and the project event repository are then added, followed by the optional
	 * selection list and the configured procedure options.
	 */
	@Override
	protected String getHpfDiagnose_Options() throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		String libName = hierarchyLevelRmi.getLibName();
		String basename = hierarchyLevelRmi.getBaseName();
		sb.append(SasComment.getMajor("Hpfdiagnose statement for level: " + libName));
		sb.append("proc hpfdiagnose data=").append(libName).append(".DATA basename=").append(basename).append("\n");
		if (!destructiveFlag) {
			sb.append(" inest=").append(libName).append(".est");
			sb.append(" outest=").append(libName).append(".est");
			sb.append(getRETAINCHOOSEOption());

		} else {
			sb.append(" outest=").append(libName).append(".est");
		}
		// The argument 1 selects the outprocinfo data set name used for this diagnose step.
		sb.append(" outprocinfo=").append(libName).append(".").append(OutprocinfoData.getOutprocInfoDataSetName(1));
		sb.append(getSeasonalityOption());
		appendErrorControlStatement(sb, false, false);
		sb.append(" modelrepository=").append(hierarchyLevelRmi.getPermamentLevelModelsRepositoryName());
		sb.append(" inevent=").append("_project.EventRepository").append("\n");

		try {
			ProjectPreferences projectPreferences = hierarchyLevelRmi.getProject().openProjectPreferences();
			String mslName = projectPreferences.getModelSelectionListName();

			// mslName is used only when it exists and the selection list option is enabled
			ProcedureSetting selectionListSetting = projectPreferences.getProcedureSettings().getProcedureSetting(
					"SelectionListOption");
			boolean isEnabled = selectionListSetting.isEnabled();
			// inselectname is written only when the name is non-empty, the selection list option
			// is enabled, and the level is not affected by the ESM-only setting. nodiagnose is
			// written only inside that same case.
			if (mslName != null && isEnabled && mslName.length() > 0) {
				// check if level is excluded based on esmOnly setting
				ProcedureSetting esmOnlySetting = projectPreferences.getProcedureSettings().getProcedureSetting(
						"UseEsmOnlyAtLevel");
				boolean isAffectedByUSE_ESM_ONLY_AT_LEVEL = hierarchyLevelRmi
						.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(esmOnlySetting);
				if (!isAffectedByUSE_ESM_ONLY_AT_LEVEL) {
					// put nodiagnose
					ProcedureSetting nodiagnoseSetting = projectPreferences.getProcedureSettings().getProcedureSetting(
							"UseNODIAGNOSEOption");
					if (nodiagnoseSetting != null && nodiagnoseSetting.isEnabled()) {
						sb.append(" nodiagnose ");
					}
					sb.append(" inselectname=").append(mslName);
				}
			}
		} catch (ForecastingException e) {
			// Any failure while reading preferences becomes a HierarchyLevelException with code 6.
			throw new HierarchyLevelException("Can not retrieve project options.", 6, null, e);
		}

		// report diagnose options as following
		ProcedureSettings settings = null;
		try {
			settings = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
			if (settings != null) {
				sb.append(settings.getProcedureOptions(1));
			}
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}

		// This semicolon ends the statement, so the text from appendTransform follows as a
		// separate statement.
		sb.append(";\n");
		appendTransform(sb, settings);
		return sb.toString();
	}

	/**
	 * The BY text comes from the level itself; null is passed as its only argument.
	 */
	@Override
	protected String getHpfDiagnose_By() throws HierarchyLevelException {
		return hierarchyLevelRmi.getByPartOfStatement(null);
	}

	/**
	 * Groups the project's events by their REQUIRED value and visits the groups in the order YES,
	 * MAYBE, NO. Each non-empty group becomes one event statement that lists its names separated
	 * by newlines and ends with REQUIRED set to that group. Session and project failures map to
	 * code 7, and event attribute failures map to code 8.
	 */
	@Override
	protected String getHpfDiagnose_Event() throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		try {
			ForecastingProject forecastingProject = hierarchyLevelRmi.getCreator().getCreator()
					.getForecastingSession().getCurrentProject();
			EventRepositoryImpl repository = (EventRepositoryImpl) forecastingProject.getEventRepository();
			Map<EventRequired, String[]> map = repository.getEventsByRequired();
			EventRequired[] eventReqs = new EventRequired[] { EventRequired.YES, EventRequired.MAYBE,
					EventRequired.NO };
			for (EventRequired required : eventReqs) {
				String[] events = map.get(required);
				if (events.length > 0) {
					sb.append("event ").append(ConversionUtility.join(events, 0, events.length - 1, "\n"))
							.append("\n").append(" / REQUIRED=").append(required.toString()).append(";\n");
				}
			}

		} catch (ForecastingSessionException e) {
			throw new HierarchyLevelException("Can not get names of events associated with project", 7, null, e);
		} catch (ForecastingProjectException e) {
			throw new HierarchyLevelException("Can not get names of events associated with project", 7, null, e);
		} catch (EventException e) {
			throw new HierarchyLevelException("Can not get required attribute for events", 8, null, e);
		}
		return sb.toString();
	}

	/**
	 * Writes one forecast statement with the level's dependent variable names sorted
	 * alphabetically. A newline follows the names at indices 10, 20 and so on, so 25 names give
	 * lines of 11, 10 and 4 names. With no variables the result is "forecast ;".
	 */
	@Override
	protected String getHpfDiagnose_Forecast() throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		sb.append("forecast ");
		DependentVariable[] dependentVariables = hierarchyLevelRmi.getDependentVariables();
		String[] arrayOfNames = new String[dependentVariables.length];
		for (int i = 0; i < dependentVariables.length; ++i) {
			arrayOfNames[i] = dependentVariables[i].getSystemName();
		}
		Arrays.sort(arrayOfNames);
		for (int i = 0; i < arrayOfNames.length; ++i) {
			sb.append(arrayOfNames[i]).append(" ");
			if (i > 0 && i % 10 == 0) {
				sb.append("\n");
			}
		}
		sb.append(";\n");
		return sb.toString();
	}

	/**
	 * The ID statement text comes from the level, with argument 1.
	 */
	@Override
	protected String getHpfDiagnose_ID() throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		sb.append(hierarchyLevelRmi.getTimeIDPartOfStatement(1));
		return sb.toString();
	}

	/**
	 * Input variables come from the data specification, reached through two getCreator() calls,
	 * not from the level. Each variable gets its own input statement carrying its REQUIRED value.
	 * A null or empty array gives an empty string.
	 */
	@Override
	protected String getHpfDiagnose_Input() throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		InputVariable[] inputVariables = hierarchyLevelRmi.getCreator().getCreator().getInputVariables();
		if (inputVariables != null && inputVariables.length > 0) {
			for (int i = 0; i < inputVariables.length; ++i) {
				sb.append("input ");
				sb.append(inputVariables[i].getSystemName()).append(" ");
				String required = inputVariables[i].getREQUIRED();
				sb.append("/REQUIRED=").append(required).append(" ");
				sb.append(";\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Adjust statements are written only when the data specification defines adjustment variables.
	 * Then, for each dependent variable of the level and each adjustment name it lists, one
	 * statement is written. It pairs the dependent variable with the trimmed adjustment name and
	 * the description of that adjustment's pre-operation.
	 */
	@Override
	protected String getHpfDiagnose_Adjust() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		AdjustmentVariable[] adjustmentVariables = hierarchyLevelRmi.getCreator().getCreator()
				.getAdjustmentVariables();
		if (adjustmentVariables != null && adjustmentVariables.length > 0) {
			DependentVariable[] dependentVariables = hierarchyLevelRmi.getDependentVariables();
			for (int i = 0; i < dependentVariables.length; ++i) {
				String[] adjustmentVariableNames = dependentVariables[i].getAdjustmentVariableNames();
				if (adjustmentVariableNames != null && adjustmentVariableNames.length > 0) {
					for (int j = 0; j < adjustmentVariableNames.length; ++j) {
						AdjustmentVariable adjustmentVariable = dependentVariables[i]
								.getAdjustmentVariable(adjustmentVariableNames[j]);
						String adjustmentName = adjustmentVariable.getSystemName().trim();
						sb.append("adjust ").append(dependentVariables[i].getSystemName()).append(" = (");
						sb.append(adjustmentName).append(")");
						int preOperation = adjustmentVariable.getPreOperation();
						String preOperationName = adjustmentVariable.getOperationDescription(preOperation);
						sb.append(" / OPERATION=(").append(preOperationName).append(");\n");
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Always returns an empty string; getHpfDiagnose_Options calls appendTransform instead.
	 */
	@Override
	protected String getHpfDiagnose_Transform() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	/**
	 * Trend text comes from the shared static helper in the parent generator; preference failures
	 * propagate to the caller.
	 */
	@Override
	protected String getHpfDiagnose_Trend() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		HpfDiagnoseCodeGenerator.getCodeForTrendStatement(sb, hierarchyLevelRmi.getProject().openProjectPreferences());
		return sb.toString();
	}

	/**
	 * Always returns an empty string.
	 */
	@Override
	protected String getHpfDiagnose_Automodel() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	/**
	 * ARIMAX is left out for levels affected by the ESM-only setting. Exceptions are only printed,
	 * so a failure yields whatever text was built so far, possibly none.
	 */
	@Override
	protected String getHpfDiagnose_Arimax() {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
			ProcedureSetting setting = settings.getProcedureSetting("UseEsmOnlyAtLevel");
			boolean isAffectedByUSE_ESM_ONLY_AT_LEVEL = hierarchyLevelRmi.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(setting);
			if (!isAffectedByUSE_ESM_ONLY_AT_LEVEL) {
				appendArimax(sb, settings);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Levels affected by the ESM-only setting get the fixed statement "esm method=best;" in place
	 * of the configured ESM options. Exceptions are printed and swallowed, like in the ARIMAX
	 * hook.
	 */
	@Override
	protected String getHpfDiagnose_Esm() {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
			// check if the level is affected by settings
			ProcedureSetting setting = settings.getProcedureSetting("UseEsmOnlyAtLevel");
			boolean isAffectedByUSE_ESM_ONLY_AT_LEVEL = hierarchyLevelRmi.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(setting);
			if (isAffectedByUSE_ESM_ONLY_AT_LEVEL) {
				sb.append("esm method=best;\n");
			} else {
				appendEsm(sb, settings);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * IDM is appended whatever the ESM-only setting says; exceptions are printed and an empty or
	 * partial string is returned.
	 */
	@Override
	protected String getHpfDiagnose_Idm() {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
			appendIdm(sb, settings);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * A bare ucm statement is written only when UseUCMOption exists and is enabled and the level
	 * is not affected by the ESM-only setting.
	 */
	@Override
	protected String getHpfDiagnose_ucm() {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
			if (settings != null) {
				// we add UCM statement only if UseUCMOption enabled
				ProcedureSetting setting = settings.getProcedureSetting("UseUCMOption");
				if (setting != null && setting.isEnabled()) {
					ProcedureSetting esmOnlySetting = settings.getProcedureSetting("UseEsmOnlyAtLevel");
					boolean isAffectedByUSE_ESM_ONLY_AT_LEVEL = hierarchyLevelRmi
							.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(esmOnlySetting);
					if (!isAffectedByUSE_ESM_ONLY_AT_LEVEL) {
						sb.append("ucm;\n");
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sb.toString();

	}

	/**
	 * Emits a reference to the SAS macro variable HPF_RETAINCHOOSE, which SAS resolves when the
	 * program runs. The result is empty when the setting is missing or disabled, or when reading
	 * preferences fails. Only the non-destructive branch of getHpfDiagnose_Options uses it.
	 */
	protected String getRETAINCHOOSEOption() {
		StringBuffer sb = new StringBuffer();
		try {

			ProcedureSettings settings = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
			if (settings != null) {
				// we add RETAINCHOOSE option if it is enabled
				ProcedureSetting setting = settings.getProcedureSetting("UseRETAINCHOOSEOption");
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
	 * Reads seasonality from the data specification's time ID. A seasonality of 12 gives "
	 * seasonality=12", while zero, a negative value or a missing time ID gives an empty string.
	 */
	protected String getSeasonalityOption() throws HierarchyLevelException {
		String seasonalityOption = "";
		DataSpecification dataSpecification = hierarchyLevelRmi.getCreator().getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID != null) {
			int seasonality = timeID.getSeasonality();
			if (seasonality > 0) {
				seasonalityOption = " seasonality=" + Integer.toString(seasonality);
			}
		}
		return seasonalityOption;
	}

	/**
	 * Unlike the ARIMAX, ESM, IDM and UCM hooks, a failure here is rethrown wrapped in a
	 * HierarchyLevelException instead of being printed.
	 */
	@Override
	protected String getCombineStatement() throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
			appendCombine(sb, settings);
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}
		return sb.toString();
	}

}
