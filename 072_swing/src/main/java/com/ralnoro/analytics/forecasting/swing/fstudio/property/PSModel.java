/*
 * Builds and edits the option lists that a property sheet shows for a forecasting project's
 * procedure settings, its data specification and its time ID. getPSGroup builds each group's
 * ProjectOption wrappers lazily from a working copy of the procedure settings, the data
 * specification holder and a working time interval, and caches them in the groups map.
 * setProjectOptionValue and setProjectOptionEnabled check an edit, push it into the settings copy
 * or the working interval, and cascade the change through each option's dependents. saveOptions
 * writes the copy back to the project, applies time ID changes and saves the data specification.
 * postUpdateAction records a follow-up message for the caller to show.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.RemoveAllOverrides;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

public class PSModel
{
   /**
    * Group numbers double as row indexes into propertyNames and groupNames, so each constant must
    * match its row position; for example MODELS_GROUP = 2 selects the row headed by the model
    * generation label.
    */
   public final static int DATA_PREPARATION_GROUP = 0;
   public final static int DIAGNOSTICS_GROUP = 1;
   public final static int MODELS_GROUP = 2;
   public final static int FORECASTS_GROUP = 3;
   public final static int RECONCILIATION_GROUP = 4;
   public final static int DATASET_GROUP = 5;
   public final static int HIERARCHY_GROUP = 6;
   public final static int TIME_ID_GROUP = 7;
   public final static int DEPENDENT_VARIABLE_GROUP = 8;
   public final static int MODEL_SELECTION_GROUP = 9;

   /**
    * Follow-up codes stored in postUpdateAction by allowNegativeForecastCheck and setTimeIDValue;
    * the caller reads them through getPostUpdateAction and clears them with resetPostUpdateAction.
    */
   public static final int POST_UPDATE_NONE = 0;
   public static final int POST_UPDATE_SHOW_EQUAL_SPLIT_MESSAGE = 1;
   public static final int POST_UPDATE_NEGATIVE_OVERRIDES_WARNING = 2;
   public static final int POST_UPDATE_SHOW_INVALID_INTERVAL_MESSAGE = 3;
   
   /**
    * Upper bound of the SeasonalCycleLength option's range in getSettingsForTimeID.
    */
   public static final int SEASONAL_CYCLE_LENGTH_MAX = 10000;

    /**
     * Starts as POST_UPDATE_NONE and keeps the last code set until resetPostUpdateAction is
     * called, so a later edit overwrites an unread earlier code.
     */
    private int postUpdateAction;

   /**
    * Set to true only through setDisaggregationMethodtoUpdated.
    */
   private boolean disaggregationMethodChanged = false;
   /**
    * Raised when the Interval option takes a new base interval; doRemoveAllOverridesCheck consumes
    * and clears it during saveOptions.
    */
   private boolean removeAllOverrides = false;
   /**
    * Source object for the ActionEvent given to RemoveAllOverrides; while it is null the override
    * removal in doRemoveAllOverridesCheck does not run, even if removeAllOverrides is set.
    */
   private Object actionSource;

   /**
    * A single space marks the no-time-ID entry in the Variable option's choice list and is
    * compared against the chosen value in setTimeIDValue.
    */
   public static final String TIMEID_NONE = " ";

    /** The package path to the resource bundle properties file */
   private final static String RBPATH = "com.ralnoro.analytics.forecasting.swing.fstudio.property.resources";

    /** A resource bundle with external strings */
    private static ResourceBundle rb = ResourceBundle.getBundle(RBPATH);
   
   /**
     * The prefix used when looking for externalized strings.
     */
    private final static String RBPREFIX = "PSModel.";

    /**
     * The suffix used when looking for externalized strings.
    */   
    private final static String RBSUFFIX = ".txt";

    /**
     * The BOXCOX external string.
    */   
    private final static String TRANSFORM_TYPE_BOXCOX = "BOXCOX";

    /**
     * The NONE external string.
    */
    private final static String TRANSFORM_TYPE_NONE = "NONE";
    
   //ordered list of group labels
   public static final String DATA_PREPARATION_LABEL = "DATA_PREPARATION_LABEL";
   private static final String MODEL_GENERATION_LABEL = "MODEL_GENERATION_LABEL";
   private static final String SYSTEM_GENERATION_LABEL = "SYSTEM_GENERATION_LABEL";
   private static final String OUTLIERS_LABEL = "OUTLIERS_LABEL";
   private static final String DIAGNOSTICS_LABEL = "DIAGNOSTICS_LABEL";
   private static final String MODEL_SELECTION_LABEL = "MODEL_SELECTION_LABEL";
   private static final String FORECAST_LABEL = "FORECAST_LABEL";
   /**
    * Placeholder name that getProcedureSettingsForGroup turns into a type 17 placeholder when it
    * appears in a property row.
    */
   private static final String SEPARATOR = "PSMODEL_SEPARATOR";
   
   // Order: MODEL_GENERATION_GROUP, SYSTEM_GENERATION_GROUP, OUTLIERS_GROUP, 
   //        DIAGNOSTICS_GROUP, MODEL_SELECTION_GROUP, FORECASTING_GROUP, DATA_PREPARATION_GROUP
   private static final String[] labels = {MODEL_GENERATION_LABEL, SYSTEM_GENERATION_LABEL, OUTLIERS_LABEL,
                       DIAGNOSTICS_LABEL, MODEL_SELECTION_LABEL, FORECAST_LABEL, DATA_PREPARATION_LABEL};

   /**
    * List view of labels, so getProcedureSettingsForGroup can test with contains whether an
    * unmatched property name is a group heading.
    */
   private final static Collection labelsList =
      Arrays.asList(labels);

   // Property names per group, indexed by group number
   private static final String[][] propertyNames = 
    {   
        {  DATA_PREPARATION_LABEL, 
            "MissingOption", 
            "TrimMissOption", 
            "ZeroMissOption",
            "StartOption"},
            
        {  DIAGNOSTICS_LABEL, 
            "IntermittencyTestOption", 
            "SeasonalityTestOption", 
            "MinObsSeasonalOption", 
            "MinObsTrendOption",
            "MinObsNonMeanOption",
            "TransformTypeOption",
            "TransformBoxcoxOption",
            "TESTINPUTOption",
            "TransformTransoptOption",
            OUTLIERS_LABEL,
            "DetectOutliersOption",
            "MaxNumOutlierOption",
            "OutlierCutoffOption",
            "MaxPctOutlierOption"},
            
        {  MODEL_GENERATION_LABEL, 
            "UseARIMAXOption", 
               "Identify", 
            "UseESMOption",
               "UseUCMOption",
            "SelectionListOption",
            "UseEsmOnlyAtLevel"
            },
            
        {  FORECAST_LABEL,
            "LeadOption", 
            "BackOption",
            "AlphaOption",
            "DoNotAllowNegativeForecast"
            },

        // This group points to the Reconciliation option in the additional settings of dataspec
        {"Reconciliation"},
        
        // This group points to the distinct options within the dataset in the additional settings of dataspec
        {"DataSet"},
        
        // This group points to all the options in the additional settings of dataspec that have to do with the hierarchy
        {"Hierarchy"},

        // This group points to all the options in the additional settings of dataspec that have to do with the timeID
        {"Variable", 
                "Interval", 
                "Weekend", 
                "Multiplier", 
                "Shift", 
                "SeasonalCycleLength", 
                "Format"
                },
         
        // This group points to the options on the Data Variable card of the data specifications.
        {"Variables"},
        
        {  MODEL_SELECTION_LABEL, 
            "HoldoutOption", 
            "HoldoutPercentOption", 
            "CriterionOption",
            }
    };
                                       
   // Corresponding order of group names
   private static final String[] groupNames = {"DATA_PREPARATION_GROUP",
                                        "DIAGNOSTICS_GROUP",
                                        "MODELS_GROUP",
                                        "FORECASTS_GROUP",
                                        "RECONCILIATION_GROUP",
                                        "DATASET_GROUP",
                                        "HIERARCHY_GROUP",   
                                        "TIME_ID_GROUP", 
                                        "DEPENDENT_VARIABLE_GROUP",  
                                        "MODEL_SELECTION_GROUP"};

   /**
    * Null when the model is built from a data specification holder alone; saveOptions then saves
    * the holder directly instead of through the project.
    */
   private ForecastingProjectHolder project;
   /**
    * A copy made with makeCopy, so edits stay local until saveOptions or saveProcedureSettings
    * hands it back to the project; null for the data-spec-only constructor, which makes the
    * procedure setting groups return null.
    */
   private ProcedureSettings settings;
   /**
    * When true, saveOptions skips saving the data specification and shouldResynch returns false;
    * it is also passed to each DataSpecProjectOption.
    */
   private boolean isNewProject;
   /**
    * -1 means nothing recorded; saveOptions sets it from getHighestDirtyProcedure and resynch
    * resets it.
    */
   private int dirtyStatus = -1;
   
   // key = group number, value = list of options of that group
   private Map groups;
   
   /**
    * Source of the time ID, hierarchy flags and variable metadata, and the object saved at the end
    * of saveOptions.
    */
   private DataSpecificationHolder dataSpecHolder;
   /**
    * The current time ID; it is reread from the holder when the time ID group is built and
    * replaced or cleared when the Variable option changes.
    */
   private TimeID timeID;
   /**
    * Working interval edited by the Interval, Multiplier, Shift and Weekend options; it reaches
    * the time ID only in saveTimeIDSettings.
    */
   private TimeInterval tempTimeInterval;
   /**
    * Cleared each time the time ID group is built.
    */
   private boolean noneIntervalDetected;
   
   /**
    * Stays -1 unless the third constructor sets it; saveOptions skips the time ID save for
    * DATA_PREPARATION_GROUP and the data specification save for -3, and allowNegativeForecastCheck
    * skips its warning for -3.
    */
   private int group = -1;
   
   /**
    * Data-spec-only form: no project and no settings copy, so only the data specification and time
    * ID groups can be built and no dependents are wired.
    */
   public PSModel(boolean isNewProject, DataSpecificationHolder dataSpecHolder)
   {
       this.isNewProject = isNewProject;
       groups = new HashMap();
       this.dataSpecHolder = dataSpecHolder;
       // Read before createTempTimeInterval, which copies its interval when one is set.
       timeID = dataSpecHolder.getTimeID();
       postUpdateAction = POST_UPDATE_NONE;
       createTempTimeInterval();
   }
   
   
   /**
    * Takes a copy of the project's procedure settings, attaches translated choice lists to string
    * settings, then builds and links the option groups; a ForecastingException is reported through
    * the error handler or a dialog and leaves later fields unset.
    */
   public PSModel(boolean isNewProject, ForecastingProjectHolder project)
   {
       this.project = project;
       this.isNewProject = isNewProject;
       groups = new HashMap();
       
       try
       {
           // Working on a copy lets the sheet be cancelled without touching the project's
           // settings.
           settings = this.project.getProcedureSettings().makeCopy();
           dataSpecHolder = this.project.getDataSpecificationHolder();
           timeID = dataSpecHolder.getTimeID();
           postUpdateAction = POST_UPDATE_NONE;
           
           createTempTimeInterval();
           
           // Runs before any group is built, so every string setting already carries its
           // display-to-value map when it is wrapped.
           ProcedureSetting[] procedureSettings = settings.getSettings();
           for (int i=0; i<procedureSettings.length; i++)
           {
               processConstraints(procedureSettings[i]);
           }
           
           // Builds the model selection, models, diagnostics and forecasts groups through
           // getPSGroup and links their dependent options.
           adjustSettings(MODEL_SELECTION_GROUP);
           
       } 
       catch (ForecastingException e)
       {
           // handleException returns false when it did not deal with the error itself, and only
           // then is the dialog shown.
           if(! ApplicationErrorHandler.handleException(e)){
    	        popupMesssageDialog(e);
           }
       }
   }
   
   /**
    * Same steps as the two-argument project constructor, but it also records the group, which
    * changes what saveOptions saves and whether the negative forecast warning is raised.
    */
   public PSModel(boolean isNewProject, ForecastingProjectHolder project, int group) {
	   
	   this.project = project;
	   this.group = group;
	   this.isNewProject = isNewProject;
	   groups = new HashMap();
	   
	   try
	   {
	       settings = this.project.getProcedureSettings().makeCopy();
	       dataSpecHolder = this.project.getDataSpecificationHolder();
	       timeID = dataSpecHolder.getTimeID();
	       postUpdateAction = POST_UPDATE_NONE;
	       
	       createTempTimeInterval();
	       
	       ProcedureSetting[] procedureSettings = settings.getSettings();
	       for (int i=0; i<procedureSettings.length; i++)
	       {
               processConstraints(procedureSettings[i]);
	       }
	       
	       adjustSettings(MODEL_SELECTION_GROUP);
	   } 
	   catch (ForecastingException e)
	   {
           if(! ApplicationErrorHandler.handleException(e)){
   	        popupMesssageDialog(e);
           }
	   }		
	}
   
   /**
    * Returns the cached list when the group was built before; otherwise it builds it, and numbers
    * outside 0..groupNames.length-1 give null.
    */
   public List getPSGroup(int group)
   {
      // if group not allowed
      if( (group < 0) || (group >= groupNames.length))
         return null;
         
      // else get real data
      Object ret = groups.get(new Integer(group));
      
      // if already exists, return it
      if(ret != null)
          return (List)ret;
          
      // Only the procedure groups and the time ID group store their lists in groups; the data
      // specification groups build a new one-entry list on every call.
      switch(group)
      {
         case DATA_PREPARATION_GROUP:
         case DIAGNOSTICS_GROUP:
         case MODELS_GROUP:
         case FORECASTS_GROUP:
         case MODEL_SELECTION_GROUP:
            // Without a settings copy, as with the data-spec-only constructor, the procedure
            // groups cannot be built.
            if (settings == null)
                return null;	
            return getProcedureSettingsForGroup(group);
            
         case RECONCILIATION_GROUP:
            return getSettingsForDataspecGroup(group);
               
         case DATASET_GROUP:
         case HIERARCHY_GROUP:    
         case DEPENDENT_VARIABLE_GROUP:
            return getSettingsForDataspecGroup(group);
             
         // Built from the time ID and the working interval rather than from procedure settings.
         case TIME_ID_GROUP:
            return getSettingsForTimeID();
         default:
            return null;
      }
   }
   
   /**
    * No range check, so a group number outside the groupNames array throws
    * ArrayIndexOutOfBoundsException.
    */
   public String getPSGroupName(int group)
   {
      return groupNames[group];
   }
   
   /**
    * Makes tempTimeInterval a copy of the time ID's interval, or a default instance when there is
    * no time ID or its interval is null or none; if the factory throws, the field keeps its
    * previous value.
    */
   private void createTempTimeInterval()
   {
      try
      {
         if (timeID != null)
         {
            TimeInterval interval = timeID.getTimeInterval();
            if (interval == null || interval.isNone())
            {
                tempTimeInterval = TimeIntervalFactory.createInstance();
            }
            else
            {
                tempTimeInterval = TimeIntervalFactory.createInstance(interval);
            }
         }
         else
         {
           tempTimeInterval = TimeIntervalFactory.createInstance();
         }
      }
      catch (TimeIntervalException e)
      {
	      if(! ApplicationErrorHandler.handleException(e)){
    	        popupMesssageDialog(e);
	      }
      }
   }

   
   /**
    * Walks the group's property row in order: names found in the settings become wrappers suited
    * to their kind, unmatched names that are group headings or the separator become placeholders,
    * and any other unmatched name is dropped; the finished list is cached.
    */
   private List getProcedureSettingsForGroup(int group)
   {
      List retList = new ArrayList();
      ProjectOption retOption = null;
      
      for(int i=0; i<propertyNames[group].length; i++)
      {
    	  // Accumulation is served from the data specification rather than from procedure
    	  // settings.
    	  if (propertyNames[group][i].equals("Accumulation")) {
    		  retOption = getDataSpecProjectOption(propertyNames[group][i]);
              retList.add(retOption);
    	  }
    	  else {
			  ProcedureSetting setting =
                 settings.getProcedureSetting(propertyNames[group][i]);
         
	          if(setting != null)
	          {
	        	 String name = setting.getName();
	        	 // Start and end dates each get a type 8 option that also holds the opposite
	        	 // bound's value.
	        	 if(name.equals("StartOption") || setting.getName().equals("EndOption")) // handle both the start and end options.
	        	 {
	        		 retOption = addDateTimeFixedOption(setting);  
	        	 }
	        	 else if (name.equals("DoNotAllowNegativeForecast"))
	        	 {                  
	        		 // Type 13 is the kind whose enabled flag setProjectOptionEnabled inverts
	        		 // before storing.
	        		 retOption = new PSProjectOption(setting, 13);    
	        	 }	                 
	             else if (name.equals("UseEsmOnlyAtLevel"))
	             {
	                 try
	                 {
	                    // get the hierarchy flag
			     boolean hierachyPresent = dataSpecHolder.isHierarchyPresent();  	                     
	                    // Type 22 wrapper over the data specification that also carries the
	                    // setting's enabled state, its value and whether a hierarchy is present.
	                    retOption = new DataSpecProjectOption(dataSpecHolder, 22,
	                                                   name,
	                                                   setting.isEnabled(),
	                                                   setting.getValueAsString(),
	                                                   hierachyPresent);
	                 }
	                 catch(DataSpecificationException e)
	                 {
        			if(! ApplicationErrorHandler.handleException(e)){
    				  popupMesssageDialog(e);
					}
	                 }
	             }
	       	     else
	       	     {
	                  retOption = new PSProjectOption(setting, setting.getType());
	                  //translate the constraint values
	                  if (retOption.getName().equals("TESTINPUTOption") && retOption.getConstraintXref() == null) {
	                	  // TreeMap keeps the display strings sorted.
	                	  Map constraintMap = new TreeMap();
	                	  Object[] stingValues = 
	                		  ((StringOptionConstraint)retOption.getConstraint()).getValues().toArray();
	                	  for (int j = 0; j < stingValues.length; j++) {
	                		  constraintMap.put(rb.getString(RBPREFIX + stingValues[j].toString().toUpperCase() + RBSUFFIX), stingValues[j]);
	                	  }
	                	  retOption.setConstraintXref(constraintMap);
	                  }
	       	     }
	        	 
	        	 retList.add(retOption);
	           }
	           else if(labelsList.contains(propertyNames[group][i]))
	           {
	               // Group headings get type 11 placeholders, which hold no setting.
	               retOption = new PlaceholderProjectOption(propertyNames[group][i], 11);
	               retList.add(retOption);
	           }
	           else if(propertyNames[group][i].equals(SEPARATOR))
	           {
	               retOption = new PlaceholderProjectOption(SEPARATOR, 17);
	               retList.add(retOption);
	           }
    	  }
      }
      // Caching here is what lets later lookups, such as getSettingsForTimeID finding the start
      // and end options, reach these same wrapper objects.
      groups.put(new Integer(group), retList);
      return retList;
   }
   
	/**
	 * Hands a new default format to the cached Format option's extra value; does nothing when the
	 * time ID group has not been built yet.
	 */
	private void updateDefaultValue(Object value) {
		List timeidSettings = (List) groups.get(new Integer(TIME_ID_GROUP));
		if (timeidSettings != null) {
			Iterator itr = timeidSettings.iterator();
			while (itr.hasNext()) {
				ProjectOption option = (ProjectOption) itr.next();
				if (option.getName().compareTo("Format") == 0) {
					((TimeIDProjectOption) option).setExtraSettingValue(value);
				}
			}
		}
	}
	   
   /**
    * Builds the time ID options in the order Variable, Interval, Weekend, Multiplier, Shift,
    * SeasonalCycleLength, Format and links them so a change to Variable or Interval refreshes the
    * rest through updateOption; saveTimeIDOptionsCompulsorily relies on Variable being first.
    */
   private List getSettingsForTimeID()
   {
      List retList = new ArrayList();
      
      // if timeid present, form based on timeid
      // and add as first props
      TimeIDProjectOption timeIDOption = createTimeIDOption();
      TimeIDProjectOption formatOption = createFormatOption(timeID);
	  noneIntervalDetected = false;
	  TimeIDProjectOption intervalOption = createIntervalOption(timeID);
	  timeIDOption.addDependent(intervalOption);
	  retList.add(timeIDOption);
	  intervalOption.addDependent(formatOption);
	  timeIDOption.addDependent(formatOption);
	  // Start and End options depend on the interval
      Object dataPrepGroup = groups.get(new Integer(DATA_PREPARATION_GROUP));
      if (dataPrepGroup != null)
      {
         List dataPrepList = (List)dataPrepGroup;
	 Iterator iter = dataPrepList.iterator();
	 while (iter.hasNext())
	 {
	    ProjectOption currOption = (ProjectOption)iter.next();
	    if ((currOption.getName().equals("StartOption")) || (currOption.getName().equals("EndOption")))
	    {
	       intervalOption.addDependent(currOption);
	    }
	 }
      }
      retList.add(intervalOption);
      
      ///// WEEKEND
      TimeIDProjectOption newOption = createWeekendOption(timeID);
      newOption.addDependent(formatOption);
      intervalOption.addDependent(newOption);
      timeIDOption.addDependent(newOption);
      retList.add(newOption);
      
      ///// Multiplier
      int multiplier = tempTimeInterval.getMultiplier();
      // Multiplier allows 1 up to Integer.MAX_VALUE in steps of 1 and is enabled only with a time
      // ID and a non-none working interval.
      newOption = new TimeIDProjectOption("Multiplier", shouldEnable(), multiplier, 1, Integer.MAX_VALUE, 1);
      intervalOption.addDependent(newOption);
      timeIDOption.addDependent(newOption);
      retList.add(newOption);
      
      ///// Shift
      int shift = tempTimeInterval.getShift();
      // Shift allows 0 up to Integer.MAX_VALUE; setTimeIDValue further rejects values above the
      // interval's maximum shift.
      newOption = new TimeIDProjectOption("Shift", shouldEnable(), shift, 0, Integer.MAX_VALUE, 1);
      intervalOption.addDependent(newOption);
      timeIDOption.addDependent(newOption);
      retList.add(newOption);
      
      //// SeasonalCycleLength
      if (timeID != null && timeID.getTimeInterval() != null && !timeID.getTimeInterval().isNone())
      {
        newOption = new TimeIDProjectOption("SeasonalCycleLength", true,
              timeID.getSeasonality(), 1, SEASONAL_CYCLE_LENGTH_MAX, 1);
      }
      else
      {
        newOption = new TimeIDProjectOption("SeasonalCycleLength", false, 
            tempTimeInterval.getSeasonality(), 0, SEASONAL_CYCLE_LENGTH_MAX, 1);
        newOption.setDirty(true);
      }
      intervalOption.addDependent(newOption);
      timeIDOption.addDependent(newOption);
      retList.add(newOption);
      
      ///// Base Format (Analytical Format on card)
      retList.add(formatOption);
      
      // Cached so updateDefaultValue and saveTimeIDSettings can find these same option objects.
      groups.put(new Integer(TIME_ID_GROUP), retList);
      
      return retList;
   }
   
   /**
    * Wraps the one data specification option for the group in a new list; any other group number
    * gives an empty list.
    */
   private List getSettingsForDataspecGroup(int group)
   {
      List retList = new ArrayList();
      switch(group)
      {
         case RECONCILIATION_GROUP:
        	 retList.add(getDataSpecProjectOption("Reconciliation"));
        	 break;
         case DATASET_GROUP:
        	 retList.add(getDataSpecProjectOption("DataSet"));
             break;
         case HIERARCHY_GROUP:
        	 retList.add(getDataSpecProjectOption("Hierarchy"));
        	 break;
         case DEPENDENT_VARIABLE_GROUP:
        	 retList.add(getDataSpecProjectOption("Variables"));
        	 break;
      }
      
      return retList;
   }
   
   /**
    * Maps the option name to a DataSpecProjectOption type code; a name not listed here yields
    * null.
    */
   private ProjectOption getDataSpecProjectOption(String optionName)
   {
	   ProjectOption retOption = null;
	   if (optionName.equals("Accumulation")) {
   		retOption = new DataSpecProjectOption(dataSpecHolder, 15, isNewProject, optionName);
	   }
	   else if (optionName.equals("Reconciliation")) {
   		retOption = new DataSpecProjectOption(dataSpecHolder, 21, isNewProject, optionName);
	   }	   
	   else if (optionName.equals("DataSet")) {
   		retOption = new DataSpecProjectOption(dataSpecHolder, 18, isNewProject, optionName);
	   }	   
	   else if (optionName.equals("Hierarchy")) {
   		retOption = new DataSpecProjectOption(dataSpecHolder, 19, isNewProject, optionName);
	   }
	   else if (optionName.equals("Variables")) {
   		retOption = new DataSpecProjectOption(dataSpecHolder, 20, isNewProject, optionName);
	   }	   
	   
	   return retOption;
   }
   
   /**
    * Returns a copy so callers cannot change the static group names.
    */
   public String[] getGroupNames()
   {
      String[] retArray = new String[groupNames.length];
      System.arraycopy(groupNames, 0, retArray, 0, groupNames.length);
      return retArray;
   }
   
   
   /**
    * Sets the value of a specified ProjectOption object
    * @param option the ProjectOption to be set
    * @param value the value to be set
    * @return returns false if the user input is invalid
    *         or if pushing the options into the front end failed
    */
   public boolean setProjectOptionValue(ProjectOption option, Object value)
   {  
      // Stays false for any category or name not handled below, in which case dependents are not
      // updated.
      boolean result = false;
      Date dateToBeSet = null;
      
      // Category 1 options are stored in the procedure settings copy.
      if(option.getCategory() == 1)
      {
         // A start date later than the current end date is rejected; equal dates pass, and an
         // accepted start also turns the setting on.
         if(option.getName().equals("StartOption"))
         {
            dateToBeSet = (Date)value;
        	 if(dateToBeSet.after((Date)settings.getProcedureSetting("EndOption").getValue()))
        	    result = false;
        	 else 
        	 {
        		settings.setProcedureSettingEnabled(option.getName(), true);  // turning on Start
                settings.setProcedureSettingValue(option.getName(), dateToBeSet);
                result = true;
        	 }
         } 
         else if(option.getName().equals("EndOption"))
         {
            dateToBeSet = (Date)value;
        	 if(dateToBeSet.before((Date)settings.getProcedureSetting("StartOption").getValue()))
        		result = false;
        	 else
        	 {
                 settings.setProcedureSettingEnabled(option.getName(), true);  // turning on End
                 settings.setProcedureSettingValue(option.getName(), dateToBeSet);
        		 result = true;
        	 }
         }
	     else if(option.getName().equals("TransformTypeOption"))
	     {
	    	 settings.setProcedureSettingValue(option.getName(), value);
	    	 checkTransformOptions();
	    	 result = true;
	     }
         else if (checkValueValid(option, value))
         {
	       	 // Doubles are narrowed to Float before storing; other value types are stored as
	       	 // given.
	       	 if (value instanceof Double)
       	     {  
 	             // Explicitly convert Doubles to Floats
 	             settings.setProcedureSettingValue(option.getName(), new Float(((Double)value).floatValue()));
       	     }
       	     else
       	     {
       	    	 settings.setProcedureSettingValue(option.getName(), value);
       	     }
	       	result = true;
         }
      }
      else if(option.getCategory() == 2)
      {
	      if (option.getName().equals("SeasonalCycleLength") || option.getName().equals("Format")) {
	    	  // check if timeid present and if so then enable
	    	  if (option.getName().equals("Format") && isTimeIDORTimeIntervalMissing()) {
	    		  option.setEnabled(false);
	    	  } else {
	    		  option.setEnabled(true);
	    	  }
	    	  result = true;
	      }
	      else {
	    	  result = setTimeIDValue(option, value);
	      }
	      // The option shows the new value only when the edit was accepted.
	      if (result) {
	    	  ((TimeIDProjectOption)option).setValue(value);
	      }
      }
      else if (option.getCategory() == 4)
      {
    	  if (option.getName().equals("UseEsmOnlyAtLevel"))
          {
        	  if (value instanceof Boolean) {
        		  boolean useEsmEnabled = ((Boolean)value).booleanValue();
        		  settings.setProcedureSettingEnabled("UseEsmOnlyAtLevel", useEsmEnabled);
        		  ((DataSpecProjectOption)option).setExtraSettingValue(value);
        		  if (useEsmEnabled) {
        			  //If the form value of the "UseEsm" check box changed to "True", we need to push out the value of the combo box.
        			  if (!option.getConstraintXref().get(option.getValue()).equals(settings.getProcedureSettingValue("UseEsmOnlyAtLevel"))) {
        				  settings.setProcedureSettingValue("UseEsmOnlyAtLevel", option.getConstraintXref().get(option.getValue()));
        			  }
        		  }

        	  } else { //If the form value of the combo box changed, we need to push out the value of the combo box.
        		  // A combo box change stores the raw value that the display string maps to.
        		  settings.setProcedureSettingValue("UseEsmOnlyAtLevel", option.getConstraintXref().get(value));
        		  ((DataSpecProjectOption)option).setValue(value);
        	  }
        	  result = true;
    	  }
      }

      // Only accepted edits cascade to dependents.
      if(result)
      {
         updateDependents(option);
      }
      
      return result;
   }
   
   /**
    * Case-insensitive search of every property row; the first row containing the name wins,
    * headings count, and -1 means no match, so HoldoutOption gives 9 and Format gives 7.
    */
   int getGroupIndexForProperty(String propertyName){
       int grpIndex = -1;
       boolean found = false;
       for(int i=0; i<propertyNames.length && !found; i++)
       {
           for(int j=0; j<propertyNames[i].length && !found; j++)
           {
               if(propertyNames[i][j].equalsIgnoreCase(propertyName)) {
        	       grpIndex = i;
                   found = true;
               }
           }
       }
       return grpIndex;
   }
   
   /**
    * Type 14 options, such as the HoldoutSample placeholder from adjustSettings, only pass their
    * enabled state on; type 1 options pass it on and then also refresh the dependents' values.
    */
   private void updateDependents(ProjectOption option)
   {
      // if placeholder, only update the enabled state (others have no value)
      if(option.getType() == 14) {
    	  setDependentEnabledStatus(option);
          return;
      }
      else if (option.getType() == 1) {
    	  setDependentEnabledStatus(option);
      }
          
      Iterator iter = option.getDependents().iterator();
      
      // when variable name changes, format needs to change
      boolean isTimeidChanged = ( option.getName().compareTo("Variable") == 0);
      
      while(iter.hasNext())
      {
         updateOption((ProjectOption)iter.next(),isTimeidChanged);
      }
   }

   /**
    * Calls setProjectOptionEnabled for each dependent, which in turn updates that dependent's
    * dependents, so the state cascades down whole chains; a dependent whose checkEnabledValid
    * fails keeps its state.
    */
   private void setDependentEnabledStatus(ProjectOption option) {
	    boolean enabled = option.isEnabled();
	    Iterator iter = option.getDependents().iterator();
	    while(iter.hasNext())
	    {
	       ProjectOption dependent = (ProjectOption)iter.next();
	       setProjectOptionEnabled(dependent, enabled);
	    }
   }  

   /**
    * Refreshes a dependent from tempTimeInterval or the settings; names not listed here, such as
    * the start and end options or Identify, are left untouched.
    */
   private void updateOption(ProjectOption option,boolean isTimeIDChanged)
   {
	   String name = option.getName();
	   if (name.equals("Format"))
	   {
		   // If user changed TIMEID, then its format is used
		    String format = null;
		    // After a Variable change the time ID's format is shown; after any other change, the
		    // working interval's format.
		    if (isTimeIDChanged && timeID != null)
		    	format = timeID.getFormat();
		    else
		    	format = tempTimeInterval.getIntervalFormat();
		    ((TimeIDProjectOption)option).setValue(format);
			((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
	   }
	   else if (name.equals("Interval"))
	   {
		   ((TimeIDProjectOption)option).setValue(tempTimeInterval.getBaseIntervalName());
		   ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
	   }	
	   else if (name.equals("Multiplier"))
	   {
		   ((TimeIDProjectOption)option).setValue(new Integer(tempTimeInterval.getMultiplier()));
		   ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
	   }	   
	   else if (name.equals("Shift"))
	   {
		   ((TimeIDProjectOption)option).setValue(new Integer(tempTimeInterval.getShift()));
		   ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
	   }	 	   
	   else if (name.equals("Weekend"))
	   {
		   ((TimeIDProjectOption)option).setValue(createWeekendArray(tempTimeInterval.getWeekendDays()));
		   ((TimeIDProjectOption)option).setEnabled(tempTimeInterval.isWeekday());
	   }
	   else if (name.equals("SeasonalCycleLength"))
	   {
		   ((TimeIDProjectOption)option).setValue(new Integer(tempTimeInterval.getSeasonality()));
		   ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
	   }
	   else if (name.equals("DetectOutliersOption")) {
 		  // The outlier option's extra value mirrors whether ARIMAX model generation is turned on.
 		  boolean enabled = settings.getProcedureSetting("UseARIMAXOption").isEnabled();
       	  ((PSProjectOption)option).setExtraSettingValue(new Boolean(enabled));
		   
	   }
   }
   
   /**
    * -1 until setAllocationOrder is called; only the value 2 suppresses the equal split message in
    * allowNegativeForecastCheck.
    */
   private int allocationOrder = -1;
   
   public void setAllocationOrder(int allocationOrder) {
	   this.allocationOrder = allocationOrder;
   }
   
   /**
    * Applies an enabled change after checkEnabledValid allows it; category 1 goes to the settings
    * copy, category 2 to the time ID options and category 3 to placeholders, and any other
    * category returns false without cascading.
    */
   public boolean setProjectOptionEnabled(ProjectOption option, boolean enabled)
   {  
       boolean ret = false;
       
       if(!checkEnabledValid(option, enabled))
       {
          return false;
       }
       
       if(option.getCategory() == 1)
       {
          // For type 13 the flag is stored inverted: a selected check box disables the setting.
          if (option.getType() == 13)
          {
              // if UI check box selected, the setting is disabled
	      settings.setProcedureSettingEnabled(option.getName(), !(enabled));
          }
          else
          {
	      settings.setProcedureSettingEnabled(option.getName(), enabled);
	  }
          ret = true;
       }
       else if(option.getCategory() == 2)
       {
          // The requested state is ignored here; the option is enabled exactly when a time ID is
          // assigned.
          ret = setTimeIDOptionEnabled((TimeIDProjectOption)option,enabled);
       }
       else if(option.getCategory() == 3)
       {
          ((PlaceholderProjectOption)option).setEnabled(enabled);
          ret = true;
       }
       
       if(ret)
       {
          updateDependents(option);
       }
       
       return ret;
   }
   
   /**
    * Type 3 takes a Float or a Double. When minExcluded or maxExcluded is set, the value must lie
    * strictly inside that bound. Type 4 takes only Integer within min..max inclusive. Type 5 needs an exact,
    * case-sensitive match. All other types pass.
    */
   private boolean checkValueValid(ProjectOption option, Object value)
   {
      // Unlike the rest, type 5 calls toString on the value, so a null value throws
      // NullPointerException there.
      switch(option.getType())
      {
         case 3:
            FloatOptionConstraint floatConst = (FloatOptionConstraint)option.getConstraint();
            // Any value that is neither Float nor Double is rejected before NaN could reach the
            // bound checks.
            float floatValue = Float.NaN;
            if(value instanceof Float)
               floatValue = ((Float)value).floatValue();
            else if (value instanceof Double)
               floatValue = ((Double)value).floatValue();
            else return false;   
               
            // With min 0 excluded and max 1 included, 0 is rejected while 0.5 and 1 pass.
            if((floatConst.minExcluded ? floatValue > floatConst.getMin() : floatValue >= floatConst.getMin()) &&
               (floatConst.maxExcluded ? floatValue < floatConst.getMax() : floatValue <= floatConst.getMax()))
               return true;
            else
               return false;   
         case 4: 
            IntegerOptionConstraint intConst = (IntegerOptionConstraint)option.getConstraint();
            if(!(value instanceof Integer))
               return false;
               
            Integer intValue = (Integer)value;
            // Both bounds are inclusive, so with range 1..10 both 1 and 10 pass and 0 fails.
            if (intValue >= intConst.getMin() && intValue <= intConst.getMax())
               return true;
            else
               return false;
         case 5:
            StringOptionConstraint stringConst = (StringOptionConstraint)option.getConstraint();
            String stringValue = value.toString();
            // The string must appear exactly, case included, in the constraint's value list.
            if(stringConst.values.indexOf(stringValue) == -1)
               return false;
            else
               return true;   
         default:
            return true;
      }
   }
   
    /**
     * Checks whether an option is valid after it is enabled
     */  
    private boolean checkEnabledValid(ProjectOption option, boolean enabled)
    {      
       // Names not listed below may always change state.
       String name = option.getName();
       // Turning a model generation option on is always allowed; turning one off is allowed only
       // while more than one is on, so at least one stays on.
       if(name.equals("UseARIMAXOption") || name.equals("UseESMOption") || 
       		name.equals("UseUCMOption") || name.equals("SelectionListOption") )
       {
       	  // if enabled at least one model selected so fine
       	  if(enabled)   
             return true;

          return modelGenerationCheck();  
       }
		else if (name.equals("DoNotAllowNegativeForecast")) {
			return allowNegativeForecastCheck(enabled);   
		}
       
       return true; //allow any change in all other situations
    }

    /**
     * Checks that more than one model generation option is enabled,
     * so that one of them can be turned off
     */
    private boolean modelGenerationCheck()
    {
      	// Counts the four generation settings that are on; with ARIMAX and ESM on the count is 2
      	// and one may be turned off, with ESM alone it is 1 and it may not.
      	int count = 0;
      	if ( settings.getProcedureSetting("UseARIMAXOption").isEnabled() )
        	  count++;
  	  	if ( settings.getProcedureSetting("UseESMOption").isEnabled() )
        	  count++;
            if ( settings.getProcedureSetting("UseUCMOption").isEnabled() )
        	  count++;
        if ( settings.getProcedureSetting("SelectionListOption").isEnabled() )
        	  count++;
        if (count > 1)
        {
        	return true;
        }
        return false;
    } 
    
    /**
     * Checks the do not allow negative forecasts check box before setting the enabled status
     */
    private boolean allowNegativeForecastCheck(boolean enabled)
	{		
			// if enabling time to check DNANF for rec allow
			if (enabled) //check if rec in effect
			{		
				// get allocation
				try {
					// Read before the hierarchy test, so a holder error is reported even when no
					// hierarchy is present.
					DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder.getDataSpecificationHierarchyOptions();
					int reconciliationDirection = hierarchyOptions.getReconciliationDirection();
					if (dataSpecHolder.isHierarchyPresent()) {
						// With a hierarchy present, an allocation order other than 2 together with
						// a reconciliation direction other than 101 asks the caller to show the
						// equal split message.
						if (allocationOrder != 2 && reconciliationDirection != 101){
							postUpdateAction = POST_UPDATE_SHOW_EQUAL_SPLIT_MESSAGE;
						}
					}
				} catch (DataSpecificationException ex) {
		    	  if(! ApplicationErrorHandler.handleException(ex)){
		    		popupMesssageDialog(ex);
		    	  }
				}
			}
			else if(group != -3)
			{
				// Turning the option off asks for the negative overrides warning unless the group
				// is -3.
				postUpdateAction = POST_UPDATE_NEGATIVE_OVERRIDES_WARNING;
			} 
		
			return true; 		
	}
    
	/**
	 * Reads the stored transform type, converts a display string to its raw value through the map
	 * when one exists, and enables the Box-Cox setting only for BOXCOX; the transform option
	 * setting is enabled in every case.
	 */
	private void checkTransformOptions() { // call when option is selected or loaded.
		Object value = settings.getProcedureSettingValue("TransformTypeOption");  // get the selected value 
		String optionValue = value.toString();
		Map constraintXRef = settings.getProcedureSetting("TransformTypeOption").getConstraintXref();
		if (constraintXRef != null) {
		   	optionValue = constraintXRef.get(optionValue).toString();
		}
		
		if (optionValue.equals(TRANSFORM_TYPE_BOXCOX)) {
    	    setTransformOptions(true, true);
	   	}
	   	else if (optionValue.equals(TRANSFORM_TYPE_NONE)) {
	   		setTransformOptions(false, true);
	   	} else {
	   		setTransformOptions(false, true);
	   	}
	}
	   	
    /**
     * Sets the enabled state of the Box-Cox and transform option settings
     */
    private void setTransformOptions(boolean boxCoxEnabled, boolean transoptEnabled)
	{		
    	// A setting is touched only when its enabled state actually differs, and absent settings
    	// are skipped.
    	ProcedureSetting setting = null;
		setting = settings.getProcedureSetting("TransformTransoptOption");
		if  (setting != null && setting.isEnabled() != transoptEnabled)
		{
			setting.setEnabled(transoptEnabled);
		}
		
		setting = settings.getProcedureSetting("TransformBoxcoxOption");
		if  (setting != null && setting.isEnabled() != boxCoxEnabled)
		{
			setting.setEnabled(boxCoxEnabled);
		}
		
	}
    
    /**
     * Looks up the bundle string PSModel.<message>.txt for the detection error code; a missing key
     * throws MissingResourceException.
     */
    private String getIntervalMessage(int errorCode)
    {
        String msg = RBPREFIX + IntervalDetectionException.getMessage(errorCode) + RBSUFFIX;
        String ideMessage = rb.getString(msg);
        return ideMessage;
    }


     /**
      * Creates a time ID for the named variable after the name passes validation and runs interval
      * detection; a non-zero detection return code shows an error but keeps the time ID, while
      * exceptions yield null.
      */
     private TimeID createTimeId(Object value)
     {
        TimeID createdTID = null;
       if(isSelectionValid((String)value))
       {
           try
         {
            createdTID = dataSpecHolder.createTimeID((String) value);
            TimeIdIntervalData intervalData = createdTID.detectTimeInterval();
            if (intervalData.getRc() != 0)
            {
                GenericOptionPane.showErrorDialog(getIntervalMessage(intervalData.
                   getRc()), rb.getString("Property.errorDialog.title.txt"), null);
            }
            // Each path after validation records that an interval warning has been shown, which
            // the Interval handler in setTimeIDValue checks.
            isTimeIntervalWarningShown = true;
         }
         catch (DataSpecificationException e)
         {
               popupMesssageDialog(e);
               createdTID = null;
               isTimeIntervalWarningShown = true;
         }
         catch (IntervalDetectionException e)
         {
              showTimeIntervalMessageDialog();
              createdTID = null;
               isTimeIntervalWarningShown = true;
         }
       }
       return createdTID;
   }  

   /**
    * A null name counts as valid; otherwise the trimmed name must pass
    * VariableAndModelNameValidator, and a failure shows the root cause and returns false.
    */
   protected boolean isSelectionValid(String name) {
	if ( name != null ) {
		try {
			VariableAndModelNameValidator.validate(name.trim());			
		} catch (VariableNameException e) {
			GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(),
					wizardRb.getString("Wizard.errorDialog.title.txt"), e);
			return false;
		}
	}
	return true;
   }

  /**
   * Set by createTimeId and read by the Interval branch of setTimeIDValue to limit repeated
   * interval warnings.
   */
  private boolean isTimeIntervalWarningShown = false;
  /**
   * Counts rejected intervals while the warning flag is set; at 2 both are reset.
   */
  private int intervalWarningCount = 0;
  /**
   * Applies one time ID option edit to timeID or tempTimeInterval and returns whether it was
   * accepted; unknown names return false.
   */
  private boolean setTimeIDValue(ProjectOption option, Object value)
  {
      String name = option.getName();
      if (name.equals("Variable"))
      {
    	  //Do validation
    	  TimeID newTimeID = null;
    	  // Rereads the holder so an assignment made elsewhere is seen.
    	  if (timeID == null) {
	          timeID = dataSpecHolder.getTimeID();
	      }
	      // No time ID yet and a real variable chosen: create one, and reject the edit if creation
	      // fails.
	      if (timeID == null && ((String)value).compareTo(TIMEID_NONE) != 0) {
	          newTimeID = createTimeId(value);
	          if (newTimeID == null) {
	        	  return false;
	          }
	          timeID = newTimeID;
	      } else if (timeID != null  && timeID.getSystemName().compareTo(value.toString()) != 0) {
	          if(((String)value).compareTo(TIMEID_NONE) != 0){
		          newTimeID = createTimeId(value);
		          if (newTimeID == null) {
		        	  return false;
		          }
		          try{
				      dataSpecHolder.deAssignVariable(timeID.getSystemName());
		          }
		          catch (DataSpecificationException e)
		          {
		       	     return false;
		          }
		          timeID = newTimeID;
	          }
	          else{
	        	  try{
				      dataSpecHolder.deAssignVariable(timeID.getSystemName());
				      timeID = null;
				  }
				  catch (DataSpecificationException e)
				  { 
					  return false;
			     }	        	  
	          }
	      } else if (timeID != null && timeID.getSystemName().compareTo(value.toString()) == 0) {
	    	  return true;
	      }
	      // Rebuilds the working interval from the new time ID, then sends the default format of
	      // its base interval to the Format option.
	      createTempTimeInterval();
	      if (timeID != null) {
		       String baseIntervalName = timeID.getBaseIntervalName();
		       BaseTimeInterval bti = BaseTimeInterval.fromString(baseIntervalName);
		       String format = bti.format();
		       updateDefaultValue(format);
		  }
	      return true;
      }
      else if(name.equals("Interval"))
      {
         try
         {
	    	String interval = null;
		    Object convertedInterval = 
	                option.getConstraintXref().get(value.toString());
			if (convertedInterval == null) {
			    interval = value.toString();
			} else {
				interval = convertedInterval.toString();
			}			
 			TimeInterval newTimeInterval = TimeIntervalFactory.createInstance(interval);
 			// With a time ID, a none interval or one the data does not fit disables the option and
 			// the edit is rejected; the only acceptance is a none interval while a warning was
 			// already shown, and without a time ID the option shows the localized NONE name and
 			// the edit is accepted.
 			if (timeID == null || newTimeInterval.isNone() || 
 					!timeID.validateIntervalAgainstData(newTimeInterval)) {
	            option.setEnabled(false);
	            if (timeID != null) {
		           	if (newTimeInterval.isNone()) {
		        	    if ( isTimeIntervalWarningShown ) {
		        	    	return true;
		        	    }
		        	    // Asks the caller to show the invalid interval message when no warning has
		        	    // been shown yet.
		        	    postUpdateAction = POST_UPDATE_SHOW_INVALID_INTERVAL_MESSAGE;
		        	}
		            if ( isTimeIntervalWarningShown)
		            {
		            	intervalWarningCount++;
			            if ( intervalWarningCount == 2)
			            {
			        	   isTimeIntervalWarningShown = false;
			         	   intervalWarningCount = 0;
			               return false;
			            }
		            }
		            return false;
 			} else {
 				((TimeIDProjectOption)option).setValue(BaseTimeInterval.NONE.getLocalizedName());
	            return true;
 			}
 	       }
	       // Only a change of base interval updates the working interval, resets the default
	       // format and schedules removal of all overrides at save time; picking the current name
	       // does neither.
	       if (tempTimeInterval.getBaseIntervalName().compareTo(interval) != 0) {
	    	   tempTimeInterval.setInterval(interval); 
	    	   updateDefaultValue(tempTimeInterval.getDefaultFormat());
		       removeAllOverrides = true;
		       option.setEnabled(true);
	       }
         } catch (IntervalDetectionException ide) {
        	 String msg = null;
        	 // Error code 314 gets its own message, all others are looked up by code.
        	 if (ide.getCode() == 314) {
        		 msg = rb.getString("PSModel.DATA_INCONSISTENT_WITH_INTERVAL.txt");
        	 } else {
		         msg = getIntervalMessage(ide.getCode());
        	 }
		     
       	  if(! ApplicationErrorHandler.handleException(ide)) {
		       GenericOptionPane.showErrorDialog(msg,
			          wizardRb.getString("Wizard.errorDialog.title.txt"), null);
		      }
		      return false;
         } catch(ForecastingException e) {
        	 // The error is reported and the edit rejected only when the working interval is not
        	 // none; otherwise execution continues to enable the option and accept the edit.
        	 if (!tempTimeInterval.isNone()) {
	        	  if(! ApplicationErrorHandler.handleException(e)) {
	       	        popupMesssageDialog(e);
		      }
		      option.setEnabled(false);
		      return false;
        	  }
       }
       option.setEnabled(true);
       return true;
      }
      else if(name.equals("Multiplier"))
      {
	  // Enabled state follows only whether a time ID is assigned.
	  if (isTimeIDORTimeIntervalMissing() ){
		  option.setEnabled(false);  // no timeid, so why set it?
	  } else {
		  option.setEnabled(true);
	  }
	  try {
      	  // A multiplier the working interval cannot validate rejects the edit.
      	  tempTimeInterval.setMultiplier((Integer)value);  
          tempTimeInterval.validate();
      }catch (IntervalParsingException e){
       	  return false;
      }
          return true;
      }
      else if(name.equals("Shift"))
      {
	if (isTimeIDORTimeIntervalMissing() ){
    	option.setEnabled(false);  // no timeid, so why set it?
    } else {
    	option.setEnabled(true);
    }
    try {
  	  
    	int shiftValue = ((Integer)value).intValue();
    	// Checked before setting, so with a maximum shift of 6 a shift of 7 is rejected and the
    	// interval keeps its old shift.
    	if (shiftValue > tempTimeInterval.getMaxShift()) {
	    	return false;
    	}
   	  tempTimeInterval.setShift(((Integer)value).intValue()); 
   	  tempTimeInterval.validate();
   }
   catch (IntervalParsingException e){
   	  return false;
   }
       return true;
      }
      else if(name.equals("Weekend"))
      {
        if (isTimeIDORTimeIntervalMissing() ){
        	option.setEnabled(false);  // no timeid, so why set it?
	    } else {
	    	option.setEnabled(true);
	    }
	    try {
	    	// The seven check boxes become a digit string before validation, for example Sunday
	    	// and Saturday selected gives "17".
	    	String weekend = createWeekendString(((boolean[])value));
	   	  	 tempTimeInterval.setWeekendDays(weekend);
	   	  	 tempTimeInterval.validate(); 
	    }catch (IntervalParsingException e){
	    	  return false;
        }
	  return true;
      }
      return false;
   }

   /**
    * Tests only whether a time ID is assigned.
    */
   private boolean isTimeIDORTimeIntervalMissing(){
        return (timeID == null);
   }
   
   /**
    * Ignores the requested state and always returns true, so callers still cascade to dependents.
    */
   private boolean setTimeIDOptionEnabled(TimeIDProjectOption option, boolean enabled)
   {
      if(timeID != null)
      {
         option.setEnabled(true);
      }
      else
      {
         option.setEnabled(false);
      }
         
      return true;
   }
   
   public TimeID getTimeID()
   {
      return timeID;
   }
   
   /**
    * Marks the Variable option dirty, which makes saveTimeIDSettings treat the interval as
    * changed, then saves only when a time ID exists, the working interval is not none and the data
    * fit it; a none interval shows an error only when shouldValidate is true.
    */
   public boolean saveTimeIDOptionsCompulsorily(boolean shouldValidate) throws IntervalDetectionException, ForecastingException {
      List list = getPSGroup(TIME_ID_GROUP);
      // setting the timeid option to force the timeInterval & format validations
      ((TimeIDProjectOption)(list.get(0))).setDirty(true);
   	  if ( timeID == null) {
   		  return false;
   	  }
   	  if (tempTimeInterval == null || tempTimeInterval.isNone() )
   	  {
          if (shouldValidate) {
 		     GenericOptionPane.showErrorDialog(
	                wizardRb.getString("DataVariableCard.UnableToDetermineInterval.txt"), 
	                wizardRb.getString("Wizard.errorDialog.title.txt"), null);
          }
   		  return false;
   	  }
         if (!timeID.validateIntervalAgainstData(tempTimeInterval))
         {
            return false;
        }
   	  return saveOptions(true);
   }

 	/**
 	 * An instance field, so it is initialized before any constructor body runs and can be used by
 	 * the error dialogs those constructors may show.
 	 */
 	private ResourceBundle wizardRb = ResourceBundle.getBundle(
	        "com.ralnoro.analytics.forecasting.swing" +
	                        ".fstudio.project.wizard.resources");
   /**
    * Chooses the dialog text by error code: 301 to 306 map to wizard strings, 315 keeps the
    * exception's own localized message, and any other code goes through getIntervalMessage; the
    * dialog appears only when the error handler does not handle the error.
    */
   public void popupMesssageDialog(ForecastingException e)
   {
	   Object obj = null;
	   String msg = e.getLocalizedMessage();
	   int error_code = e.getCode();
	   if (error_code == 301) {
		   msg = wizardRb.getString("DataVariableCard.IdVariableNotFound.txt");
	   }
	   else if (error_code == 305) {
		   msg = wizardRb.getString("DataVariableCard.timeintervalDetectionFailed.txt");
	   }
	   else if (error_code == 304) {
		   msg = wizardRb.getString("DataVariableCard.dependentVariableMissing.txt");
	   }
	   else if (error_code == 303) {
		   msg = wizardRb.getString("DataVariableCard.invalidTimeinterval.txt");
	   } 
	   else if (error_code == 302) {
		   msg = wizardRb.getString("DataVariableCard.differentTimeInterval.txt");
	   } 
	   else if (error_code == 306) {
		   msg = wizardRb.getString("DataVariableCard.invalidByVarAssignment.txt");
	   }
	   else if (error_code != 315)
	   {
		   msg = getIntervalMessage(error_code);
	   }
	   if(! ApplicationErrorHandler.handleException(e)) {
	       GenericOptionPane.showErrorDialog(msg,
		          wizardRb.getString("Wizard.errorDialog.title.txt"), obj);
	   }
   }
   
   /**
    * Shows the interval detection message for the time ID's stored return code when it is
    * positive; with no time ID, no stored info or a code of 0 or less nothing is shown.
    */
   public void showTimeIntervalMessageDialog()
   {
      if (timeID != null)
      {
         TimeIdIntervalData tidinfo = timeID.getTidInfo();
	 if (tidinfo != null)
	 {
	    int rc = tidinfo.getRc();
	    if (rc > 0 )
	    {
	       IntervalDetectionException idex = new IntervalDetectionException("", rc, timeID.getSystemName());
          GenericOptionPane.showErrorDialog(
                getIntervalMessage(idex.getCode()), 
                rb.getString("Property.errorDialog.title.txt"), null);
	    }
	 }
      }
   }
   
    /**
     * Pushes only the procedure settings copy to the project; a failure is shown in a dialog and
     * gives false.
     */
    public boolean saveProcedureSettings()
    {
        try {
			project.setProcedureSettings(settings);   
		
		}
        catch (ForecastingProjectException e) {
          		  popupMesssageDialog(e);
			return false;
		}
    	
		return true;
    }
    
   /**
    * Order matters: pre-save checks adjust the settings copy before it is handed to the project,
    * time ID changes are applied next, and the data specification is saved last, through the
    * project when there is one.
    */
   public boolean saveOptions(boolean dataSpecChanged) throws ForecastingProjectException, DataSpecificationException
   {
      boolean ret = true;
      // Reset first, so a model without settings reports -1.
      dirtyStatus = -1;

      if (settings != null) {
    	  dirtyStatus = settings.getHighestDirtyProcedure(); 
          
          doPreSaveCheck();

          project.setProcedureSettings(settings);
      }
            
      // The data preparation group skips time ID changes.
      if(group != DATA_PREPARATION_GROUP) {
      		saveTimeIDSettings();
      } 

 
      // New projects and group -3 skip saving the data specification.
      if (!isNewProject && group != -3)
      {
         if (project != null)
         {
    		 project.setDataSpecificationHolder(dataSpecHolder);
         } 
         else
             dataSpecHolder.save();
      }
   
      return ret;
   }
   
   /**
    * Needed before saveOptions if an interval change should remove all overrides.
    */
   public void setActionSource(Object source) {
	   actionSource = source;
   }
   	
	/**
	 * Writes dirty time ID options to timeID: seasonal cycle length and format directly, while a
	 * dirty option of any other kind marks the interval as changed; returns at once when the group
	 * was never built or no time ID is set.
	 */
	private void saveTimeIDSettings() throws DataVariableException {
		TimeIDProjectOption option = null;
		List list = (List) groups.get(new Integer(TIME_ID_GROUP));
		if (list == null || timeID == null)
			return;

		boolean timeIntervalChanged = false;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			option = (TimeIDProjectOption) iter.next();
			if (option.isDirty())
			{
				if (option.getName().equals("SeasonalCycleLength"))
				{
				   int seasonality = ((Integer)option.getValue()).intValue();
				   if (timeID.getSeasonality() != seasonality)
				   {
				      timeID.setSeasonality(seasonality);
				   }
				   
				}
				else if (option.getName().equals("Format"))
				{
				   String format = option.getValue().toString();
				   if (!(timeID.getFormat().equalsIgnoreCase(format)))
				   {
				      timeID.setFormat(format);
				   }
				}
				else 
				   timeIntervalChanged = true;
			}
		}
		
        try {
        	// The working interval replaces the time ID's only when its name differs, ignoring
        	// case; a TimeIntervalException is rethrown wrapped in DataVariableException.
        	if (timeIntervalChanged && 
        		!(timeID.getTimeIntervalName().equalsIgnoreCase(tempTimeInterval.getName())))
			   timeID.setTimeInterval(tempTimeInterval);            	
		}
		catch (TimeIntervalException e) {
			throw new DataVariableException(e);			
		}
	}	
	
	/**
	 * Runs the NODIAGNOSE adjustment, then the pending override removal.
	 */
	private void doPreSaveCheck() {
		doNoDiagnoseCheck();
		doRemoveAllOverridesCheck();
	}
    
    /**
     * Enables NODIAGNOSE when only the selection list generates models,
     * and disables it when ARIMAX, ESM or UCM is used.
     */ 
    private void doNoDiagnoseCheck(){
    	boolean arimaxSet = settings.getProcedureSetting("UseARIMAXOption").isEnabled();
		boolean esmSet = settings.getProcedureSetting("UseESMOption").isEnabled();
		boolean ucmSet = settings.getProcedureSetting("UseUCMOption").isEnabled();  
		boolean selectSet = settings.getProcedureSetting("SelectionListOption").isEnabled();
    	ProcedureSetting nodiagnose = settings.getProcedureSetting("UseNODIAGNOSEOption");
    	// Only the selection list on turns NODIAGNOSE on; any of ARIMAX, ESM or UCM on turns it
    	// off; with all four off it is left as it is.
    	if (!(arimaxSet || esmSet || ucmSet) && selectSet ) {
    		if (!nodiagnose.isEnabled()) {
    			nodiagnose.setEnabled(true);
     		}
    	} else if ((arimaxSet || esmSet || ucmSet) && nodiagnose.isEnabled()) {
    		nodiagnose.setEnabled(false);
    	}
    }
    
	
	/**
	 * Runs at most once per interval change, since the flag is cleared first; deleting scenario
	 * analyses runs under a busy cursor that the finally block always restores.
	 */
	private void doRemoveAllOverridesCheck() {
		if (removeAllOverrides && (actionSource != null)) {
			removeAllOverrides = false;
			(new RemoveAllOverrides(project, false)).actionPerformed(new ActionEvent(actionSource, ActionEvent.ACTION_FIRST, null));
			BusyStateIndicator.setCursorBusy(true);
			try {
				project.deleteAllScenarioAnalyses();
			} catch (ForecastingProjectException e) {				
				if(! ApplicationErrorHandler.handleException(e)) {
					GenericOptionPane.showErrorDialog(e.getLocalizedMessage(),
						rb.getString("Property.errorDialog.title.txt"), e);
				}
			}
			finally {
				BusyStateIndicator.setCursorBusy(false);
			}
	  	}
	}   

   /**
    * Builds a type 8 date option holding the opposite bound's value, so start knows the end date
    * and end knows the start date; any other name gives null.
    */
   private ProjectOption addDateTimeFixedOption(ProcedureSetting setting)
   {
      String settingName = setting.getName();
      
      if (settingName.equals("StartOption"))
      {
         return new PSProjectOption(setting, 8,
	       settings.getProcedureSetting("EndOption").getValue());
      }
      else if (settingName.equals("EndOption"))
      {
         return new PSProjectOption(setting, 8,
	       settings.getProcedureSetting("StartOption").getValue());
      }
	
	return null;
   }

   /**
    * True for second, minute and hour intervals of the working interval.
    */
   private boolean isDataHourly()
   {
      if (tempTimeInterval.isSecond() || tempTimeInterval.isMinute() || tempTimeInterval.isHour())
         return true;
      return false;
   }

    /**
     * Attempts to process the string constraints in a ProcedureSetting
     * replacing the value with an externalized string.
     *
     * @param setting the ProcedureSetting to examine
     */       
    private static void processConstraints(ProcedureSetting setting)
    {
        // Only string settings, type 5, get a display-to-value map.
        if (setting.getType() == 5)
	{
           // Get the string constraints
            StringSettingConstraint constraint = 
               (StringSettingConstraint)(Object)setting.getConstraint();

            // Settings that already have a map, or whose constraint has no values, are skipped.
            if (setting.getConstraintXref() == null
                 && constraint != null 
                 && constraint.getValues() != null)
            {
                Map xref = new TreeMap();
                List values = constraint.getValues();

                boolean hasXref = false;

                for (int j = 0; j < values.size(); j++)
                {
                    String value = (String)values.get(j);
                    String i18n = value;
 
                    try
                    {
                        // The display string comes from key PSModel.<setting>.<value>.txt; a
                        // missing key leaves the raw value as its own display string.
                        i18n = rb.getString(RBPREFIX + setting.getName() + "." + value + RBSUFFIX);
                        hasXref = true;                    
                    }
                    catch (Exception ex)
                    {
                        // ignore
                    }
     
                    xref.put(i18n,value);
                }

                // The map is attached only when at least one translation was found; for setting X
                // with values A and B where only A has a key, the map holds translated A to A and
                // B to B.
                if (hasXref)
                {
                    setting.setConstraintXref(xref);
                }
            }
        } 
    }

    /**
     * Should resync after this save?
     *
     * @return true if resync should be done, false otherwise.
     */    
    public boolean shouldResynch()
    {
        return !isNewProject;
    }
    
    /**
     * Runs the project task for the current stage, then clears the recorded dirty status.
     */
    public void resynch() throws ForecastingException
    {
        project.run(project.getTaskToRunAtCurrentStage(false));
        dirtyStatus = -1;
    }      
    
    public int getPostUpdateAction()
    {
        // Read by the caller after an update to decide which message to show.
        return postUpdateAction;
    }
    
    public void resetPostUpdateAction()
    {
        postUpdateAction = POST_UPDATE_NONE;
    }

    /**
     * Only sets the disaggregationMethodChanged flag.
     */
    void setDisaggregationMethodtoUpdated() {
    	disaggregationMethodChanged = true;
	}

	/**
	 * Stores the inverse of allow in the settings copy and returns the cached forecasts group
	 * wrapper for DoNotAllowNegativeForecast; the group must already be cached, as the project
	 * constructors do through adjustSettings.
	 */
	ProjectOption setAllowNegativeOverrides(boolean allow) {
		settings.setProcedureSettingEnabled("DoNotAllowNegativeForecast", !allow);
		ProjectOption option = null;
		ProjectOption allowNegOption = null;
		List forecastList = (List) groups.get(new Integer(FORECASTS_GROUP));
		Iterator iter = forecastList.iterator();
		while (iter.hasNext() && allowNegOption == null) {
			option = (ProjectOption) iter.next();
			if (option.getName().equals("DoNotAllowNegativeForecast")) {
				allowNegOption = option;
			}
		}
		return allowNegOption;
	}    
    
    /**
     * Links options across the built groups; the local settings list shadows the field, and each
     * getPSGroup call here builds and caches the group it asks for.
     */
    private void adjustSettings(int group)
    {                
        List settings = getPSGroup(group);        
        // Type 14 placeholder that groups the two holdout options and passes only its enabled
        // state on to them.
        PlaceholderProjectOption option = new PlaceholderProjectOption( "HoldoutSample", 14 );
        
         Iterator iter = settings.iterator();
        int count= 0;
        int insertPos = -1;
        ProjectOption createArimaOption = null;
	    ProjectOption boxCoxOption = null;
	    ProjectOption transformTypeOption = null;
	    ProjectOption transformTransoptOption = null;	   
        ProjectOption child = null; 
        
		while( iter.hasNext() )
        {                
            child = (ProjectOption) iter.next();
            String name = child.getName();                
            if( name.equals("HoldoutOption") || child.getName().equals("HoldoutPercentOption") )
            {
                option.addDependent( child );               
                child.setIsDependent( true );
                // The placeholder starts enabled when either holdout option is enabled.
                if (child.isEnabled())
                    option.setEnabled(true);
                if (insertPos == -1)
                    insertPos=count;
            }       
            count++;
        } 
		// Inserted in front of the first holdout option so it appears above both.
		settings.add( insertPos, option );
			
        ProjectOption identifyOption = null;
    	settings = getPSGroup(MODELS_GROUP);        
    	iter = settings.iterator();
		while( iter.hasNext() )
    	{
    		child = (ProjectOption) iter.next();
    		String name = child.getName();
    		if( name.equals( "UseARIMAXOption" ) )
    		{
    			createArimaOption = child;
    		}
    		else if( name.equals( "Identify" ) )
    		{
    			identifyOption = child;    				
    		}
    	}
    	// Identify follows the ARIMAX option only when both exist in the models group.
    	if((createArimaOption != null) && (identifyOption != null))
    	{
    		createArimaOption.addDependent( identifyOption );               
    	}
    	
    	// code for making outliers options dependents on detect outliers check box
		ProjectOption detectOutliers = null;
		ProjectOption outlierCutoff = null;
		ProjectOption maxnumOutlier = null;
		ProjectOption maxpctOutlier = null;	    
    	settings = getPSGroup(DIAGNOSTICS_GROUP);        
    	iter = settings.iterator();
		while( iter.hasNext() )
    	{
    		child = (ProjectOption) iter.next();
    		String name = child.getName();
    		if( name.equals( "DetectOutliersOption" ) )
    		{
    			detectOutliers = child;
    		}
    		else if( name.equals( "OutlierCutoffOption" ) )
    		{
    			outlierCutoff = child;    				
    		}
    		else if( name.equals( "MaxNumOutlierOption" ) )
    		{
    			maxnumOutlier = child;    				
    		}
    		else if( name.equals( "MaxPctOutlierOption" ) )
    		{
    			maxpctOutlier = child;    				
    		}
		    else if (name.equals("TransformBoxcoxOption"))
		    {
			    boxCoxOption = child;
		    }
		    else if (name.equals("TransformTypeOption"))
		    {
			    transformTypeOption = child;
		    }    
		    else if (name.equals("TransformTransoptOption"))
		    {
			    transformTransoptOption = child;
		    }	    		
    	}
		
    	// The transform links are made only when all three transform options are present;
    	// checkTransformOptions then sets the initial Box-Cox state from the loaded transform
    	// type.
    	if(boxCoxOption != null && transformTypeOption != null && transformTransoptOption != null)
    	{
    		boxCoxOption.setIsDependent(true);
    		transformTypeOption.addDependent( boxCoxOption );
    		transformTypeOption.addDependent( transformTransoptOption );
	    	checkTransformOptions();
    	}
    	
    	// Each outlier limit found becomes a dependent of the detect outliers check box.
    	if(detectOutliers != null)
    	{
    		if(outlierCutoff != null)
    		{
    			detectOutliers.addDependent( outlierCutoff );
    			outlierCutoff.setIsDependent(true);
    		}
    		
    		if(maxnumOutlier != null)
    		{
    			detectOutliers.addDependent( maxnumOutlier );
    			maxnumOutlier.setIsDependent(true);
    		}
    		
    		if(maxpctOutlier != null)
    		{
    			detectOutliers.addDependent( maxpctOutlier );
    			maxpctOutlier.setIsDependent(true);
    		}    		
    	}
    	
    	// transform type depends on the do not allow negative forecasts option
    	ProjectOption allowNegative = null;
	   settings = getPSGroup(FORECASTS_GROUP);
       iter = settings.iterator();
	   while( iter.hasNext() )
       {
	    	   child = (ProjectOption) iter.next();
	    	   String name = child.getName();
	    	   if (name.equals("DoNotAllowNegativeForecast")) {
				   allowNegative = child;
	    	   }
	    	   
	   }
	    // Makes the transform type, and through it the Box-Cox and transform options, follow the
	    // do-not-allow-negative-forecast option.
	    if(transformTypeOption != null && allowNegative != null)
    	{
    		allowNegative.addDependent( transformTypeOption );
    	}
	}
   
   /**
    * Builds the Variable option: its choices start with the current time ID's name, or TIMEID_NONE
    * when there is none, followed by every unassigned variable whose type is not char; without a
    * time ID the option starts dirty.
    */
   private TimeIDProjectOption createTimeIDOption()  {
   	  TimeIDProjectOption option = null;
   	  List tempList = new ArrayList();
   	  try{
   	  	timeID = dataSpecHolder.getTimeID();
   	  	if( timeID != null )
		{
		   tempList.add( timeID.getSystemName() );	
		}
		else
		{
		   tempList.add( TIMEID_NONE );	
		}
        VariableMetaData[]  metaDatas = dataSpecHolder.getUnassignedVariablesMetadata();
        for (int i=0;i<metaDatas.length;i++)
        {
           VariableMetaData metaData =  metaDatas[i];
           if(metaData!=null && !metaData.getType().equalsIgnoreCase("char") )
           {
              tempList.add(metaData.getName()); 	
           }
        }	
	}
   	catch (DataSpecificationException e)
	{
	    // A holder error is passed to the error handler and the option is still built from
	    // whatever was collected.
	    ApplicationErrorHandler.handleException(e);
	}
      if( timeID == null )
      {
      	 option = new TimeIDProjectOption("Variable", true, TIMEID_NONE, tempList);
      	 option.setDirty(true);
      }
      else
      {
         option = new TimeIDProjectOption("Variable", true, timeID.getSystemName(), tempList);
      	 option.setDirty(false);
      }
      	
       return option;	
   }  

   /**
    * Builds the Interval option with every BaseTimeInterval name as a choice and a map from
    * localized name to raw name; it is enabled only with a time ID and starts at the working
    * interval's base name.
    */
   private TimeIDProjectOption createIntervalOption(TimeID timeID){
    
	  	List tempList = new ArrayList();
	  	
	  	Map constraintMap = new TreeMap();
		BaseTimeInterval[] intvls = BaseTimeInterval.values();
		for (BaseTimeInterval bti: intvls) {
			String intvlName = bti.toString();
			tempList.add(intvlName);
			constraintMap.put(bti.getLocalizedName(), intvlName);
		}
			
	    String value = tempTimeInterval.getBaseIntervalName();
		TimeIDProjectOption option = new TimeIDProjectOption("Interval",(timeID != null), value,tempList );
	    option.setConstraintXref(constraintMap);
	    return option;
   }
 
		
   /**
    * The value is the time ID's format; the default is its base interval's format, unless the time
    * ID overrides that default, in which case the working interval's format is used; without a
    * time ID both come from the working interval.
    */
   private TimeIDProjectOption createFormatOption(TimeID timeID) {
	   String defaultFormat = null;
	   String format = null;
	   if ( timeID != null ) {
		   String baseIntervalName = timeID.getBaseIntervalName();
		   BaseTimeInterval bti = BaseTimeInterval.fromString(baseIntervalName);
		   defaultFormat = bti.format();
		   format = timeID.getFormat();
		   if (defaultFormat.trim().compareTo(format.trim()) != 0) {    // timeid overriding the default format  
		       defaultFormat = tempTimeInterval.getIntervalFormat();
		   }
	   } else {
	       defaultFormat = tempTimeInterval.getBaseTimeInterval().format();		   
	       format = tempTimeInterval.getIntervalFormat();
	   }
	   
	   TimeIDProjectOption timeIDProjectOption = 
		   new TimeIDProjectOption("Format",(timeID != null), format, defaultFormat);
	   return timeIDProjectOption;
   }
   


   /**
    * Enabled only when a time ID exists and the working interval is not none.
    */
   private boolean shouldEnable(){
	   if ( timeID == null || tempTimeInterval.isNone() ) {
		   return false;
		}
	    return true;
   }

   /**
    * Check boxes come from the working interval's weekend digits and can be edited only for a
    * weekday-based interval.
    */
   private TimeIDProjectOption createWeekendOption(TimeID timeID){
   	 	String weekendDays = tempTimeInterval.getWeekendDays();
   	 	boolean[] days = createWeekendArray(weekendDays);
        boolean enabled = tempTimeInterval.isWeekday();
   	 	TimeIDProjectOption option = new TimeIDProjectOption("Weekend", enabled, days);
   	 	return option;
   }

   /*
   * Method to convert a string of weekend day digits like "17"
   * into an array of seven booleans, one per day.
   */
   private boolean [] createWeekendArray(String weekendDays) {
	boolean[] days = new boolean[7];
	for (int i = 0;i < 7; i++){
		// Day i is selected when the digit i+1 appears, so "17" selects the first and seventh
		// entries; other characters are ignored.
		days[i] = (weekendDays.indexOf(Integer.toString(i+1)) != -1);
	}
	return days;
  }
   
   /**
    * Inverse of createWeekendArray: only the first seven entries are read, and selected entries
    * give their digits in ascending order.
    */
   private String createWeekendString(boolean[] values){
	    StringBuffer retBuffer = new StringBuffer("");
	    for(int i = 0; i < 7; i++){
		 if(values[i]) {
			retBuffer.append(Integer.toString(i+1));
		 }
	   }
	   return retBuffer.toString();
   }
   
   /**
    * @return the working time interval
    */
   public TimeInterval getTimeInterval()
   {
       return tempTimeInterval;
   }
   


/**
 * Same test as the start date branch of setProjectOptionValue: a date equal to the end date is
 * valid, a later one is not.
 */
public boolean isStartDateValid(Date dateToBeSet) {
	boolean isValidDate = true;
	if(dateToBeSet.after((Date)settings.getProcedureSetting("EndOption").getValue()))
	    isValidDate = false;
	return isValidDate;
}

 /**
 * Returns the task to run at the current stage of the project
 * @return next step to run
 */
public int getTaskToRun() throws ForecastingProjectException{
	// Asks the project for the task of its current stage without changing anything.
	return project.getTaskToRunAtCurrentStage(false);
}
}
