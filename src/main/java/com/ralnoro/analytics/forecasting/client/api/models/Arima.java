package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class allows the <b>A</b>uto<b>r</b>egressive <b>I</b>ntegrated
 * <b>M</b>oving <b>A</b>verage (ARIMA) models, also referred to as Box-Jenkins
 * models in the forecasting literature. The implementation supports the
 * Transfer Function specification of the forecasting literature.
 *
 */
public class Arima extends ForecastModel {
      private static final long serialVersionUID = 1L;
                  
      /**
       * Estimation method name; the constructor sets "CLS" and setEstMethod ignores null or empty
       * input, so it always holds a non-empty value.
       */
      private String _estMethod;

	  private boolean _parmSet;
      /**
       * Raw list of Predictor objects. getPredictors hands out a read-only view, so changes go
       * through the add and remove methods here or through setPredictors.
       */
      private java.util.List _predictors;
      private boolean   _noest;
      private boolean   _nostable;
      
      private Double             _convergenceCritera;   
      private Integer            _maximumIterations;     
      private Double             _delta;                  
      private Double             _singularityCriterion ;  
      private Double             _gridSpacingValue;       
      private boolean 	         _nols;       
      
      /**
       * Built with the field so the constructor can configure it. setDisturbance replaces it, and
       * the constant, delay and differencing methods below then act on the new disturbance.
       */
      private Disturbance _disturbance= new Disturbance();
        
      /**
       * Constructs an ARIMA model with an intercept, no constant estimate
       * and the default estimation settings.<br>
       *
       */
      public Arima( ) {         
          _predictors= new ArrayList();

          // By default the model has an intercept and no constant value.
          _disturbance.setNoIntercept(false);
          _disturbance.setMu( null ) ;

          this._estMethod =  "CLS";

          // Default estimation settings: convergence 0.001, at most 50 iterations, delta 0.001,
          // singularity 1e-7, grid spacing 5e-3. The Double setters accept null, so later reads
          // can return null.
          this._convergenceCritera = new Double(0.001);
          this._maximumIterations = new  Integer (50);
          this._delta  = new  Double (0.001);
          this._singularityCriterion = new Double ( 1.0e-07 );
          this._gridSpacingValue  = new Double ( 5.0e-03 );
          this._nols = false;         
      }                

      /**
       * The label is the disturbance label followed by the predictor labels. With one or two
       * predictors every label is shown; with three or more only the first and last are, e.g. five
       * predictors give "D + P1 ... + P5". With no predictors only the disturbance label is
       * returned.
       */
      protected String generateLabel(){
              final StringBuilder buf = new StringBuilder();
              
              buf.append( getDisturbance().getLabel(true) );
 
              int npred= this.getPredictors().size();
              
              if( npred > 0 && npred <= 2 ) {
            	  
                  for (int i=0; i<npred; i++) {
                      buf.append(" + " ); //$NON-NLS-1$

                      buf.append( ((Predictor)(getPredictors().get(i))).getLabel( true ) );
                  }
                  
              } else if( npred > 2 ) {
                  buf.append(" + ");
                  buf.append( ((Predictor)(getPredictors().get(0))).getLabel( true ) );
                  buf.append(" ... + ");
                  buf.append( ((Predictor)(getPredictors().get(npred-1))).getLabel( true ) );
              }
              
              return buf.toString();
          
      }
      /* (non-Javadoc)
       * @see com.ralnoro.analytics.forecasting.client.api.models.ForecastModel#accept(com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor)
       */
      public void accept(final ModelVisitor visitor) {
              visitor.visit(this);
      }

      /**
       * Returns the value of the constant if it has been set,
       * otherwise <code>Double.NaN</code>.
       *
       * @return the value of the constant if it has been set,
       * otherwise <code>Double.NaN</code>
       * @see #setConstValue(double)
       */
      public double getConstValue() {
          return  _disturbance.getConstantValue();
      }
    
      /**
       * Returns the estimation method (<code>"ML"</code>, <code>"CLS"</code>,
       * etc.).
       *
       * @return the estimation method (<code>"ML"</code>, <code>"CLS"</code>, etc.).
       */
      public String getEstMethod() {
              return this._estMethod;
      }

      /**
       * Returns a read-only {@link List} of the predictors defined for this
       * transfer function.
       *
       * @return a read-only {@link List} of the predictors defined for this
       * transfer function.
       */
      public List getPredictors() {
              // The view follows later changes to the list, and any attempt to change it throws
              // UnsupportedOperationException.
              return Collections.unmodifiableList(this._predictors);
      }
      
      /**
       * Adds the {@link Predictor} to the list of predictors for this model.
       *
       * @param predictor {@link Predictor} to add.
       */
      public void addPredictor(final Predictor predictor) {
    	  if (predictor.isEvent()) {
    		  
    	  }
          // Duplicates are kept; adding the same predictor twice stores it twice.
          this._predictors.add(predictor);
      }
      /**
       *  Removes a predictor from the model.
       * @param p predictor to remove.
       */
      public void removePredictor( Predictor p ){
        	// List.remove takes out only the first element equal to p; nothing happens if none
        	// matches.
        	_predictors.remove( p );
      }
      /**
       * Removes a predictor from the model. The name refers to the symbol.
       * @param eventName the name(symbol) of the predictor to remove
       */
      public void removePredictorNamed( String eventName ){
          // Matches the symbol ignoring case and removes only the first match. No match does
          // nothing. eventName must not be null once the list has any entries.
          Iterator predictors = _predictors.iterator();
          Predictor predictor = null;
          while( predictors.hasNext() ){
              Predictor p = (Predictor )predictors.next();
              String name= p.getSymbol();
              if( eventName.equalsIgnoreCase( name ) ){
                  predictor = p;
                  break;
              }
          }
          if( null != predictor )
              removePredictor( predictor );
      }      
        
      /**
       * @return true if the args supplied for estimation are sufficient for 
       * an estimation.
       */
      public boolean isFullySpecified(){
          // Only the disturbance decides; predictors are not checked here.
          boolean ans = true;
          ans = _disturbance.isFullySpecified() && ans;
          return ans;
      }
      /**
       *  true  : There are parameter settings for this disturbance term.
       * @return whether parameter settings exist
       */
      public boolean isParmSet(){ 
		  return _parmSet;
      }
      /**
       * Sets the value of the constant in the series.
       *
       * @param constValue Value for the model constant.
       * @see #getConstValue()
       */
      public void setConstValue(final double constValue) {
            _disturbance.setConstantValue( constValue);      
      }

      /**
       * Sets the value of the constant in the series.
       *
       * @param constValue Value for the model constant.
       * @see #getConstValue()
       */
      public void setConstValue(final Double constValue) {
          // A null value leaves the current constant unchanged.
          if (null != constValue) {// Do nothing if param value isn't valid
              _disturbance.setConstantValue(constValue );
          }
      }
      
      /**
       * Sets the estimation method (<code>"ML"</code>, <code>"CLS"</code>,
       * etc.).
       *
       * @param estMethod the estimation method (<code>"ML"</code>,
       * <code>"CLS"</code>, etc.)
       *
       * @see #getEstMethod()
       */
      public void setEstMethod(final String estMethod) {
          // Null or empty input keeps the previous method.
          if ((null != estMethod) && (!"".equals(estMethod))) {
              this._estMethod = estMethod;
          }
      }

      /**
       * @param b
       */
      public void setParmSet(final boolean b){
    	  _parmSet = b;
      }
      
      /**
       * @param b ignored when null
       */
      public void setParmSet(final Boolean b){
          if (null != b) {
        	  _parmSet = b.booleanValue();
          }
      }
      
      /**
       * Set the receiver's list of predictors ({@link Predictor} objects).
       *
       * @param predictors List of {@link Predictor}
       * objects that make up the transfer function's predictors.
       */
      public void setPredictors(final List predictors) {
        	  this._predictors= predictors;
      }

      /**
    	 * @param obj
    	 *            ;
    	 * @return boolean
    	 */
 	public boolean equals(Object obj) {
 		// Equality covers the constant, the disturbance, the estimation method, the parameter flag
 		// and the predictors. NOEST, NOSTABLE, NOLS and the numeric estimation settings are not
 		// compared. An object that is not an Arima compares unequal through the ClassCastException
 		// branch.
 		boolean ans = super.equals(obj);

 		try {
 			final Arima m2 = (Arima) obj;
 			
 			ans = ans && (this.getConstValue() == m2.getConstValue()
 					|| (Double.isNaN(this.getConstValue()) && Double.isNaN(m2.getConstValue())));
 			ans = ans && this.getDisturbance().equals( m2.getDisturbance());
 			
 			ans = ans && this.getEstMethod().equals(m2.getEstMethod());
 			ans = ans && this.isParmSet() == m2.isParmSet();
 			
 			ans = ans && predictorsEqual( this.getPredictors(), m2.getPredictors() );
 		} catch (final ClassCastException e) {
 			ans = false;
 		}
 		return ans;
 	}
     /**
      * Set to true if no estimation for parameters is to be done.  
      * If this is set to true the parameters of the disturbance term 
      * and of all predictors must be set.   
      * 
      * @param b a Boolean value
      */
     public void setNoest( Boolean b ) {
    	 if (null != b)
    		 setNoest( b.booleanValue() );
     }
     /**
      * @param b boolean setting.
      */
     public void setNoest(boolean b ){
		  // NOEST needs every parameter given up front. The disturbance is checked first, then
		  // each predictor in list order. The first one without parameters throws, and _noest
		  // keeps its old value. Setting false skips all checks.
		  if (b) {
			  this.getDisturbance().validate();
			  if (! this.getDisturbance().areParmSpecified()) {
				  throw new Error("Set the disturbance parameters first!");
			  }
		  }
    	  if (b && !this.getPredictors().isEmpty() ){
    		  int npred= this.getPredictors().size();
    		  for( int i=0; i< npred; i++ ){
    			  ((Predictor)(this.getPredictors().get( i ))).validate();
    			  if (! ((Predictor)(this.getPredictors().get( i ))).areParmSpecified()) {
    				  // The predictor number in the message is 1-based.
    				  throw new Error("Set the parameters of predictor:" + (i+1)+ "first!");
    			  }
    		  }
    	  }
         // Reached only when every check above passed or b is false.
         _noest = b;
     }

    /**
     * return the value associated with NOEST.
     * 
     * @return boolean
     */
    public boolean isNoest() {
        return _noest;
    }

     /**
      * Return the attribute NOSTABLE.
      * @return  the attribute NOSTABLE.
      */
     public boolean isNostable(){
   	    return _nostable;    	
     }
     /**
      * Set the attribute NOSTABLE
      * @param b sets the NOSTABLE attribute
      */
     public void setNostable( Boolean b ) {
     	if (null != b)
     		setNostable( b.booleanValue() );
     }
     /**
      * Set the attribute NOSTABLE
      * @param b sets the NOSTABLE attribute
      */
     public void setNostable( boolean b){
       	_nostable = b;    	    	   
     }

     /**
      * @return the disturbance term of this model
      */
     public Disturbance getDisturbance() {
         return _disturbance;
     }

     /**
      * @param disturbance the disturbance term of this model
      */
     public void setDisturbance( Disturbance disturbance ) {
         _disturbance = disturbance;
     }
     
     /**
 	 * Return the attribute NOLS parameter.  
 	 * Default = false
 	 * @return the attribute NOLS
 	 */
 	public boolean  isNols(){
 		return _nols;
 	}
 	
 	/**
 	 * Returns true if nols else false
 	 * @return true if nols else false
 	 */
 	public boolean getNols(){
 		// Same as isNols.
 		return isNols() ;
 	}
 	
 	/**
 	 * set NOLS(no intercept in the least squares estimation).
 	 * @param b sets NOLS(no intercept) in the least squares estimation.
 	 */
 	public void setNols( Boolean b  ){
 		if( null != b){
 			setNols( b.booleanValue() );
 		}
 	}
 	
 	/**
 	 * set NOLS (no intercept in the least squares estimation).
 	 * @param b false =(default) in the estimation a constant is computed using the least squares estimate of the constant.  
 	 * true = no constant is computed in the least square estimation.
 	 */
 	public void setNols( boolean b  ){
 		this._nols=b;
 	}
 	
 	 /**
     * Returns the singularity criterion.
    */
   public Double getSingularityCriterion() {
         return this._singularityCriterion;
      }
 	
   /**
    * Set the singularity criterion.  The singularity  criterion is a measure of the threshold value
    * that is used to eliminate redundant parameters during estimation. 
    * 
    */    
   public void setSingularityCriterion( Double singularityCriterion ) {
         this._singularityCriterion = singularityCriterion ;
   }
 	
   /**
    * Set the singularity criterion
    * @param d double value.
    */
   public void setSingularityCriterion( double d ) {
   	    // The primitive overloads box the value and delegate to the Double setter.
   	    setSingularityCriterion( new Double( d) );
   }
   
  /**
    * @return convergence criterion.
    */
   public Double getConvergenceCritera() {
         return this._convergenceCritera;
   }

  /**
   * Set the convergence criterion, which is 0.001 by default. 
   * @param convergenceCritera double value for convergence.
   */
   public void setConvergenceCritera( Double convergenceCritera ) {
         this._convergenceCritera = convergenceCritera;
   }

  /**
   * 
   * @see #setConvergenceCritera(Double)
   * @param d double value 
   */
  public void setConvergenceCritera( double d ){
   	   setConvergenceCritera( new Double( d)  );
  }
   
 	
  /**
    * @return the grid spacing value
    */
   public Double getGridSpacingValue() {
         return this._gridSpacingValue;
   }
   /**
    * Set the grid spacing value
    * @param gridSpacingValue
    */
   public void setGridSpacingValue( Double gridSpacingValue ) {
         this._gridSpacingValue = gridSpacingValue;
   }
       
	public void removeAllPredictors() {
		this._predictors.clear();
	}
	
	/**
	 * The getters return new lists, so removeAll does not iterate the list it is changing.
	 * removeAll drops every element equal to a matched predictor, including duplicates.
	 */
	public void removeAllPredefinedPredictors() {
		_predictors.removeAll( getPredefinedVariablePredictors() );
	}
	public void removeAllIndependentVariablePredictors() {
		_predictors.removeAll( getIndependentVariablePredictors() );
	}
	public void removeAllEventPredictors() {
		_predictors.removeAll( getEventPredictors() );
	}
	public void removeAllOutlierPredictors() {
		_predictors.removeAll( getOutlierPredictors() );
	}
	/**
	 * Get all of the predefined variables.
	 * 
	 * @return List of predefined variable predictors
	 */
	public List getPredefinedVariablePredictors() {
		List predefined = new  java.util.ArrayList();
		Iterator predictors = getPredictors().iterator();
		while( predictors.hasNext() ){
			Predictor p = (Predictor )predictors.next(); 
			if( p.isPredefined() ){
				predefined.add( p );
			}
		}
		return predefined;
		
	}
	/**
	 * @return List of independent variable predictors
	 */
	public List getIndependentVariablePredictors() {
		List independents = new  java.util.ArrayList();
		Iterator predictors = getPredictors().iterator();
		while( predictors.hasNext() ){
			Predictor p = (Predictor )predictors.next(); 
			if( p.isIndependentVariable() ){
				independents.add( p );
			}
		}
		return independents;
	}
	/**
	 * @return List of events
	 */
	public List getEventPredictors() {
		List events = new  java.util.ArrayList();
		Iterator predictors = getPredictors().iterator();
		while( predictors.hasNext() ){
			Predictor p = (Predictor )predictors.next(); 
			// Outliers are left out here; getOutlierPredictors finds them separately, by symbol
			// only.
			if( p.isEvent() && p.isNotOutlier() ){
				events.add( p );
			}
		}
		return events;
	}
	/**
	 * Finds every outlier predictor in the predictor list
	 * @return a List of outliers
	 */
	public List getOutlierPredictors() {
		List outliers = new  java.util.ArrayList();
		Iterator predictors = getPredictors().iterator();
		while( predictors.hasNext() ){
			Predictor p = (Predictor )predictors.next(); 
			if( Predictor.isOutlier( p.getSymbol() ) ){
				outliers.add( p );
			}
		}
		return outliers;
	}

	/**
	 * 
	 * @param symbolName name of the Predictor of interest
	 */
	public Predictor getPredictorNamed( String symbolName ) {
		// Unlike removePredictorNamed there is no break, so when several symbols match ignoring
		// case the last one wins. Returns null if none match.
		Predictor ans = null;
		
		Iterator predictors = getPredictors().iterator();
		while( predictors.hasNext() ){
			Predictor p = (Predictor )predictors.next();
			if( symbolName.equalsIgnoreCase( p.getSymbol() )){
				ans = p;
			}
		}
		return ans;
	}
	/**
	 * @param diffOrder
	 */
	public void addDifferenceOrder( int diffOrder ) {
		// Delay and differencing belong to the current disturbance's delay/difference term.
		getDisturbance().getDelayDifference().addDifferenceOrder( diffOrder );
	}
	/**
	 * @param delay
	 * @throws ForecastingException
	 */
	public void setDelay( int delay ) throws ForecastingException {
		getDisturbance().getDelayDifference().setDelay( delay );
	}
	/**
	 * @return the differencing orders
	 */
	public List getDifferencingOrders() {
		return getDisturbance().getDelayDifference().getDifferenceOrders();
	}
	/**
	 * @return the delay
	 */
	public int getDelay() {
		return getDisturbance().getDelayDifference().getDelay();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.models.ForecastModel#hashCode()
	 */
	public int hashCode() {
		return getEstMethod().hashCode();
	}


    public boolean isArima() {
        return true;    
    }
    public String getSpecType() {
        return "ARIMA"; 
    }

	/**
	 * get the delta.
	 * 
	 * @return the delta.
	 */
	public Double getDelta() {
		return _delta;
	}

	/**
	 * set the delta.
	 * 
	 */	
	public void setDelta(Double delta) {
		this._delta = delta;		
	}
	
	/**
	 * set the delta.
	 * 
	 * @param d
	 *            the delta.
	 */	
	public void setDelta(double d) {
		setDelta(new Double(d));
	}

	/**
	 * @return Maximum number of iterations
	 */
	public Integer getMaximumIterations() {
		return _maximumIterations;
	}

	/**
	 * number of iterations
	 * 
	 * @param maximumIterations
	 *            the maximum number of iterations to set.
	 */
	public void setMaximumIterations(Integer maximumIterations) {
		this._maximumIterations = maximumIterations;
	}

	/**
	 * number of iterations.
	 * @param i number of iterations.
	 */
	public void setMaximumIterations(int i) {
		setMaximumIterations(new Integer(i));
	}

	/**
	 * Input predictors are the independent-variable predictors.
	 */
	public List getInputPredictors() {
		return getIndependentVariablePredictors();
	}	
	
	public boolean isSeasonal() {
        // The model counts as seasonal when either the AR or the MA polynomial has a seasonal
        // factor.
        return getDisturbance().getArPolynomial().getFirstSeasonalPolynomial() != null || 
		getDisturbance().getMaPolynomial().getFirstSeasonalPolynomial() != null;
	}
	
}
