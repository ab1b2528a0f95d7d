/*
 * Builds a fixed catalogue of ProcedureSetting objects once, when the class is initialized, and
 * answers lookups over it. Each setting gets a default, an optional value constraint and its
 * procedure options, and is then registered through addSetting, which numbers it and indexes it by
 * name. A final pass links dependent settings to each other by name. Lookups by scope and by
 * procedure/statement pair scan the registration list on first use and cache the result arrays in
 * static maps. The scope lookup hands out copies of each element, while the name lookup and the
 * procedure lookup return the stored objects themselves.
 */
package com.ralnoro.analytics.forecasting.client.impl.options;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class defines metadata describing the various procedure settings,
 * indexed by name, by scope and by procedure and statement.
<p>
 * @exclude
 */
public
class ProcedureSettingFactory {
    
	/**
	 * Registration-ordered list of every setting; the index that addSetting gives a setting equals
	 * its position here. These four fields sit above the static block on purpose: static
	 * initializers run in textual order, so a declaration moved below the block would replace the
	 * filled collection with an empty one.
	 */
	static List settings = new ArrayList();
    /**
     * Cache from a boxed scope number to the array of settings in that scope, filled lazily by
     * getProcedureSettingsForScope and never cleared. A setting added through addSetting after a
     * scope has been cached would not show up under that scope.
     */
    static Map byScope = new HashMap();
    /**
     * Cache from a "proc:statement" key such as "3:8" to the matching settings array, filled
     * lazily by getProcedureSettingsForProc and, like byScope, never cleared.
     */
    static Map byProc = new HashMap();
    /**
     * Name index used by getSetting, keyed by getName(). A second setting registered under the
     * same name replaces the first here, while both stay in settings.
     */
    static Map byName = new HashMap();
    
    /**
     * Runs once at class initialization, which completes before any static method is entered from
     * outside, so every lookup sees the full catalogue. Each block follows the same order:
     * construct the setting, attach a constraint, attach procedure options, then call addSetting.
     * Dependencies are wired last because they look settings up by name.
     */
    static
    {
		// Reused for each setting in turn; after addSetting the reference is simply repointed,
		// while the registered object stays in the list and the name map.
		ProcedureSetting setting;
		// Holds the allowed strings for the string constraint being built, and is reassigned to a
		// new ArrayList before each list.
		List values;
		
		// Text-valued setting whose default "MISSING" is one of the ten strings allowed below. In
		// this catalogue, a fourth argument of 5 always comes with either a String default or
		// null.
		setting = new ProcedureSetting( 1, 
                                        "MissingOption", 
                                        "HPF_SETMISSING", 
                                        5, 
                                        "MISSING",
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
		
		// A new list object is created so that the list already passed to an earlier constraint is
		// left untouched; the order of the adds is the order of the strings in the list.
		values = new ArrayList();
		values.add( "0");
		values.add(	"MISSING");
		values.add(	"AVG");
		values.add(	"MIN");
		values.add(	"MED");
		values.add(	"MAX");
		values.add( "FIRST");
		values.add( "LAST");
		values.add( "PREV");
		values.add( "NEXT");

		setting.setConstraint( new StringSettingConstraint( values ) );
		
		// Registers the text "setmissing" under eight integer pairs. ZeroMissOption below uses
		// exactly the same eight pairs, and TrimMissOption uses six of them.
		setting.addProcedureOption( 0, 7, "setmissing");
		setting.addProcedureOption( 0, 13, "setmissing");
		setting.addProcedureOption( 1, 7, "setmissing");
		setting.addProcedureOption( 3, 0, "setmissing");
		setting.addProcedureOption( 3, 1, "setmissing");
		setting.addProcedureOption( 3, 2, "setmissing");
		setting.addProcedureOption( 3, 3, "setmissing");
		setting.addProcedureOption( 3, 4, "setmissing");
		// This is the first registration, so settings is still empty and the setting receives
		// index 0.
		addSetting(setting);

		// Same option layout as MissingOption; the default "NONE" is the first of its four allowed
		// strings.
		setting = new ProcedureSetting( 1, 
                                        "ZeroMissOption", 
                                        "HPF_ZEROMISS", 
                                        5, 
                                        "NONE",
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
		values = new ArrayList();
		values.add( "NONE");
		values.add( "LEFT");
		values.add( "RIGHT");
		values.add( "BOTH");

		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 0, 7, "zeromiss");
		setting.addProcedureOption( 0, 13, "zeromiss");
		setting.addProcedureOption( 1, 7, "zeromiss");
		setting.addProcedureOption( 3, 0, "zeromiss");
		setting.addProcedureOption( 3, 1, "zeromiss");
		setting.addProcedureOption( 3, 2, "zeromiss");
		setting.addProcedureOption( 3, 3, "zeromiss");
		setting.addProcedureOption( 3, 4, "zeromiss");

		addSetting(setting);
		
		// The only setting in the catalogue with neither a constraint nor any addProcedureOption
		// call; it only carries the String default "STATISTICAL".
		setting = new ProcedureSetting( 1, 
                                        "ODSSTYLE", 
                                        "ODSSTYLE", 
                                        5, 
                                        "STATISTICAL",
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
		addSetting(setting);

    	// Allows the same four strings as ZeroMissOption but builds them in its own new list. It
    	// leaves out the pairs (0, 7) and (0, 13).
    	setting = new ProcedureSetting( 1, 
					    				"TrimMissOption", 
					    				"HPF_TRIMMISS", 
					    				5, 
					    				"NONE",
					    				true,
					    				true,
					    				true,
                                        ProcedureSetting.GROUP_OTHER
		    							);
		
		values = new ArrayList();
		values.add( "NONE");
		values.add( "LEFT");
		values.add( "RIGHT");
		values.add( "BOTH");

		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, 7, "trimmiss");
		setting.addProcedureOption( 3, 0, "trimmiss");
		setting.addProcedureOption( 3, 1, "trimmiss");
		setting.addProcedureOption( 3, 2, "trimmiss");
		setting.addProcedureOption( 3, 3, "trimmiss");
		setting.addProcedureOption( 3, 4, "trimmiss");
		
		addSetting(setting);
		
    	// Integer setting whose default 0 sits on the lower bound of the 0 to 10000 constraint.
    	// Its options use the overload with a single integer and a text, unlike the pair form
    	// above.
    	setting = new ProcedureSetting( 1, 
					    				"BackOption", 
					    				"HPF_BACK", 
					    				4, 
					    				new Integer(0),
					    				true,
					    				false,
					    				true,
                                        ProcedureSetting.GROUP_OTHER
		    							);
		setting.setConstraint( new IntegerSettingConstraint( 0, 10000, 1 ) );
		setting.addProcedureOption( 1, "back");
		setting.addProcedureOption( 3, "back");
		setting.addProcedureOption( 6, "back");
		addSetting(setting);

		// StartOption, EndOption and HorizonStartOption share a fourth argument of 2, a null
		// default, no constraint and setEnabledMacro(true).
		setting = new ProcedureSetting( 1, 
					    				"StartOption", 
					    				"HPF_START", 
					    				2, 
					    				null,
					    				false,
					    				false,
					    				true,
                                        ProcedureSetting.GROUP_OTHER
		    							);
		// Start is registered under three pairs, End below only under (0, 7), and HorizonStart
		// only under (3, 7).
		setting.addProcedureOption( 0, 7, "start");
		setting.addProcedureOption( 1, 7, "start");
		setting.addProcedureOption( 3, 7, "start");
		
		setting.setEnabledMacro( true );
		addSetting(setting);

		setting = new ProcedureSetting( 1, 
					    				"EndOption", 
					    				"HPF_END", 
					    				2, 
					    				null,
					    				false,
					    				false,
					    				true,
                                        ProcedureSetting.GROUP_OTHER
		    							);
		setting.addProcedureOption( 0, 7, "end");
		setting.setEnabledMacro( true );
		addSetting(setting);
		
		setting = new ProcedureSetting( 1, 
					    				"HorizonStartOption", 
					    				"HPF_HORIZON_START", 
					    				2, 
					    				null,
					    				false,
					    				false,
					    				true,
                                        ProcedureSetting.GROUP_OTHER
		    							);
		setting.addProcedureOption( 3, 7, "horizonstart");
		
		setting.setEnabledMacro( true );
		addSetting(setting);
		
		
		// The default 2 equals the lower bound of the 2 to Integer.MAX_VALUE constraint, so the
		// default is the smallest value accepted.
		setting = new ProcedureSetting( 1, 
                                        "MinObsTrendOption", 
                                        "HPF_SELECT_MINOBS_TREND", 
                                        4, 
                                        new Integer(2),
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
        setting.setConstraint( new IntegerSettingConstraint( 2, Integer.MAX_VALUE, 1 ) );
        // The option text embeds this setting's own third constructor argument after an ampersand.
        // Renaming that identifier means editing all five strings to match, and the same applies
        // to each minobs and endzeros setting below.
        setting.addProcedureOption( 1, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
        setting.addProcedureOption( 3, 8, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
        setting.addProcedureOption( 3, 9, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
        setting.addProcedureOption( 3, 10, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
        setting.addProcedureOption( 3, 11, "minobs=(trend=&HPF_SELECT_MINOBS_TREND)");
        addSetting(setting);
		
        // The default 2 is one above this constraint's lower bound of 1, whereas the trend variant
        // above has a minimum of 2.
        setting = new ProcedureSetting( 1, 
                                        "MinObsSeasonalOption", 
                                        "HPF_SELECT_MINOBS_SEASONAL", 
                                        4, 
                                        new Integer(2),
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
        setting.setConstraint( new IntegerSettingConstraint( 1, Integer.MAX_VALUE, 1 ) );
        setting.addProcedureOption( 1, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
        setting.addProcedureOption( 3, 8, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
        setting.addProcedureOption( 3, 9, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
        setting.addProcedureOption( 3, 10, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
        setting.addProcedureOption( 3, 11, "minobs=(season=&HPF_SELECT_MINOBS_SEASONAL)");
        addSetting(setting);
        
        // Same bounds and default as the seasonal variant, but registered only under pairs whose
        // first value is 3, and its option text ends in a space.
        setting = new ProcedureSetting( 1, 
                "MinObsNonMeanOption", 
                "HPF_SELECT_MINOBS_NON_MEAN", 
                4, 
                new Integer(2),
                true,
                true,
                true,
                ProcedureSetting.GROUP_OTHER
               );
        setting.setConstraint( new IntegerSettingConstraint( 1, Integer.MAX_VALUE, 1 ) );
        setting.addProcedureOption( 3, 8, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
        setting.addProcedureOption( 3, 9, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
        setting.addProcedureOption( 3, 10, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
        setting.addProcedureOption( 3, 11, "minobs=&HPF_SELECT_MINOBS_NON_MEAN ");
        addSetting(setting);
        
		// The default 12 lies inside 0 to Integer.MAX_VALUE. The setting is registered under the
		// single integers 3 and 6.
		setting = new ProcedureSetting( 1,
                                        "LeadOption", 
                                        "HPF_LEAD", 
                                        4, 
                                        new Integer(12),
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
		setting.setConstraint( new IntegerSettingConstraint( 0, Integer.MAX_VALUE, 1 ) );
		setting.addProcedureOption( 3, "lead");
		setting.addProcedureOption( 6, "lead");
		addSetting(setting);


    // Float setting with a fourth argument of 3 and a default of 2.0F, which lies inside the
    // constraint built from 1.0F and Float.MAX_VALUE. Its single-integer registrations pass null
    // text, while the pair (2, 12) uses "intermittent".
    setting = new ProcedureSetting(
                   1,
                   "IntermittencyTestOption",
                   "HPF_DIAGNOSE_INTERMITTENT",
                   3,
                   new Float(2.0F),
                   false,
                   true,
                   true,
                   ProcedureSetting.GROUP_OTHER
                   );

    setting.setConstraint( new FloatSettingConstraint( 1.0F, false, Float.MAX_VALUE, false, 1.0F ) );
    setting.addProcedureOption( 1, null );
    setting.addProcedureOption( 2, 12, "intermittent");
    setting.addProcedureOption( 3, null);
    addSetting( setting );

    // The default 0.01F lies inside the 0.0F to 1.0F constraint; both registrations pass null
    // text.
    setting = new ProcedureSetting(
                   1,
                   "SeasonalityTestOption",
                   "HPF_DIAGNOSE_SEASONTEST",
                   3,
                   new Float(0.01F),
                   false,
                   false,
                   true,
                   ProcedureSetting.GROUP_OTHER
                   );

    setting.setConstraint( new FloatSettingConstraint( 0.0F, false, 1.0F, false, 0.01F ) );
    setting.addProcedureOption( 2, null);
    setting.addProcedureOption( 3, null);
    addSetting( setting );


		// The default 2 lies inside 1 to 10000. HoldoutPercentOption below is registered under the
		// same three places: the single integer 1, (3, 8) and (2, 5).
		setting = new ProcedureSetting( 3, 
                                        "HoldoutOption", 
                                        "HPF_SELECT_HOLDOUT", 
                                        4, 
                                        new Integer(2),
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
		setting.setConstraint( new IntegerSettingConstraint( 1, 10000, 1 ) );
		setting.addProcedureOption( 1, "holdout");
		setting.addProcedureOption( 3, 8, "holdout");
		setting.addProcedureOption( 2, 5, "holdout");
		addSetting(setting);
		
		
		// The default 5 lies inside the 1 to 100 constraint.
		setting = new ProcedureSetting( 3, 
                                        "HoldoutPercentOption", 
                                        "HPF_SELECT_HOLDOUTPCT", 
                                        4, 
                                        new Integer(5),
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
		                               );
		setting.setConstraint( new IntegerSettingConstraint( 1, 100, 1 ) );
		setting.addProcedureOption( 1, "holdoutpct");
		setting.addProcedureOption( 3, 8, "holdoutpct");
		setting.addProcedureOption( 2, 5, "holdoutpct");
		addSetting(setting);

		// The default 0 equals the lower bound 0. The option text embeds
		// HPF_SELECT_ENDZEROS_MAXNUM, so that identifier and the four strings must change
		// together.
		setting = new ProcedureSetting( 1, 
                                        "EndzerosMaxNumOption", 
                                        "HPF_SELECT_ENDZEROS_MAXNUM", 
                                        4, 
                                        new Integer(0),
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                      );
		setting.setConstraint( new IntegerSettingConstraint( 0, Integer.MAX_VALUE, 1 ) );
		setting.addProcedureOption( 3, 8, "endzeros=(maxnum=&HPF_SELECT_ENDZEROS_MAXNUM)");
        setting.addProcedureOption( 3, 9, "endzeros=(maxnum=&HPF_SELECT_ENDZEROS_MAXNUM)");
        setting.addProcedureOption( 3, 10, "endzeros=(maxnum=&HPF_SELECT_ENDZEROS_MAXNUM)");
        setting.addProcedureOption( 3, 11, "endzeros=(maxnum=&HPF_SELECT_ENDZEROS_MAXNUM)");
		addSetting(setting);
		
		
		// Same shape as the maxnum setting: the default 0 sits on the lower bound 0, and
		// HPF_SELECT_ENDZEROS_MAXPCT is embedded in all four strings.
		setting = new ProcedureSetting( 1, 
                                        "EndzerosMaxPctOption", 
                                        "HPF_SELECT_ENDZEROS_MAXPCT", 
                                        4, 
                                        new Integer(0),
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                        );
		setting.setConstraint( new IntegerSettingConstraint( 0, Integer.MAX_VALUE, 1 ) );
		setting.addProcedureOption( 3, 8, "endzeros=(maxpct=&HPF_SELECT_ENDZEROS_MAXPCT)");
		setting.addProcedureOption( 3, 9, "endzeros=(maxpct=&HPF_SELECT_ENDZEROS_MAXPCT)");
		setting.addProcedureOption( 3, 10, "endzeros=(maxpct=&HPF_SELECT_ENDZEROS_MAXPCT)");
		setting.addProcedureOption( 3, 11, "endzeros=(maxpct=&HPF_SELECT_ENDZEROS_MAXPCT)");
		addSetting(setting);
		
		
		// Here the default 1 sits on the lower bound 1, and HPF_SELECT_ENDZEROS_MINOBS is embedded
		// in the four strings.
		setting = new ProcedureSetting( 1, 
                                        "EndzerosMinObsOption", 
                                        "HPF_SELECT_ENDZEROS_MINOBS", 
                                        4, 
                                        new Integer(1),
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
		                              );
		setting.setConstraint( new IntegerSettingConstraint( 1, Integer.MAX_VALUE, 1 ) );
		setting.addProcedureOption( 3, 8, "endzeros=(minobs=&HPF_SELECT_ENDZEROS_MINOBS)");
		setting.addProcedureOption( 3, 9, "endzeros=(minobs=&HPF_SELECT_ENDZEROS_MINOBS)");
		setting.addProcedureOption( 3, 10, "endzeros=(minobs=&HPF_SELECT_ENDZEROS_MINOBS)");
		setting.addProcedureOption( 3, 11, "endzeros=(minobs=&HPF_SELECT_ENDZEROS_MINOBS)");
		addSetting(setting);
		
		
		
		// The allowed strings come from StatisticsOfFit.getSelectionCriteria() instead of a local
		// list, so changing that method changes what this setting accepts. The setting is
		// registered in six places, including (2, 5).
		setting = new ProcedureSetting( 3, 
                                        "CriterionOption", 
                                        "HPF_SELECT_CRITERION", 
                                        5, 
                                        "MAPE",
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                      );
		setting.setConstraint( new StringSettingConstraint( StatisticsOfFit.getSelectionCriteria() ) );
		
		setting.addProcedureOption( 1, "criterion");
		setting.addProcedureOption( 3, 8, "criterion");
		setting.addProcedureOption( 3, 9, "criterion");
		setting.addProcedureOption( 3, 10, "criterion");
		setting.addProcedureOption( 3, 11, "criterion");
		setting.addProcedureOption( 2, 5, "criterion");
		addSetting(setting);
		
		
		
		
		// The default "BOTH" is the last of three allowed strings; the setting is registered only
		// under the single integer 1.
		setting = new ProcedureSetting( 1, 
                                        "TESTINPUTOption", 
                                        "HPF_TESTINPUT", 
                                        5, 
                                        "BOTH",
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                      );
		values = new ArrayList();
		values.add( "TRANSFORM" );
		values.add( "TREND" );
		values.add( "BOTH" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, "testinput");
		addSetting(setting);
		
		
		// Has no constraint and passes false as its eighth argument, one of six settings in the
		// catalogue that do so.
		setting = new ProcedureSetting( 3, 
                                        "ComponentsOption", 
                                        "HPF_COMPONENTS", 
                                        5, 
                                        "INTEGRATE",
                                        true,
                                        true,
                                        false,
                                        ProcedureSetting.GROUP_OTHER
                                      );
		setting.addProcedureOption( 3, "components");
		addSetting(setting);

		
		
		
		// new Float(0.05) uses the double constructor, which narrows the value to float; the
		// default lies inside 0.0001F to 0.9999F. It is also registered under the single integer
		// 4, alongside ReconcileOption and the three reconcile flags.
		setting = new ProcedureSetting( 3, 
                                        "AlphaOption", 
                                        "HPF_FORECAST_ALPHA", 
                                        3, 
                                        new Float(0.05),
                                        true,
                                        true,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                      );
		setting.setConstraint( new FloatSettingConstraint( 0.0001F, false, 0.9999F, false, 0.01F ) );
		setting.addProcedureOption( 3, 8, "alpha");
		setting.addProcedureOption( 3, 9, "alpha");
		setting.addProcedureOption( 3, 10, "alpha");
		setting.addProcedureOption( 3, 11, "alpha");
		setting.addProcedureOption( 2, 6, "alpha");
        setting.addProcedureOption( 4, "alpha");
		addSetting(setting);
		
        
        // Project setting for Reconcile
        setting = new ProcedureSetting( 1, 
                "ReconcileOption", 
                "HPF_RECONCILE_FORECAST", 
                1, 
                null,
                false,
                true,
                false,
                ProcedureSetting.GROUP_OTHER
              );
        // Registered under the single integer 4 with null text; its fourth argument 1 with a null
        // default is the shape most flag-like settings below also take.
        setting.addProcedureOption( 4, null );
        addSetting(setting);
        
        // Weighted for reconcile 
        setting = new ProcedureSetting( 1, 
                                        "UseWeightedForReconcile", 
                                        "HPF_RECONCILE_WEIGHTED", 
                                        1, 
                                        null,
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                      );
        // Each of the three reconcile flags supplies its option word through setValueIfEnabled and
        // registers null text under 4, with true as the third addProcedureOption argument.
        setting.setValueIfEnabled( "weighted" );
        setting.addProcedureOption( 4, null, true );
        addSetting(setting);

        // IgnoremissfForReconcile 
        setting = new ProcedureSetting( 1, 
                                        "UseIgnoremissfForReconcile", 
                                        "HPF_RECONCILE_IGNOREMISSF", 
                                        1, 
                                        null,
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
        // Same pattern as the weighted flag, this time with the word "ignoremissf".
        setting.setValueIfEnabled( "ignoremissf" );
        setting.addProcedureOption( 4, null, true );
        addSetting(setting);

        // LockzeroForReconcile 
        setting = new ProcedureSetting( 1, 
                                        "UseLockzeroForReconcile", 
                                        "HPF_RECONCILE_LOCKZERO", 
                                        1, 
                                        null,
                                        false,
                                        false,
                                        true,
                                        ProcedureSetting.GROUP_OTHER
                                       );
        // Same pattern again, with the word "lockzero".
        setting.setValueIfEnabled( "lockzero" );
        setting.addProcedureOption( 4, null, true );
        addSetting(setting);
        //-------------------------------------------


        setting = new ProcedureSetting(
                       1,
                       "RestrictOverrideReconcileDirection",
                       "HPF_RESTRICT_OVRD_RECON_DIR",
                       4,
                       new Integer(0),
                       true,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
        // Integer default 0 with no constraint, registered only under the single integer 5.
        // ForceOverrideConflictResolution below has the same shape with a default of 1.
        setting.addProcedureOption( 5, null );
        addSetting(setting);
        //-----------------------------------------------

        setting = new ProcedureSetting(
                       1,
                       "ForceOverrideConflictResolution",
                       "HPF_FORCE_OVRD_CONFLICT_CHECK",
                       4,
                       new Integer(1),
                       true,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
        setting.addProcedureOption( 5, null );
        addSetting(setting);
        //-----------------------------------------------

        setting = new ProcedureSetting(
                       1,
                       "DoNotAllowNegativeForecast",
                       "HPF_DO_NOT_ALLOW_NEG_FORECAST",
                       1,
                       null,
                       false,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
        // DoNotAllowNegativeForecast, CreateIndexFiles and CreateOutcomponentDataSet share one
        // shape: fourth argument 1, a null default, and null option text under the single integer
        // 3.
        setting.addProcedureOption( 3, null );
        addSetting(setting);
        //-----------------------------------------------

        setting = new ProcedureSetting(
                       1,
                       "CreateIndexFiles",
                       "HPF_CREATE_INDEX_FILES",
                       1,
                       null,
                       false,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
        // Identical shape to the setting above, differing only in its name and identifier.
        setting.addProcedureOption( 3, null );
        addSetting(setting);
        //-----------------------------------------------

        setting = new ProcedureSetting(
                       1,
                       "CreateOutcomponentDataSet",
                       "HPF_CREATE_OUTCOMPONENT_DATA_SET",
                       1,
                       null,
                       false,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
        setting.addProcedureOption( 3, null );
        addSetting(setting);
        //-----------------------------------------------


        /*----
         * ---> Project Level Auto-Model Selection related Options <---
         *------------------------------------------------------------------*/
        setting = new ProcedureSetting(
                       1,
                       "UseARIMAXOption",
                       "HPF_DIAGNOSE_ARIMAX",
                       1,
                       null,
                       false,
                       true,
                       true,
                       "ProjectModelSelection"
                       );
        // From here through DetectOutliersOption, settings use the literal group string
        // "ProjectModelSelection" instead of ProcedureSetting.GROUP_OTHER, and each registers null
        // text under the single integer 1. UseARIMAXOption is also the root of the dependency
        // chain wired at the end.
        setting.addProcedureOption( 1, null );
        addSetting(setting);
        //-----------------------------------------------

        setting = new ProcedureSetting(
                       1,
                       "UseESMOption",
                       "HPF_DIAGNOSE_ESM",
                       1,
                       null,
                       false,
                       true,
                       true,
                       "ProjectModelSelection"
        );
        setting.addProcedureOption( 1, null );
        addSetting(setting);


        setting = new ProcedureSetting(
                       1,
                       "UseUCMOption",
                       "HPF_DIAGNOSE_UCM",
                       1,
                       null,
                       false,
                       false,
                       true,
                       "ProjectModelSelection"
        );
        setting.addProcedureOption( 1, null );
        addSetting(setting);

        // String default "RETAINCHOOSE" with no constraint attached.
        setting = new ProcedureSetting(
                       1,
                       "UseRETAINCHOOSEOption",
                       "HPF_RETAINCHOOSE",
                       5,
                       "RETAINCHOOSE",
                       false,
                       true,
                       true,
                       "ProjectModelSelection"
                       );
        setting.addProcedureOption( 1, null );
        addSetting(setting);
        //-----------------------------------------------

        setting = new ProcedureSetting(
                       1,
                       "UseNODIAGNOSEOption",
                       "NODIAGNOSE",
                       1,
                       null,
                       false,
                       false,
                       true,
                       "ProjectModelSelection"
                       );
        setting.addProcedureOption( 1, null );
        addSetting(setting);

        //-----------------------------------------------

        setting = new ProcedureSetting(
                       1,
                       "UseEsmOnlyAtLevel",
                       "USE_ESM_ONLY_AT_LEVEL",
                       5,
                       null,
                       false,
                       false,
                       true,
                       "ProjectModelSelection"
                       );
        setting.addProcedureOption( 1, null );
        addSetting(setting);

        // A fourth argument of 6 appears only for this setting in the catalogue.
        setting = new ProcedureSetting(
                       1,
                       "SelectionListOption",
                       "HPF_SELECTION_LIST",
                       6,
                       "",
                       false,
                       false,
                       true,
                       "ProjectModelSelection"
                       );
        setting.addProcedureOption( 1, null );
        addSetting(setting);

        // Becomes a dependent of UseARIMAXOption and the parent of the three outlier settings that
        // follow, through the wiring after all registrations.
        setting = new ProcedureSetting(
                       1,
                       "DetectOutliersOption",
                       "HPF_DETECT_OUTLIERS",
                       1,
                       null,
                       false,
                       false,
                       true,
                       "ProjectModelSelection"
                       );
        setting.addProcedureOption( 1, null );
        addSetting(setting);


		// The outlier settings register under the pair (1, 15). The default "SUBSET" is the second
		// of two allowed strings.
		setting = new ProcedureSetting(
                       3,
                       "OutlierFilterOption",
                       "HPF_OUTLIER_FILTER",
                       5,
                       "SUBSET",
                       true,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "FULL" );
		values.add( "SUBSET" );
		setting.setConstraint( new StringSettingConstraint( values ) );
        setting.addProcedureOption( 1, 15, "filter");
		addSetting(setting);

		// The default 2 lies inside 1 to Integer.MAX_VALUE. MaxPctOutlierOption below keeps the
		// same default but caps the range at 100.
		setting = new ProcedureSetting(
                       3,
                       "MaxNumOutlierOption",
                       "HPF_OUTLIER_MAXNUM",
                       4,
                       new Integer(2),
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.setConstraint( new IntegerSettingConstraint( 1, Integer.MAX_VALUE, 1 ) );
        setting.addProcedureOption( 1, 15, "maxnum");
		addSetting(setting);

		setting = new ProcedureSetting(
                       3,
                       "MaxPctOutlierOption",
                       "HPF_OUTLIER_MAXPCT",
                       4,
                       new Integer(2),
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.setConstraint( new IntegerSettingConstraint( 1, 100, 1 ) );
        setting.addProcedureOption( 1, 15, "maxpct");
		addSetting(setting);

		// new Float(0.01) narrows a double; the default lies inside 0.0F to 1.0F.
		setting = new ProcedureSetting(
                       3,
                       "OutlierCutoffOption",
                       "HPF_OUTLIER_SIGLEVEL",
                       3,
                       new Float(0.01),
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.setConstraint( new FloatSettingConstraint( 0.0F, false, 1.0F, false, 0.01F ) );
        setting.addProcedureOption( 1, 15, "siglevel");
		addSetting(setting);
        //-----------------------------------------------

        
		// Combine options
		setting = new ProcedureSetting(
                       3,
                       "UseCOMBINEOption",
                       "HPF_COMBINE",
                       1,
                       null,
                       false,
                       false,
                       false,
                       "ProjectModelSelection"
                       );
		// This setting and the Combine settings below all register null text under the single
		// integer 1. This one pairs first argument 3 with the group string
		// "ProjectModelSelection".
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// The 45 allowed strings are written out locally rather than taken from StatisticsOfFit;
		// the default "RMSE" is the third of them.
		setting = new ProcedureSetting(
                       3,
                       "CombineCriterion",
                       "HPF_COMBINE_CRITERION",
                       5,
                       "RMSE",
                       false,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "SSE");
		values.add( "MSE");
		values.add( "RMSE");
		values.add( "UMSE");
		values.add( "URMSE");
		values.add( "MAXPE");
		values.add( "MINPE");
		values.add( "MPE");
		values.add( "MAPE");
		values.add( "MDAPE");
		values.add( "GMAPE");
		values.add( "MINPPE");
		values.add( "MAXPPE");
		values.add( "MPPE");
		values.add( "MAPPE");
		values.add( "MDAPPE");
		values.add( "GMAPPE");
		values.add( "MINSPE");
		values.add( "MAXSPE");
		values.add( "MSPE");
		values.add( "SMAPE");
		values.add( "MDASPE");
		values.add( "GMASPE");
		values.add( "MINRE");
		values.add( "MAXRE");
		values.add( "MRE");
		values.add( "MRAE");
		values.add( "MDRAE");
		values.add( "GMRAE");

		values.add( "MAXERR" );
		values.add( "MINERR" );
		values.add( "ME" );
		values.add( "MAE" );
		values.add( "MASE" );
		values.add( "RSQUARE" );
		values.add( "ADJRSQ" );
		values.add( "AADJRSQ" );
		values.add( "RWRSQ" );
		values.add( "AIC" );
		values.add( "AICC" );
		values.add( "SBC" );
		values.add( "APC" );
		values.add( "MAPES" );
		values.add( "MDAPES" );
		values.add( "GMAPES" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// The default "OLS" is the first of two allowed strings.
		setting = new ProcedureSetting(
                       3, 
                       "CombineEncompass",
                       "HPF_COMBINE_ENCOMPASS",
                       5,
                       "OLS", // default value
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "OLS");
		values.add( "HLN");
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// The default 0.05F lies inside the 0.0F to 1.0F constraint; here the option is registered
		// before the constraint is set.
		setting = new ProcedureSetting(
                       3,
                       "CombineEncompassAlfa",
                       "HPF_COMBINE_ENCOMPASS_ALPHA",
                       3,
                       new Float(0.05F),
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.addProcedureOption( 1, null );
		setting.setConstraint( new FloatSettingConstraint( 0.0F, false, 1.0F, false, 0.01F ) );
		addSetting(setting);
		
		// Has a null default while the constraint spans 1 to 100; CombineMisspercent below repeats
		// this shape exactly.
		setting = new ProcedureSetting(
                       3,
                       "CombineHormisspercent",
                       "HPF_COMBINE_HORMISSPERCENT",
                       4,
                       null,
                       false,
                       false,
                       false,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.setConstraint( new IntegerSettingConstraint( 1, 100, 1 ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		setting = new ProcedureSetting(
                       3,
                       "CombineMisspercent",
                       "HPF_COMBINE_MISSPERCENT",
                       4,
                       null,
                       false,
                       false,
                       false,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.setConstraint( new IntegerSettingConstraint( 1, 100, 1 ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// Null default, restricted to two allowed strings.
		setting = new ProcedureSetting(
                       3,
                       "CombineMissmode",
                       "HPF_COMBINE_MISSMODE",
                       5,
                       null,
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "RESCALE");
		values.add( "MISSING");
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// The default "AVERAGE" is the first of eight allowed strings.
		setting = new ProcedureSetting(
                       3, 
                       "CombineMethod",
                       "HPF_COMBINE_METHOD",
                       5,
                       "AVERAGE",// default value
                       false,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "AVERAGE");
		values.add( "AICC");
		values.add( "OLS" );
		values.add( "ERLS" );
		values.add( "LAD" );
		values.add( "NERLS" );
		values.add( "NRLS" );
		values.add( "RMSEWGT" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// Null default, restricted to two allowed strings.
		setting = new ProcedureSetting(
                       3, 
                       "CombineStderr",
                       "HPF_COMBINE_STDERR",
                       5,
                       null,
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "DIAG");
		values.add( "ESTCORR");
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
      
        /*----
         * ---> Refineparms related Options <---
         *------------------------------------------------------------------*/

		setting = new ProcedureSetting(
                       1,
                       "Refineparms",
                       "HPF_REFINEPARMS",
                       1,
                       null,
                       false,
                       false,
                       true,
                       "ProjectModelSelection"
                       );
		// Flag-like setting in the "ProjectModelSelection" group, with null text under the single
		// integer 1.
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// The default "BOTH" is the last of three allowed strings; the setting is registered only
		// under the pair (1, 1).
		setting = new ProcedureSetting(
                       1,
                       "Identify",
                       "HPF_ARIMA_IDENTIFY",
                       5,
                       "BOTH",
                       false,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
        values = new ArrayList();
        values.add( "ARIMA" );
        values.add( "REG" );
        values.add( "BOTH" );
        setting.setConstraint( new StringSettingConstraint( values ) );
        setting.addProcedureOption( 1, 1, "identify");
		addSetting(setting);
		
		
		
		// new Float(0.4) narrows a double; the default lies inside 0.001F to 0.999F. The
		// refineparms settings register under the pair (1, 16).
		setting = new ProcedureSetting(
                       3,
                       "RefineparmsSiglevelOption",
                       "HPF_REFINEPARMS_SIGLEVEL",
                       3,
                       new Float(0.4),
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.setConstraint( new FloatSettingConstraint( 0.001F, false, 0.999F, false, 0.001F ) );
		setting.addProcedureOption( 1, 16, "siglevel");
		addSetting(setting);
		
		
		// The fifteen allowed strings are every ordering of one, two or all three of INPUT, ARMA
		// and EVENT, each joined by single spaces. For example, "ARMA  EVENT" with two spaces is
		// not in the list. The default "INPUT" is the first entry.
		setting = new ProcedureSetting(
                       3,
                       "RefineparmsFactorOption",
                       "HPF_REFINEPARMS_FACTOR",
                       5,
                       "INPUT",
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "INPUT" );
		values.add( "ARMA" );
		values.add( "EVENT" );
		values.add( "ARMA EVENT" );
		values.add( "ARMA EVENT INPUT" );
		values.add( "ARMA INPUT" );
		values.add( "ARMA INPUT EVENT" );
		values.add( "EVENT ARMA" );
		values.add( "EVENT ARMA INPUT" );
		values.add( "EVENT INPUT ARMA" );
		values.add( "EVENT INPUT" );
		values.add( "INPUT ARMA" );
		values.add( "INPUT ARMA EVENT" );
		values.add( "INPUT EVENT ARMA" );
		values.add( "INPUT EVENT" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, 16, "factor");
		addSetting(setting);
		
		
		// Allows the same three strings as RefineparmsSecondOption, each built in its own list.
		// The defaults differ: "ARMA" here and "EVENT" there.
		setting = new ProcedureSetting(
                       3,
                       "RefineparmsFirstOption",
                       "REFINEPARMS_FIRST",
                       5,
                       "ARMA",
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "ARMA" );
		values.add( "EVENT" );
		values.add( "INPUT" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, 16, "first");
		addSetting(setting);
		
		
		
		setting = new ProcedureSetting(
                       3,
                       "RefineparmsSecondOption",
                       "REFINEPARMS_SECOND",
                       5,
                       "EVENT",
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "ARMA" );
		values.add( "EVENT" );
		values.add( "INPUT" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		setting.addProcedureOption( 1, 16, "second");
		addSetting(setting);
		
		
		// Another setting whose eighth argument is false, placed in the "ProjectModelSelection"
		// group.
		setting = new ProcedureSetting(
                       1,
                       "UseDiagnoseOption",
                       "HPF_USE_DIAGNOSE",
                       1,
                       null,
                       false,
                       true,
                       false,
                       "ProjectModelSelection"
                       );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		
		
		// The default "NONE" is the second of six allowed strings.
		setting = new ProcedureSetting(
                       1,
                       "TransformTypeOption",
                       "HPF_TRANSTYPE",
                       5,
                       "NONE",
                       true,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "AUTO" );
		values.add( "NONE" );
		values.add( "LOG" );
		values.add( "SQRT" );
		values.add( "LOGISTIC" );
		values.add( "BOXCOX" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// The default "MEDIAN" is the first of two allowed strings.
		setting = new ProcedureSetting(
                       1,
                       "TransformTransoptOption",
                       "HPF_TRANSOPT",
                       5,
                       "MEDIAN",
                       false,
                       true,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		values = new ArrayList();
		values.add( "MEDIAN" );
		values.add( "MEAN" );
		setting.setConstraint( new StringSettingConstraint( values ) );
		
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		// The default 0.0F is the midpoint of the -5.0F to 5.0F constraint, whose last argument is
		// 0.25F.
		setting = new ProcedureSetting(
                       1,
                       "TransformBoxcoxOption",
                       "HPF_TRANSOPT_BOXCOX",
                       3,
                       new Float(0.0F),
                       false,
                       false,
                       true,
                       ProcedureSetting.GROUP_OTHER
                       );
		setting.setConstraint( new FloatSettingConstraint( -5.0F, false, 5.0F, false, 0.25F ) );
		setting.addProcedureOption( 1, null );
		addSetting(setting);
		
		
		// Now add all dependencies
		
		setting = getSetting( "UseARIMAXOption" );
        // These lookups work only because every name was registered above; placed earlier,
        // getSetting would return null and the null check would skip the wiring without notice.
        // Renaming a setting means updating its string here as well.
        if ( setting != null )
        {
            setting.addDependent(getSetting( "DetectOutliersOption" ));
        }	
		
		
		// Completes the chain: UseARIMAXOption has DetectOutliersOption as its dependent, which in
		// turn has the cutoff, maximum count and maximum percent outlier settings.
		setting = getSetting( "DetectOutliersOption" );
		if ( setting != null )
		{
            setting.addDependent(getSetting( "OutlierCutoffOption" ));
            setting.addDependent(getSetting( "MaxNumOutlierOption" ));
            setting.addDependent(getSetting( "MaxPctOutlierOption" ));
		}

	 } // end static initializer
    

	/**
	 * Return the number of procedure settings defined.
	 * @return the number of procedure settings defined.
	 */
 	public static int getNumSettings()
	{
		// Counts every registration, duplicates of a name included, because settings is a list
		// while byName is a map.
		return settings.size();
	}
	
	/**
	 * Add a procedure setting to the internal list of settings.
	 * @param setting the setting to add
	 */
	protected static
	void addSetting( ProcedureSetting setting )
	{
		// The index is read before the add, so the first setting gets 0 and the n-th gets n-1,
		// which keeps indices equal to list positions.
		setting.setIndex( settings.size() );
		settings.add( setting );
		byName.put( setting.getName(), setting );
	}
	
	/**
	 * Returns the ProcedureSetting corresponding to the given name.
	 * @return the ProcedureSetting corresponding to the given name. Null, if there is
	 * 	no ProcedureSetting with that name.
	 */
	public static 
	ProcedureSetting getSetting( String name )
	{
		// A plain map lookup that returns the registered object itself, so changes made through it
		// are seen by every later caller and appear in the cached arrays.
		ProcedureSetting setting = (ProcedureSetting)byName.get( name );
		return setting;
	}
	
	/**
	 * Return the procedure settings that are in the given scope.
	 * @return the procedure settings that are in the given scope.
	 */
	public static
	ProcedureSetting[] getProcedureSettingsForScope( int scope )
	{
		ProcedureSetting[] s = null;
		// The boxed scope serves as the map key; Integer compares by value, so a fresh object
		// still finds an earlier entry.
		Integer key = new Integer( scope );
		s = (ProcedureSetting[])byScope.get( key );
        
		// On the first request for a scope, settings is scanned in index order and the settings
		// whose isInScope answers true are kept, so the array stays in registration order.
		if ( s == null ) {
			// build list
			List l = new ArrayList();
			for ( int i = 0; i < settings.size(); i++ ) {
				ProcedureSetting setting = (ProcedureSetting)settings.get( i );
				if ( setting.isInScope( scope ) ) {
					l.add( setting );
				}
			}
			
			s = (ProcedureSetting[])l.toArray( new ProcedureSetting[ l.size() ] );
			// The result is cached even when empty, so the scan runs only once per scope.
			byScope.put( key, s );
		}
		// Callers always receive copies of each element through makeCopy, so this method never
		// hands out the cached array or the registered settings.
		s = makeCopy( s );
		return s;
	}
	
	/**
	 * Return the procedure settings for a particular procedure and statement.
     * @param proc a procedure id, or -1 for all settings
     * @param statement a statement id
	 * @return the procedure settings for a particular procedure and statement.
	 */
	public static
	ProcedureSetting[] getProcedureSettingsForProc( int proc, int statement )
	{
		// The key joins both numbers with a colon; proc 3 and statement 8 give "3:8". The colon
		// keeps (1, 23) and (12, 3) apart, since both would read "123" without it.
		String key = "" + proc + ":" + statement;

        ProcedureSetting[] s;
        // A proc of -1 returns every setting in index order as a new array and ignores statement.
        // Because that array is non-null, the build-and-cache step below is skipped and nothing is
        // stored.
        if ( proc == -1 )
        {
            s = (ProcedureSetting[])settings.toArray( new ProcedureSetting[ settings.size() ] );
        }
        else
        {
            // For any other proc the cache is consulted; null means this pair has not been
            // requested yet.
            s = (ProcedureSetting[])byProc.get( key );
        }
		
		if ( s == null ) {
			// build list
			List l = new ArrayList();
			for ( int i = 0; i < settings.size(); i++ ) {
				ProcedureSetting setting = (ProcedureSetting)settings.get( i );
				// A setting matches when it reports at least one option name for the pair. A pair
				// that no setting matches caches an empty array.
				if ( setting.getProcedureOptionNames( proc, statement ).length > 0 ) {
					l.add( setting );
				}
			}
			
			s = (ProcedureSetting[])l.toArray( new ProcedureSetting[ l.size() ] );
			byProc.put( key, s );
		}
        
		// Returns the cached array itself without makeCopy, so every caller for the same key
		// shares one array and the same setting objects; writing into it changes the results of
		// later calls.
		return s;
	}

	/**
	 * Make a copy of the ProcedureSetting array given as input, copying each element.
	 * @param s the array to copy
     *
	 * @return a copy of the ProcedureSetting array given as input.
	 */
    protected static 
    ProcedureSetting[] makeCopy( ProcedureSetting[] s )
    {
    	// The local array shadows the static settings list inside this method, so the static list
    	// is not touched. An empty input yields an empty array.
    	ProcedureSetting[] settings = new ProcedureSetting[ s.length ];
    	for ( int i = 0; i < s.length; i++ ) {
    		// Each element's own makeCopy supplies the copy. A null element would raise
    		// NullPointerException, but the arrays passed in here hold only settings that went
    		// through addSetting.
    		settings[i] = s[i].makeCopy();
    	}
    	return settings;
    } 
}
