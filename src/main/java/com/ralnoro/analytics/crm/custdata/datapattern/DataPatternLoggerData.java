/*
 * An immutable, serializable record of one log event, holding its severity, SID, message, optional
 * cause and context string. All fields are set once in the constructor and are only read back
 * through the getters.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;

public class DataPatternLoggerData implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final Severity _severity;
    private final SID _sid;
    private final Object _message;
    private final Throwable _cause;
    private final String _context;
    
    /**
     * Stores the arguments as given, with no null checks; the message is typed as Object, so
     * callers may pass payloads other than strings.
     */
    public DataPatternLoggerData(Severity sev, SID sid, Object message, Throwable cause, String context)
    {
        _severity = sev;
        _sid = sid;
        _message = message;
        _cause = cause;
        _context = context;
    }

    /**
     * @return the _severity
     */
    public Severity getSeverity()
    {
        return _severity;
    }

    /**
     * @return the _sid
     */
    public SID getSID()
    {
        return _sid;
    }

    /**
     * @return the _message
     */
    public Object getMessage()
    {
        return _message;
    }

    /**
     * @return the _cause
     */
    public Throwable getCause()
    {
        return _cause;
    }

    /**
     * @return the _context
     */
    public String getContext()
    {
        return _context;
    }
    
    /**
     * Declared from most to least severe, so ordinal order runs from FATAL (0) to DEBUG (4).
     */
    enum Severity
    {
        FATAL, ERROR, WARN, INFO,  DEBUG
    }
}
