/*
 * Defines the resource kinds as an enum with fixed integer codes, plus two lookups that turn a
 * code or a name back into a constant and fall back to PRICE when nothing matches.
 */
package com.ralnoro.analytics.riskhp.mid.resources;

public enum ResourceType {

  PRICE, STRESS, SCENARIO, FILTER, PORTFOLIO, SCENARIO_DIR, PERTURBATIONS_DIR, ENVOVERRIDE_DIR, PORTED_SCENARIOS_DIR, RF_HISTORY_DIR, PRICE_JOIN, DIR, CUBE;

  /**
   * fromInt matches its argument against these codes, so each must stay unique for the switch to
   * compile.
   */
  public static final int _PRICE = 0;
  public static final int _STRESS = 1;
  public static final int _SCENARIO = 2;
  public static final int _FILTER = 3;
  public static final int _PORTFOLIO = 4;
  public static final int _SCENARIO_DIR = 5;
  public static final int _PERTURBATIONS_DIR = 6;
  public static final int _ENVOVERRIDE_DIR = 7;
  public static final int _PORTED_SCENARIOS_DIR = 8;
  public static final int _RF_HISTORY_DIR = 9;
  public static final int _PRICE_JOIN = 10;
  public static final int _CUBE = 11;
  public static final int _DIR = 12;

  ResourceType() {

  }

  /**
   * A code outside the listed constants, such as -1 or 13, falls through the empty default and
   * yields PRICE.
   */
  public static ResourceType fromInt(int ordinal){
    switch(ordinal){
      case _PRICE       : return PRICE;
      case _STRESS      : return STRESS;
      case _SCENARIO    : return SCENARIO;
      case _FILTER      : return FILTER;
      case _PORTFOLIO   : return PORTFOLIO;
      case _SCENARIO_DIR: return SCENARIO_DIR;
      case _PERTURBATIONS_DIR: return PERTURBATIONS_DIR;
      case _ENVOVERRIDE_DIR: return ENVOVERRIDE_DIR;
      case _PORTED_SCENARIOS_DIR: return PORTED_SCENARIOS_DIR;
      case _RF_HISTORY_DIR: return RF_HISTORY_DIR;
      case _PRICE_JOIN: return PRICE_JOIN;
      case _CUBE: return CUBE;
      case _DIR: return DIR;
      default:
    }
    return PRICE;
  }

  /**
   * Only three names are recognised, compared after upper-casing the input, so "stress" gives
   * STRESS; "SCENARIO" and every other name return PRICE, and null throws NullPointerException.
   */
  public static ResourceType fromString(String type){
    if(type.toUpperCase().equals(PRICE.name()))       return PRICE;
    if(type.toUpperCase().equals(STRESS.name()))      return STRESS;
    if(type.toUpperCase().equals(PORTFOLIO.name()))   return PORTFOLIO;

    return PRICE;
  }
}
