/*
 * Builds and maintains a multi-level hierarchy over a project's by variables. It generates SAS
 * code that sorts the source data, accumulates the lowest level, aggregates or deduplicates the
 * upper levels and indexes them, then submits that code through the project's workspace session.
 * Each level has its own libname and directory. The pairs live in an insertion-ordered map, which
 * drives the libname assignment and clear files. State goes to files and data sets in the
 * hierarchy directory on save() and is read back by the bean constructor and open(). The expected
 * order is create (or copy), then build, then save. A reloaded hierarchy must call open() before
 * its libraries are usable. Through the updatable-element methods, changes to the variable
 * specification can mark the hierarchy for rebuild or invalidate it.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.IndividualQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.TimeSeriesPreparationOptionsImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.TimeSeriesPreparationOptionsPersistenceBean;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Level 0 is the top level with no by variables, and level k groups by the first k by variables.
 * Setting isSaved to false also marks the owning manager unsaved, so the project knows something
 * changed.
 */
public class HierarchyImpl extends UpdatableElementAbstract implements
		Hierarchy {
	private HierarchyManagerImpl hierarchyManager;
	/**
	 * ORIGINALDATASET when the hierarchy comes from a library member, COMPOSITEQUERY after
	 * applyQueryResults; creatorName then holds either "lib.mem" or the query name.
	 */
	private CREATOR creator;
	private String creatorName;
	private ByVariable[] byVariables;
	private HierarchyLevelImpl[] levels;
	/**
	 * Insertion order is hierarchy libname first, then the top level, then levels 1..n. The
	 * generated libname assignment and clear statements follow this order.
	 */
	private LinkedHashMap<String, String> libNamesMap = new LinkedHashMap<String, String>();
	private String name;
	private String description;
	private String memLibName;
	private String memName;
	/**
	 * Built lazily by getRoot(); reset to null whenever the underlying data is replaced, so the
	 * unit tree is rebuilt from the new data.
	 */
	private UnitImpl root;
	private String hierarchyDirectory;
	private String hierarchyLibname;
	/**
	 * True selects proc timedata aggregation of upper levels and outsum indexing; false selects
	 * proc sort nodupkey, which keeps only the by-group keys.
	 */
	private boolean aggregateLevels = true;

	private boolean isIndexed = false;
	private boolean isLevelsAggregated = false;
	private boolean isBuilt = false;
	private boolean isSaved = false;
	/**
	 * Overwritten by readUpdateStatusFromPersistance when the hierarchy is opened, and written to
	 * the UPDATE_STATUS data set by writeUpdateStatus during save.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	private String updatableType;
	private ResourceBundle rb;

	public static final String HIERARCHY_DIR_PREFIX = "H";
	public static final String HIERARCHY_LIBNAME_PREFIX = "_h";
	/**
	 * The three .sas files are written into the hierarchy directory by save(); open() and close()
	 * read back the assignment and clear files and submit them.
	 */
	private static final String CODE = "code.sas";
	/**
	 * Member name of the sorted copy of the source data inside the hierarchy library; accumulation
	 * reads it and applyQueryResults rewrites it in place.
	 */
	private static final String HIERARCHY_MEMNAME = "data_sorted";
	private static final String LIBRARIES_ASSIGNMENT = "libraries_assignment.sas";
	private static final String LIBRARIES_CLEAR = "libraries_clear.sas";

	private UUID uniqueID = null;
	/**
	 * Parallel to levels: entry i is the unique ID of levels[i]. The bean constructor relies on
	 * that alignment when reassigning IDs.
	 */
	private UUID[] levelsUniqueIDs = null;
	/**
	 * Zero means the count has not been computed yet; see getNumberOfUnits.
	 */
	private int numUnits = 0;

	private TimeSeriesPreparationOptions timeSeriesPreparationOptions;

	private static Logger logger = Logger
			.getLogger(HierarchyImpl.class);

	/**
	 * Read once at class load, so changing the system property later has no effect on getCode in
	 * the running JVM.
	 */
	private static boolean USE_INMEMORY_DATASETS = false;

	static {
		String sysprop = System.getProperty("tss.inmemory.datasets.enable");
		// Boolean.valueOf is true only for "true" in any letter case; any other value leaves the
		// flag false.
		if (sysprop != null && Boolean.valueOf(sysprop)) {
			USE_INMEMORY_DATASETS = true;
		}
	}

	/**
	 * Creates an unbuilt hierarchy with a fresh UUID but no levels, libnames or directories.
	 * create() must run before build(), getRoot() or any level lookup. Example: libName "WORK",
	 * memName "SALES" gives creatorName "WORK.SALES".
	 */
	public HierarchyImpl(HierarchyManager hierarchyManager, String name,
			String libName, String memName, ByVariable[] byVariables) {
		this.hierarchyManager = (HierarchyManagerImpl) hierarchyManager;
		this.name = name;
		this.memLibName = libName;
		this.memName = memName;
		this.byVariables = byVariables;
		creator = CREATOR.ORIGINALDATASET;
		creatorName = libName + "." + memName;
		uniqueID = UUID.randomUUID();
	}

	/**
	 * Rebuilds a saved hierarchy from its persistence bean and the directory it lives in. It
	 * recomputes the libname map from the stored hierarchy libname and the by-variable names, and
	 * re-creates the levels with their stored IDs. It does not assign libnames; open() does that.
	 */
	public HierarchyImpl(HierarchyManager hierarchyManager,
			HierarchyImplPersistenceBean bean, String dir)
			throws HierarchyException {
		this.hierarchyManager = (HierarchyManagerImpl) hierarchyManager;
		try {
			// name
			name = bean.getName();
			description = bean.getDescription();
			// uniqueID
			String uniqueIDString = bean.getUniqueID();
			// UUID.fromString throws IllegalArgumentException for a malformed string, and that
			// exception is not wrapped in HierarchyException.
			uniqueID = UUID.fromString(uniqueIDString);
			// levelsUniqueIDs
			String[] levelsUniqueIDsAsString = bean.getLevelsUniqueIDs();
			levelsUniqueIDs = new UUID[levelsUniqueIDsAsString.length];
			for (int i = 0; i < levelsUniqueIDsAsString.length; i++) {
				levelsUniqueIDs[i] = UUID.fromString(levelsUniqueIDsAsString[i]);
			}
			// creator
			creator = CREATOR.getCREATORByName(bean.getCreator());
			// creatorName
			creatorName = bean.getCreatorName();
			// memLibName
			memLibName = bean.getMemLibName();
			// memName
			memName = bean.getMemName();
			// hierarchyLibname
			hierarchyLibname = bean.getHierarchyLibname();
			// directory
			hierarchyDirectory = dir;
			// byVariables
			ByVariable[] byVariableCandidates = getHierarchyManager()
					.getProject().getVariableSpecification()
					.getByVariableCandidates();
			// Each stored name is matched case-insensitively against the project's current
			// by-variable candidates. With no break, the last matching candidate wins, and a name
			// with no match leaves a null slot at its index.
			ArrayList<String> hByNames = bean.getByVariableNames();
			if (hByNames != null) {
				byVariables = new ByVariable[hByNames.size()];
				int byIndex = 0;
				for (Iterator<String> iterator = hByNames.iterator(); iterator
						.hasNext();) {
					String hByName = iterator.next();
					for (int i = 0; i < byVariableCandidates.length; i++) {
						if (hByName.equalsIgnoreCase(byVariableCandidates[i]
								.getName())) {
							byVariables[byIndex] = byVariableCandidates[i];
						}
					}
					byIndex++;
				}
			}
			// libNamesMap
			int hNumber = new Integer(hierarchyLibname
					.substring(HIERARCHY_LIBNAME_PREFIX.length())).intValue();
			// main hierarchy
			libNamesMap.put(hierarchyLibname, dir);
			// top
			String LEVEL_PREFIX = new StringBuilder(HIERARCHY_LIBNAME_PREFIX
					+ hNumber + "_l").toString();
			String hLibname = LEVEL_PREFIX + "t";
			String hDir = PathUtility.extendPath(dir, "top", null, true);
			libNamesMap.put(hLibname, hDir);
			// other
			StringBuilder sb = new StringBuilder();
			// Level directories are named by the accumulated first letters of the by variables.
			// Region then Store gives "R" and "RS", matching the names createDirectoryStructure
			// produced.
			if (byVariables != null) {
				for (int i = 0; i < byVariables.length; i++) {
					sb.append(byVariables[i].getName().charAt(0));
					hLibname = LEVEL_PREFIX + (i + 1);
					hDir = PathUtility.extendPath(dir, sb.toString(), null,
							true);
					libNamesMap.put(hLibname, hDir);
				}
			}
			logger.debug("Contents of libNamesMap using the persistence bean "
					+ libNamesMap);

			// levels
			LinkedHashMap<String, ArrayList<String>> byNamesMap = bean
					.getByVariablesMap();
			// The bean map keys are level libnames in level order, and each key must also be
			// present in libNamesMap, or the level gets a null directory.
			Set<String> keys = byNamesMap.keySet();
			levels = new HierarchyLevelImpl[keys.size()];
			int levelIndex = 0;
			for (Iterator<String> iterator = keys.iterator(); iterator
					.hasNext();) {
				String libname = iterator.next();
				ArrayList<String> byNames = byNamesMap.get(libname);
				// A by-variable name with no matching candidate leaves a null entry in the level's
				// array, because index still advances.
				ByVariable[] byForLevel = new ByVariableImpl[byNames.size()];
				int index = 0;
				for (Iterator<String> iterator2 = byNames.iterator(); iterator2
						.hasNext();) {
					String byName = iterator2.next();
					for (int i = 0; i < byVariableCandidates.length; i++) {
						if (byName.equalsIgnoreCase(byVariableCandidates[i]
								.getName())) {
							byForLevel[index] = byVariableCandidates[i];
							break;

						}

					}
					index++;
				}

				String directory = libNamesMap.get(libname);
				levels[levelIndex] = new HierarchyLevelImpl(this, libname,
						directory, byForLevel);
				// Assumes the bean's level map and its stored ID array have the same count and
				// order; a shorter ID array throws ArrayIndexOutOfBoundsException.
				levels[levelIndex].setUniqueID(levelsUniqueIDs[levelIndex]);
				levelIndex++;
			}

			// isSaved stays at its default false after loading, so the next save() rewrites all
			// hierarchy files.
			isBuilt = bean.isBuilt();

		} catch (TSXProjectException e) {
			throw new HierarchyException("Cannot open hierarchy: "
					+ bean.getName(), e);
		}
	}

	/**
	 * @return the path to the directory where the hierarchy is created
	 */
	public String getHierarchyDirectory() {
		return hierarchyDirectory;
	}

	/**
	 * @return the libname assigned to the hierarchy directory
	 */
	public String getHierarchyLibname() {
		return hierarchyLibname;
	}

	/**
	 * Takes the flag from oldHierarchy's aggregateLevels field, not from isLevelsAggregated. The
	 * libnames must be assigned before the content copy because the new levels refer to them.
	 */
	protected void copy(int currentHierarchyNumber, HierarchyImpl oldHierarchy)
			throws HierarchyException {
		aggregateLevels = oldHierarchy.aggregateLevels;
		// The new hierarchy gets its own numbered directory and libnames before any files are
		// copied into them.
		String[] directories = createDirectoryStructure(currentHierarchyNumber);
		intitializeLevelsAndLibnames(currentHierarchyNumber, directories);
		applyLibnames();
		iterativelyCopyContent(oldHierarchy);
		setIsSaved(false);
	}

	/**
	 * Copies the hierarchy directory and then each level directory pairwise by index, so both
	 * hierarchies must have the same level layout.
	 */
	private void iterativelyCopyContent(HierarchyImpl oldHierarchy)
			throws HierarchyException {
		try {
			WsSession ws = getWsSession();
			String oldBaseDir = oldHierarchy.getHierarchyDirectory();
			String newBaseDir = getHierarchyDirectory();
			ws.copyFiles(oldBaseDir, newBaseDir);
			HierarchyLevel[] newLevels = getLevels();
			HierarchyLevel[] oldLevels = oldHierarchy.getLevels();
			// Levels are paired by position, so a mismatch in level count would pair the wrong
			// directories; this case is rejected with an exception.
			if (newLevels.length != oldLevels.length)
				throw new HierarchyException(
						"Cannot create copy of a hierarchy: "
								+ oldHierarchy.getName());
			for (int i = 0; i < oldLevels.length; i++) {
				HierarchyLevelImpl oldLevel = (HierarchyLevelImpl) oldLevels[i];
				String oldLevelDir = oldLevel.getDirectory();
				HierarchyLevelImpl newLevel = (HierarchyLevelImpl) newLevels[i];
				String newLevelDir = newLevel.getDirectory();
				ws.copyFiles(oldLevelDir, newLevelDir);
			}
		} catch (TSXFileSystemException e) {
			throw new HierarchyException(
					"Cannot copy content of hierarchy: " + oldHierarchy.getName(), e);
		}
	}

	/**
	 * Prepares directories, levels and libname assignments without touching any data. build() must
	 * follow to populate the level data sets.
	 */
	public void create(int currentHierarchyNumber, boolean aggregateLevels)
			throws HierarchyException {
		this.aggregateLevels = aggregateLevels;
		String[] directories = createDirectoryStructure(currentHierarchyNumber);
		intitializeLevelsAndLibnames(currentHierarchyNumber, directories);
		applyLibnames();
		setIsBuilt(false);
		setIsSaved(false);
	}

	/**
	 * Order matters: the sorted copy feeds accumulation of the lowest level, which feeds
	 * aggregation of the upper levels, which must exist before indexing. isSaved is set false
	 * first so the final save() actually writes everything.
	 */
	public void build() throws HierarchyException {
		createSortedCopyOfOriginalDataSet();
		accumulateData();
		aggregateLevels(aggregateLevels);
		index();
		setIsBuilt(true);
		setIsSaved(false);
		save();
	}

	/**
	 * Emits one proc timedata step per upper level. Every step reads the lowest level's
	 * accumulated data and writes the target level's data and outsum data sets, summed by that
	 * level's by variables.
	 */
	private String getAggregateLevelsWithProcTimeDataCode()
			throws HierarchyException {
		StringBuilder aggregateSB = new StringBuilder();
		aggregateSB
				.append(SasComment
						.getMinor("Accumulate and aggregate data through levels of hierarchy."));
		String sourceData = "data";
		TimeSeriesPreparationOptions tsOptions = openTimeSeriesPreparationOptions();
		String timeIDName = tsOptions.getTimeIDName();
		int timeIDSeasonality = tsOptions.getTimeIDSeasonality();
		String timeIDFormat = tsOptions.getTimeIDFormat();
		String timeIntervalName = null;
		HashMap<String, DataPreparationOptions> dataPreparationOptionsMap = null;
		try {
			timeIntervalName = tsOptions.getTimeInterval().getName();
			dataPreparationOptionsMap = tsOptions
					.getDataPreparationOptions();
			// An empty per-hierarchy options map falls back to the project's own time series
			// preparation options.
			if (dataPreparationOptionsMap.size() == 0) {
				dataPreparationOptionsMap = hierarchyManager.getProject()
						.openTimeSeriesPreparationOptions()
						.getDataPreparationOptions();
			}
		} catch (TimeIntervalException e) {
			throw new HierarchyException(
					"Cannot determine whether time interval.", e);
		} catch (VariableSpecificationException e) {
			throw new HierarchyException(
					"Cannot retrieve the data preparation options.", e);
		} catch (TSXProjectException e) {
			throw new HierarchyException(
					"Cannot retrieve the data preparation options.", e);
		}
		// With levels 0..3, start is 3 and the loop targets levels 2, 1 and 0. Each one reads from
		// levels[3].data, so no level is aggregated from another aggregated level.
		int start = getLevels().length - 1;
		logger.debug("start: " + start);
		HierarchyLevel lowestLevel = levels[levels.length - 1];
		String lowestLevelLib = lowestLevel.getLibname();

		for (int i = start; i > 0; i--) {
			HierarchyLevel lTarget = levels[i - 1];

			String targetLib = lTarget.getLibname();
			ByVariable[] byVars = lTarget.getByVariables();
			aggregateSB.append("proc timedata data=").append(lowestLevelLib).append(
					".").append(sourceData);
			aggregateSB.append(" out=_NULL_ outarray=").append(targetLib)
					.append(".data ");
			aggregateSB.append(" outsum=").append(targetLib).append(".outsum ");
			aggregateSB.append(" seasonality=").append(timeIDSeasonality)
					.append(";\n");
			aggregateSB.append(" id ").append(timeIDName).append(" interval=")
					.append(timeIntervalName);
			aggregateSB.append(" format=").append(timeIDFormat);
			aggregateSB.append(" notsorted ").append(";\n");

			// The top level has no by variables, so its step has no BY statement and sums
			// everything into a single series.
			if (byVars != null && byVars.length > 0) {
				aggregateSB.append("by ");
				for (int j = 0; j < byVars.length; j++) {
					aggregateSB.append(byVars[j].getName()).append(" ");
				}
				aggregateSB.append(";\n");
			}
			DataVariable[] aVars = null;
			try {
				aVars = hierarchyManager.getProject()
						.getVariableSpecification().getAnalysisVariables();
			} catch (TSXProjectException e1) {
				throw new HierarchyException(
						"Cannot retrieve analysis variables.", e1);
			} catch (VariableSpecificationException e) {
				throw new HierarchyException(
						"Cannot retrieve analysis variables.", e);
			}
			// One VAR statement per analysis variable, using the aggregation option, while the
			// lowest level uses the accumulation option. The variable name is the key into the
			// options map.
			for (int j = 0; j < aVars.length; j++) {
				String var = aVars[j].getName();
				DataPreparationOptions options = dataPreparationOptionsMap
						.get(var);
				aggregateSB.append("var ").append(var);
				aggregateSB.append(" /acc=").append(options.getAggregation());
				aggregateSB.append(" setmissing=").append(options.getMissing());
				aggregateSB.append(" zeromiss=").append(options.getZeroMiss());
				aggregateSB.append(" trimmiss=").append(options.getTrimMiss());
				aggregateSB.append(";\n");
			}
			aggregateSB.append("run;\n");
		}
		return aggregateSB.toString();
	}

	/**
	 * Traced with four levels, i starts at 3. The first pass sorts data_sorted into levels[3] and
	 * then bumps i back so the next pass runs at i = 3 again, writing levels[3] into levels[2],
	 * then levels[2] into levels[1]. The loop stops before i reaches 1, so levels[0] gets no step,
	 * and with exactly two levels no step is emitted at all.
	 */
	private String getAggregateLevelsWithProcSortCode()
			throws HierarchyException {
		StringBuilder aggregateSB = new StringBuilder();
		if (levels.length > 1) {
			aggregateSB
					.append(SasComment
							.getMinor("Generate unique by groups through levels of hierarchy."));
			boolean lowestLevel = true;
			for (int i = getLevels().length - 1; i > 1; i--) {
				HierarchyLevel lCurrent = levels[i];
				HierarchyLevel lTarget = levels[i - 1];

				String sourceLib = lCurrent.getLibname();
				String targetLib = lTarget.getLibname();
				ByVariable[] byVars = lTarget.getByVariables();
				String sourceData = "data";
				// The first pass reads from the sorted source copy rather than from another level,
				// and i++ cancels the loop's decrement so the same i is reused as the source on
				// the next pass.
				if (lowestLevel) {
					sourceLib = getHierarchyLibname();
					targetLib = lCurrent.getLibname();
					sourceData = HIERARCHY_MEMNAME;
					byVars = lCurrent.getByVariables();
					i++;
					lowestLevel = false;
				}

				aggregateSB.append("proc sort data=").append(sourceLib)
						.append(".").append(sourceData).append(" nodupkey ");
				aggregateSB.append(" out=").append(targetLib).append(".data ");
				StringBuilder bySB = new StringBuilder();
				if (byVars != null && byVars.length > 0) {
					for (int j = 0; j < byVars.length; j++) {
						bySB.append(byVars[j].getName()).append(" ");
					}
				}

				// KEEP limits the output to the by variables, so each level's data set holds only
				// one row per unique by group.
				if (byVars != null && byVars.length > 0) {
					aggregateSB.append(" (keep=").append(bySB.toString())
							.append(");\n");
					aggregateSB.append("by ").append(bySB.toString()).append(
							";\n");
				} else {
					aggregateSB.append(";\n");
				}
				aggregateSB.append("run;\n");
			}
		}
		return aggregateSB.toString();
	}

	/**
	 * Returns an empty string when there are no by variables, which makes submitCode skip
	 * submission.
	 */
	private String getAggregateLevelsCode() throws HierarchyException {
		String code = "";
		if (this.byVariables != null) {
			if (aggregateLevels) {
				code = getAggregateLevelsWithProcTimeDataCode();
			} else {
				code = getAggregateLevelsWithProcSortCode();
			}
		}
		return code;
	}

	/**
	 * The flag is stored before code generation because both the aggregation mode here and the
	 * later index and saved code depend on it. isLevelsAggregated is set only if submission
	 * succeeds.
	 */
	private void aggregateLevels(boolean flag) throws HierarchyException {
		aggregateLevels = flag;
		String code = getAggregateLevelsCode();
		try {
			submitCode(code);
		} catch (TSXSessionException e) {
			throw new HierarchyException("Cannot create aggregation code.", e);
		}
		isLevelsAggregated = true;
	}

	/**
	 * Emits a single proc timedata step that turns the sorted source copy into the lowest level's
	 * time series, by all by variables, and also writes its outsum data set.
	 */
	private String getAccumulateDataCode() throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		sb
				.append(SasComment
						.getMinor("Accumulate data for the lowest level hierarchy."));
		String sourceData = HIERARCHY_MEMNAME;
		// The lowest level is the last array element and carries every by variable of the
		// hierarchy.
		HierarchyLevel lCurrent = this.levels[this.levels.length - 1];
		String sourceLib = getHierarchyLibname();
		String targetLib = lCurrent.getLibname();
		ByVariable[] byVars = lCurrent.getByVariables();
		TimeSeriesPreparationOptions tsOptions = openTimeSeriesPreparationOptions();
		String timeIDName = tsOptions.getTimeIDName();
		int timeIDSeasonality = tsOptions.getTimeIDSeasonality();
		String timeIDFormat = tsOptions.getTimeIDFormat();
		String timeIntervalName = null;
		HashMap<String, DataPreparationOptions> dataPreparationOptionsMap = null;
		try {
			timeIntervalName = tsOptions.getTimeInterval().getName();
			dataPreparationOptionsMap = tsOptions
					.getDataPreparationOptions();
			if (dataPreparationOptionsMap.size() == 0) {
				dataPreparationOptionsMap = hierarchyManager.getProject()
						.openTimeSeriesPreparationOptions()
						.getDataPreparationOptions();
			}
		} catch (TimeIntervalException e) {
			throw new HierarchyException("Cannot determine the time interval.",
					e);
		} catch (VariableSpecificationException e) {
			throw new HierarchyException(
					"Cannot retrieve the data preparation options.", e);
		} catch (TSXProjectException e) {
			throw new HierarchyException(
					"Cannot retrieve the data preparation options.", e);
		}

		// Example output: "proc timedata data=_h1.data_sorted out=_NULL_ outarray=_h1_l2.data
		// outsum=_h1_l2.outsum seasonality=12;" followed by the ID, BY and VAR statements.
		sb.append("proc timedata data=").append(sourceLib).append(".").append(
				sourceData);
		sb.append(" out=_NULL_ outarray=").append(targetLib).append(".data ");
		sb.append(" outsum=").append(targetLib).append(".outsum ");
		sb.append(" seasonality=").append(timeIDSeasonality).append(";\n");
		sb.append(" id ").append(timeIDName).append(" interval=").append(
				timeIntervalName);
		sb.append(" format=").append(timeIDFormat);
		sb.append(" notsorted ").append(";\n");

		if (byVars != null && byVars.length > 0) {
			sb.append("by ");
			for (int j = 0; j < byVars.length; j++) {
				sb.append(byVars[j].getName()).append(" ");
			}
			sb.append(";\n");
		}

		DataVariable[] aVars = null;
		try {
			aVars = hierarchyManager.getProject().getVariableSpecification()
					.getAnalysisVariables();
		} catch (TSXProjectException e1) {
			throw new HierarchyException("Cannot retrieve analysis variables.",
					e1);
		} catch (VariableSpecificationException e) {
			throw new HierarchyException("Cannot retrieve analysis variables.",
					e);
		}
		for (int j = 0; j < aVars.length; j++) {
			String var = aVars[j].getName();
			DataPreparationOptions options = dataPreparationOptionsMap.get(var);
			sb.append("var ").append(var);
			sb.append(" /acc=").append(options.getAccumulation());
			sb.append(" setmissing=").append(options.getMissing());
			sb.append(" zeromiss=").append(options.getZeroMiss());
			sb.append(" trimmiss=").append(options.getTrimMiss());
			sb.append(";\n");
		}
		sb.append("run;\n");
		return sb.toString();
	}

	private void accumulateData() throws HierarchyException {
		String code = getAccumulateDataCode();
		try {
			submitCode(code);
		} catch (TSXSessionException e) {
			throw new HierarchyException("Cannot create accumulate code.", e);
		}
	}

	/**
	 * The public form always uses proc timedata aggregation and overwrites any earlier choice of
	 * sort mode.
	 */
	public void aggregateLevels() throws HierarchyException {
		aggregateLevels(true);
	}

	public ByVariable[] getByVariables() throws HierarchyException {
		return byVariables;
	}

	/**
	 * Builds the facet of children directly below a unit. A null byGroup gives the root's children
	 * at level 1. A byGroup with k values gives the children of that unit, at the level whose last
	 * by variable is the (k+1)th. It returns null when there are no by variables, or when the
	 * byGroup already has a value for every by variable.
	 */
	public Facet getFacet(ByGroup byGroup) throws HierarchyException {
		FacetImpl f = null;
		if (byVariables != null && byVariables.length > 0) {
			if (byGroup == null) {
				f = new FacetImpl(this, getLevels()[1], "root");
				UnitImpl u = (UnitImpl) getRoot();
				int childCount = u.getChildCount();
				for (int i = 0; i < childCount; i++) {
					Unit child = (Unit) u.getChildAt(i);
					f.addUnit(child);
				}
			} else if ((byGroup != null)
					&& (getByVariables().length > byGroup.getByVariableValues().length)) {
				ByVariable[] bVVs = getByVariables();
				// With by variables Region, Store and a byGroup holding one Region value, index 1
				// selects Store, so the facet sits on the Region-Store level.
				ByVariable facetByVariable = bVVs[byGroup.getByVariableValues().length];
				HierarchyLevel l = getLevelByLastByVariable(facetByVariable);
				f = new FacetImpl(this, l, ((ByGroupImpl) byGroup)
						.getUniqueID());
				UnitImpl u = (UnitImpl) getUnit(byGroup);
				int childCount = u.getChildCount();
				for (int i = 0; i < childCount; i++) {
					UnitImpl childUnit = (UnitImpl) u.getChildAt(i);
					f.addUnit(childUnit);
				}
			}
		}
		return f;
	}

	/**
	 * Returns the root of the hierarchy. The root is built on the top level of
	 * the hierarchy.
	 * 
	 * @return the root unit of the hierarchy
	 */
	public Unit getRoot() throws HierarchyException {
		// The root sits on level 0. When there is more than one level, level 1 is passed in as the
		// level its children come from.
		if (root == null) {
			HierarchyLevel currentLevel = this.levels[0];
			HierarchyLevel nextLevel = null;
			if (levels.length > 1) {
				nextLevel = this.levels[1];
			}
			root = new UnitImpl(this, currentLevel, nextLevel);
		}
		return root;
	}

	/**
	 * Walks down from the root, one by variable value at a time. At each step it picks the child
	 * whose value isAlmostEqual to the requested one. It returns null as soon as a value has no
	 * matching child, and returns the root itself for a null byGroup.
	 */
	public Unit getUnit(ByGroup byGroup) throws HierarchyException {
		if (getRoot() == null) {
			throw new HierarchyException("Hierarchy not yet built.", null);
		}
		UnitImpl currentUnit = (UnitImpl) (getRoot());
		UnitImpl child = null;
		if (byGroup != null) {
			ByVariableValue[] byVariableValues = byGroup.getByVariableValues();
			for (int i = 0; i < byVariableValues.length; i++) {
				ByVariableValueImpl byVariableValueImpl = (ByVariableValueImpl) byVariableValues[i];
				boolean found = false;
				// Children are loaded on demand, so they must be populated before they are
				// enumerated.
				currentUnit.populateChildren();
				Enumeration children = currentUnit
						.children();
				while (children.hasMoreElements()) {
					child = (UnitImpl) children.nextElement();
					ByVariableValueImpl childByVariableValueImpl = (ByVariableValueImpl) child
							.getByVariableValue();
					if (byVariableValueImpl
							.isAlmostEqual(childByVariableValueImpl)) {
						currentUnit = child;
						found = true;
						break;
					}
				}
				if (found == false) {
					currentUnit = null;
					break;
				}
			}
		}
		return currentUnit;
	}

	/**
	 * Emits proc datasets steps that rebuild each level's index from the deepest level upward,
	 * skipping index 0, the top level. With lowestOnly, only the last element of the passed array
	 * is handled.
	 */
	private String getIndexCode(HierarchyLevelImpl[] _levels, boolean lowestOnly)
			throws HierarchyException {
		StringBuilder indexSB = new StringBuilder();
		for (int i = _levels.length - 1; i > 0; i--) {
			HierarchyLevelImpl lCurrent = _levels[i];
			ByVariable[] byVars = lCurrent.getByVariables();
			String indexName = lCurrent.getIndexName();
			String indexKey = lCurrent.getIndexKey();
			indexSB
					.append(SasComment
							.getMinor("Indexing hierarchy data set"));
			indexSB.append("proc datasets library=").append(
					lCurrent.getLibname()).append(" nolist;\n");
			indexSB.append(" modify data;\n");
			// The existing index is deleted before it is re-created, so repeated builds do not
			// fail because an index with that name already exists.
			indexSB.append(" index delete ").append(indexName).append(";\n");
			// A single by variable uses a simple index named after the variable. Several by
			// variables need a composite index with an explicit key list.
			if (byVars.length == 1) {
				indexSB.append(" index create ").append(indexName).append(" ;\n");
			} else {
				indexSB.append(" index create ").append(indexName).append("=(")
						.append(indexKey).append(") ;\n");

			}
			indexSB.append("quit;\n");
			// Upper-level outsum data sets come only from proc timedata aggregation, so their
			// index statements are emitted only in that mode.
			if (aggregateLevels) {
				indexSB
						.append(SasComment
								.getMinor("Indexing hierarchy outsum data set"));
				indexSB.append("proc datasets library=").append(
						lCurrent.getLibname()).append(" nolist;\n");
				indexSB.append(" modify outsum;\n");
				indexSB.append(" index delete ").append(indexName).append(";\n");
				if (byVars.length == 1) {
					indexSB.append(" index create ").append(indexKey).append(
							" ;\n");
				} else {
					indexSB.append(" index create ").append(indexName).append(
							"=(").append(indexKey).append(") ;\n");
				}
				indexSB.append("quit;\n");
			}

			if (lowestOnly) {
				break;
			}
		}

		return indexSB.toString();
	}

	/**
	 * Indexes every level except the top, and sets isIndexed only after successful submission.
	 */
	public void index() throws HierarchyException {
		String code = getIndexCode(this.levels, false);
		try {
			submitCode(code);
		} catch (TSXSessionException e) {
			throw new HierarchyException("Cannot index data.", e);
		}
		isIndexed = true;
	}

	public boolean isLevelsAggregated() throws HierarchyException {
		return isLevelsAggregated;
	}

	public boolean isIndexed() throws HierarchyException {
		return isIndexed;
	}

	/**
	 * Opens the hierarchy {@link TimeSeriesPreparationOptions}.
	 * 
	 * @throws HierarchyException
	 *             Unable to open time series preparation options for hierarchy
	 */
	public TimeSeriesPreparationOptions openTimeSeriesPreparationOptions()
			throws HierarchyException {
		// Loaded once and cached. It is read from dataprep_options.xml in the hierarchy directory;
		// when no bean is stored, the manager's defaults are used instead.
		if (timeSeriesPreparationOptions == null) {
			try {
				String path = PathUtility.extendPath(hierarchyDirectory,
						"dataprep_options.xml",
						null, false);
				TimeSeriesPreparationOptionsPersistenceBean bean = this
						.getWsSession().getPersistenceBeanHelper()
						.loadWorkspaceBean(path,
								TimeSeriesPreparationOptionsPersistenceBean.class);
				if (bean != null) {
					timeSeriesPreparationOptions = new TimeSeriesPreparationOptionsImpl(
							bean);
				} else {
					timeSeriesPreparationOptions = hierarchyManager
							.getDefaultTimeSeriesPreparationOptions();
				}
			} catch (TSXSessionException e) {
				throw new HierarchyException(
						"Cannot create hierarhcy options.", e);
			}
		}
		return timeSeriesPreparationOptions;
	}

	/**
	 * The new options are kept in memory only; save() writes them to dataprep_options.xml.
	 */
	public void setTimeSeriesPreparationOptions(
			TimeSeriesPreparationOptions options) throws HierarchyException {
		this.timeSeriesPreparationOptions = options;
		setIsSaved(false);
	}

	/**
	 * Resolved afresh on every call through manager, project and session, so no session reference
	 * is held by the hierarchy.
	 */
	public WsSessionImpl getWsSession() throws HierarchyException {
		WsSessionImpl wsSession = null;
		try {
			TSXSessionImpl sessionImpl = (TSXSessionImpl) getHierarchyManager()
					.getProject().getTSXSession();
			wsSession = sessionImpl.getWsSession();
		} catch (TSXException e) {
			throw new HierarchyException("Cannot obtain workspace session", e);
		}
		return wsSession;
	}

	public String getMemLibName() {
		return memLibName;
	}

	public String getMemName() {
		return memName;
	}

	public String getName() throws HierarchyException {
		return name;
	}

	/**
	 * A name that is not unique in the manager is ignored with no exception. The descriptor is
	 * found under the old name, so the lookup must happen before the field changes.
	 */
	public void setName(String name) throws HierarchyException {
		if (hierarchyManager.isHierarchyNameUnique(name)) {
			HierarchyDescriptorImpl hierarchyDescriptorImpl = hierarchyManager
					.getHierarchyDescriptor(this.name);
			hierarchyDescriptorImpl.setHierarchyName(name);
			this.name = name;
			if (root != null) {
				root.setName(name);
			}
			this.setIsSaved(false);
		}
	}

	/**
	 * Creates "H" plus the hierarchy number under the project's hierarchies location, then "top",
	 * then one directory per by variable. The returned array is ordered hierarchy, top, level
	 * 1..n, which is the layout intitializeLevelsAndLibnames expects.
	 */
	private String[] createDirectoryStructure(int currentHierarchyNumber)
			throws HierarchyException {
		ArrayList<String> directories = new ArrayList<String>();
		WsSession ws = getWsSession();
		String hierarchySubDirectory = HIERARCHY_DIR_PREFIX
				+ currentHierarchyNumber;
		try {
			TSXProject project = hierarchyManager.getProject();
			String hierarchiesDirectory = project.getHierarchiesLocation();
			String hDirectory = ws.createDirectory(hierarchiesDirectory,
					hierarchySubDirectory);
			// The field is set before the remaining directories are created because those calls
			// use it as their parent path.
			this.hierarchyDirectory = hDirectory;
			directories.add(hDirectory);
			String topDirectory = ws.createDirectory(hierarchyDirectory, "top");
			directories.add(topDirectory);
			StringBuilder sb = new StringBuilder();
			if (byVariables != null) {
				for (int i = 0; i < byVariables.length; i++) {
					// Directory names accumulate first letters: by variables Region, Store,
					// Product give "R", "RS", "RSP".
					sb.append(this.byVariables[i].getName().charAt(0));
					String levelDirectory = ws.createDirectory(
							hierarchyDirectory, sb.toString());
					directories.add(levelDirectory);
				}
			}
		} catch (TSXFileSystemException e) {
			throw new HierarchyException("Cannot create hierarchy directory: "
					+ name, e);
		}
		return directories.toArray(new String[0]);
	}

	/**
	 * Removes the whole hierarchy directory, including all level directories beneath it.
	 */
	public void deleteDirectoryStructure() throws HierarchyException {
		String hierarchySubDirectory = hierarchyDirectory;
		try {
			getWsSession().deleteRecursively(hierarchySubDirectory);
		} catch (TSXFileSystemException e) {
			throw new HierarchyException("Cannot delete hierarchy directory: "
					+ name, e);
		}
	}

	/**
	 * Builds one level per directory after the first. With hierarchy number 2 and by variables A,
	 * B, the directories H2, top, A, AB give hierarchyLibname "_h2" and levels "_h2_lt" (no by
	 * variables), "_h2_l1" (A) and "_h2_l2" (A, B), each with a fresh UUID.
	 */
	private void intitializeLevelsAndLibnames(int numberOfCurrentHierarchy,
			String[] directories) throws HierarchyException {
		levels = new HierarchyLevelImpl[directories.length - 1];
		levelsUniqueIDs = new UUID[directories.length - 1];
		StringBuilder sb = new StringBuilder();
		StringBuilder sb1 = new StringBuilder();
		sb.append(HIERARCHY_LIBNAME_PREFIX).append(numberOfCurrentHierarchy);
		sb1.append(directories[0]);
		hierarchyLibname = sb.toString();
		libNamesMap.put(sb.toString(), sb1.toString());
		String directory = directories[1];
		sb = new StringBuilder();
		sb1 = new StringBuilder();
		sb.append(HIERARCHY_LIBNAME_PREFIX).append(numberOfCurrentHierarchy)
				.append("_lt");
		sb1.append(directory);
		libNamesMap.put(sb.toString(), sb1.toString());
		levels[0] = new HierarchyLevelImpl(this, sb.toString(), directory,
				new ByVariableImpl[0]);
		UUID uniqueID = UUID.randomUUID();
		levels[0].setUniqueID(uniqueID);
		levelsUniqueIDs[0] = uniqueID;
		for (int i = 2; i < directories.length; i++) {
			sb = new StringBuilder();
			sb1 = new StringBuilder();
			int numberOfLevel = i - 1;
			sb.append(HIERARCHY_LIBNAME_PREFIX).append(numberOfCurrentHierarchy)
					.append("_l").append(numberOfLevel);
			directory = directories[i];
			sb1.append(directory);
			libNamesMap.put(sb.toString(), sb1.toString());
			// Level number k takes exactly the first k by variables, so each level extends the one
			// above it by one variable.
			int numberOfByVariablesAtThisLevel = numberOfLevel;
			ByVariable[] byVariablesForLevel = new ByVariable[numberOfByVariablesAtThisLevel];
			for (int j = 0; j < numberOfByVariablesAtThisLevel; j++) {
				byVariablesForLevel[j] = byVariables[j];
			}
			levels[i - 1] = new HierarchyLevelImpl(this, sb.toString(),
					directory, byVariablesForLevel);
			UUID uniqueID2 = UUID.randomUUID();
			levels[i - 1].setUniqueID(uniqueID2);
			levelsUniqueIDs[i - 1] = uniqueID2;
		}

	}

	/**
	 * Emits one CLEAR statement per map entry, in map order; save() writes the result to
	 * libraries_clear.sas.
	 */
	private String getAllLibnamesDEAssignments() throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if (keys != null) {
			for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				sb.append(getLibnameCLEARByName(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Emits one libname statement per map entry, in map order.
	 */
	private String getAllLibnamesAssignments() throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = libNamesMap.keySet();
		if (keys != null) {
			for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				sb.append(getLibnameAssignmentByName(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Paths under the project location are rewritten against the TSS_PROJECTDIR macro variable.
	 * For example, project "/p/proj/" and directory "/p/proj/hier/H1" give: libname _h1
	 * "&TSS_PROJECTDIR/hier/H1"; a key missing from the map throws.
	 */
	private String getLibnameAssignmentByName(String key)
			throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null) {
			throw new HierarchyException(key + " not available.", null);
		}
		String projectLocation = PathUtility.clipOptionalSlash(hierarchyManager.getProject().getProjectLocation());
		String libnameRelative = value.replace(projectLocation, "&TSS_PROJECTDIR");
		sb.append("libname ").append(key).append(" \"").append(
				libnameRelative).append("\";\n");
		return sb.toString();
	}

	private String getLibnameCLEARByName(String key) throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null) {
			throw new HierarchyException(key + " not available.", null);
		}
		sb.append("libname ").append(key).append(" CLEAR;\n");
		return sb.toString();
	}

	/**
	 * Empty or null code is not submitted, and an empty log is returned. Otherwise the session's
	 * log is returned and also logged at info level.
	 */
	private String submitCode(String code) throws TSXSessionException,
			HierarchyException {
		String log = "";
		if (code != null && code.length() > 0) {
			log = this.getWsSession().submitSASCode(code);
			logger.info(log);
		}
		return log;
	}

	/**
	 * Example: source WORK.SALES, by variables Region and Store, time ID date give "proc sort
	 * data=WORK.SALES out=_h1.data_sorted; by  Region Store date;". Sorting by time last puts each
	 * series in time order within its by group.
	 */
	private String getCreateSortedCopyOfOriginalDataSetCode()
			throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Create sorted copy of data"));
		StringBuilder justBy = new StringBuilder();
		if (byVariables != null && byVariables.length > 0) {
			for (int i = 0; i < byVariables.length; i++) {
				justBy.append(" ").append(byVariables[i].getName().trim());
			}
		}

		TimeID timeID = null;
		try {
			timeID = this.hierarchyManager.getProject()
					.getVariableSpecification().getTimeID();
		} catch (TSXProjectException e1) {
			throw new HierarchyException("Cannot retrieve timeID.", e1);
		}

		String timeIDName = timeID.getSystemName();
		sb.append("proc sort data=").append(memLibName).append(".").append(
				memName);
		sb.append(" out=").append(getHierarchyLibname()).append(".").append(
				HIERARCHY_MEMNAME).append(";\n");
		sb.append(" by ").append(justBy);
		sb.append(" ").append(timeIDName.trim());
		sb.append(";\n");
		sb.append("run;\n");
		return sb.toString();
	}

	private void createSortedCopyOfOriginalDataSet() throws HierarchyException {
		String code = getCreateSortedCopyOfOriginalDataSetCode();
		try {
			this.submitCode(code);
		} catch (TSXSessionException e) {
			throw new HierarchyException(
					"Cannot create sorted copy of original data set", e);
		}
	}

	public HierarchyLevel[] getLevels() throws HierarchyException {
		return levels;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append("Hierarchy with name: ").append(getName());
		} catch (HierarchyException e) {
			throw new RuntimeException(e);
		}
		sb.append("\n\t with by variables: ");
		if (byVariables != null) {
			for (int i = 0; i < byVariables.length; i++) {
				sb.append(byVariables[i].getName()).append(" ");
			}
		}
		return sb.toString();
	}

	/**
	 * Finds the level whose by variables equal the given names position by position, ignoring
	 * case. A null array selects the top level. An empty array matches no level, because the top
	 * level never sets similar to true, so it throws like any other mismatch.
	 */
	public HierarchyLevel getLevelByByVariableNames(String[] byVariableNames)
			throws HierarchyException {
		HierarchyLevel level = null;
		if (byVariableNames != null) {
			for (int i = 0; i < this.getLevels().length; i++) {
				boolean similar = false;
				HierarchyLevel lev = levels[i];
				ByVariable[] byVariablesForLev = lev.getByVariables();
				if (byVariableNames.length == byVariablesForLev.length) {
					for (int j = 0; j < byVariablesForLev.length; j++) {
						if (!byVariablesForLev[j].getName().equalsIgnoreCase(
								byVariableNames[j])) {
							similar = false;
							break;
						} else {
							similar = true;
						}
					}

				}
				if (similar) {
					level = lev;
					break;
				}

			}

		} else {
			level = levels[0];
		}
		if (level == null) {
			throw new HierarchyException("Wrong by variables."
					+ Arrays.toString(byVariableNames), null);
		}

		return level;
	}

	/**
	 * Finds the level whose last by variable has the given name, ignoring case, or returns null
	 * when none matches. A null argument is allowed only when the hierarchy has no by variables,
	 * and then yields the top level.
	 */
	public HierarchyLevel getLevelByLastByVariable(ByVariable lastByVariable)
			throws HierarchyException {
		HierarchyLevel level = null;
		if (lastByVariable == null) {
			if (byVariables != null) {
				throw new HierarchyException("Wrong last variable: null");
			} else {
				level = levels[0];
			}
		}
		for (int i = 0; i < this.getLevels().length; i++) {
			HierarchyLevel lev = levels[i];
			ByVariable[] byVariablesForLev = lev.getByVariables();
			if (byVariablesForLev != null && byVariablesForLev.length > 0) {
				String lastByVariableName = lastByVariable.getName();
				String lastByVariableNameFromLevel = byVariablesForLev[byVariablesForLev.length - 1]
						.getName();
				if (lastByVariableName
						.equalsIgnoreCase(lastByVariableNameFromLevel)) {
					level = lev;
					break;
				}

			}

		}
		return level;
	}

	/**
	 * Retrieve the hierarchy level that follows the level whose last by
	 * variable is lastByVariable. The root level has no by variables, so a null
	 * lastByVariable yields the level below the root.
	 * 
	 * @param lastByVariable
	 *            Last by variable for which next level should be retrieved.
	 * @return The hierarchy level.
	 * @throws HierarchyException
	 *             Invalid by variable
	 */
	public HierarchyLevel getNextLevelForByVariable(ByVariable lastByVariable)
			throws HierarchyException {
		HierarchyLevel level = null;
		if (lastByVariable != null) {
			for (int i = 0; i < this.getLevels().length; i++) {
				HierarchyLevel lev = levels[i];
				ByVariable[] byVariablesForLev = lev.getByVariables();
				if (byVariablesForLev != null && byVariablesForLev.length > 0) {
					String lastByVariableName = lastByVariable.getName();
					String lastByVariableNameFromLevel = byVariablesForLev[byVariablesForLev.length - 1]
							.getName();
					if (lastByVariableName
							.equalsIgnoreCase(lastByVariableNameFromLevel)) {
						// The lowest level has no next level, so a match there leaves the result
						// null.
						if (i < this.levels.length - 1) {
							level = levels[i + 1];
							break;
						}
					}

				}

			}
		} else {
			if (byVariables == null) {
				throw new HierarchyException("Wrong last variable: null");
			} else {
				level = levels[1];
			}

		}
		return level;
	}

	public HierarchyManager getHierarchyManager() throws HierarchyException {
		return hierarchyManager;
	}

	/**
	 * Does nothing when already saved. Otherwise it writes HIERARCHY.XML, the libname assign and
	 * clear files, code.sas, the preparation options if they were loaded or set, and the
	 * UPDATE_STATUS data set. isSaved becomes true only if all of these succeed, so a failure
	 * leaves it false and the next call retries everything.
	 */
	public void save() throws HierarchyException {
		if (!isSaved()) {
			HierarchyImplPersistenceBean persistenceDelegate = new HierarchyImplPersistenceBean(
					this);
			try {
				String path = PathUtility.extendPath(hierarchyDirectory,
						"HIERARCHY.XML",
						null, false);
				this.getWsSession().getPersistenceBeanHelper()
						.storeWorkspaceBean(path, persistenceDelegate);
				String libNamesAssignments = getAllLibnamesAssignments();
				// The libraries assignment file as it will be persisted in .sas source
				// refers to the project location through the SAS global macro
				// variable: TSS_PROJECTDIR
				String projectLocation = PathUtility.clipOptionalSlash(hierarchyManager.getProject().getProjectLocation());
				String libnamesRelative = libNamesAssignments.replace(projectLocation, "&TSS_PROJECTDIR");
				this.getWsSession().writeText(this.hierarchyDirectory,
						HierarchyImpl.LIBRARIES_ASSIGNMENT, libnamesRelative);
				String libnamesClear = getAllLibnamesDEAssignments();
				this.getWsSession().writeText(hierarchyDirectory,
						LIBRARIES_CLEAR, libnamesClear);
				// The stored batch code omits libname declarations because
				// libraries_assignment.sas carries them separately.
				boolean includeLibnameDeclarations = false;
				String hierarchyCode = getCode(includeLibnameDeclarations);
				this.getWsSession().writeText(this.hierarchyDirectory, CODE,
						hierarchyCode);
				// Save time series prep options
				if (timeSeriesPreparationOptions != null) {
					try {
						TimeSeriesPreparationOptionsPersistenceBean optionsBean = new TimeSeriesPreparationOptionsPersistenceBean(
								timeSeriesPreparationOptions);
						String optionsPath = PathUtility
								.extendPath(
										hierarchyDirectory,
										"dataprep_options.xml",
										null, false);
						this.getWsSession().getPersistenceBeanHelper()
								.storeWorkspaceBean(optionsPath, optionsBean);
					} catch (VariableSpecificationException e) {
						throw new HierarchyException(
								"Failed to save the time series preparation options",
								e);
					}
				}
				writeUpdateStatus();
				setIsSaved(true);
			} catch (TSXSessionException e) {
				throw new HierarchyException("Cannot save hierarchy.", e);
			} catch (TSXFileSystemException e) {
				throw new HierarchyException("Cannot save hierarchy.", e);
			} catch (UpdateException e) {
				throw new HierarchyException("Cannot save hierarchy.", e);
			}
		}
	}

	/**
	 * Assembles the full batch program in execution order: sort, accumulate, aggregate, index,
	 * then a status step. In in-memory mode, the lowest level is indexed and loaded with sasfile
	 * before aggregation, and the remaining levels are indexed and loaded afterward.
	 */
	public String getCode(boolean includeLibnameDeclarations)
			throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMajor("BATCH CODE FOR HIERARCHY: "
				+ getName() + " - START"));
		if (includeLibnameDeclarations) {
			String libnamesDeclarations = getAllLibnamesAssignments();
			sb.append(libnamesDeclarations);
		}
		String s1 = getCreateSortedCopyOfOriginalDataSetCode();
		String s2 = getAccumulateDataCode();
		String s3 = getAggregateLevelsCode();
		String s4;
		String s5;
		try {
			// The batch code always records UP_TO_DATE, whatever the current status, since running
			// the whole program rebuilds the hierarchy.
			s5 = getUpdateStatusCode(UpdateStatus.UP_TO_DATE);
		} catch (UpdateException e) {
			throw new HierarchyException("Cannot get code to update status.", e);
		}

		sb.append(s1);
		sb.append(s2);

		HierarchyLevelImpl[] levels = (HierarchyLevelImpl[]) getLevels();
		if (USE_INMEMORY_DATASETS) {
			// index lowest level only, load into memory, then aggregate all
			// levels
			sb.append(getIndexCode(levels, true));
			// load lowest level dataset into memory for aggregation
			String sasFileCode = getLoadDatasetsInMemoryCode(
					new HierarchyLevelImpl[] { levels[levels.length - 1] });
			sb.append(sasFileCode);
		}
		sb.append(s3);
		if (USE_INMEMORY_DATASETS) {
			StringBuilder fastIndex = new StringBuilder();
			// The lowest level was already indexed before aggregation, so only the other levels
			// are indexed here. Since getIndexCode skips the first element, the top level gets no
			// index.
			if (levels.length > 1) {
				// skip lowest level
				HierarchyLevelImpl[] allButLowest = new HierarchyLevelImpl[levels.length - 1];
				for (int i = 0; i < allButLowest.length; i++) {
					allButLowest[i] = levels[i];
				}
				fastIndex.append(getIndexCode(allButLowest, false));
				// load all but the lowest level datasets into memory
				String sasFileCode = getLoadDatasetsInMemoryCode(allButLowest);
				fastIndex.append(sasFileCode);
			}
			s4 = fastIndex.toString();
		} else {
			s4 = getIndexCode(levels, false);
		}

		sb.append(s4);
		sb.append(s5);
		sb.append(SasComment.getMajor("BATCH CODE FOR HIERARCHY: "
				+ getName() + " - END"));
		return sb.toString();
	}

	/**
	 * Emits one sasfile load statement per given level's data set, which holds that data set in
	 * memory for later steps.
	 */
	private String getLoadDatasetsInMemoryCode(HierarchyLevelImpl[] hlevels)
			throws HierarchyException {
		StringBuilder code = new StringBuilder();
		for (HierarchyLevelImpl level : hlevels) {
			code.append(SasComment.getMinor("loading dataset into memory"));
			code.append("sasfile ").append(level.getLibname()).append(
					".data load;\n\n");
		}

		return code.toString();
	}

	public boolean isSaved() throws HierarchyException {
		return isSaved;
	}

	/**
	 * Only clearing the flag propagates to the manager; setting it true leaves the manager's own
	 * flag alone.
	 */
	public void setIsSaved(boolean isSaved) throws HierarchyException {
		this.isSaved = isSaved;
		if (!this.isSaved) {
			if (hierarchyManager == null) {
				throw new HierarchyException("HierarchyManager is null");
			} else {
				hierarchyManager.setIsSaved(false);
			}
		}
	}

	public boolean isBuilt() throws HierarchyException {
		return isBuilt;
	}

	public void setIsBuilt(boolean isBuilt) throws HierarchyException {
		this.isBuilt = isBuilt;
	}

	/**
	 * Submits libname statements for every map entry, so the hierarchy and level libraries are
	 * usable before any data step runs against them.
	 */
	private void applyLibnames() throws HierarchyException {
		StringBuilder sb = new StringBuilder();
		String libnameAssigments = getAllLibnamesAssignments();
		sb.append(SasComment
				.getMinor("Assigning libnames for hierarchy and its levels."));
		sb.append(libnameAssigments);
		try {
			getWsSession().submitSASCode(libnameAssigments.toString());
		} catch (TSXSessionException e) {
			throw new HierarchyException(
					"Cannot assign libnames for hierarchy.", e);
		}
	}

	/**
	 * Opens a hierarchy in the current SAS session
	 * 
	 * @throws HierarchyException
	 *             Unable to open hierarchy
	 */
	public void open() throws HierarchyException {
		// The libraries must be assigned before the update status is read, because that query
		// reads a data set in the hierarchy library.
		try {
			String libnames = getWsSession().readText(this.hierarchyDirectory,
					LIBRARIES_ASSIGNMENT);
			getWsSession().submitSASCode(libnames);
			readUpdateStatusFromPersistance();
		} catch (TSXFileSystemException e) {
			throw new HierarchyException("Cannot read from file: "
					+ LIBRARIES_ASSIGNMENT, e);
		} catch (TSXSessionException e) {
			throw new HierarchyException("Cannot read from file: "
					+ LIBRARIES_ASSIGNMENT, e);
		} catch (UpdateException e) {
			throw new HierarchyException("Cannot read update status.", e);
		}
	}

	/**
	 * Submits the saved CLEAR statements, releasing the libnames that open() or create() assigned.
	 */
	public void close() throws HierarchyException {
		try {
			WsSession ws = getWsSession();
			String libnames = ws.readText(hierarchyDirectory, LIBRARIES_CLEAR);
			ws.submitSASCode(libnames);
		} catch (TSXFileSystemException e) {
			throw new HierarchyException("Cannot read from file: "
					+ LIBRARIES_CLEAR, e);
		} catch (TSXSessionException e) {
			throw new HierarchyException("Cannot read from file: "
					+ LIBRARIES_CLEAR, e);
		}
	}

	/**
	 * Retrieve the map of (LibName, Directory) pairs for the current hierarchy.
	 * This map contains the pair for the hierarchy directory, the pair for the
	 * top level and pairs for all the subsequent levels.
	 * 
	 * For example, for a hierarchy over variables A, then B, then C, the resultant map could
	 * contain the following pairs of elements
	 *  (_h1, location/to/hierarchy/H1)
	 *  (_h1_lt, location/to/hierarchy/H1/top)
	 *  (_h1_l1, location/to/hierarchy/H1/A)
	 *  (_h1_l2, location/to/hierarchy/H1/AB)
	 *  (_h1_l3, location/to/hierarchy/H1/ABC)
	 *       
	 * @return a map of (LibName, Directory) pairs for the current hierarchy
	 */
	public LinkedHashMap<String, String> getlibNamesMap() {
		// Returns the field itself, so changes made by a caller alter later libname assignment and
		// clear code.
		return libNamesMap;
	}

	public void applyQueryResults(CompositeQuery compositeQuery)
			throws HierarchyException {
		applyQueryResults(compositeQuery, true);
	}

	/**
	 * Replaces the hierarchy's data with the rows selected by an executed composite query, then
	 * re-accumulates the lowest level and re-aggregates all levels with proc timedata.
	 */
	public void applyQueryResults(CompositeQuery compositeQuery,
			boolean matched) throws HierarchyException {
		try {
			if (!compositeQuery.isRun()) {
				throw new HierarchyException("CompositeQuery: "
						+ compositeQuery.getName() + " was not yet executed.");
			} else {
				String rLibName = null;
				String rDataset = null;
				// Matched results come from the last individual query's "result" data set when
				// individual queries exist, otherwise from the composite's source. Unmatched
				// results come from the composite's "unmatched" data set.
				if (matched) {
					rLibName = ((CompositeQueryImpl) compositeQuery)
							.getSourceLibname();
					rDataset = ((CompositeQueryImpl) compositeQuery)
							.getSourceDataset();
					IndividualQuery[] individualQueries = compositeQuery
							.getIndividuals();
					if (individualQueries != null
							&& individualQueries.length > 0) {
						rLibName = ((IndividualQueryImpl) compositeQuery
								.getLastIndividual()).getLibname();
						rDataset = "result";
					}
				} else {
					rLibName = compositeQuery.getLibname();
					rDataset = "unmatched";
				}
				HierarchyLevel qLevel = compositeQuery.getHierarchyLevel();

				// reset root and the transient state of the levels
				root = null;
				HierarchyLevel[] levels = getLevels();
				for (int i = 0; i < levels.length; i++) {
					HierarchyLevelImpl l = (HierarchyLevelImpl) levels[i];
					l.resetTransientState();
				}

				String hLibName = getHierarchyLibname();

				StringBuilder sb = new StringBuilder();
				// Rewrites data_sorted in place as a BY merge with the query results on the query
				// level's by variables. A BY merge expects both inputs ordered by those variables.
				sb.append("data ").append(hLibName).append(".").append(
						HierarchyImpl.HIERARCHY_MEMNAME).append(";\n");
				sb.append(" merge ").append(hLibName).append(".").append(
						HierarchyImpl.HIERARCHY_MEMNAME).append("(in=left) ");
				sb.append(rLibName).append(".").append(rDataset).append(
						"(in=right);\n");
				ByVariable[] bys = qLevel.getByVariables();
				if (bys.length > 0) {
					sb.append(" by ");
					for (int i = 0; i < bys.length; i++) {
						sb.append(bys[i].getName()).append(" ");
					}
					sb.append(";\n");
				}
				// Keeps only rows present in the query results, which filters the hierarchy to the
				// selected by groups.
				sb.append(" if right;\n");
				sb.append("run;\n");
				String log = submitCode(sb.toString());
				logger.info(log);
				long before = System.currentTimeMillis();
				// accumulate and aggregate query results
				this.accumulateData();
				long after = System.currentTimeMillis();

				logger
						.info("################## Time For ACCUMULATING Query Results : "
								+ (after - before));

				before = System.currentTimeMillis();
				// Uses the public form, so aggregation is done with proc timedata even if the
				// hierarchy was created in sort mode.
				this.aggregateLevels();
				after = System.currentTimeMillis();
				logger
						.info("################## Time For AGGREATING Query Results : "
								+ (after - before));

				this.setCREATOR(CREATOR.COMPOSITEQUERY);
				this.setCREATORName(compositeQuery.getName());

			}
		} catch (QueryException e) {
			throw new HierarchyException("Cannot apply query results.", e);
		} catch (TSXSessionException e) {
			throw new HierarchyException("Cannot apply query results.", e);
		}
	}

	/**
	 * Get the source (creator) of the hierarchy. The creator can either be the
	 * original dataset from which the project was started in the first place,
	 * or one of the query results in which case the name of the
	 * CompositeQuery, used to generate the hierarchy, is stored as the creator
	 * name along with the creator type.
	 * 
	 * @return The creator type of the hierarchy
	 * @throws HierarchyException
	 */
	public CREATOR getCREATOR() throws HierarchyException {
		return creator;
	}

	public String getCREATORName() throws HierarchyException {
		return creatorName;
	}

	/**
	 * Changing the creator or its name marks the hierarchy unsaved, so the change reaches
	 * HIERARCHY.XML on the next save.
	 */
	public void setCREATOR(CREATOR creator) throws HierarchyException {
		this.creator = creator;
		this.setIsSaved(false);
	}

	public void setCREATORName(String creatorName) throws HierarchyException {
		this.creatorName = creatorName;
		this.setIsSaved(false);
	}

	public String getDescription() throws HierarchyException {
		return description;
	}

	/**
	 * The descriptor is found by the current name, so the manager must still hold a descriptor
	 * under that name.
	 */
	public void setDescription(String description) throws HierarchyException {
		this.description = description;
		HierarchyDescriptorImpl hierarchyDescriptorImpl = hierarchyManager
				.getHierarchyDescriptor(this.name);
		hierarchyDescriptorImpl.setDescription(description);
		setIsSaved(false);
	}

	/**
	 * Builds a new descriptor each call, rather than returning the one the manager holds.
	 */
	public HierarchyDescriptorImpl getDescriptor() throws HierarchyException {
		HierarchyDescriptorImpl desc = new HierarchyDescriptorImpl(this);
		return desc;
	}

	/**
	 * Delegates to the manager, which creates the new hierarchy and calls the protected copy with
	 * this hierarchy as its source.
	 */
	public Hierarchy copy(String newHierarchyName) throws HierarchyException {
		Hierarchy h = hierarchyManager.copy(newHierarchyName, this);
		return h;
	}

	public UUID getUniqueID() {
		return uniqueID;
	}

	public UUID[] getLevelsUniqueIDs() {
		return levelsUniqueIDs;
	}

	// UPDATABLE INTERFACE
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getHierarchyManager();
		} catch (HierarchyException e) {
			throw new UpdateException(e);
		}
	}

	/**
	 * No updatable children.
	 * 
	 * @return array of length == 0
	 */
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		return new UpdatableElement[0];
	}

	public UpdateStatus getUpdateStatus() throws UpdateException {
		return this.updateStatus;
	}

	/**
	 * Only a real status change marks the hierarchy unsaved. The libname and directory check runs
	 * afterward, so the new status is kept even when the exception is thrown.
	 */
	public void setUpdateStatus(final UpdateStatus updateStatus)
			throws UpdateException {
		if (this.updateStatus != updateStatus) {
			try {
				setIsSaved(false);
			} catch (HierarchyException e) {
				throw new UpdateException(e);
			}
			this.updateStatus = updateStatus;
		}
		logger.debug("WILL PERSIST TO LIBNAME: " + getLibname()
				+ "  dir: " + hierarchyDirectory);
		if (getLibname() == null || getLibname().length() == 0
				|| hierarchyDirectory == null || hierarchyDirectory.length() == 0) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	/**
	 * INVALID is final here and is returned unchanged. Only variable specification events count:
	 * structure-intact updates need a rebuild, while structure changes or deletions invalidate.
	 * Any other event returns null.
	 */
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {
		if (this.updateStatus == UpdateStatus.INVALID) {
			return this.updateStatus;
		}
		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification) {
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}

		}
		return updateStatus;
	}

	/**
	 * Drops cached units, rebuilds and saves. build() writes the status data set with the status
	 * held at that moment, and the UP_TO_DATE set afterward marks the hierarchy unsaved so it is
	 * written on a later save.
	 */
	public void updateCurrentElement() throws UpdateException {
		try {
			setIsSaved(false);
			setIsBuilt(false);
			// reset root and the transient state of the levels
			root = null;
			HierarchyLevel[] levels = getLevels();
			for (int i = 0; i < levels.length; i++) {
				HierarchyLevelImpl l = (HierarchyLevelImpl) levels[i];
				l.resetTransientState();
			}
			build();
			setUpdateStatus(UpdateStatus.UP_TO_DATE);
		} catch (HierarchyException e) {
			throw new UpdateException(e);
		}
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	/**
	 * The bundle is loaded on the first call and the text is cached; a missing bundle or key
	 * throws MissingResourceException.
	 */
	public String getUpdatableElementType() throws UpdateException {
		if (updatableType == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.resources");
			updatableType = rb.getString("Hierarchy.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
			name = getName();
		} catch (HierarchyException e) {
			throw new UpdateException("Cannot retrieve updatable element name",
					e);
		}
		return name;
	}

	// END UPDATABLE INTERFACE

	/**
	 * @return Libname of the hierarchy.
	 */
	public String getLibname() {
		return getHierarchyLibname();
	}

	/**
	 * Get the total number of units over all levels of this hierarchy, counted
	 * as the number of by groups in each level. The count is computed once and
	 * then reused.
	 *  
	 * @return the total number of units for the hierarchy
	 */
	public int getNumberOfUnits() throws HierarchyException {
		// The sum of by groups over all levels is cached; a total of zero is not cached and is
		// recomputed on every call.
		if (numUnits == 0) {
			for (HierarchyLevelImpl level : levels) {
				numUnits += level.getNumByGroups();
			}
		}
		return numUnits;
	}

	/**
	 * Read UpdateStatus from the UPDATE_STATUS data set in the hierarchy
	 * library (_h#). The data set has only one variable (status) holding the
	 * update status.
	 * 
	 * The library *must* be assigned before this method is called.
	 * 
	 * @throws UpdateException
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		// Queries UPDATE_STATUS through the session's JDBC connection. If the data set has several
		// rows the last one wins, and with no rows the status becomes null.
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		sqlCode.append("select status from ").append(getLibname()).append(
				".UPDATE_STATUS;");
		try {
			Connection sqlConnection = getWsSession().getSQLConnection();
			Statement statement = sqlConnection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			try {
				logger.info("SQL: " + sqlCode.toString());
				ResultSet rs = statement.executeQuery(sqlCode.toString());
				while (rs.next()) {
					String status = rs.getString("status");
					// The character column is blank-padded to its width, so it must be trimmed
					// before UpdateStatus.valueOf can match the enum name.
					status = status.trim();
					logger.debug("\"" + status + "\"");
					uStatus = UpdateStatus.valueOf(status);
				}
				rs.close();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new UpdateException(
					"Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (HierarchyException e) {
			throw new UpdateException(
					"Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		logger.debug(uStatus);
		this.updateStatus = uStatus;
	}

	/**
	 * Example for library _h1 and UP_TO_DATE: a data step that creates _h1.UPDATE_STATUS with one
	 * row whose 32-character status column holds "UP_TO_DATE".
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus)
			throws UpdateException {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(this.getLibname());
		sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus);
		sb.append("';\n run;\n");
		return sb.toString();
	}

	/**
	 * Writes the update status to the data set UPDATE_STATUS in the hierarchy
	 * library.
	 * 
	 * @throws UpdateException
	 */
	public void writeUpdateStatus() throws UpdateException {
		// Submits the status step directly rather than through submitCode, so its log is not
		// written to the logger.
		logger.debug("Will write update status to data set as: "
				+ updateStatus);
		String code = getUpdateStatusCode(updateStatus);
		try {
			this.getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (HierarchyException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}
	
}
