package com.ralnoro.analytics.forecasting.sa;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * This exception indicates that a problem has occurred in the relation between a Scenario Analysis,
 * its host, and the host's corresponding model. 
 */
public class ScenarioAnalysisException extends ForecastingException
{
    /**
    * The constructor with all arguments.
    * @param     msg          The message.
    * @param     messageKey   Message catalog key.
    * @param     messageArgs  Message arguments.
    * @param     t            An open Throwable object to wrap.
    */
    public ScenarioAnalysisException(String msg,int messageKey,String[] messageArgs,Throwable t)
    {
        // All constructors pass their arguments unchanged to ForecastingException, which handles
        // the message key, the arguments and the cause.
        super(msg,messageKey,messageArgs,t);
    }
    
    /**
    * The consuming and wrapping constructor.
    * @param      t           An open Throwable object to wrap.
    */
    public ScenarioAnalysisException(Throwable t)
    {
        // Only the cause is supplied here. No message or catalog key is set by this class.
        super(t);
    }
    
    /**
    * The constructor taking a message, a message catalog key and an optional argument list.
    * @param msg         The message.
    * @param messageKey  Message catalog key.
    * @param messageArgs Message arguments.
    */
    public ScenarioAnalysisException(String msg,int messageKey,String[] messageArgs)
    {
        super(msg,messageKey,messageArgs);
    }
    
    /**
    * The default constructor.
    */
    public ScenarioAnalysisException()
    {
        super();
    }
}
