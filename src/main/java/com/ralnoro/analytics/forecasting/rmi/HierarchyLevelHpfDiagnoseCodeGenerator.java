package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.util.SasComment;

import java.util.Arrays;

/**
 *  This class is responsible to generate SAS code for HPFDIAGNOSE procedure.
 */
public class HierarchyLevelHpfDiagnoseCodeGenerator extends HpfDiagnoseCodeGenerator
{
    private HierarchyLevelRmi hierarchyLevelRmi;
    private boolean destructiveFlag;

     /**
      *  Creates the generator for the given hierarchy level.
      *
      *  @param hierarchyLevelRmi associated HierarchyLevel
      */
     protected HierarchyLevelHpfDiagnoseCodeGenerator(HierarchyLevelRmi hierarchyLevelRmi)
     {
         this.hierarchyLevelRmi = hierarchyLevelRmi;
     }


    /**
     *  Generates the code for HPFDIAGNOSE in all scenarios.
     *  @param destructiveFlag destructive or incremental hpfdiagnose execution
     *  @param batchVersion If True batch version is executed. If false then process from Selection and Estimation phases is executed
     *  @return string with generated code for HPFDIAGNOSE
     */
    public String getCode(boolean destructiveFlag, boolean batchVersion) throws ForecastingException
    {
        // getHpfDiagnose_Options reads this field, so it always holds the mode of the latest
        // getCode call.
        this.destructiveFlag = destructiveFlag; // destructive or incremental run

        StringBuffer sb = new StringBuffer();
        String libName = hierarchyLevelRmi.getLibName();

        if (destructiveFlag == true)
        {
            sb.append(SasComment.getMinor("Clear automatic level repository for level: " + libName));
            sb.append("options nonotes;\n");
            // In destructive runs, KILL deletes every entry of the level's AutoLevModRep catalog,
            // so diagnosis starts from an empty repository. NONOTES keeps this step's notes out of
            // the log.
            sb.append("proc catalog catalog=").append(libName).append(".").append("AutoLevModRep").append(" KILL;\n");
            sb.append("run;\n");
            sb.append("options notes;\n");
            sb.append("quit;\n");
        }
        if (destructiveFlag == false)
            if (batchVersion == false)
            {
                // The time recorded here becomes the datetime argument of the cleanup macro
                // emitted after the diagnose code. Both blocks must keep the same condition, or
                // &current_time is unresolved.
                sb.append("%let current_time = %sysfunc(datetime());\n");
                sb.append("%put %str(Time recorded before diagnose process:) &current_time;\n");
            }

        sb.append(super.getCode());

       if (destructiveFlag == false)
            if (batchVersion == false)
                    {
                        // This cleanup runs only in incremental runs that are not batch runs. It
                        // is compared against MODDATE using the time recorded before diagnose.
                        sb.append("%HPF_ModelRepository_Cleanup( modelrepository=");
                        sb.append(libName).append(".").append("AutoLevModRep");
                        sb.append(",datetime=%str(&current_time)\n");
                        sb.append(",datetype=MODDATE\n");
                        sb.append(");\n");
                        sb.append("%put &HPF_RETURN_CODE;\n");
                        sb.append("%put &HPF_RETURN_MESSAGE;\n");
                    }
        
        // The index statement on est is emitted in every mode, after the diagnose code.
        sb.append(hierarchyLevelRmi.createIndexStatement("est"));
        
        return sb.toString();
    }

    /**
     *  Generates the PROC HPFDIAGNOSE statement with its options.
     *  @return string with generated code (without any BYs).
     *  @throws HierarchyLevelException
     */
    protected String getHpfDiagnose_Options() throws HierarchyLevelException
    {
        StringBuffer sb = new StringBuffer();
        String libName = hierarchyLevelRmi.getLibName();
        String basename = hierarchyLevelRmi.getBaseName();

        sb.append(SasComment.getMajor("Hpfdiagnose statement for level: " + libName));
        sb.append("proc hpfdiagnose data=").append(libName).append(".DATA basename=").append(basename).append("\n");


        if (destructiveFlag == false)
        {
            ProjectPreferences projectPreferences;

            try {
                projectPreferences = hierarchyLevelRmi.getProject().openProjectPreferences();

            } catch (ForecastingProjectException e) {
                throw new HierarchyLevelException(e);
            }

            String mslname;
            mslname=projectPreferences.getModelSelectionListName();

            ProcedureSettings ps = projectPreferences.getProcedureSettings();
            ProcedureSetting selectionListOption = ps.getProcedureSetting("SelectionListOption");
            boolean isSelectionListOptionEnabled = selectionListOption.isEnabled();

            // In incremental runs, inest and outest name the same est data set, so earlier
            // estimates are read and then overwritten. Destructive runs write outest only.
            sb.append(" inest=").append(libName).append(".est");
            sb.append(" outest=").append(libName).append(".est");
            
            // This is emitted only in incremental runs. The macro reference &HPF_RETAINCHOOSE is
            // resolved by SAS when the code runs.
            sb.append(getRETAINCHOOSEOption());
        }
        else
        {
            sb.append(" outest=").append(libName).append(".est");
        }

        sb.append(" outprocinfo=").append(libName).append(".").append(OutprocinfoData.getOutprocInfoDataSetName(1));

        sb.append(getSeasonalityOption());

        appendErrorControlStatement(sb, false, false);

        sb.append(" modelrepository=").append(hierarchyLevelRmi.getPermamentLevelModelsRepositoryName());
        sb.append(" inevent=").append("_project.EventRepository").append("\n");

        // Get export selection list check option and filter out selection

        try
            {
                ProjectPreferences projectPreferences;
                String mslname;
                projectPreferences = hierarchyLevelRmi.getProject().openProjectPreferences();
                mslname=projectPreferences.getModelSelectionListName();

                ProcedureSetting selectionListOption2 = projectPreferences.getProcedureSettings().getProcedureSetting("SelectionListOption");
                boolean selectionListOptionEnabled = selectionListOption2.isEnabled();

                // inselectname is added only when all of these hold: the list name is non-null and
                // non-empty, SelectionListOption is enabled, and the level is not ESM-only. When
                // nodiagnose is enabled, it comes before inselectname.
                if (mslname!=null)
                    if (selectionListOptionEnabled==true)
                if (mslname.length()>0)
                        {
                        ProcedureSetting useEsmOnlyAtLevel=projectPreferences.getProcedureSettings().getProcedureSetting("UseEsmOnlyAtLevel");
                        boolean esmonlyatlevel=hierarchyLevelRmi.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(useEsmOnlyAtLevel);
                            if (esmonlyatlevel==false)
                                {
                                ProcedureSetting nodiagnoseflag=projectPreferences.getProcedureSettings().getProcedureSetting("UseNODIAGNOSEOption");
                                if (nodiagnoseflag!=null)
                                    if (nodiagnoseflag.isEnabled()==true)   sb.append(" nodiagnose ");
                                sb.append(" inselectname="+mslname);
                                }

                        }
            }
            catch (ForecastingException e)
                {
                throw new HierarchyLevelException("Can not retrieve project options.", 6, null, e);
                }

        // Get procedure options 

        ProcedureSettings procSetting=null;
        try
        {
            procSetting =  hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();

            if (procSetting != null)
                 sb.append(procSetting.getProcedureOptions(1));
        }
        catch (Exception ex)
        {
            throw new HierarchyLevelException(ex);
        }
        

        // This semicolon ends the PROC HPFDIAGNOSE statement. Transform code is appended after it,
        // so it must stay in this position.
        sb.append(";\n");   // semicolon at the end of option list
        
        appendTransform(sb, procSetting);
 
        return sb.toString();
    }


    /**
     *  Generates code for BY statement of HPFDIAGNOSE procedure
     *
     *  @return string with generated code containing BY statement for HPFDIAGNOSE.
     *  @throws HierarchyLevelException
     */
    protected String getHpfDiagnose_By() throws HierarchyLevelException
    {
        return hierarchyLevelRmi.getByPartOfStatement(null);
    }


     /**
     *  Generate code representing list of events.
     *
     *  @return string with part of code.
     *  @throws HierarchyLevelException
     */
    protected String getHpfDiagnose_Event() throws HierarchyLevelException
    {
        StringBuffer sb = new StringBuffer();
        
        try
        {
             ForecastingProject forecastingProject = hierarchyLevelRmi.getCreator().getCreator().getForecastingSession().getCurrentProject();
             EventRepository eventRepository = forecastingProject.getEventRepository();
             // A null repository or a null result produces no EVENT statements.
             String[] eventsByRequired= eventRepository == null ? null : eventRepository.getEventsByRequired();

             // if there is something to export, then generate code
             if (eventsByRequired != null)
                    {
                    String ymn[]={"YES","MAYBE","NO"};
                    // Array position decides the REQUIRED value: element 0 becomes YES, 1 becomes
                    // MAYBE, and 2 becomes NO. Elements past the third are ignored, and empty
                    // strings are skipped.
                    for(int i=0;i< eventsByRequired.length && i < ymn.length;i++)
                        {
                        String event=eventsByRequired[i];

                        if (event.length() > 0)
                            {
                            sb.append("event " + event + " / REQUIRED=" + ymn[i] + ";\n");
                            }
                        }
                    }
        }
        catch (ForecastingSessionException e)
        {
            throw new HierarchyLevelException("Can not get names of events associated with project", 7, null, e);
        }
        catch (ForecastingProjectException e)
        {
            throw new HierarchyLevelException("Can not get names of events associated with project", 7, null, e);
        }
        catch (EventException e) 
        {
            throw new HierarchyLevelException("Can not get required attribute for events", 8, null, e);
        }
        
        return sb.toString();
    }


    /**
     *  Generates code for FORECAST statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing FORECAST statement for HPFDIAGNOSE. 
     *  @throws HierarchyLevelException
     */
    protected String getHpfDiagnose_Forecast() throws HierarchyLevelException
    {
        StringBuffer sb = new StringBuffer();

        sb.append("forecast ");

        DependentVariable[] dependentVariables;
        
        dependentVariables = hierarchyLevelRmi.getDependentVariables();

        String[] arrayOfNames = new String[dependentVariables.length];
        for (int i = 0; i < dependentVariables.length; i++)
        {
            arrayOfNames[i] = dependentVariables[i].getSystemName();
        }
        // Names are sorted so that the FORECAST list does not depend on the order of the dependent
        // variables.
        Arrays.sort(arrayOfNames);
        
        for (int i = 0; i < arrayOfNames.length; i++)
        {
            sb.append(arrayOfNames[i] + " ");
            // A line break follows indices 10, 20 and so on. The first line holds 11 names and
            // each later line holds 10. For example, 25 names break after the 11th and the 21st.
            if ((i > 0) && (i % 10 == 0)) sb.append("\n");
        }        

        sb.append(";\n");
                
        return sb.toString();
    }


     /**
     *  Generates code for ID statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing ID statement for HPFDIAGNOSE.
     *  @throws HierarchyLevelException
     */
    protected String getHpfDiagnose_ID() throws HierarchyLevelException
    {
        StringBuffer sb = new StringBuffer();

        sb.append(hierarchyLevelRmi.getTimeIDPartOfStatement(1));       

        return sb.toString();
    }


     /**
     *  Generates code for INPUT statement of HPFDIAGNOSE.
     *  Generates one INPUT statement for each independent variable that defined in current project.
     *
     *  @return string with generated code containing number of input statements for HPFDIAGNOSE.
     *  @throws HierarchyLevelException
     */
    protected String getHpfDiagnose_Input() throws HierarchyLevelException
    {
        StringBuffer sb = new StringBuffer();

        InputVariable[] inputVariables;

        inputVariables = hierarchyLevelRmi.getCreator().getCreator().getInputVariables();

        // One INPUT statement is written per input variable, for example "input X /REQUIRED=YES
        // ;". A null or empty array yields an empty string.
        if (inputVariables != null)
            if (inputVariables.length > 0)
                for (int i = 0; i < inputVariables.length; i++)
                {
                    sb.append("input ");
                    sb.append(inputVariables[i].getSystemName() + " ");
                    String REQUIRED = inputVariables[i].getREQUIRED();
                    sb.append("/REQUIRED=" + REQUIRED + " ");
                    sb.append(";\n");
                }

        return sb.toString();
    }


    /**
     *  Generates code for ADJUST statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing ADJUST statement for HPFDIAGNOSE.
     *  @throws ForecastingException
     */
    protected String getHpfDiagnose_Adjust() throws ForecastingException
    {
        StringBuffer sb = new StringBuffer();

        String[] adjustmentVariableNames;
        AdjustmentVariable adjustmentVariable;

        AdjustmentVariable [] adjustmentVariables;

        adjustmentVariables = hierarchyLevelRmi.getCreator().getCreator().getAdjustmentVariables();

        // ADJUST statements are produced only if the data specification has at least one
        // adjustment variable. Each dependent variable then gets one statement for each of its own
        // adjustment names.
        if (adjustmentVariables != null)
            if (adjustmentVariables.length > 0)
            {
        DependentVariable[] dependentVariables;
        dependentVariables = hierarchyLevelRmi.getDependentVariables();

        for (int i = 0; i < dependentVariables.length; i++)
        {

            adjustmentVariableNames = dependentVariables[i].getAdjustmentVariableNames();

            if (adjustmentVariableNames != null)
                if (adjustmentVariableNames.length > 0)
                {
                    for (int j = 0; j < adjustmentVariableNames.length; j++)
                    {
                        adjustmentVariable = dependentVariables[i].getAdjustmentVariable(adjustmentVariableNames[j]);

                        String adjustmentName=adjustmentVariable.getSystemName().trim();

                        sb.append("adjust ").append(dependentVariables[i].getSystemName()).append(" = (");
                        sb.append(adjustmentName).append(")");

                            // The operation code is turned into its text form through the
                            // adjustment variable itself.
                            int operation = adjustmentVariable.getPreOperation();
                            String operationString = adjustmentVariable.getOperationDescription(operation);
                        
                            sb.append(" / OPERATION=(").append(operationString).append(");\n");
                    }
                }
        }
            }

        return sb.toString();
    }


    /**
     *  Generates code for TRANSFORM statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing TRANSFORM statement for HPFDIAGNOSE.
     */
    protected String getHpfDiagnose_Transform()
    {
        StringBuffer sb = new StringBuffer();

        // This always returns an empty string. Transform code is appended by
        // getHpfDiagnose_Options through appendTransform.
        return sb.toString();
    }


    /**
     *  Generates code for TREND statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing TREND statement for HPFDIAGNOSE.
     *  @throws ForecastingException
     */
    protected String getHpfDiagnose_Trend() throws ForecastingException
    {
        StringBuffer sb = new StringBuffer();

        HpfDiagnoseCodeGenerator.getCodeForTrendStatement(sb, hierarchyLevelRmi.getProject().openProjectPreferences());

        return sb.toString();
    }


    /**
     *  Generates code for AUTOMODEL statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing AUTOMODEL statement for HPFDIAGNOSE.
     */
    protected String getHpfDiagnose_Automodel()
    {
        StringBuffer sb = new StringBuffer();


        // This always returns an empty string.
        return sb.toString();
    }

    /**
     *  Generate code for ARIMAX statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing ARIMAX statement for HPFDIAGNOSE.
     */
    protected String getHpfDiagnose_Arimax()
    {
        StringBuffer sb = new StringBuffer();

        try
        {
            ProcedureSettings procSetting =  hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
            ProcedureSetting esmonlyatlevel=procSetting.getProcedureSetting("UseEsmOnlyAtLevel");
            // ARIMAX is omitted for levels affected by UseEsmOnlyAtLevel. Any exception is printed
            // and leaves the result empty.
            boolean esmonlyatlevel_flag=hierarchyLevelRmi.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(esmonlyatlevel);
            if (esmonlyatlevel_flag==false)
                appendArimax(sb, procSetting);
        }
        catch(Exception ex) {ex.printStackTrace();}

        return sb.toString();
    }

    /**
     *  Generate code for ESM statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing ESM statement for HPFDIAGNOSE.
     */
    protected String getHpfDiagnose_Esm()
    {
        StringBuffer sb = new StringBuffer();


        try
        {
            ProcedureSettings procSetting =  hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
            ProcedureSetting esmonlyatlevel=procSetting.getProcedureSetting("UseEsmOnlyAtLevel");
            boolean esmonlyatlevel_flag=hierarchyLevelRmi.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(esmonlyatlevel);
            // Levels that are ESM-only get a fixed "esm method=best" in place of the configured
            // ESM settings.
            if (esmonlyatlevel_flag==true)
                sb.append("esm method=best;\n");
            else
                appendEsm(sb, procSetting);
        }
        catch(Exception ex) {ex.printStackTrace();}

        return sb.toString();
    }

    /**
     *  Generates code for IDM statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing IDM statement for HPFDIAGNOSE.
     */
    protected String getHpfDiagnose_Idm()
    {
        StringBuffer sb = new StringBuffer();


        try
        {
            ProcedureSettings procSetting =  hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
            // Any failure is printed and yields an empty IDM part instead of an exception.
            appendIdm(sb, procSetting);
        }
        catch(Exception ex) {ex.printStackTrace();}

        return sb.toString();
    }

    
    /**
     *  Generate code for UCM statement of HPFDIAGNOSE procedure.
     *
     *  @return string with generated code containing UCM statement for HPFDIAGNOSE.
     */
    protected String getHpfDiagnose_ucm()
    {
        StringBuffer sb = new StringBuffer();

        try
        {
            ProcedureSettings procSetting = hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
            
            if (procSetting != null)
            {
                ProcedureSetting ucmOption = procSetting.getProcedureSetting("UseUCMOption"); // ucm

                if (ucmOption != null)
                {
                    // UCM requires three conditions: the settings exist, UseUCMOption is present
                    // and enabled, and the level is not ESM-only.
                    if (ucmOption.isEnabled() == true)
                    {
                        ProcedureSetting esmonlyatlevel=procSetting.getProcedureSetting("UseEsmOnlyAtLevel");

                        boolean esmonlyatlevel_flag=hierarchyLevelRmi.isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(esmonlyatlevel);
                        if (esmonlyatlevel_flag==false)
                            sb.append("ucm;\n");
                    }
                }
            }

        }
        catch(Exception ex) {ex.printStackTrace();}

        return sb.toString();
    }

    
    /**
     *  Generates code for RETAINCHOOSE option of HPFDIAGNOSE procedure.
     *
     *  @return string with option RETAINCHOOSE for HPFDIAGNOSE.
     */
    protected String getRETAINCHOOSEOption()
    {
         StringBuffer sb = new StringBuffer();
         
         try {

            ProcedureSettings procSetting =  hierarchyLevelRmi.getProject().openProjectPreferences().getProcedureSettings();
            if (procSetting != null)
            {
                ProcedureSetting retainchooseBool=procSetting.getProcedureSetting("UseRETAINCHOOSEOption");
                // A missing or disabled UseRETAINCHOOSEOption gives an empty string. Errors are
                // printed and also give an empty string.
                if (retainchooseBool!=null)
                    if (retainchooseBool.isEnabled()==true)
                        {
                            sb.append(" &HPF_RETAINCHOOSE ");
                        }
            }
         }
         catch(Exception ex) {ex.printStackTrace();}
         
         return sb.toString();
    }

    
   /**
    * Generates SEASONALITY option of HPFDIAGNOSE procedure
    * @return string with seasonality option from TimeID variable.
    */
    protected String getSeasonalityOption() throws HierarchyLevelException
    {
        String seasonalityOption="";

        DataSpecification dataSpecification=hierarchyLevelRmi.getCreator().getCreator();
        TimeID timeID=dataSpecification.getTimeID();
        if (timeID!=null)
            {
            int season = timeID.getSeasonality();
            // Only a positive seasonality is emitted; for example, 12 gives " seasonality=12".
            // Zero or a negative value, or a null TimeID, omits the option.
            if (season>0)
                seasonalityOption=" seasonality=" + Integer.toString(season);
            }
        
        return seasonalityOption;
    }


}
