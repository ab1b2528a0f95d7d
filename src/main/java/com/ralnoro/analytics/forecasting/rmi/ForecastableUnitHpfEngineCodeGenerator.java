package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.util.SasComment;

import java.util.StringTokenizer;

/**
 * Generates the PROC HPFENGINE program for one forecastable unit by filling in the statement hooks
 * of HpfEngineCodeGenerator.
 */
public class ForecastableUnitHpfEngineCodeGenerator extends HpfEngineCodeGenerator {

	private ForecastableUnitRmi forecastableUnitRmi;
	private ProcedureSettings settings;
	private String modelRepositoryName, modelSelectionListName, plotPrintString;
	private String scoreName = "scorerepository";
	
  public ForecastableUnitHpfEngineCodeGenerator(ForecastableUnitRmi forecastableUnitRmi) throws ForecastableUnitException {
    super();
    this.forecastableUnitRmi = forecastableUnitRmi;
    // Procedure settings are read once, at construction. Preference changes made later are not
    // seen by this instance, and the null checks below allow settings to be absent.
    settings = this.forecastableUnitRmi.openUnitPreferences().getProcedureSettings();
  }
  
  /**
   * Get the code executing this task, followed by the merge statement.
   * <br />
   * @param task The task code, possibly combined with the generate score flag.
   * <br />
   * @return The forecasting code.
   * @throws ForecastingException if something goes wrong.
   */
  @Override
  public String getCode(int task) throws ForecastingException {
    boolean delayedMerge = false;
    return getCode(task, delayedMerge);
  }
  
  /**
   * Get the code executing this task.
   * <br />
   * @param task The task code, possibly combined with the generate score flag.
   * <br />
   * @param delayedMerge If true, the merge statement is not appended to the code.
   * @return The forecasting code.
   * @throws ForecastingException if something goes wrong.
   */
  public String getCode(int task, boolean delayedMerge) throws ForecastingException {
  	// These fields are read by getHpfEngine_OPTIONS while super.getCode runs. Clearing them here
  	// stops a custom repository or selection list from an earlier three-argument call from leaking
  	// into this one.
  	modelRepositoryName = null;
  	modelSelectionListName = null;
    StringBuffer code = new StringBuffer(super.getCode(task));
    // Score generation never gets the merge. With delayedMerge the caller is expected to append
    // getMergeStatementWithMacros itself.
    if(!isTaskGenerateScore(task) && !delayedMerge) {
    	String mergeStatement = getMergeStatementWithMacros(task);
    	code.append(mergeStatement);
    }
    return code.toString();
  }
  
  /**
   * Get the code executing this task.
   * <br />
   * @param task The task code, possibly combined with the generate score flag.
   * <br />
   * @param modelRepositoryName Custom ModelRepository to be passed to the MODELREPOSITORY= option.
   * @param modelSelectionListName Custom Model Selection List to be passed to the GLOBALSELECTION= option.
   * @return The forecasting code.
   * @throws ForecastingException if something goes wrong.
   */
  public String getCode(int task, String modelRepositoryName, String modelSelectionListName) throws ForecastingException {
  	// These values stay set after this call returns. Only getCode(int, boolean) clears them again.
  	this.modelRepositoryName = modelRepositoryName;
  	this.modelSelectionListName = modelSelectionListName;
    StringBuffer code = new StringBuffer();
    code.append(super.getCode(task));
    return code.toString();
  }

  /**
   * Get the code executing this task.
   * <br />
   * @param task The task code, possibly combined with the generate score flag.
   * <br />
   * @param modelRepositoryName Custom ModelRepository to be passed to the MODELREPOSITORY= option.
   * @param modelSelectionListName Custom Model Selection List to be passed to the GLOBALSELECTION= option.
   * @param plotPrintString The "PRINT" and "PLOT" options appended to the procedure statement.
   * @return The forecasting code.
   * @throws ForecastingException if something goes wrong.
   */
  public String getCode(int task, String modelRepositoryName, String modelSelectionListName, String plotPrintString) throws ForecastingException {
  	// plotPrintString gates the ODS setup, the ODS teardown and the PRINT/PLOT options. It is set
  	// only for the duration of this call, so later calls emit no ODS code.
  	this.plotPrintString = plotPrintString;
  	try {
  	  return getCode(task, modelRepositoryName, modelSelectionListName);
  	} finally {
  	  this.plotPrintString = null;
  	}
  }

  /**
   * Method used for delayed merge
   */
  public String getMergeStatementWithMacros(int task) throws HierarchyLevelException {
  	StringBuffer sb = new StringBuffer();
  	
    String unitLibName = forecastableUnitRmi.getLibName();
    sb.append("%let libName = ").append(unitLibName).append(" ;\n");
    
    String dataSetName = "WHATEVER";
    boolean wrapInEqualAndBrackets = false;
    String keysOfIndex = ((HierarchyLevelRmi)forecastableUnitRmi.getHierarchyLevel()).getKeyPartOfIndex(dataSetName, wrapInEqualAndBrackets);
    String indexName = ((HierarchyLevelRmi)forecastableUnitRmi.getHierarchyLevel()).getIndexName(dataSetName);
    String bysPassedToMacro = keysOfIndex;
    // Falls back to the index name only when the key part is null or blank and an index name
    // exists. If both are empty, the macro receives the key part as it is.
    if((keysOfIndex == null || keysOfIndex.trim().length() == 0) && (indexName != null && indexName.trim().length() > 0)) {
    	bysPassedToMacro = indexName;
    }
    sb.append("%let byVars = ").append(bysPassedToMacro).append(";\n");

    String taskName = getTaskName(task);
    sb.append("%let task = ").append(taskName).append(";\n");
    
    // The %let statements above must come before this call, because the macro is passed their
    // values through &byVars, &libName and &task.
    sb.append("%FSproj_addNewModelAll( byVars=&byVars, lib=&libName, task=&task ); \n");

  	return sb.toString();
  }

  @Override
  protected String getHpfEngine_ODSINIT(String device) {
  	if(plotPrintString == null) {
  		return "";
  	}
    // The leading "run;" ends the preceding step before the ODS destinations change.
    StringBuffer sb = new StringBuffer("\nrun;\nods exclude variable dataset;\n");
    if(device != null) {
      sb.append("options device=").append(device).append(";\n");
    }
    sb.append("ods listing close;\n");
    // A null device, the "java" device and any other device each get a different ODS destination
    // set. Only "java" also writes _output.html.
    if( device == null ) {
      sb.append("ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n");
      sb.append("ods graphics on / imagefmt = GRAPHDEF;\n");
    } else if( device.equals("java") ) {
      sb.append("ods html file='_output.html';\n");
      sb.append("ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n");
      sb.append("ods graphics on / imagefmt = GRAPHDEF;\n");
    } else {
      sb.append("ods tagsets.msoffice2k body=DATAXML style=&ODSSTYLE path=\"&WORKPATH\";\n");
      sb.append("ods graphics on;\n");
    }
    return sb.toString(); 
  }

  @Override
  protected String getHpfEngine_ODSEND() {
  	if(plotPrintString == null) {
  		return "";
  	}
    return "\nods tagsets.odsapp close;\nods graphics off;\nods _all_ close;\n";
  }

  @Override
  protected String getHpfEngine_OPTIONS(int task) throws ForecastingException {
    StringBuffer sb = new StringBuffer();
    String fullDataset = forecastableUnitRmi.getLibName() + ".DATA" ;
    String unitWhereDataSetOption = forecastableUnitRmi.getHeaderWhereStatement();
    
    // If we are generating reconciled or final forecasts then change the data set name
    if(isTaskUseReconciled(task) || isTaskUseFinal(task)) {
    	sb.append(SasComment.getMajor("CREATE DATASET WITH FINAL FORECASTS."));
    	// Get the name of the data set where the forecasts are stored
    	String override = forecastableUnitRmi.getHierarchyLevel().getReconciliationDataSetName();
    	// Uses "outfor" when the hierarchy level names no reconciliation data set.
    	if(override == null) {
    		override = "outfor";
    	}
    	// The reconciled task writes temp directly. The final task writes temp1 and then merges it
    	// with temp2 back into temp, so proc hpfengine always reads temp.
    	String target = "temp";
    	if(isTaskUseFinal(task)) {
    		target = "temp1";
    	}
    	
    	// data temp; set library.table; where ...
    	sb.append("data ").append(target).append(";");
    	sb.append(" set ").append(forecastableUnitRmi.getLibName()).append(".").append(override).append(";\n");
      sb.append(forecastableUnitRmi.getSASWhereStatement(true));
    	sb.append("run;\n");
    	
    	// If final forecasts are used then merge them in
    	if(isTaskUseFinal(task)) {
    		// data temp2; set library.finalfor; where ...
      	sb.append("data temp2;");
      	sb.append(" set ").append(forecastableUnitRmi.getLibName()).append(".finalfor;\n");
        sb.append(forecastableUnitRmi.getSASWhereStatement(true));
      	sb.append("run;\n");
      	
      	// data temp; merge temp1 temp2;
      	sb.append("data temp; merge ").append(target).append(" temp2;\n");
      	// by by_var1 by_var2 _name_ time_id
      	sb.append(" by ");
        ByVariableValue[] bys = forecastableUnitRmi.getByVariableValues();
        if(bys != null) {
        	for(int i=0; i<bys.length; i++) {
            sb.append(bys[i].getByVariable().getSystemName().trim()).append(" ");
        	}
        }	
      	sb.append("_NAME_ ");
        DataSpecification dataSpecification = forecastableUnitRmi.getCreator().getCreator();
        TimeID timeID = dataSpecification.getTimeID();
        sb.append(timeID.getSystemName().trim()).append(";\n");
      	sb.append("run;\n");
    	}

    	String label = "Reconciled Forecasts";
    	// Any failure while looking up the baseline model is swallowed, leaving the default label
    	// "Reconciled Forecasts".
    	try {
    		String modelName = forecastableUnitRmi.getBaselineFittedModel().getSASName();
    	  ModelSelectionList msl = forecastableUnitRmi.openModelSelectionList();
    	  ModelSpecification ms = msl.getModelSpecificationNamed(modelName);
    		if(ms != null) {
    			String s = ms.getSystemName();
    			if(s != null) {
    				label = s;
    			}
    		}
    	} catch (Exception ex) {
    	}

      sb.append(SasComment.getMajor("Create external model specification"));
    	// Builds the external model "Reconciled" and the selection list "selection" in
    	// work.mymodels. The modelrepository= and globalselection= options below point at these
    	// names for the reconciled and final tasks.
    	sb.append("proc hpfexmspec modelrepository=work.mymodels\n");
    	sb.append("  specname=Reconciled\n");
    	sb.append("  speclabel=\"").append(label).append("\";\n");
    	sb.append("exm;\n"); 
    	sb.append("run;\n");
    	
      sb.append(SasComment.getMajor("Create external model selection list"));
     	sb.append("proc hpfselect modelrepository=work.mymodels\n");
    	sb.append("  selectname=selection\n");
    	sb.append("  selectlabel=\"Reconciled Model Selection List\";\n");
    	// The mapped column names must match the ones on the external statement produced in
    	// getHpfEngine_FORECAST.
    	sb.append("spec Reconciled / exmmap(predict=predict stderr=std upper=upper lower=lower);\n");
    	sb.append("run;\n");
    }
  
    // clear the temporary score repository
    if(isTaskGenerateScore(task)) {
      sb.append(SasComment.getMajor("Clear the temporary score repository"));
      // ... delete scorerepository here if it exists...
      sb.append("%macro killscorerep;\n");
      sb.append("%if %sysfunc(cexist(work.").append(scoreName).append("))\n");
      sb.append("%then %do;\n");
      sb.append("proc catalog catalog=work.").append(scoreName).append(" kill;\n");
      sb.append("run;\n");
      sb.append("%end;\n");
      sb.append("%mend killscorerep;\n"); 
      sb.append("%killscorerep;\n");
    }
    
    // Build the procedure statement
    sb.append(SasComment.getMajor("CREATING QUERY TO FORECAST ONE UNIT."));
    sb.append("proc hpfengine data=");
    if(isTaskUseReconciled(task) || isTaskUseFinal(task)) {
      // The stored forecasts keep values in a column named actual. Renaming it lets the forecast
      // statement use the dependent variable name. The where option goes inside the same
      // parentheses as a data set option.
      sb.append("temp (rename=actual=").append(forecastableUnitRmi.getDependentVariableName());
      sb.append(forecastableUnitRmi.getHeaderWhereStatement(false)).append(")");
    } else {
      sb.append(fullDataset).append(unitWhereDataSetOption);
    }
    sb.append(" \n");
    // inest= is emitted only when no custom selection list is given. Select reads .est, while fit,
    // forecast and update read .outest.
    if(modelSelectionListName == null || modelSelectionListName.length() < 1) {
      if(isTaskSelect(task)) {
        sb.append("inest=").append(forecastableUnitRmi.getLibName()).append(".est ").append(unitWhereDataSetOption).append("\n");
      } else if(isTaskFit(task) || isTaskForecast(task) || isTaskUpdate(task)) {
        sb.append("inest=").append(forecastableUnitRmi.getLibName()).append(".outest ").append(unitWhereDataSetOption).append("\n");
      }
    }
    sb.append(getSeasonalityOption());
    appendErrorControlStatement(sb, true, true);

    sb.append("modelrepository=");
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
    	if(modelRepositoryName != null) {
    		sb.append(modelRepositoryName);
    	} else {
        String levelMRName = forecastableUnitRmi.getHierarchyLevel().getPermamentLevelModelsRepositoryName();
        sb.append(levelMRName);
    	}
    } else {
    	// Specify work if running reconciled or final task
    	sb.append("work.mymodels");
    }
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
    	if(modelSelectionListName != null) {
        sb.append(" globalselection =").append(modelSelectionListName);
    	}
    } else {
    	sb.append(" globalselection=selection");
    }
    if(plotPrintString != null) {
      sb.append(" \n").append(plotPrintString);
    }
    sb.append("\n");
    
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
	    if(isTaskSelect(task)) {
	      sb.append(" task = select");
	    } else if(isTaskFit(task)) {
	      sb.append(" task = fit");
	    } else if(isTaskForecast(task)) {
	      sb.append(" task = forecast");
	    }
    } else {
    	// Reconciled and final runs always select the single external model, using the confidence
    	// level from &HPF_FORECAST_ALPHA.
    	sb.append(" task = select (noaltlist ALPHA=&HPF_FORECAST_ALPHA)");
    }
    // Per-task options come from statement indices 8 to 11 of procedure 3. The seasonality test
    // options are appended, and any non-empty result is wrapped as "(options override)".
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task) && settings != null) {
      StringBuffer sb_task_options = new StringBuffer();
      if(isTaskSelect(task) || isTaskUseReconciled(task) || isTaskUseFinal(task)) {
        sb_task_options.append(settings.getProcedureOptions(3, 8));
      } else {
        if(isTaskFit(task)) {
          sb_task_options.append(settings.getProcedureOptions(3, 9));
        } else if(isTaskUpdate(task)) {
          sb_task_options.append(settings.getProcedureOptions(3, 10));
        } else if(isTaskForecast(task)) {
          sb_task_options.append(settings.getProcedureOptions(3, 11));
        } 
      }
      StringBuffer opt = new StringBuffer();
      HpfEngineCodeGenerator.getCodeForSeasonalityTest(opt, forecastableUnitRmi.getForecastingSession().getCurrentProject().openProjectPreferences());
      if(opt.length() > 0) {
        sb_task_options.append("\n").append(opt);
      }
      if(sb_task_options.length() > 0) {
        sb.append("(").append(sb_task_options).append(" override)");
      }
    }
    sb.append("\n");
    if(settings != null) {
      String s = settings.getProcedureOptions(3);
      if(s != null && s.length() > 0) {
        sb.append(s).append("\n");
      }
  	}
    
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
      sb.append("out=work.out outfor=work.outfor outstat=work.outstat \n");
      if(task != 2 && task != 8) {
        sb.append(" outstatselect=work.outstatselect \n");
      }
      if(isTaskSelect(task)) {
        sb.append(" outmodelinfo=work.outmodelinfo \n");
      }
      // scoreName is also used by the killscorerep macro above, so setScoreName must be called
      // before getCode for both to refer to the same catalog.
      sb.append("outest=work.outest scorerepository=work.").append(scoreName).append(" outsum=work.outsum \n");
      
      ProcedureSetting outcomponentSetting = settings != null ? settings.getProcedureSetting("CreateOutcomponentDataSet") : null;
      if( outcomponentSetting != null && outcomponentSetting.isEnabled() ) {
        sb.append(" outcomponent=work.outcomponent \n");
      }
      if(isTaskGenerateScore(task)) {
      	sb.append(" outindep=work.outindep \n");
      }
    } else {
    	// Reconciled and final runs request no output data sets here, and getHpfEngine_POSTPROCESS
    	// skips them as well.
    	sb.append("out=_null_\n");
    }
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
      sb.append("inevent=").append("_project.EventRepository");
    }
    sb.append(";\n");
    return sb.toString();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_BY() throws ForecastingException {
    return forecastableUnitRmi.getByPartOfStatement(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_ID(int task) throws ForecastingException {
    boolean includeSettings = true;
    return forecastableUnitRmi.getTimeIDPartOfStatement(3, includeSettings);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_FORECAST(int task) throws ForecastingException {
    StringBuffer sb = new StringBuffer();
    if(forecastableUnitRmi.getDependentVariableName() != null) {
      sb.append("forecast ").append(forecastableUnitRmi.getDependentVariableName());
      if(!isTaskUseReconciled(task) && !isTaskUseFinal(task) && settings != null) {
        String s = settings.getProcedureOptions(3, 0);
        // TrimMissOption is stripped from the forecast statement options when generating score
        // code.
        if(isTaskGenerateScore(task)) {
          s = removeOption(s, "TrimMissOption", 3, 0);
        }
        if(s != null && s.length() > 0) {
          sb.append(" /\n ").append(s).append("\n");
        }
      }
      sb.append(";\n");
      // Append external statement if running reconciled or final tasks
      if(isTaskUseReconciled(task) || isTaskUseFinal(task)) {
        // The names here feed the exmmap mapping defined in the hpfselect step.
        sb.append("external predict std error upper lower;\n");
      }
      return sb.toString();
    } else {
      // A missing dependent variable makes any forecast statement impossible, so generation fails
      // with error 110's sibling code 108.
      throw new ForecastableUnitException("Can not create forecast statement because dependent variable is missing", 
          108, 
          null);
    }    
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_INPUT(int task) throws ForecastingException {
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
      StringBuffer inputPartOfStatement = new StringBuffer();
      
      StringBuffer deterministic = null, stochastic = null, control = null, adjust = null;
      int nDeterministic = 0, nStochastic = 0, nControl = 0;
      
      InputVariable[] inputVariables = forecastableUnitRmi.getCreator().getCreator().getInputVariables();
      
      if(inputVariables != null && inputVariables.length > 0) {
        
        for(int i=0; i<inputVariables.length; i++) {
          int independentRole = inputVariables[i].getIndependentRole();
          // When generating score code, inputs with role 22 are written to the control statement
          // instead of the stochastic statement.
          if(isTaskGenerateScore(task) && independentRole == 22) {
            // for generating score stochastic variables are treated as control variables
            independentRole = 23;
          }
          if(independentRole == 21) {
            if(deterministic == null) {
              deterministic = new StringBuffer();
              deterministic.append("input ");
            }
            // Starts a new line after every 20 names. For example, 45 deterministic inputs give
            // breaks before the 21st and the 41st name.
            if(nDeterministic > 0 && (nDeterministic%20)==0) {
              deterministic.append("\n      ");
            }
            deterministic.append(inputVariables[i].getSystemName()).append(" ");
            nDeterministic++;
          } else if(independentRole == 22) {
            if(stochastic == null) {
              stochastic = new StringBuffer();
              stochastic.append("stochastic ");
            }
            if(nStochastic > 0 && (nStochastic%20)==0) {
              stochastic.append("\n           ");
            }
            stochastic.append(inputVariables[i].getSystemName()).append(" ");
            nStochastic++;
          } else if(independentRole == 23) {
            if(control == null) {
              control = new StringBuffer();
              control.append("control ");
            }
            if(nControl > 0 && (nControl%20)==0) {
              control.append("\n        ");
            }
            control.append(inputVariables[i].getSystemName()).append(" ");
            nControl++;
          } else {
            // Only roles 21, 22 and 23 are accepted. Any other role aborts code generation with
            // error 110, naming the variable.
            throw new ForecastableUnitException("Can not create forecast statement because variable role is unkown: " +
                independentRole, 110,
                new String[] {inputVariables[i].getSystemName()} );
          }
        }
        
        if(deterministic != null) {
          inputPartOfStatement.append(deterministic);
          if(settings != null)  {
            String s = settings.getProcedureOptions(3, 1);
            if(s != null && s.length() > 0) {
              inputPartOfStatement.append(" / ").append(s);
            }
          }
          inputPartOfStatement.append(";\n");
        }

        if(stochastic != null) {
          inputPartOfStatement.append(stochastic);
          if(settings != null) {
            String s = settings.getProcedureOptions(3, 2);
            if(s != null && s.length() > 0) {
              inputPartOfStatement.append(" / ").append(s);
              // The stochastic statement always ends with REPLACEMISSING, whether or not any
              // options are configured.
              inputPartOfStatement.append(" REPLACEMISSING ");
            } else {
              inputPartOfStatement.append(" / ");
              inputPartOfStatement.append(" REPLACEMISSING ");
            }
          } else {
            inputPartOfStatement.append(" / ");
            inputPartOfStatement.append(" REPLACEMISSING ");
          }
          inputPartOfStatement.append(";\n");
        }

        if(control != null) {
          inputPartOfStatement.append(control);
          if(settings != null) {
            String s = settings.getProcedureOptions(3, 3);
            if(isTaskGenerateScore(task)) {
              s = removeOption(s, "TrimMissOption", 3, 3);
            }
            if(s != null && s.length() > 0) {
              // extend=STOCHASTIC is written only together with non-empty control options.
              inputPartOfStatement.append(" / extend=STOCHASTIC ").append(s);
            }
          }         
          inputPartOfStatement.append(";\n");
        }

        if(adjust != null) {
          inputPartOfStatement.append(adjust).append(";\n");
        }  
      }
      return inputPartOfStatement.toString();
    } else {
    	return "";
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_STOCHASTIC() throws ForecastingException {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_CONTROL() throws ForecastingException {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_ADJUST(int task) throws ForecastingException {
    StringBuffer sb = new StringBuffer();
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
      DependentVariable dependentVariable = forecastableUnitRmi.getDependentVariable();
      String[] adjustmentVariableNames = dependentVariable.getAdjustmentVariableNames();
      if(adjustmentVariableNames != null && adjustmentVariableNames.length > 0) {
        // Each adjustment variable produces its own adjust statement. Its pre- and post-operations
        // are written as OPERATION=(pre,post).
        for(int j=0; j<adjustmentVariableNames.length; j++) {
          AdjustmentVariable adjustmentVariable = dependentVariable.getAdjustmentVariable(adjustmentVariableNames[j]);
          String adjustmentName = adjustmentVariable.getSystemName().trim();
          sb.append("adjust ").append(dependentVariable.getSystemName()).append(" = (");
          sb.append(adjustmentName).append(")");
          int preOperation = adjustmentVariable.getPreOperation();
          String preOperationName = adjustmentVariable.getOperationDescription(preOperation);
          int postOperation = adjustmentVariable.getPostOperation();
          String postOperationName = adjustmentVariable.getOperationDescription(postOperation);
          sb.append(" / OPERATION=(").append(preOperationName).append(",").append(postOperationName).append(")");
          sb.append(";\n");
        }
      }        
    }
    return sb.toString();
  }  

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_EXTERNAL() throws ForecastingException {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_USERDEF() throws ForecastingException {
    return "";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_SCORE(int task) throws ForecastingException {
  	String s = "";
  	if(isTaskGenerateScore(task)) {
  		s = "score;\n";
  	}
    return s;
  }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getHpfEngine_INDEX(int task) throws ForecastingException {
		return "";
	}
	
  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_PREPROCESS(int task) throws ForecastingException {
    StringBuffer sb = new StringBuffer();
    return sb.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getHpfEngine_POSTPROCESS(int task) throws ForecastingException {
  	String s = "";
    if(!isTaskUseReconciled(task) && !isTaskUseFinal(task)) {
	    StringBuffer sb = new StringBuffer();
	    // Non-negative adjustment of work.outfor applies only to ordinary tasks, because
	    // reconciled and final runs write no outfor here.
	    getCodeForNonNegativeForecasts(sb, settings, "work", "outfor");
	    s = sb.toString();
    }
    return s;
  }


  protected String getSeasonalityOption() throws ForecastingException {
    String s = "";
    int n = forecastableUnitRmi.getSeasonality();
    // The option is emitted only for positive seasonality. For example, 12 gives " seasonality=12"
    // followed by a newline.
    if(n > 0) {
      s = " seasonality=" + Integer.toString(n) + "\n";
    }
    return s;
  }


  /**
   * Strips every option belonging to the named setting from a generated option string. The
   * tokenizer keeps the delimiters as tokens, so joining the surviving tokens rebuilds the text
   * with only the matched options removed. For example, "A=1 TRIMMISS=2;" with key TRIMMISS gives
   * "A=1 ;". A null code, null settings or an unknown setting returns the input unchanged.
   */
  protected String removeOption(String code, final String optionName, final int proc, final int statement) throws ForecastingException {
    if(settings != null) {
      ProcedureSetting s = settings.getProcedureSetting(optionName);
      boolean switchTypeSetting = s != null && s.getType() == 1 && s.getValueIfEnabled() != null;
      if(s != null) {
        String[] keys = s.getProcedureOptionNames(proc, statement);
        if(keys != null && code != null) {
          StringTokenizer st = new StringTokenizer(code, " ;,\n", true); // return tokens
          String[] tokens = new String[st.countTokens()];
          for(int i=0; i<tokens.length; i++) {
            tokens[i] = st.nextToken();
          }
          for(int i=0; i<keys.length; i++) {
            String key = null;
            // Switch-type settings appear in the code as a macro variable reference rather than
            // NAME=value, so their "_switch_" keys are matched against "&" plus the macro variable
            // name.
            if(switchTypeSetting && keys[i].startsWith("_switch_")) {
              key = "&" + s.getMacroVariableName();
            } else {
              key = keys[i] + "=";
            }
            for(int j=0; j<tokens.length; j++) {
              // Matching is by prefix, so a token is removed whenever it begins with the key,
              // whatever follows it.
              if(tokens[j] != null && tokens[j].startsWith(key)) {
                tokens[j] = null;
              }
            }
          }
          StringBuffer sb = new StringBuffer();
          for(int i=0; i<tokens.length; i++) {
            if(tokens[i] != null) {
              sb.append(tokens[i]);
            }
          }
          code = sb.toString();
        } 
      } 
    }
    return code;
  }
  
	public void setScoreName(String scoreName) {
		this.scoreName = scoreName;
	}
        
}
