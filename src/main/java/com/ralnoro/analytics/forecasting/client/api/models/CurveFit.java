package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Curve fit model, spec type "CURVEFIT".
 *
 */
public class CurveFit extends Arima {

    private static final long serialVersionUID=1L;

    /**
     * Construct a default curve fit model.
     */
    public CurveFit() {
        // Defaults to keeping the intercept in the disturbance part of the curve fit.
        getDisturbance().setNoIntercept( false );           
    }

    /** "LINEAR" */
    static private String CURVE_LINEAR = "LINEAR";
    /** "QUADRATIC" */
    static private String CURVE_QUADRATIC = "QUADRATIC";
    /** "CUBIC" */
    static private String CURVE_CUBIC = "CUBIC";
    /** "INVERSE" */
    static private String CURVE_INVERSE = "INVERSE";

    /**
     * Used only for membership checks, so the order and the repeated LINEAR entry have no effect;
     * a predictor whose symbol is not in this list is dropped by pruneBadPredictors.
     */
    private static String _curveArray[] = {
        CURVE_LINEAR,
        CURVE_LINEAR,
        CURVE_QUADRATIC,
        CURVE_CUBIC,
        CURVE_INVERSE };

    /**
     * Fixed-size view of the array, so names cannot be added or removed through it.
     */
    private static List _curves = Arrays.asList( _curveArray );

    /**
     * If logTransform is true then the disturbance gets a log transformation,
     * otherwise it gets no transformation.
     *
     * @param logTransform whether to transform;
     */
    public void setLogTransform(boolean logTransform) {
        // Affects only the disturbance; curve predictors keep their own transforms (see
        // setLogTransformForCurveComponent).
        if( logTransform ){
            getDisturbance().setLogTransform();
        } else {
            getDisturbance().setNoneTransformation();
        }
    }

    /**
     * Add or remove CURVE_LINEAR from the model
     *
     * @param addIt: add it if true, else remove it
     */
    public void setLinearTrend(boolean addIt) {
        if( addIt ){
            addCurveFit( CURVE_LINEAR );
        } else {
            removeCurveFit( CURVE_LINEAR );
        }
    }

    /**
     * Add or remove CURVE_QUADRATIC from the model
     *
     * @param addIt: add it if true, else remove it
     */
    public void setQuadraticTrend(boolean addIt) {
        if( addIt ){
            addCurveFit( CURVE_QUADRATIC );
        } else {
            removeCurveFit( CURVE_QUADRATIC );
        }
    }

    /**
     * Add or remove CURVE_CUBIC from the model
     *
     * @param addIt: add it if true, else remove it
     */
    public void setCubicTrend(boolean addIt) {
        if( addIt ){
            addCurveFit( CURVE_CUBIC );
        } else {
            removeCurveFit( CURVE_CUBIC );
        }
    }

    /**
     * Add or remove CURVE_INVERSE from the model
     *
     * @param addIt: add it if true, else remove it
     */
    public void setInverseTrend(boolean addIt) {
        if( addIt ){
            addCurveFit( CURVE_INVERSE );
        } else {
            removeCurveFit( CURVE_INVERSE );
        }
    }

    /**
     * True if transform is a log transformation
     *
     * @return flag
     */
    public boolean isLogTransform() {
        return getDisturbance().getTransform().isLog();
    }

    /**
     * True if CURVE_LINEAR is part of the model
     *
     * @return flag
     */
    public boolean isLinearTrend() {
        // Relies on getPredictorNamed returning null when no predictor has that name.
        return null != getPredictorNamed( CURVE_LINEAR );
    }

    /**
     * True if CURVE_QUADRATIC is part of the model
     *
     * @return flag
     */
    public boolean isQuadraticTrend() {
        return null != getPredictorNamed( CURVE_QUADRATIC );
    }
    /**
     * True if CURVE_CUBIC is part of the model
     *
     * @return flag
     */
    public boolean isCubicTrend() {
        return null != getPredictorNamed( CURVE_CUBIC );
    }
    /**
     * True if CURVE_INVERSE is part of the model
     *
     * @return flag
     */
    public boolean isInverseTrend() {
        return null != getPredictorNamed( CURVE_INVERSE );
    }

    //
    //  Implementation.
    //

    private void removeCurveFit(String curveType) {

        // Drop any predictor that doesn't have a known curve name.
        this.pruneBadPredictors();

        // Removes at most the one predictor that getPredictorNamed finds for this curve type.
        Predictor predictor = this.getPredictorNamed( curveType );
        this.removePredictor( predictor );
    }

    /**
     * Finds predictors with invalid names and removes them.
     */
    private void pruneBadPredictors() {
        // Collects first and removes after the loop, so the predictor collection is not changed
        // while it is being iterated.
        Iterator predictors = this.getPredictors().iterator();
        List removeThese = new ArrayList();
        while( predictors.hasNext() ){
            Predictor predictor = (Predictor) predictors.next();
            String symbol = predictor.getSymbol();
            // Matching is case-sensitive, so "linear" counts as an unknown name and is removed.
            if ( !_curves.contains( symbol ) ){
                removeThese.add( predictor );
            }
        }

        Iterator removes = removeThese.iterator();
        while( removes.hasNext() ){
            Predictor o = (Predictor) removes.next();
            removePredictor( o );
        }

    }

    /*
     * Replaces any existing predictor of the given curve type with a new one.
     * The new predictor gets a log transformation if any existing curve
     * component has one, otherwise no transformation.
     */
    private void addCurveFit(String curveType) {
        // Checked only when assertions are enabled; otherwise an unknown name is added as is.
        assert _curves.contains( curveType );
        // Must be read before removeCurveFit. If LINEAR is the only log-transformed predictor and
        // LINEAR is re-added, reading the flag after removal would give false, and the new LINEAR
        // would lose its log transform.
        boolean logTransformCurves = isLogTransformForAnyCurveComponent();
        // Replacing rather than appending keeps at most one predictor per curve name.
        this.removeCurveFit( curveType );
        Predictor predictor = new Predictor();
        predictor.setPredefined( curveType );
        if( logTransformCurves ){
            predictor.setLogTransform();
        } else {
            predictor.setNoneTransformation();
        }
        this.addPredictor( predictor );

    }

    public void accept(ModelVisitor v) {
        v.visit(this);
    }

    public String getSpecType() {
        return "CURVEFIT";
    }

    
    /**
     * Apply a log transformation to each curve component that currently exists.
     */
    public void setLogTransformForCurveComponent(){
        // Predictors added later through addCurveFit also get a log transform, because one
        // existing log predictor is enough.
        setTransformForPredictors( Transform.createLogTransform() );
    }
    
    /**
     * Apply a none transformation to each curve component that currently exists.
     */
    public void setNoneTransformForCurveComponent(){
        setTransformForPredictors( Transform.createNoneTransform() );
    }

    private void setTransformForPredictors(Transform transform) {
        // Every predictor gets the same Transform instance, whatever its name.
        for (Iterator iter = getPredictors().iterator(); iter.hasNext();) {
            Predictor predictor = (Predictor)iter.next();
            predictor.setTransform(transform);
        }
    }

    /**
     * If any of the curve components currently have a <code>LOG</code> transformation, then
     * <code>true</code> will be returned.
     * @return true if a log transformation is being applied to at least one of the predictors
     * that exist.
     */
    public boolean isLogTransformForCurveComponent() {
        return isLogTransformForAnyCurveComponent();
    }

    private boolean isLogTransformForAnyCurveComponent(){
        boolean ans=false;
        // True if at least one predictor has a log transform; false when there are none.
        for (Iterator iter = super.getPredictors().iterator(); iter.hasNext();) {
            Predictor predictor = (Predictor)iter.next();
            ans = ans || predictor.isLogTransform();
        }
        return ans;
    }
}
