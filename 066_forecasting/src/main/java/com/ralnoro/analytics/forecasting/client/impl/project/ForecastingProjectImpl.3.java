package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorImpl;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideProcessorImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * Builds SAS code for a forecasting project: BACK validation, date macros, reconciliation, final
 * forecasts and override reconciliation, including stage updates.
 */
public class ForecastingProjectImpl implements ForecastingProject, Serializable {

	private ForecastingSessionImpl forecastingSession;
	private final RemoteServiceArray services;
	private DataSpecificationImpl dataSpecification;

	/**
	 * Supplies the labels for the finalfor variables.
	 */
	private static ResourceBundle rb = ResourceUtility
			.getPackageBundle(ForecastingProjectImpl.class.getPackage());

	/**
	 * Returns SAS code that reverts the back option to the maximum allowable value
	 * when it is not smaller than the minimum number of observations.
	 * 
	 * @param hierarchyLevels
	 * @param dependentVariables
	 * @return the SAS code
	 * @throws ForecastingException
	 */
	private StringBuffer getBackOptionResetCode(HierarchyLevelImpl[] hierarchyLevels,
			DependentVariable[] dependentVariables) throws ForecastingException {

		StringBuffer sb = new StringBuffer();

		try {

			// create the where statement
			StringBuffer whereDepStmt = new StringBuffer("where=(_NAME_=");
			// At least one dependent variable is required; the first name opens the clause and
			// each further one is added as "OR _NAME_='...'", giving where=(_NAME_='A' OR
			// _NAME_='B').
			whereDepStmt.append("'").append(dependentVariables[0].getSystemName()).append("'");
			for (int i = 1; i < dependentVariables.length; i++) {
				whereDepStmt.append("\n" + //
						"                                     OR _NAME_='");
				whereDepStmt.append(dependentVariables[i].getSystemName()).append("'");
			}
			whereDepStmt.append(")");

			sb.append(
					SasComment.getMinor("Validate HPF_BACK setting and reset it to maximum allowable value, if necessary"));
			StringBuffer concatList = new StringBuffer();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				if (hierarchyLevels[i].isAccessible()) {
					// specify output dataset names
					String outDs = hierarchyLevels[i].getLibName() + "_minNobs";
					sb.append("proc means data=").append(hierarchyLevels[i].getLibName())//
							.append(".DATASUM(").append(whereDepStmt).append(") noprint;\n");
					sb.append("  var NOBS;\n");
					sb.append("  output out=").append(outDs).append(" min=minNobs;\n");
					sb.append("run;\n");
					// Each per-level output name is added with a leading space, so the list can
					// follow both "set" and "delete" directly.
					concatList.append(" ").append(outDs);
				}
			}
			sb.append("data _minNobs;\n");
			sb.append("  set").append(concatList).append(";\n");
			sb.append("run;\n");

			sb.append("proc means data=_minNobs noprint;\n");
			sb.append("  var minNobs;\n");
			sb.append("  output out=_project.minNobs min=minNobs;\n");
			sb.append("run;\n");

			sb.append("data _null_;\n");
			sb.append("  set _project.minNobs;\n");
			// BACK must stay below the smallest NOBS over all accessible levels. With minNobs 12
			// and HPF_BACK 20 it becomes 11; with minNobs 0 it becomes 0, never negative.
			sb.append("  if (&HPF_BACK >= minNobs) then do;\n");
			sb.append("    maxBack = max((minNobs-1),0);\n");
			sb.append("    put 'WARNING: Reverting BACK option to ' maxBack;\n");
			sb.append("    call symput('HPF_BACK', put(maxBack,BEST.));\n");
			sb.append("  end;\n");
			sb.append("run;\n");

			// Only the per-level tables and _minNobs are dropped from work; _project.minNobs is
			// kept.
			sb.append("proc datasets nolist nowarn library=work;\n");
			sb.append("  delete _minNobs").append(concatList).append(";\n");
			sb.append("quit;\n");

		} catch (ForecastingException e) {
			throw e;
		}

		return sb;
	}

	/**
	 * Returns the index statements for accumulated source datasets; currently none
	 * are produced.
	 * 
	 * @param hierarchyLevelRmi The hierarchy level object for which to return create
	 *                          index statements.
	 */
	private StringBuffer getIndexDataStatementForAccSource(HierarchyLevelImpl hierarchyLevelRmi)
			throws ForecastingException {

		StringBuffer sb = new StringBuffer();

		return sb;
	}

	protected StringBuffer getIndexDatasetsStatements(HierarchyLevel[] levels, int startIndex, int endIndex,
			String[] datasets) throws ForecastingException {

		StringBuffer sb = new StringBuffer();

		// Null levels means all levels of the data specification.
		if (levels == null)
			levels = openDataSpecification().getHierarchy().getHierarchyLevels();

		if (levels != null) {

			// loop through all the hierarchy levels
			for (int i = java.lang.Math.max(startIndex, 0); i <= java.lang.Math.min(endIndex,
					(levels.length - 1)); i++) {

				if (levels[i].isAccessible()) {

					// loop through the associated data sets
					for (int j = 0; j < datasets.length; j++) {
						// Every dataset gets one index statement per accessible level; levels must
						// be HierarchyLevelImpl.
						sb.append(((HierarchyLevelImpl) levels[i]).createIndexStatement(datasets[j]));

					}
				}
			}
		}
		return sb;
	}

	/**
	 * Returns SAS code that updates the HPF_START, HPF_END and HPF_HORIZON_START
	 * macro variables from the time ID values of the given dataset.
	 * 
	 * @param libname     Library in which the dataset resides
	 * @param dataSetName Name of the dataset from which the dates are read
	 * @return the SAS code
	 */
	private String getENDMacro(String libname, String dataSetName) throws ForecastingProjectException {

		StringBuffer sb = new StringBuffer();

		DataSpecification ds = openDataSpecification();
		TimeID timeID = ds.getTimeID();

		String timeIDSystemName = timeID.getSystemName();
		String intervalName;
		try {
			intervalName = timeID.getTimeIntervalName();
		} catch (TimeIntervalException e2) {
			throw new ForecastingProjectException(e2);
		}
		String dateFormatLong = "";
		String literalSuffix = "";
		DateTime dateTime = timeID.getDateTime();
		// The literal suffix and format must match the time ID kind, so the value is written as
		// '<formatted>'DT or '<formatted>'D. Any other kind raises an error.
		if (dateTime == DateTime.DATETIME) {
			literalSuffix = "'DT";
			dateFormatLong = "datetime.";
		} else if (dateTime == DateTime.DATE) {
			literalSuffix = "'D";
			dateFormatLong = "date9.";
		} else {
			throw new ForecastingProjectException(new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN));
		}
		// find the first, last and lead dates
		sb.append(SasComment.getMinor("Update HPF_START, HPF_END and HPF_HORIZON_START macros variables"));
		sb.append("data _NULL_;\n");
		sb.append("set ").append(libname).append(".").append(dataSetName).append(" end=_eof;\n");

		// Starting at 1e99 and -1e99 means the first row sets both first and last dates. _leaddate
		// starts missing so the nmiss test below catches the first qualifying row.
		sb.append("retain _firstdate 1e99 _leaddate . _lastdate -1e99;\n");
		sb.append("if ").append(timeIDSystemName).append(" < _firstdate then _firstdate=").append(timeIDSystemName)
				.append(";\n");
		sb.append("if ").append(timeIDSystemName).append(" > _lastdate  then _lastdate=").append(timeIDSystemName)
				.append(";\n");
		// A row moves the lead date only if at least one dependent variable is non-missing there,
		// i.e. nmiss is below the variable count.
		sb.append("if nmiss(");
		DependentVariable[] deps = ds.getDependentVariables();
		for (int i = 0; i < deps.length; i++) {
			if (i > 0) {
				sb.append(",");
				// Adds a line break every 50 names to keep the generated line short. With 120
				// variables, breaks come before the 51st and 101st names.
				if (i % 50 == 0) {
					sb.append("\n");
				}
			}
			sb.append(deps[i].getSystemName());
		}
		sb.append(") < ").append(deps.length);
		sb.append(" & (nmiss(_leaddate) | ").append(timeIDSystemName).append(" > _leaddate)")//
				.append(" then _leaddate=").append(timeIDSystemName).append(";\n");

		// at the end, set the macro variables that are not enabled
		sb.append("if _EOF then do;\n");

		// The first date is aligned to the start of its interval and the last date, below, to the
		// end of its interval ("E").
		sb.append(" _firstdate = intnx(\"").append(intervalName).append("\", _firstdate, 0);\n");
		sb.append(" _text = \"'\" || left(putn(_firstdate, '").append(dateFormatLong).append("'))");
		sb.append(" || \"").append(literalSuffix).append("\";\n");
		// A macro variable is overwritten only when its _ENABLED flag is 0, so values set by the
		// user stay in place.
		sb.append(" if &HPF_START_ENABLED = 0 then\n");
		sb.append("  CALL SYMPUT('HPF_START', _text);\n");

		sb.append(" _lastdate = intnx(\"").append(intervalName).append("\", _lastdate, 0, \"E\");\n");
		sb.append(" _text = \"'\" || left(putn(_lastdate, '").append(dateFormatLong).append("'))");
		sb.append(" || \"").append(literalSuffix).append("\";\n");
		sb.append(" if &HPF_END_ENABLED = 0 then do;\n");
		sb.append("  CALL SYMPUT('HPF_END', _text);\n");
		sb.append("end;\n");
		// The horizon starts one interval after the last row with data, capped at HPF_END when the
		// end is enabled. With no such row, it starts one interval after the last date.
		sb.append(" if nmiss(_leaddate)=0 then do;\n");
		sb.append("  if &HPF_END_ENABLED = 1 then do;\n");
		sb.append("   _leaddate = min(_leaddate, &HPF_END);\n");
		sb.append("  end;\n");
		sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _leaddate, 1);\n");
		sb.append(" end;\n");
		sb.append(" else do;\n");
		sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _lastdate, 1);\n");
		sb.append(" end;\n");
		sb.append(" _text = \"'\" || left(putn(_leaddate, '").append(dateFormatLong).append("'))");
		sb.append(" || \"").append(literalSuffix).append("\";\n");
		sb.append(" if &HPF_HORIZON_START_ENABLED = 0 then\n");
		sb.append("  CALL SYMPUT('HPF_HORIZON_START', _text);\n");
		sb.append("end;\n");
		sb.append("run;\n");

		sb.append("%put NOTE: hpf_start=&hpf_start;\n");
		sb.append("%put NOTE: hpf_end=&hpf_end;\n");
		sb.append("%put NOTE: hpf_end_enabled=&hpf_end_enabled;\n");
		sb.append("%put NOTE: hpf_horizon_start=&hpf_horizon_start;\n");

		return sb.toString();

	}

	public String getReconciliationStatements() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {

			// get the hierarchy levels
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();

			// Check to see if there is a hierarchy
			if (levels != null) {

				// Reconciled outputs of every accessible level are deleted before they are
				// generated again.
				sb.append(SasComment.getMinor("Remove all reconciled values"));

				for (int i = 0; i < levels.length; i++) {
					if (levels[i].isAccessible()) {
						sb.append("proc datasets nolist nowarn library=").append(levels[i].getLibName()).append(";\n");
						sb.append("  delete recfor recstat recsum finalfor ");
						sb.append("mrecfail").append(" ");
						sb.append(OverrideConstants.NODESUM_DATASET_NAME);
						sb.append(";\n");
						sb.append("run;\n");
					}
				}

				sb.append("quit;\n");
			}

			// get all of the hierarchy levels that have reconciliation statements
			levels = dataSpecification.getHierarchy().getReconciliationOrder();

			if (levels != null) {
				for (int i = 0; i < levels.length; i++) {
					String stmt = levels[i].getReconciliationStatement();
					if (stmt != null)
						sb.append(stmt);
				}
			}
			sb.append(getPrepareFinalforStatements());
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		// add stage statement
		sb.append(getStageStatement(6));

		return sb.toString();
	}

	protected String getPrepareReconcileOverrideStatements(boolean isPrecededByFinalforCreation)
			throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			// get the hierarchy levels
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();

			// Check to see if there is a hierarchy
			if (levels != null) {
				// If the DoNotAllowNegative setting is on, remove all negative overrides.
				ProjectPreferences projectPrefs = this.openProjectPreferences();
				ProcedureSettings settings = projectPrefs.getProcedureSettings();
				// When DoNotAllowNegativeForecast is enabled, negative overrides are deleted
				// before the merge code below.
				if (settings != null) {
					ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
					if ((s != null) && (s.isEnabled())) {
						DataSpecification ds = this.openDataSpecification();
						ForecastingHierarchy hierarchy = ds.getHierarchy();
						OverrideProcessorImpl op = (OverrideProcessorImpl) hierarchy.getOverrideProcessor();
						sb.append(op.getDeleteNegativeOverridesCode(0, levels));
					}
				}

				sb.append(SasComment
						.getMinor("Prepare data for final forecasts taking overrides, if any, into account"));

				// merge the overrides for each level
				for (int i = 0; i < levels.length; i++) {
					sb.append(getPrepareReconcileOverrideStatement(levels[i], "", isPrecededByFinalforCreation));
				}
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	protected String getPrepareReconcileOverrideStatement(HierarchyLevel level, String unitSubsettingClause,
			boolean isPrecededByFinalforCreation) throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			// Check to see if the level is accessible
			if ((level != null) && (level.isAccessible())) {
				sb.append(((HierarchyLevelImpl) level).getMergeOvrdCode(unitSubsettingClause,
						isPrecededByFinalforCreation));
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	protected String getPrepareFinalforStatements() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			// get the hierarchy levels
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();

			// Check to see if there is a hierarchy
			if (levels != null) {
				sb.append(SasComment.getMinor("Prepare data for final forecasts"));

				for (int i = 0; i < levels.length; i++) {
					sb.append(getPrepareFinalforStatement(levels[i]));
				}
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	public String getPrepareFinalforStatement(HierarchyLevel level) throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			if ((level != null) && (level.isAccessible())) {
				String recfor = level.getReconciliationDataSetName();
				TimeID timeid = openDataSpecification().getTimeID();
				String idvar = timeid.getSystemName();
				ProjectPreferences pp = openProjectPreferences();
				ProcedureSettings settings = pp.getProcedureSettings();
				ProcedureSetting ps = settings.getProcedureSetting("HorizonStartOption");
				// Horizon start, lead and back settings are all required; a missing one raises an
				// error.
				if (ps == null) {
					throw new ForecastingProjectException("Unable to find horizon start setting", 193, null);
				}
				String horizonStartMacroVar = ps.getMacroVariableName();
				ps = settings.getProcedureSetting("LeadOption");
				if (ps == null) {
					throw new ForecastingProjectException("Unable to find setting for lead option", 37376, null);
				}
				String leadMacroVar = ps.getMacroVariableName();
				ps = settings.getProcedureSetting("BackOption");
				if (ps == null) {
					throw new ForecastingProjectException("Unable to find setting for back option", 37377, null);
				}
				String backMacroVar = ps.getMacroVariableName();
				sb.append("data ").append(level.getLibName()).append(".").append("finalfor");
				sb.append(";\n  set ").append(level.getLibName()).append(".");
				// Without a reconciliation dataset, the level's own outfor is read.
				if (recfor == null) {
					sb.append("outfor");
				} else {
					sb.append(recfor);
				}
				sb.append("(where=(").append(idvar);
				sb.append(" >= ").append("&").append(horizonStartMacroVar);
				sb.append(" &\n      ").append(idvar);
				sb.append(" <= INTNX('").append(openDataSpecification().getTimeID().getTimeIntervalName())//
						.append("', ").append("&").append(horizonStartMacroVar);
				// The window runs from the horizon start to (lead - 1 - back) intervals later,
				// inclusive. Lead 12 with back 0 gives 12 periods; with back 3 it gives 9.
				sb.append(", ").append("(&").append(leadMacroVar).append(" - 1 - &").append(backMacroVar).append("))");
				sb.append("));\n");

				// Label for predicted values
				String predictedValuesBeforeReconcilingOverrides = rb
						.getString("Predicted.Values.Before.Reconciling.Overrides.txt");

				// The values before overrides are copied into their own variables, so they are
				// kept once overrides change predict, lower, upper and std.
				sb.append("\n  ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME).append(" = predict;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME);
				sb.append(" = \"").append(predictedValuesBeforeReconcilingOverrides).append("\";\n");

				// Label for lower confidence limits
				String lowerConfidenceLimitsBeforeReconcilingOverrides = rb
						.getString("Lower.Confidence.Limits.Before.Reconciling.Overrides.txt");
				sb.append("\n  ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME).append(" = lower;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME);
				sb.append(" = \"").append(lowerConfidenceLimitsBeforeReconcilingOverrides).append("\";");
				String upperConfidenceLimitsBeforeReconcilingOverrides = rb
						.getString("Upper.Confidence.Limits.Before.Reconciling.Overrides.txt");
				sb.append("\n  ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME).append(" = upper;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME);
				sb.append(" = \"").append(upperConfidenceLimitsBeforeReconcilingOverrides).append("\";");
				String predictionStandardErrorsBeforeReconcilingOverrides = rb
						.getString("Prediction.Standard.Errors.Before.Reconciling.Overrides.txt");
				sb.append("\n  ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME).append(" = std;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME);
				sb.append(" = \"").append(predictionStandardErrorsBeforeReconcilingOverrides).append("\";");

				// Add reconciliation status variable to finalfor.
				String overrideReconciliationStatus = rb.getString("Override.Reconciliation.Status.txt");
				// Every finalfor row starts with reconciliation status 0.
				sb.append("\n  _reconstatus_ = 0;\n");
				sb.append("  label _reconstatus_ = \"").append(overrideReconciliationStatus).append("\";");

				sb.append("\nrun;\n");
				// finalfor is indexed only after the data step that creates it.
				sb.append(((HierarchyLevelImpl) level).createIndexStatement("finalfor"));
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	// Returns true if the data is used as a hierarchy and the reconcile option is
	// enabled.
	public boolean isHierarchicalReconciliationNeeded() throws ForecastingProjectException {
		try {

			// Reconciliation is needed only when the data is used as a hierarchy and
			// ReconcileOption is present and enabled.
			if (!dataSpecification.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy())
				return false;

		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		ProjectPreferences projectPreferences = this.openProjectPreferences();
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting setting = settings.getProcedureSetting("ReconcileOption");
			if (setting != null) {
				if (setting.isEnabled()) {
					return true;
				}
			}
		}

		return false;
	}

	public void executeOverrideReconciliationForLevel(HierarchyLevel level, String unitSubsettingClause)
			throws ForecastingProjectException {
		// Stage before override reconciliation
		final int[] PREOVRD_STAGE = { 6 };

		// Stage after override reconciliation
		final int[] POSTOVRD_STAGE = { 8 };

		int currentStage = getStage();

		// Below stage 5 nothing is generated or submitted.
		if (currentStage < 5)
			return;

		// Prepare override reconciliation statements
		StringBuffer sb = new StringBuffer();
		final boolean IS_PRECEDED_BY_FINALFOR_CREATION = false;
		String stmt = getPrepareReconcileOverrideStatement(level, unitSubsettingClause,
				IS_PRECEDED_BY_FINALFOR_CREATION);
		if ((stmt != null) && (stmt.length() > 0)) {
			sb.append(stmt);
		}

		// Move the stage back before override reconciliation while the code runs.
		boolean updateStage = false;
		// If the project is past stage 6, it is moved back to 6 while the code runs. The submitted
		// code and the Java side then both set stage 8. At stage 5 or 6 only the override filters
		// are marked dirty.
		if (currentStage > PREOVRD_STAGE[0]) {
			updateStage = true;

			// update preovrd stages
			setStages(PREOVRD_STAGE, false);

			// the submitted code sets the postovrd stage
			sb.append(getStageStatement(POSTOVRD_STAGE[0]));
		} else {
			FilterProcessorImpl filterProcessorRmi = (FilterProcessorImpl) this.getFilterProcessor();
			if (filterProcessorRmi != null) {
				filterProcessorRmi.markOverrideFiltersDirty();
			}
		}

		try {
			// Code is added to the session only after submission succeeds. If submission throws, a
			// stage lowered above stays at 6.
			services.code.submitCode(forecastingSession.getSessionKey(), sb.toString(), true);
			getForecastingSession().addCode(sb.toString());

		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		if (updateStage) {
			setStages(POSTOVRD_STAGE, false);
		}
	}

	/**
	 * Returns the override reconciliation code.
	 * 
	 * @return The reconcileOverride code to run.
	 */
	protected String getReconcileOverrideStatements() throws ForecastingProjectException {
		// By default the code is assumed to follow the reconciliation statements.
		return getReconcileOverrideStatements(true);
	}

	private String getReconcileOverrideStatements(boolean precededByReconciliationStatements)
			throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op = hierarchy.getOverrideProcessor();
			sb.append(op.getOverrideReconciliationCode(0, precededByReconciliationStatements));
			// When the processor returns no code, overrides are merged directly.
			// getReconciliationStatements already ends with the stage 6 statement, so it is added
			// here only when no reconciliation statements precede.
			if (sb.length() == 0) {
				// No override reconciliation code: prepare the final forecasts with overrides
				// directly.
				if (!precededByReconciliationStatements) {
					sb.append(getStageStatement(6));
				}
				sb.append(getPrepareReconcileOverrideStatements(precededByReconciliationStatements));
				sb.append(getStageStatement(8));
			}
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException(e);
		}
		return sb.toString();
	}

}
