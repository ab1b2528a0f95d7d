package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Optimization
 * @see com.ralnoro.analytics.risk.c_shared.models.Analysis
 */
public interface PortfolioOptimization extends Analysis {

  /**
   * Name of Simulation object to use in optimization
   */
  public String getSimulation();

  /**
   * Name of simulation object to use in optimization
   */
  public void setSimulation(String simulation);

  /**
   * Type of variables to use in the optimization function
   */
  public String getVarType();

  /**
   * Type of variables to use in the optimization function
   */
  public void setVarType(String varType);

  /**
   * Optimization function will be minimized.  Simulation Variables from
   * simulation are available to use in the object function for calculation 
   * of objective function. 
   * proc optmodel; min Z = sum{i in PROD} revenue[t][i] * Production[t][i]; 
   * both=( sum{i in PROD} Production[t][i] );
   */
  public String getObjective();

  /**
   * Optimization function will be minimized.  Simulation Variables from 
   * simulation are available to use in the object function for calculation 
   * of objective function. 
   * proc optmodel; min Z = sum{i in PROD} revenue[t][i] * Production[t][i]; 
   * both=( sum{i in PROD} Production[t][i] );
   */
  public void setObjective(String obj);

  /**
   * Subject to constraints
   * subject to 
   *  BalanceA{t in 1..&NTIME.}: Inventory[t] = (if t = 1 then InvBegin
   *                                                else Inventory[t-1]) + Production[t] - sum{i in PROD} Demand[t,i];
   *
   *  BalanceB{t in 1..&NTIME.}: sum{i in PROD} Production[t]<=prodact[t];
   *
   *  both{t in 1..&NTIME.}:  sum{i in PROD} Production[t]>=3;
   */
  public String getSubjectTo();

  /**
   * Subject to constraints
   * proc optmodel; min Z = sum{i in PROD} revenue[t][i] * Production[t][i]; 
   * subject to 
   *  BalanceA{t in 1..&NTIME.}: Inventory[t] = (if t = 1 then InvBegin
   *                                                else Inventory[t-1]) + Production[t] - sum{i in PROD} Demand[t,i];
   *
   *  BalanceB{t in 1..&NTIME.}: sum{i in PROD} Production[t]<=prodact[t];
   *
   *  both{t in 1..&NTIME.}:  sum{i in PROD} Production[t]>=3;
   */
  public void setSubjectTo(String st);

  /**
   * Bounds for variables used in decision variable
   */
  public String getBounds();

  /**
   * Bounds for variables used in decision variable
   */
  public void setBounds(String bo);

  /**
   * Extra constraints to add into problem outside of the subject to statement
   */
  public String getLinCon();

  /**
   * Extra constraints to add into problem outside of the subject to statement
   */
  public void setLinCon(String linCon);

  /**
   * Horizons to optimize
   */
  public int[] getHorizons();

  /**
   * Horizons to optimize
   */
  public void setHorizons(int[] horizons);

  /**
   * Constraints to apply to bounds
   */
  public double[] getConstraints();

  /**
   * Constraints to apply to bounds
   */
  public void setConstraints(double[] constraints);

  /**
   * Reset constraints 0 unless greater than the max number of horizon,
   * then assign last to remaining
   */
  public void resetConstraintsFromHorizons();

  /**
   * List number of portfolio messages to add to rows
   */
  public int[] getNelements();

  /**
   * List number of portfolio messages to add to rows
   */
  public void setNelements(int[] nelements);
  /**
   * Reset nelements to 0 unless greater than the max number of horizon,
   * then assign last to remaining
   */
  public void resetNelementsFromHorizons();

  /**
   * Drop variables without positions in the portfolio from variable list
   * in the optimization program.
   */
  public boolean isDropMissingCells();

  /**
   * Dropped variables 
   * @param dropMissingCells boolean
   */
  public void setDropMissingCells(boolean dropMissingCells);
}
