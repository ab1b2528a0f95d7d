/*
 * Wraps an RTDMExecutor to process single events. execute builds an EventExecutionContext for the
 * event, runs it through the executor and returns the response collected in that context. release
 * shuts the executor down. The accessors expose the executor's object factory and cache.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.EventExecutionContext;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class Engine
{
    private static final Logger _logger = Logger.getLogger(Engine.class);

    private final RTDMExecutor _internalExecutor;

    public Engine(RTDMExecutor internalExecutor)
    {
        _internalExecutor = internalExecutor;
    }

    protected Cache getCache()
    {
        return _internalExecutor.getRTDMObjectFactory().getCache();
    }

    protected RTDMExecutor getInternalExecutor()
    {
        return _internalExecutor;
    }
    
    public RTDMObjectFactory getRTDMObjectFactory()
    {
        return _internalExecutor.getRTDMObjectFactory();
    }

    public EventResponseType execute(EventType event) throws RTDMException
    {
        EventExecutionContext context = createEventExecutionContext(event);
        // The event identity is pushed onto log4j's NDC so that log lines written during execution
        // carry it. Popping in finally keeps the thread's NDC stack balanced when execute throws,
        // which matters when threads are reused.
        NDC.push(context.getEventInfo().getIdentity());
        try
        {
            _internalExecutor.execute(context);
            return context.getEventResponse();
        }
        finally
        {
            NDC.pop();
        }
    }

    public EventExecutionContext createEventExecutionContext(EventType event)
    {
        // Each context gets a new XML context from the executor, together with the object
        // factory's function table.
        return new EventExecutionContext(_logger, _internalExecutor.createXmlContext(), _internalExecutor,
                _internalExecutor.getRTDMObjectFactory().getFunctionTable(), event);
    }

    public void release()
    {
        _logger.info("Engine shutting down.");
        _internalExecutor.release();
        _logger.info("Engine shutdown complete.");
    }

}
