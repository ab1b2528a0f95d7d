/*
 * Manages forecast overrides for one forecasting hierarchy by relaying between its levels and
 * units and a remote override service, which is reached through the session's midtier services and
 * keyed by the session key. Operations that touch server data synchronize on the session object
 * and first call cacheHierarchyInfo, which mirrors time id and by-variable metadata to the server;
 * they then read or write overrides, conflicts or reconciliation failures. Per-unit counts, lock
 * statuses and a depth-sorted map of overridden levels are rebuilt from server data and updated as
 * units are edited; they drive conflict collection and the choice of reconciliation level. Horizon
 * start and end come from the project's procedure settings and bound which overrides count. Script
 * text for deleting overrides, removing negative ones and calling the reconciliation macro is
 * generated here, and an optional override cache can answer unit reads and writes until it is
 * flushed.
 */
package com.ralnoro.analytics.forecasting.client.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.OutprocinfoData;
import com.ralnoro.analytics.forecasting.client.api.OverridePoint;
import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.OverrideOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Each instance is bound to one hierarchy; the constructor creates a server-side processor for the
 * session key, and destroy releases it.
 */
public class OverrideProcessorImpl implements OverrideProcessor, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Supplies every lookup: levels, data specification and session. Its creator's session object
     * is also the monitor that the synchronized blocks lock on.
     */
    private ForecastingHierarchy owner;
    /**
     * Service stubs are taken once from the session in the constructor. The field is transient, so
     * it is left out of the serialized form.
     */
    private transient RemoteServiceArray services;
    
    // OverriddenHierarchyLevel instances, one for each hierarchy level holding at least one override.
    // The key is the depth of the level as obtained from OverriddenHierarchyLevel.getDepth(),
    // so the levels are sorted from the top of the hierarchy to its bottom.
    private SortedMap overriddenLevels = new TreeMap();
    
    // Set of override types for which updateHierarchyOverrides() has already been executed once
    private Set updatedHierarchyOverrides = new TreeSet();

    // Project horizon used by the latest call to updateHierarchyOverrides.
    // Initialized to NaN
    private double horizonStartForLastHierarchyOverridesUpdate = Double.NaN;
    /**
     * Both bounds stay NaN until the first completed update. Because NaN compares unequal to every
     * value, the first call to updateHierarchyOverrides always counts as a horizon change.
     */
    private double horizonEndForLastHierarchyOverridesUpdate = Double.NaN;

    /**
     * Local mirror of the time id name and of the by-variable names, types and formats per level
     * that were last pushed to the server. cacheHierarchyInfo compares against it so that only
     * differing values are sent.
     */
    private OverrideUtil cachedHierInfo = null;
    /**
     * Option values read by getOverrideReconciliationCode and getReconcileOptions. It stays null
     * until fillOptions first runs, so fillOptions must run before those reads.
     */
    private Properties relevantOptions = null;
    /**
     * Keys into relevantOptions. The allocation key's literal is also read directly, by name, in
     * getReconcileOptions.
     */
    private static final String ID_OPTION = "id";
    private static final String INTV_OPTION = "intv";
    private static final String TIMEID_FORMAT_OPTION = "idformat";
    private static final String RECAGG_OPTION = "recagg";
    private static final String ALLOCATION_METHOD_OPTION = "recmethod";
    private static final String NONNEG_OPTION = "nonneg";

    /**
     * When true, setUnitOverrides and getUnitOverrides go through overrideCache instead of calling
     * the server directly. Change it only through setOverrideCachingEnabled, which creates and
     * discards the cache along with the flag.
     */
    private boolean isOverrideCachingEnabled = false;
    private OverrideCache overrideCache = null;
    
    /**
     * Raised by checkNodesumPresence when the top accessible level lacks node-sum data. The next
     * getOverrideReconciliationCode call consumes and clears it.
     */
    private boolean addGenerateNodesumCode = false;
    
    // Inputs and result of the latest horizon end computation
    private double cachedHorizonStart = Double.NaN;
    /**
     * The cached lead and back start at 0 while the cached start is NaN, so the first
     * getProjectHorizonEnd call with a valid start always recomputes.
     */
    private int cachedLead = 0;
    private int cachedBack = 0;
    private double cachedHorizonEnd = Double.NaN;
    
    /**
     * Used for debug traces of cache routing and of the reconcile-or-downgrade decision in
     * setUnitOverrides.
     */
    protected static Logger logger = Logger.getLogger(OverrideProcessorImpl.class);
    
    /**
     * Creates the server-side processor under the session key, pushes the initial hierarchy
     * metadata, and sets the static override label map for the default locale before sending it to
     * the server. Any failure inside the try block is rethrown as a hierarchy exception with code
     * 80, carrying the cause.
     */
    public OverrideProcessorImpl(ForecastingHierarchy owner) 
    throws ForecastingHierarchyException {
        this.owner = owner;
        // The cast requires the ForecastingSessionImpl implementation. Another session type fails
        // here with ClassCastException, outside the try block, so it is not wrapped.
        this.services = 
            ((ForecastingSessionImpl)owner.getCreator().getForecastingSession()).getMidtierServices();
        try {
            services.overrideProcessor.create(owner.getCreator().getForecastingSession().getSessionKey());
            cacheHierarchyInfo();
            // Set static override label map in interactive mode.
            OverrideConstants.setOvrdLabelMap(null, Locale.getDefault());
            services.overrideProcessor.setOverrideLabelMap(OverrideConstants.getOvrdLabelMap());
        } catch (Exception e) {
            throw new ForecastingHierarchyException("Unable to initialize override processor",
                80, null, e);
        }
    }
    
    /**
     * Compares the current time id name and each level's by variables with the local mirror and
     * pushes only what differs to the server. Returns true when anything was pushed. Callers run
     * it before each server query, which keeps the server's copy in step with the data
     * specification. A CheckedExceptionWrapper becomes a hierarchy exception; other runtime
     * exceptions pass through unchanged.
     */
    private boolean cacheHierarchyInfo() throws ForecastingHierarchyException {
        try {
            boolean changed = false;
            if ( cachedHierInfo == null ) {
                cachedHierInfo = new OverrideUtil();
            }
            HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();
            DataSpecification dataspec = owner.getCreator();
            String timeidName = dataspec.getTimeID().getSystemName();
            boolean timeidChanged = false;
            try {
                // Names compare case-insensitively, so a change of letter case alone does not
                // trigger a push.
                if ( !cachedHierInfo.getTimeIdVarName().equalsIgnoreCase(timeidName) ) {
                    timeidChanged = true;
                }
            } catch (OverrideException e1) {
                // There is no way to tell if timeid has changed, assume so
                timeidChanged = true;
            }
            if ( timeidChanged ) {
                changed = true;
                cachedHierInfo.setTimeIdVarName(timeidName);
                services.overrideProcessor.cacheTimeIdVarName(
                    owner.getCreator().getForecastingSession().getSessionKey(),
                    timeidName);
            }
            
            // The mirror is keyed by each level's library name, so both the comparison and the
            // push for a level use that name.
            for ( int i = 0; i < hierarchyLevels.length; i++ ) {
                String libname = hierarchyLevels[i].getLibName();
                ByVariable[] vars = hierarchyLevels[i].getByVariables();
                boolean byvarinfoChanged = false;
                try {
                    String[] cachedNames = cachedHierInfo.getByVarNames(libname);
                    int[] cachedTypes = cachedHierInfo.getByVarTypes(libname);
                    String[] cachedFormatNames = cachedHierInfo.getByVarFormatNames(libname);
                    // A null by-variable array matches a cached entry of length zero. A non-empty
                    // cached entry means the variables went away, which counts as a change.
                    if ( vars == null ) {
                        if ( cachedNames.length != 0 ) {
                            byvarinfoChanged = true;
                        }
                    } else if ( cachedNames.length != vars.length ) {
                        byvarinfoChanged = true;
                    } else {
                        // Comparison is positional: the j-th cached name, type and format are
                        // checked against the j-th current variable, so reordering counts as a
                        // change. Example: cached [REGION, STORE] against current [STORE, REGION]
                        // fails at j = 0.
                        for ( int j = 0; j < cachedNames.length; j++ ) {
                            boolean formatChanged = false;
                            // Checking for format changes
                            String formatName = vars[j].getVariableMetaData().getFormat();
                            // Null and all-blank formats are treated alike, so a null format
                            // cached and a blank one read now do not count as a change.
                            boolean isFormatNameNonEmpty = (formatName != null) && 
                                (formatName.trim().length() > 0);
                            boolean isCachedFormatNameNonEmpty = (cachedFormatNames[j] != null) && 
                                (cachedFormatNames[j].trim().length() > 0);
                            if ( ! isFormatNameNonEmpty ) {
                                // No format is retrieved. If cached format has non-empty name, it has changed.
                                if ( isCachedFormatNameNonEmpty ) {
                                    formatChanged = true;
                                }
                            } else {
                                // Format name is available. If cached format name is empty or its value is different
                                // from what is retrieved just now, the format has changed.
                                if ( ! isCachedFormatNameNonEmpty ) {
                                    formatChanged = true;
                                } else {
                                    formatChanged = ! cachedFormatNames[j].equalsIgnoreCase(formatName);
                                }
                            }
                            // The current system name is trimmed before comparison but the cached
                            // name is not. The first mismatch ends the scan for this level.
                            if ( formatChanged ||
                                  ! cachedNames[j].equalsIgnoreCase(vars[j].getSystemName().trim()) ||
                                  cachedTypes[j] != vars[j].getType() ) {
                                byvarinfoChanged = true;
                                break;
                            }
                        }
                    }
                } catch (OverrideException e) {
                    // There is no way to tell if byvar info has changed, assume so
                    byvarinfoChanged = true;
                }
                if ( byvarinfoChanged ) {
                    changed = true;
                    // The level's whole variable array replaces the cached entry, locally and on
                    // the server, not just the entry that differed.
                    cachedHierInfo.setByVarNamesTypesFormats(libname, vars);
                    services.overrideProcessor.cacheByVarNamesTypesFormats(
                        owner.getCreator().getForecastingSession().getSessionKey(),
                        libname, vars);
                }
            }
            return changed;
        } catch (CheckedExceptionWrapper e) {
            throw new ForecastingHierarchyException(e);
        }
    }
   
    /**
     * Asks the server whether any conflict exists for the override type, passing an empty string
     * and the top level's library name, after refreshing metadata. Any failure, including one from
     * cacheHierarchyInfo, is wrapped with code 81.
     */
    private boolean isOverrideConflictPresent(int ovrdType) 
    throws ForecastingHierarchyException {
        boolean anyConflicts = false;
        
        // Locking the session object serializes this call with this class's other
        // session-synchronized operations on the same session.
        synchronized ( owner.getCreator().getForecastingSession() ) {
            try {                   
                // Cache hierarchy and time information if necessary
                cacheHierarchyInfo();
                
                HierarchyLevel[] levels = owner.getHierarchyLevels();
                anyConflicts = services.overrideProcessor.isOverridesConflictPresent(
                    owner.getCreator().getForecastingSession().getSessionKey(),
                    "", levels[0].getLibName(), ovrdType);
            } catch (Exception e) {
                throw new ForecastingHierarchyException(
                    "Unable to complete override conflicts check",
                    81, null, e );
            }
        }
        return anyConflicts;
    }
    
    /**
     * Builds the conflict set in two passes. First come the roots the server reports for each
     * conflict level; roots with a non-zero lock level are skipped. Then come the unlocked
     * overrides on overridden levels below the first root's level, down to the lowest overridden
     * level. A reported level name that matches no hierarchy level aborts with an
     * OverrideException, and every failure is rethrown with code 82.
     */
    public OverrideConflicts retrieveOverrideConflicts(int ovrdType) 
    throws ForecastingHierarchyException {

        synchronized ( owner.getCreator().getForecastingSession() ) {
        	try {
                // Cache hierarchy and time information if necessary
                cacheHierarchyInfo();

                HierarchyLevel[] levels = owner.getHierarchyLevels();
                
                OverrideConflictRoot ocr;
                HierarchyLevel level;
                List l;
                Iterator iter;
                // First determine the levels holding conflict roots
                String[] conflictLevelLibnames = 
                    services.overrideProcessor.retrieveOverrideConflictLevels(
                        owner.getCreator().getForecastingSession().getSessionKey(),
                        levels[0].getLibName(), ovrdType);
                OverrideConflicts conflicts = null;
                // If there are no conflict roots, an empty set of conflicts is returned.
                conflicts = new OverrideConflicts();
                // When no conflict level is reported, an empty conflict set, not null, is
                // returned.
                if ( conflictLevelLibnames.length == 0 ) {
                    return conflicts;
                }
                for ( int ilevel = 0; ilevel < conflictLevelLibnames.length; ilevel++ ) {
                    // The reported library name is matched to a hierarchy level through
                    // OverrideUtil. A null result aborts the whole retrieval.
                    level = OverrideUtil.findMatchingLevel(owner, conflictLevelLibnames[ilevel]);
                    if ( level == null ) {
                        throw new OverrideException("Unexpected level for the hierarchy " +
                            conflictLevelLibnames[ilevel]);
                    }
                    l = services.overrideProcessor.getOverrideConflictRoots(
                        owner.getCreator().getForecastingSession().getSessionKey(),
                        conflictLevelLibnames[ilevel], ovrdType);
                    if ( l != null ) {
                        iter = l.iterator();
                        while(iter.hasNext()) {
                            ocr = (OverrideConflictRoot)iter.next();
                            // The level is attached before the lock check, so even skipped roots
                            // carry it.
                            ocr.setHierLevel(level);
                            if ( ocr.getLockLevel() == 0 ) {
                                // Add, only if it is not locked
                                conflicts.addConflictRoot(ocr);
                            }
                            // If locked, it can be ignored.
                        }
                    }
                }
                // Next add the conflicting overrides below the top conflict level,
                // down to the bottom most overridden level.
                int bottomMostOverriddenLevelIndex = 
                    getBottomOverriddenLevelIndex(levels);
                // This depends on the overridden-level map built by earlier updates. With no
                // overridden level the index is -1 and no descendant is added.
                addConflictingDescendents(conflicts, levels, bottomMostOverriddenLevelIndex, ovrdType);
                return conflicts;
            } catch ( Exception e ) {
                throw new ForecastingHierarchyException(
                    "Unable to retrieve override conflicts",
                    82,
                    null, e );
            }    		
        }
    }    
    
    /**
     * Collects the library names of accessible levels into the front of an array sized for all
     * levels and passes the filled count, so the server reads only the first j entries. Example:
     * levels A, B (inaccessible) and C give [A, C, null] with j = 2. Failures are wrapped with
     * code 82.
     */
    private boolean isReconciliationFailurePresent(int ovrdType) 
	throws ForecastingHierarchyException {
        boolean reconFailurePresent = false;
        synchronized ( owner.getCreator().getForecastingSession() ) {
        	try {
                // Cache hierarchy and time information if necessary
                cacheHierarchyInfo();
                
                HierarchyLevel[] levels = owner.getHierarchyLevels();
                // Simulate reconciliation failures when requested by system property
        	    if ( System.getProperty("forecasting.simulaterecfail") != null ) {
                    // Any non-null value of the property turns this on. The simulated data steps
                    // run before the presence check.
                    simulateFailures(levels, ovrdType);
        	    }

        	    String[] libnames = new String[levels.length];
        	    int j = 0;
        	    for ( int i = 0; i < levels.length; i++ ) {
        	        if ( levels[i].isAccessible() ) {
        	            libnames[j++] = levels[i].getLibName();
        	        }
        	    }
        	    reconFailurePresent = services.overrideProcessor.isReconFailurePresent(
        	        owner.getCreator().getForecastingSession().getSessionKey(),
        	        libnames, j, ovrdType);
        	} catch ( Exception e ) {
                throw new ForecastingHierarchyException(
                    "Unable to check presence of override reconciliation failures",
                    82,
                    null, e );
        	}
        }
        return reconFailurePresent;
    }    
    
    /**
     * Gathers failure points from each accessible level into a TreeSet and attaches the level to
     * each point before insertion. Ordering and duplicate removal follow the points' natural
     * ordering, so the points must be mutually comparable, or insertion throws ClassCastException.
     * Inaccessible levels are skipped, and any failure is wrapped with code 82.
     */
    public SortedSet retrieveOverrideReconciliationFailures(int ovrdType)
    throws ForecastingHierarchyException {
        SortedSet failureSet = null;
        synchronized ( owner.getCreator().getForecastingSession() ) {
        	try {
                // Cache hierarchy and time information if necessary
                cacheHierarchyInfo();
                
        	    HierarchyLevel[] levels = owner.getHierarchyLevels();
        	    failureSet = new TreeSet();
        	    for ( int i = 0; i < levels.length; i++ ) {
        	        if ( levels[i].isAccessible() ) {
                        List l = services.overrideProcessor.retrieveReconFailures(
                            owner.getCreator().getForecastingSession().getSessionKey(),
                            levels[i].getLibName(), ovrdType);
                        if ( l != null ) {
                            Iterator iter = l.iterator();
                            while(iter.hasNext()) {
                                ReconciliationFailurePoint rfp = (ReconciliationFailurePoint)iter.next();
                                rfp.setHierLevel(levels[i]);
                                failureSet.add(rfp);
                            }
                        }
        	        }
        	    }
        	} catch ( Exception e ) {
                throw new ForecastingHierarchyException(
                    "Cannot retrieve reconciliation failures",
                    82,
                    null, e );
        	}
        }
        return failureSet;
    }
    
    /**
     * Simulation that runs only when the forecasting.simulaterecfail system property is set. For
     * every level except index 2, it submits a data step that reads that level's finalfor data,
     * drops several columns and writes randomly filled failure columns to a recfail dataset. The
     * obs limit is 5 at index 0, MAX at index 1 and 0 beyond, so levels from index 3 on read no
     * rows.
     */
    private void simulateFailures(HierarchyLevel[] levels, int ovrdType)
        throws Exception {
        for ( int i = 0; i < levels.length; i++ ) {
            if ( i != 2 ) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("data ").append(levels[i].getLibName()).append(".").append("recfail");
                    sb.append(";\n");
                    sb.append("  set ").append(levels[i].getLibName()).append(".").append("finalfor");
                    sb.append("(drop=prebfovr actual lower upper error std obs=");
                    if ( i == 0 ) {
                        sb.append("5");
                    } else if ( i == 1 ) {
                        sb.append("MAX");
                    } else {
                        sb.append("0");
                    }
                    sb.append(");\n");
                    // Two uniform draws choose one of three outcomes. Below 0.5, the final value
                    // is 0 and the row is marked unreconciled. Otherwise the final value equals
                    // predict: on a second draw below 0.5, a lower bound 10% above predict is set
                    // and the row stays unreconciled; else the row is marked reconciled. Rows with
                    // a missing predict are deleted.
                    sb.append("  if not missing(predict) then do;\n");
                    sb.append("    x = rand('uniform');\n");
                    sb.append("    if x < 0.5 then do;\n");
                    sb.append("      f = 0;\n");
                    sb.append("      e = predict;\n");
                    sb.append("      i = 0;\n");
                    sb.append("    end;\n");
                    sb.append("    else do;\n");
                    sb.append("      f = predict;\n");
                    sb.append("      e = predict;\n");
                    sb.append("      y = rand('uniform');\n");
                    sb.append("      if y < 0.5 then do;\n");
                    sb.append("        l = predict * 1.10;\n");
                    sb.append("        i = 0;\n");
                    sb.append("      end;\n");
                    sb.append("      else i = 1;\n");
                    sb.append("    end;\n");
                    sb.append("    ").append(OverrideConstants.RECFAIL_FINALPREDICT_VAR).append(" = f;\n");
                    sb.append("    ").append(OverrideConstants.RECFAIL_AGGCHILDPREDICT_VAR).append(" = e;\n");
                    sb.append("    ").append(OverrideConstants.RECFAIL_LOWERBD_VAR).append(" = l;\n");
                    sb.append("    ").append(OverrideConstants.RECFAIL_ISRECONCILED_VAR).append(" = i;\n");
                    sb.append("  end;\n");
                    sb.append("  else delete;\n");
                    sb.append("  drop predict x y f e i l;\n");
                    sb.append("run;\n");
            	    services.code.submitCode(owner.getCreator().getForecastingSession().getSessionKey(), sb.toString(), true);
            }
        }
    }

    /**
     * Finds the first accessible level from the top and asks the server whether its node-sum data
     * exists. If not, it flags that the next reconciliation code must first regenerate it. With no
     * accessible level nothing is checked, and the flag is only set to true here.
     */
    private void checkNodesumPresence() throws ForecastingHierarchyException {
        try {
            HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();
            HierarchyLevel topAccessibleLevel = null;
            for ( int i = 0; i < hierarchyLevels.length; i++ ) {
                if ( hierarchyLevels[i].isAccessible() ) {
                    topAccessibleLevel = hierarchyLevels[i];
                    break;
                }
            }
            if ( topAccessibleLevel != null ) {
                if ( ! services.overrideProcessor.isNodesumPresent(
                    owner.getCreator().getForecastingSession().getSessionKey(),
                    topAccessibleLevel.getLibName()) ) {
                    addGenerateNodesumCode = true;
                }
            }
        } catch ( Exception e ) {
            throw new ForecastingHierarchyException(e);
        }
    }
    
    /**
     * Returns a comment header followed by the current project's reconciliation statements, which
     * produce the node-sum datasets the conflict checker reads. The current project must be a
     * ForecastingProjectImpl.
     */
    private String getGenerateNodesumCode() throws ForecastingHierarchyException { 
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(SasComment.getMinor(
                    "Reconcile to generate NODESUM datasets required by override conflict checker"));
            ForecastingProjectImpl proj = 
                (ForecastingProjectImpl) owner.getCreator().getForecastingSession().getCurrentProject();
            sb.append(proj.getReconciliationStatements());
            return sb.toString();
        } catch (Exception e) {
            throw new ForecastingHierarchyException(e);
        }
    }
    
    /**
     * Scans down from the top for the index of the level of the root from getFirstRoot, stopping
     * at the bottom overridden index. It then adds every unlocked override from each overridden
     * level strictly below that index, down to the bottom index inclusive. If the scan reaches the
     * bottom index, which includes a root sitting on that level, an internal-error
     * OverrideException is raised. Levels that are not overridden are skipped without a server
     * call.
     */
    private void addConflictingDescendents(OverrideConflicts conflicts,
            HierarchyLevel[] levels, 
            int bottomMostOverriddenLevelIndex,
            int ovrdType)
    throws OverrideException {
        // Breaking out of this labeled block is the early exit for a null or empty conflict set.
        noDescendents: {
            if (  conflicts == null || conflicts.size() == 0 ) {
                break noDescendents;
            }
            int topConflictLevelIndex;
            OverrideConflictRoot topRoot = conflicts.getFirstRoot();
            int ilevel = 0;
            try {
                String topConflictLevel = topRoot.getLibName();
                
                // The empty-bodied for loop only advances the index, and library names compare
                // case-insensitively. Example: levels [TOP, MID, LOW] with bottom index 2 and the
                // root on MID stop at 1, so only LOW is scanned below.
                for (topConflictLevelIndex = 0; 
                topConflictLevelIndex < bottomMostOverriddenLevelIndex &&
                !levels[topConflictLevelIndex].getLibName().equalsIgnoreCase(topConflictLevel);
                topConflictLevelIndex++);
                if ( topConflictLevelIndex == bottomMostOverriddenLevelIndex ) {
                    throw new OverrideException("[Internal Override Conflict Checker Error]");
                }
                // From the level next to the top conflict level to the bottom most level
                // add all the conflicting descendents.
                List l;
                Iterator iter;
                for (ilevel = (topConflictLevelIndex+1); ilevel <= bottomMostOverriddenLevelIndex; ilevel++ ) {
                    // Levels missing from the overridden-level map hold no overrides and cost no
                    // server call.
                    if ( getOverriddenLevel(levels[ilevel]) != null ) {
                    	l = services.overrideProcessor.getLevelOverrides(
                                owner.getCreator().getForecastingSession().getSessionKey(),
                                levels[ilevel].getLibName(), ovrdType);
                    	if ( l != null ) {
                            iter = l.iterator();
                            OverrideConflictPoint ocp;
                            while(iter.hasNext()) {
                                ocp = (OverrideConflictPoint)iter.next();
                                ocp.setHierLevel(levels[ilevel]);
                                if ( ocp.getLockLevel() == 0 ) {
                                    // Add, only if it is not locked
                                    conflicts.addDescendent(ocp);
                                }
                                // If locked, it can be ignored.
                            }
                    	}
                    }
                }
            } catch (Exception e) {
                throw new OverrideException("Could not load conflicting descendents", e);
            }
        }
    }    

    /**
     * Returns a new Overrides of the same type, holding one new AugmentedUserOverridePoint per
     * kept input point after lock-level correction. When the project's DoNotAllowNegativeForecast
     * setting exists and is enabled, points with a negative override value are dropped. Null input
     * yields null, and an element of any other class aborts the whole call.
     */
    private Overrides augmentOverrides(Overrides overrides, int unitLockStatus, ForecastingProjectImpl project) 
    throws OverrideException {
        if ( overrides == null ) {
            return null;
        }
        boolean deleteNegativeOverrrides = false;
        try {
            ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
            if ( settings != null ) {
                ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
                if ( s != null && s.isEnabled() ) {
                    deleteNegativeOverrrides = true;
                }    
            }
        } catch (ForecastingProjectException e) {
            throw new OverrideException("Cannot detect if negative forecasts are allowed", e);
        }
        Overrides augOverrides = new Overrides(overrides.getType());
        Iterator iter = overrides.getOverridePoints().iterator();
        while ( iter.hasNext() ) {
            Object o = iter.next();
            if ( o instanceof OverridePoint || o instanceof AugmentedUserOverridePoint ) {
                OverridePoint op = (OverridePoint) o;
                // Example: values 5, -2 and 0 with the setting enabled keep 5 and 0. Zero is not
                // negative, so it survives.
                if ( deleteNegativeOverrrides && op.getOverride() < 0 ) {
                    continue;
                }
                AugmentedUserOverridePoint aop = new AugmentedUserOverridePoint(op);
                doLockStatusCorrection(aop, unitLockStatus);
                augOverrides.add(aop);
            } else {
                throw new OverrideException("Invalid type of object found in Overrides object");
            }
        }
        return augOverrides;
    }
    
   /**
    * Applies overrides to one unit and returns the unit's new override count, or -1 when nothing
    * was attempted. Points are augmented and written through the cache when caching is on, or
    * directly to the server otherwise. The returned map gives the count, the lock status and a
    * changed flag. A change either reconciles the unit's level immediately, when no hierarchical
    * reconciliation is needed, or moves the project back to stage 6 or marks override filters
    * stale.
    */
   public int setUnitOverrides(ForecastableUnit fUnit, Overrides overrides,
       boolean deleteOld, boolean deleteNew)
   throws ForecastableUnitException { 
       int newOverrideCount = -1; // -1 signals that nothing was set
       
       synchronized ( owner.getCreator().getForecastingSession() ) {
          // Nothing to set for an inaccessible unit or missing overrides
          generate: {
             if ( !fUnit.isAccessible() ||
                  (overrides == null) ) {
                 break generate;
             }
             // With neither delete flag set and no points there is nothing to do. With a delete
             // flag set, an empty set still proceeds so that the deletions run.
             if ( ! deleteOld && ! deleteNew && overrides.size() == 0 ) {
                 break generate;
             }
              try {
                  ForecastingProjectImpl project = 
                      (ForecastingProjectImpl)owner.getCreator().getForecastingSession().getCurrentProject();
                  ForecastableUnitImpl unit = (ForecastableUnitImpl)fUnit;
                  boolean isHierReconNeeded = project.isHierarchicalReconciliationNeeded(); 
                  // Negative points may be dropped during augmentation, so fewer points can be
                  // sent on than overrides.size().
                  Overrides augOverrides = augmentOverrides(overrides, unit.getOverrideLockStatus(), project);
                  
                  // Both bounds are computed once here and passed on, so the server path
                  // recomputes them only when they are NaN.
                  double horizonStart = getHorizonStart(project);
                  double horizonEnd = getProjectHorizonEnd(project, horizonStart);  
                  OverrideMap countLockstatus;
                  if ( isOverrideCachingEnabled() ) {
                      countLockstatus = 
                          overrideCache.updateCache(fUnit, augOverrides, 
                              deleteOld, deleteNew, 
                              horizonStart, horizonEnd, !isHierReconNeeded);
                  } else {
                      countLockstatus =
                          setUnitOverridesOnServer(fUnit, augOverrides, deleteOld, deleteNew, horizonStart, horizonEnd);
                  }
                  newOverrideCount = countLockstatus.getCount();
                  // A negative lock status in the map is treated as unknown and leaves the unit's
                  // status unchanged.
                  if ( countLockstatus.getLockstatus() >= 0 ) {
                      unit.setOverrideLockStatus(countLockstatus.getLockstatus());
                  }
                  // A positive count adds the unit to its level in the overridden-level map. Zero
                  // removes it and can drop the level.
                  updateOverriddenLevelUnits(fUnit, null, newOverrideCount);
                  
                  if ( countLockstatus.isChanged() ) {
                      // Without hierarchical reconciliation, reconcile the overrides of the unit's level right away;
                      // otherwise downgrade the project stage.
                      if ( ! isHierReconNeeded ) {
                          logger.debug("Overrides were changed for series " + unit.getHierarchyUnitKey() + ". Reconciling them.");
                          // Without new overrides, reconcile only if an override dataset exists
                          if ( newOverrideCount != 0 ||
                               services.overrideProcessor.doesOverrideDatasetExist(
                                       owner.getCreator().getForecastingSession().getSessionKey(), unit.getLibName()
                                       , 0 ) ) {
            			  // Reconciliation is limited to this unit through its where statement.
            			  // The dataset existence check above asks about override type 0 whatever
            			  // the type of the points.
            			  project.executeOverrideReconciliationForLevel(unit.getHierarchyLevel(),
                              unit.getWhereStatement(true, false, unit.getDependentVariableName(), null, false, false));
                          unit.setStage(new int[] { unit.getStage() }, false, false); 
                          }
                      } else {
                          logger.debug("Overrides were changed for series " + unit.getHierarchyUnitKey() + ". Downgrading project stage.");
                          // Projects past stage 6 fall back to stage 6. At or below stage 6, only
                          // the override filters are marked dirty, and only when a filter
                          // processor exists.
                          if (project.getStage() > 6) {
                            project.setStages(new int[]{6});
                          } else {
                            // Mark the override filters as stale
                            FilterProcessorImpl filterProcessorRmi = 
                              (FilterProcessorImpl)project.getFilterProcessor();
                            if ( filterProcessorRmi != null ) {
                              filterProcessorRmi.markOverrideFiltersDirty();
                            }
                          }
                      }
                      // The last modified level recorded here is what option 311 of
                      // getOverrideReconciliationLevel returns.
                      project.updateLastModifiedTime();
                      project.setLastLevelModified(unit.getLibName());
                  }
              } catch (Exception e) {
                  throw new ForecastableUnitException(e);
              }
          }
      
          return newOverrideCount;
       }
   }
   
   /**
    * Sends the augmented points for one unit to the server and returns the server's count, lock
    * status and changed flag. NaN bounds are filled from the project settings, and a NaN start
    * recomputes the end as well. The unit is identified by an array that starts with the dependent
    * variable name, followed by the by-variable values in the order returned. Example: SALES,
    * EAST, STORE7.
    */
   protected OverrideMap setUnitOverridesOnServer(
           ForecastableUnit fUnit, Overrides augOverrides
           , boolean deleteOld, boolean deleteNew
           , double horizonStart, double horizonEnd) 
   throws ForecastableUnitException { 
       OverrideMap countLockstatus = null;
       try {
           if ( isOverrideCachingEnabled() ) {
               logger.debug("Setting overrides on server for series " + fUnit.getHierarchyUnitKey());
           }
           // Cache hierarchy and time information if necessary
           cacheHierarchyInfo();
           ForecastableUnitImpl unit = (ForecastableUnitImpl)fUnit;
           // Get horizon start and end for deletion of overrides outside it  
           ForecastingProjectImpl project = 
               (ForecastingProjectImpl)owner.getCreator().getForecastingSession().getCurrentProject();
           if ( Double.isNaN(horizonStart) ) {
               horizonStart = getHorizonStart(project);
               horizonEnd = getProjectHorizonEnd(project, horizonStart);
           } else if ( Double.isNaN(horizonEnd) ) {
               horizonEnd = getProjectHorizonEnd(project, horizonStart);
           }  

           ByVariableValue[] unitByvals = unit.getByVariableValues();
           int nby = unitByvals.length;
           String[] byValues = new String[1+nby];
           byValues[0] = unit.getDependentVariableName();
           for ( int i = 0; i < nby; i++ ) {
               byValues[i+1] = unitByvals[i].getValue();
           }
           boolean useRecfor = true;
           countLockstatus =
               services.overrideProcessor.setOverrides(
                       owner.getCreator().getForecastingSession().getSessionKey(),
                       unit.getLibName(),
                       augOverrides,
                       useRecfor, byValues,
                       unit.getWhereStatement(true, true),
                       deleteOld, deleteNew, horizonStart, horizonEnd);
       } catch (Exception e) {
           throw new ForecastableUnitException(e);
       }
       return countLockstatus;
   }
   
   /**
    * Returns the unit's overrides of the type within the project horizon. They come from the cache
    * when it already holds this unit, type and horizon; otherwise the cache is flushed and they
    * are fetched from the server. A null or inaccessible unit yields an empty Overrides of that
    * type without a server call. Failures, including a missing horizon start, become
    * ForecastableUnitException.
    */
   public Overrides getUnitOverrides(ForecastableUnit fUnit, int ovrdType, boolean isRetrievePastEnabled) 
   throws ForecastableUnitException {
       synchronized ( owner.getCreator().getForecastingSession() ) {
           try {
               Overrides overrides = null;
               if ( fUnit != null && fUnit.isAccessible() ) {
                   // Cache hierarchy and time information if necessary
                   cacheHierarchyInfo();
                   double horizonStart;
                   double horizonEnd;
                   ForecastingProjectImpl project = 
                       (ForecastingProjectImpl)owner.getCreator().getForecastingSession().getCurrentProject();
                   horizonStart = getHorizonStart(project);
                   horizonEnd = getProjectHorizonEnd(project, horizonStart);
                   
                   if ( isOverrideCachingEnabled() ) {
                       if ( overrideCache.isCurrent(fUnit, ovrdType, horizonStart, horizonEnd) ) {
                           return overrideCache.getOverrides();
                       }
                       // The cache is flushed before it is replaced by the server read below.
                       overrideCache.flushCache();
                   }
                   return getUnitOverridesFromServer(fUnit, ovrdType,
                       isRetrievePastEnabled, horizonStart, horizonEnd);
               } else {
                   overrides = new Overrides(ovrdType);
               }
               return overrides;
           } catch (Exception e) {
               throw new ForecastableUnitException(e);
           }
       }
   }
   
   /**
    * Narrows the unit's where statement to the horizon and fetches the overrides. It then
    * recomputes the unit's in-horizon count and lock status, and updates the overridden-level map
    * with the number of points returned. With caching on, the result becomes the new cache content
    * together with the horizon used.
    */
   protected Overrides getUnitOverridesFromServer(ForecastableUnit fUnit, int ovrdType,
           boolean isRetrievePastEnabled, double horizonStart, double horizonEnd) 
   throws ForecastableUnitException {
       Overrides overrides = null;
       try {
           if ( isOverrideCachingEnabled() ) {
               logger.debug("Getting overrides from server for series " + fUnit.getHierarchyUnitKey());
           }
           ForecastableUnitImpl unit = (ForecastableUnitImpl)fUnit;
           String whereStatement = unit.getWhereStatement(true, true);
           // Restrict to the horizon start unless past overrides are requested
           if ( ! (isRetrievePastEnabled || Double.isNaN(horizonStart)) ) {
               // The text before the last semicolon is kept and the time condition is joined with
               // "and". With no semicolon after position 0, the original text is dropped and a
               // fresh where clause is started. Example: "where store='A';" with start 18628
               // becomes "where store='A' and DATE >= 18628.0;" followed by a newline.
               int semicolonIndex = whereStatement.lastIndexOf(';');
               StringBuffer sb = new StringBuffer();
               if ( semicolonIndex > 0 ) {
                   sb.append(whereStatement.substring(0, semicolonIndex)).append(" and ");
               } else {
                   sb.append(" where ");
               }
               sb.append(unit.getCreator().getCreator().getTimeID().getSystemName())
                 .append(" >= ").append(horizonStart).append(";\n");
               whereStatement = sb.toString();
           }
           // Restrict to the horizon end
           if ( ! Double.isNaN( horizonEnd ) ) {
               // This runs after the start bound, so the semicolon found here is the one added
               // above, and both conditions end up in one clause.
               int semicolonIndex = whereStatement.lastIndexOf(';');
               StringBuffer sb = new StringBuffer();
               if ( semicolonIndex > 0 ) {
                   sb.append(whereStatement.substring(0, semicolonIndex)).append(" and ");
               } else {
                   sb.append(" where ");
               }
               sb.append(unit.getCreator().getCreator().getTimeID().getSystemName())
                 .append(" <= ").append(horizonEnd).append(";\n");
               whereStatement = sb.toString();
           }
           overrides = 
               services.overrideProcessor.getOverrides(
                   owner.getCreator().getForecastingSession().getSessionKey(),
                   unit.getLibName(),
                   ovrdType,
                   whereStatement, false);
           // isOperationAdd is false, so the tallies start from zero instead of from the unit's
           // previous count.
           OverrideMap countLockstatus =
            computeUnitLockStatusAndCount(overrides, unit, false, horizonStart, horizonEnd);
           unit.setStatisticalOverrideCount( countLockstatus.getCount() );
           unit.setOverrideLockStatus( countLockstatus.getLockstatus() );
           // Membership in the overridden-level map follows the number of points returned, not the
           // in-horizon count just computed.
           updateOverriddenLevelUnits(fUnit, null, overrides.size());
           // Cache what was last obtained (and its metadata)
           if ( isOverrideCachingEnabled() ) {
               overrideCache.setCache(overrides, unit, horizonStart, horizonEnd);
           }
       } catch (Exception e) {
           throw new ForecastableUnitException(e);
       }
       return overrides;
   }
       
   /**
    * Reads HorizonStartOption, taking its value when enabled or its default when the setting
    * allows that. The date is converted to a datetime or date number depending on the time id
    * interval. It never returns NaN: missing procedure settings, a missing setting or a null date
    * raise ForecastingProjectException with code 193. An interval that cannot be parsed falls back
    * to a date conversion after the stack trace is printed.
    */
   private double getHorizonStart(ForecastingProjectImpl project) 
   throws ForecastingProjectException {
       double horizon = Double.NaN; // Initialize as invalid
       ProcedureSettings settings = 
           project.openProjectPreferences().getProcedureSettings();
       if ( settings == null ) {
           throw new ForecastingProjectException(
                   "Unable to retrieve project procedure settings",
                   193, null );
       }
       TimeID tid = project.openDataSpecification().getTimeID();
       TimeInterval interval = tid.getTimeInterval();
       // Default to date comparison
       boolean datetime = false;
       try {
           datetime = interval.isDateTime();
       } catch (IntervalParsingException e) {
           e.printStackTrace();
       }
       ProcedureSetting ps = 
           settings.getProcedureSetting("HorizonStartOption");
       if ( ps != null ) {
           Date horizonStartDate = null;
           if ( ps.isEnabled() ) {
               horizonStartDate = (Date)ps.getValue();
           } else if ( ps.isUseDefaultIfNotEnabled() ) {
               horizonStartDate = (Date)ps.getDefaultValue();
           }
           if ( horizonStartDate != null ) {
               if ( datetime ) {
                	  horizon = SASDate.toSASDateTime(horizonStartDate);
               } else {
                   horizon = SASDate.toSASDate(horizonStartDate, true);
               }
           } else {
               // Invalidate 
               horizon = Double.NaN;
           }
       }
       if ( !Double.isNaN(horizon) ) {
           return horizon;
       } else {
           throw new ForecastingProjectException(
                   "Unable to retrieve valid horizon start time",
                   193, null );
       }
   }
      
   /**
    * Returns NaN when the start is NaN, or when LeadOption or BackOption is absent or neither
    * enabled nor defaulted. Otherwise it returns the horizon end, recomputed only when the start,
    * lead or back differ from the previous call. Lead and back are cast to Integer, so a setting
    * holding another type fails with ClassCastException.
    */
   private double getProjectHorizonEnd(ForecastingProjectImpl project, double horizonStart) 
   throws ForecastingProjectException {
       if ( Double.isNaN( horizonStart ) ) {
           // No horizon end without a horizon start
           return Double.NaN;
       }

       ProcedureSettings settings = 
           project.openProjectPreferences().getProcedureSettings();
       if ( settings == null ) {
           throw new ForecastingProjectException(
                   "Unable to retrieve project procedure settings", 
                   193, null );
       }
       ProcedureSetting ps = 
           settings.getProcedureSetting("LeadOption");
       Integer lead = null;
       if ( ps != null ) {
           if ( ps.isEnabled() ) {
               lead = (Integer)ps.getValue();
           } else if ( ps.isUseDefaultIfNotEnabled() ) {
               lead = (Integer)ps.getDefaultValue();
           } else {
               return Double.NaN;
           }
       } else {
           return Double.NaN;
       }
       ps = 
           settings.getProcedureSetting("BackOption");
       Integer back = null;
       if ( ps != null ) {
           if ( ps.isEnabled() ) {
               back = (Integer)ps.getValue();
           } else if ( ps.isUseDefaultIfNotEnabled() ) {
               back = (Integer)ps.getDefaultValue();
           } else {
               return Double.NaN;
           }
       } else {
           return Double.NaN;
       }
       // Recompute the horizon end only when its inputs have changed
       if ( horizonStart != cachedHorizonStart
           || lead.intValue() != cachedLead
           || back.intValue() != cachedBack ) {
           cachedHorizonEnd = getHorizonEnd(horizonStart, lead.intValue(), back.intValue());
           cachedHorizonStart = horizonStart;
           cachedLead = lead.intValue();
           cachedBack = back.intValue();
       }
       return cachedHorizonEnd;
   }
   
   /**
    * Shifts the start by lead-1-back intervals of the time id's interval, aligned to the
    * interval's beginning, through the data specification's intnx. Example: monthly data with lead
    * 12 and back 0 shifts 11 months, so a January start ends in December; back 3 shifts 8 months,
    * ending in September. Any exception leaves the result NaN.
    */
   private double getHorizonEnd(double horizonStart, 
       int lead, int back) 
   throws ForecastingProjectException {
       DataSpecification dataspec = owner.getCreator();
       TimeInterval interval = dataspec.getTimeID().getTimeInterval();
       double end = Double.NaN;
       try {
           end = dataspec.intnx(interval, horizonStart, lead-1-back, Alignment.BEGINNING);
       } catch (Exception e) {
           // Horizon end stays undefined
       }
       return end;
   }
     
   /**
    * Adjusts an incoming point's lock level by the global override lock level in the override
    * options. Under 301, any lock level of 1 or more is cleared to 0; under 302, an unlocked point
    * is raised to 1. Any other value, or absent options, leaves the point as it is.
    */
   private void doLockStatusCorrection(AugmentedUserOverridePoint aop, int unitLockStatus) {
	   boolean useUnitLockStatus = false;
       OverrideOptions ovrdopts = owner.getCreator().getDataSpecificationHierarchyOptions().getOverrideOptions();
       if ( ovrdopts != null ) {
           switch ( ovrdopts.getGlobalOverrideLockLevel() ) {
                case 301:
                    if ( aop.getLockLevel() >= 1 ) {
                        aop.setLockLevel(0);
                    }
                    break;
                case 302:
                    if ( aop.getLockLevel() == 0 ) {
                        aop.setLockLevel(1);
                    }
                    break;
                default:
                    useUnitLockStatus = true;
           }
       } else {
           useUnitLockStatus = true;
       }
   }
  
   /**
    * Counts the points inside the horizon (a NaN bound is not applied) and classifies the unit: 0
    * when all counted points are unlocked, 1 when all are locked, 2 otherwise. Example: lock
    * levels 0, 0 and 3 inside the horizon give 2 unlocked and 1 locked, count 3, status 2. With no
    * points the count is 0 and the status is 0, because the unlocked tally equals the count.
    */
   protected OverrideMap computeUnitLockStatusAndCount(
	       Overrides overrides, ForecastableUnitImpl unit,
	       boolean isOperationAdd, double horizonStart, double horizonEnd) 
	    throws ForecastableUnitException {
	   boolean isHorizonStartValid = ! Double.isNaN(horizonStart);
	   boolean isHorizonEndValid = ! Double.isNaN(horizonEnd);
	   int count = 0;
    	// Counts of unlocked (index 0) and locked (index 1) overrides
    	int[] lockstatusCounts = new int[] { 0, 0 };
    	// For an add, the unit's existing count and status seed the tallies. A mixed unit is split
    	// as one unlocked and the rest locked: count 4 gives 1 and 3, which keeps the result
    	// mixed. A mixed status with fewer than two overrides is rejected.
    	if ( isOperationAdd ) {
    		count = unit.getStatisticalOverrideCount();
    		if ( unit.getOverrideLockStatus() == 0 ) {
    			lockstatusCounts[0] = count;
    		} else if ( unit.getOverrideLockStatus() == 1 ) {
    			lockstatusCounts[1] = count;
    		} else {
    			// Mixed lock
    			// A unit in mixed state has at least two overrides.
    			// Count one of them as unlocked and the rest as locked.
    			if ( count < 2 ) {
    				try {
						throw new OverrideException(
						        "A unit cannot have a mixed lock-status with only one override.");
					} catch (OverrideException e) {
	                    throw new ForecastableUnitException(e);
					}
    			}
    			lockstatusCounts[0] = 1;
    			lockstatusCounts[1] = count-1;
    		}
    	}
        Iterator iter = overrides.getOverridePoints().iterator();
        while (iter.hasNext()) {
            OverridePoint op = (OverridePoint) iter.next();
            if ( ( ! isHorizonStartValid || op.getTimeIDValue() >= horizonStart ) &&
        		 ( ! isHorizonEndValid || op.getTimeIDValue() <= horizonEnd ) ) {
	            count++;
	            if ( op.getLockLevel() == 0 ) {
	            	lockstatusCounts[0]++;
	            } else { 
	                // Treat all other lock levels as locked
	            	lockstatusCounts[1]++;
	            }
            }
        }
        OverrideMap countLockstatus = new OverrideMap();
        countLockstatus.setCount(count);
        if ( lockstatusCounts[0] == countLockstatus.getCount() ) {
        	countLockstatus.setLockstatus(0);
        } else if ( lockstatusCounts[1] == countLockstatus.getCount() ) {
        	countLockstatus.setLockstatus(1);
        } else {
        	// Mixed lock status
        	countLockstatus.setLockstatus(2);
        }
        return countLockstatus;
	}
   
   // Adds the unit to its overridden level if it has overrides, removes it if it has none.
   private void updateOverriddenLevelUnits(ForecastableUnit fUnit, Overrides overrides, int novrd) 
   throws HierarchyLevelException {
       if ( fUnit == null ) {
           return;
       }
       OverriddenHierarchyLevel ohl;
       HierarchyLevel hierarchyLevel = fUnit.getHierarchyLevel();
       // A negative count leaves the map untouched. Only zero removes the unit.
       if ( novrd > 0 ) {
          // Add/update
           ohl = setOverriddenLevel(hierarchyLevel);
           ohl.addUnit(fUnit);
       } else if ( novrd == 0 ) {
           // Remove
           removeOverriddenLevelUnit(hierarchyLevel, fUnit);
       }
   }
   
   // Sets an overridden level, or returns the one associated with hierarchy level
   // if an object already exists for that level
   private OverriddenHierarchyLevel setOverriddenLevel(HierarchyLevel hierarchyLevel) {
       // A throwaway OverriddenHierarchyLevel is built only to compute the depth key. An existing
       // entry for that depth wins, so units added earlier are kept.
       OverriddenHierarchyLevel ohl = new OverriddenHierarchyLevel(this, hierarchyLevel);
       Integer key;
       key = new Integer( ohl.getDepth() );
       // If the map already has an object for the level,
       // make that object current, otherwise put the newly
       // created object in the map.
       if ( overriddenLevels.containsKey(key) ) {
           ohl = (OverriddenHierarchyLevel)overriddenLevels.get(key);
       } else {
           overriddenLevels.put(key, ohl);
       }
       return ohl;
   }
   
   // Returns the overridden level associated with a hierarchy level, or null
   private OverriddenHierarchyLevel getOverriddenLevel(HierarchyLevel level) {
       // The lookup is by depth alone, so any level object with the same depth finds the entry.
       OverriddenHierarchyLevel ohl = new OverriddenHierarchyLevel(this, level);
       Integer key;
       key = new Integer( ohl.getDepth() );
       return (OverriddenHierarchyLevel)overriddenLevels.get(key);
   }
     
   private void removeOverriddenLevelUnit(HierarchyLevel hierarchyLevel, ForecastableUnit fUnit) {
       OverriddenHierarchyLevel ohl = getOverriddenLevel(hierarchyLevel);
       if ( ohl != null ) {
           ohl.removeUnit(fUnit);
           // Removing the last unit removes the level's entry, which keeps every entry in the map
           // holding at least one unit.
           if ( ohl.size() == 0 ) {
               removeOverriddenLevel(ohl);               
           }
       }
   }
   
   private void removeOverriddenLevel(HierarchyLevel hierarchyLevel) {
       removeOverriddenLevel(getOverriddenLevel(hierarchyLevel));
   }
      
   private void removeOverriddenLevel(OverriddenHierarchyLevel ohl) {
       if ( ohl != null ) {
           // The level's units are cleared before its entry is dropped from the map.
           ohl.clear();
           Integer key;
           key = new Integer( ohl.getDepth() );
           overriddenLevels.remove(key);
       }
   }
     
   private OverriddenHierarchyLevel getTopOverriddenLevel() {
      if ( overriddenLevels != null && overriddenLevels.size() > 0 ) {
          // firstKey is the smallest depth, which is the top of the hierarchy; lastKey, used
          // below, is the deepest.
          return (OverriddenHierarchyLevel)overriddenLevels.get(overriddenLevels.firstKey());
      }
      return null;
   }
   
   private OverriddenHierarchyLevel getBottomOverriddenLevel() {
       if ( overriddenLevels != null && overriddenLevels.size() > 0 ) {
           return (OverriddenHierarchyLevel)overriddenLevels.get(overriddenLevels.lastKey());
       }
       return null;
   }
   
   /**
    * Maps the deepest overridden level back to its index in levels by scanning upward from the
    * last level with equalsLevel. Returns -1 when nothing is overridden or no level matches.
    */
   private int getBottomOverriddenLevelIndex(HierarchyLevel[] levels) 
   throws HierarchyLevelException {
       
        // Start with the last level and move up
        int bottomIndex = levels.length-1;
        OverriddenHierarchyLevel bottomLevel = getBottomOverriddenLevel();
        if ( bottomLevel == null ) {
            return -1;
        }
        for (; bottomIndex >= 0 && 
            ! bottomLevel.equalsLevel(levels[bottomIndex]);
            bottomIndex--);
        // -1 if no level matches
        return bottomIndex;
    }

    /**
     * For each accessible level whose override dataset of the type exists on the server, generates
     * deletion code for the mode and has the server run it. Every mode except 2 also drops the
     * level from the overridden-level map; mode 2 only removes overrides before the horizon start,
     * so the level stays. A CheckedExceptionWrapper for one level aborts the loop with a level
     * exception naming the library, and all failures end up wrapped as hierarchy exceptions.
     */
    public void deleteHierarchyOverrides(int ovrdType, int mode)
    throws ForecastingHierarchyException {
        synchronized ( owner.getCreator().getForecastingSession() ) {
        	try {
                // Cached overrides are flushed before the server datasets are rewritten.
                flushCachedOverrides(false);
                // Cache hierarchy and time information if necessary
                cacheHierarchyInfo();
                HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();
                for ( int i = 0; i < hierarchyLevels.length; i++ ) {
                    if ( hierarchyLevels[i].isAccessible() ) {
                        String libName = hierarchyLevels[i].getLibName(); 
                        if ( services.overrideProcessor.doesOverrideDatasetExist(
                        		owner.getCreator().getForecastingSession().getSessionKey(), libName
                        		, ovrdType) ) {
                        	try {
                        		// Get code to delete the overrides
                        		String code = getDeleteOverridesCode(libName, ovrdType, mode);
								services.overrideProcessor.deleteOverrides(
										owner.getCreator().getForecastingSession().getSessionKey(), libName,
										ovrdType, code, mode);
								if ( mode != 2 ) {
									// Take the level out of overriddenLevels
									removeOverriddenLevel(hierarchyLevels[i]);
								}
							} catch (CheckedExceptionWrapper e) {
							throw new HierarchyLevelException(
							    "Cannot Delete Overrides for level: " + 
							    hierarchyLevels[i].getLibName(),
							    83,
							    new String[] { hierarchyLevels[i].getLibName() }, e);
							}
                        }
                    }
                }
        	} catch ( Exception e ) {
        	    throw new ForecastingHierarchyException(e);
        	}
        }
    }
    
    /**
     * Builds the script the server runs to delete overrides. Modes below 1 give an empty string,
     * and mode 3 gives a datasets-procedure delete of the whole override dataset. Otherwise a data
     * step rewrites the dataset in place: mode 1 keeps rows before the horizon start or after its
     * end, mode 2 keeps rows from the horizon start on, and any other mode rewrites the dataset
     * without a filter.
     */
    private String getDeleteOverridesCode(String libName, int ovrdType, int mode)
    throws Exception {
        StringBuffer sb = new StringBuffer();
        if ( mode < 1 ) {
            return sb.toString();
        }

        String datasetName = OverrideConstants.getOverrideDatasetName( ovrdType );
        if ( mode == 3 ) {
            sb.append("proc datasets nolist library=").append(libName).append(";\n");
            sb.append("  delete ").append(datasetName).append(";\n");
            sb.append("run;\n");                                
            return sb.toString();
        }

        DataSpecification dataspec = owner.getCreator();
        TimeID timeid = dataspec.getTimeID();
        String intervalName = timeid.getTimeIntervalName();
        ProcedureSettings settings =
            getOwner().getCreator().getForecastingSession().getCurrentProject()
                .openProjectPreferences().getProcedureSettings();
        // The macro references resolve when the script runs, so the bounds follow the settings at
        // that time rather than values computed in Java. The end expression intnx(interval, start,
        // lead-1-back, 'B') mirrors getHorizonEnd.
        String horizonMacro =
            "&" + settings.getProcedureSetting("HorizonStartOption").getMacroVariableName();
        String leadMacro = "&" + settings.getProcedureSetting("LeadOption").getMacroVariableName();
        String backMacro = "&" + settings.getProcedureSetting("BackOption").getMacroVariableName();
        sb.append("data ").append(libName).append(".").append(datasetName);
        sb.append(";\n  set ").append(libName).append(".").append(datasetName);
        if ( mode == 1 ) {
            sb .append(";\n  where ")
               .append(timeid.getSystemName())
               .append(" LT intnx(").append("'").append(intervalName).append("', ")
               .append(horizonMacro).append(", 0, 'B')")
               .append(" OR ")                                                
               .append(timeid.getSystemName())
               .append(" GT intnx(").append("'").append(intervalName).append("', ")
               .append(horizonMacro).append(", (").append(leadMacro).append("-1-")
               .append(backMacro).append("), 'B')");
        } else if ( mode == 2 ) {
            sb .append(";\n  where ")
               .append(timeid.getSystemName())
               .append(" GE intnx(").append("'").append(intervalName).append("', ")
               .append(horizonMacro).append(", 0, 'B')") ;
        }

        sb.append(";\nrun;\n");
        return sb.toString();
    }
    
    /**
     * Forces the full refresh whether or not the horizon changed, outside project-open handling.
     */
    public void updateHierarchyOverrides(int ovrdType) 
    throws ForecastingHierarchyException {
        updateHierarchyOverrides(ovrdType, true, false);
    }

    // reUpdate forces the update even if the project horizon is unchanged and
    // the overrides of this type were updated before.
    public void updateHierarchyOverrides(int ovrdType, boolean reUpdate, boolean atProjectOpen) 
    throws ForecastingHierarchyException {
        // Rebuilds per-unit override counts, lock statuses and the overridden-level map from the
        // server for every level, summing the in-horizon overrides into novrd. At project open for
        // a version 1.2 project, it may also flag missing node-sum data and move a stage-8 project
        // back to stage 6 when overrides exist. Failures are wrapped with code 57.
        int novrd = 0;
        synchronized ( owner.getCreator().getForecastingSession() ) {
        	try {
            	ForecastingSession session = owner.getCreator().getForecastingSession();
                ForecastingProjectImpl project = 
                    (ForecastingProjectImpl)session.getCurrentProject();
                double projectHorizonStart = getHorizonStart(project);
                double projectHorizonEnd = getProjectHorizonEnd(project, projectHorizonStart);
                // NaN never compares equal, so before the first update, or whenever the horizon
                // end is NaN, this is true and the update runs even without reUpdate.
                boolean horizonChanged = (horizonStartForLastHierarchyOverridesUpdate !=  projectHorizonStart) ||
                                 (horizonEndForLastHierarchyOverridesUpdate != projectHorizonEnd);
                
        	    // Without a forced update, skip if the horizon is unchanged and
                // this override type was already updated.
                if ( ! reUpdate && 
        	         ! horizonChanged && 
        			 updatedHierarchyOverrides.contains( new Integer( ovrdType) ) ) {
        	        return;
        	    } 
                // Cached overrides are flushed before the levels are read back from the server.
                flushCachedOverrides(false);
                // Cache hierarchy and time information if necessary
                cacheHierarchyInfo();

                HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();
                for ( int i = 0; i < hierarchyLevels.length; i++ ) {
    				// Inaccessible levels contribute 0 to the total.
    				novrd += updateLevelOverrides(hierarchyLevels[i], ovrdType, projectHorizonStart, projectHorizonEnd);
                }
            	
                if ( atProjectOpen ) {
                    if ( project.getVersion().equalsIgnoreCase("1.2") ) {
                        if ( project.isHierarchicalReconciliationNeeded() &&
                             project.getStage() > 5 ) {
                            checkNodesumPresence();
                        }
                        if ( novrd > 0 ) {
                            if ( project.getStage() == 8 ) {
                                // The stage-6 statement is run on the server and added to the
                                // session's code before the project stage is set.
                                String stageCode = project.getStageStatement(6);
                                services.code.submitCode(owner.getCreator()
                                    .getForecastingSession()
                                    .getSessionKey(),
                                    stageCode, true);
                                session.addCode(stageCode);
                                project.setStages(new int[] {6});
                            }
                        }                    	    	
                	}
                }
                // Remember the horizon and the override type of this update
                horizonStartForLastHierarchyOverridesUpdate = projectHorizonStart;
                horizonEndForLastHierarchyOverridesUpdate = projectHorizonEnd;
                // The horizon and type are recorded only after a pass succeeds, so a failed update
                // is retried in full on the next call.
                updatedHierarchyOverrides.add( new Integer(ovrdType) );
            } catch (Exception e) {
                throw new ForecastingHierarchyException("Unable to update overrides for hierarchy",
            			57, null, e );
            }
        }
    }

    /**
     * For an accessible level, fetches every override of the type. Each unit's count is reset on
     * its first point in this pass; then points inside the horizon with a non-NaN override value
     * are counted and their lock levels folded into the unit's status. Returns the number counted.
     * A NaN horizon bound makes every comparison false, so nothing counts. Units with no point in
     * the list keep their earlier count.
     */
    private int updateLevelOverrides(HierarchyLevel hierLevel, int ovrdType, double projectHorizonStart, double projectHorizonEnd) 
    throws HierarchyLevelException {
        OverrideConflictPoint ocp;
        List l;
        Iterator iter;

        int novrd = 0;
        if ( hierLevel.isAccessible() ) {
            try {
                l = services.overrideProcessor.getLevelOverrides(
                        owner.getCreator().getForecastingSession().getSessionKey(),
                        hierLevel.getLibName(), ovrdType);
                if ( l != null ) {
                    Set units = new HashSet();
                    iter = l.iterator();
                    while(iter.hasNext()) {
                        ocp = (OverrideConflictPoint)iter.next();
                        ocp.setHierLevel(hierLevel);
                        ForecastableUnitImpl fu = 
                            (ForecastableUnitImpl) ocp.getForecastableUnit();
                        if ( fu == null ) {
                            continue;
                        }
                        String key = fu.getHierarchyUnitKey();
                        // Resetting only on a unit's first point keeps counts from earlier passes
                        // from accumulating.
                        if ( ! units.contains(key) ) {
                            units.add(key);
                            fu.setStatisticalOverrideCount(0);
                        }
                        boolean inHorizon = 
                            ocp.getTimeIDValue() >= projectHorizonStart &&
                            ocp.getTimeIDValue() <= projectHorizonEnd;
                        if ( inHorizon && !Double.isNaN(ocp.getOverride()) ) {
                            // Increment overrides count and update lock status
                            int nUnitOvrd = fu.getStatisticalOverrideCount();
                            int olock = ocp.getLockLevel();
                            // Example: lock levels 0, 2 and 0 give statuses 0, then 2. Once mixed,
                            // the status never changes back during the pass.
                            if ( nUnitOvrd == 0 ) {
                                if ( olock == 0 ) {
                                    fu.setOverrideLockStatus(0);
                                } else {
                                    fu.setOverrideLockStatus(1);
                                }
                            } else {
                                // > 0 overrides exists - adjust lock status
                                if ( fu.getOverrideLockStatus() == 0 &&
                                     olock >= 1 ) {
                                    // unit can no longer have strict unlocked overrides, mixed is the only choice
                                    fu.setOverrideLockStatus(2);
                                } else if ( fu.getOverrideLockStatus() == 1 &&
                                            olock == 0 ) {
                                    // unit can no longer have strict locked overrides, mixed is the only choice
                                    fu.setOverrideLockStatus(2);
                                }
                            }
                            fu.setStatisticalOverrideCount(nUnitOvrd+1);
                            novrd++;
                        }
                        // Called for every point with the running count, so a unit whose points
                        // all fall outside the horizon ends with count 0 and is removed from the
                        // map.
                        updateOverriddenLevelUnits(fu, null, fu.getStatisticalOverrideCount());
                    }
                }
            } catch (Exception e) {
                // The level's library name is both in the message and in the argument array, with
                // code 84.
                throw new HierarchyLevelException(
                        "Cannot retrieve overrides for level: " +
                        hierLevel.getLibName(),
                        84,
                        new String[] { hierLevel.getLibName() }, e);
            }
        }
        return novrd;
    }
    
    /**
     * Returns the library of the project's reconciliation level from the direction option. 101
     * gives the last level, 102 the first, 103 the middle-out level, and 100 raises an exception
     * wrapping IllegalStateException. Any other value gives null.
     */
    private String getProjectReconciliationLevel(HierarchyLevel[] levels) throws HierarchyLevelException { 
        String libname = null;
        DataSpecificationHierarchyOptions dsho =
            owner.getCreator().getDataSpecificationHierarchyOptions();
        switch(dsho.getReconciliationDirection()) {
        case 100:
            throw new HierarchyLevelException(new IllegalStateException("Reconciliation direction is set to none."));
        case 101:
            libname = levels[levels.length-1].getLibName();           
            break;
        case 102:
            libname = levels[0].getLibName();
            break;
        case 103:
            libname = dsho.getMiddleOutReconciliationLevel().getLibName();
            break;
        default:
        }
    	return libname;
    }
    
    /**
     * Chooses the library where overrides are reconciled from the override reconciliation level
     * option. 310 follows the project level, with any exception, such as direction 100, leaving
     * null. 311 uses the level last modified through setUnitOverrides, and 312 the library of the
     * middle-out override variable. 313 and 314 use the top and bottom overridden levels. Null
     * means no reconciliation code is generated.
     */
    private String getOverrideReconciliationLevel() throws ForecastingHierarchyException {
        OverrideOptions ovrdopts = 
            owner.getCreator().getDataSpecificationHierarchyOptions().getOverrideOptions();
        String libname = null;
        switch(ovrdopts.getOverrideReconciliationLevelOption()) {
        case 310:
            try {
                libname = 
                    getProjectReconciliationLevel(owner.getHierarchyLevels());
            } catch (Exception e) {
                // Ignore Exception, libname is left null
            }
            break;
        case 311:
            try {
                ForecastingProject project = owner.getCreator().getForecastingSession().getCurrentProject();
                libname = project.getLastLevelModified();
            } catch (Exception e) {
                // Ignore Exception
            }
            break;
        case 312:
            ByVariable middleoutbyvar = ovrdopts.getMiddleOutOverrideReconciliationLevel();
            if ( middleoutbyvar != null ) {
                libname = middleoutbyvar.getLibName();
            }
            break;
        case 313:
            if ( getTopOverriddenLevel() != null ) {
                libname = getTopOverriddenLevel().getLevel().getLibName();
            }
            break;
        case 314:
            if ( getBottomOverriddenLevel() != null ) {
                libname = getBottomOverriddenLevel().getLevel().getLibName();
            }
            break;
        default:
            // Unknown option, no reconciliation level
        }
        return libname;
    }

    /**
     * Refreshes the overridden-level map only when the horizon changed or this type was not loaded
     * yet, then reports whether any level holds an entry.
     */
    public boolean isAnyOverridePresent(int ovrdType) 
    throws ForecastingHierarchyException {
        updateHierarchyOverrides(ovrdType, false, false);
        if ( overriddenLevels.size() > 0 ) {
            return true;
        }
        return false;
    }
    
    /**
     * Generates the override reconciliation script for the type. It returns an empty string when
     * the project needs no hierarchical reconciliation or no reconciliation level can be chosen.
     * It validates the accessible levels, fills relevantOptions, reads the required macro variable
     * names, and optionally prepends node-sum regeneration and negative-override removal. It then
     * emits one %hpfovrec call naming levels, by variables, stages, datasets and option groups.
     * Failures are rethrown with code 194.
     */
    public String getOverrideReconciliationCode(
    	    int ovrdType, boolean isPrecededByFinalforCreation) 
    throws ForecastingHierarchyException { 
        try {
            // Flush cache before getting the code if caching is enabled
            flushCachedOverrides(false);
            StringBuffer sb = new StringBuffer();
            ForecastingProjectImpl project = 
                (ForecastingProjectImpl)owner.getCreator().getForecastingSession().getCurrentProject();
            
            if ( ! project.isHierarchicalReconciliationNeeded() ) {
                // Do not throw an exception, just return empty string
                // without code for override reconciliation
                return sb.toString();
            }

            String reconlevel = getOverrideReconciliationLevel();
            if ( reconlevel == null ) {
                // Do not throw an exception, just return empty code
                return sb.toString();
            }

            StringBuffer levelLibnames = new StringBuffer();
            StringBuffer byvarNames = new StringBuffer();
            StringBuffer indexNames = new StringBuffer();
            int nAccessibleLevels = 0;
            int prevnbyvars = -1;
            int nbyvars = 0;
            HierarchyLevel[] levels = owner.getHierarchyLevels();
            // Accessible levels must be contiguous, and each must add exactly one by variable.
            // Example: counts 0, 1, 2 list all three libraries plus the last variable of the
            // second and third levels. Counts 0, 1, 1 stop at the third level, leaving two levels
            // and one variable. Counts 0, 2 throw.
            for ( int i = 0; i < levels.length; i++ ) {
                // Obtain space separated lists of accessible hierarchical level
                // library names, of the last by variable names and of the FINALFOR
                // index names for each accessible level
                if ( levels[i].isAccessible() ) {
                    ByVariable[] byvars = levels[i].getByVariables();
                    if ( byvars != null ) {
                        nbyvars = byvars.length;
                    } else {
                        nbyvars = 0;
                    }
                    if ( nAccessibleLevels > 0 ) {
                        if ( nbyvars == prevnbyvars ) {
                            // Stop at the first level that adds no by variable
                            break;
                        } else if ( nbyvars != prevnbyvars + 1) {
                            throw new OverrideException(
                                "Number of by variables must grow by 1 at each accessible level");
                        }
                    }                           
                    prevnbyvars = nbyvars;
                    if ( nbyvars > 0 ) {
                        byvarNames.append(byvars[nbyvars-1].getSystemName()).append(" ");
                    }
                    levelLibnames.append(levels[i].getLibName()).append(" ");
                    // Obtain the index var name for the hierarchy level from the FINALFOR dataset
                    String indexname = 
                        ( (HierarchyLevelImpl) levels[i]).getIndexName(OverrideConstants.FINALFOR_DATASET_NAME).trim();
                    // A level without a finalfor index name gets a period, so the positional list
                    // keeps one entry per level.
                    if ( indexname.length() > 0 ) {
                        indexNames.append(indexname);
                    } else {
                        indexNames.append(".");
                    }
                    indexNames.append(" ");
                    nAccessibleLevels++;
                } else if ( nAccessibleLevels > 0 ) {
                    // levels are not contiguous
                    throw new OverrideException(
                        "All accessible levels must be contiguous");
                }
            }
            if ( nAccessibleLevels < 1 ) {
                throw new OverrideException(
                    "No accessible level despite an enabled " +
                    "hierarchical reconciliation");
            }
            // nbyvars holds the count of the last level used, so with counts growing by one this
            // check passes only when the top accessible level has no by variables.
            if ( nbyvars != nAccessibleLevels - 1 ) {
                throw new OverrideException(
                    "Number of by variables should be one less than number of accessible levels");
            }

            ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
            // This must run before relevantOptions is read below and in getReconcileOptions.
            fillOptions(settings);
            
            ProcedureSetting ps;
            // Each required setting contributes only its macro variable name. The call references
            // those names with an ampersand, so the values resolve when the script runs. A missing
            // horizon start setting raises ForecastingProjectException and the other missing
            // settings raise OverrideException; all are wrapped below.
            ps = settings.getProcedureSetting("HorizonStartOption");
            if ( ps == null ) {
                throw new ForecastingProjectException(
                        "Unable to find horizon start setting",
                        193, null);
            }
            String horizonStartMacroVar = ps.getMacroVariableName();
            
            ps = settings.getProcedureSetting("LeadOption");
            if ( ps == null ) {
                throw new OverrideException(
                        "Unable to find setting for lead option");
            }
            String leadMacroVar = ps.getMacroVariableName();
            
            ps = settings.getProcedureSetting("BackOption");
            if ( ps == null ) {
                throw new OverrideException(
                        "Unable to find setting for back option");
            }
            String backMacroVar = ps.getMacroVariableName();
            
            ps = settings.getProcedureSetting("ForceOverrideConflictResolution");
            if ( ps == null ) {
                throw new OverrideException(
                        "Unable to find setting for conflict resolution option");
            }
            String forceConflictCheckMacroVar = ps.getMacroVariableName();
            
            ps = settings.getProcedureSetting("RestrictOverrideReconcileDirection");
            if ( ps == null ) {
                throw new OverrideException(
                        "Unable to find setting for reconcile direction restriction");
            }
            String restrictDirectionMacroVar = ps.getMacroVariableName();
            
            // The flag is cleared even when the regeneration code is skipped because finalfor was
            // just created, so each raised flag yields node-sum code at most once.
            if ( addGenerateNodesumCode ) {
                if ( ! isPrecededByFinalforCreation ) {
                    sb.append(getGenerateNodesumCode());
                }
                addGenerateNodesumCode = false;
            }
            
            // NONNEGATIVE mirrors the DoNotAllowNegativeForecast setting read by fillOptions. In
            // that case the removal code precedes the macro call.
            String signOption = relevantOptions.getProperty(NONNEG_OPTION);
            if ( signOption.equalsIgnoreCase("NONNEGATIVE") ) {
                sb.append(getDeleteNegativeOverridesCode(ovrdType, levels));
            }
           
            sb.append(SasComment.getMajor("Reconcile Overrides"));
            // The named arguments are spread over lines joined by a comma, a newline and padding.
            // The space-separated lists built above are inserted as they are, trailing space
            // included.
            sb.append("%hpfovrec(");
            sb.append("levels=").append(levelLibnames);
            sb.append(", byvars=").append(byvarNames);
            sb.append(", reconlevel=").append(reconlevel);
            sb.append(",\n          ");
            
            sb.append("forceconflictcheck=&").append(forceConflictCheckMacroVar);
            sb.append(", restrictdirection=&").append(restrictDirectionMacroVar);
            sb.append(",\n          ");
            
            sb.append("stageds=_project.").append("stage");
            sb.append(", stagevar=").append("status");
            sb.append(", prestage=").append(6);
            sb.append(", failstage=").append(7);
            sb.append(", stage=").append(8);
            sb.append(",\n          ");
            
            sb.append("idvar=").append(relevantOptions.getProperty(ID_OPTION));
            sb.append(", interval=").append(relevantOptions.getProperty(INTV_OPTION));
            sb.append(", sign=").append(signOption);
            sb.append(", aggregate=").append(relevantOptions.getProperty(RECAGG_OPTION));
            sb.append(",\n          ");
            
            sb.append("outovrd=").append(OverrideConstants.getOverrideDatasetName(ovrdType));
            sb.append(", derovrd=").append(OverrideConstants.getDerivedOverrideDatasetName(ovrdType));
            sb.append(", conflsum=");
            // The conflict summary always lives in the top level's library, whichever levels are
            // accessible.
            sb.append(levels[0].getLibName()).append(".").append(OverrideConstants.getOverrideConflictSummaryDatasetName(ovrdType));
            sb.append(", level=").append(OverrideConstants.CONFLSUM_CONFLICT_LEVEL_VAR);
            sb.append(", lconf=").append(OverrideConstants.CONFLSUM_LOCKED_CONFLICT_FLAG_VAR);
            sb.append(", error=").append(OverrideConstants.CONFLSUM_ERROR_VAR);
            sb.append(",\n          ");
            
            // The option groups are wrapped in %bquote so that their commas are not read as
            // separators of the outer call. The padding string indents their continuation lines.
            sb.append("ovrdchkparms=%bquote(").append(getConflictCheckerOptions("                               "));
            sb.append(")");
            sb.append(",\n          ");
            
            sb.append("outfor=").append(OverrideConstants.OUTFOR_NAME);
            sb.append(", recfor=").append(OverrideConstants.RECFOR_NAME);
            sb.append(", horizonstart=&").append(horizonStartMacroVar);
            sb.append(", lead=&").append(leadMacroVar);
            sb.append(", back=&").append(backMacroVar);
            sb.append(",\n          ");
            
            sb.append("finalfor=").append(OverrideConstants.FINALFOR_DATASET_NAME );
            sb.append(", finalforindexnames=").append(indexNames);
            sb.append(",\n          ");
            // Set PREBFOVR without overrides unless FINALFOR has just been created
            sb.append("setprebfovrifnoovrd=").append(isPrecededByFinalforCreation ? "0" : "1");
            sb.append(", prebfovr=").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME );
            sb.append(", lowbfovr=").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME );
            sb.append(", uppbfovr=").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME );
            sb.append(", stdbfovr=").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME );
            sb.append(",\n          ");
            
            sb.append("recfail=").append("recfail");
            sb.append(", orecfail=").append(OverrideConstants.getRecfailDatasetName(ovrdType));
            sb.append(", mrecfail=").append("mrecfail");
            sb.append(", outprocinfo=").append(
                    OutprocinfoData.getOutprocInfoDataSetName(4));
            sb.append(",\n          ");
            
            sb.append("der2conparms=%bquote(").append(getDer2ConOptions("                               "));
            sb.append(")");
            sb.append(",\n          ");
            
            // idformat is passed only when the time id has a non-empty format.
            String idformat = relevantOptions.getProperty(TIMEID_FORMAT_OPTION);
            if ( idformat != null && idformat.length() > 0 ) {
                sb.append("idformat=%bquote(format=").append(idformat).append("),\n          ");
            }
            
            sb.append("hpfreconparms=%bquote(").append(getReconcileOptions(settings));
            sb.append(")");
            sb.append(");\n");

            // Simulation of reconciliation failures
          if ( System.getProperty("forecasting.simulaterecfail") != null ) {
              // When the simulation property is set, the stage-7 statement is appended after the
              // macro call, alongside the simulated failures from simulateFailures.
              sb.append(SasComment.getMinor("Reverting stage to reconciled stage to simulate failures"));
              sb.append(project.getStageStatement(7));
          }
          return sb.toString();
          
        } catch (Exception e) {
            throw new ForecastingHierarchyException(
                "Unable to generate override reconciliation code",
                194, null, e );
        }
    }
    
    // Removes negative overrides at all accessible levels
    public String getDeleteNegativeOverridesCode(int ovrdType, HierarchyLevel[] levels)
		throws HierarchyLevelException {
    	StringBuffer sb = new StringBuffer();
    	// Only the block for the first accessible level carries the explanatory comment header.
    	boolean first = true;
	    for ( int i = 0; i < levels.length; i++ ) {
	        if ( levels[i].isAccessible() ) {
	        	sb.append(getDeleteNegativeOverridesCodeForLevel(ovrdType, levels[i], first));
	        	first = false;
	        }
	    }
		return sb.toString();
	}
    
    /**
     * Emits a temporary macro that rewrites the level's override dataset of this type only if it
     * exists, keeping rows whose first override column is at least zero, and then invokes it. Each
     * level's block redefines the same macro name before calling it, so consecutive blocks each
     * run their own definition.
     */
    public String getDeleteNegativeOverridesCodeForLevel(int ovrdType, HierarchyLevel level, boolean addComment)
		throws HierarchyLevelException {
    	StringBuffer sb = new StringBuffer();
    	if (addComment) {
    		sb.append(SasComment.getMinor("Removing negative overrides, if any, to honor non-negativity constraint"));
    	}
    	String dataset = level.getLibName()+"."+OverrideConstants.getOverrideDatasetName(ovrdType);
        sb.append("%macro _tmp_delnegovrd;\n");
        sb.append("%if %sysfunc(exist(").append(dataset).append(")) %then %do;\n");
        sb.append("data ").append(dataset).append(";\n");
        sb.append("  set ").append(dataset).append("(where=(").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
        sb.append(" >= 0));\n");
        sb.append("run;\n");
        sb.append("%end;\n");
        sb.append("%mend;\n");
        sb.append("%_tmp_delnegovrd;\n");
    	return sb.toString();
	}
     
    /**
     * Fills relevantOptions from the data specification and project settings: the time id name,
     * interval and format; NONNEGATIVE or MIXED from DoNotAllowNegativeForecast; the allocation
     * method from the allocation order; and the aggregation used in reconciliation. A null
     * settings argument is replaced by the current project's settings. Missing time id information
     * raises a data specification error, and all failures are wrapped as hierarchy exceptions.
     */
    private void fillOptions(ProcedureSettings settings) throws ForecastingHierarchyException {
    	try {
    		if ( relevantOptions == null ) {
    			relevantOptions = new Properties();
    		}
    		DataSpecification dataspec = owner.getCreator();
    		TimeID timeid = dataspec.getTimeID();
    		if ( timeid == null ) {
                throw new DataSpecificationException("Cannot obtain time id information",
                        131, null);
    		}

    		relevantOptions.setProperty(ID_OPTION, timeid.getSystemName());
    		relevantOptions.setProperty(INTV_OPTION, timeid.getTimeIntervalName());
    		relevantOptions.setProperty(TIMEID_FORMAT_OPTION, timeid.getFormat());
            if ( settings == null ) {
                ForecastingProject p = dataspec.getForecastingSession().getCurrentProject();
                settings = p.openProjectPreferences().getProcedureSettings();
            }
    		boolean requireNonNegative = false;
    	    if ( settings != null ) {
    	        ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
    	        if ( s != null ) {
    	            if ( s.isEnabled() ) {
    	                requireNonNegative = true;
    	            }    
    	        }
    	    }
    	    if ( requireNonNegative ) {
    	        relevantOptions.setProperty(NONNEG_OPTION, "NONNEGATIVE");
    	    } else {
    	        relevantOptions.setProperty(NONNEG_OPTION, "MIXED");
    	    }
            DataSpecificationHierarchyOptions dsho =
                owner.getCreator().getDataSpecificationHierarchyOptions();
            // Resetting to "none" before the switch keeps a value from an earlier call from
            // lingering. Orders 1 and 3 give PROPORTION, and 2 gives DIFFERENCE.
            relevantOptions.setProperty(ALLOCATION_METHOD_OPTION, "none");
            if ( dsho != null ) {
                switch(dsho.getAllocationOrder()) {
                case 1:
                case 3:
                    relevantOptions.setProperty(ALLOCATION_METHOD_OPTION, "PROPORTION");
                    break;
                case 2:
                    relevantOptions.setProperty(ALLOCATION_METHOD_OPTION, "DIFFERENCE");
                    break;
                default:
                }
            }
    		// "total" is the default; "average" is chosen only with exactly one dependent variable
    		// whose aggregation option is 102.
    		relevantOptions.setProperty(RECAGG_OPTION, "total");
    		DependentVariable[] vars = owner.getCreator().getDependentVariables();
    		if ( vars != null && vars.length == 1 ) {
    			// Aggregate by total unless the single dependent variable is aggregated by average
                int ao = vars[0].getDataVariablePreparationOptions().getAggregationOption();
    			if ( ao == 102 ) {
    				relevantOptions.setProperty(RECAGG_OPTION, "average");
    			}
    		}
    	} catch (Exception e) {
    		throw new ForecastingHierarchyException(e);
    	}
    }
    
    /**
     * Builds the conflict-checker parameters: the node-sum dataset names, the derived
     * locked-override columns, and the six override column names in the order value, value lock,
     * lower, lower lock, upper, upper lock. tabspace indents each continuation line.
     */
    private String getConflictCheckerOptions(String tabspace) {
    	StringBuffer sb = new StringBuffer();
    	sb.append("disnodesum=").append(OverrideConstants.NODESUM_DATASET_NAME);
    	sb.append(", aggnodesum=").append(OverrideConstants.NODESUM_DATASET_NAME);
    	sb.append(", actual=ACTUAL");
    	sb.append(",\n" + tabspace);
    	sb.append("dle=").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_OVERRIDE_VAR);
    	sb.append(", dll=").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_LOWER_VAR);
    	sb.append(", dlu=").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_UPPER_VAR);
    	sb.append(", lconflict=").append(OverrideConstants.DEROVRD_LOCKED_CONFLICT_FLAG_VAR);
    	sb.append(",\n" + tabspace);
    	sb.append("override=").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
    	sb.append(", olock=").append(OverrideConstants.OVRD_COLUMN_NAMES[1]);
    	sb.append(", lower=").append(OverrideConstants.OVRD_COLUMN_NAMES[2]);
    	sb.append(", llock=").append(OverrideConstants.OVRD_COLUMN_NAMES[3]);
    	sb.append(", upper=").append(OverrideConstants.OVRD_COLUMN_NAMES[4]);
    	sb.append(", ulock=").append(OverrideConstants.OVRD_COLUMN_NAMES[5]);
    	return sb.toString();
    }
    
    /**
     * Carries the same derived-column and override-column parameters as getConflictCheckerOptions,
     * without the node-sum and actual entries.
     */
    private String getDer2ConOptions(String tabspace) {
    	StringBuffer sb = new StringBuffer();
    	sb.append("dle=").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_OVERRIDE_VAR);
    	sb.append(", dll=").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_LOWER_VAR);
    	sb.append(", dlu=").append(OverrideConstants.DEROVRD_DERIVED_LOCKED_UPPER_VAR);
    	sb.append(", lconflict=").append(OverrideConstants.DEROVRD_LOCKED_CONFLICT_FLAG_VAR);
    	sb.append(",\n" + tabspace);
    	sb.append("override=").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
    	sb.append(", olock=").append(OverrideConstants.OVRD_COLUMN_NAMES[1]);
    	sb.append(", lower=").append(OverrideConstants.OVRD_COLUMN_NAMES[2]);
    	sb.append(", llock=").append(OverrideConstants.OVRD_COLUMN_NAMES[3]);
    	sb.append(", upper=").append(OverrideConstants.OVRD_COLUMN_NAMES[4]);
    	sb.append(", ulock=").append(OverrideConstants.OVRD_COLUMN_NAMES[5]);
    	return sb.toString();
    }
    
    /**
     * Reads the allocation method that fillOptions stored under recmethod, so fillOptions must
     * have run first. The settings' procedure options follow on an indented line.
     */
    private String getReconcileOptions(ProcedureSettings settings) {
    	StringBuffer sb = new StringBuffer();
		sb.append("disaggregation=").append(relevantOptions.getProperty("recmethod"))
		  .append(" clmethod=SHIFT forceconstraint");
		sb.append("\n             ");
		// Append the procedure options of the project settings
		sb.append(settings.getProcedureOptions(4, " ") );
		return sb.toString();
    }

    /**
     * Conflicts and reconciliation failures are checked only for projects that need hierarchical
     * reconciliation; otherwise both presence flags stay false. Each display flag equals its
     * presence flag, the last constructor argument is false, and the status is marked valid before
     * it is returned.
     */
    public OverrideStatus getOverrideStatus(int ovrdType) 
    throws ForecastingHierarchyException {
        OverrideStatus status = null;
    	synchronized( owner.getCreator().getForecastingSession() ) {
    	    try {
                boolean conflictsPresent = false;
                boolean failuresPresent = false;
                boolean displayConflicts = false;
                boolean displayFailures = false;
                boolean isConflictsTheOnlyCauseOfFailuers = false;
                ForecastingProjectImpl project = 
                    (ForecastingProjectImpl)owner.getCreator().getForecastingSession().getCurrentProject();
                if ( project.isHierarchicalReconciliationNeeded() ) {
                     conflictsPresent = 
                        displayConflicts = isOverrideConflictPresent(ovrdType);
                     failuresPresent = 
                        displayFailures = isReconciliationFailurePresent(ovrdType);
                }
                status = new OverrideStatus(conflictsPresent, displayConflicts,
                    failuresPresent, displayFailures,
                    isConflictsTheOnlyCauseOfFailuers);
                status.setValid(true);
        	} catch (Exception e) {
        		throw new ForecastingHierarchyException(e);
        	}
    	}
    	return status;
    }
    
    /**
     * Returns false without action when caching is off. Otherwise it reads the type of the cached
     * overrides before flushing (-1 when the cache holds none). When the flush reports success and
     * submission was requested, it submits reconciliation code for that type.
     */
    private boolean flushCachedOverrides(boolean submitOvrdReconCodeIfCacheFlushed) 
    throws ForecastingHierarchyException {
        if ( ! isOverrideCachingEnabled() ) {
            return false;
        }
        try {
            int type = -1;
            if ( overrideCache.overrides != null ) {
                type = overrideCache.overrides.getType();
            }
            boolean flushed = overrideCache.flushCache();
            if ( flushed && submitOvrdReconCodeIfCacheFlushed ) {
                // Flush succeeded, reconcile right away
                services.code.submitCode(
                    owner.getCreator().getForecastingSession().getSessionKey(),
                    getOverrideReconciliationCode(type, false), true);
            }
            return flushed;
        } catch (Exception e) {
            throw new ForecastingHierarchyException(e);
        }
    }
    
    public boolean isOverrideCachingEnabled() {
        return isOverrideCachingEnabled;
    }
 
    /**
     * Switching from off to on creates a cache; switching from on to off flushes and discards it.
     * Repeating the current state changes nothing. The flag is assigned only after the cache work,
     * so a failing flush leaves caching on with the cache in place.
     */
    public void setOverrideCachingEnabled(boolean isOverrideCachingEnabled)
    throws ForecastingHierarchyException {
        try {
            if ( isOverrideCachingEnabled ) {
                if ( ! this.isOverrideCachingEnabled ) {
                    logger.debug("Turning on mid-tier override caching.");
                    overrideCache = new OverrideCache(this);
                }
            } else {
                if ( this.isOverrideCachingEnabled ) {
                    if ( overrideCache != null ) {
                        logger.debug("Turning off mid-tier override caching.");
                        overrideCache.flushCache();
                        overrideCache  = null;
                    }
                }
            }
            this.isOverrideCachingEnabled = isOverrideCachingEnabled;
        } catch (Exception e) {
            throw new ForecastingHierarchyException(e);
        }
    }

    public void reset() throws ForecastingHierarchyException {
        // Only the override cache holds state to be cleared
        if ( isOverrideCachingEnabled() ) {
            try {
                // A flush failure is wrapped as a hierarchy exception.
                overrideCache.flushCache();
            } catch (Exception e) {
                throw new ForecastingHierarchyException(e);
            }
        }
    }
 
    public ForecastingHierarchy getOwner() {
        return owner;
    }

	/**
	 * Flushes cached overrides, refreshes the map when needed, and reports whether the given
	 * level's depth has an entry.
	 */
	public boolean isAnyOverridePresent(int ovrdType, HierarchyLevel level) throws ForecastingHierarchyException {
		flushCachedOverrides(false);
        updateHierarchyOverrides(ovrdType, false, false);
	    return (getOverriddenLevel(level) != null);
	}    
	
	/**
	 * Releases the server-side processor that the constructor created for this session key,
	 * wrapping any failure.
	 */
	public void destroy() 
	throws ForecastingHierarchyException {
	    try {
	        services.overrideProcessor.destroy(
	            owner.getCreator().getForecastingSession().getSessionKey());
	    } catch (Exception ex) {
	        throw new ForecastingHierarchyException(ex);
	    }
	}
	
}
