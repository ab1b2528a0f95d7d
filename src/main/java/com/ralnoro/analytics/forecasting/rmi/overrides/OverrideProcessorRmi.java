/*
 * Client-side override processor for one forecasting hierarchy. It passes reads, writes, conflict
 * checks and reconciliation-failure checks to a remote delegate that keeps overrides in per-level
 * datasets and runs SAS code it is given. Before most server calls it compares the hierarchy's
 * time-ID and by-variable metadata with a local mirror and pushes only the entries that changed.
 * Public operations lock the owner's forecasting session, work out the project horizon from
 * procedure settings, and then go through an optional mid-tier OverrideCache or straight to the
 * server. A depth-keyed sorted map records which levels hold overrides; conflict lookup and the
 * choice of reconciliation level both read its top and bottom entries.
 */
package com.ralnoro.analytics.forecasting.rmi.overrides;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.OverridePoint;
import com.ralnoro.analytics.forecasting.Overrides;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.OverrideOptions;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.AugmentedUserOverridePoint;
import com.ralnoro.analytics.forecasting.overrides.OverriddenHierarchyLevel;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflictException;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.overrides.OverrideMap;
import com.ralnoro.analytics.forecasting.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.overrides.OverrideUtil;
import com.ralnoro.analytics.forecasting.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.rmi.ForecastingHierarchyRmi;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.FilterProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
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
import java.util.logging.Level;
import java.util.logging.Logger;

public class OverrideProcessorRmi implements OverrideProcessor, Serializable {

	/**
	 * Hierarchy whose levels, data specification and session drive every lookup here; its
	 * forecasting session is also the monitor that every public override operation synchronizes
	 * on.
	 */
	private ForecastingHierarchy owner;
	private RemoteSession remoteSession;
	/**
	 * Remote counterpart that does the actual dataset work; created on first use by getDelegate
	 * and reused after that.
	 */
	private RemoteOverrideProcessorRmi delegate;
	/**
	 * Maps Integer depth to OverriddenHierarchyLevel in ascending key order, so firstKey gives the
	 * entry treated as the top overridden level and lastKey the bottom one; only levels with at
	 * least one unit holding overrides are kept.
	 */
	private SortedMap overriddenLevels = new TreeMap();
	/**
	 * Integer override types already loaded by updateHierarchyOverrides, which lets later calls
	 * with reUpdate false skip the server while the horizon is unchanged.
	 */
	private Set updatedHierarchyOverrides = new TreeSet();
	/**
	 * Both horizon markers start as NaN, and NaN compares unequal to every value, so the first
	 * updateHierarchyOverrides call always sees a horizon change.
	 */
	private double horizonStartForLastHierarchyOverridesUpdate = Double.NaN;
	private double horizonEndForLastHierarchyOverridesUpdate = Double.NaN;
	/**
	 * Local mirror of the time-ID name and of each level's by-variable names, types and formats as
	 * last sent to the delegate; cacheHierarchyInfo compares against it so unchanged metadata is
	 * not resent.
	 */
	private OverrideUtil cachedHierInfo = null;
	/**
	 * Filled by fillOptions with the id, interval, format, sign, allocation and aggregation
	 * values; getOverrideReconciliationCode and getReconcileOptions read it, so fillOptions has to
	 * run before either of them.
	 */
	private Properties relevantOptions = null;
	private static final String ID_OPTION              = "id";
	private static final String INTV_OPTION            = "intv";
	private static final String TIMEID_FORMAT_OPTION   = "idformat";
	private static final String RECAGG_OPTION          = "recagg";
	private static final String ALLOCATION_METHOD_OPTION = "recmethod";
	private static final String NONNEG_OPTION          = "nonneg";

	/**
	 * The cache object exists only while the flag is true; setOverrideCachingEnabled creates it
	 * when caching turns on and drops it when caching turns off.
	 */
	private boolean isOverrideCachingEnabled = false;
	private OverrideCache overrideCache = null;

    /**
     * Set by checkNodesumPresence when the top accessible level lacks NODESUM data;
     * getOverrideReconciliationCode reads it once and clears it.
     */
    private boolean addGenerateNodesumCode = false;

    /**
     * Memo for getProjectHorizonEnd, keyed by horizon start, lead and back; the NaN start makes
     * the first lookup always recompute.
     */
    private double cachedHorizonStart = Double.NaN;
    private int cachedLead = 0;
    private int cachedBack = 0;
    private double cachedHorizonEnd = Double.NaN;

	protected static Logger logger = Logger.getLogger(OverrideProcessorRmi.class.getName());
	/**
	 * Cache-related log messages go out at FINER, so they only show when this logger is configured
	 * at that level or finer.
	 */
	private static final Level loggerLevel = Level.FINER;

	/**
	 * The constructor finishes initialization at once: hierarchy metadata and the override label
	 * map reach the delegate before any other call can be made.
	 */
	public OverrideProcessorRmi(ForecastingHierarchy owner, RemoteSession remoteSession) throws ForecastingHierarchyException {
		this.owner = owner;
		this.remoteSession = remoteSession;
		initOverrideProcessor();
	}
	
	/**
	 * Any failure during setup, including the lazy creation of the delegate, is wrapped in a
	 * ForecastingHierarchyException with code 80.
	 */
	private void initOverrideProcessor() throws ForecastingHierarchyException {
		try {
			cacheHierarchyInfo();
			// The label map is built for the JVM's default locale and stored in OverrideConstants
			// first, because the next line reads it back from there to hand it to the delegate.
			OverrideConstants.setOvrdLabelMap(null, Locale.getDefault());
			getDelegate().setOverrideLabelMap(OverrideConstants.getOvrdLabelMap());
		} catch (Exception e) {
			throw new ForecastingHierarchyException("Unable to initialize override processor",
				80, null, e);
		}
	}

	/**
	 * Creates the delegate lazily through the owner, which therefore has to be a
	 * ForecastingHierarchyRmi; every later call reuses the same instance.
	 */
	private RemoteOverrideProcessorRmi getDelegate() throws ForecastingHierarchyException {

		if (delegate == null) {
			delegate = ((ForecastingHierarchyRmi)owner).createRemoteOverrideProcessorRmi();
		}
        return delegate;
	}

	/**
	 * Returns true when any time-ID or by-variable entry had to be resent. All name comparisons
	 * ignore case, so a rename that only changes letter case is not treated as a change.
	 */
	private boolean cacheHierarchyInfo() throws ForecastingHierarchyException {

		try {
			boolean changed = false;
			if (cachedHierInfo == null) {
				cachedHierInfo = new OverrideUtil();
			}

			HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();

			//
			// Check time id name and cache it if there's a change:
			//
			DataSpecification dataspec = owner.getCreator();
			String timeidName = dataspec.getTimeID().getSystemName();

			boolean timeidChanged = false;
			try {
				// An OverrideException from the mirror counts as a change, so the name is pushed
				// whenever the mirror cannot supply one.
				if (!cachedHierInfo.getTimeIdVarName().equalsIgnoreCase(timeidName)) {
					timeidChanged = true;
				}
			} catch (OverrideException e1) {
				timeidChanged = true;
			}
			if (timeidChanged) {
				changed = true;
				cachedHierInfo.setTimeIdVarName(timeidName);
				getDelegate().cacheTimeIdVarName(timeidName);
			}

			//
			// Check by-variable names, types & formats and cache those that have changed:
			//
			for (int i = 0; i < hierarchyLevels.length; i++) {
				String libname = hierarchyLevels[i].getLibName();
				ByVariable[] vars = hierarchyLevels[i].getByVariables();
				boolean byvarinfoChanged = false;

				try {

					String[] cachedNames = cachedHierInfo.getByVarNames(libname);
					int[] cachedTypes = cachedHierInfo.getByVarTypes(libname);
					String[] cachedFormatNames = cachedHierInfo.getByVarFormatNames(libname);
					// A level without by variables counts as changed only if the mirror still
					// holds names for it.
					if (vars == null) {
						if (cachedNames.length != 0) byvarinfoChanged = true;
					} else if (cachedNames.length == vars.length) {
						for (int j = 0; j < cachedNames.length; j++) {
							boolean formatChanged = false;
							String formatName = vars[j].getVariableMetaData().getFormat();
							// Null and blank format names count as the same empty value. For
							// example, cached null against a live " " is unchanged, while cached
							// "" against "BEST12." is a change.
							boolean isFormatNameNonEmpty = formatName != null && formatName.trim().length() > 0;
							boolean isCachedFormatNameNonEmpty = cachedFormatNames[j] != null && cachedFormatNames[j].trim().length() > 0;

							if (!isFormatNameNonEmpty) {
								if (isCachedFormatNameNonEmpty) {
									formatChanged = true;
								}
							} else if (!isCachedFormatNameNonEmpty) {
								formatChanged = true;
							} else {
								// Two non-empty formats are compared without regard to case, so
								// "date9." and "DATE9." match.
								formatChanged = !cachedFormatNames[j].equalsIgnoreCase(formatName);
							}

							// The live system name is trimmed before the comparison but the cached
							// one is not; types must match exactly. The first mismatch stops the
							// scan.
							if (formatChanged ||
								!cachedNames[j].equalsIgnoreCase(vars[j].getSystemName().trim()) ||
									cachedTypes[j] != vars[j].getType()) {
								byvarinfoChanged = true;
								break;
							}
						}
					} else {
						byvarinfoChanged = true;
					}
				} catch (OverrideException e3) {
					byvarinfoChanged = true;
				}

				if (byvarinfoChanged) {
					changed = true;
					// The whole by-variable set for the level is resent, both locally and to the
					// delegate, even if only one entry differed.
					cachedHierInfo.setByVarNamesTypesFormats(libname, vars);
					getDelegate().cacheByVarNamesTypesFormats(libname, vars);
				}
			}

			return changed;
		} catch (RemoteException e) {
			throw new ForecastingHierarchyException(e);
		}
	}
	
	/**
	 * Asks the delegate once, starting from levels[0]. Any exception, including an empty level
	 * array, becomes a ForecastingHierarchyException with code 81.
	 */
	private boolean isOverrideConflictPresent(int ovrdType) throws ForecastingHierarchyException {
		final boolean anyConflicts;
		// Java monitors are reentrant, so getOverrideStatus can hold this same session lock while
		// calling this method.
		synchronized (owner.getCreator().getForecastingSession()) {
			try {
				cacheHierarchyInfo();
				//
				// Conflicts are checked starting from the top level of the hierarchy:
				//
				HierarchyLevel[] levels = owner.getHierarchyLevels();
			
				anyConflicts = getDelegate().isOverridesConflictPresent(remoteSession, "",
					levels[0].getLibName(), ovrdType);
			} catch (Exception e) {
				throw new ForecastingHierarchyException("Unable to complete override conflicts check",
						81,
						null, e);
			}
		}
		return anyConflicts;
	}
	
	/**
	 * Works in two phases: the delegate first names the levels that hold conflict roots, and the
	 * unlocked roots are gathered level by level; then the unlocked overrides below the topmost
	 * root are collected down to the bottom overridden level.
	 */
	public OverrideConflicts retrieveOverrideConflicts(int ovrdType) throws ForecastingHierarchyException {
		synchronized (owner.getCreator().getForecastingSession()) {
			try {
				cacheHierarchyInfo();
			
				//
				// Conflicts are looked up starting from the top level of the hierarchy:
				//
				HierarchyLevel[] levels = owner.getHierarchyLevels();
			
				OverrideConflicts conflicts = null;
				//
				// Get the levels containing conflict roots
				String[] conflictLevelLibnames = getDelegate().retrieveOverrideConflictLevels(remoteSession,
					levels[0].getLibName(), ovrdType);
			
				conflicts = new OverrideConflicts();
				// With no conflicting levels the caller gets an empty OverrideConflicts, and the
				// descendant search is skipped.
				if (conflictLevelLibnames.length == 0) {
					return conflicts;
				}

				//
				// Get root conflicts:
				for (int ilevel = 0; ilevel < conflictLevelLibnames.length; ilevel++) {
					HierarchyLevel level = OverrideUtil.findMatchingLevel(owner,
							conflictLevelLibnames[ilevel]);
					// A library name that matches no level of the owner aborts the retrieval; the
					// outer catch turns it into error code 82.
					if (level == null) {
						throw new OverrideException("Unexpected level for the hierarchy " + conflictLevelLibnames[ilevel]);
					}
					List overrides = getDelegate().getOverrideConflictRoots(remoteSession, conflictLevelLibnames[ilevel], ovrdType);
					if (overrides != null) {
						Iterator iter = overrides.iterator();
						while(iter.hasNext()) {
							OverrideConflictRoot ocr = (OverrideConflictRoot)iter.next();
							ocr.setHierLevel(level);
							// Only roots with lock level 0 are kept; locked roots are resolved on
							// the server and are not reported.
							if (ocr.getLockLevel() == 0) {
								conflicts.addConflictRoot(ocr);
							}
						}
					}
					
				}
			
				//
				// Collect the overrides below the conflict roots, from the top-most
				// conflicting level down to the bottom-most overridden level:
				//
				addConflictingDescendents(conflicts, levels,
					getBottomOverriddenLevelIndex(levels), ovrdType);
			
				// getBottomOverriddenLevelIndex returns -1 when no level is recorded as
				// overridden; in that case addConflictingDescendents leaves only the roots.
				return conflicts;
			} catch (OverrideConflictException e) {
				return e.getConflicts();
			} catch (Exception e) {
				throw new ForecastingHierarchyException("Unable to retrieve override conflicts",
						82,
						null, e);
			}
		}
	}

	/**
	 * Accessible library names are packed at the front of an array sized for all levels, and j
	 * tells the delegate how many entries are valid. For example, with four levels and level 1
	 * inaccessible, the array is [L0, L2, L3, null] and j is 3.
	 */
	private boolean isReconciliationFailurePresent(int ovrdType) throws ForecastingHierarchyException {
		final boolean reconFailurePresent;
		synchronized (owner.getCreator().getForecastingSession()) {
			try {
				cacheHierarchyInfo();
                HierarchyLevel[] levels = owner.getHierarchyLevels();

                // The mere presence of this system property, whatever its value, replaces the real
                // recfail data with generated rows before the check.
                if (System.getProperty("com.ralnoro.analytics.forecasting.simulaterecfail") != null) {
                    simulateFailures(levels, ovrdType);
                }

                String[] libnames = new String[levels.length];
                int j = 0;
                for (int i = 0; i < levels.length; i++) {
                    if (levels[i].isAccessible()) {
                        libnames[j++] = levels[i].getLibName();
                    }
                }

				reconFailurePresent = getDelegate().isReconFailurePresent(remoteSession, libnames, j, ovrdType);
			} catch (Exception e) {
				throw new ForecastingHierarchyException(
						"Unable to check presence of override reconciliation failures",
						82,
						null, e);
			}
		}
		return reconFailurePresent;
	}

	/**
	 * Gathers failure points from every accessible level, tags each with its level, and returns
	 * them in a TreeSet. The ordering is therefore the points' natural order, and points that
	 * compare equal are kept only once.
	 */
	public SortedSet retrieveOverrideReconciliationFailures(int ovrdType) throws ForecastingHierarchyException {
		final SortedSet failureSet;
		synchronized (owner.getCreator().getForecastingSession()) {
			try {
				cacheHierarchyInfo();
				HierarchyLevel[] levels = owner.getHierarchyLevels();

                failureSet = new TreeSet();
                for (int i = 0; i < levels.length; i++) {
                    if (levels[i].isAccessible()) {
                        List levelFailures = getDelegate().retrieveReconFailures(
                            remoteSession, levels[i].getLibName(), ovrdType);

                        if (levelFailures != null) {
                            Iterator iter = levelFailures.iterator();
                            while(iter.hasNext()) {
                                ReconciliationFailurePoint rfp = (ReconciliationFailurePoint)iter.next();
                                rfp.setHierLevel(levels[i]);
                                failureSet.add(rfp);
                            }
                        }
                    }
                }
			} catch (Exception e) {
				throw new ForecastingHierarchyException(
					"Cannot retrieve reconciliation failures",
					82,
					null, e);
			}
		}
		return failureSet;
	}

    /**
     * Writes a recfail dataset from each level's finalfor data for every level index except 2.
     * Index 0 reads five rows, index 1 reads all rows, and indexes 3 and up read none, which gives
     * them empty datasets.
     */
    private void simulateFailures(HierarchyLevel[] levels, int ovrdType) throws Exception {
        for (int i = 0; i < levels.length; i++) {
            if (i != 2) {
                StringBuffer sb = new StringBuffer();
                sb.append("data ").append(levels[i].getLibName()).append(".").append("recfail");
                sb.append(";\n");
                sb.append("  set ").append(levels[i].getLibName()).append(".").append("finalfor(drop=prebfovr actual lower upper error std obs=");
                if (i == 0) {
                    sb.append("5");
                } else if (i == 1) {
                    sb.append("MAX");
                } else {
                    sb.append("0");
                }
                sb.append(");\n");
                sb.append("  if not missing(predict) then do;\n");

                // For each row with a non-missing predict, about half of the rows get a final
                // value of 0 and reconciled flag 0. The rest keep predict; half of those get a
                // lower bound of predict times 1.10 with flag 0, and the others get flag 1.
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

                sb.append("    ").append(OverrideConstants.RECFAIL_FINALPREDICT_VAR).append(
                    " = f;\n");
                sb.append("    ").append(OverrideConstants.RECFAIL_AGGCHILDPREDICT_VAR).append(
                    " = e;\n");
                sb.append("    ").append(OverrideConstants.RECFAIL_LOWERBD_VAR).append(
                    " = l;\n");
                sb.append("    ").append(OverrideConstants.RECFAIL_ISRECONCILED_VAR).append(
                    " = i;\n");

                sb.append("  end;\n");
                // Rows with a missing predict are dropped, and the helper variables are removed
                // before the four recfail columns are written.
                sb.append("  else delete;\n");
                sb.append("  drop predict x y f e i l;\nrun;\n");

                getDelegate().submitSASCode(remoteSession, sb.toString());
            }
        }
    }

	/**
	 * Looks only at the first accessible level in array order. If none is accessible, or NODESUM
	 * data is present, the flag keeps its earlier value, because this method never resets it to
	 * false.
	 */
	private void checkNodesumPresence() throws ForecastingHierarchyException {
		try {
		    HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();
		    HierarchyLevel topAccessibleLevel = null;
		    for (int i = 0; i < hierarchyLevels.length; i++) {
		        if (hierarchyLevels[i].isAccessible()) {
		            topAccessibleLevel = hierarchyLevels[i];
		            break;
		        }
		    }

		    if (topAccessibleLevel != null) {
		        if (!getDelegate().isNodesumPresent(remoteSession, topAccessibleLevel.getLibName())) {
		            addGenerateNodesumCode = true;
		        }
		    }
		} catch (Exception e) {
		    throw new ForecastingHierarchyException(e);
		}
	}
	

	/**
	 * Builds the NODESUM-generating block from a minor SAS comment plus the current project's
	 * reconciliation statements; the project has to be a ForecastingProjectRmi.
	 */
	private String getGenerateNodesumCode() throws ForecastingHierarchyException {
		try {
		    StringBuffer sb = new StringBuffer();
		    sb.append(SasComment.getMinor("Reconcile to generate NODESUM datasets required by override conflict checker"));
		
		    ForecastingProjectRmi proj = (ForecastingProjectRmi)owner.getCreator().getForecastingSession().getCurrentProject();
		    sb.append(proj.getReconciliationStatements());
		
		    return sb.toString();
		} catch (Exception e) {
			throw new ForecastingHierarchyException(e);
		}
	}

	/**
	 * Finds the index of the first root's level among indexes below the bottom overridden index,
	 * then adds unlocked overrides from each overridden level below it down to that bottom index.
	 * For example, with levels [A,B,C,D], the root at B and the bottom at 3, levels C and D are
	 * read.
	 */
	private void addConflictingDescendents(OverrideConflicts conflicts,
		HierarchyLevel[] levels, int bottomMostOverriddenLevelIndex, int ovrdType) throws OverrideConflictException, OverrideException {
	
		if (conflicts == null || conflicts.size() == 0) {
			// Null or empty conflicts mean there are no roots to anchor the descendant search.
			return;
		}
	
		OverrideConflictRoot topRoot = conflicts.getFirstRoot();
		try {
			String topConflictLevel = topRoot.getLibName();
			int topConflictLevelIndex = 0;
			// Figure out the index of the top-most conflict level:
			for (topConflictLevelIndex = 0; topConflictLevelIndex < bottomMostOverriddenLevelIndex; topConflictLevelIndex++) {
				if (levels[topConflictLevelIndex].getLibName().equalsIgnoreCase(topConflictLevel)) {
					break;
				}
			}
		
			// A root level not found above the bottom overridden level ends the search with an
			// internal error. With a bottom index of -1, the scan stops at 0, which differs from
			// -1, and the load loop below never runs.
			if (topConflictLevelIndex == bottomMostOverriddenLevelIndex) {
				throw new OverrideException("[Internal Override Conflict Checker Error]");
			}
		
			// Retrieve the overrides of the overridden levels below the root:
			for (int ilevel = topConflictLevelIndex + 1; ilevel <= bottomMostOverriddenLevelIndex; ilevel++) {
				// Levels with no recorded overrides are skipped without a server call.
				if (getOverriddenLevel(levels[ilevel]) == null) continue;
				List overrides = getDelegate().getLevelOverrides(remoteSession, levels[ilevel].getLibName(), ovrdType);

				if (overrides != null) {
					Iterator iter = overrides.iterator();
					while(iter.hasNext()) {
						OverrideConflictPoint ocp = (OverrideConflictPoint)iter.next();
						ocp.setHierLevel(levels[ilevel]);
						if (ocp.getLockLevel() == 0) {
							conflicts.addDescendent(ocp);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure in the body, including the internal-error case above, is rewrapped as an
			// OverrideException with this message.
			throw new OverrideException("Could not load conflicting descendents", e);
		}
	
	}

	/**
	 * Returns null for null input. Otherwise it copies each point into an
	 * AugmentedUserOverridePoint after the global lock correction, and drops negative overrides
	 * when the project's DoNotAllowNegativeForecast setting is enabled.
	 */
	private Overrides augmentOverrides(
		Overrides overrides, int unitLockStatus, ForecastingProjectRmi project) throws OverrideException {

		if (overrides == null) return null;

		boolean deleteNegativeOverrrides = false;
        try {
            ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
            if (settings != null) {
                ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
                if (s != null && s.isEnabled()) {
                	deleteNegativeOverrrides = true;
                }
            }
        } catch (ForecastingProjectException e) {
            throw new OverrideException("Cannot detect if negative forecasts are allowed", e);
        }

		Overrides augOverrides = new Overrides(overrides.getType());
		Iterator iter = overrides.getOverridePoints().iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			// Only OverridePoint and AugmentedUserOverridePoint elements are accepted; any other
			// element aborts the whole conversion.
			if (!(o instanceof OverridePoint) && !(o instanceof AugmentedUserOverridePoint)) {
				throw new OverrideException("Invalid type of object found in Overrides object");
			}
			
			OverridePoint op = (OverridePoint)o;

			// Negative overrides are dropped when negative forecasts are not allowed:
			if (deleteNegativeOverrrides && op.getOverride() < 0.0) {
				continue;
			}
			
			AugmentedUserOverridePoint aop = new AugmentedUserOverridePoint(op);
			doLockStatusCorrection(aop, unitLockStatus);
			augOverrides.add(aop);
		}
		return augOverrides;
	}

	/**
	 * Returns -1 when the unit is inaccessible, overrides is null, or there is nothing to delete
	 * or add; otherwise it returns the unit's new override count. Writes go through the cache when
	 * it is enabled and straight to the server when it is not, and the unit's lock status, the
	 * overridden-level map and the project stage are then updated.
	 */
	public int setUnitOverrides(ForecastableUnit fUnit, Overrides overrides, boolean deleteOld, boolean deleteNew)
			throws ForecastableUnitException {
		synchronized (owner.getCreator().getForecastingSession()) {
			int newOverrideCount = -1;

			if (!fUnit.isAccessible() || overrides == null) return newOverrideCount;
			
			// if no old overrides to delete,
			// no new overrides to delete,
			// and no new overrides to add, just exit:
			if (!deleteOld && !deleteNew && overrides.size() == 0) return newOverrideCount;
		
			try {
										   
				ForecastingProjectRmi project = (ForecastingProjectRmi)
					owner.getCreator().getForecastingSession().getCurrentProject();
			
				ForecastableUnitRmi unit = (ForecastableUnitRmi)fUnit;
	
				// Decides what follows a change: without hierarchical reconciliation the unit's
				// own level is reconciled now, and with it the project stage is lowered so that
				// full reconciliation runs later.
				boolean isHierReconNeeded = project.isHierarchicalReconciliationNeeded();
				Overrides augOverrides = augmentOverrides(overrides, unit.getOverrideLockStatus(), project);
			
				double horizonStart = getHorizonStart(project);
				double horizonEnd = getProjectHorizonEnd(project, horizonStart);
			
				OverrideMap countLockstatus;	
			
				if (isOverrideCachingEnabled()) {
					// The cache is told whether to reconcile on its own through the negated
					// hierarchical flag.
					countLockstatus = overrideCache.updateCache(fUnit, augOverrides, deleteOld, deleteNew, horizonStart, horizonEnd, !isHierReconNeeded);
				} else {
					countLockstatus = setUnitOverridesOnServer(fUnit, augOverrides, deleteOld, deleteNew,
						horizonStart, horizonEnd);
				}
			
				newOverrideCount = countLockstatus.getCount();
			
				// Update the override lock status for the unit:
				if (countLockstatus.getLockstatus() >= 0) {
					unit.setOverrideLockStatus(countLockstatus.getLockstatus());
				}
			
				// A positive count records the unit under its level, 0 removes it, and a negative
				// count leaves the map as it is.
				updateOverriddenLevelUnits(fUnit, null, newOverrideCount);

				if (countLockstatus.isChanged()) {
					if (!isHierReconNeeded) {
						logger.log(loggerLevel, "Overrides were changed for series " + unit.getHierarchyUnitKey() + ". Reconciling them.");
						// When the count drops to zero, reconciliation still runs if the type-0
						// override dataset exists on the server.
						if (newOverrideCount != 0 ||
							getDelegate().doesOverrideDatasetExist(remoteSession, unit.getLibName(), 0)) {

								project.executeOverrideReconciliationForLevel(unit.getHierarchyLevel(), unit.getWhereStatement(true, false,
									unit.getDependentVariableName(), null, false, false));
								// The unit's current stage is re-applied after reconciling its
								// level.
								unit.setStage(new int[] { unit.getStage() }, false, false);
						}
					} else {
						logger.log(loggerLevel, "Overrides were changed for series " + unit.getHierarchyUnitKey() + ". Downgrading project stage.");
						// A project past stage 6 is set back to 6, so stage 8 becomes 6. At stage
						// 6 or below the stage stays, and only the filter processor's override
						// filters are marked dirty.
						if (project.getStage() > 6) {
							project.setStages(new int[] { 6 });
						} else {
							FilterProcessorRmi filterProcessorRmi = (FilterProcessorRmi)project.getFilterProcessor();
							if (filterProcessorRmi != null) {
								filterProcessorRmi.markOverrideFiltersDirty();
							}
						}
					}
					// The last modified level recorded here is what getOverrideReconciliationLevel
					// returns under option 311.
					project.updateLastModifiedTime();
					project.setLastLevelModified(unit.getLibName());
				}
			
				return newOverrideCount;
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			}
		}
	} 

	/**
	 * Writes overrides for one unit directly through the delegate. A NaN horizon start makes it
	 * recompute both bounds; a NaN end alone makes it recompute only the end.
	 */
	protected OverrideMap setUnitOverridesOnServer(ForecastableUnit fUnit, Overrides augOverrides, 
		boolean deleteOld, boolean deleteNew, double horizonStart, double horizonEnd)
			throws ForecastableUnitException {
		try {
			if (isOverrideCachingEnabled()) {
				logger.log(loggerLevel, "Setting overrides on server for series " + fUnit.getHierarchyUnitKey());
			}
			cacheHierarchyInfo();
			ForecastableUnitRmi unit = (ForecastableUnitRmi)fUnit;
			ForecastingProjectRmi project = (ForecastingProjectRmi)
				owner.getCreator().getForecastingSession().getCurrentProject();

			if (Double.isNaN(horizonStart)) {
				horizonStart = getHorizonStart(project);
				horizonEnd = getProjectHorizonEnd(project, horizonStart);
			} else if (Double.isNaN(horizonEnd)) {
				horizonEnd = getProjectHorizonEnd(project, horizonStart);
			}
			
			ByVariableValue[] unitByvals = unit.getByVariableValues();
			int nby = unitByvals.length;
			// The key array holds the dependent variable name first and then the unit's by-values
			// in order. For example, SALES with by-values East and Retail gives [SALES, East,
			// Retail].
			String[] byValues = new String[1+nby];
			byValues[0] = unit.getDependentVariableName();
			for (int i = 0; i < nby; i++) {
				byValues[i+1] = unitByvals[i].getValue();
			}

			// The delegate is always asked to use the recfor data for this write.
			boolean useRecfor = true;

			OverrideMap countLockstatus = getDelegate().setOverrides(remoteSession, unit.getLibName(), augOverrides,
				useRecfor, byValues, unit.getWhereStatement(true, true), deleteOld, deleteNew, horizonStart, horizonEnd);

			return countLockstatus;
			
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}

	/**
	 * Null or inaccessible units get an empty Overrides of the requested type. A cache hit for the
	 * same unit, type and horizon returns the cached object; a miss flushes the cache without
	 * reconciling and reads from the server.
	 */
	public Overrides getUnitOverrides(ForecastableUnit fUnit, int ovrdType, boolean isRetrievePastEnabled) throws ForecastableUnitException {
		synchronized (owner.getCreator().getForecastingSession()) {
			try {
			
				if (fUnit == null || !fUnit.isAccessible()) {
					return new Overrides(ovrdType);
				}

				cacheHierarchyInfo();

				ForecastingProjectRmi project = (ForecastingProjectRmi)owner.getCreator().getForecastingSession().getCurrentProject();
				double horizonStart = getHorizonStart(project);
				double horizonEnd = getProjectHorizonEnd(project, horizonStart);
			
				if (isOverrideCachingEnabled()) {
					if (overrideCache.isCurrent(fUnit, ovrdType, horizonStart, horizonEnd)) {
						return overrideCache.getOverrides();
					} else {
						overrideCache.flushCache();
					}
				}
		
				return getUnitOverridesFromServer(fUnit, ovrdType, isRetrievePastEnabled, horizonStart, horizonEnd);
			
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			}
		}
	}

	/**
	 * Reads one unit's overrides, limited to the horizon, then refreshes the unit's count, its
	 * lock status and the overridden-level map, and stores the result in the cache when caching is
	 * on.
	 */
	protected Overrides getUnitOverridesFromServer(ForecastableUnit fUnit, int ovrdType, boolean isRetrievePastEnabled,
			double horizonStart, double horizonEnd) throws ForecastableUnitException {
		try {
			if (isOverrideCachingEnabled()) {
				logger.log(loggerLevel, "Getting overrides from server for series " + fUnit.getHierarchyUnitKey());
			}

			ForecastableUnitRmi unit = (ForecastableUnitRmi)fUnit;

			//
			// Form the where statement to only retrieve overrides within the horizon:
			//
			String whereStatement = unit.getWhereStatement(true, true);
			
			// Past overrides are excluded only when past retrieval is off and the horizon start is
			// known.
			if (!isRetrievePastEnabled && !Double.isNaN(horizonStart)) {
				// If the last ';' comes after position 0, the new condition is joined with " and "
				// before it; otherwise the old text is replaced with a new where clause. For
				// example, "where r='E';" with a start of 21550 becomes "where r='E' and date >=
				// 21550.0;".
				int semicolonIndex = whereStatement.lastIndexOf(';');

				StringBuffer sb = new StringBuffer();
				if (semicolonIndex > 0) {
					sb.append(whereStatement.substring(0, semicolonIndex)).
						append(" and ");
				} else {
					sb.append(" where ");
				}

				sb.append(unit.getCreator().getCreator().getTimeID().getSystemName()).
					append(" >= ").
					append(horizonStart).
					append(";\n");
				whereStatement = sb.toString();
			}
			// The end bound is added in the same way whenever it is known, so both clauses can end
			// up chained, as in "... >= 21550.0 and date <= 21580.0;".
			if (!Double.isNaN(horizonEnd)) {
				int semicolonIndex = whereStatement.lastIndexOf(';');

				StringBuffer sb = new StringBuffer();
				if (semicolonIndex > 0) {
					sb.append(whereStatement.substring(0, semicolonIndex)).
						append(" and ");
				} else {
					sb.append(" where ");
				}

				sb.append(unit.getCreator().getCreator().getTimeID().getSystemName()).
					append(" <= ").
					append(horizonEnd).
					append(";\n");
				whereStatement = sb.toString();
			}

			Overrides overrides = getDelegate().getOverrides(remoteSession, unit.getLibName(),
				ovrdType, whereStatement, false);
			// The count and lock status consider only points inside the horizon, even when past
			// rows were retrieved.
			OverrideMap countLockstatus =  computeUnitLockStatusAndCount(overrides, unit, false, horizonStart, horizonEnd);
			unit.setStatisticalOverrideCount(countLockstatus.getCount());
			unit.setOverrideLockStatus(countLockstatus.getLockstatus());

			// The overridden-level map is updated from the total number of retrieved rows, not
			// from the horizon-limited count stored on the unit.
			updateOverriddenLevelUnits(fUnit, null, overrides.size());

			if (isOverrideCachingEnabled()) {
				// Filling the cache after the read lets the next getUnitOverrides call for the
				// same unit, type and horizon skip the server.
				overrideCache.setCache(overrides, unit, horizonStart, horizonEnd);
			}

			return overrides;
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		
	}

	/**
	 * Either returns a non-NaN SAS date or datetime value or throws. It uses the
	 * HorizonStartOption value when the option is enabled, or its default when the default may be
	 * used; in every other case it throws.
	 */
	private double getHorizonStart(ForecastingProjectRmi project) throws ForecastingProjectException {
		double horizon = Double.NaN;

	    ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
	    if (settings == null) {
			throw new ForecastingProjectException(
					"Unable to retrieve project procedure settings",
					193, null);
		}
	
	    DataSpecificationRmi dataspec = (DataSpecificationRmi)project.openDataSpecification();
	    TimeInterval interval = dataspec.getTimeID().getTimeInterval();
	    boolean datetime = false;
	    // If the interval cannot be parsed, the stack trace is printed and the start is converted
	    // as a date rather than a datetime.
	    try {
	        datetime = interval.isDateTime();
	    } catch (IntervalParsingException e) {
	        e.printStackTrace();
	    }
	
	    ProcedureSetting ps = settings.getProcedureSetting("HorizonStartOption");
	    if (ps != null) {
	        Date horizonStartDate = null;
	
	        if (ps.isEnabled()) {
	            horizonStartDate = (Date)ps.getValue();
	        } else if (ps.isUseDefaultIfNotEnabled()) {
	            horizonStartDate = (Date)ps.getDefaultValue();
	        }
	
	        if (horizonStartDate != null) {
	            if (datetime) {
	                horizon = SASDate.toSASDateTime(horizonStartDate);
	            } else {
	                horizon = SASDate.toSASDate(horizonStartDate, true);
	            }
	        } else {
	            horizon = Double.NaN;
	        }
	    }

        if (!Double.isNaN(horizon)) {
        	return horizon;
        } else {
			throw new ForecastingProjectException(
					"Unable to retrieve valid horizon start time",
					193, null);
        }
	}

	/**
	 * Returns NaN when the start is NaN, or when either LeadOption or BackOption is missing, or
	 * disabled without a default to fall back on. Otherwise it returns the end computed from
	 * start, lead and back, reusing the previous result when all three are unchanged.
	 */
	private double getProjectHorizonEnd(ForecastingProjectRmi project, double horizonStart) throws ForecastingProjectException {
		double horizon = Double.NaN;

		if (Double.isNaN(horizonStart)) return horizon;
		
	    ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
	    if (settings == null) {
			throw new ForecastingProjectException(
					"Unable to retrieve project procedure settings",
					193, null);
		}
	
	    ProcedureSetting ps = settings.getProcedureSetting("LeadOption");
	    Integer lead = null;
	    if (ps != null) {
	    	
	        if (ps.isEnabled()) {
	            lead = (Integer)ps.getValue();
	        } else if (ps.isUseDefaultIfNotEnabled()) {
	            lead = (Integer)ps.getDefaultValue();
	        } else {
	        	return horizon;
	        }
	
	    } else {
	    	return horizon;
	    }

	    ps = settings.getProcedureSetting("BackOption");
	    Integer back = null;
	    if (ps != null) {
	        if (ps.isEnabled()) {
	            back = (Integer)ps.getValue();
	        } else if (ps.isUseDefaultIfNotEnabled()) {
	            back = (Integer)ps.getDefaultValue();
	        } else {
	        	return horizon;
	        }
	    } else {
	    	return horizon;
	    }

        // Start, lead and back together form the memo key; any change among them recomputes the
        // end and stores the new key.
        if (horizonStart != cachedHorizonStart || lead.intValue() != cachedLead ||
        	back.intValue() != cachedBack) {
            cachedHorizonEnd = getHorizonEnd(horizonStart, lead.intValue(), back.intValue());
            cachedHorizonStart = horizonStart;
            cachedLead = lead.intValue();
            cachedBack = back.intValue();
        }
        return cachedHorizonEnd;
	}
	
	/**
	 * Moves lead-1-back intervals forward from the start, aligned to the beginning of the
	 * interval. For example, monthly data with lead 12 and back 0 moves 11 months; with back 2 it
	 * moves 9.
	 */
	private double getHorizonEnd(double horizonStart, int lead, int back)
			throws ForecastingProjectException {
        DataSpecification dataspec = owner.getCreator();
        TimeInterval interval = dataspec.getTimeID().getTimeInterval();
        try {
        	return dataspec.intnx(interval, horizonStart, (lead-1-back), "B");
        } catch (Exception e) {
            throw new ForecastingProjectException(e);
        } 
	}

	/**
	 * Applies the global override lock option: 301 sets any lock level of 1 or above to 0, 302
	 * sets lock level 0 to 1, and any other value, or missing options, leaves the point's lock
	 * level as it is.
	 */
	private void doLockStatusCorrection(AugmentedUserOverridePoint aop, int unitLockStatus) {
		boolean useUnitLockStatus = false;

		OverrideOptions ovrdopts = owner.getCreator().getDataSpecificationHierarchyOptions().getOverrideOptions();
		if (ovrdopts != null) {
			switch (ovrdopts.getGlobalOverrideLockLevel()) {
				case 301:
					if (aop.getLockLevel() >= 1) {
						aop.setLockLevel(0);
					}
					break;
				case 302:
					if (aop.getLockLevel() == 0) {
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
	 * Returns the count of overrides in the horizon and a lock status: 0 when all are unlocked, 1
	 * when all are locked, 2 when mixed. For example, lock levels 0, 2 and 0 give count 3, tallies
	 * {2,1} and status 2. With nothing counted, status is 0 because both tallies equal 0.
	 */
	protected OverrideMap computeUnitLockStatusAndCount(Overrides overrides, ForecastableUnitRmi
		unit, boolean isOperationAdd, double horizonStart, double horizonEnd)
			throws ForecastableUnitException {
		boolean isHorizonStartValid = !Double.isNaN(horizonStart);
		boolean isHorizonEndValid = !Double.isNaN(horizonEnd);
		
		int count = 0;
		int[] lockstatusCounts = { 0, 0 }; // counts of overrides with lock level 0 and with a higher lock level
		// For an add, the unit's existing count and status seed the tallies before the new points
		// are counted.
		if (isOperationAdd) {
			// do accounting for unit:
			count = unit.getStatisticalOverrideCount();
			if (unit.getOverrideLockStatus() == 0) {
				lockstatusCounts[0] = count;
			} else if (unit.getOverrideLockStatus() == 1) {
				lockstatusCounts[1] = count;
			} else if (count < 2) {
				try {
					throw new OverrideException("A unit cannot have a mixed lock-status" +
						" with only one override.");
				} catch (OverrideException e) {
					throw new ForecastableUnitException(e);
				}
			} else {
				lockstatusCounts[0] = 1;
				lockstatusCounts[1] = count-1;
			}
		}

		// Count the overrides within the horizon by lock level:
		Iterator iter = overrides.getOverridePoints().iterator();
		while(iter.hasNext()) {
			OverridePoint op = (OverridePoint)iter.next();
			// A NaN bound turns off that side of the range test.
			if ((!isHorizonStartValid || op.getTimeIDValue() >= horizonStart) &&
					(!isHorizonEndValid || op.getTimeIDValue() <= horizonEnd)) {
				count++;
				if (op.getLockLevel() == 0) {
					lockstatusCounts[0]++;
				} else {
					lockstatusCounts[1]++;
				}
			}
		}

		OverrideMap countLockstatus = new OverrideMap();
		countLockstatus.setCount(count);
		
		if (lockstatusCounts[0] == countLockstatus.getCount()) {
			countLockstatus.setLockstatus(0);
		} else if (lockstatusCounts[1] == countLockstatus.getCount()) {
			countLockstatus.setLockstatus(1);
		} else {
			countLockstatus.setLockstatus(2);
		}
		
		return countLockstatus;
	}

	/**
	 * Update the list of hierarchy levels that contain overrides and the units in them
	 * that contain overrides:
	 */
	private void updateOverriddenLevelUnits(ForecastableUnit fUnit, Overrides overrides,
		int novrd) throws HierarchyLevelException {

		// A null unit is ignored, and so is a negative count.
		if (fUnit == null) return;

		HierarchyLevel hierarchyLevel = fUnit.getHierarchyLevel();

		if (novrd > 0) {
			OverriddenHierarchyLevel ohl = setOverriddenLevel(hierarchyLevel);
			ohl.addUnit(fUnit);
		} else if (novrd == 0) {
			removeOverriddenLevelUnit(hierarchyLevel, fUnit);
		}
	}

	/**
	 * Builds a candidate only to learn the level's depth. If that depth is already present, the
	 * existing entry is returned, so units collect on a single object for each depth.
	 */
	private OverriddenHierarchyLevel setOverriddenLevel(HierarchyLevel hierarchyLevel) {
		OverriddenHierarchyLevel ohl = new OverriddenHierarchyLevel(this, hierarchyLevel);
		Integer key = new Integer(ohl.getDepth());
		
		if (overriddenLevels.containsKey(key)) {
			ohl = (OverriddenHierarchyLevel)overriddenLevels.get(key);
		} else {
			overriddenLevels.put(key, ohl);
		}
		return ohl;
	}

	/**
	 * Looks up by depth alone; the candidate object is discarded after supplying its depth.
	 */
	private OverriddenHierarchyLevel getOverriddenLevel(HierarchyLevel level) {
		OverriddenHierarchyLevel ohl = new OverriddenHierarchyLevel(this, level);
		Integer key = new Integer(ohl.getDepth());
		return (OverriddenHierarchyLevel)overriddenLevels.get(key);
	}

	/**
	 * Removes the unit, and drops the level from the map once it has no units left.
	 */
	private void removeOverriddenLevelUnit(HierarchyLevel hierarchyLevel, ForecastableUnit fUnit) {
		OverriddenHierarchyLevel ohl = getOverriddenLevel(hierarchyLevel);
		if (ohl != null) {
			ohl.removeUnit(fUnit);
			if (ohl.size() == 0) {
				removeOverriddenLevel(ohl);
			}
		}
	}

	private void removeOverriddenLevel(HierarchyLevel hierarchyLevel) {
		removeOverriddenLevel(getOverriddenLevel(hierarchyLevel));
	}

	/**
	 * The entry is cleared before removal, so any other holder of the object sees it empty.
	 */
	private void removeOverriddenLevel(OverriddenHierarchyLevel ohl) {
		if (ohl != null) {
			ohl.clear();
			Integer key = new Integer(ohl.getDepth());
			overriddenLevels.remove(key);
		}
	}
	
	private OverriddenHierarchyLevel getTopOverriddenLevel() {
		if (overriddenLevels != null && overriddenLevels.size() > 0) {
			return (OverriddenHierarchyLevel)overriddenLevels.get(overriddenLevels.firstKey());
		}
		return null;
	}
	
	private OverriddenHierarchyLevel getBottomOverriddenLevel() {
		if (overriddenLevels != null && overriddenLevels.size() > 0) {
			return (OverriddenHierarchyLevel)overriddenLevels.get(overriddenLevels.lastKey());
		}
		return null;
	}

	/**
	 * Returns -1 when no level holds overrides. Otherwise it scans from the last level upward for
	 * the level equal to the bottom entry, and also returns -1 if none matches.
	 */
	private int getBottomOverriddenLevelIndex(HierarchyLevel[] levels) throws HierarchyLevelException {
		// Find out where level with the bottom-most direct override is:
		int bottomIndex = levels.length - 1;
		OverriddenHierarchyLevel bottomLevel = getBottomOverriddenLevel();
		if (bottomLevel == null) {
			return -1;
		}

		for (;bottomIndex >= 0; bottomIndex--) {
			if (bottomLevel.equalsLevel(levels[bottomIndex])) {
				break;
			}
		}
		return bottomIndex;
	}

	/**
	 * Flushes the cache without reconciling, refreshes metadata, then deletes overrides level by
	 * level on accessible levels whose override dataset exists. In mode 2 the level stays recorded
	 * as overridden; in every other mode it is dropped from the map.
	 */
	public void deleteHierarchyOverrides(int ovrdType, int mode) throws ForecastingHierarchyException {
		synchronized (owner.getCreator().getForecastingSession()) {
			try {
				// Flush the cached overrides first
				flushCachedOverrides(false);
				cacheHierarchyInfo();
				HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();
				for (int i = 0; i < hierarchyLevels.length; i++) {

					if (hierarchyLevels[i].isAccessible()) {
						String libName = hierarchyLevels[i].getLibName();
						
						// Only delete if dataset exists:
						if (getDelegate().doesOverrideDatasetExist(remoteSession, libName, ovrdType)) {
							try {
								String code = getDeleteOverridesCode(libName, ovrdType, mode);
								getDelegate().deleteOverrides(remoteSession, libName, ovrdType, code, mode);
							    if (mode != 2) {
									removeOverriddenLevel(hierarchyLevels[i]);
								}
							} catch (RemoteException e) {
							    throw new HierarchyLevelException("Cannot Delete Overrides for level: " + hierarchyLevels[i].getLibName(), 
								    83,
								    new String[]{hierarchyLevels[i].getLibName()},
								    e);
							}
						}
					}
				}
			} catch (Exception e) {
				throw new ForecastingHierarchyException(e);
			}
		}
	}
	
	/**
	 * Builds deletion code: an empty string for modes below 1, and a dataset delete for mode 3.
	 * Mode 1 keeps rows before the horizon start or after its end, so in-horizon rows are removed.
	 * Mode 2 keeps rows from the horizon start on. Any other mode rewrites the dataset with no
	 * filter.
	 */
	private String getDeleteOverridesCode(String libName,
		int ovrdType, int mode) throws Exception {
		StringBuffer sb = new StringBuffer();
		if (mode < 1) return sb.toString();
		
		String datasetName = OverrideConstants.getOverrideDatasetName(ovrdType);
		
		if (mode == 3) {
			sb.append("proc datasets nolist library=").append(libName).append(";\n");
			sb.append("  delete ").append(datasetName).append(";\n");
			sb.append("run;\n");
			
		} else {
			DataSpecification dataspec = owner.getCreator();
			TimeID timeid = dataspec.getTimeID();
			String intervalName = timeid.getTimeIntervalName();

			ProcedureSettings settings = getOwner().getCreator().getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings(); 
			
			// The horizon, lead and back values are macro references such as "&" plus the
			// setting's variable name, so SAS fills them in when the code runs rather than here.
			String horizonMacro = "&" + settings.getProcedureSetting(
			    "HorizonStartOption").getMacroVariableName() ;
			String leadMacro = "&" + settings.getProcedureSetting(
				"LeadOption").getMacroVariableName();
			String backMacro = "&" + settings.getProcedureSetting(
				"BackOption").getMacroVariableName();
			
			sb.append("data ").append(libName).append(".").append(datasetName);
			sb.append(";\n  set ").append(libName).append(".").append(datasetName);
			if (mode == 1) {
				sb.append(";\n  where ").append(timeid.getSystemName()).append(" LT intnx('").append(intervalName).append("', ").
					append(horizonMacro).append(", 0, 'B')").append(" OR ").
					append(timeid.getSystemName()).append(" GT intnx('").append(intervalName).append("', ").
					append(horizonMacro).append(", (").append(leadMacro).append("-1-").append(backMacro).append("), 'B')");
			} else if (mode == 2) {
				sb.append(";\n  where ").append(timeid.getSystemName()).append(" GE intnx('").append(intervalName).append("', ").
					append(horizonMacro).append(", 0, 'B')");
			}
			sb.append(";\nrun;\n");
		}
		return sb.toString();
	}

	public void updateHierarchyOverrides(int ovrdType)
			throws ForecastingHierarchyException {
		// Forces a reload whatever was loaded before.
		updateHierarchyOverrides(ovrdType, true, false);
	}
	
	/**
	 * Reloads every level's overrides for the type unless reUpdate is false, the horizon is
	 * unchanged and the type was already loaded. If the horizon end is NaN, it never equals the
	 * stored NaN, so the reload always happens.
	 */
	public void updateHierarchyOverrides(int ovrdType, boolean reUpdate, boolean atProjectOpen) throws ForecastingHierarchyException {
		synchronized (owner.getCreator().getForecastingSession()) {
			try {
				ForecastingSession session = owner.getCreator().getForecastingSession();
				ForecastingProjectRmi project = (ForecastingProjectRmi)session.getCurrentProject();
				double projectHorizonStart = getHorizonStart(project);
				double projectHorizonEnd = getProjectHorizonEnd(project, projectHorizonStart);
				boolean horizonChanged = (horizonStartForLastHierarchyOverridesUpdate != projectHorizonStart
					||  horizonEndForLastHierarchyOverridesUpdate != projectHorizonEnd);

				if (!reUpdate && !horizonChanged &&
					updatedHierarchyOverrides.contains(new Integer(ovrdType))) {
					return;
				}

                flushCachedOverrides(false);
				cacheHierarchyInfo();
				HierarchyLevel[] hierarchyLevels = owner.getHierarchyLevels();
				int novrd = 0;
				// Get all levels:
				for (int i = 0; i < hierarchyLevels.length; i++) {
					novrd += updateLevelOverrides(hierarchyLevels[i], ovrdType, projectHorizonStart, projectHorizonEnd);
				}

				// Only when a project is opened and its version is "1.2" are NODESUM presence and
				// the stage checked.
				if (atProjectOpen && project.getVersion().equalsIgnoreCase("1.2")) {
				    // Check whether the NODESUM datasets still have to be generated:
				    if (project.isHierarchicalReconciliationNeeded() && project.getStage() > 5) {
				        checkNodesumPresence();
				    }
				    // If overrides exist while the project is at stage 8, the stage-6 statements
				    // are submitted, added to the session's code, and the project stage is set
				    // back to 6.
				    if (novrd > 0 && project.getStage() == 8) {
				        String stageCode = project.getStageStatement(6);
				        getDelegate().submitSASCode(remoteSession, stageCode);
				        session.addCode(stageCode);
				        // Update stage:
				        project.setStages(new int[] { 6 });
				    }
				}

				// The horizon and type are recorded only after success, so a failed reload is
				// retried on the next call.
				horizonStartForLastHierarchyOverridesUpdate = projectHorizonStart;
				horizonEndForLastHierarchyOverridesUpdate = projectHorizonEnd;
				
				updatedHierarchyOverrides.add(new Integer(ovrdType));
				
			} catch (Exception e) {
				throw new ForecastingHierarchyException("Unable to update overrides for hierarchy",
					57,
					null, e);
			}
		}
	}
	
	/**
	 * Returns the number of in-horizon overrides with a non-NaN value on an accessible level, and
	 * 0 for an inaccessible level. Each unit's count is reset when the unit is first seen; its
	 * lock status comes from its first counted point and becomes 2 at the first mismatch. For
	 * example, lock 0, lock 1 and a NaN override give count 2 and status 2.
	 */
	private int updateLevelOverrides(HierarchyLevel hierLevel, int ovrdType, double projectHorizonStart,
			double projectHorizonEnd)
			throws HierarchyLevelException {
		int novrd = 0;
		if (hierLevel.isAccessible()) {
			try {
				List overrides = getDelegate().getLevelOverrides(remoteSession,
					hierLevel.getLibName(), ovrdType);

				if (overrides != null) {
					Set units = new HashSet();
					Iterator iter = overrides.iterator();
					while(iter.hasNext()) {
						OverrideConflictPoint ocp = (OverrideConflictPoint)iter.next();
						ocp.setHierLevel(hierLevel);
						ForecastableUnitRmi fu = (ForecastableUnitRmi)ocp.getForecastableUnit();
						// Points that cannot be tied to a unit are skipped and add nothing to the
						// count.
						if (fu == null) continue;
						
						String key = fu.getHierarchyUnitKey();
						// If we haven't seen this unit yet, initialize its count:
						if (!units.contains(key)) {
							units.add(key);
							fu.setStatisticalOverrideCount(0);
						}

						// A NaN end bound makes this comparison false, so no point counts when the
						// horizon end is unknown.
						boolean inHorizon = (ocp.getTimeIDValue() >= projectHorizonStart &&
							ocp.getTimeIDValue() <= projectHorizonEnd);
						
						if (inHorizon && !Double.isNaN(ocp.getOverride())) {
							int nUnitOvrd = fu.getStatisticalOverrideCount();
							int olock = ocp.getLockLevel();

							if (nUnitOvrd == 0) {
								if (olock == 0) {
									fu.setOverrideLockStatus(0);
								} else {
									fu.setOverrideLockStatus(1);
								}								
							} else {
								if ((fu.getOverrideLockStatus() == 0 &&
									olock >= 1) || 
									fu.getOverrideLockStatus() == 1 &&
									olock == 0) {
									fu.setOverrideLockStatus(2);
								}
							}

							fu.setStatisticalOverrideCount(nUnitOvrd + 1);
							novrd++;
						}
						
						// Called for every point, so the level map follows the running count; a
						// unit whose points all fall outside the horizon keeps count 0 and is
						// removed.
						updateOverriddenLevelUnits(fu, null, fu.getStatisticalOverrideCount());
					}
					return novrd;
				}
				return 0;
				
			} catch (Exception e) {
				throw new HierarchyLevelException("Cannot retrieve overrides for level: " + hierLevel.getLibName(),
					84,
					new String[]{hierLevel.getLibName()},
					e);
			}
		}
		return novrd;
	}

	/**
	 * 101 gives the last level, 102 the first, 103 the middle-out level, and 100 throws; any other
	 * value gives null.
	 */
	private String getProjectReconciliationLevel(HierarchyLevel[] levels) throws HierarchyLevelException {
		DataSpecificationHierarchyOptions dsho = owner.getCreator().getDataSpecificationHierarchyOptions();
		
		switch (dsho.getReconciliationDirection()) {
			case 100:
				throw new HierarchyLevelException(new IllegalStateException("Reconciliation direction is set to none."));
			case 101:
				return levels[levels.length-1].getLibName();
			case 102:
				return levels[0].getLibName();
			case 103:
				return dsho.getMiddleOutReconciliationLevel().getLibName();
			default:
				break;
		}
		return null;
	}
	
	/**
	 * Picks the reconciliation level from the override option. Failures under 310 and 311 are
	 * swallowed and leave null, as do an unset middle-out variable, an empty overridden-level map
	 * and unknown option values. Null makes getOverrideReconciliationCode return empty code.
	 */
	private String getOverrideReconciliationLevel() throws ForecastingHierarchyException {
		OverrideOptions ovrdopts = owner.getCreator().getDataSpecificationHierarchyOptions().getOverrideOptions();
		String libname = null; 
		
		switch (ovrdopts.getOverrideReconciliationLevelOption()) {
			case 310:
				try {
					libname = getProjectReconciliationLevel(owner.getHierarchyLevels());
				} catch (Exception e) {}
				break;
			case 311:
				try {
					ForecastingProject project = owner.getCreator().getForecastingSession().getCurrentProject();
					libname = project.getLastLevelModified();
				} catch (Exception e) {}
				break;
			case 312:
				ByVariable middleoutbyvar = ovrdopts.getMiddleOutOverrideReconciliationLevel();
				if (middleoutbyvar != null) libname = middleoutbyvar.getLibName();
				break;
			case 313:
				if (getTopOverriddenLevel() != null) libname = getTopOverriddenLevel().getLevel().getLibName();
				break;
			case 314:
				if (getBottomOverriddenLevel() != null) libname = getBottomOverriddenLevel().getLevel().getLibName();
				break;
		}
		return libname;
	}

	public boolean isAnyOverridePresent(int ovrdType)
			throws ForecastingHierarchyException {
		// Reloads only if needed, then reports whether any level is recorded as holding overrides.
		updateHierarchyOverrides(ovrdType, false, false);
		if (overriddenLevels.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the %hpfovrec reconciliation call, or returns "" when hierarchical reconciliation is
	 * off or no level is chosen. Accessible levels must be contiguous and each must add exactly
	 * one by variable; the scan stops at the first level that adds none.
	 */
	public String getOverrideReconciliationCode(int ovrdType, boolean isPrecededByFinalforCreation) throws ForecastingHierarchyException {
		try {
			flushCachedOverrides(false);
			StringBuffer sb = new StringBuffer();

			ForecastingProjectRmi project = (ForecastingProjectRmi)owner.getCreator().getForecastingSession().getCurrentProject();
			if (!project.isHierarchicalReconciliationNeeded()) return sb.toString();

			String reconlevel = getOverrideReconciliationLevel();
			if (reconlevel == null) return sb.toString();

			StringBuffer levelLibnames = new StringBuffer();
			StringBuffer byvarNames = new StringBuffer();
			StringBuffer indexNames = new StringBuffer();

            int nAccessibleLevels = 0;
			
			int prevnbyvars = -1;
			int nbyvars = 0;
			HierarchyLevel[] levels = owner.getHierarchyLevels();
			for (int i = 0; i < levels.length; i++) {
				if (levels[i].isAccessible()) {
					ByVariable[] byvars = levels[i].getByVariables();

					if (byvars != null) nbyvars = byvars.length;
					else nbyvars = 0;

					if (nAccessibleLevels > 0) {
						// Stop at a level that adds no by variable:
						if (nbyvars == prevnbyvars) {
							break;
						}
						if (nbyvars != prevnbyvars + 1) {
							throw new OverrideException("Number of by variables must grow by 1 at each accessible level");
						}
					}

					prevnbyvars = nbyvars;

					if (nbyvars > 0) {
						byvarNames.append(byvars[nbyvars-1].getSystemName()).append(" ");
					}
					
					levelLibnames.append(levels[i].getLibName()).append(" ");

					// A blank index name is written as "." so that each position in the list still
					// matches its level.
					String indexname = ((HierarchyLevelRmi)levels[i]).getIndexName(OverrideConstants.FINALFOR_DATASET_NAME).trim();

					if (indexname.length() > 0) {
						indexNames.append(indexname);
					} else {
						indexNames.append(".");
					}
					indexNames.append(" ");
					
					nAccessibleLevels++;
				} else if (nAccessibleLevels > 0) {
                    throw new OverrideException("All accessible levels must be contiguous");
                }
            }

            if (nAccessibleLevels < 1) {
                throw new OverrideException("No accessible level despite an enabled hierarchical reconciliation");
            }

			// This check forces the first accessible level to have no by variables. For example,
			// levels with 0, 1 and 2 by variables pass because 2 equals 3-1, while a chain
			// starting at 1 fails.
			if (nbyvars != (nAccessibleLevels-1)) {
				throw new OverrideException("Number of by variables should be one less than number of accessible levels");
			}

            ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
            // Fills relevantOptions, which the sign, id, interval, aggregation and allocation
            // arguments below depend on.
            fillOptions(settings);

            ProcedureSetting ps = settings.getProcedureSetting("HorizonStartOption");
            if (ps == null) {
    			throw new ForecastingProjectException(
    					"Unable to find horizon start setting",
    					193, null);
    		}
            String horizonStartMacroVar = ps.getMacroVariableName();

            ps = settings.getProcedureSetting("LeadOption");
            if (ps == null) {
			    throw new OverrideException("Unable to find setting for lead option");
            }
            String leadMacroVar = ps.getMacroVariableName();

            ps = settings.getProcedureSetting("BackOption");
            if (ps == null) {
			    throw new OverrideException("Unable to find setting for back option");
            }
            String backMacroVar = ps.getMacroVariableName();
			
            ps = settings.getProcedureSetting("ForceOverrideConflictResolution");
            if (ps == null) {
			    throw new OverrideException("Unable to find setting for conflict resolution option");
            }
            String forceConflictCheckMacroVar = ps.getMacroVariableName();

            ps = settings.getProcedureSetting("RestrictOverrideReconcileDirection");
            if (ps == null) {
			    throw new OverrideException("Unable to find setting for reconcile direction restriction");
            }
            String restrictDirectionMacroVar = ps.getMacroVariableName();

            // NODESUM generation is prepended only when finalfor creation does not come first, but
            // the flag is cleared in both cases.
            if (addGenerateNodesumCode) {
                if (!isPrecededByFinalforCreation) {
                    sb.append(getGenerateNodesumCode());
                }
                addGenerateNodesumCode = false;
            }

            // fillOptions always sets this to NONNEGATIVE or MIXED; in the NONNEGATIVE case
            // negative overrides are deleted before the macro call.
            String signOption = relevantOptions.getProperty(NONNEG_OPTION);
            if (signOption.equalsIgnoreCase("NONNEGATIVE")){
                sb.append(getDeleteNegativeOverridesCode(ovrdType, levels));
            }

			sb.append(SasComment.getMajor("Reconcile Overrides"));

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
			// Stage values 6 and 8 are the same ones that setUnitOverrides and
			// updateHierarchyOverrides use when they move the project stage.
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

			sb.append(", conflsum=").append(levels[0].getLibName()).append(".").append(OverrideConstants.getOverrideConflictSummaryDatasetName(ovrdType));
			sb.append(", level=").append(OverrideConstants.CONFLSUM_CONFLICT_LEVEL_VAR);
			sb.append(", lconf=").append(OverrideConstants.CONFLSUM_LOCKED_CONFLICT_FLAG_VAR);
			sb.append(", error=").append(OverrideConstants.CONFLSUM_ERROR_VAR);

			sb.append(",\n          ");
			sb.append("ovrdchkparms=%bquote(").append(getConflictCheckerOptions("                               "));
			sb.append(")");

			sb.append(",\n          ");
			sb.append("outfor=").append(OverrideConstants.OUTFOR_NAME);
			sb.append(", recfor=").append(OverrideConstants.RECFOR_NAME);
			sb.append(", horizonstart=&").append(horizonStartMacroVar);
			sb.append(", lead=&").append(leadMacroVar);
			sb.append(", back=&").append(backMacroVar);

			sb.append(",\n          ");
			sb.append("finalfor=").append(OverrideConstants.FINALFOR_DATASET_NAME);
			sb.append(", finalforindexnames=").append(indexNames);

			sb.append(",\n          ");
			// The flag is "0" when finalfor creation comes first and "1" otherwise.
			sb.append("setprebfovrifnoovrd=").append(isPrecededByFinalforCreation?"0":"1");
			sb.append(", prebfovr=").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME);
			sb.append(", lowbfovr=").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME);
			sb.append(", uppbfovr=").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME);
			sb.append(", stdbfovr=").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME);

			sb.append(",\n          ");
			sb.append("recfail=").append("recfail");
			sb.append(", orecfail=").append(OverrideConstants.getRecfailDatasetName(ovrdType));
			sb.append(", mrecfail=").append("mrecfail");
			sb.append(", outprocinfo=").append(OutprocinfoData.getOutprocInfoDataSetName(4));

			sb.append(",\n          ");
			sb.append("der2conparms=%bquote(").append(getDer2ConOptions("                               "));
			sb.append(")");

			sb.append(",\n          ");

			String idformat = relevantOptions.getProperty(TIMEID_FORMAT_OPTION);
			// The idformat argument is emitted only for a time ID with a non-empty format.
			if (idformat != null && idformat.length() > 0) {
				sb.append("idformat=%bquote(format=").append(idformat).append("),\n          ");
			}

			sb.append("hpfreconparms=%bquote(")
			  .append(getReconcileOptions(settings));
			sb.append(")");

			sb.append(");\n");
			// Under the simulation property, the stage-7 statement is added after the macro call.
			if (System.getProperty("com.ralnoro.analytics.forecasting.simulaterecfail") != null) {
                sb.append(SasComment.getMinor("Reverting stage to reconciled stage to simulate failures"));
			    sb.append(project.getStageStatement(7));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new ForecastingHierarchyException(
				"Unable to generate override reconciliation code",
				194,
				null,
				e);
		}
	}
	
	
    /**
     * Joins the per-level deletion blocks of all accessible levels, with the explanatory comment
     * only before the first block.
     */
    public String getDeleteNegativeOverridesCode(int ovrdType, HierarchyLevel[] levels) throws HierarchyLevelException {
    	StringBuffer sb = new StringBuffer();
    	boolean first = true;
	    for (int i = 0; i < levels.length; i++) {
	        if (levels[i].isAccessible()) {
	            sb.append(getDeleteNegativeOverridesCodeForLevel(ovrdType, levels[i], first));
	            first = false;
	        }
	    }
        return sb.toString();
    }
    
    /**
     * The data step runs only if the level's override dataset exists, and it keeps rows whose
     * first override column is at least 0. SAS orders missing values below every number, so rows
     * with a missing override are removed as well.
     */
    public String getDeleteNegativeOverridesCodeForLevel(int ovrdType, HierarchyLevel level, boolean addComment) throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		if (addComment) {
			sb.append(SasComment.getMinor("Removing negative overrides, if any, to honor non-negativity constraint"));			
		}
		
		String dataset = level.getLibName() + "." + OverrideConstants.getOverrideDatasetName(ovrdType);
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
	 * Rewrites every key on each call. A null settings argument is replaced by the current
	 * project's settings. Allocation order 1 or 3 gives PROPORTION, 2 gives DIFFERENCE, and
	 * anything else gives none.
	 */
	private void fillOptions(ProcedureSettings settings) throws ForecastingHierarchyException {
		try {
			if (relevantOptions == null ) {
				relevantOptions = new Properties();
			}

            DataSpecification dataspec = owner.getCreator();
            TimeID timeid = dataspec.getTimeID();
            if (timeid == null) {
            	throw new DataSpecificationException("Cannot obtain time id information",
            		131, null);
            }

			relevantOptions.setProperty(ID_OPTION, timeid.getSystemName());
			relevantOptions.setProperty(INTV_OPTION, timeid.getTimeIntervalName());
			relevantOptions.setProperty(TIMEID_FORMAT_OPTION, timeid.getFormat());

			if (settings == null) {
				ForecastingProject p = dataspec.getForecastingSession().getCurrentProject();
				settings = p.openProjectPreferences().getProcedureSettings(); 
			}

			boolean requireNonNegative = false;
			if (settings != null) {
			    ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
				if (s != null && s.isEnabled()) {
				    requireNonNegative = true;
				}
			}			
			if (requireNonNegative) {
				relevantOptions.setProperty(NONNEG_OPTION, "NONNEGATIVE");
			} else {
				relevantOptions.setProperty(NONNEG_OPTION, "MIXED");
			}
			
			DataSpecificationHierarchyOptions dsho = owner.getCreator().getDataSpecificationHierarchyOptions(); 
            relevantOptions.setProperty(ALLOCATION_METHOD_OPTION, "none");
			if (dsho != null) {
				switch (dsho.getAllocationOrder()) {
					case 1:
					case 3:
						relevantOptions.setProperty(ALLOCATION_METHOD_OPTION, "PROPORTION");
						break;
					case 2:
						relevantOptions.setProperty(ALLOCATION_METHOD_OPTION, "DIFFERENCE");
						break;
				}
			}

			
			// Assume total aggregation by default
			relevantOptions.setProperty(RECAGG_OPTION, "total");
			
            DependentVariable[] vars = owner.getCreator().getDependentVariables();

			// The aggregation option is only taken from a single dependent variable:
            if (vars != null && vars.length == 1) {
            	int ao = vars[0].getDataVariablePreparationOptions().getAggregationOption();
            	if (ao == 102) {
			        relevantOptions.setProperty(RECAGG_OPTION, "average");
            	}
            }
			
		} catch (Exception e) {
			throw new ForecastingHierarchyException(e);
		}
	}
	
	/**
	 * tabspace follows each line break to indent the continued arguments; the same NODESUM dataset
	 * is passed for both the disaggregated and aggregated summaries.
	 */
	private String getConflictCheckerOptions(String tabspace) {
		StringBuffer sb = new StringBuffer();
		sb.append("disnodesum=").append(OverrideConstants.NODESUM_DATASET_NAME).append(", aggnodesum=").append(OverrideConstants.NODESUM_DATASET_NAME).append(", actual=ACTUAL");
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
	 * Same variable mapping as the conflict checker arguments, without the NODESUM and actual
	 * entries.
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
	 * Needs relevantOptions already filled; adds procedure option group 4 from the settings after
	 * the fixed clmethod and forceconstraint options.
	 */
	private String getReconcileOptions(ProcedureSettings settings) {
		StringBuffer sb = new StringBuffer();
		sb.append("disaggregation=").append(relevantOptions.getProperty(ALLOCATION_METHOD_OPTION)).append(" clmethod=SHIFT forceconstraint").
			append("\n             ").
			append(settings.getProcedureOptions(4, " "));
		return sb.toString();
	}
	
	/**
	 * Asks separately about conflicts and failures and displays each exactly when it is present;
	 * the conflicts-only flag is always false. The nested checks re-enter the session lock this
	 * method already holds.
	 */
	public OverrideStatus getOverrideStatus(int ovrdType) throws ForecastingHierarchyException {

		OverrideStatus status ;

		synchronized (owner.getCreator().getForecastingSession()) {
			try {
				boolean conflictsPresent = false;
				boolean failuresPresent = false;
				boolean displayConflicts = false;
				boolean displayFailures = false;
				boolean isConflictsTheOnlyCauseOfFailuers = false;

				conflictsPresent = isOverrideConflictPresent(ovrdType);
				displayConflicts = conflictsPresent;

				failuresPresent = isReconciliationFailurePresent(ovrdType);
				displayFailures = failuresPresent;

				status = new OverrideStatus(conflictsPresent, displayConflicts,
					failuresPresent, displayFailures, isConflictsTheOnlyCauseOfFailuers);
				status.setValid(true);
			} catch (Exception e) {
				throw new ForecastingHierarchyException(e);
			}
		}
		return status;
	}

	private boolean flushCachedOverrides(boolean submitOvrdReconCodeIfCacheFlushed) throws ForecastingHierarchyException {
		if (!isOverrideCachingEnabled()) return false;
		try {
			int type = -1;
			// The type is taken before the flush and stays -1 when nothing is cached.
			if (overrideCache.overrides != null) {
				type = overrideCache.overrides.getType();
			}
			boolean flushed = overrideCache.flushCache();
			// Reconciliation code for the cached type is submitted only when a flush actually took
			// place and the caller asked for it.
			if (flushed && submitOvrdReconCodeIfCacheFlushed) {
				// Reconcile the overrides so that the override datasets
				// on the server are updated:
				getDelegate().submitSASCode(remoteSession,
					getOverrideReconciliationCode(type, false));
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
	 * Turning caching on creates a fresh cache only if it was off. Turning it off flushes without
	 * reconciling and drops the cache. Setting the current value again changes nothing.
	 */
	public void setOverrideCachingEnabled(boolean isOverrideCachingEnabled) throws ForecastingHierarchyException {
		try {
			if (isOverrideCachingEnabled) {
				if (!this.isOverrideCachingEnabled) {
					logger.log(loggerLevel, "Turning on mid-tier override caching.");
					overrideCache = new OverrideCache(this);
				}
			} else {
				if (this.isOverrideCachingEnabled && overrideCache != null) {
					logger.log(loggerLevel, "Turning off mid-tier override caching.");
					overrideCache.flushCache();
					overrideCache = null;
			
				}
			}
			this.isOverrideCachingEnabled = isOverrideCachingEnabled;
		} catch (Exception e) {
			throw new ForecastingHierarchyException(e);
		}
	}

	/**
	 * Flushes the cache if caching is on; the overridden-level map and the loaded-type set stay as
	 * they are.
	 */
	public void reset() throws ForecastingHierarchyException {
		if (isOverrideCachingEnabled()) {
			try {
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
     * Flushes the cache without reconciling, reloads if needed, then checks whether the given
     * level's depth has an entry in the map.
     */
    public boolean isAnyOverridePresent(int ovrdType, HierarchyLevel level) throws ForecastingHierarchyException {
    	flushCachedOverrides(false);
		updateHierarchyOverrides(ovrdType, false, false);
    	return getOverriddenLevel(level)!=null;
    }
}
