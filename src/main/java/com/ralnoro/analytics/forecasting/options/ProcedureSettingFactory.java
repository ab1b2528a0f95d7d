/*
 * Builds a fixed, process-wide catalogue of forecasting procedure settings in a static initializer
 * and hands out subsets of it. Each entry is created, optionally given a value constraint and the
 * procedure options it maps to, then appended by addSetting, which numbers it by position and
 * indexes it by name. Dependency links are wired only after all entries exist.
 * getProcedureSettingsForScope filters by scope, caches the shared array and returns per-call
 * copies seeded from an optional default_settings.properties file under the application home.
 * getProcedureSettingsForProc filters by procedure and statement code, caches the result and
 * returns the cached array itself.
 */
package com.ralnoro.analytics.forecasting.options;

import com.ralnoro.analytics.forecasting.ForecastingApplicationInitializer;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ProcedureSettingFactory {
	
	/**
	 * Every registered setting in registration order; each setting's index equals its position
	 * here, as assigned by addSetting.
	 */
	static List settings = new ArrayList();
	/**
	 * Cache from scope number (boxed Integer) to the array of in-scope settings; filled lazily and
	 * never cleared, so settings added later through addSetting do not reach scopes already
	 * cached.
	 */
	static Map byScope = new HashMap();
	/**
	 * Cache keyed by "proc:statement" strings, for example proc 3 with statement 8 gives "3:8";
	 * filled lazily and never cleared, like byScope.
	 */
	static Map byProc = new HashMap();
	/**
	 * Name lookup; a second setting with an existing name would replace the first here while both
	 * stay in settings.
	 */
	static Map byName = new HashMap();
	
	static {
		// The same two locals are reused for every entry, and a new list is created before each
		// string constraint, so no two constraints are handed the same list object.
		ProcedureSetting setting;
		List values;
		
		// The first allowed value is the literal "0". The same keyword is registered for many
		// procedure/statement pairs so that getProcedureSettingsForProc finds this setting under
		// each pair.
		setting = new ProcedureSetting( 1, "MissingOption", "HPF_SETMISSING", 5, "MISSING", true, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("0");
		values.add("MISSING");
		values.add("AVG");
		values.add("MIN");
		values.add("MED");
		values.add("MAX");
		values.add("FIRST");
		values.add("LAST");
		values.add("PREV");
		values.add("NEXT");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 0, 7, "setmissing");
		setting.addProcedureOption( 0, 13, "setmissing");
		setting.addProcedureOption( 1, 7, "setmissing");
		setting.addProcedureOption( 3, 0, "setmissing");
		setting.addProcedureOption( 3, 1, "setmissing");
		setting.addProcedureOption( 3, 2, "setmissing");
		setting.addProcedureOption( 3, 3, "setmissing");
		setting.addProcedureOption( 3, 4, "setmissing");
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, "ZeroMissOption", "HPF_ZEROMISS", 5, "NONE", true, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("NONE");
		values.add("LEFT");
		values.add("RIGHT");
		values.add("BOTH");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 0, 7, "zeromiss");
		setting.addProcedureOption( 0, 13, "zeromiss");
		setting.addProcedureOption( 1, 7, "zeromiss");
		setting.addProcedureOption( 3, 0, "zeromiss");
		setting.addProcedureOption( 3, 1, "zeromiss");
		setting.addProcedureOption( 3, 2, "zeromiss");
		setting.addProcedureOption( 3, 3, "zeromiss");
		setting.addProcedureOption( 3, 4, "zeromiss");
		addSetting(setting);

		// Has no constraint and no procedure options, so getProcedureSettingsForProc can return it
		// only in the unfiltered proc -1 case.
		setting = new ProcedureSetting( 1, "ODSSTYLE", "ODSSTYLE", 5, "STATISTICAL", true, true, true, ProcedureSetting.GROUP_OTHER);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "TrimMissOption", "HPF_TRIMMISS", 5, "NONE", true, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("NONE");
		values.add("LEFT");
		values.add("RIGHT");
		values.add("BOTH");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, 7, "trimmiss");
		setting.addProcedureOption( 3, 0, "trimmiss");
		setting.addProcedureOption( 3, 1, "trimmiss");
		setting.addProcedureOption( 3, 2, "trimmiss");
		setting.addProcedureOption( 3, 3, "trimmiss");
		setting.addProcedureOption( 3, 4, "trimmiss");
		addSetting(setting);

		setting = new ProcedureSetting( 1, "BackOption", "HPF_BACK", 4, new Integer(0), true, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(0, 10000, 1));
		// Uses the overload with only a procedure code, unlike the procedure-plus-statement form
		// used by the entries above.
		setting.addProcedureOption( 1, "back");
		setting.addProcedureOption( 3, "back");
		setting.addProcedureOption( 6, "back");
		addSetting(setting);

		// Start, End and HorizonStart are created with a null default and each gets
		// setEnabledMacro(true); only Start is registered under more than one procedure.
		setting = new ProcedureSetting( 1, "StartOption", "HPF_START", 2, null, false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 0, 7, "start");
		setting.addProcedureOption( 1, 7, "start");
		setting.addProcedureOption( 3, 7, "start");
		setting.setEnabledMacro( true);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "EndOption", "HPF_END", 2, null, false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 0, 7, "end");
		setting.setEnabledMacro( true);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "HorizonStartOption", "HPF_HORIZON_START", 2, null, false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 3, 7, "horizonstart");
		setting.setEnabledMacro( true);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "MinObsTrendOption", "HPF_SELECT_MINOBS_TREND", 4, new Integer(2), true, true, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(2, Integer.MAX_VALUE, 1));
		// The option text refers to &HPF_SELECT_MINOBS_TREND, the same string given as this
		// setting's third constructor argument, so the two must be renamed together; the seasonal
		// and non-mean entries follow the same pattern.
		setting.addProcedureOption( 1, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
		setting.addProcedureOption( 3, 8, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
		setting.addProcedureOption( 3, 9, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
		setting.addProcedureOption( 3, 10, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
		setting.addProcedureOption( 3, 11, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
		addSetting(setting);

		setting = new ProcedureSetting( 1, "MinObsSeasonalOption", "HPF_SELECT_MINOBS_SEASONAL", 4, new Integer(2), true, true, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(1, Integer.MAX_VALUE, 1));
		setting.addProcedureOption( 1, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
		setting.addProcedureOption( 3, 8, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
		setting.addProcedureOption( 3, 9, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
		setting.addProcedureOption( 3, 10, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
		setting.addProcedureOption( 3, 11, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
		addSetting(setting);

		setting = new ProcedureSetting( 1, "MinObsNonMeanOption", "HPF_SELECT_MINOBS_NON_MEAN", 4, new Integer(2), true, true, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(1, Integer.MAX_VALUE, 1));
		// This option text ends with a space, unlike the trend and seasonal forms, and that space
		// is part of the stored string.
		setting.addProcedureOption( 3, 8, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
		setting.addProcedureOption( 3, 9, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
		setting.addProcedureOption( 3, 10, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
		setting.addProcedureOption( 3, 11, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
		addSetting(setting);

		setting = new ProcedureSetting( 1, "LeadOption", "HPF_LEAD", 4, new Integer(12), true, true, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(0, Integer.MAX_VALUE, 1));
		setting.addProcedureOption( 3, "lead");
		setting.addProcedureOption( 6, "lead");
		addSetting(setting);

		setting = new ProcedureSetting( 1, "IntermittencyTestOption", "HPF_DIAGNOSE_INTERMITTENT", 3, new Float(2), false, true, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new FloatSettingConstraint(1, false, Float.MAX_VALUE, false, 1));
		// Procedure codes 1 and 3 get a null option name, while procedure 2 statement 12 gets the
		// keyword "intermittent".
		setting.addProcedureOption( 1, null);
		setting.addProcedureOption( 2, 12, "intermittent");
		setting.addProcedureOption( 3, null);
		addSetting(setting);

		// Registered only with null option names, for procedure codes 2 and 3.
		setting = new ProcedureSetting( 1, "SeasonalityTestOption", "HPF_DIAGNOSE_SEASONTEST", 3, new Float(.01f), false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new FloatSettingConstraint(0, false, 1, false, .01f));
		setting.addProcedureOption( 2, null);
		setting.addProcedureOption( 3, null);
		addSetting(setting);

		// Registered under procedure 1, procedure 3 statement 8 and procedure 2 statement 5; the
		// holdout percent entry below uses the same three places.
		setting = new ProcedureSetting( 3, "HoldoutOption", "HPF_SELECT_HOLDOUT", 4, new Integer(2), false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(1, 10000, 1));
		setting.addProcedureOption( 1, "holdout");
		setting.addProcedureOption( 3, 8, "holdout");
		setting.addProcedureOption( 2, 5, "holdout");
		addSetting(setting);

		setting = new ProcedureSetting( 3, "HoldoutPercentOption", "HPF_SELECT_HOLDOUTPCT", 4, new Integer(5), false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(1, 100, 1));
		setting.addProcedureOption( 1, "holdoutpct");
		setting.addProcedureOption( 3, 8, "holdoutpct");
		setting.addProcedureOption( 2, 5, "holdoutpct");
		addSetting(setting);

		setting = new ProcedureSetting( 3, "CriterionOption", "HPF_SELECT_CRITERION", 5, "MAPE", true, true, true, ProcedureSetting.GROUP_OTHER);
		// Allowed values come from StatisticsOfFit.getSelectionCriteria() rather than a literal
		// list; main parses the default "MAPE" back into this setting.
		setting.setConstraint( new StringSettingConstraint(StatisticsOfFit.getSelectionCriteria()));
		setting.addProcedureOption( 1, "criterion");
		setting.addProcedureOption( 3, 8, "criterion");
		setting.addProcedureOption( 3, 9, "criterion");
		setting.addProcedureOption( 3, 10, "criterion");
		setting.addProcedureOption( 3, 11, "criterion");
		setting.addProcedureOption( 2, 5, "criterion");
		addSetting(setting);

		setting = new ProcedureSetting( 1, "TESTINPUTOption", "HPF_TESTINPUT", 5, "BOTH", false, false, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("TRANSFORM");
		values.add("TREND");
		values.add("BOTH");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, "testinput");
		addSetting(setting);

		// Has no constraint, so no list of allowed values is attached to the default "INTEGRATE".
		setting = new ProcedureSetting( 3, "ComponentsOption", "HPF_COMPONENTS", 5, "INTEGRATE", true, true, false, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 3, "components");
		addSetting(setting);

		setting = new ProcedureSetting( 3, "AlphaOption", "HPF_FORECAST_ALPHA", 3, new Float(.05), true, true, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new FloatSettingConstraint(.0001f, false, .9999f, false, .01f));
		setting.addProcedureOption( 3, 8, "alpha");
		setting.addProcedureOption( 3, 9, "alpha");
		setting.addProcedureOption( 3, 10, "alpha");
		setting.addProcedureOption( 3, 11, "alpha");
		setting.addProcedureOption( 2, 6, "alpha");
		setting.addProcedureOption( 4, "alpha");
		addSetting(setting);

		// Null default and only a null-named option for procedure code 4.
		setting = new ProcedureSetting( 1, "ReconcileOption", "HPF_RECONCILE_FORECAST", 1, null, false, true, false, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 4, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "UseWeightedForReconcile", "HPF_RECONCILE_WEIGHTED", 1, null, false, false, true, ProcedureSetting.GROUP_OTHER);
		// setValueIfEnabled supplies the word "weighted"; ignoremissf and lockzero below repeat
		// the pattern, each passed to procedure code 4 with a null name and a true flag.
		setting.setValueIfEnabled("weighted");
		setting.addProcedureOption( 4, null, true);
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, "UseIgnoremissfForReconcile", "HPF_RECONCILE_IGNOREMISSF", 1, null, false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setValueIfEnabled("ignoremissf");
		setting.addProcedureOption( 4, null, true);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "UseLockzeroForReconcile", "HPF_RECONCILE_LOCKZERO", 1, null, false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setValueIfEnabled("lockzero");
		setting.addProcedureOption( 4, null, true);
		addSetting(setting);

		// Integer defaults of 0 here and 1 in the next entry, with no constraint, registered only
		// for procedure code 5.
		setting = new ProcedureSetting( 1, "RestrictOverrideReconcileDirection", "HPF_RESTRICT_OVRD_RECON_DIR", 4, new Integer(0), true, true, true, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 5, null);
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, "ForceOverrideConflictResolution", "HPF_FORCE_OVRD_CONFLICT_CHECK", 4, new Integer(1), true, true, true, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 5, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "DoNotAllowNegativeForecast", "HPF_DO_NOT_ALLOW_NEG_FORECAST", 1, null, false, true, true, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 3, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "CreateIndexFiles", "HPF_CREATE_INDEX_FILES", 1, null, false, true, true, ProcedureSetting.GROUP_OTHER);
		setting.addProcedureOption( 3, null);
		addSetting(setting);

		// This and the following model-selection entries pass the literal group
		// "ProjectModelSelection" instead of ProcedureSetting.GROUP_OTHER.
		setting = new ProcedureSetting( 1, "UseARIMAXOption", "HPF_DIAGNOSE_ARIMAX", 1, null, false, true, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "UseESMOption", "HPF_DIAGNOSE_ESM", 1, null, false, true, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "UseUCMOption", "HPF_DIAGNOSE_UCM", 1, null, false, false, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "UseRETAINCHOOSEOption", "HPF_RETAINCHOOSE", 5, "RETAINCHOOSE", false, true, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "UseNODIAGNOSEOption", "NODIAGNOSE", 1, null, false, false, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "UseEsmOnlyAtLevel", "USE_ESM_ONLY_AT_LEVEL", 5, null, false, false, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);
		
		// Default is an empty string rather than null.
		setting = new ProcedureSetting( 1, "SelectionListOption", "HPF_SELECTION_LIST", 6, "", false, false, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);

		setting = new ProcedureSetting( 1, "DetectOutliersOption", "HPF_DETECT_OUTLIERS", 1, null, false, false, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);

		setting = new ProcedureSetting( 3, "OutlierFilterOption", "HPF_OUTLIER_FILTER", 5, "SUBSET", true, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("FULL");
		values.add("SUBSET");
		setting.setConstraint(new StringSettingConstraint(values));
		// Outlier entries register under procedure 1 statement 15 and the Refineparms sub-options
		// under statement 16; both OutlierCutoffOption and RefineparmsSiglevelOption use the
		// keyword "siglevel", told apart only by statement code.
		setting.addProcedureOption( 1, 15, "filter");
		addSetting(setting);

		setting = new ProcedureSetting( 3, "MaxNumOutlierOption", "HPF_OUTLIER_MAXNUM", 4, new Integer(2), false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(1, Integer.MAX_VALUE , 1));
		setting.addProcedureOption( 1, 15,  "maxnum");
		addSetting(setting);

		setting = new ProcedureSetting( 3, "MaxPctOutlierOption", "HPF_OUTLIER_MAXPCT", 4, new Integer(2), false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new IntegerSettingConstraint(1, 100 , 1));
		setting.addProcedureOption( 1, 15, "maxpct");
		addSetting(setting);

		setting = new ProcedureSetting( 3, "OutlierCutoffOption", "HPF_OUTLIER_SIGLEVEL", 3, new Float(.01), false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new FloatSettingConstraint(0, false, 1, false, .01f));
		setting.addProcedureOption( 1, 15, "siglevel");
		addSetting(setting);

		setting = new ProcedureSetting( 1, "Refineparms", "HPF_REFINEPARMS", 1, null, false, false, true, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);
		
		// Registered under procedure 1 statement 1 only, with three allowed values.
		setting = new ProcedureSetting( 1, "Identify", "HPF_ARIMA_IDENTIFY", 5, "BOTH", false, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("ARIMA");
		values.add("REG");
		values.add("BOTH");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, 1, "identify");
		addSetting(setting);
		
		setting = new ProcedureSetting( 3, "RefineparmsSiglevelOption", "HPF_REFINEPARMS_SIGLEVEL", 3, new Float(.4), false, true, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new FloatSettingConstraint(0, false, 1, false, .01f));
		setting.addProcedureOption( 1, 16, "siglevel");
		addSetting(setting);
		
		setting = new ProcedureSetting( 3, "RefineparmsFactorOption", "HPF_REFINEPARMS_FACTOR", 5, "ALL", false, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("ALL");
		values.add("ARMA");
		values.add("EVENT");
		values.add("INPUT");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, 16, "factor");
		addSetting(setting);
		
		setting = new ProcedureSetting( 3, "RefineparmsFirstOption", "REFINEPARMS_FIRST", 5, "ARMA", false, false, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("ARMA");
		values.add("EVENT");
		values.add("INPUT");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, 16, "first");
		addSetting(setting);
		
		setting = new ProcedureSetting( 3, "RefineparmsSecondOption", "REFINEPARMS_SECOND", 5, "EVENT", false, false, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("ARMA");
		values.add("EVENT");
		values.add("INPUT");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, 16, "second");
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, "UseDiagnoseOption", "HPF_USE_DIAGNOSE", 1, null, false, true, false, "ProjectModelSelection");
		setting.addProcedureOption( 1, null);
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, "TransformTypeOption", "HPF_TRANSTYPE", 5, "NONE", true, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("AUTO");
		values.add("NONE");
		values.add("LOG");
		values.add("SQRT");
		values.add("LOGISTIC");
		values.add("BOXCOX");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, null);
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, "TransformTransoptOption", "HPF_TRANSOPT", 5, "MEDIAN", false, true, true, ProcedureSetting.GROUP_OTHER);
		values = new ArrayList();
		values.add("MEDIAN");
		values.add("MEAN");
		setting.setConstraint(new StringSettingConstraint(values));
		setting.addProcedureOption( 1, null);
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, "TransformBoxcoxOption", "HPF_TRANSOPT_BOXCOX", 3, new Float(0), false, false, true, ProcedureSetting.GROUP_OTHER);
		setting.setConstraint( new FloatSettingConstraint(-5, false, 5, false, .25f));
		setting.addProcedureOption( 1, null);
		addSetting(setting);
		

		// Dependencies are wired after every addSetting call because getSetting finds only
		// registered names; moving this block earlier would make getSetting return null and skip
		// the link.
		setting = getSetting("UseARIMAXOption");
		if ( setting != null) {
			setting.addDependent( getSetting("DetectOutliersOption"));
		}
		
		// DetectOutliersOption is both a dependent of UseARIMAXOption and the parent of the three
		// outlier limits, forming a two-level chain.
		setting = getSetting("DetectOutliersOption");
		if ( setting != null) {
			setting.addDependent( getSetting("OutlierCutoffOption"));
			setting.addDependent( getSetting("MaxNumOutlierOption"));
			setting.addDependent( getSetting("MaxPctOutlierOption"));
		}
		
	}

	protected static int getNumSettings() {
		return settings.size();
	}
	
	/**
	 * The index is taken before the add, so the first setting gets 0 and the n-th gets n-1,
	 * keeping index equal to list position.
	 */
	protected static void addSetting( ProcedureSetting setting) {
		setting.setIndex(settings.size());
		settings.add(setting);
		byName.put(setting.getName(), setting);
	}
	
	/**
	 * Returns null for an unknown name.
	 */
	public static ProcedureSetting getSetting( String name) {
		return (ProcedureSetting) byName.get(name);
	}
	
	/**
	 * On the first request for a scope, settings whose isInScope(scope) is true are collected in
	 * registration order and cached. Each call then copies the cached array element by element and
	 * applies file defaults to the copies, re-reading the defaults file every time.
	 */
	public static ProcedureSetting[] getProcedureSettingsForScope( RemoteSession remoteSession, int scope) {
		ProcedureSetting[] s = null;
		Integer key = new Integer( scope);
		s = (ProcedureSetting[]) byScope.get( key);
		if ( s == null) {
			List l = new ArrayList();
			for( int i=0; i<settings.size(); i++) {
				ProcedureSetting setting = (ProcedureSetting) settings.get(i);
				if ( setting.isInScope(scope)) {
					l.add(setting);
				}
			}
			s = (ProcedureSetting[]) l.toArray( new ProcedureSetting[l.size()]);
			byScope.put( key, s);
		}
		// Copying must come before defaults: applying defaults to s directly would change the
		// cached instances shared by all callers.
		s = makeCopy( s);
		setDefaultValues( remoteSession, s);
		return s;
	}
	
	/**
	 * For proc -1 the full settings array is built fresh on each call and returned without
	 * filtering or caching. Otherwise the result is cached under "proc:statement", keeping each
	 * setting whose getProcedureOptionNames(proc, statement) returns at least one name. Unlike the
	 * scope lookup, the cached array and its settings are returned without copying, so callers
	 * share them.
	 */
	protected static ProcedureSetting[] getProcedureSettingsForProc( int proc, int statement) {
		ProcedureSetting[] s = null;
		String key = "" + proc + ":" + statement;
		if ( proc == -1) {
			s = (ProcedureSetting[]) settings.toArray( new ProcedureSetting[settings.size()]);
		} else {
			s = (ProcedureSetting[]) byProc.get( key);
		}
		if ( s == null) {
			List l = new ArrayList();
			for( int i=0; i<settings.size(); i++) {
				ProcedureSetting setting = (ProcedureSetting) settings.get(i);
				if ( setting.getProcedureOptionNames(proc, statement).length > 0) {
					l.add(setting);
				}
			}
			s = (ProcedureSetting[]) l.toArray( new ProcedureSetting[l.size()]);
			byProc.put( key, s);
		}
		return s;
	}
	
	/**
	 * Copies each element through its own makeCopy; an empty input gives an empty array, and a
	 * null input or null element throws NullPointerException.
	 */
	protected static ProcedureSetting[] makeCopy( ProcedureSetting[] s) {
		ProcedureSetting[] settings = new ProcedureSetting[s.length];
		for( int i=0; i<s.length; i++) {
			settings[i] = s[i].makeCopy();
		}
		return settings;
	}
	
	/**
	 * Console check: loads scope 1 with no remote session, sets CriterionOption and UseESMOption
	 * through parseValue, then prints the settings and all macro assignments. Any exception is
	 * printed, and System.exit(0) ends the process with status 0 either way.
	 */
	public static void main( String[] args) {
		try {
			ProcedureSettings ps = new ProcedureSettings( getProcedureSettingsForScope( null, 1));
			ProcedureSetting s = ps.getProcedureSetting("CriterionOption");
			if ( s != null) {
				s.parseValue( "MAPE");
			}
			s = ps.getProcedureSetting("UseESMOption");
			if ( s != null) {
				s.parseValue( Boolean.toString(true));
			}
			print( ps);
			System.out.println("All");
			System.out.println( ps.getAllMacroVariableAssignments());
			
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
		System.exit(0);
	}
	
	/**
	 * Prints the count, each setting, the assignment statement, options for procedure codes 1 and
	 * 2 (and 2 with statement 6) and the clear statement. The final getDependentParents call reads
	 * settings[0], so an empty set throws ArrayIndexOutOfBoundsException.
	 */
	protected static void print( ProcedureSettings ps) {
		ProcedureSetting[] settings = ps.getSettings();
		System.out.println( "" + settings.length + " settings");
		for( int i=0; i<settings.length; i++) {
			System.out.println( " " + settings[i]);
		}
		System.out.println("Assign:");
		System.out.println( ps.getAssignMacroVariablesStatement( false));
		System.out.println("Diagnose " + ps.getProcedureOptions( 1));
		System.out.println("Select   " + ps.getProcedureOptions( 2));
		System.out.println("Select   " + ps.getProcedureOptions( 2, 6));
		System.out.println("Clear:");
		System.out.println( ps.getClearMacroVariablesStatement());
		ProcedureSettings procSettings = new ProcedureSettings( settings);
		procSettings.getDependentParents( settings[0]);
	}
	
	/**
	 * Applies properties from getDefaultProperties, keyed by setting name, to each setting;
	 * nothing happens when the array is null or the file is absent or empty.
	 */
	protected static void setDefaultValues( RemoteSession remoteSession,  ProcedureSetting[] settings) {
		Properties defaults = getDefaultProperties();
		if ( settings != null && defaults != null && defaults.size() > 0) {
			for( int i=0; i<settings.length; i++) {
				String key = settings[i].getName();
				String s = defaults.getProperty( key);
				if ( s != null) {
					Object value = null;
					// Handled codes: 1 sets the enabled flag, 3 and 4 parse numbers, 5 and 6 take
					// the text as is. Any other code leaves value null and the setting unchanged.
					switch( settings[i].getType()) {
						case 1 :
							// True only for "true" in any letter case, so "TRUE" enables while
							// "yes" or "1" disables. value stays null here, so no default value is
							// set for this code.
							settings[i].setEnabled( s.equalsIgnoreCase( Boolean.TRUE.toString()));
							break;
						case 3 :
							try {
								// Text that does not parse, such as "abc", is swallowed and the
								// built-in default kept.
								value = new Float( Float.parseFloat( s));
							} catch ( Exception ex) {
							}
							break;
						case 4 :
							try {
								// "12.5" fails Integer.parseInt and is ignored, like any
								// non-integer text.
								value = new Integer( Integer.parseInt( s));
							} catch ( Exception ex) {
							}
							break;
						case 5 :
						case 6 :
							value = s;
							break;
					}
					if ( value != null) {
						settings[i].setDefaultValue( value);
					}
				}
			}
		}
	}

	/**
	 * Returns null when the home path is unknown or the file does not exist, and also when opening
	 * the stream fails. If loading fails after the Properties object was created, that object is
	 * returned with whatever it read, possibly nothing.
	 */
	protected static Properties getDefaultProperties() {
		Properties props = null;
		String baseDir = ForecastingApplicationInitializer.getApplicationHomePath();
		if ( baseDir != null) {
			// The file name is appended with no separator, so the home path must already end with
			// one; a home of "app/" gives "app/default_settings.properties".
			String name = baseDir + "default_settings.properties";
			File f = new File( name);
			if ( f.exists() ) {
				FileInputStream in = null;
				try {
					in = new FileInputStream( f);
					props = new Properties();
					props.load(in);
				} catch ( Exception ex) {
					ex.printStackTrace();
				} finally {
					// The stream is closed in finally whether or not loading succeeded, and a
					// failure while closing is ignored.
					if ( in != null) {
						try {
							in.close();
						} catch ( Exception ex) {}
					}
				}
			}
		}
		return props;
	}

}
