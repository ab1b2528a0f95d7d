/*
 * Defines the checked exception for forecasting-event operations, carrying an integer message key
 * that names the failure, with optional message text, message arguments and cause passed on to
 * ForecastingException. Most constructors also copy the key into the error code through setCode,
 * so the code and the key are the same number. The two constructors that take an explicit code
 * keep that code instead. Factories such as EventPeriodicityFactory turn a ForecastingException
 * from ObjectFactory into one of the CANNOT_INSTANTIATE keys.
 */
package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * An exception occuring from operations done on ForecastingEvent objects
 */
public class EventException
		extends ForecastingException {

	// Workspace
	public final static int CANNOT_GET_WORKSPACE = 0x001f;

	// EventCombination/Periodicity
	public final static int SAS_NAME_MISSING                    = 0x0096;
	/**
	 * Keys are hexadecimal ints and each must stay unique in this list, since one int alone
	 * identifies the failure; 0x0097 is 151.
	 */
	public final static int COMBINATION_EMPTY                   = 0x0097;
	public final static int PERIODICITY_HAS_NO_START            = 0x0098;
	public final static int PERIODICITY_END_WITHOUT_RANGEINTERVAL = 0x0099;
	public final static int NO_TIMING_VALUES                    = 0x009a;
	public final static int CANNOT_REMOVE_TIMING_VALUE          = 0x009b;
	// Creation
	public final static int CANNOT_INSTANTIATE_COMBINATION_EVENT = 0x009c;
	public final static int CANNOT_INSTANTIATE_SIMPLE_EVENT      = 0x009d;
	public final static int CANNOT_INSTANTIATE_EVENT_TIMING      = 0x009e;
	public final static int CANNOT_INSTANTIATE_EVENT_PERIODICITY = 0x009f;
	public final static int CANNOT_INSTANTIATE_FORECASTING_EVENT = 0x00a0;
	public final static int CANNOT_INSTANTIATE_LEVEL_SHIFT_EVENT = 0x00a1;
	public final static int CANNOT_INSTANTIATE_POINT_EVENT       = 0x00a2;
	public final static int CANNOT_INSTANTIATE_RAMP_EVENT        = 0x00a3;
	public final static int CANNOT_INSTANTIATE_TC_EVENT          = 0x00a4;
	public final static int INVALID_EVENT_KEYWORD                = 0x00a5;
	// Repository
	public final static int CANNOT_GET_EVENT_REPOSITORY         = 0x00a6;
	public final static int CANNOT_GET_EVENT_FROM_REPOSITORY    = 0x00a7;
	public final static int CANNOT_SAVE_SAS_STATEMENTS          = 0x00a8;
	public final static int CANNOT_GET_EVENTS                   = 0x00a9;
	public final static int CANNOT_GENERATE_CODE                = 0x00aa;
	public final static int CANNOT_GET_PROCEDURE_SETTING        = 0x00ab;
	public final static int CANNOT_RETRIEVE_FORECASTING_EVENT        = 0x00ac;
	public final static int CANNOT_RETRIEVE_FORECASTING_EVENT_DATA   = 0x00ad;
	public final static int NO_EVENTS_TO_DELETE                      = 0x00ae;
	public final static int SASNAME_EXCEPTION_CREATING_EVENT         = 0x00af;
	public final static int CANNOT_REMOVE_EVENT_FROM_REPOSITORY      = 0x00b0;
	public final static int CANNOT_SAVE_EVENT_TO_REPOSITORY          = 0x00b1;
	public final static int NAME_IS_NULL                             = 0x00b2;
	public final static int INVALID_REQUIRED_VALUE                   = 0x00b3;
	public final static int CANNOT_GET_EVENT_REQUIRED                = 0x00b4;
	public final static int CANNOT_SET_EVENT_REQUIRED                = 0x00b5;
	public final static int CANNOT_CHECK_COMBINATION_EVENTS          = 0x00b6;
	public final static int EVENT_USED_IN_EVENTCOMBINATION           = 0x00b7;
	public final static int EVENTS_USED_IN_EVENTCOMBINATION          = 0x00b8;

	/**
	 * Numbering resumes at 0x00bf here, so a new key needs a value not already used anywhere in
	 * this list.
	 */
	public final static int CANNOT_IMPORT_REPOSITORY = 0x00bf;
	public final static int EVENT_NOT_FOUND = 0x00c4;
	public final static int CANNOT_EXPORT_REPOSITORY = 0x00c5;
	public final static int EVENT_USED_IN_MSL = 0x00c8;
	public final static int EVENT_USED_IN_MODEL_SPEC = 0x00c9;
	public final static int EXPORT_LOG_ERROR = 0x00ca;
	public final static int LIBNAME_NOT_ASSIGNED = 0x00cb;
	public final static int LIBRARY_NOT_FOUND = 0x00cc;
	public final static int EVENTS_REMOVED_NE_STATUS_REMOVED = 0x00cd;
        public final static int DATE_VS_DATETIME_UNKNOWN = 0x00d7;
        public final static int INVALID_DURATION = 0x00da;

	// Default message when none is supplied
	public final static String INTERNAL_MSG = "A ForecastingEvent operation failed";

	/**
	 * Uses INTERNAL_MSG as the text and passes no arguments, and sets the code equal to
	 * messageKey, so new EventException(COMBINATION_EMPTY) reports code 0x0097.
	 */
	public EventException(int messageKey) {
		super(INTERNAL_MSG, messageKey, null);
		setCode(messageKey);
	}

	public EventException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
		setCode(messageKey);
	}

	public EventException(String msg, int messageKey, String[] messageArgs, Throwable t) {
		super(msg, messageKey, messageArgs, t);
		setCode(messageKey);
	}

	/**
	 * Unlike the constructors above, this one does not call setCode; the code it is given goes to
	 * the superclass, so it may differ from messageKey.
	 */
	public EventException(String msg, int messageKey, String[] messageArgs, int code) {
		super(msg, messageKey, messageArgs, code);
	}

	public EventException(String msg, int messageKey, String[] messageArgs, int code, Throwable t) {
		super(msg, messageKey, messageArgs, code, t);
	}

	/**
	 * EventPeriodicityFactory uses this form to keep the underlying ForecastingException as the
	 * cause while reporting CANNOT_INSTANTIATE_EVENT_PERIODICITY.
	 */
	public EventException(int messageKey, Throwable t) {
		super(INTERNAL_MSG, messageKey, null, t);
		setCode(messageKey);
	}

	/**
	 * The caller's text replaces INTERNAL_MSG, and the key comes first, the reverse of the
	 * three-argument forms.
	 */
	public EventException(int messageKey, String msg) {
		super(msg, messageKey, null);
		setCode(messageKey);
	}

	/**
	 * Sets neither a message key nor a code, leaving both to the ForecastingException no-argument
	 * constructor.
	 */
	public EventException() {
	}
}
