/*
 * Generates the text of an HPF engine step for a task given as a bit mask. The public getCode(int)
 * first checks the mask and then strings together fragments from abstract hooks in a fixed order:
 * preprocessing, an ODS block opened with the device field, the procedure statements, a run
 * statement, postprocessing, indexing and ODS closing. The isTask methods test single bits and are
 * used both to check the mask and to name it. Static and protected helpers add a data step that
 * clamps negative forecasts and the seasontest and intermittent options.
 */
package com.ralnoro.analytics.forecasting.client.impl.codegen;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;

public abstract class HpfEngineCodeGenerator extends HpfCodeGenerator {

	/**
	 * Each task is a separate bit (SELECT 1, FIT 2, UPDATE 4, FORECAST 8, USE_RECONCILED 16,
	 * USE_FINAL 32), so tasks can be combined with bitwise OR, for example TASK_FIT |
	 * TASK_USE_FINAL = 34.
	 */
	public static final int TASK_SELECT = 1;
	public static final int TASK_FIT = TASK_SELECT<<1;
	public static final int TASK_UPDATE = TASK_FIT<<1;
	public static final int TASK_FORECAST = TASK_UPDATE<<1;
	public static final int	TASK_USE_RECONCILED = TASK_FORECAST<<1;
	public static final int TASK_USE_FINAL = TASK_USE_RECONCILED<<1;
	
	public static final String OUT = "OUT";
	public static final String OUTFOR = "OUTFOR";
	public static final String OUTSTAT = "OUTSTAT";
	public static final String OUTMODELINFO = "OUTMODELINFO";
	public static final String OUTSTATSELECT = "OUTSTATSELECT";
	public static final String OUTEST = "OUTEST";
	public static final String OUTSUM = "OUTSUM";
	public static final String OUTCOMPONENT = "OUTCOMPONENT";
	

	/**
	 * This flag is 64. It is not one of the bits getCode(int) accepts on its own, so a mask of 64
	 * alone is rejected and it must be combined with an accepted task bit.
	 */
	public static final int TASK_GENERATE_SCORE = TASK_USE_FINAL<<1;
	
	/**
	 * Passed to the ODS init hook on each getCode(int) call, so setDevice must be called
	 * beforehand if the hook needs a non-null device.
	 */
	protected String device;
	
	@Override
	public String getCode() throws ForecastingException {
		// The no-argument form always generates code for the SELECT task.
		return getCode(TASK_SELECT);
	}
	
	public String getCode(int task) throws ForecastingException {
		// A mask is accepted if any of the six bits from 1 to 32 is set. For example, 3 passes,
		// while 0 and 64 throw a ForecastingException wrapping an IllegalArgumentException.
		if (isTaskSelect(task) || isTaskFit(task) || isTaskUpdate(task) || 
				isTaskForecast(task) || isTaskUseReconciled(task) || isTaskUseFinal(task)) {
	        StringBuffer sb = new StringBuffer();
	        // The run statement falls between the SCORE and POSTPROCESS fragments. Hooks before it
	        // add to the procedure step, and hooks after it produce code that runs once the
	        // procedure has finished.
	        sb.
	        	append(getHpfEngine_PREPROCESS(task)).
	            append(getHpfEngine_ODSINIT(getDevice())).
	            append(getHpfEngine_OPTIONS(task)).
	            append(getHpfEngine_BY()).
	            append(getHpfEngine_ID(task)).
	            append(getHpfEngine_FORECAST(task)).
	            append(getHpfEngine_INPUT(task)).
	            append(getHpfEngine_STOCHASTIC()).
	            append(getHpfEngine_CONTROL()).
	            append(getHpfEngine_ADJUST(task)).
	            append(getHpfEngine_EXTERNAL()).
	            append(getHpfEngine_USERDEF()).
	        	append(getHpfEngine_SCORE(task)).
	            append("run;\n").
	        	append(getHpfEngine_POSTPROCESS(task)).
	            append(getHpfEngine_INDEX(task)).
	            append(getHpfEngine_ODSEND());
	        return sb.toString();
		} else {
			throw new ForecastingException(new IllegalArgumentException("Unknown code generation task: " + task));
		}
	}
	
	protected abstract String getHpfEngine_ODSINIT(String device);

	protected abstract String getHpfEngine_ODSEND();

	protected abstract String getHpfEngine_OPTIONS(int task) throws ForecastingException;

	protected abstract String getHpfEngine_BY() throws ForecastingException;

	protected abstract String getHpfEngine_ID(int task) throws ForecastingException;

	protected abstract String getHpfEngine_FORECAST(int task) throws ForecastingException;

	protected abstract String getHpfEngine_INPUT(int task) throws ForecastingException;

	protected abstract String getHpfEngine_STOCHASTIC() throws ForecastingException;
	
	protected abstract String getHpfEngine_CONTROL() throws ForecastingException;
	
	protected abstract String getHpfEngine_ADJUST(int task) throws ForecastingException;
	
	protected abstract String getHpfEngine_EXTERNAL() throws ForecastingException;
	
	protected abstract String getHpfEngine_USERDEF() throws ForecastingException;

	protected abstract String getHpfEngine_SCORE(int task) throws ForecastingException;

	protected abstract String getHpfEngine_INDEX(int task) throws ForecastingException;

	protected abstract String getHpfEngine_PREPROCESS(int task) throws ForecastingException;

	protected abstract String getHpfEngine_POSTPROCESS(int task) throws ForecastingException;

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
	
	/**
	 * Each test masks one bit, so the result holds no matter which other bits are set. All the
	 * flags are small positive powers of two, so the "> 0" comparison is enough.
	 */
	public final boolean isTaskSelect(int task) {
		return (task & TASK_SELECT) > 0;
	}
	public final boolean isTaskFit(int task) {
		return (task & TASK_FIT) > 0;
	}
	public final boolean isTaskUpdate(int task) {
		return (task & TASK_UPDATE) > 0;
	}
	public final boolean isTaskForecast(int task) {
		return (task & TASK_FORECAST) > 0;
	}
	
	public final boolean isTaskUseReconciled(int task) {
		return (task & TASK_USE_RECONCILED) > 0;
	}

	public final boolean isTaskUseFinal(int task) {
		return (task & TASK_USE_FINAL) > 0;
	}
	
	public final boolean isTaskGenerateScore(int task) {
		return (task & TASK_GENERATE_SCORE) > 0;
	}
	
	/**
	 * Returns the first match in the order SELECT, FIT, UPDATE, FORECAST. A mask of 3 yields
	 * "SELECT", and a mask of 16, 32 or 64 alone yields the empty string.
	 */
	public final String getTaskName(int task) {
		String name = "";
		if (isTaskSelect(task)) {
			name = "SELECT";
		} else if (isTaskFit(task)) {
			name = "FIT";
		} else if(isTaskUpdate(task)) {
			name = "UPDATE";
		} else if(isTaskForecast(task)) {
			name = "FORECAST";
		}
		return name;
	}
	
    /**
     * Do not allow negative forecasts
     */
    protected void getCodeForNonNegativeForecasts(StringBuffer sb, 
    		ProcedureSettings settings, String libName, String outfor) {
        if (settings != null) {
            ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
            if ((s != null) && s.isEnabled()) {
            	sb.append(SasComment.getSimple("Do not allow negative forecasts"));
            	// The data step reads and overwrites the same libName.outfor dataset in place.
            	sb.append("data ").append(libName).append(".").append(outfor).append(";\n");
                sb.append(" set ").append(libName).append(".").append(outfor).append(";\n");
                sb.append(" if ^missing(predict) and predict < 0 then do;\n");
                // Subtracting a negative predict raises both bounds by its size, which keeps the
                // interval width. For predict -5, lower -12 and upper 2, the result is lower -7,
                // upper 7, predict 0.
                sb.append("  lower = lower - predict;\n");
                sb.append("  upper = upper - predict;\n");
                sb.append("  predict = 0;\n");
                sb.append(" end;\n");
                sb.append("run;\n");
            }
        }
    }
	
    /**
     * Appends the seasonality and intermittency test options
     */
    public static void getCodeForSeasonalityTest(StringBuffer sb, ProjectPreferences prefs) {
        // prefs and the settings it returns are both dereferenced without a null check, so callers
        // must supply both.
        ProcedureSettings settings = prefs.getProcedureSettings();
        ProcedureSetting s = settings.getProcedureSetting("SeasonalityTestOption");
        // If the seasonality entry is missing, no seasontest option is written. If it exists but
        // is disabled, "seasontest=none" is written.
        if (s != null) {
            sb.append(" seasontest=");
            if (s.isEnabled()) {
                sb.append("(siglevel=&").append(s.getMacroVariableName()).append(")");
            } else {
                sb.append("none");
            }
        }
        // The intermittent option is always appended, using the macro reference when enabled and
        // the fixed number otherwise. Each appended option starts with a space, so it can follow
        // text already in the buffer.
        s = settings.getProcedureSetting("IntermittencyTestOption");
        sb.append(" intermittent=");
        if ((s != null) && s.isEnabled()) {
            sb.append("&").append(s.getMacroVariableName());
        } else {
            sb.append("10000"); // default value
        }
    }

}
