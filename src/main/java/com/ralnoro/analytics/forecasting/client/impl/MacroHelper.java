/*
 * Builds the map of named string parameters, keyed by names beginning HPF_, that describe a
 * forecasting project and optionally one forecastable unit. getParameterMap is the single entry
 * point. It copies the caller's values with line feeds flattened, then fills gaps in a fixed
 * order: per-key defaults, procedure settings, hierarchy level data, filter placeholders and
 * finally list counters. The defaults and procedure settings steps add only keys that are still
 * absent, so caller values win there, while the level, filter and counter steps overwrite. Many
 * lookups catch their failures, log them at debug level and leave the key unset rather than
 * stopping the build.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;
import com.ralnoro.analytics.forecasting.client.api.SimpleNamingConvention;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportParameter;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class MacroHelper {
    /**
     * Receives debug-level records of the exceptions that the helper methods catch and discard.
     */
    private static Logger logger = Logger.getLogger(MacroHelper.class);

    /**
     * Returns the completed map; project and unit may each be null, and keys that need a missing
     * one are skipped. A non-empty input map is copied into a new TreeMap, so the caller's map is
     * only read. An empty non-null map is filled in place and returned as the same object. Keys
     * must be mutually comparable because a TreeMap orders them.
     */
    public static Map getParameterMap(ForecastingProject project, ForecastableUnit unit, Map map, boolean readonly) throws ForecastingException {
        if (map == null) map = new TreeMap();
        if (map.size() > 0) {
            Map temp = new TreeMap();
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                Object value = e.getValue();
                // Only String values are flattened; values of other types are copied as they are.
                if (value instanceof String) value = normalize((String) value);
                temp.put(e.getKey(), value);
            }
            map = temp;
        }

        // Each standard report parameter is offered a computed default, which addParam stores only
        // if the key is still missing and the default is non-null.
        for (int i = 0; i < ReportParameter.FORECAST_STUDIO_PARAMS.length; i++) {
            addParam(map, ReportParameter.FORECAST_STUDIO_PARAMS[i], project, unit);
        }
        // Order matters: addFilterInfo checks HPF_FILTER, so it runs after every step that can
        // supply that key, and addListCounters runs last so it tokenizes the list values as
        // finally set.
        addProcedureSettings(project, unit, map);
        addLevelInfo(project, unit, map);
        addFilterInfo(project, unit, map);
        addListCounters(map);

        // The read-only flag is set after all other steps, so it replaces any HPF_READ_ONLY value
        // the caller passed.
        if (readonly) {
            map.put("HPF_READ_ONLY", "1");
        }
        return map;
    }

    /**
     * Replaces line feeds with spaces so a value stays on one line, e.g. "a\nb" becomes "a b";
     * carriage returns are left alone and null passes through unchanged.
     */
    private static String normalize(String value) {
        if (value != null) value = value.replace('\n', ' ');
        return value;
    }

    /**
     * A null key, a key already present (even one mapped to null) or a null default leaves the map
     * unchanged.
     */
    private static void addParam(Map params, String key, ForecastingProject project, ForecastableUnit unit) {
        if (key != null && !params.containsKey(key)) {
            String value = getDefaultValue(key, project, unit);
            if (value != null) {
                params.put(key, value);
            }
        }
    }

    /**
     * Computes the default for one known key through a chain of string comparisons; unknown keys
     * and a missing project, unit or data specification all yield null, which addParam treats as
     * no value. Project-level keys read the opened data specification, session or persistence
     * location, while HPF_CURRENT_ keys read the unit.
     */
    private static String getDefaultValue(String key, ForecastingProject project, ForecastableUnit unit) {
        String s = null;
        if ("HPF_PROJECT".equals(key)) {
            if (project != null) {
                s = project.getSystemName();
            }

        } else if ("HPF_PROJECT_SERVER".equals(key)) {
            if (project != null) {
                try {
                    // A failure anywhere in the session chain is logged and leaves the value null,
                    // so the key is simply not added.
                    s = project.getForecastingSession().getCurrentLogicalWorkspaceServer().name;
                } catch (Exception ex) { // and swallow
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_PROJECT_SERVER_NAME".equals(key)) {
            if (project != null) {
                try {
                    s = project.getForecastingSession().getCurrentLogicalWorkspaceServer().serverName;
                } catch (Exception ex) { // and swallow
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_INCLUDE".equals(key)) {
            if (project != null) {
                // Extends the project's persistence location with the fixed file name
                // libraries_declaration.sas.
                s = PathUtility.extendPath(project.getPersistenceLocation(), "libraries_declaration.sas", null, false);
            }

        } else if ("HPF_DEFAULT_LOCATION".equals(key)) {
            if (project != null) {
                try {
                    s = project.getForecastingSession().getEnvironmentLocation();
                } catch (Exception ex) {
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_PROJECT_LOCATION".equals(key)) {
            if (project != null) {
                try {
                    s = project.getPersistenceLocation();
                } catch (Exception ex) { // and swallow
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_INPUT_LIBNAME".equals(key)) {
            if (project != null) {
                // Each branch opens the data specification anew and returns null if none is
                // available.
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    s = ds.getOriginalLibName();
                }
            }

        } else if ("HPF_INPUT_DATASET".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    s = ds.getOriginalDataSetName();
                }
            }

        } else if ("HPF_TIMEID".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    s = ds.getTimeID().getSystemName();
                }
            }

        } else if ("HPF_TIMEID_FORMAT".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    s = ds.getTimeID().getFormat();
                }
            }

        } else if ("HPF_EVENTS".equals(key)) {
            if (project != null) {
                try {
                    // With no repository or no names the value is the empty string rather than
                    // null, so the key is still added; otherwise the names are joined with single
                    // spaces.
                    EventRepository er = project.getEventRepository();
                    String[] names = null;
                    if (er != null)
                        names = er.getEventNames();
                    s = (names == null) ? "" : ConversionUtility.formatList(Arrays.asList(names), " ", null, null);
                } catch (Exception ex) { // and swallow
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_DATASTART".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    // A missing start date (NaN) becomes 0 before formatting. The interval decides
                    // between a date-time and a date literal, and if the interval cannot be
                    // determined the date literal is used.
                    double d = ds.getTimeID().getStartDate();
                    if (Double.isNaN(d)) d = 0;
                    try {
                        if (ds.getTimeID().getTimeInterval().isDateTime()) {
                            s = SASDate.dateTimeLiteralFromDouble(d);
                        } else {
                            s = SASDate.dateLiteralFromDouble(d);
                        }
                    } catch (TimeIntervalException e) {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                }
            }

        } else if ("HPF_DATAEND".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    // Same conversion as HPF_DATASTART, applied to the end date.
                    double d = ds.getTimeID().getEndDate();
                    if (Double.isNaN(d)) d = 0;
                    try {
                        if (ds.getTimeID().getTimeInterval().isDateTime()) {
                            s = SASDate.dateTimeLiteralFromDouble(d);
                        } else {
                            s = SASDate.dateLiteralFromDouble(d);
                        }
                    } catch (TimeIntervalException e) {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                }
            }

        } else if ("HPF_CURRENT_HORIZON".equals(key)) {
            // Needs both objects: the horizon comes from the unit's statistics, but the choice
            // between date and date-time comes from the project's time ID.
            if (project != null && unit != null) {
                try {
                    double d = unit.getDescriptiveStatistics().getHorizon();
                    if (Double.isNaN(d)) d = 0;
                    if (project.openDataSpecification().getTimeID().getTimeInterval().isDateTime()) {
                        s = SASDate.dateTimeLiteralFromDouble(d);
                    } else {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                } catch (Exception ex) {
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_CURRENT_SERIESSTART".equals(key)) {
            if (unit != null) {
                try {
                    // The choice between date and date-time is read through the unit's creator
                    // chain rather than the project, so this key works with a null project.
                    boolean datetime = unit.getCreator().getCreator().getTimeID().getTimeInterval().isDateTime();
                    double d = unit.getDescriptiveStatistics().getStart();
                    if (Double.isNaN(d)) d = 0;
                    if (datetime) {
                        s = SASDate.dateTimeLiteralFromDouble(d);
                    } else {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                } catch (Exception ex) {
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_CURRENT_SERIESEND".equals(key)) {
            if (unit != null) {
                try {
                    boolean datetime = unit.getCreator().getCreator().getTimeID().getTimeInterval().isDateTime();
                    double d = unit.getDescriptiveStatistics().getEnd();
                    if (Double.isNaN(d)) d = 0;
                    if (datetime) {
                        s = SASDate.dateTimeLiteralFromDouble(d);
                    } else {
                        s = SASDate.dateLiteralFromDouble(d);
                    }
                } catch (Exception ex) {
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_INTERVAL".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    try {
                        s = ds.getTimeID().getTimeInterval().getName();
                    } catch (Exception ex) {
                        logger.debug("Exception swallowed", ex);
                    }
                }
            }

        } else if ("HPF_BYVARS".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    // toList joins the variables' system names with spaces and gives an empty
                    // string when there are none, so the key is added even when the list is empty.
                    s = toList(ds.getByVariables());
                }
            }

        } else if ("HPF_CURRENT_BYVARS".equals(key)) {
            if (unit != null) {
                try {
                    // If this lookup throws, the exception is logged and the value stays null.
                    s = toList(unit.getHierarchyLevel().getByVariables());
                } catch (Exception ex) {
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_DEPVARS".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    s = toList(ds.getDependentVariables());
                }
            }

        } else if ("HPF_CURRENT_DEPVAR".equals(key)) {
            if (unit != null) {
                try {
                    s = unit.getDependentVariableName();
                } catch (Exception ex) {
                    logger.debug("Exception swallowed", ex);
                }
            }

        } else if ("HPF_INDVARS".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    s = toList(ds.getInputVariables());
                }
            }

        } else if ("HPF_CURRENT_LIBNAME".equals(key)) {
            if (unit != null) {
                s = unit.getLibName();
            }

        } else if ("HPF_CURRENT_OUTWHERE".equals(key)) {
            if (unit != null) {
                // true here and false in HPF_CURRENT_DATAWHERE select the two where-clause forms
                // that addLevelInfo also stores per level as OUTWHERE and DATAWHERE.
                s = unit.getSASWhereStatement(true);
            }

        } else if ("HPF_CURRENT_DATAWHERE".equals(key)) {
            if (unit != null) {
                s = unit.getSASWhereStatement(false);
            }

        } else if ("HPF_REPORTVARS".equals(key)) {
            if (project != null) {
                DataSpecification ds = project.openDataSpecification();
                if (ds != null) {
                    s = toList(ds.getAuxiliaryVariables());
                }
            }

        } else if ("HPF_SEASONALITY".equals(key)) {
            // The unit's seasonality takes precedence; the data specification's value is used only
            // when no unit is given.
            try {
                if (unit != null) {
                    s = Integer.toString(unit.getSeasonality());
                } else if (project != null) {
                    DataSpecification ds = project.openDataSpecification();
                    if (ds != null) {
                        s = Integer.toString(ds.getTimeID().getSeasonality());
                    }
                }
            } catch (Exception ex) {
                logger.debug("Exception swallowed", ex);
            }

        } else if ("HPF_RECONCILE_METHOD".equals(key)) {
            try {
                // A null project or missing preferences throw here and are caught below, leaving
                // the value null. If the ReconcileOption setting is disabled, the value is None
                // whatever direction is configured.
                ProcedureSettings ps = project.openProjectPreferences().getProcedureSettings();
                if (!ps.getProcedureSetting("ReconcileOption").isEnabled()) {
                    s = "None";
                } else {
                    DataSpecificationHierarchyOptions o = project.openDataSpecification().getDataSpecificationHierarchyOptions();
                    // Maps direction codes to short names, e.g. 102 gives td; any code other than
                    // 101, 102 or 103 also gives None.
                    switch (o.getReconciliationDirection()) {
                        case 101:
                            s = "bu";
                            break;
                        case 102:
                            s = "td";
                            break;
                        case 103:
                            s = "mo";
                            break;
                        default:
                            s = "None";
                    }
                }
            } catch (Exception ex) {
                logger.debug("Exception swallowed", ex);
            }

        } else if ("HPF_RECONCILE_BYVAR".equals(key)) {
            try {
                ProcedureSettings ps = project.openProjectPreferences().getProcedureSettings();
                if (ps.getProcedureSetting("ReconcileOption").isEnabled()) {
                    DataSpecificationHierarchyOptions o = project.openDataSpecification().getDataSpecificationHierarchyOptions();
                    // Only code 103 yields a by-variable; for other codes or a disabled option the
                    // key is left unset.
                    if (o.getReconciliationDirection() == 103) {
                        s = o.getMiddleOutReconciliationLevel().getSystemName();
                    }
                }
            } catch (Exception ex) {
                logger.debug("Exception swallowed", ex);
            }

        } else if ("HPF_RECONCILE_LEVEL".equals(key)) {
            try {
                ProcedureSettings ps = project.openProjectPreferences().getProcedureSettings();
                if (ps.getProcedureSetting("ReconcileOption").isEnabled()) {
                    // Only accessible levels are counted, which matches the numbering addLevelInfo
                    // uses for its per-level keys.
                    ForecastingHierarchy h = project.openDataSpecification().getHierarchy();
                    HierarchyLevel[] levels = h.getHierarchyLevels();
                    int accessibleCount = 0;

                    DataSpecificationHierarchyOptions o = project.openDataSpecification().getDataSpecificationHierarchyOptions();
                    // Code 101 gives the count of accessible hierarchy levels, and 102 gives 1. Any
                    // other code leaves the value null.
                    switch (o.getReconciliationDirection()) {
                        case 101:
                            // Example: four levels with the second one inaccessible give 3.
                            for (int i = 0; i < levels.length; i++) {
                                if (levels[i].isAccessible()) {
                                    accessibleCount++;
                                }
                            }
                            s = Integer.toString(accessibleCount);
                            break;
                        case 102:
                            s = "1";
                            break;
                        case 103:
                            ByVariable middleOutByVariable = o.getMiddleOutReconciliationLevel();
                            // Finds the 1-based position, among accessible levels, of the first level
                            // whose last by-variable compares equal to the middle-out variable. With no
                            // match the value stays null.
                            for (int i = 0; i < levels.length; i++) {
                                if (!levels[i].isAccessible()) {
                                    continue;
                                }
                                accessibleCount++;
                                ByVariable[] bys = levels[i].getByVariables();
                                // Levels with no by-variables are skipped by the length check, and
                                // a compareTo result of 0 counts as a match. Example: accessible
                                // levels A, C and D, with the middle-out variable last in C, give
                                // 2.
                                if (bys != null && bys.length > 0 && bys[bys.length - 1].compareTo(middleOutByVariable) == 0) {
                                    s = Integer.toString(accessibleCount);
                                    break;
                                }
                            }
                            break;
                    }
                }
            } catch (Exception ex) {
                logger.debug("Exception swallowed", ex);
            }

        } else if ("HPF_METADATA_HOST".equals(key)) {
            // getSession returns null for a null project, and a null metadata server description
            // also leaves the value unset.
            ForecastingSessionImpl session = getSession(project);
            if (session != null) {
                ServerDescription sd = session.getMidtierDescription().metadataServer;
                if (sd != null) {
                    s = sd.hostName;
                }
            }

        } else if ("HPF_METADATA_PORT".equals(key)) {
            ForecastingSessionImpl session = getSession(project);
            if (session != null) {
                ServerDescription sd = session.getMidtierDescription().metadataServer;
                if (sd != null) {
                    // The port field is already a string, so it is stored as it is.
                    s = sd.port;
                }
            }
        }
        // Every result, including those from the date branches, is flattened before it is
        // returned.
        return normalize(s);
    }

    /**
     * Chooses a single settings source: the unit's preferences if they can be opened, otherwise
     * the project's. Its macro variable assignments fill only keys that are still absent, so
     * caller values and defaults added earlier win.
     */
    private static void addProcedureSettings(ForecastingProject project, ForecastableUnit unit, Map parameterValues) {
        ProcedureSettings settings = null;
        if (unit != null) {
            try {
                settings = unit.openUnitPreferences().getProcedureSettings();
            } catch (Exception ex) { // and swallow
                logger.debug("Exception swallowed", ex);
            }
        }
        if (settings == null && project != null) {
            try {
                settings = project.openProjectPreferences().getProcedureSettings();
            } catch (Exception ex) { // and swallow
                logger.debug("Exception swallowed", ex);
            }
        }
        if (settings != null) {
            Map m = settings.getAllMacroVariableAssignments();
            Iterator iter = m.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                Object key = e.getKey();
                if (!parameterValues.containsKey(key)) {
                    parameterValues.put(key, e.getValue());
                }
            }
            // Default Lead setting to be 12 if not specified
            ProcedureSetting lead = settings.getProcedureSetting("LeadOption");
            // get returns null both when the key is absent and when it maps to null, so either
            // case gets the default.
            if (parameterValues.get(lead.getMacroVariableName()) == null) {
                parameterValues.put(lead.getMacroVariableName(), "12");
            }
        }
    }

    /**
     * Writes per-level keys numbered 1, 2 and so on over accessible levels only, so inaccessible
     * levels take no number. Any exception stops the rest of the method, including the
     * HPF_CURRENT_LEVEL entry, and is only logged.
     */
    private static void addLevelInfo(ForecastingProject project, ForecastableUnit unit, Map parameterValues) {
        try {
            int currentLevel = 0;
            int numLevels = 0;
            if (project != null) {
                // Read once before the loop, so the current level's start and end use the same
                // choice between date and date-time literals.
                boolean datetime = project.openDataSpecification().getTimeID().getTimeInterval().isDateTime();
                String unitLibName = null;
                if (unit != null) unitLibName = unit.getLibName();
                ForecastingHierarchy h = project.openDataSpecification().getHierarchy();
                HierarchyLevel[] levels = h.getHierarchyLevels();
                for (int i = 0; i < levels.length; i++) {
                    if(levels[i].isAccessible()) {
                        numLevels++;
                        parameterValues.put("HPF_LEVEL_LIBNAME" + Integer.toString(numLevels), levels[i].getLibName());
                        parameterValues.put("HPF_LEVEL_BYVARS" + Integer.toString(numLevels), toList(levels[i].getByVariables()));

                        String recfor = levels[i].getReconciliationDataSetName();
                        String recstat = "recstat";
                        String recsum = "recsum";
                        // A level with no reconciliation data set uses the out names for all three
                        // keys; a level with one uses that data set name alongside the fixed
                        // recstat and recsum names.
                        if (recfor == null) {
                            recfor = "outfor";
                            recstat = "outstat";
                            recsum = "outsum";
                        }
                        parameterValues.put("HPF_LEVEL_RECONCILE_DATASET" + Integer.toString(numLevels), recfor);
                        parameterValues.put("HPF_LEVEL_RECONCILE_STATISTICS" + Integer.toString(numLevels), recstat);
                        parameterValues.put("HPF_LEVEL_RECONCILE_SUMMARY" + Integer.toString(numLevels), recsum);
                        // The current level is found by matching library names. unitLibName is
                        // null without a unit, so then no level matches and currentLevel stays 0.
                        // If several levels share the name, the last one wins.
                        if (levels[i].getLibName().equals(unitLibName)) {
                            currentLevel = numLevels;
                            ForecastableUnit[] units = levels[i].getForecastableUnits();
                            int nseries = 0;
                            if (units != null) {
                                nseries = units.length;
                            }
                            parameterValues.put("HPF_CURRENT_LEVEL_NSERIES", Integer.toString(nseries));
                            if (nseries > 0) {
                                // Computes the earliest start and latest end over the level's
                                // units. Example: starts 90, 80, 95 and ends 150, 160, 140 give 80
                                // and 160. A NaN in the first unit survives the comparisons and
                                // becomes 0 below, while a NaN in a later unit is ignored.
                                double startDate = units[0].getDescriptiveStatistics().getStart();
                                double endDate = units[0].getDescriptiveStatistics().getEnd();
                                for (int j = 1; j < nseries; j++) {
                                    double d = units[j].getDescriptiveStatistics().getStart();
                                    if (d < startDate) {
                                        startDate = d;
                                    }
                                    d = units[j].getDescriptiveStatistics().getEnd();
                                    if (d > endDate) {
                                        endDate = d;
                                    }
                                }

                                String s = null;

                                if (Double.isNaN(startDate)) startDate = 0;
                                if (datetime) {
                                    s = SASDate.dateTimeLiteralFromDouble(startDate);
                                } else {
                                    s = SASDate.dateLiteralFromDouble(startDate);
                                }
                                parameterValues.put("HPF_CURRENT_LEVEL_START", s);

                                if (Double.isNaN(endDate)) endDate = 0;
                                if (datetime) {
                                    s = SASDate.dateTimeLiteralFromDouble(endDate);
                                } else {
                                    s = SASDate.dateLiteralFromDouble(endDate);
                                }
                                parameterValues.put("HPF_CURRENT_LEVEL_END", s);
                            }
                        }
                    }
                }
                // Written only when a project is given; without one, neither the count nor any
                // per-level key appears.
                parameterValues.put("HPF_NUM_LEVELS", Integer.toString(numLevels));
            }

            if (unit != null && currentLevel > 0) {
                String levelWhere = normalize(unit.getSASWhereStatement(true));
                String dataWhere = normalize(unit.getSASWhereStatement(false));
                // Levels above the current one take the where clauses of the unit's ancestors
                ForecastableUnit parent = unit;
                // Walks one parent up per level. Example: with currentLevel 3 and numLevels 4,
                // level 2 gets the parent's clauses, level 1 the grandparent's, and levels 3 and 4
                // the unit's own.
                for (int i = currentLevel - 1; i > 0; i--) {
                    parent = parent.getParent();
                    parameterValues.put("HPF_LEVEL_OUTWHERE" + Integer.toString(i), normalize(parent.getSASWhereStatement(true)));
                    parameterValues.put("HPF_LEVEL_DATAWHERE" + Integer.toString(i), normalize(parent.getSASWhereStatement(false)));
                }
                for (int i = currentLevel; i <= numLevels; i++) {
                    parameterValues.put("HPF_LEVEL_OUTWHERE" + Integer.toString(i), levelWhere);
                    parameterValues.put("HPF_LEVEL_DATAWHERE" + Integer.toString(i), dataWhere);
                }
            }

            // A value of 0 means there was no project, no unit, or no level matching the unit's
            // library.
            parameterValues.put("HPF_CURRENT_LEVEL", Integer.toString(currentLevel));
        } catch (Exception ex) { // and swallow
            logger.debug("Exception swallowed", ex);
        }
    }

    /**
     * Runs only when HPF_FILTER has a non-null value. It then writes NOT SUPPORTED into both where
     * keys of each accessible level, numbered as in addLevelInfo.
     */
    private static void addFilterInfo(ForecastingProject project, ForecastableUnit unit, Map parameterValues) {
        if (parameterValues.get("HPF_FILTER") != null) {
            try {
                ForecastingHierarchy h = project.openDataSpecification().getHierarchy();
                HierarchyLevel[] levels = h.getHierarchyLevels();
                int n = 0;
                for (int i = 0; i < levels.length; i++) {
                    if(levels[i].isAccessible()) {
                        n++;
                        parameterValues.put("HPF_FILTER_WHERE" + Integer.toString(n), "NOT SUPPORTED");
                        parameterValues.put("HPF_EXCEPTIONS_WHERE" + Integer.toString(n), "NOT SUPPORTED");
                    }
                }
            } catch (Exception ex) { // and swallow
                logger.debug("Exception swallowed", ex);
            }

        }
    }

    /**
     * For each multi-value name starting with HPF_, counts its tokens into an HPF_NUM_ key. When
     * the name ends in S, it also stores each token under the name without the S plus a 1-based
     * index. Example: HPF_DEPVARS with value "sales units" gives HPF_NUM_DEPVARS 2, HPF_DEPVAR1
     * sales and HPF_DEPVAR2 units.
     */
    private static void addListCounters(Map parameterValues) {
        for (int i = 0; i < ReportParameter.MULTI_VALUE_PARAMS.length; i++) {
            String name = ReportParameter.MULTI_VALUE_PARAMS[i];
            if (name.startsWith("HPF_")) {
                String numName = name.substring(0, 4) + "NUM_" + name.substring(4);
                String withoutS = null;
                if (name.endsWith("S")) {
                    withoutS = name.substring(0, name.length() - 1);
                }

                int count = 0;
                // Values are read as Strings; a missing or null value gives a count of 0, which is
                // still written.
                String value = (String) parameterValues.get(name);
                if (value != null) {
                    // StringTokenizer splits on any whitespace, which covers the single spaces
                    // that toList inserts.
                    StringTokenizer st = new StringTokenizer(value);
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        count++;
                        if (withoutS != null) {
                            parameterValues.put(withoutS + Integer.toString(count), token);
                        }
                    }
                }
                parameterValues.put(numName, Integer.toString(count));
            }
        }
    }

    /**
     * Returns null for a null project; otherwise it casts the project's session to
     * ForecastingSessionImpl, and a session of any other class makes the cast throw.
     */
    private static ForecastingSessionImpl getSession(ForecastingProject project) {
        ForecastingSessionImpl session = null;
        if (project != null) {
            session = (ForecastingSessionImpl) project.getForecastingSession();
        }
        return session;
    }

    /**
     * A null or empty array gives the empty string; each element contributes its system name.
     */
    private static String toList(SimpleNamingConvention[] vars) {
        StringBuffer sb = new StringBuffer();
        if (vars != null) {
            for (int i = 0; i < vars.length; i++) {
                if (i > 0) {
                    sb.append(" ");   // multi-valued token sep is a space
                }
                sb.append(vars[i].getSystemName());
            }
        }
        return sb.toString();
    }
}
