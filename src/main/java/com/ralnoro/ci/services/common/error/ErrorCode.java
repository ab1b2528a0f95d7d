package com.ralnoro.ci.services.common.error;

import java.io.Serializable;

/**
 * The error that a CI service request answers with; the ESP bridge requests answer with none.
 */
public class ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;
}
