package com.ralnoro.analytics.cmpfuncetsmdl.exceptions;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

//ResourceKeys for exception messages propagating up through Exceptions

public class ETSModelExceptionKeys extends CommonKeys{

	/**
	 * Format key whose single argument is the full name of the entity whose fit failed.
	 */
	public static final String FE_MSG_FIT_ENTITY_FAILED = "FunctionEditor.msg.FitEntityFailed.fmt.txt";

}
