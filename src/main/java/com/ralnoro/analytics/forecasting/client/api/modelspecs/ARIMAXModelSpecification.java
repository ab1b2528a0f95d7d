package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * The ARIMAX Modeling Method specification is a class that
 * is a set of instructions for forecasting a series with an 
 * autoregressive model, allowing the user to 
 * set parameters/ start values for the model coefficients or 
 * for the algorithms which generate 
 * such values, setting outliers and experimental leading 
 * indicators for use in modeling.
 * 
 * <p>
 * This specification is editable using methods exposed by super-classes and
 * via the methods listed in this class' documentation.
 */
public class ARIMAXModelSpecification extends ModelSpecification implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public ARIMAXModelSpecification(Arima model){
		super(model);
	}
	
	/**
	 * The constructor only accepts an Arima, so this cast holds for the model handed to the
	 * superclass. Every accessor below reads and writes that one shared model rather than a copy.
	 */
	private Arima model(){
		return (Arima) getForecastModel();
		}
  
    /**
     * A method that sets the desired transformation of the disturbance 
     * filter of the model to a logarithm transformation.  This shall be 
     * reflected in the Model Specification.  It is then an 
     * intent- the transformation shall be applied during a calculation
     * of a forecast or summary statistic
     */
    public void setLogTransformation(){
    	// Only the requested transform is recorded on the disturbance. It is applied later, when a
    	// forecast or statistic is computed.
    	model().getDisturbance().setLogTransform();
    }
    
    
    /**
     * A method that sets the desired transformation of the disturbance 
     * filter of the model to no tranformation.  This shall be 
     * reflected in the Model Specification.  It is then an 
     * intent- the transformation shall be applied during a calculation
     * of a forecast or summary statistic
     */
    public void setNoneTransformation(){
    	model().getDisturbance().setNoneTransformation();
    }

    /**
     * A method that sets the desired transformation of the disturbance 
     * filter of the model to the square root of the dependant variable.  
     * This shall be 
     * reflected in the Model Specification.  It is then an 
     * intent- the transformation shall be applied during a calculation
     * of a forecast or summary statistic
     */
    public void setSqrtTransformation(){
    	model().getDisturbance().setSqrtTransformation();
    }
    
    /**
     * A method that sets the desired transformation of the disturbance 
     * filter of the model to the logistic transform of the dependant variable.  This shall be 
     * reflected in the Model Specification.  It is then an 
     * intent- the transformation shall be applied during a calculation
     * of a forecast or summary statistic
     */
    public void setLogisticTransformation(){
    	model().getDisturbance().setLogisticTransformation();
    }
    
    /**
     * A method that sets the desired transformation of the disturbance 
     * filter of the model to the Box-Cox transform of the dependant variable.  This shall be 
     * reflected in the Model Specification.  It is then an 
     * intent- the transformation shall be applied during a calculation
     * of a forecast or summary statistic
     * @param boxcoxParamter the parameter of the Box-Cox transform
     */
    public void setBoxcoxTransformation(double boxcoxParamter){
    	// The Box-Cox parameter is passed through unchanged. No range check is made here.
    	model().getDisturbance().setBoxcoxTransformation(boxcoxParamter);
    }
    
    
    /**
     * A method that returns a class detailing the selected transformation of
     * the disturbance component of a model.
     * 
     * @return a transformation for the disturbance
     */
    public Transform getTransform(){
    	return model().getDisturbance().getTransform();
    	}
    
	/**
	 * <p>
	 * Sets the orders of the non-seasonal and seasonal auto-regressive operators in the 
	 * disturbance filter.  This shall be reflected in the Model 
	 * Specification.
	 * <p>
	 * Below is an example of a disturbance filter with an
	 * auto-regressive order of two
	 * <p>
	 * [FILTER] (1 - [param1]L - [param2]L^2) 
	 * @param smallP the order of the non-seasonal term
	 * @param bigP the order of the seasonal term
	 */
	 public void setSimpleAutoregressiveOrder(int smallP, int bigP){
		// A zero or negative order adds no polynomial for that part. For example, (2, 1) gives a
		// simple polynomial with degrees 1 and 2 and a seasonal polynomial with degree 1.
		TSFilter arFilter = createFilterWithOrders(smallP,bigP);
		// This replaces the whole AR filter, so earlier AR terms and start values on the
		// disturbance are not kept.
		model().getDisturbance().setArPolynomial(arFilter);
	}
	 
	 /**
	 * <p>
	 * Sets the orders of the non-seasonal and seasonal differencing that will occur
	 * before entry into the disturbance filter.  This shall be reflected 
	 * in the Model
	 * Specification.
	 * <p>
	 * Below is an example of a disturbance filter with both
	 * differencing and seasonal dufferencing
	 * <p>
	 *  [FILTER] x_T ( (1/(1 - L^10))/(1 - L)) )  
	 * @param smallD the order of the non-seasonal differencing
	 * @param bigD the order of the seasonal differencing
	 */
	 public void setSimpleDifferencingOrder(int smallD, int bigD){
		// The helper already installs the new DelayDifference on the disturbance, and this line
		// sets the same object again. Any differences added earlier through addDifferenceOrder are
		// replaced.
		DelayDifference dif = createDelayDifferenceForOrders(smallD,bigD);
		model().getDisturbance().setDelayDifference(dif);
	}
	 
	 /**
	 * <p>
	 * Same as setSimpleDifferencingOrder(int smallD, int bigD); the season
	 * length is not used.
	 */
	 public void setSimpleDifferencingOrder(int smallD, int bigD, int seasonLength){
		// A seasonal difference is always recorded as -1, whatever seasonLength is.
		setSimpleDifferencingOrder(smallD, bigD);
	}	 

	 /**
	 * Sets the orders of the simple and seasonal moving average operators in the disturbance filter.
	 */
	 public void setSimpleMovingAverageOrder(int smallQ, int bigQ){
		TSFilter maFilter = createFilterWithOrders(smallQ,bigQ);
		model().getDisturbance().setMaPolynomial(maFilter);
	}

	 
	 /**
	 * <p>
	 * Returns the order of the non-seasonal auto-regressive operator if set.
	 * @see #setSimpleAutoregressiveOrder
	 */
	 public int getAutoregressiveOrder() {
		 TSFilter ar = model().getDisturbance().getArPolynomial();
		 // This is the coefficient count of the first non-seasonal polynomial, or 0 when the
		 // filter has none.
		 return getNonSeasonalTermFrom(ar);
	}
	 
	 /**
	 * <p>
	 * Returns the order of the seasonal auto-regressive operator if set.
	 * @see #setSimpleAutoregressiveOrder
	 */
	 public int getSeasonalAutoregressiveOrder() {
		 TSFilter ar = model().getDisturbance().getArPolynomial();
		 // Only the first seasonal polynomial is counted. Any further seasonal polynomials in the
		 // filter are ignored.
		 return getSeasonalTermFrom(ar);
	}	 

	 /**
	 * Returns the order of the non-seasonal moving average operator in the disturbance filter.
	 * @see #setSimpleMovingAverageOrder
	 */
	 public int getMovingAverageOrder() {
		 TSFilter ma = model().getDisturbance().getMaPolynomial();
		 return getNonSeasonalTermFrom(ma);
	}
	 
	 /**
	 * Returns the order of the seasonal moving average operator in the disturbance filter.
	 * @see #setSimpleMovingAverageOrder
	 */
	 public int getSeasonalMovingAverageOrder() {
		 TSFilter ma = model().getDisturbance().getMaPolynomial();
		 return getSeasonalTermFrom(ma);
	}
	 
	 /**
	 * <p>
	 * Returns the order of the non-seasonal differencing that will occur
	 * before entry into the disturbance filter.   
	 * @see #setSimpleDifferencingOrder
	 */
	 public int getDifferencingOrder() {
		 DelayDifference diff = model().getDisturbance().getDelayDifference();
		 // Here 1 selects simple differences and -1 seasonal ones, matching the codes written by
		 // createDelayDifferenceForOrders.
		 return diff.getDifferencingOrder(1);
	}
	 
	 /**
	 * <p>
	 * Returns the order of the seasonal differencing that will occur
	 * before entry into the disturbance filter.   
	 * @see #setSimpleDifferencingOrder
	 */	 
	 public int getSeasonalDifferencingOrder() {
		 DelayDifference diff = model().getDisturbance().getDelayDifference();
		 // The -1 is the seasonal code, so a model built with setSimpleDifferencingOrder(1, 2)
		 // reports 2 here.
		 return diff.getDifferencingOrder(-1);
	}
	
	/**
	 * Delegates the comparison to the underlying model.
	 * 
	 * @param obj the object to compare
	 * @return boolean 
	 */	 
	 @Override
	public boolean equals(Object obj) {
		// Equality is decided entirely by the wrapped Arima's equals. Another specification is
		// compared through its wrapped model.
		if(obj instanceof ARIMAXModelSpecification){
			return model().equals(((ARIMAXModelSpecification) obj).model());
		}
		return model().equals(obj);
	}

	/**
	 * <p>
     * This will add a non-seasonal amplitude order of difference 
     * to the model.  Unlike other methods that change the order of 
     * differencing on a given model, this one adds an order to the 
     * <i>existing</i> ordering.  Suppose a model specifies a set of 
     * differences of [1,12].  After the method call addDifference(2), 
     * the order of the model changes to [1,2,12]. 
	 * 
	 * @param diffOrder
	 */
	public void addDifferenceOrder(int diffOrder){
		// This appends to the existing differencing orders. setSimpleDifferencingOrder replaces
		// them instead.
		model().addDifferenceOrder(diffOrder);
	}

    /**
     * A method that sets the delay of the intervention filter of the model
     *
     * @param delay
     * @throws ForecastingException
     */
    public void setDelay(int delay) throws ForecastingException {
        model().setDelay(delay);
    }

    /**
     * Returns the delay of the intervention filter of the model
     * @return an int indicating the delay of the model
     * @see #setDelay
     */
    public int getDelay(){
    	return model().getDelay();
    }
    
     /**
      * <p>
      * Returns the differencing orders of the model.
      * @return The differencing orders of the model.
      */
     public int[] getDifferenceOrder(){
    	// The size is read from a second call to getDifferencingOrders, so both calls must see the
    	// same list. Each element must be an Integer: a null element fails on unboxing and any
    	// other type fails the cast.
    	Iterator orders= model().getDifferencingOrders().iterator();
    	int size = model().getDifferencingOrders().size();
    	int [] ans = new int[size];
    	int idx=0;
    	while(orders.hasNext()){
    		Integer order = (Integer) orders.next();
    		// For example, orders [1, 12] give {1, 12}. An empty list gives a zero-length array.
    		ans[idx]=order;
    		idx++;
    		}
    	return ans;
    }


     
     /**
      * <p>
      * If isIntercept, set intercept to true. Else set intercept to false. When true,
      * an intercept term will be included in the disturbance component of the model.
      * @param isIntercept true if an intercept term will be included in the disturbance component
      * of the model
      * @see #setNoIntercept
      * @see #isNoIntercept
      */
     public void setIsIntercept(boolean isIntercept) {
    	 model().getDisturbance().setIsIntercept(isIntercept);
     }
     
     /**
      * Set that there is no intercept in the component.
      * @param noIntercept true (there will be no intercept) or false else
	 **/    
    public void setNoIntercept(boolean noIntercept) {
    	// The flag is inverted before storing, so setNoIntercept(true) records "no intercept
    	// term".
    	setIsIntercept(!noIntercept);
     }
    
    /**
     * <p>
     * Return the flag for the intercept for this specification
     * @return true if the there will be no intercept in the disturbance component.
     */
    public boolean isNoIntercept() {
    	return model().getDisturbance().isNoIntercept();
    }
    

    
    /**
     * <p>
     * Return the disturbance element of the model.
     * 
     * @return the disturbance element of the model.
     */
    public Disturbance getDisturbanceFilter(){
    	return model().getDisturbance();
    }
   


    /**
     * @return an array of Predictor elements
     */
    public Predictor[] getPredictors(){
    	List predictors = getPredictorList();
    	// The array is sized from the list, so an empty predictor list yields a zero-length array.
    	return (Predictor[]) predictors.toArray(new Predictor[predictors.size()]);
    }
    
    
    /**
     * @return a list of all predictors in the model specification
     */
    private List getPredictorList(){
    	return model().getPredictors();
    }
  
    
	/**
	 * Creates a non-seasonal polynomial with terms of degree 1 to p.
	 * @param p order- the order of the term to be implemented.
	 */
     private Polynomial createSimplePolynomialOfOrder(int p){
    	 Polynomial poly = Polynomial.createSimplePolynomial();
    	 fleshOutPolynomialOfOrder(poly,p);
    	 return poly;
    	}

 	/**
	 * Adds terms of degree 1 to p to the given polynomial.
	 * @param p order- the order of the term to be implemented.
	 */     
     private void fleshOutPolynomialOfOrder(Polynomial poly, int p){
    	 // Any exception from addTerm, checked or not, is rethrown as an Error. This lets the
    	 // public order setters declare no exceptions.
    	 try{
	    	 // Degrees run from 1 to p. With p = 3 this adds 1, 2 and 3; with p <= 0 nothing is
	    	 // added.
	    	 for(int i=0;i<p;i++){
	    		 int currentDegree = i+1;
	    		 poly.addTerm(currentDegree);
	    	 }    	 
    	 }catch(Exception e){
    		 throw new Error(e);
    	 }
     }
     
     
  	/**
	 * Creates a seasonal polynomial with terms of degree 1 to p.
	 * @param p order- the order of the term to be implemented.
	 */     
     private Polynomial createSeasonalPolynomialOfOrder(int p){
    	 // The seasonal form differs from the simple one only in the factory used. The degrees
    	 // added are the same, 1 to p.
    	 Polynomial poly = Polynomial.createSeasonalPolynomial();
    	 fleshOutPolynomialOfOrder(poly,p);
    	 return poly;    	 
     }
     
     
    /**
     * @param simpleOrder the order of the non seasonal component
     * @param seasonalOrder the order of the seasonal component
     * @return A filter with a non seasonal component of order simpleOrder and a
     * seasonal component of order saesonalOrder
     */
    private TSFilter createFilterWithOrders(int simpleOrder, int seasonalOrder){
    	TSFilter filter = new TSFilter();
    	// Skipping order 0 leaves the filter empty for that part, which getOrderFrom later reads
    	// back as 0.
    	if(simpleOrder>0){
    		Polynomial p1 = createSimplePolynomialOfOrder(simpleOrder);
    		filter.addPolynomial(p1);
    		}
    	if(seasonalOrder>0){
    		Polynomial p2 = createSeasonalPolynomialOfOrder(seasonalOrder);
    		filter.addPolynomial(p2);
    		}
    	return filter;
    }
    
    
    /**
     * Difference order 1 stands for a simple difference, -1 for a seasonal one.
     * @param dif1 the simple order of a difference
     * @param dif2 the seasonla order of a difference
     */
    private DelayDifference createDelayDifferenceForOrders(int dif1, int dif2){
    	// For example, dif1 = 2 and dif2 = 1 give orders [1, 1, -1]. Negative counts add nothing.
    	DelayDifference dif = new DelayDifference();
    	for(int i=0;i<dif1;i++){
    		dif.addDifferenceOrder(1);
    		}
    	for(int i=0;i<dif2;i++){
    		dif.addDifferenceOrder(-1);
    		}
    	// Besides building the object, this installs it on the disturbance. Calling the method
    	// therefore changes the model even if the result is discarded.
    	model().getDisturbance().setDelayDifference(dif);
    	return dif;
    }
    
    /**
     * 
     * @param filter the filter with polynomials
     * @return the order of the seasonal term retrieved from the filter
     */
    private int getSeasonalTermFrom(TSFilter filter){
 	   Polynomial p = filter.getFirstSeasonalPolynomial();
 	   return getOrderFrom(p);
    }

    
    /**
     * 
     * @param filter the filter with polynomials
     * @return the order of the non-seasonal term retrieved from the filter
     */
    private int getNonSeasonalTermFrom(TSFilter filter){
 	   Polynomial p = filter.getFirstNonSeasonalPolynomial();
 	   return getOrderFrom(p);
    }    
    
    private int getOrderFrom(Polynomial p){
 	   int ans;
 	   // A missing polynomial means order 0. Otherwise the order is taken as the number of
 	   // coefficients.
 	   if(null==p){
 		   ans=0;
 		   }
 	   else{ans=p.getCoefficients().size();}
    	
 	   return ans;    	
    }    
    
    /**
     * Sets the estimation method to use.
     *
     * @param estMeth The estimation method to use.
     */
    public void setEstimationMethod(String estMeth) {
        model().setEstMethod(estMeth);
    }
    
    /**
     * Returns the estimation method to use.
     *
     * @return The estimation method to use.
     */
    public String getEstimationMethod() {
        return model().getEstMethod();
    }
    
    /**
     * Sets the convergence criteria for the optimization.
     *
     * @param d Convergence criteria
     */
    public void setConvergenceCriterion(double d) {
        model().setConvergenceCritera(d);
    }
    
    /**
     * Returns the convergence criteria for the optimization.
     *
     * @return Convergence criteria
     */
    public double getConvergenceCriterion() {
    	Double d = model().getConvergenceCritera();
        // An unset criterion is reported as NaN rather than throwing.
        return doubleValue(d);
    }
    
    /**
     * Set the maximum number of iterations to do in the optimization.
     *
     * @param i The maximum number of iterations allowed.
     */
    public void setMaximumIterations(int i) {
    	model().setMaximumIterations(i);
    }
    
    /**
     * Returns the maximum number of iterations to do.
     *
     * @return The maximum number of iterations allowed.
     */
    public int getMaximumIterations() {
    	Integer i = model().getMaximumIterations();
        // An unset limit is reported as 0, the same as an explicit zero.
        return integerValue(i);
    }
    
    /**
     * Sets the amount by which each parameter is changed to determine the gradient.
     *
     * @param d Amount to change for parameters in gradient computation.
     */
    public void setDelta(double d) {
    	model().setDelta(d);
    }
    
    /**
     * Returns the amount by which each parameter is changed to determine the gradient.
     *
     * @return Amount to change for parameters in gradient computation.
     */
    public double getDelta() {
    	// An unset delta is reported as NaN.
    	return doubleValue(model().getDelta());
    }
    
    /**
     * Sets the criterion for a singular matrix.
     *
     * @param d Singularity criterion
     */
    public void setSingularityCriterion(double d) {
    	model().setSingularityCriterion(d);
    }
    
    /**
     * Returns the criterion for a singular matrix.
     *
     * @return The criterion for a singular matrix.
     */
    public double getSingularityCriterion() {
        return doubleValue(model().getSingularityCriterion());
    }
    
    /**
     * Set stability of the AR or MA parameters.
     *
     * @param b If false, then do not check for stationary AR parameters or
     * 		  invertible MA parameters
     */
    public void setStability(boolean b) {
    	// The model stores the negated flag, so setStability(true) stores nostable = false.
    	setNoStable(!b);
    }
    
    /**
     * Set stability of the AR or MA parameters.
     *
     * @param b If true, then do not check for stationary AR parameters or
     * 		  invertible MA parameters
     */
    public void setNoStable(boolean b) {
    	model().setNostable(b);
    }
    
    public boolean isStable(){
    	// This is the negation of the stored nostable flag, so it reads back what setStability
    	// wrote.
    	return model().isNostable() == false;
    }
    
    /**
     * Set whether to use the Marquardt algorithm or Least Squares (Gauss-Newton
     * Algorithm) when 'theta is not equal to 1' or 'solution is required for the error process (NOSOLVEIC)' 
     * are specified.
     *
     * @param b true to use the Marquardt algorithm
     */
    public void setLeastSquares(boolean b) {
    	// The model stores the negated flag: setLeastSquares(true) stores nols = false.
    	model().setNols(!b);
        
    }

    
    /**
     * Set whether to use the Marquardt algorithm or Least Squares (Gauss-Newton
     * Algorithm) when 'theta is not equal to 1' or 'solution is required for the error process (NOSOLVEIC)' 
     * are specified.
     *
     * @param b true to use the Marquardt algorithm
     */
    public void setNoLeastSquares(boolean b) {
    	model().setNols(b);
    }
    
    /*
     * @return true to use the Marquardt algorithm
     */
    public boolean isLeastSquares(){
    	// This is the negation of the stored nols flag.
    	return model().isNols() == false;
    }
    
    /**
     * A null Double becomes NaN, so callers of the double getters must test with Double.isNaN, not
     * ==.
     */
    private double doubleValue(Double d){
    	double ans; 
    	if(null==d){
    		ans = Double.NaN;
    	}
    	else{
    		ans = d.doubleValue();}
    	return ans;
    }
    
    /**
     * A null Integer becomes 0.
     */
    private int integerValue(Integer d){
    	int ans; 
    	if(null==d){
    		ans = 0;
    		
    	}
    	else{
    		 ans = d.intValue();}
    	return ans;
    }

    
    /**
     * <p>
     * Adds a predictor to the model.
     *
     * @param p the Predictor to be added to the model
     */
    public void addPredictor(Predictor p) {
    	model().addPredictor(p);
    }

    /**
     * <p>
     * Removes the given Predictor from model's list of predictors.
     *
     * @param p the predictor that will be removed
     */
    public void removePredictor(Predictor p) {
    	model().removePredictor(p);
    }


    
    public void removeAllPredictors(){
    	model().removeAllPredictors();
    }

    /**
     * The model's method for this is named removeAllPredefinedPredictors.
     */
    public void removeAllPredefinedVariablePredictors(){
    	model().removeAllPredefinedPredictors();
    }

    
    public void removeAllIndependentVariablePredictors(){
    	model().removeAllIndependentVariablePredictors();
    }
    
    public void removeAllEventPredictors(){
    	model().removeAllEventPredictors();
    }
    
    public void removeAllOutlierPredictors(){
    	model().removeAllOutlierPredictors();
    }

    public Predictor[] getPredefinedVariablePredictors(){
    	return asPredictorArray(model().getPredefinedVariablePredictors());
    }
    
    public Predictor[] getIndependentVariablePredictors(){
    	return asPredictorArray(model().getIndependentVariablePredictors());
    }
    
    public Predictor[] getEventPredictors(){
    	return asPredictorArray(model().getEventPredictors());
    }
    
    public Predictor getPredictorNamed(String symbolName){
    	return model().getPredictorNamed(symbolName);
    	}

   
    /**
     * This does the same as removeAllEventPredictors.
     */
    public void removeAllEvents(){
    	model().removeAllEventPredictors();
    }

    @Override
	public int hashCode(){
    	// The hash is taken from the wrapped model, matching equals.
    	return model().hashCode();
    }
    
	public void addEventNamed(String eventName){
		// The new Predictor carries only the event name. Nothing else is set on it before it is
		// added.
		Predictor p = new Predictor();
    	p.setEvent(eventName);
    	addPredictor(p);
		}
	
    public void addEvent(ForecastingEvent event){
    	// getSASName must return non-null; otherwise toString throws before anything is added.
    	addEventNamed(event.getSASName().toString());
    }
    
    /**
     * Removes the event with the given name, but only if it is already exists. 
     * As with other remove methods, a removal request for a non-existent 
     * transformation is handled gracefully.
     * 
     * @param eventName the predictorName of the predictor to be removed.
     */
    public void removeEventNamed(String eventName){
    	Predictor removeThis = getPredictorNamed(eventName);
    	// A predictor with this name that is not an event is left in place. A missing name is a
    	// no-op.
    	if((removeThis!=null)&&(removeThis.isEvent())){
    		removePredictor(removeThis);
    		}
    	}
    
    /**
     * Removes the outlier model with the given name, but only if it is already exists.
     * @param outlierName the predictorName of the predictor to be removed.
     */
    public void removeOutlierNamed(String outlierName){
        Predictor removeThis = getPredictorNamed(outlierName);
        // The outlier test is applied to the name string, not to the predictor that was found.
        if((removeThis!=null)&&(Predictor.isOutlier(outlierName))){
            removePredictor(removeThis);
            }    	
        }
    
    /**
     * @param eventName the predictorName of the event
     * @return true if the event with the given predictorName exists
     */
    public boolean hasEventNamed(String eventName){
    	boolean ans=false;
    	Predictor p = getPredictorNamed(eventName);
    	// This is false both when no predictor has the name and when the named predictor is not an
    	// event.
    	if(p!=null){
    		if(p.isEvent()){
    			ans=true;}    			
    		}
		return ans; 	}

}
