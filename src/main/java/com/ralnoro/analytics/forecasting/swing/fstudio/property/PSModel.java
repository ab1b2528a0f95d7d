/*
 * Keeps an editable copy of a forecasting project's procedure settings and its time ID, and turns
 * them into lists of ProjectOption rows for the project settings tables, one list per group.
 * getPSGroup builds each group's list on first request and caches most of them in groups, so later
 * edits and links act on those same row objects. adjustSettings, run by the project constructors,
 * builds the model selection, models, diagnostics and forecasts groups early and links rows as
 * dependents. Edits go through setProjectOptionValue or setProjectOptionEnabled, which validate,
 * write to the settings copy, the time ID or the working interval, and then cascade to dependent
 * rows. Nothing reaches the project until saveOptions runs its pre-save checks, writes the
 * settings copy and applies dirty time ID rows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.RemoveAllOverrides;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindow;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The class instance is the model for the ProjectSettings tables.  It is responsible for processing and validating all data
 * that can be modified in the ProjectSettingsPanel instance.  This instance does not create the TableModel instances but
 * creates their model instances.  These model instances are created by the PSModel and passed to the TableModels.  Only one
 * PSModel instance is created for all TableModels that are displayed in ProjectSettingsPanel.
 */
public class PSModel
{
    /**
     * Group ids are row indexes into both propertyNames and groupNames, so their order must match
     * those arrays: 0 is the data preparation row, 7 the time ID row and 10 the combined model
     * row.
     */
    public static final int DATA_PREPARATION_GROUP = 0;
    public static final int DIAGNOSTICS_GROUP = 1;
    public static final int MODELS_GROUP = 2;
    public static final int FORECASTS_GROUP = 3;
    public static final int RECONCILIATION_GROUP = 4;
    public static final int DATASET_GROUP = 5;
    public static final int HIERARCHY_GROUP = 6;
    public static final int TIME_ID_GROUP = 7;
    public static final int DEPENDENT_VARIABLE_GROUP = 8;
    public static final int MODEL_SELECTION_GROUP = 9;
    public static final int COMBINED_MODEL_GROUP = 10;
    
    /**
     * Codes a caller reads through getPostUpdateAction after an edit and clears with
     * resetPostUpdateAction; in this class allowNegativeForecastCheck sets the negative overrides
     * warning.
     */
    public static final int POST_UPDATE_NONE = 0;
    public static final int POST_UPDATE_SHOW_EQUAL_SPLIT_MESSAGE = 1;
    public static final int POST_UPDATE_NEGATIVE_OVERRIDES_WARNING = 2;
    public static final int POST_UPDATE_SHOW_INVALID_INTERVAL_MESSAGE = 3;
    
    /**
     * Matches the literal 10000 used as the upper bound of the SeasonalCycleLength row in
     * getSettingsForTimeID.
     */
    public static final int SEASONAL_CYCLE_LENGTH_MAX = 10000;
    /**
     * Resource keys are built as RBPREFIX + key + RBSUFFIX; for a setting S with list value V,
     * processConstraints looks up "PSModel.S.V.txt".
     */
    private static final String RBPREFIX = "PSModel.";
    private static final String RBSUFFIX = ".txt";
    /**
     * Raw transform values checked by checkTransformOptions after any localized label has been
     * mapped back through the setting's cross reference.
     */
    private static final String TRANSFORM_TYPE_BOXCOX = "BOXCOX";
    private static final String TRANSFORM_TYPE_NONE = "NONE";
    /**
     * Starts as POST_UPDATE_NONE in each constructor and stays set until resetPostUpdateAction is
     * called.
     */
    private int postUpdateAction;
    
    /**
     * Set to true by setDisaggregationMethodtoUpdated.
     */
    private boolean disaggregationMethodChanged = false;
    /**
     * Set when an edit to the Interval, Multiplier or Shift row changes the working interval;
     * doRemoveAllOverridesCheck clears it and removes overrides during save, but only when
     * actionSource is set.
     */
    private boolean removeAllOverrides = false;
    /**
     * Component whose window becomes the parent of dialogs; the code casts it to JComponent, and
     * popupMesssageDialog falls back to no parent when it is null.
     */
    private Object actionSource;
    /**
     * A single space marks the no time ID choice in the Variable row's list and is compared
     * against the selected value in setTimeIDValue.
     */
    public static final String TIMEID_NONE = " ";      //$NON-NLS-1$
    //localised strings of the property package
    private static ResourceBundle rb = ResourceBundle.getBundle
    ("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");


    
    /**
     * Constants for labels that can appear in the project settings tables
     */
    public static final String DATA_PREPARATION_LABEL = "DATA_PREPARATION_LABEL"; //$NON-NLS-1$
    /**
     * These label names have no procedure setting of their own, so getProcedureSettingsForGroup
     * recognises them through labelsList and shows them as type 11 placeholder rows.
     */
    private static final String MODEL_GENERATION_LABEL = "MODEL_GENERATION_LABEL"; //$NON-NLS-1$
    private static final String SYSTEM_GENERATION_LABEL = "SYSTEM_GENERATION_LABEL"; //$NON-NLS-1$
    private static final String OUTLIERS_LABEL = "OUTLIERS_LABEL"; //$NON-NLS-1$
    private static final String DIAGNOSTICS_LABEL = "DIAGNOSTICS_LABEL"; //$NON-NLS-1$
    private static final String MODEL_SELECTION_LABEL = "MODEL_SELECTION_LABEL"; //$NON-NLS-1$
    private static final String FORECAST_LABEL = "FORECAST_LABEL"; //$NON-NLS-1$
    /**
     * A name equal to this constant becomes a type 17 placeholder row in
     * getProcedureSettingsForGroup.
     */
    private static final String SEPARATOR = "PSMODEL_SEPARATOR"; //$NON-NLS-1$
    /**
     * Holds every label name, including DATA_PREPARATION_LABEL, so contains() on labelsList can
     * tell label rows from setting names.
     */
    private static final String[] labels = { MODEL_GENERATION_LABEL, SYSTEM_GENERATION_LABEL, OUTLIERS_LABEL, DIAGNOSTICS_LABEL, MODEL_SELECTION_LABEL, FORECAST_LABEL, DATA_PREPARATION_LABEL };
    /**
     * Fixed-size list view over labels, used only for contains() lookups.
     */
    private static final Collection labelsList = Arrays.asList(labels);

    /**
     * Arrays of Strings that correspond to the names of the ProcedureSettings that can be modified in the tables
     * presented in ProjectSettings panel.
     */
    private static final String[][] propertyNames = {
        {DATA_PREPARATION_LABEL, "MissingOption", "TrimMissOption", "ZeroMissOption",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "StartOption"},     //$NON-NLS-1$
        {DIAGNOSTICS_LABEL, "IntermittencyTestOption", "SeasonalityTestOption",  //$NON-NLS-1$ //$NON-NLS-2$
        "MinObsSeasonalOption", "MinObsTrendOption", "MinObsNonMeanOption",   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "TransformTypeOption", "TransformBoxcoxOption", "TESTINPUTOption",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "TransformTransoptOption", OUTLIERS_LABEL, //$NON-NLS-1$
        "DetectOutliersOption", "MaxNumOutlierOption",            //$NON-NLS-1$ //$NON-NLS-2$
        "OutlierCutoffOption", "MaxPctOutlierOption"},        //$NON-NLS-1$ //$NON-NLS-2$
        {MODEL_GENERATION_LABEL, "UseARIMAXOption", "Identify",  //$NON-NLS-1$ //$NON-NLS-2$
        "UseESMOption", "UseUCMOption", "SelectionListOption", "UseEsmOnlyAtLevel"},   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {FORECAST_LABEL, "LeadOption", "BackOption", "AlphaOption",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "DoNotAllowNegativeForecast", "CreateOutcomponentDataSet"},  //$NON-NLS-1$ //$NON-NLS-2$ 
        {"Reconciliation"},        //$NON-NLS-1$
        {"DataSet"},        //$NON-NLS-1$
        {"Hierarchy"},        //$NON-NLS-1$
        {"Variable", "Interval", "Weekend", "Multiplier", "Shift", "SeasonalCycleLength","Format"},      //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        {"Variables"},        //$NON-NLS-1$
        {MODEL_SELECTION_LABEL, "HoldoutOption", "HoldoutPercentOption", "CriterionOption"},     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {"UseCOMBINEOption"}} ;   //$NON-NLS-1$
    
    /**
     * Index-aligned with the group constants; getPSGroup checks ids against its length, while
     * getPSGroupName indexes it without a check.
     */
    private static final String[] groupNames = {
        "DATA_PREPARATION_GROUP",        //$NON-NLS-1$
        "DIAGNOSTICS_GROUP",        //$NON-NLS-1$
        "MODELS_GROUP",            //$NON-NLS-1$
        "FORECASTS_GROUP",        //$NON-NLS-1$
        "RECONCILIATION_GROUP",        //$NON-NLS-1$
        "DATASET_GROUP",        //$NON-NLS-1$
        "HIERARCHY_GROUP",            //$NON-NLS-1$
        "TIME_ID_GROUP",        //$NON-NLS-1$
        "DEPENDENT_VARIABLE_GROUP", //$NON-NLS-1$
        "MODEL_SELECTION_GROUP", "COMBINED_MODEL_GROUP"};            //$NON-NLS-1$   //$NON-NLS-2$

    /**
     * Null when the model is built from a DataSpecificationHolder alone; saveOptions then saves
     * the holder directly instead of going through the project.
     */
    private ForecastingProjectHolder project;
    /**
     * Working copy from makeCopy, edited in place until saveOptions or saveProcedureSettings
     * writes it back; it stays null in the holder-only constructor, so procedure setting groups
     * return null.
     */
    private ProcedureSettings settings;
    /**
     * Passed to every DataSpecProjectOption; when true, saveOptions skips writing the data
     * specification and shouldResynch returns false.
     */
    private boolean isNewProject;
    /**
     * -1 means nothing recorded; saveOptions stores the highest dirty procedure of the settings
     * copy and resynch resets it to -1.
     */
    private int dirtyStatus = -1;
    
    /*
     *  a Map that keeps track of the all the groups of TableData displayed in the ProjectSettings tables
     */
    private Map groups;
    
    /*
     * The holder for the DataSpecification of this project
     */
    private DataSpecificationHolder dataSpecHolder;
    /**
     * Current time ID, or null for none; createTimeIDOption reloads it from the holder every time
     * the time ID group is built, and setTimeIDValue replaces it when the Variable row changes.
     */
    private TimeID timeID;
    
    /**
     * Working interval that the Multiplier, Shift, Weekend and Interval rows edit and that
     * updateOption reads to refresh row values; saveTimeIDSettings applies it to the time ID when
     * an interval row is dirty.
     */
    private TimeInterval tempTimeInterval ;
    /**
     * Reset to false each time the time ID group is built.
     */
    private boolean noneIntervalDetected;
    
    /**
     * -1 unless the third constructor sets it; DATA_PREPARATION_GROUP makes saveOptions skip the
     * time ID rows, and -3 suppresses both the negative overrides warning and the data
     * specification save.
     */
    private int group = -1;
    
    /**
     * Constructs the model using the data specification holder
     * 
     * @param dataSpecHolder DataSpecificationHolder
     */
    public PSModel(boolean isNewProject, DataSpecificationHolder dataSpecHolder)
    {
        
        // No settings copy or project exists in this form, so only the data specification and time
        // ID groups can be built.
        this.isNewProject = isNewProject;
        
        groups = new HashMap();
        this.dataSpecHolder = dataSpecHolder;
        timeID = dataSpecHolder.getTimeID();
        this.postUpdateAction = POST_UPDATE_NONE;
        
        // Must run after timeID is assigned, because the working interval is derived from it.
        createTempTimeInterval();
    }


    /**
     * Constructs the model using the project
     * 
     * @param project ForecastingProjectHolder
     */
    public PSModel(boolean isNewProject, ForecastingProjectHolder project)
    {
        // Same setup as the three-argument constructor except that group stays -1, so saves
        // include time ID rows and may write the data specification.
        this.project = project;
        this.isNewProject = isNewProject;
        
        groups = new HashMap();
        
        // A ForecastingException here stops the rest of the setup, so constraints and dependent
        // links may be missing after the error is reported.
        try
        {
            // Make a copy to hold the changed setting values. Project settings
            // get saved only explicitly on project settings panel OK pressed
            this.settings = this.project.getProcedureSettings().makeCopy();
    
            dataSpecHolder = this.project.getDataSpecificationHolder();
            timeID = dataSpecHolder.getTimeID();
            this.postUpdateAction = POST_UPDATE_NONE;
            
            createTempTimeInterval();
    
            // Cross references are built on the copy before any rows exist, so rows made later see
            // localized list values.
            ProcedureSetting[] procedureSettings = settings.getSettings();
    
            // Build the localized cross references of the list settings
            for (int i = 0; i < procedureSettings.length; i++)
            {
                processConstraints(procedureSettings[i]);
            }
    
            // Builds and caches the model selection, models, diagnostics and forecasts groups and
            // links their dependents; later getPSGroup calls return these same lists.
            adjustSettings(PSModel.MODEL_SELECTION_GROUP);
        }
        catch (ForecastingException e)
        {
            // popupMesssageDialog shows a dialog only if the central error handler did not take
            // the exception.
            if (!ApplicationErrorHandler.handleException(e))
                popupMesssageDialog(e);
        }
    }
    
    
    /**
     * Constructs the model using the project
     * 
     * @param project ForecastingProjectHolder
     */
    public PSModel(boolean isNewProject, ForecastingProjectHolder project, int group)
    {
        this.project = project;
        // Stored for saveOptions and allowNegativeForecastCheck; the rest matches the two-argument
        // project constructor.
        this.group = group;
        this.isNewProject = isNewProject;
        
        groups = new HashMap();
        
        try
        {
            // Make a copy to hold the changed setting values. Project settings
            // get saved only explicitly on project settings panel OK pressed
            this.settings = this.project.getProcedureSettings().makeCopy();
    
            dataSpecHolder = this.project.getDataSpecificationHolder();
            timeID = dataSpecHolder.getTimeID();
            this.postUpdateAction = POST_UPDATE_NONE;
            
            createTempTimeInterval();
    
            ProcedureSetting[] procedureSettings = settings.getSettings();
    
            // Build the localized cross references of the list settings
            for (int i = 0; i < procedureSettings.length; i++)
            {
                processConstraints(procedureSettings[i]);
            }
    
            adjustSettings(PSModel.MODEL_SELECTION_GROUP);
        }
        catch (ForecastingException e)
        {
            if (!ApplicationErrorHandler.handleException(e))
                popupMesssageDialog(e);
        }
    }    

    /**
     * Retrieves the group of ProjectOptions indicated by the group value
     * 
     * @param group the value that identifies the group to return
     * @return List the list of ProjectOption objects to display for the requested group
     */
    public List getPSGroup(int group)
    {
        
        // Ids outside 0 to 10 return null instead of throwing.
        if (group < 0 || group >= groupNames.length)
        {
            return null;
        }
        
        // A cached list is returned as is, so callers share the same row objects and any
        // dependents already linked among them.
        Object ret = groups.get(new Integer(group));
        
        if (ret != null)
        {
            return (List)ret;
        }
        
        // Cases fall through: the six procedure setting groups share getProcedureSettingsForGroup,
        // and the four data specification groups share getSettingsForDataspecGroup, which does not
        // cache, so each call there creates new rows.
        switch (group)
        {
            case DATA_PREPARATION_GROUP:
                
            case DIAGNOSTICS_GROUP:
                
            case MODEL_SELECTION_GROUP:
                
            case COMBINED_MODEL_GROUP :
                
            case MODELS_GROUP:
                
            case FORECASTS_GROUP:
                // Only the holder-only constructor leaves settings null.
                if (settings == null)
                    return null;
                return getProcedureSettingsForGroup(group);
                
            case DATASET_GROUP:
                // create ProjectOption data for Dataset group
                
            case HIERARCHY_GROUP:
                // create project option data for Hierarchy group
                
            case RECONCILIATION_GROUP:
                // create ProjectOption data for reconciliation group
                
            case DEPENDENT_VARIABLE_GROUP:
                // create ProjectOption data for Dependent Variable group
                return getSettingsForDataspecGroup(group);
                
            case TIME_ID_GROUP:
                // Building this group also reloads timeID from the holder.
                return getSettingsForTimeID();
        }
        
        return null;
    }
    
    public String getPSGroupName(int group)
    {
        // No range check; ids outside 0 to 10 throw ArrayIndexOutOfBoundsException.
        return groupNames[group];
    }
    
    private void createTempTimeInterval()
    {
        //create the temp time interval which will always be valid
        try
        {
            if(timeID != null)
            {
                TimeInterval interval = timeID.getTimeInterval();
                // A time ID without an interval, or with a none interval, gets a working interval
                // built from its tid info; otherwise the working interval is built from its
                // current interval.
                if(interval == null || interval.isNone())
                {
                    tempTimeInterval = TimeIntervalFactory.createInstance(timeID.getTidInfo());
                }
                else
                {
                    tempTimeInterval = TimeIntervalFactory.createInstance(interval); 
                }
            }
            else
                tempTimeInterval = TimeIntervalFactory.createInstance();
        }
        catch (TimeIntervalException e)
        {
            // On failure the field keeps its previous value, which is null if this happens during
            // construction.
            if (!ApplicationErrorHandler.handleException(e))
                popupMesssageDialog(new ForecastingException(e));
        }
    }

    /**
     * Gets a list of ProcedureSettings to be displayed in a  table in the ProjectSettings Panel.  The specific ProcedureSettings
     * to display in a given table are specified by the propertyNames multiarray
     * 
     * @param groupID the identifier indicting a particular group of ProcedureSettings displayed in a table
     */
    private List getProcedureSettingsForGroup(int groupID)
    {
        // Walks the group's row in propertyNames order, so rows appear in that order and each name
        // becomes at most one row.
        List retList = new ArrayList();
        
        ProjectOption retOption = null;
        
        for (int i=0; i<propertyNames[groupID].length; i++)
        {
            // Accumulation is backed by the data specification, not by a procedure setting.
            if(propertyNames[groupID][i].equals("Accumulation"))
            {
                //handle as DataSpecOption
                retOption = getDataSpecProjectOption(propertyNames[groupID][i]);  
                retList.add(retOption);
            }
            else
            {
                // Names with no setting in the copy fall through to the label and separator
                // checks; a name that matches neither is skipped with no row.
                ProcedureSetting setting = settings.getProcedureSetting(propertyNames[groupID][i]);
                if (setting != null) 
                {
                    String name = setting.getName();
                    
                    // Start and end dates become type 8 rows that also carry the opposite bound of
                    // the range.
                    if (name.equals("StartOption") || setting.getName().equals("EndOption"))
                    {
                        retOption = addDateTimeFixedOption(setting);  
                    }
                    else if (name.equals("DoNotAllowNegativeForecast"))
                    {
                        // Type 13 is the row whose enabled state setProjectOptionEnabled stores
                        // inverted.
                        retOption = new PSProjectOption(setting, 13);  
                    }
                    else if(name.equals("CreateOutcomponentDataSet"))
                    {
                        // Type 1 makes updateDependents copy this row's enabled state to its
                        // dependents.
                        retOption = new PSProjectOption(setting, 1);  
                    }
                    
                    else if(name.equals("UseEsmOnlyAtLevel"))
                    {
                        try
                        {
                            // Built as a type 22 data specification row so it can reflect whether
                            // a hierarchy exists.
                            boolean hierachyPresent = dataSpecHolder.isHierarchyPresent();
                            retOption = new DataSpecProjectOption(
                                dataSpecHolder, 22, name,
                                    setting.isEnabled(), setting.getValueAsString(), hierachyPresent);
                        }
                        catch (DataSpecificationException e1)
                        {
                            if (!ApplicationErrorHandler.handleException(e1))
                                popupMesssageDialog(new ForecastingException(e1));
                        }
                    }
                    else if(name.equals("UseCOMBINEOption"))
                    {
                        // Fixed type 23 regardless of the setting's own type.
                        retOption = new PSProjectOption(setting, 23);
                    }
                    else
                    {
                        // Other settings keep their own type, which drives checkValueValid.
                        retOption = new PSProjectOption(setting, setting.getType());  
                        
                        // TESTINPUTOption gets a label-to-value map here when processConstraints
                        // found no localized keys; keys use the upper-cased value, e.g. value v
                        // looks up "PSModel.V.txt", and a missing key throws
                        // MissingResourceException.
                        if(retOption.getName().equals("TESTINPUTOption") && retOption.getConstraintXref() == null)
                        {
                            
                            Map constraintMap = new TreeMap();
                            Object[] stringValues = ((StringOptionConstraint)retOption.getConstraint()).getValues().toArray();
                            for(int j = 0; j < stringValues.length; j++)
                                constraintMap.put(rb.getString(RBPREFIX+stringValues[j].toString().toUpperCase()+RBSUFFIX), stringValues[j]);
                            
                            retOption.setConstraintXref(constraintMap);
                            
                        }
                    }
                    // Added even if the UseEsmOnlyAtLevel branch failed to build a row.
                    retList.add(retOption);
                }
                else if (labelsList.contains(propertyNames[groupID][i]))
                {
                    // It is a display label, provide them as
                    // PlaceholderProjectoption
                    retOption = new PlaceholderProjectOption(
                        propertyNames[groupID][i], 11);
                    // Label placeholder rows have type 11.
                    retList.add(retOption);
                }
                else if(propertyNames[groupID][i].equals(SEPARATOR))
                {
                    retOption = new PlaceholderProjectOption(
                            SEPARATOR, 17);
                    retList.add(retOption);
                }
            }
            
            
        }

        // Cached by group id, so later getPSGroup calls return this list.
        groups.put(new Integer(groupID), retList);
        
        return retList;
    }
    
    
    /**
     * Pushes a new format into the Format row's extra value inside the cached time ID group; if
     * that group has not been built yet, nothing happens.
     */
    private void updateDefaultValue(Object value)
    {
        List timeidSettings = (List)groups.get(new Integer(TIME_ID_GROUP));
        if (timeidSettings != null)
        {   
            Iterator itr = timeidSettings.iterator();
            
            while(itr.hasNext())
            {
                ProjectOption option = (ProjectOption)itr.next();
                if(option.getName().compareTo("Format") == 0)
                    ((TimeIDProjectOption)option).setExtraSettingValue(value);
            }
        }
    }

    /**
     * Gets the List of ProjectOptions to be displayed in the TimeID table of the ProjectSettingsTabbedPanel.
     * 
     * @return List the list of ProjectOptions to be displayed in the TimeID table
     */
    private List getSettingsForTimeID()
    {
        // Rows are added in the order Variable, Interval, Weekend, Multiplier, Shift,
        // SeasonalCycleLength, Format; saveTimeIDOptionsCompulsorily relies on the Variable row
        // being first.
        List retList = new ArrayList();
        TimeIDProjectOption newOption = null;
        // Created first because it reloads timeID from the holder, and the rows built after it
        // read that field.
        TimeIDProjectOption timeIDOption = createTimeIDOption();
        
        TimeIDProjectOption formatOption = createFormatOption(timeID);
        
        
        noneIntervalDetected = false;
        
        TimeIDProjectOption intervalOption = createIntervalOption(timeID);
        
        // The Variable row ends up with every other time ID row as a dependent, so choosing a new
        // variable refreshes all of them through updateOption.
        timeIDOption.addDependent(intervalOption);
        retList.add(timeIDOption);
        
        intervalOption.addDependent(formatOption);
        timeIDOption.addDependent(formatOption);
        
        // Start and end date rows are linked only if the data preparation group is already cached;
        // otherwise an interval change cannot refresh them.
        Object dataPrepGroup = groups.get(new Integer(DATA_PREPARATION_GROUP));
        if (dataPrepGroup != null)
        {
            List dataPrepList = (List)dataPrepGroup;
            Iterator iter = dataPrepList.iterator();
            ProjectOption currOption = null;
            
            // Get the date-time-fixed options and add to intervalOption
            while(iter.hasNext())
            {
                currOption = (ProjectOption)iter.next();
                if (currOption.getName().equals("StartOption") || currOption.getName().equals("EndOption"))
                {
                    intervalOption.addDependent(currOption); 
                }
            }
        }
        retList.add(intervalOption);

        newOption = createWeekendOption(timeID);
        newOption.addDependent(formatOption);
        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
        
        retList.add(newOption);
        
        // Initial values come from the working interval, and both rows are enabled only when
        // shouldEnable finds a time ID and a non-none interval.
        int multiplier = tempTimeInterval.getMultiplier();
        
        newOption = new TimeIDProjectOption
        ("Multiplier",shouldEnable(), multiplier, 1, Integer.MAX_VALUE, 1);   //$NON-NLS-1$
        
        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
        retList.add(newOption);
        
        int shift = tempTimeInterval.getShift();
        newOption =  new TimeIDProjectOption
        ("Shift", shouldEnable(), shift, 0, Integer.MAX_VALUE, 1);            //$NON-NLS-1$
        
        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
        retList.add(newOption);
        
        //seasonality related settings        
        if(timeID != null && timeID.getTimeInterval() != null && !timeID.getTimeInterval().isNone())
        {
            newOption = new TimeIDProjectOption
            ("SeasonalCycleLength", true, timeID.getSeasonality(), 1, 10000, 1);   //$NON-NLS-1$
        }
        else
        {
            //when create new interval, the default made should be the current seasonality
            newOption = new TimeIDProjectOption
            ("SeasonalCycleLength", false, tempTimeInterval.getSeasonality(), 0, 10000, 1);   //$NON-NLS-1$
            newOption.setDirty(true);
        }
        
        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
    
        retList.add(newOption);
            
        retList.add(formatOption);


        // Cached like the procedure groups, so saveTimeIDSettings and updateDefaultValue find
        // these rows later.
        groups.put(new Integer(TIME_ID_GROUP), retList);
        
        return retList;
        
    }

    /**
     * Gets a list of ProjectOptions to be displayed in a table in the ProjectSettings Panel that are linked to the DataSpecification
     * 
     * @param group the identifier indicting a particular group of ProcedureSettings displayed in a table
     */
    private List getSettingsForDataspecGroup(int group)
    {
        // Each data specification group has exactly one row; any other id gives an empty list.
        List retList = new ArrayList();
        
        
        switch (group)    
        {
                
            case RECONCILIATION_GROUP:
                
                // create ProjectOption data for reconciliation group
                retList.add(getDataSpecProjectOption("Reconciliation"));  
                break;
                
            case DATASET_GROUP:
                // create ProjectOption data for Dataset group
                retList.add(getDataSpecProjectOption("DataSet"));  //$NON-NLS-1$
                break;
                
            case HIERARCHY_GROUP:
                // create project option data for Hierarchy group
                retList.add(getDataSpecProjectOption("Hierarchy"));  //$NON-NLS-1$
                break;
                
                
            case DEPENDENT_VARIABLE_GROUP:
                // create ProjectOption data for Dependent Variable group
                retList.add(getDataSpecProjectOption("Variables")); //$NON-NLS-1$
                break;
        }
        return retList;
    }
    
    /**
     * Maps each supported name to its fixed row type: Accumulation 15, Reconciliation 21, DataSet
     * 18, Hierarchy 19, Variables 20; any other name returns null.
     */
    private ProjectOption getDataSpecProjectOption(String optionName)
    {
        ProjectOption retOption = null;
        
        if(optionName.equals("Accumulation"))
        {
            retOption = new DataSpecProjectOption
            (dataSpecHolder, 15, isNewProject, optionName); 
        }
        else if(optionName.equals("Reconciliation"))
        {
            retOption = new DataSpecProjectOption
            (dataSpecHolder, 21, isNewProject, optionName); 
        }
        else if(optionName.equals("DataSet"))  //$NON-NLS-1$
        {
            retOption = new DataSpecProjectOption
            (dataSpecHolder, 18, isNewProject, optionName); 
        }
        else if(optionName.equals("Hierarchy"))  //$NON-NLS-1$
        {
            retOption = new DataSpecProjectOption
            (dataSpecHolder, 19, isNewProject, optionName); 
        }
        else if(optionName.equals("Variables")) //$NON-NLS-1$
        {
            retOption = new DataSpecProjectOption
            (dataSpecHolder, 20, isNewProject, optionName); 
        }
        

        return retOption;
        
    }
    
    public String[] getGroupNames()
    {
        // Returns a copy, so a caller changing the array leaves groupNames intact.
        String[] retArray = new String[groupNames.length];
        System.arraycopy(groupNames, 0, retArray, 0, groupNames.length);
        return retArray;
    }
    
    /**
     * Stays at the last value passed to the three-argument overload and also affects later
     * two-argument calls; while true, an Interval change skips the check against the data and its
     * warning dialog.
     */
    private boolean isCanceled = false;
    
    public boolean setProjectOptionValue(ProjectOption option, Object value, boolean isCanceled)
    {
        this.isCanceled = isCanceled;
        // The flag has to be stored before delegating, because setTimeIDValue reads the field, not
        // a parameter.
        return setProjectOptionValue(option, value);
    }
    /**
     * Attempts to set new value in the ProjectOption option.  If the new value is not valid it is not set.
     * Upon returning from this method, the TableData class that called this method will refresh its display.
     * 
     * @param option ProjectOption that is changing
     * @param value Object that holds the new value of the ProjectOption
     * @return boolean indiciating if the value was valid and set
     */
    public boolean setProjectOptionValue(ProjectOption option, Object value)
    {
        // Dispatches on category: 1 is a procedure setting, 2 a time ID row, 4 a data
        // specification row; any other category returns false and changes nothing.
        boolean result = false;
        
        Date dateToBeSet = null;        
        
        
        if (option.getCategory() == 1)
        {    // Set the value in the procedure settings
            
            // A start later than the stored end is rejected; after() is strict, so a start equal
            // to the end is accepted.
            if (option.getName().equals("StartOption"))     //$NON-NLS-1$
            {
                dateToBeSet = (Date) value;
                
                // Requires the copy to hold an EndOption setting whose value is a Date.
                if(dateToBeSet.after ((Date)settings.getProcedureSetting("EndOption").getValue())) //$NON-NLS-1$
                {
                    // this is not a valid case
                    result = false;
                }
                else
                {
                    // The setting is enabled before its value is written, so a chosen date always
                    // takes effect.
                    settings.setProcedureSettingEnabled(option.getName(), true);
                    settings.setProcedureSettingValue(option.getName(), dateToBeSet);
                    result = true;
                }
            }
            else if (option.getName().equals("EndOption"))         //$NON-NLS-1$
            {
                dateToBeSet = (Date) value;
                
                // Mirror of the start check: an end earlier than the stored start is rejected, an
                // equal date passes.
                if(dateToBeSet.before ((Date)settings.getProcedureSetting("StartOption").getValue())) //$NON-NLS-1$
                {
                    result = false;
                    // this is not a valid case
                } 
                else
                {
                    settings.setProcedureSettingEnabled(option.getName(), true);
                    settings.setProcedureSettingValue(option.getName(), dateToBeSet);
                    result = true;
                }
            }
            
            else if(option.getName().equals("TransformTypeOption")) //$NON-NLS-1$
            {
                // Written without checkValueValid; checkTransformOptions then turns the Box-Cox
                // and transopt settings on or off to match.
                settings.setProcedureSettingValue(option.getName(), value);
                checkTransformOptions();
                result = true;
            }
            else
            {
                // Doubles from the editor are stored as Float, e.g. 0.05 becomes 0.05f, once the
                // range check has passed.
                if (checkValueValid(option, value))
                {
                    if (value instanceof Double)
                        settings.setProcedureSettingValue(option.getName(), new Float(((Double)value).floatValue()));
                    else
                        settings.setProcedureSettingValue(option.getName(), value);
                    
                    result = true;
                }
            }
            
            
        }
        else if (option.getCategory() == 2)
        {
            // Set the value in the timeID table
            
            if (option.getName().equals("SeasonalCycleLength") || option.getName().equals("Format"))
            {
                // These two rows are not validated here; SeasonalCycleLength is always enabled,
                // while Format is disabled when there is no time ID.
                if(option.getName().equals("Format") && isTimeIDORTimeIntervalMissing())
                    option.setEnabled(false);
                else
                    option.setEnabled(true);
                result = true;
            }
            else
            {
                // setTimeIDValue both validates the value and applies it to the time ID or the
                // working interval.
                result = setTimeIDValue(option, value);
            }
            if(result)
            {
                ((TimeIDProjectOption)option).setValue(value);
            }
        }
        else if(option.getCategory() == 4)
        {
            // A Boolean toggles the setting's enabled state and, when enabling, stores the value
            // mapped through the row's cross reference if it differs from the current one; any
            // other value is a display choice that is mapped through the cross reference and
            // stored.
            if(option.getName().equals("UseEsmOnlyAtLevel"))
            {
                if(value instanceof Boolean)
                {
                    boolean useEsmEnabled = ((Boolean)value).booleanValue();
                    settings.setProcedureSettingEnabled("UseEsmOnlyAtLevel", useEsmEnabled);
                    ((DataSpecProjectOption)option).setExtraSettingValue(value);
                    if(useEsmEnabled && !option.getConstraintXref().get(option.getValue()).equals(settings.getProcedureSettingValue("UseEsmOnlyAtLevel")))
                        settings.setProcedureSettingValue("UseEsmOnlyAtLevel", option.getConstraintXref().get(option.getValue()));
 
                }
                else
                {
                    settings.setProcedureSettingValue("UseEsmOnlyAtLevel", option.getConstraintXref().get(value));
                    ((DataSpecProjectOption)option).setValue(value);
                }
              
                result = true;
            }
        }
        
        
        // Dependents are refreshed only after an accepted change, so a rejected value leaves
        // related rows untouched.
        if (result)
        {
            updateDependents(option);
        }
        
        return result;
        
    }
    
    /**
     * This method returns the ID of the group which has a property with 
     * the propertyName as one of its settings, otherwise returns -1.
     * 
     * @param propertyName
     * @return the group index, or -1 if not found
     */
     int getGroupIndexForProperty(String propertyName)
    {
        // Searches rows in group order with a case-insensitive match and returns the first hit, so
        // label names also resolve: "leadoption" gives 3 and "FORECAST_LABEL" gives 3.
        int grpIndex = -1;
        boolean found = false;
        for (int i = 0; i < propertyNames.length && !found; i++)
        {
            for(int j = 0; j < propertyNames[i].length && !found; j++)
            {    
                if(propertyNames[i][j].equalsIgnoreCase(propertyName)) 
                {
                    grpIndex = i;
                    found = true;
                }
            }
            
        }
        
        return grpIndex;
    }
    
    /**
     * Propagation mutually recurses through setProjectOptionEnabled, which calls back into this
     * method for each dependent, so changes ripple down every level of the graph.
     */
    private void updateDependents(ProjectOption option)
    {
        // Update all the dependent ProjectOptions of this ProjectOption
        
        if(option.getType() == 14)
        {
            // The type 14 hold-out placeholder only passes on its enabled state; its values are
            // not refreshed.
            setDependentEnabledStatus(option);
            return;
        }
        
        if(option.getType() == 1)
        {
            // Type 1 rows pass on their enabled state and then still have their dependents' values
            // refreshed below.
            setDependentEnabledStatus(option);
        }

        
        Iterator iter = option.getDependents().iterator();
        // Only a change to the Variable row makes a dependent Format row take the time ID's own
        // format instead of the working interval's format.
        boolean isTimeidChanged = option.getName().compareTo("Variable") == 0;
        
        while(iter.hasNext())
        {
            updateOption((ProjectOption)iter.next(),isTimeidChanged);
        }
    }
    
    /**
     * Copies the row's enabled state to each dependent through setProjectOptionEnabled, so
     * checkEnabledValid can refuse a dependent, which then keeps its state.
     */
    private void setDependentEnabledStatus(ProjectOption option)
    {
        boolean enabled = option.isEnabled();
        Iterator iter = option.getDependents().iterator();
        ProjectOption dependent;
        while(iter.hasNext())
        {
            dependent = (ProjectOption)iter.next();
            
            setProjectOptionEnabled(dependent, enabled);
        }
    }
    
    /*
     *     Objects need to update should be those other than the name changed 
     */
    private void updateOption(ProjectOption option, boolean isTimeIDChanged)
    {
        
        // Refreshes a dependent row from the working interval and the time ID; names not listed
        // here are left unchanged.
        String name = option.getName();
        if(name.equals("Format"))
        {
            String format = null;
            if(isTimeIDChanged && timeID != null)
                format = timeID.getFormat();
            else
                format = tempTimeInterval.getIntervalFormat();
            ((TimeIDProjectOption)option).setValue(format);
            ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
        }
        else if(name.equals("Interval"))
        {
            ((TimeIDProjectOption)option).setValue(tempTimeInterval.getBaseInterval().getLocalizedName());
            ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
        }
        else if(name.equals("Multiplier"))
        {
            ((TimeIDProjectOption)option).setValue(new Integer(tempTimeInterval.getMultiplier()));
            ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
        }
        else if(name.equals("Shift"))
        {
            ((TimeIDProjectOption)option).setValue(new Integer(tempTimeInterval.getShift()));
            ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
        }
        else if(name.equals("Weekend"))
        {
            ((TimeIDProjectOption)option).setValue(createWeekendArray(tempTimeInterval.getWeekendDays()));
            ((TimeIDProjectOption)option).setEnabled(tempTimeInterval.isWeekday());
        }
        else if(name.equals("SeasonalCycleLength"))
        {
            ((TimeIDProjectOption)option).setValue(new Integer(tempTimeInterval.getSeasonality()));
            ((TimeIDProjectOption)option).setEnabled(!isTimeIDORTimeIntervalMissing());
        }
        
        else if(name.equals("DetectOutliersOption"))
        {
            // The outlier row records whether ARIMAX is enabled, since outlier detection is tied
            // to that model family.
            boolean enabled = settings.getProcedureSetting("UseARIMAXOption").isEnabled();
            
            
            ((PSProjectOption)option).setExtraSettingValue(new Boolean(enabled));
        }
        
    }

/*
 *  index of the disaggregation method which needs to be highlighted
 *  in the drop down combo box
 */
    public void setAllocationOrder(int allocationOrder)
    {
        // Stores the index of the disaggregation method to highlight in its combo box.
        this.allocationOrder = allocationOrder;
    }



    /**
     * -1 until setAllocationOrder is called.
     */
    private int allocationOrder = -1;
    /**
     * Set when a new Variable is chosen; the next Interval edit is then accepted without
     * processing and clears it, so the refresh that follows a variable change does not rebuild the
     * interval.
     */
    private boolean isNewTidSelected;
    /**
     * Attempts to set the enabled state of the TableData row associate with the ProjectOption in the display.  This method will only
     * set the enabled state if the state change indicated by the enabled boolean is valid.  Upon returning from this method the TableData
     * class that called this method will refresh it's display.
     * 
     * @param option ProjectOption that is changing
     * @return boolean indicating if the attempt to set the state of the ProjectOption succeeded
     */
    public boolean setProjectOptionEnabled(ProjectOption option, boolean enabled)
    {
        boolean ret = false;
        
        // A refused state change returns false before anything is written.
        if (!checkEnabledValid(option, enabled))
        {
            return false;
        }
        
        
        // Category 1 writes the enabled flag into the settings copy, category 2 delegates to
        // setTimeIDOptionEnabled, category 3 toggles a placeholder row; anything else returns
        // false.
        if (option.getCategory() == 1)
        {    // Set the state in the procedure settings
            
            // the negative forecast option is stored inverted
            if (option.getType() == 13)
            {
                // Enabling the negative forecast row clears DoNotAllowNegativeForecast, e.g.
                // passing true stores false.
                settings.setProcedureSettingEnabled(option.getName(), !enabled);
            }
            else
            {
                settings.setProcedureSettingEnabled(option.getName(), enabled);
            }
            ret = true;
        }
        else if (option.getCategory() == 2)
        {
            // Set the state in the timeID table
            ret = setTimeIDOptionEnabled((TimeIDProjectOption)option, enabled);
        }
        else if (option.getCategory() == 3)
        {
            ((PlaceholderProjectOption)option).setEnabled(enabled);
            ret = true;
        }
        
        if (ret)
        {
            // Cascades only after an accepted change.
            updateDependents(option);
        }
        
        return ret;
    }
    
    
    ///////////////////////////////////////////////////////////////////////
    // Utility and Private variable validation methods
    ///////////////////////////////////////////////////////////////////////
    
    private boolean checkValueValid(ProjectOption option, Object value)
    {
        // Type 3 accepts Float or Double and type 4 only Integer, with inclusive bounds unless a
        // float bound is excluded, in which case the value must lie strictly inside it. For
        // example, with min 1 and max 10, 10 passes and 11 fails. Type 5 needs the raw string to
        // be one of the constraint values. All other types are accepted unchecked.
        switch (option.getType())
        {
            case 3:
                FloatOptionConstraint floatConst = (FloatOptionConstraint)option.getConstraint();
                float floatValue = Float.NaN;
                if (value instanceof Float)
                    floatValue = ((Float)value).floatValue();
                else if (value instanceof Double)
                    floatValue = ((Double)value).floatValue();
                else
                    return false;
                    
                if ((floatConst.minExcluded ? floatValue > floatConst.getMin() : floatValue >= floatConst.getMin()) &&
                        (floatConst.maxExcluded ? floatValue < floatConst.getMax() : floatValue <= floatConst.getMax()))
                    return true;
                else return false;
            
            case 4:
                IntegerOptionConstraint intConst = (IntegerOptionConstraint)option.getConstraint();
                if (!(value instanceof Integer)) return false;
                
                Integer intValue = (Integer)value;
                if (intValue.intValue() >= intConst.getMin() && intValue.intValue() <= intConst.getMax())
                    return true;
                else return false;
                
            case 5:
                StringOptionConstraint stringConst = (StringOptionConstraint)option.getConstraint();
                String stringValue = value.toString();
                // indexOf compares the string form of value with the raw constraint values, so a
                // localized display label that differs from its raw value is rejected.
                if (stringConst.values.indexOf(stringValue) != -1)
                    return true;
                else
                    return false;
                    
            default:
                return true;
        }
    }
    
    private boolean checkEnabledValid(ProjectOption option, boolean enabled)
    {
        // Turning off ARIMAX, ESM, UCM or the selection list is allowed only while more than one
        // of them is enabled, so at least one model source stays on; turning any of them on is
        // always allowed.
        String name = option.getName();
        if (name.equals("UseARIMAXOption") ||  //$NON-NLS-1$
                name.equals("UseESMOption") ||                    //$NON-NLS-1$ 
                name.equals("UseUCMOption") ||                    //$NON-NLS-1$ 
                name.equals("SelectionListOption")) //$NON-NLS-1$
        {
            if(!enabled)
                return modelGenerationCheck();
            return true;
        }
        else if(name.equals("DoNotAllowNegativeForecast"))
        {
            // Always allowed, but the check may record a warning for the caller.
            return allowNegativeForecastCheck(enabled);
        }
        
            return true;
        }
    
    private boolean modelGenerationCheck()
    {
        // Counts the settings as they are before the change: with only ESM enabled the count is 1,
        // so disabling ESM is refused.
        int count = 0;
        if(settings.getProcedureSetting("UseARIMAXOption").isEnabled())   //$NON-NLS-1$
            count++;
        if(settings.getProcedureSetting("UseESMOption").isEnabled())      //$NON-NLS-1$
            count++;
        if(settings.getProcedureSetting("UseUCMOption").isEnabled())      //$NON-NLS-1$
            count++;
        if(settings.getProcedureSetting("SelectionListOption").isEnabled())     //$NON-NLS-1$
            count++;
        if(count>1)
            return true;
        return false;
    }
    

    private boolean allowNegativeForecastCheck(boolean enabled)
    {
        // Disabling the row means negative forecasts will be disallowed, which flags
        // POST_UPDATE_NEGATIVE_OVERRIDES_WARNING unless the model was built with group -3.
        if(!enabled && group != -3)
        {
            postUpdateAction = POST_UPDATE_NEGATIVE_OVERRIDES_WARNING; 
        }   
        
        return true;
    }
    
    
    
    private void checkTransformOptions()
    {
        // The stored value may be a localized label; when the setting has a cross reference, the
        // label is mapped back to its raw value, and that value must be a key in the cross
        // reference.
        String optionValue = settings.getProcedureSettingValue("TransformTypeOption").toString();  //$NON-NLS-1$
        
        Map constraintXRef = settings.getProcedureSetting("TransformTypeOption").getConstraintXref();
        if(constraintXRef != null)
            optionValue = constraintXRef.get(optionValue).toString();
        
        // BOXCOX enables both the Box-Cox and transopt settings; NONE or any other value disables
        // Box-Cox and leaves transopt enabled.
        if(optionValue.equals(TRANSFORM_TYPE_BOXCOX))
            setTransformOptions(true, true);
        else if(optionValue.equals(TRANSFORM_TYPE_NONE))
            setTransformOptions(false, true);
        else
            setTransformOptions(false, true);
    
    }
    
    /**
     * Each setting is touched only if its state differs, and a setting missing from the copy is
     * skipped.
     */
    private void setTransformOptions(boolean boxCoxEnabled, boolean transoptEnabled)
    {
        ProcedureSetting setting = null;
        
        setting = settings.getProcedureSetting("TransformTransoptOption");  //$NON-NLS-1$
        if(setting != null)
        {
            if(setting.isEnabled() != transoptEnabled)
                setting.setEnabled(transoptEnabled);
        }
            
        setting = settings.getProcedureSetting("TransformBoxcoxOption");  //$NON-NLS-1$
        if(setting != null)
        {
            if(setting.isEnabled() != boxCoxEnabled)
                setting.setEnabled(boxCoxEnabled);
        }
    }
    
    String getIntervalMessage(int errorCode)
    {
        // Turns an interval error code into a message name and reads its localized text; a missing
        // key throws MissingResourceException.
        String msg = RBPREFIX+com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException.getMessage(errorCode)+RBSUFFIX;
        String ideMessage = rb.getString(msg);
        return ideMessage;
    }
    
    
    private void showTimeidWarningMessage(String timeidName, TimeIdIntervalData intervalData)
    {
        String msg = intervalData.getDiagnosticMessage();
        
        // An empty diagnostic means there is nothing to report, so no dialog is shown.
        if(msg.length() > 0)
        {
            JButton ok_graph_buttons[] = new JButton[1];
            
            //check the received status; offer the graph unless all data matched
            
            if( intervalData.getStatus() != 5000)
            {
                // Any status other than 5000 adds a second button that opens a graph of the time
                // ID against the interval.
                ok_graph_buttons = new JButton[2];
                
                        JButton graphButton =
                        new JButton(rb.getString("TimeIDGraphPanel.graphButton.txt")); //$NON-NLS-1$
                    // The listener closes the warning first and then opens a modal graph dialog
                    // owned by the window containing actionSource, which must be a Dialog for the
                    // cast to succeed.
                    graphButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            SwingUtilities.getWindowAncestor(graphButton).dispose();
                            Window parent = SwingUtilities.getWindowAncestor((JComponent)actionSource);
                            JDialog timeidGraphDialog = new JDialog((Dialog) parent);
                            timeidGraphDialog.setTitle(rb
                                .getString("TimeIDGraphPanel.title.txt")); //$NON-NLS-1$
                            TimeIDGraphPanel graphPanel = new TimeIDGraphPanel(
                                dataSpecHolder);
                            try
                            {
                                WaitWindow
                                .setBusy(
                                    true,
                                    rb.getString("TimeIDGraphPanel.busyStateIndicator.msg.txt"), parent); //$NON-NLS-1$
                                JComponent contentPane = graphPanel
                                .getGraphPanel(timeidName,
                                    intervalData.getIntervalName());
                                timeidGraphDialog.setContentPane(contentPane);
                                timeidGraphDialog.setModal(true);
                                timeidGraphDialog.pack();
                                
                                // The busy indicator is cleared before setVisible, because a modal
                                // dialog blocks there until it is closed.
                                WaitWindow.setBusy(false);
                                timeidGraphDialog.setLocationRelativeTo((JComponent)actionSource);
                                timeidGraphDialog.setVisible(true);
                            }
                            catch (IntervalDetectionException e1)
                            {
                                // Clears the busy indicator on failure too, so the wait window
                                // cannot stay up.
                                WaitWindow.setBusy(false);
                                popupMesssageDialog(new ForecastingException(e1));
                            }
                        }
                    });
                // OK goes first in the button array and Graph second.
                ok_graph_buttons[1] = graphButton;
            }
            JButton okButton =
                new JButton(rb
                    .getString("TimeIDGraphPanel.ok.txt")); //$NON-NLS-1$
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    SwingUtilities.getWindowAncestor(okButton).dispose();
                }
            });
            // OK receives focus so that Enter dismisses the warning.
            okButton.requestFocusInWindow();
            okButton.grabFocus();
            
            ok_graph_buttons[0] = okButton;
            
            GenericOptionPane.showOptionDialog
            ( SwingUtilities.getWindowAncestor((JComponent)actionSource),msg, rb2.getString("Wizard.errorDialog.title.txt"),
               JOptionPane.WARNING_MESSAGE,
              JOptionPane.DEFAULT_OPTION,
              ok_graph_buttons,null);
        }
    }
    
    
    private TimeID createTimeId(Object value)
    {
        // Returns null if the name is invalid or creating the time ID fails; on success the
        // detected interval is reported through showTimeidWarningMessage before returning.
        TimeID createdTID = null;
        
        if(isSelectionValid((String)value))
        {
            try 
            {
                createdTID = dataSpecHolder.createTimeID((String)value);
                
                TimeIdIntervalData intervalData = createdTID.detectTimeInterval();
    
                showTimeidWarningMessage((String)value, intervalData);
                
            }
            catch (DataSpecificationException e)
            {
                if (!ApplicationErrorHandler.handleException(e))
                {
                    Throwable t = ApplicationErrorHandler.getRootCause(e);
                    if(t instanceof DataSpecificationException)
                    {
                        // A data specification error at the root also clears the current time ID,
                        // so the model falls back to none.
                        timeID = null;
                        GenericOptionPane.showErrorDialog(t.getLocalizedMessage(),rb2.getString("Wizard.errorDialog.title.txt"),t); //$NON-NLS-1$
                    }
                    else
                        GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor((JComponent)actionSource),t.getLocalizedMessage(), 
                        rb2.getString("Wizard.errorDialog.title.txt"),
                        JOptionPane.WARNING_MESSAGE);                                                         //$NON-NLS-1$
                }
            }
            catch (TimeIntervalException e)
            {
                GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor((JComponent)actionSource),ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), 
                rb2.getString("Wizard.errorDialog.title.txt"),
                JOptionPane.WARNING_MESSAGE);                                                         //$NON-NLS-1$
            }
        }
        return createdTID;
    }
    
    
    
    protected boolean isSelectionValid(String name)
    {
        // A null name passes; other names are trimmed and validated, and an invalid one shows the
        // validator's message and returns false.
        if(name != null)
        {
            try
            {
                VariableAndModelNameValidator.validate(name.trim());
            }
            catch (VariableNameException e)
            {
                /*
                 *     show message regarding correct format
                 */
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor((JComponent)actionSource), 
                    ApplicationErrorHandler.getRootCause(e).getLocalizedMessage());
                return false;
            }
        }
        
        return true;
    }
    
    
    private boolean setTimeIDValue(ProjectOption option, Object value)
    {

        // Each branch returns whether the edit is accepted; setProjectOptionValue then stores the
        // value in the row and refreshes dependents.
        String name = option.getName();
        
        if(name.equals("Variable"))  //$NON-NLS-1$
        {
            // Work happens only when there is no time ID or the selected name differs from its
            // system name.
            if(timeID == null || timeID.getSystemName().compareTo(value.toString()) !=0)
            {
                isNewTidSelected = true;
                //TODO: if a new variable is selected, then the interval related 
                //info should also be reset ...how to do that?

                TimeID newTimeID = null;
                
                // Reloads from the holder first, so a time ID the holder already has is not
                // recreated.
                if(timeID == null)
                    timeID = dataSpecHolder.getTimeID();

                // From none to a real variable: the new time ID is created, and a failure rejects
                // the edit.
                if(timeID==null && ((String)value).compareTo(TIMEID_NONE) !=0)
                { 
                    newTimeID = createTimeId(value);
                    if(newTimeID == null)
                        return false;
                    timeID = newTimeID;
                }
                else if(timeID != null && timeID.getSystemName().compareTo(value.toString()) !=0)
                {   
                    if(((String)value).compareTo(TIMEID_NONE) !=0)
                    {
                        // The new time ID is created before the old variable is deassigned, so a
                        // failed creation leaves the old assignment in place.
                        newTimeID = createTimeId(value);
                        if(newTimeID == null)
                            return false;
                        try
                        {
                            dataSpecHolder.deAssignVariable(timeID.getSystemName());
                        }
                        catch (DataSpecificationException e)
                        {
                            return false;
                        }
                        timeID = newTimeID;
                    }
                    else
                    {
                        // Choosing the none entry deassigns the current variable and clears the
                        // time ID.
                        try
                        {
                            dataSpecHolder.deAssignVariable(timeID.getSystemName());
                            timeID = null;
                        }
                        catch (DataSpecificationException e)
                        {
                            return false;
                        }
                    }
                }
                else if(timeID != null && timeID.getSystemName().compareTo(value.toString()) ==0)
                {    // selecting the same value
                    // After the reload, the holder's time ID may already be the chosen variable,
                    // so nothing is rebuilt.
                    return true;
                }
                
                // The working interval is rebuilt from the new time ID, and the Format row's
                // default follows that time ID's interval format.
                createTempTimeInterval();
                if(timeID != null)
                {
                    TimeInterval ti = timeID.getTimeInterval();
                    if(ti != null)
                        updateDefaultValue(ti.getIntervalFormat());
                }
                
                return true;
                
            }
            
            // the same variable is already the time ID
            return true;
        }
        else if(name.equals("Interval")) //$NON-NLS-1$
        {
            // Consumes the flag set by the Variable branch, accepting this one Interval edit
            // without changing anything.
            if(isNewTidSelected)
            {
                isNewTidSelected = false;
                return true;
            }
            try
            {
                String interval = null;
                // The value is looked up in the row's cross reference; if it is absent, the
                // value's own text is used as the interval.
                Object convertedInterval = option.getConstraintXref().get(value.toString());
                if(convertedInterval == null)
                    interval = value.toString();
                else
                    interval = convertedInterval.toString();
                
                if(timeID == null)
                    timeID = dataSpecHolder.getTimeID();
                TimeInterval newTimeInterval = TimeIntervalFactory.createInstance(
                    interval, timeID.getTidInfo());
                
                // A none or missing interval is accepted without changing anything.
                if(newTimeInterval == null || newTimeInterval.isNone())
                    return true;
                
                
                // Only a different interval is applied: it is checked against the data unless the
                // edit was canceled, set on the time ID at once, made the working interval, given
                // its default format in the Format row, and overrides are flagged for removal at
                // save.
                if(!tempTimeInterval.equals(newTimeInterval))
                {
                    if(!isCanceled)
                    {
                        TimeIdIntervalData intervalData = timeID.validateIntervalAgainstData(newTimeInterval);
                        showTimeidWarningMessage(timeID.getSystemName(), intervalData);
                        
                    }
                    timeID.setTimeInterval(newTimeInterval);
                    
                    tempTimeInterval = newTimeInterval;
                    updateDefaultValue(tempTimeInterval.getDefaultFormat());
                    
                    removeAllOverrides = true;
                    
                    //interval enabled..
                    option.setEnabled(true);
                }

            }
            catch(IntervalParsingException ipe)
            {
                // A parse error is reported and the edit rejected.
                popupMesssageDialog(new ForecastingException(ipe));
                return false;
            }
            catch(TimeIntervalException e)
            {
                // While the working interval is none, other interval errors are swallowed and
                // the edit still counts as accepted.
                if(!tempTimeInterval.isNone())
                {
                
                    popupMesssageDialog(new ForecastingException(e));
                    option.setEnabled(false);
                    return false;
                 }
            }
              
            option.setEnabled(true);
            
            return true;
            
            
            
        }
        else if(name.equals("Multiplier")) //$NON-NLS-1$
        {
            // The row's enabled state follows whether a time ID exists.
            if(isTimeIDORTimeIntervalMissing())
            {
                option.setEnabled(false);
            }
            else
            {
                option.setEnabled(true);
            }
            
            boolean multiplierChanged = false;
            
            try
            {
                // The change is detected before setMultiplier, so the overrides flag is raised
                // only for a real change.
                if(tempTimeInterval.getMultiplier() != ((Integer)value).intValue())
                {
                    multiplierChanged = true;
                }
                
                tempTimeInterval.setMultiplier((Integer)value);
                // Validated against the time ID's tid info, or against null when there is no time
                // ID.
                tempTimeInterval.validate(timeID == null ? null : timeID.getTidInfo());
                
            }
            catch(IntervalParsingException e2)
            {
                return false;
            }
            catch (TimeIntervalException e)
            {
                return false;
            }
            
            if(multiplierChanged)
            {
                removeAllOverrides = true;
            }
            
            return true;
            
            
            
        }
        else if(name.equals("Shift")) //$NON-NLS-1$
        {
            if(isTimeIDORTimeIntervalMissing())
            {
                option.setEnabled(false);
            }
            else
            {
                option.setEnabled(true);
            }
            
            // Despite its name, this flag records a shift change here.
            boolean multiplierChanged = false;
            try
            {
                int shiftValue = ((Integer)value).intValue();
                // Values above the working interval's maximum shift are rejected before anything
                // changes, e.g. a maximum of 6 refuses 7.
                if(shiftValue > tempTimeInterval.getMaxShift())
                    return false;
                
                if(tempTimeInterval.getShift() != shiftValue)
                {
                    multiplierChanged = true;
                }
                
                tempTimeInterval.setShift(shiftValue);
                tempTimeInterval.validate(timeID == null ? null : timeID.getTidInfo());
            }
            catch(IntervalParsingException e3)
            {
                return false;
            }
            catch (TimeIntervalException e)
            {
                return false;
            }
            
            if(multiplierChanged)
            {
                removeAllOverrides = true;
            }
            
            return true;
            
        }
        else if(name.equals("Weekend")) //$NON-NLS-1$
        {
            
            if(isTimeIDORTimeIntervalMissing())
            {
                option.setEnabled(false);
            }
            else
            {
                option.setEnabled(true);
            }
            
            
            try
            {
                // The seven flags become a digit string, e.g. first and last days set gives "17".
                String weekend = createWeekendString((boolean[])value);
                
                tempTimeInterval.setWeekendDays(weekend);
                tempTimeInterval.validate(timeID == null ? null : timeID.getTidInfo());
                
                return true;
            }
            catch(IntervalParsingException e3)
            {
                return false;
            }
            catch (TimeIntervalException e)
            {
                return false;
            }
            
            
        }
        
        // Rows without a branch above are rejected.
        return false;
    }
    
    
    
    public boolean shouldDeleteOverride(Object value)
    {
        // True whenever value differs from either the working multiplier or the working shift;
        // false only when both equal value.
        return tempTimeInterval.getMultiplier() != ((Integer)value).intValue() ||
        tempTimeInterval.getShift() != ((Integer)value).intValue();
    }
    
    private boolean isTimeIDORTimeIntervalMissing()
    {
        // True exactly when there is no time ID; the interval itself is not examined.
        if(timeID == null )
            return true;
        else
            return false;
    }
    
    private boolean setTimeIDOptionEnabled(TimeIDProjectOption option, boolean enabled)
    {

        // The requested state is ignored: time ID rows are enabled exactly when a time ID exists,
        // and the change always counts as accepted.
        if (timeID != null)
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
    
    
    public boolean saveTimeIDOptionsCompulsorily(boolean shouldValidate) throws IntervalDetectionException,
    ForecastingException
    {    
        // Builds the time ID group if needed, which reloads timeID, and marks the Variable row,
        // which is first in the list, dirty so it is saved.
        List list = getPSGroup(TIME_ID_GROUP);

        ((TimeIDProjectOption) list.get(0)).setDirty(true);

        // Without a time ID, or with a missing or none working interval, false is returned without
        // saving; the error dialog appears only when shouldValidate is true.
        if (timeID == null)
        {
            return false;
        }
        else if(tempTimeInterval == null || tempTimeInterval.isNone())
        {
            if(shouldValidate)
                GenericOptionPane.showErrorDialog(rb2.getString("DataVariableCard.UnableToDetermineInterval.txt"), //$NON-NLS-1$ 
                rb2.getString("Wizard.errorDialog.title.txt"), //$NON-NLS-1$
                null);
                                 
            return false;
        }
        
        return saveOptions(true);
    }
    
    
    

    
    /**
     * Wizard resources supply dialog titles and some messages used here.
     */
    private ResourceBundle rb2 = ResourceBundle.getBundle
    ("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
    
    
    public void popupMesssageDialog(ForecastingException e)
    {
        // The warning dialog is shown only if the central error handler did not take the
        // exception; its text comes from the root cause.
        if (!ApplicationErrorHandler.handleException(e))
        {
            Window parent = null;
            if(actionSource != null)
                parent = SwingUtilities.getWindowAncestor((JComponent)actionSource);
            GenericOptionPane.showMessageDialog(parent,ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), 
               rb2.getString("Wizard.errorDialog.title.txt"), //$NON-NLS-1$
                 JOptionPane.WARNING_MESSAGE);
        }
    }    
    
    
    public boolean saveProcedureSettings()
    {
        // Writes the settings copy only, without pre-save checks or time ID changes.
        try
        {
            project.setProcedureSettings(settings);
            return true;
        }
        catch (ForecastingProjectException e)
        {
            popupMesssageDialog(e);
            return false;
        }
    }
    
    public boolean saveOptions(boolean dataSpecChanged) throws ForecastingProjectException, DataSpecificationException
    {
        // Returns true unless a save step throws.
        boolean ret = true;
        dirtyStatus = -1;
        
        if (settings != null)
        {
            // The dirty level is read before doPreSaveCheck changes any settings.
            dirtyStatus = settings.getHighestDirtyProcedure();
            // Pre-save adjustments run before the copy is written, so they are part of what is
            // saved; this requires a project whenever settings exist.
            doPreSaveCheck();
            project.setProcedureSettings(settings);
        }
        
        // A model opened for the data preparation group leaves time ID rows unsaved.
        if(group != DATA_PREPARATION_GROUP)
            saveTimeIDSettings();
            
        // Existing projects get the holder written back through the project when one exists,
        // otherwise the holder saves itself; new projects and group -3 skip this.
        if (!isNewProject && group != -3)
        {
            if (project != null)
                project.setDataSpecificationHolder(dataSpecHolder);
            else
                dataSpecHolder.save();
        }
        
        return ret;
    }
    
    public void setActionSource(Object source)
    {
        actionSource = source;
    }

    
    /**
     * Only dirty rows are written. Seasonality and format go straight to the time ID. Any other
     * dirty row only marks the interval as changed, and the working interval is then applied once,
     * and only if its name differs, ignoring case. Nothing is written while there is no time ID.
     */
    private void saveTimeIDSettings()throws DataVariableException
    {
        TimeIDProjectOption option = null;
        List list = (List)groups.get(new Integer(TIME_ID_GROUP));
        
        if(list == null || timeID == null)
            return;
        
        boolean timeIntervalChanged = false;
        
        Iterator iter = list.iterator();
        while(iter.hasNext())
        {
            option = (TimeIDProjectOption)iter.next();
            
            if (option.isDirty())
            {
                
                if (option.getName().equals("SeasonalCycleLength"))
                {
                    // The SeasonalCycleLength row holds an Integer, and the time ID is updated
                    // only when the value differs.
                    int seasonality = ((Integer)option.getValue()).intValue();
                    
                    if (timeID.getSeasonality() != seasonality)
                    {
                        timeID.setSeasonality(seasonality);
                    }
                }
                else if(option.getName().equals("Format")) //$NON-NLS-1$
                {
                    String var = option.getValue().toString();
                    
                    // The format is compared ignoring case, so a change in letter case alone is
                    // not written.
                    if (!timeID.getFormat().equalsIgnoreCase(var))
                    {    
                        timeID.setFormat(var);
                    }
                } 
                else
                {
                    //if any of the three in the interval part is changed
                    //use temp time interval to set it
                    timeIntervalChanged = true;
                }
            }
        }
        
        try
        {
            // The working interval is applied only when an interval row is dirty and its name
            // differs from the time ID's interval name, ignoring case.
            if(timeIntervalChanged && (tempTimeInterval != null && 
                    !tempTimeInterval.getName().equalsIgnoreCase(timeID.getTimeIntervalName())))
            {
                timeID.setTimeInterval(tempTimeInterval);
            }
        }
        catch(TimeIntervalException e1)
        {
            // Interval errors reach the caller as DataVariableException.
            throw new DataVariableException(e1);
        }
    }
    
    
    private void doPreSaveCheck()
    {
        
        // The diagnostic flag is adjusted before any overrides are removed.
        doNoDiagnoseCheck();
        doRemoveAllOverridesCheck();

    }
    
    private void doNoDiagnoseCheck()
    {
        boolean arimaxSet = settings.getProcedureSetting("UseARIMAXOption").isEnabled();
        boolean esmSet = settings.getProcedureSetting("UseESMOption").isEnabled();
        boolean ucmSet = settings.getProcedureSetting("UseUCMOption").isEnabled();
        boolean selectSet = settings.getProcedureSetting("SelectionListOption").isEnabled();
        
        
        ProcedureSetting nodiagnose = settings.getProcedureSetting("UseNODIAGNOSEOption");
        
        // With only the selection list enabled, NODIAGNOSE is turned on; with ARIMAX, ESM or UCM
        // enabled it is turned off; with none enabled it is left as is.
        if(!arimaxSet && !esmSet && !ucmSet && selectSet)
        {
            if(!nodiagnose.isEnabled())
                nodiagnose.setEnabled(true);
        }
        else if(arimaxSet || esmSet || ucmSet)
        {
            if(nodiagnose.isEnabled())
                nodiagnose.setEnabled(false);
        }

    }

    
    private void doRemoveAllOverridesCheck()
    {
        // The flag is cleared before the removal runs, so a later save does not repeat it; with no
        // actionSource the flag stays set.
        if(removeAllOverrides && actionSource != null)
        {    // call the remove all overrides action
            removeAllOverrides = false;
            
            (new RemoveAllOverrides(project, false)).actionPerformed
            (new ActionEvent(actionSource, ActionEvent.ACTION_FIRST, null ));
            
            // Scenario analyses are deleted under a busy cursor, and finally restores the cursor
            // even if deletion fails.
            BusyStateIndicator.setCursorBusy(true);
            
            try
            {
                project.deleteAllScenarioAnalyses();
            }
            catch (ForecastingProjectException e)
            {
                popupMesssageDialog(e);
            }
            finally
            {
                BusyStateIndicator.setCursorBusy(false);
            }
        }
    }
    
    
    private ProjectOption addDateTimeFixedOption(ProcedureSetting setting)
    {
        String settingName = setting.getName();
        
        // date-time fixed options keep the opposite bound of the range
        if(settingName.equals("StartOption"))
        {
            return new PSProjectOption(setting, 8, settings.getProcedureSetting("EndOption").getValue());   
        }
        else if(settingName.equals("EndOption"))
        {
            return new PSProjectOption
            (setting, 8, 
                settings.getProcedureSetting("StartOption").getValue());
        }
        
        // Any name other than StartOption or EndOption gives null.
        return null;
    }
    
    
    private boolean isDataHourly()
    {
        // True only for second, minute or hour working intervals.
        if(!tempTimeInterval.isSecond() && !tempTimeInterval.isMinute() &&  !tempTimeInterval.isHour())
            return false;
        
        return true;
    }
    
    
    
    
    
    /**
     * For list settings (type 5) without a cross reference, maps each localized label to its raw
     * value using keys "PSModel." + setting name + "." + value + ".txt"; a value without a key
     * maps to itself.
     */
    private static void processConstraints(ProcedureSetting setting)
    {
        // If this setting is a list create cross reference table for i18n
        
        if (setting.getType() == 5)
        {
            StringSettingConstraint constraint = (StringSettingConstraint)setting.getConstraint();
            
            if (setting.getConstraintXref() == null && constraint != null && constraint.getValues() != null)
            {
                // No xref defined yet, check the properties of localization
                
                Map xref = new TreeMap();
                List values = constraint.getValues();
                boolean hasXref = false;
                
                for (int j = 0; j < values.size(); ++j)
                {
                    String value = (String)values.get(j);
                    String i18n = value;
                    
                    try
                    {
                        i18n = rb.getString(RBPREFIX + setting.getName() + "." + value + RBSUFFIX); //$NON-NLS-1$
                        hasXref = true;
                    }
                    catch(Exception ex)
                    {}
                    
                    // A TreeMap keeps the labels sorted; for values A and B where only A has a
                    // key, the map is {label of A: A, B: B}.
                    xref.put(i18n, value);
                }
                
                // If no value had a key, no cross reference is set and the raw values are shown.
                if (hasXref)
                    setting.setConstraintXref(xref);
            }
        }
    }
    
    
    

    /**
     * Only existing projects need to be resynchronised.
     */
    public boolean shouldResynch()
    {
        /*
         *     Do not resych unless the project exists
         */
        return !isNewProject;
    }

    public void resynch() throws ForecastingException
    {
        // Runs the task for the project's current stage and then clears the recorded dirty level.
        project.run(project.getTaskToRunAtCurrentStage(false));
        dirtyStatus = -1;
    }
    /**
     * Callers check this after an edit to decide on a follow-up such as a warning.
     */
    public int getPostUpdateAction()
    {
        return postUpdateAction;
    }
    public void resetPostUpdateAction()
    {
        postUpdateAction = POST_UPDATE_NONE;
    }



    void setDisaggregationMethodtoUpdated()
    {
        // Records that the disaggregation method was edited.
        disaggregationMethodChanged = true;
        
    }


    ProjectOption setAllowNegativeOverrides(boolean allow)
    {
        // Stored inverted: allowing negative overrides disables DoNotAllowNegativeForecast.
        settings.setProcedureSettingEnabled("DoNotAllowNegativeForecast", !allow);
        
        ProjectOption option = null;
        ProjectOption allowNegOption = null;
        
        // Requires the forecasts group to be cached, as the project constructors ensure through
        // adjustSettings; the returned row, or null if none is found, is left for the caller to
        // refresh.
        List forecastList = (List)groups.get
        (new Integer(PSModel.FORECASTS_GROUP));
        
        Iterator iter = forecastList.iterator();
        while(iter.hasNext() && allowNegOption == null)
        {
            option = (ProjectOption) iter.next();
            if(option.getName().equals("DoNotAllowNegativeForecast"))
            {
                allowNegOption = option;
            }
        }
        
        
        return allowNegOption;
        
    }
    
    



    private void adjustSettings(int adjustingGroup)
    {
        // This local list shadows the settings field; checkTransformOptions below still uses the
        // field.
        List settings = getPSGroup(adjustingGroup);

        // A type 14 placeholder groups the hold-out rows; it is enabled if any of them is enabled
        // and is inserted at the first hold-out row's position.
        PlaceholderProjectOption option = new PlaceholderProjectOption
        ("HoldoutSample", 14); 
        
        Iterator iter = settings.iterator();
        
        int count = 0;
        int insertPos = -1;
        
        ProjectOption createArimaOption = null;
        ProjectOption boxCoxOption = null;
        ProjectOption transformTypeOption = null;
        ProjectOption transformTransoptOption = null;
        ProjectOption child = null;
        while(iter.hasNext())
        {
            child = ((ProjectOption)iter.next());
            String name = child.getName();
            if(name.equals("HoldoutOption")||child.getName().equals("HoldoutPercentOption"))
            {
                option.addDependent(child);
                child.setIsDependent(true);
                if(child.isEnabled())
                    option.setEnabled(true);
                if(insertPos == -1)
                    insertPos = count;
            }
            count++;
        }
        // insertPos stays -1 if the group has no hold-out row, and add then throws
        // IndexOutOfBoundsException, so at least one must be present.
        settings.add(insertPos, option);
        
        ProjectOption identifyOption = null;
        
        settings = getPSGroup(PSModel.MODELS_GROUP);
        
        iter = settings.iterator();
        
        while(iter.hasNext())
        {
            child = ((ProjectOption)iter.next());
            String name = child.getName();
            if(name.equals("UseARIMAXOption"))
                createArimaOption = child;
            else if(name.equals("Identify"))
                identifyOption = child;
        }
        
        
        // Links Identify to ARIMAX so that enabling or disabling ARIMAX updates it.
        if(createArimaOption != null && identifyOption != null)
        {
            createArimaOption.addDependent(identifyOption);
        }
        
        ProjectOption detectOutliers = null;
        ProjectOption outlierCutoff = null;
        ProjectOption maxnumOutlier = null;
        ProjectOption maxpctOutlier = null;
        
        settings = getPSGroup(PSModel.DIAGNOSTICS_GROUP);
        

        
        iter = settings.iterator();
        
        while(iter.hasNext())
        {
            child = ((ProjectOption)iter.next());
            
            
            String name = child.getName();
            if(name.equals("DetectOutliersOption"))
                detectOutliers = child;
            else if(name.equals("OutlierCutoffOption"))
                outlierCutoff = child;
            else if(name.equals("MaxNumOutlierOption"))
                maxnumOutlier = child;
            else if(name.equals("MaxPctOutlierOption"))
                maxpctOutlier = child;
            else if(name.equals("TransformBoxcoxOption"))
                boxCoxOption = child;
            else if(name.equals("TransformTypeOption"))
                transformTypeOption = child;
            else if(name.equals("TransformTransoptOption"))
                transformTransoptOption = child;
            
            
        }
        
        // Box-Cox and transopt follow the transform type, and checkTransformOptions brings their
        // stored enabled state in line with the current type.
        if(boxCoxOption != null && transformTypeOption != null && transformTransoptOption != null)
        {    // the dependencies of the boxcox option
            boxCoxOption.setIsDependent(true);
            transformTypeOption.addDependent(boxCoxOption);
            transformTypeOption.addDependent(transformTransoptOption);
                
            checkTransformOptions();
        }
        
        // The cutoff and limit rows depend on outlier detection, and each is linked only if
        // present.
        if(detectOutliers != null)
        {
            if(outlierCutoff != null)
            {
                detectOutliers.addDependent(outlierCutoff);
                outlierCutoff.setIsDependent(true);
            }
            
            if(maxnumOutlier != null)
            {
                detectOutliers.addDependent(maxnumOutlier);
                maxnumOutlier.setIsDependent(true);
            }
            
            if(maxpctOutlier != null)
            {
                detectOutliers.addDependent(maxpctOutlier);
                maxpctOutlier.setIsDependent(true);
            }
        }
        
        ProjectOption allowNegative = null;
        
        settings = getPSGroup(PSModel.FORECASTS_GROUP);
        
        
        
        iter = settings.iterator();
        
        while(iter.hasNext())
        {
            child = ((ProjectOption)iter.next());
            String name = child.getName();
            if(name.equals("DoNotAllowNegativeForecast"))
                allowNegative = child;
        }
        // Links the transform type row to the negative forecast row, so toggling that row also
        // updates the transform type.
        if(transformTypeOption != null && allowNegative != null)
        {
            allowNegative.addDependent(transformTypeOption);
        }
        
    }
    
    

    private TimeIDProjectOption createTimeIDOption()
    {
        // Reloads timeID from the holder as a side effect, so building the time ID group always
        // starts from the holder's state.
        TimeIDProjectOption option = null;
        List tempList = new ArrayList();
        
        try
        {
            timeID = dataSpecHolder.getTimeID();
            if(timeID != null)
            {
                tempList.add(timeID.getSystemName());
            }
            else
            {
                tempList.add(TIMEID_NONE);
            }
            
            // Choices are the current time ID or the none entry first, then unassigned variables
            // whose type is not char.
            VariableMetaData[] metaDatas = dataSpecHolder.getUnassignedVariablesMetadata();
            for(int i = 0; i < metaDatas.length; i++)
            {
                VariableMetaData metaData = metaDatas[i];
                if(metaData != null && !metaData.getType().equalsIgnoreCase("char")) //$NON-NLS-1$
                    tempList.add(metaData.getName());
            }
        }
        catch (DataSpecificationException e)
        {
            ApplicationErrorHandler.handleException(e);
        }

        // With no time ID the row starts dirty, so a save records the choice.
        if(timeID == null)
        {
            option = new TimeIDProjectOption
            ("Variable", true, TIMEID_NONE, tempList); //$NON-NLS-1$
            option.setDirty(true);
        }
        else
        {
            option = new TimeIDProjectOption
            ("Variable", true, timeID.getSystemName(), tempList);  //$NON-NLS-1$
            option.setDirty(false);
        }
        
        return option;
    }
    
    private TimeIDProjectOption createIntervalOption(TimeID timeID)
    {
        // Choices are the localized interval names; the row is enabled only with a time ID, and
        // the names map becomes its cross reference.
        List<String> tempList = new ArrayList<String>();
        
        // allocating the intervals in a map for localized names of intervals
        
        Map<String, String> intervalsMap = TimeIntervalUtility.getLocalizedNamesMap();
        Collection<String> intervalNames = intervalsMap.values();
        
        
        for(String ti:intervalNames)
        {
            tempList.add(ti);
        }
        String value = tempTimeInterval.getBaseInterval().getName();
        
        TimeIDProjectOption option = new TimeIDProjectOption
        ("Interval",timeID != null,value,tempList);  //$NON-NLS-1$
        
        option.setConstraintXref(intervalsMap);
        
        return option;
    }
    

    private TimeIDProjectOption createFormatOption(TimeID timeID)
    {
        String defaultFormat = null;
        String format = null;        
        
        
        // The default is the time ID's interval format, or the working interval's if it has none;
        // when that default differs from the time ID's own format after trimming, the working
        // interval's format is used instead.
        if(timeID != null)
        {
            defaultFormat = timeID.getTimeInterval() == null ? tempTimeInterval.getIntervalFormat() : timeID.getTimeInterval().getIntervalFormat();
            format = timeID.getFormat();
            if(defaultFormat != null && defaultFormat.trim().compareTo(format.trim()) != 0)
                defaultFormat = tempTimeInterval.getIntervalFormat();
        }
        else
        {
            // Without a time ID, both value and default come from the working interval.
            defaultFormat = tempTimeInterval.getIntervalFormat();
            format = tempTimeInterval.getIntervalFormat();
            
        }
        
        TimeIDProjectOption timeIDProjectOption = new TimeIDProjectOption
        ("Format", timeID != null, format, defaultFormat);//$NON-NLS-1$
        return timeIDProjectOption;
        
    }
    
    private boolean shouldEnable()
    {
        // Needs both a time ID and a working interval that is not none.
        if(timeID != null && !tempTimeInterval.isNone())
            return true;
        return false;
    }

    
    private TimeIDProjectOption createWeekendOption(TimeID timeID)
    {
        // Days come from the working interval, and the row is editable only for weekday intervals.
        String weekendDays = tempTimeInterval.getWeekendDays();
        boolean[] days = createWeekendArray(weekendDays);
        boolean enabled = tempTimeInterval.isWeekday();
        
        
        TimeIDProjectOption option = new TimeIDProjectOption
        ("Weekend", enabled, days); //$NON-NLS-1$
        
        return option;
    }
    
    
    private boolean[] createWeekendArray(String weekendDays)
    {
        // Day digit n sets index n-1, so "17" sets indexes 0 and 6; other characters are ignored.
        boolean[] days = new boolean[7];
        
        
        for(int i = 0; i < 7;i++)
        {
            days[i] = weekendDays.indexOf(Integer.toString(i+1)) != -1;
        }
        
        return days;
    }
    
    private String createWeekendString(boolean[] values)
    {
        // Inverse of createWeekendArray; reads exactly seven flags, so a shorter array throws.
        StringBuffer retBuffer = new StringBuffer(""); //$NON-NLS-1$
        int i;
        for(i = 0; i < 7; i++)
        {
            if(values[i])
                retBuffer.append(Integer.toString(i+1));
        }
        return retBuffer.toString();
    }
    
    
    public TimeInterval getTimeInterval()
    {
        // Returns the live working interval, not a copy, so changes made through it affect later
        // saves.
        return tempTimeInterval;
    }


    public boolean isStartDateValid(Date dateToBeSet)
    {
        // Same rule as the StartOption edit: a date equal to the stored end is valid, a later one
        // is not.
        boolean isValidDate = true;
       
        if(dateToBeSet.after ((Date)settings.getProcedureSetting("EndOption").getValue())) //$NON-NLS-1$
        {
            isValidDate = false;
        }
        
        return isValidDate;
    }
    
    

    public int getTaskToRun() throws ForecastingProjectException
    {
        // Asks the project for the task of its current stage without running it.
        return project.getTaskToRunAtCurrentStage(false);
    }

}
