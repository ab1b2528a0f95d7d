/*
 * Generates the text of an HPF diagnose step by concatenating fragments from abstract hooks that
 * subclasses implement, then closing with a single run statement. The protected append helpers
 * write individual model statements (ARIMAX, COMBINE, ESM, IDM, TRANSFORM) into a caller's buffer,
 * and they write nothing when the settings object is null. Each helper reads named entries from
 * ProcedureSettings. An option is emitted only when its entry exists and is enabled, and its value
 * is written as a macro reference built from "&" plus the entry's macro variable name, so those
 * macro variables must be defined before the generated code runs.
 */
package com.ralnoro.analytics.forecasting.client.impl.codegen;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;

public abstract class HpfDiagnoseCodeGenerator extends HpfCodeGenerator {

    @Override
    public String getCode() throws ForecastingException {
        // No separator is inserted between fragments, so each hook's text must carry its own
        // terminator and line break. A hook that returns an empty string simply drops that
        // statement. Reordering these calls reorders the generated statements.
        StringBuffer sb = new StringBuffer();
        sb.
            append(getHpfDiagnose_Options()).
            append(getHpfDiagnose_By()).
            append(getHpfDiagnose_Event()).
            append(getHpfDiagnose_Forecast()).
            append(getHpfDiagnose_ID()).
            append(getHpfDiagnose_Input()).
            append(getHpfDiagnose_Adjust()).
            append(getHpfDiagnose_Transform()).
            append(getHpfDiagnose_Trend()).
            append(getHpfDiagnose_Automodel()).
            append(getHpfDiagnose_Arimax()).
            append(getHpfDiagnose_Esm()).
            append(getHpfDiagnose_Idm()).
            append(getHpfDiagnose_ucm()).
            append(getCombineStatement()).
            append("run;\n");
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
     * Builds an arimax statement when UseARIMAXOption is enabled, with an optional identify= macro
     * reference and an outlier=(detect=...) group whose remaining contents come from
     * getProcedureOptions(1, 15).
     */
    protected void appendArimax(StringBuffer sb, ProcedureSettings settings) throws Exception {
        if (settings != null) {
            ProcedureSetting s = settings.getProcedureSetting("UseARIMAXOption");
            if ((s != null) && s.isEnabled()) {
                sb.append("arimax");
                s = settings.getProcedureSetting("Identify");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" identify=&").append(s.getMacroVariableName());
                }
                // Outlier detection defaults to yes, and only an existing but disabled
                // DetectOutliersOption turns it to no. A missing entry gives "detect=yes" and a
                // disabled one gives "detect=no".
                String value = "yes";
                s = settings.getProcedureSetting("DetectOutliersOption");
                if ((s != null) && (!s.isEnabled())) {
                    value = "no";
                }
                sb.append(" outlier=(detect=").append(value);
                // The extra procedure options go inside the outlier parentheses, directly after
                // the detect value and before the closing ")".
                sb.append(settings.getProcedureOptions(1, 15));
                sb.append(") ");
            }
            // The refineparms check sits outside the UseARIMAXOption block, so it is evaluated
            // whether or not the arimax keyword was written.
            s = settings.getProcedureSetting("Refineparms");
            if ((s != null) && s.isEnabled()) {
                sb.append("refineparms=(");
                sb.append(settings.getProcedureOptions(1, 16));
                sb.append(")");
            }
            // The semicolon and newline are appended whenever settings is non-null, independent of
            // which options were emitted above.
            sb.append(";\n");
        }
    }

    /**
     * Writes a combine statement only when UseCOMBINEOption is enabled. Each further criterion is
     * appended as " name=&macro" in the fixed order criterion, encompass, hormisspercent,
     * misspercent, missmode, method, stderr.
     */
    protected void appendCombine(StringBuffer sb, ProcedureSettings settings) throws Exception {
        if (settings != null) {
            ProcedureSetting s = settings.getProcedureSetting("UseCOMBINEOption");
            if ((s != null) && s.isEnabled()) {
                sb.append("combine");
                s = settings.getProcedureSetting("CombineCriterion");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" criterion=&").append(s.getMacroVariableName());
                }
                s = settings.getProcedureSetting("CombineEncompass");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" encompass=&").append(s.getMacroVariableName());
                    // ALPHA is nested inside the encompass check, so it can only appear directly
                    // after an encompass option. With both enabled, the text reads "
                    // encompass=&X(ALPHA=&Y)".
                    s = settings.getProcedureSetting("CombineEncompassAlfa");
                    if ((s != null) && s.isEnabled()) {
                        sb.append("(ALPHA=&").append(s.getMacroVariableName()).append(")");
                    }
                }
                s = settings.getProcedureSetting("CombineHormisspercent");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" hormisspercent=&").append(s.getMacroVariableName());
                }
                s = settings.getProcedureSetting("CombineMisspercent");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" misspercent=&").append(s.getMacroVariableName());
                }
                s = settings.getProcedureSetting("CombineMissmode");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" missmode=&").append(s.getMacroVariableName());
                }
                s = settings.getProcedureSetting("CombineMethod");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" method=&").append(s.getMacroVariableName());
                }
                s = settings.getProcedureSetting("CombineStderr");
                if ((s != null) && s.isEnabled()) {
                    sb.append(" stderr=&").append(s.getMacroVariableName());
                }
                sb.append(";\n");
            }
        }
    }

    /**
     * When enabled, the statement always requests method=best. No other ESM options are read here.
     */
    protected void appendEsm(StringBuffer sb, ProcedureSettings settings) throws Exception {
        if (settings != null) {
            ProcedureSetting s = settings.getProcedureSetting("UseESMOption");
            if ((s != null) && s.isEnabled()) {
                sb.append("esm method=best;\n");
            }
        }
    }

    /**
     * Unlike the other helpers, the idm statement is written for any non-null settings. The
     * intermittent value is the macro reference when IntermittencyTestOption is enabled and the
     * fixed number otherwise.
     */
    protected void appendIdm(StringBuffer sb, ProcedureSettings settings) throws Exception {
        if (settings != null) {
            ProcedureSetting s = settings.getProcedureSetting("IntermittencyTestOption");
            sb.append("idm intermittent=");
            if ((s != null) && s.isEnabled()) {
                sb.append("&").append(s.getMacroVariableName());
            } else {
                sb.append("10000"); // default value
            }
            sb.append(";\n");
        }
    }

    /**
     * Begins with a leading space and the transform keyword, then adds type= and transopt= macro
     * references for whichever entries are enabled, ending with a semicolon and newline.
     */
    protected void appendTransform(StringBuffer sb, ProcedureSettings settings) {
        if (settings != null) {
            sb.append(" transform");
            ProcedureSetting s = settings.getProcedureSetting("TransformTypeOption");
            if ((s != null) && s.isEnabled()) {
                sb.append(" type=&").append(s.getMacroVariableName());
                // The Box-Cox parameter is added only when the type setting's own value is BOXCOX,
                // compared ignoring case. It becomes "(&macro)" right after the type reference,
                // for example " type=&T(&P)".
                if ("BOXCOX".equalsIgnoreCase(s.getValueAsString())) {
                    s = settings.getProcedureSetting("TransformBoxcoxOption");
                    if ((s != null) && s.isEnabled()) {
                        sb.append("(&").append(s.getMacroVariableName()).append(")");
                    }
                }
            }
            s = settings.getProcedureSetting("TransformTransoptOption");
            if ((s != null) && s.isEnabled()) {
                sb.append(" transopt=&").append(s.getMacroVariableName());
            }
            sb.append(";\n");
        }
    }

    public static void getCodeForTrendStatement(StringBuffer sb, ProjectPreferences prefs) {
    }

    protected abstract String getCombineStatement() throws ForecastingException;
}
