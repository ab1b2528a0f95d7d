/*
 * Builds one audit record for a single action on an object and posts it at most once. The
 * constructor fills the record's object ID, type and action, and seeds details with objectID, a
 * generated correlation key and the start time. Callers may add more details, wrapping
 * before-and-after pairs in ModifiedValue. commit takes the user, session and AuditManager from
 * the request session when they are not passed, stamps the end time, turns each detail into an
 * AuditEntry, links the record to the request's latest audit event and hands it to the manager.
 * cancel marks the context done without posting.
 */
package com.ralnoro.analytics.ets.tsx.midtier.audit;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierRequestContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.IdentifierGenerator;
import com.ralnoro.svcs.audit.client.ActionExecutor;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class AuditContext {
	
	private static final Logger logger = Logger.getLogger(AuditContext.class);
	private static final String AUDIT_KEY_PREFIX = "AUDIT";
	private static final IdentifierGenerator KEY_GENERATOR = new IdentifierGenerator(true, '-');
	/**
	 * Shared by every record: the constructor attaches this one executor, which the static block
	 * below configures once.
	 */
	private static final ActionExecutor EXECUTER = new ActionExecutor();
	
	static {
		EXECUTER.setExecutorName("SAS Time Series Studio Mid Tier");
		EXECUTER.setExecutorVersion(Version.getReleaseVersion());
		EXECUTER.setExecutorType("SAS Application");
	}
	
	private final MidtierRequestContext request;
	private final Audit record;

	public final String key;
	public final Map<String,Object> details;
	
	private boolean committed = false;
	
	public AuditContext(MidtierRequestContext request, AuditEntity objectType, String objectID, AuditAction actionType) {
		this.request = request;
		// Keys carry the AUDIT prefix. The same key is stored as the correlationID detail, and
		// commit sets it as another record's correlation ID when this context is the request's
		// latest audit event.
		this.key = KEY_GENERATOR.next(AUDIT_KEY_PREFIX);
		this.record = new Audit();
		
		this.record.setActionExecutor(EXECUTER);
		
		this.details = new HashMap<>();
		this.details.put("objectID", objectID);
		this.details.put("correlationID", this.key);
		this.details.put("startTime", new Date());
		
		// nameUUIDFromBytes is deterministic, so the same objectID always yields the same object
		// UUID across records.
		this.record.setObjectId(UUID.nameUUIDFromBytes(("foo::" + objectID).getBytes()).toString());
		this.record.setObjectType(objectType.key);
		this.record.setActionType(actionType.key);
	}
	
	public boolean committed() {
		return this.committed;
	}
		
	public void commit(boolean succeeded) {
		// Passing nulls makes commit take the user, session and audit manager all from the request
		// session.
		this.commit(succeeded, null, null, null);
	}
	
	public void cancel() {
		committed = true;
	}
	
	public void commit(boolean succeeded, String sessionID, String userID, AuditManager auditManager) {
		// A cancelled context counts as committed, so calling commit after cancel also throws.
		if(committed)
			throw new IllegalStateException("Audit context already committed");
		
		if(request.session != null) {
			if(userID == null && request.session.user != null)
				userID = request.session.user.name;
			if(sessionID == null)
				sessionID = request.session.sasSessionKey;
		}
		
		if(auditManager == null && request.session != null)
			auditManager = request.session.auditManager;
		// This check runs before committed is set, so a failed lookup leaves the context open for
		// another commit attempt.
		if(auditManager == null)
			throw new IllegalStateException("Unable to locate an audit manager instance");
		
		committed = true;
		
		if(logger.isDebugEnabled())
			logger.debug("Audit record committed: " + record);
		
		// The current event is ended before getLatestAuditEvent is read below, so the correlation
		// ID comes from the event the request reports after this one is ended.
		request.endCurrentAuditEvent(this);
		
		Date endTime = new Date();
		record.setTimestamp(endTime);
		details.put("endTime", endTime);
		
		record.setUserId(userID == null ? "Unknown" : userID); // If we cannot resolve the user, mark them as unknown
		record.setSessionId(sessionID == null ? "Unknown" : sessionID); // Always use a session, even if we don't start one
		
		// details is a HashMap, so entry order is unspecified. A null value becomes the string
		// "null", and a ModifiedValue holding 5 and 7 yields an entry with old "5" and new "7".
		List<AuditEntry> list = new ArrayList<>();
		for(String key : details.keySet()) {
			Object value = details.get(key);
			if(value != null && value instanceof ModifiedValue)
				list.add(new AuditEntry(key, "" + ((ModifiedValue)value).oldValue, "" + ((ModifiedValue)value).newValue));
			else
				list.add(new AuditEntry(key, "" + value));
		}
		record.setAuditEntries(list);
		
		record.setActionSucceeded(succeeded);
		
		AuditContext parent = request.getLatestAuditEvent();
		if(parent != null)
			record.setCorrelationId(parent.key);
		
		auditManager.post(record);
	}
	
	/**
	 * Joins the values with ':' through ConversionUtility.join, passing index 0 and the last index
	 * as bounds.
	 */
	public static String formatEntityName(String... values) {
		return ConversionUtility.join(values, 0, values.length - 1, ":");
	}
	
	public static class ModifiedValue {
		public final Object oldValue;
		public final Object newValue;
		
		public ModifiedValue(Object oldValue, Object newValue) {
			this.oldValue = oldValue;
			this.newValue = newValue;
		}
	}
}
