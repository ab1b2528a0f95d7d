/*
 * Carries a numeric error code and an optional scenario key along with the message and cause of a
 * failed scenario action, so callers can branch on the code instead of parsing the message.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

/**
 * Holds information on an exception that occurred during a Scenario action.
 */
public class ScenarioException extends Exception
{

	private static final long	serialVersionUID                                    = 268471637045043304L;

	/**
	 * Codes are plain ints from 0 to 22 with no gaps. 0 is the default when a constructor takes no
	 * code, and nothing here stops a caller from passing a value outside this range.
	 */
	public final static int		ERRORCODE_UNSPECIFIED                               = 0;
	public final static int		ERRORCODE_SCENARIO_WITH_KEY_DOES_NOT_EXIST          = 1;
	public final static int		ERRORCODE_SEQUENCE_NUMBER_TABLE_EMPTY               = 2;
	public final static int		ERRORCODE_SCENARIOS_DIRECTORY_IS_UNKNOWN            = 3;
	public final static int		ERRORCODE_NO_DATASET_SPECIFIED                      = 4;
	public final static int		ERRORCODE_INVALID_DATASET_NAME_SPECIFIED            = 5;
	public final static int		ERRORCODE_SCENARIO_WITH_SAME_LABEL_ALREADY_EXISTS   = 6;
	public final static int		ERRORCODE_NO_HPRISK_CONNECTION_FOUND                = 7;
	public final static int		ERRORCODE_DATA_SET_HAS_BEEN_UPDATED                 = 8;
	public final static int		ERRORCODE_DATA_SET_NOT_FOUND                        = 9;
	public final static int		ERRORCODE_INVALID_INPUT                             = 10;
	public final static int		ERRORCODE_OPERATION_NOT_SUPPORTED                   = 11;
	public final static int		ERRORCODE_SCENARIO_DELETED_DURING_IMPORT            = 12;
	public final static int		ERRORCODE_COULD_NOT_GET_RF_NAME                     = 13;
	public final static int		ERRORCODE_SCENARIO_WITH_NAME_DOES_NOT_EXIST         = 14;
	public final static int		ERRORCODE_PORTED_SCENARIOS_DIRECTORY_IS_UNKNOWN     = 15;
	public final static int		ERRORCODE_SCENARIO_WITH_DEPENDENT_CANNOT_BE_DELETED = 16;
	public final static int		ERRORCODE_INCOMPATIBLE_DEPENDENT_DEFINITION_FOR_BASELINE_TYPE_OR_HORIZONS = 17;
	public final static int		ERRORCODE_PERSISTED_MODEL_INCORRECT                 = 18;
	public final static int		ERRORCODE_PRODUCT_NOT_LICENSED                      = 19;
	public final static int		ERRORCODE_INVALID_INTERVAL_NAME                     = 20;
	public final static int		ERRORCODE_ATTEMPTING_TO_UPDATE_SCENARIO_THAT_HAS_BEEN_UPDATED_ON_DISK = 21;

	public final static int		ERRORCODE_INSTVAR_PERT_INFO_NOT_IMPORTABLE          = 22;

	private int					_errorCode                                          = ERRORCODE_UNSPECIFIED;
	/**
	 * -2 marks that no scenario key was given; only the constructors taking scenarioKey, or
	 * setScenarioKey, change it.
	 */
	private int					_scenKey                                            = -2;

	public ScenarioException(int errorCode, String msg) {
		super(msg);
		_errorCode = errorCode;
	}

	/**
	 * Constructors with a cause hand it to Exception, so getCause returns the original failure.
	 */
	public ScenarioException(int errorCode, String msg, Throwable cause) {
		super(msg, cause);
		_errorCode = errorCode;
	}

	public ScenarioException(int errorCode, String msg, int scenarioKey) {
		super(msg);
		_errorCode = errorCode;
		_scenKey = scenarioKey;
	}

	public ScenarioException(int errorCode, String msg, int scenarioKey, Throwable cause) {
		super(msg, cause);
		_errorCode = errorCode;
		_scenKey = scenarioKey;
	}

	/**
	 * Message-only constructors leave the code at ERRORCODE_UNSPECIFIED and the key at -2.
	 */
	public ScenarioException(String msg) {
		super(msg);
	}

	public ScenarioException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public int getScenarioKey() {
		return _scenKey;
	}

	/**
	 * Key and code stay mutable after construction, so a handler can attach the scenario or
	 * reclassify the error before rethrowing.
	 */
	public void setScenarioKey(int key) {
		_scenKey = key;
	}

	public int getErrorCode() {
		return _errorCode;
	}

	public void setErrorCode(int error) {
		_errorCode = error;
	}
}
