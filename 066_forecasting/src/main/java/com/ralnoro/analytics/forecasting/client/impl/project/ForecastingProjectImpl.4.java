package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Forecasting project implementation. Builds SAS source text for
 * removal of absent BY groups, accumulation of data, library declarations, and diagnostics.
 */
public class ForecastingProjectImpl implements ForecastingProject, Serializable {

	private ForecastingSessionImpl forecastingSession;

	private final RemoteServiceArray services;

	private final String persistenceLocation;

	/**
	 * Forecasting project's data specification.
	 */
	private DataSpecificationImpl dataSpecification;

	/**
	 * <p>
	 * This method generates source that removes BY groups from datasets if 
	 * a BY variable in any dataset is no longer present in the 
	 * reference dataset
	 * 
	 * <p>
	 * If user deletes or adds a variable in a BY level in DataSpecification then a BY group in related datasets may become invalid.
	 * This stament ensures that all datasets of stage (task_code) that contain the variable will have the corresponding BY group removed.
	 *  
	 * @param task_code the stage statement whose resultant dataset source will be modifed
	 * @param postEngine whether the source is generated after the engine has run
	 * @return A string containing the source or an empty string if none generated 
	 * @throws ForecastingProjectException
	 */
	private String getRemoveAbsentBYgroupsStatement(int task_code, boolean postEngine)
		throws ForecastingProjectException {
		try {

			// Post-engine, BY groups are checked against OUTSTAT; pre-engine, against DATA.
			String referenceData = null; // the dataset that has all the datasets containing the correct BY variables 
			if (postEngine)
				referenceData = "OUTSTAT"; // for post engine, rely on OUTSTAT datatset (it has all the correct BY variables and consistent BY groups)
			else
				referenceData = "DATA"; // for pre-engine, rely on DATA dataset

			// These four datasets are added in every post-engine branch of the switch below.
			ArrayList datasetsToAlwaysUpdatePostEngine = new ArrayList();
			datasetsToAlwaysUpdatePostEngine.add("OUTOVRD");
			datasetsToAlwaysUpdatePostEngine.add("OUTMODELREJECT");
			datasetsToAlwaysUpdatePostEngine.add("UNITS_NOTES");
			datasetsToAlwaysUpdatePostEngine.add("SCENARIO");

			ArrayList datasetsToUpdate = new ArrayList();
			// Codes outside 110–116 leave the list empty, so the loop below produces nothing and
			// an empty string is returned. Codes 110 and 111 add datasets only after the engine
			// has run. Before the engine, 112/113 update only EST and 114–116 update only OUTEST.
			switch (task_code) {
				case 110 :
					if (postEngine) {
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					}
					break;
				case 111 :
					if (postEngine) {
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					}
					break;

				case 112 :
				case 113 :
					if (postEngine) {
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					} else {
						datasetsToUpdate.add("EST"); // rely on EST for updating the pre-engine datasets
					}
					break;
					
				case 114 :
				case 115 :
				case 116 :
					if (postEngine) {
						datasetsToUpdate.add("EST"); // rely on EST for updating the post-engine datasets
						datasetsToUpdate.add("OUTSTATSELECT");
						datasetsToUpdate.add("OUTMODELINFO");
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					} else {
						datasetsToUpdate.add("OUTEST"); // rely on OUTEST for updating the pre-engine datasets
					}
					break;

				default :
					break;
			}

			String[] datasetNames = (String[]) datasetsToUpdate.toArray(new String[0]);

			StringBuffer sb = new StringBuffer();

			// now that we have the source to generate and the dataset to reference, go through all the end-user datasets and generate
			for (int iDS = 0; iDS < datasetNames.length; iDS++) {
				boolean doesDataHaveOnlyOneObsPerBYgroup = false;
				boolean isDataIndexedOnBY = true;

				// These flags are reset for each dataset. EST, OUTMODELINFO and UNITS_NOTES are
				// passed as holding one observation per BY group; every other dataset is passed as
				// possibly holding several.
				if (datasetNames[iDS].equalsIgnoreCase("EST")
					|| datasetNames[iDS].equalsIgnoreCase("OUTMODELINFO")
					|| datasetNames[iDS].equalsIgnoreCase("UNITS_NOTES"))
					doesDataHaveOnlyOneObsPerBYgroup = true;

				// OUTOVRD, OUTMODELREJECT and SCENARIO are passed as not indexed on the BY
				// variables; every other dataset keeps the default of indexed.
				if (datasetNames[iDS].equalsIgnoreCase("OUTOVRD")
					|| datasetNames[iDS].equalsIgnoreCase("OUTMODELREJECT")
					|| datasetNames[iDS].equalsIgnoreCase("SCENARIO"))
					isDataIndexedOnBY = false;

				// The hierarchy levels are read again for each dataset, and only accessible levels
				// emit source. The output is grouped by dataset: every level for the first
				// dataset, then every level for the next.
				HierarchyLevel[] levels = openDataSpecification().getHierarchy().getHierarchyLevels();

				for (int ilevel = 0; ilevel < levels.length; ilevel++) {
					if (levels[ilevel].isAccessible()) {
						sb.append(
							((HierarchyLevelImpl) levels[ilevel]).getRemoveAbsentBYgroupsStatement(
								datasetNames[iDS],
								referenceData,
								doesDataHaveOnlyOneObsPerBYgroup,
								isDataIndexedOnBY));
					}
				}
			}

			return sb.toString();

		} catch (Exception e) {
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Creates input data set by running a TIMESERIES procedure.
	 * Can only be called after all data specification preparation is done.
	 * 
	 * @return String program that will perform task.
	 */
	protected String getAccumulationStatement() throws ForecastingProjectException {
		try {
			// Validation runs before any variable lists are read from the data specification.
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2) {
			throw new ForecastingProjectException(e2);
		}

		StringBuffer sb = new StringBuffer();

		ByVariable[] byVariables = dataSpecification.getByVariables();
		String timeIDpartOfStatement = getTimeIDPartOfStatement();
		String seasonality = getSeasonalityPartOfStatement();

		/* Open arrays of variables for each role for easy iteration down below */
		DependentVariable[] dependentVariables = dataSpecification.getDependentVariables();
		InputVariable[] inputVariables = dataSpecification.getInputVariables();
		AdjustmentVariable[] adjustmentVariables = dataSpecification.getAdjustmentVariables();
		AuxiliaryVariable[] auxiliaryVariables = dataSpecification.getAuxiliaryVariables();

		// set the default value but this will be overriden below
		boolean useHierarchyFlag = true;

		try {
			useHierarchyFlag =
				openDataSpecification().getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
		} catch (DataSpecificationException e1) {
			throw new ForecastingProjectException(e1);
		}

		// The dependent variable check comes after the hierarchy option is read. A failure reading
		// that option is therefore reported before a missing dependent variable.
		if ((dependentVariables == null) || (dependentVariables.length < 1)) {
			throw new ForecastingProjectException(
				"Forecast can not be generated because dependent variable is missing",
				304);
		}
		
		StringBuffer by_variables = new StringBuffer();
		// With no BY variables the BY statement is omitted. With REGION and STORE the result is "
		// by REGION STORE ;" followed by a newline.
		if (byVariables != null && byVariables.length > 0) { // Create BY variables list
			by_variables.append(" by ");

			int nFmtByvars = 0;
			for (int i = 0; i < byVariables.length; i++) {
				by_variables.append(byVariables[i].getSystemName().trim()).append(" ");
			}
			if (nFmtByvars > 0) {
				by_variables.append(" NOTSORTED");
			}
			by_variables.append(";\n");
		}

		StringBuffer dependent_variables = new StringBuffer();
		for (int i = 0; i < dependentVariables.length; i++) {

			// Each role builds a line "var NAME /acc=OPTION" plus getVarOptions(). An accumulation
			// constant that cannot be converted to text aborts the whole statement.
			int accConst =
				dependentVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
			String accOption = null;
			try {
				accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
			} catch (DataSpecificationException e) {
				throw new ForecastingProjectException(e);
			}

			dependent_variables
				.append("var ")
				.append(dependentVariables[i].getSystemName().trim())
				.append(" /acc=")
				.append(accOption)
				.append(getVarOptions())
				.append(";\n");
		}

		StringBuffer input_variables = new StringBuffer();
		if (inputVariables != null && inputVariables.length > 0) { // if any inputs
			for (int i = 0; i < inputVariables.length; i++) { // for each input
				// get accumulation property of this input
				int accConst =
					inputVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}

				// set the option to the value of the requested accumulation parameter
				input_variables
					.append("var ")
					.append(inputVariables[i].getSystemName().trim())
					.append(" /acc=")
					.append(accOption)
					.append(getVarOptions())
					.append(";\n");
			}
		}

		StringBuffer adjustment_variables = new StringBuffer();
		if (adjustmentVariables != null && adjustmentVariables.length > 0) { // for each adjustment

			for (int i = 0; i < adjustmentVariables.length; i++) {
				// get the required accumulation property
				int accConst =
					adjustmentVariables[i]
						.getDataVariablePreparationOptions()
						.getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}

				// set the option to the required value of the requested accumulation parameter
				adjustment_variables
					.append("var ")
					.append(adjustmentVariables[i].getSystemName().trim())
					.append(" /acc=")
					.append(accOption)
					.append(getVarOptions())
					.append(" ;\n");
			}
		}

		StringBuffer auxiliary_variables = new StringBuffer();
		if (auxiliaryVariables != null && auxiliaryVariables.length > 0) { // if there are auxiliary variables

			for (int i = 0; i < auxiliaryVariables.length; i++) {
				// get the requested accumulation property
				int accConst =
					auxiliaryVariables[i]
						.getDataVariablePreparationOptions()
						.getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}

				// set the option to the required value of the accumulation property
				auxiliary_variables
					.append("var ")
					.append(auxiliaryVariables[i].getSystemName().trim())
					.append(" /acc=")
					.append(accOption)
					.append(getVarOptions())
					.append(" ;\n");
			}
		}

		// The accumulated dataset name must have the form library.member. The single-pass branch
		// splits it at the first '.', and a name without a dot makes substring throw.
		String accumulatedDataset = getSourceForLevelAccumulations(useHierarchyFlag);

		// several dependent variables are accumulated into one sum (_depend)
		if ((dependentVariables.length > 1) && useHierarchyFlag) {
			sb.append(
				SasComment.getMajor(
					"ACCUMULATING DATA IN INTERVALS, CREATING ACCUMULATED DEPENDENT VARIABLE _depend."));
			sb.append(
				SasComment.getMinor(
					"accumulating data in intervals. using sum (_depend) as accumulated dependent variable."));
			sb.append("proc timeseries maxvarlength data=_project.DATA ");
			sb.append(" out=_leaf.DATA");
			sb.append(seasonality);
			// Only the sum statistic is kept, renamed to _depend, so the second pass can name a
			// single analysis variable.
			sb.append(
				" outtrend=_leaf.outtrend(rename=sum=_depend drop=min max stddev mean N _season_)\n");
			sb.append("  outsum=_leaf.datasum;\n");

			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables);
			sb.append(input_variables);
			sb.append(adjustment_variables);
			sb.append(auxiliary_variables);
			sb.append("run;\n");
			
			/* Create one sum(_depend) for all dependVars */
			sb.append(
				SasComment.getMinor("creating one accumulated dependent variable _depend."))
				.append("proc timeseries maxvarlength data=_leaf.outtrend out=")
				.append(accumulatedDataset)
				.append(seasonality)
				.append(";\n")
				.append(timeIDpartOfStatement);
			sb.append(by_variables);

			if ((dependentVariables != null) && (dependentVariables.length > 0)) {
				// build query to accumulate all dependVars at once 
				for (int i = 0; i < dependentVariables.length; i++) { // for all dependent variables
					// With dependents A and B this emits: where upcase(trim(_name_)) =
					// upcase("A"), then a new line with or upcase(trim(_name_)) = upcase("B");.
					// The semicolon comes only after the last name, and the match ignores case and
					// trailing blanks.
					if (i == 0)
						sb.append("where ");
					else
						sb.append("   or ");
					sb.append("upcase(trim(_name_)) = upcase(\"");
					sb.append(dependentVariables[i].getSystemName().trim()).append("\")");
					if (i + 1 == dependentVariables.length)
						sb.append(";");
					sb.append("\n");
				}
			}

			sb.append("var _depend;\n");
			sb.append("run;\n");

			sb
				.append(
					SasComment.getMinor("merge back input,adjustment and auxiliary variables."));
			// This merge has no BY statement, so SAS pairs rows by position. It brings back the
			// input, adjustment and auxiliary columns that pass two dropped.
			sb.append("data ").append(accumulatedDataset).append(";\n");
			sb.append("  merge ").append(accumulatedDataset).append(" _leaf.DATA(keep=");
			if (inputVariables != null && inputVariables.length > 0) {
				for (int i = 0; i < inputVariables.length; i++) {
					sb.append(" ").append(inputVariables[i].getSystemName().trim()).append(" ");
				}
			}
			if (adjustmentVariables != null && adjustmentVariables.length > 0) { // for each adjustment
				for (int i = 0; i < adjustmentVariables.length; i++) {
					sb
						.append(" ")
						.append(adjustmentVariables[i].getSystemName().trim())
						.append(" ");
				}
			}
			if (auxiliaryVariables != null && auxiliaryVariables.length > 0) { // if there are auxiliary variables
				for (int i = 0; i < auxiliaryVariables.length; i++) {
					sb
						.append(" ")
						.append(auxiliaryVariables[i].getSystemName().trim())
						.append(" ");
				}
			}
			sb.append(");\n");
			sb.append("run;\n");

		} else {

			sb.append(SasComment.getMajor("ACCUMULATING DATA IN INTERVALS."));
			sb.append("proc timeseries maxvarlength data=_project.DATA ");
			sb.append(" out=").append(accumulatedDataset);

			// The summary goes to datasum in the same library as the output. For example,
			// "_leaf.DATA" gives "_leaf.datasum".
			int i = accumulatedDataset.indexOf('.');
			sb
				.append(" outsum=")
				.append(accumulatedDataset.substring(0, i))
				.append(".datasum ");

			sb.append(seasonality);
			sb.append(";\n");
			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables);
			sb.append(input_variables);
			sb.append(adjustment_variables);
			sb.append(auxiliary_variables);
			sb.append("run;\n");
		}

		sb.append(SasComment.getMajor("DONE WITH ACCUMULATION OF DATA."));

		return sb.toString();
	}

	/**
	 * Returns an empty string when the project has no procedure settings. It is called once per
	 * variable and reopens the data specification and preferences each time.
	 */
	protected String getVarOptions() throws ForecastingProjectException{
		String s = "";
		try {
			DataSpecification dataSpecification = openDataSpecification();
			ProcedureSettings settings = dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences()
				.getProcedureSettings();
			if (settings != null) {
				s = settings.getProcedureOptions(0, 13);
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}
		return s;
	}
	

	@Override
	public String getLibrariesDeclarationStatement() throws ForecastingProjectException {

		StringBuffer sb = new StringBuffer();

		// Order matters. The library block below begins with "catname _all_ clear", so the
		// permanent and temporary catalogs must be declared after it or they would be cleared.
		String macros = getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), false);
		sb.append(macros);

		String dsLibDeclaration = "";
		try {
			dsLibDeclaration =
					(((DataSpecificationImpl) openDataSpecification()).getLibrariesDeclarationStatement());
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		sb.append(dsLibDeclaration);

		sb.append(getLibrariesDeclarationStatementWithoutCatalogs(true));
		sb.append(getPermamentCatalogDeclarationStatement());
		sb.append(getTemporaryCatalogCreationAndDeclarationStatement());

		return sb.toString();
	}

	/**
	 * Unlike the full library block, this always clears _project before assigning it again.
	 */
	public String getProjectLibnameDeclarationStatement() {
		StringBuffer librariesDeclaration = new StringBuffer();
		librariesDeclaration.append("%macro hpf_setup;\n");
		librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
		librariesDeclaration.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
		librariesDeclaration.append(" %end;\n");
		librariesDeclaration.append("%mend;\n");
		// HPF_LIBNAME_OPTIONS starts empty. The macro sets ACCESS=READONLY only when HPF_READ_ONLY
		// exists and equals 1, and the libname statements pick the value up through the macro
		// variable.
		librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
		librariesDeclaration.append("%hpf_setup;\n");
		// The location goes into %let unquoted; the libname statement adds the quotes.
		librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(persistenceLocation).append(";\n");
		librariesDeclaration.append("libname _project clear;\n run;\n");
		librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");

		return librariesDeclaration.toString();
	}

	/**
	 * This method generates source that declares SAS data libraries to be used by SAS procedures 
	 * that are executed during forecasting process. This includes both local libraries needed by this
	 * client and libraries declared on server.
	 * 
	 * The library assignment reported by the server for the data specification's library
	 * is also appended.
	 * 
	 * WARNING: This function does NOT include the standard catalog
	 * 
	 * @return string containing the source or empty string if nothing to generate
	 * @throws ForecastingProjectException
	 */
	private String getLibrariesDeclarationStatementWithoutCatalogs(boolean clearDeclarations)
		throws ForecastingProjectException {
		StringBuffer librariesDeclaration = new StringBuffer();
		librariesDeclaration.append(SasComment.getMajor("DECLARING LIBRARIES."));

		// With clearDeclarations set, every libref is cleared before it is reassigned, and all
		// catnames are cleared first.
		if (clearDeclarations) {
			librariesDeclaration.append(SasComment.getSimple("Includes clearing of catnames,libnames and filename"));
			librariesDeclaration.append("catname _all_ clear;\n run;\n");
		}

		librariesDeclaration.append("%macro hpf_setup;\n");
		librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
		librariesDeclaration
			.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
		librariesDeclaration.append(" %end;\n");
		librariesDeclaration.append("%mend;\n");
		librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
		librariesDeclaration.append("%hpf_setup;\n");

		librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(persistenceLocation).append(";\n");
		if (clearDeclarations)
			librariesDeclaration.append("libname _project clear;\n run;\n");
		librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");

		if (clearDeclarations)
			librariesDeclaration.append("libname _dataSP clear;\n run;\n");
		try {
			librariesDeclaration.append(dataSpecification.getLibrariesDeclarationStatement());
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		// Subdirectory paths follow the persistence location's style. For example, "/data/proj"
		// gives "/data/proj/hierarchy/top", and "D:\proj" gives "D:\proj\hierarchy\top".
		String separator = getFileSeparator();

		if (hasTopLevel()) {
			if (clearDeclarations)
				librariesDeclaration.append("libname _top clear;\n run;\n");
			librariesDeclaration
				.append("libname _top \"&HPF_PROJECTDIR")
				.append(separator)
				.append("hierarchy")
				.append(separator)
				.append("top")
				.append("\" &HPF_LIBNAME_OPTIONS;\n");
		}

		// Each BY variable gets its own library, named by getLibName() and placed in a directory
		// named by the variable's system name.
		if (hasByLevels()) {
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				if (clearDeclarations)
					librariesDeclaration
						.append("libname ")
						.append(byVariables[i].getLibName().trim())
						.append(" clear;\n run;\n");
				librariesDeclaration
					.append("libname ")
					.append(byVariables[i].getLibName().trim())
					.append(" \"&HPF_PROJECTDIR")
					.append(separator)
					.append("hierarchy")
					.append(separator)
					.append(byVariables[i].getSystemName().trim())
					.append("\" &HPF_LIBNAME_OPTIONS;\n");
			}
		}

		if (hasLeafLevel()) {
			if (clearDeclarations)
				librariesDeclaration.append("libname _leaf clear;\n run;\n");
			librariesDeclaration
				.append("libname _leaf \"&HPF_PROJECTDIR")
				.append(separator)
				.append("hierarchy")
				.append(separator)
				.append("leaf")
				.append("\" &HPF_LIBNAME_OPTIONS;\n");
		}

		try {
			// The server's assignment for the data specification's library is appended after all
			// local declarations. A null reply adds nothing, and any failure is wrapped.
			String stmt = services.information.getLibraryAssignment(forecastingSession.getSessionKey(), dataSpecification.getLibraryName());
			if (stmt != null) {
				librariesDeclaration.append(stmt);
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}
		librariesDeclaration.append(SasComment.getMajor("DONE WITH LIBRARY DECLARATIONS."));

		return librariesDeclaration.toString();
	}

	/**
	 * These three checks only convert DataSpecificationException into ForecastingProjectException.
	 */
	protected boolean hasTopLevel() throws ForecastingProjectException {
		boolean hasTopLevel = false;
		try {
			hasTopLevel = dataSpecification.hasTopLevel();
			return hasTopLevel;
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
	}

	protected boolean hasByLevels() throws ForecastingProjectException {
		boolean hasByLevels = false;
		try {
			hasByLevels = dataSpecification.hasByLevels();
			return hasByLevels;
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
	}

	protected boolean hasLeafLevel() throws ForecastingProjectException {
		boolean hasLeafLevel = false;
		try {
			hasLeafLevel = dataSpecification.hasLeafLevel();
			return hasLeafLevel;
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Returns directory separator character on the basis of the persistence location.
	 * If it contains "/" (persistenceLocation.indexOf("/") >=0), it returns "/", otherwise
	 * "\\".
	 * 
	 * @return A directory separator character.
	 */
	public String getFileSeparator() {
		// A "/" anywhere in the location selects "/"; otherwise a backslash is used.
		final String separator;
		if (persistenceLocation.indexOf("/") >= 0) {
			separator = "/";
		} else {
			separator = "\\";
		}
		return separator;
	}

	public String getDiagnoseStatement(boolean destructiveFlag, boolean batchVersion)
		throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e2) {
			throw new ForecastingProjectException(e2);
		}

		StringBuffer query = new StringBuffer();
		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();

			// Each level adds its own diagnose source in hierarchy order, and the stage statement
			// is appended after all levels.
			for (int i = 0; i < hierarchyLevels.length; i++) {

				HierarchyLevelImpl hierarchyLevelRmi = (HierarchyLevelImpl) hierarchyLevels[i];
				query.append(hierarchyLevelRmi.getDiagnoseStatement(destructiveFlag, batchVersion));
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}

		String stageStatement = getStageStatement(2);

		query.append(stageStatement);

		return query.toString();
	}

}
