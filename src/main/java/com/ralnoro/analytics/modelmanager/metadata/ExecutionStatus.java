/*
 * Serializable status object that ExecutionHandleInterface returns; both accessors return constant
 * text.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

public class ExecutionStatus implements Serializable {

	public String getDescription() {
		return "";
	}
	public String getState() {
		return "";
	}
}
