package com.ralnoro.analytics.forecasting.midtier.impl.request;

import com.ralnoro.analytics.forecasting.client.api.exceptions.InterruptedRequestException;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.session.MidtierSessionContext;
import com.ralnoro.analytics.timeseries.commons.IdentifierGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/***
 * 
 * MidtierRequestContext holds contextual information for the lifetime of a single request thread.
 * It is not thread-safe and can be used by one and only one thread.
 *
 */
public class MidtierRequestContext
{

	private static final Logger logger = Logger.getLogger(MidtierRequestContext.class);

	private static final String REQUEST_KEY_PREFIX = "REQUEST";
	private static final IdentifierGenerator KEY_GENERATOR = new IdentifierGenerator(true, '-');

	/*
	 * Some MidtierRequestContext-s may be associated with short-lived
	 * asynchronous requests that were issued by already established sessions.
	 * These will share the MidtierSessionContext for the lifetime of the
	 * request and are required to disassociate themselves from this session
	 * when destroyed, in other words, to call
	 * session.disassociate(midtierRequestContext). Other asynchronous requests
	 * will have no MidtierSessionContext at all.
	 */
	public MidtierSessionContext session = null;

	/**
	 * Null until RequestMap.add stamps it.
	 */
	public Long startTime = null;

	public final String key;

	/*
	 * The daemon flag is used to indicate that the context is being used by a
	 * server-initiated background task (e.g. in response to a timer expiring)
	 * as opposed to an upstream client -initiated request.
	 */
	public final boolean daemon;

	/**
	 * Set by destroy, so a second destroy does nothing.
	 */
	private boolean destroyed = false;

	/*
	 * The following fields can be used to communicate an interrupt signal to
	 * the context from an external requestor. It is required that some other
	 * thread interrupt can be capable of communicating to the executing thread.
	 * Application framework must implement interrupthandling logic. Framework
	 * checks when/where interrupt is set via calls to
	 * midtierRequestContext.interrupted().
	 */
	public volatile boolean interrupted = false;
	/**
	 * While this is null, interrupt(id) always returns false.
	 */
	public String interruptID = null;

	// stack of audit contexts for events that are in-flight
	private List<AuditContext> auditBreadcrumb;

	public MidtierRequestContext(boolean daemon)
	{
		// Each context takes a fresh key from the shared generator when it is built.
		this.key = MidtierRequestContext.KEY_GENERATOR.next(MidtierRequestContext.REQUEST_KEY_PREFIX);
		this.daemon = daemon;
		this.destroyed = false;
		this.auditBreadcrumb = new ArrayList<>();
	}

	/**
	 * Destroys the context and performs housekeeping on shared data structures.
	 * Should only be called if the context is exclusively in use by a single
	 * thread.
	 */
	public void destroy()
	{

		// Returning early keeps the session from being told twice to disassociate this context.
		if (this.destroyed)
		{
			return;
		}

		if (this.session != null)
		{
			this.session.disassociate(this);
		}

		// Only logged: the pending events stay in the breadcrumb.
		if (!this.auditBreadcrumb.isEmpty())
		{
			logger.error("Pending audit events exist in destroyed request");
		}

		this.destroyed = true;

	}

	/**
	 * Starts an audit event in this context. This can be used to track the
	 * interactions between the application server and the upstream data source
	 * providers.
	 * 
	 * @param objectType
	 *            e.g. LEVEL
	 * @param objectID
	 *            e.g. SCENARIO
	 * @param actionType
	 *            e.g. LOAD
	 * @return AuditContext that can be used to stop the event
	 */
	public AuditContext startAuditEvent(AuditEntity objectType, String objectID, AuditAction actionType)
	{
		AuditContext audit = new AuditContext(this, objectType, objectID, actionType);
		// Index 0 is the top of the stack, so the most recent event is always at the head.
		auditBreadcrumb.add(0, audit);
		return audit;
	}

	/**
	 * Terminates/stops the audit event represented by the specified audit
	 * context, which must be the most recently started event. Note that currently
	 * in-flight events are stored in a stack owned internally by this request
	 * context. Calling this method pops the stack. If the specified context is
	 * not found at the stack's top, this method throws.
	 * 
	 * @param match
	 *            AuditContext
	 */
	public void endCurrentAuditEvent(AuditContext match)
	{
		// The top is popped before the check, so on a mismatch the stack has already lost its top
		// event. Calling this on an empty stack throws IndexOutOfBoundsException.
		AuditContext audit = auditBreadcrumb.remove(0);
		// if this exception is thrown its due to incorrect usage of this single-thread-only context
		if (match != audit)
			throw new IllegalStateException("Unexpected audit event found in breadcrumb; call usage violated");
	}

	/**
	 * Obtains the most recently started currently in-flight audit event bound to
	 * this request context;
	 * 
	 * @return latest audit event
	 */
	public AuditContext getLatestAuditEvent()
	{
		Iterator<AuditContext> iter = auditBreadcrumb.iterator();
		// Returns null when no event is in flight.
		return iter.hasNext() ? iter.next() : null;
	}

	/**
	 * Requests this task to interrupt.
	 * 
	 * @param id
	 *            task identifier (monitoring identity); used to ensure
	 *            matching context
	 * @return true if the context matched the specified identifier, false if the
	 *         interrupt was ignored.
	 */
	public boolean interrupt(String id)
	{
		// A null id with a non-null interruptID throws NullPointerException. Nothing in this class
		// clears the flag, so once set, every later interrupted() call throws.
		if (this.interruptID != null && id.equals(this.interruptID))
		{
			this.interrupted = true;
			return true;
		}
		return false;
	}

	/**
	 * This method checks whether or not the context has been interrupted, and
	 * if so throws an InterruptedRequestException. This can be used by
	 * framework components to implement and communicate the interrupt request.
	 *
	 */
	public void interrupted()
	{
		if (this.interrupted)
		{
			throw new InterruptedRequestException("interrupt detected by request context");
		}
	}

}
