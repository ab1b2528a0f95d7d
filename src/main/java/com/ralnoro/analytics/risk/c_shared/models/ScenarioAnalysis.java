package com.ralnoro.analytics.risk.c_shared.models;

/**
 * A scenario over risk factors, fed either by a perturbation matrix or by a data set of values.
 */
public interface ScenarioAnalysis extends RiskFactorAnalysis{
	
	/** String used to hold shift vector string */
	  public static final String RISK_FACTORS_CHANGES = "_Changes_";
	  
	  /** String used to hold parameter matrix string */
	  public static final String RISK_FACTORS_PARAMETER_MATRIX = "_ParameterMatrix_";

	  /** String used to represent scenario value used in scenario analysis */
	  public static final String RISK_FACTORS_DATA_SET = "_DataSet_";
	  
/**
 *  The market data source for a simulation.  This is the market model that the
 *  simulation is run against
 * @return MarketDataSource
 */
public MarketDataSource getMarketDataSource();
   

/**
 * Sets the market data source for a simulation.  This is the market model that
 * the simulation is run against
 * @param mds a MarketDataSource
 */
public void setMarketDataSource(MarketDataSource mds);

/**
 * Sets the market data source name for a simulation.  This is the market model that
 * the simulation is run against
 * 
 */
public void setMarketDataSourceName(String containerName);

/**
 * Gets the market data source name for a simulation.  This is the market model that
 * the simulation is run against
 * 
 */
public String getMarketDataSourceName();

/**
 * Return the default shift unit of the scenario, the default unit is
 * PerturbationType.ABSOLUTE
 * @return PerturbationType
 */
public PerturbationType getDefaultShift();

    
    /**
     * Sets the default scenario shift unit for the risk factors
     * @param unit - see related methods from this interface or PerturbationType.
     */
public void setDefaultShift(PerturbationType unit);    
    
    
    
    /** Adds a perturbation to the parameter matrix. Uses the values in
     * the perturbtion to complete the row entry in the parameter matrix.
     * If a peturbation already exists for the risk factor specified the
     * corresponding row is overwritten with values.
     * @param pert ParameterMatrixPerturbation
     */
public void addPerturbation( ParameterMatrixPerturbation pert);
    
    /**
     * Removes a row from the matrix using a perturbation,  the risk
     * factor name is used to remove the row of the matrix.
     * @param pert ParameterMatrixPerturbation
     */
public void removePerturbation( ParameterMatrixPerturbation pert);
    
    
    /**
     * Sets the perturbations for the analysis. Changes to the analysis
     * are only reflected in memory, they must be saved to take effect.
     * @param pert ParameterMatrixPerturbation[] the perturbations that should overwrite any
	 *        existing ones in this analysis
     */
public void setPerturbations(ParameterMatrixPerturbation[] pert);
    
    /**
     * Gets the perturbations that specify changes to make for
     * the analysis.
     * @return ParameterMatrixPerturbation[]
     */
public ParameterMatrixPerturbation[] getPerturbations();
    
    /**
     * Clears out perturbations for an analysis.  The user must still
     * save the analysis object to commit any changes.
     */
public void clearPerturbations();
    
    /**
     * Determines if the scenario holds parameters matrix of risk factors.
     * @return <code>true</code> if <code>a parameters matrix of risk factors is stored</code>
     */	
  public boolean containsPerturbations();


    
    /**
     * Indicates if this Scenario analysis has a data file related to it
     * or if it depends on a list of perturbations being provided
     * @return boolean
     */
public boolean containsValues();


   
    
   
    /** Sets the filename from a Data Package (ZIP File) that stores
     * risk factor shocks json file (.json)
     */
public void setDataSourceType(String type);
    
    
    /** Indicates if the filename from a Data Package (ZIP File)
     * is a risk factor shocks (.json) or a file (.sas7bdat) 
     * <code>is a filename used to store risk factor data</code>
     * @return <code>the filename or null if</code>
     * <code>a filename is not set / is empty</code>
     */
public String getDataSourceType();
     
    
     /**
      * Builds a vector for one risk factor from a shift value and its unit, with no constraint.
      */
     public ScenarioVector createScenarioRiskFactor(String rfName, double value, PerturbationType shift);
    

     /**
      * Also takes a constraint type and name, such as an instrument or counterparty id, which
      * limit what the shift applies to.
      */
     public ScenarioVectorWithConstraints createScenarioRiskFactor(String rfName, double value, PerturbationType shift, 
    		 												 ScenConstraintType constraintType, String constraintName);
}
