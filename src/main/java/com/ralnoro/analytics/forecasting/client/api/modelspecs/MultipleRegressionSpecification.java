package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.models.MultipleRegression;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Defines a Multipleregression specification. Multiple regression analysis
 * forecasts a time series by regressing it on a set of independent time series.
 */

public class MultipleRegressionSpecification extends ModelSpecification implements Serializable {
    /** the version ID required by Java serialization to do "the right thing". */
    private static final long serialVersionUID = 1L;

    /**
     * Create a model specification that will hold a set of predictors.
     * These predictors need to be specified.
     * @param model
     *    Must be non-null.
     * @throws IllegalArgumentException if <i>model</i> is null.
     */
    public MultipleRegressionSpecification(MultipleRegression model) {
        // The superclass constructor rejects a null model with IllegalArgumentException.
        super(model);

    }

    private MultipleRegression model() {
        return (MultipleRegression) super.getForecastModel();
    }

/**
* Set the transformation of the dependent variable.
* @param logTransform
* True=log transform, false=no transformation.
*/
public void setDependentLogTransformation(boolean logTransform) {
   // The dependent variable's transform is held on the model's disturbance. false sets no
   // transformation rather than keeping the current one.
   if (logTransform) {
       model().getDisturbance().setLogTransform();
   } else {
       model().getDisturbance().setNoneTransformation();
   }
}

    /**
     * Used for figuring out if a log transform on the dependent variable has
     * been specified.
     */
    public boolean isDependentLogTransformation() {
        return model().getDisturbance().getTransform().isLogTransform();
    }

    /**
* Set the transformation of all independent variables.
* @param logTransform
* True=log transform, false=no transformation.
*/
public void setIndependentLogTransformation( boolean logTransform ) {
	Predictor p;
	// Only independent-variable predictors change; predefined and event predictors keep their
	// transforms. With no such predictors this does nothing.
	Iterator predictors = Arrays.asList( getIndependentVariablePredictors( ) ).iterator( );
	while( predictors.hasNext( ) ) {
		p = ( Predictor ) predictors.next( );
		if ( logTransform ){
			p.setLogTransform();
		}else{
			p.setNoneTransformation( );
		}
	}
}

/** @return
*  true if any of the independent variables are set for log transform.
*/
public boolean isIndependentLogTransformation( ) {
	// true if any independent predictor uses a log transform, false when there are none. Once ans
	// is true, || skips further isLogTransform calls.
	boolean ans = false;
	Predictor p;
	Iterator predictors = Arrays.asList( getIndependentVariablePredictors( ) ).iterator( );
	while( predictors.hasNext( ) ) {
		p = ( Predictor ) predictors.next( );
		ans = ans || p.isLogTransform( );
	}
	return ans;
}


/**
* Add a predictor to the regression model.
* @param p Predictor to be added to the OLS regression model.
*/
public void addPredictor (Predictor p) {
    model().addPredictor( p );
}
   /**
    * Remove a predictor from the regression model.
    * @param p Predictor to be removed from the OLS regression model.
    */
   public void removePredictor (Predictor p) {
       model().removePredictor( p );
   }
   /** Remove all the predictors. */
   public void removeAllPredictors() {
       model().removeAllPredictors( );
   }

   /** Remove all the predefined variable predictors. */
  public void removeAllPredefinedVariablePredictors() {
      model().removeAllPredefinedPredictors( );
  }

  /** Remove all the independent variable predictors. */
  public void removeAllIndependentVariablePredictors() {
      model().removeAllIndependentVariablePredictors( );
  }

/** Remove all the event predictors. */
 public void removeAllEventPredictors() {
     model().removeAllEventPredictors( );
 }

 /**
  * @return An array of the "Predefined" Predictors.
  */
 public Predictor[] getPredefinedVariablePredictors() {
 	// Each getter returns a fresh array. Reordering it does not change the model, but the
 	// Predictor objects are the model's own, so changing one changes the model.
 	return asPredictorArray( model( ).getPredefinedVariablePredictors( ) );
 }

 /**
  * @return An array of Regression Predictors.
  */
 public Predictor[] getIndependentVariablePredictors() {
 	return asPredictorArray( model().getIndependentVariablePredictors( ) );
 }

 /**
  * @return An array of Event Predictors.
  */
 public Predictor[] getEventPredictors() {
     return asPredictorArray( model().getEventPredictors( ) );
 }

 /**
  * @return  The Predictor named by symbolName.
  * @param symbolName The name of the predictor.
  */
public Predictor getPredictorNamed( String symbolName ) {
	return model().getPredictorNamed( symbolName );
}


/**
 * This has the same effect as removeAllEventPredictors.
 */
public void removeAllEvents() {
        model().removeAllEventPredictors( );
}

    private List getPredictorList() {
        return model( ).getPredictors( );
    }

	/**
	 * @return All Predictors for this model
	 */
	public Predictor[] getPredictors() {
	    List predictors = getPredictorList( );
	    // The exact-size array is filled and returned; an element that is not a Predictor throws
	    // ArrayStoreException.
	    return (Predictor[])predictors.toArray( new Predictor[ predictors.size( ) ] );
	}

  /**
   * The intercept flag is stored on the disturbance, not on the model itself.
   */
  public void setIsIntercept( boolean isIntercept ) {
	model().getDisturbance( ).setIsIntercept(  isIntercept );
}

/** set the intercept specification for the model. */
   public void setNoIntercept( boolean noIntercept ){
       // The argument is the negation of the stored flag: noIntercept true calls
       // setIsIntercept(false).
       setIsIntercept( !noIntercept );
   }
   /**
    * Get the intercept specification for the model.
    * @return The intercept specification for the model.
    */
   public boolean isNoIntercept( ) {
       return model().getDisturbance( ).isNoIntercept();
   }

}
