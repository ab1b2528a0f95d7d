package com.ralnoro.analytics.riskhp.mid.scenarios;

/**
 * An exception thrown for any failures related to scenario definitions.
 */
public class ScenarioException extends Exception {
  /**
   * Changing this breaks deserialization of instances serialized with the current value.
   */
  private static final long serialVersionUID = 268471637045043304L;

  /**
   * Callers compare codes as plain ints, so every code needs its own number and existing numbers
   * must not change.
   */
  public static final int ERRORCODE_UNSPECIFIED = 0;
  // specified scenario does not exist
  public static final int ERRORCODE_SCENARIO_WITH_KEY_DOES_NOT_EXIST = 1;
  // scenario sequence number table is empty
  public static final int ERRORCODE_SEQUENCE_NUMBER_TABLE_EMPTY = 2;
  // scenario directory location is not known
  public static final int ERRORCODE_SCENARIOS_DIRECTORY_IS_UNKNOWN = 3;
  // no scenario data set provided
  public static final int ERRORCODE_NO_DATASET_SPECIFIED = 4;
  // the data set name is not valid
  public static final int ERRORCODE_INVALID_DATASET_NAME_SPECIFIED = 5;
  // scenario already exists with the same label
  public static final int ERRORCODE_SCENARIO_WITH_SAME_LABEL_ALREADY_EXISTS = 6;
  // no HPR connection could be found
  public static final int ERRORCODE_NO_HPRISK_CONNECTION_FOUND = 7;

  public static final int ERRORCODE_DATA_SET_HAS_BEEN_UPDATED = 8;

  public static final int ERRORCODE_DATA_SET_NOT_FOUND = 9;

  public static final int ERRORCODE_INVALID_INPUT = 10;

  public static final int ERRORCODE_OPERATION_NOT_SUPPORTED = 11;

  public static final int ERRORCODE_SCENARIO_DELETED_DURING_IMPORT = 12;

  public static final int ERRORCODE_COULD_NOT_GET_RF_NAME = 13;
  
  public static final int ERRORCODE_SCENARIO_WITH_NAME_DOES_NOT_EXIST = 14;
  
  public static final int ERRORCODE_PORTED_SCENARIOS_DIRECTORY_IS_UNKNOWN = 15;
  
  public static final int ERRORCODE_SCENARIO_WITH_DEPENDENT_CANNOT_BE_DELETED = 16;
  
  public static final int ERRORCODE_INCOMPATIBLE_DEPENDENT_DEFINITION_FOR_BASELINE_TYPE_OR_HORIZONS = 17;
  
  public static final int ERRORCODE_PERSISTED_MODEL_INCORRECT = 18;
  
  public static final int ERRORCODE_PRODUCT_NOT_LICENSED = 19;

  // the interval name is not valid
  public static final int ERRORCODE_INVALID_INTERVAL_NAME = 20;
  
  public static final int ERRORCODE_ATTEMPTING_TO_UPDATE_SCENARIO_THAT_HAS_BEEN_UPDATED_ON_DISK = 21;
  
  /**
   * Perturbation information of interval based variables cannot be imported.
   */
  public static final int ERRORCODE_INSTVAR_PERT_INFO_NOT_IMPORTABLE = 22;

  private int _errorCode = ERRORCODE_UNSPECIFIED;
  /**
   * getScenarioKey returns -2 unless a key was passed in or set.
   */
  private int _scenKey = -2; // -2 means not set

  public ScenarioException(int errorCode, String msg) {
    super(msg);
    _errorCode = errorCode;
  }

  public ScenarioException(int errorCode, String msg, int scenarioKey) {
    super(msg);
    _errorCode = errorCode;
    _scenKey = scenarioKey;
  }

  /**
   * This leaves the code at ERRORCODE_UNSPECIFIED and the key at -2.
   */
  public ScenarioException(String msg) {
    super(msg);
  }

  /**
   * Returns the scenario key (or -2 if not set)
   * 
   * @return the scenario key (or -2 if not set)
   */
  public int getScenarioKey() {
    return _scenKey;
  }

  public void setScenarioKey(int key) {
    _scenKey = key;
  }

  /**
   * Returns one of the specific ERRORCODE_ values, or ERRORCODE_UNSPECIFIED
   * 
   * @return one of the specific ERRORCODE_ values or ERRORCODE_UNSPECIFIED
   */
  public int getErrorCode() {
    return _errorCode;
  }

  /**
   * Any int is accepted; nothing checks it against the ERRORCODE_ constants.
   */
  public void setErrorCode(int error) {
    _errorCode = error;
  }
}
