package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * The Status of a scenario optimization.
 */
public class ScenarioStatus implements Serializable  {

  private static final long serialVersionUID = 1L;

  public static final int UNOPTIMIZED_CODE = 1;
  public static final int SUBMITTED_CODE = 2;
  public static final int OPTIMIZED_CODE = 3;
  public static final int FAILED_CODE = 4;
  public static final int INFEASIBLE_CODE = 5;
  public static final int IMPORTED_CODE = 6;
  public static final int CANCELED_CODE = 7;
  public static final int PROMOTED_CODE = 9;
  
  public static final ScenarioStatus UNOPTIMIZED = new ScenarioStatus(UNOPTIMIZED_CODE);
  public static final ScenarioStatus SUBMITTED = new ScenarioStatus(SUBMITTED_CODE);
  public static final ScenarioStatus OPTIMIZED = new ScenarioStatus(OPTIMIZED_CODE);
  public static final ScenarioStatus FAILED = new ScenarioStatus(FAILED_CODE);
  public static final ScenarioStatus INFEASIBLE = new ScenarioStatus(INFEASIBLE_CODE);
  public static final ScenarioStatus IMPORTED = new ScenarioStatus(IMPORTED_CODE);
  public static final ScenarioStatus CANCELED = new ScenarioStatus(CANCELED_CODE);
  public static final ScenarioStatus PROMOTED = new ScenarioStatus(PROMOTED_CODE);
  
  // One of the status codes above
  private int           statusCode;

  /*
   * Constructor using an integer
   */
  private ScenarioStatus( int code ) {
    statusCode = code;
  }

  /**
   * Gets the associated code
   *
   * @return the code associated with the status
   */
  public int getCode() {
    return statusCode;
  }

  /**
   * Factory method for getting a status using the matching code.
   * 
   * @param code iteger matching the desired status
   * @return the status matching the given code
   */
  public static ScenarioStatus getStatus( int code ) {
    ScenarioStatus scenarioStatus = UNOPTIMIZED; 

    switch( code ) {
      case UNOPTIMIZED_CODE: 
        scenarioStatus =UNOPTIMIZED;
        break;
      case SUBMITTED_CODE: 
        scenarioStatus =SUBMITTED;
        break;
      case OPTIMIZED_CODE: 
        scenarioStatus =OPTIMIZED;
        break;
      case FAILED_CODE: 
        scenarioStatus =FAILED;
        break;
      case INFEASIBLE_CODE: 
        scenarioStatus =INFEASIBLE;
        break;
      case IMPORTED_CODE: 
        scenarioStatus =IMPORTED;
        break;
      case CANCELED_CODE: 
        scenarioStatus =CANCELED;
        break;
      case PROMOTED_CODE: 
        scenarioStatus =PROMOTED;
        break;
      default:
        scenarioStatus = UNOPTIMIZED;
        break;
    }

    return scenarioStatus;
  }

  /**
   * Allows testing if the associated scenario status is unoptimized
   *
   * @return <code>true</code> if the status is unoptimized
   */
  public boolean isUnoptimized() {
    return statusCode == UNOPTIMIZED_CODE;
  }

  /**
   * Allows testing if the associated scenario status is submitted
   *
   * @return <code>true</code> if the status is submitted
   */
  public boolean isSubmitted() {
    return statusCode == SUBMITTED_CODE;
  }

  /**
   * Allows testing if the associated scenario status is optimized
   *
   * @return <code>true</code> if the status is optimized
   */
  public boolean isOptimized() {
    return statusCode == OPTIMIZED_CODE;
  }

  /**
   * Allows testing if the associated scenario status is failed
   *
   * @return <code>true</code> if the status is failed
   */
  public boolean isFailed() {
    return statusCode == FAILED_CODE;
  }

  /**
   * Allows testing if the associated scenario status is infeasible
   *
   * @return <code>true</code> if the status is infeasible
   */
  public boolean isInfeasible() {
    return statusCode == INFEASIBLE_CODE;
  }

  /**
   * Allows testing if the associated scenario status is imported
   *
   * @return <code>true</code> if the status is imported
   */
  public boolean isImported() {
    return statusCode == IMPORTED_CODE;
  }

  /**
   * Allows testing if the associated scenario status is canceled
   *
   * @return <code>true</code> if the status is canceled
   */
  public boolean isCanceled() {
    return statusCode == CANCELED_CODE;
  }

  /**
   * Allows testing if the associated scenario status is promoted
   *
   * @return <code>true</code> if the status is promoted
   */
  public boolean isPromoted() {
    return statusCode == PROMOTED_CODE;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {

    String value = "";

    if (isUnoptimized()) {
      value = "Unoptimzied";
    } else if (isSubmitted()) {
      value = "Submitted";
    } else if (isOptimized()) {
      value = "Optimized";
    } else if (isFailed()) {
      value = "Failed";
    } else if (isInfeasible()) {
      value = "Infeasible";
    } else if (isPromoted()) {
      value = "Promoted";
    } else if (isCanceled()) {
      value = "Canceled";
    } else if (isImported()) {
      value = "Imported";
    }

    return value;
  }
}
