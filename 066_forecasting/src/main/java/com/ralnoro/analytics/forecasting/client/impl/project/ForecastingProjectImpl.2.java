package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.models.repository.ModelsRepositoryImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.io.Serializable;

/**
 * Holds lazily loaded preferences and model repositories; cached repositories are refreshed by
 * comparing timestamps against lastPreferenceUpdated.
 */
public class ForecastingProjectImpl implements ForecastingProject, Serializable {

	private ForecastingSessionImpl forecastingSession;
	private final RemoteServiceArray services;

	private final String persistenceLocation; // Location of the project
												// representation on the server
	private DataSpecificationImpl dataSpecification;

	private ProjectPreferences projectPreferences; // Project specific
													// information
	private ModelsRepository projectModelsEditableRepository; // The models
																// repository
																// linked to
																// this current
																// instance for
																// the editable
																// repository
	private ModelsRepository projectModelsCombinedRepository; // The models
																// repository
																// linked to
																// this current
																// instance for
																// the combined
																// repository
	private long lastProjectModelsRepository; // the preference last update
												// when models repositories
												// were computed.
	private ModelsRepository defaultModelsRepository; // The default models
														// repository,
														// sashelp.hpfdflt
	private ModelSelectionList defaultModelSelectionList; // The "Best" model
															// selection list
															// of the default
															// models repository
	private long customChecked;
	private String customModelsRepositoryName;
	private ModelsRepository customModelsRepository;
	private ProcedureSettings procSettings;

	private long lastPreferenceUpdated; // time of last update of any
										// preferences, used to determine whether
										// repositories of this impl need to be
										// refreshed.

	private ProjectState state;

	private String getTimeIDPartOfStatement() throws ForecastingProjectException {
		StringBuffer timeIDpart = new StringBuffer();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID != null) {
			String timeIntervalName;
			try {
				timeIntervalName = timeID.getTimeIntervalName();
			} catch (TimeIntervalException e) {
				throw new ForecastingProjectException(e);
			}
			// Every check ends in error code 301: no TimeID, an empty interval name, or a missing
			// format. Only a complete ID statement ends with ";\n".
			if (!"".equals(timeIntervalName)) {
				timeIDpart.append("id ");
				timeIDpart.append(timeID.getSystemName().trim()).append(" ");
				timeIDpart.append("interval=").append(timeIntervalName);
				String format = timeID.getFormat();
				if (format != null && format.length() > 0) {
					timeIDpart.append(" format=").append(format);
					// The accumulation option is stored as a constant and converted to its
					// statement text; an unknown constant becomes a project exception.
					int accConstant = timeID.getDataVariablePreparationOptions().getAccumulationOption();
					String accOption;
					try {
						accOption = DataVariablePreparationOptions.getOptionAsString(accConstant);
					} catch (DataSpecificationException e) {
						throw new ForecastingProjectException(e);
					}
					timeIDpart.append(" acc=").append(accOption).append(" notsorted");
					// Append the project's additional ID statement options, if any.
					try {
						// Options come from the session's current project, not necessarily from
						// this instance, and are appended right after "notsorted" with nothing
						// added in between.
						ProcedureSettings settings = dataSpecification.getForecastingSession().getCurrentProject()
								.openProjectPreferences().getProcedureSettings();
						if (settings != null) {
							String options = settings.getProcedureOptions(0, 7);
							if (options != null && options.length() > 0) {
								timeIDpart.append(options);
							}
						}
					} catch (Exception ex) {
						throw new ForecastingProjectException(ex);
					}
					timeIDpart.append(";\n");
					return timeIDpart.toString();
				}
				throw new ForecastingProjectException("Forecast can not be generated because time id format is missing",
						301);
			}
			throw new ForecastingProjectException("Forecast can not be generated because time interval is missing", 301);
		}
		throw new ForecastingProjectException("Forecast can not be generated because TimeID variable is missing", 301);
	}

	private String getSeasonalityPartOfStatement() throws ForecastingProjectException {
		StringBuffer seasonality = new StringBuffer();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID != null) {
			// Empty string when no TimeID, otherwise " seasonality=" and the value, with the
			// leading space for appending.
			seasonality.append(" seasonality=").append(timeID.getSeasonality());
		}
		return seasonality.toString();
	}

	public void resetProcedureSettings() {
		procSettings = null;
	}

	@Override
	public ProjectPreferences openProjectPreferences() throws ForecastingProjectException {
		if (projectPreferences == null) {
			try {
				projectPreferences = services.projectSettings.loadProjectPreferences(forecastingSession.getSessionKey(),
						persistenceLocation);
				// Freshly loaded preferences drop their procedure settings so they are rebuilt
				// below from this project.
				projectPreferences.setProjectProcedureSettings(null);
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
		}
		if (projectPreferences.getProcedureSettings() == null) {
			projectPreferences.setProjectProcedureSettings(getProjectProcedureSettings());
		}
		if (projectPreferences.getDefaultProcedureSettings() == null) {
			// Default settings are filled once for scope 1 when the loaded preferences carry none.
			projectPreferences.setDefaultProjectProcedureSettings(ProcedureSettings.getDefaultSettingsForScope(1));
		}
		return projectPreferences;
	}

	@Override
	public ModelsRepository getProjectModelsEditableRepository() throws ForecastingProjectException {
		// Reloaded when nothing is cached or when preferences changed after the recorded
		// repository time; the same rule applies to the combined repository.
		if (projectModelsEditableRepository == null || lastProjectModelsRepository < lastPreferenceUpdated) {
			projectModelsEditableRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession,
					getProjectModelsEditableRepositoryName());
		}
		return projectModelsEditableRepository;
	}

	@Override
	public ModelsRepository getProjectModelsCombinedRepository() throws ForecastingProjectException {
		if (projectModelsCombinedRepository == null || lastProjectModelsRepository < lastPreferenceUpdated) {
			projectModelsCombinedRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession,
					getProjectModelsCombinedRepositoryName());
		}
		return projectModelsCombinedRepository;
	}

	@Override
	public ModelsRepository getDefaultModelsRepository() throws ForecastingProjectException {
		if (defaultModelsRepository == null) {
			// Loaded once and never refreshed, unlike the project repositories.
			defaultModelsRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession, "Sashelp.Hpfdflt");
		}
		return defaultModelsRepository;
	}

	// Reloads the custom models repository when the preferences changed since
	// the last check.
	private void refreshCustomModelsRepository() throws ForecastingProjectException {
		// Rechecked when preferences changed after the last check; customChecked is reset to the
		// current time afterwards, so repeated calls skip the lookup.
		if (customChecked < 0L || customChecked < lastPreferenceUpdated) {
			String name = null;
			ProjectPreferences preferences = openProjectPreferences();
			if (preferences != null) {
				name = ConversionUtility.nullFilter(preferences.getModelRepositoryName()).trim();
				// No custom repository is used when the selection list option is off, when the
				// name is the default repository in any letter case, or when the name is blank.
				if (!preferences.getProcedureSettings().getProcedureSetting("SelectionListOption").isEnabled()
						|| name.equalsIgnoreCase("SASHELP.HPFDFLT") || name.length() == 0) {
					name = null;
				}
			}
			// Compared by reference, so the repository is fetched again whenever a different
			// String instance arrives; the name is null-to-null only when unchanged.
			if (name != customModelsRepositoryName) {
				customModelsRepositoryName = name;
				if (name == null) {
					customModelsRepository = null;
				} else {
					customModelsRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession, name);
				}
			}
			customChecked = System.currentTimeMillis();
		}
	}

	@Override
	public String getCustomModelsRepositoryName() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepositoryName;
	}

	@Override
	public ModelsRepository getCustomModelsRepository() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepository;
	}

	@Override
	public String getDefaultModelsRepositoryName() {
		return "Sashelp.Hpfdflt";
	}

	@Override
	public ModelSelectionList getDefaultModelSelectionList() throws ForecastingProjectException {
		if (defaultModelSelectionList == null) {
			try {
				// Cached after the first lookup; a null result is looked up again on the next
				// call.
				defaultModelSelectionList = getDefaultModelsRepository().getModelSelectionList("Best");
			} catch (ModelsRepositoryException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return defaultModelSelectionList;
	}

	@Override
	public String getDefaultModelSelectionListName() {
		return "Best";
	}

	private String getSelectForecastOptions() {
		StringBuffer options = new StringBuffer();
		try {
			ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
			if (settings != null) {
				String value = settings.getProcedureOptions(2, 6);
				if (value != null && value.length() > 0) {
					options.append(" forecastoptions");
					options.append(value);
					options.append(";\n");
				}
				StringBuffer diagnose = new StringBuffer();
				value = settings.getProcedureOptions(2, 12);
				if (value != null && value.length() > 0) {
					diagnose.append(value);
				}
				ProcedureSetting setting = settings.getProcedureSetting("SeasonalityTestOption");
				if (setting != null) {
					diagnose.append(" seasontest=");
					if (setting.isEnabled()) {
						// The significance level is written as a macro variable reference, so it
						// is resolved when the code runs. Example: enabled setting with macro X
						// gives " diagnose seasontest=(siglevel=&X);\n".
						diagnose.append("(siglevel=&").append(setting.getMacroVariableName()).append(")");
					} else {
						diagnose.append("none");
					}
				}
				// The diagnose statement is emitted only when it has content; a disabled test
				// still yields "seasontest=none".
				if (diagnose.length() > 0) {
					options.append(" diagnose");
					options.append(diagnose);
					options.append(";\n");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return options.toString();
	}

	public String getPermamentCatalogDeclarationStatement() throws ForecastingProjectException {
		StringBuffer decl = new StringBuffer();

		decl.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));

		decl.append(SasComment.getMinor("Concatenate default hpf model repositry with the project."));
		// Catalogs in a catname concatenation are searched in the listed order, so project entries
		// come before the optional custom repository, which comes before the read-only default.
		// Example: "catname C ( E R sashelp.hpfdflt (ACCESS=READONLY) );".
		decl.append("catname ").append(getProjectModelsCombinedRepositoryName()).append(" ( ")
				.append(getProjectModelsEditableRepositoryName());
		String customRepository = getCustomModelsRepositoryName();
		if (customRepository != null) {
			decl.append(" ").append(customRepository).append(" ");
		}
		decl.append(" sashelp.hpfdflt (ACCESS=READONLY)");
		decl.append(" );\n");

		// Each level repository is concatenated with the combined project
		// repository.
		if (hasTopLevel()) {
			// Each level repository puts its automatic entries ahead of the combined project
			// repository.
			decl.append("catname _top.").append("LevModRep").append("( _top.").append("AutoLevModRep")
					.append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}
		if (hasByLevels()) {
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				decl.append("catname ").append(byVariables[i].getLibName().trim()).append(".").append("LevModRep")
						.append(" ( ").append(byVariables[i].getLibName().trim()).append(".")
						.append("AutoLevModRep").append(" ")
						.append(getProjectModelsCombinedRepositoryName()).append(");\n");
			}
		}

		if (hasLeafLevel()) {
			decl.append("catname _leaf.").append("LevModRep").append("( _leaf.").append("AutoLevModRep")
					.append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}

		decl.append(SasComment.getMajor("DONE WITH CATALOG DECLARATIONS."));
		return decl.toString();
	}

	private String getTemporaryCatalogCreationAndDeclarationStatement() throws ForecastingProjectException {
		StringBuffer s = new StringBuffer();
		s.append(SasComment.getMinor("Initializing and emptying catalog entry for temporary level model repository."));

		if (hasTopLevel()) {
			// Copying one entry and then deleting it leaves the target catalog existing but empty.
			// Temporary names join "TemLevModRep" and the level suffix with no separator, e.g.
			// work.TemLevModRep_top.
			s.append("proc catalog catalog=work.").append("TemLevModRep").append("_top").append(";\n")
					.append("copy in=sashelp.hpfdflt out=work.").append("TemLevModRep").append("_top")
					.append(";\n").append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
					.append("run;\n").append("quit;\n");
		}

		ByVariable[] byVariables = dataSpecification.getByVariables();
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				s.append(SasComment
						.getMinor("Initializing and emptying catalog entry for level model repository."));
				// The BY level libname is appended directly, so the temporary catalog name depends
				// on it being unique per level.
				s.append("proc catalog catalog=work.").append("TemLevModRep")
						.append(byVariables[i].getLibName().trim()).append(";\n")
						.append("copy in=sashelp.hpfdflt out=work.").append("TemLevModRep")
						.append(byVariables[i].getLibName().trim()).append(";\n").append("select airline.xml;\n")
						.append("run;\n").append("delete airline.xml;\n").append("run;\n").append("quit;\n");
			}
		}

		if (hasLeafLevel()) {
			s.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			s.append("proc catalog catalog=work.").append("TemLevModRep").append("_leaf").append(";\n")
					.append("copy in=sashelp.hpfdflt out=work.").append("TemLevModRep").append("_leaf")
					.append(";\n").append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
					.append("run;\n").append("quit;\n");
		}

		s.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));
		s.append(SasComment
				.getMinor("Concatenate temporary level model repositories with automatic level repositories."));
		if (hasTopLevel()) {
			s.append("catname work.").append("TemLevModRep").append("_top").append("( work.")
					.append("TemLevModRep").append("_top").append(" _top.").append("LevModRep")
					.append(" );\n");
		}
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				s.append("catname work.").append("TemLevModRep").append(byVariables[i].getLibName().trim())
						.append("( work.").append("TemLevModRep").append(byVariables[i].getLibName().trim())
						.append(" ").append(byVariables[i].getLibName().trim()).append(".")
						.append("LevModRep").append(" );\n");
			}
		}
		if (hasLeafLevel()) {
			s.append("catname work.").append("TemLevModRep").append("_leaf").append("( work.")
					.append("TemLevModRep").append("_leaf").append(" _leaf.").append("LevModRep")
					.append(" );\n");
		}
		s.append(SasComment.getMajor("DONE WITH TEMPORARY CATALOG CREATION AND DECLARATIONS."));
		return s.toString();
	}

	private String getPermamentCatalogCreationStatment() throws ForecastingProjectException {
		StringBuffer statement = new StringBuffer();

		// Project model repository.
		statement.append(SasComment.getMinor("Initializing and emptying catalog entry for project model repository."));
		statement.append("proc catalog catalog=").append(getProjectModelsEditableRepositoryName()).append(";\n")
				.append("copy in=sashelp.hpfdflt out=").append(getProjectModelsEditableRepositoryName())
				.append(";\n").append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
				.append("run;\n").append("quit;\n");

		if (hasTopLevel()) {
			statement.append(SasComment
					.getMinor("Initializing and emptying catalog entry for _top level model repository."));
			statement.append("proc catalog catalog=_top.").append("AutoLevModRep").append(";\n")
					.append("copy in=sashelp.hpfdflt out=_top.").append("AutoLevModRep").append(";\n")
					.append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
					.append("run;\n").append("quit;\n");
		}

		// One model repository per BY level.
		if (hasByLevels()) {
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				statement
						.append(SasComment.getMinor("Initializing and emptying catalog entry for level model repository."));
				// One AutoLevModRep catalog per BY variable library, each initialized empty.
				statement.append("proc catalog catalog=").append(byVariables[i].getLibName().trim()).append(".")
						.append("AutoLevModRep").append(";\n").append("copy in=sashelp.hpfdflt out=")
						.append(byVariables[i].getLibName().trim()).append(".").append("AutoLevModRep")
						.append(";\n").append("select airline.xml;\n").append("run;\n")
						.append("delete airline.xml;\n").append("run;\n").append("quit;\n");
			}
		}

		// Create the model repository for the leaf.
		if (hasLeafLevel()) {
			statement
					.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			statement.append("proc catalog catalog=_leaf.").append("AutoLevModRep").append(";\n")
					.append("copy in=sashelp.hpfdflt out=_leaf.").append("AutoLevModRep").append(";\n")
					.append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n").append("run;\n")
					.append("quit;\n");
		}
		return statement.toString();
	}

	public String getPrepareDataStatement(boolean batchMode, boolean createPermamentRepositories)
			throws ForecastingProjectException {
		// 1. Checks to see if the current data specification matches our
		// data layout
		try {
			// Validation runs first so no code is generated for a data specification that does not
			// match the project layout.
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		StringBuffer s = new StringBuffer();

		// 2: Make sure that we always updated the libraries
		// declaration on the server
		// ** Do the libname statements only if we are at the first
		// stage.
		String librariesDeclarationWithoutCatalogs = getLibrariesDeclarationStatementWithoutCatalogs(true);
		// Libname statements go into the submitted code only at stage 0, yet they are always built
		// so the server copy below stays complete.
		if (state.getStage() == 0) {
			s.append(librariesDeclarationWithoutCatalogs);
		}
		String projectProcedureSettingsStatement = getProjectProcedureSettingsStatement(
				openProjectPreferences().getProcedureSettings(), false);
		s.append(projectProcedureSettingsStatement);

		// Create permanent model repository catalog entries.
		if (createPermamentRepositories) {
			// Permanent catalogs are emptied only when requested; declarations below are always
			// emitted.
			String permamentCatalogCreationStatement = getPermamentCatalogCreationStatment();
			s.append(permamentCatalogCreationStatement);
		}

		// Declare permanent model repository catalog entries.
		String permamentCatalogDelarationStatement = getPermamentCatalogDeclarationStatement();
		s.append(permamentCatalogDelarationStatement);

		// Create/Declare temporary model repository catalog entries.
		String temporaryCatalogCreationAndDeclarationStatement = getTemporaryCatalogCreationAndDeclarationStatement();
		s.append(temporaryCatalogCreationAndDeclarationStatement);

		try {
			// The saved text holds settings, library, catalog declaration and temporary catalog
			// statements in that order, but never the permanent catalog creation steps (which
			// empty catalogs) or the data copy. It is saved on every call, even when the libname
			// statements were not emitted because the stage is past 0.
			services.projectSettings.saveLibraryDeclarations(forecastingSession.getSessionKey(),
					persistenceLocation, projectProcedureSettingsStatement + librariesDeclarationWithoutCatalogs
							+ permamentCatalogDelarationStatement
							+ temporaryCatalogCreationAndDeclarationStatement);
		} catch (CheckedExceptionWrapper e) {
			throw new ForecastingProjectException(
					"Can not update libraries declaration on the server", 86,
					new String[] { "libraries.declaration" }, e);
		}

		// Copy the sorted data into the project library.
		String sortStatement = "data _project.DATA;\n  set _dataSp.DATA_SORTED;\n run;\n";

		s.append(sortStatement);

		// Create statements to accumulate and aggregate data.
		String accumulationAggregationCode = getAccumulationAggregationCode(false);
		s.append(accumulationAggregationCode);

		// Exports stage statements
		String stageStatement = getStageStatement(1);
		// Stage 1 statements come last so they follow all preparation code.
		s.append(stageStatement);

		return s.toString();
	}

	protected String getAccumulationAggregationCode(boolean ignoreStages) throws ForecastingProjectException {
		StringBuffer code = new StringBuffer();
		// Declare END macro.
		code.append(getENDMacro("_project", "DATA"));

		// create accumulation statement.
		code.append(getAccumulationStatement());

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevelImpl[] hierarchyLevels  = null;
		try {
			boolean createDirectoryStructure = false;
			forecastingHierarchy = dataSpecification.getHierarchy(createDirectoryStructure);
			// The cast needs the returned array to be a HierarchyLevelImpl array at run time,
			// otherwise a ClassCastException is thrown. At least one level is required: an empty
			// array fails at index -1.
			hierarchyLevels = (HierarchyLevelImpl[])forecastingHierarchy.getHierarchyLevels(); 

			// Create INDEX data to create SORTED/ACCUMULATED data.
			// Data must be accumulated to lowest level of the hierarchy.
			code.append(getIndexDataStatementForAccSource(hierarchyLevels[hierarchyLevels.length-1]));

			code.append(getIndexDatasetsStatements(hierarchyLevels, hierarchyLevels.length - 1,
					hierarchyLevels.length - 1, new String[] { "data", "datasum" }));
			// Prepare the data of every level above the lowest one.
			for (int i = 0; i < hierarchyLevels.length - 1; i++) {
				code.append(hierarchyLevels[i].getPrepareDataStatement(ignoreStages));
			}

			// Index datasets for upper levels are built only after all upper levels are prepared.
			code.append(getIndexDatasetsStatements(hierarchyLevels, 0, hierarchyLevels.length - 2,
					new String[] { "data", "datasum" }));

			code.append(getBackOptionResetCode(hierarchyLevels, dataSpecification.getDependentVariables()));
			
		} catch (ForecastingException e) {
			throw new ForecastingProjectException("Cannot create code to aggregate data across the hiearchy", 192,
					null, e);
		}

		return code.toString();
	}
}
