package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Date;

/**
 * A Monte Carlo simulation: a start date, a pivot flag, an error model with its TDF, shock,
 * Wishart and lambda settings, and a copula. save reports failures as RiskException.
 */
public interface MonteCarloSimulation extends Simulation {

    /**
     * Returns the starting date for the time horizon.
     * @return java.util.Date object
     */
    Date getStartDate();

    /**
     * Two overloads set the start date, one from a Date and one from a numeric value. getStartDate
     * returns it as a Date.
     */
    void setStartDate(Date startDate);
    
    void setStartDate(double startDate);
    
    /**
     * Read back by getPivot and written by setPivot.
     */
    boolean getPivot();
    
    void setPivot(boolean pivot);
 
    /**
     * Returns the analysis type.
     * @return the AnalysisType of this simulation
     */
    AnalysisType getType();

    /**
     * Returns the error model (the Error calculation method) used.
     * @return the error model name
     */
    String getErrModel();
    
    /**
     * Returns the ErrorModelType.
     * @return ErrorModelType
     */
    ErrorModelType getErrModelEnum();
    
    /**
     * Sets the error model (the  Error calculation method) to be used.
     * @param errModel
     */
    void setErrModel(String errModel);
    
    /**
	 * Sets the error model (the  Error calculation method) to be used.
	 * @param errModel
	 */
    void setErrModel(ErrorModelType errModel);

    /**
	 * Returns the TDF used  in the error  calculation.
	 * @return TDF used in the error  calculation.
	 */
    int getTDF();

    /**
	 * Sets the TDF to be used in the error  calculation.
     *
	 * @param tdf
	 */
    void setTDF(int tdf);
    
    /**
	 * Returns the ShockCov .
	 * @return ShockCov.
	 */
	
    int getShockCov();
    
	 /**
	  * Sets the ShockCov.
      *
	  * @param shockCov
	  */
    public void setShockCov(int shockCov);

    /**
	 * Returns the ShockParms  used  in the error  calculation.
	 * @return ShockParms  used in the error  calculation.
	 */

    int getShockParms();

    /**
	 * Sets the  ShockParms  to be used in the error  calculation.
     *
	 * @param shockParms
	 */
    void setShockParms(int shockParms);

    /**
	 * Returns the Wishart used  in the error  calculation.
	 * @return Wishart used in the error  calculation.
	 */

    int getWishart();

    /**
	 * Sets the  Wishart to be used in the error  calculation.
     *
	 * @param wishart
	 */
    void setWishart(int wishart);

    /**
	 * Returns the Lambda used  in the error  calculation.
	 * @return Lambda used in the error  calculation.
	 */

    double getLambda();

    /**
	 * Sets the  Lambda to be used in the error  calculation.
     *
	 * @param lambda
	 */
    void setLambda(double lambda);

    /**
    * Saves this simulation.
    * @throws RiskException
    */
    void save() throws RiskException;
    
    /**
	 * Returns the Copula associated with this simulation.
	 * @return Copula
	 */
	Copula getCopula();
	
	/**
	 * Sets the Copula for this simulation.
	 * @param copula
	 */
	void setCopula(Copula copula);
}
