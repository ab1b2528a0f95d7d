/*
 * Carries the integer codes for event failures, and each code also serves as the message key for
 * its error text. Most constructors pass the key up to ForecastingException and then call setCode
 * with the same value, so code and key match. The two constructors that take an explicit code pass
 * it up instead and skip setCode, so code and key can differ there. Constructors without a message
 * use the generic INTERNAL_MSG text.
 */
package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * The exception for the {@link ForecastingEvent} implementation classes.
 */
public class EventException extends ForecastingException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Sits outside the 150-and-up block used by the other event codes.
     */
    public static final int CANNOT_GET_WORKSPACE = 31;
   

    // Exception codes, corresponding to message keys, for EventException
    // and sub-classes

    public static final int SAS_NAME_MISSING = 150;
    /**
     * Codes are not contiguous. A new code must not reuse a value already listed here, because the
     * value also selects the message.
     */
    public static final int COMBINATION_EMPTY = 151;

    // values for EventPeriodicity messages
    public static final int PERIODICITY_HAS_NO_START = 152;
    public static final int PERIODICITY_END_WITHOUT_RANGEINTERVAL = 153;

    // values for EventTiming messages
    public static final int NO_TIMING_VALUES = 154;
    public static final int CANNOT_REMOVE_TIMING_VALUE = 155;

    // values for EXCEPTIONS thrown while getting the forecasting event
    // contract implementations from a factory
    public static final int CANNOT_INSTANTIATE_COMBINATION_EVENT = 156;
    public static final int CANNOT_INSTANTIATE_SIMPLE_EVENT = 157;
    public static final int CANNOT_INSTANTIATE_EVENT_TIMING = 158;
    public static final int CANNOT_INSTANTIATE_EVENT_PERIODICITY = 159;
    public static final int CANNOT_INSTANTIATE_FORECASTING_EVENT = 160;
    public static final int CANNOT_INSTANTIATE_LEVEL_SHIFT_EVENT = 161;
    public static final int CANNOT_INSTANTIATE_POINT_EVENT = 162;
    public static final int CANNOT_INSTANTIATE_RAMP_EVENT = 163;
    public static final int CANNOT_INSTANTIATE_TC_EVENT = 164;

    public static final int INVALID_EVENT_KEYWORD = 165;

    // values for exceptions thrown when getting the EventRepository or an
    // event from the repository
    public static final int CANNOT_GET_EVENT_REPOSITORY = 166;
    public static final int CANNOT_GET_EVENT_FROM_REPOSITORY = 167;
    public static final int CANNOT_SAVE_SAS_STATEMENTS = 168;
    public static final int CANNOT_GET_EVENTS = 169;
    public static final int CANNOT_GENERATE_CODE = 170;
    public static final int CANNOT_GET_PROCEDURE_SETTING = 171;
    public static final int CANNOT_RETRIEVE_FORECASTING_EVENT = 172;
    public static final int CANNOT_RETRIEVE_FORECASTING_EVENT_DATA = 173;
    public static final int NO_EVENTS_TO_DELETE = 174;
    public static final int SASNAME_EXCEPTION_CREATING_EVENT = 175;
    public static final int CANNOT_REMOVE_EVENT_FROM_REPOSITORY = 176;
    public static final int CANNOT_SAVE_EVENT_TO_REPOSITORY = 177;
    public static final int NAME_IS_NULL = 178;
    public static final int INVALID_REQUIRED_VALUE = 179;
    public static final int CANNOT_GET_EVENT_REQUIRED = 180;
    public static final int CANNOT_SET_EVENT_REQUIRED = 181;
    public static final int CANNOT_CHECK_COMBINATION_EVENTS = 182;
    public static final int EVENT_USED_IN_EVENTCOMBINATION = 183;
    public static final int EVENTS_USED_IN_EVENTCOMBINATION = 184;
    public static final int CANNOT_IMPORT_REPOSITORY = 191;
    public static final int EVENT_NOT_FOUND = 196;
    public static final int CANNOT_EXPORT_REPOSITORY = 197;
    public static final int EVENT_USED_IN_MSL = 200;
    public static final int EVENT_USED_IN_MODEL_SPEC = 201;
    public static final int EXPORT_LOG_ERROR = 202;
    public static final int LIBNAME_NOT_ASSIGNED = 203;
    public static final int LIBRARY_NOT_FOUND = 204;
    public static final int EVENTS_REMOVED_NE_STATUS_REMOVED = 205;
    public static final int DATE_VS_DATETIME_UNKNOWN = 215;
    public static final int INVALID_DURATION = 218;
    public static final int CANNOT_RETRIEVE_HOLIDAYS = 223;

    /**
     * Default text for constructors that receive only a key.
     */
    public static final String INTERNAL_MSG = "A ForecastingEvent operation failed";
    
    /**
     * No message arguments are passed. For example, new EventException(NAME_IS_NULL) has key 178
     * and code 178.
     */
    public EventException(int messageKey)
    {
        super(INTERNAL_MSG, messageKey, null);
        // Runs after super so that the code matches the key.
        setCode(messageKey);
    }
    
    /**
     * The caller supplies the text and arguments, and the code is copied from the key.
     */
    public EventException(String msg, int messageKey, String [] messageArgs)
    {
        super(msg, messageKey, messageArgs);
        setCode(messageKey);
    }
    
    /**
     * Same as the three-argument form, but it also chains the underlying cause.
     */
    public EventException(String msg,
                          int messageKey,
                          String [] messageArgs,
                          Throwable cause)
    {
        super(msg, messageKey, messageArgs, cause);
        setCode(messageKey);
    }
    
    /**
     * The code is handed to the superclass separately and setCode is not called, so getCode can
     * differ from messageKey.
     */
    public EventException(String msg,
                          int messageKey,
                          String [] messageArgs,
                          int code)
    {
        super(msg, messageKey, messageArgs, code);
    }
    
    /**
     * Explicit-code form with a chained cause. As above, the key is not copied into the code.
     */
    public EventException(String msg,
                          int messageKey,
                          String [] messageArgs,
                          int code,
                          Throwable cause)
    {
        super(msg, messageKey, messageArgs, code, cause);
    }
    
    /**
     * Generic message with a chained cause, and the code equals the key.
     */
    public EventException(int messageKey,
                          Throwable cause)
    {
        super(INTERNAL_MSG, messageKey, null, cause);
        setCode(messageKey);
    }

    /**
     * Arguments come in the order key then message, the reverse of the other message-bearing
     * constructors.
     */
    public EventException(int messageKey,
                          String msg){
        super(msg, messageKey, null);
        setCode(messageKey);
    }
    /**
     * Sets no message, key or code of its own; the superclass no-argument constructor decides
     * them.
     */
    public EventException(){}
    /**
     * Takes its state from an existing ForecastingException through the superclass constructor.
     * setCode is not called here.
     */
    public EventException(ForecastingException forecastingException)
    {
        super(forecastingException);
    }
}
