package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.OutprocinfoData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A project holds the session, the remote services, the persistence location, the data
 * specification and the mutable state. The filter processor is created on first use.
 */
public class ForecastingProjectImpl implements ForecastingProject, Serializable {

    private ForecastingSessionImpl forecastingSession;


    //--[midtier calls consolidated into one "service" for getting at.]--
    private final RemoteServiceArray services;

    private final String persistenceLocation;

    //--[Data Spec = hierarchy of the project]--
    private DataSpecificationImpl dataSpecification;

    //--[(lazy instantiated) Filters]--
    private FilterProcessor filterProcessor = null;

    //--[Mutable state of this object]--
    private ProjectState state;

    //--[Set when back was reset as per MINNOBS]--
    private boolean backResetToMinNobs = false;

    // Lists all selection lists that contain a model name, and optionally fills
    // units with the forecastable units that use them.
    @Override
    public String[] getSelectionListNamesAndUnitsThatUseModelNamed(String modelName, List units) throws ForecastingProjectException {
        // Returns the distinct selection list names that reference modelName. When units is not
        // null, it is replaced with the forecastable units behind those matches. Any failure,
        // including a cast, is wrapped as ForecastingProjectException.
        try {
            ArrayList queryList = new ArrayList();
            HierarchyLevel[] hierarchyLevels = this.openDataSpecification().getHierarchy().getHierarchyLevels();
            ByVariable[] byvars = null;
            for (int i = 0; i < hierarchyLevels.length; i++) {
                HierarchyLevelImpl hl = (HierarchyLevelImpl) hierarchyLevels[i];
                if (hl.isAccessible()) {
                    StringBuffer query = new StringBuffer("select ");
                    byvars = hl.getByVariables();
                    if (byvars != null) {
                        for (int j = 0; j < byvars.length; j++) {
                            query.append(byvars[j].getSystemName()).append(",");
                        }
                    }
                    query.append("_NAME_,_SELECT_ from ").append(hl.getLibName()).append(".outstatselect");
                    // quotes in the model name are doubled to keep the literal intact
                    query.append(" where _MODEL_='").append(String.valueOf(modelName).replace("'", "''")).append("'");
                    String queryStr = query.toString();
                    queryList.add(queryStr);
                    // The reject-table query has the same select list and where clause as the
                    // selection query. Only the table name differs, so both return unit key and
                    // list name pairs in the same shape.
                    queryStr = queryStr.replace("outstatselect", "outmodelreject");
                    queryList.add(queryStr);
                }
            }
            // byvars still holds the by variables of the last accessible level visited. byTypes is
            // null when no level is accessible or that level has no by variables.
            int[] byTypes = null;
            if (byvars != null) {
                byTypes = new int[byvars.length];
                for (int i = 0; i < byvars.length; i++) {
                    byTypes[i] = byvars[i].getType();
                }
            }
            ArrayList unitKeyMSLmapList = this.services.hierarchy.getUnitKeyMSLMaps(this.forecastingSession.getSessionKey(), byTypes, queryList);
            // The caller's list is emptied before filling. A unit found in both tables is added
            // once for each table.
            if (units != null) {
                units.clear();
            }
            // The results are read back in the order the queries were built: two maps per
            // accessible level, first the outstatselect rows, then the outmodelreject rows. This
            // loop must visit the same levels with the same isAccessible test as the loop above,
            // or the maps get attached to the wrong level.
            Iterator listiter = unitKeyMSLmapList.iterator();
            // A set is used so a list found at several levels, or in both tables, is returned
            // once. The order of the returned names is not defined.
            Set mslNameList = new HashSet();
            for (int i = 0; i < hierarchyLevels.length; i++) {
                HierarchyLevelImpl hl = (HierarchyLevelImpl) hierarchyLevels[i];
                if (hl.isAccessible()) {
                    // Exactly two maps are taken per accessible level. If the service returns
                    // fewer, next() throws, and that is wrapped as ForecastingProjectException
                    // below.
                    for(int j = 0; j < 2; j++) {
                        Map unitKeyMSLmap = (Map) listiter.next();
                        Iterator mapiter = unitKeyMSLmap.entrySet().iterator();
                        while(mapiter.hasNext()) {
                            Map.Entry keyval = (Map.Entry) mapiter.next();
                            if (units != null) {
                                String unitKey = (String) keyval.getKey();
                                units.add(hl.getForecastableUnit(unitKey));
                            }
                            String mslName = (String) keyval.getValue();
                            mslNameList.add(mslName);
                        }
                     }
                }
            }
            return (String[]) (String[]) mslNameList.toArray(new String[0]);
        } catch (Exception e) {
            throw new ForecastingProjectException(e);
        }
    }

    @Override
    public String[] getSelectionListNamesThatUseModelNamed(String modelName) throws ForecastingProjectException {
        // Returns an empty array when there is no data specification or hierarchy. Names are not
        // de-duplicated across levels, so a list can appear once per level.
        ArrayList mslNames = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible()) {
                            ModelsRepository mr = hl.getAutomaticModelRepository();
                            String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelsNamed(new String[] {modelName});
                            for (int j=0; j < mslNamesAtLevel.length; j++) {
                                mslNames.add(mslNamesAtLevel[j]);
                            }
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) (String[]) mslNames.toArray(new String[0]);
    }

    @Override
    public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames) throws ForecastingProjectException {
        // Same as the single-name method, but all names are passed to each level's repository in
        // one call.
        ArrayList mslNames = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible() ) {
                            ModelsRepository mr = hl.getAutomaticModelRepository();
                            String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelsNamed(modelNames);
                            for (int j=0; j < mslNamesAtLevel.length; j++) {
                                mslNames.add(mslNamesAtLevel[j]);
                            }
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) (String[]) mslNames.toArray(new String[0]);
    }


    @Override
    public FilterProcessor getFilterProcessor() throws ForecastingProjectException {
        return getFilterProcessor(false);
    }
    /* migrateClientSideFilters: convert client-side filters kept in the project state into filter definitions */
    public FilterProcessor getFilterProcessor(boolean migrateClientSideFilters) throws ForecastingProjectException {
        // The processor is created once. The migration flag only has an effect on the call that
        // creates it, and later calls ignore it.
        if (this.filterProcessor == null) {
            try {
                this.filterProcessor = new FilterProcessorImpl(this, this.state.remoteFilterProcessor, this.persistenceLocation);                    //For in-place migration of old client-side filters to filter definitions:
                if (migrateClientSideFilters && this.state.listOfFilters != null) {
                    ((FilterProcessorImpl)this.filterProcessor).migrateClientSideFilterDefinitions(this.state.listOfFilters);
                    // The old list is dropped so the migration runs only once. The project is then
                    // marked modified so the converted filters are persisted.
                    this.state.listOfFilters = null;
                    this.updateLastModifiedTime();                            //--[Mark the project as modified]--
                }
            } catch (Exception e) {
                throw new ForecastingProjectException(e);
            }
        }
        return this.filterProcessor;
    }


    @Override
    public String getOutprocInfoSummary() throws ForecastingProjectException
    {
        // An empty string is returned when there is no data specification, hierarchy or accessible
        // level.
        String info = "";
        try
        {
            if (this.dataSpecification != null)
            {
                ForecastingHierarchy hierarchy = this.dataSpecification.getHierarchy();
                if (hierarchy != null)
                {
                    HierarchyLevel[] levels = hierarchy.getHierarchyLevels();
                    if (levels != null)
                    {
                        for (int i = 0; i < levels.length; i++)
                        {
                            if (levels[i].isAccessible() )
                            {
                                HierarchyLevel level = levels[i];
                                StringBuffer sb = new StringBuffer();
                                OutprocinfoData[] outprocinfoDatasD = level.getOutprocinfoData(1);
                                if (outprocinfoDatasD != null)
                                {
                                    for (int j = 0; j < outprocinfoDatasD.length; j++)
                                        sb.append(outprocinfoDatasD[j].toString());
                                }
                                OutprocinfoData[] outprocinfoDatasE = level.getOutprocinfoData(2);
                                if (outprocinfoDatasE != null)
                                {
                                    for (int j = 0; j < outprocinfoDatasE.length; j++)
                                        sb.append(outprocinfoDatasE[j].toString());
                                }
                                info = sb.toString();
                            }
                        }
                    }
                }
            }
            return info;
        }
        catch (ForecastingHierarchyException e) {
            throw new ForecastingProjectException("Can not retrieve outprocinfo data.", 240);
        }
    }


    @Override
    public void removeCHOOSEFromMSLs() throws ForecastingProjectException {
        try {
            String projectEditableModelRepositoryName = this.getProjectModelsEditableRepositoryName();
            StringBuffer sb1 = new StringBuffer();
            String selectionCriterion = "";
            String holdout = "";
            String holdoutPCT = "";
            try {
                ProcedureSettings settings = this.openProjectPreferences().getProcedureSettings();
                ProcedureSetting selectionCriterionSetting = settings.getProcedureSetting( "CriterionOption" );
                selectionCriterion = selectionCriterionSetting.getDefaultValueAsString();
                ProcedureSetting holdoutSetting = settings.getProcedureSetting( "HoldoutOption" );
                // A disabled holdout option is passed to the macro as 0, not as its stored
                // default.
                if ( holdoutSetting.isEnabled() ) {
                    holdout = holdoutSetting.getDefaultValueAsString();
                } else {
                    holdout = "0";
                }
                ProcedureSetting holdoutPCTSetting = settings.getProcedureSetting( "HoldoutPercentOption" );
                if ( holdoutPCTSetting.isEnabled() ) {
                    holdoutPCT = holdoutPCTSetting.getDefaultValueAsString();
                } else {
                    holdoutPCT = "0";
                }
            } catch (ForecastingProjectException e) {
                throw new HierarchyLevelException(e);
            }
            // Each selection list runs as its own code block: the shared lets, then its own
            // mslName, then the holdout lets and the macro call. mslName must be defined before
            // the macro call that reads &mslName.
            sb1.append("%let repositoryName=").append(projectEditableModelRepositoryName).append(";\n");
            sb1.append("%let selectionCriterion=").append(selectionCriterion).append(";\n");
            StringBuffer sb2 = new StringBuffer();
            sb2.append("%let holdout=").append(holdout).append(";\n");
            sb2.append("%let holdoutPCT=").append(holdoutPCT).append(";\n");
            sb2.append("%HPF_removeChoose( &repositoryName, &mslName, &selectionCriterion, &holdout, &holdoutPCT);\n");
            sb2.append("run;\n");
            String[] mslNamesInProjectRepository = this.getProjectModelsEditableRepository().getModelSelectionListNames();
            for (int i = 0; i < mslNamesInProjectRepository.length; i++) {
                StringBuffer sb = new StringBuffer();
                sb.append(sb1);
                sb.append("%let mslName=").append(mslNamesInProjectRepository[i]).append(";\n");
                sb.append(sb2);
                this.executeSASCode(sb.toString());
            }
            try {
                this.getForecastingSession().addCode("");
            } catch (ForecastingSessionException e) {
                throw new ForecastingProjectException(e);
            }
            boolean updateUnits = true;
            // The stage is set only after every selection list in the editable repository has been
            // processed.
            this.setStages(new int[] {2}, updateUnits);
        } catch (ForecastingHierarchyException e){
            throw new ForecastingProjectException(e);
        }
    }

    @Override
    public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException {
        // Returns the removed analysis names from all accessible levels, concatenated in level
        // order. The result is empty when there is no data specification or hierarchy.
        ArrayList removedSA = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible()) {
                            String[] removedAtLevel = hl.deleteAllScenarioAnalyses();
                            removedSA.addAll(Arrays.asList(removedAtLevel));
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) (String[]) removedSA.toArray(new String[0]);
    }

    @Override
    public String[] deleteAllGoalSeekingAnalyses() throws ForecastingProjectException {
        ArrayList removedSA = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible()) {
                            String[] removedAtLevel = hl.deleteAllGoalSeekingAnalyses();
                            removedSA.addAll(Arrays.asList(removedAtLevel));
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) (String[]) removedSA.toArray(new String[0]);
    }
        //-[ALL NOTES STUFF]----------------------------------------------------------------------------------------------------

    @Override
    public boolean areAnyNotesPresent() throws ForecastingProjectException {
        // The libnames array keeps the length of all levels. Slots after the last accessible level
        // stay null.
        try {
            // This reads the dataSpecification field directly, unlike the other methods, which
            // call openDataSpecification.
            HierarchyLevel[] levels = this.dataSpecification.getHierarchy().getHierarchyLevels();
            String[] libnames = new String[levels.length];
            int j = 0;
            for(int i=0; i<levels.length; i++) {
                if (levels[i].isAccessible()) {
                  libnames[j++]=levels[i].getLibName();
                }
            }
            return this.services.note.notesExist(this.forecastingSession.getSessionKey(), libnames);
        } catch (Exception e) {
            throw new ForecastingProjectException(e);
        }
    }

    @Override
    public void deleteAllNotes() throws ForecastingProjectException {
        try {
            HierarchyLevel[] levels = this.openDataSpecification().getHierarchy().getHierarchyLevels();
            for(int i=0; i<levels.length; i++) {
                if (levels[i].isAccessible()) {
                  ((HierarchyLevelImpl)levels[i]).clearNotesOnAllUnits();
                }
            }
        } catch (Exception e) {
            throw new ForecastingProjectException(e);
        }
    }

    @Override
    public boolean isBackResetAsPerMinNOBS() {
        return this.backResetToMinNobs;
    }

    @Override
    public void clearBackResetAsPerMinNOBSflag() {
        this.backResetToMinNobs = false;
    }

    /**
     * Writes key.enabled for every setting in EXPORTABLE_SETTINGS. key.value is written only when
     * the internal value is not null, and importSettings turns that absence back into a null
     * value.
     */
    @Override
    public Properties exportSettings() throws ForecastingProjectException {
        Properties options = new Properties();

        try {
            ProjectPreferences prefs = openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();

            // metadata
            options.setProperty("export.format.version", "1");

            // visit procedure settings
            for (String key : EXPORTABLE_SETTINGS) {
                ProcedureSetting ps = settings.getProcedureSetting(key);
                options.setProperty(key + ".enabled", ""+ps.isEnabled());

                String val = ps.getInternalValueAsString();
                if (val != null)
                    options.setProperty(key + ".value", val);
            }
        } catch(Exception ex) {
            throw (ForecastingProjectException)ExceptionUtility.wrap(ForecastingProjectException.class, ex);
        }

        return options;
    }

    /**
     * Reads back what exportSettings writes. A missing key.value sets a null value. A missing
     * key.enabled parses as false, so an absent setting ends up disabled. For example,
     * HoldoutOption.enabled=true and HoldoutOption.value=3 give an enabled holdout of 3.
     */
    @Override
    public void importSettings(Properties opts) throws ForecastingProjectException {
        // make our own copy of the input properties
        Properties options = new Properties();
        for (Object key : opts.keySet()) {
            options.setProperty((String)key, opts.getProperty((String)key));
        }

        try {
            ProjectPreferences prefs = openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();

            // import procedure settings
            for (String settingKey : EXPORTABLE_SETTINGS) {
                // value = trim(string)
                String s = options.getProperty(settingKey + ".value");
                if (s != null)
                    s = s.trim();

                // enabled = parse_bool(string)
                Boolean b = Boolean.parseBoolean(options.getProperty(settingKey + ".enabled"));

                ProcedureSetting ps = settings.getProcedureSetting(settingKey);
                // The enabled flag is set before the value is checked. For type 1 settings it is
                // the only thing imported, and any .value is ignored.
                ps.setEnabled(b);

                // setting types: 1 boolean, 3 float, 4 integer, 5 and 6 string values
                switch (ps.getType()) {
                    case 1:
                        break;

                    case 3: {
                        if (s == null) { ps.setValue(null); break; }

                        // A value that is not a number throws NumberFormatException. That is
                        // wrapped below, and the preferences are not saved.
                        float v = Float.parseFloat(s);
                        FloatSettingConstraint c = (FloatSettingConstraint)ps.getConstraint();
                        if (c != null && !c.validate(Float.valueOf(v)))
                            throw new IllegalArgumentException(ps.getName()+" ("+v+")");

                        ps.setValue(v);
                        break;
                    }

                    case 4: {
                        if (s == null) { ps.setValue(null); break; }

                        int v = Integer.parseInt(s);
                        IntegerSettingConstraint c = (IntegerSettingConstraint)ps.getConstraint();
                        if (c != null && !c.validate(Integer.valueOf(v)))
                            throw new IllegalArgumentException(ps.getName()+" ("+v+")");

                        ps.setValue(v);
                        break;
                    }

                    case 5:
                    case 6: {
                        if (s == null) { ps.setValue(null); break; }

                        // String values are upper-cased before validation, so a lower-case entry
                        // in the file still passes the constraint.
                        s = s.toUpperCase();
                        StringSettingConstraint c = (StringSettingConstraint)ps.getConstraint();
                        if (c != null && !c.validate(s))
                            throw new IllegalArgumentException(ps.getName()+" ("+s+")");

                        ps.setValue(s);
                        break;
                    }

                    default:
                        // Any other type aborts the whole import. Settings already changed in this
                        // loop are not saved, because saveProjectPreferences runs only after the
                        // loop.
                        throw new UnsupportedOperationException(
                            "getType()="+ps.getType());
                }
            }

            // special required settings:

            ProcedureSetting holdoutSetting = settings.getProcedureSetting("HoldoutOption");
            ProcedureSetting holdoutPctSetting = settings.getProcedureSetting("HoldoutPercentOption");
            // The two holdout options are kept enabled together. If either one was imported
            // enabled, the other is turned on as well.
            if (holdoutSetting.isEnabled()) {
                holdoutPctSetting.setEnabled(true);
            } else if (holdoutPctSetting.isEnabled()) {
                holdoutSetting.setEnabled(true);
            }

            ProcedureSetting arima = settings.getProcedureSetting("UseARIMAXOption");
            ProcedureSetting esm = settings.getProcedureSetting("UseESMOption");
            ProcedureSetting ucm = settings.getProcedureSetting("UseUCMOption");
            // At least one of these must stay on. When the ARIMAX, ESM and UCM options are all
            // disabled, UseNODIAGNOSEOption is enabled.
            if (!arima.isEnabled() && !esm.isEnabled() && !ucm.isEnabled()) {
                settings.getProcedureSetting("UseNODIAGNOSEOption").setEnabled(true);
            }

            // Identify is forced off whenever ARIMAX is off, whatever the file said. These rules
            // run after the loop, so they override the imported flags.
            if (!arima.isEnabled()) {
                settings.getProcedureSetting("Identify").setEnabled(false);
            }

            prefs.setProjectProcedureSettings(settings);
            saveProjectPreferences(prefs);

        } catch (Exception ex) {
            throw (ForecastingProjectException)ExceptionUtility.wrap(ForecastingProjectException.class, ex);
        }
    }

}
