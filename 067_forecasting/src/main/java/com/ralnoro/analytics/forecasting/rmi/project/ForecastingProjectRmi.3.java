package com.ralnoro.analytics.forecasting.rmi.project;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.FilterProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.overrides.OverrideProcessorRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.util.ArrayList;

public class ForecastingProjectRmi implements ForecastingProject, Serializable
{

  private RemoteSession remoteSession;

  private RemoteForecastingProjectRmi delegate;

  private DataSpecificationRmi dataSpecification;

  private StringBuffer getIndexDataStatementForAccSource(HierarchyLevelRmi hierarchyLevelRmi) throws ForecastingException {
    StringBuffer sb = new StringBuffer();
    return sb;
  }

  protected StringBuffer getIndexDatasetsStatements(HierarchyLevel[] levels, int startIndex, int endIndex, String[] datasets) throws ForecastingException
  {
    StringBuffer sb = new StringBuffer();

    // A null levels argument means all levels of the data specification hierarchy.
    if (levels == null) {
      levels = openDataSpecification().getHierarchy().getHierarchyLevels();
    }

    if (levels != null) {
      // The range is clamped to the array and endIndex is inclusive. Each accessible level must be
      // a HierarchyLevelRmi. datasets must be non-null whenever any level is accessible.
      for (int i = Math.max(startIndex, 0); i <= Math.min(endIndex, levels.length-1); i++) {
        if (levels[i].isAccessible()) {
          for (int j = 0; j < datasets.length; j++) {
            sb.append(((HierarchyLevelRmi) levels[i]).createIndexStatement(datasets[j]));
          }
        }
      }
    }

    return sb;
  }

  private String getENDMacro(String libname, String dataSetName)
          throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
  {
      StringBuffer sb = new StringBuffer();

      DataSpecification ds = openDataSpecification();
      TimeID timeID = ds.getTimeID();
      String timeIDSystemName = timeID.getSystemName();
      String intervalName = timeID.getTimeIntervalName();
      String dateFormatLong = "";
      String literalSuffix = "";
      TimeIdIntervalData tidinfo = timeID.getTidInfo();

      // Try to parse the interval; if that fails, fall back on the end date
      // or the time ID interval data to decide on datetime treatment
      boolean isDateTime = false;
      try {
        isDateTime = timeID.getTimeInterval().isDateTime();
      } catch (IntervalParsingException e) {
        // Bad parse; check if can determine if datetime or not
        if (tidinfo == null) {
          double enddate = timeID.getEndDate();
          if (!Double.isNaN(enddate)) {
            isDateTime = SASDate.isDateTime(enddate);
          }
        }
        else {
          try {
            isDateTime = tidinfo.isDateTime();
          }
          catch (TimeIntervalException e1) {
            e1.printStackTrace();
          }
        }
      }

      // Datetime values need the 'DT literal and a datetime format. Date values use 'D and date9.,
      // so the quoted text parses back as the same value.
      if(isDateTime)
      {
              literalSuffix = "'DT";
              dateFormatLong = "datetime.";
      }
      else
      {
              literalSuffix = "'D";
              dateFormatLong = "date9.";
      }
      
      sb.append(SasComment.getMinor("Update HPF_START, HPF_END and HPF_HORIZON_START macros variables"));
      sb.append("data _NULL_;\n");
      sb.append("set ").append(libname).append(".").append(dataSetName).append(" end=_eof;\n");

      // Starting at 1e99 and -1e99 makes the first observation replace both, so _firstdate ends as
      // the minimum and _lastdate as the maximum time ID. _leaddate starts missing until a usable
      // row is seen.
      sb.append("retain _firstdate 1e99 _leaddate . _lastdate -1e99;\n");
      sb.append("if ").append(timeIDSystemName).append(" < _firstdate then _firstdate=").append(timeIDSystemName).append(";\n");
      sb.append("if ").append(timeIDSystemName).append(" > _lastdate  then _lastdate=").append(timeIDSystemName).append(";\n");
      sb.append("if nmiss(");
      DependentVariable[] deps = ds.getDependentVariables();
      for(int i = 0; i < deps.length ; i++)
      {
          if(i > 0)
          {
              sb.append(",");
              // A line break after every 50 names stops the generated nmiss() call from growing
              // into a single line as long as the dependent list.
              if(i % 50 == 0)
                  sb.append("\n");
          }
          sb.append(deps[i].getSystemName());
      }
      // _leaddate only advances on rows where fewer than all dependent variables are missing, so
      // it ends as the last date that has any data.
      sb.append(") < ").append(deps.length);
      sb.append(" & (nmiss(_leaddate) | ").append(timeIDSystemName).append(" > _leaddate) then _leaddate=").append(timeIDSystemName).append(";\n");
      sb.append("if _EOF then do;\n");
      // An offset of 0 aligns the start to the beginning of its interval. The "E" alignment below
      // moves the end to the end of its interval.
      sb.append(" _firstdate = intnx(\"").append(intervalName).append("\", _firstdate, 0);\n");
      sb.append(" _text = \"'\" || left(putn(_firstdate, '").append(dateFormatLong).append("')) || \"").append(literalSuffix).append("\";\n");
      sb.append(" if &HPF_START_ENABLED = 0 then\n");
      sb.append("  CALL SYMPUT('HPF_START', _text);\n");
      sb.append(" _lastdate = intnx(\"").append(intervalName).append("\", _lastdate, 0, \"E\");\n");
      sb.append(" _text = \"'\" || left(putn(_lastdate, '").append(dateFormatLong).append("')) || \"").append(literalSuffix).append("\";\n");
      sb.append(" if &HPF_END_ENABLED = 0 then do;\n");
      sb.append("  CALL SYMPUT('HPF_END', _text);\n");
      sb.append("end;\n");
      // The horizon starts one interval after the last date that has data, capped at HPF_END when
      // the end is enabled. With no such date it starts one interval after _lastdate.
      sb.append(" if nmiss(_leaddate)=0 then do;\n");
      sb.append("  if &HPF_END_ENABLED = 1 then do;\n");
      sb.append("   _leaddate = min(_leaddate, &HPF_END);\n");
      sb.append("  end;\n");
      sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _leaddate, 1);\n");
      sb.append(" end;\n");
      sb.append(" else do;\n");
      sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _lastdate, 1);\n");
      sb.append(" end;\n");
      sb.append(" _text = \"'\" || left(putn(_leaddate, '").append(dateFormatLong).append("')) || \"").append(literalSuffix).append("\";\n");
      sb.append(" if &HPF_HORIZON_START_ENABLED = 0 then\n");
      sb.append("  CALL SYMPUT('HPF_HORIZON_START', _text);\n");
      sb.append("end;\n");
      sb.append("run;\n");
      sb.append("%put NOTE: hpf_start=&hpf_start;\n");
      sb.append("%put NOTE: hpf_end=&hpf_end;\n");
      sb.append("%put NOTE: hpf_end_enabled=&hpf_end_enabled;\n");
      sb.append("%put NOTE: hpf_horizon_start=&hpf_horizon_start;\n");
      return sb.toString();
  }

  /**
   * Create code for performing reconciliation
   */
  public String getReconciliationStatements() throws ForecastingProjectException
  {
    StringBuffer sb = new StringBuffer();

    try {
      HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
      if (levels != null) {
        // Outputs of earlier reconciliations are deleted on each accessible level before the
        // reconciliation code runs, so stale datasets don't survive.
        sb.append(SasComment.getMinor("Remove all reconciled values"));

        for (int i = 0; i < levels.length; i++) {
          if (levels[i].isAccessible())
          {
            sb.append("proc datasets nolist nowarn library=").append(levels[i].getLibName()).append(";\n");

            sb.append("  delete recfor recstat recsum finalfor ");
            sb.append("mrecfail").append(" ");
            sb.append(OverrideConstants.NODESUM_DATASET_NAME);
            sb.append(";\n");

            sb.append("run;\n");
          }
        }
        // A new proc step ends the previous PROC DATASETS, so one quit after the loop closes the
        // last one.
        sb.append("quit;\n");
      }

      // Levels are visited in reconciliation order, not hierarchy order. A null statement means
      // that level contributes no code.
      levels = dataSpecification.getHierarchy().getReconciliationOrder();
      if (levels != null) {
        for (int i = 0; i < levels.length; i++) {
          String stmt = levels[i].getReconciliationStatement();
          if (stmt != null) {
            sb.append(stmt);
          }
        }
      }

      sb.append(getPrepareFinalforStatements());

    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    // This is appended outside the try, so it is added only after all reconciliation code was
    // built without error.
    sb.append(getStageStatement(6));
    return sb.toString();
  }

  /**
   * Create code for preparing data for override reconciliation for all levels.
   */
  protected String getPrepareReconcileOverrideStatements(boolean isPrecededByFinalforCreation) throws ForecastingProjectException
  {
    StringBuffer sb = new StringBuffer();

    try {
      HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
      if (levels != null) {
        ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
        if (settings != null)
        {
            ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
            // When negative forecasts are disallowed, negative overrides are deleted before they
            // are merged into the final forecasts.
            if(s != null && s.isEnabled())
            {
                // do not allow negative forecasts flag is on, so delete any negative overrides
                OverrideProcessorRmi op = (OverrideProcessorRmi)this.openDataSpecification().getHierarchy().getOverrideProcessor();
               
                sb.append(op.getDeleteNegativeOverridesCode(0, levels));
            }
        }
        sb.append(SasComment.getMinor("Prepare data for final forecasts taking overrides, if any, into account"));
	   for (int i = 0; i < levels.length; i++) {
	     sb.append(getPrepareReconcileOverrideStatement(levels[i], "", isPrecededByFinalforCreation));
        }
      }
    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    return sb.toString();
  }

  /**
   * Create code for preparing data for override reconciliation for the given level.
   */
  protected String getPrepareReconcileOverrideStatement(HierarchyLevel level, String unitSubsettingClause, boolean isPrecededByFinalforCreation) throws ForecastingProjectException
  {
    StringBuffer sb = new StringBuffer();

    try {
      if (level != null && level.isAccessible()) {
          sb.append(((HierarchyLevelRmi)level).getMergeOvrdCode(unitSubsettingClause, isPrecededByFinalforCreation));
      }
    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    return sb.toString();
  }

  /**
   * Create code for preparing FINALFOR dataset
   */
  protected String getPrepareFinalforStatements() throws ForecastingProjectException
  {
    StringBuffer sb = new StringBuffer();

    try {
      HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
      if (levels != null) {
        sb.append(SasComment.getMinor("Prepare data for final forecasts"));
        for (int i = 0; i < levels.length; i++) {
          sb.append(getPrepareFinalforStatement(levels[i]));
        }
      }
    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    return sb.toString();
  }

  /**
   * Create code for preparing FINALFOR dataset for the given level
   */
  public String getPrepareFinalforStatement(HierarchyLevel level) throws ForecastingProjectException
  {
    StringBuffer sb = new StringBuffer();

    try {
      if (level != null && level.isAccessible()) {
        String recfor = level.getReconciliationDataSetName();
        TimeID timeid = openDataSpecification().getTimeID();
        String idvar = timeid.getSystemName();

        ProcedureSettings settings = openProjectPreferences().getProcedureSettings();

        // A missing setting is thrown with code 193. Like every other failure in this method, it
        // reaches the caller wrapped in a ForecastingProjectException.
        ProcedureSetting ps = settings.getProcedureSetting("HorizonStartOption");
        if (ps == null) {
          throw new ForecastingProjectException("Unable to find horizon start setting", 193, null);
        }
        String horizonStartMacroVar = ps.getMacroVariableName();

        ps = settings.getProcedureSetting("LeadOption");
        if (ps == null) {
          throw new OverrideException("Unable to find setting for lead option");
        }
        String leadMacroVar = ps.getMacroVariableName();

        ps = settings.getProcedureSetting("BackOption");
        if (ps == null) {
          throw new OverrideException("Unable to find setting for back option");
        }
        String backMacroVar = ps.getMacroVariableName();

        sb.append("data ").append(level.getLibName()).append(".").append("finalfor");
        sb.append(";\n  set ").append(level.getLibName()).append(".");
        // Without a reconciliation dataset name, the level's unreconciled outfor is used.
        if (recfor == null) {
          sb.append("outfor");
        }
        else {
          sb.append(recfor);
        }

        // The where clause keeps periods from the horizon start through INTNX(interval, start,
        // lead - 1 - back). For example, with lead 12 and back 0 the last offset is 11, so 12
        // periods are kept; with back 3 the last offset is 8, so 9 periods are kept.
        sb.append("(where=(").append(idvar).append(" >= &").append(horizonStartMacroVar).append(" &\n      ").append(idvar).append(" <= INTNX('").append(openDataSpecification().getTimeID().getTimeIntervalName()).append("', ").append("&").append(horizonStartMacroVar).append(", ").append("(&").append(leadMacroVar).append(" - 1 - &").append(backMacroVar).append("))");
        sb.append("));\n");

        // The prediction, limits and standard error are copied into the before-override variables
        // so their values are kept alongside the ones overrides change. _reconstatus_ starts at 0.
        sb.append("\n  ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME).append(" = predict;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME).append(" = \"Predicted Values Before Reconciling Overrides\";\n");
        sb.append("\n  ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME).append(" = lower;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME).append(" = \"Lower Confidence Limits Before Reconciling Overrides\";");
        sb.append("\n  ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME).append(" = upper;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME).append(" = \"Upper Confidence Limits Before Reconciling Overrides\";");
        sb.append("\n  ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME).append(" = std;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME).append(" = \"Prediction Standard Errors Before Reconciling Overrides\";");
        sb.append("\n  _reconstatus_ = 0;\n");
        sb.append("  label _reconstatus_ = \"Override Reconciliation Status\";");
        sb.append("\nrun;\n");

        sb.append(((HierarchyLevelRmi)level).createIndexStatement("finalfor"));
      }
    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    return sb.toString();
  }

  /**
   * Indicates whether hierarchical reconciliation is necessary, i.e. the data
   * is used as a hierarchy and the reconcile option is enabled.
   */
  public boolean isHierarchicalReconciliationNeeded() throws ForecastingProjectException {
    try
    {
      // Reconciliation is needed only when the data is used as a hierarchy and the ReconcileOption
      // setting exists and is enabled. Missing settings mean false.
      if (!dataSpecification.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy())
        return false;
    } catch (DataSpecificationException e)
    {
      throw new  ForecastingProjectException(e);
    }

    ProjectPreferences projectPreferences = openProjectPreferences();

    // Check if need to reconcile forecasted values across levels
    ProcedureSettings settings = projectPreferences.getProcedureSettings();
    if (settings != null) {
      ProcedureSetting setting = settings.getProcedureSetting("ReconcileOption");
      if (setting != null && setting.isEnabled())
        return true;
    }


    return false;
  }

  /**
   * Executes the process of applying override values and reconciling the
   * forecasts at a specified hierarchy level.
   * @param level hierarchy level to reconcile
   * @param unitSubsettingClause subsetting clause to apply using the unit field
   */
  public void executeOverrideReconciliationForLevel(HierarchyLevel level, String unitSubsettingClause) throws ForecastingProjectException {

    int currentStage = getStage();

    // return without doing anything if not able to perform reconciliation
    if (currentStage < 5) {
      return;
    }

    StringBuffer sb = new StringBuffer();

    // This path never follows a FINALFOR creation, so the flag is always false here.
    boolean isPrecededByFinalforCreation = false;

    String stmt = getPrepareReconcileOverrideStatement(level, unitSubsettingClause, isPrecededByFinalforCreation);
    if (stmt != null && stmt.length() > 0) {
      sb.append(stmt);
    }
    int[] preOvrdStage = { 6 };
    int[] postOvrdStage = { 8 };

    // If reconciliation has been performed, reduce stage back before
    // applying overrides and reconciling, then restore stage.
    boolean updateStage = false;
    // Past stage 6, the stage is dropped to 6 while overrides are re-applied. The generated code
    // ends with the stage 8 marker, and stage 8 is restored only if execution succeeds. After a
    // failure the stage stays at 6.
    if (currentStage > preOvrdStage[0]) {
      updateStage = true;
      setStages(preOvrdStage, false);
      sb.append(getStageStatement(postOvrdStage[0]));
    }
    else {
      // Mark override filters dirty so that the pre-reconciliation
      // forecast variables get created
      FilterProcessorRmi filterProcessorRmi =
          (FilterProcessorRmi)this.getFilterProcessor();
      if (filterProcessorRmi != null) {
        filterProcessorRmi.markOverrideFiltersDirty();
      }
    }

    try {
      delegate.executeSASCode(remoteSession, sb.toString());
      // The code is added to the session log only after executeSASCode returns without throwing.
      getForecastingSession().addCode(sb.toString());
    }
    catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    if (updateStage) {
      setStages(postOvrdStage, false);
    }
  }

  /**
   * Create code for applying override values and reconciling forecasts for all
   * levels.
   */
  protected String getReconcileOverrideStatements() throws ForecastingProjectException
  {
      return this.getReconcileOverrideStatements(true);
  }

  private String getReconcileOverrideStatements(boolean precededByReconciliationStatements) throws ForecastingProjectException
  {
    StringBuffer sb = new StringBuffer();

    try {
        ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
        OverrideProcessor op = hierarchy.getOverrideProcessor();

        sb.append(op.getOverrideReconciliationCode(0, precededByReconciliationStatements));
        // An empty result from the override processor means there is nothing to reconcile. Final
        // forecasts are then prepared from the merged overrides and marked stage 8.
        if ( sb.length() == 0 )
        {
            // No override reconciliation code; prepare the final forecasts directly
            if (!precededByReconciliationStatements)
            {
                sb.append(getStageStatement(6));
            }
            sb.append(getPrepareReconcileOverrideStatements(precededByReconciliationStatements));
            sb.append(getStageStatement(8));
        }

    } catch (ForecastingHierarchyException e)
    {
      throw new ForecastingProjectException(e);
    }

    return sb.toString();

  }

  /**
   * Returns the SAS code for removing observations of absent BY groups from
   * the datasets that are updated for the given task.
   */
  private String getRemoveAbsentBYgroupsStatement (int task_code, boolean postEngine)
  throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException {

    try {

      // Post-engine, absent BY groups are judged against OUTSTAT. Before the engine runs they are
      // judged against the input data.
      String referenceData = null;
      if ( postEngine) {
        referenceData = "OUTSTAT";
      }
      else {
        referenceData = "DATA";
      }
      ArrayList datasetsToAlwaysUpdatePostEngine = new ArrayList();
      datasetsToAlwaysUpdatePostEngine.add("OUTOVRD");
      datasetsToAlwaysUpdatePostEngine.add("OUTMODELREJECT");
      datasetsToAlwaysUpdatePostEngine.add("UNITS_NOTES");
      datasetsToAlwaysUpdatePostEngine.add("SCENARIO");

      ArrayList datasetsToUpdate = new ArrayList();
      // An unlisted task code, or 110 or 111 before the engine, leaves the list empty, and the
      // method returns an empty string.
      switch ( task_code) {
      case 110:
        if (postEngine) {
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        break;
      case 111:
        if (postEngine) {
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        break;
      case 112:
      case 113:
        if (postEngine) {
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        else {
          datasetsToUpdate.add("EST");
        }
        break;
      case 114:
      case 115:
      case 116:
        if ( postEngine) {
          datasetsToUpdate.add("EST");
          datasetsToUpdate.add("OUTSTATSELECT") ;
          datasetsToUpdate.add("OUTMODELINFO");
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        else {
          datasetsToUpdate.add( "OUTEST");
        }
        break;
      }

      String[] datasetNames = (String[])datasetsToUpdate.toArray(new String[] {});


      StringBuffer sb = new StringBuffer();
      //for each dataset to update
      for ( int iDS=0; iDS<datasetNames.length; iDS++){

        // whether the data has exactly one obs per BY group
        boolean doesDataHaveOnlyOneObsPerBYgroup = false;
        // whether the data is indexed on the BY variables
        boolean isDataIndexedOnBY = true;
        // These datasets are passed as holding exactly one observation per BY group.
        if (datasetNames[iDS].equalsIgnoreCase("EST") || datasetNames[iDS].equalsIgnoreCase("OUTMODELINFO")
           || datasetNames[iDS].equalsIgnoreCase("UNITS_NOTES")) {
          doesDataHaveOnlyOneObsPerBYgroup = true;
        }

        // These datasets are passed as not indexed on the BY variables. All others are treated as
        // indexed.
        if (datasetNames[iDS].equalsIgnoreCase("OUTOVRD") || datasetNames[iDS].equalsIgnoreCase("OUTMODELREJECT")
            || datasetNames[iDS].equalsIgnoreCase("SCENARIO")) {
          isDataIndexedOnBY = false;
        }

        HierarchyLevel[] levels = openDataSpecification().getHierarchy().getHierarchyLevels();
        for (int ilevel=0; ilevel<levels.length; ilevel++) {
          if (levels[ilevel].isAccessible()) {
            sb.append( ((HierarchyLevelRmi)levels[ilevel]).getRemoveAbsentBYgroupsStatement(datasetNames[iDS],
                       referenceData, doesDataHaveOnlyOneObsPerBYgroup, isDataIndexedOnBY));
          }

        }

      }

      return sb.toString();
    }
    catch(Exception e)
    {
        throw new com.ralnoro.analytics.forecasting.project.ForecastingProjectException(e);
    }
  }

}
