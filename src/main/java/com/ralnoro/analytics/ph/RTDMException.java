package com.ralnoro.analytics.ph;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked failure of the decision services runtime. Callers add context lines (the activity,
 * node or flow in which it happened) as the exception travels up; the message lists them after
 * the original text.
 */
public class RTDMException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final List<String> _context = new ArrayList<String>();

    public RTDMException()
    {
        super();
    }

    public RTDMException(String message)
    {
        super(message);
    }

    public RTDMException(Throwable cause)
    {
        super(cause);
    }

    public RTDMException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RTDMException(Throwable cause, String context)
    {
        super(cause);
        addContext(context);
    }

    public RTDMException(String message, Throwable cause, String context)
    {
        super(message, cause);
        addContext(context);
    }

    public void addContext(String context)
    {
        if (context != null)
        {
            _context.add(context);
        }
    }

    public List<String> getContext()
    {
        return _context;
    }

    /** The contexts added, one a line. */
    public String getContextString()
    {
        StringBuilder sb = new StringBuilder();
        for (String curContext : _context)
        {
            sb.append(curContext).append("\n");
        }
        return sb.toString();
    }

    @Override
    public String getMessage()
    {
        String msg = super.getMessage();
        if (_context.isEmpty())
        {
            return msg;
        }
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (String curContext : _context)
        {
            sb.append("\n  ").append(curContext);
        }
        return sb.toString();
    }
}
