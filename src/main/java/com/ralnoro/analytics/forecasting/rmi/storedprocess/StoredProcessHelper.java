/*
 * Builds the name/value map that is passed to a SAS stored process, using a forecasting project
 * and, when given, a forecastable unit. getParameterValues drives the build. It copies the
 * caller's values with newlines flattened, then fills each missing name in
 * StoredProcessParameter.FORECAST_STUDIO_PARAMS through addParam and getDefaultValue. After that
 * it adds procedure-setting macro variables, numbered per-level hierarchy entries, filter entries
 * and list counts, in that order. The helpers share no state except the static logger and pass
 * results only through the map they write. Many lookups catch their exceptions, log them through
 * log() and leave the parameter absent instead of ending the build.
 */
package com.ralnoro.analytics.forecasting.rmi.storedprocess;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.NamingConvention;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.rmi.ForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessException;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessParameter;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The StoredProcessHelper class contains static methods that are used to
 * compute metadata parameter values for SAS stored process execution.
 *
 */
public class StoredProcessHelper
{
    /**
     * Shared by every static method through log(). It is named after StoredProcessRmi, so its
     * output is configured under that class's logger name.
     */
    protected static Logger logger = Logger.getLogger(StoredProcessRmi.class.getName());

    /**
     * Primary method for creating a SAS stored process parameter map.
     * This method adds any default values for missing parameters, and performs
     * data type conversions that are needed to pass parameters to SAS.
     *
     * @param project the forecasting project
     * @param unit the forecastable unit
     * @param map the parameter map; see StoredProcessParameter for parameter names
     * @param readonly if true, add a HPF_READ_ONLY parameter
     * @return the updated parameter map
     * @throws StoredProcessException if a stored process parameter cannot be built
     */
    public static Map getParameterValues(ForecastingProject project, ForecastableUnit unit, Map map, boolean readonly)
        throws StoredProcessException
    {
        // Copy a non-empty params map, normalizing its string values.

        if (map == null)
        {
            // A null map is treated like an empty one, so callers may pass null and still receive
            // every default that can be computed.
            map = new TreeMap();
        }

        // Only a non-empty map is copied. An empty caller map is kept and filled in place. A
        // non-empty caller map is not written to, because every later write goes to the copy.
        if (map.size() > 0)
        {
            // TreeMap keeps keys sorted, so all keys must be comparable with each other. Mixing
            // key types, such as a String and an Integer, makes put throw ClassCastException.
            Map temp = new TreeMap();

            Iterator iter = map.entrySet().iterator();

            while (iter.hasNext())
            {
                Map.Entry e = (Map.Entry) iter.next();

                Object value = e.getValue();
                
                // Only String values are rewritten; values of any other type are put into the copy
                // as the same objects.
                if (value instanceof String)
                {
                    // A caller value such as "a\nb" becomes "a b" here, before any default is
                    // computed.
                    value = normalize((String)value);
                }                

                temp.put(e.getKey(), value);
            }

            map = temp;
        }

        // Add the stored process parameters.

        for (int i = 0; i < StoredProcessParameter.FORECAST_STUDIO_PARAMS.length; i++)
        {
            // Caller values take precedence: addParam computes a default only for names not
            // already present, and it skips names whose default is null.
            addParam(map, StoredProcessParameter.FORECAST_STUDIO_PARAMS[i], project, unit);
        }
        
        // Runs after the defaults, so a default already stored is not replaced by a macro variable
        // of the same name; procedure settings only fill gaps too.
        addProcedureSettings(project, unit, map);
        // addLevelInfo writes with put and no presence check, so its numbered HPF_LEVEL_* and
        // HPF_CURRENT_LEVEL* entries replace caller values with the same names.
        addLevelInfo(project, unit, map);
        addFilterInfo(project, unit, map);
        // Runs after the other helpers because it tokenizes whatever list values the earlier steps
        // left in the map, including space-separated lists built by toList.
        addListCounters(map);

        if (readonly)
        {
            // Written with put, so this overrides a caller-supplied HPF_READ_ONLY. When readonly
            // is false, any caller value is left as it was.
            map.put("HPF_READ_ONLY", "1");
        }

        return map;
    }
    
    /**
     * Replace newline characters with spaces.  Returns null as-is.
     * This is used to protect Stored Process parameters from embedded newline characters.
     * 
     * @param value
     * @return the normalized String
     */
    private static String normalize(String value)
    {
        // Only line feeds are replaced; carriage returns and all other characters pass through
        // unchanged, and null is returned as null.
        if (value != null)
        {
            value = value.replace('\n', ' ');
        }
        
        return value;
    }

    /**
     * Sets the value for the specified key if one does not exist.
     * 
     * @param params
     * @param key
     * @param project
     * @param unit
     */
    protected static void addParam(Map params, String key, ForecastingProject project, ForecastableUnit unit)
    {
        // A null key is ignored. A key that is already present, even with a null value, keeps that
        // value because containsKey is tested rather than get.
        if (key != null && !params.containsKey(key))
        {
            String value = getDefaultValue(key, project, unit);
            
            // A null default means there is no value, so the name stays absent and the stored
            // process receives no parameter for it.
            if (value != null)
            {
                params.put(key, value);
            }
        }
    }

    /**
     * Return a default value for the specified parameter.
     * 
     * @param key the parameter name
     * @param project the forecasting project
     * @param unit the forecastable unit
     * @return the default value
     */
    protected static String getDefaultValue(String key, ForecastingProject project, ForecastableUnit unit)
    {
        // Stays null for unknown keys and for any branch whose inputs are missing or whose lookup
        // fails; addParam treats null as "no default".
        String s = null;

        // Project-based branches return null when project is null, and unit-based branches return
        // null when unit is null.
        if ("HPF_PROJECT".equals(key))
        {
            if (project != null)
            {
                s = project.getSystemName();
            }
        }
        else if ("HPF_PROJECT_SERVER".equals(key))
        {
            if (project != null)
            {
                try
                {
                    // Session lookups can throw, so a failure is logged and the value stays null
                    // instead of stopping the whole parameter build.
                    s = project.getForecastingSession().getCurrentLogicalServerName();
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_INCLUDE".equals(key))
        {
            if (project != null)
            {
                // Points at libraries_declaration.sas under the project's persistence location;
                // the path is joined by ConversionUtility.extendPath.
                s = ConversionUtility.extendPath(project.getPersistenceLocation(), "libraries_declaration.sas", null, false);
            }
        }
        else if ("HPF_DEFAULT_LOCATION".equals(key))
        {
            if (project != null)
            {
                try
                {
                    s = project.getForecastingSession().getEnvironmentLocation();
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_PROJECT_LOCATION".equals(key))
        {
            if (project != null)
            {
                try
                {
                    s = project.getPersistenceLocation();
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_INPUT_LIBNAME".equals(key))
        {
            if (project != null)
            {
                // Branches without a try block, such as this one, let an exception from the
                // project or data specification propagate out of getParameterValues.
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    s = ds.getLibraryName();
                }
            }
        }
        else if ("HPF_INPUT_DATASET".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    s = ds.getDataSetName();
                }
            }
        }
        else if ("HPF_TIMEID".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    s = ds.getTimeID().getSystemName();
                }
            }
        }
        else if ("HPF_TIMEID_FORMAT".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    s = ds.getTimeID().getFormat();
                }
            }
        }
        else if ("HPF_EVENTS".equals(key))
        {
            if (project != null)
            {
                try
                {
                    EventRepository er = project.getEventRepository();

                    String[] names = null;

                    if (er != null)
                    {
                        names = er.getEventNames();
                    }

                    // With no repository, or a repository that returns no name array, the value is
                    // an empty string rather than null, so HPF_EVENTS is still added. Otherwise
                    // the names are joined with spaces.
                    s = (names == null ? "" : ConversionUtility.formatList(Arrays.asList(names), " ", null, null));
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_DATASTART".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    double d = ds.getTimeID().getStartDate();

                    // A missing (NaN) start becomes 0, so the SAS literal formatter always
                    // receives a number.
                    if (Double.isNaN(d))
                    {
                        d = 0;
                    }

                    try
                    {
                        // The interval chooses the literal form: datetime intervals produce a
                        // datetime literal, and all others produce a date literal.
                        if (ds.getTimeID().getTimeInterval().isDateTime())
                        {
                            s = SASDate.dateTimeLiteralFromDouble(d);
                        }
                        else
                        {
                            s = SASDate.dateLiteralFromDouble(d);
                        }
                    }
                    catch (IntervalParsingException e)
                    {
                        // When the interval cannot be parsed, the value falls back to a date
                        // literal instead of being dropped.
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                }
            }
        }
        else if ("HPF_DATAEND".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    // Mirrors HPF_DATASTART for the end date: NaN becomes 0, the literal form
                    // follows the interval, and a parse failure falls back to a date literal.
                    double d = ds.getTimeID().getEndDate();

                    if (Double.isNaN(d))
                    {
                        d = 0;
                    }

                    try
                    {
                        if (ds.getTimeID().getTimeInterval().isDateTime())
                        {
                            s = SASDate.dateTimeLiteralFromDouble(d);
                        }
                        else
                        {
                            s = SASDate.dateLiteralFromDouble(d);
                        }
                    }
                    catch (IntervalParsingException e)
                    {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                }
            }
        }
        else if ("HPF_CURRENT_HORIZON".equals(key))
        {
            if (project != null && unit != null)
            {
                try
                {
                    // Needs both project and unit: the horizon value comes from the unit's
                    // statistics, but the literal form comes from the project's time interval.
                    double d = unit.getDescriptiveStatistics().getHorizon();

                    if (Double.isNaN(d))
                    {
                        d = 0;
                    }

                    // Unlike HPF_DATASTART, an interval failure here is caught by the general
                    // handler below, so the horizon is logged and left absent rather than
                    // formatted as a date.
                    if (project.openDataSpecification().getTimeID().getTimeInterval().isDateTime())
                    {
                        s = SASDate.dateTimeLiteralFromDouble(d);
                    }
                    else
                    {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_CURRENT_SERIESSTART".equals(key))
        {
            if (unit != null)
            {
                try
                {
                    // The literal form comes from the time ID reached through
                    // unit.getCreator().getCreator(), so this branch needs no project.
                    boolean datetime = unit.getCreator().getCreator().getTimeID().getTimeInterval().isDateTime();

                    double d = unit.getDescriptiveStatistics().getStart();

                    if (Double.isNaN(d))
                    {
                        d = 0;
                    }

                    if (datetime)
                    {
                        s = SASDate.dateTimeLiteralFromDouble(d);
                    }
                    else
                    {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_CURRENT_SERIESEND".equals(key))
        {
            if (unit != null)
            {
                try
                {
                    boolean datetime = unit.getCreator().getCreator().getTimeID().getTimeInterval().isDateTime();

                    // Same steps as HPF_CURRENT_SERIESSTART, but applied to the series end.
                    double d = unit.getDescriptiveStatistics().getEnd();

                    if (Double.isNaN(d))
                    {
                        d = 0;
                    }

                    if (datetime)
                    {
                        s = SASDate.dateTimeLiteralFromDouble(d);
                    }
                    else
                    {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_INTERVAL".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    try
                    {
                        // SAS time series interval.
                        s = ds.getTimeID().getTimeInterval().getName();
                    }
                    catch (Exception ex)
                    {
                        log(ex);
                    }
                }
            }
        }
        else if ("HPF_BYVARS".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    // toList joins system names with single spaces. A null array yields an empty
                    // string, so the parameter is present but empty.
                    s = toList(ds.getByVariables());
                }
            }
        }
        else if ("HPF_CURRENT_BYVARS".equals(key))
        {
            if (unit != null)
            {
                try
                {
                    // Uses the BY variables of the unit's own hierarchy level, not the full BY
                    // list of the data specification.
                    s = toList(unit.getHierarchyLevel().getByVariables());
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_DEPVARS".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    s = toList(ds.getDependentVariables());
                }
            }
        }
        else if ("HPF_CURRENT_DEPVAR".equals(key))
        {
            if (unit != null)
            {
                try
                {
                    s = unit.getDependentVariableName();
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_INDVARS".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    s = toList(ds.getInputVariables());
                }
            }
        }
        else if ("HPF_CURRENT_LIBNAME".equals(key))
        {
            if (unit != null)
            {
                s = unit.getLibName();
            }
        }
        else if ("HPF_CURRENT_OUTWHERE".equals(key))
        {
            if (unit != null)
            {
                // true requests the statement that addLevelInfo stores as OUTWHERE, and false the
                // one it stores as DATAWHERE.
                s = unit.getSASWhereStatement(true);
            }
        }
        else if ("HPF_CURRENT_DATAWHERE".equals(key))
        {
            if (unit != null)
            {
                s = unit.getSASWhereStatement(false);
            }
        }
        else if ("HPF_REPORTVARS".equals(key))
        {
            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                if (ds != null)
                {
                    s = toList(ds.getAuxiliaryVariables());
                }
            }
        }
        else if ("HPF_SEASONALITY".equals(key))
        {
            try
            {
                // A unit's seasonality takes precedence; the data specification's seasonality is
                // used only when no unit is given.
                if (unit != null)
                {
                    s = Integer.toString(unit.getSeasonality());
                }
                else if (project != null)
                {
                    DataSpecification ds = project.openDataSpecification();

                    if (ds != null)
                    {
                        s = Integer.toString(ds.getTimeID().getSeasonality());
                    }
                }
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }
        else if ("HPF_RECONCILE_METHOD".equals(key))
        {
            try
            {
                // With a null project this call throws, the catch below logs it, and no value is
                // returned.
                ProcedureSettings ps = project.openProjectPreferences().getProcedureSettings();

                // When the ReconcileOption setting is disabled, the method is "None" whatever
                // direction the hierarchy options hold.
                if (!ps.getProcedureSetting("ReconcileOption").isEnabled())
                {
                    s = "None";
                }
                else
                {
                    DataSpecificationHierarchyOptions o = project.openDataSpecification().getDataSpecificationHierarchyOptions();

                    // Maps the direction code to a short name: 101 gives "bu", 102 gives "td", 103
                    // gives "mo", and any other code gives "None".
                    switch (o.getReconciliationDirection())
                    {
                        case 101: // BOTTOM_UP
                            s = "bu";
                            break;
                        case 102: // TOP_DOWN
                            s = "td";
                            break;
                        case 103: // MIDDLE_OUT
                            s = "mo";
                            break;
                        default:
                            s = "None";
                            break;
                    }
                }
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }
        else if ("HPF_RECONCILE_BYVAR".equals(key))
        {
            try
            {
                ProcedureSettings ps = project.openProjectPreferences().getProcedureSettings();

                // A value is produced only when reconciliation is enabled and the direction is
                // middle-out; otherwise this parameter is left absent.
                if (ps.getProcedureSetting("ReconcileOption").isEnabled())
                {
                    DataSpecificationHierarchyOptions o = project.openDataSpecification().getDataSpecificationHierarchyOptions();

                    if (o.getReconciliationDirection() == 103) // MIDDLE_OUT
                    {
                        // Returns the system name of the middle-out BY variable, so a variable
                        // named REGION yields "REGION".
                        s = o.getMiddleOutReconciliationLevel().getSystemName();
                    }
                }
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }
        else if ("HPF_RECONCILE_LEVEL".equals(key))
        {
            try
            {
                ProcedureSettings ps = project.openProjectPreferences().getProcedureSettings();

                if (ps.getProcedureSetting("ReconcileOption").isEnabled())
                {
                    ForecastingHierarchy h = project.openDataSpecification().getHierarchy();
                    // The hierarchy and the options come from two separate openDataSpecification
                    // calls, and both are read for each direction case.
                    HierarchyLevel[] levels = h.getHierarchyLevels();
                    int accessibleCount = 0;

                    DataSpecificationHierarchyOptions o = project.openDataSpecification().getDataSpecificationHierarchyOptions();

                    switch (o.getReconciliationDirection())
                    {
                        case 101: // BOTTOM_UP
                            // Bottom-up returns the number of accessible levels, matching the
                            // accessible-only numbering used by addLevelInfo.
                            for (int i = 0; i < levels.length; i++)
                            {
                                if (levels[i].isAccessible())
                                {
                                    accessibleCount++;
                                }
                            }
                            s = Integer.toString(accessibleCount);
                            break;
                        case 102: // TOP_DOWN
                            // Top-down always names the first accessible level.
                            s = "1";
                            break;
                        case 103: // MIDDLE_OUT
                            // Example: accessible levels with BY variables (none), (REGION) and
                            // (REGION PRODUCT), and middle-out level REGION, give "2". The level
                            // with no BY variables is counted but fails the length check.
                            ByVariable middleOutByVariable = o.getMiddleOutReconciliationLevel();

                            // 1-based index, among accessible levels, of the level whose last BY variable is the middle-out level.
                            for (int i = 0; i < levels.length; i++)
                            {
                                if (!levels[i].isAccessible())
                                {
                                    continue;
                                }
                                accessibleCount++;

                                ByVariable[] bys = levels[i].getByVariables();

                                if (bys != null && bys.length > 0 && bys[bys.length - 1].compareTo(middleOutByVariable) == 0)
                                {
                                    s = Integer.toString(accessibleCount);
                                    // This break leaves only the for loop, and the break after it
                                    // leaves the switch. If no level matches, s stays null and
                                    // HPF_RECONCILE_LEVEL is not added.
                                    break;
                                }
                            }

                            break;
                        default:
                            // Any other direction code leaves the level absent.
                            break;
                    }
                }
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }
        else if ("HPF_METADATA_HOST".equals(key))
        {
            // getSession returns null for a null project, in which case the parameter is left out
            // without any lookup.
            ForecastingSessionRmi session = getSession(project);

            if (session != null)
            {
                try
                {
                    // Fetches a Properties object under a fixed name. The host, port and
                    // repository branches all read from it, each under its own property key.
                    Properties p = session.getMetadataProperties("laitnederCSFP");

                    if (p != null)
                    {
                        s = p.getProperty("host");
                    }
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_METADATA_PORT".equals(key))
        {
            ForecastingSessionRmi session = getSession(project);

            if (session != null)
            {
                try
                {
                    Properties p = session.getMetadataProperties("laitnederCSFP");

                    if (p != null)
                    {
                        s = p.getProperty("port");
                    }
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }
        else if ("HPF_METADATA_REPNAME".equals(key))
        {
            ForecastingSessionRmi session = getSession(project);

            if (session != null)
            {
                try
                {
                    Properties p = session.getMetadataProperties("laitnederCSFP");

                    if (p != null)
                    {
                        s = p.getProperty("repository");
                    }
                }
                catch (Exception ex)
                {
                    log(ex);
                }
            }
        }

        // Every default passes through normalize, so newlines inside project or session values
        // never reach the parameter map.
        return normalize(s);
    }

    /**
     * Adds procedure settings (macro variable assignments) if they are not already in the parameter map.
     * The lead option defaults to "12" when it has no value.
     *
     * @param project the forecasting project; may be null
     * @param unit the forecastable unit; may be null
     * @param parameterValues
     */
    protected static void addProcedureSettings(ForecastingProject project, ForecastableUnit unit, Map parameterValues)
    {
        // Settings come from a single source: unit preferences when they can be opened, otherwise
        // project preferences. The two sources are never merged.
        ProcedureSettings settings = null;

        // First try forecastable unit parameter information.

        if (unit != null)
        {
            try
            {
                settings = unit.openUnitPreferences().getProcedureSettings();
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }

        // Try project parameter information if no unit-level information exists.

        if (settings == null && project != null)
        {
            try
            {
                // Also reached when opening the unit preferences threw, because that failure is
                // only logged and settings stays null.
                settings = project.openProjectPreferences().getProcedureSettings();
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }

        if (settings != null)
        {
            Map m = settings.getAllMacroVariableAssignments();

            Iterator iter = m.entrySet().iterator();

            while (iter.hasNext())
            {
                Map.Entry e = (Map.Entry) iter.next();

                Object key = e.getKey();

                // Existing entries take precedence, including defaults stored earlier by addParam,
                // so a macro variable cannot replace them.
                if (!parameterValues.containsKey(key))
                {
                    parameterValues.put(key, e.getValue());
                }
            }

            // Separate processing for LeadOption: use "12" as the default.

            ProcedureSetting lead = settings.getProcedureSetting("LeadOption");
            
            // Uses get rather than containsKey, so a name that is present with a null value is
            // also set to "12". A non-null value, from the caller or from the assignments above,
            // is kept.
            if (parameterValues.get(lead.getMacroVariableName()) == null)
            {
                parameterValues.put(lead.getMacroVariableName(), "12");
            }
        }
    }

    /**
     * Adds hierarchy level parameter information.
     *
     * @param project could be null
     * @param unit could be null
     * @param parameterValues
     */
    protected static void addLevelInfo(ForecastingProject project, ForecastableUnit unit, Map parameterValues)
    {
        // The whole body shares one catch. Any exception stops the method, keeps the entries
        // already written and skips the rest, including HPF_NUM_LEVELS and HPF_CURRENT_LEVEL.
        try
        {
            // currentLevel stays 0 unless some level's library name equals the unit's. numLevels
            // counts accessible levels and gives each one its 1-based suffix.
            int currentLevel = 0;
            int numLevels = 0;

            if (project != null)
            {
                DataSpecification ds = project.openDataSpecification();

                // The interval is read once and decides whether the level start and end below are
                // date or datetime literals.
                boolean datetime = ds.getTimeID().getTimeInterval().isDateTime();

                String unitLibName = null;

                if (unit != null)
                {
                    unitLibName = unit.getLibName();
                }

                ForecastingHierarchy h = project.openDataSpecification().getHierarchy();
                HierarchyLevel[] levels = h.getHierarchyLevels();

                for (int i = 0; i < levels.length; i++)
                {
                    // Inaccessible levels get no number. For levels A (accessible), B (not
                    // accessible) and C (accessible), A receives suffix 1 and C receives suffix 2.
                    if (levels[i].isAccessible())
                    {
                        numLevels++;

                        parameterValues.put("HPF_LEVEL_LIBNAME" + numLevels, levels[i].getLibName());
                        parameterValues.put("HPF_LEVEL_BYVARS" + numLevels, toList(levels[i].getByVariables()));

                        String recfor = levels[i].getReconciliationDataSetName();
                        String recstat = "recstat";
                        String recsum = "recsum";

                        // A level without a reconciliation data set name uses outfor, outstat and
                        // outsum. Otherwise it uses its own data set name with recstat and recsum.
                        if (recfor == null)
                        {
                            recfor = "outfor";
                            recstat = "outstat";
                            recsum = "outsum";
                        }

                        parameterValues.put("HPF_LEVEL_RECONCILE_DATASET" + numLevels, recfor);
                        parameterValues.put("HPF_LEVEL_RECONCILE_STATISTICS" + numLevels, recstat);
                        parameterValues.put("HPF_LEVEL_RECONCILE_SUMMARY" + numLevels, recsum);

                        // Levels are matched by library name. With a null unit, unitLibName is
                        // null, equals returns false, and no level becomes current.
                        if (levels[i].getLibName().equals(unitLibName))
                        {
                            currentLevel = numLevels;

                            ForecastableUnit[] units = levels[i].getForecastableUnits();

                            int nseries = 0;

                            if (units != null)
                            {
                                nseries = units.length;
                            }

                            // Counts the series of the matched level; the START and END entries
                            // are added only when that level has at least one series.
                            parameterValues.put("HPF_CURRENT_LEVEL_NSERIES", Integer.toString(nseries));

                            if (nseries > 0)
                            {
                                // Earliest start and latest end over all series of the level.

                                double startDate = units[0].getDescriptiveStatistics().getStart();
                                double endDate = units[0].getDescriptiveStatistics().getEnd();

                                // NaN compares false in both directions, so a NaN from a later
                                // unit never replaces the running value. Starts 100, NaN, 90 give
                                // 90, but a NaN in the first unit stays and becomes 0 below.
                                for (int j = 1; j < nseries; j++)
                                {
                                    double d = units[j].getDescriptiveStatistics().getStart();

                                    if (d < startDate)
                                    {
                                        startDate = d;
                                    }

                                    d = units[j].getDescriptiveStatistics().getEnd();

                                    if (d > endDate)
                                    {
                                        endDate = d;
                                    }
                                }

                                String s = null;

                                // NaN start and end values become 0 before formatting, the same
                                // rule getDefaultValue uses.
                                if (Double.isNaN(startDate))
                                {
                                    startDate = 0;
                                }

                                if (datetime)
                                {
                                    s = SASDate.dateTimeLiteralFromDouble(startDate);
                                }
                                else
                                {
                                    s = SASDate.dateLiteralFromDouble(startDate);
                                }

                                parameterValues.put("HPF_CURRENT_LEVEL_START", s);

                                if (Double.isNaN(endDate))
                                {
                                    endDate = 0;
                                }

                                if (datetime)
                                {
                                    s = SASDate.dateTimeLiteralFromDouble(endDate);
                                }
                                else
                                {
                                    s = SASDate.dateLiteralFromDouble(endDate);
                                }

                                parameterValues.put("HPF_CURRENT_LEVEL_END", s);
                            }
                        }
                    }
                }

                // Written only when a project is given; the count excludes inaccessible levels.
                parameterValues.put("HPF_NUM_LEVELS", Integer.toString(numLevels));
            }

            // WHERE entries need both a unit and a matched level. Otherwise only HPF_CURRENT_LEVEL
            // is written below, as "0".
            if (unit != null && currentLevel > 0)
            {
                // The current and lower levels use the unit's own WHERE statements.

                String levelWhere = normalize(unit.getSASWhereStatement(true)); // the OUTWHERE
                String dataWhere = normalize(unit.getSASWhereStatement(false)); // the DATAWHERE

                // Get the WHERE statements for the current unit's parents.

                int i = currentLevel - 1;

                ForecastableUnit parent = unit;

                // Walks up one getParent call per level above the current one, numbering downward:
                // with currentLevel 3, the parent gets index 2 and its parent gets index 1.
                for (; i > 0; i--)
                {
                    parent = parent.getParent();

                    parameterValues.put("HPF_LEVEL_OUTWHERE" + i, normalize(parent.getSASWhereStatement(true)));
                    parameterValues.put("HPF_LEVEL_DATAWHERE" + i, normalize(parent.getSASWhereStatement(false)));
                }

                // The current level and every deeper accessible level reuse the unit's own WHERE
                // strings; with currentLevel 2 and 4 levels, indexes 2, 3 and 4 all receive them.
                for (i = currentLevel; i <= numLevels; i++)
                {
                    parameterValues.put("HPF_LEVEL_OUTWHERE" + i, levelWhere);
                    parameterValues.put("HPF_LEVEL_DATAWHERE" + i, dataWhere);
                }
            }

            // Written whenever no exception occurred; it is "0" when no project was given or the
            // unit matched no level.
            parameterValues.put("HPF_CURRENT_LEVEL", Integer.toString(currentLevel));
        }
        catch (Exception ex)
        {
            log(ex);
        }
    }

    /**
     * Adds filter and exception parameter information. This method currently does
     * nothing beyond adding a "NOT SUPPORTED" text string.
     *
     * @param project could be null
     * @param unit could be null
     * @param parameterValues
     */
    protected static void addFilterInfo(ForecastingProject project, ForecastableUnit unit, Map parameterValues)
    {
        // Runs only when the map holds a non-null HPF_FILTER; otherwise no filter entries are
        // added.
        if (parameterValues.get("HPF_FILTER") != null)
        {
            try
            {
                // A null project throws here; the catch logs the exception and no filter entries
                // are written.
                ForecastingHierarchy h = project.openDataSpecification().getHierarchy();
                HierarchyLevel[] levels = h.getHierarchyLevels();

                int n = 0;

                for (int i = 0; i < levels.length; i++)
                {
                    // Uses the same accessible-only numbering as addLevelInfo, so HPF_FILTER_WHERE
                    // n and HPF_LEVEL_LIBNAME n refer to the same level.
                    if (levels[i].isAccessible())
                    {
                        n++;

                        parameterValues.put("HPF_FILTER_WHERE" + n, "NOT SUPPORTED"); // TODO implement this.
                        parameterValues.put("HPF_EXCEPTIONS_WHERE" + n, "NOT SUPPORTED"); // TODO implement this.
                    }
                }
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }
    }

    /**
     * Count the entries in those parameter values that are list-valued. The count
     * is entered in a new parameter value named with "NUM_" after the "HPF_" prefix.
     * For names ending in "S", each entry is also added under the name without
     * the trailing "S" followed by its 1-based index.
     * 
     * @param parameterValues
     */
    protected static void addListCounters(Map parameterValues)
    {
        for (int i = 0; i < StoredProcessParameter.MULTI_VALUE_PARAMS.length; i++)
        {
            String name = StoredProcessParameter.MULTI_VALUE_PARAMS[i];

            // Names without the HPF_ prefix are skipped entirely, and no count is written for
            // them.
            if (name.startsWith("HPF_"))
            {
                // Inserts NUM_ after the four-character prefix, so a name such as HPF_BYVARS
                // becomes HPF_NUM_BYVARS.
                String numName = name.substring(0, 4) + "NUM_" + name.substring(4);
                
                String withoutS = null;
                
                if (name.endsWith("S"))
                {
                    // For HPF_BYVARS this gives HPF_BYVAR, the stem of the numbered per-entry
                    // parameters.
                    withoutS = name.substring(0, name.length() - 1);
                }
                
                int count = 0;

                String value = (String) parameterValues.get(name);

                if (value != null)
                {
                    // StringTokenizer splits on whitespace, so "REGION  PRODUCT" yields
                    // HPF_BYVAR1=REGION, HPF_BYVAR2=PRODUCT and a count of 2; repeated spaces
                    // produce no empty tokens.
                    StringTokenizer st = new StringTokenizer(value);
                    while (st.hasMoreTokens())
                    {
                        String token = st.nextToken();
                        count++;
                        
                        if (withoutS != null)
                        {
                            parameterValues.put(withoutS + Integer.toString(count), token);
                        }
                    }
                }

                // The count is written even for a missing or empty value, in which case it is "0".
                parameterValues.put(numName, Integer.toString(count));
            }
        }
    }

    /**
     * Get the forecasting session.
     * 
     * @param project
     * @return the session; null if none could be obtained.
     */
    protected static ForecastingSessionRmi getSession(ForecastingProject project)
    {
        ForecastingSessionRmi session = null;

        if (project != null)
        {
            // The cast expects the project's session object to be a ForecastingSessionRmi.
            session = (ForecastingSessionRmi) project.getForecastingSession();
        }

        return session;
    }

    /**
     * Convert an array of naming conventions to a String list with each entry
     * separated by a space character.
     * 
     * @param vars
     * @return the list
     */
    protected static String toList(NamingConvention[] vars)
    {
        StringBuffer sb = new StringBuffer();

        if (vars != null)
        {
            for (int i = 0; i < vars.length; i++)
            {
                // The separator goes before every entry except the first, so there is no trailing
                // space; a null or empty array gives "".
                if (i > 0)
                {
                    sb.append(" ");
                }

                // Each entry contributes its system name, so two variables named REGION and
                // PRODUCT give "REGION PRODUCT".
                sb.append(vars[i].getSystemName());
            }
        }

        return sb.toString();
    }

    /**
     * Write an exception to standard error and the logger when fine logging is on.
     * 
     * @param ex
     */
    protected static void log(Exception ex)
    {
        // The stack trace always goes to standard error, while the logger records the exception
        // only when FINE is enabled for it.
        ex.printStackTrace();

        logger.log(Level.FINE, ex.getMessage(), ex);
    }
}
