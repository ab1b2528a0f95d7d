package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Generates the SAS program text for each project stage from the data specification and its
 * hierarchy levels. The stages are accumulation, library declarations, diagnose, select, fit,
 * update and forecast.
 */
public class ForecastingProjectRmi implements ForecastingProject, Serializable {

	//
	// the logger used by this class
	//
	protected static Logger logger = Logger.getLogger(ForecastingProjectRmi.class.getName());

	//
	// the location of the persistent storage
	//
	private String persistenceLocation;
 
	// 
	// the data specification tree root
	//
	private DataSpecificationRmi dataSpecification;

    // ---------------------------------------------------------------------
    //	getAccumulationStatement
    // ---------------------------------------------------------------------
	protected String getAccumulationStatement() throws ForecastingProjectException {
		// The data specification is validated first so that the getters below work on a checked
		// specification. Any DataSpecificationException is rethrown as a
		// ForecastingProjectException.
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}
		String accumulatedDataset;
		StringBuffer sb = new StringBuffer();
		ByVariable[] byVariables = dataSpecification.getByVariables();
        String timeIDpartOfStatement = getTimeIDPartOfStatement();
        String seasonality = getSeasonalityPartOfStatement();
		DependentVariable[]  dependentVariables=dataSpecification.getDependentVariables();
        InputVariable[]  inputVariables=dataSpecification.getInputVariables();
		AdjustmentVariable[]  adjustmentVariables=dataSpecification.getAdjustmentVariables();
  		AuxiliaryVariable[]  auxiliaryVariables=dataSpecification.getAuxiliaryVariables();
		// This default is always replaced by the specification's option. If that lookup fails, the
		// method throws rather than falling back to true.
		boolean useHierarchyFlag = true;
		try {
			useHierarchyFlag = openDataSpecification().getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		// Every later statement needs at least one dependent variable. A null or empty array fails
		// here with code 304, before any SAS text is built.
		if (dependentVariables == null || dependentVariables.length < 1) {
			throw new ForecastingProjectException("Forecast can not be generated because dependent variable is missing",
					304);
		}
		
		// BY variables
		StringBuffer by_variables = new StringBuffer();
		if (byVariables != null && byVariables.length > 0 ) {
			
		     by_variables.append(" by ");
		     int nFmtByvars = 0;
			 // Names are trimmed and separated by spaces, so variables region and store give " by
			 // region store ;".
			 for (int i=0; i < byVariables.length; i++)
				  by_variables.append(byVariables[i].getSystemName().trim()).append(" ");
			 if ( nFmtByvars > 0) by_variables.append(" NOTSORTED"); 
			 by_variables.append(";\n");
		} 
			
        // Build a var statement 

		// dependent variables
		StringBuffer dependent_variables = new StringBuffer();
		for (int i=0; i < dependentVariables.length; i++){
			int accConst = dependentVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
			String accOption = null;
			try {
				accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
			} catch (DataSpecificationException e) {
				throw new ForecastingProjectException(e);
			}
		    // Each dependent variable gets its own var statement with its own accumulation option.
		    // The procedure options are then appended, for example "var sales
		    // /acc=<option><options>;".
		    dependent_variables.append("var ").append(dependentVariables[i].getSystemName().trim())
		                       .append(" /acc=").append(accOption)
		                       .append(getVarOptions()).append(";\n");
		}
		// input variables
		StringBuffer input_variables = new StringBuffer();
		if (inputVariables != null && inputVariables.length > 0) {
			for (int i=0; i < inputVariables.length; i++){
				int accConst = inputVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}
			    input_variables.append("var ").append(inputVariables[i].getSystemName().trim())
			                   .append(" /acc=").append(accOption)
			                .append(getVarOptions()).append(";\n");
			}
		}
		// adjustment variables
		StringBuffer adjustment_variables = new StringBuffer();
		if (adjustmentVariables != null && adjustmentVariables.length > 0) {
			for (int i=0; i < adjustmentVariables.length; i++){
				int accConst = adjustmentVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}
			    adjustment_variables.append("var ").append(adjustmentVariables[i].getSystemName().trim())
			                       .append(" /acc=").append(accOption)
			                    .append(getVarOptions()).append(" ;\n");
			}
		}
			
		// auxiliary variables
			
		StringBuffer auxiliary_variables = new StringBuffer();
		if (auxiliaryVariables != null && auxiliaryVariables.length > 0) {
			for (int i=0; i < auxiliaryVariables.length; i++){
				int accConst = auxiliaryVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
			     } catch (DataSpecificationException e) {
				    throw new ForecastingProjectException(e);
				}
				auxiliary_variables.append("var ").append(auxiliaryVariables[i].getSystemName().trim())
								   .append(" /acc=").append(accOption)
								   .append(getVarOptions()).append(" ;\n");
			}
		}
			
		
		// The target dataset depends on whether the data is used as a hierarchy. Both branches
		// below write into it.
		accumulatedDataset=getSourceForLevelAccumulations(useHierarchyFlag);
			
		// The two-pass path runs only when there is more than one dependent variable and the data
		// is used as a hierarchy. The first pass accumulates every variable into _leaf.DATA and
		// writes per-variable sums to _leaf.outtrend. The second pass keeps only the dependent
		// rows of outtrend and accumulates their _depend values into one series. The data step
		// then merges the other variables back.
		if((dependentVariables.length >1) && useHierarchyFlag) { // create a vector of depend vars for accumulation

			sb.append(SasComment.getMajor("ACCUMULATING DATA IN INTERVALS, CREATING ACCUMULATED DEPENDENT VARIABLE _depend."));
   			sb.append(SasComment.getMinor("accumulating data in intervals. using sum (_depend) as accumulated dependent variable."));
			// Accumulate to create a data vector when there are several dependent variables and the hierarchy is used
			sb.append("proc timeseries maxvarlength data=_project.DATA ");
			
			sb.append(" out=_leaf.DATA");
			sb.append(seasonality);

            // Renaming sum to _depend and dropping the other statistics leaves outtrend with one
            // value column. The second proc timeseries reads that column as its only var.
            sb.append(" outtrend=_leaf.outtrend(rename=sum=_depend drop=min max stddev mean N _season_)\n");
            sb.append( "  outsum=_leaf.datasum;\n");
			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables) ;
			sb.append(input_variables);
			sb.append(adjustment_variables);
	        sb.append(auxiliary_variables);
	        sb.append("run;\n");
			sb.append(SasComment.getMinor("creating one accumulated dependent variable _depend." )) 
	   		.append("proc timeseries maxvarlength data=_leaf.outtrend out=" ) .append(accumulatedDataset) 
	    	.append(seasonality).append(";\n") 
	    	.append(timeIDpartOfStatement );
	
	    	sb.append(by_variables);
	    	//_depend where clause
	    	if (dependentVariables != null && dependentVariables.length > 0){
		    	for (int i=0; i < dependentVariables.length; i++){
		    		if (i==0) {
		    			sb.append("where ");
		    		}
		    		else {
		    			sb.append("   or ");
		    		}
		    		// Dependent names are matched on _name_ without regard to case or trailing
		    		// blanks. With dependents A and B this writes "where upcase(trim(_name_)) =
		    		// upcase("A")", then "   or upcase(trim(_name_)) = upcase("B");". Only the
		    		// last line ends the statement.
		    		sb.append("upcase(trim(_name_)) = upcase(\"");
		    		sb.append(dependentVariables[i].getSystemName().trim()).append("\")");
		    		if (i+1 == dependentVariables.length){
												// last dep var
		    		sb.append(";"); 
		    		}
		    		sb.append("\n");
		    	}
	    	}
		    sb.append("var _depend;\n");
		    sb.append("run;\n");
			
		    sb.append(SasComment.getMinor("merge back input,adjustment and auxiliary variables.")); 
    
			// This data step rewrites accumulatedDataset from itself plus columns of _leaf.DATA.
			// With no BY statement, a SAS merge pairs rows by position, so both inputs must share
			// the same row order.
			sb.append("data " ).append(accumulatedDataset) .append(";\n") ;
			// add auxiliary, independent and adjustment vars
		    sb.append( "  merge ").append(accumulatedDataset).append( " _leaf.DATA(keep=");
			//input variables
		    if (inputVariables != null && inputVariables.length > 0) {
				for (int i=0; i < inputVariables.length; i++){
					sb.append(" ").append(inputVariables[i].getSystemName().trim()).append(" ");
				}
		    }
			// adjustment variables
		    if (adjustmentVariables != null && adjustmentVariables.length > 0) {
				for (int i=0; i < adjustmentVariables.length; i++){
					sb.append(" ").append(adjustmentVariables[i].getSystemName().trim()).append(" ");
				}
			}
			// auxiliary variables
		    if (auxiliaryVariables != null && auxiliaryVariables.length > 0) {
				for (int i=0; i < auxiliaryVariables.length; i++){
					sb.append(" ").append(auxiliaryVariables[i].getSystemName().trim()).append(" ");
				}
			}
			sb.append(");\n");
		    sb.append("run;\n");
		}
		else {
 			sb.append(SasComment.getMajor("ACCUMULATING DATA IN INTERVALS."));
			// Accumulate to create a one dependent variable time series
			sb.append( "proc timeseries maxvarlength data=_project.DATA ");
			sb.append( " out=").append(accumulatedDataset);
			// accumulatedDataset must contain a dot, as in "_leaf.DATA", giving an outsum of
			// "_leaf.datasum". Without a dot, indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			int i=accumulatedDataset.indexOf('.');
			sb.append(" outsum=").append(accumulatedDataset.substring(0,i)).append(".datasum ");
			sb.append(seasonality);
			sb.append(";\n"); 
			
			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables) ;
			sb.append(input_variables);
			sb.append(adjustment_variables);
	        sb.append(auxiliary_variables);
		    sb.append("run;\n");
		}
	
		sb.append(SasComment.getMajor("DONE WITH ACCUMULATION OF DATA."));

		return sb.toString();
	
	}    
    // ---------------------------------------------------------------------
    //	getVarOptions
    // ---------------------------------------------------------------------   	
	protected String getVarOptions() throws ForecastingProjectException {	
		// When the project has no procedure settings, the result is an empty string, so the var
		// statements carry only their accumulation option.
		String s = "";
	    try{
			DataSpecification dataSpecification = openDataSpecification();
			
			ProcedureSettings settings =
				dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings();
			
			if(settings != null) {
				s = settings.getProcedureOptions(0, 13);
			}
	    }
		catch(Exception ex){
		  throw new ForecastingProjectException(ex);
		}		
		return s;
	}

	///////////////////////////////////////////////////////////////////////////////
	//																			//    
	// LIBRARIES (PROJECT AND ACCUMULATION)
	//																			//    
	///////////////////////////////////////////////////////////////////////////////

	public String getLibrariesDeclarationStatement() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getLibrariesDeclarationStatement();");
		StringBuffer sb =new StringBuffer();

		// Add procedure settings.
		String macros = getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), false);
		sb.append(macros);
		// Add the data specification library declaration.
		String dsLibDeclaration = "";
		try {
			dsLibDeclaration = ((DataSpecificationRmi)openDataSpecification()).getLibrariesDeclarationStatement();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		sb.append(dsLibDeclaration);
		// Add the table/directory library definitions.
		sb.append(getLibrariesDeclarationStatementWithoutCatalogs(true)); 
		// Add the catalog definitions.
		sb.append(getPermamentCatalogDeclarationStatement());
		sb.append(getTemporaryCatalogCreationAndDeclarationStatement());
		return sb.toString();
	}
   
	/**
	 * Assigns only the _project library, without the level libraries or the data specification
	 * libraries.
	 */
	public String getProjectLibnameDeclarationStatement() {
		//
		// declare and allocate the project library
		//
		StringBuffer librariesDeclaration = new StringBuffer();
		librariesDeclaration.append("%macro hpf_setup;\n");
		librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
		librariesDeclaration.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
		librariesDeclaration.append(" %end;\n");
		librariesDeclaration.append("%mend;\n");

		// The options are reset to empty before hpf_setup runs, so a value left from an earlier
		// submission is never reused. The library becomes read-only only when HPF_READ_ONLY exists
		// and equals 1.
		librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
		librariesDeclaration.append("%hpf_setup;\n");
		
		// The location is placed in the macro variable without quotes. The libname statement adds
		// the quotes around &HPF_PROJECTDIR.
		librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(this.persistenceLocation).append(";\n");

		// Clearing _project first lets a new assignment replace one left from an earlier
		// submission.
		librariesDeclaration.append("libname _project clear;\n run;\n");
		librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");
		return librariesDeclaration.toString();
	}

	/**
	 * When clearDeclarations is true, every libref, and all catnames, is cleared before it is
	 * reassigned. When false, the assignments are written on top of any existing ones.
	 */
	private String getLibrariesDeclarationStatementWithoutCatalogs(boolean clearDeclarations) throws ForecastingProjectException {
    StringBuffer librariesDeclaration = new StringBuffer();
    librariesDeclaration.append(SasComment.getMajor("DECLARING LIBRARIES."));

    if (clearDeclarations) {
         librariesDeclaration.append(SasComment.getSimple("Includes clearing of catnames,libnames and filename"));
         librariesDeclaration.append("catname _all_ clear;\n run;\n");
    }
    
    //
    // declare and allocate the libraries on which this project lives
    //

	librariesDeclaration.append("%macro hpf_setup;\n");
	librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
	librariesDeclaration.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
	librariesDeclaration.append(" %end;\n");
	librariesDeclaration.append("%mend;\n");
	librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
	librariesDeclaration.append("%hpf_setup;\n");

    librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(this.persistenceLocation).append(";\n");

    if (clearDeclarations) {
    	librariesDeclaration.append("libname _project clear;\n run;\n");
    }

    librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");
    
    if (clearDeclarations) {
    	// _dataSP is cleared before the data specification's own declaration is appended, so that
    	// declaration can assign it again.
    	librariesDeclaration.append("libname _dataSP clear;\n run;\n");
    }

    try {
    	librariesDeclaration.append(dataSpecification.getLibrariesDeclarationStatement());
    } catch (DataSpecificationException e1) {
		throw new ForecastingProjectException(e1);
	}

    // The same separator is used for every level path built below.
    String separator = getFileSeparator();

    if (hasTopLevel()) {
         if (clearDeclarations) {
              librariesDeclaration.append("libname _top clear;\n run;\n");
         }
         // For a location such as "/proj", this assigns _top to "/proj/hierarchy/top". The path is
         // written through &HPF_PROJECTDIR rather than the literal location.
         librariesDeclaration.append("libname _top \"&HPF_PROJECTDIR").append(separator).append("hierarchy").append(separator).append("top").append("\" &HPF_LIBNAME_OPTIONS;\n");
    }
    
    //
    // the by level libraries
    //
    if (hasByLevels()) {
         ByVariable[] byVariables = dataSpecification.getByVariables();
         // Each BY variable has its own libref, named by getLibName, in a directory named by
         // getSystemName under hierarchy.
         for (int i=0; i<byVariables.length; i++) {
        	 
              // for each by variable, we load its library...
              if (clearDeclarations) {
                   librariesDeclaration.append("libname ").append(byVariables[i].getLibName().trim()).append(" clear;\n run;\n");
              }
              // the by variable libraries are stored inside the hierarchy subdirectory
              librariesDeclaration.append("libname ").append(byVariables[i].getLibName().trim()).append(" \"&HPF_PROJECTDIR").append(separator).append("hierarchy").append(separator).append(byVariables[i].getSystemName().trim()).append("\" &HPF_LIBNAME_OPTIONS;\n");
         }
    }
    
    //
    // the leaf level library
    //
    if (hasLeafLevel()) {
         if (clearDeclarations) {
              librariesDeclaration.append("libname _leaf clear;\n run;\n");
         }
         librariesDeclaration.append("libname _leaf \"&HPF_PROJECTDIR").append(separator).append("hierarchy").append(separator).append("leaf").append("\" &HPF_LIBNAME_OPTIONS;\n");
    }
    
	 // add the library assignment statement(s) of the data specification
	 try {
		 // A null assignment statement is skipped. Any exception from the lookup is rethrown as a
		 // ForecastingProjectException.
		 String stmt = dataSpecification.getLibraryAssignment();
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
	 * Return whether or not the <code>DataSpecification</code> 
	 * associated with this <code>ForecastingProject</code> has 
	 * a singleton top level.
	 * 
	 * @return <code>true</code> if there is a singleton top level
	 *   otherwise <code>false</code>
	 */
	protected boolean hasTopLevel() throws ForecastingProjectException  {
		boolean hasTopLevel = false;
		try {
			hasTopLevel = dataSpecification.hasTopLevel();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		return hasTopLevel;
	}
	
	/** 
	 * Return whether or not the <code>DataSpecification</code> 
	 * associated with this <code>ForecastingProject</code> has 
	 * one or more BY levels.
	 * 
	 * @return <code>true</code> if there are BY levels
	 *   otherwise <code>false</code>
	 */
	protected boolean hasByLevels() throws ForecastingProjectException  {
		boolean hasByLevels = false;
		try {
			hasByLevels = dataSpecification.hasByLevels();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		return hasByLevels;
	}

	/** 
	 * Return whether or not the <code>DataSpecification</code> 
	 * associated with this <code>ForecastingProject</code> has 
	 * a leaf level.
	 * 
	 * @return <code>true</code> if there is a leaf level
	 *   otherwise <code>false</code>
	 */
	protected boolean hasLeafLevel() throws ForecastingProjectException {
		boolean hasLeafLevel = false;
		try {
			hasLeafLevel = dataSpecification.hasLeafLevel();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		return hasLeafLevel;
	}

	/**
	 * The separator is a backslash unless the location contains any forward slash. "C:\proj" gives
	 * "\", while "/proj" or a mixed path gives "/". A null location throws NullPointerException.
	 */
	public String getFileSeparator() {
		String separator = "\\";

		if (this.persistenceLocation.indexOf("/") >= 0 ) {
		  separator = "/";
		}
		return separator;
	}
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		DIAGNOSE
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getDiagnoseStatement(boolean destructiveFlag, boolean batchVersion) throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			// Levels are emitted in the order the hierarchy returns them, and the stage statement
			// always comes last. A level that is not a HierarchyLevelRmi throws
			// ClassCastException.
			for (int i = 0; i < hierarchyLevels.length; i++) {
				HierarchyLevelRmi hierarchyLevelRmi = (HierarchyLevelRmi)hierarchyLevels[i];
				query.append(hierarchyLevelRmi.getDiagnoseStatement(destructiveFlag, batchVersion));
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(2);
		query.append(stageStatement);
		return query.toString();
	}

	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		SELECT MODELS (ESTIMATION AND SELECTION) 
	////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////
	public String getSelectModelsStatement() throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			// Same level order and cast as diagnose, followed by the same stage statement as fit,
			// update and forecast.
			for (int i = 0; i < hierarchyLevels.length; i++) {
				query.append(((HierarchyLevelRmi)hierarchyLevels[i]).getSelectModelsStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		 FIT MODELS (ESTIMATION ONLY) 
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getFitModelsStatement() throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				query.append(((HierarchyLevelRmi)hierarchyLevels[i]).getFitModelsStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		UPDATE MODELS (INCREMENTAL ESTIMATION ONLY) 
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getUpdateModelsStatement() throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				query.append(((HierarchyLevelRmi)hierarchyLevels[i]).getUpdateModelsStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		FORECAST
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getForecastStatement() throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				// Unlike the other stages, this calls the interface method directly, so no
				// HierarchyLevelRmi cast is needed.
				query.append( hierarchyLevels[i].getForecastStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}

	/**
	 * Obtain an <code>OverrideStatus</code> object
	 * that represents the statistical override status for this
	 * <code>ForecastingProject</code> object.
	 *
	 * @throws ForecastingProjectException if an error occurs
	 * @return an <code>OverrideStatus</code> object
	 */
	public OverrideStatus getStatisticalOverrideStatus() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getStatisticalOverrideStatus();");
		// The statistical status is the one with type 0.
		return getOverrideStatus(0);
	}
	
	/**
	 * Only a ForecastingHierarchyException is mapped to code 82, with the original exception kept
	 * as the cause.
	 */
	private OverrideStatus getOverrideStatus(int type) throws ForecastingProjectException {
		try {			
			OverrideProcessor op = openDataSpecification().getHierarchy().getOverrideProcessor();
			return op.getOverrideStatus(type);
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82,null,e);
		}
	}
	
	/**
	 * Analyze this <code>ForecastingProject</code> object for
	 * statistical override conflicts.
	 *
	 * @throws ForecastingProjectException if an error occurs
	 * @return an <code>OverrideConflicts</code> object
	 */
	public OverrideConflicts getStatisticalOverrideConflicts() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getStatisticalOverrideConflicts();");
		// The statistical conflicts are the ones with type 0.
		return getOverrideConflicts(0);
	}
}
