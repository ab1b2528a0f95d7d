package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.logging.Logger;

/**
 * This is the client-side project. It forwards calls with its session to the remote delegate and
 * caches what is fetched until the preference timestamps show it is stale.
 */
public class ForecastingProjectRmi implements ForecastingProject, Serializable {

	protected static Logger logger = Logger.getLogger(ForecastingProjectRmi.class.getName());

	private RemoteSession remoteSession;
	private RemoteForecastingProjectRmi delegate;
	private DataSpecificationRmi dataSpecification;

	private ProjectPreferences projectPreferences;
	private ModelsRepository projectModelsEditableRepository;
	private ModelsRepository projectModelsCombinedRepository;
	private long lastProjectModelsRepository;

	private ModelsRepository defaultModelsRepository;
	private ModelSelectionList defaultModelSelectionList;

	private long customChecked;
	private String customModelsRepositoryName;
	private ModelsRepository customModelsRepository;

	private ProcedureSettings procSettings;
	private long lastPreferenceUpdated;
	private int stage = 0;

	private String getSeasonalityPartOfStatement() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		TimeID timeID = dataSpecification.getTimeID();
		// With no time ID the result is empty. Otherwise it starts with a blank, for example "
		// seasonality=12".
		if (timeID != null) sb.append(" seasonality=").append(timeID.getSeasonality());
		return sb.toString();
	}


	/**
	 * This only drops the cached settings; nothing here reloads them.
	 */
	public void resetProcedureSettings() {
		procSettings = null;
	}

	public ProjectPreferences openProjectPreferences() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.openProjectPreferences();");
		// Preferences are fetched once per instance. Any failure, not only a remote one, is
		// wrapped in a ForecastingProjectException.
		if (projectPreferences == null)
			try {
				projectPreferences = delegate.getProjectPreferences(remoteSession);
				// The settings received from the delegate are discarded, so the step below always
				// rebuilds them locally on first open.
				projectPreferences.setProjectProcedureSettings(null);
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
		if (projectPreferences.getProcedureSettings() == null) {
			projectPreferences.setProjectProcedureSettings(getProjectProcedureSettings());
		}
		if (projectPreferences.getDefaultProcedureSettings() == null) {
			projectPreferences.setDefaultProjectProcedureSettings(getProjectProcedureSettings(false));
		}

		return projectPreferences;
	}

	public ModelsRepository getProjectModelsEditableRepository() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsEditableRepository();");
		// A cached repository is refetched when the preferences were updated after it was loaded.
		if ((projectModelsEditableRepository == null)
				|| (lastProjectModelsRepository < lastPreferenceUpdated)) {
			try {
				projectModelsEditableRepository =
					delegate.getProjectModelsEditableRepository(
						remoteSession,
						getProjectModelsEditableRepositoryName());
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
		}

		return projectModelsEditableRepository;
	}

	public ModelsRepository getProjectModelsCombinedRepository() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsCombinedRepository();");
		if ((projectModelsCombinedRepository == null)
				|| (lastProjectModelsRepository < lastPreferenceUpdated)) {
			try {
				projectModelsCombinedRepository =
					delegate.getProjectModelsCombinedRepository(
						remoteSession,
						getProjectModelsCombinedRepositoryName());
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
		}

		return projectModelsCombinedRepository;
	}

	public ModelsRepository getDefaultModelsRepository() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelsRepository();");
		if (defaultModelsRepository == null) {
			try {
				// This name must match the one returned by getDefaultModelsRepositoryName().
				defaultModelsRepository = delegate.getDefaultModelsRepository(remoteSession, "Sashelp.Hpfdflt");
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return defaultModelsRepository;
	}

	private void refreshCustomModelsRepository() throws ForecastingProjectException {
		// The refresh runs only when the preferences changed after the last check; both sides are
		// System.currentTimeMillis() values.
		if ((customChecked < 0) || (customChecked < lastPreferenceUpdated)) {
			String name = null;
			ProjectPreferences preferences = openProjectPreferences();
			if (preferences != null) {
				name = ConversionUtility.nullFilter(preferences.getModelRepositoryName()).trim();
				// The custom name is dropped when the selection list option is off, when it names
				// the default repository in any letter case, or when it is blank after trimming. A
				// null custom repository therefore means only the default applies. The settings
				// must contain a "SelectionListOption" entry, because its result is used without a
				// null check.
				if (!preferences.getProcedureSettings().getProcedureSetting("SelectionListOption").isEnabled()
					|| name.equalsIgnoreCase("SASHELP.HPFDFLT")
					|| (name.length() == 0)) {
					name = null;
				}
			}
			// The name is compared by reference, so a new String with the same text as the cached
			// name still triggers a fresh repository fetch, while a null name always matches a
			// null cache.
			if (name != customModelsRepositoryName) {
				customModelsRepositoryName = name;
				if (name == null) {
					customModelsRepository = null;
				} else {
					try {
						customModelsRepository = delegate.getModelsRepository(remoteSession, name);
					} catch (RemoteException e) {
						throw new ForecastingProjectException(e);
					}
				}
			}
			customChecked = System.currentTimeMillis();
		}
	}

	public String getCustomModelsRepositoryName() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepositoryName;
	}

	public ModelsRepository getCustomModelsRepository() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepository;
	}

	public String getDefaultModelsRepositoryName() {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelsRepositoryName();");
		return "Sashelp.Hpfdflt";
	}

	public ModelSelectionList getDefaultModelSelectionList() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelSelectionList();");
		if (defaultModelSelectionList == null) {
			try {
				// This list name must match the one returned by
				// getDefaultModelSelectionListName().
				defaultModelSelectionList = getDefaultModelsRepository().getModelSelectionList("Best");
			} catch (ModelsRepositoryException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return defaultModelSelectionList;
	}

	public String getDefaultModelSelectionListName() {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelSelectionListName();");
		return "Best";
	}

	/**
	 * Any failure is printed and swallowed. The result is then whatever was built so far, possibly
	 * an empty string, which is why callers test the length before appending it.
	 */
	private String getSelectForecastOptions() {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
			if (settings != null) {
				String s = settings.getProcedureOptions(2, 6);
				if ((s != null) && (s.length() > 0)) {
					// The option text is appended with no separator, so its own leading blank is
					// relied on.
					sb.append(" forecastoptions").append(s).append(";\n");
				}
				StringBuffer opt = new StringBuffer();
				s = settings.getProcedureOptions(2, 12);
				if ((s != null) && (s.length() > 0)) {
					opt.append(s);
				}
				// A missing setting adds no seasontest clause. An enabled one refers to its macro
				// variable, for example " seasontest=(siglevel=&NAME)", and a disabled one writes
				// none.
				ProcedureSetting setting = settings.getProcedureSetting("SeasonalityTestOption");
				if (setting != null) {
					opt.append(" seasontest=");
					if (setting.isEnabled()) {
						opt.append("(siglevel=&").append(setting.getMacroVariableName()).append(")");
					} else {
						opt.append("none");
					}
				}
				// The diagnose statement is emitted only when there is option text or a seasontest
				// clause.
				if (opt.length() > 0) {
					sb.append(" diagnose").append(opt).append(";\n");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sb.toString();
	}

	private String getPermamentCatalogCreationStatment() throws ForecastingProjectException {
		String forecastoptions = getSelectForecastOptions();
		StringBuffer sb = new StringBuffer();
		// Create Permament Repositories
		// Initialize Project Model Repository
		sb.append(SasComment.getMinor("Initializing and emptying catalog entry for project model repository."));
		// A placeholder spec named to_remove is written so that hpfselect creates the catalog.
		// Deleting to_remove.xml afterwards leaves the catalog present but empty. The same pair is
		// repeated for each level.
		sb.append("proc hpfselect modelrepository=").append(getProjectModelsEditableRepositoryName()).append(" selectname=to_remove;\n");
		sb.append(" spec to_remove;\n");
		if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
		sb.append("run;\n");
		sb.append("proc catalog cat=").append(getProjectModelsEditableRepositoryName()).append(";\n");
		sb.append("delete to_remove.xml;\n");
		sb.append("run;\n");
		sb.append("quit;\n");
		if (hasTopLevel()) {
			// Initialize Top Level Model Repository
			sb.append(SasComment.getMinor("Initializing and emptying catalog entry for _top level model repository."));
			sb.append("proc hpfselect modelrepository=_top.").append("AutoLevModRep").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=_top.").append("AutoLevModRep").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n");
			sb.append("quit;\n");
		}
		if (hasByLevels()) {
			// Initialize BY Level Model Repository
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				sb.append(SasComment.getMinor("Initializing and emptying catalog entry for level model repository."));
				sb.append("proc hpfselect modelrepository=").append(byVariables[i].getLibName().trim()).append(".").append("AutoLevModRep").append(" selectname=to_remove;\n");
				sb.append(" spec to_remove;\n");
				if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
				sb.append("run;\n");
				sb.append("proc catalog cat=").append(byVariables[i].getLibName().trim()).append(".").append("AutoLevModRep").append(";\n");
				sb.append("delete to_remove.xml;\n");
				sb.append("run;\n");
				sb.append("quit;\n");
			}
		}

		if (hasLeafLevel()) {
			// Initialize Leaf Level Model Repository
			sb.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			sb.append("proc hpfselect modelrepository=_leaf.").append("AutoLevModRep").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=_leaf.").append("AutoLevModRep").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n");
			sb.append("quit;\n");
		}
		return sb.toString();
	}

	public String getPermamentCatalogDeclarationStatement() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		// Declare permament repositories
		sb.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));
		sb.append(SasComment.getMinor("Concatenate default hpf model repositry with the project."));
		// Catalogs are searched in the order listed: the editable project repository first, then
		// the custom one if set, and the read-only default last.
		sb.append("catname ").append(getProjectModelsCombinedRepositoryName()).append(" ( ").append(getProjectModelsEditableRepositoryName());
		String name = getCustomModelsRepositoryName();
		if (name != null) sb.append(" ").append(name).append(" ");
		sb.append(" sashelp.hpfdflt (ACCESS=READONLY)");
		sb.append(" );\n");
		if (hasTopLevel()) {
			// Each level's LevModRep puts that level's own automatic repository ahead of the
			// combined project repository.
			sb.append("catname _top.").append("LevModRep").append("( _top.").append("AutoLevModRep").append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}
		if (hasByLevels()) {
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				sb.append("catname ");
				sb.append(byVariables[i].getLibName().trim());
				sb.append(".").append("LevModRep");
				sb.append(" ( ");
				sb.append(byVariables[i].getLibName().trim());
				sb.append(".").append("AutoLevModRep");
				sb.append(" ").append(getProjectModelsCombinedRepositoryName()).append(");\n");
			}
		}
		if (hasLeafLevel()) {
			sb.append("catname _leaf.").append("LevModRep").append("( _leaf.").append("AutoLevModRep").append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}
		sb.append(SasComment.getMajor("DONE WITH CATALOG DECLARATIONS."));
		return sb.toString();
	}

	private String getTemporaryCatalogCreationAndDeclarationStatement() throws ForecastingProjectException {
		String forecastoptions = getSelectForecastOptions();
		StringBuffer sb = new StringBuffer();
		// Create Temporary Repositories
		// Initialize Catalog Entries for Temporary Displays
		sb.append(SasComment.getMinor("Initializing and emptying catalog entry for temporary level model repository."));
		if (hasTopLevel()) {
			sb.append("proc hpfselect modelrepository=work.").append("TemLevModRep").append("_top").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=work.").append("TemLevModRep").append("_top").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n").append("quit;\n");
		}
		// The array is read before hasByLevels() is checked, but it is only indexed inside the
		// guarded loops.
		ByVariable[] byVariables = dataSpecification.getByVariables();
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				sb.append(SasComment.getMinor("Initializing and emptying catalog entry for level model repository."));
				sb.append("proc hpfselect modelrepository=work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append(" selectname=to_remove;\n");
				sb.append(" spec to_remove;\n");
				if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
				sb.append("run;\n");
				sb.append("proc catalog cat=work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append(";\n");
				sb.append("delete to_remove.xml;\n");
				sb.append("run;\n");
				sb.append("quit;\n");
			}
		}
		if (hasLeafLevel()) {
			// Initialize Leaf Level Model Repository
			sb.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			sb.append("proc hpfselect modelrepository=work.").append("TemLevModRep").append("_leaf").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=work.").append("TemLevModRep").append("_leaf").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n");
			sb.append("quit;\n");
		}
		// Declare temporary mirror repositories
		sb.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));
		sb.append(SasComment.getMinor("Concatenate temporary level model repositories with automatic level repositories."));
		if (hasTopLevel()) {
			sb.append("catname work.").append("TemLevModRep").append("_top").append("( work.").append("TemLevModRep").append("_top").append(" _top.").append("LevModRep").append(" );\n");
		}
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				sb.append("catname work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append("( work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append(" ").append(byVariables[i].getLibName().trim()).append(".").append("LevModRep").append(" );\n");
			}
		}
		if (hasLeafLevel()) {
			sb.append("catname work.").append("TemLevModRep").append("_leaf").append("( work.").append("TemLevModRep").append("_leaf").append(" _leaf.").append("LevModRep").append(" );\n");
		}
		sb.append(SasComment.getMajor("DONE WITH TEMPORATY CATALOG CREATION AND DECLARATIONS."));
		return sb.toString();
	}

	public String getPrepareDataStatement(boolean batchMode, boolean createPermamentRepositories) throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		StringBuffer query = new StringBuffer();
		String librariesDeclarationWithoutCatalogs = getLibrariesDeclarationStatementWithoutCatalogs(true);

		// The library declarations go into the returned code only at stage 0. The server update
		// below always includes them.
		if (stage == 0) {
// Project Libref
			query.append(librariesDeclarationWithoutCatalogs);
		}

// Preferences
//// Declarations
		String macros = getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), false);
		query.append(macros);
//// Permaments
		if (createPermamentRepositories) {
			String permamentCatalogCreationStatement = getPermamentCatalogCreationStatment();
			query.append(permamentCatalogCreationStatement);
		}
		String permamentCatalogDelarationStatement = getPermamentCatalogDeclarationStatement();
		query.append(permamentCatalogDelarationStatement);
//// Temporaries
		String temporaryCatalogCreationAndDeclarationStatement = getTemporaryCatalogCreationAndDeclarationStatement();
		query.append(temporaryCatalogCreationAndDeclarationStatement);
		try {
			// The server receives only the macro settings and the library and catalog
			// declarations, never the creation steps or the data code. Macros come before the
			// libraries here, unlike in the returned query.
			delegate.updateLibrariesAndCatnamesDeclaration(remoteSession, macros
				+ librariesDeclarationWithoutCatalogs
				+ permamentCatalogDelarationStatement
				+ temporaryCatalogCreationAndDeclarationStatement);
		} catch (RemoteException e1) {
			throw new ForecastingProjectException("Can not update libraries declaration on the server",
				86,
				new String[] { "libraries.declaration" },
				e1);
		}

		// Data
		//// Restore _project.DATA from _dataSp.DATA_Sorted
		String sortStatement = "data _project.DATA;\n  set _dataSp.DATA_SORTED;\n run;\n";
		query.append(sortStatement);
		//// Accumulation
		String accumulationAggregationCode = getAccumulationAggregationCode(false);
		query.append(accumulationAggregationCode);
		// The generated code ends by recording stage 1.
		String stageStatement = getStageStatement(1);
		query.append(stageStatement);

		return query.toString();
	}

	protected String getAccumulationAggregationCode(boolean ignoreStages) throws ForecastingProjectException {
		StringBuffer code = new StringBuffer();
		String macro = getENDMacro("_project", "DATA");
		code.append(macro);
		String accumulationStatement = getAccumulationStatement();
		code.append(accumulationStatement);

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevelRmi[] hierarchyLevels = null;
		try {
			boolean createDirectoryStructure = false;
			forecastingHierarchy = dataSpecification.getHierarchy(createDirectoryStructure);
			hierarchyLevels = (HierarchyLevelRmi[]) (HierarchyLevelRmi[]) forecastingHierarchy.getHierarchyLevels();
			// The last hierarchy level is taken as the accumulation source. An empty level array
			// fails here with an index of -1. The cast needs the hierarchy to return a
			// HierarchyLevelRmi[] at runtime, not just its supertype.
			code.append(getIndexDataStatementForAccSource(hierarchyLevels[hierarchyLevels.length - 1]));
			code.append(getIndexDatasetsStatements(hierarchyLevels, hierarchyLevels.length - 1, hierarchyLevels.length - 1, new String[] { "data", "datasum" }));
			for (int i = 0; i < hierarchyLevels.length - 1; i++) {
				code.append(hierarchyLevels[i].getPrepareDataStatement(ignoreStages));
			}
			// Index the aggregated data sets of the upper levels
			code.append(getIndexDatasetsStatements(hierarchyLevels, 0, hierarchyLevels.length - 2, new String[] { "data", "datasum" }));
			code.append(getBackOptionResetCode(hierarchyLevels, dataSpecification.getDependentVariables()));
		} catch (ForecastingException e) {
			throw new ForecastingProjectException("Cannot create code to aggregate data across the hiearchy",
				192,
				null,
				e);
		}
		return code.toString();
	}

	private StringBuffer getBackOptionResetCode(HierarchyLevelRmi[] hierarchyLevels, DependentVariable[] dependentVariables) 
		throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		try {
			StringBuffer whereDepStmt = new StringBuffer("where=(_NAME_=");
			// At least one dependent variable is required. For SALES and UNITS this builds
			// where=(_NAME_='SALES' OR _NAME_='UNITS').
			whereDepStmt.append("'").append(dependentVariables[0].getSystemName()).append("'");
			for (int i=1; i<dependentVariables.length; i++) {
				whereDepStmt.append("\n                                     OR _NAME_='");
				whereDepStmt.append(dependentVariables[i].getSystemName()).append("'");
			}
			whereDepStmt.append(")");
			
			sb.append(SasComment.getMinor("Validate HPF_BACK setting and reset it to maximum allowable value, if necessary"));
	
			StringBuffer concatList = new StringBuffer();
			for (int i=0; i<hierarchyLevels.length; i++) {
				// Only accessible levels add a per-level minimum. Each temporary set is listed in
				// concatList so the same list can be read and then deleted below.
				if (hierarchyLevels[i].isAccessible()) {
					String outDs = hierarchyLevels[i].getLibName() + "_minNobs";
					sb.append("proc means data=").append(hierarchyLevels[i].getLibName()).append(".DATASUM(").append(whereDepStmt).append(") noprint;\n");
					sb.append("  var NOBS;\n");
					sb.append("  output out=").append(outDs).append(" min=minNobs;\n");
					sb.append("run;\n");
					concatList.append(" ").append(outDs);
				}
			}
			// The per-level minimums are stacked, and their overall minimum is kept in
			// _project.minNobs.
			sb.append("data _minNobs;\n");
			sb.append("  set").append(concatList).append(";\n");
			sb.append("run;\n");
			sb.append("proc means data=_minNobs noprint;\n");
			sb.append("  var minNobs;\n");
			sb.append("  output out=_project.minNobs min=minNobs;\n");
			sb.append("run;\n");
			sb.append("data _null_;\n");
			sb.append("  set _project.minNobs;\n");
			// HPF_BACK must stay below the smallest series length across all accessible levels.
			// For example, minNobs 12 with HPF_BACK 12 becomes 11, and minNobs 0 gives 0, never a
			// negative value.
			sb.append("  if (&HPF_BACK >= minNobs) then do;\n");
			sb.append("    maxBack = max((minNobs-1),0);\n");
			sb.append("    put 'WARNING: Reverting BACK option to ' maxBack;\n");
			sb.append("    call symput('HPF_BACK', put(maxBack,BEST.));\n");
			sb.append("  end;\n");
			sb.append("run;\n");
			// Only the work copies are removed; _project.minNobs remains.
			sb.append("proc datasets nolist nowarn library=work;\n");
			sb.append("  delete _minNobs").append(concatList).append(";\n");
			sb.append("quit;\n");
		} catch (ForecastingException e) {
			throw e;
		}

		
		return sb;
	}
	
	
}
