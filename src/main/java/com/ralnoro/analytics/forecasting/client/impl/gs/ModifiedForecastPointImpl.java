/*
 * A forecast point that adds two goal-seeking values to the statistical fields it copies: a
 * requested prediction the user may set, and a final prediction. Both start as NaN. A NaN
 * requested prediction is what marks a point as unmodified. reset returns a point to that state
 * and leaves finalPrediction untouched.
 */
package com.ralnoro.analytics.forecasting.client.impl.gs;

import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecastPoint;
import com.ralnoro.analytics.forecasting.client.impl.ForecastPointImpl;

import java.io.Serializable;

//------------------------------------------------------------------------------
public class ModifiedForecastPointImpl extends ForecastPointImpl
                                       implements ModifiedForecastPoint,
                                                  Serializable {

    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------
    private double requestedPrediction;  // gs user modifiable dependent variable
    /**
     * NaN until setFinalPrediction is called; reset does not clear it.
     */
    private double finalPrediction;

    //--------------------------------------------------------------------------
    public ModifiedForecastPointImpl() {
        super();
        // NaN is the "no request" marker that isPredictionModified tests, so it must stay the
        // initial value.
        this.requestedPrediction = Double.NaN;
        this.finalPrediction = Double.NaN;
    }

    //--------------------------------------------------------------------------
    public ModifiedForecastPointImpl( ForecastPointImpl fp ) {
        super();
        // The requested and final values are not taken from fp, even when fp is itself a modified
        // point; callers copy them separately.
        this.requestedPrediction = Double.NaN;
        this.finalPrediction = Double.NaN;
        // Copies twelve parent fields one by one; a field added to ForecastPointImpl is not
        // carried over unless a line is added here.
        this.setActual( fp.getActual() );
        this.setError( fp.getError() );
        this.setLower( fp.getLower() );
        this.setNormalizedError( fp.getNormalizedError() );
        this.setNormalizedResidual( fp.getNormalizedResidual() );
        this.setNote( fp.getNote() );
        this.setPrediction( fp.getPrediction() );
        this.setResidual( fp.getResidual() );
        this.setResidualStd( fp.getResidualStd() );
        this.setStd( fp.getStd() );
        this.setTimeIDValue( fp.getTimeIDValue() );
        this.setUpper( fp.getUpper() );
    }

    //--------------------------------------------------------------------------
    public double getRequestedPrediction() {
        return this.requestedPrediction;
    }

    //--------------------------------------------------------------------------
    public void setRequestedPrediction( double requestedPrediction ) {
        this.requestedPrediction = requestedPrediction;
    }

    //--------------------------------------------------------------------------
    public double getFinalPrediction() {
        return this.finalPrediction;
    }

    //--------------------------------------------------------------------------
    public void setFinalPrediction( double finalPrediction ) {
        this.finalPrediction = finalPrediction;
    }

    //--------------------------------------------------------------------------
    public boolean isPredictionModified() {
        boolean isPredictionModified = false;
        // Any non-NaN value counts as a modification, including 0.0; passing NaN to
        // setRequestedPrediction makes the point unmodified again, the same as reset.
        if ( !Double.isNaN( this.requestedPrediction ) ) {
            isPredictionModified = true;
        }
        return isPredictionModified;
    }

    //--------------------------------------------------------------------------
    public void reset() {
        // finalPrediction is deliberately left alone, so it can keep a value that is out of step
        // with a cleared request.
        this.requestedPrediction = Double.NaN;
    }
    
    //--------------------------------------------------------------------------
    @Override
    public String toString() {
        // Gives one labelled line per field for debugging; unset requested and final predictions
        // print as NaN.
        StringBuffer sb = new StringBuffer("Input forecast point:");
        sb.append( "\n timeIDValue: " );
        sb.append( this.getTimeIDValue() );
        sb.append( "\n actual: " );
        sb.append( this.getActual() );
        sb.append( "\n prediction: " );
        sb.append( this.getPrediction() );
        sb.append( "\n requested prediction: " );
        sb.append( this.getRequestedPrediction() );
        sb.append( "\n final prediction: " );
        sb.append( this.getFinalPrediction() );        
        sb.append( "\n lower: " );
        sb.append( this.getLower() );
        sb.append( "\n upper: " );
        sb.append( this.getUpper() );
        sb.append( "\n error: " );
        sb.append( this.getError() );
        sb.append( "\n std: " );
        sb.append( this.getStd() );
        sb.append( "\n normalizedError: " );
        sb.append( this.getNormalizedError() );
        sb.append( "\n residual: " );
        sb.append( this.getResidual() );
        sb.append( "\n residualStd: " );
        sb.append( this.getResidualStd() );
        sb.append( "\n normalizedResidual: " );
        sb.append( this.getNormalizedResidual() );
        sb.append( "\n note: " );
        sb.append( this.getNote() );
        return sb.toString();
    }

}
