/*
 * Builds SAS PROC HPFDIAGNOSE code for a single forecastable unit by overriding the base
 * generator's section methods, each of which reads the wrapped unit, its hierarchy level or the
 * project preferences. getCode returns the base generator's output followed by the merge
 * statement. The options section also writes a DATA step before the proc statement, copying the
 * unit's rows of the est data set into work._tmpinest_, which the proc then reads as inest. Most
 * failures while reading preferences are rethrown as ForecastingException or
 * HierarchyLevelException. The RETAINCHOOSE option is the exception: its failures are printed and
 * the option is left out.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.util.SasComment;

public class ForecastableUnitHpfDiagnoseCodeGenerator
    extends HpfDiagnoseCodeGenerator {

    /**
     * Source of every name, data set, setting and variable written into the generated code.
     */
    private ForecastableUnitRmi forecastableUnitRmi;

    public ForecastableUnitHpfDiagnoseCodeGenerator(ForecastableUnitRmi
        forecastableUnitRmi) {
        this.forecastableUnitRmi = forecastableUnitRmi;
    }

    /**
     * Returns the HPFDIAGNOSE code built by the base generator, followed by
     * the merge statement.
     *
     * @exception          ForecastingException if the code can not be generated
     */
    @Override
    public String getCode()
        throws ForecastingException {
        /* stringbuffer to build HPFDIAGNOSE proc: */
        String code = super.getCode();
        // getMergeStatement builds an empty buffer, so the text appended here is empty.
        StringBuffer sb = new StringBuffer(code);

         sb.append(getMergeStatement()); 

        return sb.toString();
    }

    private String getMergeStatement() {
        StringBuffer sb = new StringBuffer();

        return sb.toString();
    }

    /**
     * Lists the trimmed by-variable system names before _NAME_; with by variables region and store
     * the result is " by region store  _NAME_ ;\n ", and with none it is " by  _NAME_ ;\n ".
     */
    private String getOutestAndOustatByPart() {
        StringBuffer sb = new StringBuffer();
        ByVariableValue[] byVariableValues = forecastableUnitRmi.getByVariableValues();
        sb.append(" by ");
        if (byVariableValues != null && byVariableValues.length > 0) {
            for (int i = 0; i < byVariableValues.length; i++) {
                sb.append(byVariableValues[i].getByVariable().getSystemName().trim()).append(" ");
            }
        }
        sb.append(" _NAME_ ;\n ");
        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_Options() throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        String libName = forecastableUnitRmi.getLibName();
        String unitWhereDataSetOption = forecastableUnitRmi.getHeaderWhereStatement();
        String basename = forecastableUnitRmi.getBaseName();

        // The unit's WHERE option is applied both to the est copy and to the DATA= input, so the
        // estimates and the data cover the same unit.
        sb.append(SasComment.getMajor("HPFDIAGNOSE FOR UNIT."));
        
        // copy the unit's estimates into a temporary input data set
        sb.append("data work._tmpinest_;\n").
            append("  set ").append(libName).append(".est ").append(unitWhereDataSetOption).
            append(";\n").
            append("run;\n");

        // start of proc statement
        sb.append( "proc hpfdiagnose data=" ).append( libName ).append(".DATA " ).
                append(unitWhereDataSetOption).append(" \n" ).
                append( " basename=" ).append(basename).append(" inest=work._tmpinest_\n" ).append(" outest=work.est \n");

        // RETAINCHOOSE, seasonality, error control, repository and selection-list options are all
        // added before the closing semicolon, so they form part of the proc statement.
        sb.append( getRETAINCHOOSEOption() );

         sb.append(getSeasonalityOption());

        appendErrorControlStatement(sb, false,true);

        // modelrepository option
        sb.append(" modelrepository=");
        // get the proper model repository name
        sb.append( forecastableUnitRmi.getHierarchyLevel().getPermamentLevelModelsRepositoryName() );
        // event model repository option
        sb.append(" inevent=").append("_project.EventRepository");

        // inselectname option
        try{
                // Preferences come from the project that owns the unit's hierarchy level.
                ProjectPreferences projectPreferences = forecastableUnitRmi.getHierarchyLevel().getProject().openProjectPreferences();
                String mslName = projectPreferences.getModelSelectionListName();
                // isEnabled is called on this setting without a null check, so SelectionListOption
                // must exist in the procedure settings.
                ProcedureSetting ps = projectPreferences.getProcedureSettings().getProcedureSetting( "SelectionListOption" );
                boolean isEnabled = ps.isEnabled();
                // inselectname is written only for a non-null, non-empty list name with the option
                // enabled; the null test must come before length().
                if( mslName != null && isEnabled && mslName.length() > 0 ){
                        ProcedureSetting nodiagnoseSetting = projectPreferences.getProcedureSettings().getProcedureSetting( "UseNODIAGNOSEOption" );
                        // nodiagnose is written only together with inselectname, never on its own.
                        if( nodiagnoseSetting != null && nodiagnoseSetting.isEnabled() ){
                                sb.append( " nodiagnose " );
                        }
                        sb.append(" inselectname=").append( mslName );
                }
        }catch( ForecastingException e ){
                // Preference failures are reported as error code 6.
                throw new HierarchyLevelException("Can not retrieve project options", 6, null, e );
        }
        // proc options
        ProcedureSettings settings = null;
        try{
            // If the unit preferences give no procedure settings, no extra proc options are
            // written and appendTransform later receives null.
            settings =  forecastableUnitRmi.openUnitPreferences().getProcedureSettings();;
            if( settings != null ){
                sb.append( settings.getProcedureOptions( 1 ) );
            }
        }catch (Exception ex ){
            // Any failure while reading the unit preferences, including unchecked exceptions, is
            // wrapped in a ForecastingException.
            throw new ForecastingException( ex );
        }
        // end of proc statement
        sb.append(";\n");

        // transform statements
        appendTransform( sb, settings );

        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_By() throws ForecastingException {
        // The BY statement is built without the time ID variable.
        boolean includeTimeID = false;
        return forecastableUnitRmi.getByPartOfStatement(includeTimeID);
    }

    @Override
    protected String getHpfDiagnose_Event() throws
        HierarchyLevelException {
        String[] required;
        StringBuffer sb = new StringBuffer();
        try{
            ForecastingProject forecastingProject = forecastableUnitRmi.getHierarchyLevel().getProject();
            EventRepository repository = forecastingProject.getEventRepository();
            // With no event repository, no event statements are written.
            required = repository == null
                ? null
                : repository.getEventsByRequired();
            if (required != null) {
                // The position in the returned array sets the REQUIRED value: entry 0 gives YES, 1
                // gives MAYBE and 2 gives NO. Entries past the third are ignored and empty entries
                // are skipped, so {"promo", "", "holiday"} gives "event promo / REQUIRED=YES;" and
                // "event holiday / REQUIRED=NO;".
                String [] ymn = {"YES", "MAYBE", "NO"};
                for (int i = 0; i < required.length && i < 3; i++) {
                    String str = required[i];
                    if (str.length() > 0) {
                        sb.append("event ").
                            append(str).
                            append(" / REQUIRED=").
                            append( ymn[i] ).
                            append(";\n");
                    }
                }
            }
        }catch( ForecastingProjectException e ){
                // Project failures are reported as code 7 and event failures as code 8.
                throw new HierarchyLevelException("Can not get names of events associated with project", 7, null, e );
        }catch( EventException e ){
                throw new HierarchyLevelException("Can not get required attribute for events", 8, null, e );
        }

        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_Forecast()
        throws ForecastingException {
        /* stringbuffer to build HPFDIAGNOSE forecast part: */
        StringBuffer sb = new StringBuffer();
        // Without a dependent variable name no FORECAST statement can be written, so generation
        // stops with error code 108.
        if (forecastableUnitRmi.getDependentVariableName() != null) {
            // create forecast statement
            sb.append("forecast ").append(forecastableUnitRmi.
                getDependentVariableName()).append(";\n");

        } else {
            throw new ForecastableUnitException(
                "Can not create forecast statement because dependent variable is missing", 108, null );
        }

        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_ID()
        throws ForecastingException {
        return forecastableUnitRmi.getTimeIDPartOfStatement( 1 );
    }

    @Override
    protected String getHpfDiagnose_Input()
        throws ForecastingException {
        /* stringbuffer to build HPFDIAGNOSE input _part: */
        StringBuffer sb = new StringBuffer();

        // Input variables come from the creator of the unit's creator, with one INPUT statement
        // per variable, such as "input X /REQUIRED=r ;" where r is that variable's REQUIRED value
        // written as returned.
        InputVariable[] inputVariables = forecastableUnitRmi.getCreator().getCreator().getInputVariables();
        if (inputVariables != null && inputVariables.length > 0) {
            for (int i = 0; i < inputVariables.length; i++) {
                sb.append("input ");
                sb.append(inputVariables[i].getSystemName()).append(" ");
                String required = inputVariables[i].getREQUIRED();
                sb.append("/REQUIRED=").append( required ).append(" ");
                sb.append(";\n");
            }

        }

        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_Adjust()
        throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        DependentVariable dependentVariable = forecastableUnitRmi.getDependentVariable();
        // Each adjustment name is resolved to its variable, giving one ADJUST statement per name,
        // such as "adjust Y = (A) / OPERATION=(op);", where op is the description of A's
        // pre-operation code.
        String[] adjustmentVariableNames = dependentVariable.getAdjustmentVariableNames();
        if( adjustmentVariableNames != null && adjustmentVariableNames.length > 0) {
            for( int j=0; j < adjustmentVariableNames.length; j++ ){
               AdjustmentVariable adjustmentVariable = dependentVariable.getAdjustmentVariable( adjustmentVariableNames[j] );
               String adjustmentName = adjustmentVariable.getSystemName().trim();
               sb.append( "adjust " ).append(  dependentVariable.getSystemName() ).append( " = (" );
               sb.append( adjustmentName ).append( ")" );
               //append an operation
               int preOperation = adjustmentVariable.getPreOperation();
               String preOperationName = adjustmentVariable.getOperationDescription( preOperation );
               sb.append( " / OPERATION=(" ).append( preOperationName ).append( ");\n" );
            }
        }
        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_Transform() throws ForecastingException {
        // No TRANSFORM section is written here; transform statements come from appendTransform at
        // the end of getHpfDiagnose_Options.
        return "";
    }


    @Override
    protected String getHpfDiagnose_Trend()
        throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        // Trend preferences are read from the session's current project, whereas the other
        // sections reach the project through the unit's hierarchy level.
        HpfDiagnoseCodeGenerator.getCodeForTrendStatement( sb, forecastableUnitRmi.getForecastingSession().getCurrentProject().openProjectPreferences() );
        return sb.toString();
    }


    @Override
    protected String getHpfDiagnose_Automodel()
        throws ForecastingException {
        return "";

    }


    @Override
    protected String getHpfDiagnose_Arimax()
        throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        try{
            // Failures in this and the following model sections are rethrown as a
            // ForecastingException, so no partial section is generated.
            ProcedureSettings settings = forecastableUnitRmi.getHierarchyLevel().getProject().openProjectPreferences().getProcedureSettings();
            // The ARIMAX, ESM and IDM sections differ only in which base append method receives
            // the project procedure settings.
            appendArimax( sb, settings );
        }catch(Exception ex ){
            throw new ForecastingException( ex );
        }
        return sb.toString();
    }


    @Override
    protected String getHpfDiagnose_Esm()
        throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        try{
            ProcedureSettings settings = forecastableUnitRmi.getHierarchyLevel().getProject().openProjectPreferences().getProcedureSettings();
            appendEsm( sb, settings );
        }catch(Exception ex ){
            throw new ForecastingException( ex );
        }
        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_Idm()
        throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        try{
            ProcedureSettings settings = forecastableUnitRmi.getHierarchyLevel().getProject().openProjectPreferences().getProcedureSettings();
            appendIdm( sb, settings );
        }catch(Exception ex ){
            throw new ForecastingException( ex );
        }
        return sb.toString();
    }

    @Override
    protected String getHpfDiagnose_ucm()
        throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        try{
            ProcedureSettings settings = forecastableUnitRmi.getHierarchyLevel().getProject().openProjectPreferences().getProcedureSettings();
            if( settings != null ){
                // A bare "ucm;" statement is written only when UseUCMOption exists and is enabled;
                // missing settings or a missing setting write nothing.
                ProcedureSetting setting =settings.getProcedureSetting("UseUCMOption");
                    if( setting != null && setting.isEnabled() ){
                        sb.append( "ucm;\n");
                    }
            }
        }catch(Exception ex ){
            throw new ForecastingException( ex );
        }
        return sb.toString();
    }

    /** Seasonality option, emitted only when the unit's seasonality is positive. */
    protected String getSeasonalityOption() throws ForecastingException {

        String s = "";

        // A seasonality of 12 gives " seasonality=12\n"; zero or a negative value gives an empty
        // string.
        int n = forecastableUnitRmi.getSeasonality();

        if (n > 0) {
            s = " seasonality=" + Integer.toString(n) + "\n";
        }

        return s;
    }

    /**
     * Writes a reference to the SAS macro variable HPF_RETAINCHOOSE, which SAS resolves when the
     * code runs. Unlike the other sections, any failure here is printed and swallowed, so the
     * option is simply left out.
     */
    protected String getRETAINCHOOSEOption()throws ForecastingException {
        StringBuffer sb = new StringBuffer();
        try{
            ProcedureSettings settings = forecastableUnitRmi.getHierarchyLevel().getProject().openProjectPreferences().getProcedureSettings();
            if( settings != null ){
                ProcedureSetting setting =settings.getProcedureSetting("UseRETAINCHOOSEOption");
                    if( setting != null && setting.isEnabled() ){
                        sb.append( " &HPF_RETAINCHOOSE ");
                    }
            }
        }catch(Exception ex ){
            ex.printStackTrace();
        }
        return sb.toString();
    }

}
