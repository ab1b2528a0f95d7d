package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

/**
 * Base class for any exceptions thrown from data retrieval process methods.
 */
@SASScope("ALL")
public class DataRetrievalException extends IntelligentQueryException
{

    /**
     * The value is fixed so the serialized form stays compatible across builds. Change it only
     * when the serialized state changes incompatibly.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructs a new data retrieval exception
     * @param message a detailed message of the exception that has occurred.
     */
    @SASScope
    public DataRetrievalException(String message)
    {
        super(message);
    }

    /** 
     * Constructs a new data retrieval exception
     * @param cause a nested exception
     *  
     */
    @SASScope
    public DataRetrievalException(Throwable cause)
    {
        super(cause);
    }
    
    /**
     * Constructs a new data retrieval exception
     * @param rootCause the Throwable to wrap
     * @param message a detailed message of the exception that has occurred.
     *  
     */
    @SASScope
    public DataRetrievalException(Throwable rootCause, String message)
    {
        // In this constructor the cause comes first. The MessageFormatter constructor below takes
        // the message first.
        super(rootCause, message);
    }
    
    /**
     * Constructs a new data retrieval exception with a given message and cause.
     * @param message Contains the message to be reported.
     * @param cause Contains the cause of the error, if available.
     */
    @SASScope
    public DataRetrievalException(MessageFormatter message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Constructs a new data retrieval exception with a given message.
     * @param message Contains the message to be reported.
     */
    @SASScope
    public DataRetrievalException(MessageFormatter message)
    {
        super(message);
    }
    /**
     * Constructs a new data retrieval exception with a given message and reasons.
     * 
     * @param message Contains the message to be reported.
     * @param reasons List of child reasons.
     */
    @SASScope
    public DataRetrievalException(MessageFormatter message, List<Reason> reasons)
    {
        // The reasons are passed unchanged to IntelligentQueryException, which holds them as child
        // reasons.
        super(message, reasons);
    }	
}
