package com.ralnoro.analytics.riskhp.mid.resources;

public enum ResourceType {
  PRICE,
  STRESS,
  SCENARIO,
  FILTER,
  PORTFOLIO,
  SCENARIO_DIR,
  PERTURBATIONS_DIR,
  ENVOVERRIDE_DIR,
  PORTED_SCENARIOS_DIR,
  RF_HISTORY_DIR,
  PRICE_JOIN;

  /**
   * Each code equals the declaration ordinal of the matching constant, so these values and the
   * declaration order must be changed together.
   */
  public static final int _PRICE                 =  0;
  public static final int _STRESS                =  1;
  public static final int _SCENARIO              =  2;
  public static final int _FILTER                =  3;
  public static final int _PORTFOLIO             =  4; 
  public static final int _SCENARIO_DIR          =  5;
  public static final int _PERTURBATIONS_DIR     =  6;
  public static final int _ENVOVERRIDE_DIR       =  7;
  public static final int _PORTED_SCENARIOS_DIR  =  8;
  public static final int _RF_HISTORY_DIR        =  9;
  public static final int _PRICE_JOIN            = 10;
  /**
   * Finds the equivalent ResourceType to the ordinal number. This method will
   * return the equivalent enum value to the ordinal number, or PRICE if the
   * number is unknown.
   *
   * @param ordinal ordinal number for an enumerated value.
   * @return a paired value
   */
  public static ResourceType fromInt(int ordinal) {
    // Any code outside 0 to 10, negative ones included, falls through to PRICE.
    switch (ordinal) {
      case _PRICE:                return PRICE;
      case _STRESS:               return STRESS;
      case _SCENARIO:             return SCENARIO;
      case _FILTER:               return FILTER;
      case _PORTFOLIO:            return PORTFOLIO;
      case _SCENARIO_DIR:         return SCENARIO_DIR;
      case _PERTURBATIONS_DIR:    return PERTURBATIONS_DIR;
      case _ENVOVERRIDE_DIR:      return ENVOVERRIDE_DIR;
      case _PORTED_SCENARIOS_DIR: return PORTED_SCENARIOS_DIR;
      case _RF_HISTORY_DIR:       return RF_HISTORY_DIR;
      case _PRICE_JOIN:           return PRICE_JOIN;
      default:                    return PRICE;
    }
  }

  /**
   * Finds the equivalent ResourceType to the String. This method will
   * return the equivalent enum value to the string.
   *
   * @param type name of a resource type (only PRICE and STRESS are recognized).
   * @return a paired value
   */

   public static ResourceType fromString(String type){
        
    // Matching ignores case, so "stress" gives STRESS. Any other name, including SCENARIO, gives
    // PRICE. A null type throws NullPointerException.
    if (type.toUpperCase().equals(PRICE.name())){
        
        return PRICE;
        
    }
    else if (type.toUpperCase().equals(STRESS.name())){
        
        return STRESS;
    }

    return PRICE;
  }

}
