/*
 * Wraps one ForecastingProject for the Swing studio layer. Most methods forward straight to the
 * project; a few add derived checks on top. Many getters read one named ProcedureSetting from
 * project preferences that are reopened on every call, and fall back to a fixed default when the
 * preferences, the settings or the setting are absent. Setters change the settings object and then
 * write the preferences back through saveProjectPreferences. Related holders for the session, data
 * specification, hierarchy, repositories and units are looked up through DomainHolderMap, and
 * filter checks go through the project's FilterProcessor. The wrapped project is the only state,
 * and after cleanup only the methods that test it for null still return a fallback value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.FilterElementData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public class ForecastingProjectHolder extends AbstractDomainHolder {
	
	/**
	 * The single wrapped project that every delegating method reads; cleanup sets it to null, and
	 * nothing sets it again.
	 */
	private ForecastingProject project;
	
	/**
	 * The constructor is package-private, so subclasses and other packages cannot create a holder;
	 * the project argument is stored without a null check.
	 */
	ForecastingProjectHolder(ForecastingProject project) {
		this.project=project;
	}
	
	public ForecastingProject getForecastingProject() {
		return project;
	}
	/**
	 * Drops the project reference. Only isModelEditable and the getSelectionListNames methods
	 * check for null afterwards; every other method needs the project to still be set.
	 */
	public void cleanup() {
		project=null;
	}
	
	public HierarchyFilter[] getFilters() throws ForecastingProjectException {
		return project.getFilters();
	}
	public HierarchyFilter getFilter(String name) throws ForecastingProjectException {
		return project.getFilter(name);
	}
	
	public String[] getFilterNames() throws ForecastingProjectException {
		return project.getFilterNames();
	}
	
	public void addFilter(HierarchyFilter hierarchyFilter) throws ForecastingProjectException {
		project.addFilter(hierarchyFilter);
	}
	
	public void removeFilter(HierarchyFilter hierarchyFilter) throws ForecastingProjectException {
		project.removeFilter(hierarchyFilter);
	}
	
	public FilterProcessor getFilterProcessor() throws ForecastingProjectException {
		return project.getFilterProcessor();
	}
	
	public void deleteOverrides() throws ForecastingProjectException {
		project.deleteOverrides();
	}
	
	public void deleteOverridesInPast() throws ForecastingProjectException {
		project.deleteOverridesInPast();
	}
	
	public void deleteAllOverrides() throws ForecastingProjectException {
		project.deleteAllOverrides();
	}

	public boolean areAnyNotesPresent()  throws ForecastingProjectException{
		return project.areAnyNotesPresent();
	}
	
	public void deleteAllNotes()  throws ForecastingProjectException{
		project.deleteAllNotes();
	}
	
	public String[] deleteAllScenarioAnalyses()  throws ForecastingProjectException{
		return project.deleteAllScenarioAnalyses();
	}
	
	/**
	 * Returns true at once when the project itself reports new data. Otherwise it opens the data
	 * specification and asks the session holder for the table metadata of that library and data
	 * set. Metadata that is missing, or that has a NaN creation or modification date, also counts
	 * as new data. For example, when the project says false and getCrdate returns NaN, the result
	 * is true. With no data specification, or when the lookup throws ForecastingException, the
	 * result stays false.
	 */
	public boolean isNewDataAvailable() throws ForecastingProjectException {
		boolean isNewDataAvailable = project.isNewDataAvailable();
		if (!isNewDataAvailable) {
			//is still valid check...
			DataSpecification specification = project.openDataSpecification();
			if (specification != null) {
				try {
					ForecastingSessionHolder sessionHolder = getSessionHolder();
					TableMetaData tableMetaData = sessionHolder.
					  getTableMetaData(specification.getLibraryName(), 
							  specification.getDataSetName());
					// Any one of the three conditions is enough; the NaN checks are only reached
					// when tableMetaData is not null, because || short-circuits.
					if (tableMetaData == null || 
							Double.isNaN(tableMetaData.getCrdate())	|| 
							Double.isNaN(tableMetaData.getModate())) {
						isNewDataAvailable = true;
					}
				} catch (ForecastingException forecastingException) {
					//ignore
				}
			}
		}
		return isNewDataAvailable;
	}
	
	public String getPersistenceLocation() {
		return project.getPersistenceLocation();
	}
	
public void setPublicAccessAllowed(boolean allow) throws ForecastingProjectException {
		
		project.setPublicAccessAllowed(allow);
	}

	public boolean isPublicAccessAllowed() throws ForecastingProjectException {
		
		return project.isPublicAccessAllowed();
	}
	
	public void setNote(String note) throws ForecastingProjectException {
		
		project.setNote(note);
	}

	public String getNote() {
		
		return project.getNote();
	}
	
	public int getStage() {
		
		return project.getStage();
	}
	public void save() throws ForecastingProjectException {
		
		project.save();
	}
	
	public void save(boolean createBatchCodeOnly) throws ForecastingProjectException, DataSpecificationInvalidException {
		
		project.save(createBatchCodeOnly);
	}
	public long getLastTaskExecutionTime() {
		return project.getLastTaskExecutionTime();
	}
	public String getLastTaskName() {
		return project.getLastTaskName();
	}

	public String getCode(int project_code_type, boolean batchMode) throws ForecastingProjectException {
		return project.getCode(project_code_type, batchMode);
	}

	public void run(int project_code_type) throws ForecastingProjectException {
		project.run(project_code_type);
	}
	
	public int getTaskToRunAtCurrentStage(boolean isImportDataEnabled) throws ForecastingProjectException {
		return project.getTaskToRunAtCurrentStage(isImportDataEnabled);
	}
	
	public String getSystemName() {
		
		return project.getSystemName();
	}
	
	/**
	 * These four getters resolve their holders through DomainHolderMap, using the wrapped project
	 * as the key, rather than storing them in fields here.
	 */
	public ModelsRepositoryHolder getModelsRepositoryHolder() throws ForecastingException {
		return DomainHolderMap.getModelsRepositoryHolder(project);
	}

	public EventRepositoryHolder getEventRepositoryHolder() throws ForecastingException {
		return DomainHolderMap.getEventRepositoryHolder(project);
	}

	public DataSpecificationHolder getDataSpecificationHolder() throws ForecastingException {
		return DomainHolderMap.getDataSpecHolder(project);
	}

	public ForecastingHierarchyHolder getHierarchyHolder() throws ForecastingException {
		
		return DomainHolderMap.getHierarchyHolder(project);
	}

	/**
	 * Builds a project event for the current project with the caller's tag; the factory is static
	 * and keeps no reference to this holder.
	 */
	public ProjectEvent createDomainEvent(int tag) {
		return FSDomainEventFactory.createProjectEvent(this.project, tag);
	}

/**
 * Returns the value of the CriterionOption setting cast to String, or "MAPE" when the preferences,
 * settings or setting are missing. A setting whose value is null gives null, not "MAPE", and a
 * value that is not a String causes a ClassCastException.
 */
public String getSelectionCriteria() throws ForecastingProjectException {
		
		String criteria = "MAPE";
		ProjectPreferences projectPreferences = project.openProjectPreferences();
		if (projectPreferences != null) {
			ProcedureSettings settings = projectPreferences.getProcedureSettings();
			if (settings != null) {
				ProcedureSetting ps = settings.getProcedureSetting("CriterionOption");
				if (ps != null) {
					criteria = (String)ps.getValue();
				}
			}
		}
		return criteria;
	}

/**
 * Returns the enabled flag of HoldoutOption, and defaults to false when any level of the lookup is
 * missing.
 */
public boolean isHoldOutSpecified() throws ForecastingProjectException {
	
	boolean flag = false;
	ProjectPreferences projectPreferences = project.openProjectPreferences();
	if (projectPreferences != null) {
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting ps = settings.getProcedureSetting("HoldoutOption");
			if (ps != null) {
				flag = ps.isEnabled();
			}
		}
	}
	return flag;
}

/**
 * Unlike the other flags, this defaults to true: components count as generated unless
 * CreateOutcomponentDataSet exists and is disabled.
 */
public boolean areModelComponentsGenerated() throws ForecastingProjectException {
	
	boolean flag = true;
	ProjectPreferences projectPreferences = project.openProjectPreferences();
	if (projectPreferences != null) {
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting ps = settings.getProcedureSetting("CreateOutcomponentDataSet");
			if (ps != null) {
				flag = ps.isEnabled();
			}
		}
	}
	return flag;
}

/**
 * The result is the inverse of DoNotAllowNegativeForecast. An enabled setting returns false, a
 * disabled one returns true, and a missing setting returns false.
 */
public boolean AreNegativeForecastsAllowed() throws ForecastingProjectException {
	
	boolean flag = false;
	ProjectPreferences projectPreferences = project.openProjectPreferences();
	if (projectPreferences != null) {
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting ps = settings.getProcedureSetting("DoNotAllowNegativeForecast");
			if (ps != null) {
				flag = !ps.isEnabled();
			}
		}
	}
	return flag;
}

/**
 * Returns the BackOption value cast to Integer, or null when it is absent, so callers must handle
 * null before unboxing.
 */
public Integer getBackEqualsTo() throws ForecastingProjectException {
	
	Integer back = null;
	ProjectPreferences projectPreferences = project.openProjectPreferences();
	if (projectPreferences != null) {
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting ps = settings.getProcedureSetting("BackOption");
			if (ps != null) {
				back = (Integer)ps.getValue();
			}
		}
	}
	return back;
}

/**
 * Same lookup as getBackEqualsTo but for LeadOption; the local is named back here too, and null
 * again means the setting is absent.
 */
public Integer getLeadOption() throws ForecastingProjectException {
	
	Integer back = null;
	ProjectPreferences projectPreferences = project.openProjectPreferences();
	if (projectPreferences != null) {
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting ps = settings.getProcedureSetting("LeadOption");
			if (ps != null) {
				back = (Integer)ps.getValue();
			}
		}
	}
	return back;
}

/**
 * Compares the ForceOverrideConflictResolution value with 1: a value of 1 returns true and any
 * other integer returns false. When the preferences, settings or setting are missing, the default
 * is true. A present setting must hold a non-null Integer, or the cast or unboxing throws.
 */
public boolean forceConflictResolution() throws ForecastingProjectException {
	
	
	ProjectPreferences projectPreferences = project.openProjectPreferences();
	if (projectPreferences != null) {
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting ps = settings.getProcedureSetting("ForceOverrideConflictResolution");
			if (ps != null) {
				if (((Integer)ps.getValue()).intValue() == 1) {
					return true;
				} else {
					return false;
				}
			}
		}
	}
	return true;
}
	
	
	/**
	 * The factory takes its arguments in a different order from this method: project, then names,
	 * then tag.
	 */
	public HierarchyFilterEvent createFilterEvent(int tag, String[] affectedFilterNames)  {
		
		return FSDomainEventFactory.createHierarchyFilterEvent(this.project, affectedFilterNames, tag);
		
	}
	public ProjectPreferences openProjectPreferences() throws ForecastingProjectException {
		return project.openProjectPreferences();
	}
   /**
    * Parses the AlphaOption value through toString and turns it into a percentage, truncating it
    * to an int. For example, alpha 0.05 gives (1 - 0.05) * 100 = 95. Unlike the getters above,
    * this assumes the preferences, settings and AlphaOption all exist.
    */
   public int getConfidenceLimitValue() throws ForecastingProjectException{
      
      ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
      ProcedureSetting setting = settings.getProcedureSetting("AlphaOption");
      Object value = setting.getValue();
      double alpha = Double.valueOf(value.toString()).doubleValue();
      return (int)((1-alpha)*100);
   }
   /**
    * Reads the ReconcileOption enabled flag with the same assumption that preferences and the
    * setting exist.
    */
   public boolean getReconciliationState() throws ForecastingProjectException{
      
      ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
      ProcedureSetting reconcileOption = settings.getProcedureSetting("ReconcileOption");
      return reconcileOption.isEnabled();
   }
   /**
    * Changes the settings object taken from one preferences read, then hands that same object to
    * the two-argument setProcedureSettings, which reopens the preferences and saves. The flag must
    * be set before that call, or the saved settings would not contain it.
    * includeDataSpecificationValidation is passed through to saveProjectPreferences.
    */
   public void setReconciliationState(final boolean isReconcile, final boolean includeDataSpecificationValidation) throws ForecastingProjectException {
      
      ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
      ProcedureSetting reconcileOption = settings.getProcedureSetting("ReconcileOption");
      reconcileOption.setEnabled(isReconcile);
      setProcedureSettings(settings, includeDataSpecificationValidation);
      
   }
   
   /**
    * Same steps as the overload above, but saves through the one-argument setProcedureSettings, so
    * no validation flag is passed.
    */
   public void setReconciliationState(final boolean isReconcile) throws ForecastingProjectException {
      
      ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
      ProcedureSetting reconcileOption = settings.getProcedureSetting("ReconcileOption");
      reconcileOption.setEnabled(isReconcile);
      setProcedureSettings(settings);
      
   }
   
   /**
   * Enables or disables the combined model option.
   */
   public void setCombinationModelState(final boolean doCombine, final boolean includeDataSpecificationValidation) throws ForecastingProjectException{
      
      ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
      ProcedureSetting reconcileOption = settings.getProcedureSetting("UseCOMBINEOption");
      // The local is named reconcileOption but holds UseCOMBINEOption; the change is saved with
      // the caller's validation flag.
      reconcileOption.setEnabled(doCombine);
      setProcedureSettings(settings, includeDataSpecificationValidation);
   }
   

  /**
   * Starts the run through the same project.run entry point as run(int), using the fixed task code
   * 124.
   */
  public void runOverrideReconciliation() throws ForecastingProjectException {
    
     project.run(124);
     
  }
  
  /**
  * Get information about override conflicts
  */
  public OverrideConflicts getStatisticalOverrideConflicts() throws ForecastingProjectException{
     
     return project.getStatisticalOverrideConflicts();
  }
  
  /**
  * Get information about reconciliation failures
  */
  public SortedSet getStatisticalOverrideReconciliationFailures() throws ForecastingProjectException{
     
     // Returns the raw SortedSet from the project without checking its element type.
     return project.getStatisticalOverrideReconciliationFailures();
  }
  
  /**
  * Gets the statistical override status.
  */
  public OverrideStatus getStatisticalOverrideStatus() throws ForecastingProjectException{
     
     return project.getStatisticalOverrideStatus();
  }
  
 /**
  * Only the holder's data specification is saved into the project. The holder itself is not kept
  * here, so getDataSpecificationHolder still resolves through DomainHolderMap.
  */
 public void setDataSpecificationHolder(DataSpecificationHolder dataSpecHolder) throws DataSpecificationException {
   
   project.saveDataSpecification(dataSpecHolder.getDataSpecification());
   
 }
 
 /**
  * The session holder is keyed by the project's forecasting session, not by the project.
  */
 public ForecastingSessionHolder getSessionHolder() throws ForecastingException{  
   
  return DomainHolderMap.getSessionHolder(project.getForecastingSession());
 }
 
 
 /**
  * Uses project.run with the fixed task code 106.
  */
 public void forecast() throws ForecastingProjectException {
   
   project.run(106);
   
 }
 
 
   
   /**
    * Returns null when no preferences exist; otherwise it returns whatever the preferences hold,
    * which may also be null.
    */
   public ProcedureSettings getProcedureSettings() throws ForecastingProjectException {
	  
      ProcedureSettings settings = null;
      ProjectPreferences projectPreferences = project.openProjectPreferences();
      if (projectPreferences != null) {
   	      settings = projectPreferences.getProcedureSettings();
      }
      return settings;
  }
  
  /**
   * Reopens the preferences, replaces their procedure settings with the argument and saves them.
   * When no preferences exist, nothing is written and no error is raised.
   */
  public void setProcedureSettings(ProcedureSettings settings) throws ForecastingProjectException {
	  ProjectPreferences projectPreferences = project.openProjectPreferences();
      if (projectPreferences != null) {
         projectPreferences.setProjectProcedureSettings(settings);
   	     project.saveProjectPreferences(projectPreferences);
   	     
      }
   }
  
  /**
   * Same as the one-argument form, but includeDataSpecValidation is forwarded to
   * saveProjectPreferences.
   */
  public void setProcedureSettings(ProcedureSettings settings, final boolean includeDataSpecValidation) throws ForecastingProjectException{
     ProjectPreferences projectPreferences = project.openProjectPreferences();
     if (projectPreferences != null) {
        projectPreferences.setProjectProcedureSettings(settings);
        project.saveProjectPreferences(projectPreferences, includeDataSpecValidation);
     }
  }
  
  /**
   * Reads the default procedure settings rather than the current ones, and returns null when no
   * preferences exist.
   */
  public ProcedureSettings getDefaultProcedureSettings() throws ForecastingProjectException {
	      ProcedureSettings settings = null;
	      ProjectPreferences projectPreferences = project.openProjectPreferences();
	      if (projectPreferences != null) {
	   	      settings = projectPreferences.getDefaultProcedureSettings();
	      }
	      return settings;
	  }

/**
 * Forwards the code text to the project unchanged; the log and output getters below return the
 * project's OutputLineHolder objects.
 */
public void executeSASCode(String code) throws ForecastingProjectException {
   project.executeSASCode(code);
}
public OutputLineHolder getSASLog() throws ForecastingProjectException {
 return project.getSASLog();
}

public OutputLineHolder getSASOutput() throws ForecastingProjectException {
 return project.getSASOutput();
}
/**
 * Plain pass-through of the project's expected final stage.
 */
public int getExpectedFinalStage() throws ForecastingProjectException{
 return project.getExpectedFinalStage();
 
}


/**
 * Returns true only when the project's editable model repository holds this name. It returns false
 * after cleanup or when the repository lookup throws.
 */
public boolean isModelEditable(String modelName) {
	if (project != null) {
		try {
			return project.getProjectModelsEditableRepository().exists(modelName);
		} catch (ForecastingProjectException e) {
			return false;
		}
	}
	return false;
}


/**
 * Same check as the name-based overload, but keyed by the ModelSpecification.
 */
public boolean isModelEditable(ModelSpecification modelSpec) {
	if (project != null) {
		try {
			return project.getProjectModelsEditableRepository().exists(modelSpec);
		} catch (ForecastingProjectException e) {
			return false;
		}
	}
	return false;
}

/**
 * After cleanup this returns null rather than an empty array.
 */
public String[] getSelectionListNamesThatUseModelNamed(String modelSasName) throws ForecastingProjectException {
	if (project != null) {
		return project.getSelectionListNamesThatUseModelNamed(modelSasName);
	}
	return null;
}

public String[] getSelectionListNamesThatUseEditableModelNamed(String modelName) throws ForecastingProjectException {
	if (project != null) {
		return project.getSelectionListNamesThatUseEditableModelNamed(modelName);
	}
	return null;
}

/**
 * unitHolderList is an output parameter. When it is not null, it is cleared and then filled with a
 * holder for each unit the project places into a fresh list. When it is null, the project is given
 * null units, so only names are returned. Null units are skipped, and units whose holder lookup
 * throws are printed and skipped, so the list can be shorter than the unit list. After cleanup
 * this returns null and leaves unitHolderList untouched.
 */
public String[] getSelectionListNamesAndUnitsThatUseModelNamed(String modelName, List unitHolderList) throws ForecastingProjectException {
	if (project != null) {
		List units = null;
		if (unitHolderList != null) {
			unitHolderList.clear();
			units = new ArrayList();
		}
		String[] mslNames = project.getSelectionListNamesAndUnitsThatUseModelNamed(modelName, units);
		if (units != null) {
			for (int i=0; i < units.size(); i++) {
				ForecastableUnit unit = (ForecastableUnit)units.get(i);
				if (unit != null) {
					try {
						ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
						unitHolderList.add(unitHolder);
					} catch (ForecastingException e) {
						e.printStackTrace();
					}		
				}
			}
		}
		return mslNames;
	}
	
	return null;
}

/**
 * Same null-after-cleanup pattern as the model-name lookups, for events.
 */
public String[] getSelectionListNamesThatUseEventNamed(String eventName) throws ForecastingProjectException {
	if (project != null) {
		return project.getSelectionListNamesThatUseEventNamed(eventName);
	}
	return null;
}

/**
 * This method and the acceptable-value lookups below delegate to static FilterVariable helpers,
 * passing this project as the context.
 */
public Set getAcceptableFilterTypes() throws HierarchyFilterException {
	return FilterVariable.getAcceptableTypes(this.project);
}

public Set getAcceptableNames(int type) throws HierarchyFilterException {
	return FilterVariable.getAcceptableNames(type, this.project);
}

public Map getAcceptableByvarValues(String name) throws HierarchyFilterException {
	return FilterVariable.getAcceptableByvarValues(name, this.project);
}

public Set getAcceptableValues(String name, int type) throws HierarchyFilterException {
	return FilterVariable.getAcceptableValues(name, type, this.project);
}

/**
 * Both overloads ask the element to validate itself against this project.
 */
public boolean isValidWhereClauseElement(FilterElementData feData) throws HierarchyFilterException {
	return feData.isValid(this.project);
}

public boolean isValidWhereClauseElement(WhereClauseElement whereClauseElement) throws HierarchyFilterException {
	return whereClauseElement.isValid(this.project);
}

public Set getAcceptableByvarNames(String levelByvar) {
	return FilterVariable.getAcceptableByvarNames(levelByvar, this.project);
}

public Set getAcceptableOperators(int type) throws HierarchyFilterException {
	return FilterVariable.getAcceptableOperators(type, this.project);
}
/**
 * Plain pass-through to the project.
 */
public void removeCHOOSEFromMSLs() throws ForecastingProjectException {
	project.removeCHOOSEFromMSLs();
}

public boolean isSeasonal() {
	// Seasonal when the time ID has a seasonality of at least 2
	boolean flag = true;
	// For example, a seasonality of 1 gives false and 12 gives true. On ForecastingException the
	// stack trace is printed and the project is treated as seasonal.
	try {
		int seasonality = this.getDataSpecificationHolder().getTimeID().getSeasonality();
		if (seasonality < 2)
			flag = false;
		else
			flag = true;
	} catch (ForecastingException e) {
		e.printStackTrace();
		flag = true;
	}
	return flag;
}

/**
 * Returns true only when an adjustment variable lists the unit's dependent variable system name,
 * compared without regard to case; for example, "SALES" matches an entry "sales". With no
 * adjustment variables, or a null unitHolder, the result is false. A unit with no dependent
 * variable is compared as "". Any ForecastingException also gives false.
 */
public boolean isDataAdjusted(ForecastableUnitHolder unitHolder) {
   boolean flag = false;
   try {
      AdjustmentVariable[] adjVars = this.getDataSpecificationHolder().getAdjustmentVariables();
      
      if (adjVars == null || adjVars.length == 0) {
         flag = false;
      } else {
         if (unitHolder != null) {
            DependentVariable unitDepVar = unitHolder.getDependentVariable();
            String unitDepVarName = "";
            if (unitDepVar != null) {
               unitDepVarName = unitDepVar.getSystemName();
            }
            for (int i=0; i < adjVars.length; i++) {
               String[] depVars = adjVars[i].getDependentVariableNames();
               for (int j=0; j < depVars.length; j++) {
                  // The early return ends the search at the first match; when the loops finish
                  // with no match, the code below leaves flag false.
                  if (unitDepVarName.equalsIgnoreCase(depVars[j])) {
                     return true;
                  }
               }
            }
         }
         flag = false;
      }
      
   } catch (ForecastingException e) {
      flag=false;
   }
   return flag;
}

/**
 * True only when the processor exists, knows a filter by that name, and that filter's definition
 * is valid for this project.
 */
public boolean isFilterDefinitionValid(String filterName) throws ForecastingProjectException, HierarchyFilterException {
   FilterProcessor filterProcessor = this.project.getFilterProcessor();
   if (filterProcessor != null) {
      ServerSideFilter filter = filterProcessor.getFilter(filterName);
      if (filter != null && filter.isDefinitionValid(this.project)) {
         return true;
      }
   }
   return false;
}

/**
 * Returns null rather than an empty list when there is no processor or no invalid filter. The list
 * is created on the first invalid filter and keeps the processor's filter order.
 */
public ArrayList getInvalidFilterList() throws ForecastingProjectException, HierarchyFilterException {
   ArrayList invalidFilterList = null;
   FilterProcessor filterProcessor = this.project.getFilterProcessor();
   if (filterProcessor != null) {
      ServerSideFilter[] filters = filterProcessor.getFilters();
      for (int i=0; i < filters.length; i++) {
         ServerSideFilter filter = filters[i];
         if (filter != null && !filter.isDefinitionValid(this.project)) {
            if (invalidFilterList == null) {
               invalidFilterList = new ArrayList();
            }
            invalidFilterList.add(filter.getName());
         }
      }
   }
   return invalidFilterList;
}

/**
 * Returns true when there is no processor or no last-served filter name. Otherwise it returns the
 * validity of that filter, which is false if the name no longer matches any filter in the
 * processor.
 */
public boolean isCurrentFilterValid() throws ForecastingProjectException, HierarchyFilterException {
   FilterProcessor filterProcessor = this.project.getFilterProcessor();
   if (filterProcessor != null) {
      String lastFilterName = filterProcessor.getLastServedFilterName();
      if (lastFilterName != null) {
         return this.isFilterDefinitionValid(lastFilterName);
      }
   }
   return true;
}

/**
 * Always returns an array, empty when there is no processor; it holds the names of the valid
 * filters in processor order.
 */
public Object[] getValidFilters() throws ForecastingProjectException, HierarchyFilterException {
   ArrayList filterList = new ArrayList();
   FilterProcessor filterProcessor = this.project.getFilterProcessor();
   if (filterProcessor != null) {
      ServerSideFilter[] filters = filterProcessor.getFilters();
      for (int i=0; i < filters.length; i++) {
         ServerSideFilter filter = filters[i];
         if (filter != null && filter.isDefinitionValid(this.project)) {
            filterList.add(filter.getName());
         }
      }
   }
   return filterList.toArray();
}

/**
 * This method and clearBackResetAsPerMinNOBSflag read and clear the project's flag; neither checks
 * for cleanup.
 */
public boolean isBackResetAsPerMinNOBS() {
   return this.project.isBackResetAsPerMinNOBS();
}

public void clearBackResetAsPerMinNOBSflag() {
   this.project.clearBackResetAsPerMinNOBSflag();
}

/**
 * The import and export methods forward the location string to the project unchanged.
 */
public void importModelRepository(String from) throws ForecastingProjectException {
   
   this.project.importModelRepository(from);
}

public void exportModelRepository(String to) throws ForecastingProjectException {
   
   this.project.exportModelRepository(to);
}

/**
 * Returns the ODSSTYLE value cast to String, or "STATISTICAL" when any level of the lookup is
 * missing.
 */
public String getODSGraphStyle() throws ForecastingProjectException {
	
	String style = "STATISTICAL";
	ProjectPreferences projectPreferences = project.openProjectPreferences();
	if (projectPreferences != null) {
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting ps = settings.getProcedureSetting("ODSSTYLE");
			if (ps != null) {
				style = (String)ps.getValue();
			}
		}
	}
	return style;
}

/**
 * A null style is replaced with "STATISTICAL", the same default the getter uses. The settings from
 * the opened preferences are assumed to be non-null before the value is set and the preferences
 * are saved.
 */
public void setODSGraphStyle(String stylestr) throws ForecastingProjectException {
	 
	 ProjectPreferences projectPreferences = project.openProjectPreferences();
     if (projectPreferences != null) {
  	       ProcedureSettings settings = projectPreferences.getProcedureSettings();
  	       if (stylestr == null) {
  	    	   stylestr = "STATISTICAL";
  	       }
  	       settings.setProcedureSettingValue("ODSSTYLE", stylestr);
   	       project.saveProjectPreferences(projectPreferences);

     }
}

/**
 * The startup setter and getter map to the project's start code, and the shutdown pair maps to its
 * exit code.
 */
public void setStartupSASCode(String startSASCode) throws ForecastingProjectException {
	project.setStartSASCode(startSASCode);
}

/**
 * applyImmediately is passed through unchanged to setExitSASCode.
 */
public void setShutDownSASCode(String exitSASCode, boolean applyImmediately) throws ForecastingProjectException {
	project.setExitSASCode(exitSASCode, applyImmediately);
}

public String getStartupSASCode() throws ForecastingProjectException {
	return project.getStartSASCode();
}

public String getShutDownSASCode() throws ForecastingProjectException {
	return project.getExitSASCode();
}

}
