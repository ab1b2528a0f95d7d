/*
 * Holds an engine's name and execution mode as immutable, serializable values. The two-argument
 * constructor turns the mode text into an ExecutionMode. When the text is not an exact constant
 * name, it logs a warning and falls back to REALTIME, the same mode the no-argument constructor
 * uses.
 */
package com.ralnoro.tap.configuration;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class EngineConfiguration implements Serializable {

	private static final long serialVersionUID = 2663479914312747145L;
	private static final Logger _logger = Logger.getLogger(EngineConfiguration.class);

	public static enum ExecutionMode {
		REALTIME, BATCH, BOTH
	};

	private static final String DEFAULT_NAME = "Decision Services Engine Server 6.2";
	private static final ExecutionMode DEFAULT_EXECUTION_MODE = ExecutionMode.REALTIME;
	
	private final String _name;
	private final ExecutionMode _executionMode;

	public EngineConfiguration() {
		_name = DEFAULT_NAME;
		_executionMode = DEFAULT_EXECUTION_MODE;
	}

	public EngineConfiguration(String name, String executionModeValue) {
		_name = name;
		ExecutionMode executionMode;
		try {
			// valueOf is case-sensitive and throws on null too, so both "batch" and null end in
			// the catch and give REALTIME.
			executionMode = ExecutionMode.valueOf(executionModeValue);
		} catch (Exception e) {
			_logger.warn("Cannot set value of execution mode to:["
					+ executionModeValue + "]. Using default value:["
					+ DEFAULT_EXECUTION_MODE + "]", e);
			executionMode = DEFAULT_EXECUTION_MODE;
		}
		_executionMode = executionMode;
	}

	public String getName() {
		return _name;
	}

	public ExecutionMode getExecutionMode() {
		return _executionMode;
	}

	@Override
	public String toString() {
		return "EngineConfiguration [name=" + _name + ", executionMode="
				+ _executionMode + "]";
	}

}
