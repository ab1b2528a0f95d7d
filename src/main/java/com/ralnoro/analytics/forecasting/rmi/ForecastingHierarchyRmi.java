package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.hierarchy.filter.LevelFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.StatisticsOfFitFilter;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DependentVariableRmi;
import com.ralnoro.analytics.forecasting.rmi.overrides.OverrideProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ForecastingHierarchy on the client side and is Serializable; the remote session and
 * delegate are kept as fields and passed to the remote calls, while units, levels, the flat unit
 * list and the override processor are cached locally.
 */
public class ForecastingHierarchyRmi implements ForecastingHierarchy, Serializable {

    /**
     * Passed as setupReconLevel to both reconciliation setups; while it is false the starting
     * level gets no step copying outfor, outstat and outsum into recfor, recstat and recsum, and
     * it is not put first in the reconciliation order.
     */
    private static final boolean generateRecdatasetsAtReconLevel = false;

    /**
     * Owning data specification; by variables, dependent and adjustment variables, the time ID,
     * hierarchy options and the current project are all read through it, so it must be set before
     * the tree or levels are requested. Several methods cast it to DataSpecificationRmi.
     */
    private DataSpecification creator;

    /**
     * Built lazily by getTreeRoot and set back to null there when project preparation fails, so
     * the next call rebuilds it.
     */
    private ForecastableUnitRmi rootUnit = null;

    /**
     * Placeholder until setTreeRoot replaces it with the root unit's formatted name.
     */
    private String name;

    /**
     * Replaced by the root unit's description in setTreeRoot.
     */
    private String description;

    private Date lastModificationDate;

    /**
     * Kept in step with the remote delegate by setByVariables; getHierarchyLevel validates names
     * against this array, whereas level generation reads the creator's by variables instead.
     */
    private ByVariable[] byVariables;

    /**
     * Passed to the delegate calls and handed to the units and levels created here.
     */
    private RemoteSession remoteSession;

    /**
     * Remote counterpart that creates the remote unit, level and override processor objects and
     * receives the by variables.
     */
    private RemoteForecastingHierarchyRmi delegate;

    /**
     * Cached levels; only ever replaced as a whole by the result of generateHierarchyLevels, never
     * changed in place.
     */
    private HierarchyLevel[] hierarchyLevels;
    /**
     * Wall-clock time of the last level generation; 0 until the first one, and compared with the
     * project's last preferences update to decide on regeneration.
     */
    private long hierarchyLevelsTime;
    
    /**
     * Levels in the order their reconciliation statements were generated; null before any
     * generation and when reconciliation is switched off or there are no by variables, empty when
     * the direction matches no case.
     */
    private HierarchyLevel[] reconciliationOrder;

    /**
     * Created on the first getOverrideProcessor call and kept afterwards; resetOverrideProcessor
     * resets it without replacing it.
     */
    private OverrideProcessor overrideProcessor = null;

    /**
     * Flat list of all units, built once by toList() and returned on later calls as the same
     * object.
     */
    private ArrayList list;

    public static final boolean postAdjustReconSOFsNeedingNparms = true;

    public static final boolean setReconSOFsNeedingNparmsToMissing =  false;
    
    private static final boolean useHPFDFLT_EXMSPECS = true;
    
    private static final boolean useMeanNparmsFromOUTSTAT = true;
    
    /**
     * Only stores the session and delegate; creator, root unit and by variables stay unset until
     * setCreator, getTreeRoot and setByVariables are called.
     */
    public ForecastingHierarchyRmi(RemoteSession remoteSession, RemoteForecastingHierarchyRmi delegate) {

        super();

        this.remoteSession = remoteSession;
        this.delegate = delegate;

        this.name = "ForecastingHierarchyName";
        this.description = "Forecasting Hierarchy description";

        // The modification date comes from fixed calendar fields, not from the moment of
        // construction; set(year, month, day) leaves the hour, minute, second and millisecond of
        // the current instant in place.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2003, 9, 1);
        lastModificationDate = new Date();
        lastModificationDate.setTime(calendar.getTimeInMillis());
    }

    /**
     * Returns name of forecast hierarchy.
     * 
     * @return the name of forecasting hierarchy.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns description of forecast hierarchy.
     * 
     * @return the description of forecasting hierarchy.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the root unit of forecasting hierarchy.
     * 
     * @return the root unit of forecasting hierarchy.
     */
    public ForecastableUnit getTreeRoot() throws ForecastingHierarchyException {
        // Build, preparation and the note update all run only while rootUnit is null, so after a
        // success later calls return the cached tree directly.
        if (rootUnit == null){
            // The creator must be a DataSpecificationRmi, since only that type exposes
            // buildHierarchyOfUnits and getCurrentProject here.
            DataSpecificationRmi ds = (DataSpecificationRmi)getCreator();
            // setTreeRoot assigns rootUnit at once, renames this hierarchy after the root and
            // links the root back to this hierarchy.
            setTreeRoot(ds.buildHierarchyOfUnits());
            // Stays false on any exception, including unchecked ones, so the finally block
            // discards the half-prepared tree and the next call starts over.
            boolean prepared = false;

            // If the project has no stage yet, prepare the data and
            // move the project to the first stage.
            try {
                ForecastingProjectRmi fp = ds.getCurrentProject();
                // Procedure settings are reset on every first build, even when the project is
                // already past stage 0.
                fp.resetProcedureSettings();
                int stage = fp.getStage();
                if (stage == 0) {
                    // Preparation runs in non-batch mode and without permanent repositories; the
                    // back option is validated only after the data has been prepared, and stage 1
                    // is recorded last.
                    boolean batchMode = false;
                    boolean createPermamentRepositories = false;
                    String prepareDataStatement = fp.getPrepareDataStatement(batchMode,
                            createPermamentRepositories);
                    fp.executeSASCode(prepareDataStatement);
                    fp.validateAndResetBackOption();
                    fp.setStages(new int[]{1});
                }
                // Goes through getHierarchyLevels, so the first tree build may also generate the
                // levels and their reconciliation statements.
                updateNotes();
                prepared = true;
            } catch (ForecastingProjectException e) {
                // Only project exceptions are wrapped here; hierarchy exceptions from updateNotes
                // pass through unchanged.
                throw new ForecastingHierarchyException(e);
            } finally {
                if (!prepared) {
                    rootUnit = null;
                }
            }
        }
        return rootUnit;
    }

    /**
     * Returns hierarchy units as a list where index 0 is the 1st node in the tree.
     * @return  hierarchy units as a list where index 0 is the 1st node in the tree.
     */
    public ArrayList toList() throws ForecastingHierarchyException {

        // Built once from the tree; later calls return the same list object without walking the
        // tree again.
        if (list == null) {
            ArrayList newList = new ArrayList();
            try {
                // May trigger the full tree build and project preparation in getTreeRoot.
                ForecastableUnitRmi rt = (ForecastableUnitRmi) getTreeRoot();
                rt.toList(newList);
                // Assigned only after the walk succeeds, so a failure leaves the cache empty for a
                // retry.
                list = newList;
            } catch (ForecastableUnitException e) {
                throw new ForecastingHierarchyException("Can not get list of units", 10, null, e);
            }
        }
        return list;
    }

    /**
     * Adds to the given list the hierarchy units that meet defined filter criteria.
     * @param hierarchyFilter - definition of filter criteria. See {@link com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter}
     */
    private void toList(java.util.ArrayList list, HierarchyFilter hierarchyFilter,
            boolean updateListOfExceptionsForUnit) throws ForecastingHierarchyException, HierarchyFilterException {

        // Elements of the incoming filter are split into two new filters that copy its name,
        // description and exception flag: level filters, which select whole levels, and all other
        // elements, which the root unit applies unit by unit. With both kinds the result is their
        // intersection; with only one kind, its matches are appended to list.
        HierarchyFilter unitFilters = null;
        HierarchyFilter levelFilters = null;

        ArrayList allFilters = hierarchyFilter.getHierarchyFilterElements();
        for (Iterator iter = allFilters.iterator(); iter.hasNext();) {
            // Separate unit and level filters
            HierarchyFilterElement filter = (HierarchyFilterElement) iter.next();
            if (filter instanceof LevelFilter) {
                if (levelFilters == null) {
                    boolean isException = hierarchyFilter.isException();
                    // In exception-update mode a filter not marked as an exception is skipped: the
                    // wrapper stays null, so every element reaches this continue and the method
                    // adds nothing.
                    if (updateListOfExceptionsForUnit == true && isException == false)
                        continue;

                    String description = hierarchyFilter.getDescription();
                    String name = hierarchyFilter.getName();
                    levelFilters = new HierarchyFilter();
                    levelFilters.setException(isException);
                    levelFilters.setDescription(description);
                    levelFilters.setName(name);
                }
                levelFilters.addHierarchyFilterElement(filter);
            } else {
                if (unitFilters == null) {
                    boolean isException = hierarchyFilter.isException();
                    if (updateListOfExceptionsForUnit == true && isException == false)
                        continue;

                    String description = hierarchyFilter.getDescription();
                    String name = hierarchyFilter.getName();
                    unitFilters = new HierarchyFilter();
                    unitFilters.setException(isException);
                    unitFilters.setDescription(description);
                    unitFilters.setName(name);
                }
                // The statistics-of-fit element is retyped from the project's BackOption before
                // use: 100 by default, 101 when the setting is enabled with a value above 0. For
                // example, BackOption enabled with 3 gives 101, while a disabled BackOption gives
                // 100 whatever its value. The element object itself is changed, so the caller's
                // filter keeps the new type.
                if (filter instanceof StatisticsOfFitFilter){
                    try{
                        int type = 100;
                        ForecastingProject fp = getCreator().getForecastingSession().getCurrentProject();
                        ProjectPreferences pp = fp.openProjectPreferences();
                        ProcedureSettings ps = pp.getProcedureSettings();
                        final String backoprtionName = "BackOption";
                        ProcedureSetting backoption = ps.getProcedureSetting(backoprtionName);
                        int backOptionValue = 0;
                        if (backoption.isEnabled()){
                            backOptionValue = ((Integer)backoption.getValue()).intValue();
                        }
                        if (backOptionValue>0){
                            type = 101;
                        }
                        StatisticsOfFitFilter sof = (StatisticsOfFitFilter)filter;
                        sof.setType(type);
                    }catch(Exception ex){
                        throw new ForecastingHierarchyException(ex);
                    }
                }
                unitFilters.addHierarchyFilterElement(filter);
            }
        }

        if (unitFilters != null) {
            try {
                // The root unit walks the tree and appends units matching the unit filters,
                // receiving the update flag as well.
                ForecastableUnitRmi rt = (ForecastableUnitRmi) getTreeRoot();
                rt.toList(list, unitFilters, updateListOfExceptionsForUnit);
            } catch (HierarchyFilterException e) {
                throw new ForecastingHierarchyException("Can not filter hierarchy",
                		11, null, e);
            }
        }
        if (levelFilters != null) {
            // Each matched level contributes all of its units, and in update mode each of them
            // first receives the filter name as an exception.
            ArrayList listFromLevelFilters = toListByLevelFiltersOnly(levelFilters,
                    updateListOfExceptionsForUnit);

            if (unitFilters != null) {
                // Only units selected with unit filters that also
                // match the level filters are kept.
                List toRemove = new ArrayList();
                for (Iterator iter = list.iterator(); iter.hasNext();) {
                    Object o = iter.next();
                    // In exception-update mode, units kept by the unit filters but outside the
                    // matched levels lose the exception name, and so do level matches the unit
                    // filters did not keep, so only the intersection keeps it.
                    if (listFromLevelFilters.contains(o) == false) {
                        toRemove.add(o);
                        if (updateListOfExceptionsForUnit)
                            ((ForecastableUnitRmi)o).removeExceptionName(hierarchyFilter.getName());
                    }
                }
                // Example: unit filters keep A and B, level filters give B and C. A is removed
                // from list and, in update mode, has the exception name removed; C, tagged by
                // toListByLevelFiltersOnly, loses it in this loop; only B stays in list and keeps
                // the name.
                for (Iterator iter = listFromLevelFilters.iterator(); iter.hasNext();) {
                    Object o = iter.next();
                    if (updateListOfExceptionsForUnit && list.contains(o) == false) {
                        ((ForecastableUnitRmi)o).removeExceptionName(hierarchyFilter.getName());
                    }
                }
                // Removal happens only after both loops, so list is not changed while it is
                // iterated and the second loop still sees the unit-filter results.
                list.removeAll(toRemove);
            } else {
                // Without unit filters the level matches are appended as they are, so naming the
                // same level twice adds its units twice.
                list.addAll(listFromLevelFilters);
            }
        }
    }

    /**
     * Returns the units of every level named by the filter's elements, resolved through
     * getHierarchyLevel, so _top, _leaf or the last by variable of a level can be used as the
     * name.
     */
    private ArrayList toListByLevelFiltersOnly(HierarchyFilter hierarchyFilter,
            boolean updateListOfExceptionsForUnit) throws ForecastingHierarchyException {

        ArrayList list = new ArrayList();

        if (hierarchyFilter == null) {
            throw new ForecastingHierarchyException(new IllegalArgumentException(
                    "HierarchyFilter null."));
        }
        ArrayList filters = hierarchyFilter.getHierarchyFilterElements();
        for (Iterator iter = filters.iterator(); iter.hasNext();) {
            HierarchyFilterElement filter = (HierarchyFilterElement) iter.next();
            // Every element is checked before any unit is read or tagged, so a wrong element type
            // leaves all exception names unchanged.
            if (!(filter instanceof LevelFilter)) {
                throw new ForecastingHierarchyException(new IllegalArgumentException(
                        "Wrong type of filter. Only level filters permitted in this method."));
            }
        }
        for (Iterator iter = filters.iterator(); iter.hasNext();) {
            LevelFilter filter = (LevelFilter) iter.next();
            String levelName = filter.getLevelName();
            // An unknown level name ends the whole call with the exception from getHierarchyLevel;
            // the partial list is dropped, but exception names already added in update mode stay.
            HierarchyLevelRmi hl = (HierarchyLevelRmi) getHierarchyLevel(levelName);
            ForecastableUnit[] units = hl.getForecastableUnits();
            for (int i = 0; i < units.length; i++) {
                if (updateListOfExceptionsForUnit) {
                    ((ForecastableUnitRmi) units[i]).addException(hierarchyFilter.getName());
                }
                list.add(units[i]);
            }
        }
        return list;
    }

    /**
     * Returns hierarchy units that meet defined filter criteria.
     * @param hierarchyFilter - definition of filter criteria. See {@link com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter}
     */
    public ArrayList toList(HierarchyFilter hierarchyFilter) throws ForecastingHierarchyException {
        // A null or empty filter name is rejected before any unit is examined.
        String filterName = hierarchyFilter.getName();
        if (filterName == null || filterName.length() <= 0) {
            throw new ForecastingHierarchyException(
                    new IllegalArgumentException("Filter name missing"));
        }
        ArrayList list = new ArrayList();
        try {
            // Called with update mode off, so unit exception names are left as they are.
            toList(list, hierarchyFilter, false);
        } catch (HierarchyFilterException e) {
            throw new ForecastingHierarchyException("Can not filter hierarchy",
                    11, null, e);
        }
        return list;
    }

    /**
     * Returns hierarchy units that meet defined filter criteria.
     * @param hierarchyFilters - array of definition(s) of filter criteria. See {@link com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter}
     */
    public ArrayList toList(HierarchyFilter[] hierarchyFilters)
            throws ForecastingHierarchyException {
        // Results are concatenated in filter order without removing duplicates, so a unit matched
        // by two filters appears twice. Every filter must have a name, or the whole call fails.
        ArrayList listOfAllUnits = new ArrayList();
        for (int i = 0; i < hierarchyFilters.length; i++) {
            HierarchyFilter hierarchyFilter = hierarchyFilters[i];
            ArrayList listOfUnitsPerSingleFilter = toList(hierarchyFilter);
            if (listOfUnitsPerSingleFilter != null && listOfUnitsPerSingleFilter.size() > 0) {
                listOfAllUnits.addAll(listOfUnitsPerSingleFilter);
            }
        }
        return listOfAllUnits;
    }

    /**
     * Requires a ForecastableUnitRmi; the hierarchy takes its name and description from the root,
     * and the root gets this hierarchy as its creator. A null root fails at getFormattedName after
     * rootUnit has already been set to null.
     */
    public void setTreeRoot(ForecastableUnit root) throws ForecastingHierarchyException {
        rootUnit = (ForecastableUnitRmi) root;
        name = rootUnit.getFormattedName();
        description = rootUnit.getDescription();
        rootUnit.setCreator(this);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Date getModificationDate() {
        return null;
    }

    public void setModificationDate(Date date) {}

    public DataSpecification getCreator() {
        return creator;
    }

    public void setCreator(DataSpecification creator) {
        this.creator = creator;
    }

    /**
     * Creates the server-side counterpart of a unit through the delegate and copies the unit's by
     * variable values, dependent variable name and library name to it; the local unit then gets
     * this hierarchy's session. Any failure, unchecked ones included, is reported as one hierarchy
     * exception.
     */
    public RemoteForecastableUnitRmi createRemoteForecastableUnitRmi(
            ForecastableUnitRmi forecastableUnit) throws ForecastingHierarchyException {

        try {

            RemoteForecastableUnitRmi remote = delegate.createRemoteForecastableUnitRmi(
                    remoteSession);
            remote.setByVariableValues(remoteSession, forecastableUnit.getByVariableValues());
            remote.setDependentVariableName(remoteSession,
                    forecastableUnit.getDependentVariableName());
            remote.setLibName(remoteSession, forecastableUnit.getLibName());

            forecastableUnit.setRemoteSession(remoteSession);

            return remote;

        } catch (Exception e) {
            throw new ForecastingHierarchyException("Remote unit can not be created",
            		12, null, e);
        }
    }

    public void updateOverrides() throws ForecastingHierarchyException {
        // getOverrideProcessor builds the processor on first use, so this call may also create it
        // and fix its caching mode.
        getOverrideProcessor().updateHierarchyOverrides(0);
    }

    public void deleteOverrides(int workmode) throws ForecastingHierarchyException {
        getOverrideProcessor().deleteHierarchyOverrides(0, workmode);
    }

    public HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames(
            String[] modelSelectionListNames) throws ForecastingHierarchyException {

        HierarchyLevelRmi[] levels = (HierarchyLevelRmi[]) getHierarchyLevels();

        // One slot per level, so the statements sent to the delegate stay aligned by index with
        // the levels from getHierarchyLevels.
        String[] statements = new String[levels.length];
        for (int i = 0; i < levels.length ; i++) {
            HierarchyLevelRmi level = levels[i];
            // If level is not accessible its statement stays null
            if (level.isAccessible() == false){
                continue;
            }
            statements[i] = levels[i].getStatementToSearchForMSL(modelSelectionListNames);
        }

        HierarchyFilter[] filters = null;
        // With no levels no remote call is made and null is returned.
        if (statements.length > 0) {
            try {
                // All statements go to the delegate in one call; a remote failure is wrapped with
                // the same code used for other delegate failures.
                filters = delegate.getUnitKeyFiltersByModelSelectionListNames(remoteSession,
                        statements);
            } catch (RemoteException e) {
                throw new ForecastingHierarchyException(
                        "Can not retrieve unit filters.", 12, null, e);
            }
        }
        return filters;
    }

    public HierarchyLevel[] getHierarchyLevels() throws ForecastingHierarchyException {
    	try {
			// Levels are regenerated when none exist yet or the project's preferences were updated
			// after the last generation. Example: generated at time 1000 and preferences updated
			// at 1500, so the next call regenerates and records the current time. A null creator
			// or a session failure also ends here, wrapped as a hierarchy exception.
			if (hierarchyLevels == null || getCreator().getForecastingSession().getCurrentProject().getLastProjectPreferencesUpdated() > hierarchyLevelsTime) {
				// Regeneration builds new remote level delegates and reruns setupReconciliation,
				// so reconciliationOrder and all level statements are replaced too.
				hierarchyLevels = generateHierarchyLevels();
				// Set only after a successful generation, so a failure leaves the old levels and
				// time in place.
				hierarchyLevelsTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			throw new ForecastingHierarchyException(e);
		}
        return hierarchyLevels;
    }

    public HierarchyLevel getHierarchyLevel(String byVariableName)
            throws ForecastingHierarchyException {
        HierarchyLevel hlevel = null;
        boolean variableNameValid = false;

        boolean specialCaseOfTop = false;
        boolean specialCaseOfLeaf = false;
        // _top and _leaf, in any case, bypass the by variable check and are matched by the top or
        // leaf flag of a level instead of by name.
        if (byVariableName.equalsIgnoreCase("_top")) {
            variableNameValid = true;
            specialCaseOfTop = true;
        } else if (byVariableName.equalsIgnoreCase("_leaf")) {
            variableNameValid = true;
            specialCaseOfLeaf = true;
        } else {

            // Names are checked against the by variables set through setByVariables, ignoring
            // case; having none gives error 100 and an unknown name gives error 121 with the name
            // as parameter.
            ByVariable[] byVariables = getByVariables();
            if (byVariables == null || byVariables.length == 0) {
                throw new ForecastingHierarchyException(
                        "No by variables in hierarchy are defined",
                        100, null);
            }
            for (int i = 0; i < byVariables.length; i++) {
                String variableName = byVariables[i].getSystemName();
                if (variableName.equalsIgnoreCase(byVariableName)) {
                    variableNameValid = true;
                    break;
                }
            }
        }
        if (variableNameValid == false) {
            throw new ForecastingHierarchyException("ByVariable with name " + byVariableName
                    + " is not defined in hierarchy.", 121, 
                    new String[]{byVariableName});
        }

        // Proceed to find lastByVariableName of some level
        boolean foundLevel = false;
        // A regular name matches the first level whose last by variable has that name. Example: by
        // variables REGION and STORE give levels _top, REGION, REGION STORE and possibly a leaf
        // level also ending in STORE; STORE matches the REGION STORE level because the loop stops
        // there first.
        HierarchyLevel[] hierarchyLevels = getHierarchyLevels();
        for (int i = 0; i < hierarchyLevels.length; i++) {
            HierarchyLevel level = hierarchyLevels[i];
            // _top is accepted by flag only at index 0 and _leaf only at the last index; at other
            // indexes they are compared like regular names.
            if (i == 0 && specialCaseOfTop) {
                if (level.isTopLevel()) {
                    hlevel = level;
                    foundLevel = true;
                    break;
                }
            } else {
                if (i == hierarchyLevels.length - 1 && specialCaseOfLeaf) {
                    if (level.isLeafLevel()) {
                        hlevel = level;
                        foundLevel = true;
                        break;
                    }
                } else {
                    ByVariable[] byVariables4Level = level.getByVariables();
                    // The top level has no by variables and is skipped here.
                    if (byVariables4Level != null) {
                        String nameOfLastByVariable = byVariables4Level[byVariables4Level.length - 1]
                                .getSystemName();
                        if (nameOfLastByVariable.equalsIgnoreCase(byVariableName)) {
                            hlevel = level;
                            foundLevel = true;
                            break;
                        }
                    }
                }
            }
        }
        if (foundLevel == false) {
            throw new ForecastingHierarchyException(new IllegalStateException(
                    "No level found with last by variable name: " + byVariableName));
        }
        return hlevel;
    }

    /**
     * Builds the level array in a fixed order: _top, then one level per by variable holding the by
     * variables up to it, then the leaf level if the data specification has one. Example: by
     * variables A, B, C with a leaf level give _top, A, A B, A B C and _leaf holding A B C.
     */
    private HierarchyLevelRmi[] generateHierarchyLevels() throws ForecastingHierarchyException {
        HierarchyLevelRmi[] hierarchyLevels = null;

        // Reads the creator's by variables, not the byVariables field set through setByVariables.
        ByVariable[] byVariables = creator.getByVariables();
        boolean hasLeafLevel = false;
        DataSpecificationRmi ds = (DataSpecificationRmi)getCreator();
        try {
            hasLeafLevel = ds.hasLeafLevel();
        } catch (DataSpecificationException e) {
            throw new ForecastingHierarchyException("Can not access data specification information.", 13, null, e);
        }

        int numberOfLevels = 0;
        if (byVariables != null && (byVariables.length > 0)) {
            // With by variables there is one level per by variable plus _top, plus _leaf if
            // present; three by variables and a leaf give 3 + 2 = 5 levels.
            int extraLevel = 1;
            if (hasLeafLevel){
                extraLevel = 2;
            }
            numberOfLevels = byVariables.length + extraLevel;
        } else {
            // Only one level - deepest. No byVariables.
            if (creator.getDataSpecificationHierarchyOptions().getAccumulationEnabledWithNoByVariables()) {
                // In this case we are playing with accumulation only.

                numberOfLevels = 1;
                // Both branches give 1 level, or 2 with a leaf level, so the accumulation flag
                // does not change the count.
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

        hierarchyLevels = new HierarchyLevelRmi[numberOfLevels];

        int index = 0;

        // Every adjustment variable is attached to the shared node dependent variable used by the
        // upper levels.
        AdjustmentVariable[] allAdjustmentVariables = creator.getAdjustmentVariables();

        // TOP LEVEL (_top)
        RemoteHierarchyLevelRmi remoteHierarchyLevelRmi = null;
        try {
            // Each level gets its own remote delegate; if one cannot be created the generation
            // stops and the cached levels stay as they were.
            remoteHierarchyLevelRmi = delegate.createRemoteHierarchyLevelRmi(remoteSession);
        } catch (RemoteException e) {
            throw new ForecastingHierarchyException("Can not create delegate for hierarchy level.",
            		12, null, e);
        }
        HierarchyLevelRmi hierarchyLevel_top = new HierarchyLevelRmi(remoteHierarchyLevelRmi,
                remoteSession, this);
        hierarchyLevel_top.setByVariables(null);

        // In Top level process only one variable
        DependentVariableRmi nodeDependentVariable = new DependentVariableRmi();
        // One node dependent variable is shared by the top level and every by variable level, and
        // is owned by the creator.
        nodeDependentVariable.setOwner(getCreator());

        // If only one dependent variable exist use actual name of dependent variable
        DependentVariable[] dependentVariables = creator.getDependentVariables();
        // Start and end dates come from the first dependent variable, so at least one is required;
        // an empty array ends in an ArrayIndexOutOfBoundsException.
        nodeDependentVariable.setStartDate(dependentVariables[0].getStartDate());
        nodeDependentVariable.setEndDate(dependentVariables[0].getEndDate());

        // Otherwise use a fictional name.
        String name = "_depend";
        // With exactly one dependent variable the node variable takes its name and preparation
        // options, and those options get that variable's owner and the node variable as associated
        // variable; with more, the name is _depend and no options are set here.
        if (dependentVariables.length == 1) {
            name = dependentVariables[0].getSystemName();
            nodeDependentVariable.setDataVariablePreparationOptions(dependentVariables[0]
                    .getDataVariablePreparationOptions());
            nodeDependentVariable.getDataVariablePreparationOptions().setOwner(
                    dependentVariables[0].getOwner());
            nodeDependentVariable.getDataVariablePreparationOptions().setAssociatedDataVariable(nodeDependentVariable);
        }
        nodeDependentVariable.setSystemName(name);

        // Also, add all adjustment variables to this dependent variable as well.
        for (int i = 0; i < allAdjustmentVariables.length; i++) {
            try {
                // An adjustment variable that cannot be added stops level generation with error
                // 14.
                nodeDependentVariable.addAdjustmentVariable(allAdjustmentVariables[i], false);
            } catch (DataVariableException e1) {
                throw new ForecastingHierarchyException("Can not add adjustment variable to dependent variable at higher levels of hierarchy.",
                		14, null, e1);
            }
        }

        hierarchyLevel_top.setDependentVariables(new DependentVariable[] { nodeDependentVariable });
        // _top and _leaf serve as library names for their levels in the generated code; by
        // variable levels use their own by variable's library name.
        hierarchyLevel_top.setLibName("_top");

        hierarchyLevels[index] = hierarchyLevel_top;
        index++;

        // Start building 2nd and next levels (accordingly to by variables)
        if (byVariables != null) {

            for (int j = 0; j < byVariables.length; j++) {

                RemoteHierarchyLevelRmi remoteHierarchyLevelBy = null;
                try {
                    remoteHierarchyLevelBy = delegate.createRemoteHierarchyLevelRmi(remoteSession);
                } catch (RemoteException e) {
                    throw new ForecastingHierarchyException(
                            "Can not create delegate for hierarchy level.", 12,
                            null, e);
                }
                HierarchyLevelRmi hierarchyLevelBy = new HierarchyLevelRmi(remoteHierarchyLevelBy,
                        remoteSession, this);

                // Level j holds by variables 0 to j; for j = 1 that is the first two, and the
                // library name comes from the second.
                ByVariable[] levelByVarialbes = new ByVariable[j + 1];
                // I assumed that validation on variables are applied
                System.arraycopy(byVariables, 0, levelByVarialbes, 0, j + 1);

                hierarchyLevelBy.setByVariables(levelByVarialbes);
                hierarchyLevelBy.setDependentVariables(new DependentVariable[] { nodeDependentVariable });
                hierarchyLevelBy.setLibName(byVariables[j].getLibName());
                
                hierarchyLevels[index] = hierarchyLevelBy;
                index++;
            }
        }

        // Create leaf level if needed.
        if (hasLeafLevel) {

            RemoteHierarchyLevelRmi remoteHierarchyLevelLeaf = null;
            try {
                remoteHierarchyLevelLeaf = delegate.createRemoteHierarchyLevelRmi(remoteSession);
            } catch (RemoteException e) {
                throw new ForecastingHierarchyException("Can not create delegate for hierarchy level.",
                		12, null, e);
            }

            HierarchyLevelRmi hierarchyLevel_leaf = new HierarchyLevelRmi(remoteHierarchyLevelLeaf,
                    remoteSession, this);

            // Unlike the upper levels, the leaf level uses all by variables and the creator's own
            // dependent variables rather than the shared node variable.
            hierarchyLevel_leaf.setByVariables(byVariables);

            hierarchyLevel_leaf.setDependentVariables(creator.getDependentVariables());
            hierarchyLevel_leaf.setLibName("_leaf");

            // The leaf always fills the last slot, so index is not advanced.
            hierarchyLevels[index] = hierarchyLevel_leaf;
        }

        // Runs on every generation, replacing reconciliationOrder and the statements on these
        // levels.
        setupReconciliation(hierarchyLevels);
        
        return hierarchyLevels;
    }

    /**
     * Sets up the reconciliation statements and reconciliation order of the given levels.
     * @param levels
     * @throws ForecastingHierarchyException
     */
    protected void setupReconciliation(HierarchyLevelRmi levels[]) throws ForecastingHierarchyException {
        // Fewer than two levels means nothing to reconcile, and reconciliationOrder is left as it
        // was.
        if (levels == null || levels.length <= 1)
            return;
        
        ProcedureSettings settings = null;
        try{
            boolean noReconciliationNeeded = false;

            // Settings come from the current project's preferences and are passed down to both
            // reconciliation passes.
            ForecastingProject fp = getCreator().getForecastingSession().getCurrentProject();
            ProjectPreferences pp = fp.openProjectPreferences();
            settings = pp.getProcedureSettings();
            
            if (settings != null){
                ProcedureSetting setting = settings.getProcedureSetting("ReconcileOption");
                if (setting != null){
                    // A present but disabled ReconcileOption switches reconciliation off; a
                    // missing one leaves it on.
                    if (setting.isEnabled() == false){
                        noReconciliationNeeded = true;
                    }
                }
            }
            
            // Without by variables there is no hierarchy to reconcile.
            ByVariable[] bys = creator.getByVariables();
            if (bys == null || bys.length == 0){
                noReconciliationNeeded = true;
            }
            
            // Switching off clears the reconciliation data set name and statement on every level,
            // so none from an earlier generation remain.
            if (noReconciliationNeeded){
                for (int i = 0; i < levels.length; i++) {
                    levels[i].setReconciliationDataSetName(null);
                    levels[i].setReconciliationStatement(null);
                }
                
                reconciliationOrder = null;
                return;
            }
        }catch(Exception ex){
            throw new ForecastingHierarchyException(ex);
        }

        // 101 reconciles bottom-up from the last level, 102 top-down from _top, 103 middle-out
        // from a chosen level; any other value generates nothing and leaves an empty order.
        int direction = creator.getDataSpecificationHierarchyOptions().getReconciliationDirection();

        String interval = null;
        TimeID timeID = creator.getTimeID();
        // Without a time ID the interval stays null, and idStatement fails with error 131 once a
        // statement is generated.
        if (timeID != null){
            interval = timeID.getTimeIntervalName();
        }
        
        List order = new ArrayList();
        
        switch (direction) {
        case 101:
            setupBottomUpReconciliation(levels, levels.length - 1, timeID, interval, order, generateRecdatasetsAtReconLevel, settings);
            break;
        case 102:
            setupTopDownReconciliation(levels, 0, timeID, interval, order, generateRecdatasetsAtReconLevel, settings);
            break;
        case 103:
            
            // Middle-out example: by variables REGION, STORE with middle level REGION give
            // startIndex 1; top-down then reconciles level 2 from level 1 (and a leaf from level
            // 2), and bottom-up reconciles level 1 up to _top. A middle variable not found leaves
            // startIndex 0, so only the top-down pass generates anything; a null middle variable
            // generates nothing.
            int startIndex = 0;
            
            ByVariable by = creator.getDataSpecificationHierarchyOptions().getMiddleOutReconciliationLevel();
            if (by != null) {
                ByVariable[] bys = creator.getByVariables();
                if (bys != null) {
                    for (int i = 0; i < bys.length; i++) {
                        // Matched with compareTo, so a by variable counts as the middle level when
                        // ByVariable's ordering treats it as equal.
                        if (bys[i].compareTo(by) == 0) {
                            startIndex = i + 1;
                            break;
                        }
                    }
                }
                
                // levels[0] is _top, so the level of by variable i is at index i + 1
                setupTopDownReconciliation(levels, startIndex, timeID, interval, order, generateRecdatasetsAtReconLevel, settings);
                setupBottomUpReconciliation(levels, startIndex, timeID, interval, order, generateRecdatasetsAtReconLevel, settings);
            }
            
            break;
        }
        // The order becomes an array even when empty, so callers see null only while
        // reconciliation is switched off or before generation.
        reconciliationOrder = (HierarchyLevel[])order.toArray(new HierarchyLevel[order.size()]);
    }

    /**
     * Builds the option text placed in the reconcile statement: the procedure options for argument
     * 4 on their own line, then the sign, disaggregation and aggregation settings. Example with
     * one dependent variable, allocation order 2 and no DoNotAllowNegativeForecast: the options
     * line, then '     sign=MIXED disaggregation=difference aggregate=total' unless its
     * aggregation option is 102.
     */
    public String getReconcileOptions() throws ForecastingHierarchyException {
        StringBuffer sb = new StringBuffer();
        try {
            ForecastingProject p = getCreator().getForecastingSession().getCurrentProject();
            ProjectPreferences prefs = p.openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();
            String sign = "MIXED";
            String sep = " ";
            if (settings != null) {
                sb.append(settings.getProcedureOptions(4, sep)).append("\n");
                // validate the sign option
                ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
                // NONNEGATIVE only when DoNotAllowNegativeForecast exists and is enabled; without
                // settings no sign clause is written at all.
                if (s != null && s.isEnabled()) {
                    sign = "NONNEGATIVE";
                }
                sb.append("     ").append("sign=").append(sign);
            }
            
            DataSpecificationHierarchyOptions dsho = getCreator().getDataSpecificationHierarchyOptions();
            if (dsho != null) {
                // Allocation orders 1 and 3 both give proportion, 2 gives difference, and other
                // values add nothing.
                switch (dsho.getAllocationOrder()) {
                case 1:
                case 3:
                        sb.append(sep).append("disaggregation=proportion");
                        break;
                case 2:
                        sb.append(sep).append("disaggregation=difference");
                        break;
                default:
                    break;
                }
            }
            
            DependentVariable[] vars = getCreator().getDependentVariables();
            if (vars != null && vars.length > 0){
                // For a single dependent variable only aggregation option 102 selects average;
                // every other value gives total.
                if (vars.length == 1){
                    DependentVariable dv = vars[0];
                    int ao = dv.getDataVariablePreparationOptions().getAggregationOption();
                    if (ao == 102){
                        sb.append(sep).append("aggregate=average");
                    }else{
                        sb.append(sep).append("aggregate=total");  
                    }
                }else{
                    // Multiple dependent variables always aggregate by total.
                    sb.append(sep).append("aggregate=total");
                }
            }
        } catch (Exception ex) {
            throw new ForecastingHierarchyException(ex);
        }
        return sb.toString();
    }

    /**
     * Checks the creator's time ID but writes the name of the timeID argument and the format of
     * the creator's time ID; the callers here pass the creator's own time ID, so both agree.
     * Example: name 'DATE ' with interval month and format DATE9. gives 'id DATE interval=month
     * format=DATE9.'.
     */
    public String idStatement(TimeID timeID, String interval) throws DataSpecificationException {
        TimeID timeid = getCreator().getTimeID();
        if (timeid == null)
            throw new DataSpecificationException(
                    "ID statement can not be generated because TimeID variable is missing",
                    131, null);

        StringBuffer sb = new StringBuffer("id "); //$NON-NLS-1$
        sb.append(timeID.getSystemName().trim());
        if (interval != null) {
            sb.append(" interval=").append(interval); //$NON-NLS-1$
        }
        String idformat = timeid.getFormat();
        if (idformat != null && idformat.length() > 0) {
            sb.append(" ").append("format=").append(idformat); //$NON-NLS-1$//$NON-NLS-2$
        }
        return sb.toString();
    }

    /**
     * Walks down from startIndex, reconciling each accessible level from the one above it. The
     * first pair takes the parent's statistical forecasts (outfor); later pairs take the parent's
     * recfor written by the pair before. Example from 0 over _top, A, A B: A from _top.outfor,
     * then A B from A.recfor.
     */
    protected void setupTopDownReconciliation(HierarchyLevelRmi levels[], int startIndex, TimeID timeID, String interval, List order, boolean setupReconLevel, ProcedureSettings settings) throws ForecastingHierarchyException {
        try{
            if (setupReconLevel){
                setupReconLevelReconciliation(levels[startIndex], order, settings);
            }

            boolean first = true;

            // Computed once and shared by every pair generated in this pass.
            String options = getReconcileOptions();

            for (int i = startIndex + 1; i < levels.length; i++) {
                HierarchyLevelRmi base = levels[i];
                HierarchyLevelRmi parent = levels[i - 1];
                // A pair with an inaccessible level is skipped without resetting first, so the
                // next pair still reads its parent's recfor.
                if (base.isAccessible() && parent.isAccessible()){

                        String disdata = "outfor";
                        String aggdata = "outfor";
                        if (!first) {
                            aggdata = "recfor";
                        }
                        setupReconciliationCode(base, parent, "td", aggdata, disdata, options, timeID, interval, order);
                        first = false;
                }
            }
        }catch(Exception ex){
            throw new ForecastingHierarchyException(ex);
        }
    }

    /**
     * Walks up from startIndex to level 1, reconciling each accessible level into its parent. The
     * first pair disaggregates from the base level's outfor, later pairs from the base level's
     * recfor written by the previous pair. Example from 2 over _top, A, A B: A B into A using A
     * B.outfor, then A into _top using A.recfor.
     */
    protected void setupBottomUpReconciliation(HierarchyLevelRmi levels[], int startIndex, TimeID timeID, String interval, List order, boolean setupReconLevel, ProcedureSettings settings) throws ForecastingHierarchyException {
        try{
            if (setupReconLevel){
                setupReconLevelReconciliation(levels[startIndex], order, settings);
            }

            boolean first = true;

            String options = getReconcileOptions();

            for (int i = startIndex; i > 0; i--) {
                HierarchyLevelRmi base = levels[i];
                HierarchyLevelRmi parent = levels[i - 1];
                if (base.isAccessible() && parent.isAccessible()){
                    String aggdata = "outfor";
                    String disdata = "outfor";
                    if (!first) {
                        disdata = "recfor";
                    }

                    setupReconciliationCode(base, parent, "bu", aggdata, disdata, options, timeID, interval, order);
                    first = false;
                }
            }
        }catch(Exception ex){
            throw new ForecastingHierarchyException(ex);
        }
    }

    /**
     * Generates three steps for one base and parent pair: the reconcile procedure, an engine run
     * computing statistics of fit and summaries for the reconciled forecasts, and a data step
     * correcting those statistics for the number of model parameters; it then indexes the outputs
     * and stores the text on the base level. Results go to the parent's library for bottom-up and
     * to the base's for top-down.
     */
    private void setupReconciliationCode(HierarchyLevelRmi base, HierarchyLevelRmi parent, String direction, String aggdata, String disdata, String options, TimeID timeID, String interval, List order) throws ForecastingException{
        ByVariable[] bys = parent.getByVariables();
        ByVariable[] baseBys = base.getByVariables();
        if (baseBys == null){
            throw new ForecastingException(new IllegalArgumentException("[Internal Error] base level has no BY variables; reconciliation setup incorrectly."));
        }

        ProcedureSettings settings = getCreator().getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings();
        
        boolean isBU = false;
        if (direction.equalsIgnoreCase("bu")) { //$NON-NLS-1$
            isBU = true;
        }
        // The base by list is the parent's by variables plus either _name_, when both levels have
        // the same count, or the base's last by variable. Examples: parent REGION with base REGION
        // STORE gives ' REGION STORE'; parent REGION STORE with a leaf base gives ' REGION STORE
        // _name_'; parent _top with base REGION gives ' REGION'.
        StringBuffer baseLevelByvarList = new StringBuffer();
        StringBuffer outLevelByvarList = new StringBuffer();
        if (bys != null) {
            if (bys.length > 0) {
                for (int j = 0; j < bys.length; j++) {
                    baseLevelByvarList.append(" "); //$NON-NLS-1$
                    baseLevelByvarList.append(bys[j].getSystemName().trim());
                }

                // Bottom-up output is grouped by the parent's by variables only, so reconciling
                // into _top leaves the list empty and the engine step gets no by statement.
                if (isBU) {
                    outLevelByvarList.append(baseLevelByvarList);
                }
            }

            if (bys.length == baseBys.length) {
                baseLevelByvarList.append(" _name_"); //$NON-NLS-1$
            } else {
                baseLevelByvarList.append(" ").append(baseBys[baseBys.length - 1].getSystemName()); //$NON-NLS-1$
            }
        } else {
            baseLevelByvarList.append(" ").append(baseBys[baseBys.length - 1].getSystemName()); //$NON-NLS-1$
        }
        if (!isBU) {
            // Top-down shares the same buffer as the base list, so output is grouped exactly like
            // the input.
            outLevelByvarList = baseLevelByvarList;
        }

        StringBuffer sb = new StringBuffer();

        HierarchyLevelRmi outLevel = null;

        // outLevel receives recfor, the procedure info, recstat and recsum; the node sums always
        // go to the parent's library.
        if (isBU) {
            outLevel = parent;
            sb.append(SasComment.getMajor("RECONCILE " + base.getLibName() + " UP TO "
                    + parent.getLibName()));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else {
            outLevel = base;
            sb.append(SasComment.getMajor("RECONCILE " + parent.getLibName() + " DOWN TO "
                    + base.getLibName()));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        // Fails when the creator has no time ID, which ends the setup with the error wrapped by
        // the calling pass.
        String idStmt = idStatement(timeID, interval);

        boolean isLockzeroOrWeightedEnabled = false;
        // UseWeightedForReconcile is checked first and UseLockzeroForReconcile only when it is
        // disabled; either one adds the infeasible output. Both settings must exist whenever
        // settings is not null, since neither lookup result is checked for null.
        if (settings != null){
            ProcedureSetting setting = settings.getProcedureSetting("UseWeightedForReconcile");
            if (setting.isEnabled()){
                isLockzeroOrWeightedEnabled = true;
            }else{
                setting = settings.getProcedureSetting("UseLockzeroForReconcile");
                if (setting.isEnabled()){
                    isLockzeroOrWeightedEnabled = true;
                }}
        }

        sb.append("proc hpfreconcile"); //$NON-NLS-1$
        // Disaggregated data is read from the base library and aggregated data from the parent
        // library, with data set names chosen by the calling pass.
        sb.append(" disaggdata=").append(base.getLibName()).append(".").append(disdata); //$NON-NLS-1$//$NON-NLS-2$
        sb.append(" aggdata=").append(parent.getLibName()).append(".").append(aggdata); //$NON-NLS-1$//$NON-NLS-2$
        sb.append(" outfor=").append(outLevel.getLibName()).append(".recfor"); //$NON-NLS-1$//$NON-NLS-2$
        
        
        
        sb.append("\n");
        

        sb.append("     outnodesum=").append(parent.getLibName()).append(".").append(OverrideConstants.NODESUM_DATASET_NAME); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(" outprocinfo=").append(outLevel.getLibName()).append(".").append(OutprocinfoData.getOutprocInfoDataSetName(3)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (isLockzeroOrWeightedEnabled){
            sb.append(" outinfeasible=").append(parent.getLibName()).append(".").append("mrecfail"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        sb.append("\n");
        // direction of the reconciliation strategy selected
        sb.append("     direction=").append(direction).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        
        sb.append("    ").append(options).append("\n");

        sb.append("     clmethod=SHIFT forceconstraint;\n"); //$NON-NLS-1$
        sb.append("   ").append(idStmt).append(";\n"); //$NON-NLS-1$
        sb.append("   by").append(baseLevelByvarList).append(";\n"); //$NON-NLS-1$ 
        sb.append("run;\n"); //$NON-NLS-1$

        String exmModelRepo = "SASHELP.HPFDFLT";
        String exmMSL = "EXMSELECT";
        
        // Second step: compute statistics of fit and summary for reconciled forecasts.
        String depVar;
        
        sb.append("* compute summary and statistics of fit for reconciled forecasts;\n");
        
        // The engine step reads recfor back, renaming ACTUAL to the first dependent variable's
        // name, and treats the reconciled PREDICT, LOWER, UPPER and STD columns as external
        // forecasts, so only statistics and summaries are produced while the forecast output goes
        // to _NULL_.
        sb.append("proc hpfengine");
        DependentVariable[] vars = getCreator().getDependentVariables();
        depVar = vars[0].getSystemName();
        
        sb.append(" data=").append(outLevel.getLibName()).append(".recfor").append("(rename=(ACTUAL=").append(depVar).append("))"); //$NON-NLS-1$ //$NON-NLS-2//
        sb.append("\n");
        // 1st line - procedure options.
        if (settings != null){
            // this is one line options
            sb.append("    ").append(settings.getProcedureOptions(6, " ")).append("\n"); //$NON-NLS-1$
        }
        sb.append("     outstat=").append(outLevel.getLibName()).append(".recstat");
        sb.append(" outsum=").append(outLevel.getLibName()).append(".recsum").append("\n"); //$NON-NLS-1$
        sb.append("     exceptions=catch task=select(noaltlist) out=_NULL_").append("\n"); 

        // The model repository and selection list are fixed here rather than taken from the
        // project.
        sb.append("     modelrepository=").append(exmModelRepo).append(" globalselection=").append(exmMSL).append(";\n"); 
        sb.append("   ").append(idStmt).append(" notsorted;\n"); 
        if (outLevelByvarList.length() > 0)
            sb.append("   by").append(outLevelByvarList).append(";\n"); //$NON-NLS-1$
        
        sb.append("   forecast ").append(depVar).append(";\n");
        sb.append("   external PREDICT LOWER UPPER STD;\n");
        sb.append("run;\n");

        // An empty index name selects the merge-based correction; otherwise each FIT row looks up
        // its parameter count through the index.
        String indexName = outLevel.getIndexName("outstat");
                
        // Use the number of parameters of the currently selected model.
        sb.append("* perform parameter correction on reconciled statistics of fit;\n");
        // The merge path joins recstat with outstat by the output by list; recstat's own NPARMS is
        // dropped so the value comes from outstat, and the correction runs only on rows present in
        // both where both regions are FIT.
        if (indexName.length() == 0){
            // this code should be used if no indices exist
            sb.append("data ").append(outLevel.getLibName()).append(".recstat(drop=_R_);\n");
            sb.append("   merge ").append(outLevel.getLibName()).append(".outstat(in=in1 keep=NPARMS _REGION_");
            sb.append(outLevelByvarList);
            sb.append(" rename=(_REGION_=_R_))\n");
            sb.append("         ").append(outLevel.getLibName()).append(".recstat(in=in2 drop=NPARMS);\n");
            if (outLevelByvarList.length() > 0)
                sb.append("   by").append(outLevelByvarList).append(";\n");
            sb.append("   if in1 = in2 & _REGION_ = 'FIT' & _R_ = 'FIT' then do;\n");
            appendParameterCorrectionCode(sb, "      ");
            sb.append("   end;\n");
            sb.append("run;\n");
            
        }else{
            // this code should be used if indices exist
            sb.append("data ").append(outLevel.getLibName()).append(".recstat(drop=_K_ _R_);\n");
            // The keyed path reads outstat rows matching the current by values until a FIT row is
            // found or the lookup reports no more matches, copies NPARMS from _K_ and applies the
            // correction. _IORC_ and _ERROR_ are cleared before and after so a failed lookup does
            // not mark the row as an error.
            sb.append("   set ").append(outLevel.getLibName()).append(".recstat;\n");
            sb.append("   if _REGION_ = 'FIT' then do;\n");
            sb.append("      _IORC_ = 0;\n");
            sb.append("      _ERROR_ = 0;\n");
            sb.append("      do while(1);\n");
            sb.append("         set ").append(outLevel.getLibName()).append(".outstat(keep=NPARMS _REGION_");
            sb.append(outLevelByvarList).append("\n");
            sb.append("             rename=(NPARMS=_K_ _REGION_=_R_))\n");
            sb.append("             key=").append(indexName).append(";\n");
            sb.append("         if _IORC_ = %sysrc(_DSENOM) then leave;\n");
            sb.append("         if _R_ = 'FIT' then do;\n");
            sb.append("            NPARMS = _K_;\n");
            appendParameterCorrectionCode(sb, "            ");
            sb.append("            leave;\n");
            sb.append("         end;\n");
            sb.append("      end;\n");
            sb.append("      _IORC_ = 0;\n");
            sb.append("      _ERROR_ = 0;\n");
            sb.append("   end;\n");
            sb.append("run;\n");
        }

        // All three reconciled data sets are indexed at the output level.
        sb.append(outLevel.createIndexStatement("recfor"));
        sb.append(outLevel.createIndexStatement("recstat"));
        sb.append(outLevel.createIndexStatement("recsum"));
        
        // The output level records recfor as its reconciled data set name.
        outLevel.setReconciliationDataSetName("recfor");
        
        // Either direction stores the statement on the base level and appends the base to order,
        // so order lists base levels in generation order.
        if (isBU) {
            base.setReconciliationStatement(sb.toString());
            order.add(base);
        }else{
            base.setReconciliationStatement(sb.toString());
            order.add(base);
        }
    }

    /**
     * Writes the adjustment formulas for the parameter count. Example with N = 24, NPARMS = 3,
     * RSQUARE = 0.8: ADJRSQ = 1 - (23/21)*0.2 ≈ 0.781, AADJRSQ = 1 - (27/21)*0.2 ≈ 0.743, AIC
     * rises by 6, SBC by 3*log(24) ≈ 9.53, and APC is multiplied by 27/21.
     */
    private void appendParameterCorrectionCode(StringBuffer sb, String indentation){
        sb.append(indentation).append("ADJRSQ = 1 - ((N-1)/(N-NPARMS))*(1-RSQUARE);\n");
        sb.append(indentation).append("AADJRSQ = 1 - ((N+NPARMS)/(N-NPARMS))*(1-RSQUARE);\n");
        sb.append(indentation).append("AIC = AIC + 2 * NPARMS;\n");
        // Uses AIC after the line above has raised it, so these lines must stay in this order; for
        // the example AICC = new AIC + 2*3*4/20 = new AIC + 1.2.
        sb.append(indentation).append("AICC = AIC + 2 * NPARMS * (NPARMS+1)/(N-NPARMS-1);\n");
        sb.append(indentation).append("SBC = SBC + NPARMS * log(N);\n");
        sb.append(indentation).append("APC = APC * ((N+NPARMS)/(N-NPARMS));\n");
    }
    
    /**
     * Generates copies of outfor, outstat and outsum into recfor, recstat and recsum at the
     * starting level, indexes them, marks recfor as its reconciled data set and adds the level to
     * order ahead of the pairs generated by the same pass.
     */
    private void setupReconLevelReconciliation(HierarchyLevelRmi reconlevel, List order, ProcedureSettings settings) throws ForecastingHierarchyException{
        try{
            StringBuffer sb = new StringBuffer();
            sb.append(SasComment.getMinor("SET RECONCILED FORECASTS EQUAL TO STATISTICAL FORECASTS AT " + reconlevel.getLibName()));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sb.append("data ").append(reconlevel.getLibName()).append(".recfor;\n");
            sb.append("    set ").append(reconlevel.getLibName()).append(".outfor;\n");
            sb.append("run;\n");
            // Copy outstat and outsum
            sb.append("data ").append(reconlevel.getLibName()).append(".recstat;\n");
            sb.append("    set ").append(reconlevel.getLibName()).append(".outstat;\n");
            sb.append("run;\n");
            sb.append("data ").append(reconlevel.getLibName()).append(".recsum;\n");
            sb.append("    set ").append(reconlevel.getLibName()).append(".outsum;\n");
            sb.append("run;\n");
            
            sb.append(reconlevel.createIndexStatement("recfor"));
            sb.append(reconlevel.createIndexStatement("recstat"));
            sb.append(reconlevel.createIndexStatement("recsum"));
            
            reconlevel.setReconciliationDataSetName("recfor");
            reconlevel.setReconciliationStatement(sb.toString());
            
            order.add(reconlevel);
        }catch(Exception e){
            throw new ForecastingHierarchyException(e);
        }
    }

    /**
     * Returns the order from the last level generation; null before any generation and while
     * reconciliation is switched off.
     */
    public HierarchyLevel[] getReconciliationOrder() {
        return reconciliationOrder;
    }
    
    
    public ByVariable[] getByVariables() throws ForecastingHierarchyException {
        // Null until setByVariables is called, and then getHierarchyLevel rejects every name other
        // than _top and _leaf.
        return byVariables;
    }

    public void setByVariables(ByVariable[] byVariables) throws ForecastingHierarchyException {
        try {
            // The delegate is updated first and the local field only after it succeeds, so a
            // remote failure leaves the local field unchanged. Cached levels are not regenerated
            // here.
            delegate.setByVariables(remoteSession, byVariables);
        } catch (RemoteException e) {
            throw new ForecastingHierarchyException("Can not set by variables on the remote delegate.",
            		15, null, e);
        }
        this.byVariables = byVariables;
    }

    public void updateExceptionNames() throws ForecastingHierarchyException {
        // Clears all units' exception names through the tree root, which may first build the tree,
        // then reapplies every project filter in exception-update mode; only filters marked as
        // exceptions tag units, and the unit lists are discarded.
        resetExceptionNamesInUnits();
        ForecastingProject opfs = null;
        HierarchyFilter[] hierarchyFilters = null;
        try {
            opfs = getCreator().getForecastingSession().getCurrentProject();
            hierarchyFilters = opfs.getFilters();
        } catch (ForecastingSessionException e) {
            // A session failure becomes error 46 without the original exception as cause.
            throw new ForecastingHierarchyException(
                    "Can not retrieve current project",
                    46, null);
        } catch (ForecastingProjectException e) {
            throw new ForecastingHierarchyException(e);
        }

        for (int i = 0; i < hierarchyFilters.length; i++) {
            // Invoke method which will just update
            // names of EXCEPTIONS.
            ArrayList list = new ArrayList();
            try {
                toList(list, hierarchyFilters[i], true);
            } catch (HierarchyFilterException e) {
                throw new ForecastingHierarchyException(
                        "Can not filter hierarchy.", 11, null, e);
            }
        }
    }

    public int updateStageOfUnits(int[] stages) throws ForecastingHierarchyException {
        // Uses the cached flat list, so every unit in the tree gets the stages.
        ArrayList listOfUnits = toList();
        // Units must not update or propagate the project stage.
        boolean letUnitUpdateProjectStage = false;
        boolean letUnitPropagateStageToProject = false;

        try {
            for (Iterator iter = listOfUnits.iterator(); iter.hasNext();) {
                ForecastableUnitRmi fUnit = (ForecastableUnitRmi) iter.next();
                // The first failing unit stops the loop; units before it keep their new stages.
                fUnit.setStage(stages, letUnitUpdateProjectStage, letUnitPropagateStageToProject);
            }
        } catch (ForecastableUnitException e) {
            throw new ForecastingHierarchyException(e);
        }
        // Returns the size of the list, that is every unit visited.
        return listOfUnits.size();

    }

    /**
     * May build and prepare the tree first through getTreeRoot.
     */
    public void resetExceptionNamesInUnits() throws ForecastingHierarchyException {
        ((ForecastableUnitRmi) getTreeRoot()).resetExceptionNames();
    }

    public void updateNotes() throws ForecastingHierarchyException {
        // Goes through getHierarchyLevels, so stale levels are regenerated before their notes are
        // updated.
        HierarchyLevel[] hierarchyLevels = getHierarchyLevels();
        for (int i = 0; i < hierarchyLevels.length; i++) {
            ((HierarchyLevelRmi) hierarchyLevels[i]).updateNotes();
        }
    }

    public void updateUnitPreferences() throws ForecastingHierarchyException {
        // The same level refresh as in updateNotes happens before each level's unit preferences
        // are updated.
        HierarchyLevel[] hierarchyLevels = getHierarchyLevels();
        for (int i = 0; i < hierarchyLevels.length; i++) {
            ((HierarchyLevelRmi) hierarchyLevels[i]).updateUnitPreferences();
        }
    }

    public OverrideProcessor getOverrideProcessor() throws ForecastingHierarchyException {
        // Caching is decided once, when the processor is created: on if the system property exists
        // with any value, even empty; changing the property later has no effect on this instance.
        if (overrideProcessor == null) {
            overrideProcessor = new OverrideProcessorRmi(this, remoteSession);
            if (System.getProperty("com.ralnoro.analytics.forecasting.usemidtieroverridecaching") != null){
                overrideProcessor.setOverrideCachingEnabled(true);
            }else{
                overrideProcessor.setOverrideCachingEnabled(false);
            }
        }
        return overrideProcessor;
    }

    public void resetOverrideProcessor() throws ForecastingHierarchyException {
        // Resets an existing processor but keeps the instance; does nothing before the first
        // getOverrideProcessor call.
        if (overrideProcessor != null){
            overrideProcessor.reset();
        }
    }

    public RemoteOverrideProcessorRmi createRemoteOverrideProcessorRmi()
            throws ForecastingHierarchyException {
        RemoteOverrideProcessorRmi remoteOverrideProcessor = null;
        try {
            // Unlike the other delegate calls, this one passes no session.
            remoteOverrideProcessor = delegate.createRemoteOverrideProcessorRmi();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ForecastingHierarchyException(
                    "Cannot create remote delegate for override processor.",
                    12,
                    null, e);
        }
        return remoteOverrideProcessor;
    }

	/**
	 * Time of the last level generation, 0 before the first.
	 */
	public long getHierarchyLevelsTime() {
		return hierarchyLevelsTime;
	}
}
