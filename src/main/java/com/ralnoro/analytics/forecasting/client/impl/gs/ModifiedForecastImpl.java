/*
 * Turns a forecast into a goal-seeking forecast whose points can be edited. Each point of a source
 * forecast is copied into a ModifiedForecastPointImpl and stored through the parent's
 * addForecastPoint, so the getters here can cast stored points back to the modified type. One
 * constructor only copies the points. The other also carries user-requested values over from an
 * earlier modified forecast, matching points by time ID. modifyForecastPoint sets a requested
 * value on a stored point and passes it to updateForecastPoint, and reset clears the requested
 * values. ForecastPointException failures are rethrown as GoalSeekingAnalysisException.
 */
package com.ralnoro.analytics.forecasting.client.impl.gs;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecastPoint;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastPointImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

//------------------------------------------------------------------------------
public class ModifiedForecastImpl extends ForecastImpl 
                                  implements ModifiedForecast, Serializable {
    
    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------
    public ModifiedForecastImpl() { }

    //--------------------------------------------------------------------------
    public ModifiedForecastImpl( Forecast forecast ) throws GoalSeekingAnalysisException {
        super();
        for ( int i = 0; i < forecast.count(); i++ ) {
            ForecastPoint fp;
            try {
                fp = forecast.getForecastPointAt( i );
                // The copy constructor needs the concrete ForecastPointImpl, so a source point of
                // any other class throws ClassCastException here; the catch below does not handle
                // that exception.
                ModifiedForecastPoint mfp = new ModifiedForecastPointImpl( (ForecastPointImpl) fp );
                addForecastPoint( mfp );
            } catch ( ForecastPointException ex ) {
                // Only ForecastPointException from the index lookup is wrapped, and the first
                // failure stops the copy partway.
                throw new GoalSeekingAnalysisException( ex );
            }
        }
    }

    //--------------------------------------------------------------------------
    public ModifiedForecastImpl( Forecast forecast,
                                 ModifiedForecast modifiedStatisticalForecast ) 
                                 throws GoalSeekingAnalysisException {
        super();
        for ( int i = 0; i < forecast.count(); i++ ) {
            ForecastPoint fp;
            try {
                fp = forecast.getForecastPointAt( i );
                ModifiedForecastPointImpl leftMfp = new ModifiedForecastPointImpl( (ForecastPointImpl) fp );
                // Matching uses the time ID rather than the index, so the two forecasts can differ
                // in length or order; for example, the point at time 5 takes its values from the
                // earlier point at time 5.
                double timeIDValue = leftMfp.getTimeIDValue();
                ModifiedForecastPointImpl rightMfp = 
                        (ModifiedForecastPointImpl) modifiedStatisticalForecast.getForecastPointAt( timeIDValue );
                // With no earlier point at this time ID, the new point keeps NaN for both
                // requested and final prediction and counts as unmodified.
                if ( rightMfp != null ) {
                    leftMfp.setRequestedPrediction( rightMfp.getRequestedPrediction() );
                    // The final prediction also starts from the earlier request; if that request
                    // was NaN, both values stay NaN.
                    leftMfp.setFinalPrediction( rightMfp.getRequestedPrediction() );
                }
                addForecastPoint( leftMfp );
            } catch ( ForecastPointException ex ) {
                throw new GoalSeekingAnalysisException( ex );
            }
        }
    }

    //--------------------------------------------------------------------------
    public void modifyForecastPoint( double timeIDValue, double userPrediction ) 
               throws GoalSeekingAnalysisException {
        // Uses the narrowing override below, so a stored point that is not a
        // ModifiedForecastPointImpl throws ClassCastException before the null check.
        ModifiedForecastPointImpl mfp = (ModifiedForecastPointImpl) this.getForecastPointAt( timeIDValue );
        if ( mfp == null ) {
            throw new GoalSeekingAnalysisException( "TimeID: " + timeIDValue + " not found.", 0, null );
        }
        mfp.setRequestedPrediction( userPrediction);
        // Writes the lookup time ID back onto the point before it goes to updateForecastPoint.
        mfp.setTimeIDValue( timeIDValue );
        try {
            super.updateForecastPoint( mfp );
        } catch ( ForecastPointException ex ) {
            throw new GoalSeekingAnalysisException( ex );
        }
    }
    
    //--------------------------------------------------------------------------
    public ModifiedForecastPoint getForecastPointAt( double timeIDValue ) {
        ModifiedForecastPoint ifp = null;
        ForecastPoint fp = super.getForecastPointAt( timeIDValue );
        // The cast fails with ClassCastException for any stored point that is not a
        // ModifiedForecastPoint; a null lookup result passes through as null.
        ifp = (ModifiedForecastPoint)fp;
        return ifp;
    }

    //--------------------------------------------------------------------------
    @Override
    public ModifiedForecastPoint getForecastPointAt( int index ) throws ForecastPointException {
        ModifiedForecastPoint ifp = null;
        ForecastPoint fp = super.getForecastPointAt( index );
        // Casts to the concrete class, which is stricter than the declared interface return type.
        ifp = (ModifiedForecastPointImpl)fp;
        return ifp;
    }

    //--------------------------------------------------------------------------
    public ArrayList getForecastPoints() {
        // Builds a new list on each call, so adding to or removing from the result leaves the
        // parent's list untouched; every element is cast to the modified type.
        ArrayList ifps = new ArrayList();
        ArrayList fps = super.getForecastPoints();
        Iterator iterator = fps.iterator();
        while ( iterator.hasNext() ) {
            ForecastPoint fp = (ForecastPoint)iterator.next();
            ModifiedForecastPoint ipf = (ModifiedForecastPoint)fp;
            ifps.add( ipf );
        }
        return ifps;
    }

    //--------------------------------------------------------------------------
    public void reset() throws GoalSeekingAnalysisException {
        ArrayList points = this.getForecastPoints();
        Iterator iterator = points.iterator();
        while ( iterator.hasNext() ) {
            ModifiedForecastPoint point = (ModifiedForecastPoint)iterator.next();
            // For ModifiedForecastPointImpl this clears only the requested prediction; final
            // predictions survive a reset.
            point.reset();
        }
    }

}
