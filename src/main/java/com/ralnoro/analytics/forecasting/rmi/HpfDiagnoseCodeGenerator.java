/*
 * Builds the text of a SAS HPFDIAGNOSE step by joining statement fragments that subclasses supply,
 * then closing it with run;. getCode fixes the order of those fragments. The protected append
 * helpers give subclasses shared ways to write the arimax, esm, idm and transform statements from
 * a ProcedureSettings bag. Each helper checks a named setting for presence and isEnabled before
 * writing text. Enabled values are written as &-prefixed SAS macro variable references, so SAS
 * resolves the real values when the program runs.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;

public abstract class HpfDiagnoseCodeGenerator
	extends HpfCodeGenerator
{               
	public HpfDiagnoseCodeGenerator() 
	{
	}
	
	/**
	 * Gets the code to generate the HPFDIAGNOSE proc step.
	 * @return SAS program code fragment.
	 */
	public String getCode() throws ForecastingException
	{
		// The fragments go in the fixed order below, which becomes the statement order of the
		// step. If any fragment throws ForecastingException, no step is built. A fragment that
		// returned null would be appended as the text null, so a subclass with nothing to emit
		// returns an empty string.
		StringBuffer sb = new StringBuffer();
		sb
			.append(getHpfDiagnose_Options())
			.append(getHpfDiagnose_By())
			.append(getHpfDiagnose_Event())
			.append(getHpfDiagnose_Forecast())
			.append(getHpfDiagnose_ID())
			.append(getHpfDiagnose_Input())
			.append(getHpfDiagnose_Adjust())
			.append(getHpfDiagnose_Transform())
			.append(getHpfDiagnose_Trend())
			.append(getHpfDiagnose_Automodel())
			.append(getHpfDiagnose_Arimax())
			.append(getHpfDiagnose_Esm())
			.append(getHpfDiagnose_Idm())
			.append(getHpfDiagnose_ucm())
			
			.append("run;\n")
		;
		return sb.toString();
	}

	protected abstract String getHpfDiagnose_Options() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_By() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Event() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Forecast() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_ID() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Input() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Adjust() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Transform() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Trend() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Automodel() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Arimax() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Esm() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_Idm() throws ForecastingException;
	
	protected abstract String getHpfDiagnose_ucm() throws ForecastingException;
    	
    /**
     * A null settings object writes nothing, not even the closing semicolon.
     */
    protected void appendArimax( StringBuffer sb, ProcedureSettings procedureSettings )
        throws Exception
    {
        if ( (procedureSettings == null) )
        { 
            return;
        }
        ProcedureSetting setting;
         
        setting = procedureSettings.getProcedureSetting("UseARIMAXOption");
        if ( setting != null && setting.isEnabled() )
        {
            sb.append("arimax");
            setting = procedureSettings.getProcedureSetting("Identify");
            if ( setting != null && setting.isEnabled() )
            {
                sb.append(" identify=&")
                    .append(setting.getMacroVariableName());
            }
            // Detection defaults to yes and turns to no only when DetectOutliersOption exists and
            // is disabled, so a missing setting keeps detection on.
            String detect = "yes";
            setting = procedureSettings.getProcedureSetting("DetectOutliersOption");
            if ( setting != null && !setting.isEnabled() )
            {
               detect = "no";
            }

            // The extra outlier options come from getProcedureOptions(1, 15) and sit inside the
            // parentheses after detect. Example: with Identify enabled and mapped to macro X, the
            // text reads arimax identify=&X outlier=(detect=yes...) .
            sb.append(" outlier=(detect=")
                    .append(detect)
                    .append(procedureSettings.getProcedureOptions(1, 15))
                    .append(") "); 
        }
            
        // This check does not depend on UseARIMAXOption, so refineparms=(...) can be written even
        // when the arimax keyword was not.
        setting = procedureSettings.getProcedureSetting("Refineparms");
        if ( setting != null && setting.isEnabled() )
        {                 
            sb.append("refineparms=(")
            .append(procedureSettings.getProcedureOptions(1, 16))
            .append(")");
        }
        // The semicolon is written whenever settings are non-null, even if neither block above
        // added text.
        sb.append(";\n");
    }

    /**
     * Writes esm method=best; only when UseESMOption is present and enabled; otherwise it appends
     * nothing.
     */
    protected void appendEsm( StringBuffer sb, ProcedureSettings procedureSettings )
        throws Exception
    {
        if (procedureSettings == null)
        {
            return;
        }
        ProcedureSetting setting;
        setting = procedureSettings.getProcedureSetting("UseESMOption");

        if ( setting != null && setting.isEnabled() )
        {
            sb.append("esm method=best;\n");
        }        
    }
    
    /**
     * With non-null settings an idm statement is always written. intermittent takes the macro
     * reference of an enabled IntermittencyTestOption and otherwise the literal 10000, the same
     * rule getCodeForSeasonalityTest applies.
     */
    protected void appendIdm( StringBuffer sb, ProcedureSettings procedureSettings )
        throws Exception
    {
        if (procedureSettings == null)
        {
            return;
        }
        ProcedureSetting setting;
        setting = procedureSettings.getProcedureSetting("IntermittencyTestOption");
        sb.append("idm intermittent=");
        if ( setting != null && setting.isEnabled()  )
        {
            sb.append("&").append(setting.getMacroVariableName());
        }
        else 
        {
            sb.append("10000");
        }   
        sb.append(";\n");        
    }
    
    /**
     * Type is added only for an enabled TransformTypeOption, and the Box-Cox parameter is looked
     * up only when that setting's value is BOXCOX, compared case-insensitively. Example: type
     * macro T valued boxcox, Box-Cox macro B and transopt macro O, all enabled, give transform
     * type=&T(&B) transopt=&O; while no enabled settings give just transform; .
     */
    protected void appendTransform( StringBuffer sb, 
    		ProcedureSettings procedureSettings )
    {
        if (procedureSettings == null)
        {
            return;
        }
        
        ProcedureSetting setting;
       
        sb.append(" transform");
        setting = procedureSettings.getProcedureSetting("TransformTypeOption");
        if ( setting != null && setting.isEnabled()  ) 
        {
            sb.append(" type=&").append(setting.getMacroVariableName());
            if ( "BOXCOX".equalsIgnoreCase(setting.getValueAsString()) )
            {
                setting = procedureSettings.getProcedureSetting("TransformBoxcoxOption");
                if ( setting != null && setting.isEnabled() )
                {
                    sb.append("(&").append(setting.getMacroVariableName()).append(")");
                }
            }
        }
        setting = procedureSettings.getProcedureSetting("TransformTransoptOption");
        if ( setting != null && setting.isEnabled() )
        {
            sb.append(" transopt=&").append(setting.getMacroVariableName());
        }
        sb.append(";\n");
    }
    
    public static void getCodeForTrendStatement(StringBuffer sb, ProjectPreferences projectSettings)    
    {
    }
    
}
