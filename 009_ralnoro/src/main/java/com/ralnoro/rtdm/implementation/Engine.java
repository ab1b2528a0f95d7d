package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.EventExecutionContext;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * This is the "top level" public engine implementation.
 * 
 */
public class Engine {
	private static final Logger _logger = Logger.getLogger(Engine.class);

	private final RTDMExecutor _internalExecutor;

	/**
	 * Constructor taking internal executor.
	 * 
	 * @param internalExecutor
	 */
	public Engine(RTDMExecutor internalExecutor) {
		_internalExecutor = internalExecutor;
	}

	/**
	 * Returns the cache.
	 * 
	 * @return Cache
	 */
	protected Cache getCache() {
		return _internalExecutor.getRTDMObjectFactory().getCache();
	}

	/**
	 * Returns the internal executor.
	 * 
	 * @return RTDMExecutor
	 */
	public RTDMExecutor getInternalExecutor() {
		return _internalExecutor;
	}

	/**
	 * Returns the RTDM object factory of the internal executor.
	 * 
	 * @return RTDMObjectFactory
	 */
	public RTDMObjectFactory getRTDMObjectFactory() {
		return _internalExecutor.getRTDMObjectFactory();
	}

	/**
	 * The usual method you invoke to run an event. Takes an event expressed as a
	 * JAXB object rather than a POJO. This method takes care of wrapping the <code>
	 * EventType</code> in an event execution context which contains transient
	 * state.
	 * 
	 * @param event
	 *            event
	 * @return EventResponseType
	 */
	public EventResponseType execute(EventType event) throws RTDMException {
		EventExecutionContext context = createEventExecutionContext(event);
		// Every log line written while this event runs carries its identity. The finally block
		// pops it even when execution throws, so the thread's NDC stack stays balanced.
		NDC.push(context.getEventInfo().getIdentity());
		try {
			_internalExecutor.execute(context);
			// The response is read from the context after the executor has filled it in.
			return context.getEventResponse();
		} finally {
			NDC.pop();
		}
	}

	/**
	 * In cases where one would like an handle giving them access to transient execution state, one may use this method to create such an event execution context.
	 * 
	 * @param event
	 * @return EventExecutionContext
	 */
	public EventExecutionContext createEventExecutionContext(EventType event) {
		// Each call builds its own context around the event, with an XML context from the executor
		// and the factory's function table.
		return new EventExecutionContext(_logger,
				_internalExecutor.createXmlContext(), _internalExecutor,
				_internalExecutor.getRTDMObjectFactory().getFunctionTable(),
				event);
	}

	/**
	 * Releases resources used by the internal engine.
	 */
	public void release() {
		_logger.info("Engine shutting down.");
		_internalExecutor.release();
		_logger.info("Engine shutdown complete.");
	}
}
