package com.ralnoro.analytics.forecasting.client.impl.project;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.codegen.ForecastingProjectDocs;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.events.EventRepositoryImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.io.Serializable;

public class ForecastingProjectImpl implements ForecastingProject, Serializable 
{

	private ForecastingSessionImpl forecastingSession;
	private final RemoteServiceArray services;
	private final String persistenceLocation;
	private ProjectState state;
    
	private EventRepository eventRepository;

	/**
	 * Fills the defaults of the disabled start and end options from the time ID of the data specification.
	 */
	private void updateDependentProjectProcedureSettings() 
	{
		// Without procedure settings there is nothing to default, so this method does nothing
		// until settings have been set.
		if (procSettings == null) 
		{
			return;
		}
		ProcedureSetting ps = procSettings.getProcedureSetting("StartOption");
		// Only a disabled option is overwritten. A start option the user has enabled keeps its own
		// value.
		if (ps != null && !ps.isEnabled() && dataSpecification != null) 
		{
			TimeID timeID = dataSpecification.getTimeID();
			if (timeID != null) 
			{
				double d = timeID.getStartDate();
				// A NaN start date leaves the option as it was, so no default is built from a
				// missing date.
				if (!Double.isNaN(d)) 
				{
					ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));
					// Whether the option holds a date or a datetime follows the interval of the
					// time ID.
					ps.setDateAsDateTime(dataSpecification.getTimeID().getTimeInterval().getDateTime());
					// The value is reset to the new default, so a disabled option never keeps an
					// older date.
					ps.setValue(ps.getDefaultValue());
				}
			}
		}
		// The end option follows the same rules as the start option, using the end date of the
		// time ID.
		ps = procSettings.getProcedureSetting("EndOption");
		if (ps != null && !ps.isEnabled() && dataSpecification != null) 
		{
			TimeID timeID = dataSpecification.getTimeID();
			if (timeID != null) 
			{
				double d = timeID.getEndDate();
				if (!Double.isNaN(d)) 
				{
					ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));
					ps.setDateAsDateTime(dataSpecification.getTimeID().getTimeInterval().getDateTime());
					ps.setValue(ps.getDefaultValue());
				}
			}
		}
	}
	
	/**
	 * Persists the settings on the server, then submits only the changed ones as macro variables
	 * to the session. A null argument is ignored. If either step fails, the exception is wrapped,
	 * procSettings keeps the old object and the new settings stay dirty.
	 */
	public void setProjectProcedureSettings(ProcedureSettings settings) throws ForecastingProjectException 
	{
		
		if (settings != null) 
		{
			try 
			{
				services.projectSettings.saveProjectProcedureSettings(
					this.forecastingSession.getSessionKey(), this.persistenceLocation, settings);
			
				// This must run before clearDirty below. With dirtyOnly true the statement is
				// built from the dirty flags, so clearing first would emit nothing.
				setProjectProcedureSettingMacroVariables(settings, true);
			}
			catch (Exception ex) 
			{
				throw new ForecastingProjectException(ex);
			}
			
			settings.clearDirty();		
			// The settings are replaced only after both the save and the submission succeed.
			this.procSettings = settings;

			
			// The project now differs from its saved copy.
			isSaved = false;
		}
	}


	/**
	 * Submits the assignment statement and adds it to the session code only after the submission
	 * succeeds. An empty statement, for example when no setting is dirty, sends nothing.
	 */
	protected void setProjectProcedureSettingMacroVariables(ProcedureSettings settings, boolean dirtyOnly) 
		throws ForecastingProjectException 
		{
		
		String stmt = getProjectProcedureSettingsStatement(settings, dirtyOnly); 

			
		if (stmt != null && stmt.length() > 0) 	
		{		
			try 
			{
				services.code.submitCode(this.forecastingSession.getSessionKey(), stmt, true);
				this.forecastingSession.addCode(stmt);
			}
			catch (Exception e) 
			{
				// A failure to submit is reported with error code 17.
				throw new ForecastingProjectException("Unable to execute project settings", 17, null, e);
			}
		}
	}


	/**
	 * Works like setProjectProcedureSettingMacroVariables, but for a single setting and without a
	 * dirty filter.
	 */
	protected void setProjectProcedureSettingMacroVariable(ProcedureSetting setting) 
	throws ForecastingProjectException {
		String stmt = ProcedureSettings.getAssignMacroVariableStatement(setting);
			
		if (stmt != null && stmt.length() > 0) 	
		{		
			try {
				services.code.submitCode(this.forecastingSession.getSessionKey(), stmt, true);
				this.forecastingSession.addCode(stmt);
				
			} catch (Exception e) {
				throw new ForecastingProjectException("Unable to execute project settings", 17, null, e);
			}
		}
	}
	
    /**
     * Returns an empty string, not null, for null settings, so callers can append the result
     * directly.
     */
    protected String getProjectProcedureSettingsStatement(ProcedureSettings settings, boolean dirtyOnly) {
	    String s = "";
	    
	    if (settings != null) {
	        s = settings.getAssignMacroVariablesStatement(dirtyOnly); 
	    }
	    return s;
	}


	/**
	 * Does nothing when no settings were ever set. Only CheckedExceptionWrapper is converted;
	 * other unchecked exceptions pass through unchanged.
	 */
	public void clearProjectProcedureSettings() throws ForecastingProjectException 
	{
		try 
		{
			if (procSettings != null) 
			{
				services.code.submitCode(this.forecastingSession.getSessionKey(), 
					procSettings.getClearMacroVariablesStatement(), true);
			}
		}
		catch (CheckedExceptionWrapper e) 
		{
			throw new ForecastingProjectException(e);
		}
	}
	
	/**
	 * Releases all catalog references and the fixed library and file references that the generated
	 * code uses. getCode appends this last, so the earlier steps can still use them.
	 */
	protected String getClearCatalogsAndFilenamesStatement()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(SasComment.getMinor("Removing catname,libname and filename declarations."));
		sb.append("catname _all_ clear;run;\n");
		sb.append("libname _top clear;run;\n");
		sb.append("libname _leaf clear;run;\n");
		sb.append("libname _project clear;run;\n");
		sb.append("libname _dataSp clear;run;\n");
		sb.append("filename xmlinfo clear;run;\n");
		sb.append("filename xmltree clear;run;\n");
		
		return sb.toString();
	}
	
    
	@Override
	public EventRepository getEventRepository() throws ForecastingProjectException {
		// The repository is created on first use and then cached. If construction fails, the field
		// stays null and the next call tries again.
		if (eventRepository == null)
			try {
				eventRepository = new EventRepositoryImpl(this.forecastingSession,
						 "EventRepository");
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
			return eventRepository;
			
	}
	
	private DataSpecificationImpl dataSpecification;

    
    
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getExecutionSummary() */
	@Override
	public String getExecutionSummary() throws ForecastingProjectException 
	{
		return null;
	}
	
	private long lastTaskTime;
	private String lastTaskName;

	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getLastTaskName() */
	@Override
	public String getLastTaskName() 
	{
		return this.lastTaskName;
	}
	

	/**
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getLastTaskExecutionTime()*/
	 
	@Override
	public long getLastTaskExecutionTime() {
		return this.lastTaskTime;
	}
	
	/**
	 * Picks the table that level accumulations read from. With a leaf level it is _leaf.DATA, or
	 * _leaf.onedepend when there are several dependent variables and the hierarchy flag is set.
	 * Without a leaf level, the table comes from the library of the last BY variable. With neither
	 * a leaf level nor BY levels, this throws an unchecked exception.
	 */
	public String getSourceForLevelAccumulations(boolean useHierarchyFlag) 
			throws ForecastingProjectException {

		 DependentVariable[] dependentVariables = this.openDataSpecification().getDependentVariables();
		
		  String source ="_leaf.DATA";
		  
		  if (!this.hasLeafLevel()) {
			  if (!this.hasByLevels() )
				 throw new RuntimeException("Can not find source for level accumulation - ERROR ");
	          ByVariable[] byVariables = this.openDataSpecification().getByVariables();
	          int index = byVariables.length ;
	          // This takes the last BY variable; for example, with three BY variables the index is
	          // 2. It relies on hasByLevels meaning there is at least one BY variable.
	          source = byVariables[index -1].getLibName();
	          source+= ".DATA";
	       }
		  
		  else if (dependentVariables.length > 1 && useHierarchyFlag) 
				 source = "_leaf.onedepend"; 
		
		return source;
	}

	private boolean isSaved = false;
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#updateLastModifiedTime() */		
	@Override
	public void updateLastModifiedTime() throws ForecastingProjectException 
	{
		try 
		{
			// Updates the server timestamp for the system name of the project. The local copy is
			// marked unsaved only if this call succeeds.
			services.project.touch(this.forecastingSession.getSessionKey(), state.systemName);
		}
		catch (Exception e) 
		{
			// A failure is reported with error code 85.
			throw new ForecastingProjectException("Unable to save project", 85, null, e);
		}
		
		isSaved = false;
	}

	private boolean isMetadataSaved = false;
	
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#isPublicAccessAllowed() */
	@Override
	public boolean isPublicAccessAllowed() throws ForecastingProjectException 
	{
		return this.state.publicAccessEnabled;
	}

	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#setPublicAccessAllowed(boolean) */
	@Override
	public void setPublicAccessAllowed(boolean allow) throws ForecastingProjectException 
	{
		try 
		{
			// Only the in-memory state changes here. Nothing is sent to the server, so the
			// metadata is flagged as unsaved.
			this.state.publicAccessEnabled = allow;
	
			isMetadataSaved = false;
		}
		catch (Exception ex) 
		{
			throw new ForecastingProjectException(ex);
		}
	}

	//#################### Code Generation methods ####################
	private boolean destructiveDiagnoseFlag=true;
	private boolean destructiveDiagnoseSticky=false;
	private ProcedureSettings procSettings;
	 
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getCode(int,boolean)*/
	@Override
	public String getCode(int project_code_type, boolean batchMode) 
		throws ForecastingProjectException 
	{
	    // Code 125 returns an empty script before the data specification is validated.
	    if(project_code_type == 125) 
	        return "";
	    
		try {
			// Validation runs before the range check, so an unsupported code can still fail here
			// with a data specification error.
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e2) {
			throw new ForecastingProjectException(e2);
		}
		
		
		StringBuffer sb = new StringBuffer();
				
		// Only codes 100 to 125 are accepted. A code in that range with no branch below, such as
		// 107, gives only the batch comment or an empty string.
		if(project_code_type >= 100 && project_code_type <= 125) 
		{
			
		    if (batchMode) 
				sb.append(new ForecastingProjectDocs(this).getComment(project_code_type));
		    
             
			try {
				

				if(project_code_type == 100) 
				{

					boolean app=true;
					
					if (batchMode) 	
					{
						// The batch header declares the libraries without catalogs first, then the
						// permanent catalog. Interactive mode emits neither.
						sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
									    
						sb.append(this.getPermamentCatalogDeclarationStatement());						
						
					}
					else 
					{
						// In interactive mode at stage 1 or later, the data are not prepared
						// again; the settings statement is emitted instead.
						if(this.getStage() >= 1)
						    app=false;
						    								
					}
					
					// Settings are emitted in full (dirtyOnly false), so the script sets every
					// option and not only the changed ones.
					if(!app)
						sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
					else							
						sb.append(this.getPrepareDataStatement(batchMode,false));	  

											    									
					// Code 100 takes the destructive flag from the field destructiveDiagnoseFlag.
					// Code 101 always diagnoses destructively and code 102 never does.
					sb.append(this.getDiagnoseStatement(destructiveDiagnoseFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getReconciliationStatements());
					
					sb.append(this.getReconcileOverrideStatements());
					
					// The clear statement comes last, because the steps above still use these
					// librefs and filerefs.
					if(batchMode) 
						sb.append(this.getClearCatalogsAndFilenamesStatement());
				}
			else if(project_code_type == 101) 
				{
															
					if (batchMode)
					{
					    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						sb.append(this.getPermamentCatalogDeclarationStatement());
				        }
					
					sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
					
					sb.append(this.getDiagnoseStatement(true, batchMode));					
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					
					if(batchMode) 
						sb.append(this.getClearCatalogsAndFilenamesStatement());
				}									          					
			else if (project_code_type == 102)
			{
													
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
								
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
											
				sb.append(this.getDiagnoseStatement(false, batchMode));	
				sb.append(this.getSelectModelsStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());
				
								
				if(batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
			}
			else if (project_code_type == 103)
			{
										
				if (batchMode) 
					{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
					}
										
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
				// Code 103 selects models without running a diagnose step first.
				sb.append(this.getSelectModelsStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());								

				if(batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
				
			}
		    else if (project_code_type == 104)
			{
							
			    if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
								 
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
										
				// Codes 104, 105 and 106 replace diagnose and selection with fitting, updating and
				// forecasting respectively.
				sb.append(this.getFitModelsStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());
								
				if(batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
							
			}
			else if (project_code_type == 105)
			{
							
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
					}
					
					sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));								
					sb.append(this.getUpdateModelsStatement());
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					
					if(batchMode) 
						sb.append(this.getClearCatalogsAndFilenamesStatement());
				
			}
			else if (project_code_type == 106)
			{					
										
				if (batchMode) 
				{
					sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
					}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));				
				sb.append(this.getForecastStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());
				
			if (batchMode) 				
				sb.append(this.getClearCatalogsAndFilenamesStatement());				
			}								
			else if (project_code_type == 120) 
			{
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
				
			    // Code 120 emits reconciliation only. Code 121 below adds the override statements.
			    sb.append(this.getReconciliationStatements());
				if (batchMode) 
				sb.append(this.getClearCatalogsAndFilenamesStatement());
								
			}
			else if (project_code_type == 121) 
			{
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
				
			    sb.append(this.getReconciliationStatements());
			    sb.append(this.getReconcileOverrideStatements());
				if (batchMode) 
				sb.append(this.getClearCatalogsAndFilenamesStatement());
								
			}
			else if  (project_code_type == 124)
			{
									
			    if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
						
				// Code 124 emits the overrides alone, so they are told that no reconciliation
				// statements come before them.
				boolean precededByReconciliationStatements = false; 
			    sb.append(this.getReconcileOverrideStatements(precededByReconciliationStatements));
											
				if (batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
								
			}
			
		// Codes 110 to 116 build the data from the data specification in batch mode.
				/*prepare+diagnose+select*/
		else if(project_code_type == 110)
				    {
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    // Codes 110 to 116 build their input from the data specification in
						    // batch mode, instead of declaring the permanent catalog.
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    // Repositories are not made permanent for these codes.
					    boolean createPermamentRepositories = false;
					sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					boolean destructiveFlag = true;
					sb.append(this.getDiagnoseStatement(destructiveFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					// Codes 110 and 111 produce identical code. Absent BY groups are removed only
					// after selection, with the flag set to true.
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					if (batchMode)
					{
					    sb.append(this.getClearCatalogsAndFilenamesStatement());
					}
				    }
				/*prepare+diagnose+select*/
		else if(project_code_type == 111)
				    {
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
					sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					 boolean destructiveFlag = true;
					sb.append(this.getDiagnoseStatement(destructiveFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));					
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
                    if (batchMode)
                    {
                        sb.append(this.getClearCatalogsAndFilenamesStatement());
                    }
                   }
				    /*prepare+delete+diagnose+select*/
		else if(project_code_type == 112)
			{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					
					boolean createPermamentRepositories = false;
					sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					// From code 112 to 116, absent BY groups are removed both before the model
					// step (false) and after it (true).
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
					boolean destructiveFlag = false;
					sb.append(this.getDiagnoseStatement(destructiveFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					if (batchMode)
					{
					    sb.append(this.getClearCatalogsAndFilenamesStatement());
					}
				    }
				/*prepare+delete+select*/					    
		else if(project_code_type == 113)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));						
						sb.append(this.getSelectModelsStatement());
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }
				    
				/* prepare+fit+delete*/
		else if(project_code_type == 114)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
						sb.append(this.getFitModelsStatement());
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }
				   /*Update*/
				    
		else if(project_code_type == 115)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
						sb.append(this.getUpdateModelsStatement());
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }
				    
				    /*Forecast*/
				    
		else if(project_code_type == 116)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
						sb.append(this.getForecastStatement());
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }		
			}
			catch (DataSpecificationException e) {
				throw new ForecastingProjectException(e);
			}
		    // Every successfully generated script resets destructiveDiagnoseSticky. A thrown
		    // exception leaves it unchanged.
		    this.destructiveDiagnoseSticky=false;		
			return sb.toString(); 
		}
		// Codes outside 100 to 125 are rejected, with an IllegalArgumentException as the cause.
		throw new ForecastingProjectException(new IllegalArgumentException("Project code of "
		    +"type: "+project_code_type+" is not supported."));
	}

}
