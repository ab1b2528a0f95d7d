/*
 * Builds and caches a forecasting hierarchy over a data specification. It holds a lazily built
 * tree of forecastable units, an array of levels derived from the by variables, and generated SAS
 * program text that reconciles forecasts between adjacent levels. getTreeRoot builds the unit tree
 * on first use and, for a project still at stage 0, runs the data-preparation code before updating
 * notes; toList and its filter variants flatten or filter that tree. getHierarchyLevels rebuilds
 * the levels whenever project preferences changed after the last build, and each rebuild ends in
 * setupReconciliation, which fills each level's reconciliation statement and the shared
 * reconciliationOrder. The creator must be set first, because nearly every path goes through it.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.OutprocinfoData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.LevelFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.StatisticsOfFitFilter;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DependentVariableImpl;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideProcessorImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds cached state that later calls reuse: the unit tree, the flat list, the levels with their
 * build time, the reconciliation order and the override processor. Neither setCreator nor
 * setByVariables clears any of it.
 */
public class ForecastingHierarchyImpl implements ForecastingHierarchy, 
Serializable {

	private static final long                 serialVersionUID                  = 1;
	private static final boolean              generateRecdatasetsAtReconLevel   = false;

	/**
	 * The data specification this hierarchy is built from. The session, project, midtier services,
	 * by variables, dependent variables and time ID are all reached through it, so it must be set
	 * before the tree or the levels are built.
	 */
	private DataSpecification                 creator;

	/**
	 * Lazily built root of the unit tree. getTreeRoot sets it back to null when preparation fails,
	 * so the next call builds it again.
	 */
	private ForecastableUnitImpl              rootUnit                          = null;
	private String                            name;
	private String                            description;
	private Date                              lastModificationDate;
	/**
	 * By variables given through setByVariables. getHierarchyLevel uses them for name checks and
	 * getUnitKeyFiltersByModelSelectionListNames sends them to the midtier. Level generation
	 * instead reads the creator's by variables.
	 */
	private ByVariable[]                      byVariables;
	private HierarchyLevel[]                  hierarchyLevels;
	/**
	 * Wall-clock time of the last level generation. It is compared with the project's last
	 * preferences update to decide whether the levels must be rebuilt; it is 0 until the first
	 * build.
	 */
	private long                              hierarchyLevelsTime;
	/**
	 * Levels in the order their reconciliation statements were queued. It stays null until
	 * setupReconciliation runs with two or more levels, and is set back to null when
	 * reconciliation is switched off.
	 */
	private HierarchyLevel[]                  reconciliationOrder;
	private OverrideProcessor                 overrideProcessor                 = null;

	/**
	 * Flat list cached by toList(); once built, the same list object is returned even after
	 * setTreeRoot replaces the root.
	 */
	private ArrayList                         list;

	public static final boolean               postAdjustReconSOFsNeedingNparms  = true;                              
	public static final boolean               setReconSOFsNeedingNparmsToMissing = false;

	private static final boolean useHPFDFLT_EXMSPECS = true;
	private static final boolean useMeanNparmsFromOUTSTAT = true;

	/**
	 * Sets a placeholder name and description; setTreeRoot later replaces both with the root
	 * unit's values.
	 */
	public ForecastingHierarchyImpl () {
		super();
		name = "ForecastingHierarchyName";
		description = "Forecasting Hierarchy description";
		Calendar calendar = Calendar.getInstance();
		calendar.set(2003, 10-1, 01);
		lastModificationDate = new java.util.Date();
		lastModificationDate.setTime(calendar.getTimeInMillis());
	}
	private RemoteServiceArray services() {
		// The cast requires the creator's session to be a ForecastingSessionImpl, since only that
		// type exposes the midtier services.
		return ((ForecastingSessionImpl) getCreator().getForecastingSession()).getMidtierServices();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public ForecastableUnit getTreeRoot() throws ForecastingHierarchyException {
		// The first call builds the tree from the data specification. setTreeRoot stores it before
		// preparation runs, so a failure below has to undo that assignment.
		if (rootUnit == null) {
			DataSpecificationImpl dataSpecificationRmi = (DataSpecificationImpl) getCreator();
			setTreeRoot(dataSpecificationRmi.buildHierarchyOfUnits());
			boolean prepared = false;
			
			try {
				ForecastingProjectImpl forecastingProjectRmi = dataSpecificationRmi.getCurrentProject();
				// The project's procedure settings are reset each time the tree is built, before
				// the stage is read.
				forecastingProjectRmi.resetProcedureSettings();
				int stage = forecastingProjectRmi.getStage();
				// an unprepared project gets its data prepared first
				if (stage == 0) {
					boolean batchMode = false;
					boolean createPermamentRepositories = false;
					String codestring = forecastingProjectRmi.getPrepareDataStatement(batchMode, createPermamentRepositories);
					// Runs the generated data-preparation code, neither in batch mode nor with
					// permanent repositories. The project is then marked as stage 1, so later tree
					// builds skip this step.
					forecastingProjectRmi.executeSASCode(codestring);
					// set back option
					forecastingProjectRmi.validateAndResetBackOption();
					forecastingProjectRmi.setStages(new int[] {1});
				}
				// updateNotes goes through getHierarchyLevels, so the first tree build also
				// generates the levels and their reconciliation statements.
				this.updateNotes();
				prepared = true;
			} catch(ForecastingProjectException pe) {
				throw new ForecastingHierarchyException(pe);
			} finally {
				// Any exception from preparation or from updateNotes, including one not caught
				// above, leaves rootUnit null so the next call starts over. The exception still
				// propagates.
				if (!prepared) {
					rootUnit = null;
				}
			}
		}
		return rootUnit;
	}

	@Override
	public ArrayList toList() throws ForecastingHierarchyException {
		// Builds the flat list of all units from the tree root only once. list is assigned only
		// after the tree walk succeeds, so a failure leaves the cache empty and the next call
		// retries.
		if (list == null) {
			
			ArrayList newList = new ArrayList();
			try {
				ForecastableUnitImpl treeRoot = (ForecastableUnitImpl) getTreeRoot();
				treeRoot.toList(newList);
				list = newList;
			} catch (ForecastableUnitException e) {
	      throw new ForecastingHierarchyException(
	      		"Can not get list of units",
	      		10, null, e);
			}
		}

		return list;
	}

	/**
	 * Splits the filter's elements into two new HierarchyFilters, one of level filters and one of
	 * unit filters, each carrying the original's name, description and exception flag. Unit
	 * filters are applied by a tree walk that appends to list, and level filters select whole
	 * levels. When both groups exist, only their intersection stays in list. In exception-update
	 * mode a filter not flagged as an exception creates neither group, so list is left unchanged.
	 */
	private void toList(ArrayList list, HierarchyFilter hierarchyFilter, 
			boolean updateListOfExceptionsForUnit) throws ForecastingHierarchyException,
			HierarchyFilterException {
		HierarchyFilter unitFilters  = null,
				levelFilters = null;

		ArrayList allFilters = hierarchyFilter.getHierarchyFilterElements();
		for (Iterator iter = allFilters.iterator(); iter.hasNext();) {

			HierarchyFilterElement filter = (HierarchyFilterElement) iter.next();
			if (filter instanceof LevelFilter) {
				if (levelFilters == null) {
					// The group stays null while the filter is skipped, so this check repeats for
					// every element of a non-exception filter in update mode.
					boolean isException = hierarchyFilter.isException();		
					if (updateListOfExceptionsForUnit && !isException)
						continue;
							
					String description = hierarchyFilter.getDescription();
					String name = hierarchyFilter.getName();
					
					levelFilters = new HierarchyFilter();
					levelFilters.setException(isException);            
					levelFilters.setDescription(description);
					levelFilters.setName(name);
				}
				
				levelFilters.addHierarchyFilterElement(filter);
				continue;
			}
			if (unitFilters == null) {
				boolean isException = hierarchyFilter.isException();
				if (updateListOfExceptionsForUnit && !isException)
					continue;
					
				String description = hierarchyFilter.getDescription();
				String name = hierarchyFilter.getName();
				
				unitFilters = new HierarchyFilter();
				unitFilters.setException(isException);            
				unitFilters.setDescription(description);
				unitFilters.setName(name);
			}
			
			// Sets the filter type from the project's BackOption setting. An enabled value above 0
			// gives 101; a disabled setting leaves back at 0 and gives 100. For example, back=3
			// enabled gives 101, and back=3 disabled gives 100.
			if (filter instanceof StatisticsOfFitFilter) {
				try {
					int type = 100;
					ForecastingProject currentProject = this.getCreator().getForecastingSession().getCurrentProject();
					ProjectPreferences prefs = currentProject.openProjectPreferences();
					ProcedureSettings settings = prefs.getProcedureSettings();
					ProcedureSetting ps = settings.getProcedureSetting("BackOption");
					int back = 0;
					if (ps.isEnabled())
						back = ((Integer)ps.getValue()).intValue();
					if (back > 0) type = 101;
					((StatisticsOfFitFilter) filter).setType(type);
				} catch (Exception ex) {
					throw new ForecastingHierarchyException(ex);
				}
			}
			
			unitFilters.addHierarchyFilterElement(filter);
		}

		if (unitFilters != null) {
			// The tree walk appends matching units to the caller's list, and the update flag is
			// passed on to it.
			try {
				((ForecastableUnitImpl) getTreeRoot()).toList(list, unitFilters, updateListOfExceptionsForUnit);
			} catch (HierarchyFilterException e) {
	      throw new ForecastingHierarchyException(
	      		"Can not filter hierarchy", 
	      		11, null, e);
			}
		}

		if (levelFilters != null) {
			// units from level filters; combined with unit filters only their intersection is kept
			ArrayList listFromLevelFilters = toListByLevelFiltersOnly(levelFilters, updateListOfExceptionsForUnit);
			
			// Only units found by both filter groups are kept. In exception-update mode, a unit that
			// is in just one of the two results has this filter's exception name removed, because it
			// does not match the whole filter.
			if (unitFilters != null) {
				// For example, if unit filters give [A, B] and level filters give [B, C], then A
				// is dropped from list. In update mode both A and C also lose this filter's
				// exception name, leaving [B].
				List toRemove = new ArrayList();
				for (Iterator listIter = list.iterator(); listIter.hasNext();) {
					Object o = listIter.next();
					if (!listFromLevelFilters.contains(o)) {
						toRemove.add(o);				
						if (updateListOfExceptionsForUnit)
							((ForecastableUnitImpl) o).removeExceptionName(hierarchyFilter.getName());
					}
				}
				for (Iterator levelListIter = listFromLevelFilters.iterator(); levelListIter.hasNext();) {
					Object o = levelListIter.next();
					if (updateListOfExceptionsForUnit && !list.contains(o)) {
						((ForecastableUnitImpl) o).removeExceptionName(hierarchyFilter.getName());
					}
				}
				// Removal waits until both loops are done, so the first loop's iterator stays
				// valid. removeAll drops every occurrence of each collected unit.
				list.removeAll(toRemove);
			} else
				list.addAll(listFromLevelFilters);
							
			
		} 
	}
	
  private ArrayList toListByLevelFiltersOnly(HierarchyFilter hierarchyFilter, 
  		boolean updateListOfExceptionsForUnit) throws ForecastingHierarchyException {
  	// Checks that every element is a LevelFilter before collecting anything, so a mixed filter
  	// fails without tagging any unit.
  	ArrayList list = new ArrayList();
  	
  	if (hierarchyFilter == null)
			throw new ForecastingHierarchyException(
					new IllegalArgumentException("HierarchyFilter null."));
  	
		ArrayList filters = hierarchyFilter.getHierarchyFilterElements();
		for (Iterator iter = filters.iterator(); iter.hasNext();) {
			HierarchyFilterElement filter = (HierarchyFilterElement) iter.next();
			if (!(filter instanceof LevelFilter))
				throw new ForecastingHierarchyException(
						new IllegalArgumentException(
								"Wrong type of filter. Only level filters permitted in this method."));
		}
  	
		for (Iterator levelIter = filters.iterator(); levelIter.hasNext();) {
			LevelFilter filter = (LevelFilter) levelIter.next();
			String levelName = filter.getLevelName();
			HierarchyLevelImpl hierarchyLevel = 
					(HierarchyLevelImpl) getHierarchyLevel(levelName);
			ForecastableUnit[] units = hierarchyLevel.getForecastableUnits();
			for (int i = 0; i < units.length; i++) {
				if (updateListOfExceptionsForUnit)
					((ForecastableUnitImpl) units[i]).addException(hierarchyFilter.getName());
				list.add(units[i]);
			}
		}
  	
		return list;
	}
  
	@Override
	public ArrayList toList(HierarchyFilter hierarchyFilter) 
			throws ForecastingHierarchyException {

		String filterName = hierarchyFilter.getName();
		// Rejects a null or empty filter name before any filtering is done.
		if (filterName == null || 
				(filterName != null && filterName.length() <= 0)) {
			throw new ForecastingHierarchyException(
					new IllegalArgumentException("Filter name missing"));
		}

		ArrayList list = new ArrayList();

		try {
			// The update flag is false, so the units' exception names are left as they were and
			// only the matching units are returned in a new list.
			toList(list, hierarchyFilter, false);
		} catch (HierarchyFilterException e) {
      throw new ForecastingHierarchyException(
      		"Can not filter hierarchy", 
      		11, null, e);
		}

		return list;
	}

	@Override
	public ArrayList toList(HierarchyFilter[] hierarchyFilters) 
			throws ForecastingHierarchyException {
		// Concatenates the results of each filter in array order without removing duplicates, so a
		// unit matched by two filters appears twice. A filter with no name stops the whole call.
		ArrayList listOfAllUnits = new ArrayList();
		for (int i = 0; i < hierarchyFilters.length; i++) {
			HierarchyFilter hierarchyFilter = hierarchyFilters[i];

			ArrayList listOfUnitsPerSingleFilter = toList(hierarchyFilter);
			if (listOfUnitsPerSingleFilter != null && 
					listOfUnitsPerSingleFilter.size() > 0) {
				listOfAllUnits.addAll(listOfUnitsPerSingleFilter);
			}
		}
		return listOfAllUnits;
	}

	@Override
	public void setTreeRoot(ForecastableUnit rootUnit)
	throws ForecastingHierarchyException {
		// The root must be a ForecastableUnitImpl. The hierarchy takes its name and description
		// from the root, and the root is pointed back at this hierarchy.
		this.rootUnit = (ForecastableUnitImpl) rootUnit;
		name = rootUnit.getFormattedName();
		description = rootUnit.getDescription();
		this.rootUnit.setCreator(this);
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Date getModificationDate() {
		return null;
	}

	@Override
	public void setModificationDate(java.util.Date modificationDate) {
	}

	@Override
	public DataSpecification getCreator() {
		return creator;
	}

	@Override
	public void setCreator(DataSpecification dataSpecification) {
		creator = dataSpecification;
	}

	@Override
	public void updateOverrides() throws ForecastingHierarchyException {

		ForecastingHierarchy hierarchy = this;
		// Delegates to the lazily created override processor, always with mode 0.
		int mode = 0;
		hierarchy.getOverrideProcessor().updateHierarchyOverrides(mode);
	}

	public void deleteOverrides(int mode) throws ForecastingHierarchyException {

		ForecastingHierarchy hierarchy = this;
		// The first argument is fixed at 0 and the caller's mode is passed second.
		hierarchy.getOverrideProcessor().deleteHierarchyOverrides(0, 
				mode);
	}

	@Override
	public HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames(String[] modelSelectionListNames) 
	throws ForecastingHierarchyException {

		// only accessible levels get a search statement
		HierarchyLevelImpl[] levels = (HierarchyLevelImpl[]) getHierarchyLevels();
		
		// The array has one slot per level. Levels that are not accessible leave their slot null,
		// and the whole array goes to the midtier together with the session key and this
		// hierarchy's by variables.
		String[] statements = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			HierarchyLevelImpl level = levels[i];
			if (level.isAccessible()) {
				statements[i] = levels[i].getStatementToSearchForMSL(modelSelectionListNames);
			}
		}

		HierarchyFilter[] filters = null;
		// statements.length equals the number of levels, so the remote call is skipped, and null
		// returned, only when there are no levels.
		if (statements.length > 0) {
			try {
				filters = services().hierarchy.getUnitKeyFilters(
						getCreator().getForecastingSession().getSessionKey(), 
						statements, 
						byVariables);
			} catch (CheckedExceptionWrapper e) {
	      throw new ForecastingHierarchyException(
	      		"Can not retrieve unit filters.", 
	      		12, null, e);
			} 
		}

		return filters;
	}


	@Override
	public HierarchyLevel[] getHierarchyLevels() throws ForecastingHierarchyException {
		//Forcing reset of hierarchy levels on Project Preferences update
		try {
			// Levels are rebuilt when missing or when project preferences were updated after the
			// last build. Each rebuild also reruns setupReconciliation and replaces
			// reconciliationOrder. Any exception, including one from the session lookup, is
			// wrapped.
			if (hierarchyLevels == null || 
					getCreator().getForecastingSession().getCurrentProject().getLastProjectPreferencesUpdated() > hierarchyLevelsTime) {
				hierarchyLevels = generateHierarchyLevels();
				hierarchyLevelsTime = System.currentTimeMillis();
			}
		} catch (Exception ex) {
			throw new ForecastingHierarchyException(ex);
		}
		return hierarchyLevels;
	}

	@Override
	public HierarchyLevel getHierarchyLevel(String byVariableName) throws ForecastingHierarchyException {

		HierarchyLevel hierarchyLevel = null;

		boolean variableNameValid = false;
		boolean specialCaseOfTop = false;
		boolean specialCaseOfLeaf = false;

		// _top and _leaf are accepted in any letter case. Any other name must match a by
		// variable's system name, ignoring case, before the level search starts.
		if (byVariableName.equalsIgnoreCase("_top")) {
			variableNameValid = true;
			specialCaseOfTop = true;
		} else if (byVariableName.equalsIgnoreCase("_leaf")) {
			variableNameValid = true;
			specialCaseOfLeaf = true;
		} else {
			// These are the by variables set on this hierarchy, not the creator's ones that the
			// levels are built from.
			ByVariable[] byVariables = getByVariables();
			if (byVariables == null || byVariables.length == 0) {
				throw new ForecastingHierarchyException("No by variables in hierarchy are defined", 
						100, null);
			} else {
				for (int i = 0; i < byVariables.length; i++) {
					String variableName = byVariables[i].getSystemName();
					if (variableName.equalsIgnoreCase(byVariableName)) {
						variableNameValid = true;
						break;
					}
				}
			}
		}

		if (!variableNameValid) {
			throw new ForecastingHierarchyException("ByVariable with name " + 
					byVariableName + " is not defined in hierarchy.", 
					121, 
					new String[] {byVariableName});
		}

		boolean foundLevel = false;
		HierarchyLevel[] hierarchyLevels = getHierarchyLevels();
		// _top matches only index 0, and only if that level reports being the top level; _leaf
		// matches only the last index. Other names match the first level whose last by variable
		// has that name. For example, with REGION, STORE and a leaf, STORE selects the [REGION,
		// STORE] level before the leaf level is reached.
		for (int i = 0; i < hierarchyLevels.length; i++) {
			HierarchyLevel level = hierarchyLevels[i];
			if (i == 0 && specialCaseOfTop) {
				if (level.isTopLevel()) {
					hierarchyLevel = level;
					foundLevel = true;
					break;
				}
			} else if (i == hierarchyLevels.length - 1 && 
					specialCaseOfLeaf) {
				if (level.isLeafLevel()) {
					hierarchyLevel = level;
					foundLevel = true;
					break;
				}
			} else {
				ByVariable[] byVariables4Level = level.getByVariables();
				if (byVariables4Level != null) {
					String nameOfLastByVariable = 
						byVariables4Level[byVariables4Level.length - 1].getSystemName(); 
					if (nameOfLastByVariable.equalsIgnoreCase(byVariableName)) {
						hierarchyLevel = level;
						foundLevel = true;
						break;
					}
				}
			}
		}
		if (!foundLevel) 
			throw new ForecastingHierarchyException(
					new IllegalStateException("No level found with last by variable name: " + byVariableName));

		return hierarchyLevel;
	}

	/**
	 * Builds the levels from top to bottom. They are a _top level with no by variables, one level
	 * per prefix of the creator's by variables, and a _leaf level with all by variables when the
	 * data specification has one. For example, REGION and STORE with a leaf give _top, [REGION],
	 * [REGION, STORE] and _leaf. Every level above the leaf uses one shared node dependent
	 * variable, while the leaf keeps the creator's own dependent variables. Reconciliation is set
	 * up on the finished array.
	 */
	private HierarchyLevelImpl[] generateHierarchyLevels() throws ForecastingHierarchyException {

		HierarchyLevelImpl[] hierarchyLevels = null;

		ByVariable[] byVariables = creator.getByVariables();

		boolean hasLeafLevel = false;

		DataSpecificationImpl dataSpecificationRmi = 
			(DataSpecificationImpl) getCreator();
		try {
			hasLeafLevel = dataSpecificationRmi.hasLeafLevel();
		} catch (DataSpecificationException dsException) {
      throw new ForecastingHierarchyException(
      		"Can not access data specification information.",
      		13,
      		null,
      		dsException);
		}

		int numberOfLevels = 0;
		// The count is the number of by variables plus one for _top, plus one more with a leaf
		// level; two by variables with a leaf give 4. Without by variables, both branches give 1
		// level, or 2 with a leaf, whatever the accumulation setting is.
		if (byVariables != null && byVariables.length > 0) {
			int extraLevel = 1;
			if (hasLeafLevel) {
				extraLevel = 2;
			}
			numberOfLevels = byVariables.length + extraLevel;
		}	else {
			if (creator.getDataSpecificationHierarchyOptions().getAccumulationEnabledWithNoByVariables()) {
				numberOfLevels = 1;
				if (hasLeafLevel) {
					numberOfLevels = 2;
				}
			} else {
				numberOfLevels = 1;
				if (hasLeafLevel) {
					numberOfLevels = 2;
				}
			}
		}

		hierarchyLevels = new HierarchyLevelImpl[numberOfLevels];

		int index = 0;
		AdjustmentVariable[] allAdjustmentVariables =
			creator.getAdjustmentVariables();

		HierarchyLevelImpl hierarchyLevel_top =
			new HierarchyLevelImpl(this);
		hierarchyLevel_top.setByVariables(null);
		DependentVariableImpl nodeDependentVariable =
			new DependentVariableImpl();
		nodeDependentVariable.setOwner(getCreator());
		DependentVariable[] dependentVariables = creator.getDependentVariables();
		// The start and end dates come from the first dependent variable, so the creator must have
		// at least one.
		nodeDependentVariable.setStartDate(dependentVariables[0].getStartDate());
		nodeDependentVariable.setEndDate(dependentVariables[0].getEndDate());
		String name = "_depend";
		// With exactly one dependent variable, the node variable takes its name and is given its
		// preparation options. The options it then holds are owned by the original's owner and are
		// associated with the node variable. With several dependent variables it is named _depend.
		if (dependentVariables.length == 1) {
			name = dependentVariables[0].getSystemName();
			nodeDependentVariable.setDataVariablePreparationOptions(
					dependentVariables[0].getDataVariablePreparationOptions());
			nodeDependentVariable.getDataVariablePreparationOptions().setOwner(
					dependentVariables[0].getOwner());
			nodeDependentVariable.getDataVariablePreparationOptions().setAssociatedDataVariable(
					nodeDependentVariable);
		}
		
		nodeDependentVariable.setSystemName(name);
		// Every adjustment variable of the creator is attached to the node variable; if any one
		// cannot be added, level generation stops.
		for (int i = 0; i < allAdjustmentVariables.length; i++) {
			try {
				nodeDependentVariable.addAdjustmentVariable(allAdjustmentVariables[i], false);
			} catch (DataVariableException dataVariableException) {
	      throw new ForecastingHierarchyException(
	      		"Can not add adjustment variable to dependent variable at higher levels of hierarchy.",
	      		14,
	      		null,
	      		dataVariableException);
			}
		}
		hierarchyLevel_top.setDependentVariables(new DependentVariable[] 
		                                                               {nodeDependentVariable});
		hierarchyLevel_top.setLibName("_top");
		hierarchyLevels[index] = hierarchyLevel_top;
		index++;

		if (byVariables != null) {
			for (int byIndex = 0; byIndex < byVariables.length; byIndex++) {
				HierarchyLevelImpl hierarchyLevelBy =
					new HierarchyLevelImpl(this);
				// The level at byIndex gets the first byIndex+1 by variables; index 1 of REGION,
				// STORE gives [REGION, STORE]. Its library name comes from that last by variable.
				ByVariable[] levelByVarialbes = new ByVariable[byIndex + 1];
				System.arraycopy(
						byVariables, 
						0, 
						levelByVarialbes, 
						0, 
						byIndex + 1);
				hierarchyLevelBy.setByVariables(levelByVarialbes);
				hierarchyLevelBy.setDependentVariables(
						new DependentVariable[] { nodeDependentVariable });
				hierarchyLevelBy.setLibName(byVariables[byIndex].getLibName());
				hierarchyLevels[index] = hierarchyLevelBy;
				index++;
			}
		}

		if (hasLeafLevel) {

			// When present, the leaf is always the last slot, numberOfLevels-1, and carries all by
			// variables.
			HierarchyLevelImpl hierarchyLevel_leaf =
				new HierarchyLevelImpl(this);
			hierarchyLevel_leaf.setByVariables(byVariables);
			hierarchyLevel_leaf.setDependentVariables(creator.getDependentVariables());
			hierarchyLevel_leaf.setLibName("_leaf");
			hierarchyLevels[index] = hierarchyLevel_leaf;
		}

		setupReconciliation(hierarchyLevels);

		return hierarchyLevels;
	}

	protected void setupReconciliation(HierarchyLevelImpl[] levels)
			throws ForecastingHierarchyException {
		// Does nothing with fewer than two levels. Reconciliation is switched off, clearing each
		// level's dataset name and statement and the order, when the ReconcileOption setting
		// exists but is disabled, or when the creator has no by variables.
		if (levels != null && levels.length > 1) {
			ProcedureSettings settings = null;
			try {
				boolean noReconciliationNeeded = false;
				ForecastingProject currentProject = getCreator().getForecastingSession().getCurrentProject();
				ProjectPreferences projectPreferences = currentProject.openProjectPreferences();
				settings = projectPreferences.getProcedureSettings();
				if (settings != null) {
					ProcedureSetting setting = settings.getProcedureSetting("ReconcileOption");
					if (setting != null && !setting.isEnabled())
						noReconciliationNeeded = true;
				}
				ByVariable[] bys = creator.getByVariables();
				if (bys == null || bys.length == 0)
					noReconciliationNeeded = true;
				if (noReconciliationNeeded) {
					for (int i = 0; i < levels.length; i++) {
						levels[i].setReconciliationDataSetName(null);
						levels[i].setReconciliationStatement(null);
					}		        
					reconciliationOrder = null;          
					return; // no reconciliation needed
				}
			} catch (Exception ex) {
				throw new ForecastingHierarchyException(ex);
			}
			int direction =
				creator.getDataSpecificationHierarchyOptions().getReconciliationDirection();
			String interval = null;
			TimeID timeID = creator.getTimeID();
			if (timeID != null) {
				try {
					// If the interval lookup fails, interval stays null and the id statement is
					// written without an interval clause.
					interval = timeID.getTimeIntervalName();
				} catch (TimeIntervalException e) {
				}
			}

			List order = new ArrayList();
			// Direction 101 reconciles bottom-up from the last level, 102 reconciles top-down from
			// level 0, and 103 works outward from a chosen by variable. Any other value, or 103
			// without a by variable, leaves an empty order array.
			switch (direction) {
			case 101:
				setupBottomUpReconciliation(levels, levels.length - 1,
						timeID, interval, order, false, settings);
				break;
			case 102:
				setupTopDownReconciliation(levels, 0, timeID, interval, order,
						false, settings);
				break;
			case 103:
				ByVariable by =
					creator.getDataSpecificationHierarchyOptions().getMiddleOutReconciliationLevel();
				if (by != null) {
					
					// level index just below the middle-out by variable

					int startIndex = 0;
					ByVariable[] bys = creator.getByVariables();
					if (bys != null) {
						for (int i = 0; i < bys.length; i++) {
							if (bys[i].compareTo(by) == 0) {
								startIndex = i + 1;
								break;
							}
						}
					}
					
					// Top-down steps are queued before bottom-up ones, so reconciliationOrder
					// lists them first.
					setupTopDownReconciliation(levels, startIndex, timeID, interval,
							order, false, settings);
					setupBottomUpReconciliation(levels, startIndex, timeID, interval,
							order, false, settings);
				}
			}

			reconciliationOrder = (HierarchyLevel[]) order
					.toArray(new HierarchyLevel[order.size()]);
		}
	}

	/**
	 * Builds the option text shared by every reconcile step. It is the procedure options for code
	 * 4, then sign=NONNEGATIVE if DoNotAllowNegativeForecast is enabled and MIXED otherwise.
	 * Allocation order 1 or 3 adds disaggregation=proportion, 2 adds difference, and any other
	 * value adds nothing. aggregate=average is used only for a single dependent variable whose
	 * aggregation option is 102; otherwise it is total. For example, the tail could read
	 * "sign=MIXED disaggregation=proportion aggregate=total".
	 */
	public String getReconcileOptions() throws ForecastingHierarchyException {
		StringBuffer sb = new StringBuffer();
		try {
			ForecastingProject p = getCreator().getForecastingSession().getCurrentProject();
			ProcedureSettings settings = p.openProjectPreferences().getProcedureSettings();
			String sign = "MIXED"; 
			String sep = " ";
			if (settings != null) {                  
				sb.append(settings.getProcedureOptions(4,sep)).append("\n");
				ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
				if (s != null && s.isEnabled())
					sign = "NONNEGATIVE";
				sb.append("     ").append("sign="+sign);
			}
			DataSpecificationHierarchyOptions dsho = getCreator().getDataSpecificationHierarchyOptions();
			if (dsho != null) {
				switch (dsho.getAllocationOrder()) {
				case 1:
				case 3:
					sb.append(sep).append("disaggregation=proportion");
					break;
				case 2:                  
					sb.append(sep).append("disaggregation=difference");
					break;
				default:
				}
			}
			DependentVariable[] vars = getCreator().getDependentVariables();
			if (vars != null && vars.length > 0) {
				if (vars.length == 1) {
					int ao = vars[0].getDataVariablePreparationOptions().getAggregationOption();
					if (ao == 102)
						sb.append(sep).append("aggregate=average");
					else 
						sb.append(sep).append("aggregate=total");
				} else {
					sb.append(sep).append("aggregate=total");
				}
			}
		} catch (Exception ex) {
			throw new ForecastingHierarchyException(ex);
		}
		return sb.toString();
	}

	public String idStatement(TimeID timeID, String interval) 
	throws DataSpecificationException {

		// The variable name comes from the timeID argument, while the null check and the format
		// come from the creator's TimeID. For example, DATE with interval MONTH and format DATE9.
		// gives "id DATE interval=MONTH format=DATE9.".
		TimeID timeid = getCreator().getTimeID();
		if (timeid == null)
			throw new DataSpecificationException("ID statement " + 
					"can not be generated because TimeID variable is missing", 
					131, null);

		StringBuffer sb = new StringBuffer("id ");
		sb.append(timeID.getSystemName().trim());
		if (interval != null) 
			sb.append(" interval=").append(interval);

		String idformat = timeid.getFormat();
		if (idformat != null && idformat.length() > 0) 
			sb.append(" ").append("format=").append(idformat);

		return sb.toString();
	}

	protected void setupTopDownReconciliation(HierarchyLevelImpl[] levels,
			int startIndex, TimeID timeID, String interval, List order,
			boolean setupReconLevel, ProcedureSettings settings)
	throws ForecastingHierarchyException {

		try {

			// When requested, the starting level's recfor, recstat and recsum are first set equal
			// to its own outputs, and that level is queued before the pairs.
			if (setupReconLevel) {
				setupReconLevelReconciliation(levels[startIndex], order, settings);
			}

			boolean first = true;
			String 	options = getReconcileOptions();

			// Pairs each level after startIndex with the level above it and skips pairs where
			// either one is not accessible. The first pair aggregates from the parent's outfor;
			// later pairs use the parent's recfor, which the previous step wrote. The statements
			// must therefore run in the order they were queued.
			for (int i = startIndex + 1; i < levels.length; i++) {
				HierarchyLevelImpl base = levels[i];
				HierarchyLevelImpl parent = levels[i - 1];
				if (base.isAccessible() && parent.isAccessible()) {
					String disdata = "outfor";
					String aggdata = (first) ? "outfor" : "recfor";
					setupReconciliationCode(base, parent, "td", aggdata, disdata, options, timeID, interval, order);
					first = false;
				}
			}

		} catch (Exception ex) {
			throw new ForecastingHierarchyException(ex);
		}

	}

	protected void setupBottomUpReconciliation(HierarchyLevelImpl[] levels,
			int startIndex, TimeID timeID, String interval, List order,
			boolean setupReconLevel, ProcedureSettings settings)
			throws ForecastingHierarchyException {
		try {

			if (setupReconLevel) {
				setupReconLevelReconciliation(levels[startIndex], order, settings);
			}

			boolean first = true;
			String 	options = getReconcileOptions();

			// Walks from startIndex up to 1, pairing each level with its parent. The first pair
			// disaggregates from the base's outfor; later pairs use the base's recfor, which the
			// previous step wrote when that level was its parent.
			for (int i = startIndex; i > 0; i--) {
				HierarchyLevelImpl base = levels[i];
				HierarchyLevelImpl parent = levels[i - 1];
				if (base.isAccessible() && parent.isAccessible()) {
					String aggdata = "outfor";
					String disdata = (first) ? "outfor" : "recfor";
					setupReconciliationCode(base, parent, "bu", aggdata, disdata, options, timeID, interval, order);
					first = false;
				}
			}

		} catch (Exception ex) {
			throw new ForecastingHierarchyException(ex);
		}

	}

	/**
	 * Generates the SAS program for one parent/base step. hpfreconcile writes recfor at the output
	 * level, which is the parent for bu and the base for td. hpfengine then recomputes recstat and
	 * recsum from that recfor, a data step corrects the fit statistics with NPARMS from outstat,
	 * and recfor, recstat and recsum are indexed.
	 */
	private void setupReconciliationCode(HierarchyLevelImpl base, HierarchyLevelImpl parent, 
			String direction, String aggdata, String disdata, String options, 
			TimeID timeID, String interval, List order) 
	throws ForecastingException {

		ByVariable[] bys = parent.getByVariables();
		ByVariable[] baseBys = base.getByVariables();
		if (baseBys == null) 
			throw new ForecastingException(new IllegalArgumentException("[Internal Error] base level has no BY variables; reconciliation setup incorrectly."));  

		ProcedureSettings settings =
		getCreator().getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings();

		boolean isBU = false;
		if (direction.equalsIgnoreCase("bu")) 
			isBU = true;

		StringBuffer baseLevelByvarList = new StringBuffer();
		StringBuffer outLevelByvarList = new StringBuffer();

		// The hpfreconcile by list is the parent's by variables plus the child's distinguishing
		// column. That column is _name_ when both levels have the same number of by variables,
		// otherwise the base's last by variable. For example, parent [REGION] and base [REGION,
		// STORE] give " REGION STORE", parent _top and base [REGION] give " REGION", and the leaf
		// below [REGION, STORE] gives " REGION STORE _name_".
		if (bys != null) {
			if (bys.length > 0) {
				for (int j = 0; j < bys.length; j++) {
					baseLevelByvarList.append(" ");
					baseLevelByvarList.append(bys[j].getSystemName().trim());
				}
				if (isBU) {
					outLevelByvarList.append(baseLevelByvarList);
				}
			}
			if (bys.length == baseBys.length) 
				baseLevelByvarList.append(" _name_");
			else 
				baseLevelByvarList.append(" ").append(baseBys[baseBys.length - 1].getSystemName());
		} else {
			baseLevelByvarList.append(" ").append(baseBys[baseBys.length - 1].getSystemName());
		}

		// For td, the output by list is the same buffer as the reconcile by list, since results
		// stay at the base. For bu it holds only the parent's by variables.
		if (!isBU) 
			outLevelByvarList = baseLevelByvarList;


		StringBuffer sb = new StringBuffer();
		HierarchyLevelImpl outLevel = null;
		if (isBU) {
			outLevel = parent;
			sb.append(SasComment.getMajor("RECONCILE " + base.getLibName() + " UP TO " + parent.getLibName()));
		} else {
			outLevel = base;
			sb.append(SasComment.getMajor("RECONCILE " + parent.getLibName() + " DOWN TO " + base.getLibName()));
		}

		String idStmt = idStatement(timeID, interval);
		StringBuffer engineIdStmt = new StringBuffer(idStmt);

		boolean isLockzeroOrWeightedEnabled = false;
		
		// If either the weighted or the lockzero setting is enabled, infeasible results go to
		// mrecfail at the parent. The engine's id statement gets the extra procedure options for
		// codes 3 and 7 appended.
		if (settings != null) {
			ProcedureSetting setting = settings.getProcedureSetting("UseWeightedForReconcile");
			if (setting.isEnabled())
				isLockzeroOrWeightedEnabled = true;
			else {
				setting = settings.getProcedureSetting("UseLockzeroForReconcile");
				if (setting.isEnabled())
					isLockzeroOrWeightedEnabled = true;
			}
			String s = settings.getProcedureOptions(3, 7);
			if (s != null && s.length() > 0)
				engineIdStmt.append(s);
		}
		
		sb.append("proc hpfreconcile");
		sb.append(" disaggdata=").append(base.getLibName()).append(".").append(disdata);
		sb.append(" aggdata=").append(parent.getLibName()).append(".").append(aggdata);
		sb.append(" outfor=").append(outLevel.getLibName()).append(".").append("recfor");
		sb.append("\n");
		sb.append("     outnodesum=").append(parent.getLibName()).append(".").append(OverrideConstants.NODESUM_DATASET_NAME);
		sb.append(" outprocinfo=").append(outLevel.getLibName()).append(".").append(OutprocinfoData.getOutprocInfoDataSetName(3));
		if (isLockzeroOrWeightedEnabled)
			sb.append(" outinfeasible=").append(parent.getLibName()).append(".").append("mrecfail");
		sb.append("\n");
		sb.append("     direction=").append(direction).append("\n");
		sb.append("    ").append(options).append("\n");

		sb.append("     clmethod=SHIFT forceconstraint;").append("\n");

		sb.append("   ").append(idStmt).append(";").append("\n");
		sb.append("   by").append(baseLevelByvarList).append(";").append("\n");
		sb.append("run;").append("\n");

		// hpfengine refits the reconciled forecasts with a fixed model repository and selection
		// list, treating PREDICT, LOWER, UPPER and STD as external. Only the first dependent
		// variable's name is used, and ACTUAL is renamed to it.
		String 	exmModelRepo  = "SASHELP.HPFDFLT";
		String 	exmMSL = "EXMSELECT";

		sb.append("* compute summary and statistics of fit for reconciled forecasts").append(";").append("\n");
		sb.append("proc hpfengine");
		DependentVariable[] vars = getCreator().getDependentVariables();
		// we assume one dependent variable only per hierarchy
		String depVar = vars[0].getSystemName();
		sb.append(" data=").append(outLevel.getLibName()).append(".").append("recfor").
		append("(rename=(ACTUAL="+depVar+"))");
		sb.append("\n");
		if(settings != null)
			sb.append("    ").append(settings.getProcedureOptions(6, " ")).append("\n");
		
		sb.append("     outstat=").append(outLevel.getLibName()).append(".").append("recstat");
		sb.append(" outsum=").append(outLevel.getLibName()).append(".").append("recsum");
		sb.append("\n");
		sb.append("     exceptions=catch task=select(noaltlist) out=_NULL_");
		sb.append("\n");
		sb.append("     errorcontrol=(severity=HIGH stage=(PROCEDURELEVEL))").append("\n");

		String 	exmrepo  = exmModelRepo;
		String 	msl = exmMSL;

		sb.append("     modelrepository=").append(exmrepo).append(" globalselection=").append(msl).append(";");
		sb.append("\n");

		sb.append("   ").append(engineIdStmt).append(" notsorted;").append("\n");
		if (outLevelByvarList.length() > 0)
			sb.append("   by").append(outLevelByvarList).append(";").append("\n");
		sb.append("   forecast ").append(depVar).append(";").append("\n");
		sb.append("   external PREDICT LOWER UPPER STD;").append("\n");
		sb.append("run;").append("\n");

		String indexName = outLevel.getIndexName("outstat");
		sb.append("* perform parameter correction on reconciled statistics of fit").append(";").append("\n");
		// Without an outstat index, recstat is rebuilt by merging outstat's NPARMS and renamed
		// region by the output by variables, dropping recstat's own NPARMS. With an index, each
		// FIT row looks up outstat by key until a FIT region is found or the key runs out. _IORC_
		// and _ERROR_ are cleared so a failed lookup does not mark the step as an error.
		if (indexName.length() == 0) {
			sb.append("data ").append(outLevel.getLibName()).append(".").append("recstat").append("(drop=_R_);").append("\n");
			sb.append("   merge ").
			append(outLevel.getLibName()).append(".").append("outstat").
			append("(in=in1 keep=NPARMS _REGION_");
			sb.append(outLevelByvarList);
			sb.append(" rename=(_REGION_=_R_))").append("\n");
			sb.append("         ").
			append(outLevel.getLibName()).append(".").append("recstat").
			append("(in=in2 drop=NPARMS);").append("\n");
			if (outLevelByvarList.length() > 0)
				sb.append("   by").append(outLevelByvarList).append(";").append("\n");
			sb.append("   if in1 = in2 & _REGION_ = 'FIT' & _R_ = 'FIT' then do;").append("\n");
			appendParameterCorrectionCode(sb, "      ");
			sb.append("   end;").append("\n");
			sb.append("run;").append("\n");
		} else {
			sb.append("data ").append(outLevel.getLibName()).append(".").append("recstat").append("(drop=_K_ _R_);").append("\n");
			sb.append("   set ").append(outLevel.getLibName()).append(".").append("recstat").append(";").append("\n");
			sb.append("   if _REGION_ = 'FIT' then do;").append("\n");
			sb.append("      _IORC_ = 0;").append("\n");
			sb.append("      _ERROR_ = 0;").append("\n");
			sb.append("      do while(1);").append("\n");
			sb.append("         set ").
			append(outLevel.getLibName()).append(".").append("outstat").
			append("(keep=NPARMS _REGION_");
			sb.append(outLevelByvarList).append("\n");
			sb.append("             rename=(NPARMS=_K_ _REGION_=_R_))").append("\n");
			sb.append("             key=").append(indexName).append(";").append("\n");
			sb.append("         if _IORC_ = %sysrc(_DSENOM) then leave;").append("\n");
			sb.append("         if _R_ = 'FIT' then do;").append("\n");
			sb.append("            NPARMS = _K_;").append("\n");
			appendParameterCorrectionCode(sb, "            ");
			sb.append("            leave;").append("\n");
			sb.append("         end;").append("\n");
			sb.append("      end;").append("\n");
			sb.append("      _IORC_ = 0;").append("\n");
			sb.append("      _ERROR_ = 0;").append("\n");
			sb.append("   end;").append("\n");
			sb.append("run;").append("\n");
		}    
		sb.append(outLevel.createIndexStatement("recfor"));
		sb.append(outLevel.createIndexStatement("recstat"));
		sb.append(outLevel.createIndexStatement("recsum"));

		// Marks recfor as the reconciled dataset of the output level. The statement is stored on
		// base and base is queued, in both directions.
		outLevel.setReconciliationDataSetName("recfor");
		if (isBU) {
			base.setReconciliationStatement(sb.toString());
			order.add(base);
		} else {
			base.setReconciliationStatement(sb.toString());
			order.add(base);
		}

	}

	// SAS statements that adjust the reconciled fit statistics for the number of parameters
	private void appendParameterCorrectionCode(StringBuffer sb, String indent) {
		// Nested blocks repeat the indent, so an indent of six spaces gives twelve on inner lines.
		// When N equals NPARMS, ADJRSQ, AADJRSQ and APC are set missing because N-NPARMS would be
		// zero. For example, N=20, NPARMS=2 and RSQUARE=0.9 give ADJRSQ = 1-(19/18)(0.1) ≈ 0.894.
		sb.append(indent).append("if (N = NPARMS) then do;").append("\n");
		sb.append(indent).append(indent).append("ADJRSQ = .;").append("\n");
		sb.append(indent).append(indent).append("AADJRSQ = .;").append("\n");
		sb.append(indent).append(indent).append("APC = .;").append("\n");
		sb.append(indent).append("end;").append("\n");
		sb.append(indent).append("else do;").append("\n");
		sb.append(indent).append(indent).append("if (missing(RSQUARE)) then do;").append("\n");
		sb.append(indent).append(indent).append(indent).append("ADJRSQ = .;").append("\n");
		sb.append(indent).append(indent).append(indent).append("AADJRSQ = .;").append("\n");
		sb.append(indent).append(indent).append("end;").append("\n");
		sb.append(indent).append(indent).append("else do;").append("\n");
		sb.append(indent).append(indent).append(indent).append("ADJRSQ = 1 - ((N-1)/(N-NPARMS))*(1-RSQUARE);").append("\n");
		sb.append(indent).append(indent).append(indent).append("AADJRSQ = 1 - ((N+NPARMS)/(N-NPARMS))*(1-RSQUARE);").append("\n");
		sb.append(indent).append(indent).append("end;").append("\n");
		sb.append(indent).append(indent).append("APC = APC * ((N+NPARMS)/(N-NPARMS));").append("\n");
		sb.append(indent).append("end;").append("\n");
		// AIC gains 2*NPARMS. AICC is set missing when N <= NPARMS+1, where its denominator
		// N-NPARMS-1 would be zero or negative.
		sb.append(indent).append("if (missing(AIC)) then AICC = .;").append("\n");
		sb.append(indent).append("else do;").append("\n");
		sb.append(indent).append(indent).append("AIC = AIC + 2 * NPARMS;").append("\n");
		sb.append(indent).append(indent).append("if (N <= NPARMS+1) then AICC=.;").append("\n");
		sb.append(indent).append(indent).append("else AICC = AIC + 2 * NPARMS * (NPARMS+1)/(N-NPARMS-1);").append("\n");
		sb.append(indent).append("end;").append("\n");
		// SBC gains NPARMS*log(N); N <= 0 gives missing, so the log is only taken of a positive N.
		sb.append(indent).append("if (missing(SBC) or N <= 0) then SBC=.;").append("\n");
		sb.append(indent).append("else SBC = SBC + NPARMS * log(N);").append("\n");
	}

	private void setupReconLevelReconciliation(HierarchyLevelImpl reconlevel, 
			List order, ProcedureSettings settings) throws ForecastingHierarchyException {
		try { 

			// Copies the level's outfor, outstat and outsum into recfor, recstat and recsum and
			// indexes them. recfor is marked as reconciled and the level is queued in order.
			StringBuffer sb = new StringBuffer();
			sb.append(SasComment.getMinor("SET RECONCILED FORECASTS EQUAL TO STATISTICAL FORECASTS AT " + reconlevel.getLibName()));
			sb.append("data ").append(reconlevel.getLibName()).append(".").append("recfor").append(";").append("\n");
			sb.append("    set ").append(reconlevel.getLibName()).append(".").append("outfor").append(";").append("\n");
			sb.append("run;").append("\n");
			sb.append("data ").append(reconlevel.getLibName()).append(".").append("recstat").append(";").append("\n");
			sb.append("    set ").append(reconlevel.getLibName()).append(".").append("outstat").append(";").append("\n");
			sb.append("run;").append("\n");
			sb.append("data ").append(reconlevel.getLibName()).append(".").append("recsum").append(";").append("\n");
			sb.append("    set ").append(reconlevel.getLibName()).append(".").append("outsum").append(";").append("\n");
			sb.append("run;").append("\n");
			sb.append(reconlevel.createIndexStatement("recfor"));
			sb.append(reconlevel.createIndexStatement("recstat"));
			sb.append(reconlevel.createIndexStatement("recsum"));
			
			reconlevel.setReconciliationDataSetName(
					"recfor");
			reconlevel.setReconciliationStatement(sb.toString());										
			order.add(reconlevel);

		} catch (Exception ex) {
			throw new ForecastingHierarchyException(ex);
		}
	}

	@Override
	public HierarchyLevel[] getReconciliationOrder() {
		// Returns the order from the last level generation without starting a new one, so it
		// reflects current preferences only after getHierarchyLevels has run.
		return reconciliationOrder;
	}

	public ByVariable[] getByVariables() throws ForecastingHierarchyException {
		return byVariables;
	}

	public void setByVariables(ByVariable[] byVariables) 
	throws ForecastingHierarchyException {
		this.byVariables = byVariables;
	}

	/**
	 * Updates exception names of all units in hierarchy.
	 * 
	 * @throws ForecastingHierarchyException
	 */
	@Override
	@Deprecated
	public void updateExceptionNames() throws ForecastingHierarchyException {
		// Clears every unit's exception names, then reruns each project filter in update mode. The
		// lists built are thrown away; only the tags left on the units matter.
		resetExceptionNamesInUnits();
		ForecastingProject currentProject = null;
		HierarchyFilter[] hierarchyFilters = null;
		try {
			currentProject = getCreator().getForecastingSession().getCurrentProject();
			hierarchyFilters = currentProject.getFilters();
		} catch (ForecastingSessionException e) {
      throw new ForecastingHierarchyException(
      		"Can not retrieve current project",
      		46,
      		null);
		} catch (ForecastingProjectException e) {
			throw new ForecastingHierarchyException(e);
		}
		for (int i = 0; i < hierarchyFilters.length; i++) {
			try {
				ArrayList list = new ArrayList();
				toList(list, hierarchyFilters[i], true);
			} catch (HierarchyFilterException filterException) {
	      throw new ForecastingHierarchyException(
	      		"Can not filter hierarchy.", 
	      		11, null, filterException);
			}
		}
	}
	
	public int updateStageOfUnits(int[] stages) throws ForecastingHierarchyException {
	  // Uses the cached flat list, building the tree first if needed. Units may neither update nor
	  // propagate the project stage. The return value is the number of units updated.
	  ArrayList listOfUnits = toList();
	  boolean letUnitUpdateProjectStage = false;
	  boolean letUnitPropagateStageToProject = false;
	  try {
	  	for (Iterator iter = listOfUnits.iterator(); iter.hasNext();) {
				ForecastableUnitImpl fUnit = (ForecastableUnitImpl) iter.next();
				fUnit.setStage(stages, letUnitUpdateProjectStage, letUnitPropagateStageToProject);
			}
	  } catch (ForecastableUnitException e) {
	  	throw new ForecastingHierarchyException(e);
	  }
	  return listOfUnits.size();
	}
	
	public void resetExceptionNamesInUnits() throws ForecastingHierarchyException {
		// Builds the tree first if it is not built yet.
		ForecastableUnit rootUnit = getTreeRoot();
		((ForecastableUnitImpl) rootUnit).resetExceptionNames();
	}
	
	@Override
	public void updateNotes() throws ForecastingHierarchyException {
		// Rebuilds the levels first if preferences changed, then lets each level update its notes.
		HierarchyLevel[] hierarchyLevels = getHierarchyLevels();
		for (int i = 0; i < hierarchyLevels.length; i++) {
			((HierarchyLevelImpl) hierarchyLevels[i]).updateNotes();
		}
	}

	@Override
	public void updateUnitPreferences() throws ForecastingHierarchyException {
		// Rebuilds the levels first if preferences changed, then lets each level update its unit
		// preferences.
		HierarchyLevel[] hierarchyLevels = getHierarchyLevels();
		for (int i = 0; i < hierarchyLevels.length; i++) {
			((HierarchyLevelImpl) hierarchyLevels[i]).updateUnitPreferences();
		}
	}

	@Override
	public OverrideProcessor getOverrideProcessor()
	throws ForecastingHierarchyException{
		// Created once per hierarchy. Caching is enabled whenever the
		// forecasting.usemidtieroverridecaching system property is set to any value, and the
		// property is read only at creation.
		if (overrideProcessor == null) {
			overrideProcessor = new OverrideProcessorImpl(this);
			if (System.getProperty("forecasting.usemidtieroverridecaching") != null)
				overrideProcessor.setOverrideCachingEnabled(true);
			else
				overrideProcessor.setOverrideCachingEnabled(false);
		}
		return overrideProcessor;
	}

	@Override
	public void resetOverrideProcessor()
	throws ForecastingHierarchyException {
		// Resets and destroys the processor, then drops it, so the next getOverrideProcessor call
		// creates a new one and reads the property again.
		if(overrideProcessor!= null){
			overrideProcessor.reset();
			overrideProcessor.destroy();
			overrideProcessor = null;
		}
	}
	/**
	 * Lets callers compare the last level build time with their own timestamps; it is 0 before the
	 * first build.
	 */
	public long getHierarchyLevelsTime() {
        return this.hierarchyLevelsTime;
    }
}
