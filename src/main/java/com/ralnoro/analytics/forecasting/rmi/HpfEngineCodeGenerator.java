/*
 * Builds the text of a SAS HPFENGINE step from fragments that subclasses supply, choosing their
 * content from a task value made of bit flags. getCode(int) checks the flags and emits
 * preprocessing and ODS setup for the stored device. It then writes the procedure statements and
 * run;, followed by postprocessing, index and ODS teardown. The isTask helpers decode the flags
 * for subclasses. Shared helpers write a data step that clamps negative forecasts, plus the
 * seasontest and intermittent options.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.util.SasComment;

public abstract class HpfEngineCodeGenerator
	extends HpfCodeGenerator
{
	/**
	 * Each task flag is a distinct power of two, so flags combine with |. For example, TASK_FIT |
	 * TASK_USE_FINAL is 0x22, for which isTaskFit and isTaskUseFinal both return true.
	 */
	public static final int TASK_SELECT = 0x01;
	public static final int TASK_FIT = 0x02;
	public static final int TASK_UPDATE = 0x04;
	public static final int TASK_FORECAST = 0x08;
	public static final int TASK_USE_RECONCILED = 0x10;
	public static final int TASK_USE_FINAL = 0x20;
	
	public static final String OUT = "OUT";
	public static final String OUTFOR = "OUTFOR";
	public static final String OUTSTAT = "OUTSTAT";
	public static final String OUTMODELINFO = "OUTMODELINFO";
	public static final String OUTSTATSELECT = "OUTSTATSELECT";	
	public static final String OUTEST = "OUTEST";
	public static final String OUTSUM = "OUTSUM";
	public static final String OUTCOMPONENT = "OUTCOMPONENT";
	public static final int TASK_GENERATE_SCORE = 0x40;
    
	/**
	 * Handed to getHpfEngine_ODSINIT on every getCode call; it stays null until setDevice is
	 * called.
	 */
	protected String device;

	public HpfEngineCodeGenerator()
	{
	}

	/**
	 * Gets the code to generate the HPFENGINE proc step.
	 * @return SAS program code fragment.
	 */
	public String getCode() throws ForecastingException
	{
		// The no-argument form generates the select task only.
		return getCode(TASK_SELECT);
	}

	/**
	 * Gets the code to generate the HPFENGINE proc step.
	 * @return SAS program code fragment.
	 */
	public String getCode(int task) throws ForecastingException
	{
		// A task must carry at least one of the six flags tested here; 0, for example, throws
		// before any text is built.
		if ( !isTaskSelect(task) && !isTaskFit(task) && !isTaskUpdate(task) &&
		     !isTaskForecast(task) && !isTaskUseReconciled(task) && !isTaskUseFinal(task))
		{
			throw new ForecastingException(new IllegalArgumentException(
				"Unknown code generation task: " + task));
		}

		StringBuffer sb = new StringBuffer();
		// Preprocessing and ODS setup come before the procedure statements, and run; ends the
		// HPFENGINE step. Postprocessing, index and ODS end follow it, so they execute after the
		// procedure has written its output.
		sb
			.append(getHpfEngine_PREPROCESS(task))
			.append(getHpfEngine_ODSINIT(getDevice()))
			.append(getHpfEngine_OPTIONS(task))
			.append(getHpfEngine_BY())
			.append(getHpfEngine_ID(task))
			.append(getHpfEngine_FORECAST(task))
			.append(getHpfEngine_INPUT(task))
			.append(getHpfEngine_STOCHASTIC())
			.append(getHpfEngine_CONTROL())
			.append(getHpfEngine_ADJUST(task))
			.append(getHpfEngine_EXTERNAL())
			.append(getHpfEngine_USERDEF())
			.append(getHpfEngine_SCORE(task))
			.append("run;\n")
			.append(getHpfEngine_POSTPROCESS(task))
			.append(getHpfEngine_INDEX(task))
			.append(getHpfEngine_ODSEND())
		;
		return sb.toString();
	}

	protected abstract String getHpfEngine_ODSINIT(String device);

	protected abstract String getHpfEngine_ODSEND();

	protected abstract String getHpfEngine_OPTIONS(int task)
		throws ForecastingException;

	protected abstract String getHpfEngine_BY()
		throws ForecastingException;

	protected abstract String getHpfEngine_ID(int task)
		throws ForecastingException;

	protected abstract String getHpfEngine_FORECAST(int task)
		throws ForecastingException;

	protected abstract String getHpfEngine_INPUT(int task)
		throws ForecastingException;

	protected abstract String getHpfEngine_STOCHASTIC()
		throws ForecastingException;

	protected abstract String getHpfEngine_CONTROL()
		throws ForecastingException;

	protected abstract String getHpfEngine_ADJUST(int task)
		throws ForecastingException;

	protected abstract String getHpfEngine_EXTERNAL()
		throws ForecastingException;

	protected abstract String getHpfEngine_USERDEF()
		throws ForecastingException;

	protected abstract String getHpfEngine_SCORE(int task)
		throws ForecastingException;

	protected abstract String getHpfEngine_INDEX(int task)
		throws ForecastingException;

    protected abstract String getHpfEngine_PREPROCESS(int task)
		throws ForecastingException;

    protected abstract String getHpfEngine_POSTPROCESS(int task)
		throws ForecastingException;

	public String getDevice()
	{
		return device;
	}

	public void setDevice(String device)
	{
		this.device = device;
	}

	/**
	 * Each test masks one bit and compares the result with zero, so other bits in task do not
	 * change the answer.
	 */
	public final boolean isTaskSelect(int task)
	{
		return (task & TASK_SELECT)>0;
	}

	public final boolean isTaskFit(int task)
	{
		return (task & TASK_FIT)>0;
	}

	public final boolean isTaskUpdate(int task)
	{
		return (task & TASK_UPDATE)>0;
	}

	public final boolean isTaskForecast(int task)
	{
		return (task & TASK_FORECAST)>0;
	}

	public final boolean isTaskUseReconciled(int task)
	{
		return (task & TASK_USE_RECONCILED)>0;
	}

	public final boolean isTaskUseFinal(int task)
	{
		return (task & TASK_USE_FINAL)>0;
	}

	public final boolean isTaskGenerateScore(int task)
	{
		return (task & TASK_GENERATE_SCORE)>0;
	}

	/**
	 * Returns one name, chosen in the order SELECT, FIT, UPDATE, FORECAST. For example, 0x06 gives
	 * FIT, and a task with only the reconciled, final or score flags gives an empty string.
	 */
	public final String getTaskName(int task){	
		String name = "";
		
		if ( isTaskSelect(task)) {
			name = "SELECT";
		}
		else if(isTaskFit(task)) {
			name = "FIT";
		}
		else if(isTaskUpdate(task)) {
			name = "UPDATE";
		}
		else if(isTaskForecast(task)) {
			name = "FORECAST";
		}		
		return name;		
	}

	/**
	 * Emits a data step that rewrites libName.outfor in place when DoNotAllowNegativeForecast is
	 * enabled. Null settings, or a missing or disabled setting, write nothing.
	 */
	protected void getCodeForNonNegativeForecasts(
		StringBuffer sb,
		ProcedureSettings procedureSettings,
		String libName,
		String outfor)
	{
		if ( procedureSettings==null )
		{
			return;
		}
		ProcedureSetting s = procedureSettings.getProcedureSetting(
			"DoNotAllowNegativeForecast");
		if ( s!=null && s.isEnabled() )
		{
			sb.append(SasComment.getSimple("Do not allow negative forecasts"));
			sb.append("data ").append(libName).append(".").append(outfor).append(";\n");
			sb.append(" set ").append(libName).append(".").append(outfor).append(";\n");
			// Shifting lower and upper by -predict keeps the interval width while moving predict
			// to zero. For example, predict -3, lower -8, upper 2 become 0, -5, 5. Missing
			// predictions are left as they are.
			sb.append(" if ^missing(predict) and predict < 0 then do;\n");
			sb.append("  lower = lower - predict;\n");
			sb.append("  upper = upper - predict;\n");
			sb.append("  predict = 0;\n");
			sb.append(" end;\n");
			sb.append("run;\n");
		}
	}

	/**
	 * Appends options to a statement already being built, each with a leading space and no
	 * semicolon. seasontest is written only when SeasonalityTestOption exists: a macro siglevel
	 * when enabled, none when disabled. intermittent is always written.
	 */
	public static void getCodeForSeasonalityTest(StringBuffer sb, 
			ProjectPreferences projectSettings)
	{
		ProcedureSettings procedureSettings = projectSettings.getProcedureSettings(); 
	 
		ProcedureSetting setting;
		setting = procedureSettings.getProcedureSetting("SeasonalityTestOption");
		if ( setting != null )
		{
			sb.append(" seasontest=");
			if ( setting.isEnabled() )
			{
				sb.append("(siglevel=&").append(setting.getMacroVariableName()).append(")");
			}
			else
			{
				sb.append("none");
			}
		}
		setting = procedureSettings.getProcedureSetting("IntermittencyTestOption");
		sb.append(" intermittent=");
		if ( setting != null && setting.isEnabled()  )
		{
			sb.append("&").append(setting.getMacroVariableName());
		}
		else 
		{
			// Used when the intermittency setting is missing or disabled, matching the idm default
			// in the diagnose generator.
			sb.append("10000");
		}
	}	
	
}
