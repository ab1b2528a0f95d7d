package com.ralnoro.analytics.forecasting.rmi;

/**
 * Hpf code generator abstract class.
 */
import com.ralnoro.analytics.forecasting.ForecastingException;

public abstract class HpfCodeGenerator {

    /** The generated SAS code. */
    public abstract String getCode() throws ForecastingException;

    /**
     * The comma follows severity only when isEngine is true. Unit mode reports all severities and
     * adds more stages. The caller must append the closing semicolon.
     */
    protected void appendErrorControlStatement(StringBuffer sb, boolean isEngine, boolean isUnit) {
        String separator = "";
        if (isEngine) {
            separator = ",";
        }
        sb.append(" errorcontrol=(severity=");
        
        if (isUnit) { // Return all errors and warnings
            sb.append("ALL");
        } else {
            sb.append("HIGH");
        }
        
        if (separator!=null) {
            sb.append(separator);
        }
        
        sb.append(" stage=(");
    
        sb.append("PROCEDURELEVEL");
        if (isUnit) {
            sb.append(" DATAPREP");
            if (isEngine) {
                sb.append(" SELECTION ESTIMATION FORECASTING");
            } else {
                sb.append(" DIAGNOSE");
            }
        }
        sb.append(")");
        sb.append(")\n"); 
        sb.append(" EXCEPTIONS=CATCH ");
    }

}
